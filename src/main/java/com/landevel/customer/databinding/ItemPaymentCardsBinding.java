/*
 * Holds the views of the item_payment_cards layout, a RelativeLayout root with a card number text
 * and two image views. Either inflate overload inflates R.layout.item_payment_cards and delegates
 * to bind. bind verifies card_number, icon_check and icon_one in that order and throws
 * NullPointerException naming the first absent one. parentView is the root itself rather than a
 * separate child.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemPaymentCardsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final ImageView iconCheck;

  @NonNull
  public final ImageView iconOne;

  /**
   * Refers to the same RelativeLayout as rootView, so changes made through either field affect one
   * view.
   */
  @NonNull
  public final RelativeLayout parentView;

  private ItemPaymentCardsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cardNumber, @NonNull ImageView iconCheck, @NonNull ImageView iconOne,
      @NonNull RelativeLayout parentView) {
    this.rootView = rootView;
    this.cardNumber = cardNumber;
    this.iconCheck = iconCheck;
    this.iconOne = iconOne;
    this.parentView = parentView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for LayoutParams. The addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentCardsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If card_number is present but icon_check is not, the exception
    // names icon_check and icon_one is never looked up.
    missingId: {
      id = R.id.card_number;
      TextView cardNumber = rootView.findViewById(id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.icon_check;
      ImageView iconCheck = rootView.findViewById(id);
      if (iconCheck == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      // Cast from the root without a lookup, so it is never null, but a root of any other type
      // throws ClassCastException.
      RelativeLayout parentView = (RelativeLayout) rootView;

      return new ItemPaymentCardsBinding((RelativeLayout) rootView, cardNumber, iconCheck, iconOne,
          parentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

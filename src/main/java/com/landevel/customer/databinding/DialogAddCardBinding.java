/*
 * Holds the inflated dialog_add_card tree with typed references to the four child views it looks
 * up. Both inflate overloads inflate the layout without attaching it, add it to the parent only
 * when asked, and pass the root to bind. bind looks up each id in turn, and it throws if one is
 * absent instead of building a partial binding.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braintreepayments.cardform.view.CardForm;
import com.landevel.customer.R;

public final class DialogAddCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final ImageView backBtn;

  /**
   * CardForm is the Braintree card-entry view. The view inflated at card_form must be that class,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardForm cardForm;

  /**
   * Shares the RelativeLayout type with rootView, so swapping the two in the constructor call
   * would still compile.
   */
  @NonNull
  public final RelativeLayout topBar;

  private DialogAddCardBinding(@NonNull RelativeLayout rootView, @NonNull Button addBtn,
      @NonNull ImageView backBtn, @NonNull CardForm cardForm, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.backBtn = backBtn;
    this.cardForm = cardForm;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_btn;
      Button addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.card_form;
      CardForm cardForm = rootView.findViewById(id);
      if (cardForm == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new DialogAddCardBinding((RelativeLayout) rootView, addBtn, backBtn, cardForm, topBar);
    }
    // id still holds the first failing id in the order add_btn, back_btn, card_form, top_bar, and
    // its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_payment_type layout, exposing a LinearLayout addCardLl, two ImageViews, a
 * SwitchCompat, a RecyclerView and two TextViews under a LinearLayout root. inflate builds the
 * views and bind collects all seven by ID in a fixed order. A binding is built only when every
 * view exists; the first missing one ends bind with an exception.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogPaymentTypeBinding implements ViewBinding {
  /**
   * This is the layout root itself, unlike addCardLl, which is a child LinearLayout found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addCardLl;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SwitchCompat noorPaySwitch;

  /**
   * Only the reference is stored; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView paymentModesRv;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  private DialogPaymentTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addCardLl, @NonNull ImageView closeIv, @NonNull ImageView imageView,
      @NonNull SwitchCompat noorPaySwitch, @NonNull RecyclerView paymentModesRv,
      @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.addCardLl = addCardLl;
    this.closeIv = closeIv;
    this.imageView = imageView;
    this.noorPaySwitch = noorPaySwitch;
    this.paymentModesRv = paymentModesRv;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply the root's layout
    // params while returning the root itself, which bind needs.
    View root = inflater.inflate(R.layout.dialog_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // add_card_ll is checked first, so if it is missing, no other view is looked up and the
      // message names add_card_ll.
      id = R.id.add_card_ll;
      LinearLayout addCardLl = rootView.findViewById(id);
      if (addCardLl == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.noor_pay_switch;
      // A view with this ID that is not a SwitchCompat makes the implicit cast throw
      // ClassCastException.
      SwitchCompat noorPaySwitch = rootView.findViewById(id);
      if (noorPaySwitch == null) {
        break missingId;
      }

      id = R.id.payment_modes_rv;
      RecyclerView paymentModesRv = rootView.findViewById(id);
      if (paymentModesRv == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      return new DialogPaymentTypeBinding((LinearLayout) rootView, addCardLl, closeIv, imageView,
          noorPaySwitch, paymentModesRv, textView2, textView3);
    }
    // id is set just before each lookup, so on a break it holds the failing ID; with textView3
    // missing it is R.id.textView3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

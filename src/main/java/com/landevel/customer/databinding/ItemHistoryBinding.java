/*
 * Binds the item_history layout to typed fields for eight child views under a ConstraintLayout
 * root. Both inflate methods inflate R.layout.item_history and hand the result to bind, which can
 * also be called directly on a view inflated elsewhere. bind checks the children one at a time in
 * a fixed order and either returns a fully populated object or throws NullPointerException naming
 * the first ID it could not find. Every field is final and set once, so the object reflects only
 * the views present at bind time.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemHistoryBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTimeTv;

  @NonNull
  public final ImageView destIv;

  @NonNull
  public final AppCompatTextView destTv;

  @NonNull
  public final AppCompatTextView fareTv;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final ImageView pickupIv;

  @NonNull
  public final AppCompatTextView pickupTv;

  @NonNull
  public final AppCompatTextView statusTv;

  private ItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTimeTv,
      @NonNull ImageView destIv, @NonNull AppCompatTextView destTv,
      @NonNull AppCompatTextView fareTv, @NonNull TextView monthTv, @NonNull ImageView pickupIv,
      @NonNull AppCompatTextView pickupTv, @NonNull AppCompatTextView statusTv) {
    this.rootView = rootView;
    this.dateTimeTv = dateTimeTv;
    this.destIv = destIv;
    this.destTv = destTv;
    this.fareTv = fareTv;
    this.monthTv = monthTv;
    this.pickupIv = pickupIv;
    this.pickupTv = pickupTv;
    this.statusTv = statusTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller decides later where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive LayoutParams. Adding to the parent happens
    // separately below, and that step throws NullPointerException if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order date_time_tv, dest_iv, dest_tv, fare_tv, month_tv, pickup_iv,
    // pickup_tv, status_tv. If the first four resolve but month_tv does not, id still equals
    // R.id.month_tv when the block is left, and that is the name reported.
    missingId: {
      id = R.id.date_time_tv;
      TextView dateTimeTv = rootView.findViewById(id);
      if (dateTimeTv == null) {
        break missingId;
      }

      id = R.id.dest_iv;
      ImageView destIv = rootView.findViewById(id);
      if (destIv == null) {
        break missingId;
      }

      id = R.id.dest_tv;
      AppCompatTextView destTv = rootView.findViewById(id);
      if (destTv == null) {
        break missingId;
      }

      id = R.id.fare_tv;
      AppCompatTextView fareTv = rootView.findViewById(id);
      if (fareTv == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = rootView.findViewById(id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.pickup_iv;
      ImageView pickupIv = rootView.findViewById(id);
      if (pickupIv == null) {
        break missingId;
      }

      id = R.id.pickup_tv;
      AppCompatTextView pickupTv = rootView.findViewById(id);
      if (pickupTv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      AppCompatTextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemHistoryBinding((ConstraintLayout) rootView, dateTimeTv, destIv, destTv, fareTv,
          monthTv, pickupIv, pickupTv, statusTv);
    }
    // Converts the last attempted ID into its resource name so the error says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

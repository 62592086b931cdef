/*
 * Gives typed access to R.layout.item_transaction_history: a ConstraintLayout root with nine
 * children, one a plain View and eight TextViews. The inflate overloads build the tree and pass it
 * to bind. bind looks the children up in a fixed order and reports the first missing id by
 * throwing; otherwise it returns an immutable holder.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemTransactionHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so a view of any class with id divider2 satisfies bind.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView rideIdLbl;

  @NonNull
  public final TextView rideIdTv;

  @NonNull
  public final TextView transAmount;

  @NonNull
  public final TextView transDate;

  @NonNull
  public final TextView transFrom;

  @NonNull
  public final TextView transTime;

  @NonNull
  public final TextView transType;

  private ItemTransactionHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider2, @NonNull TextView monthTv, @NonNull TextView rideIdLbl,
      @NonNull TextView rideIdTv, @NonNull TextView transAmount, @NonNull TextView transDate,
      @NonNull TextView transFrom, @NonNull TextView transTime, @NonNull TextView transType) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.monthTv = monthTv;
    this.rideIdLbl = rideIdLbl;
    this.rideIdTv = rideIdTv;
    this.transAmount = transAmount;
    this.transDate = transDate;
    this.transFrom = transFrom;
    this.transTime = transTime;
    this.transType = transType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the ConstraintLayout root that bind
    // expects. The separate addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_transaction_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves the first missing id in it. For
    // example, if trans_date is missing, trans_from, trans_time and trans_type are never looked up
    // and the message names trans_date.
    missingId: {
      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = rootView.findViewById(id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.ride_id_lbl;
      TextView rideIdLbl = rootView.findViewById(id);
      if (rideIdLbl == null) {
        break missingId;
      }

      id = R.id.ride_id_tv;
      TextView rideIdTv = rootView.findViewById(id);
      if (rideIdTv == null) {
        break missingId;
      }

      id = R.id.trans_amount;
      TextView transAmount = rootView.findViewById(id);
      if (transAmount == null) {
        break missingId;
      }

      id = R.id.trans_date;
      TextView transDate = rootView.findViewById(id);
      if (transDate == null) {
        break missingId;
      }

      id = R.id.trans_from;
      TextView transFrom = rootView.findViewById(id);
      if (transFrom == null) {
        break missingId;
      }

      id = R.id.trans_time;
      TextView transTime = rootView.findViewById(id);
      if (transTime == null) {
        break missingId;
      }

      id = R.id.trans_type;
      TextView transType = rootView.findViewById(id);
      if (transType == null) {
        break missingId;
      }

      // Runs only when all nine views were found. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemTransactionHistoryBinding((ConstraintLayout) rootView, divider2, monthTv,
          rideIdLbl, rideIdTv, transAmount, transDate, transFrom, transTime, transType);
    }
    // Turns the recorded id into its package:type/entry resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

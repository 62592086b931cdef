/*
 * Binds the receipt_inner layout, a LinearLayout root with ten TextView children. inflate creates
 * the tree from that layout and passes its root to bind. bind looks up the ten children by id in a
 * fixed order and builds a holder with final fields, or stops at the first missing id and throws.
 * Callers reach the text views through the public fields and the root through getRoot.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ReceiptInnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baseFareTv;

  @NonNull
  public final TextView discountTv;

  @NonNull
  public final TextView distCalcTv;

  @NonNull
  public final TextView distanceTv;

  @NonNull
  public final TextView fareTv;

  @NonNull
  public final TextView grandTv;

  @NonNull
  public final TextView paidAmount;

  @NonNull
  public final TextView timeCalcTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView walletTv;

  private ReceiptInnerBinding(@NonNull LinearLayout rootView, @NonNull TextView baseFareTv,
      @NonNull TextView discountTv, @NonNull TextView distCalcTv, @NonNull TextView distanceTv,
      @NonNull TextView fareTv, @NonNull TextView grandTv, @NonNull TextView paidAmount,
      @NonNull TextView timeCalcTv, @NonNull TextView timeTv, @NonNull TextView walletTv) {
    this.rootView = rootView;
    this.baseFareTv = baseFareTv;
    this.discountTv = discountTv;
    this.distCalcTv = distCalcTv;
    this.distanceTv = distanceTv;
    this.fareTv = fareTv;
    this.grandTv = grandTv;
    this.paidAmount = paidAmount;
    this.timeCalcTv = timeCalcTv;
    this.timeTv = timeTv;
    this.walletTv = walletTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters at this point. The root is added to it below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.receipt_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptInnerBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // All ten lookups cast to TextView, so any id whose view is not a TextView throws
      // ClassCastException at that lookup instead of the missing-view error.
      TextView baseFareTv = (TextView) rootView.findViewById(R.id.base_fare_tv);
      if (baseFareTv == null) {
        id = R.id.base_fare_tv;
        break missingId;
      }

      TextView discountTv = (TextView) rootView.findViewById(R.id.discount_tv);
      if (discountTv == null) {
        id = R.id.discount_tv;
        break missingId;
      }

      TextView distCalcTv = (TextView) rootView.findViewById(R.id.dist_calc_tv);
      if (distCalcTv == null) {
        id = R.id.dist_calc_tv;
        break missingId;
      }

      TextView distanceTv = (TextView) rootView.findViewById(R.id.distance_tv);
      if (distanceTv == null) {
        id = R.id.distance_tv;
        break missingId;
      }

      TextView fareTv = (TextView) rootView.findViewById(R.id.fare_tv);
      if (fareTv == null) {
        id = R.id.fare_tv;
        break missingId;
      }

      TextView grandTv = (TextView) rootView.findViewById(R.id.grand_tv);
      if (grandTv == null) {
        id = R.id.grand_tv;
        break missingId;
      }

      // Lookups stop at the first absent id. With paid_amount missing, the message names
      // paid_amount, and time_calc_tv, time_tv and wallet_tv are never searched.
      TextView paidAmount = (TextView) rootView.findViewById(R.id.paid_amount);
      if (paidAmount == null) {
        id = R.id.paid_amount;
        break missingId;
      }

      TextView timeCalcTv = (TextView) rootView.findViewById(R.id.time_calc_tv);
      if (timeCalcTv == null) {
        id = R.id.time_calc_tv;
        break missingId;
      }

      TextView timeTv = (TextView) rootView.findViewById(R.id.time_tv);
      if (timeTv == null) {
        id = R.id.time_tv;
        break missingId;
      }

      TextView walletTv = (TextView) rootView.findViewById(R.id.wallet_tv);
      if (walletTv == null) {
        id = R.id.wallet_tv;
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found. All eleven references
      // are passed to the private constructor in the same order as the fields.
      return new ReceiptInnerBinding((LinearLayout) rootView, baseFareTv, discountTv, distCalcTv,
          distanceTv, fareTv, grandTv, paidAmount, timeCalcTv, timeTv, walletTv);
    }
    // getResourceName converts the numeric id into its package:type/entry name, so the error names
    // the view id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

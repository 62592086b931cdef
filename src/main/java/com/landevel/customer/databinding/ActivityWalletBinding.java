/*
 * Holds typed references to the views of the wallet screen layout so callers can reach them
 * without repeated lookups. Callers get an instance from inflate, which builds
 * R.layout.activity_wallet and passes the root to bind, or they call bind on a hierarchy that is
 * already inflated. bind looks up thirteen child views by id and throws on the first one that is
 * absent. Otherwise it hands them all to the private constructor, which stores them in final
 * fields.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ActivityWalletBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed only through getRoot; bind fills it by
   * casting the view it is given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView balance;

  @NonNull
  public final AppCompatTextView couponTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView notifIv;

  @NonNull
  public final LinearLayout pmLl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final AppCompatTextView transactionTv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final RelativeLayout twoo;

  @NonNull
  public final TextView walletAmountTwo;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ActivityWalletBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView balance, @NonNull AppCompatTextView couponTv, @NonNull TextView descTv,
      @NonNull View divider, @NonNull ImageView notifIv, @NonNull LinearLayout pmLl,
      @NonNull TextView titleTv, @NonNull RelativeLayout topPanel,
      @NonNull AppCompatTextView transactionTv, @NonNull TextView tv1, @NonNull RelativeLayout twoo,
      @NonNull TextView walletAmountTwo) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.balance = balance;
    this.couponTv = couponTv;
    this.descTv = descTv;
    this.divider = divider;
    this.notifIv = notifIv;
    this.pmLl = pmLl;
    this.titleTv = titleTv;
    this.topPanel = topPanel;
    this.transactionTv = transactionTv;
    this.tv1 = tv1;
    this.twoo = twoo;
    this.walletAmountTwo = walletAmountTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still supplying parent lets the inflater use parent to build layout
    // params for the root without adding it. The root is added below only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be the layout's RelativeLayout root, or the cast at construction throws
   * ClassCastException. Lookups go through findViewById on that view, so each id must appear in
   * its subtree.
   */
  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order, so the first absent id wins. If both balance and tv1 are missing,
    // the message names balance and no binding is built.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.coupon_tv;
      AppCompatTextView couponTv = rootView.findViewById(id);
      if (couponTv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.notif_iv;
      ImageView notifIv = rootView.findViewById(id);
      if (notifIv == null) {
        break missingId;
      }

      id = R.id.pm_ll;
      LinearLayout pmLl = rootView.findViewById(id);
      if (pmLl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topPanel;
      RelativeLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.transaction_tv;
      AppCompatTextView transactionTv = rootView.findViewById(id);
      if (transactionTv == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.twoo;
      RelativeLayout twoo = rootView.findViewById(id);
      if (twoo == null) {
        break missingId;
      }

      id = R.id.wallet_amount_two;
      TextView walletAmountTwo = rootView.findViewById(id);
      if (walletAmountTwo == null) {
        break missingId;
      }

      return new ActivityWalletBinding((RelativeLayout) rootView, backBtn, balance, couponTv,
          descTv, divider, notifIv, pmLl, titleTv, topPanel, transactionTv, tv1, twoo,
          walletAmountTwo);
    }
    // Reached only by a break, with id holding the missing view's id; getResourceName turns that
    // id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

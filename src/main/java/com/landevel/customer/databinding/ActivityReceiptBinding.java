/*
 * Gives typed access to the receipt layout: a RelativeLayout root with twenty-one children. Among
 * them are eleven TextViews, three ShimmerFrameLayouts, two AppCompatRatingBars, an EditText, a
 * Button, an ImageView, a CircleImageView and a LinearLayout. Either inflate overload loads
 * R.layout.activity_receipt and delegates to bind, and bind can also be called directly on an
 * existing view. bind resolves every child before calling the private constructor, so a returned
 * binding never has a null field. A missing child ends in a NullPointerException naming its ID.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityReceiptBinding implements ViewBinding {
  /**
   * Only getRoot exposes this root, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView billAmount;

  @NonNull
  public final TextView billTitle;

  /**
   * One of three ShimmerFrameLayout fields. The binding only holds the reference and does not
   * start or stop any animation itself.
   */
  @NonNull
  public final ShimmerFrameLayout dateShimmer;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final TextView discountTv;

  /**
   * bind casts to this exact CircleImageView class, so the layout must use it for this ID.
   */
  @NonNull
  public final CircleImageView driverImage;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final AppCompatRatingBar ratingBarDriver;

  @NonNull
  public final AppCompatRatingBar ratingBarRide;

  /**
   * The only EditText among the text fields. Its cast fails with ClassCastException if the view
   * with this ID is just a TextView.
   */
  @NonNull
  public final EditText ratingEt;

  @NonNull
  public final TextView skipRating;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView toPayMessage;

  @NonNull
  public final ShimmerFrameLayout toPayShimmer;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView walletAmount;

  @NonNull
  public final ShimmerFrameLayout walletAmountShimmer;

  @NonNull
  public final TextView walletTitle;

  /**
   * Parameters follow the order of the lookups in bind, which sorts the views by ID name.
   */
  private ActivityReceiptBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull ImageView backBtn, @NonNull TextView billAmount, @NonNull TextView billTitle,
      @NonNull ShimmerFrameLayout dateShimmer, @NonNull TextView dateTv,
      @NonNull TextView discountLabel, @NonNull TextView discountTv,
      @NonNull CircleImageView driverImage, @NonNull TextView driverName,
      @NonNull AppCompatRatingBar ratingBarDriver, @NonNull AppCompatRatingBar ratingBarRide,
      @NonNull EditText ratingEt, @NonNull TextView skipRating, @NonNull Button submitBtn,
      @NonNull TextView toPayMessage, @NonNull ShimmerFrameLayout toPayShimmer,
      @NonNull LinearLayout topBar, @NonNull TextView walletAmount,
      @NonNull ShimmerFrameLayout walletAmountShimmer, @NonNull TextView walletTitle) {
    this.rootView = rootView;
    this.amount = amount;
    this.backBtn = backBtn;
    this.billAmount = billAmount;
    this.billTitle = billTitle;
    this.dateShimmer = dateShimmer;
    this.dateTv = dateTv;
    this.discountLabel = discountLabel;
    this.discountTv = discountTv;
    this.driverImage = driverImage;
    this.driverName = driverName;
    this.ratingBarDriver = ratingBarDriver;
    this.ratingBarRide = ratingBarRide;
    this.ratingEt = ratingEt;
    this.skipRating = skipRating;
    this.submitBtn = submitBtn;
    this.toPayMessage = toPayMessage;
    this.toPayShimmer = toPayShimmer;
    this.topBar = topBar;
    this.walletAmount = walletAmount;
    this.walletAmountShimmer = walletAmountShimmer;
    this.walletTitle = walletTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that was passed to the constructor.
    return rootView;
  }

  @NonNull
  public static ActivityReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater use its layout params, while false keeps the returned view
    // as the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_receipt, parent, false);
    // addView on a null parent would throw, so attachToParent true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing ID survives the break.
    int id;
    // Twenty-one lookups run in ID-name order from amount to wallet_title, and each null check
    // breaks out at once. So only the first missing view is reported even when several are absent.
    // Example: with both skip_rating and wallet_title gone, the message names skip_rating.
    missingId: {
      id = R.id.amount;
      TextView amount = (TextView) rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = (ImageView) rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bill_amount;
      TextView billAmount = (TextView) rootView.findViewById(id);
      if (billAmount == null) {
        break missingId;
      }

      id = R.id.bill_title;
      TextView billTitle = (TextView) rootView.findViewById(id);
      if (billTitle == null) {
        break missingId;
      }

      id = R.id.date_shimmer;
      ShimmerFrameLayout dateShimmer = (ShimmerFrameLayout) rootView.findViewById(id);
      if (dateShimmer == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = (TextView) rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.discount_label;
      TextView discountLabel = (TextView) rootView.findViewById(id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.discount_tv;
      TextView discountTv = (TextView) rootView.findViewById(id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.driver_image;
      // A cast to the exact view class: a plain ImageView with this ID would throw
      // ClassCastException before the null check runs.
      CircleImageView driverImage = (CircleImageView) rootView.findViewById(id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driver_name;
      TextView driverName = (TextView) rootView.findViewById(id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.rating_bar_driver;
      AppCompatRatingBar ratingBarDriver = (AppCompatRatingBar) rootView.findViewById(id);
      if (ratingBarDriver == null) {
        break missingId;
      }

      id = R.id.rating_bar_ride;
      AppCompatRatingBar ratingBarRide = (AppCompatRatingBar) rootView.findViewById(id);
      if (ratingBarRide == null) {
        break missingId;
      }

      id = R.id.rating_et;
      EditText ratingEt = (EditText) rootView.findViewById(id);
      if (ratingEt == null) {
        break missingId;
      }

      id = R.id.skip_rating;
      TextView skipRating = (TextView) rootView.findViewById(id);
      if (skipRating == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = (Button) rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.to_pay_message;
      TextView toPayMessage = (TextView) rootView.findViewById(id);
      if (toPayMessage == null) {
        break missingId;
      }

      id = R.id.to_pay_shimmer;
      ShimmerFrameLayout toPayShimmer = (ShimmerFrameLayout) rootView.findViewById(id);
      if (toPayShimmer == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = (LinearLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.wallet_amount;
      TextView walletAmount = (TextView) rootView.findViewById(id);
      if (walletAmount == null) {
        break missingId;
      }

      id = R.id.wallet_amount_shimmer;
      ShimmerFrameLayout walletAmountShimmer = (ShimmerFrameLayout) rootView.findViewById(id);
      if (walletAmountShimmer == null) {
        break missingId;
      }

      id = R.id.wallet_title;
      TextView walletTitle = (TextView) rootView.findViewById(id);
      if (walletTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. The cast to RelativeLayout matches the
      // root type that getRoot and the constructor expect.
      return new ActivityReceiptBinding((RelativeLayout) rootView, amount, backBtn, billAmount,
          billTitle, dateShimmer, dateTv, discountLabel, discountTv, driverImage, driverName,
          ratingBarDriver, ratingBarRide, ratingEt, skipRating, submitBtn, toPayMessage,
          toPayShimmer, topBar, walletAmount, walletAmountShimmer, walletTitle);
    }
    // Converts the ID left by the break into its resource name for the message. The thrown type is
    // NullPointerException, not a resource or state exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

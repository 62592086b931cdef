/*
 * Binds the trip detail layout, whose root is a RelativeLayout, to nineteen typed view fields,
 * including one ExpandableLayout from the skydoves expandablelayout library. Both inflate methods
 * inflate the layout and hand the root to bind, which can also be called on an already inflated
 * view. bind looks up every view by id in a fixed order and throws NullPointerException with the
 * resource name of the first one it cannot find. Only when all lookups pass does it build the
 * instance, so each field of a returned binding is non-null and final.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;
import com.skydoves.expandablelayout.ExpandableLayout;

public final class ActivityTripDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView destIv;

  /**
   * Declared as AppCompatTextView rather than TextView, so the dest_tv element must be an
   * AppCompatTextView or a subclass, or the assignment in bind throws ClassCastException. The same
   * holds for pickupTv.
   */
  @NonNull
  public final AppCompatTextView destTv;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final RelativeLayout locationInfo;

  /**
   * Found by id under the root, unlike the ticket detail binding, where mainLayout is the root
   * itself. Here it is a LinearLayout distinct from the RelativeLayout root.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView pickupIv;

  @NonNull
  public final AppCompatTextView pickupTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressBarRl;

  /**
   * The rating_bar element must be an AppCompatRatingBar or a subclass for the typed assignment in
   * bind to succeed.
   */
  @NonNull
  public final AppCompatRatingBar ratingBar;

  /**
   * Its class comes from the skydoves expandablelayout library. The layout must declare that
   * class, or a subclass, under receipt_layout, or bind throws ClassCastException.
   */
  @NonNull
  public final ExpandableLayout receiptLayout;

  @NonNull
  public final TextView reportProblemTv;

  @NonNull
  public final LinearLayout reviewLayout;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final TextView tripAmount;

  @NonNull
  public final TextView tripDate;

  @NonNull
  public final TextView tripVehicle;

  @NonNull
  public final TextView tv1;

  /**
   * Only bind calls this, after all nineteen lookups have succeeded. Several parameters share a
   * type (seven TextViews, four RelativeLayouts counting the root), so argument order must match
   * the call in bind even though a swap would compile.
   */
  private ActivityTripDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView destIv, @NonNull AppCompatTextView destTv, @NonNull TextView driverName,
      @NonNull RelativeLayout locationInfo, @NonNull LinearLayout mainLayout,
      @NonNull ImageView pickupIv, @NonNull AppCompatTextView pickupTv,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressBarRl,
      @NonNull AppCompatRatingBar ratingBar, @NonNull ExpandableLayout receiptLayout,
      @NonNull TextView reportProblemTv, @NonNull LinearLayout reviewLayout,
      @NonNull RelativeLayout topPanel, @NonNull TextView tripAmount, @NonNull TextView tripDate,
      @NonNull TextView tripVehicle, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.destIv = destIv;
    this.destTv = destTv;
    this.driverName = driverName;
    this.locationInfo = locationInfo;
    this.mainLayout = mainLayout;
    this.pickupIv = pickupIv;
    this.pickupTv = pickupTv;
    this.progressBar = progressBar;
    this.progressBarRl = progressBarRl;
    this.ratingBar = ratingBar;
    this.receiptLayout = receiptLayout;
    this.reportProblemTv = reportProblemTv;
    this.reviewLayout = reviewLayout;
    this.topPanel = topPanel;
    this.tripAmount = tripAmount;
    this.tripDate = tripDate;
    this.tripVehicle = tripVehicle;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A non-null parent still provides layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_trip_detail, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it. The root is
    // added before bind runs, so a missing view still leaves the root inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run from back_btn to tv1, and only the first missing id in this order is reported.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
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

      id = R.id.driver_name;
      TextView driverName = rootView.findViewById(id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.location_info;
      RelativeLayout locationInfo = rootView.findViewById(id);
      if (locationInfo == null) {
        break missingId;
      }

      // Unlike the ticket detail binding, main_layout is a real lookup here and can itself be the
      // missing view.
      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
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

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_rl;
      RelativeLayout progressBarRl = rootView.findViewById(id);
      if (progressBarRl == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      AppCompatRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.receipt_layout;
      ExpandableLayout receiptLayout = rootView.findViewById(id);
      if (receiptLayout == null) {
        break missingId;
      }

      id = R.id.report_problem_tv;
      TextView reportProblemTv = rootView.findViewById(id);
      if (reportProblemTv == null) {
        break missingId;
      }

      id = R.id.review_layout;
      LinearLayout reviewLayout = rootView.findViewById(id);
      if (reviewLayout == null) {
        break missingId;
      }

      id = R.id.topPanel;
      RelativeLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.trip_amount;
      TextView tripAmount = rootView.findViewById(id);
      if (tripAmount == null) {
        break missingId;
      }

      id = R.id.trip_date;
      TextView tripDate = rootView.findViewById(id);
      if (tripDate == null) {
        break missingId;
      }

      id = R.id.trip_vehicle;
      TextView tripVehicle = rootView.findViewById(id);
      if (tripVehicle == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all nineteen lookups. A root of
      // another type passes them and then fails with ClassCastException.
      return new ActivityTripDetailBinding((RelativeLayout) rootView, backBtn, destIv, destTv,
          driverName, locationInfo, mainLayout, pickupIv, pickupTv, progressBar, progressBarRl,
          ratingBar, receiptLayout, reportProblemTv, reviewLayout, topPanel, tripAmount, tripDate,
          tripVehicle, tv1);
    }
    // id still holds the value from the failed lookup. getResourceName turns it into a resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

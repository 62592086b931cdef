/*
 * Wraps the inflated nearby-drivers layout so callers reach its twenty-three child views and its
 * root through typed final fields instead of repeated lookups. Both inflate methods end in bind,
 * which resolves every child by id and only then calls the private constructor. Because bind
 * throws as soon as a child is absent, every field of an instance is non-null and fixed for its
 * lifetime. getRoot exposes the RelativeLayout root so it can be attached to a window or parent.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;
import com.warkiz.widget.IndicatorSeekBar;

public final class ActivityNearbyDriversBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; it holds the very view passed to bind, cast
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView closeRideOptionPanel;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final CardView discountPaymentCv;

  @NonNull
  public final AppCompatTextView discountTv;

  @NonNull
  public final RecyclerView nearbyDriversRv;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final ImageView paymentTypeIv;

  @NonNull
  public final LinearLayout paymentTypeLayout;

  @NonNull
  public final AppCompatTextView paymentTypeTv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as the third-party IndicatorSeekBar rather than a platform widget, so the layout must
   * declare that class under radius_seek or bind fails on the implicit cast.
   */
  @NonNull
  public final IndicatorSeekBar radiusSeek;

  @NonNull
  public final ImageView rideCatIv;

  @NonNull
  public final LinearLayout rideCatLl;

  @NonNull
  public final TextView rideCatNameTv;

  @NonNull
  public final AppCompatTextView rideFare;

  @NonNull
  public final FrameLayout rideOptionsPanel;

  @NonNull
  public final RecyclerView rideTypesRv;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topView;

  @NonNull
  public final RelativeLayout tripPbLayout;

  /**
   * Typed only as View, so any widget carrying the id view satisfies the lookup in bind.
   */
  @NonNull
  public final View view;

  /**
   * Only bind calls this, after checking every argument for null; the constructor itself stores
   * references and does no validation.
   */
  private ActivityNearbyDriversBinding(@NonNull RelativeLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView closeRideOptionPanel, @NonNull Button confirmBtn,
      @NonNull CardView discountPaymentCv, @NonNull AppCompatTextView discountTv,
      @NonNull RecyclerView nearbyDriversRv, @NonNull LinearLayout noData,
      @NonNull ImageView paymentTypeIv, @NonNull LinearLayout paymentTypeLayout,
      @NonNull AppCompatTextView paymentTypeTv, @NonNull ProgressBar progressBar,
      @NonNull IndicatorSeekBar radiusSeek, @NonNull ImageView rideCatIv,
      @NonNull LinearLayout rideCatLl, @NonNull TextView rideCatNameTv,
      @NonNull AppCompatTextView rideFare, @NonNull FrameLayout rideOptionsPanel,
      @NonNull RecyclerView rideTypesRv, @NonNull AppCompatSeekBar seekBar, @NonNull Toolbar toolbar,
      @NonNull TextView topView, @NonNull RelativeLayout tripPbLayout, @NonNull View view) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.closeRideOptionPanel = closeRideOptionPanel;
    this.confirmBtn = confirmBtn;
    this.discountPaymentCv = discountPaymentCv;
    this.discountTv = discountTv;
    this.nearbyDriversRv = nearbyDriversRv;
    this.noData = noData;
    this.paymentTypeIv = paymentTypeIv;
    this.paymentTypeLayout = paymentTypeLayout;
    this.paymentTypeTv = paymentTypeTv;
    this.progressBar = progressBar;
    this.radiusSeek = radiusSeek;
    this.rideCatIv = rideCatIv;
    this.rideCatLl = rideCatLl;
    this.rideCatNameTv = rideCatNameTv;
    this.rideFare = rideFare;
    this.rideOptionsPanel = rideOptionsPanel;
    this.rideTypesRv = rideTypesRv;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.topView = topView;
    this.tripPbLayout = tripPbLayout;
    this.view = view;
  }

  /**
   * The covariant RelativeLayout return type spares callers a cast; it is the same object handed
   * to bind, not a copy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the root's own
   * layout_ attributes get no parent to produce layout params from.
   */
  @NonNull
  public static ActivityNearbyDriversBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNearbyDriversBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own top view rather
    // than parent, which is what bind must receive; a non-null parent still supplies layout params
    // for that root.
    View root = inflater.inflate(R.layout.activity_nearby_drivers, parent, false);
    // Attaching is done by hand, so a true attachToParent requires a non-null parent because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if it throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNearbyDriversBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Only a break reaches the throw below, and id then holds the lookup that failed; falling
    // through ends in the return. Each findViewById result is implicitly cast to the declared
    // local type, so a view with the right id but the wrong class throws ClassCastException
    // instead of taking the break.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.close_ride_option_panel;
      ImageView closeRideOptionPanel = rootView.findViewById(id);
      if (closeRideOptionPanel == null) {
        break missingId;
      }

      // Example: if the layout lacks confirm_btn, the bottom_line and close_ride_option_panel
      // lookups succeed, id is left at R.id.confirm_btn, and no later id is checked.
      id = R.id.confirm_btn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.discount_payment_cv;
      CardView discountPaymentCv = rootView.findViewById(id);
      if (discountPaymentCv == null) {
        break missingId;
      }

      id = R.id.discount_tv;
      AppCompatTextView discountTv = rootView.findViewById(id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.nearby_drivers_rv;
      RecyclerView nearbyDriversRv = rootView.findViewById(id);
      if (nearbyDriversRv == null) {
        break missingId;
      }

      id = R.id.no_data;
      LinearLayout noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.payment_type_iv;
      ImageView paymentTypeIv = rootView.findViewById(id);
      if (paymentTypeIv == null) {
        break missingId;
      }

      id = R.id.payment_type_layout;
      LinearLayout paymentTypeLayout = rootView.findViewById(id);
      if (paymentTypeLayout == null) {
        break missingId;
      }

      id = R.id.payment_type_tv;
      AppCompatTextView paymentTypeTv = rootView.findViewById(id);
      if (paymentTypeTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radius_seek;
      IndicatorSeekBar radiusSeek = rootView.findViewById(id);
      if (radiusSeek == null) {
        break missingId;
      }

      id = R.id.ride_cat_iv;
      ImageView rideCatIv = rootView.findViewById(id);
      if (rideCatIv == null) {
        break missingId;
      }

      id = R.id.ride_cat_ll;
      LinearLayout rideCatLl = rootView.findViewById(id);
      if (rideCatLl == null) {
        break missingId;
      }

      id = R.id.ride_cat_name_tv;
      TextView rideCatNameTv = rootView.findViewById(id);
      if (rideCatNameTv == null) {
        break missingId;
      }

      id = R.id.ride_fare;
      AppCompatTextView rideFare = rootView.findViewById(id);
      if (rideFare == null) {
        break missingId;
      }

      id = R.id.ride_options_panel;
      FrameLayout rideOptionsPanel = rootView.findViewById(id);
      if (rideOptionsPanel == null) {
        break missingId;
      }

      id = R.id.ride_types_rv;
      RecyclerView rideTypesRv = rootView.findViewById(id);
      if (rideTypesRv == null) {
        break missingId;
      }

      // This id is camel-case while the others use underscores; it has to match the layout's
      // spelling exactly or this lookup returns null.
      id = R.id.seekBar;
      AppCompatSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_view;
      TextView topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.trip_pb_layout;
      RelativeLayout tripPbLayout = rootView.findViewById(id);
      if (tripPbLayout == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root cast happens only here, after all children are found, so a missing child is
      // reported before a root of the wrong type raises ClassCastException.
      return new ActivityNearbyDriversBinding((RelativeLayout) rootView, bottomLine,
          closeRideOptionPanel, confirmBtn, discountPaymentCv, discountTv, nearbyDriversRv, noData,
          paymentTypeIv, paymentTypeLayout, paymentTypeTv, progressBar, radiusSeek, rideCatIv,
          rideCatLl, rideCatNameTv, rideFare, rideOptionsPanel, rideTypesRv, seekBar, toolbar,
          topView, tripPbLayout, view);
    }
    // The label and this String share the name missingId without clashing, since Java keeps labels
    // in a separate namespace. getResourceName turns the int id into a full name of the form
    // package:id/entry, e.g. ending in id/confirm_btn, rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName either returns a name or throws Resources.NotFoundException, so concat never
    // receives null here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

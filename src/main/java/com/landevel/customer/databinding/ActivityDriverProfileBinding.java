/*
 * Gives callers typed, non-null references to the views of the activity_driver_profile layout.
 * Inflating loads the layout and hands its root to bind, which looks up 21 IDs in a fixed order.
 * bind builds an instance only if every lookup succeeds; otherwise it throws, naming the first ID
 * that was absent. Instances store references only and never search the tree again.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landevel.customer.R;

/**
 * The constructor is private, so bind is the only path to an instance, and every field has
 * therefore been checked against null.
 */
public final class ActivityDriverProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView carIv;

  @NonNull
  public final Button confirmDriver;

  @NonNull
  public final Button confirmRide;

  @NonNull
  public final CardView discountPaymentCv;

  @NonNull
  public final TextView dropoffHead;

  @NonNull
  public final ImageView dropoffLocIv;

  @NonNull
  public final TextView dropoffLocTv;

  @NonNull
  public final TextView dropoffTime;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView pickupHead;

  @NonNull
  public final ImageView pickupIv;

  @NonNull
  public final TextView pickupLocTv;

  @NonNull
  public final TextView pickupTime;

  @NonNull
  public final LinearLayout rideCatLl;

  @NonNull
  public final TextView rideCatNameTv;

  @NonNull
  public final TextView rideFare;

  @NonNull
  public final TextView riderCarColor;

  @NonNull
  public final TextView riderCarName;

  @NonNull
  public final TextView riderCarNmbr;

  @NonNull
  public final LinearLayout riderCv;

  @NonNull
  public final TextView riderName;

  /**
   * Copies each reference as given, without validation, relying on bind's earlier checks.
   */
  private ActivityDriverProfileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView carIv,
      @NonNull Button confirmDriver, @NonNull Button confirmRide,
      @NonNull CardView discountPaymentCv, @NonNull TextView dropoffHead,
      @NonNull ImageView dropoffLocIv, @NonNull TextView dropoffLocTv,
      @NonNull TextView dropoffTime, @NonNull FloatingActionButton fab,
      @NonNull TextView pickupHead, @NonNull ImageView pickupIv, @NonNull TextView pickupLocTv,
      @NonNull TextView pickupTime, @NonNull LinearLayout rideCatLl,
      @NonNull TextView rideCatNameTv, @NonNull TextView rideFare, @NonNull TextView riderCarColor,
      @NonNull TextView riderCarName, @NonNull TextView riderCarNmbr, @NonNull LinearLayout riderCv,
      @NonNull TextView riderName) {
    this.rootView = rootView;
    this.carIv = carIv;
    this.confirmDriver = confirmDriver;
    this.confirmRide = confirmRide;
    this.discountPaymentCv = discountPaymentCv;
    this.dropoffHead = dropoffHead;
    this.dropoffLocIv = dropoffLocIv;
    this.dropoffLocTv = dropoffLocTv;
    this.dropoffTime = dropoffTime;
    this.fab = fab;
    this.pickupHead = pickupHead;
    this.pickupIv = pickupIv;
    this.pickupLocTv = pickupLocTv;
    this.pickupTime = pickupTime;
    this.rideCatLl = rideCatLl;
    this.rideCatNameTv = rideCatNameTv;
    this.rideFare = rideFare;
    this.riderCarColor = riderCarColor;
    this.riderCarName = riderCarName;
    this.riderCarNmbr = riderCarNmbr;
    this.riderCv = riderCv;
    this.riderName = riderName;
  }

  /**
   * Returns the RelativeLayout that bind received, the outermost view of this layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and without container layout parameters.
   */
  @NonNull
  public static ActivityDriverProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root instead of the parent, while a
    // non-null parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_driver_profile, parent, false);
    // Attaching happens manually here; with attachToParent true, parent is dereferenced and must
    // be given.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows the attach, so a failed lookup throws after the root has already joined the
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains the required IDs; the view passed in must itself be a
   * RelativeLayout.
   */
  @NonNull
  public static ActivityDriverProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The block always ends with a return, so the statements after it run only after a break from
    // a failed lookup.
    missingId: {
      // Recording the ID before searching leaves it available for the error message if this lookup
      // fails.
      id = R.id.car_iv;
      // The result is cast to the field's declared type, so a view of another class under this ID
      // throws ClassCastException instead of yielding null.
      ImageView carIv = rootView.findViewById(id);
      // The first absent view ends the search; later IDs go unchecked, so only that one is
      // reported.
      if (carIv == null) {
        break missingId;
      }

      id = R.id.confirm_driver;
      Button confirmDriver = rootView.findViewById(id);
      if (confirmDriver == null) {
        break missingId;
      }

      id = R.id.confirm_ride;
      Button confirmRide = rootView.findViewById(id);
      if (confirmRide == null) {
        break missingId;
      }

      id = R.id.discount_payment_cv;
      CardView discountPaymentCv = rootView.findViewById(id);
      if (discountPaymentCv == null) {
        break missingId;
      }

      id = R.id.dropoff_head;
      TextView dropoffHead = rootView.findViewById(id);
      if (dropoffHead == null) {
        break missingId;
      }

      id = R.id.dropoff_loc_iv;
      ImageView dropoffLocIv = rootView.findViewById(id);
      if (dropoffLocIv == null) {
        break missingId;
      }

      id = R.id.dropoff_loc_tv;
      TextView dropoffLocTv = rootView.findViewById(id);
      if (dropoffLocTv == null) {
        break missingId;
      }

      id = R.id.dropoff_time;
      TextView dropoffTime = rootView.findViewById(id);
      if (dropoffTime == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.pickup_head;
      TextView pickupHead = rootView.findViewById(id);
      if (pickupHead == null) {
        break missingId;
      }

      id = R.id.pickup_iv;
      ImageView pickupIv = rootView.findViewById(id);
      if (pickupIv == null) {
        break missingId;
      }

      id = R.id.pickup_loc_tv;
      TextView pickupLocTv = rootView.findViewById(id);
      if (pickupLocTv == null) {
        break missingId;
      }

      id = R.id.pickup_time;
      TextView pickupTime = rootView.findViewById(id);
      if (pickupTime == null) {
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
      TextView rideFare = rootView.findViewById(id);
      if (rideFare == null) {
        break missingId;
      }

      id = R.id.rider_car_color;
      TextView riderCarColor = rootView.findViewById(id);
      if (riderCarColor == null) {
        break missingId;
      }

      id = R.id.rider_car_name;
      TextView riderCarName = rootView.findViewById(id);
      if (riderCarName == null) {
        break missingId;
      }

      id = R.id.rider_car_nmbr;
      TextView riderCarNmbr = rootView.findViewById(id);
      if (riderCarNmbr == null) {
        break missingId;
      }

      id = R.id.rider_cv;
      LinearLayout riderCv = rootView.findViewById(id);
      if (riderCv == null) {
        break missingId;
      }

      id = R.id.rider_name;
      TextView riderName = rootView.findViewById(id);
      if (riderName == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed; the cast fails with ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityDriverProfileBinding((RelativeLayout) rootView, carIv, confirmDriver,
          confirmRide, discountPaymentCv, dropoffHead, dropoffLocIv, dropoffLocTv, dropoffTime, fab,
          pickupHead, pickupIv, pickupLocTv, pickupTime, rideCatLl, rideCatNameTv, rideFare,
          riderCarColor, riderCarName, riderCarNmbr, riderCv, riderName);
    }
    // Converts the integer ID into its qualified package:id/entry name; for example, if
    // confirm_driver is absent, id still holds R.id.confirm_driver and the message ends in
    // id/confirm_driver.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the absence as a NullPointerException carrying that name, so only handlers for that
    // type or its supertypes catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_driver_location layout so callers get typed, non-null references to its views
 * instead of looking each one up. Both inflate overloads load the layout and pass its root to
 * bind. bind searches the tree for each required ID in a fixed order. It then either builds an
 * instance holding every view or throws, naming the first ID it could not find. The resulting
 * object only stores references and never re-queries the tree, so each field returns the same view
 * for the object's whole lifetime.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The constructor is private, so instances come only from bind or inflate, and every field of an
 * instance has passed bind's null check.
 */
public final class ActivityDriverLocationBinding implements ViewBinding {
  /**
   * The root of the inflated layout, kept private and exposed through getRoot; bind casts the view
   * it receives to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView carIv;

  @NonNull
  public final Button confirmRide;

  @NonNull
  public final CardView discountPaymentCv;

  @NonNull
  public final LinearLayout driverRatingLl;

  @NonNull
  public final AppCompatTextView driverRatingTv;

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
  public final LinearLayout rideAmountLl;

  @NonNull
  public final TextView rideAmountTv;

  @NonNull
  public final LinearLayout rideDistLl;

  @NonNull
  public final TextView rideDistTv;

  @NonNull
  public final TextView rideFare;

  @NonNull
  public final LinearLayout rideTimeLl;

  @NonNull
  public final TextView rideTimeTv;

  @NonNull
  public final TextView riderCarColor;

  @NonNull
  public final TextView riderCarName;

  @NonNull
  public final TextView riderCarNmbr;

  @NonNull
  public final LinearLayout riderCv;

  @NonNull
  public final CircleImageView riderIv;

  @NonNull
  public final TextView riderName;

  /**
   * These three fields are typed as plain View, so bind accepts a view of any class carrying those
   * IDs.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Stores the references unchanged; it does no checking itself and relies on bind having already
   * rejected any null.
   */
  private ActivityDriverLocationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView carIv,
      @NonNull Button confirmRide, @NonNull CardView discountPaymentCv,
      @NonNull LinearLayout driverRatingLl, @NonNull AppCompatTextView driverRatingTv,
      @NonNull TextView dropoffHead, @NonNull ImageView dropoffLocIv, @NonNull TextView dropoffLocTv,
      @NonNull TextView dropoffTime, @NonNull FloatingActionButton fab,
      @NonNull TextView pickupHead, @NonNull ImageView pickupIv, @NonNull TextView pickupLocTv,
      @NonNull TextView pickupTime, @NonNull LinearLayout rideAmountLl,
      @NonNull TextView rideAmountTv, @NonNull LinearLayout rideDistLl,
      @NonNull TextView rideDistTv, @NonNull TextView rideFare, @NonNull LinearLayout rideTimeLl,
      @NonNull TextView rideTimeTv, @NonNull TextView riderCarColor,
      @NonNull TextView riderCarName, @NonNull TextView riderCarNmbr,
      @NonNull LinearLayout riderCv, @NonNull CircleImageView riderIv, @NonNull TextView riderName,
      @NonNull View view1, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.carIv = carIv;
    this.confirmRide = confirmRide;
    this.discountPaymentCv = discountPaymentCv;
    this.driverRatingLl = driverRatingLl;
    this.driverRatingTv = driverRatingTv;
    this.dropoffHead = dropoffHead;
    this.dropoffLocIv = dropoffLocIv;
    this.dropoffLocTv = dropoffLocTv;
    this.dropoffTime = dropoffTime;
    this.fab = fab;
    this.pickupHead = pickupHead;
    this.pickupIv = pickupIv;
    this.pickupLocTv = pickupLocTv;
    this.pickupTime = pickupTime;
    this.rideAmountLl = rideAmountLl;
    this.rideAmountTv = rideAmountTv;
    this.rideDistLl = rideDistLl;
    this.rideDistTv = rideDistTv;
    this.rideFare = rideFare;
    this.rideTimeLl = rideTimeLl;
    this.rideTimeTv = rideTimeTv;
    this.riderCarColor = riderCarColor;
    this.riderCarName = riderCarName;
    this.riderCarNmbr = riderCarNmbr;
    this.riderCv = riderCv;
    this.riderIv = riderIv;
    this.riderName = riderName;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind, the outermost view of this layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDriverLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent; a given parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_driver_location, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true the parent is
    // dereferenced, so it must be supplied in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required IDs, including one inflated elsewhere; the
   * root itself must be a RelativeLayout for the final cast to succeed.
   */
  @NonNull
  public static ActivityDriverLocationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The block cannot end normally, because its last statement returns; control reaches the code
    // after it only through a break.
    missingId: {
      // id is set before each lookup so that, at a break, it still holds the ID whose view was
      // absent.
      id = R.id.car_iv;
      // findViewById checks the root and then its descendants, and the result is cast to the
      // declared type, so a view of an unrelated class under this ID fails with a
      // ClassCastException rather than yielding null.
      ImageView carIv = rootView.findViewById(id);
      // Checking stops at the first absent view and later IDs are not examined, so each call
      // reports at most one missing ID.
      if (carIv == null) {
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

      id = R.id.driver_rating_ll;
      LinearLayout driverRatingLl = rootView.findViewById(id);
      if (driverRatingLl == null) {
        break missingId;
      }

      id = R.id.driver_rating_tv;
      AppCompatTextView driverRatingTv = rootView.findViewById(id);
      if (driverRatingTv == null) {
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

      id = R.id.ride_amount_ll;
      LinearLayout rideAmountLl = rootView.findViewById(id);
      if (rideAmountLl == null) {
        break missingId;
      }

      id = R.id.ride_amount_tv;
      TextView rideAmountTv = rootView.findViewById(id);
      if (rideAmountTv == null) {
        break missingId;
      }

      id = R.id.ride_dist_ll;
      LinearLayout rideDistLl = rootView.findViewById(id);
      if (rideDistLl == null) {
        break missingId;
      }

      id = R.id.ride_dist_tv;
      TextView rideDistTv = rootView.findViewById(id);
      if (rideDistTv == null) {
        break missingId;
      }

      id = R.id.ride_fare;
      TextView rideFare = rootView.findViewById(id);
      if (rideFare == null) {
        break missingId;
      }

      id = R.id.ride_time_ll;
      LinearLayout rideTimeLl = rootView.findViewById(id);
      if (rideTimeLl == null) {
        break missingId;
      }

      id = R.id.ride_time_tv;
      TextView rideTimeTv = rootView.findViewById(id);
      if (rideTimeTv == null) {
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

      id = R.id.rider_iv;
      CircleImageView riderIv = rootView.findViewById(id);
      if (riderIv == null) {
        break missingId;
      }

      id = R.id.rider_name;
      TextView riderName = rootView.findViewById(id);
      if (riderName == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when all 30 lookups found a view; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityDriverLocationBinding((RelativeLayout) rootView, carIv, confirmRide,
          discountPaymentCv, driverRatingLl, driverRatingTv, dropoffHead, dropoffLocIv,
          dropoffLocTv, dropoffTime, fab, pickupHead, pickupIv, pickupLocTv, pickupTime,
          rideAmountLl, rideAmountTv, rideDistLl, rideDistTv, rideFare, rideTimeLl, rideTimeTv,
          riderCarColor, riderCarName, riderCarNmbr, riderCv, riderIv, riderName, view1, view2,
          view3);
    }
    // getResourceName turns the integer ID into a qualified name of the form package:id/entry. For
    // example, if car_iv is found but confirm_ride is not, id still holds R.id.confirm_ride, and
    // the message ends in id/confirm_ride.
    String missingId = rootView.getResources().getResourceName(id);
    // The absence is reported as a NullPointerException, so a caller catching only other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree of the content_map layout and holds a typed reference to each child view it
 * looks up by id, so callers read fields instead of calling findViewById themselves. Instances
 * come only from the static methods. Both inflate overloads build the tree from the layout
 * resource and hand its root to bind, which runs the lookups in order and calls the private
 * constructor once every lookup has succeeded. Fields are final and set once, so a binding stays
 * tied to the tree it was built from. A layout lacking any expected id makes bind throw instead of
 * returning a partly filled binding.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Because the
 * constructor is private, a binding exists only after bind has found all of its views.
 */
public final class ContentMapBinding implements ViewBinding {
  /**
   * The view handed to bind itself, not a looked-up child. bind casts it to RelativeLayout, so a
   * root of another class fails with ClassCastException before this field is ever set.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below holds the view bind found for the matching id. Since bind throws
   * before construction when any lookup returns null, none of them is null on a built binding, and
   * each keeps pointing at the same view object for the binding's whole life.
   */
  @NonNull
  public final ImageView callIv;

  @NonNull
  public final Button cancelRide;

  @NonNull
  public final ImageView carIv;

  @NonNull
  public final ImageView changeDest;

  @NonNull
  public final ImageView changePickup;

  @NonNull
  public final Button closeAppBtn;

  @NonNull
  public final Button confirmDest;

  @NonNull
  public final Button confirmPickup;

  @NonNull
  public final CardView discountPaymentCv;

  @NonNull
  public final AppCompatTextView discountTv;

  @NonNull
  public final CardView driverArrivedRl;

  @NonNull
  public final AppCompatTextView driverArrivedTv;

  @NonNull
  public final CardView driverOnwayRl;

  @NonNull
  public final AppCompatTextView driverOnwayTv;

  @NonNull
  public final TextView dropoffHead;

  @NonNull
  public final ImageView dropoffIv;

  @NonNull
  public final ImageView dropoffLocIv;

  @NonNull
  public final TextView dropoffLocTv;

  @NonNull
  public final TextView dropoffTime;

  @NonNull
  public final Button finalConfirm;

  /**
   * Declared as plain View, so any view class at this id is accepted, but callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final View invisibleView;

  @NonNull
  public final CardView maintenanceCv;

  @NonNull
  public final ImageView messageIv;

  @NonNull
  public final FrameLayout messageIvFrame;

  @NonNull
  public final ImageView middleIv;

  @NonNull
  public final TextView modeTv;

  @NonNull
  public final View msgNotifView;

  @NonNull
  public final AppCompatTextView msgTv;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final Button paymentOptionsBtn;

  @NonNull
  public final ImageView paymentTypeIv;

  @NonNull
  public final LinearLayout paymentTypeLayout;

  @NonNull
  public final AppCompatTextView paymentTypeTv;

  @NonNull
  public final View pickupDestDivider;

  @NonNull
  public final TextView pickupHead;

  @NonNull
  public final ImageView pickupIv;

  @NonNull
  public final TextView pickupLocTv;

  @NonNull
  public final TextView pickupSearchTv;

  @NonNull
  public final TextView pickupTime;

  @NonNull
  public final RelativeLayout pinRl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressRl;

  /**
   * CircleImageView extends ImageView, so ImageView calls work on it; riderImageCv below has the
   * same type.
   */
  @NonNull
  public final CircleImageView rideCatIv;

  @NonNull
  public final LinearLayout rideCatLl;

  @NonNull
  public final TextView rideCatNameTv;

  @NonNull
  public final TextView rideCategory;

  @NonNull
  public final AppCompatTextView rideFare;

  @NonNull
  public final TextView riderCarColor;

  @NonNull
  public final TextView riderCarName;

  @NonNull
  public final TextView riderCarNmbr;

  @NonNull
  public final CardView riderCv;

  @NonNull
  public final CircleImageView riderImageCv;

  @NonNull
  public final TextView riderName;

  @NonNull
  public final AppCompatTextView riderRating;

  @NonNull
  public final TextView searchDestinationTv;

  @NonNull
  public final CardView searchLocationsCv;

  @NonNull
  public final Button skipDropoff;

  @NonNull
  public final ImageView sourceIv;

  @NonNull
  public final TextView tripStateMessageTv;

  /**
   * Only bind calls this, and the argument list must stay in the same order as the call there.
   * Many neighbouring parameters share a type, such as the runs of ImageView and TextView ones, so
   * swapping two of them still compiles but wires a field to the wrong view.
   */
  private ContentMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView callIv,
      @NonNull Button cancelRide, @NonNull ImageView carIv, @NonNull ImageView changeDest,
      @NonNull ImageView changePickup, @NonNull Button closeAppBtn, @NonNull Button confirmDest,
      @NonNull Button confirmPickup, @NonNull CardView discountPaymentCv,
      @NonNull AppCompatTextView discountTv, @NonNull CardView driverArrivedRl,
      @NonNull AppCompatTextView driverArrivedTv, @NonNull CardView driverOnwayRl,
      @NonNull AppCompatTextView driverOnwayTv, @NonNull TextView dropoffHead,
      @NonNull ImageView dropoffIv, @NonNull ImageView dropoffLocIv,
      @NonNull TextView dropoffLocTv, @NonNull TextView dropoffTime, @NonNull Button finalConfirm,
      @NonNull View invisibleView, @NonNull CardView maintenanceCv, @NonNull ImageView messageIv,
      @NonNull FrameLayout messageIvFrame, @NonNull ImageView middleIv, @NonNull TextView modeTv,
      @NonNull View msgNotifView, @NonNull AppCompatTextView msgTv, @NonNull Button okBtn,
      @NonNull Button paymentOptionsBtn, @NonNull ImageView paymentTypeIv,
      @NonNull LinearLayout paymentTypeLayout, @NonNull AppCompatTextView paymentTypeTv,
      @NonNull View pickupDestDivider, @NonNull TextView pickupHead, @NonNull ImageView pickupIv,
      @NonNull TextView pickupLocTv, @NonNull TextView pickupSearchTv,
      @NonNull TextView pickupTime, @NonNull RelativeLayout pinRl,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressRl,
      @NonNull CircleImageView rideCatIv, @NonNull LinearLayout rideCatLl,
      @NonNull TextView rideCatNameTv, @NonNull TextView rideCategory,
      @NonNull AppCompatTextView rideFare, @NonNull TextView riderCarColor,
      @NonNull TextView riderCarName, @NonNull TextView riderCarNmbr, @NonNull CardView riderCv,
      @NonNull CircleImageView riderImageCv, @NonNull TextView riderName,
      @NonNull AppCompatTextView riderRating, @NonNull TextView searchDestinationTv,
      @NonNull CardView searchLocationsCv, @NonNull Button skipDropoff,
      @NonNull ImageView sourceIv, @NonNull TextView tripStateMessageTv) {
    // No checks are made here; the non-null guarantee rests entirely on bind having rejected every
    // null lookup first.
    this.rootView = rootView;
    this.callIv = callIv;
    this.cancelRide = cancelRide;
    this.carIv = carIv;
    this.changeDest = changeDest;
    this.changePickup = changePickup;
    this.closeAppBtn = closeAppBtn;
    this.confirmDest = confirmDest;
    this.confirmPickup = confirmPickup;
    this.discountPaymentCv = discountPaymentCv;
    this.discountTv = discountTv;
    this.driverArrivedRl = driverArrivedRl;
    this.driverArrivedTv = driverArrivedTv;
    this.driverOnwayRl = driverOnwayRl;
    this.driverOnwayTv = driverOnwayTv;
    this.dropoffHead = dropoffHead;
    this.dropoffIv = dropoffIv;
    this.dropoffLocIv = dropoffLocIv;
    this.dropoffLocTv = dropoffLocTv;
    this.dropoffTime = dropoffTime;
    this.finalConfirm = finalConfirm;
    this.invisibleView = invisibleView;
    this.maintenanceCv = maintenanceCv;
    this.messageIv = messageIv;
    this.messageIvFrame = messageIvFrame;
    this.middleIv = middleIv;
    this.modeTv = modeTv;
    this.msgNotifView = msgNotifView;
    this.msgTv = msgTv;
    this.okBtn = okBtn;
    this.paymentOptionsBtn = paymentOptionsBtn;
    this.paymentTypeIv = paymentTypeIv;
    this.paymentTypeLayout = paymentTypeLayout;
    this.paymentTypeTv = paymentTypeTv;
    this.pickupDestDivider = pickupDestDivider;
    this.pickupHead = pickupHead;
    this.pickupIv = pickupIv;
    this.pickupLocTv = pickupLocTv;
    this.pickupSearchTv = pickupSearchTv;
    this.pickupTime = pickupTime;
    this.pinRl = pinRl;
    this.progressBar = progressBar;
    this.progressRl = progressRl;
    this.rideCatIv = rideCatIv;
    this.rideCatLl = rideCatLl;
    this.rideCatNameTv = rideCatNameTv;
    this.rideCategory = rideCategory;
    this.rideFare = rideFare;
    this.riderCarColor = riderCarColor;
    this.riderCarName = riderCarName;
    this.riderCarNmbr = riderCarNmbr;
    this.riderCv = riderCv;
    this.riderImageCv = riderImageCv;
    this.riderName = riderName;
    this.riderRating = riderRating;
    this.searchDestinationTv = searchDestinationTv;
    this.searchLocationsCv = searchLocationsCv;
    this.skipDropoff = skipDropoff;
    this.sourceIv = sourceIv;
    this.tripStateMessageTv = tripStateMessageTv;
  }

  /**
   * Returns the tree's root, which is the view a caller hands to setContentView or returns from a
   * fragment's onCreateView; it is the same object bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes have no parent to be resolved against and
   * LayoutInflater ignores them; the returned tree is not attached anywhere.
   */
  @NonNull
  public static ContentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; a null parent with true makes the
   * addView call below throw NullPointerException. A non-null parent lets the inflater build
   * layout params for the root even when it is not attached.
   */
  @NonNull
  public static ContentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the inflater never attaches the view itself; attaching is done
    // below if asked. Passing true to the inflater would make it return parent rather than the
    // layout root, and bind could not use that.
    View root = inflater.inflate(R.layout.content_map, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child, keeping the layout params the inflater
      // created from parent.
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so a missing id throws after the
    // view may already sit inside parent.
    return bind(root);
  }

  /**
   * Use this for a tree inflated elsewhere from content_map. rootView must be the layout's root,
   * not a child, because it is cast to RelativeLayout and searched for every id.
   */
  @NonNull
  public static ContentMapBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break. Each step overwrites it
    // before its lookup, so after a break it holds exactly the id whose lookup failed.
    int id;
    // Lookups run in ascending order of resource name, and the first null breaks out of the block,
    // skipping the remaining lookups and the constructor. For example, with call_iv present and
    // cancel_ride absent, the break at the second check leaves id set to R.id.cancel_ride and no
    // later id is searched.
    missingId: {
      id = R.id.call_iv;
      // findViewById checks rootView and then its descendants and returns the first match, so if
      // an id occurs twice the first one found is bound. The result is cast to the variable's type
      // at this assignment, so a view of an unrelated class at this id throws ClassCastException
      // here rather than reaching the missing-id error.
      ImageView callIv = rootView.findViewById(id);
      if (callIv == null) {
        break missingId;
      }

      id = R.id.cancel_ride;
      Button cancelRide = rootView.findViewById(id);
      if (cancelRide == null) {
        break missingId;
      }

      id = R.id.car_iv;
      ImageView carIv = rootView.findViewById(id);
      if (carIv == null) {
        break missingId;
      }

      id = R.id.change_dest;
      ImageView changeDest = rootView.findViewById(id);
      if (changeDest == null) {
        break missingId;
      }

      id = R.id.change_pickup;
      ImageView changePickup = rootView.findViewById(id);
      if (changePickup == null) {
        break missingId;
      }

      id = R.id.close_app_btn;
      Button closeAppBtn = rootView.findViewById(id);
      if (closeAppBtn == null) {
        break missingId;
      }

      id = R.id.confirm_dest;
      Button confirmDest = rootView.findViewById(id);
      if (confirmDest == null) {
        break missingId;
      }

      id = R.id.confirm_pickup;
      Button confirmPickup = rootView.findViewById(id);
      if (confirmPickup == null) {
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

      id = R.id.driver_arrived_rl;
      CardView driverArrivedRl = rootView.findViewById(id);
      if (driverArrivedRl == null) {
        break missingId;
      }

      id = R.id.driver_arrived_tv;
      AppCompatTextView driverArrivedTv = rootView.findViewById(id);
      if (driverArrivedTv == null) {
        break missingId;
      }

      id = R.id.driver_onway_rl;
      CardView driverOnwayRl = rootView.findViewById(id);
      if (driverOnwayRl == null) {
        break missingId;
      }

      id = R.id.driver_onway_tv;
      AppCompatTextView driverOnwayTv = rootView.findViewById(id);
      if (driverOnwayTv == null) {
        break missingId;
      }

      id = R.id.dropoff_head;
      TextView dropoffHead = rootView.findViewById(id);
      if (dropoffHead == null) {
        break missingId;
      }

      id = R.id.dropoff_iv;
      ImageView dropoffIv = rootView.findViewById(id);
      if (dropoffIv == null) {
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

      id = R.id.final_confirm;
      Button finalConfirm = rootView.findViewById(id);
      if (finalConfirm == null) {
        break missingId;
      }

      id = R.id.invisible_view;
      // Because the variable is a plain View, any view class at invisible_view passes; only
      // absence fails this check.
      View invisibleView = rootView.findViewById(id);
      if (invisibleView == null) {
        break missingId;
      }

      id = R.id.maintenance_cv;
      CardView maintenanceCv = rootView.findViewById(id);
      if (maintenanceCv == null) {
        break missingId;
      }

      id = R.id.message_iv;
      ImageView messageIv = rootView.findViewById(id);
      if (messageIv == null) {
        break missingId;
      }

      id = R.id.message_iv_frame;
      FrameLayout messageIvFrame = rootView.findViewById(id);
      if (messageIvFrame == null) {
        break missingId;
      }

      id = R.id.middle_iv;
      ImageView middleIv = rootView.findViewById(id);
      if (middleIv == null) {
        break missingId;
      }

      id = R.id.mode_tv;
      TextView modeTv = rootView.findViewById(id);
      if (modeTv == null) {
        break missingId;
      }

      id = R.id.msg_notif_view;
      View msgNotifView = rootView.findViewById(id);
      if (msgNotifView == null) {
        break missingId;
      }

      id = R.id.msg_tv;
      // The variable requires AppCompatTextView, so the view found at msg_tv must be that class or
      // a subclass, or this assignment throws ClassCastException.
      AppCompatTextView msgTv = rootView.findViewById(id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.payment_options_btn;
      Button paymentOptionsBtn = rootView.findViewById(id);
      if (paymentOptionsBtn == null) {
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

      id = R.id.pickup_dest_divider;
      View pickupDestDivider = rootView.findViewById(id);
      if (pickupDestDivider == null) {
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

      id = R.id.pickup_search_tv;
      TextView pickupSearchTv = rootView.findViewById(id);
      if (pickupSearchTv == null) {
        break missingId;
      }

      id = R.id.pickup_time;
      TextView pickupTime = rootView.findViewById(id);
      if (pickupTime == null) {
        break missingId;
      }

      id = R.id.pin_rl;
      RelativeLayout pinRl = rootView.findViewById(id);
      if (pinRl == null) {
        break missingId;
      }

      // This resource name is camel case, unlike the others, and it sorts before progress_rl
      // because an uppercase letter orders ahead of an underscore.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_rl;
      RelativeLayout progressRl = rootView.findViewById(id);
      if (progressRl == null) {
        break missingId;
      }

      id = R.id.ride_cat_iv;
      // A plain ImageView at ride_cat_iv would not satisfy this assignment and would throw
      // ClassCastException, since the variable requires the CircleImageView subclass.
      CircleImageView rideCatIv = rootView.findViewById(id);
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

      id = R.id.ride_category;
      TextView rideCategory = rootView.findViewById(id);
      if (rideCategory == null) {
        break missingId;
      }

      id = R.id.ride_fare;
      AppCompatTextView rideFare = rootView.findViewById(id);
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
      CardView riderCv = rootView.findViewById(id);
      if (riderCv == null) {
        break missingId;
      }

      id = R.id.rider_image_cv;
      CircleImageView riderImageCv = rootView.findViewById(id);
      if (riderImageCv == null) {
        break missingId;
      }

      id = R.id.rider_name;
      TextView riderName = rootView.findViewById(id);
      if (riderName == null) {
        break missingId;
      }

      id = R.id.rider_rating;
      AppCompatTextView riderRating = rootView.findViewById(id);
      if (riderRating == null) {
        break missingId;
      }

      id = R.id.search_destination_tv;
      TextView searchDestinationTv = rootView.findViewById(id);
      if (searchDestinationTv == null) {
        break missingId;
      }

      id = R.id.search_locations_cv;
      CardView searchLocationsCv = rootView.findViewById(id);
      if (searchLocationsCv == null) {
        break missingId;
      }

      id = R.id.skip_dropoff;
      Button skipDropoff = rootView.findViewById(id);
      if (skipDropoff == null) {
        break missingId;
      }

      id = R.id.source_iv;
      ImageView sourceIv = rootView.findViewById(id);
      if (sourceIv == null) {
        break missingId;
      }

      id = R.id.trip_state_message_tv;
      // This is the last lookup; getting past it means every expected id was found in the tree.
      TextView tripStateMessageTv = rootView.findViewById(id);
      if (tripStateMessageTv == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups succeed, so a wrong root class is
      // reported only when every id exists; otherwise the missing-id error comes first.
      return new ContentMapBinding((RelativeLayout) rootView, callIv, cancelRide, carIv, changeDest,
          changePickup, closeAppBtn, confirmDest, confirmPickup, discountPaymentCv, discountTv,
          driverArrivedRl, driverArrivedTv, driverOnwayRl, driverOnwayTv, dropoffHead, dropoffIv,
          dropoffLocIv, dropoffLocTv, dropoffTime, finalConfirm, invisibleView, maintenanceCv,
          messageIv, messageIvFrame, middleIv, modeTv, msgNotifView, msgTv, okBtn, paymentOptionsBtn,
          paymentTypeIv, paymentTypeLayout, paymentTypeTv, pickupDestDivider, pickupHead, pickupIv,
          pickupLocTv, pickupSearchTv, pickupTime, pinRl, progressBar, progressRl, rideCatIv,
          rideCatLl, rideCatNameTv, rideCategory, rideFare, riderCarColor, riderCarName, riderCarNmbr,
          riderCv, riderImageCv, riderName, riderRating, searchDestinationTv, searchLocationsCv,
          skipDropoff, sourceIv, tripStateMessageTv);
    }
    // Only the first missing id in the lookup order above is reported. Converting the numeric id
    // to its resource name gives a readable message, for example
    // "com.landevel.customer:id/call_iv".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is thrown instead of returning null, which keeps the
    // NonNull promise on bind and on both inflate overloads that return its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

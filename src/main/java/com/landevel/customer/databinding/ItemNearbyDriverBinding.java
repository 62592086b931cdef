/*
 * Maps the item_nearby_driver layout onto eleven typed fields: ten looked-up children plus the
 * ConstraintLayout root. The children include two buttons and a CircleImageView from the hdodenhof
 * circleimageview library. Callers obtain an instance through inflate, which inflates
 * R.layout.item_nearby_driver and calls bind, or through bind on an existing view. bind resolves
 * the children in a fixed sequence and stops at the first absent one, throwing
 * NullPointerException with its resource name, so a returned object never holds a null field.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemNearbyDriverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView carTv;

  /**
   * Both Button fields are plain references. Any click handling has to be attached by the code
   * that holds this binding.
   */
  @NonNull
  public final Button confirmDriverBtn;

  @NonNull
  public final TextView distanceTv;

  @NonNull
  public final CircleImageView driverImage;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final AppCompatTextView fareTv;

  @NonNull
  public final AppCompatTextView ratingTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final AppCompatTextView typeTv;

  @NonNull
  public final Button viewProfileBtn;

  private ItemNearbyDriverBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView carTv,
      @NonNull Button confirmDriverBtn, @NonNull TextView distanceTv,
      @NonNull CircleImageView driverImage, @NonNull TextView driverName,
      @NonNull AppCompatTextView fareTv, @NonNull AppCompatTextView ratingTv,
      @NonNull TextView timeTv, @NonNull AppCompatTextView typeTv,
      @NonNull Button viewProfileBtn) {
    this.rootView = rootView;
    this.carTv = carTv;
    this.confirmDriverBtn = confirmDriverBtn;
    this.distanceTv = distanceTv;
    this.driverImage = driverImage;
    this.driverName = driverName;
    this.fareTv = fareTv;
    this.ratingTv = ratingTv;
    this.timeTv = timeTv;
    this.typeTv = typeTv;
    this.viewProfileBtn = viewProfileBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNearbyDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root carries no parent LayoutParams until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNearbyDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. The optional addView below does that and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_nearby_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNearbyDriverBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in the order car_tv, confirm_driver_btn, distance_tv, driver_image,
    // driver_name, fare_tv, rating_tv, time_tv, type_tv, view_profile_btn. If the first six
    // succeed but rating_tv is absent, id is R.id.rating_tv at the break and that name is
    // reported.
    missingId: {
      id = R.id.car_tv;
      AppCompatTextView carTv = rootView.findViewById(id);
      if (carTv == null) {
        break missingId;
      }

      id = R.id.confirm_driver_btn;
      Button confirmDriverBtn = rootView.findViewById(id);
      if (confirmDriverBtn == null) {
        break missingId;
      }

      id = R.id.distance_tv;
      TextView distanceTv = rootView.findViewById(id);
      if (distanceTv == null) {
        break missingId;
      }

      id = R.id.driver_image;
      // findViewById infers its return type from the variable, so a view with this ID that is not
      // a CircleImageView throws ClassCastException rather than returning null.
      CircleImageView driverImage = rootView.findViewById(id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driver_name;
      TextView driverName = rootView.findViewById(id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.fare_tv;
      AppCompatTextView fareTv = rootView.findViewById(id);
      if (fareTv == null) {
        break missingId;
      }

      id = R.id.rating_tv;
      AppCompatTextView ratingTv = rootView.findViewById(id);
      if (ratingTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.type_tv;
      AppCompatTextView typeTv = rootView.findViewById(id);
      if (typeTv == null) {
        break missingId;
      }

      id = R.id.view_profile_btn;
      Button viewProfileBtn = rootView.findViewById(id);
      if (viewProfileBtn == null) {
        break missingId;
      }

      // All ten children are non-null here. The root cast requires a ConstraintLayout.
      return new ItemNearbyDriverBinding((ConstraintLayout) rootView, carTv, confirmDriverBtn,
          distanceTv, driverImage, driverName, fareTv, ratingTv, timeTv, typeTv, viewProfileBtn);
    }
    // The message names the ID that stopped the lookup sequence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

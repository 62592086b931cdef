/*
 * Gives typed access to the views of R.layout.item_ride_option, whose root must be a LinearLayout.
 * The inflate overloads build the tree and pass it to bind. bind resolves five child views by id
 * in a fixed order and stops at the first one that is absent; a sixth field, mainLayout, is the
 * root itself. A complete lookup yields an immutable holder whose getRoot returns that same
 * LinearLayout.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemRideOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextView fareTv;

  /**
   * Refers to the same object as rootView; bind assigns it from the root without an id lookup, so
   * it can never be the missing view.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final AppCompatTextView noOfRides;

  @NonNull
  public final TextView rideType;

  @NonNull
  public final TextView timeTv;

  private ItemRideOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView categoryImage,
      @NonNull TextView descriptionTv, @NonNull TextView fareTv, @NonNull LinearLayout mainLayout,
      @NonNull AppCompatTextView noOfRides, @NonNull TextView rideType, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.descriptionTv = descriptionTv;
    this.fareTv = fareTv;
    this.mainLayout = mainLayout;
    this.noOfRides = noOfRides;
    this.rideType = rideType;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRideOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRideOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back for bind, and the parent only
    // supplies layout params. The attachToParent flag is handled by addView below, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_ride_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRideOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out leaves the id of the first missing view.
    // For example, if fare_tv is absent, no_of_rides and the later views are never looked up and
    // the error names fare_tv.
    missingId: {
      id = R.id.category_image;
      ImageView categoryImage = rootView.findViewById(id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.description_tv;
      TextView descriptionTv = rootView.findViewById(id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.fare_tv;
      TextView fareTv = rootView.findViewById(id);
      if (fareTv == null) {
        break missingId;
      }

      // The root is used as mainLayout directly. The cast throws ClassCastException if the
      // inflated root is not a LinearLayout, before the remaining lookups run.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.no_of_rides;
      AppCompatTextView noOfRides = rootView.findViewById(id);
      if (noOfRides == null) {
        break missingId;
      }

      id = R.id.ride_type;
      TextView rideType = rootView.findViewById(id);
      if (rideType == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      return new ItemRideOptionBinding((LinearLayout) rootView, categoryImage, descriptionTv, fareTv,
          mainLayout, noOfRides, rideType, timeTv);
    }
    // Reached only through a break. The id is turned into its resource name so the exception names
    // the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

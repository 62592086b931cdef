/*
 * Gives typed access to the two text views of the item_location_search layout under a LinearLayout
 * root. Inflation goes through inflate, which always finishes in bind. bind returns an object only
 * when both place_city and place_name are found, and otherwise throws NullPointerException naming
 * the one that is absent.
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

public final class ItemLocationSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView placeCity;

  @NonNull
  public final TextView placeName;

  private ItemLocationSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView placeCity,
      @NonNull TextView placeName) {
    this.rootView = rootView;
    this.placeCity = placeCity;
    this.placeName = placeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs LayoutParams here. Attachment is the separate addView step,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_location_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationSearchBinding bind(@NonNull View rootView) {
    int id;
    // place_city is checked before place_name. If both are absent, the error names place_city,
    // because the first failure leaves the block.
    missingId: {
      id = R.id.place_city;
      TextView placeCity = rootView.findViewById(id);
      if (placeCity == null) {
        break missingId;
      }

      id = R.id.place_name;
      TextView placeName = rootView.findViewById(id);
      if (placeName == null) {
        break missingId;
      }

      // Both children are non-null at this point. The root must be a LinearLayout or the cast
      // throws.
      return new ItemLocationSearchBinding((LinearLayout) rootView, placeCity, placeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_enable_location layout, rooted in a LinearLayout, to typed final references
 * for an image, three text views and a button. inflate builds the layout and passes its root to
 * bind. bind looks up the five required IDs and throws a NullPointerException naming the first one
 * that is absent; otherwise it calls the private constructor.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ActivityEnableLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOnboard;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final Button useLocationBtn;

  private ActivityEnableLocationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOnboard, @NonNull TextView skip, @NonNull TextView tvDesc,
      @NonNull TextView tvHeader, @NonNull Button useLocationBtn) {
    this.rootView = rootView;
    this.ivOnboard = ivOnboard;
    this.skip = skip;
    this.tvDesc = tvDesc;
    this.tvHeader = tvHeader;
    this.useLocationBtn = useLocationBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnableLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnableLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root that bind expects;
    // passing true for attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_enable_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnableLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found; the
    // lookup order decides which one is reported when several are missing.
    missingId: {
      id = R.id.iv_onboard;
      ImageView ivOnboard = rootView.findViewById(id);
      if (ivOnboard == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.use_location_btn;
      Button useLocationBtn = rootView.findViewById(id);
      if (useLocationBtn == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the layout root has
      // another type.
      return new ActivityEnableLocationBinding((LinearLayout) rootView, ivOnboard, skip, tvDesc,
          tvHeader, useLocationBtn);
    }
    // getResourceName turns the failing numeric ID into its readable resource name, so the message
    // points at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

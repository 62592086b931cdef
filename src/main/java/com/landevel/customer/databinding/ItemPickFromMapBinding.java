/*
 * Wraps the item_pick_from_map layout, a RelativeLayout root holding one ImageView with ID iv.
 * inflate produces the view and bind checks that iv exists, returning the binding or throwing
 * NullPointerException with that ID's resource name.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemPickFromMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  private ItemPickFromMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickFromMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root unparented and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickFromMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pick_from_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickFromMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any failure reports iv.
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      return new ItemPickFromMapBinding((RelativeLayout) rootView, iv);
    }
    // Reached only if iv was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

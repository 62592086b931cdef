/*
 * Wraps the location_search_panel layout, whose root is itself a FrameLayout, and exposes that
 * root plus a RecyclerView, a LinearLayout and an ImageView found by id. inflate builds the tree
 * and passes its root to bind. bind checks the three children in a fixed order and either returns
 * the holder or throws, naming the first id it could not find.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class LocationSearchPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout locationSearchPanel;

  @NonNull
  public final RecyclerView placesRv;

  @NonNull
  public final LinearLayout placesSearchLl;

  @NonNull
  public final ImageView searchBackIv;

  private LocationSearchPanelBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout locationSearchPanel, @NonNull RecyclerView placesRv,
      @NonNull LinearLayout placesSearchLl, @NonNull ImageView searchBackIv) {
    this.rootView = rootView;
    this.locationSearchPanel = locationSearchPanel;
    this.placesRv = placesRv;
    this.placesSearchLl = placesSearchLl;
    this.searchBackIv = searchBackIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationSearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationSearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The view is added to it afterwards, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.location_search_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationSearchPanelBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // The root is taken as the panel itself, so locationSearchPanel and getRoot refer to the
      // same object. A root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout locationSearchPanel = (FrameLayout) rootView;

      // id is set before each lookup, so when a break happens it already holds the id that was not
      // found. For example, a tree missing search_back_iv reaches the error path with id equal to
      // search_back_iv.
      id = R.id.places_rv;
      RecyclerView placesRv = (RecyclerView) rootView.findViewById(id);
      if (placesRv == null) {
        break missingId;
      }

      id = R.id.places_search_ll;
      LinearLayout placesSearchLl = (LinearLayout) rootView.findViewById(id);
      if (placesSearchLl == null) {
        break missingId;
      }

      id = R.id.search_back_iv;
      ImageView searchBackIv = (ImageView) rootView.findViewById(id);
      if (searchBackIv == null) {
        break missingId;
      }

      return new LocationSearchPanelBinding((FrameLayout) rootView, locationSearchPanel, placesRv,
          placesSearchLl, searchBackIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

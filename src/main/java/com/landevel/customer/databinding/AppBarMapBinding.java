/*
 * Holds typed references to the views of the map screen's app bar layout, including a nested
 * binding for the map content section. inflate builds R.layout.app_bar_map and passes the root to
 * bind, which can also be called on a hierarchy that is already inflated. bind looks up nine ids
 * in turn and stops with an exception at the first one that is absent. Otherwise it passes the
 * views and the nested binding to the private constructor.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landevel.customer.R;

public final class AppBarMapBinding implements ViewBinding {
  /**
   * The CoordinatorLayout at the top of the layout, returned by getRoot; bind fills it by casting
   * the view it receives.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView closeRideOptionPanel;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final FloatingActionButton drawarFab;

  /**
   * Holds the binding built from the view under R.id.map_content, not that view itself.
   */
  @NonNull
  public final ContentMapBinding mapContent;

  @NonNull
  public final FrameLayout rideOptionsPanel;

  @NonNull
  public final RecyclerView rideTypesRv;

  @NonNull
  public final TextView topView;

  @NonNull
  public final View view;

  private AppBarMapBinding(@NonNull CoordinatorLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView closeRideOptionPanel, @NonNull Button confirmBtn,
      @NonNull FloatingActionButton drawarFab, @NonNull ContentMapBinding mapContent,
      @NonNull FrameLayout rideOptionsPanel, @NonNull RecyclerView rideTypesRv,
      @NonNull TextView topView, @NonNull View view) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.closeRideOptionPanel = closeRideOptionPanel;
    this.confirmBtn = confirmBtn;
    this.drawarFab = drawarFab;
    this.mapContent = mapContent;
    this.rideOptionsPanel = rideOptionsPanel;
    this.rideTypesRv = rideTypesRv;
    this.topView = topView;
    this.view = view;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is added to parent below only when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.app_bar_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id still set to that view's
    // id. Later views are then not searched and no binding is built.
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

      id = R.id.confirm_btn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.drawar_fab;
      FloatingActionButton drawarFab = rootView.findViewById(id);
      if (drawarFab == null) {
        break missingId;
      }

      id = R.id.map_content;
      View mapContent = rootView.findViewById(id);
      if (mapContent == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the nested binding is created even if a later
      // id such as ride_options_panel turns out to be missing and the whole bind fails.
      ContentMapBinding binding_mapContent = ContentMapBinding.bind(mapContent);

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

      id = R.id.top_view;
      TextView topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the passed view to be a CoordinatorLayout; otherwise ClassCastException
      // is thrown, but only after every lookup has succeeded.
      return new AppBarMapBinding((CoordinatorLayout) rootView, bottomLine, closeRideOptionPanel,
          confirmBtn, drawarFab, binding_mapContent, rideOptionsPanel, rideTypesRv, topView, view);
    }
    // id here is the first missing view's id; its resource name makes the NullPointerException
    // message point at the layout entry that lacks it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the map screen, whose root is a DrawerLayout holding a NavigationView and an included app
 * bar. The include is wrapped in its own AppBarMapBinding, so its inner views are reached through
 * includedAppbar rather than through fields here. inflate builds the tree and calls bind, which
 * builds the nested binding before it looks for nav_view.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.landevel.customer.R;

/**
 * Binding for activity_map, the map screen with the drawer, its navigation view and the included
 * app bar. Every view is required.
 */
public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object that getRoot() returns, exposed under the drawer's own name.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppBarMapBinding includedAppbar;

  @NonNull
  public final NavigationView navView;

  private ActivityMapBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull AppBarMapBinding includedAppbar, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.includedAppbar = includedAppbar;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by hand after inflation, so a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The drawer is the root itself, taken without a lookup, so it can never be the ID named in
      // the exception. A root that is not a DrawerLayout fails with a ClassCastException before
      // any lookup runs.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.included_appbar;
      View includedAppbar = rootView.findViewById(id);
      if (includedAppbar == null) {
        break missingId;
      }
      // The include's root view is passed on to AppBarMapBinding.bind before nav_view is looked
      // up.
      AppBarMapBinding binding_includedAppbar = AppBarMapBinding.bind(includedAppbar);

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMapBinding((DrawerLayout) rootView, drawerLayout, binding_includedAppbar,
          navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

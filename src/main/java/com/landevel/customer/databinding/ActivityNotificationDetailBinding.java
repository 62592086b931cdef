/*
 * Binds the notification detail layout, rooted at a CoordinatorLayout, to six typed fields: the
 * app bar, its collapsing toolbar layout and toolbar, and three text views. inflate inflates the
 * layout and defers to bind, which resolves each child by id and only then builds the instance, so
 * every field is non-null once an object exists.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.landevel.customer.R;

public final class ActivityNotificationDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView notDesc;

  @NonNull
  public final TextView notTime;

  @NonNull
  public final TextView notTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private so that instances come only from bind's checked lookups; it stores references without
   * copying them.
   */
  private ActivityNotificationDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView notDesc, @NonNull TextView notTime,
      @NonNull TextView notTitle, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.notDesc = notDesc;
    this.notTime = notTime;
    this.notTitle = notTitle;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root pointing at the CoordinatorLayout itself, which bind casts;
    // with true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.activity_notification_detail, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Example: a layout without not_time passes the app_bar and not_desc lookups, then breaks with
    // id equal to R.id.not_time, and not_title is never checked.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.not_desc;
      TextView notDesc = rootView.findViewById(id);
      if (notDesc == null) {
        break missingId;
      }

      id = R.id.not_time;
      TextView notTime = rootView.findViewById(id);
      if (notTime == null) {
        break missingId;
      }

      id = R.id.not_title;
      TextView notTitle = rootView.findViewById(id);
      if (notTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Casting here, after every child has resolved, means a root of another type fails with
      // ClassCastException rather than the missing-view exception.
      return new ActivityNotificationDetailBinding((CoordinatorLayout) rootView, appBar, notDesc,
          notTime, notTitle, toolbar, toolbarLayout);
    }
    // Yields the full resource name, e.g. ending in id/not_time, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

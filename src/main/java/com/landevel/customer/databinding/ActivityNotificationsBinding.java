/*
 * Binds the notifications list layout to typed fields for its app bar, collapsing toolbar,
 * toolbar, delete icon, empty-state layout, list, progress bar and the root itself. bind looks
 * each child up by id and passes the results to the private constructor; inflate only produces the
 * root and then defers to bind. mainLayout and the private rootView hold the same
 * CoordinatorLayout, because the root is taken as the main layout without any lookup.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.landevel.customer.R;

public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView deleteIv;

  /**
   * Same object as rootView, so reading it here or through getRoot gives the identical view.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final RecyclerView notificationRv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  private ActivityNotificationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView deleteIv,
      @NonNull CoordinatorLayout mainLayout, @NonNull LinearLayout noData,
      @NonNull RecyclerView notificationRv, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.deleteIv = deleteIv;
    this.mainLayout = mainLayout;
    this.noData = noData;
    this.notificationRv = notificationRv;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind casts to
    // CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = rootView.findViewById(id);
      if (deleteIv == null) {
        break missingId;
      }

      // No lookup happens here, so this step can never break and id keeps the value
      // R.id.delete_iv. The cast runs before the remaining lookups, so a root that is not a
      // CoordinatorLayout throws ClassCastException even when later children are missing.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      // findViewById searches only this root and its descendants, so a view with the same id in
      // another layout does not satisfy the check.
      id = R.id.no_data;
      LinearLayout noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.notification_rv;
      RecyclerView notificationRv = rootView.findViewById(id);
      if (notificationRv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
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

      // rootView is cast again for the first argument; it is the same object already passed as
      // mainLayout.
      return new ActivityNotificationsBinding((CoordinatorLayout) rootView, appBar, deleteIv,
          mainLayout, noData, notificationRv, progressBar, toolbar, toolbarLayout);
    }
    // The full resource name, e.g. ending in id/notification_rv, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the menu_item_layout layout: inflate builds it and calls bind, which finds the single
 * TextView not_count_tv under the ConstraintLayout root and returns a holder for both, or throws
 * if that view is absent.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class MenuItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notCountTv;

  private MenuItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView notCountTv) {
    this.rootView = rootView;
    this.notCountTv = notCountTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. A view with this id that is not a
      // TextView fails the cast with ClassCastException instead of reaching the null check.
      TextView notCountTv = (TextView) rootView.findViewById(R.id.not_count_tv);
      if (notCountTv == null) {
        id = R.id.not_count_tv;
        break missingId;
      }

      return new MenuItemLayoutBinding((ConstraintLayout) rootView, notCountTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

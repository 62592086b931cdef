/*
 * Binds the views of the layout_ride_status_type layout to typed fields. Either inflate builds the
 * view tree from that layout and hands its root to bind, or bind is called directly on an existing
 * tree. bind looks up the single RecyclerView by id and returns a holder whose getRoot gives back
 * the root as a RelativeLayout.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class LayoutRideStatusTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView historyRv;

  private LayoutRideStatusTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView historyRv) {
    this.rootView = rootView;
    this.historyRv = historyRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRideStatusTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRideStatusTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent only for layout parameters. Attaching
    // is done just below, so when attachToParent is true, parent must not be null or addView is
    // called on null.
    View root = inflater.inflate(R.layout.layout_ride_status_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRideStatusTypeBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      RecyclerView historyRv = (RecyclerView) rootView.findViewById(R.id.history_rv);
      if (historyRv == null) {
        id = R.id.history_rv;
        break missingId;
      }

      return new LayoutRideStatusTypeBinding((RelativeLayout) rootView, historyRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

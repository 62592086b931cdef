/*
 * Wraps R.layout.item_trip_problems, a RelativeLayout root with an image view and a text view, in
 * a holder that bind builds after finding both by id. The inflate overloads only create the tree
 * and delegate to bind.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemTripProblemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView reasonTv;

  private ItemTripProblemsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull TextView reasonTv) {
    this.rootView = rootView;
    this.iv = iv;
    this.reasonTv = reasonTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripProblemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripProblemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the RelativeLayout root, not the parent, reaches bind.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_trip_problems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripProblemsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if iv is missing the break skips the reason_tv lookup and
    // the message names iv.
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.reason_tv;
      TextView reasonTv = rootView.findViewById(id);
      if (reasonTv == null) {
        break missingId;
      }

      return new ItemTripProblemsBinding((RelativeLayout) rootView, iv, reasonTv);
    }
    // Reached only through a break. The id becomes its resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the two child views of R.layout.item_rate_slide, whose root must be a
 * ConstraintLayout. Both inflate overloads build the view tree and hand it to bind. bind looks
 * each child up by id and fails on the first one that is absent; otherwise it wraps the root and
 * both children in one immutable holder.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemRateSlideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView catDesc;

  @NonNull
  public final ImageView catIv;

  private ItemRateSlideBinding(@NonNull ConstraintLayout rootView, @NonNull TextView catDesc,
      @NonNull ImageView catIv) {
    this.rootView = rootView;
    this.catDesc = catDesc;
    this.catIv = catIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRateSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRateSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, which bind
    // needs. Attaching is done separately by addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_rate_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRateSlideBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the id of the first missing view for the
    // message after this block.
    missingId: {
      id = R.id.cat_desc;
      TextView catDesc = rootView.findViewById(id);
      if (catDesc == null) {
        break missingId;
      }

      id = R.id.cat_iv;
      ImageView catIv = rootView.findViewById(id);
      if (catIv == null) {
        break missingId;
      }

      return new ItemRateSlideBinding((ConstraintLayout) rootView, catDesc, catIv);
    }
    // Maps the int id back to its package:type/entry resource name, so the message ends in
    // id/cat_iv when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

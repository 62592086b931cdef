/*
 * Binds the onboard_item layout, a LinearLayout root holding one ImageView and two TextViews.
 * inflate creates the tree and hands the root to bind. bind searches for each child by id and
 * either builds the holder or throws a NullPointerException naming the first missing id.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class OnboardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOnboard;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvHeader;

  private OnboardItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOnboard,
      @NonNull TextView tvDesc, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.ivOnboard = ivOnboard;
    this.tvDesc = tvDesc;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout parameters. The root is added to it afterwards when
    // attachToParent is true, so passing true with a null parent calls addView on null.
    View root = inflater.inflate(R.layout.onboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // The order of the checks decides the reported id: with both iv_onboard and tv_desc absent,
      // the message names iv_onboard only.
      ImageView ivOnboard = (ImageView) rootView.findViewById(R.id.iv_onboard);
      if (ivOnboard == null) {
        id = R.id.iv_onboard;
        break missingId;
      }

      TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        id = R.id.tv_desc;
        break missingId;
      }

      TextView tvHeader = (TextView) rootView.findViewById(R.id.tv_header);
      if (tvHeader == null) {
        id = R.id.tv_header;
        break missingId;
      }

      // rootView is cast here, after the child checks, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new OnboardItemBinding((LinearLayout) rootView, ivOnboard, tvDesc, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the dialog_ride_confirmed layout as a LinearLayout root with one ok_btn button, built by
 * inflate and checked by bind. It has the same shape as the ride-cancelled binding. The ok_btn
 * lookup runs only inside this layout's own tree, so both layouts can use the same ID without
 * clashing.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogRideConfirmedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okBtn;

  private DialogRideConfirmedBinding(@NonNull LinearLayout rootView, @NonNull Button okBtn) {
    this.rootView = rootView;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRideConfirmedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRideConfirmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ride_confirmed, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent. The view is added after inflation because the inflater
      // was told not to attach it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRideConfirmedBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ok_btn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      return new DialogRideConfirmedBinding((LinearLayout) rootView, okBtn);
    }
    // Only ok_btn can be missing here, so id is R.id.ok_btn, and getResourceName turns it into the
    // readable name placed after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

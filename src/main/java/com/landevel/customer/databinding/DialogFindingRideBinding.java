/*
 * Binds the dialog_finding_ride layout, giving access to its message TextView msgTv and a
 * ProgressBar named progress under a LinearLayout root. inflate builds the views, and bind looks
 * both up. It either returns the binding or throws for the first ID it cannot find.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogFindingRideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final ProgressBar progress;

  /**
   * Stores the references as given; no views are created or changed.
   */
  private DialogFindingRideBinding(@NonNull LinearLayout rootView, @NonNull TextView msgTv,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.msgTv = msgTv;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindingRideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindingRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_finding_ride, parent, false);
    // parent must be non-null on this path; the root is added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindingRideBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.msg_tv;
      TextView msgTv = rootView.findViewById(id);
      if (msgTv == null) {
        break missingId;
      }

      // Reached only when msg_tv was found, so a missing progress view is reported as
      // R.id.progress.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new DialogFindingRideBinding((LinearLayout) rootView, msgTv, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, e.g. one ending in id/progress.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

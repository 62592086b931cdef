/*
 * Exposes the launch-date screen's date text, referal-code text and share button as typed fields
 * over a LinearLayout root. inflate creates the view tree and hands it to bind, which resolves
 * each ID once. The resulting object only holds those references and does not look the views up
 * again.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

/**
 * Binding for activity_launch_date, the launch-date screen. Every view is required.
 */
public final class ActivityLaunchDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView referalCodeTv;

  @NonNull
  public final Button shareBtn;

  private ActivityLaunchDateBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTv,
      @NonNull TextView referalCodeTv, @NonNull Button shareBtn) {
    this.rootView = rootView;
    this.dateTv = dateTv;
    this.referalCodeTv = referalCodeTv;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so layout params come from the parent while adding to it is left
    // to the branch below. That branch requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_launch_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchDateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The three IDs are tried in the order date_tv, referal_code_tv, share_btn. For example, a
    // tree lacking only share_btn passes the first two checks and reports share_btn.
    missingId: {
      id = R.id.date_tv;
      TextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.referal_code_tv;
      TextView referalCodeTv = rootView.findViewById(id);
      if (referalCodeTv == null) {
        break missingId;
      }

      id = R.id.share_btn;
      Button shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      // The cast to LinearLayout is the only check on the root's type; a different root throws a
      // ClassCastException.
      return new ActivityLaunchDateBinding((LinearLayout) rootView, dateTv, referalCodeTv,
          shareBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

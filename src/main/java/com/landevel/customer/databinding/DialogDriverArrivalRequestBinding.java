/*
 * Wraps the dialog_driver_arrival_request layout, rooted in a ScrollView, and exposes a
 * ProgressBar named linearProgress along with yes and no buttons. The inflate overloads create the
 * tree and delegate to bind. bind finds the three views by ID and constructs the binding only when
 * none is missing.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogDriverArrivalRequestBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot, so it is the same ScrollView that bind received.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar linearProgress;

  @NonNull
  public final Button noBtn;

  @NonNull
  public final Button yesBtn;

  private DialogDriverArrivalRequestBinding(@NonNull ScrollView rootView,
      @NonNull ProgressBar linearProgress, @NonNull Button noBtn, @NonNull Button yesBtn) {
    this.rootView = rootView;
    this.linearProgress = linearProgress;
    this.noBtn = noBtn;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDriverArrivalRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDriverArrivalRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case; attaching is done separately below so that root is
    // the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.dialog_driver_arrival_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDriverArrivalRequestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each lookup writes id first, so after a break id names the view that was not found.
      id = R.id.linear_progress;
      ProgressBar linearProgress = rootView.findViewById(id);
      if (linearProgress == null) {
        break missingId;
      }

      id = R.id.no_btn;
      Button noBtn = rootView.findViewById(id);
      if (noBtn == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesBtn = rootView.findViewById(id);
      if (yesBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ScrollView.
      return new DialogDriverArrivalRequestBinding((ScrollView) rootView, linearProgress, noBtn,
          yesBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

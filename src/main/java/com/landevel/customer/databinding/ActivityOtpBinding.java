/*
 * Binds the OTP entry layout, rooted at a RelativeLayout, to typed fields including a PinView from
 * a third-party library, a scroll view, two text views, a progress bar, a back image and a verify
 * button. Callers go through inflate or bind; bind looks children up by id and builds the instance
 * only when all of them are present. The root is stored twice, as the private rootView and as the
 * public mainLayout, so both name the same object.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chaos.view.PinView;
import com.landevel.customer.R;

public final class ActivityOtpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Typed as the library's PinView, so the layout must use that class under otp_view or bind fails
   * on the implicit cast.
   */
  @NonNull
  public final PinView otpView;

  @NonNull
  public final LinearLayout pinPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final Button verifyBtn;

  private ActivityOtpBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull RelativeLayout mainLayout, @NonNull PinView otpView,
      @NonNull LinearLayout pinPanel, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scroll, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull Button verifyBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.mainLayout = mainLayout;
    this.otpView = otpView;
    this.pinPanel = pinPanel;
    this.progressBar = progressBar;
    this.scroll = scroll;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind casts to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.activity_otp, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtpBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // The root is taken directly with no lookup, so this step cannot break and id still holds
      // R.id.back_btn. The cast precedes the other lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException before any later missing child is reported.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.otp_view;
      PinView otpView = rootView.findViewById(id);
      if (otpView == null) {
        break missingId;
      }

      id = R.id.pin_panel;
      LinearLayout pinPanel = rootView.findViewById(id);
      if (pinPanel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.verify_btn;
      Button verifyBtn = rootView.findViewById(id);
      if (verifyBtn == null) {
        break missingId;
      }

      // mainLayout fills both the rootView and mainLayout parameters, where the other bind methods
      // cast rootView at this point; the object is the same either way.
      return new ActivityOtpBinding(mainLayout, backBtn, mainLayout, otpView,
          pinPanel, progressBar, scroll, tv1, tv2, verifyBtn);
    }
    // The full resource name, e.g. ending in id/verify_btn, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

/**
 * Binding for activity_splash, the launch screen: a progress bar and the pre-launch "coming soon"
 * group. Every view is required.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group comingSoonGroup;

  @NonNull
  public final TextView comingSoonTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView referalCodeTv;

  @NonNull
  public final Button shareBtn;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull Group comingSoonGroup,
      @NonNull TextView comingSoonTv, @NonNull TextView dateTv,
      @NonNull ConstraintLayout mainLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView referalCodeTv, @NonNull Button shareBtn) {
    this.rootView = rootView;
    this.comingSoonGroup = comingSoonGroup;
    this.comingSoonTv = comingSoonTv;
    this.dateTv = dateTv;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.referalCodeTv = referalCodeTv;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.coming_soon_group;
      Group comingSoonGroup = rootView.findViewById(id);
      if (comingSoonGroup == null) {
        break missingId;
      }

      id = R.id.coming_soon_tv;
      TextView comingSoonTv = rootView.findViewById(id);
      if (comingSoonTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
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

      return new ActivitySplashBinding((ConstraintLayout) rootView, comingSoonGroup, comingSoonTv,
          dateTv, mainLayout, progressBar, referalCodeTv, shareBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

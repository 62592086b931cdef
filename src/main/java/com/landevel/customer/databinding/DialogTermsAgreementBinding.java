/*
 * Turns the dialog_terms_agreement layout into a typed handle: a RelativeLayout root with agree
 * and cancel buttons, their container, a WebView, a title, a top bar and progress views. inflate
 * builds the tree and passes it to bind. bind looks up the eight children in order and throws a
 * NullPointerException naming the first missing one.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogTermsAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button agreeBtn;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final WebView webview;

  /**
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private DialogTermsAgreementBinding(@NonNull RelativeLayout rootView, @NonNull Button agreeBtn,
      @NonNull LinearLayout btnLayout, @NonNull Button cancelBtn,
      @NonNull FrameLayout progressLayout, @NonNull ProgressBar searchProgress,
      @NonNull TextView titleTv, @NonNull RelativeLayout topBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.btnLayout = btnLayout;
    this.cancelBtn = cancelBtn;
    this.progressLayout = progressLayout;
    this.searchProgress = searchProgress;
    this.titleTv = titleTv;
    this.topBar = topBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout root that bind
    // wraps. The parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_terms_agreement, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attaching. The view joins the parent before bind runs, so
      // a failed lookup in bind leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsAgreementBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A break from any check below jumps past the return, so the error path sees id set to the
    // check that failed.
    missingId: {
      id = R.id.agree_btn;
      Button agreeBtn = rootView.findViewById(id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.search_progress;
      ProgressBar searchProgress = rootView.findViewById(id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a RelativeLayout; otherwise ClassCastException is
      // thrown after all eight lookups pass.
      return new DialogTermsAgreementBinding((RelativeLayout) rootView, agreeBtn, btnLayout,
          cancelBtn, progressLayout, searchProgress, titleTv, topBar, webview);
    }
    // Example: if cancel_btn is absent, agree_btn and btn_layout have been found and id is
    // R.id.cancel_btn. The five lookups from progress_layout to webview are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

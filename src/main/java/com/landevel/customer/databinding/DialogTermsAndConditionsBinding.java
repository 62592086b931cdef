/*
 * Turns the dialog_terms_and_conditions layout into a typed handle: a RelativeLayout root with a
 * back image, a WebView, a title, a top bar and progress views. inflate builds the tree and passes
 * it to bind, which checks the six children in order and throws a NullPointerException naming the
 * first missing ID. It shares five child IDs with the terms-agreement binding, but each lookup
 * searches only this tree.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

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
   * Private; only bind calls it, after every lookup has returned a view.
   */
  private DialogTermsAndConditionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backBtn, @NonNull FrameLayout progressLayout,
      @NonNull ProgressBar searchProgress, @NonNull TextView titleTv,
      @NonNull RelativeLayout topBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.backBtn = backBtn;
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
  public static DialogTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this layout's root, which is the view bind needs, while
    // the parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.dialog_terms_and_conditions, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here. The view is attached before bind checks
      // its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsAndConditionsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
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

      // The root must be a RelativeLayout for this cast to succeed; all six lookups have passed by
      // this point.
      return new DialogTermsAndConditionsBinding((RelativeLayout) rootView, backBtn, progressLayout,
          searchProgress, titleTv, topBar, webview);
    }
    // Example: if webview is absent, the other five views have been found, id is R.id.webview, and
    // its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

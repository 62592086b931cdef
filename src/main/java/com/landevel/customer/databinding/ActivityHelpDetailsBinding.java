/*
 * Wraps the help-details layout so callers get its root, button, web view and toolbar as typed
 * fields instead of repeated lookups. Both inflate overloads lead into bind, which looks each view
 * up once and hands the results to the private constructor. Callers usually inflate, then pass
 * getRoot() to setContentView or to a parent.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

/**
 * Binding for activity_help_details, a help article. Every view is required.
 */
public final class ActivityHelpDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button emailBtn;

  @NonNull
  public final WebView helpWebview;

  @NonNull
  public final Toolbar toolbar;

  private ActivityHelpDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button emailBtn,
      @NonNull WebView helpWebview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailBtn = emailBtn;
    this.helpWebview = helpWebview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left false here and done by hand below, so a true attachToParent needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.activity_help_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup breaks out with id still holding the ID it tried, so if both email_btn and
    // toolbar are absent the message names email_btn only.
    missingId: {
      id = R.id.email_btn;
      Button emailBtn = rootView.findViewById(id);
      if (emailBtn == null) {
        break missingId;
      }

      id = R.id.help_webview;
      WebView helpWebview = rootView.findViewById(id);
      if (helpWebview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ActivityHelpDetailsBinding((LinearLayout) rootView, emailBtn, helpWebview,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

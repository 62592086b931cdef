/*
 * Binds the sign-in form under a RelativeLayout root: a login button, a phone row with its
 * EditText, a ScrollView and a sign-up link. inflate creates the tree and hands it to bind, which
 * checks each ID once. mainLayout is the root itself, so it and getRoot() refer to the same
 * object.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

/**
 * Binding for activity_sign_in, the phone sign-in form. Every view is required.
 */
public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button loginBtn;

  /**
   * This field holds the same instance as rootView, so changes made through either one affect the
   * same view.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView signupLink;

  @NonNull
  public final EditText userPhoneEt;

  private ActivitySignInBinding(@NonNull RelativeLayout rootView, @NonNull Button loginBtn,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayout phoneLayout,
      @NonNull ScrollView scrollView, @NonNull TextView signupLink, @NonNull EditText userPhoneEt) {
    this.rootView = rootView;
    this.loginBtn = loginBtn;
    this.mainLayout = mainLayout;
    this.phoneLayout = phoneLayout;
    this.scrollView = scrollView;
    this.signupLink = signupLink;
    this.userPhoneEt = userPhoneEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to the addView below, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The order is login_btn, phone_layout, scroll_view, signup_link, user_phone_et. If login_btn
    // and user_phone_et are both absent, only login_btn is named.
    missingId: {
      id = R.id.login_btn;
      Button loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      // mainLayout needs no lookup because it is the root. It can never be the reported ID, but a
      // non-RelativeLayout root throws a ClassCastException at this line.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.phone_layout;
      LinearLayout phoneLayout = rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signup_link;
      TextView signupLink = rootView.findViewById(id);
      if (signupLink == null) {
        break missingId;
      }

      id = R.id.user_phone_et;
      EditText userPhoneEt = rootView.findViewById(id);
      if (userPhoneEt == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as mainLayout.
      return new ActivitySignInBinding((RelativeLayout) rootView, loginBtn, mainLayout, phoneLayout,
          scrollView, signupLink, userPhoneEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

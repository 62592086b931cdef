/*
 * Exposes the sign-up form's views as typed fields: a gender row with its Spinner, a phone row,
 * name and phone EditTexts, a ScrollView, a sign-up button and a sign-in link, under a
 * RelativeLayout root. inflate builds the tree and calls bind. bind resolves eight IDs and takes
 * mainLayout directly from the root, then passes all nine views to the private constructor. Every
 * field is final and set once, so the instance reflects the tree only as it was at bind time.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

/**
 * Binding for activity_signup, the sign-up form: name, phone and gender. Every view is required.
 */
public final class ActivitySignupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final Spinner genderSpinner;

  /**
   * This is the root object under a second name; getRoot() returns the same instance.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView signinLink;

  @NonNull
  public final Button signupBtn;

  @NonNull
  public final EditText userNameEt;

  @NonNull
  public final EditText userPhoneEt;

  private ActivitySignupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout genderLayout, @NonNull Spinner genderSpinner,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayout phoneLayout,
      @NonNull ScrollView scrollView, @NonNull TextView signinLink, @NonNull Button signupBtn,
      @NonNull EditText userNameEt, @NonNull EditText userPhoneEt) {
    this.rootView = rootView;
    this.genderLayout = genderLayout;
    this.genderSpinner = genderSpinner;
    this.mainLayout = mainLayout;
    this.phoneLayout = phoneLayout;
    this.scrollView = scrollView;
    this.signinLink = signinLink;
    this.signupBtn = signupBtn;
    this.userNameEt = userNameEt;
    this.userPhoneEt = userPhoneEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same instance as mainLayout, typed as RelativeLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; a true attachToParent with a null parent throws at
    // addView below.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run gender_layout, gender_spinner, phone_layout, scroll_view, signin_link,
    // signup_btn, user_name_et, user_phone_et. For example, a tree missing only signup_btn and
    // user_phone_et passes the first five checks and reports signup_btn.
    missingId: {
      id = R.id.gender_layout;
      LinearLayout genderLayout = rootView.findViewById(id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.gender_spinner;
      // A view with this ID that is not a Spinner throws a ClassCastException at this assignment,
      // not the missing-view exception.
      Spinner genderSpinner = rootView.findViewById(id);
      if (genderSpinner == null) {
        break missingId;
      }

      // Taken from the root without a lookup. It can never be the reported ID, but a root of
      // another type throws a ClassCastException here, after the gender checks have passed.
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

      id = R.id.signin_link;
      TextView signinLink = rootView.findViewById(id);
      if (signinLink == null) {
        break missingId;
      }

      id = R.id.signup_btn;
      Button signupBtn = rootView.findViewById(id);
      if (signupBtn == null) {
        break missingId;
      }

      id = R.id.user_name_et;
      EditText userNameEt = rootView.findViewById(id);
      if (userNameEt == null) {
        break missingId;
      }

      id = R.id.user_phone_et;
      EditText userPhoneEt = rootView.findViewById(id);
      if (userPhoneEt == null) {
        break missingId;
      }

      // rootView and mainLayout receive the same object, so the binding holds the root under both
      // names.
      return new ActivitySignupBinding((RelativeLayout) rootView, genderLayout, genderSpinner,
          mainLayout, phoneLayout, scrollView, signinLink, signupBtn, userNameEt, userPhoneEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

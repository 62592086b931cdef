/*
 * Binds the profile_layout layout, whose ConstraintLayout root holds several text views, a
 * circular image, a ScrollView, two LinearLayouts and a plain view. inflate builds the tree from
 * that layout and passes the root to bind. bind finds the eight children by id one after another
 * and returns a holder with final fields, or throws as soon as one id is not found. getRoot
 * returns the same root that bind received.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView membershipTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout panelOne;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final AppCompatTextView securityTv;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final CircleImageView userimageIv;

  @NonNull
  public final View view5;

  private ProfileLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView membershipTv, @NonNull TextView nameTv, @NonNull LinearLayout panelOne,
      @NonNull ScrollView scrollView3, @NonNull AppCompatTextView securityTv,
      @NonNull LinearLayout userInfo, @NonNull CircleImageView userimageIv, @NonNull View view5) {
    this.rootView = rootView;
    this.membershipTv = membershipTv;
    this.nameTv = nameTv;
    this.panelOne = panelOne;
    this.scrollView3 = scrollView3;
    this.securityTv = securityTv;
    this.userInfo = userInfo;
    this.userimageIv = userimageIv;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute layout parameters. The new root is attached in a separate
    // step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // Each lookup casts before checking for null, so an id bound to a view of the wrong class
      // fails with ClassCastException rather than the missing-view message.
      TextView membershipTv = (TextView) rootView.findViewById(R.id.membership_tv);
      if (membershipTv == null) {
        id = R.id.membership_tv;
        break missingId;
      }

      TextView nameTv = (TextView) rootView.findViewById(R.id.name_tv);
      if (nameTv == null) {
        id = R.id.name_tv;
        break missingId;
      }

      LinearLayout panelOne = (LinearLayout) rootView.findViewById(R.id.panel_one);
      if (panelOne == null) {
        id = R.id.panel_one;
        break missingId;
      }

      // findViewById returns the first match in the tree, so if an id appears more than once in
      // the layout, whichever such view is found first is bound.
      ScrollView scrollView3 = (ScrollView) rootView.findViewById(R.id.scrollView3);
      if (scrollView3 == null) {
        id = R.id.scrollView3;
        break missingId;
      }

      AppCompatTextView securityTv = (AppCompatTextView) rootView.findViewById(R.id.security_tv);
      if (securityTv == null) {
        id = R.id.security_tv;
        break missingId;
      }

      LinearLayout userInfo = (LinearLayout) rootView.findViewById(R.id.user_info);
      if (userInfo == null) {
        id = R.id.user_info;
        break missingId;
      }

      CircleImageView userimageIv = (CircleImageView) rootView.findViewById(R.id.userimage_iv);
      if (userimageIv == null) {
        id = R.id.userimage_iv;
        break missingId;
      }

      // view5 needs no cast and is stored as a plain View, so only its presence is checked.
      View view5 = rootView.findViewById(R.id.view5);
      if (view5 == null) {
        id = R.id.view5;
        break missingId;
      }

      return new ProfileLayoutBinding((ConstraintLayout) rootView, membershipTv, nameTv, panelOne,
          scrollView3, securityTv, userInfo, userimageIv, view5);
    }
    // Reached only by a break, with id holding the one just looked up. For example, a tree lacking
    // user_info stops here with id set to user_info, and userimage_iv and view5 are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives the settings screen typed access to its back image, four text rows, a user-info
 * LinearLayout and a CircleImageView for the user picture, all under a LinearLayout root. inflate
 * builds the tree and then calls bind. bind resolves all seven IDs once and passes them to the
 * private constructor. All fields are final, so a view replaced in the tree later is not reflected
 * here.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for activity_settings, the settings screen. Every view is required.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView contactUsTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView securityTv;

  @NonNull
  public final TextView tacTv;

  /**
   * This is a nested LinearLayout found by its own ID, not the root.
   */
  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final CircleImageView userimageIv;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView contactUsTv, @NonNull TextView nameTv, @NonNull TextView securityTv,
      @NonNull TextView tacTv, @NonNull LinearLayout userInfo,
      @NonNull CircleImageView userimageIv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.contactUsTv = contactUsTv;
    this.nameTv = nameTv;
    this.securityTv = securityTv;
    this.tacTv = tacTv;
    this.userInfo = userInfo;
    this.userimageIv = userimageIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the attach below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups follow the order back_btn, contact_us_tv, name_tv, security_tv, tac_tv, user_info,
    // userimage_iv. A tree missing name_tv and userimage_iv reports name_tv and stops there.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.contact_us_tv;
      TextView contactUsTv = rootView.findViewById(id);
      if (contactUsTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.security_tv;
      TextView securityTv = rootView.findViewById(id);
      if (securityTv == null) {
        break missingId;
      }

      id = R.id.tac_tv;
      TextView tacTv = rootView.findViewById(id);
      if (tacTv == null) {
        break missingId;
      }

      id = R.id.user_info;
      LinearLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.userimage_iv;
      // findViewById is generic, so a view with this ID that is not a CircleImageView fails with a
      // ClassCastException at this assignment rather than with the missing-view message.
      CircleImageView userimageIv = rootView.findViewById(id);
      if (userimageIv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ActivitySettingsBinding((LinearLayout) rootView, backBtn, contactUsTv, nameTv,
          securityTv, tacTv, userInfo, userimageIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

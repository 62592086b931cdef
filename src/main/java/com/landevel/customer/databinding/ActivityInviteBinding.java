/*
 * Holds typed references to the invite screen's back image, invite button and invite-code text,
 * under a LinearLayout root. inflate builds the tree and then calls bind. bind can also wrap a
 * tree that was inflated elsewhere, as long as it holds all three IDs.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

/**
 * Binding for activity_invite, the invite-friends screen. Every view is required.
 */
public final class ActivityInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button inviteBtn;

  @NonNull
  public final TextView inviteCode;

  private ActivityInviteBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull Button inviteBtn, @NonNull TextView inviteCode) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.inviteBtn = inviteBtn;
    this.inviteCode = inviteCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the real attach is the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checks run back_btn, invite_btn, invite_code; when back_btn is absent, the other two are
    // never looked up, and the message names back_btn.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.invite_btn;
      Button inviteBtn = rootView.findViewById(id);
      if (inviteBtn == null) {
        break missingId;
      }

      id = R.id.invite_code;
      TextView inviteCode = rootView.findViewById(id);
      if (inviteCode == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, after every lookup has
      // passed.
      return new ActivityInviteBinding((LinearLayout) rootView, backBtn, inviteBtn, inviteCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the dialog_invite_code layout: an EditText for input, an error TextView, an OK button and
 * a TextView named skipCode, all under a LinearLayout root. Both inflate overloads finish in bind,
 * which looks up the four IDs in turn. The binding exists only if every lookup succeeds; otherwise
 * bind throws with the missing view's name.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogInviteCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final EditText inviteCodeEt;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView skipCode;

  /**
   * Parameter order matches the lookup order in bind.
   */
  private DialogInviteCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage,
      @NonNull EditText inviteCodeEt, @NonNull Button okBtn, @NonNull TextView skipCode) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.inviteCodeEt = inviteCodeEt;
    this.okBtn = okBtn;
    this.skipCode = skipCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); the returned root has no parent until something adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_invite_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.invite_code_et;
      // The findViewById result is cast to EditText at the assignment, so a view of another type
      // under this ID throws ClassCastException.
      EditText inviteCodeEt = rootView.findViewById(id);
      if (inviteCodeEt == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.skip_code;
      TextView skipCode = rootView.findViewById(id);
      if (skipCode == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException here.
      return new DialogInviteCodeBinding((LinearLayout) rootView, errorMessage, inviteCodeEt, okBtn,
          skipCode);
    }
    // id still holds the last ID tried, e.g. R.id.skip_code when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

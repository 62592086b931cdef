/*
 * Turns the dialog_promo_code layout into a typed handle: a LinearLayout root plus the activate
 * button, close image, code input and error text as final fields. Both inflate overloads build the
 * tree and pass it to bind, and bind can also wrap a tree the caller already holds. On each path
 * bind looks up the four children in a fixed order, stops at the first one absent, and throws a
 * NullPointerException that names its ID.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogPromoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activateBtn;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView errorMessage;

  /**
   * Private, so the only way to get an instance is through bind, which has already found every
   * view passed in.
   */
  private DialogPromoCodeBinding(@NonNull LinearLayout rootView, @NonNull Button activateBtn,
      @NonNull ImageView closeIv, @NonNull EditText codeEt, @NonNull TextView errorMessage) {
    this.rootView = rootView;
    this.activateBtn = activateBtn;
    this.closeIv = closeIv;
    this.codeEt = codeEt;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Attaching is done by hand
    // below, so false is passed whatever the caller asked for.
    View root = inflater.inflate(R.layout.dialog_promo_code, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. The one-argument inflate passes
      // null with false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activate_btn;
      Button activateBtn = rootView.findViewById(id);
      if (activateBtn == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.code_et;
      EditText codeEt = rootView.findViewById(id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      return new DialogPromoCodeBinding((LinearLayout) rootView, activateBtn, closeIv, codeEt,
          errorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_confirm_cancel layout, whose root is a ScrollView, to six fields: a message
 * TextView, yes and no buttons, an EditText, a ProgressBar and a RadioGroup. Both inflate
 * overloads end in bind, which checks the six IDs one after another and builds the binding only
 * once all are found. getRoot hands back the ScrollView.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogConfirmCancelBinding implements ViewBinding {
  /**
   * Typed ScrollView rather than LinearLayout because bind casts the layout root to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cancellationMessage;

  @NonNull
  public final Button noBtn;

  @NonNull
  public final EditText otherEt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button yesBtn;

  private DialogConfirmCancelBinding(@NonNull ScrollView rootView,
      @NonNull TextView cancellationMessage, @NonNull Button noBtn, @NonNull EditText otherEt,
      @NonNull ProgressBar progressBar, @NonNull RadioGroup radioGroup, @NonNull Button yesBtn) {
    this.rootView = rootView;
    this.cancellationMessage = cancellationMessage;
    this.noBtn = noBtn;
    this.otherEt = otherEt;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout_* attributes on the root are resolved against it.
    // attachToRoot stays false so the call returns the root itself for bind.
    View root = inflater.inflate(R.layout.dialog_confirm_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmCancelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.cancellation_message;
      TextView cancellationMessage = rootView.findViewById(id);
      if (cancellationMessage == null) {
        break missingId;
      }

      id = R.id.no_btn;
      Button noBtn = rootView.findViewById(id);
      if (noBtn == null) {
        break missingId;
      }

      id = R.id.other_et;
      EditText otherEt = rootView.findViewById(id);
      if (otherEt == null) {
        break missingId;
      }

      // Checks stop at the first null, so if this view is missing, radio_group and yes_btn are
      // never looked up.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesBtn = rootView.findViewById(id);
      if (yesBtn == null) {
        break missingId;
      }

      // The rootView argument must itself be a ScrollView, or this cast throws ClassCastException.
      return new DialogConfirmCancelBinding((ScrollView) rootView, cancellationMessage, noBtn,
          otherEt, progressBar, radioGroup, yesBtn);
    }
    // Resources.getResourceName throws Resources.NotFoundException if id is not a known resource,
    // before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

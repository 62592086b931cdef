/*
 * Wraps the dialog_chooser layout, which holds three TextViews: cancalBtn, choosePhoto and
 * takePhoto. inflate builds the view tree and bind looks each one up beneath the given root. A
 * binding is returned only when all three exist.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancalBtn;

  @NonNull
  public final TextView choosePhoto;

  @NonNull
  public final TextView takePhoto;

  /**
   * All fields are final and public, set once here and never replaced.
   */
  private DialogChooserBinding(@NonNull LinearLayout rootView, @NonNull TextView cancalBtn,
      @NonNull TextView choosePhoto, @NonNull TextView takePhoto) {
    this.rootView = rootView;
    this.cancalBtn = cancalBtn;
    this.choosePhoto = choosePhoto;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // findViewById searches rootView itself and all of its descendants, so these IDs may sit at
    // any depth in the layout.
    missingId: {
      id = R.id.cancal_btn;
      TextView cancalBtn = rootView.findViewById(id);
      if (cancalBtn == null) {
        break missingId;
      }

      id = R.id.choose_photo;
      TextView choosePhoto = rootView.findViewById(id);
      if (choosePhoto == null) {
        break missingId;
      }

      id = R.id.take_photo;
      TextView takePhoto = rootView.findViewById(id);
      if (takePhoto == null) {
        break missingId;
      }

      return new DialogChooserBinding((LinearLayout) rootView, cancalBtn, choosePhoto, takePhoto);
    }
    // Reached only by a break, so id holds whichever lookup returned null; e.g. a missing
    // take_photo view reports R.id.take_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

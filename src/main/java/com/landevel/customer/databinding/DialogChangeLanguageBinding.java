/*
 * Binds the dialog_change_language layout, exposing a TextView named cancalBtn, two RelativeLayout
 * rows (chooseEnglish, chooseUrdu) and one ImageView per row. inflate creates the views and bind
 * collects the five children by ID. The resulting object only holds references; the class sets no
 * listeners or state of its own.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogChangeLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancalBtn;

  @NonNull
  public final RelativeLayout chooseEnglish;

  @NonNull
  public final RelativeLayout chooseUrdu;

  @NonNull
  public final ImageView englishChooseIv;

  @NonNull
  public final ImageView urduChooseIv;

  /**
   * Field order matches the order of bind's lookups; each argument is already non-null by the time
   * this runs.
   */
  private DialogChangeLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancalBtn, @NonNull RelativeLayout chooseEnglish,
      @NonNull RelativeLayout chooseUrdu, @NonNull ImageView englishChooseIv,
      @NonNull ImageView urduChooseIv) {
    this.rootView = rootView;
    this.cancalBtn = cancalBtn;
    this.chooseEnglish = chooseEnglish;
    this.chooseUrdu = chooseUrdu;
    this.englishChooseIv = englishChooseIv;
    this.urduChooseIv = urduChooseIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as LinearLayout, narrowing ViewBinding's View return type, so callers can
    // use LinearLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static DialogChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeLanguageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run in a fixed order and only the first missing view is reported, so a layout
      // lacking several of these IDs reveals them one run at a time.
      id = R.id.cancal_btn;
      TextView cancalBtn = rootView.findViewById(id);
      if (cancalBtn == null) {
        break missingId;
      }

      id = R.id.choose_english;
      RelativeLayout chooseEnglish = rootView.findViewById(id);
      if (chooseEnglish == null) {
        break missingId;
      }

      id = R.id.choose_urdu;
      RelativeLayout chooseUrdu = rootView.findViewById(id);
      if (chooseUrdu == null) {
        break missingId;
      }

      id = R.id.english_choose_iv;
      ImageView englishChooseIv = rootView.findViewById(id);
      if (englishChooseIv == null) {
        break missingId;
      }

      id = R.id.urdu_choose_iv;
      ImageView urduChooseIv = rootView.findViewById(id);
      if (urduChooseIv == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when bind is handed a view that is not
      // a LinearLayout or a subclass of it.
      return new DialogChangeLanguageBinding((LinearLayout) rootView, cancalBtn, chooseEnglish,
          chooseUrdu, englishChooseIv, urduChooseIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

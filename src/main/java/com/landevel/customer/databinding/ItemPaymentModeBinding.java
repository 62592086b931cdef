/*
 * Binds the item_payment_mode layout under a LinearLayout root to three typed children: a check
 * image, a mode label and an icon image. inflate builds the view from R.layout.item_payment_mode
 * and calls bind. bind returns an object only when all three IDs resolve, and otherwise throws
 * NullPointerException with the resource name of the first that did not.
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

public final class ItemPaymentModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkIv;

  @NonNull
  public final TextView paymentModeTv;

  /**
   * The field name matches the pyment_icon resource ID it is looked up by.
   */
  @NonNull
  public final ImageView pymentIcon;

  private ItemPaymentModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkIv,
      @NonNull TextView paymentModeTv, @NonNull ImageView pymentIcon) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.paymentModeTv = paymentModeTv;
    this.pymentIcon = pymentIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create LayoutParams without attaching. Attachment
    // happens only through addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_payment_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentModeBinding bind(@NonNull View rootView) {
    int id;
    // Checks run check_iv, payment_mode_tv, pyment_icon, and the first null leaves the block with
    // id still set to that ID.
    missingId: {
      id = R.id.check_iv;
      ImageView checkIv = rootView.findViewById(id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.payment_mode_tv;
      TextView paymentModeTv = rootView.findViewById(id);
      if (paymentModeTv == null) {
        break missingId;
      }

      id = R.id.pyment_icon;
      ImageView pymentIcon = rootView.findViewById(id);
      if (pymentIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ItemPaymentModeBinding((LinearLayout) rootView, checkIv, paymentModeTv,
          pymentIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

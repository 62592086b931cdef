/*
 * Wraps the item_learn_more layout, a ConstraintLayout root with one image and one text child, in
 * a typed holder. The inflate overloads create the view and pass it to bind, which confirms both
 * children exist before constructing the holder and otherwise throws NullPointerException with the
 * missing ID's resource name.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemLearnMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final AppCompatTextView itemText;

  private ItemLearnMoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView2,
      @NonNull AppCompatTextView itemText) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-generated LayoutParams and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must come with a non-null parent, because the addView call below dereferences
    // it.
    View root = inflater.inflate(R.layout.item_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnMoreBinding bind(@NonNull View rootView) {
    int id;
    // The break target lets either failed lookup skip construction while id still records which ID
    // failed, for example R.id.item_text when only imageView2 was found.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.item_text;
      AppCompatTextView itemText = rootView.findViewById(id);
      if (itemText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException.
      return new ItemLearnMoreBinding((ConstraintLayout) rootView, imageView2, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

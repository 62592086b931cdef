/*
 * Turns the dialog_rating layout into a typed handle: a RelativeLayout root with driver name,
 * address and picture views, a rating bar, a text input for the rating and a submit button.
 * inflate builds the tree and forwards it to bind. bind checks the six children one by one and
 * throws a NullPointerException naming the first missing ID, so a returned binding holds no null
 * field.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView driverAddressTv;

  @NonNull
  public final CircleImageView driverIv;

  @NonNull
  public final TextView driverNameTv;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final AppCompatEditText ratingText;

  @NonNull
  public final Button submitBtn;

  private DialogRatingBinding(@NonNull RelativeLayout rootView, @NonNull TextView driverAddressTv,
      @NonNull CircleImageView driverIv, @NonNull TextView driverNameTv,
      @NonNull AppCompatRatingBar ratingBar, @NonNull AppCompatEditText ratingText,
      @NonNull Button submitBtn) {
    this.rootView = rootView;
    this.driverAddressTv = driverAddressTv;
    this.driverIv = driverIv;
    this.driverNameTv = driverNameTv;
    this.ratingBar = ratingBar;
    this.ratingText = ratingText;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than the parent, and that root is the view bind expects.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.driver_address_tv;
      TextView driverAddressTv = rootView.findViewById(id);
      if (driverAddressTv == null) {
        break missingId;
      }

      id = R.id.driver_iv;
      CircleImageView driverIv = rootView.findViewById(id);
      if (driverIv == null) {
        break missingId;
      }

      id = R.id.driver_name_tv;
      TextView driverNameTv = rootView.findViewById(id);
      if (driverNameTv == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      AppCompatRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_text;
      AppCompatEditText ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a RelativeLayout; any other root type throws
      // ClassCastException here even though all six lookups passed.
      return new DialogRatingBinding((RelativeLayout) rootView, driverAddressTv, driverIv,
          driverNameTv, ratingBar, ratingText, submitBtn);
    }
    // This line is reached only through a break, so id still holds the failing lookup. For
    // example, if driver_name_tv is absent, the address and image lookups have passed and id is
    // R.id.driver_name_tv, while rating_bar, rating_text and submit_btn are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

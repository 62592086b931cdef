/*
 * Binds the item_notification layout, whose root is a RelativeLayout, to typed fields for its
 * title, description, date, month and time text views and a FrameLayout. inflate creates the view
 * from R.layout.item_notification and passes it to bind. bind checks each looked-up child and
 * throws NullPointerException naming the first missing ID. mainLayout is not looked up but taken
 * from the root itself, so it and getRoot return the same view.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView descTv;

  /**
   * Same object as rootView. The field exposes the root under a second name.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final FrameLayout notifIv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView titleTv;

  private ItemNotificationBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateTv,
      @NonNull TextView descTv, @NonNull RelativeLayout mainLayout, @NonNull TextView monthTv,
      @NonNull FrameLayout notifIv, @NonNull TextView timeTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.dateTv = dateTv;
    this.descTv = descTv;
    this.mainLayout = mainLayout;
    this.monthTv = monthTv;
    this.notifIv = notifIv;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching is the addView step below, which fails with
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each check assigns id first, so a break leaves the ID of the failed lookup. For example, a
    // layout lacking desc_tv is reported as desc_tv even if later views are also absent.
    missingId: {
      id = R.id.date_tv;
      TextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it cannot trigger the missing-view path. A
      // non-RelativeLayout root throws ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.month_tv;
      TextView monthTv = rootView.findViewById(id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.notif_iv;
      FrameLayout notifIv = rootView.findViewById(id);
      if (notifIv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // mainLayout and the first argument are the same view, passed twice to fill both fields.
      return new ItemNotificationBinding((RelativeLayout) rootView, dateTv, descTv, mainLayout,
          monthTv, notifIv, timeTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_email_us layout, so callers reach them
 * without doing their own lookups. Callers get an instance in one of two ways: from inflate, which
 * builds the layout and hands its root to bind, or by calling bind directly on a view tree that
 * already exists. bind looks up every required ID beneath the root. If any is absent, it throws a
 * NullPointerException naming the first missing ID; otherwise it passes all views to the private
 * constructor, which stores them in final fields that never change afterward.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.landevel.customer.R;

public final class ActivityEmailUsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the passed root to RelativeLayout, so a tree whose
   * root is another type fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView dateTimeTv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final ImageView destIv;

  @NonNull
  public final AppCompatTextView destTv;

  @NonNull
  public final EditText detailsEt;

  @NonNull
  public final AppCompatTextView fareTv;

  @NonNull
  public final ImageView imageView;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so this field and getRoot()
   * return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final ImageView pickupIv;

  @NonNull
  public final AppCompatTextView pickupTv;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final AppCompatTextView statusTv;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final ConstraintLayout tripInfoLayout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final ConstraintLayout uploadImageBtn;

  @NonNull
  public final AppCompatTextView uploadImageTv;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View viewStatus;

  /**
   * Private, so bind is the only way to build an instance; it receives views already checked to be
   * non-null and only stores them, doing no lookups of its own.
   */
  private ActivityEmailUsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView dateTimeTv, @NonNull ImageView deleteIv, @NonNull ImageView destIv,
      @NonNull AppCompatTextView destTv, @NonNull EditText detailsEt,
      @NonNull AppCompatTextView fareTv, @NonNull ImageView imageView,
      @NonNull RelativeLayout mainLayout, @NonNull TextView monthTv, @NonNull ImageView pickupIv,
      @NonNull AppCompatTextView pickupTv, @NonNull ShimmerFrameLayout shimmer,
      @NonNull AppCompatTextView statusTv, @NonNull Button submitBtn, @NonNull TextView textView16,
      @NonNull TextView title, @NonNull RelativeLayout topBar,
      @NonNull ConstraintLayout tripInfoLayout, @NonNull TextView tvMessage,
      @NonNull ConstraintLayout uploadImageBtn, @NonNull AppCompatTextView uploadImageTv,
      @NonNull View view1, @NonNull View view2, @NonNull View view3, @NonNull View view4,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.dateTimeTv = dateTimeTv;
    this.deleteIv = deleteIv;
    this.destIv = destIv;
    this.destTv = destTv;
    this.detailsEt = detailsEt;
    this.fareTv = fareTv;
    this.imageView = imageView;
    this.mainLayout = mainLayout;
    this.monthTv = monthTv;
    this.pickupIv = pickupIv;
    this.pickupTv = pickupTv;
    this.shimmer = shimmer;
    this.statusTv = statusTv;
    this.submitBtn = submitBtn;
    this.textView16 = textView16;
    this.title = title;
    this.topBar = topBar;
    this.tripInfoLayout = tripInfoLayout;
    this.tvMessage = tvMessage;
    this.uploadImageBtn = uploadImageBtn;
    this.uploadImageTv = uploadImageTv;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the top of the bound tree: the view inflate created, or the one passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityEmailUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params suited to it, but keeps attachToRoot
    // false; with true the inflater would return the parent, not the layout root that bind needs,
    // so attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_email_us, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEmailUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before its lookup and breaks out of this labeled block on the
    // first null, so after the block id holds exactly the ID that failed. Lookups run in the
    // listed order, so only the first missing view is reported even if several are absent.
    missingId: {
      id = R.id.back_btn;
      // findViewById searches rootView and all its descendants; the assignment casts to the
      // declared type, so a view of another class under this ID fails with ClassCastException.
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.date_time_tv;
      TextView dateTimeTv = rootView.findViewById(id);
      if (dateTimeTv == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = rootView.findViewById(id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.dest_iv;
      ImageView destIv = rootView.findViewById(id);
      if (destIv == null) {
        break missingId;
      }

      id = R.id.dest_tv;
      AppCompatTextView destTv = rootView.findViewById(id);
      if (destTv == null) {
        break missingId;
      }

      id = R.id.details_et;
      EditText detailsEt = rootView.findViewById(id);
      if (detailsEt == null) {
        break missingId;
      }

      id = R.id.fare_tv;
      AppCompatTextView fareTv = rootView.findViewById(id);
      if (fareTv == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root itself serves as main_layout, so this step needs no lookup and cannot break out.
      // The cast throws ClassCastException if the root is not a RelativeLayout, before the
      // remaining lookups run.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.month_tv;
      TextView monthTv = rootView.findViewById(id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.pickup_iv;
      ImageView pickupIv = rootView.findViewById(id);
      if (pickupIv == null) {
        break missingId;
      }

      id = R.id.pickup_tv;
      AppCompatTextView pickupTv = rootView.findViewById(id);
      if (pickupTv == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = rootView.findViewById(id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.status_tv;
      AppCompatTextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.trip_info_layout;
      ConstraintLayout tripInfoLayout = rootView.findViewById(id);
      if (tripInfoLayout == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.upload_image_btn;
      ConstraintLayout uploadImageBtn = rootView.findViewById(id);
      if (uploadImageBtn == null) {
        break missingId;
      }

      id = R.id.upload_image_tv;
      AppCompatTextView uploadImageTv = rootView.findViewById(id);
      if (uploadImageTv == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = rootView.findViewById(id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again here for the private
      // rootView field.
      return new ActivityEmailUsBinding((RelativeLayout) rootView, backBtn, dateTimeTv, deleteIv,
          destIv, destTv, detailsEt, fareTv, imageView, mainLayout, monthTv, pickupIv, pickupTv,
          shimmer, statusTv, submitBtn, textView16, title, topBar, tripInfoLayout, tvMessage,
          uploadImageBtn, uploadImageTv, view1, view2, view3, view4, viewStatus);
    }
    // Example: if the tree has no date_time_tv, id still holds R.id.date_time_tv here,
    // getResourceName turns it into a name of the form package:id/date_time_tv, and the exception
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

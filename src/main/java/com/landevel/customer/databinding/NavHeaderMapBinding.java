/*
 * Binds the nav_header_map layout to eight child views under a LinearLayout root: a circular
 * image, several text views, a LinearLayout and a plain view. inflate creates the tree from that
 * layout and passes the root to bind, which finds each child by id in a fixed order and stores
 * them in the holder. Fields are final and set once in the private constructor, so a holder only
 * exists when every lookup succeeded.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavHeaderMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cashTv;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final AppCompatTextView ratingTv;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView usernameTv;

  @NonNull
  public final View view3;

  @NonNull
  public final TextView walletAmount;

  @NonNull
  public final LinearLayout walletLayout;

  private NavHeaderMapBinding(@NonNull LinearLayout rootView, @NonNull TextView cashTv,
      @NonNull CircleImageView profileImage, @NonNull AppCompatTextView ratingTv,
      @NonNull TextView textView, @NonNull TextView usernameTv, @NonNull View view3,
      @NonNull TextView walletAmount, @NonNull LinearLayout walletLayout) {
    this.rootView = rootView;
    this.cashTv = cashTv;
    this.profileImage = profileImage;
    this.ratingTv = ratingTv;
    this.textView = textView;
    this.usernameTv = usernameTv;
    this.view3 = view3;
    this.walletAmount = walletAmount;
    this.walletLayout = walletLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters. Attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_header_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMapBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If cash_tv exists but profile_image
      // does not, the exception names profile_image, and rating_tv onward are never searched.
      TextView cashTv = (TextView) rootView.findViewById(R.id.cash_tv);
      if (cashTv == null) {
        id = R.id.cash_tv;
        break missingId;
      }

      CircleImageView profileImage = (CircleImageView) rootView.findViewById(R.id.profile_image);
      if (profileImage == null) {
        id = R.id.profile_image;
        break missingId;
      }

      // The cast requires the view with this id to be an AppCompatTextView. A view of another
      // class throws ClassCastException rather than the missing-view error.
      AppCompatTextView ratingTv = (AppCompatTextView) rootView.findViewById(R.id.rating_tv);
      if (ratingTv == null) {
        id = R.id.rating_tv;
        break missingId;
      }

      TextView textView = (TextView) rootView.findViewById(R.id.textView);
      if (textView == null) {
        id = R.id.textView;
        break missingId;
      }

      TextView usernameTv = (TextView) rootView.findViewById(R.id.username_tv);
      if (usernameTv == null) {
        id = R.id.username_tv;
        break missingId;
      }

      // view3 is kept as a plain View with no cast, so any widget type with this id is accepted.
      View view3 = rootView.findViewById(R.id.view3);
      if (view3 == null) {
        id = R.id.view3;
        break missingId;
      }

      TextView walletAmount = (TextView) rootView.findViewById(R.id.wallet_amount);
      if (walletAmount == null) {
        id = R.id.wallet_amount;
        break missingId;
      }

      LinearLayout walletLayout = (LinearLayout) rootView.findViewById(R.id.wallet_layout);
      if (walletLayout == null) {
        id = R.id.wallet_layout;
        break missingId;
      }

      // The root cast to LinearLayout happens only after all children are found, so a wrong root
      // type surfaces as ClassCastException only when no child is missing.
      return new NavHeaderMapBinding((LinearLayout) rootView, cashTv, profileImage, ratingTv,
          textView, usernameTv, view3, walletAmount, walletLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

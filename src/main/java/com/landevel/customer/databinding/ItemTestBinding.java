/*
 * Holds typed references to the 28 child views of R.layout.item_test plus its ConstraintLayout
 * root. Both inflate overloads inflate that layout and delegate to bind. bind finds each child by
 * id in the order of the field names, sorted as text, so textView10 to textView12 come before
 * textView4. The first id that findViewById cannot resolve aborts the bind with a
 * NullPointerException naming that id, so a holder exists only when every view is present; callers
 * then read its public final fields and getRoot.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView changeProfileIv;

  @NonNull
  public final ImageView dobIv;

  @NonNull
  public final TextView dobTv;

  @NonNull
  public final ImageView emailIv;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final ImageView genderIv;

  @NonNull
  public final TextView genderTv;

  @NonNull
  public final ImageView langIv;

  @NonNull
  public final TextView langTv;

  @NonNull
  public final ImageView logoutIv;

  @NonNull
  public final ImageView mobileIv;

  @NonNull
  public final ImageView nameIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final ImageView passIv;

  @NonNull
  public final TextView passwordTv;

  /**
   * Typed as the imported CircleImageView class, so the view with id profile_iv must be of that
   * class. bind casts the findViewById result to it on assignment.
   */
  @NonNull
  public final CircleImageView profileIv;

  @NonNull
  public final ImageView rateIv;

  /**
   * textView4 through textView12 carry only numbered ids. bind looks them up like any other view
   * and treats each one as required.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Typed as the androidx appcompat Toolbar, not the platform one, so the layout must use that
   * class for the R.id.toolbar lookup to cast.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after all 28 lookups have succeeded. The argument
   * order follows the field order.
   */
  private ItemTestBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView changeProfileIv,
      @NonNull ImageView dobIv, @NonNull TextView dobTv, @NonNull ImageView emailIv,
      @NonNull TextView emailTv, @NonNull ImageView genderIv, @NonNull TextView genderTv,
      @NonNull ImageView langIv, @NonNull TextView langTv, @NonNull ImageView logoutIv,
      @NonNull ImageView mobileIv, @NonNull ImageView nameIv, @NonNull TextView nameTv,
      @NonNull TextView numberTv, @NonNull ImageView passIv, @NonNull TextView passwordTv,
      @NonNull CircleImageView profileIv, @NonNull ImageView rateIv, @NonNull TextView textView10,
      @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textView9, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.changeProfileIv = changeProfileIv;
    this.dobIv = dobIv;
    this.dobTv = dobTv;
    this.emailIv = emailIv;
    this.emailTv = emailTv;
    this.genderIv = genderIv;
    this.genderTv = genderTv;
    this.langIv = langIv;
    this.langTv = langTv;
    this.logoutIv = logoutIv;
    this.mobileIv = mobileIv;
    this.nameIv = nameIv;
    this.nameTv = nameTv;
    this.numberTv = numberTv;
    this.passIv = passIv;
    this.passwordTv = passwordTv;
    this.profileIv = profileIv;
    this.rateIv = rateIv;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, which leaves the root without layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that inflate returns the layout's own root, which bind
    // must receive rather than the parent. Attaching happens separately through addView, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps to the end of this labeled block. Because id is reassigned before
    // each findViewById, after a break it holds the first id that was not found. Later lookups are
    // skipped, so with both email_tv and toolbar absent the message names only email_tv.
    missingId: {
      id = R.id.change_profile_iv;
      ImageView changeProfileIv = rootView.findViewById(id);
      if (changeProfileIv == null) {
        break missingId;
      }

      id = R.id.dob_iv;
      ImageView dobIv = rootView.findViewById(id);
      if (dobIv == null) {
        break missingId;
      }

      id = R.id.dob_tv;
      TextView dobTv = rootView.findViewById(id);
      if (dobTv == null) {
        break missingId;
      }

      id = R.id.email_iv;
      ImageView emailIv = rootView.findViewById(id);
      if (emailIv == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = rootView.findViewById(id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.gender_iv;
      ImageView genderIv = rootView.findViewById(id);
      if (genderIv == null) {
        break missingId;
      }

      id = R.id.gender_tv;
      TextView genderTv = rootView.findViewById(id);
      if (genderTv == null) {
        break missingId;
      }

      id = R.id.lang_iv;
      ImageView langIv = rootView.findViewById(id);
      if (langIv == null) {
        break missingId;
      }

      id = R.id.lang_tv;
      TextView langTv = rootView.findViewById(id);
      if (langTv == null) {
        break missingId;
      }

      id = R.id.logout_iv;
      ImageView logoutIv = rootView.findViewById(id);
      if (logoutIv == null) {
        break missingId;
      }

      id = R.id.mobile_iv;
      ImageView mobileIv = rootView.findViewById(id);
      if (mobileIv == null) {
        break missingId;
      }

      id = R.id.name_iv;
      ImageView nameIv = rootView.findViewById(id);
      if (nameIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberTv = rootView.findViewById(id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.pass_iv;
      ImageView passIv = rootView.findViewById(id);
      if (passIv == null) {
        break missingId;
      }

      id = R.id.password_tv;
      TextView passwordTv = rootView.findViewById(id);
      if (passwordTv == null) {
        break missingId;
      }

      id = R.id.profile_iv;
      // findViewById is generic, so this assignment casts. A view with this id of another class
      // gives a ClassCastException instead of the missing-view error.
      CircleImageView profileIv = rootView.findViewById(id);
      if (profileIv == null) {
        break missingId;
      }

      id = R.id.rate_iv;
      ImageView rateIv = rootView.findViewById(id);
      if (rateIv == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemTestBinding((ConstraintLayout) rootView, changeProfileIv, dobIv, dobTv,
          emailIv, emailTv, genderIv, genderTv, langIv, langTv, logoutIv, mobileIv, nameIv, nameTv,
          numberTv, passIv, passwordTv, profileIv, rateIv, textView10, textView11, textView12,
          textView4, textView5, textView6, textView7, textView8, textView9, toolbar);
    }
    // getResourceName maps the int id back to its package:type/entry name, so the message names
    // the view, for example ending in id/textView7.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the activity_account layout so callers can reach them
 * without repeated lookups. A binding is made in one of two ways: inflate builds the layout and
 * hands the new tree to bind, or the caller passes an already inflated tree straight to bind. bind
 * looks up each required view by id in a fixed order, stops at the first one that is absent, and
 * throws with that resource's name. Only when every lookup succeeds does it call the private
 * constructor, which just stores the views in final fields. The root, exposed through getRoot, is
 * also the object held in mainLayout.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Apart from the view
 * references, an instance holds no state and offers no behaviour.
 */
public final class ActivityAccountBinding implements ViewBinding {

    /**
     * Kept private and typed as ConstraintLayout because bind casts the supplied root to that
     * type. A root of any other class therefore fails with ClassCastException rather than the
     * missing-view exception.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bigImage;

    @NonNull
    public final ImageView changeProfileIv;

    /**
     * Typed as AppCompatImageView, so the view with id close_pic_btn must be that class or a
     * subclass. A plain ImageView there makes the cast in bind throw ClassCastException.
     */
    @NonNull
    public final AppCompatImageView closePicBtn;

    @NonNull
    public final ImageView dobIv;

    @NonNull
    public final TextView dobTv;

    @NonNull
    public final ImageView emailIv;

    @NonNull
    public final TextView emailTv;

    @NonNull
    public final TextView enterEmail;

    @NonNull
    public final FrameLayout frameLayout2;

    @NonNull
    public final ImageView genderIv;

    @NonNull
    public final TextView genderTv;

    @NonNull
    public final CardView imageLayout;

    @NonNull
    public final ProgressBar imageProgressbar;

    @NonNull
    public final ImageView langIv;

    @NonNull
    public final TextView langTv;

    @NonNull
    public final ConstraintLayout languageLayout;

    @NonNull
    public final ImageView logoutIv;

    @NonNull
    public final ConstraintLayout logoutLayout;

    /**
     * Not looked up by id: bind assigns the root itself here, so mainLayout and getRoot() return
     * the same object.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final ImageView mobileIv;

    @NonNull
    public final TextView mobileTv;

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
     * Comes from the de.hdodenhof CircleImageView library, and the same cast rule applies. The
     * layout must declare that class for profile_iv.
     */
    @NonNull
    public final CircleImageView profileIv;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final CardView progressLayout;

    @NonNull
    public final ImageView rateIv;

    @NonNull
    public final ScrollView scrollView2;

    @NonNull
    public final TextView selectDob;

    @NonNull
    public final TextView selectGenderTv;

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
     * This is the androidx.appcompat Toolbar, not the framework android.widget.Toolbar. The layout
     * must use the AppCompat class for the cast in bind to succeed.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView usernameTv;

    /**
     * Only stores its arguments and makes no checks. Its only caller, bind, passes each view only
     * after confirming it is not null.
     */
    private ActivityAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bigImage,
            @NonNull ImageView changeProfileIv, @NonNull AppCompatImageView closePicBtn,
            @NonNull ImageView dobIv, @NonNull TextView dobTv, @NonNull ImageView emailIv,
            @NonNull TextView emailTv, @NonNull TextView enterEmail, @NonNull FrameLayout frameLayout2,
            @NonNull ImageView genderIv, @NonNull TextView genderTv, @NonNull CardView imageLayout,
            @NonNull ProgressBar imageProgressbar, @NonNull ImageView langIv, @NonNull TextView langTv,
            @NonNull ConstraintLayout languageLayout, @NonNull ImageView logoutIv,
            @NonNull ConstraintLayout logoutLayout, @NonNull ConstraintLayout mainLayout,
            @NonNull ImageView mobileIv, @NonNull TextView mobileTv, @NonNull ImageView nameIv,
            @NonNull TextView nameTv, @NonNull TextView numberTv, @NonNull ImageView passIv,
            @NonNull TextView passwordTv, @NonNull CircleImageView profileIv, @NonNull ProgressBar progressBar,
            @NonNull CardView progressLayout, @NonNull ImageView rateIv, @NonNull ScrollView scrollView2,
            @NonNull TextView selectDob, @NonNull TextView selectGenderTv, @NonNull TextView textView10,
            @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView4,
            @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
            @NonNull TextView textView8, @NonNull TextView textView9, @NonNull Toolbar toolbar,
            @NonNull TextView usernameTv) {
        this.rootView = rootView;
        this.bigImage = bigImage;
        this.changeProfileIv = changeProfileIv;
        this.closePicBtn = closePicBtn;
        this.dobIv = dobIv;
        this.dobTv = dobTv;
        this.emailIv = emailIv;
        this.emailTv = emailTv;
        this.enterEmail = enterEmail;
        this.frameLayout2 = frameLayout2;
        this.genderIv = genderIv;
        this.genderTv = genderTv;
        this.imageLayout = imageLayout;
        this.imageProgressbar = imageProgressbar;
        this.langIv = langIv;
        this.langTv = langTv;
        this.languageLayout = languageLayout;
        this.logoutIv = logoutIv;
        this.logoutLayout = logoutLayout;
        this.mainLayout = mainLayout;
        this.mobileIv = mobileIv;
        this.mobileTv = mobileTv;
        this.nameIv = nameIv;
        this.nameTv = nameTv;
        this.numberTv = numberTv;
        this.passIv = passIv;
        this.passwordTv = passwordTv;
        this.profileIv = profileIv;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.rateIv = rateIv;
        this.scrollView2 = scrollView2;
        this.selectDob = selectDob;
        this.selectGenderTv = selectGenderTv;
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
        this.usernameTv = usernameTv;
    }

    /**
     * Returns the root that was passed to bind, which is the same object as mainLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no layout params are resolved from a container and nothing is
     * attached. The caller must place getRoot() itself, for example through setContentView.
     */
    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, it is used only to build layout params for the root; attaching is a
     * separate step below. If attachToParent is true, parent must not be null, because addView is
     * called on it directly.
     */
    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here stops the inflater from attaching. The return value is then the
        // inflated root rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_account, parent, false);
        // Attaching after inflation gives the same tree as letting the inflater attach, while root
        // keeps pointing at the layout's own top view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated tree whose top view is a ConstraintLayout containing each
     * listed id. findViewById searches the root and its descendants, and each result is cast to
     * the field's declared type. An id found on a view of a different class therefore throws
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static ActivityAccountBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so when the block is left early it still holds the id of
        // the view that was not found.
        int id;
        // A labeled block used as an early exit. Each null check breaks out of it, which skips the
        // constructor call and falls through to the throw below; a normal finish returns from
        // inside the block.
        missingId: {
            // Lookups run in this fixed order and stop at the first absence. For example, if both
            // change_profile_iv and dob_tv are missing, the break happens at change_profile_iv. id
            // is left at R.id.change_profile_iv, and only that name appears in the message.
            id = R.id.big_image;
            ImageView bigImage = (ImageView) rootView.findViewById(id);
            if (bigImage == null) {
                break missingId;
            }

            id = R.id.change_profile_iv;
            ImageView changeProfileIv = (ImageView) rootView.findViewById(id);
            if (changeProfileIv == null) {
                break missingId;
            }

            id = R.id.close_pic_btn;
            AppCompatImageView closePicBtn = (AppCompatImageView) rootView.findViewById(id);
            if (closePicBtn == null) {
                break missingId;
            }

            id = R.id.dob_iv;
            ImageView dobIv = (ImageView) rootView.findViewById(id);
            if (dobIv == null) {
                break missingId;
            }

            id = R.id.dob_tv;
            TextView dobTv = (TextView) rootView.findViewById(id);
            if (dobTv == null) {
                break missingId;
            }

            id = R.id.email_iv;
            ImageView emailIv = (ImageView) rootView.findViewById(id);
            if (emailIv == null) {
                break missingId;
            }

            id = R.id.email_tv;
            TextView emailTv = (TextView) rootView.findViewById(id);
            if (emailTv == null) {
                break missingId;
            }

            id = R.id.enter_email;
            TextView enterEmail = (TextView) rootView.findViewById(id);
            if (enterEmail == null) {
                break missingId;
            }

            id = R.id.frameLayout2;
            FrameLayout frameLayout2 = (FrameLayout) rootView.findViewById(id);
            if (frameLayout2 == null) {
                break missingId;
            }

            id = R.id.gender_iv;
            ImageView genderIv = (ImageView) rootView.findViewById(id);
            if (genderIv == null) {
                break missingId;
            }

            id = R.id.gender_tv;
            TextView genderTv = (TextView) rootView.findViewById(id);
            if (genderTv == null) {
                break missingId;
            }

            id = R.id.image_layout;
            CardView imageLayout = (CardView) rootView.findViewById(id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.image_progressbar;
            ProgressBar imageProgressbar = (ProgressBar) rootView.findViewById(id);
            if (imageProgressbar == null) {
                break missingId;
            }

            id = R.id.lang_iv;
            ImageView langIv = (ImageView) rootView.findViewById(id);
            if (langIv == null) {
                break missingId;
            }

            id = R.id.lang_tv;
            TextView langTv = (TextView) rootView.findViewById(id);
            if (langTv == null) {
                break missingId;
            }

            id = R.id.language_layout;
            ConstraintLayout languageLayout = (ConstraintLayout) rootView.findViewById(id);
            if (languageLayout == null) {
                break missingId;
            }

            id = R.id.logout_iv;
            ImageView logoutIv = (ImageView) rootView.findViewById(id);
            if (logoutIv == null) {
                break missingId;
            }

            id = R.id.logout_layout;
            ConstraintLayout logoutLayout = (ConstraintLayout) rootView.findViewById(id);
            if (logoutLayout == null) {
                break missingId;
            }

            // The root itself serves as mainLayout, so no lookup or null check is needed. A root
            // that is not a ConstraintLayout passes the earlier lookups and then throws
            // ClassCastException here, before mobile_iv is searched.
            ConstraintLayout mainLayout = (ConstraintLayout) rootView;

            id = R.id.mobile_iv;
            ImageView mobileIv = (ImageView) rootView.findViewById(id);
            if (mobileIv == null) {
                break missingId;
            }

            id = R.id.mobile_tv;
            TextView mobileTv = (TextView) rootView.findViewById(id);
            if (mobileTv == null) {
                break missingId;
            }

            id = R.id.name_iv;
            ImageView nameIv = (ImageView) rootView.findViewById(id);
            if (nameIv == null) {
                break missingId;
            }

            id = R.id.name_tv;
            TextView nameTv = (TextView) rootView.findViewById(id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.number_tv;
            TextView numberTv = (TextView) rootView.findViewById(id);
            if (numberTv == null) {
                break missingId;
            }

            id = R.id.pass_iv;
            ImageView passIv = (ImageView) rootView.findViewById(id);
            if (passIv == null) {
                break missingId;
            }

            id = R.id.password_tv;
            TextView passwordTv = (TextView) rootView.findViewById(id);
            if (passwordTv == null) {
                break missingId;
            }

            id = R.id.profile_iv;
            CircleImageView profileIv = (CircleImageView) rootView.findViewById(id);
            if (profileIv == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_layout;
            CardView progressLayout = (CardView) rootView.findViewById(id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.rate_iv;
            ImageView rateIv = (ImageView) rootView.findViewById(id);
            if (rateIv == null) {
                break missingId;
            }

            id = R.id.scrollView2;
            ScrollView scrollView2 = (ScrollView) rootView.findViewById(id);
            if (scrollView2 == null) {
                break missingId;
            }

            id = R.id.select_dob;
            TextView selectDob = (TextView) rootView.findViewById(id);
            if (selectDob == null) {
                break missingId;
            }

            id = R.id.select_gender_tv;
            TextView selectGenderTv = (TextView) rootView.findViewById(id);
            if (selectGenderTv == null) {
                break missingId;
            }

            id = R.id.textView10;
            TextView textView10 = (TextView) rootView.findViewById(id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = (TextView) rootView.findViewById(id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = (TextView) rootView.findViewById(id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = (TextView) rootView.findViewById(id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = (TextView) rootView.findViewById(id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = (TextView) rootView.findViewById(id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = (TextView) rootView.findViewById(id);
            if (textView7 == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = (TextView) rootView.findViewById(id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = (TextView) rootView.findViewById(id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.username_tv;
            TextView usernameTv = (TextView) rootView.findViewById(id);
            if (usernameTv == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view; the root is cast again for the
            // private rootView field. The arguments must follow the constructor's parameter order
            // exactly, because many neighbours share a type and a swap would still compile while
            // wiring the wrong view.
            return new ActivityAccountBinding((ConstraintLayout) rootView, bigImage, changeProfileIv,
                    closePicBtn, dobIv, dobTv, emailIv, emailTv, enterEmail, frameLayout2, genderIv,
                    genderTv, imageLayout, imageProgressbar, langIv, langTv, languageLayout, logoutIv,
                    logoutLayout, mainLayout, mobileIv, mobileTv, nameIv, nameTv, numberTv, passIv,
                    passwordTv, profileIv, progressBar, progressLayout, rateIv, scrollView2, selectDob,
                    selectGenderTv, textView10, textView11, textView12, textView4, textView5, textView6,
                    textView7, textView8, textView9, toolbar, usernameTv);
        }
        // Runs only after a break. getResourceName turns the stored id into its package:type/entry
        // form so the message is readable. It throws Resources.NotFoundException if the root's
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals that a view the binding treats as required was absent. A tree built from a
        // layout lacking any of these ids fails here, at bind time, rather than later when a field
        // is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

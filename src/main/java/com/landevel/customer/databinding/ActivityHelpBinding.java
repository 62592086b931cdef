/*
 * Gives typed, final references to the views of the activity_help layout: a CoordinatorLayout
 * holding an app bar with a collapsing toolbar, three RecyclerViews, progress indicators, shimmer
 * placeholders and a fragment container. inflate creates the layout and hands its root to bind,
 * and bind can also be called on an existing tree. bind resolves all 27 required IDs beneath the
 * root. It either passes the views to the private constructor or throws a NullPointerException
 * naming the first ID it could not find.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.landevel.customer.R;

public final class ActivityHelpBinding implements ViewBinding {
  /**
   * Unlike the other fields, it is not found by ID: bind casts the view it was given, so the
   * layout root must be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatTextView chatTv;

  @NonNull
  public final ProgressBar faqsPb;

  @NonNull
  public final RelativeLayout faqsProgress;

  @NonNull
  public final RecyclerView faqsRv;

  @NonNull
  public final ShimmerFrameLayout faqsShimmer;

  @NonNull
  public final TextView faqsTv;

  @NonNull
  public final CardView lastRideCv;

  @NonNull
  public final LinearLayout lastRideLayout;

  /**
   * Only the container view is held here; any fragment it hosts is not reachable through this
   * class.
   */
  @NonNull
  public final FragmentContainerView lastRideMap;

  @NonNull
  public final ProgressBar lastRidePb;

  @NonNull
  public final RelativeLayout lastRideProgress;

  @NonNull
  public final TextView lastRideTv;

  @NonNull
  public final ProgressBar learnMorePb;

  @NonNull
  public final RelativeLayout learnMoreProgress;

  @NonNull
  public final RecyclerView learnMoreRv;

  @NonNull
  public final TextView learnMoreTv;

  @NonNull
  public final ProgressBar mainProgressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final AppCompatTextView reportTv;

  @NonNull
  public final TextView rideDate;

  @NonNull
  public final TextView rideFare;

  @NonNull
  public final RecyclerView rideReasonsRv;

  @NonNull
  public final AppCompatTextView showMoreBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ShimmerFrameLayout tutorialShimmer;

  /**
   * Private, so bind is the only way to build an instance; every argument has already been checked
   * for null there, and the constructor only stores them.
   */
  private ActivityHelpBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatTextView chatTv, @NonNull ProgressBar faqsPb,
      @NonNull RelativeLayout faqsProgress, @NonNull RecyclerView faqsRv,
      @NonNull ShimmerFrameLayout faqsShimmer, @NonNull TextView faqsTv,
      @NonNull CardView lastRideCv, @NonNull LinearLayout lastRideLayout,
      @NonNull FragmentContainerView lastRideMap, @NonNull ProgressBar lastRidePb,
      @NonNull RelativeLayout lastRideProgress, @NonNull TextView lastRideTv,
      @NonNull ProgressBar learnMorePb, @NonNull RelativeLayout learnMoreProgress,
      @NonNull RecyclerView learnMoreRv, @NonNull TextView learnMoreTv,
      @NonNull ProgressBar mainProgressBar, @NonNull RelativeLayout progressLayout,
      @NonNull AppCompatTextView reportTv, @NonNull TextView rideDate, @NonNull TextView rideFare,
      @NonNull RecyclerView rideReasonsRv, @NonNull AppCompatTextView showMoreBtn,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull ShimmerFrameLayout tutorialShimmer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.chatTv = chatTv;
    this.faqsPb = faqsPb;
    this.faqsProgress = faqsProgress;
    this.faqsRv = faqsRv;
    this.faqsShimmer = faqsShimmer;
    this.faqsTv = faqsTv;
    this.lastRideCv = lastRideCv;
    this.lastRideLayout = lastRideLayout;
    this.lastRideMap = lastRideMap;
    this.lastRidePb = lastRidePb;
    this.lastRideProgress = lastRideProgress;
    this.lastRideTv = lastRideTv;
    this.learnMorePb = learnMorePb;
    this.learnMoreProgress = learnMoreProgress;
    this.learnMoreRv = learnMoreRv;
    this.learnMoreTv = learnMoreTv;
    this.mainProgressBar = mainProgressBar;
    this.progressLayout = progressLayout;
    this.reportTv = reportTv;
    this.rideDate = rideDate;
    this.rideFare = rideFare;
    this.rideReasonsRv = rideReasonsRv;
    this.showMoreBtn = showMoreBtn;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tutorialShimmer = tutorialShimmer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout at the top of the tree, the same view that inflate created or
    // that was given to bind.
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself, not the parent;
    // parent is still passed so layout params can be built for it.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view throws only after the root is already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup the ID goes into id, and a null result breaks out of this labeled block
    // to the throw below. For example, if faqs_rv were absent, the lookups for app_bar through
    // faqs_progress would succeed, id would be set to R.id.faqs_rv, findViewById would return
    // null, and the break would skip straight to the throw, leaving the later IDs unchecked.
    missingId: {
      id = R.id.app_bar;
      // findViewById searches rootView and every descendant; the assignment casts to the declared
      // type, so a view of another class under this ID throws ClassCastException instead of
      // breaking out.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.chat_tv;
      AppCompatTextView chatTv = rootView.findViewById(id);
      if (chatTv == null) {
        break missingId;
      }

      id = R.id.faqs_pb;
      ProgressBar faqsPb = rootView.findViewById(id);
      if (faqsPb == null) {
        break missingId;
      }

      id = R.id.faqs_progress;
      RelativeLayout faqsProgress = rootView.findViewById(id);
      if (faqsProgress == null) {
        break missingId;
      }

      id = R.id.faqs_rv;
      RecyclerView faqsRv = rootView.findViewById(id);
      if (faqsRv == null) {
        break missingId;
      }

      id = R.id.faqs_shimmer;
      ShimmerFrameLayout faqsShimmer = rootView.findViewById(id);
      if (faqsShimmer == null) {
        break missingId;
      }

      id = R.id.faqs_tv;
      TextView faqsTv = rootView.findViewById(id);
      if (faqsTv == null) {
        break missingId;
      }

      id = R.id.last_ride_cv;
      CardView lastRideCv = rootView.findViewById(id);
      if (lastRideCv == null) {
        break missingId;
      }

      id = R.id.last_ride_layout;
      LinearLayout lastRideLayout = rootView.findViewById(id);
      if (lastRideLayout == null) {
        break missingId;
      }

      id = R.id.last_ride_map;
      // A FragmentContainerView is looked up like any other view; the lookup finds only the
      // container, whether or not a fragment has been added to it yet.
      FragmentContainerView lastRideMap = rootView.findViewById(id);
      if (lastRideMap == null) {
        break missingId;
      }

      id = R.id.last_ride_pb;
      ProgressBar lastRidePb = rootView.findViewById(id);
      if (lastRidePb == null) {
        break missingId;
      }

      id = R.id.last_ride_progress;
      RelativeLayout lastRideProgress = rootView.findViewById(id);
      if (lastRideProgress == null) {
        break missingId;
      }

      id = R.id.last_ride_tv;
      TextView lastRideTv = rootView.findViewById(id);
      if (lastRideTv == null) {
        break missingId;
      }

      id = R.id.learn_more_pb;
      ProgressBar learnMorePb = rootView.findViewById(id);
      if (learnMorePb == null) {
        break missingId;
      }

      id = R.id.learn_more_progress;
      RelativeLayout learnMoreProgress = rootView.findViewById(id);
      if (learnMoreProgress == null) {
        break missingId;
      }

      id = R.id.learn_more_rv;
      RecyclerView learnMoreRv = rootView.findViewById(id);
      if (learnMoreRv == null) {
        break missingId;
      }

      id = R.id.learn_more_tv;
      TextView learnMoreTv = rootView.findViewById(id);
      if (learnMoreTv == null) {
        break missingId;
      }

      id = R.id.main_progress_bar;
      ProgressBar mainProgressBar = rootView.findViewById(id);
      if (mainProgressBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.report_tv;
      AppCompatTextView reportTv = rootView.findViewById(id);
      if (reportTv == null) {
        break missingId;
      }

      id = R.id.ride_date;
      TextView rideDate = rootView.findViewById(id);
      if (rideDate == null) {
        break missingId;
      }

      id = R.id.ride_fare;
      TextView rideFare = rootView.findViewById(id);
      if (rideFare == null) {
        break missingId;
      }

      id = R.id.ride_reasons_rv;
      RecyclerView rideReasonsRv = rootView.findViewById(id);
      if (rideReasonsRv == null) {
        break missingId;
      }

      id = R.id.show_more_btn;
      AppCompatTextView showMoreBtn = rootView.findViewById(id);
      if (showMoreBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_shimmer;
      ShimmerFrameLayout tutorialShimmer = rootView.findViewById(id);
      if (tutorialShimmer == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned non-null; the cast to CoordinatorLayout is the
      // last step that can still fail.
      return new ActivityHelpBinding((CoordinatorLayout) rootView, appBar, chatTv, faqsPb,
          faqsProgress, faqsRv, faqsShimmer, faqsTv, lastRideCv, lastRideLayout, lastRideMap,
          lastRidePb, lastRideProgress, lastRideTv, learnMorePb, learnMoreProgress, learnMoreRv,
          learnMoreTv, mainProgressBar, progressLayout, reportTv, rideDate, rideFare, rideReasonsRv,
          showMoreBtn, toolbar, toolbarLayout, tutorialShimmer);
    }
    // id still holds the ID whose lookup returned null, and getResourceName maps it to a name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means callers never receive a binding with null fields, so they can use each field
    // without checking it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references into the rates screen. The CoordinatorLayout root contains an
 * AppBarLayout, a CollapsingToolbarLayout, a Toolbar, a TabLayout, a ViewPager2, a RecyclerView,
 * an ImageView and five TextViews. inflate produces the tree from R.layout.activity_rates. bind
 * then resolves all twelve children by ID before the private constructor stores them, so a binding
 * either has every field set or is never created.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.landevel.customer.R;

public final class ActivityRatesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView bookingFee;

  @NonNull
  public final TextView cancellationCharges;

  @NonNull
  public final ImageView infoIv;

  @NonNull
  public final TextView minFare;

  @NonNull
  public final TextView perKmCharges;

  @NonNull
  public final TextView perMinCharges;

  @NonNull
  public final RecyclerView seeMoreRv;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes the root plus twelve children in the same order bind looks them up, and is called only
   * from bind.
   */
  private ActivityRatesBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView bookingFee, @NonNull TextView cancellationCharges,
      @NonNull ImageView infoIv, @NonNull TextView minFare, @NonNull TextView perKmCharges,
      @NonNull TextView perMinCharges, @NonNull RecyclerView seeMoreRv,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bookingFee = bookingFee;
    this.cancellationCharges = cancellationCharges;
    this.infoIv = infoIv;
    this.minFare = minFare;
    this.perKmCharges = perKmCharges;
    this.perMinCharges = perMinCharges;
    this.seeMoreRv = seeMoreRv;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root passed in by bind, which stays the same for the binding's lifetime.
    return rootView;
  }

  @NonNull
  public static ActivityRatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the result is detached and inflated without any parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, because passing true would make the inflater return
    // the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_rates, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatesBinding bind(@NonNull View rootView) {
    int id;
    // Runs twelve lookups in a fixed order from app_bar to view_pager, and any null breaks out
    // with id naming that view. Falling through to the return is the only way out of this method
    // without an exception.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.booking_fee;
      TextView bookingFee = (TextView) rootView.findViewById(id);
      if (bookingFee == null) {
        break missingId;
      }

      id = R.id.cancellation_charges;
      TextView cancellationCharges = (TextView) rootView.findViewById(id);
      if (cancellationCharges == null) {
        break missingId;
      }

      id = R.id.info_iv;
      ImageView infoIv = (ImageView) rootView.findViewById(id);
      if (infoIv == null) {
        break missingId;
      }

      id = R.id.min_fare;
      TextView minFare = (TextView) rootView.findViewById(id);
      if (minFare == null) {
        break missingId;
      }

      id = R.id.per_km_charges;
      TextView perKmCharges = (TextView) rootView.findViewById(id);
      if (perKmCharges == null) {
        break missingId;
      }

      id = R.id.per_min_charges;
      TextView perMinCharges = (TextView) rootView.findViewById(id);
      if (perMinCharges == null) {
        break missingId;
      }

      id = R.id.see_more_rv;
      RecyclerView seeMoreRv = (RecyclerView) rootView.findViewById(id);
      if (seeMoreRv == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Any layout can reuse R.id.toolbar, but findViewById searches only under rootView, so the
      // match comes from this tree.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The cast requires the view with this ID to be a CollapsingToolbarLayout. A view of another
      // type throws ClassCastException before the null check is reached.
      CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null. The cast requires the root to be
      // a CoordinatorLayout.
      return new ActivityRatesBinding((CoordinatorLayout) rootView, appBar, bookingFee,
          cancellationCharges, infoIv, minFare, perKmCharges, perMinCharges, seeMoreRv, tabLayout,
          toolbar, toolbarLayout, viewPager);
    }
    // Builds a readable name from the ID held when the break happened. For example, if only the
    // view_pager lookup failed, the message names view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

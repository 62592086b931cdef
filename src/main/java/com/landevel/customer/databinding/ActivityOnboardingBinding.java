/*
 * Binds the onboarding layout, rooted at a RelativeLayout, to four typed children: a get-started
 * button, a footer LinearLayout, an introduction ViewPager and a LinearLayout with id
 * viewPagerCountDots. Either inflate method ends in bind, which returns a fully populated instance
 * or throws naming the first absent id, checked in the order btn_get_started, ll_footer,
 * pager_introduction, viewPagerCountDots.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.landevel.customer.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGetStarted;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final ViewPager pagerIntroduction;

  @NonNull
  public final LinearLayout viewPagerCountDots;

  private ActivityOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGetStarted, @NonNull LinearLayout llFooter,
      @NonNull ViewPager pagerIntroduction, @NonNull LinearLayout viewPagerCountDots) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    this.llFooter = llFooter;
    this.pagerIntroduction = pagerIntroduction;
    this.viewPagerCountDots = viewPagerCountDots;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Example: if both the footer and the pager are missing, only ll_footer is reported, because
    // the break happens at the first failure and later ids are never looked up.
    missingId: {
      id = R.id.btn_get_started;
      Button btnGetStarted = rootView.findViewById(id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.ll_footer;
      LinearLayout llFooter = rootView.findViewById(id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.pager_introduction;
      ViewPager pagerIntroduction = rootView.findViewById(id);
      if (pagerIntroduction == null) {
        break missingId;
      }

      // This id is camel-case while the others use underscores, so it must match the layout's
      // spelling exactly.
      id = R.id.viewPagerCountDots;
      LinearLayout viewPagerCountDots = rootView.findViewById(id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ActivityOnboardingBinding((RelativeLayout) rootView, btnGetStarted, llFooter,
          pagerIntroduction, viewPagerCountDots);
    }
    // Produces the full resource name, e.g. ending in id/ll_footer, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the report-problem screen: a RecyclerView of problems, a progress bar, a separate
 * RelativeLayout for progress, and a toolbar, under a RelativeLayout root. inflate creates the
 * tree and calls bind, which resolves the four IDs once and passes them to the private
 * constructor. Callers keep the instance and reach the views through its fields.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

/**
 * Binding for activity_report_problem, the list of trip problems to report. Every view is
 * required.
 */
public final class ActivityReportProblemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView problemsRv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is a layout of its own, distinct from progressBar, and it is resolved by its own ID.
   */
  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityReportProblemBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView problemsRv, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.problemsRv = problemsRv;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root without attaching it.
    // A null parent leaves those params unset until the root is attached by another route.
    View root = inflater.inflate(R.layout.activity_report_problem, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportProblemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Order of checks: problems_rv, progress_bar, progress_layout, toolbar. If progress_layout and
    // toolbar are both absent, the exception names only progress_layout.
    missingId: {
      id = R.id.problems_rv;
      RecyclerView problemsRv = rootView.findViewById(id);
      if (problemsRv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout throws a ClassCastException here.
      return new ActivityReportProblemBinding((RelativeLayout) rootView, problemsRv, progressBar,
          progressLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

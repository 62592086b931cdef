/*
 * Binds the transactions layout, whose root is a CoordinatorLayout, to nine typed view fields.
 * Both inflate methods inflate the layout and then call bind, which can also be called directly on
 * an existing view. bind finds each view by id under the root, stopping at the first missing one
 * with a NullPointerException that names it. Only after all nine lookups succeed does it construct
 * the instance, so every field of a returned binding is non-null and never reassigned.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.landevel.customer.R;

public final class ActivityTransactionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backBtn;

  /**
   * Typed TextView here, while the ticket list binding reads the same no_data id as a
   * LinearLayout. The result of findViewById is cast to the declared type at assignment, so a
   * no_data element of another type in this layout would throw ClassCastException.
   */
  @NonNull
  public final TextView noData;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RecyclerView transactionRv;

  @NonNull
  public final TextView tv1;

  /**
   * Only bind calls this, once every view has been found; each parameter is stored unchanged.
   */
  private ActivityTransactionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView backBtn, @NonNull TextView noData,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull RelativeLayout topBar,
      @NonNull RecyclerView transactionRv, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backBtn = backBtn;
    this.noData = noData;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.topBar = topBar;
    this.transactionRv = transactionRv;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, while a non-null parent still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.activity_transactions, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly. The root is added before bind checks the views.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run from app_bar to tv1. If more than one view is absent, only the first in this
    // order is reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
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

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.transaction_rv;
      RecyclerView transactionRv = rootView.findViewById(id);
      if (transactionRv == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens after all lookups, so a root of another type fails here
      // with ClassCastException rather than with the missing-view message.
      return new ActivityTransactionsBinding((CoordinatorLayout) rootView, appBar, backBtn, noData,
          progressBar, toolbar, toolbarLayout, topBar, transactionRv, tv1);
    }
    // id is left at the value of the failed lookup; getResourceName converts it to the resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the dialog_search layout into a typed handle holding a RelativeLayout root and fourteen
 * child views. These are navigation and clear images, a text input, two RecyclerViews, progress
 * and empty-state containers, and several layouts and labels. inflate creates the tree and passes
 * it to bind, which searches for all fourteen in a fixed order. It throws a NullPointerException
 * naming the first ID it cannot find, so every field of a returned binding is set.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RecyclerView placesRv;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final RelativeLayout recentSearchLayout;

  @NonNull
  public final RecyclerView recentSearchRv;

  @NonNull
  public final TextView recentSearchTv;

  @NonNull
  public final AppCompatEditText searchEt;

  @NonNull
  public final AppCompatTextView searchOnMapTv;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final RelativeLayout searchView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private, and every argument comes from a successful lookup in bind, so the fields are non-null
   * from construction on.
   */
  private DialogSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView clearSearch, @NonNull RelativeLayout emptyLayout,
      @NonNull RecyclerView placesRv, @NonNull FrameLayout progressLayout,
      @NonNull RelativeLayout recentSearchLayout, @NonNull RecyclerView recentSearchRv,
      @NonNull TextView recentSearchTv, @NonNull AppCompatEditText searchEt,
      @NonNull AppCompatTextView searchOnMapTv, @NonNull ProgressBar searchProgress,
      @NonNull RelativeLayout searchView, @NonNull TextView titleTv, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.clearSearch = clearSearch;
    this.emptyLayout = emptyLayout;
    this.placesRv = placesRv;
    this.progressLayout = progressLayout;
    this.recentSearchLayout = recentSearchLayout;
    this.recentSearchRv = recentSearchRv;
    this.recentSearchTv = recentSearchTv;
    this.searchEt = searchEt;
    this.searchOnMapTv = searchOnMapTv;
    this.searchProgress = searchProgress;
    this.searchView = searchView;
    this.titleTv = titleTv;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. Inflating unattached makes the inflater return this
    // layout's root, which bind needs, while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_search, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null. The one-argument inflate avoids this
      // by passing null and false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // error at the end, with id still set to the lookup that failed.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.clear_search;
      ImageView clearSearch = rootView.findViewById(id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.places_rv;
      RecyclerView placesRv = rootView.findViewById(id);
      if (placesRv == null) {
        break missingId;
      }

      // The terms dialogs also look up progress_layout and search_progress. findViewById searches
      // only rootView and its descendants, so the shared IDs resolve within this layout.
      id = R.id.progress_layout;
      FrameLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recent_search_layout;
      RelativeLayout recentSearchLayout = rootView.findViewById(id);
      if (recentSearchLayout == null) {
        break missingId;
      }

      id = R.id.recent_search_rv;
      RecyclerView recentSearchRv = rootView.findViewById(id);
      if (recentSearchRv == null) {
        break missingId;
      }

      id = R.id.recent_search_tv;
      TextView recentSearchTv = rootView.findViewById(id);
      if (recentSearchTv == null) {
        break missingId;
      }

      id = R.id.search_et;
      AppCompatEditText searchEt = rootView.findViewById(id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.search_on_map_tv;
      AppCompatTextView searchOnMapTv = rootView.findViewById(id);
      if (searchOnMapTv == null) {
        break missingId;
      }

      id = R.id.search_progress;
      ProgressBar searchProgress = rootView.findViewById(id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.search_view;
      RelativeLayout searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a RelativeLayout; a different root throws
      // ClassCastException after all fourteen lookups have passed.
      return new DialogSearchBinding((RelativeLayout) rootView, backBtn, clearSearch, emptyLayout,
          placesRv, progressLayout, recentSearchLayout, recentSearchRv, recentSearchTv, searchEt,
          searchOnMapTv, searchProgress, searchView, titleTv, topBar);
    }
    // Example: if places_rv is absent, back_btn, clear_search and empty_layout have been found and
    // id is R.id.places_rv. Its resource name ends the message, and the ten lookups after it never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the broadcast list screen, whose root must be a SwipeRefreshLayout. inflate builds
 * R.layout.activity_broadcast_list and calls bind. bind resolves the add button, two progress
 * bars, the recycler, the shimmer placeholder, two text views and the toolbar, and throws a
 * NullPointerException naming the first absent id. The root is reachable both through getRoot and
 * through the public swipeRefreshLayout field, which hold the same object. The toolbar is exposed
 * as a nested RToolbarAdminBinding.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityBroadcastListBinding {
  /**
   * This is the same object as the public swipeRefreshLayout field, so getRoot() ==
   * swipeRefreshLayout for every instance.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarPagination;

  @NonNull
  public final RecyclerView recyclerViewBroadcast;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  /**
   * This field is not found by id: bind sets it to the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewScheduleCount;

  @NonNull
  public final RToolbarAdminBinding toolbar;

  /**
   * Parameters follow bind's lookup order. rootView and swipeRefreshLayout receive the same view.
   */
  private ActivityBroadcastListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FloatingActionButton fabAdd, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarPagination, @NonNull RecyclerView recyclerViewBroadcast,
      @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewScheduleCount, @NonNull RToolbarAdminBinding toolbar) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.progressBar = progressBar;
    this.progressBarPagination = progressBarPagination;
    this.recyclerViewBroadcast = recyclerViewBroadcast;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewEmpty = textViewEmpty;
    this.textViewScheduleCount = textViewScheduleCount;
    this.toolbar = toolbar;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBroadcastListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBroadcastListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams. Attaching happens through addView, and
    // asking for it with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_broadcast_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBroadcastListBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    // Every lookup below assigns id first, so on a break id names the view that was absent.
    missingId: {
      id = R.id.fabAdd;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // progressBar and progressBarPagination are separate ids, and each one must be present.
      id = R.id.progressBarPagination;
      ProgressBar progressBarPagination = rootView.findViewById(id);
      if (progressBarPagination == null) {
        break missingId;
      }

      id = R.id.recyclerViewBroadcast;
      RecyclerView recyclerViewBroadcast = rootView.findViewById(id);
      if (recyclerViewBroadcast == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so no null check is needed. A root that is not a
      // SwipeRefreshLayout throws ClassCastException here, after the first five lookups have
      // passed.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.textViewEmpty;
      TextView textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewScheduleCount;
      TextView textViewScheduleCount = rootView.findViewById(id);
      if (textViewScheduleCount == null) {
        break missingId;
      }

      // The toolbar view is null-checked before RToolbarAdminBinding.bind receives it.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      RToolbarAdminBinding binding_toolbar = RToolbarAdminBinding.bind(toolbar);

      // This cast repeats the earlier one on the same object, so it cannot fail once that one has
      // succeeded.
      return new ActivityBroadcastListBinding((SwipeRefreshLayout) rootView, fabAdd, progressBar,
          progressBarPagination, recyclerViewBroadcast, shimmerFrameLayout, swipeRefreshLayout,
          textViewEmpty, textViewScheduleCount, binding_toolbar);
    }
    // getResourceName gives "package:type/entry", e.g. "com.cymevo:id/fabAdd". An id without
    // a resource name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means neither inflate overload nor bind ever returns a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

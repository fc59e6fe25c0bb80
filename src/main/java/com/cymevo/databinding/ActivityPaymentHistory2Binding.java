/*
 * Binds the activity_payment_history2 layout to a holder that exposes its back button, empty view,
 * filter action, history list, retry section and swipe refresh container. Inflation goes through
 * bind, which resolves nine ids in order. It builds the holder only if all of them resolve;
 * otherwise it throws a NullPointerException naming the first missing id. The retry section is
 * wrapped in its own RetryButtonWithMessageBinding during the same pass.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ActivityPaymentHistory2Binding {
  /**
   * Root of the layout. bind casts the given view to RelativeLayout, so a tree with a different
   * root type fails to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final ImageView filterAction;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final RetryButtonWithMessageBinding retryLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The argument order must mirror the constructor call at the end of bind. The views kept in
   * public fields, together with getRoot, are what callers can reach.
   */
  private ActivityPaymentHistory2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayoutCompat emptyView,
      @NonNull ImageView filterAction, @NonNull RecyclerView historyList,
      @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull RetryButtonWithMessageBinding retryLayout, @NonNull RelativeLayout rlProgress,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull View thismonth) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyView = emptyView;
    this.filterAction = filterAction;
    this.historyList = historyList;
    this.retryLayout = retryLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentHistory2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentHistory2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so bind gets the layout root itself. The optional
    // attach below requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_history2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentHistory2Binding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break here leaves the failing id for the message
    // built after the block.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayoutCompat emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filter_action;
      ImageView filterAction = rootView.findViewById(id);
      if (filterAction == null) {
        break missingId;
      }

      id = R.id.history_list;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      // Here the progress id must resolve to a ShimmerFrameLayout. If the layout placed another
      // view class under it, the assignment would throw ClassCastException instead of breaking
      // out.
      id = R.id.progress;
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.retry_layout;
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      // Child lookups inside the retry section are delegated to
      // RetryButtonWithMessageBinding.bind. The outer walk resumes only after it returns.
      RetryButtonWithMessageBinding binding_retryLayout = RetryButtonWithMessageBinding.bind(retryLayout);

      id = R.id.rl_progress;
      RelativeLayout rlProgress = rootView.findViewById(id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // thismonth only has to be some View, so any view class passes this check; only its absence
      // stops binding.
      id = R.id.thismonth;
      View thismonth = rootView.findViewById(id);
      if (thismonth == null) {
        break missingId;
      }

      return new ActivityPaymentHistory2Binding((RelativeLayout) rootView, backButton, emptyView,
          filterAction, historyList, shimmerLayout, binding_retryLayout, rlProgress,
          swipeRefreshLayout, thismonth);
    }
    // Reached only through a break. It reports the id as its package:type/name resource name
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

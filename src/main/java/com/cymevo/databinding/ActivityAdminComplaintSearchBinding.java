/*
 * Gives typed access to the views of the admin complaint search layout, rooted at a
 * SwipeRefreshLayout. Callers either inflate R.layout.activity_admin_complaint_search, which then
 * calls bind, or call bind on an existing tree. bind checks each required ID in order and throws,
 * naming the first one missing. Unlike the list screen binding, it has no add button, and its
 * toolbar slot holds an RSearchAdminBinding.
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

public final class ActivityAdminComplaintSearchBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewComplaint;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final RSearchAdminBinding toolbar;

  /**
   * The ProgressBar found under R.id.pBar arrives as progressBar2, but no field keeps it; its
   * lookup still makes pBar a required ID.
   */
  private ActivityAdminComplaintSearchBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ProgressBar progressBar2, @NonNull RecyclerView recyclerViewComplaint,
      @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewEmpty,
      @NonNull RSearchAdminBinding toolbar) {
    this.rootView = rootView;
    this.recyclerViewComplaint = recyclerViewComplaint;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewEmpty = textViewEmpty;
    this.toolbar = toolbar;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminComplaintSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminComplaintSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true with a null parent, the following addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_admin_complaint_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminComplaintSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.pBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewComplaint;
      RecyclerView recyclerViewComplaint = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewComplaint == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      // The root is reused as swipeRefreshLayout without a lookup, so getRoot and the public field
      // return the same object.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.textViewEmpty;
      TextView textViewEmpty = (TextView) rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      RSearchAdminBinding binding_toolbar = RSearchAdminBinding.bind(toolbar);

      // rootView is cast twice, once for the private root and once for the public
      // swipeRefreshLayout field.
      return new ActivityAdminComplaintSearchBinding((SwipeRefreshLayout) rootView, progressBar,
          recyclerViewComplaint, shimmerFrameLayout, (SwipeRefreshLayout) rootView, textViewEmpty,
          binding_toolbar);
    }
    // Reached only through a break, with id naming the lookup that failed; pBar is checked first,
    // so if it is missing the message names pBar even when later IDs are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

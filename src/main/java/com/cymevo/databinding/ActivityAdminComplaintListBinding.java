/*
 * Gives typed access to the views of the admin complaint list layout, whose root is a
 * SwipeRefreshLayout. The inflate methods build the tree from
 * R.layout.activity_admin_complaint_list and hand it to bind, which can also be called on an
 * existing tree. bind looks up each required ID in order and throws, naming the first one that is
 * missing. The toolbar is an included layout exposed through its own RToolbarSearchAdminBinding.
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

public final class ActivityAdminComplaintListBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final RecyclerView recyclerViewComplaint;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  /**
   * Same object as rootView, because bind passes the root for both, so getRoot and this field
   * return one instance.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final RToolbarSearchAdminBinding toolbar;

  /**
   * progressBar2 receives the view found under R.id.pBar but is not assigned to any field; its
   * lookup still makes pBar a required ID.
   */
  private ActivityAdminComplaintListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FloatingActionButton fabAdd, @NonNull ProgressBar progressBar2,
      @NonNull RecyclerView recyclerViewComplaint, @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewEmpty,
      @NonNull RToolbarSearchAdminBinding toolbar) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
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
  public static ActivityAdminComplaintListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminComplaintListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent but not attached, so the result is the layout root even when
    // attachToParent is true; attaching happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_complaint_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminComplaintListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fabAdd;
      FloatingActionButton fabAdd = (FloatingActionButton) rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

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

      // The root doubles as the refresh layout, so no ID lookup happens here; the cast throws
      // ClassCastException if rootView is another class.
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
      RToolbarSearchAdminBinding binding_toolbar = RToolbarSearchAdminBinding.bind(toolbar);

      return new ActivityAdminComplaintListBinding((SwipeRefreshLayout) rootView, fabAdd,
          progressBar, recyclerViewComplaint, shimmerFrameLayout,
          (SwipeRefreshLayout) rootView, textViewEmpty, binding_toolbar);
    }
    // id still holds the ID whose lookup returned null; for example, if R.id.pBar is absent, the
    // block breaks with id set to it and the message names pBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

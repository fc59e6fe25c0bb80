/*
 * Wraps the activity_quarantine_units layout, whose root is itself a SwipeRefreshLayout, in a
 * holder for its progress bar, unit list, shimmer placeholder, empty text and toolbar. bind
 * resolves the child ids in order and wraps the toolbar in an RToolbarAdminBinding. The root is
 * reused as the swipeRefreshLayout field, so getRoot() and swipeRefreshLayout return the same
 * object. A missing id throws a NullPointerException naming it.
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

public final class ActivityQuarantineUnitsBinding {
  /**
   * Same instance as the swipeRefreshLayout field, because bind passes the root for both.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewQuarantineUnit;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final RToolbarAdminBinding toolbar;

  /**
   * rootView and swipeRefreshLayout receive one object from bind. The argument order must match
   * bind's final call.
   */
  private ActivityQuarantineUnitsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewQuarantineUnit,
      @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewEmpty,
      @NonNull RToolbarAdminBinding toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerViewQuarantineUnit = recyclerViewQuarantineUnit;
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
  public static ActivityQuarantineUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuarantineUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the SwipeRefreshLayout root and not the parent.
    // Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_quarantine_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuarantineUnitsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if progressBar and toolbar are both absent, the error names
      // progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_quarantine_unit;
      RecyclerView recyclerViewQuarantineUnit = rootView.findViewById(id);
      if (recyclerViewQuarantineUnit == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      // The root view itself is the swipe refresh layout
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // The root cast above runs before this lookup, so a root of another type throws
      // ClassCastException even when textViewEmpty or toolbar is also missing.
      id = R.id.textViewEmpty;
      TextView textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Child lookups inside the toolbar are delegated to RToolbarAdminBinding.bind. The holder is
      // built only after it returns.
      RToolbarAdminBinding binding_toolbar = RToolbarAdminBinding.bind(toolbar);

      return new ActivityQuarantineUnitsBinding((SwipeRefreshLayout) rootView, progressBar,
          recyclerViewQuarantineUnit, shimmerFrameLayout, swipeRefreshLayout, textViewEmpty,
          binding_toolbar);
    }
    // Converts the failing id to its resource name for the exception text, for example
    // com.cymevo:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the school bus list layout, rooted at a CoordinatorLayout, to an action bar binding, an
 * add button, a no-data view and a RecyclerView. Inflation builds the tree and calls bind, which
 * checks five IDs in order, wraps the action bar view in ActionBarNewBinding and throws at the
 * first ID not found.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMySchoolBusesBinding {
  /**
   * The cast in bind requires the layout root to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionBarNewBinding actionBar;

  @NonNull
  public final FloatingActionButton fabAddSchoolBus;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final RecyclerView recyclerMyBuses;

  /**
   * Called from bind only after all five lookups and the action bar binding have produced non-null
   * values.
   */
  private ActivityMySchoolBusesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionBarNewBinding actionBar, @NonNull FloatingActionButton fabAddSchoolBus,
      @NonNull LinearLayout noData, @NonNull FrameLayout progressBar,
      @NonNull RecyclerView recyclerMyBuses) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.fabAddSchoolBus = fabAddSchoolBus;
    this.noData = noData;
    this.recyclerMyBuses = recyclerMyBuses;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySchoolBusesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySchoolBusesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done here and not by the inflater, so inflate returns the layout root for
    // bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_school_buses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySchoolBusesBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break leads straight to the throw; the return inside runs only when
    // every lookup succeeds.
    missingId: {
      // This ID is taken from com.razorpay.R instead of the app's R class, so a failure here
      // reports a name from that package.
      id = com.razorpay.R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // Exceptions from ActionBarNewBinding.bind pass through uncaught and stop the later lookups.
      ActionBarNewBinding binding_actionBar = ActionBarNewBinding.bind(actionBar);

      id = R.id.fabAddSchoolBus;
      FloatingActionButton fabAddSchoolBus = rootView.findViewById(id);
      if (fabAddSchoolBus == null) {
        break missingId;
      }

      id = R.id.no_data;
      LinearLayout noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.progress;
      // The ID is progress while the local is progressBar, so a failure here reports the name
      // progress.
      FrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_my_buses;
      RecyclerView recyclerMyBuses = rootView.findViewById(id);
      if (recyclerMyBuses == null) {
        break missingId;
      }

      return new ActivityMySchoolBusesBinding((CoordinatorLayout) rootView, binding_actionBar,
          fabAddSchoolBus, noData, progressBar, recyclerMyBuses);
    }
    // Names the missing view by its full resource name before throwing, so no binding with a null
    // field is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

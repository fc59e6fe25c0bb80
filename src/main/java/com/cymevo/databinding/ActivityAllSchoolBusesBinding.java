/*
 * Binds the school-bus list screen, whose root must be a CoordinatorLayout. inflate builds
 * R.layout.activity_all_school_buses and passes the tree to bind. bind resolves the action bar,
 * two frames, parent_lp and the recycler in that order, and throws a NullPointerException naming
 * the first id it cannot find. The action bar is exposed as a nested ActionBarNewBinding.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityAllSchoolBusesBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionBarNewBinding actionBar;

  @NonNull
  public final FrameLayout linearAddNewBus;

  @NonNull
  public final FrameLayout noData;

  @NonNull
  public final RecyclerView recyclerAllBuses;

  private ActivityAllSchoolBusesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionBarNewBinding actionBar, @NonNull FrameLayout linearAddNewBus,
      @NonNull FrameLayout noData, @NonNull FrameLayout parentLp,
      @NonNull RecyclerView recyclerAllBuses) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.linearAddNewBus = linearAddNewBus;
    this.noData = noData;
    this.recyclerAllBuses = recyclerAllBuses;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllSchoolBusesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllSchoolBusesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches later through addView. Passing true with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_all_school_buses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllSchoolBusesBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. ActionBarNewBinding.bind
      // therefore runs even when a later id turns out to be missing and this method throws.
      ActionBarNewBinding binding_actionBar = ActionBarNewBinding.bind(actionBar);

      id = R.id.linearAddNewBus;
      FrameLayout linearAddNewBus = rootView.findViewById(id);
      if (linearAddNewBus == null) {
        break missingId;
      }

      id = R.id.noData;
      FrameLayout noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      // parent_lp is required: if it is absent, bind throws just as it does for any id that has a
      // field.
      id = R.id.parent_lp;
      FrameLayout parentLp = rootView.findViewById(id);
      if (parentLp == null) {
        break missingId;
      }

      id = R.id.recyclerAllBuses;
      RecyclerView recyclerAllBuses = rootView.findViewById(id);
      if (recyclerAllBuses == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only here, so a root of another type fails with
      // ClassCastException after all five lookups have passed.
      return new ActivityAllSchoolBusesBinding((CoordinatorLayout) rootView, binding_actionBar,
          linearAddNewBus, noData, parentLp, recyclerAllBuses);
    }
    // The value of id is whichever lookup broke out of the block, for example R.id.noData when
    // that frame is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

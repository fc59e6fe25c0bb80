/*
 * Binds an already-built view tree for the units details overview, exposing its floating add
 * button and main RecyclerView. bind is the only factory, so callers must inflate the layout
 * themselves and pass its root, which must be a FrameLayout. There is no getRoot, so callers keep
 * their own reference to that root.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentUnitsDetailsOverviewBinding {
  @NonNull
  public final FloatingActionButton fabAddToUnit;

  @NonNull
  public final RecyclerView recyclerMain;

  private FragmentUnitsDetailsOverviewBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fabAddToUnit, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerMain) {
    this.fabAddToUnit = fabAddToUnit;
    this.recyclerMain = recyclerMain;
  }

  @NonNull
  public static FragmentUnitsDetailsOverviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.fab_add_to_unit;
      FloatingActionButton fabAddToUnit = rootView.findViewById(id);
      if (fabAddToUnit == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      // The ProgressBar is looked up under the id frameLayout, and the view with that id must be a
      // ProgressBar or this assignment throws ClassCastException.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_main;
      RecyclerView recyclerMain = rootView.findViewById(id);
      if (recyclerMain == null) {
        break missingId;
      }

      return new FragmentUnitsDetailsOverviewBinding((FrameLayout) rootView, fabAddToUnit,
          progressBar, recyclerMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

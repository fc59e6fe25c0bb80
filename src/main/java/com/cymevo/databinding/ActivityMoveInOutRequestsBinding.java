/*
 * Holds the tab layout, included toolbar and view pager of the move-in and move-out requests
 * layout. Both inflate overloads inflate that layout and hand the root to bind. bind checks the
 * three views in order and throws a NullPointerException naming the first missing id.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMoveInOutRequestsBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Wraps the included toolbar in its own binding so its child views are reached through it.
   */
  @NonNull
  public final NewToolBarBinding topAppbar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMoveInOutRequestsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TabLayout tabLayout, @NonNull NewToolBarBinding topAppbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.topAppbar = topAppbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveInOutRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveInOutRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added after inflation rather than by the inflater, and requesting attachment
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_move_in_out_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveInOutRequestsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topAppbar;
      // Found as a plain View and only then wrapped by NewToolBarBinding.bind, so a missing
      // include is reported here as this id.
      View topAppbar = rootView.findViewById(id);
      if (topAppbar == null) {
        break missingId;
      }
      NewToolBarBinding binding_topAppbar = NewToolBarBinding.bind(topAppbar);

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat or the cast throws ClassCastException.
      return new ActivityMoveInOutRequestsBinding((LinearLayoutCompat) rootView, tabLayout,
          binding_topAppbar, viewPager);
    }
    // id still holds the last id assigned, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the five views that HomeTabFragment uses from its inflated layout into the fragment's
 * fields, and sets them back to null on unbind.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class HomeTabFragment_ViewBinding implements Unbinder {
  private HomeTabFragment target;

  /**
   * Each lookup fails if the id is missing or the view has another type. The quoted string names
   * the field in that error.
   */
  public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
    this.target = target;
    target.home_tab_recyclerview = Utils.findRequiredViewAsType(source, R.id.home_tab_recyclerview, "field 'home_tab_recyclerview'", RecyclerView.class);
    target.shimmer_loader = Utils.findRequiredViewAsType(source, R.id.shimmer_loader, "field 'shimmer_loader'", ShimmerFrameLayout.class);
    target.pagination_progress = Utils.findRequiredViewAsType(source, R.id.pagination_progress, "field 'pagination_progress'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.addNewFab = Utils.findRequiredViewAsType(source, R.id.addNewFab, "field 'addNewFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    HomeTabFragment target = this.target;
    // unbind works once: target is cleared right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_tab_recyclerview = null;
    target.shimmer_loader = null;
    target.pagination_progress = null;
    target.refreshLayout = null;
    target.addNewFab = null;
  }
}

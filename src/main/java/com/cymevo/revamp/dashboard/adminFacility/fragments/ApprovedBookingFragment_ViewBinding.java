/*
 * Binds the fragment's view fields for ButterKnife: the constructor finds five views in the
 * inflated layout by id, checks their types and stores them in the fragment's fields, and unbind
 * sets those fields back to null.
 */
package com.cymevo.revamp.dashboard.adminFacility.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ApprovedBookingFragment_ViewBinding implements Unbinder {
  private ApprovedBookingFragment target;

  /**
   * Utils.findRequiredViewAsType fails if an id is missing from the layout or names a view of
   * another type, so the layout must contain all five.
   */
  public ApprovedBookingFragment_ViewBinding(ApprovedBookingFragment target, View source) {
    this.target = target;
    target.facilityRecyclerView = Utils.findRequiredViewAsType(source, R.id.facilityRecyclerView, "field 'facilityRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.start_date_container = Utils.findRequiredViewAsType(source, R.id.start_date_container, "field 'start_date_container'", TextView.class);
    target.end_date_container = Utils.findRequiredViewAsType(source, R.id.end_date_container, "field 'end_date_container'", TextView.class);
  }

  /**
   * Clears the bound view fields so they no longer reference the views after unbind.
   */
  public void unbind() {
    ApprovedBookingFragment target = this.target;
    // A second call finds target already null and returns, so unbinding twice is harmless.
    if (target == null) return;
    this.target = null;

    target.facilityRecyclerView = null;
    target.refreshLayout = null;
    target.progress = null;
    target.start_date_container = null;
    target.end_date_container = null;
  }
}

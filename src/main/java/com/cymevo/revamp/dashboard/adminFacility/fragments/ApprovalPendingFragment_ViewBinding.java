/*
 * Fills the fragment's @BindView fields from an inflated layout and clears them again on unbind;
 * ButterKnife.bind creates it for the fragment and returns it as the Unbinder. The constructor
 * looks up each view by id and assigns it straight into the fragment's package-visible fields.
 */
package com.cymevo.revamp.dashboard.adminFacility.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ApprovalPendingFragment_ViewBinding implements Unbinder {
  private ApprovalPendingFragment target;

  public ApprovalPendingFragment_ViewBinding(ApprovalPendingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.facilityRecyclerView = Utils.findRequiredViewAsType(source, R.id.facilityRecyclerView, "field 'facilityRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.no_facility_found = Utils.findRequiredViewAsType(source, R.id.no_facility_found, "field 'no_facility_found'", LinearLayout.class);
    target.emptyTextLabel = Utils.findRequiredViewAsType(source, R.id.emptyTextLabel, "field 'emptyTextLabel'", TextView.class);
    target.emptyTextSubLabel = Utils.findRequiredViewAsType(source, R.id.emptyTextSubLabel, "field 'emptyTextSubLabel'", TextView.class);
  }

  /**
   * Clears the bound view fields so the fragment no longer holds its views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a second unbind call return at once.
    ApprovalPendingFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.facilityRecyclerView = null;
    target.refreshLayout = null;
    target.progress = null;
    target.no_facility_found = null;
    target.emptyTextLabel = null;
    target.emptyTextSubLabel = null;
  }
}

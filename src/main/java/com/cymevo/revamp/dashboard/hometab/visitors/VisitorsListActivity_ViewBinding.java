/*
 * ButterKnife view binding for VisitorsListActivity: the constructor finds eleven views by id in
 * the source view and assigns each to the activity field of the same name and declared type. Each
 * lookup throws, naming the field, if the id is missing or the view has another type, so these ids
 * and types must match the views the activity inflates.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public class VisitorsListActivity_ViewBinding implements Unbinder {
  public VisitorsListActivity_ViewBinding(VisitorsListActivity target, View source) {
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.visitors_list_recycler = Utils.findRequiredViewAsType(source, R.id.visitors_list_recycler, "field 'visitors_list_recycler'", RecyclerView.class);
    target.pagination_progress = Utils.findRequiredViewAsType(source, R.id.pagination_progress, "field 'pagination_progress'", ProgressBar.class);
    // progress is bound as a ShimmerFrameLayout, not a ProgressBar; pagination_progress is the
    // ProgressBar.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ShimmerFrameLayout.class);
    target.gatepass_list_recycler = Utils.findRequiredViewAsType(source, R.id.gatepass_list_recycler, "field 'gatepass_list_recycler'", RecyclerView.class);
    target.bookings_list_recycler = Utils.findRequiredViewAsType(source, R.id.bookings_list_recycler, "field 'bookings_list_recycler'", RecyclerView.class);
    // Besides the chip group itself, only chip3 and chip4 are bound as separate fields.
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'chipGroup'", ChipGroup.class);
    target.text_empty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'text_empty'", TextView.class);
    target.chip3 = Utils.findRequiredViewAsType(source, R.id.chip3, "field 'chip3'", Chip.class);
    target.chip4 = Utils.findRequiredViewAsType(source, R.id.chip4, "field 'chip4'", Chip.class);
    target.vehicle_list_recycler = Utils.findRequiredViewAsType(source, R.id.vehicle_list_recycler, "field 'vehicle_list_recycler'", RecyclerView.class);
  }

  /**
   * unbind is empty, so the fields keep their view references afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

/*
 * Connects the three view fields of RentReceiptsFragment to views found by id in the inflated
 * layout, and clears them again on unbind. findRequiredViewAsType fails when a view is missing or
 * has another type, and its message names the field it was filling.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RentReceiptsFragment_ViewBinding implements Unbinder {
  private RentReceiptsFragment target;

  public RentReceiptsFragment_ViewBinding(RentReceiptsFragment target, View source) {
    this.target = target;
    target.no_rent_receipts_view = Utils.findRequiredViewAsType(source, R.id.no_rent_receipts_view, "field 'no_rent_receipts_view'", LinearLayout.class);
    target.rent_receipts_list = Utils.findRequiredViewAsType(source, R.id.rent_receipts_list, "field 'rent_receipts_list'", RecyclerView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RentReceiptsFragment target = this.target;
    if (target == null) return;
    this.target = null;
    target.no_rent_receipts_view = null;
    target.rent_receipts_list = null;
    target.progress_bar = null;
  }
}

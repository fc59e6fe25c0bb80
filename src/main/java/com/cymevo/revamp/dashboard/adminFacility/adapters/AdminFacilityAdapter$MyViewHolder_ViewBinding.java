/*
 * Binds each view of an admin facility list row to its field on the holder. Every field is looked
 * up by its ID in the row view and cast to the expected widget type. Butter Knife's
 * findRequiredViewAsType throws if an ID is missing from the inflated layout, so the row layout
 * must contain all fifteen IDs. The string argument only names the field in that error message.
 */
package com.cymevo.revamp.dashboard.adminFacility.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AdminFacilityAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Runs once per holder, from ButterKnife.bind in the holder's constructor. Field and ID names
   * mostly match, except chargeLayout (charge_layout), declineTextview (decline_tv),
   * approveTextview (approve_tv) and approvedeclinelayout (approvedeclinecontainer).
   */
  public AdminFacilityAdapter$MyViewHolder_ViewBinding(AdminFacilityAdapter.MyViewHolder target,
      View source) {
    target.facility_image = Utils.findRequiredViewAsType(source, R.id.facility_image, "field 'facility_image'", ImageView.class);
    target.category_name = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'category_name'", TextView.class);
    target.category_time = Utils.findRequiredViewAsType(source, R.id.category_time, "field 'category_time'", TextView.class);
    target.facility_cost = Utils.findRequiredViewAsType(source, R.id.facility_cost, "field 'facility_cost'", TextView.class);
    target.paid = Utils.findRequiredViewAsType(source, R.id.paid, "field 'paid'", TextView.class);
    target.paid2 = Utils.findRequiredViewAsType(source, R.id.paid2, "field 'paid2'", TextView.class);
    target.chargeable_layout = Utils.findRequiredViewAsType(source, R.id.chargeable_layout, "field 'chargeable_layout'", LinearLayout.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
    target.unit_name = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'unit_name'", TextView.class);
    target.chargeLayout = Utils.findRequiredViewAsType(source, R.id.charge_layout, "field 'chargeLayout'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.facilityimg_text = Utils.findRequiredViewAsType(source, R.id.facilityimg_text, "field 'facilityimg_text'", TextView.class);
    target.declineTextview = Utils.findRequiredViewAsType(source, R.id.decline_tv, "field 'declineTextview'", TextView.class);
    target.approveTextview = Utils.findRequiredViewAsType(source, R.id.approve_tv, "field 'approveTextview'", TextView.class);
    target.approvedeclinelayout = Utils.findRequiredViewAsType(source, R.id.approvedeclinecontainer, "field 'approvedeclinelayout'", LinearLayout.class);
  }

  /**
   * Clears nothing, so the holder keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}

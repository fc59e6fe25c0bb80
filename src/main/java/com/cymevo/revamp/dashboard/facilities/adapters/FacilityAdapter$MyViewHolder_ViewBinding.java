/*
 * Fills each view field of FacilityAdapter.MyViewHolder from the inflated row by id, and
 * ButterKnife.bind in that holder finds this class by its name. Each lookup throws when the view
 * is missing or of the wrong type, and the message names the field.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FacilityAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public FacilityAdapter$MyViewHolder_ViewBinding(FacilityAdapter.MyViewHolder target,
      View source) {
    target.facility_image = Utils.findRequiredViewAsType(source, R.id.facility_image, "field 'facility_image'", ImageView.class);
    target.category_name = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'category_name'", TextView.class);
    target.category_time = Utils.findRequiredViewAsType(source, R.id.category_time, "field 'category_time'", TextView.class);
    target.facility_cost = Utils.findRequiredViewAsType(source, R.id.facility_cost, "field 'facility_cost'", TextView.class);
    target.cost_per_hour = Utils.findRequiredViewAsType(source, R.id.cost_per_hour, "field 'cost_per_hour'", TextView.class);
    // avail_view is looked up as a plain View, so any view type in the layout is accepted.
    target.avail_view = Utils.findRequiredView(source, R.id.avail_view, "field 'avail_view'");
    target.avail_text = Utils.findRequiredViewAsType(source, R.id.avail_text, "field 'avail_text'", TextView.class);
    target.chargeable_layout = Utils.findRequiredViewAsType(source, R.id.chargeable_layout, "field 'chargeable_layout'", LinearLayout.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
    target.type_booking = Utils.findRequiredViewAsType(source, R.id.type_booking, "field 'type_booking'", TextView.class);
  }

  /**
   * Unbinding does nothing, so the holder keeps its view references for as long as it lives.
   */
  @Override
  public void unbind() {
  }
}

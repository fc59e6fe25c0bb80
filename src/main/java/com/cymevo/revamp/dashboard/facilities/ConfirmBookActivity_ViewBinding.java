/*
 * Finds the views of the booking confirmation screen by id inside a given root view and assigns
 * them to the fields of a ConfirmBookActivity. Each lookup goes through ButterKnife's
 * required-view helpers, which throw an IllegalStateException naming the field if the id is absent
 * or the view has the wrong class.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ConfirmBookActivity_ViewBinding implements Unbinder {
  /**
   * Runs the lookups in the listed order and writes directly into the target's fields, so those
   * fields must be visible to this package and source must already contain the inflated layout.
   */
  public ConfirmBookActivity_ViewBinding(ConfirmBookActivity target, View source) {
    // The two day choices are typed as Switch, so the layout must declare them as Switch or a
    // subclass, or the typed lookup fails.
    target.today_switch = Utils.findRequiredViewAsType(source, R.id.today_switch, "field 'today_switch'", Switch.class);
    target.tomorrow_switch = Utils.findRequiredViewAsType(source, R.id.tomorrow_switch, "field 'tomorrow_switch'", Switch.class);
    // custom_date_layout, address_layout, fixedtimeslots and time_duration_slot must be
    // RelativeLayout containers in the layout.
    target.custom_date_layout = Utils.findRequiredViewAsType(source, R.id.custom_date_layout, "field 'custom_date_layout'", RelativeLayout.class);
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.addressListView, "field 'addressListView'", RecyclerView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.customdate_textview = Utils.findRequiredViewAsType(source, R.id.customdate_textview, "field 'customdate_textview'", TextView.class);
    target.address_layout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'address_layout'", RelativeLayout.class);
    target.fixedtimeslots = Utils.findRequiredViewAsType(source, R.id.fixedtimeslots, "field 'fixedtimeslots'", RelativeLayout.class);
    target.fixedslots_listview = Utils.findRequiredViewAsType(source, R.id.fixedslots_listview, "field 'fixedslots_listview'", RecyclerView.class);
    target.time_duration_slot = Utils.findRequiredViewAsType(source, R.id.time_duration_slot, "field 'time_duration_slot'", RelativeLayout.class);
    target.no_slot_layout = Utils.findRequiredViewAsType(source, R.id.no_slot_layout, "field 'no_slot_layout'", LinearLayout.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.dataLayout, "field 'dataLayout'", LinearLayout.class);
    target.slider_layout = Utils.findRequiredViewAsType(source, R.id.slider_layout, "field 'slider_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {}
}

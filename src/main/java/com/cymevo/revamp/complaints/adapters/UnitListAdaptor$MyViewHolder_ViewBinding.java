/*
 * Looks up a row's unit name text, switch and divider by id and assigns them to the matching
 * fields of a UnitListAdaptor.MyViewHolder. Each lookup throws if its view is missing from the
 * layout, and unbind leaves the fields set.
 */
package com.cymevo.revamp.complaints.adapters;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UnitListAdaptor$MyViewHolder_ViewBinding implements Unbinder {
  public UnitListAdaptor$MyViewHolder_ViewBinding(UnitListAdaptor.MyViewHolder target, View source) {
    target.unitName = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'unitName'", TextView.class);
    target.unit_switch = Utils.findRequiredViewAsType(source, R.id.unit_switch, "field 'unit_switch'", Switch.class);
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
  }

  @Override
  public void unbind() {
  }
}

package com.cymevo.revamp.gatepass.adapters;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

/**
 * Fills the holder's fields by id. A missing or wrongly typed view fails with a message naming the
 * field.
 */
public class UnitListAdaptor$MyViewHolder_ViewBinding implements Unbinder {
  public UnitListAdaptor$MyViewHolder_ViewBinding(UnitListAdaptor.MyViewHolder target, View source) {
    target.unitName = Utils.findRequiredViewAsType(source, R.id.unitName, "field 'unitName'", TextView.class);
    target.unit_switch = Utils.findRequiredViewAsType(source, R.id.unit_switch, "field 'unit_switch'", Switch.class);
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
  }
}

/*
 * Wires UnitAdapter.MyViewHolder to one inflated row by looking up the unit name text, the switch
 * and the divider view by id. Each lookup is a required one, so a row layout without those ids
 * fails as soon as the holder is built.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UnitAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public UnitAdapter$MyViewHolder_ViewBinding(UnitAdapter.MyViewHolder target, View source) {
    target.unitName = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'unitName'", TextView.class);
    target.unit_switch = Utils.findRequiredViewAsType(source, R.id.unit_switch, "field 'unit_switch'", Switch.class);
    target.bottom_line = Utils.findRequiredView(source, R.id.view01, "field 'bottom_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

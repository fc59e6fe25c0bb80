/*
 * Binds a unit row's views into UnitsAdapter.MyViewHolder. The constructor looks up each view by
 * id in the inflated row and stores it in the holder's fields, and it fails at once if a required
 * view is absent or has the wrong type.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UnitsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public UnitsAdapter$MyViewHolder_ViewBinding(UnitsAdapter.MyViewHolder target, View source) {
    target.unitName = Utils.findRequiredViewAsType(source, R.id.unitName, "field 'unitName'", TextView.class);
    target.unit_switch = Utils.findRequiredViewAsType(source, R.id.unit_switch, "field 'unit_switch'", Switch.class);
    // The bottom line is bound as a plain View because the adapter only changes its visibility.
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
  }

  @Override
  public void unbind() {
  }
}

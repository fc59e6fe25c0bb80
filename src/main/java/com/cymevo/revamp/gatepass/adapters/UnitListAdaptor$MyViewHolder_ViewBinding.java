/*
 * Fills and clears the three view fields of a UnitListAdaptor holder. The constructor looks each
 * view up by id in the row and throws if one is missing or has the wrong type. unbind nulls the
 * fields so the holder no longer refers to them.
 */
package com.cymevo.revamp.gatepass.adapters;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UnitListAdaptor$MyViewHolder_ViewBinding implements Unbinder {
    private UnitListAdaptor.MyViewHolder target;

  public UnitListAdaptor$MyViewHolder_ViewBinding(UnitListAdaptor.MyViewHolder target, View source) {
        this.target = target;
    target.unitName = Utils.findRequiredViewAsType(source, R.id.unitName, "field 'unitName'", TextView.class);
    target.unit_switch = Utils.findRequiredViewAsType(source, R.id.unit_switch, "field 'unit_switch'", Switch.class);
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
  }

    @Override
    public void unbind() {
        UnitListAdaptor.MyViewHolder target = this.target;
        // A second unbind fails here because the target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.unitName = null;
        target.unit_switch = null;
        target.bottom_line = null;
    }
}

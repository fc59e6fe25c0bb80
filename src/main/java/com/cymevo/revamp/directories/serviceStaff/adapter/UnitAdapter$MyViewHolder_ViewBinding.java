/*
 * Fills and clears the view fields of UnitAdapter.MyViewHolder for ButterKnife. The constructor
 * looks up each view in the row by id and casts it, failing with the quoted field name if it is
 * missing; unbind nulls those fields.
 */
package com.cymevo.revamp.directories.serviceStaff.adapter;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UnitAdapter$MyViewHolder_ViewBinding implements Unbinder {

    private UnitAdapter.MyViewHolder target;

    public UnitAdapter$MyViewHolder_ViewBinding(UnitAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.unitName = Utils.findRequiredViewAsType(source, R.id.unitName, "field 'unitName'", TextView.class);
        target.unit_switch = Utils.findRequiredViewAsType(source, R.id.unit_switch, "field 'unit_switch'", Switch.class);
        target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
    }

    @Override
    public void unbind() {
        UnitAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and returns early.
        if (target == null) {
            return;
        }
        this.target = null;
        target.unitName = null;
        target.unit_switch = null;
        target.bottom_line = null;
    }
}

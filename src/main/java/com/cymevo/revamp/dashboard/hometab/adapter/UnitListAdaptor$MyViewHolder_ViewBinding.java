/*
 * Fills a unit row holder's name, switch and divider fields from the row view, each lookup failing
 * at once if its id is missing. unbind nulls the fields and returns early if called again.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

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
        target.unitName = Utils.findRequiredViewAsType(source, R.id.unit_name_textview, "field 'unitName'", TextView.class);
        target.unit_switch = Utils.findRequiredViewAsType(source, R.id.unit_switch, "field 'unit_switch'", Switch.class);
        // The divider is looked up as a plain View with no type check, since the adapter only
        // changes its visibility.
        target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
    }

    @Override
    public void unbind() {
        UnitListAdaptor.MyViewHolder target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.unitName = null;
        target.unit_switch = null;
        target.bottom_line = null;
    }
}

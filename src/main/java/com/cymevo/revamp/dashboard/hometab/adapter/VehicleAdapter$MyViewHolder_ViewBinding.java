/*
 * Looks up the six views of a vehicle history row by id, checks that each has the expected type,
 * and stores them in the holder. unbind clears every field and the stored holder.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class VehicleAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private VehicleAdapter.MyViewHolder target;

    /**
     * Each lookup fails at once, naming the field, if the row lacks that id or the view has
     * another type, so a layout mismatch shows up when the row is created.
     */
    public VehicleAdapter$MyViewHolder_ViewBinding(VehicleAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.vehicle_name = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicle_name'", TextView.class);
        target.veh_type_and_unit = Utils.findRequiredViewAsType(source, R.id.veh_type_and_unit, "field 'veh_type_and_unit'", TextView.class);
        target.veh_date = Utils.findRequiredViewAsType(source, R.id.veh_date, "field 'veh_date'", TextView.class);
        target.entry_time = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entry_time'", TextView.class);
        target.exit_time = Utils.findRequiredViewAsType(source, R.id.exit_time, "field 'exit_time'", TextView.class);
        target.vehicle_image = Utils.findRequiredViewAsType(source, R.id.vehicle_image, "field 'vehicle_image'", ImageView.class);
    }

    @Override
    public void unbind() {
        VehicleAdapter.MyViewHolder target = this.target;
        if (target == null) {
            return;
        }
        // Setting target to null first makes any later unbind return at the null check.
        this.target = null;
        target.vehicle_name = null;
        target.veh_type_and_unit = null;
        target.veh_date = null;
        target.entry_time = null;
        target.exit_time = null;
        target.vehicle_image = null;
    }
}

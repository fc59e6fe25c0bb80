/*
 * Connects the seven annotated view fields of the staff activity to views found under a given
 * root, and detaches them again. The constructor fills every field by id and expected type, and
 * unbind clears them; unbind may run only once.
 */
package com.cymevo.staff;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class StaffWorkedinActivity_ViewBinding implements Unbinder {
    private StaffWorkedinActivity target;

    public StaffWorkedinActivity_ViewBinding(StaffWorkedinActivity target, View source) {
        this.target = target;

        // Each lookup fails instead of assigning null when the id is absent or the view has
        // another type. The quoted field name appears in that failure message.
        target.currentUnitView = Utils.findRequiredViewAsType(source, R.id.currentUnitView, "field 'currentUnitView'", RecyclerView.class);
        target.prevUnitView = Utils.findRequiredViewAsType(source, R.id.prevUnitView, "field 'prevUnitView'", RecyclerView.class);
        target.staffImg = Utils.findRequiredViewAsType(source, R.id.staff_profile_pic, "field 'staffImg'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'name'", TextView.class);
        target.unitCount = Utils.findRequiredViewAsType(source, R.id.unitCount, "field 'unitCount'", TextView.class);
        target.previousUnitLabel = Utils.findRequiredViewAsType(source, R.id.previousUnitLabel, "field 'previousUnitLabel'", TextView.class);
        target.staffAliasName = Utils.findRequiredViewAsType(source, R.id.staff_alias_name, "field 'staffAliasName'", TextView.class);
    }

    @Override
    public void unbind() {
        StaffWorkedinActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of quietly running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to these views after teardown.
        target.currentUnitView = null;
        target.prevUnitView = null;
        target.staffImg = null;
        target.name = null;
        target.unitCount = null;
        target.previousUnitLabel = null;
        target.staffAliasName = null;
    }
}

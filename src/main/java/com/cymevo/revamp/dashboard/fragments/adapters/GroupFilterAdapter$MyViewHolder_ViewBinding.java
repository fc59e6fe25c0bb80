/*
 * Wires GroupFilterAdapter.MyViewHolder to its row. The constructor finds the group_radio_button
 * view in source as a RadioButton and stores it in groupradio. unbind clears that field and drops
 * the holder. Only one unbind is allowed; a second call throws IllegalStateException.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class GroupFilterAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private GroupFilterAdapter.MyViewHolder target;

    public GroupFilterAdapter$MyViewHolder_ViewBinding(GroupFilterAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.groupradio = Utils.findRequiredViewAsType(source, R.id.group_radio_button, "field 'groupradio'", RadioButton.class);
    }

    @Override
    public void unbind() {
        GroupFilterAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupradio = null;
    }
}

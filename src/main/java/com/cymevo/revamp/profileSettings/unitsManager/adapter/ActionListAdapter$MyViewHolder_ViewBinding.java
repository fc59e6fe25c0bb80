/*
 * Fills the title, icon and root layout fields of an action row holder from its row view by view
 * id.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActionListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup fails with an error naming the field if the id is missing or of the wrong type,
     * so the row layout must hold all three.
     */
    public ActionListAdapter$MyViewHolder_ViewBinding(ActionListAdapter.MyViewHolder target, View source) {
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.root_layout = Utils.findRequiredViewAsType(source, com.cymevo.R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // the target is not kept, so there is nothing to release
    }
}

/*
 * Fills the six view fields of a unit row holder from its row view, matching each field to a view
 * id in that view.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UnitAdapter$MyViewholder_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the source view for the id and fails with an error naming the field if
     * it is absent or of another type, so the row layout must hold all six ids.
     */
    public UnitAdapter$MyViewholder_ViewBinding(UnitAdapter.MyViewholder target, View source) {
        target.unit_name = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'unit_name'", TextView.class);
        target.unit_serial_no = Utils.findRequiredViewAsType(source, R.id.unit_serial_no, "field 'unit_serial_no'", TextView.class);
        // view_line is looked up without a type check because its field is a plain View.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
        target.nextIcon = Utils.findRequiredViewAsType(source, R.id.next_icon, "field 'nextIcon'", ImageView.class);
        target.user_relation = Utils.findRequiredViewAsType(source, R.id.user_relation, "field 'user_relation'", TextView.class);
    }

    @Override
    public void unbind() {
        // the target is not kept, so there is nothing to release
    }
}

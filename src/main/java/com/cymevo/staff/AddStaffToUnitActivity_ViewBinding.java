/*
 * Connects the activity's view fields to the views of an inflated layout. The constructor finds
 * each view by id in the source view and assigns it to the matching field, failing if a view is
 * missing or of the wrong type. unbind releases the activity and clears every field.
 */
package com.cymevo.staff;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AddStaffToUnitActivity_ViewBinding implements Unbinder {
    private AddStaffToUnitActivity target;

    public AddStaffToUnitActivity_ViewBinding(AddStaffToUnitActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType uses the description string in its error message when the id is
        // absent or the view's class does not match.
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", ImageView.class);
        target.staffImg = Utils.findRequiredViewAsType(source, R.id.staff_profile_pic, "field 'staffImg'", ImageView.class);
        target.staffName = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'staffName'", TextView.class);
        target.aliasName = Utils.findRequiredViewAsType(source, R.id.staff_alias_name, "field 'aliasName'", TextView.class);
        target.unitView = Utils.findRequiredViewAsType(source, R.id.unitView, "field 'unitView'", RecyclerView.class);
        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", RelativeLayout.class);
        target.addStaff = Utils.findRequiredViewAsType(source, R.id.add_staff, "field 'addStaff'", RelativeLayout.class);
        target.dateText = Utils.findRequiredViewAsType(source, R.id._date_text, "field 'dateText'", EditText.class);
        target.dateError = Utils.findRequiredViewAsType(source, R.id.dateError, "field 'dateError'", TextView.class);
    }

    @Override
    public void unbind() {
        AddStaffToUnitActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancelBtn = null;
        target.staffImg = null;
        target.staffName = null;
        target.aliasName = null;
        target.unitView = null;
        target.dateLayout = null;
        target.addStaff = null;
        target.dateText = null;
        target.dateError = null;
    }
}

/*
 * Looks up each view that AddServicesActivity uses under the given root view and stores it in the
 * activity's matching field, all inside the constructor. Butter Knife's Utils helpers find each
 * view by resource id and cast it to the named class. The layout must therefore be inflated, and
 * must contain every id listed here, before the constructor runs. The string passed with each
 * lookup names the field and goes into the exception Butter Knife throws when an id is missing or
 * the view has the wrong type.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddServicesActivity_ViewBinding implements Unbinder {

    /**
     * view is the root searched for every id; lookups run in order, so if one id is missing the
     * fields assigned before it stay set and the rest stay unassigned.
     */
    public AddServicesActivity_ViewBinding(AddServicesActivity addServicesActivity, View view) {
        addServicesActivity.heading_title_text = Utils.findRequiredViewAsType(view, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
        addServicesActivity.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
        addServicesActivity.unit_list_view = Utils.findRequiredViewAsType(view, R.id.unit_list_view, "field 'unit_list_view'", RecyclerView.class);
        addServicesActivity.unit_layout = Utils.findRequiredViewAsType(view, R.id.unit_layout, "field 'unit_layout'", RelativeLayout.class);
        addServicesActivity.custom_date_layout = Utils.findRequiredViewAsType(view, R.id.custom_date_layout, "field 'custom_date_layout'", RelativeLayout.class);
        addServicesActivity.custom_date = Utils.findRequiredViewAsType(view, R.id.custom_date, "field 'custom_date'", TextView.class);
        addServicesActivity.company_name_textview = Utils.findRequiredViewAsType(view, R.id.company_name_textview, "field 'company_name_textview'", TextView.class);
        // is_today and is_tomorrow are cast to Switch, so the layout must hold a Switch or a
        // subclass at these ids, or the lookup throws.
        addServicesActivity.is_today = Utils.findRequiredViewAsType(view, R.id.is_today, "field 'is_today'", Switch.class);
        addServicesActivity.is_tomorrow = Utils.findRequiredViewAsType(view, R.id.is_tomorrow, "field 'is_tomorrow'", Switch.class);
        addServicesActivity.create_pass = Utils.findRequiredViewAsType(view, R.id.create_pass, "field 'create_pass'", TextView.class);
        addServicesActivity.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
        addServicesActivity.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        addServicesActivity.org_image = Utils.findRequiredViewAsType(view, R.id.org_image, "field 'org_image'", ImageView.class);
        // Looked up without a type, so any View at this id is accepted and no cast is checked
        // here.
        addServicesActivity.seprator_line = Utils.findRequiredView(view, R.id.seprator_line, "field 'seprator_line'");
        addServicesActivity.other_org_name_edittext = Utils.findRequiredViewAsType(view, R.id.other_org_name_edittext, "field 'other_org_name_edittext'", EditText.class);
        addServicesActivity.add_other_icon = Utils.findRequiredViewAsType(view, R.id.add_other_icon, "field 'add_other_icon'", ImageView.class);
        addServicesActivity.leave_at_gate_layout = Utils.findRequiredViewAsType(view, R.id.leave_at_gate_layout, "field 'leave_at_gate_layout'", RelativeLayout.class);
        addServicesActivity.services_title = Utils.findRequiredViewAsType(view, R.id.services_title, "field 'services_title'", TextView.class);
        addServicesActivity.root_otp_layout = Utils.findRequiredViewAsType(view, R.id.root_otp_layout, "field 'root_otp_layout'", RelativeLayout.class);
        // The four OTP boxes bind one per field, from 1 to 4, and each needs its own id in the
        // layout.
        addServicesActivity.otp_edit_box1 = Utils.findRequiredViewAsType(view, R.id.otp_edit_box1, "field 'otp_edit_box1'", EditText.class);
        addServicesActivity.otp_edit_box2 = Utils.findRequiredViewAsType(view, R.id.otp_edit_box2, "field 'otp_edit_box2'", EditText.class);
        addServicesActivity.otp_edit_box3 = Utils.findRequiredViewAsType(view, R.id.otp_edit_box3, "field 'otp_edit_box3'", EditText.class);
        addServicesActivity.otp_edit_box4 = Utils.findRequiredViewAsType(view, R.id.otp_edit_box4, "field 'otp_edit_box4'", EditText.class);
        // Last lookup; if it throws, every field above is already set on the activity.
        addServicesActivity.is_leave_at_gate = Utils.findRequiredViewAsType(view, R.id.is_leave_at_gate, "field 'is_leave_at_gate'", Switch.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Copies nine views from a root view into SetPasswordActivity's fields, looking each up by
 * resource id with Utils.findRequiredViewAsType, which fails with an exception when a view is
 * absent or has another type. All lookups run in the constructor, so the activity's fields can be
 * used as soon as this object exists.
 */
package com.cymevo.loginrevamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    public SetPasswordActivity_ViewBinding(SetPasswordActivity setPasswordActivity, View view) {
        setPasswordActivity.heading_title_text = Utils.findRequiredViewAsType(view, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
        setPasswordActivity.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
        setPasswordActivity.passd_text = Utils.findRequiredViewAsType(view, R.id.passd_text, "field 'passd_text'", TextView.class);
        setPasswordActivity.passd_description = Utils.findRequiredViewAsType(view, R.id.passd_description, "field 'passd_description'", TextView.class);
        setPasswordActivity.actionButton = Utils.findRequiredViewAsType(view, R.id.actionButton, "field 'actionButton'", TextView.class);
        setPasswordActivity.confirm_btn = Utils.findRequiredViewAsType(view, R.id.confirm_btn, "field 'confirm_btn'", RelativeLayout.class);
        setPasswordActivity.button_progress = Utils.findRequiredViewAsType(view, R.id.button_progress, "field 'button_progress'", ProgressBar.class);
        // Bound with findRequiredView and no type argument, so the field named view gets the plain
        // View found under view_delete.
        setPasswordActivity.view = Utils.findRequiredView(view, R.id.view_delete, "field 'view'");
        setPasswordActivity.parent = Utils.findRequiredViewAsType(view, R.id.parent, "field 'parent'", RelativeLayout.class);
    }

    /**
     * Does nothing; the fields keep the views assigned in the constructor.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}

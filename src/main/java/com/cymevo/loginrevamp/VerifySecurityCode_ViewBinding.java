/*
 * Copies twelve views from a root view into VerifySecurityCode's fields by resource id, with
 * Utils.findRequiredViewAsType checking each type and throwing when a view is absent or
 * mismatched. All binding happens in the constructor, and unbind does nothing.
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

public class VerifySecurityCode_ViewBinding implements Unbinder {
    public VerifySecurityCode_ViewBinding(VerifySecurityCode verifySecurityCode, View view) {
        verifySecurityCode.resend_label = Utils.findRequiredViewAsType(view, R.id.resend_label, "field 'resend_label'", TextView.class);
        verifySecurityCode.timer_lbl = Utils.findRequiredViewAsType(view, R.id.timer_lbl, "field 'timer_lbl'", TextView.class);
        verifySecurityCode.invalid_otp = Utils.findRequiredViewAsType(view, R.id.invalid_otp, "field 'invalid_otp'", TextView.class);
        verifySecurityCode.heading_title_text = Utils.findRequiredViewAsType(view, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
        verifySecurityCode.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
        verifySecurityCode.email_txt = Utils.findRequiredViewAsType(view, R.id.email_txt, "field 'email_txt'", TextView.class);
        // This id comes from butterknife.R, not the app's R.
        verifySecurityCode.action_text = Utils.findRequiredViewAsType(view, butterknife.R.id.action_text, "field 'action_text'", TextView.class);
        verifySecurityCode.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
        // findRequiredView has no type check, so the field named view receives the plain View
        // under view_delete.
        verifySecurityCode.view = Utils.findRequiredView(view, R.id.view_delete, "field 'view'");
        verifySecurityCode.actionButton = Utils.findRequiredViewAsType(view, R.id.actionButton, "field 'actionButton'", TextView.class);
        verifySecurityCode.confirm_btn = Utils.findRequiredViewAsType(view, R.id.confirm_btn, "field 'confirm_btn'", RelativeLayout.class);
        verifySecurityCode.button_progress = Utils.findRequiredViewAsType(view, R.id.button_progress, "field 'button_progress'", ProgressBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}

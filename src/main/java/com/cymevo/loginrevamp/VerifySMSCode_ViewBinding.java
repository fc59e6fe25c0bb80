/*
 * Copies eleven views from a root view into VerifySMSCode's fields, each found by resource id and
 * checked for type by Utils.findRequiredViewAsType, which fails with an exception if a view is
 * missing or of the wrong class. The constructor does all the binding, and unbind does nothing.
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

public class VerifySMSCode_ViewBinding implements Unbinder {
    public VerifySMSCode_ViewBinding(VerifySMSCode verifySMSCode, View view) {
        verifySMSCode.resend_label = Utils.findRequiredViewAsType(view, R.id.resend_label, "field 'resend_label'", TextView.class);
        verifySMSCode.timer_lbl = Utils.findRequiredViewAsType(view, R.id.timer_lbl, "field 'timer_lbl'", TextView.class);
        verifySMSCode.invalid_otp = Utils.findRequiredViewAsType(view, R.id.invalid_otp, "field 'invalid_otp'", TextView.class);
        verifySMSCode.heading_title_text = Utils.findRequiredViewAsType(view, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
        verifySMSCode.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
        verifySMSCode.email_txt = Utils.findRequiredViewAsType(view, R.id.email_txt, "field 'email_txt'", TextView.class);
        // This id comes from butterknife.R rather than the app's R, so the layout must contain a
        // view with that library's action_text id.
        verifySMSCode.action_text = Utils.findRequiredViewAsType(view, butterknife.R.id.action_text, "field 'action_text'", TextView.class);
        verifySMSCode.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
        verifySMSCode.actionButton = Utils.findRequiredViewAsType(view, R.id.actionButton, "field 'actionButton'", TextView.class);
        verifySMSCode.confirm_btn = Utils.findRequiredViewAsType(view, R.id.confirm_btn, "field 'confirm_btn'", RelativeLayout.class);
        verifySMSCode.button_progress = Utils.findRequiredViewAsType(view, R.id.button_progress, "field 'button_progress'", ProgressBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}

/*
 * Binds the activity's five annotated view fields by resource ID, and ButterKnife.bind(this)
 * builds it from the activity. Utils.findRequiredViewAsType looks up each view, casts it to the
 * field's type and names the quoted field in its error if the view is missing.
 */
package com.cymevo.loginrevamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RegisterUserActivity_ViewBinding implements Unbinder {
    public RegisterUserActivity_ViewBinding(RegisterUserActivity registerUserActivity, View view) {
        registerUserActivity.actionButton = Utils.findRequiredViewAsType(view, R.id.sign_in_text, "field 'actionButton'", TextView.class);
        registerUserActivity.heading_title_text = Utils.findRequiredViewAsType(view, R.id.main_heading_title, "field 'heading_title_text'", TextView.class);
        registerUserActivity.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
        registerUserActivity.confirm_btn = Utils.findRequiredViewAsType(view, R.id.confirm_btn, "field 'confirm_btn'", RelativeLayout.class);
        registerUserActivity.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    }

    /**
     * Nothing is cleared, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}

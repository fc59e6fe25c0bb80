/*
 * Binds LoginScreenNew's annotated view fields to views in its layout, the way ButterKnife binding
 * classes do. The constructor fills each field with the view found by its id, cast to the field's
 * type. unbind clears the same fields and allows only one call.
 */
package com.cymevo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.customviews.widgets.theme.ThemeLinearLayout;

public class LoginScreenNew_ViewBinding implements Unbinder {
    private LoginScreenNew target;

    public LoginScreenNew_ViewBinding(LoginScreenNew target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has the wrong type, and
        // the quoted field name appears in that error.
        target.signInWithEmail = Utils.findRequiredViewAsType(source, R.id.sign_in_with_email_phone, "field 'signInWithEmail'", ThemeLinearLayout.class);
        target.signUpBtn = Utils.findRequiredViewAsType(source, R.id.textview_sign_up, "field 'signUpBtn'", TextView.class);
        target.forgotPasswordBtn = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPasswordBtn'", TextView.class);
        target.fbLoginBtn = Utils.findRequiredViewAsType(source, R.id.continue_with_fb, "field 'fbLoginBtn'", LinearLayout.class);
        target.googlePlusLoginBtn = Utils.findRequiredViewAsType(source, R.id.continue_with_google, "field 'googlePlusLoginBtn'", LinearLayout.class);
        target.termsAndCondition = Utils.findRequiredViewAsType(source, R.id.by_logging, "field 'termsAndCondition'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginScreenNew target = this.target;
        // A second unbind call throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signInWithEmail = null;
        target.signUpBtn = null;
        target.forgotPasswordBtn = null;
        target.fbLoginBtn = null;
        target.googlePlusLoginBtn = null;
        target.termsAndCondition = null;
    }
}

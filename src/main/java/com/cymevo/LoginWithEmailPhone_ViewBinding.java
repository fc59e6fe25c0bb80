/*
 * Binds and unbinds the annotated view fields of LoginWithEmailPhone, the class
 * ButterKnife.bind(this) uses in onCreate. The constructor looks up each field's view by id in the
 * source view and casts it to the declared type. unbind() then clears every field and the target
 * so the views can be released. Each binding object can be unbound only once.
 */
package com.cymevo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginWithEmailPhone_ViewBinding implements Unbinder {
    private LoginWithEmailPhone target;

    /**
     * Each lookup is the required form, so a missing view or one of the wrong type fails here
     * during binding, with the quoted field name in the error, rather than later in the activity.
     */
    public LoginWithEmailPhone_ViewBinding(LoginWithEmailPhone target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'btnBack'", ImageView.class);
        target.textViewEmail = Utils
                .findRequiredViewAsType(source, R.id.edittext_email, "field 'textViewEmail'", EditText
                        .class);

        target.textViewPassword = Utils
                .findRequiredViewAsType(source, R.id.edittext_password, "field 'textViewPassword'", EditText
                        .class);
        target.forgotPassword = Utils
                .findRequiredViewAsType(source, R.id.ll_forgot_password, "field 'forgotPassword'", LinearLayout
                        .class);
        target.btnSignup = Utils
                .findRequiredViewAsType(source, R.id.textview_sign_up, "field 'btnSignup'", TextView
                        .class);
        target.btnLogin = Utils
                .findRequiredViewAsType(source, R.id.ll_login, "field 'btnLogin'", LinearLayout
                        .class);
        target.imageViewEye = Utils
                .findRequiredViewAsType(source, R.id.imageview_show_hide_password, "field 'imageViewEye'", ImageView
                        .class);
        target.progressBar = Utils
                .findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar
                        .class);
        // The field img binds the same captcha_img view that handleLoginError also fetches with
        // findViewById.
        target.img = Utils.findRequiredViewAsType(source, R.id.captcha_img, "field 'img'", ImageView.class);
        target.rowCaptcha = Utils
                .findRequiredViewAsType(source, R.id.row_captcha, "field 'rowCaptcha'", LinearLayout
                        .class);
        target.termsAndCondition = Utils
                .findRequiredViewAsType(source, R.id.by_logging, "field 'termsAndCondition'", TextView
                        .class);

    }

    @Override
    public void unbind() {
        LoginWithEmailPhone target = this.target;
        // The target is set to null below, so a second call to unbind on the same binding throws
        // here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is set to null here, so none of the activity's fields
        // still hold the views.
        target.btnBack = null;
        target.textViewEmail = null;
        target.textViewPassword = null;
        target.forgotPassword = null;
        target.btnSignup = null;
        target.btnLogin = null;
        target.imageViewEye = null;
        target.progressBar = null;
        target.img = null;
        target.rowCaptcha = null;
        target.termsAndCondition = null;
    }
}

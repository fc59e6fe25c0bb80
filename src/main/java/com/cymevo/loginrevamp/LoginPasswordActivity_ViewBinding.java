/*
 * Assigns every bound view field of LoginPasswordActivity by looking up its id in the given source
 * view and casting it to the field's declared type. Utils.findRequiredViewAsType fails with an
 * exception naming the field when the id is absent or the view has another type, so a layout
 * change is caught when the screen is bound rather than later.
 */
package com.cymevo.loginrevamp;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputLayout;

public class LoginPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Constructed with the activity and the view that holds its layout; every field is set here
   * before any listener is attached.
   */
  public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target, View source) {
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.captcha_layout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'captcha_layout'", LinearLayout.class);
    target.user_password_layout = Utils.findRequiredViewAsType(source, R.id.user_password_layout, "field 'user_password_layout'", TextInputLayout.class);
    target.forgot_password = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgot_password'", TextView.class);
    target.captcha_img = Utils.findRequiredViewAsType(source, R.id.captcha_img, "field 'captcha_img'", ImageView.class);
    target.captcha_code = Utils.findRequiredViewAsType(source, R.id.captcha_code, "field 'captcha_code'", EditText.class);
    target.invalidCaptcha = Utils.findRequiredViewAsType(source, R.id.invalidCaptcha, "field 'invalidCaptcha'", TextView.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.button_progress = Utils.findRequiredViewAsType(source, R.id.button_progress, "field 'button_progress'", ProgressBar.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", TextView.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", RelativeLayout.class);
    // This field is declared as a plain View, so the lookup needs no cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  /**
   * Does nothing here, so the bound fields keep their views after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

/*
 * Looks up each view of the login screen by id inside source and assigns it, cast to the expected
 * type, to the matching field of the activity. Butter Knife's Utils.findRequiredViewAsType throws
 * if an id is missing from source or the view has another type, and the quoted field name appears
 * in that error message. All lookups run in the constructor, so source must already contain the
 * inflated layout. unbind leaves every field set.
 */
package com.cymevo.loginrevamp;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginCheckActivity_ViewBinding implements Unbinder {
  /**
   * Each target field must be accessible from this package and match the stated class, because the
   * assignment is direct and does not use reflection.
   */
  public LoginCheckActivity_ViewBinding(LoginCheckActivity target, View source) {
    target.emailId = Utils.findRequiredViewAsType(source, R.id.emailId, "field 'emailId'", TextInputEditText.class);
    target.login_with_email_layout = Utils.findRequiredViewAsType(source, R.id.login_with_email_layout, "field 'login_with_email_layout'", TextInputLayout.class);
    target.continue_with_google_btn = Utils.findRequiredViewAsType(source, R.id.continue_with_google_btn, "field 'continue_with_google_btn'", Button.class);
    target.continue_with_fb_btn = Utils.findRequiredViewAsType(source, R.id.continue_with_fb_btn, "field 'continue_with_fb_btn'", Button.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    target.login_with_phone_no_layout = Utils.findRequiredViewAsType(source, R.id.login_with_phone_no_layout, "field 'login_with_phone_no_layout'", LinearLayout.class);
    target.continue_with_btn = Utils.findRequiredViewAsType(source, R.id.continue_with_btn, "field 'continue_with_btn'", Button.class);
    target.mobile_number_edittext = Utils.findRequiredViewAsType(source, R.id.mobile_number_edittext, "field 'mobile_number_edittext'", AutoCompleteTextView.class);
    target.phone_error = Utils.findRequiredViewAsType(source, R.id.phone_error, "field 'phone_error'", TextView.class);
    target.country_codes_spinner = Utils.findRequiredViewAsType(source, R.id.country_codes_spinner, "field 'country_codes_spinner'", Spinner.class);
    target.country_code_label = Utils.findRequiredViewAsType(source, R.id.country_code_label, "field 'country_code_label'", AutoCompleteTextView.class);
    target.terms_text = Utils.findRequiredViewAsType(source, R.id.terms_text, "field 'terms_text'", TextView.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    // The field is named actionButton while the id is action_button, and it is bound as a
    // TextView, so any click handling set on it goes to a text view.
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", TextView.class);
    // The confirm control is bound as a RelativeLayout container, not as a Button, with
    // button_progress bound next to it.
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", RelativeLayout.class);
    target.button_progress = Utils.findRequiredViewAsType(source, R.id.button_progress, "field 'button_progress'", ProgressBar.class);
    target.terms_checkbox = Utils.findRequiredViewAsType(source, R.id.terms_checkbox, "field 'terms_checkbox'", AppCompatCheckBox.class);
  }

  /**
   * Has an empty body, so the activity keeps all its view references after unbind and nothing is
   * set back to null.
   */
  @Override
  public void unbind() {
  }
}

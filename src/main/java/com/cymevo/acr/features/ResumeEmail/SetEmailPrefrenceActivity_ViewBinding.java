/*
 * ButterKnife binding for SetEmailPrefrenceActivity: the constructor looks up each of the eleven
 * view fields by id under the given root view, and unbind nulls them again. findRequiredViewAsType
 * fails when a view is missing or has the wrong type, so the layout must hold every id with the
 * matching class.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.CustomSpinner;
import com.cymevo.customviews.widgets.HexLoader;

public class SetEmailPrefrenceActivity_ViewBinding implements Unbinder {
  private SetEmailPrefrenceActivity target;

  public SetEmailPrefrenceActivity_ViewBinding(SetEmailPrefrenceActivity target, View source) {
    this.target = target;

    target.spinnerEmailFreq = Utils.findRequiredViewAsType(source, R.id.email_freq_spinner, "field 'spinnerEmailFreq'", CustomSpinner.class);
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'emailTxt'", EditText.class);
    target.editIcon = Utils.findRequiredViewAsType(source, R.id.edit_icon, "field 'editIcon'", ImageView.class);
    target.warningText = Utils.findRequiredViewAsType(source, R.id.warning_text, "field 'warningText'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.btnProceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btnProceed'", TextView.class);
    target.continueWithEmailCheckbox = Utils.findRequiredViewAsType(source, R.id.continue_with_email_checkbox, "field 'continueWithEmailCheckbox'", CheckBox.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", TextView.class);
    target.sendVerificationMailLabel = Utils.findRequiredViewAsType(source, R.id.send_verification_mail_label, "field 'sendVerificationMailLabel'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", HexLoader.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SetEmailPrefrenceActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that any later unbind call fails the check above.
    this.target = null;

    target.spinnerEmailFreq = null;
    target.emailTxt = null;
    target.editIcon = null;
    target.warningText = null;
    target.closeBtn = null;
    target.btnProceed = null;
    target.continueWithEmailCheckbox = null;
    target.errorTxt = null;
    target.sendVerificationMailLabel = null;
    target.loader = null;
    target.mainLayout = null;
  }
}

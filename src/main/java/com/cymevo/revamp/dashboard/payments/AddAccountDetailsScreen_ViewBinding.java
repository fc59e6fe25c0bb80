/*
 * Connects each view field of AddAccountDetailsScreen to its widget by looking up the layout id in
 * the source view and casting it to the field's declared type. ButterKnife's
 * findRequiredViewAsType fails when a required view is missing, and the quoted field name is used
 * in that error. unbind leaves every reference in place.
 */
package com.cymevo.revamp.dashboard.payments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AddAccountDetailsScreen_ViewBinding implements Unbinder {
  /**
   * Assigns all ten fields of the target, one lookup each, before the activity's initViews reads
   * them.
   */
  public AddAccountDetailsScreen_ViewBinding(AddAccountDetailsScreen target, View source) {
    target.owner_edittext = Utils.findRequiredViewAsType(source, R.id.owner_edittext, "field 'owner_edittext'", EditText.class);
    target.account_edittext = Utils.findRequiredViewAsType(source, R.id.account_edittext, "field 'account_edittext'", EditText.class);
    target.re_account_edittext = Utils.findRequiredViewAsType(source, R.id.re_account_edittext, "field 're_account_edittext'", EditText.class);
    target.ifsc_edittext = Utils.findRequiredViewAsType(source, R.id.ifsc_edittext, "field 'ifsc_edittext'", EditText.class);
    target.terms_conditions_text = Utils.findRequiredViewAsType(source, R.id.terms_conditions_text, "field 'terms_conditions_text'", TextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.rent_edittext = Utils.findRequiredViewAsType(source, R.id.rent_edittext, "field 'rent_edittext'", EditText.class);
    target.pan_edittext = Utils.findRequiredViewAsType(source, R.id.pan_edittext, "field 'pan_edittext'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}

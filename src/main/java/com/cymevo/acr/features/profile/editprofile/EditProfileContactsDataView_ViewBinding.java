/*
 * Connects an EditProfileContactsDataView to the contact inputs in a given root view, and later
 * lets go of them. The constructor finds seven ClearFocusEditText inputs: a primary email, one
 * alternate email, a primary contact number, three alternate numbers and an emergency number. Each
 * input is paired with an EditProfileVisibiltyView. Utils.findRequiredViewAsType fails right away
 * if an id is absent or the view has a different class. unbind clears the same fourteen fields and
 * the stored target, so it can succeed only once per instance.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;

public class EditProfileContactsDataView_ViewBinding implements Unbinder {
  /**
   * The view being bound. It becomes null in unbind, and that null is how a repeated unbind is
   * detected.
   */
  private EditProfileContactsDataView target;

  /**
   * source must contain every id listed below. The quoted field description passed with each
   * lookup is used in the error message when a required view is missing or has the wrong type.
   */
  public EditProfileContactsDataView_ViewBinding(EditProfileContactsDataView target, View source) {
    this.target = target;

    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", ClearFocusEditText.class);
    target.visibiltyViewEmail = Utils.findRequiredViewAsType(source, R.id.ll_email_visibility, "field 'visibiltyViewEmail'", EditProfileVisibiltyView.class);
    target.editTextAltEmail_1 = Utils.findRequiredViewAsType(source, R.id.edit_text_alternate_email, "field 'editTextAltEmail_1'", ClearFocusEditText.class);
    target.visibiltyViewEmail_1 = Utils.findRequiredViewAsType(source, R.id.ll_alt_email_1_visibility, "field 'visibiltyViewEmail_1'", EditProfileVisibiltyView.class);
    target.editTextContactNumber = Utils.findRequiredViewAsType(source, R.id.edit_text_contact_phone, "field 'editTextContactNumber'", ClearFocusEditText.class);
    target.visibiltyViewContactNumber = Utils.findRequiredViewAsType(source, R.id.ll_contact_visibility, "field 'visibiltyViewContactNumber'", EditProfileVisibiltyView.class);
    target.editTextAltContactNumber_1 = Utils.findRequiredViewAsType(source, R.id.edit_text_alternate_contact_phone_1, "field 'editTextAltContactNumber_1'", ClearFocusEditText.class);
    target.visibiltyAltContactNumber_1 = Utils.findRequiredViewAsType(source, R.id.ll_alt_contact_1_visibility, "field 'visibiltyAltContactNumber_1'", EditProfileVisibiltyView.class);
    target.editTextAltContactNumber_2 = Utils.findRequiredViewAsType(source, R.id.edit_text_alternate_contact_phone_2, "field 'editTextAltContactNumber_2'", ClearFocusEditText.class);
    target.visibiltyAltContactNumber_2 = Utils.findRequiredViewAsType(source, R.id.ll_alt_contact_2_visibility, "field 'visibiltyAltContactNumber_2'", EditProfileVisibiltyView.class);
    target.editTextAltContactNumber_3 = Utils.findRequiredViewAsType(source, R.id.edit_text_alternate_contact_phone_3, "field 'editTextAltContactNumber_3'", ClearFocusEditText.class);
    target.visibiltyAltContactNumber_3 = Utils.findRequiredViewAsType(source, R.id.ll_alt_contact_3_visibility, "field 'visibiltyAltContactNumber_3'", EditProfileVisibiltyView.class);
    target.editTextEmergencyContactNumber = Utils.findRequiredViewAsType(source, R.id.edit_text_emergency_contact_phone, "field 'editTextEmergencyContactNumber'", ClearFocusEditText.class);
    target.visibiltyEmergencyContactNumber = Utils.findRequiredViewAsType(source, R.id.ll_emergency_contact_visibility, "field 'visibiltyEmergencyContactNumber'", EditProfileVisibiltyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileContactsDataView target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so this binder holds no reference to the
    // target once the method returns.
    this.target = null;

    // Each view field is nulled so the target no longer holds the inflated views; code in the
    // target must not read these fields after unbind.
    target.editTextEmail = null;
    target.visibiltyViewEmail = null;
    target.editTextAltEmail_1 = null;
    target.visibiltyViewEmail_1 = null;
    target.editTextContactNumber = null;
    target.visibiltyViewContactNumber = null;
    target.editTextAltContactNumber_1 = null;
    target.visibiltyAltContactNumber_1 = null;
    target.editTextAltContactNumber_2 = null;
    target.visibiltyAltContactNumber_2 = null;
    target.editTextAltContactNumber_3 = null;
    target.visibiltyAltContactNumber_3 = null;
    target.editTextEmergencyContactNumber = null;
    target.visibiltyEmergencyContactNumber = null;
  }
}

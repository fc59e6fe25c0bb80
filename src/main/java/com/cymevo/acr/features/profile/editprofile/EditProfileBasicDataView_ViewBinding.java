/*
 * Connects each bound field of EditProfileBasicDataView to its view in an inflated layout, and
 * clears them again on unbind. The constructor looks up every field by resource id in the source
 * view and assigns it. unbind drops the target and nulls each field, and it may be called only
 * once.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.theme.CustomHexagonImageView;

public class EditProfileBasicDataView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private EditProfileBasicDataView target;

  /**
   * Each required lookup throws an exception naming the field if the id is absent from source. The
   * typed variant also fails when the view is not of the expected class.
   */
  public EditProfileBasicDataView_ViewBinding(EditProfileBasicDataView target, View source) {
    this.target = target;

    target.customHexagonImageViewUserProfile = Utils.findRequiredViewAsType(source, R.id.hex_iv_user_profile, "field 'customHexagonImageViewUserProfile'", CustomHexagonImageView.class);
    target.hexLoaderView = Utils.findRequiredViewAsType(source, R.id.glynk_loader, "field 'hexLoaderView'", HexLoader.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field 'editTextName'", ClearFocusEditText.class);
    // The section fields are plain View, so the untyped lookup is enough for them.
    target.sectionGender = Utils.findRequiredView(source, R.id.gender_section, "field 'sectionGender'");
    target.editTextGender = Utils.findRequiredViewAsType(source, R.id.edit_text_gender, "field 'editTextGender'", ClearFocusEditText.class);
    target.dropDownGender = Utils.findRequiredViewAsType(source, R.id.drop_down_arrow_gender, "field 'dropDownGender'", ImageView.class);
    target.visibiltyViewGender = Utils.findRequiredViewAsType(source, R.id.ll_gender_visibility, "field 'visibiltyViewGender'", EditProfileVisibiltyView.class);
    target.editTextDob = Utils.findRequiredViewAsType(source, R.id.edit_text_dob, "field 'editTextDob'", ClearFocusEditText.class);
    target.visibiltyViewDob = Utils.findRequiredViewAsType(source, R.id.ll_dob_visibility, "field 'visibiltyViewDob'", EditProfileVisibiltyView.class);
    target.editTextAnniversary = Utils.findRequiredViewAsType(source, R.id.edit_text_anniversary, "field 'editTextAnniversary'", ClearFocusEditText.class);
    target.visibiltyViewAnniversary = Utils.findRequiredViewAsType(source, R.id.ll_anniversary_visibility, "field 'visibiltyViewAnniversary'", EditProfileVisibiltyView.class);
    target.sectionBloodGroup = Utils.findRequiredView(source, R.id.blood_group_section, "field 'sectionBloodGroup'");
    target.editTextBloodGroup = Utils.findRequiredViewAsType(source, R.id.edit_text_blood_group, "field 'editTextBloodGroup'", ClearFocusEditText.class);
    target.dropDownBloodGroup = Utils.findRequiredViewAsType(source, R.id.drop_down_arrow_blood_group, "field 'dropDownBloodGroup'", ImageView.class);
    target.visibiltyViewBloodGroup = Utils.findRequiredViewAsType(source, R.id.ll_blood_group_visibility, "field 'visibiltyViewBloodGroup'", EditProfileVisibiltyView.class);
    target.sectionMedicalPratitioner = Utils.findRequiredView(source, R.id.ll_medical_practioner_section, "field 'sectionMedicalPratitioner'");
    target.textViewMedicalPratitionerStatus = Utils.findRequiredViewAsType(source, R.id.text_view_medical_practioner_status, "field 'textViewMedicalPratitionerStatus'", TextView.class);
    target.switchMedicalPratitioner = Utils.findRequiredViewAsType(source, R.id.visitors_switch, "field 'switchMedicalPratitioner'", Switch.class);
    target.editTextBio = Utils.findRequiredViewAsType(source, R.id.edit_text_user_bio, "field 'editTextBio'", ClearFocusEditText.class);
    target.textViewBioCount = Utils.findRequiredViewAsType(source, R.id.text_view_bio_count, "field 'textViewBioCount'", TextView.class);
  }

  @Override
  public void unbind() {
    EditProfileBasicDataView target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the view no longer holds a reference back to
    // this binding.
    this.target = null;

    // Nulling every field drops this view's references to its child views.
    target.customHexagonImageViewUserProfile = null;
    target.hexLoaderView = null;
    target.editTextName = null;
    target.sectionGender = null;
    target.editTextGender = null;
    target.dropDownGender = null;
    target.visibiltyViewGender = null;
    target.editTextDob = null;
    target.visibiltyViewDob = null;
    target.editTextAnniversary = null;
    target.visibiltyViewAnniversary = null;
    target.sectionBloodGroup = null;
    target.editTextBloodGroup = null;
    target.dropDownBloodGroup = null;
    target.visibiltyViewBloodGroup = null;
    target.sectionMedicalPratitioner = null;
    target.textViewMedicalPratitionerStatus = null;
    target.switchMedicalPratitioner = null;
    target.editTextBio = null;
    target.textViewBioCount = null;
  }
}

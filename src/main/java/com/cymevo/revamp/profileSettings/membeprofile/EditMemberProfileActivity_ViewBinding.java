/*
 * Fills the view fields of an EditMemberProfileActivity from a root view in a single constructor
 * pass, one field per statement, implementing ButterKnife's Unbinder. Each required lookup
 * searches source by resource id. It fails with an IllegalStateException if the id is missing or
 * the found view cannot be cast to the stated type, and the quoted field description only feeds
 * that error message. The activity's fields therefore need at least package access and compatible
 * declared types.
 */
package com.cymevo.revamp.profileSettings.membeprofile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public class EditMemberProfileActivity_ViewBinding implements Unbinder {

  /**
   * Nothing is caught, so a failed lookup stops the constructor there: fields assigned before it
   * stay set and all later ones keep their previous values.
   */
  public EditMemberProfileActivity_ViewBinding(EditMemberProfileActivity target, View source) {
    // The group and its three chips are looked up independently by their own ids, so the layout
    // must contain all four; binding the group does not bind its chips.
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'chipGroup'", ChipGroup.class);
    target.chip1 = Utils.findRequiredViewAsType(source, R.id.chip1, "field 'chip1'", Chip.class);
    target.chip2 = Utils.findRequiredViewAsType(source, R.id.chip2, "field 'chip2'", Chip.class);
    target.chip3 = Utils.findRequiredViewAsType(source, R.id.chip3, "field 'chip3'", Chip.class);
    // Section containers are typed RelativeLayout; a LinearLayout under one of these ids would
    // fail the cast, while a RelativeLayout subclass would pass.
    target.basic_details_layout = Utils.findRequiredViewAsType(source, R.id.basic_details_layout, "field 'basic_details_layout'", RelativeLayout.class);
    target.other_details_layout = Utils.findRequiredViewAsType(source, R.id.other_details_layout, "field 'other_details_layout'", RelativeLayout.class);
    target.profile_privacy_layout = Utils.findRequiredViewAsType(source, R.id.profile_privacy_layout, "field 'profile_privacy_layout'", RelativeLayout.class);
    // Typed as ImageView, so an ImageButton under this id still binds because ImageButton extends
    // ImageView.
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.lives_in_layout = Utils.findRequiredViewAsType(source, R.id.lives_in_layout, "field 'lives_in_layout'", RelativeLayout.class);
    target.native_layout = Utils.findRequiredViewAsType(source, R.id.native_layout, "field 'native_layout'", RelativeLayout.class);
    target.education_layout = Utils.findRequiredViewAsType(source, R.id.education_layout, "field 'education_layout'", RelativeLayout.class);
    target.works_layout = Utils.findRequiredViewAsType(source, R.id.works_layout, "field 'works_layout'", RelativeLayout.class);
    target.gender_layout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'gender_layout'", RelativeLayout.class);
    target.dob_layout = Utils.findRequiredViewAsType(source, R.id.dob_layout, "field 'dob_layout'", RelativeLayout.class);
    target.anniversary_layout = Utils.findRequiredViewAsType(source, R.id.anniversary_layout, "field 'anniversary_layout'", RelativeLayout.class);
    target.blood_group_layout = Utils.findRequiredViewAsType(source, R.id.blood_group_layout, "field 'blood_group_layout'", RelativeLayout.class);
    // Basic detail rows follow the same required-RelativeLayout rule; removing any of these ids
    // from the layout makes this constructor throw.
    target.name_layout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'name_layout'", RelativeLayout.class);
    target.mobile_number_layout = Utils.findRequiredViewAsType(source, R.id.mobile_number_layout, "field 'mobile_number_layout'", RelativeLayout.class);
    target.email_layout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'email_layout'", RelativeLayout.class);
    target.alt_email_layout = Utils.findRequiredViewAsType(source, R.id.alt_email_layout, "field 'alt_email_layout'", RelativeLayout.class);
    target.medical_pract_layout = Utils.findRequiredViewAsType(source, R.id.medical_pract_layout, "field 'medical_pract_layout'", RelativeLayout.class);
    // Eight privacy rows, phone number through blood group, each bound by its own statement; a new
    // privacy row in the layout binds nothing until a matching field and statement exist.
    target.phone_no_private_layout = Utils.findRequiredViewAsType(source, R.id.phone_no_private_layout, "field 'phone_no_private_layout'", RelativeLayout.class);
    target.email_id_privacy_layout = Utils.findRequiredViewAsType(source, R.id.email_id_privacy_layout, "field 'email_id_privacy_layout'", RelativeLayout.class);
    target.app_calling_privacy_layout = Utils.findRequiredViewAsType(source, R.id.app_calling_privacy_layout, "field 'app_calling_privacy_layout'", RelativeLayout.class);
    target.profile_pic_privacy_layout = Utils.findRequiredViewAsType(source, R.id.profile_pic_privacy_layout, "field 'profile_pic_privacy_layout'", RelativeLayout.class);
    target.gender_privacy_layout = Utils.findRequiredViewAsType(source, R.id.gender_privacy_layout, "field 'gender_privacy_layout'", RelativeLayout.class);
    target.dob_privacy_layout = Utils.findRequiredViewAsType(source, R.id.dob_privacy_layout, "field 'dob_privacy_layout'", RelativeLayout.class);
    target.anniversary_privacy_layout = Utils.findRequiredViewAsType(source, R.id.anniversary_privacy_layout, "field 'anniversary_privacy_layout'", RelativeLayout.class);
    target.blood_group_privacy_layout = Utils.findRequiredViewAsType(source, R.id.blood_group_privacy_layout, "field 'blood_group_privacy_layout'", RelativeLayout.class);
    // Bound as TextView, so a Button under this id passes the cast because Button extends
    // TextView, while an ImageView would fail.
    target.upload_image_btn = Utils.findRequiredViewAsType(source, R.id.upload_image_btn, "field 'upload_image_btn'", TextView.class);
    target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", ImageView.class);
    target.add_bio_edittext = Utils.findRequiredViewAsType(source, R.id.add_bio_edittext, "field 'add_bio_edittext'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    // A RelativeLayout container rather than a ProgressBar, so the type check accepts only a
    // RelativeLayout or subclass.
    target.upload_progress = Utils.findRequiredViewAsType(source, R.id.upload_progress, "field 'upload_progress'", RelativeLayout.class);
    // The three alternate mobile rows use distinct ids, the first with no numeric suffix, so each
    // must exist separately in the layout.
    target.alternate_mobile_number_layout = Utils.findRequiredViewAsType(source, R.id.alternate_mobile_number_layout, "field 'alternate_mobile_number_layout'", RelativeLayout.class);
    target.alternate_mobile_number_layout_2 = Utils.findRequiredViewAsType(source, R.id.alternate_mobile_number_layout_2, "field 'alternate_mobile_number_layout_2'", RelativeLayout.class);
    target.alternate_mobile_number_layout_3 = Utils.findRequiredViewAsType(source, R.id.alternate_mobile_number_layout_3, "field 'alternate_mobile_number_layout_3'", RelativeLayout.class);
    target.add_alternate_mobile_edittext = Utils.findRequiredViewAsType(source, R.id.add_alternate_mobile_edittext, "field 'add_alternate_mobile_edittext'", EditText.class);
    // The add buttons here and at add_alt_email_btn are RelativeLayout containers, not Button
    // views, and are cast as such.
    target.add_alternate_phone_btn = Utils.findRequiredViewAsType(source, R.id.add_alternate_phone_btn, "field 'add_alternate_phone_btn'", RelativeLayout.class);
    // findRequiredView checks only that the id exists and applies no cast, so any View subclass is
    // accepted here.
    target.seprator_line_2 = Utils.findRequiredView(source, R.id.seprator_line_2, "field 'seprator_line_2'");
    target.add_more_email_edittext = Utils.findRequiredViewAsType(source, R.id.add_more_email_edittext, "field 'add_more_email_edittext'", EditText.class);
    target.add_alt_email_btn = Utils.findRequiredViewAsType(source, R.id.add_alt_email_btn, "field 'add_alt_email_btn'", RelativeLayout.class);
    // Same untyped lookup as seprator_line_2, so the target field must be declared as View.
    target.seprator_line_4 = Utils.findRequiredView(source, R.id.seprator_line_4, "field 'seprator_line_4'");
    target.alt_email_row_layout = Utils.findRequiredViewAsType(source, R.id.alt_email_row_layout, "field 'alt_email_row_layout'", RelativeLayout.class);
    target.alt_mobile_row_layout = Utils.findRequiredViewAsType(source, R.id.alt_mobile_row_layout, "field 'alt_mobile_row_layout'", RelativeLayout.class);
    target.remove_profile_pic = Utils.findRequiredViewAsType(source, R.id.remove_profile_pic, "field 'remove_profile_pic'", RelativeLayout.class);
    target.govt_id_edittxt = Utils.findRequiredViewAsType(source, R.id.govt_id_edittxt, "field 'govt_id_edittxt'", EditText.class);
    // Must be androidx.core.widget.NestedScrollView or a subclass; a framework ScrollView under
    // this id fails the cast check.
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
  }
}

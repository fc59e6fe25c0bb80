/*
 * Looks up each view the add-complex screen needs inside a given source view and stores it in the
 * matching field of an AddComplexActivity, so the activity can use those fields once the
 * constructor returns. Every lookup goes through Butterknife's Utils.findRequiredViewAsType, which
 * finds the view by id and casts it to the stated class; the quoted field text is used only in its
 * error message. Lookups run top to bottom, the first failure stops the rest, and unbind leaves
 * every field as it was.
 */
package com.cymevo.loginrevamp.searchComplex;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds no reference to the target or the source, so an instance serves only as the Unbinder
 * handle.
 */
public class AddComplexActivity_ViewBinding implements Unbinder {
  /**
   * source must contain every id below, each holding a view of the stated class; a missing id or a
   * different class makes the lookup throw IllegalStateException, and the fields after that point
   * stay unset.
   */
  public AddComplexActivity_ViewBinding(AddComplexActivity target, View source) {
    // Only the name field is bound as TextInputEditText; the other text inputs are taken as plain
    // EditText, so the activity sees just EditText methods on them.
    target.complex_name_layout = Utils.findRequiredViewAsType(source, R.id.complex_name_layout, "field 'complex_name_layout'", TextInputLayout.class);
    target.complex_nameedittext = Utils.findRequiredViewAsType(source, R.id.complex_nameedittext, "field 'complex_nameedittext'", TextInputEditText.class);
    target.address_layout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'address_layout'", TextInputLayout.class);
    target.address_edittext = Utils.findRequiredViewAsType(source, R.id.address_edittext, "field 'address_edittext'", EditText.class);
    target.pincode_layout = Utils.findRequiredViewAsType(source, R.id.pincode_layout, "field 'pincode_layout'", TextInputLayout.class);
    target.pincode_edittext = Utils.findRequiredViewAsType(source, R.id.pincode_edittext, "field 'pincode_edittext'", EditText.class);
    target.unitno_layout = Utils.findRequiredViewAsType(source, R.id.unitno_layout, "field 'unitno_layout'", TextInputLayout.class);
    target.unitno_edittext = Utils.findRequiredViewAsType(source, R.id.unitno_edittext, "field 'unitno_edittext'", EditText.class);
    target.youare_layout = Utils.findRequiredViewAsType(source, R.id.youare_layout, "field 'youare_layout'", TextInputLayout.class);
    target.youare_edittext = Utils.findRequiredViewAsType(source, R.id.youare_edittext, "field 'youare_edittext'", EditText.class);
    target.additionalinfo_edittext = Utils.findRequiredViewAsType(source, R.id.additionalinfo_edittext, "field 'additionalinfo_edittext'", EditText.class);
    target.switch_associ_option = Utils.findRequiredViewAsType(source, R.id.switch_associ_option, "field 'switch_associ_option'", Switch.class);
    // progressBar and button_progress are two separate ProgressBar views, so changing the
    // visibility of one does not touch the other.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // actionButton is cast to TextView and confirm_btn to RelativeLayout; the layout must use
    // those classes or subclasses for these ids, or the cast fails.
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", TextView.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", RelativeLayout.class);
    target.button_progress = Utils.findRequiredViewAsType(source, R.id.button_progress, "field 'button_progress'", ProgressBar.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.switch_text = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'switch_text'", TextView.class);
    // Country, state and city each pair a TextInputLayout with a plain EditText, the same pattern
    // as address and pincode.
    target.country_layout = Utils.findRequiredViewAsType(source, R.id.country_layout, "field 'country_layout'", TextInputLayout.class);
    target.country_edittext = Utils.findRequiredViewAsType(source, R.id.country_edittext, "field 'country_edittext'", EditText.class);
    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", TextInputLayout.class);
    target.state_edittext = Utils.findRequiredViewAsType(source, R.id.state_edittext, "field 'state_edittext'", EditText.class);
    target.city_layout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'city_layout'", TextInputLayout.class);
    target.city_edittext = Utils.findRequiredViewAsType(source, R.id.city_edittext, "field 'city_edittext'", EditText.class);
    // The mobile row is bound as a LinearLayout, the number field as an AutoCompleteTextView
    // rather than an EditText, and phone_error as a TextView separate from mobile_text_layout.
    target.mobile_number_layout = Utils.findRequiredViewAsType(source, R.id.mobile_number_layout, "field 'mobile_number_layout'", LinearLayout.class);
    target.country_code_label = Utils.findRequiredViewAsType(source, R.id.country_code_label, "field 'country_code_label'", TextView.class);
    target.mobile_text_layout = Utils.findRequiredViewAsType(source, R.id.mobile_text_layout, "field 'mobile_text_layout'", TextInputLayout.class);
    target.mobile_number_edittext = Utils.findRequiredViewAsType(source, R.id.mobile_number_edittext, "field 'mobile_number_edittext'", AutoCompleteTextView.class);
    target.phone_error = Utils.findRequiredViewAsType(source, R.id.phone_error, "field 'phone_error'", TextView.class);
    // add_info_count_limit is a standalone TextView, apart from the additional info layout bound
    // on the next line.
    target.add_info_count_limit = Utils.findRequiredViewAsType(source, R.id.add_info_count_limit, "field 'add_info_count_limit'", TextView.class);
    target.additional_layout = Utils.findRequiredViewAsType(source, R.id.additional_layout, "field 'additional_layout'", TextInputLayout.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The terms checkbox is bound as AppCompatCheckBox, so the layout must hold that class or a
    // subclass for this id.
    target.terms_checkbox = Utils.findRequiredViewAsType(source, R.id.terms_checkbox, "field 'terms_checkbox'", AppCompatCheckBox.class);
    target.terms_text = Utils.findRequiredViewAsType(source, R.id.terms_text, "field 'terms_text'", TextView.class);
  }

  /**
   * Clears and releases nothing; every field set in the constructor keeps its view after this
   * call.
   */
  @Override
  public void unbind() {
  }
}

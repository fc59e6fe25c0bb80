/*
 * Connects an EditContactDetails instance to its layout's views by id, and unbind releases them
 * again; the binding can be released only once.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputLayout;

public class EditContactDetails_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private EditContactDetails target;

  public EditContactDetails_ViewBinding(EditContactDetails target, View source) {
    this.target = target;

    target.your_name_layout = Utils.findRequiredViewAsType(source, R.id.your_name_layout, "field 'your_name_layout'", TextInputLayout.class);
    target.property_layout = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'property_layout'", TextInputLayout.class);
    target.property_add_txt = Utils.findRequiredViewAsType(source, R.id.property_add_txt, "field 'property_add_txt'", EditText.class);
    target.pincode_layout = Utils.findRequiredViewAsType(source, R.id.pincode_layout, "field 'pincode_layout'", TextInputLayout.class);
    target.pincode_txt = Utils.findRequiredViewAsType(source, R.id.pincode_txt, "field 'pincode_txt'", EditText.class);
    target.your_name_txt = Utils.findRequiredViewAsType(source, R.id.your_name_txt, "field 'your_name_txt'", EditText.class);
    target.phone_num_layout = Utils.findRequiredViewAsType(source, R.id.phone_num_layout, "field 'phone_num_layout'", TextInputLayout.class);
    target.phone_number_txt = Utils.findRequiredViewAsType(source, R.id.phone_number_txt, "field 'phone_number_txt'", EditText.class);
    target.email_layout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'email_layout'", TextInputLayout.class);
    target.email_txt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'email_txt'", EditText.class);
    target.btn_proceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btn_proceed'", RelativeLayout.class);
    target.cross_icon = Utils.findRequiredViewAsType(source, R.id.cross_icon, "field 'cross_icon'", ImageView.class);
    target.switch_rental_option = Utils.findRequiredViewAsType(source, R.id.switch_rental_option, "field 'switch_rental_option'", Switch.class);
    target.txt_rental_yes_no = Utils.findRequiredViewAsType(source, R.id.txt_rental_yes_no, "field 'txt_rental_yes_no'", TextView.class);
    target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", LinearLayout.class);
  }

  /**
   * Clears the stored target before nulling the fields, so a second call reaches the null check
   * and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    EditContactDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets back to null each field the constructor assigned; after this the activity's view fields
    // must not be used.
    target.your_name_layout = null;
    target.property_layout = null;
    target.property_add_txt = null;
    target.pincode_layout = null;
    target.pincode_txt = null;
    target.your_name_txt = null;
    target.phone_num_layout = null;
    target.phone_number_txt = null;
    target.email_layout = null;
    target.email_txt = null;
    target.btn_proceed = null;
    target.cross_icon = null;
    target.switch_rental_option = null;
    target.txt_rental_yes_no = null;
    target.back_icon = null;
  }
}

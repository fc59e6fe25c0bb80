/*
 * Connects the eight EditText fields of AddNewComplexActivity to views in the source hierarchy by
 * resource id. On unbind it drops those references so the views can be released. It follows
 * ButterKnife's Unbinder contract and allows a single unbind.
 */
package com.cymevo.acr.features.searchcomplex;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public final class AddNewComplexActivity_ViewBinding implements Unbinder {
  private AddNewComplexActivity target;

  public AddNewComplexActivity_ViewBinding(AddNewComplexActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view that is not an EditText throws
    // IllegalStateException naming the field, and fields assigned before the failure stay
    // assigned.
    target.complexName = Utils.findRequiredViewAsType(source, R.id.complex_name_text, "field 'complexName'", EditText.class);
    target.complexAddress = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'complexAddress'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'city'", EditText.class);
    target.pinCode = Utils.findRequiredViewAsType(source, R.id.pincode_text, "field 'pinCode'", EditText.class);
    target.noOfFlats = Utils.findRequiredViewAsType(source, R.id.no_of_flats_text, "field 'noOfFlats'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number_label_text, "field 'phoneNumber'", EditText.class);
    target.roleType = Utils.findRequiredViewAsType(source, R.id.relation_type_selected, "field 'roleType'", EditText.class);
    target.addInfo = Utils.findRequiredViewAsType(source, R.id.additional_info_text, "field 'addInfo'", EditText.class);
  }

  @Override
  public void unbind() {
    AddNewComplexActivity target = this.target;
    // The null check makes a repeated unbind throw rather than quietly succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.complexName = null;
    target.complexAddress = null;
    target.city = null;
    target.pinCode = null;
    target.noOfFlats = null;
    target.phoneNumber = null;
    target.roleType = null;
    target.addInfo = null;
  }
}

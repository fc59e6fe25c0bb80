/*
 * Looks up the views of an EditGeneralInfoActivity by id, casts each one to its field's type and
 * stores it in that field, and unbind sets the same fields back to null. The two steps must run in
 * that order, and unbind works only once: the stored target is cleared on the first call, so a
 * second call throws.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.google.android.material.textfield.TextInputLayout;

public class EditGeneralInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private EditGeneralInfoActivity target;

  /**
   * Each assignment looks up one view in source and checks its type. If an id is absent from the
   * layout or the view has another type, findRequiredViewAsType throws with the quoted field name
   * in the message, and none of the later fields get assigned. The lookups do not depend on one
   * another, so their order has no effect on the result.
   */
  public EditGeneralInfoActivity_ViewBinding(EditGeneralInfoActivity target, View source) {
    this.target = target;

    target.property_type_list = Utils.findRequiredViewAsType(source, R.id.property_type_list, "field 'property_type_list'", RecyclerView.class);
    target.text_avail_layout = Utils.findRequiredViewAsType(source, R.id.text_avail_layout, "field 'text_avail_layout'", TextInputLayout.class);
    target.avail_from = Utils.findRequiredViewAsType(source, R.id.avail_from, "field 'avail_from'", EditText.class);
    target.expected_rent_layout = Utils.findRequiredViewAsType(source, R.id.expected_rent_layout, "field 'expected_rent_layout'", TextInputLayout.class);
    target.rent_txt = Utils.findRequiredViewAsType(source, R.id.rent_txt, "field 'rent_txt'", EditText.class);
    target.expected_deposit_layout = Utils.findRequiredViewAsType(source, R.id.expected_deposit_layout, "field 'expected_deposit_layout'", TextInputLayout.class);
    target.expected_deposit_txt = Utils.findRequiredViewAsType(source, R.id.expected_deposit_txt, "field 'expected_deposit_txt'", EditText.class);
    target.main_charges_layout = Utils.findRequiredViewAsType(source, R.id.main_charges_layout, "field 'main_charges_layout'", TextInputLayout.class);
    target.main_charges_txt = Utils.findRequiredViewAsType(source, R.id.main_charges_txt, "field 'main_charges_txt'", EditText.class);
    target.type_txt = Utils.findRequiredViewAsType(source, R.id.type_txt, "field 'type_txt'", TextView.class);
    target.preferred_tenantlistview = Utils.findRequiredViewAsType(source, R.id.preferred_tenantlistview, "field 'preferred_tenantlistview'", RecyclerView.class);
    target.unit_selected_lbl = Utils.findRequiredViewAsType(source, R.id.unit_selected_lbl, "field 'unit_selected_lbl'", TextView.class);
    target.unit_txt = Utils.findRequiredViewAsType(source, R.id.unit_txt, "field 'unit_txt'", TextView.class);
    // This is the one field whose name differs from its view id: the progress field is filled from
    // R.id.progress_layout, and the error text quotes the field name, not the id.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress'", HexLoader.class);
    target.type_row = Utils.findRequiredViewAsType(source, R.id.type_row, "field 'type_row'", RelativeLayout.class);
    target.spinner_card = Utils.findRequiredViewAsType(source, R.id.spinner_card, "field 'spinner_card'", CardView.class);
    target.type_recyclerview = Utils.findRequiredViewAsType(source, R.id.type_recyclerview, "field 'type_recyclerview'", RecyclerView.class);
    target.type_selected_lbl = Utils.findRequiredViewAsType(source, R.id.type_selected_lbl, "field 'type_selected_lbl'", TextView.class);
    target.btn_proceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btn_proceed'", RelativeLayout.class);
    target.cross_icon = Utils.findRequiredViewAsType(source, R.id.cross_icon, "field 'cross_icon'", ImageView.class);
    target.property_error = Utils.findRequiredViewAsType(source, R.id.property_error, "field 'property_error'", TextView.class);
    target.type_error = Utils.findRequiredViewAsType(source, R.id.type_error, "field 'type_error'", TextView.class);
    target.preferred_error = Utils.findRequiredViewAsType(source, R.id.preferred_error, "field 'preferred_error'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local and clears the member before any field is touched, so a
    // repeated call fails at the null check instead of clearing fields twice.
    EditGeneralInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every field that the constructor assigned back to null, so none of the activity's bound
    // view fields point at the released views after unbind.
    target.property_type_list = null;
    target.text_avail_layout = null;
    target.avail_from = null;
    target.expected_rent_layout = null;
    target.rent_txt = null;
    target.expected_deposit_layout = null;
    target.expected_deposit_txt = null;
    target.main_charges_layout = null;
    target.main_charges_txt = null;
    target.type_txt = null;
    target.preferred_tenantlistview = null;
    target.unit_selected_lbl = null;
    target.unit_txt = null;
    target.progress = null;
    target.type_row = null;
    target.spinner_card = null;
    target.type_recyclerview = null;
    target.type_selected_lbl = null;
    target.btn_proceed = null;
    target.cross_icon = null;
    target.property_error = null;
    target.type_error = null;
    target.preferred_error = null;
  }
}

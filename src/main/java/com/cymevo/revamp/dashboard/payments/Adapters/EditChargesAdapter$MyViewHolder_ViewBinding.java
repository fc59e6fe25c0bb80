/*
 * Finds the four views of an editable charge row inside the given source view and stores each one,
 * cast to its expected type, in the matching holder field. ButterKnife.bind locates this class
 * from the holder's class name plus the _ViewBinding suffix.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class EditChargesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public EditChargesAdapter$MyViewHolder_ViewBinding(EditChargesAdapter.MyViewHolder target,
      View source) {
    target.chargesTextview = Utils.findRequiredViewAsType(source, R.id.txt_charge_type, "field 'chargesTextview'", TextView.class);
    target.amount_edittext = Utils.findRequiredViewAsType(source, R.id.amount_edittext, "field 'amount_edittext'", EditText.class);
    target.currency_symbol = Utils.findRequiredViewAsType(source, R.id.txt_currency_symbol, "field 'currency_symbol'", TextView.class);
    target.btn_edit_charge = Utils.findRequiredViewAsType(source, R.id.btn_edit_charge, "field 'btn_edit_charge'", ImageView.class);
  }

  /**
   * Clears nothing, so the holder fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}

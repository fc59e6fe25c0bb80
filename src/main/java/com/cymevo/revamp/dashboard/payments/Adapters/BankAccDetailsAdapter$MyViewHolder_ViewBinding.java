/*
 * Wires the eight view fields of a bank account row holder to views found by id in an inflated
 * row, and releases them again. The constructor must run before the holder is used, and unbind may
 * run only once after that.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class BankAccDetailsAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; unbind sets this to null to mark the bindings as cleared.
     */
    private BankAccDetailsAdapter.MyViewHolder target;

  public BankAccDetailsAdapter$MyViewHolder_ViewBinding(BankAccDetailsAdapter.MyViewHolder target,
      View source) {
        this.target = target;
    // Each lookup fails if the id is missing or the view is not of the given class, and the quoted
    // field name appears in the error message.
    target.owner_img = Utils.findRequiredViewAsType(source, R.id.owner_img, "field 'owner_img'", ImageView.class);
    target.owner_name = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'owner_name'", TextView.class);
    target.menu_icon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'menu_icon'", ImageView.class);
    target.account_number = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'account_number'", TextView.class);
    target.ifsc_code = Utils.findRequiredViewAsType(source, R.id.ifsc_code, "field 'ifsc_code'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", RadioButton.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.accountLayout, "field 'accountLayout'", RelativeLayout.class);
    target.pymnt_icon = Utils.findRequiredViewAsType(source, R.id.pymnt_icon, "field 'pymnt_icon'", ImageView.class);
  }

    @Override
    public void unbind() {
        BankAccDetailsAdapter.MyViewHolder target = this.target;
        // A second unbind call stops here, because the first one already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.owner_img = null;
        target.owner_name = null;
        target.menu_icon = null;
        target.account_number = null;
        target.ifsc_code = null;
        target.checkBox = null;
        target.accountLayout = null;
        target.pymnt_icon = null;
    }
}

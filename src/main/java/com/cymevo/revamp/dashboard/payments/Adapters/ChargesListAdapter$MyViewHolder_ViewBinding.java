/*
 * Binds the two text fields of a charge row holder to views found by id, and clears them once in
 * unbind.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ChargesListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ChargesListAdapter.MyViewHolder target;

  public ChargesListAdapter$MyViewHolder_ViewBinding(ChargesListAdapter.MyViewHolder target,
      View source) {
        this.target = target;
    // Fails when a view with this id is absent or is not a TextView, naming the field in the
    // error.
    target.charge_text = Utils.findRequiredViewAsType(source, R.id.charge_text, "field 'charge_text'", TextView.class);
    target.charges_amount = Utils.findRequiredViewAsType(source, R.id.charges_amount, "field 'charges_amount'", TextView.class);
  }

    @Override
    public void unbind() {
        ChargesListAdapter.MyViewHolder target = this.target;
        // Stops a second unbind, since the first one already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.charge_text = null;
        target.charges_amount = null;
    }
}

/*
 * Connects the view fields of AdvancePaymentActivity to the views in its layout, so onCreate can
 * use them right after binding. The constructor looks up each id under source and assigns the
 * result to the field of the same name, one lookup per annotated field.
 * Utils.findRequiredViewAsType throws an exception naming the field when a view is missing or of
 * another type. Fields without a binding, such as continue_btn, are left as they are.
 */
package com.cymevo.revamp.dashboard.payments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AdvancePaymentActivity_ViewBinding implements Unbinder {
  /**
   * source is the root of the activity's layout; every id here must exist in it, since each lookup
   * is a required one.
   */
  public AdvancePaymentActivity_ViewBinding(AdvancePaymentActivity target, View source) {
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.amount_layout = Utils.findRequiredViewAsType(source, R.id.amount_layout, "field 'amount_layout'", RelativeLayout.class);
    target.charges_layout = Utils.findRequiredViewAsType(source, R.id.charges_layout, "field 'charges_layout'", LinearLayout.class);
    target.currency_symbol = Utils.findRequiredViewAsType(source, R.id.currency_symbol, "field 'currency_symbol'", TextView.class);
    target.amount_edittext = Utils.findRequiredViewAsType(source, R.id.amount_edittext, "field 'amount_edittext'", EditText.class);
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.addressListView, "field 'addressListView'", RecyclerView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", TextView.class);
    target.address_layout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'address_layout'", RelativeLayout.class);
    target.chargesTextview = Utils.findRequiredViewAsType(source, R.id.chargesTextview, "field 'chargesTextview'", TextView.class);
    target.payingto = Utils.findRequiredViewAsType(source, R.id.payingto, "field 'payingto'", RelativeLayout.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", LinearLayout.class);
    target.rentPeriod_layout = Utils.findRequiredViewAsType(source, R.id.rentPeriod_layout, "field 'rentPeriod_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}

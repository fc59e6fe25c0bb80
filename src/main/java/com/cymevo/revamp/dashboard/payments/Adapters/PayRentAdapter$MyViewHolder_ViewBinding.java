/*
 * Finds the eight views of a rent receipt row inside the given source view and stores each one,
 * cast to its expected type, in the matching PayRentAdapter.MyViewHolder field. ButterKnife.bind
 * locates this class by the holder's class name plus the _ViewBinding suffix.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PayRentAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public PayRentAdapter$MyViewHolder_ViewBinding(PayRentAdapter.MyViewHolder target, View source) {
    target.rent_image = Utils.findRequiredViewAsType(source, R.id.rent_image, "field 'rent_image'", ImageView.class);
    target.rent_title = Utils.findRequiredViewAsType(source, R.id.txt_rent_title, "field 'rent_title'", TextView.class);
    target.rent_amt = Utils.findRequiredViewAsType(source, R.id.rent_amt, "field 'rent_amt'", TextView.class);
    target.txt_unit_name = Utils.findRequiredViewAsType(source, R.id.txt_unit_name, "field 'txt_unit_name'", TextView.class);
    target.rent_note = Utils.findRequiredViewAsType(source, R.id.rent_note, "field 'rent_note'", TextView.class);
    target.rent_desc = Utils.findRequiredViewAsType(source, R.id.txt_rent_desc, "field 'rent_desc'", TextView.class);
    // r_layout_root is the tap target that opens the receipt details, and view_receipt is the
    // receipt download link.
    target.layout_root = Utils.findRequiredViewAsType(source, R.id.r_layout_root, "field 'layout_root'", RelativeLayout.class);
    target.view_receipt = Utils.findRequiredViewAsType(source, R.id.view_receipt, "field 'view_receipt'", LinearLayout.class);
  }

  /**
   * Clears nothing; the holder keeps its views after unbinding.
   */
  @Override
  public void unbind() {
  }
}

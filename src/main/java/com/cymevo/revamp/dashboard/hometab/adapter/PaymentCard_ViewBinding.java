/*
 * Assigns PaymentCard's views from the inflated layout when ButterKnife.bind runs. unbind is
 * empty, so the fields keep their views afterwards.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PaymentCard_ViewBinding implements Unbinder {
  public PaymentCard_ViewBinding(PaymentCard target, View source) {
    // title and totalAmount are filled here even though PaymentCard gives them no annotation. Each
    // lookup fails if the id is missing or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, com.cymevo.R.id.total_amount, "field 'totalAmount'", TextView.class);
    target.payAll = Utils.findRequiredViewAsType(source, com.cymevo.R.id.pay_all, "field 'payAll'", RelativeLayout.class);
    target.see_all_Payments = Utils.findRequiredViewAsType(source, com.cymevo.R.id.see_all_Payments, "field 'see_all_Payments'", RelativeLayout.class);
    target.root_layout = Utils.findRequiredViewAsType(source, com.cymevo.R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}

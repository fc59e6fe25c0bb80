/*
 * Builds an invoice with two charges, opens the payment-editing screen on it through the
 * "invoice_details" extra, types 50 into the second row's pending-amount field, and reads the
 * screen's static invoice to see which charge took the value.
 */
package com.cymevo.acr.Payments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;

import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Editing what to pay of an invoice's charges: the amount typed in a charge's row is that charge's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditPaymentActivityTest {
  @Test
  public void anAmountTypedInTheSecondRowIsTheSecondCharges() {
    ArrayList<ChargesModel> charges = new ArrayList<>();
    // Both charges start at 100.00, so a first charge still at 100.00 shows that the typed value
    // did not spill into it.
    for (String desc : new String[]{"Maintenance", "Water"}) {
      ChargesModel charge = new ChargesModel();
      charge.setCharge_type_desc(desc);
      charge.setCharge_amt("100.00");
      charge.setOrg_charge_amt("100.00");
      charges.add(charge);
    }
    InvoiceModel invoice = new InvoiceModel("40");
    invoice.setInvoice_charges(charges);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPaymentActivity.class).putExtra("invoice_details", invoice);
    // The controller runs the activity's start-up callbacks and makes it visible, so the list has
    // laid out its rows before the second row is fetched by child index.
    EditPaymentActivity screen = Robolectric.buildActivity(EditPaymentActivity.class, intent).setup().visible().get();
    RecyclerView list = screen.findViewById(R.id.charges_list);
    ((EditText) list.getChildAt(1).findViewById(R.id.charge_pending_amt_txt)).setText("50");
    // The values are read through the screen's static invoice: the first charge keeps 100.00, and
    // the second holds exactly the typed "50", unformatted.
    assertEquals("100.00", EditPaymentActivity.invoice.getInvoice_charges().get(0).getCharge_amt());
    assertEquals("50", EditPaymentActivity.invoice.getInvoice_charges().get(1).getCharge_amt());
  }
}

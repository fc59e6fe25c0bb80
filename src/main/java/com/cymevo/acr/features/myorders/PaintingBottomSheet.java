/*
 * Fills an order sheet from the Order in the launching intent with its id, delivery address,
 * preferred start date, one bill list, the total and the payment mode. Entries are read by label
 * from the detail entries and set unconditionally, so a missing one shows " - ". The id, total and
 * payment mode come from the first order-detail record.
 */
package com.cymevo.acr.features.myorders;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.orders.Order;
import com.cymevo.orders.OrderDetailEntry;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PaintingBottomSheet extends SheetAwareActivity implements ActivityCallback {

    /**
     * Stays null without an "order_data" extra, yet every later step in onCreate reads it.
     */
    Order order;
    Context context;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before the findViewById calls, which need the inflated layout.
        setContentView(R.layout.acr_painting_bottom_sheet);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            order = (Order)bundle.getSerializable("order_data");
        }

        TextView order_id = findViewById(R.id.order_id);
        TextView delv_add_txt = findViewById(R.id.delv_add_txt);
        TextView pref_paint_date_txt = findViewById(R.id.pref_paint_date_txt);
        TextView total_txt = findViewById(R.id.total_txt);
        TextView mode_of_pay_txt = findViewById(R.id.mode_of_pay_txt);

        order_id.setText(order.getOrderDetails().get(0).getOrderId());

        RecyclerView billItemsDisplay = findViewById(R.id.bill_items_list_view);

        String delv_add = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Delivery Address", null, null)) != -1) {
            delv_add = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Delivery Address", null, null))).getValue();
        }

        String pref_paint_date = " - ";
        // Uses the same label that KiranaBottomSheet's date row falls back to last.
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Preferred Painting Start Date", null, null)) != -1) {
            pref_paint_date = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Preferred Painting Start Date", null, null))).getValue();
        }

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        billItemsDisplay.setLayoutManager(linearLayoutManager);
        (billItemsDisplay.getLayoutManager()).setItemPrefetchEnabled(true);
        billItemsDisplay.setNestedScrollingEnabled(false);
        billItemsDisplay.setHasFixedSize(false);
        // Binds the first bill-item group and passes false, where the Kirana and laundry item
        // lists pass true.
        BillItemsAdapter billItemsAdapter = new BillItemsAdapter(order.getBillItemGroups().get(0), false, context);
        billItemsDisplay.setAdapter(billItemsAdapter);

        // HTML parsing renders any tags in the address as formatting; the placeholder shows as is.
        delv_add_txt.setText(
                Html.fromHtml(delv_add)
        );
        pref_paint_date_txt.setText(pref_paint_date);

        // Removes the literal "&#8377 " with its space, so "&#8377 5000" becomes "5000".
        String total = order.getOrderDetails().get(0).getTotalAmount().replace("&#8377 ", "");
        total_txt.setText(total);

        // Case-insensitive match on two modes only; any other value leaves the text from the
        // layout.
        if(order.getOrderDetails().get(0).getPaymentMode().equalsIgnoreCase("paid online")) {
            mode_of_pay_txt.setText(getString(R.string.paid_online_label));
        } else if (order.getOrderDetails().get(0).getPaymentMode().equalsIgnoreCase("Pay in Cash")) {
            mode_of_pay_txt.setText(getString(R.string.pay_cash_label));
        }
    }
}

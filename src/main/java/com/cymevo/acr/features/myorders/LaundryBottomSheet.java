/*
 * Fills an order sheet from the Order in the launching intent: id, delivery address, pickup date
 * and time, two bill lists, the total and the payment mode. Each text field is set
 * unconditionally, so an absent entry shows the " - " placeholder instead of hiding a row. The
 * item list binds the first bill-item group and the amount list binds the first bill-amount group.
 * Id, total and payment mode come from the first order-detail record.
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

public class LaundryBottomSheet extends SheetAwareActivity implements ActivityCallback {

    /**
     * Null without an "order_data" extra; onCreate uses it unchecked.
     */
    Order order;
    Context context;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.acr_laundry_bottom_sheet);
        showAsBottomSheet = true;

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            order = (Order)bundle.getSerializable("order_data");
        }

        TextView order_id = findViewById(R.id.order_id);
        TextView delv_add_txt = findViewById(R.id.delv_add_txt);
        TextView pickup_date_time_txt = findViewById(R.id.pickup_date_time_txt);
        TextView total_txt = findViewById(R.id.total_txt);
        TextView mode_of_pay_txt = findViewById(R.id.mode_of_pay_txt);

        order_id.setText(order.getOrderDetails().get(0).getOrderId());

        RecyclerView billItemsDisplay = findViewById(R.id.bill_items_list_view);
        RecyclerView billAmountDisplay = findViewById(R.id.bill_amt_list_view);

        String delv_add = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Delivery Address", null, null)) != -1) {
            delv_add = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Delivery Address", null, null))).getValue();
        }

        String pickup_date_time = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Date and Time", null, null)) != -1) {
            pickup_date_time = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Date and Time", null, null))).getValue();
        }

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        billItemsDisplay.setLayoutManager(linearLayoutManager);
        (billItemsDisplay.getLayoutManager()).setItemPrefetchEnabled(true);
        billItemsDisplay.setNestedScrollingEnabled(false);
        billItemsDisplay.setHasFixedSize(false);
        BillItemsAdapter billItemsAdapter = new BillItemsAdapter(order.getBillItemGroups().get(0), true, context);
        billItemsDisplay.setAdapter(billItemsAdapter);

        // A second manager is needed because a LayoutManager instance cannot be attached to two
        // RecyclerViews.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        billAmountDisplay.setLayoutManager(linearLayoutManager1);
        (billAmountDisplay.getLayoutManager()).setItemPrefetchEnabled(true);
        billAmountDisplay.setNestedScrollingEnabled(false);
        billAmountDisplay.setHasFixedSize(false);
        // The amount list uses the first bill-amount group with the flag false, unlike the item
        // list's true. An empty group list throws IndexOutOfBoundsException.
        BillItemsAdapter billAmountAdapter = new BillItemsAdapter(order.getBillAmountGroups().get(0), false, LaundryBottomSheet.this);
        billAmountDisplay.setAdapter(billAmountAdapter);



        // Set even when the entry is absent, in which case the placeholder appears.
        pickup_date_time_txt.setText(pickup_date_time);

        // Parsed as HTML, so markup in the stored address renders as formatting; the placeholder
        // passes through as plain text.
        delv_add_txt.setText(
                Html.fromHtml(delv_add)
        );

        // Removes the literal "&#8377 " with its space, so "&#8377 300" becomes "300".
        String total = order.getOrderDetails().get(0).getTotalAmount().replace("&#8377 ", "");
        total_txt.setText(total);

        // Only the two known modes, compared ignoring case, set text; any other value leaves the
        // layout's default.
        if(order.getOrderDetails().get(0).getPaymentMode().equalsIgnoreCase("paid online")) {
            mode_of_pay_txt.setText(getString(R.string.paid_online_label));
        } else if (order.getOrderDetails().get(0).getPaymentMode().equalsIgnoreCase("Pay in Cash")) {
            mode_of_pay_txt.setText(getString(R.string.pay_cash_label));
        }
    }
}

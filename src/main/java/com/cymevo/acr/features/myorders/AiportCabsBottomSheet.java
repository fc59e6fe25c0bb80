/*
 * Reads an Order from the launching intent's extras and fills a fixed set of text views with its
 * id, trip details, contact details, total and payment mode. The trip and contact values come from
 * the order's detail entries, looked up by label. The id, total and payment mode come from the
 * first element of getOrderDetails(). All work happens once in onCreate, after setContentView,
 * because the findViewById calls need the inflated layout. Unlike the sibling sheets, this one
 * never hides a row, so an absent entry simply shows the placeholder.
 */
package com.cymevo.acr.features.myorders;

import android.os.Bundle;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.orders.Order;
import com.cymevo.orders.OrderDetailEntry;

/**
 * Shows a cab order from the Order passed in the launching intent. Every field falls back to
 * " - " when its entry is absent.
 */
public class AiportCabsBottomSheet extends SheetAwareActivity implements ActivityCallback {

    /**
     * Assigned only from the "order_data" extra. If the intent has no extras it stays null and
     * onCreate still dereferences it, so callers must always supply it.
     */
    Order order;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until this layout is
        // inflated.
        setContentView(R.layout.acr_airport_cabs_bottom_sheet);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            // The cast requires the extra to be an Order; any other Serializable under this key
            // throws ClassCastException here.
            order = (Order)bundle.getSerializable("order_data");
        }

        TextView order_id = findViewById(R.id.order_id);
        TextView pickup_loc_txt = findViewById(R.id.pickup_loc_txt);
        TextView drop_loc_txt = findViewById(R.id.drop_loc_txt);
        TextView pick_date_time_txt = findViewById(R.id.pick_date_time_txt);
        TextView pick_notes_txt = findViewById(R.id.pick_notes_txt);
        TextView cab_phone_txt = findViewById(R.id.cab_phone_txt);
        TextView cab_email_txt = findViewById(R.id.cab_email_txt);
        TextView total_txt = findViewById(R.id.total_txt);
        TextView mode_of_pay_txt = findViewById(R.id.mode_of_pay_txt);

        // Only the first order-detail record is used; an empty list throws
        // IndexOutOfBoundsException.
        order_id.setText(order.getOrderDetails().get(0).getOrderId());

        // Pickup Location falls back to " - " like the other fields. Each lookup finds the first
        // entry equal to a probe built with only the label.
        String pickup_loc = " - ";
        // List.indexOf compares with OrderDetailEntry.equals, so whether a label matches depends
        // on that method. The list is searched twice per label, once to test for the entry and
        // once to fetch it.
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Location", null, null)) != -1) {
            pickup_loc = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Location", null, null))).getValue();
        }

        String drop_loc = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Drop Location", null, null)) != -1) {
            drop_loc = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Drop Location", null, null))).getValue();
        }

        String phone = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Mobile Number", null, null)) != -1) {
            phone = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Mobile Number", null, null))).getValue();
        }

        String email = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Email", null, null)) != -1) {
            email = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Email", null, null))).getValue();
        }

        String notes = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Notes", null, null)) != -1) {
            notes = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Notes", null, null))).getValue();
        }

        String datetime = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Date & Time", null, null)) != -1) {
            datetime = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Date & Time", null, null))).getValue();
        }

        drop_loc_txt.setText(drop_loc);
        pick_date_time_txt.setText(datetime);
        pick_notes_txt.setText(notes);
        pickup_loc_txt.setText(pickup_loc);
        cab_phone_txt.setText(phone);
        cab_email_txt.setText(email);

        // Removes the literal "&#8377 " including its trailing space, so "&#8377 450" becomes
        // "450". Amounts in any other format are shown unchanged.
        String total = order.getOrderDetails().get(0).getTotalAmount().replace("&#8377 ", "");
        total_txt.setText(total);

        // Matching ignores case, so "PAID ONLINE" also maps to the localized label. Any other mode
        // string, such as "Wallet", is shown exactly as received.
        if(order.getOrderDetails().get(0).getPaymentMode().equalsIgnoreCase("paid online")) {
            mode_of_pay_txt.setText(getString(R.string.paid_online_label));
        } else if (order.getOrderDetails().get(0).getPaymentMode().equalsIgnoreCase("Pay in Cash")) {
            mode_of_pay_txt.setText(getString(R.string.pay_cash_label));
        } else {
            mode_of_pay_txt.setText(order.getOrderDetails().get(0).getPaymentMode());
        }
    }
}

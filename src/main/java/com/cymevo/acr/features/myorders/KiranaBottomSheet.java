/*
 * Builds an order sheet from the Order in the launching intent: title, id, optional location,
 * contact, notes and date rows, a delivery address, a bill item list, the total and the payment
 * mode. Each optional row is read from the detail entries by label. When its entry is absent, the
 * row is hidden together with its label view, so the sheet shows only what the order carries. The
 * date row picks one of three entries by precedence. Title, id, total and payment mode come from
 * the first order-detail record, and the list comes from the first bill-item group.
 */
package com.cymevo.acr.features.myorders;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.orders.Order;
import com.cymevo.orders.OrderDetailEntry;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class KiranaBottomSheet extends SheetAwareActivity implements ActivityCallback {

    /**
     * Null unless the intent carries an "order_data" extra; onCreate dereferences it without a
     * check.
     */
    Order order;
    /**
     * Holds this activity so it can be passed to BillItemsAdapter as its Context.
     */
    Context context;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.acr_kirana_order_bottom_sheet);
        // Flag inherited from SheetAwareActivity. This sheet and the laundry one set it; the cab
        // and painting sheets do not.
        showAsBottomSheet = true;

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            order = (Order)bundle.getSerializable("order_data");
        }

        RelativeLayout drop_pickup_location_layout = findViewById(R.id.drop_pickup_location_layout);
        TextView header_title = findViewById(R.id.headerTitle);
        TextView order_id = findViewById(R.id.order_id);
        TextView delv_add_txt = findViewById(R.id.delv_add_txt);
        TextView total_txt = findViewById(R.id.total_txt);
        TextView mode_of_pay_txt = findViewById(R.id.mode_of_pay_txt);

        TextView pickup_loc_txt = findViewById(R.id.pickup_loc_txt);
        TextView drop_loc_txt = findViewById(R.id.drop_loc_txt);
        TextView pick_date_time_txt = findViewById(R.id.pick_date_time_txt);
        TextView pick_notes_txt = findViewById(R.id.pick_notes_txt);
        TextView cab_phone_txt = findViewById(R.id.cab_phone_txt);
        TextView cab_email_txt = findViewById(R.id.cab_email_txt);

        TextView pick_date_time_label = findViewById(R.id.pick_date_time_label);
        TextView pick_notes_label = findViewById(R.id.pick_notes_label);
        TextView cab_phone_label = findViewById(R.id.cab_phone_label);
        TextView cab_email_label = findViewById(R.id.cab_email_label);
        TextView delv_add_label = findViewById(R.id.delv_add_label);

        // PICKUP/DROP LOCATION

        String pickup_loc = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Location", null, null)) != -1) {
            pickup_loc = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Location", null, null))).getValue();
        }

        String drop_loc = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Drop Location", null, null)) != -1) {
            drop_loc = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Drop Location", null, null))).getValue();
        }

        // Both ends are required: if either entry is missing, the whole location block is hidden.
        // Because " - " also serves as the absent marker, an entry whose value is exactly " - "
        // counts as missing.
        if(pickup_loc.equals(" - ") || drop_loc.equals(" - ")) {
            drop_pickup_location_layout.setVisibility(View.GONE);
            pickup_loc_txt.setVisibility(View.GONE);
            drop_loc_txt.setVisibility(View.GONE);
        } else {
            drop_pickup_location_layout.setVisibility(View.VISIBLE);
            pickup_loc_txt.setVisibility(View.VISIBLE);
            pickup_loc_txt.setText(pickup_loc);
            drop_loc_txt.setVisibility(View.VISIBLE);
            drop_loc_txt.setText(drop_loc);
        }

        // PHONE NUMBER

        String phone = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Mobile Number", null, null)) != -1) {
            phone = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Mobile Number", null, null))).getValue();
        }
        // Label and value are shown or hidden together, so no orphan label is left when the phone
        // entry is absent; the email and notes rows follow the same rule.
        if(!phone.equals(" - ")) {
            cab_phone_label.setVisibility(View.VISIBLE);
            cab_phone_txt.setVisibility(View.VISIBLE);
            cab_phone_txt.setText(phone);
        } else {
            cab_phone_label.setVisibility(View.GONE);
            cab_phone_txt.setVisibility(View.GONE);
        }

        // EMAIL

        String email = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Email", null, null)) != -1) {
            email = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Email", null, null))).getValue();
        }

        if(!email.equals(" - ")) {
            cab_email_label.setVisibility(View.VISIBLE);
            cab_email_txt.setVisibility(View.VISIBLE);
            cab_email_txt.setText(email);
        } else {
            cab_email_label.setVisibility(View.GONE);
            cab_email_txt.setVisibility(View.GONE);
        }

        // NOTES

        String notes = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Notes", null, null)) != -1) {
            notes = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Notes", null, null))).getValue();
        }

        if(!notes.equals(" - ")) {
            pick_notes_label.setVisibility(View.VISIBLE);
            pick_notes_txt.setVisibility(View.VISIBLE);
            pick_notes_txt.setText(notes);
        } else {
            pick_notes_label.setVisibility(View.GONE);
            pick_notes_txt.setVisibility(View.GONE);
        }

        // DATE / TIME: pickup date first, then date & time, then painting start date

        String datetime = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Date & Time", null, null)) != -1) {
            datetime = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Date & Time", null, null))).getValue();
        }

        String pick_date_time = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Date and Time", null, null)) != -1) {
            pick_date_time = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Pickup Date and Time", null, null))).getValue();
        }

        String start_date = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Preferred Painting Start Date", null, null)) != -1) {
            start_date = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Preferred Painting Start Date", null, null))).getValue();
        }

        // The row is hidden only when all three entries are absent. For example, if only "Date &
        // Time" is present, the row is visible and shows that value under the layout's default
        // label.
        if(datetime.equals(" - ") && pick_date_time.equals(" - ") && start_date.equals(" - ")) {
            pick_date_time_label.setVisibility(View.GONE);
            pick_date_time_txt.setVisibility(View.GONE);
        } else {
            pick_date_time_label.setVisibility(View.VISIBLE);
            pick_date_time_txt.setVisibility(View.VISIBLE);
            if(!pick_date_time.equals(" - ")) {
                pick_date_time_txt.setText(pick_date_time);
            } else if(!datetime.equals(" - ")) {
                pick_date_time_txt.setText(datetime);
            } else if(!start_date.equals(" - ")) {
                // Only this last fallback replaces the label text, using the matched entry's own
                // label. The other two branches keep whatever label the layout defines.
                pick_date_time_label.setText(order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Preferred Painting Start Date", null, null))).getLabel());
                pick_date_time_txt.setText(start_date);
            }
        }

        // Title and id both come from the first order-detail record; an empty list throws
        // IndexOutOfBoundsException.
        header_title.setText(order.getOrderDetails().get(0).getTitle());
        order_id.setText(order.getOrderDetails().get(0).getOrderId());

        RecyclerView billItemsDisplay = findViewById(R.id.bill_items_list_view);

        String delv_add = " - ";
        if(order.getDetailEntries().indexOf(new OrderDetailEntry("Delivery Address", null, null)) != -1) {
            delv_add = order.getDetailEntries().get(order.getDetailEntries().indexOf(new OrderDetailEntry("Delivery Address", null, null))).getValue();
        }

        new BottomSheetDialog(this);
        // The list is vertical and not reversed. With nested scrolling off, it does not scroll on
        // its own inside a scrolling parent, and setHasFixedSize(false) lets its size follow the
        // item count.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        billItemsDisplay.setLayoutManager(linearLayoutManager);
        (billItemsDisplay.getLayoutManager()).setItemPrefetchEnabled(true);
        billItemsDisplay.setNestedScrollingEnabled(false);
        billItemsDisplay.setHasFixedSize(false);
        // Only the first bill-item group is shown, and an empty group list throws here. This sheet
        // passes true, as does the laundry item list.
        BillItemsAdapter billItemsAdapter = new BillItemsAdapter(order.getBillItemGroups().get(0), true, context);

        billItemsDisplay.setAdapter(billItemsAdapter);

        if(!delv_add.equals(" - ")) {
            delv_add_label.setVisibility(View.VISIBLE);
            delv_add_txt.setVisibility(View.VISIBLE);
            // The address is parsed as HTML, so tags and entities in it render as formatting
            // rather than as literal text.
            delv_add_txt.setText(
                    Html.fromHtml(delv_add)
            );
        } else {
            delv_add_txt.setVisibility(View.GONE);
            delv_add_label.setVisibility(View.GONE);
        }

        // Removes the literal "&#8377 " with its trailing space, so "&#8377 1200" becomes "1200".
        // Other formats pass through unchanged.
        String total = order.getOrderDetails().get(0).getTotalAmount().replace("&#8377 ", "");
        total_txt.setText(total);

        // Comparison ignores case. Cash maps to the cash_on_delivery string here, unlike the
        // pay_cash_label the other sheets use. There is no else branch, so any other mode leaves
        // the text the layout sets.
        if(order.getOrderDetails().get(0).getPaymentMode().equalsIgnoreCase("paid online")) {
            mode_of_pay_txt.setText(getString(R.string.paid_online_label));
        } else if (order.getOrderDetails().get(0).getPaymentMode().equalsIgnoreCase("Pay in Cash")) {
            mode_of_pay_txt.setText(getString(R.string.cash_on_delivery));
        }
    }
}

/*
 * Shows one orderable service item passed in through the launching Intent and lets the user change
 * how many of it are in the cart. onCreate reads the item and the partner JSON, fills the views,
 * and wires the plus, minus, add/remove, checkout and back controls. Each quantity change goes
 * through SetCartDetail, which stores the item via ACAndroidApplication.AddCart and then refreshes
 * the checkout bar from ACHelper.SetCart. After the checkout screen returns, onActivityResult
 * re-reads this item's quantity from the Licious table so the stepper matches what checkout left
 * in the cart. The back paths all hand error_response back to the caller.
 */
package com.cymevo.licious;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.db.ACLiciousDBHelper;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class LiciousOrderDetails extends AppCompatActivity {
    ImageView expandedImage, back_image;
    TextView amount_textview, no_item_textview,discount_textview, min_quantity;
    TextView minus_quantity_order,add_quantity_order, order_quantity;
    TextView order_small_descr, order_service_status_text;
    TextView desc_heading, order_heading,desc_text;
    Button order_feature, add_order_button, offer_textview;
    LinearLayout add_quantity_switch, checkout_layout;

    Context mContext;

    /**
     * The item on display; its quantity string is changed in place by the click handlers and then
     * passed to the cart, so it must hold an integer string whenever a handler runs.
     */
    OrderListModel listModel;
    /**
     * partner_id comes from the partnerlist JSON and keys both the cart summary and the row
     * lookup; error_response is relayed from checkout back to this screen's caller.
     */
    String partner_id = "", partnerlist = "", error_response = "";

    ACLiciousDBHelper dbHelper;
    SQLiteDatabase database = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licious_order_detail);
        mContext = this;


        expandedImage = findViewById(R.id.expanded_image);
        back_image = findViewById(R.id.back_image);
        offer_textview = findViewById(R.id.offer_textview);
        order_service_status_text = findViewById(R.id.order_service_status_text);
        desc_heading = findViewById(R.id.desc_heading);
        amount_textview = findViewById(R.id.amount_textview);
        no_item_textview = findViewById(R.id.no_item_textview);
        TextView order_category_text = findViewById(R.id.order_category_text);
        discount_textview = findViewById(R.id.discount_textview);
        min_quantity = findViewById(R.id.min_quantity);
        LinearLayout service_feature_layout = findViewById(R.id.service_feature_layout);
        order_feature = findViewById(R.id.order_feature);
        RecyclerView orderFeaturesList = findViewById(R.id.orderFeaturesList);
        minus_quantity_order = findViewById(R.id.minus_quantity_order);
        add_quantity_order = findViewById(R.id.add_quantity_order);
        order_quantity = findViewById(R.id.order_quantity);
        LinearLayout add_order_layout = findViewById(R.id.add_order_layout);
        order_small_descr = findViewById(R.id.order_small_descr);
        order_heading = findViewById(R.id.order_heading);
        add_quantity_switch = findViewById(R.id.add_quantity_switch);
        desc_text = findViewById(R.id.desc_text);
        add_order_button = findViewById(R.id.add_order_button);
        checkout_layout = findViewById(R.id.checkout_layout);

        Intent intent = getIntent();
        // The service_object extra is required, because the code below dereferences listModel
        // without a null check.
        if (intent.getParcelableExtra("service_object") != null)
            listModel = intent.getParcelableExtra("service_object");
        if (intent.getStringExtra("partnerlist") != null)
            this.partnerlist = intent.getStringExtra("partnerlist");

        JSONObject partnerObject = null;
        // If partnerlist is missing or is not a JSON object, the JSONException is caught and
        // partner_id keeps its empty default.
        try {
            partnerObject = new JSONObject(this.partnerlist);
            this.partner_id = ACHelper.removeNullFromString(partnerObject.getString("partner_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs before any quantity handling so the checkout bar already reflects items added
        // elsewhere for the same partner and community.
        SetCartCheckout();

        if (MultiThemeController.getInstance() != null) {
            order_heading.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
            order_small_descr.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
        }

        // A status of "0" greys and disables the add button and desaturates the image (saturation
        // 0); any other status enables the button and uses an identity matrix, which clears a
        // filter left over from an earlier state.
        if (listModel.getService_status().equals("0")) {
            add_order_button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
            add_order_button.setEnabled(false);
            Glide.with(mContext).load(listModel.getService_detail_image()).into(expandedImage);

            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            expandedImage.setColorFilter(filter);
        } else {
            add_order_button.setEnabled(true);
            add_order_button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary));
            Glide.with(mContext).load(listModel.getService_detail_image()).into(expandedImage);

            ColorMatrix matrix = new ColorMatrix();
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            matrix.reset();

            expandedImage.setColorFilter(filter);
        }

        // The status text only shows for status "0"; showDetails also hides it if that text is
        // empty.
        if (listModel.getService_status().equalsIgnoreCase("0")) {
            showDetails(order_service_status_text, listModel.getService_status_text());
        } else {
            order_service_status_text.setVisibility(View.GONE);
        }

        showDetails(order_heading, listModel.getService_name());
        showDetails(order_feature, listModel.getService_category_name());
        showDetails(desc_heading, listModel.getService_terms());
        showDetails(desc_text, listModel.getService_desc());

        // Sets the stepper or add button from the quantity the item arrived with, before any
        // listener is attached.
        setQuantity();

        // A non-zero, non-empty discount shows a struck-through price equal to the discount plus
        // the display price. For example, a discount of 50.00 and a display price of 200.00 strike
        // through 250 and show 200 as the amount.
        if (!listModel.getDiscounted_price().equals("0.00") && !listModel.getDiscounted_price().equals("")) {
            float total_price = Float.parseFloat(ACHelper.removeNullFromString(listModel.getDiscounted_price())) + Float.parseFloat(ACHelper.removeNullFromString(listModel.getDisplay_price()));
            float discounted_price = Float.parseFloat(ACHelper.removeNullFromString(listModel.getDisplay_price()));
            discount_textview.setText(String.format("%s%s", ACHelper.getSymbol(mContext), ACHelper.formatAmount((double) total_price,mContext)));
            discount_textview.setPaintFlags(discount_textview.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amount_textview.setText(String.format("%s%s", ACHelper.getSymbol(mContext), ACHelper.formatAmount((double) discounted_price, mContext)));
            amount_textview.setVisibility(View.VISIBLE);
            discount_textview.setVisibility(View.VISIBLE);
            amount_textview.setTextSize(16);
        } else {
            // With no discount, only the display price shows, centred; it must parse as a double.
            amount_textview.setText(String.format("%s%s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(listModel.getDisplay_price()), mContext)));
            discount_textview.setVisibility(View.GONE);

            amount_textview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            amount_textview.setVisibility(View.VISIBLE);
            amount_textview.setTextSize(16);
        }

        // The subtitle only appears when ru_type is non-empty, and it combines category, ru_type
        // and notes as "category | type notes".
        if (!ACHelper.removeNullFromString(listModel.getRu_type()).equals("")) {
            order_small_descr.setVisibility(View.VISIBLE);
            order_small_descr.setText(String.format("%s | %s %s", listModel.getService_category_name(), listModel.getRu_type(), listModel.getService_notes()));
        } else {
            order_small_descr.setVisibility(View.GONE);
        }

        // The offer label needs a discount title and a status other than "0"; a status of "0"
        // hides it even when a title exists.
        if (!listModel.getDiscount_title().equals("")) {
            if (listModel.getService_status().equals("0")) {
                offer_textview.setVisibility(View.GONE);
            } else {
                offer_textview.setVisibility(View.VISIBLE);
                offer_textview.setText(listModel.getDiscount_title());
            }
        } else {
            offer_textview.setVisibility(View.GONE);
        }

        add_quantity_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Increments only while below max_quantity. For example, with a max of 5, a tap at
                // quantity 5 does nothing and the cart is not written.
                if (Integer.parseInt(listModel.getQuantity()) < Integer.parseInt(listModel.getMax_quantity())) {
                    order_quantity.setText(String.valueOf(Integer.parseInt(listModel.getQuantity()) + 1));
                    listModel.setQuantity(String.valueOf(Integer.parseInt(listModel.getQuantity()) + 1));
                    // Add to Cart
                    SetCartDetail(listModel, 0.0f);
                }
            }
        });

        // The minimum label shows only for a minimum above 1, because a minimum of 1 adds nothing
        // to the normal one-step behaviour.
        if (!listModel.getMin_quantity().equals("") && Integer.parseInt(listModel.getMin_quantity()) > 1) {
            min_quantity.setVisibility(View.VISIBLE);
            min_quantity.setText("Min Qty: " + listModel.getMin_quantity());
        } else {
            min_quantity.setText("");
            min_quantity.setVisibility(View.GONE);
        }

        minus_quantity_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reaching the minimum drops the quantity straight to 0 instead of going below it.
                // For example, with a minimum of 2, taps go 3 → 2 → 0. When min_quantity is empty,
                // the text never matches it, so each tap subtracts one until the quantity reaches 0.
                if (order_quantity.getText().toString().equals(listModel.getMin_quantity()) || Integer.parseInt(listModel.getQuantity()) <= 1) {
                    // Going to zero swaps the stepper back to the add button so the item can be
                    // added again.
                    add_order_button.setVisibility(View.VISIBLE);
                    add_quantity_switch.setVisibility(View.GONE);
                    order_quantity.setText("0");
                    listModel.setQuantity("0");
                } else {
                    add_order_button.setVisibility(View.GONE);
                    add_quantity_switch.setVisibility(View.VISIBLE);
                    order_quantity.setText(String.valueOf(Integer.parseInt(listModel.getQuantity()) - 1));
                    listModel.setQuantity(String.valueOf(Integer.parseInt(listModel.getQuantity()) - 1));
                }

                // Remove from Cart
                SetCartDetail(listModel, 0.0f);
            }
        });

        // The button reads "REMOVE" only after setQuantity has handled a status "0" item that is
        // still in the cart; pressing it then zeroes the quantity, writes the cart, and disables
        // the button.
        add_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add_order_button.getText().toString().equals("REMOVE")) {
                    order_quantity.setText("0");
                    listModel.setQuantity("0");
                    // Remove from Cart
                    SetCartDetail(listModel, 0.0f);
                    add_order_button.setText("ADD");
                    add_order_button.setEnabled(false);
                } else {
                    add_quantity_switch.setVisibility(View.VISIBLE);
                    add_order_button.setVisibility(View.GONE);

                    // The first add jumps straight to the minimum quantity when one is set (for
                    // example 0 → 3 with a minimum of 3); otherwise it adds one to the current
                    // quantity.
                    if (!listModel.getMin_quantity().equals("")) {
                        order_quantity.setText(listModel.getMin_quantity());
                        listModel.setQuantity(listModel.getMin_quantity());
                    } else {
                        order_quantity.setText(String.valueOf(Integer.parseInt(listModel.getQuantity()) + 1));
                        listModel.setQuantity(String.valueOf(Integer.parseInt(listModel.getQuantity()) + 1));
                    }

                    // Add to Cart
                    SetCartDetail(listModel, 0.0f);

                }
            }
        });


        // Request code 1 is what onActivityResult checks to resync the cart and quantity after
        // checkout.
        checkout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiciousOrderCheckout.class);
                intent.putExtra("partnerlist", partnerlist);
                startActivityForResult(intent, 1);
            }
        });

        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching Intent as the result, so the caller gets back its own
                // extras plus error_response.
                Intent intent = getIntent();
                intent.putExtra("error_response", error_response);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        ViewGroup viewGroup = findViewById(R.id.container);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar home button the same way as back; every item returns true, so none
        // is passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = getIntent();
            intent.putExtra("error_response", error_response);
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }

    /**
     * Finishes with RESULT_OK and error_response, the same as the back image and the home button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("error_response", error_response);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hides the view on empty text so no blank line is left in the layout; data must not be null,
     * because equals is called on it.
     */
    public void showDetails(TextView textView, String data) {
        if (data.equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(data);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions from the resync are caught and printed, so a failure leaves the screen
        // showing its earlier cart state instead of crashing.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // Keeps the earlier error_response when checkout returns none, so a later back
                    // press still reports it.
                    if (data != null && data.getStringExtra("error_response") != null) {
                        error_response = data.getStringExtra("error_response");
                    }

                    // Checkout may have changed the cart, so both the summary bar and this item's
                    // stepper are recomputed.
                    SetCartCheckout();
                    UpdateOrderListQuantity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every row of the Licious table and matches rows by column position against the item's
     * service, community, pricing, partner slug and category ids and against this screen's
     * partner_id.
     */
    public void UpdateOrderListQuantity() {
        dbHelper = ACLiciousDBHelper.getInstance(this.mContext);
        database = dbHelper.getDB();
        String cursorstring = "SELECT * FROM Licious";
        String quantity = "";

        int count = 0;
        Cursor cursor = database.rawQuery(cursorstring, null);
        // When several rows match, the loop keeps going, so the quantity column of the last
        // matching row wins.
        while (cursor.moveToNext()) {
            if (cursor.getString(2).equals(listModel.getService_id()) && cursor.getString(17).equals(listModel.getCommunity_id()) &&
                    cursor.getString(11).equals(listModel.getPricing_id()) && cursor.getString(27).equals(listModel.getPartner_slug()) &&
                    cursor.getString(1).equals(this.partner_id) && cursor.getString(25).equals(listModel.getCategory_id())) {
                count = count + 1;
                quantity = cursor.getString(21);
            }
        }
        cursor.close();
        // No matching row means checkout removed the item, so the quantity is reset to "0" rather
        // than left stale.
        if (count > 0) {
            listModel.setQuantity(quantity);
        } else {
            listModel.setQuantity("0");
        }
        setQuantity();
    }


    /**
     * Picks between the add button and the plus/minus stepper from the current quantity and
     * status. A non-zero quantity on a status "0" item shows a grey REMOVE button in place of the
     * stepper, so the item can only be taken out.
     */
    public void setQuantity() {
        if (Integer.parseInt(listModel.getQuantity()) != 0) {
            order_quantity.setText(listModel.getQuantity());
            if (listModel.getService_status().equals("0")) {
                add_order_button.setVisibility(View.VISIBLE);
                add_order_button.setText("REMOVE");
                add_order_button.setEnabled(true);
                add_order_button.setBackgroundColor(getResources().getColor(R.color.gray));
                add_quantity_switch.setVisibility(View.GONE);
            } else {
                add_order_button.setVisibility(View.GONE);
                add_quantity_switch.setVisibility(View.VISIBLE);
            }
        } else {
            // At zero quantity the add button always shows; for status "0" it also stays grey,
            // matching the disabled state set in onCreate.
            if (listModel.getService_status().equals("0")) {
                add_order_button.setVisibility(View.VISIBLE);
                add_order_button.setBackgroundColor(getResources().getColor(R.color.gray));
                add_quantity_switch.setVisibility(View.GONE);
            } else {
                add_order_button.setVisibility(View.VISIBLE);
                add_quantity_switch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ACHelper.SetCart returns a string array used here as an item count at index 0 and a total
     * amount at index 1, filtered by partner, partner slug and community.
     */
    public void SetCartCheckout() {
        String[] cartarray = ACHelper.SetCart(mContext, this.partner_id, listModel.getPartner_slug(), listModel.getCommunity_id());

        if (Integer.parseInt(cartarray[0]) >= 1) {
            checkout_layout.setVisibility(View.VISIBLE);
            // "item" and "items" are chosen by the count, e.g. "1 item | ..." versus "3 items |
            // ...".
            if (Integer.parseInt(cartarray[0]) > 1)
                no_item_textview.setText(String.format("%s items |  %s%s", Integer.parseInt(cartarray[0]), ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cartarray[1])), mContext)));
            else
                no_item_textview.setText(String.format("%s item |  %s%s", Integer.parseInt(cartarray[0]), ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cartarray[1])), mContext)));
        } else {
            // An empty cart hides the checkout bar so the checkout screen cannot be opened with
            // nothing in it.
            checkout_layout.setVisibility(View.GONE);
            no_item_textview.setText("");
        }
    }

    /**
     * Writes the given model to the cart first and then reads the summary back, so the bar
     * includes the change just made; the filter values come from the field listModel, which the
     * callers here also pass in as the parameter.
     */
    public void SetCartDetail(OrderListModel listModel, float total) {
        ACAndroidApplication.AddCart(listModel, mContext);
        String[] cartarray = ACHelper.SetCart(mContext, this.partner_id, this.listModel.getPartner_slug(), this.listModel.getCommunity_id());

        if (Integer.parseInt(cartarray[0]) >= 1) {
            checkout_layout.setVisibility(View.VISIBLE);
            // A non-zero total replaces the cart's own amount in the bar; every call in this
            // activity passes 0.0f, so the amount from SetCart is shown.
            if (total != 0.0f) {
                if (Integer.parseInt(cartarray[0]) > 1)
                    no_item_textview.setText(String.format("%s items |  %s%s", Integer.parseInt(cartarray[0]), ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(total), mContext)));
                else
                    no_item_textview.setText(String.format("%s item |  %s%s", Integer.parseInt(cartarray[0]), ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(total), mContext)));
            } else {
                if (Integer.parseInt(cartarray[0]) > 1)
                    no_item_textview.setText(String.format("%s items |  %s%s", Integer.parseInt(cartarray[0]), ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cartarray[1])), mContext)));
                else
                    no_item_textview.setText(String.format("%s item |  %s%s", Integer.parseInt(cartarray[0]), ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cartarray[1])), mContext)));
            }
        } else {
            // Hides the bar when the last item was removed, for example after the minus button
            // drops a single item to zero.
            checkout_layout.setVisibility(View.GONE);
            no_item_textview.setText("");
        }
    }

}

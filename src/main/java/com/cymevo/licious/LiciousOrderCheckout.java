/*
 * Shows the cart checkout screen for one partner. It takes the partner JSON from the intent extras
 * and loads matching cart rows from the local SQLite table into checkout_list, which the inner
 * adapter displays. It then builds the bill section from the shared
 * ACAndroidApplication.formfieldsList, adding amounts to billData in field order. The "to_pay"
 * entry in billData drives getTotalAmount and the footer text. Quantity changes and removals go
 * through SetCartDetail, after which SetBillDetails and inflateBillFormFields rebuild the bill.
 * Proceeding opens OrderShowFormData with request code 1, and its result can mark cart items as
 * failed or replace form fields before the bill is rebuilt.
 */
package com.cymevo.licious;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.db.ACLiciousDBHelper;
import com.cymevo.forums.NonScrollListView;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACPostLiciousDataSource;
import com.cymevo.util.AcNotification;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the add-item button through onClick; every other button gets its own anonymous listener.
 */
public class LiciousOrderCheckout extends AppCompatActivity implements View.OnClickListener {
    /**
     * items_quant_textview is a Button used only as the footer label, showing item count and
     * amount, and its text is forwarded as the "items" extra on proceed.
     */
    Button btn_proceed_to_pay,add_item_button,items_quant_textview;
    NonScrollListView checkoutListview;
    Context context;
    /**
     * The one list instance shared with CheckoutListAdapter, so rows removed or re-marked here
     * appear after notifyDataSetChanged.
     */
    ArrayList<OrderListModel> checkout_list;
    CheckoutListAdapter checkoutListAdapter;
    ACLiciousDBHelper dbHelper;
    /**
     * partner_id, partner_slug and screen_button_text come from the partnerlist JSON; sub_total
     * and tax_price hold two-decimal strings set by SetBillDetails; tax_price is also changed
     * while the bill is inflated; section_value remembers the last section header shown.
     */
    String section_value="",order_id="",status_message="",total_payable_value = "",sub_total="",partner_id="",partner_slug = "",
            screen_button_text = "",comm_id="",tax_price="";
    TextView toolbar_title;
    ImageView toolbar_back;
    LinearLayout bill_details_layout,cart_empty,checkout_layout,exit_layout,scroll_layout;
    ProgressBar progress;
    Context mContext;
    /**
     * Sum of billData taken at the latest amount-limited bill field; the adapter passes it to
     * SetCartDetail as the payable amount after quantity changes.
     */
    float total_amount = 0.0f;
    /**
     * Maps a field parameter to its amount as a two-decimal string. It is recreated on every bill
     * rebuild, and its "to_pay" entry is what getTotalAmount returns.
     */
    Map<String, String> billData;
    SQLiteDatabase database = null;
    /**
     * Raw partner JSON string, kept so it can be handed back to LiciousOrderServerList when the
     * user adds more items.
     */
    String partnerlist = "";
    /**
     * Becomes "error" once the form screen reports a product or validation error, and is returned
     * to the caller as error_response unless the cart is empty.
     */
    String bill_response = "";
    Bundle data;
    String payment_mode_lbl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licious_order_checkout);
        mContext = LiciousOrderCheckout.this;

        // With no stored comm_id this is null, and allStart then matches no rows because
        // String.equals(null) is false.
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        comm_id = sp.getString("comm_id", null);
        data = getIntent().getExtras();
        // Only a value that is neither empty nor the text "null" is parsed; otherwise partner_id,
        // partner_slug and screen_button_text stay empty and the toolbar shows the default title.
        if(!data.getString("partnerlist").equals("")&&!data.getString("partnerlist").equals("null")&& data.getString("partnerlist")!=null) {
            partnerlist = data.getString("partnerlist");
            try {
                // getString and getJSONObject throw when a key is missing, so parsing stops at the
                // first absent key and fields read before it keep their values.
                JSONObject partnerlist = new JSONObject(data.getString("partnerlist"));
                partner_id = ACHelper.removeNullFromString(partnerlist.getString("partner_id"));
                partner_slug = ACHelper.removeNullFromString(partnerlist.getString("partner_slug"));
                screen_button_text = ACHelper.removeNullFromString(partnerlist.getString("screen_button_text"));
                JSONObject payment_object = partnerlist.getJSONObject("default_payment_mode");
                if (payment_object != null) {
                    payment_object.getJSONArray("payment_modes");
                    payment_mode_lbl = payment_object.getString("payment_type_text");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_back = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        // An empty button text keeps the default title; otherwise the first letter is upper-cased
        // and the rest lower-cased, e.g. "PROCEED" becomes "Proceed".
        if(screen_button_text.equals("")){
            toolbar_title.setText("Checkout");
        }else{
            String title = screen_button_text.substring(0,1).toUpperCase()+screen_button_text.substring(1).toLowerCase();
            toolbar_title.setText(title);
        }
        checkoutListview = (NonScrollListView) findViewById(R.id.checkout_list);
        context = this;
        checkout_list = new ArrayList<>();
        add_item_button = (Button) findViewById(R.id.add_item_button);

        ScrollView scroll = (ScrollView) findViewById(com.rey.material.R.id.scroll);

        btn_proceed_to_pay = (Button) findViewById(R.id.btn_proceed_to_pay);
        checkout_layout = (LinearLayout) findViewById(R.id.checkout_layout);
        exit_layout = (LinearLayout) findViewById(R.id.exit_layout);
        progress = (ProgressBar) findViewById(R.id.progress);
        items_quant_textview = (Button)findViewById(R.id.items_quant_textview);
        cart_empty = (LinearLayout) findViewById(R.id.cart_empty);
        bill_details_layout = (LinearLayout) findViewById(R.id.bill_details_layout);
        scroll_layout = (LinearLayout) findViewById(R.id.scroll_layout);
        LinearLayout ll_cart_layout = (LinearLayout)findViewById(R.id.ll_cart_layout);
        progress.setVisibility(View.GONE);

        Map<String, String> keyMap =new HashMap<>();
        Map<String,String> seperateMap =new HashMap<>();
        Map<String, String> cartData =new HashMap<>();
        // billData is created before anything reads it so getTotalAmount returns 0 rather than
        // failing when no bill fields are inflated.
        billData = new HashMap<>();
        // Must run before allStart, because inflateBillFormFields uses the sub_total and tax_price
        // set here.
        SetBillDetails();

        // Sets a provisional footer from subtotal plus tax; SetCartValue overwrites it once a
        // "to_pay" bill row is inflated.
        SetCartCheckout();
        allStart();
        // The adapter is created after allStart has filled checkout_list, so the first layout
        // already shows the loaded rows.
        checkoutListAdapter = new CheckoutListAdapter(mContext, checkout_list);
        checkoutListview.setAdapter(checkoutListAdapter);
        // Run after the adapter is set, so the height is computed for the rows loaded by allStart.
        ACHelper.setListViewHeightBasedOnChildren(checkoutListview);
        checkoutListview.setSelection(checkout_list.size());
        add_item_button.setOnClickListener(this);

        btn_proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the "to_pay" amount from billData, or 0 when no such bill row was
                // inflated.
                float final_payable_amount = getTotalAmount();
                Intent intent = new Intent(mContext, OrderShowFormData.class);
                intent.putExtra("partnerlist", data.getString("partnerlist"));
                intent.putExtra("total_payable_value", String.valueOf(final_payable_amount));
                // HashMap.toString produces "{key=value, ...}" text, so the receiver gets that
                // format rather than JSON.
                intent.putExtra("BillData", billData.toString());
                intent.putExtra("items",items_quant_textview.getText().toString());
                // Request code 1 is what onActivityResult checks to process product and validation
                // errors returned by the form screen.
                startActivityForResult(intent, 1);
            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart returns an empty error_response; otherwise the caller gets
                // bill_response, which is "error" after a failed submit. The launching intent is
                // reused as the result intent.
                if(cart_empty.getVisibility() == View.VISIBLE){
                    Intent intent = getIntent();
                    intent.putExtra("error_response","");
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    Intent intent = getIntent();
                    intent.putExtra("error_response", bill_response);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        ViewGroup root_layout = findViewById(R.id.root_layout);
        MultiThemeController.getInstance().ChangeColor(root_layout);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as the toolbar back button: an empty error_response when the
        // cart is empty, bill_response otherwise.
        if(cart_empty.getVisibility() == View.VISIBLE){
            Intent intent = getIntent();
            intent.putExtra("error_response","");
            setResult(RESULT_OK, intent);
            finish();
        }else {
            Intent intent = getIntent();
            intent.putExtra("error_response", bill_response);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onBackPressed();
    }
    /**
     * Rebuilds checkout_list from the cart table, then sorts and inflates the bill fields, hiding
     * the bill section when there are none.
     */
    private void allStart() {

        checkout_list.clear();
        dbHelper = ACLiciousDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        // Reads every row and filters in Java, so the fixed column positions used below must match
        // the table's column order.
        Cursor cursor = database.rawQuery("SELECT * FROM Licious",null);
        while (cursor.moveToNext()) {
            // A row is kept only when its columns 17, 27 and 1 equal comm_id, partner_slug and
            // partner_id respectively.
            if(cursor.getString(17).equals(comm_id)){
                if (cursor.getString(27).equals(partner_slug)) {
                    if(cursor.getString(1).equals(partner_id)) {
                        OrderListModel orderListModel = new OrderListModel();
                        orderListModel.setPartner_id(cursor.getString(1));
                        orderListModel.setService_id(cursor.getString(2));
                        orderListModel.setSelling_price(cursor.getString(26));
                        // Order number stays empty; the adapter shows position + 1 as the row
                        // number instead.
                        orderListModel.setOrder_number("");
                        orderListModel.setCommunity_id(cursor.getString(17));
                        orderListModel.setQuantity(cursor.getString(21));
                        orderListModel.setService_name(cursor.getString(3));
                        orderListModel.setPricing_id(cursor.getString(11));
                        orderListModel.setDiscounted_price(cursor.getString(15));
                        orderListModel.setProduct_status(cursor.getString(24));
                        orderListModel.setTotal_price(cursor.getString(13));
                        orderListModel.setRu_type(cursor.getString(22));
                        orderListModel.setService_notes(cursor.getString(6));
                        orderListModel.setMax_quantity(cursor.getString(19));
                        orderListModel.setMin_quantity(cursor.getString(20));
                        orderListModel.setPartner_slug(cursor.getString(27));
                        orderListModel.setPricing_payment_mode(cursor.getString(18));
                        orderListModel.setCategory_id(cursor.getString(25));
                        orderListModel.setDisplay_price(cursor.getString(12));
                        checkout_list.add(orderListModel);
                    }
                }
            }
        }
        cursor.close();
        if (ACAndroidApplication.formfieldsList.size() > 0) {
            // Sorts the shared global list in place by numeric field_order, so every later rebuild
            // uses this order. Each field_order must parse as an int; "3" vs "10" gives 3 - 10 =
            // -7, placing 3 first, unlike string order.
            Collections.sort(ACAndroidApplication.formfieldsList, new Comparator<LiciousFormFields>() {
                public int compare(LiciousFormFields obj1, LiciousFormFields obj2) {
                    // ## Ascending order

                    return Integer.parseInt(obj1.getField_order()) - Integer.parseInt(obj2.getField_order()); // To compare integer values
                }

            });
            inflateBillFormFields(ACAndroidApplication.formfieldsList);
        }else{
            bill_details_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the bill layout and billData, then adds one view per visible field in list order.
     * Amount rows read the billData entries written before them, so sub_total and tax rows must
     * sort ahead of "to_pay" to be counted in it.
     */
    private void inflateBillFormFields(ArrayList<LiciousFormFields> list){
        // Resetting section_value lets the first field of the rebuilt list show its section header
        // again.
        section_value = "";
        bill_details_layout.removeAllViewsInLayout();
        billData = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            LiciousFormFields liciousFormFields = null;
            EditText form_name = null;
            ViewGroup root_layout = null;
            LayoutInflater bill_layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            liciousFormFields = list.get(i);
            View bill_view = null;
            String field_type = "";
            // Fields whose is_hud is not "0" are neither drawn nor added to billData, so their
            // amounts never reach the total.
            if (liciousFormFields.getIs_hud().equals("0")) {
                // A text_area with a placeholder becomes the notes layout when its parameter is
                // pickup_notes and a plain text field otherwise; one without a placeholder keeps
                // the text_area handling.
                if (liciousFormFields.getField_type().equals("text_area")) {
                    if (!liciousFormFields.getField_placeholder().equals("") && liciousFormFields.getField_placeholder() != null && !liciousFormFields.getField_placeholder().equals("null")) {
                        if (liciousFormFields.getField_parameter().equals("pickup_notes")) {
                            bill_view = bill_layoutInflater.inflate(R.layout.pickup_notes_layout, null, false);

                            root_layout = bill_view.findViewById(R.id.root_layout);
                            MultiThemeController.getInstance().ChangeColor(root_layout);
                            field_type = "text_hint";
                        } else {
                            bill_view = bill_layoutInflater.inflate(R.layout.licious_name_layout, null, false);
                            root_layout = bill_view.findViewById(R.id.root_layout);
                            MultiThemeController.getInstance().ChangeColor(root_layout);
                            field_type = "text";
                        }
                    } else {
                        bill_view = bill_layoutInflater.inflate(R.layout.licious_name_layout, null, false);
                        root_layout = bill_view.findViewById(R.id.root_layout);
                        MultiThemeController.getInstance().ChangeColor(root_layout);
                        field_type = "text_area";
                    }
                }
                // The field types are distinct strings, so at most one of these type checks
                // matches a given field.
                if (liciousFormFields.getField_type().equals("text")) {
                    bill_view = bill_layoutInflater.inflate(R.layout.licious_name_layout, null, false);
                    root_layout = bill_view.findViewById(R.id.root_layout);
                    MultiThemeController.getInstance().ChangeColor(root_layout);
                    field_type = "text";
                }

                if (liciousFormFields.getField_type().equals("label")) {
                    bill_view = bill_layoutInflater.inflate(R.layout.bill_detail_layout, null, false);
                    root_layout = bill_view.findViewById(R.id.bill_detail_ll);
                    MultiThemeController.getInstance().ChangeColor(root_layout);
                    field_type = "label";
                }
                // bill_view stays null for any other field_type, so such fields add nothing to the
                // layout.
                if (bill_view != null) {

                    if (field_type.equals("text_area")) {
                        TextView section_label = (TextView) bill_view.findViewById(R.id.section_label);
                        form_name = (EditText) bill_view.findViewById(R.id.form_name);
                        form_name.setHint(liciousFormFields.getField_placeholder());

                                /* FILL FORM DETAILS */
                        form_name.setText((liciousFormFields.getField_value() != null && !liciousFormFields.getField_value().equals("")) ? liciousFormFields.getField_value() : "");
                        // Headers show only on the first field of a run sharing a label: labels A,
                        // A, B give headers above the first and third fields. section_value is
                        // shared by every field kind, so a run can mix text and label rows.
                        if (!liciousFormFields.getSection_label().equals("") && !liciousFormFields.getSection_label().equals("null") && liciousFormFields.getSection_label() != null) {
                            if (section_value.equals(liciousFormFields.getSection_label())) {
                                section_label.setVisibility(View.GONE);
                            } else {
                                section_label.setVisibility(View.VISIBLE);
                                section_label.setText(liciousFormFields.getSection_label());
                                section_value = liciousFormFields.getSection_label();
                            }
                        } else {
                            section_label.setVisibility(View.GONE);
                        }
                        /* IF ITEM IS NOT EDITABLE */
                        if (liciousFormFields.getIs_field_editable().equals("No")) {
                            form_name.setEnabled(false);
                        } else {
                            form_name.setEnabled(true);
                        }

                    }

                            /* LICIOUS PICKUP AND DROP NOTE */
                    if (bill_view != null && field_type.equals("text_hint")) {

                        form_name = (EditText) bill_view.findViewById(R.id.notes_edittext);
                        form_name.setHint(liciousFormFields.getField_placeholder());
                                /* FILL FORM DETAILS */
                        form_name.setText((liciousFormFields.getField_value() != null && !liciousFormFields.getField_value().equals("")) ? liciousFormFields.getField_value() : "");

                    }

                            /*LICIOUS NAME*/
                    if (bill_view != null && field_type.equals("text")) {
                        TextView section_label = (TextView) bill_view.findViewById(R.id.section_label);
                        form_name = (EditText) bill_view.findViewById(R.id.form_name);


                                /* FILL FORM DETAILS */
                        form_name.setText((liciousFormFields.getField_value() != null && !liciousFormFields.getField_value().equals("")) ? liciousFormFields.getField_value() : "");
                        if (!liciousFormFields.getSection_label().equals("") && !liciousFormFields.getSection_label().equals("null") && liciousFormFields.getSection_label() != null) {
                            if (section_value.equals(liciousFormFields.getSection_label())) {
                                section_label.setVisibility(View.GONE);
                            } else {
                                section_label.setVisibility(View.VISIBLE);
                                section_label.setText(liciousFormFields.getSection_label());
                                section_value = liciousFormFields.getSection_label();
                            }
                        } else {
                            section_label.setVisibility(View.GONE);
                        }

                    }
                    // Label rows show the field label on the left and an amount chosen by
                    // field_parameter on the right.
                    if (bill_view != null && field_type.equals("label")) {
                        TextView section_label = (TextView) bill_view.findViewById(R.id.section_label);
                        View borderview_top = bill_view.findViewById(R.id.bill_view_top);
                        View borderview = bill_view.findViewById(R.id.bill_view);
                        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        EditText name = (EditText) bill_view.findViewById(R.id.online_price_text);
                        EditText form_value = (EditText) bill_view.findViewById(R.id.form_value);
                        LinearLayout bill_detail_ll = (LinearLayout) bill_view.findViewById(R.id.bill_detail_ll);

                        name.setText((liciousFormFields.getField_label() != null && !liciousFormFields.getField_label().equals("")) ? liciousFormFields.getField_label() : "");

                        // With an empty field_value the cart sub_total is used, e.g. "200.00". A
                        // value supplied by a validation error is used once, then cleared, so the
                        // next rebuild goes back to the cart subtotal.
                        if (liciousFormFields.getField_parameter().equals("sub_total")) {
                            if (liciousFormFields.getField_value().equals("")) {
                                billData.put(liciousFormFields.getField_parameter(), String.format("%.2f", Float.parseFloat(String.valueOf(sub_total))));
                                form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(sub_total),context)));
                            } else {
                                billData.put(liciousFormFields.getField_parameter(), String.format("%.2f", Float.parseFloat(String.valueOf(liciousFormFields.getField_value()))));
                                form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(liciousFormFields.getField_value()),context)));
                                liciousFormFields.setField_value("");
                            }
                        } else if (liciousFormFields.getField_parameter().equals("tax_price")) {
                                // When the cart tax is non-zero, a non-zero field value is added
                                // to it with BigDecimal: cart "10.00" plus field "2.50" gives
                                // "12.50". tax_price keeps the sum; each flow shown calls
                                // SetBillDetails first to reset it from the cart.
                                if (tax_price.length() > 0 && !tax_price.equalsIgnoreCase("0.00")) {
                                    if (liciousFormFields.getField_value() != null && !liciousFormFields.getField_value().equalsIgnoreCase("0.00") && liciousFormFields.getField_value().length() > 0) {
                                        tax_price = String.valueOf(new BigDecimal(String.valueOf(tax_price)).add(new BigDecimal(liciousFormFields.getField_value())));
                                    }
                                    billData.put(liciousFormFields.getField_parameter(), String.format("%.2f", Float.parseFloat(String.valueOf(tax_price))));
                                    form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(tax_price), context)));
                                } else {
                                    // With no cart tax, the field value becomes the tax. If that
                                    // is empty, the row shows 0.00 and nothing goes into billData,
                                    // so the tax is left out of to_pay.
                                    tax_price = liciousFormFields.getField_value();
                                    if (tax_price.length() > 0) {
                                        billData.put(liciousFormFields.getField_parameter(), String.format("%.2f", Float.parseFloat(String.valueOf(tax_price))));
                                        form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(Float.parseFloat(String.valueOf(tax_price))), context)));
                                    } else {
                                        form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), "0.00"));
                                    }
                                }
                        } else if (liciousFormFields.getField_parameter().equals("to_pay")) {

                            borderview_top.setVisibility(View.VISIBLE);
                            borderview.setVisibility(View.VISIBLE);
                            name.setTypeface(boldTypeface);
                            float amount = 0;
                            // Sums every billData entry written so far: sub_total 200.00 plus tax
                            // 10.00 gives to_pay 210.00. It then stores "to_pay" before
                            // SetCartValue, because SetCartValue reads that entry through
                            // getTotalAmount.
                            if (liciousFormFields.getField_value().equals("")) {
                                for (Map.Entry<String, String> entry : billData.entrySet()) {
                                    amount = amount + Float.parseFloat(entry.getValue());
                                }
                                form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(amount),context)));
                                billData.put(liciousFormFields.getField_parameter(), String.format("%.2f", Float.parseFloat(String.valueOf(amount))));
                                SetCartValue();

                            } else {
                                // A server-supplied total is shown and stored as given, then
                                // cleared so later rebuilds sum the bill again.
                                form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(liciousFormFields.getField_value()),context)));
                                billData.put(liciousFormFields.getField_parameter(), String.format("%.2f", Float.parseFloat(liciousFormFields.getField_value())));
                                SetCartValue();
                                liciousFormFields.setField_value("");
                            }
                        }else if(liciousFormFields.getField_validation_type().equals("")){
                            if(!liciousFormFields.getField_value().equals("")) {

                                billData.put(liciousFormFields.getField_parameter(), String.format("%.2f", Float.parseFloat(String.valueOf(liciousFormFields.getField_value()))));
                                form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(liciousFormFields.getField_value()),context)));
                                borderview_top.setVisibility(View.GONE);
                                borderview.setVisibility(View.GONE);
                            }
                        }
                        else {
                           if(liciousFormFields.getField_validation_type().length()>0){
                                // The amount limit is the part after the last "_" of the validation type;
                                // the charge applies only while the bill total stays within it
                                String price_validation = liciousFormFields.getField_validation_type();
                                // Without "_" lastIndexOf returns -1, so the whole string is used;
                                // either way the result must parse as an int or Integer.parseInt
                                // throws.
                                price_validation = price_validation.substring(price_validation.lastIndexOf("_")+1);

                                // Example: a type ending in "_500" with a running total of 320.00
                                // adds the charge, while a total of 650.00 hides the row. The sum
                                // is kept in the total_amount field for the adapter's later
                                // SetCartDetail calls.
                                total_amount = 0;
                                for (Map.Entry<String, String> entry : billData.entrySet()) {
                                    total_amount = total_amount + Float.parseFloat(entry.getValue());
                                }

                                if(total_amount<=Integer.parseInt(price_validation)){
                                    if(!liciousFormFields.getField_value().equals("")) {
                                        float calculate = Float.parseFloat(liciousFormFields.getField_value());
                                        billData.put(liciousFormFields.getField_parameter(), String.format("%.2f", calculate));
                                        form_value.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(liciousFormFields.getField_value()),context)));
                                        borderview_top.setVisibility(View.GONE);
                                        borderview.setVisibility(View.GONE);

                                    }
                                }else{
                                    bill_detail_ll.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Same run-based header rule as the text fields, applied to label rows.
                        if (!liciousFormFields.getSection_label().equals("") && !liciousFormFields.getSection_label().equals("null") && liciousFormFields.getSection_label() != null) {
                            if (section_value.equals(liciousFormFields.getSection_label())) {
                                section_label.setVisibility(View.GONE);
                            } else {
                                section_label.setVisibility(View.VISIBLE);
                                section_label.setText(liciousFormFields.getSection_label());
                                section_value = liciousFormFields.getSection_label();
                            }
                        } else {
                            section_label.setVisibility(View.GONE);
                        }

                    }
                    // Each recognised field is appended in list order, so the on-screen order
                    // follows the sorted field_order.
                    bill_details_layout.addView(bill_view);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Finishes this screen and reopens the item list for the same partner, passing the raw
        // partner JSON along.
        if (v == add_item_button) {
            finish();
            Intent i=new Intent(context, LiciousOrderServerList.class);
            i.putExtra("partnerlist",partnerlist);
            startActivity(i);
        }
    }


    /**
     * Reads cart totals from ACHelper.SetCart: index 0 is used as the item count, index 1 as the
     * subtotal, index 2 as the tax. Each is reformatted to two decimals, e.g. "199.5" becomes
     * "199.50". On an empty cart only the visibility changes, and sub_total and tax_price keep
     * their previous values.
     */
    public void SetBillDetails() {
        String[] cart_values = ACHelper.SetCart(context,partner_id,partner_slug,comm_id);
        if (Integer.parseInt(cart_values[0]) >= 1) {
            scroll_layout.setVisibility(View.VISIBLE);
            exit_layout.setVisibility(View.VISIBLE);
            cart_empty.setVisibility(View.GONE);
            sub_total = String.format("%.2f", Float.parseFloat(cart_values[1]));
            tax_price = String.format("%.2f", Float.parseFloat(cart_values[2]));
        }
        else {
            exit_layout.setVisibility(View.GONE);
            cart_empty.setVisibility(View.VISIBLE);
            scroll_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Yes or No. Yes zeroes the item's
     * quantity, saves it, removes the row and rebuilds both bill and list.
     */
    public void show(ArrayList<OrderListModel> orderListModelArrayList, final int pos, final TextView textView) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        FrameLayout frameLayout = new FrameLayout(context);
        alert.setView(frameLayout);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(false);
        alertDialog.setInverseBackgroundForced(true);

        // Inflated straight into the FrameLayout already set as the dialog's view, so no further
        // setView call is needed.
        View dialog_layout = alertDialog.getLayoutInflater().inflate(R.layout.doc_alert_dialog, frameLayout);
        ViewGroup root_layout = dialog_layout.findViewById(R.id.root_layout);
        MultiThemeController.getInstance().ChangeColor(root_layout);

        TextView description = (TextView) dialog_layout.findViewById(R.id.description);
        TextView dialog_yes_button = (TextView) dialog_layout.findViewById(R.id.dialog_yes_button);
        TextView dialog_no_button = (TextView) dialog_layout.findViewById(R.id.dialog_no_button);
        dialog_no_button.setText("No");
        dialog_yes_button.setText("Yes");
        description.setText("Are you sure you want to remove this item from cart?");

        dialog_yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is set to "0" before SetCartDetail, so the cart is updated with a zero
                // quantity before the row is removed from the list.
                orderListModelArrayList.get(pos).setQuantity("0");
                textView.setText("0");
                // Passes the current to_pay amount, so the footer first shows the pre-removal
                // total until the rebuild below calls SetCartValue.
                SetCartDetail(orderListModelArrayList.get(pos), getTotalAmount());
                // Removes from the adapter's own list, so position numbers of later rows shift
                // down by one after notifyDataSetChanged.
                orderListModelArrayList.remove(pos);
                SetBillDetails();
                inflateBillFormFields(ACAndroidApplication.formfieldsList);
                checkoutListAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
        dialog_no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Writes the footer from the cart item count and the "to_pay" total, e.g. "3 items |  "
     * followed by the currency symbol and amount. A count of exactly 1 uses "item".
     */
    public void SetCartValue() {
        String[] cart_values = ACHelper.SetCart(context,partner_id,partner_slug,comm_id);
        if (Integer.parseInt(cart_values[0]) >= 1) {
            checkout_layout.setVisibility(View.VISIBLE);
            if(Integer.parseInt(cart_values[0])>1){
                items_quant_textview.setText(String.format("%s items |  %s%s",
                        Integer.parseInt(cart_values[0]), ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(getTotalAmount()),context)));
            }else {
                items_quant_textview.setText(String.format("%s item |  %s%s",
                        Integer.parseInt(cart_values[0]), ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(getTotalAmount()),context)));
            }
        } else {
            checkout_layout.setVisibility(View.GONE);
            items_quant_textview.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 10 clears the whole cart and shows a success notice with status_message.
        if(requestCode==10 && resultCode == RESULT_OK){
            ACHelper.ClearCart(mContext);

            AcNotification dialog = new AcNotification();
            dialog.showSuccess(LiciousOrderCheckout.this, status_message, Boolean.TRUE);
        }
        // Results from the form screen carry a "type_error" extra naming the error kind and a
        // "data" JSON string holding validation_response_data.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Each error entry is matched to cart rows by service and pricing ids, plus category
            // id when the row has one. A matched row is deleted from the database, but stays
            // listed with the error text as its product_status.
            if (data.getStringExtra("type_error").equals("product_error")) {
                bill_response="error";
                JSONObject validation_object = null;
                try {
                    validation_object = new JSONObject(data.getStringExtra("data"));
                    JSONArray validation_array = new JSONArray(validation_object.getString("validation_response_data"));
                    if (validation_array.length() > 0 && !validation_array.equals("null")) {
                        for (int i = 0; i < validation_array.length(); i++) {
                            JSONObject obj = new JSONObject(validation_array.get(i).toString());

                                for (int j = 0; j < checkout_list.size(); j++) {
                                // Rows with a category id must also match service_category_id;
                                // rows without one match on service and pricing ids alone.
                                if(!checkout_list.get(j).getCategory_id().equals("")) {
                                    if (ACHelper.removeNullFromString(obj.getString("service_id")).equals(checkout_list.get(j).getService_id()) && ACHelper.removeNullFromString(obj.getString("pricing_id")).equals(checkout_list.get(j).getPricing_id()) && ACHelper.removeNullFromString(obj.getString("service_category_id")).equals(checkout_list.get(j).getCategory_id())) {
                                        ACPostLiciousDataSource.Delete_From_db(mContext, checkout_list.get(j).getService_id(), checkout_list.get(j).getCategory_id(), checkout_list.get(j).getPricing_id());
                                        // A non-empty product_status makes the adapter grey the
                                        // row out and disable its quantity buttons.
                                        checkout_list.get(j).setProduct_status(ACHelper.removeNullFromString(obj.getString("error_txt")));
                                    }
                                }else {
                                    if (ACHelper.removeNullFromString(obj.getString("service_id")).equals(checkout_list.get(j).getService_id()) && ACHelper.removeNullFromString(obj.getString("pricing_id")).equals(checkout_list.get(j).getPricing_id())) {
                                        ACPostLiciousDataSource.Delete_From_db(mContext, checkout_list.get(j).getService_id(), checkout_list.get(j).getCategory_id(), checkout_list.get(j).getPricing_id());
                                        checkout_list.get(j).setProduct_status(ACHelper.removeNullFromString(obj.getString("error_txt")));
                                    }
                                }
                            }
                        }

                        checkoutListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Each returned field either replaces the form field with the same field_id, keeping
            // its list position, or is appended at the end. The bill is then rebuilt so returned
            // field values can override the amounts.
            if (data.getStringExtra("type_error").equals("validation_error")) {
                bill_response="error";
                JSONObject validation_object = null;
                    try {
                        validation_object = new JSONObject(data.getStringExtra("data"));
                        JSONArray validation_array = new JSONArray(validation_object.getString("validation_response_data"));
                        int index = 0;
                        int indexposition = 0;
                        for (int i = 0; i < validation_array.length(); i++) {
                            JSONObject obj = new JSONObject(validation_array.get(i).toString());
                            index = 0;


                            // index counts matching fields and indexposition keeps the last match,
                            // so when several fields share a field_id only the last one is
                            // replaced.
                            for (int j = 0; j < ACAndroidApplication.formfieldsList.size(); j++) {
                                if (ACHelper.removeNullFromString(obj.getString("field_id")).equals(ACAndroidApplication.formfieldsList.get(j).getField_id())) {
                                    index = index + 1;
                                    indexposition = j;
                                }
                            }

                            if (index > 0) {
                                // Replacing at the same index keeps the sorted order; the new
                                // field_value is then used once by inflateBillFormFields for
                                // sub_total, to_pay and other label rows.
                                ACAndroidApplication.formfieldsList.remove(ACAndroidApplication.formfieldsList.get(indexposition));
                                LiciousFormFields goodsList = new LiciousFormFields();
                                goodsList.setField_id(ACHelper.removeNullFromString(obj.getString("field_id")));
                                goodsList.setSection_label(ACHelper.removeNullFromString(obj.getString("section_label")));
                                goodsList.setField_icon(ACHelper.removeNullFromString(obj.getString("field_icon")));
                                goodsList.setField_label(ACHelper.removeNullFromString(obj.getString("field_label")));
                                goodsList.setField_value(ACHelper.removeNullFromString(obj.getString("field_value")));
                                goodsList.setIs_field_editable(ACHelper.removeNullFromString(obj.getString("is_field_editable")));
                                goodsList.setIs_field_required(ACHelper.removeNullFromString(obj.getString("is_field_required")));
                                goodsList.setField_parameter(ACHelper.removeNullFromString(obj.getString("field_parameter")));
                                goodsList.setField_type(ACHelper.removeNullFromString(obj.getString("field_type")));
                                goodsList.setField_dropdown_value(ACHelper.removeNullFromString(obj.getString("field_dropdown_value")));
                                goodsList.setField_placeholder(ACHelper.removeNullFromString(obj.getString("field_placeholder")));
                                goodsList.setIs_validation_required(ACHelper.removeNullFromString(obj.getString("is_validation_required")));
                                goodsList.setField_validation_type(ACHelper.removeNullFromString(obj.getString("field_validation_type")));
                                goodsList.setField_small_info(ACHelper.removeNullFromString(obj.getString("field_small_info")));
                                goodsList.setIs_document_required(ACHelper.removeNullFromString(obj.getString("is_document_required")));
                                goodsList.setField_document_name(ACHelper.removeNullFromString(obj.getString("field_document_name")));
                                goodsList.setSupported_doc_type(ACHelper.removeNullFromString(obj.getString("supported_doc_type")));
                                goodsList.setField_order(ACHelper.removeNullFromString(obj.getString("field_order")));
                                goodsList.setIs_hud(ACHelper.removeNullFromString(obj.getString("is_hud")));
                                goodsList.setCustom_validation_type(ACHelper.removeNullFromString(obj.getString("custom_validation_type")));
                                ACAndroidApplication.formfieldsList.add(indexposition, goodsList);
                            } else {
                                LiciousFormFields goodsList = new LiciousFormFields();
                                goodsList.setField_id(ACHelper.removeNullFromString(obj.getString("field_id")));
                                goodsList.setSection_label(ACHelper.removeNullFromString(obj.getString("section_label")));
                                goodsList.setField_icon(ACHelper.removeNullFromString(obj.getString("field_icon")));
                                goodsList.setField_label(ACHelper.removeNullFromString(obj.getString("field_label")));
                                goodsList.setField_value(ACHelper.removeNullFromString(obj.getString("field_value")));
                                goodsList.setIs_field_editable(ACHelper.removeNullFromString(obj.getString("is_field_editable")));
                                goodsList.setIs_field_required(ACHelper.removeNullFromString(obj.getString("is_field_required")));
                                goodsList.setField_parameter(ACHelper.removeNullFromString(obj.getString("field_parameter")));
                                goodsList.setField_type(ACHelper.removeNullFromString(obj.getString("field_type")));
                                goodsList.setField_dropdown_value(ACHelper.removeNullFromString(obj.getString("field_dropdown_value")));
                                goodsList.setField_placeholder(ACHelper.removeNullFromString(obj.getString("field_placeholder")));
                                goodsList.setIs_validation_required(ACHelper.removeNullFromString(obj.getString("is_validation_required")));
                                goodsList.setField_validation_type(ACHelper.removeNullFromString(obj.getString("field_validation_type")));
                                goodsList.setField_small_info(ACHelper.removeNullFromString(obj.getString("field_small_info")));
                                goodsList.setIs_document_required(ACHelper.removeNullFromString(obj.getString("is_document_required")));
                                goodsList.setField_document_name(ACHelper.removeNullFromString(obj.getString("field_document_name")));
                                goodsList.setSupported_doc_type(ACHelper.removeNullFromString(obj.getString("supported_doc_type")));
                                goodsList.setField_order(ACHelper.removeNullFromString(obj.getString("field_order")));
                                goodsList.setIs_hud(ACHelper.removeNullFromString(obj.getString("is_hud")));
                                goodsList.setCustom_validation_type(ACHelper.removeNullFromString(obj.getString("custom_validation_type")));
                                // Appended fields are not re-sorted here, so they show after all
                                // existing fields until allStart sorts the list again.
                                ACAndroidApplication.formfieldsList.add(goodsList);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                // Resets sub_total and tax_price from the cart first, so the tax addition in the
                // inflate step starts from the cart value.
                SetBillDetails();
                inflateBillFormFields(ACAndroidApplication.formfieldsList);

            }

        }
    }
    /**
     * Returns the parsed "to_pay" amount, or 0 when the bill had no such row; keys are trimmed
     * before comparison.
     */
    public float getTotalAmount() {
        float amount = 0;
        for (Map.Entry<String, String> entry : billData.entrySet()) {
            if(entry.getKey().trim().equals("to_pay")){
                amount = Float.parseFloat(entry.getValue());
            }
        }
        return amount;
    }

    /**
     * Draws each cart row with its price, quantity controls and error state, working directly on
     * the activity's checkout_list.
     */
    class CheckoutListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<OrderListModel> compList;
        private LayoutInflater inflater = null;

        CheckoutListAdapter(Context mContext,ArrayList<OrderListModel> checkout_list) {
            this.mContext = mContext;
            // Keeps the caller's list instance rather than a copy, so changes made by the activity
            // show on notifyDataSetChanged.
            compList = checkout_list;

        }

        @Override
        public int getCount() {
            return compList.size();
        }

        @Override
        public Object getItem(int position) {
            return compList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views keep earlier state, so every branch below sets both the shown and the
            // hidden look of each view.
            View view = convertView;
            if (inflater == null)
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                view = inflater.inflate(R.layout.licious_add_quantity_layout, parent, false);

            }
            ViewGroup root_layout = view.findViewById(R.id.root_layout_ll);
            MultiThemeController.getInstance().ChangeColor(root_layout);
            ImageView remove_item_imgview = (ImageView) view.findViewById(R.id.remove_item_imgview);
            TextView order_number_view = (TextView) view.findViewById(R.id.order_number);
            TextView order_name = (TextView) view.findViewById(R.id.order_name);
            LinearLayout ll_quantity = (LinearLayout) view.findViewById(R.id.ll_quantity);
            TextView service_info = (TextView) view.findViewById(R.id.service_info);
            LinearLayout order_name_Ll =(LinearLayout)view.findViewById(R.id.order_name_Ll);
            LinearLayout root_layout_ll = (LinearLayout)view.findViewById(R.id.root_layout_ll);
            TextView selling_price = (TextView) view.findViewById(R.id.selling_price);
            TextView sub_total = (TextView) view.findViewById(R.id.sub_total);
            TextView decrease = (TextView) view.findViewById(R.id.decrease);
            TextView order_quantity = (TextView) view.findViewById(R.id.order_quantity);
            TextView increase = (TextView) view.findViewById(R.id.increase);
            TextView product_status = (TextView) view.findViewById(R.id.product_status);

            OrderListModel mainModel = compList.get(position);

            order_name.setText(mainModel.getService_name());
            selling_price.setText(mainModel.getSelling_price());
            order_quantity.setText(mainModel.getQuantity());
            order_number_view.setText(String.valueOf(position + 1));
                // A non-zero discount shows the struck-through sum of discount and display price
                // beside the selling price, e.g. discount "20" plus display "180" gives a struck
                // 200.00.
                if (!ACHelper.removeNullFromString(mainModel.getDiscounted_price()).equals("") && Float.parseFloat(ACHelper.removeNullFromString(mainModel.getDiscounted_price())) != 0) {
                    float total_price = Float.parseFloat(ACHelper.removeNullFromString(mainModel.getDiscounted_price())) + Float.parseFloat(ACHelper.removeNullFromString(mainModel.getDisplay_price()));
                    float selling_price_value = Float.parseFloat(ACHelper.removeNullFromString(mainModel.getSelling_price()));
                    sub_total.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(total_price),context)));
                    sub_total.setPaintFlags(sub_total.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    if (MultiThemeController.getInstance().hasThemeChanges()) {
                        sub_total.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    } else {
                        sub_total.setTextColor(getResources().getColor(R.color.dark_gray));
                    }

                    selling_price.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(selling_price_value),context)));
                    selling_price.setVisibility(View.VISIBLE);
                    sub_total.setVisibility(View.VISIBLE);
                    selling_price.setTextSize(16);
                } else {
                    // The strike-through flag is cleared explicitly because a recycled view may
                    // still carry it from a discounted row.
                    sub_total.setPaintFlags(sub_total.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    sub_total.setText(String.format("%s%s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(Float.parseFloat(ACHelper.removeNullFromString(mainModel.getDisplay_price()))),context)));

                    selling_price.setVisibility(View.GONE);
                    if (MultiThemeController.getInstance().hasThemeChanges()) {
                        sub_total.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                    } else {
                        sub_total.setTextColor(getResources().getColor(R.color.black));
                    }
                    sub_total.setVisibility(View.VISIBLE);
                }
            // Hidden only when both ru_type and service_notes are empty; otherwise they are shown
            // joined by a space.
            if ((mainModel.getRu_type()+mainModel.getService_notes()).equals("")) {
                service_info.setVisibility(View.GONE);
                service_info.setText("");
            } else {
                service_info.setVisibility(View.VISIBLE);
                service_info.setText(String.format("%s %s", mainModel.getRu_type(), mainModel.getService_notes()));

            }

            // A row with a product_status from a failed submit is greyed out, its quantity buttons
            // are disabled and the status text is shown; the else branch restores the normal look
            // for recycled views.
            if (!mainModel.getProduct_status().equals("")) {
                remove_item_imgview.setColorFilter(ContextCompat.getColor(context, R.color.black));
                root_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.border_orangefilled));
                selling_price.setTextColor(getResources().getColor(R.color.gray));
                sub_total.setTextColor(getResources().getColor(R.color.gray));
                order_number_view.setTextColor(getResources().getColor(R.color.gray));
                service_info.setTextColor(getResources().getColor(R.color.gray));
                order_name.setTextColor(getResources().getColor(R.color.gray));
                ll_quantity.setBackground(ContextCompat.getDrawable(context, R.drawable.border_gray_variant));
                increase.setTextColor(getResources().getColor(R.color.gray));
                decrease.setTextColor(getResources().getColor(R.color.gray));
                decrease.setEnabled(false);
                increase.setEnabled(false);
                order_quantity.setTextColor(getResources().getColor(R.color.gray));
                product_status.setVisibility(View.VISIBLE);
                product_status.setText(mainModel.getProduct_status());
            } else {
                root_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_gray_variant));
                ll_quantity.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_orange));
                if (MultiThemeController.getInstance().hasThemeChanges()) {
                    order_quantity.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                } else {
                    order_quantity.setTextColor(getResources().getColor(R.color.black));
                }
                increase.setEnabled(true);
                decrease.setEnabled(true);
                product_status.setVisibility(View.GONE);
            }
            remove_item_imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured per bind, so the dialog acts on the row index the view
                    // currently shows.
                    show(compList, position, order_quantity);


                }
            });

            decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At the minimum quantity, or at 1 or below, decreasing opens the removal
                    // dialog; e.g. with min "2" and the view showing "2", the dialog opens instead
                    // of dropping to 1.
                    if(order_quantity.getText().toString().equals(compList.get(position).getMin_quantity()) || Integer.parseInt(compList.get(position).getQuantity()) <= 1){
                        show(compList,position,order_quantity);
                    }else{
                        // View and model are decremented separately, both from the model's
                        // quantity, then the cart and bill are updated. The bill rebuild calls
                        // SetCartValue, which replaces the footer text SetCartDetail just wrote.
                        order_quantity.setText(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) - 1));
                        compList.get(position).setQuantity(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) - 1));
                        SetCartDetail(compList.get(position), total_amount);
                        SetBillDetails();
                        inflateBillFormFields(ACAndroidApplication.formfieldsList);
                    }
                }
            });
            increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increases only below max_quantity, but the bill is rebuilt in both cases.
                    if (Integer.parseInt(compList.get(position).getQuantity()) < Integer.parseInt(compList.get(position).getMax_quantity())) {
                        order_quantity.setText(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) + 1));
                        compList.get(position).setQuantity(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) + 1));
                        SetCartDetail(compList.get(position), total_amount);
                    }
                    SetBillDetails();
                    inflateBillFormFields(ACAndroidApplication.formfieldsList);
                }
            });
            return view;
        }
    }

    /**
     * Sets the initial footer to subtotal plus tax, always with the singular "item" label, and
     * keeps the sum in total_payable_value. For example 200.00 + 10.00 is stored as "210.0", and
     * an empty cart stores "0.0".
     */
    public void SetCartCheckout() {
        String[] cart_values = ACHelper.SetCart(context,partner_id,partner_slug,comm_id);
        float amount = 0;
            if (Integer.parseInt(cart_values[0]) >= 1) {
                checkout_layout.setVisibility(View.VISIBLE);
                amount = Float.parseFloat(cart_values[1]) + Float.parseFloat(cart_values[2]);
                items_quant_textview.setText((String.format("%s item |  %s%s", Integer.parseInt(cart_values[0]), ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(amount),mContext))));
            } else {
                checkout_layout.setVisibility(View.GONE);
                items_quant_textview.setText("");
            }
        total_payable_value = String.valueOf(amount);
    }

    /**
     * Passes the changed model to ACAndroidApplication.AddCart, then reads the updated cart. A
     * non-zero payable_amount is shown in the footer; zero falls back to the cart subtotal at
     * index 1, which leaves out tax.
     */
    public void SetCartDetail(OrderListModel data_object,float payable_amount){
        ACAndroidApplication.AddCart(data_object, mContext);
        String[] cart_values = ACHelper.SetCart(context,partner_id,partner_slug,comm_id);
        if (Integer.parseInt(cart_values[0]) >= 1) {
            checkout_layout.setVisibility(View.VISIBLE);
            if(payable_amount != 0){
                if(Integer.parseInt(cart_values[0])>1){
                    items_quant_textview.setText(String.format("%s items  |  %s%s", Integer.parseInt(cart_values[0]),ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(payable_amount),mContext)));
                }else {
                    items_quant_textview.setText(String.format("%s item  |  %s%s", Integer.parseInt(cart_values[0]), ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(payable_amount),mContext)));
                }
            }else{
                if(Integer.parseInt(cart_values[0])>1){
                    items_quant_textview.setText(String.format("%s items  |  %s%s", Integer.parseInt(cart_values[0]), ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cart_values[1])),mContext)));
                }else {
                    items_quant_textview.setText(String.format("%s item  |  %s%s", Integer.parseInt(cart_values[0]), ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cart_values[1])),mContext)));
                }
            }
        } else {
            checkout_layout.setVisibility(View.GONE);
            items_quant_textview.setText("");
        }
    }
}

/*
 * Collects the customer's order form for one partner's cart, lets the user choose a payment mode,
 * and places the order with the server. onCreate reads the partner, bill, item and total extras
 * from the launching intent, sets up the payment radios and builds one input row per visible form
 * field through inflateFormFields. The date pickers and spinner listeners keep the shared JSON
 * arrays current until submit. The submit button validates the inputs and joins them with the
 * matching cart rows from the local Licious table into request_details, which PlaceRequestAsync
 * posts. A successful cash order finishes here; an online order goes through PaymentOption
 * (request code 10) and ends in onActivityResult.
 */
package com.cymevo.licious;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.db.ACLiciousDBHelper;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of its state is kept in fields shared between onCreate, the picker and spinner callbacks
 * and the background task, so the order of those calls decides what is submitted.
 */
public class OrderShowFormData extends AppCompatActivity  {
    Context mContext;
    ImageView toolbar_back;
    Button items_quant_textview;
    /**
     * Parsed BillData extra; each of its keys is copied as a string into every request's
     * form_data, overriding same-named form values. It stays null if the extra is empty or is not
     * valid JSON.
     */
    JSONObject Bill_jsonObject;
    ArrayAdapter<String> dataAdapter;
    LinearLayout form_fields_list;
    /**
     * Section label of the last row shown; a row gets a banner only when its label differs from
     * this one, so consecutive fields of one section share a single banner.
     */
    String section_value = "";
    /**
     * Maps each input EditText to its field_parameter; submit iterates this map, so every EditText
     * row must be registered here or its value is not sent. Being a HashMap, its iteration order
     * is not the on-screen order.
     */
    Map<EditText, String> editTextData;
    Bundle data;
    SharedPreferences preferences;
    String comm_id = "";
    ACLiciousDBHelper dbHelper;
    /**
     * Rebuilt on each valid submit with one object per matching cart row, then read by
     * PlaceRequestAsync on its background thread.
     */
    JSONArray request_details = new JSONArray();
    SQLiteDatabase database = null;
    ProgressDialog progressDialog;
    /**
     * Filled from the 200 response; order_id is passed to PaymentOption, and status_message is
     * shown on success either directly or after payment returns.
     */
    String order_id = "", status_message = "";
    Button btn_proceed_to_pay;
    String dropdown_value = "";
    TreeMap<String, String> dropdownvaluesDetails;
    String partner_id = "", partner_slug = "", screen_button_text = "";
    String partnerlist = "", bill_response = "";
    /**
     * Entries of the partner's default_payment_mode.payment_modes array; each entry is read for
     * payment_mode_parameter, payment_mode_text and payment_mode_value.
     */
    JSONArray payment_modes = null;
    View payment_options_row;
    RadioGroup rgPayment_mode;
    String payment_mode_lbl = "";
    String total_payable_value = "";
    /**
     * The payment_mode_value posted with the order; set by the radios, and replaced by
     * partner_default_payment_mode just before posting if it is still empty.
     */
    String default_payment_mode = "";
    RadioButton rbCash, rbOnline;
    private int mYear;
    private int mMonth;
    /**
     * date_selected holds the picked day of month when the picked month and year are the current
     * ones, otherwise 0; timePicker compares it with today's day to decide whether past times must
     * be rejected.
     */
    private int mDay, date_selected;
    private int mHour;
    /**
     * Value of the date being edited in the format the server receives (dd/MM/yyyy, plus "
     * HH:mm:ss" for date_time fields); it is shared by every date row and the pickers, so only the
     * latest write survives.
     */
    private String server_date_value = "";
    /**
     * Date part shown to the user in dd/MM/yyyy; timePicker appends the formatted time to it for
     * the field's text.
     */
    private String display_date= "";
    private int mMinute;
    Map<String, String> SpinnerData;
    /**
     * payment_mode column of the last matching cart row read at submit; used only as the fallback
     * when default_payment_mode is empty.
     */
    private String partner_default_payment_mode = "";
    /**
     * Last position chosen in any spinner; every new spinner starts at this position, and it
     * begins at 0.
     */
    int selectedpos = 0;
    /**
     * Per-field validation metadata (type, required flags, parameter), reset and refilled by
     * inflateFormFields; submit finds a field's rules here by its field_parameter.
     */
    JSONArray formfieldsjson = new JSONArray();
    /**
     * One {field_parameter, field_value} object per date_time field, holding the server-format
     * value; submit sends this value instead of the field's display text.
     */
    JSONArray date_fieldjson = new JSONArray();
   /**
    * One {field_parameter, field_value} object per dropdown holding the selected option's key; the
    * entries are added to each request's form_data last.
    */
   JSONArray spinner_fieldjson = new JSONArray();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordershowformdata);
        mContext = this;
        // comm_id comes from the "LoginScreen" preferences and is one of the three values a cart
        // row must match to be submitted.
        preferences = getApplicationContext().getSharedPreferences("LoginScreen", 0);
        comm_id = preferences.getString("comm_id", null);
        data = getIntent().getExtras();
        // The partnerlist extra is a JSON object; a missing key makes the org.json getter throw,
        // which is caught and logged, so every value after the first missing key keeps its empty
        // default.
        if (!data.getString("partnerlist").equals("") && !data.getString("partnerlist").equals("null") && data.getString("partnerlist")!= null) {
            partnerlist = data.getString("partnerlist");

            try {
                JSONObject jsonObj = new JSONObject(data.getString("partnerlist"));
                partner_id = ACHelper.removeNullFromString(jsonObj.getString("partner_id"));
                partner_slug = ACHelper.removeNullFromString(jsonObj.getString("partner_slug"));
                screen_button_text = ACHelper.removeNullFromString(jsonObj.getString("screen_button_text"));
                // The payment mode group supplies both the list of selectable modes and the label
                // text for the payment row.
                JSONObject payment_mode_group = jsonObj.getJSONObject("default_payment_mode");
                if (payment_mode_group != null) {
                    payment_modes = payment_mode_group.getJSONArray("payment_modes");
                    payment_mode_lbl = payment_mode_group.getString("payment_type_text");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The bill JSON is parsed once here and reused for every matching cart row at submit.
        if (!data.getString("BillData").equals("") && !data.getString("BillData").equals("null") && data.getString("BillData")!= null) {

            try {
                Bill_jsonObject = new JSONObject(data.getString("BillData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        TextView toolbar_name_label = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_back = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        LinearLayout fourth_panel = (LinearLayout) findViewById(R.id.form_fields_list);
         RelativeLayout child_ctype = (RelativeLayout) findViewById(R.id.child_ctype);
        items_quant_textview = (Button) findViewById(R.id.items_quant_textview);
        form_fields_list = (LinearLayout) findViewById(R.id.form_fields_list);
        btn_proceed_to_pay = (Button) findViewById(R.id.btn_translog);
        rbCash = (RadioButton) findViewById(R.id.rbCash);
        rbOnline = (RadioButton) findViewById(R.id.rbOnline);
        payment_options_row = findViewById(R.id.payment_options_row);
        rgPayment_mode = (RadioGroup) findViewById(R.id.rgPayment_mode);
        editTextData = new HashMap<EditText, String>();
        // These two local maps are created here but not read or written again in this method.
        Map<String, ArrayList<String>> dropdwonfields = new HashMap<String, ArrayList<String>>();
        Map<String, Spinner> dropdown_spinner = new HashMap<String, Spinner>();
        SpinnerData = new HashMap<String, String>();

        if(!data.getString("items").equals("") && !data.getString("items").equals("null") && data.getString("items")!= null) {

            items_quant_textview.setText(data.getString("items"));
        }else{
            items_quant_textview.setText("");

        }
        // total_payable_value is kept as text and parsed with Double.parseDouble only when the
        // online payment screen is opened.
        if(!data.getString("total_payable_value").equals("") && !data.getString("total_payable_value").equals("null") && data.getString("total_payable_value")!= null) {

            total_payable_value= data.getString("total_payable_value");
        }else{
            total_payable_value= "";

        }
        // The payment row is shown only when the partner supplied at least one mode.
        if (payment_modes != null && payment_modes.length() > 0) {
            payment_options_row.setVisibility(View.VISIBLE);
            try {
                // With exactly two modes, the index from cashModeIndex() is labelled on rbCash and
                // the other on rbOnline, and online is preselected. The starting default_payment_mode is index 0's value
                // when its parameter is "PG", otherwise index 1's. Any other count above two
                // leaves the radios unlabelled and default_payment_mode empty.
                if (payment_modes.length() == 2) {
                    rbOnline.setText(ACHelper.removeNullFromString(payment_modes.getJSONObject(1 - cashModeIndex()).getString("payment_mode_text")));
                    rbCash.setText(ACHelper.removeNullFromString(payment_modes.getJSONObject(cashModeIndex()).getString("payment_mode_text")));
                    rbOnline.setChecked(true);

                    if (ACHelper.removeNullFromString(payment_modes.getJSONObject(0).getString("payment_mode_parameter")).equalsIgnoreCase("PG")) {

                        default_payment_mode = ACHelper.removeNullFromString(payment_modes.getJSONObject(0).getString("payment_mode_value"));
                    } else {

                        default_payment_mode = ACHelper.removeNullFromString(payment_modes.getJSONObject(1).getString("payment_mode_value"));
                    }
                } else if (payment_modes.length() == 1) {

                    if (ACHelper.removeNullFromString(payment_modes.getJSONObject(0).getString("payment_mode_parameter")).equalsIgnoreCase("COD")) {
                        rbCash.setText(ACHelper.removeNullFromString(payment_modes.getJSONObject(0).getString("payment_mode_text")));
                        rbCash.setButtonDrawable(null);
                        rbOnline.setVisibility(View.GONE);
                        rbCash.setVisibility(View.VISIBLE);
                        rgPayment_mode.check(R.id.rbCash);
                    } else {
                        rbOnline.setText(ACHelper.removeNullFromString(payment_modes.getJSONObject(0).getString("payment_mode_text")));
                        rbOnline.setVisibility(View.VISIBLE);
                        rbCash.setVisibility(View.GONE);
                        rgPayment_mode.check(R.id.rbOnline);
                    }
                    default_payment_mode = ACHelper.removeNullFromString(payment_modes.getJSONObject(0).getString("payment_mode_value"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // With no modes the posted mode falls back to the payment_mode column of the cart rows
            // when the request is sent.
            default_payment_mode="";
            payment_options_row.setVisibility(View.GONE);

        }
        // Rows are built from the application-wide formfieldsList; when it is empty the whole form
        // area is hidden and submit sends only cart data.
        if (ACAndroidApplication.formfieldsList.size() > 0) {

            inflateFormFields(ACAndroidApplication.formfieldsList);
        }else{
            form_fields_list.setVisibility(View.GONE);
        }


        /*If back button of toolbar is clicked then this function is executed.*/
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*If submit button is clicked then this function is executed.*/
        btn_proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps each field_parameter to its submitted value; it is copied once for each
                // matching cart row further down.
                JSONObject main_jsonObj = new JSONObject();
                // Once a check fails, valid stays false, so later fields show no further alerts
                // and add no values, and the request is not sent. Only the first failing field, in
                // HashMap order, is reported.
                boolean valid = true;
                for (Map.Entry<EditText, String> entry : editTextData.entrySet()) {
                    String driver_details = entry.getValue();
                    String field_value = entry.getKey().getText().toString().trim();
                    String field_type = "";
                    String field_parameter = "";
                    String field_validation_type = "";
                    String is_field_required = "";
                    String is_validation_required = "";
                    // Finds this field's rules by matching field_parameter; if none matches, all
                    // rule strings stay empty, the field is not validated and its value is still
                    // sent.
                    for (int i = 0; i < formfieldsjson.length(); i++) {

                        try {
                            JSONObject jsonObj = new JSONObject(formfieldsjson.getJSONObject(i).toString());
                            if (driver_details.equals(jsonObj.get("field_parameter"))) {

                                field_parameter = jsonObj.get("field_parameter").toString();
                                field_type = jsonObj.get("field_type").toString();
                                field_validation_type = jsonObj.get("field_validation_type").toString();
                                is_field_required = jsonObj.get("is_field_required").toString();
                                is_validation_required = jsonObj.get("is_validation_required").toString();
                                break;
                            } else {
                                continue;
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            continue;
                        }
                    }
                    // The rules reduce to three modes: is_validation_required "Yes" gives "both"
                    // whether or not the field is required, is_field_required "Yes" alone gives
                    // "empty", and neither gives "" (no checks). For example required "No" with
                    // validation "Yes" still gives "both".
                    String validation_type = "";
                    if (is_field_required.equals("Yes")) {

                        if (is_validation_required.equals("Yes")) {
                            validation_type = "both";
                        }else{
                            validation_type = "empty";
                        }
                    } else {
                        if (is_validation_required.equals("Yes")) {
                            validation_type = "both";
                        }else{
                            validation_type = "";
                        }
                    }

                    // Checks depend on field_type, not on field_parameter; types not listed here,
                    // such as "text" or "text_area", are never validated.
                    if (field_type.equals("mobile_number")) {
                        if (validation_type.equals("both")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Mobile Number should not be empty.", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }
                            if (valid) {

                                // After trimming, the number must be exactly 10 characters; digits
                                // are not checked here, only the input type set when the row was
                                // built limits entry to numbers.
                                if (field_value.length() != 10) {
                                    new AcNotification().showAlertWithoutTick(false, "Please enter valid Mobile Number", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }
                        } else if (validation_type.equals("empty")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Mobile Number should not be empty.", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }

                        }

                    } else if (field_type.equals("pickup_date_time")) {
                        if (validation_type.equals("both")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please select date and time", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }
                        } else if (validation_type.equals("empty")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please select date and time", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }

                        }
                    } else if (field_type.equals("email")) {
                        if (validation_type.equals("both")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please enter email", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }
                            if (valid) {


                                // "both" for email adds a format check against Android's built-in
                                // Patterns.EMAIL_ADDRESS after the empty check.
                                if (!Patterns.EMAIL_ADDRESS.matcher(field_value).matches()) {
                                    new AcNotification().showAlertWithoutTick(false, "Please enter valid email", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }
                        } else if (validation_type.equals("empty")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please enter email", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }

                        }
                    } else if (field_type.equals("address")) {
                        // For address, name, date, pickup_date_time and date_time, "both" and
                        // "empty" perform the same single emptiness check.
                        if (validation_type.equals("both")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please enter address", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }
                        } else if (validation_type.equals("empty")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please enter address", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }

                        }
                    } else if (field_type.equals("name")) {
                        if (validation_type.equals("both")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please enter name", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }
                        } else if (validation_type.equals("empty")) {
                            if (valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please enter name", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }
                        }
                    }
                    else if(field_type.equals("date"))
                    {
                        if(validation_type.equals("both"))
                        {
                            if(valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please select date", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }

                        }else if(validation_type.equals("empty"))
                        {
                            if(valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please select date", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }

                        }

                    }
                    else if(field_type.equals("date_time"))
                    {
                        if(validation_type.equals("both"))
                        {
                            if(valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please select date and time", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }

                        }else if(validation_type.equals("empty"))
                        {
                            if(valid) {
                                if (field_value.equals("")) {
                                    new AcNotification().showAlertWithoutTick(false, "Please select date and time", OrderShowFormData.this, null);
                                    valid = false;
                                }
                            }

                        }

                    }
                    if (valid) {
                        try {

                            // For date_time fields the server-format value from date_fieldjson is
                            // used, not the displayed text; continue skips the plain-text put
                            // below. If no entry matches, the key is left out.
                            if(field_type.equals("date_time") ) {

                                for (int i = 0; i < date_fieldjson.length(); i++) {
                                    JSONObject jsonObject3 = new JSONObject(date_fieldjson.get(i).toString());
                                    if (jsonObject3.getString("field_parameter").equals(entry.getValue()))  {
                                        main_jsonObj.put(entry.getValue(), jsonObject3.getString("field_value"));
                                    }
                                }
                                continue;
                            }
                            // The raw text is stored untrimmed, although the checks above used the
                            // trimmed value.
                            main_jsonObj.put(entry.getValue(), entry.getKey().getText().toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();

                        }
                    }
                }

                if (valid) {
                    request_details = new JSONArray();
                    // The cart lives in the shared local database; every row is scanned and
                    // filtered in code rather than by the query.
                    dbHelper = ACLiciousDBHelper.getInstance(mContext);
                    database = dbHelper.getDB();
                    String selectTable = "SELECT * FROM Licious";
                    Cursor cursor = database.rawQuery(selectTable, null);
                    while (cursor.moveToNext()) {
                        // Only rows whose columns 17, 27 and 1 equal comm_id, partner_slug and
                        // partner_id belong to this order; each such row becomes one entry of
                        // request_details.
                        if (cursor.getString(17).equals(comm_id) && cursor.getString(27).equals(partner_slug) && cursor.getString(1).equals(partner_id)) {

                            try {

                                // A fresh copy of the form values is made for each row, so the
                                // row-specific keys below do not leak into the next row's
                                // form_data.
                                JSONObject jsonObj = new JSONObject(String.valueOf(main_jsonObj));

                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("partner_id", cursor.getString(1));
                                jsonObject1.put("service_id", cursor.getString(2));
                                jsonObject1.put("pricing_id", cursor.getString(11));
                                jsonObject1.put("payment_mode", cursor.getString(18));
                                // service_category_id is sent only when the column holds neither
                                // an empty string nor the text "null".
                                if (!cursor.getString(25).equals("") && !cursor.getString(25).equals("null") && !cursor.getString(25).equals(null)) {
                                    jsonObject1.put("service_category_id", cursor.getString(25));
                                }
                                // With several matching rows, the last row's payment mode is the
                                // one kept as the fallback.
                                partner_default_payment_mode = cursor.getString(18);
                                // Keys are written in a fixed order, so a later source overrides
                                // an earlier one with the same name: form values first, then these
                                // row values, then every bill key, then the dropdown selections.
                                jsonObj.put("service_name", cursor.getString(3));
                                jsonObj.put("ru_type", cursor.getString(22));
                                jsonObj.put("user_selected_quantity", cursor.getString(21));
                                jsonObj.put("total_price", cursor.getString(13));
                                // When no bill was parsed, an empty key iterator is used, so the
                                // bill step adds nothing.
                                Iterator iteravatr = Bill_jsonObject != null ? Bill_jsonObject.keys() : new JSONObject().keys();
                                while (iteravatr.hasNext()) {
                                    String keyvalue = (String)iteravatr.next();
                                    try {
                                        jsonObj.put(keyvalue, Bill_jsonObject.get(keyvalue).toString());
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                for (int i = 0; i < spinner_fieldjson.length(); i++) {
                                    JSONObject jsonObject3 = new JSONObject(spinner_fieldjson.get(i).toString());
                                    jsonObj.put(jsonObject3.getString("field_parameter"),jsonObject3.getString("field_value"));
                                }
                                jsonObject1.put("form_data", jsonObj);
                                request_details.put(jsonObject1);

                           } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    cursor.close();

                    // The request is posted even when no cart row matched, in which case
                    // request_details is an empty array.
                    PlaceRequestAsync placeRequestAsync = new PlaceRequestAsync(mContext);
                    placeRequestAsync.execute();

                }
            }
        });
        // The listener is attached after the initial radio checks in this method, so those checks
        // do not overwrite default_payment_mode. Afterwards each user change sets it from the
        // entry that radio shows.
        rgPayment_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    // With two modes, rbCash shows the cashModeIndex() entry and rbOnline the other,
                    // so the radio choice maps straight to that index's payment_mode_value.
                    case R.id.rbCash:
                        try {
                            default_payment_mode = ACHelper.removeNullFromString(payment_modes.getJSONObject(cashModeIndex()).getString("payment_mode_value"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;
                    // Any checked id other than rbCash is taken as the online choice.
                    default:
                        try {
                            default_payment_mode = ACHelper.removeNullFromString(payment_modes.getJSONObject(1 - cashModeIndex()).getString("payment_mode_value"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                }

            }
        });
        // The theme colours are applied to the whole screen after all form rows have been added,
        // in addition to the per-row calls made during inflation.
        ViewGroup parentLayout = (ViewGroup) findViewById(R.id.thirdpary_parentLayout);
        MultiThemeController.getInstance().ChangeColor(parentLayout);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    /**
     * Builds one row per field whose is_hud is "1" and appends it to form_fields_list in list
     * order; other fields get no row and no entry in formfieldsjson, so they are never submitted.
     * formfieldsjson is reset on each call, while date_fieldjson and spinner_fieldjson are only
     * appended to. The field's field_type picks a layout and a row kind (typeofview), and the
     * matching block below fills that row, registers its input for submit and attaches any picker
     * or spinner listener.
     */
    public void inflateFormFields(ArrayList<LiciousFormFields> formfieldsList) {

        View v = null;
        String typeofview = "";
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        formfieldsjson = new JSONArray();
        for (int i = 0; i < formfieldsList.size(); i++) {

            LiciousFormFields fields = formfieldsList.get(i);
            if(fields.getIs_hud().equals("1")) {

                JSONObject jsonObject2 = new JSONObject();
                try {

                    jsonObject2.put("field_type", fields.getField_type());
                    jsonObject2.put("field_validation_type", fields.getField_validation_type());
                    jsonObject2.put("is_field_required", fields.getIs_field_required());
                    jsonObject2.put("is_validation_required", fields.getIs_validation_required());
                    jsonObject2.put("field_parameter", fields.getField_parameter());
                    // The field's rules are recorded before the row is built, so submit can find
                    // them even if a later step for this field fails.
                    formfieldsjson.put(jsonObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A text_area with no placeholder becomes a "text_area" row, a text_area whose
                // parameter is pickup_notes gets its own notes layout ("text_hint"), and any other
                // text_area becomes a plain "text" row. Unknown field types fall through to a
                // "text_area" row at the end.
                if (fields.getField_type().equals("text_area")) {

                    if (fields.getField_placeholder().equals("") || fields.getField_placeholder() == null || fields.getField_placeholder().equals("null")) {

                        v = inflater.inflate(R.layout.licious_name_layout, null, false);
                        ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                        MultiThemeController.getInstance().ChangeColor(parentLayout);
                        typeofview = "text_area";
                    }
                    else if(fields.getField_parameter().equals("pickup_notes")){
                        v = inflater.inflate(R.layout.pickup_notes_layout, null, false);
                        ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                        MultiThemeController.getInstance().ChangeColor(parentLayout);
                        typeofview = "text_hint";
                    }else{
                        v = inflater.inflate(R.layout.licious_name_layout, null, false);
                        ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                        MultiThemeController.getInstance().ChangeColor(parentLayout);
                        typeofview = "text";
                    }

                } else if (fields.getField_type().equals("date_time")) {

                    v = inflater.inflate(R.layout.service_datetime_layout, null, false);

                    ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                    MultiThemeController.getInstance().ChangeColor(parentLayout);
                    typeofview = "date_time";
                } else if (fields.getField_type().equals("date")) {

                    v = inflater.inflate(R.layout.service_datetime_layout, null, false);
                    ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                    MultiThemeController.getInstance().ChangeColor(parentLayout);
                    typeofview = "date";
                } else if (fields.getField_type().equals("dropdown")) {

                    v = inflater.inflate(R.layout.service_dropdown_layout, null, false);
                    ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                    MultiThemeController.getInstance().ChangeColor(parentLayout);
                    typeofview = "dropdown";
                } else if (fields.getField_type().equals("text")) {

                    v = inflater.inflate(R.layout.licious_name_layout, null, false);
                    ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                    MultiThemeController.getInstance().ChangeColor(parentLayout);
                    typeofview = "text";

                } else{

                    v = inflater.inflate(R.layout.licious_name_layout, null, false);
                    ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                    MultiThemeController.getInstance().ChangeColor(parentLayout);

                    typeofview = "text_area";

                }
                // Text-area rows show the section banner, the icon and the preset value, and are
                // disabled when is_field_editable is "No".
                if (v != null && typeofview.equals("text_area")) {
                    TextView section_label = (TextView) v.findViewById(R.id.name_banner);
                    EditText name = (EditText)v.findViewById(R.id.edtName);
                    ImageView fieldicon = (ImageView)v.findViewById(R.id.fieldicon);
                    name.setHint(fields.getField_placeholder());
                    if (fields.getField_value() != null && !fields.getField_value().equals("")) {
                        name.setText(fields.getField_value());
                    } else {
                        name.setText("");
                    }
                    editTextData.put(name, fields.getField_parameter());
                    // The banner is skipped for empty or "null" labels and for a label equal to
                    // the previous row's, so a sequence such as A, A, B shows banners on the first
                    // and third rows only.
                    if (!fields.getSection_label().equals("") && !fields.getSection_label().equals("null") && fields.getSection_label() != null) {
                        if (section_value.equals(fields.getSection_label())) {
                            section_label.setVisibility(View.GONE);
                        } else {
                            section_label.setVisibility(View.VISIBLE);
                            section_label.setText(fields.getSection_label());
                            section_value = fields.getSection_label();
                        }
                    } else {
                        section_label.setVisibility(View.GONE);
                    }
                    setImageFormIcon(fields.getField_icon(), fieldicon);
                    if (fields.getIs_field_editable().equals("No")) {
                        name.setEnabled(false);
                    } else {
                        name.setEnabled(true);
                    }
                }
                // Pickup-notes rows only get a hint and preset text; they have no banner, icon or
                // editable flag.
                if (v != null && typeofview.equals("text_hint")) {

                    EditText etPn = (EditText) v.findViewById(R.id.pickup_note);
                    etPn.setHint(fields.getField_placeholder());
                    if (fields.getField_value() != null && !fields.getField_value().equals("")) {
                        etPn.setText(fields.getField_value());
                    } else {
                        etPn.setText("");
                    }
                    editTextData.put(etPn, fields.getField_parameter());
                }
                if (v != null && typeofview.equals("text")) {
                    TextView section_label = (TextView) v.findViewById(R.id.name_banner);
                    EditText name = (EditText) v.findViewById(R.id.edtName);
                    ImageView fieldicon = (ImageView)v.findViewById(R.id.fieldicon);
                    name.setHint(fields.getField_placeholder());
                    if (fields.getField_value() != null && !fields.getField_value().equals("")) {
                        name.setText(fields.getField_value());
                    } else {
                        name.setText("");
                    }
                    // Keyed on the parameter name: a mobile_number field gets a numeric keypad and
                    // a 10-character limit, matching the exact length of 10 that submit requires
                    // for mobile_number field types.
                    if (fields.getField_parameter().equals("mobile_number")) {
                        name.setInputType(InputType.TYPE_CLASS_NUMBER);
                        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                    }

                    editTextData.put(name, fields.getField_parameter());
                    if (!fields.getSection_label().equals("") && !fields.getSection_label().equals("null") && fields.getSection_label() != null) {
                        if (section_value.equals(fields.getSection_label())) {
                            section_label.setVisibility(View.GONE);
                        } else {
                            section_label.setVisibility(View.VISIBLE);
                            section_label.setText(fields.getSection_label());
                            section_value = fields.getSection_label();
                        }
                    } else {
                        section_label.setVisibility(View.GONE);
                    }
                    setImageFormIcon(fields.getField_icon(), fieldicon);
                    if (fields.getIs_field_editable().equals("No")) {
                        name.setEnabled(false);
                    } else {
                        name.setEnabled(true);
                    }
                }
                // Date-time rows open the date and then the time picker on tap, and store their
                // server-format value in date_fieldjson for submit.
                if (v != null && typeofview.equals("date_time")) {
                    ImageView date_time_txt_icon = (ImageView) v.findViewById(R.id.fieldicon);
                    TextView date_time_banner = (TextView) v.findViewById(R.id.date_time_banner);
                    TextView tvLabelName = (TextView) v.findViewById(R.id.tvLabelName);
                    final EditText date_and_time_txt = (EditText) v.findViewById(R.id.date_and_time_txt);
                    if (!fields.getSection_label().equals("") && !fields.getSection_label().equals("null") && fields.getSection_label() != null) {
                        if (section_value.equals(fields.getSection_label())) {
                            date_time_banner.setVisibility(View.GONE);
                        } else {
                            date_time_banner.setVisibility(View.VISIBLE);
                            date_time_banner.setText(fields.getSection_label());
                            section_value = fields.getSection_label();
                        }
                    } else {
                        date_time_banner.setVisibility(View.GONE);
                    }
                    setImageFormIcon(fields.getField_icon(), date_time_txt_icon);
                    // The field label row is hidden when the label is empty.
                    if (!fields.getField_label().equals("")) {
                        tvLabelName.setVisibility(View.VISIBLE);
                        tvLabelName.setText(fields.getField_label());
                    } else {
                        tvLabelName.setVisibility(View.GONE);
                        tvLabelName.setText("");
                    }
                    if (fields.getIs_field_editable().equals("No")) {
                        date_and_time_txt.setEnabled(false);
                    } else {
                        date_and_time_txt.setEnabled(true);
                    }
                    editTextData.put(date_and_time_txt, fields.getField_parameter());
                    // An existing value must be in dd/MM/yyyy HH:mm:ss; it is shown as dd/MM/yyyy
                    // followed by two spaces and a 12-hour hh:mm AM/PM time. A value that fails to
                    // parse leaves the text unset, and the caught exception only logs it.
                    try {
                        SimpleDateFormat displayDateFormat1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy  hh:mm aaa", Locale.getDefault());
                        SimpleDateFormat sever_date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

                        server_date_value=fields.getField_value();
                        if (fields.getField_value() != null && fields.getField_value().length() > 0) {
                            Date indate = sever_date_format.parse(fields.getField_value());

                            date_and_time_txt.setText(displayDateFormat.format(indate));
                            display_date=displayDateFormat1.format(indate);

                        } else {
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            display_date = df.format(cal.getTime());
                            date_and_time_txt.setText(display_date);
                            SimpleDateFormat server_date_fomat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            server_date_value=server_date_fomat.format(cal.getTime());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The type is copied to a final local because the click listener is created
                    // inside the loop and needs a fixed value.
                    final String finalTypeofview = typeofview;
                    date_and_time_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datePicker( date_and_time_txt, finalTypeofview,fields.getField_parameter());
                        }
                    });
                    // This entry starts with the preset or current server value; updatedate_time
                    // replaces it after each accepted time pick.
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("field_parameter", fields.getField_parameter());
                        jsonObject1.put("field_value", server_date_value);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    date_fieldjson.put(jsonObject1);
                }

                // Date-only rows use dd/MM/yyyy both for input and for display; they have no
                // date_fieldjson entry, so submit sends the field's text as typed or picked.
                if (v != null && typeofview.equals("date")) {
                    ImageView date_time_txt_icon = (ImageView) v.findViewById(R.id.fieldicon);
                    TextView tvLabelName = (TextView) v.findViewById(R.id.tvLabelName);
                    TextView date_time_banner = (TextView) v.findViewById(R.id.date_time_banner);
                    final EditText date_and_time_txt = (EditText) v.findViewById(R.id.date_and_time_txt);
                    if (!fields.getSection_label().equals("") && !fields.getSection_label().equals("null") && fields.getSection_label() != null) {
                        if (section_value.equals(fields.getSection_label())) {
                            date_time_banner.setVisibility(View.GONE);
                        } else {
                            date_time_banner.setVisibility(View.VISIBLE);
                            date_time_banner.setText(fields.getSection_label());
                            section_value = fields.getSection_label();
                        }
                    } else {
                        date_time_banner.setVisibility(View.GONE);
                    }
                    if (!fields.getField_label().equals("")) {
                        tvLabelName.setVisibility(View.VISIBLE);
                        tvLabelName.setText(fields.getField_label());
                    } else {
                        tvLabelName.setVisibility(View.GONE);
                        tvLabelName.setText("");
                    }

                    setImageFormIcon(fields.getField_icon(), date_time_txt_icon);

                    if (fields.getIs_field_editable().equals("No")) {
                        date_and_time_txt.setEnabled(false);
                    } else {
                        date_and_time_txt.setEnabled(true);
                    }
                    editTextData.put(date_and_time_txt, fields.getField_parameter());

                    try {
                        SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        SimpleDateFormat fromDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        server_date_value=fields.getField_value();
                        if (fields.getField_value() != null && fields.getField_value().length() > 0) {
                            Date indate = fromDateFormat.parse(fields.getField_value());

                            date_and_time_txt.setText(displayDateFormat.format(indate));
                            display_date=displayDateFormat.format(indate);

                        } else {
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            display_date = df.format(cal.getTime());
                            date_and_time_txt.setText(display_date);
                           SimpleDateFormat server_date_fomat = new SimpleDateFormat("dd/MM/yyyy");
                            server_date_value=server_date_fomat.format(cal.getTime());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The same picker is used, but with type "date" it writes the date straight
                    // into the field and skips the time picker.
                    final String finalTypeofview = typeofview;
                    date_and_time_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datePicker( date_and_time_txt, finalTypeofview,fields.getField_parameter());
                        }
                    });

                }
                // Dropdown rows are not added to editTextData; their selected key reaches the
                // request only through spinner_fieldjson.
                if (v != null && typeofview.equals("dropdown")) {

                    ImageView fieldicon = (ImageView) v.findViewById(R.id.fieldicon);
                    TextView tvLabelName = (TextView) v.findViewById(R.id.field_label);
                    TextView section_name = (TextView) v.findViewById(R.id.date_time_banner);
                    Spinner sp = (Spinner) v.findViewById(R.id.spinner);

                    if (!fields.getSection_label().equals("") && !fields.getSection_label().equals("null") && fields.getSection_label() != null) {
                        if (section_value.equals(fields.getSection_label())) {
                            section_name.setVisibility(View.GONE);
                        } else {
                            section_name.setVisibility(View.VISIBLE);
                            section_name.setText(fields.getSection_label());
                            section_value = fields.getSection_label();
                        }
                    } else {
                        section_name.setVisibility(View.GONE);
                    }
                    if (!fields.getField_label().equals("")) {
                        tvLabelName.setVisibility(View.VISIBLE);
                        tvLabelName.setText(fields.getField_label());
                    } else {
                        tvLabelName.setVisibility(View.GONE);
                        tvLabelName.setText("");
                    }

                    if (fields.getIs_field_editable().equals("No")) {
                        sp.setEnabled(false);
                    } else {
                        sp.setEnabled(true);
                    }
                    setImageFormIcon(fields.getField_icon(), fieldicon);

                    ArrayList<String> categories = new ArrayList<>();
                    // Options map display value to key in a TreeMap, so they are listed
                    // alphabetically and two options with the same display value collapse into the
                    // one read last. For example [{key:"b",value:"Later"},{key:"a",value:"Now"}]
                    // lists "Later", "Now".
                    dropdownvaluesDetails = new TreeMap<>();

                    try {
                        final JSONArray jsonArray = new JSONArray(fields.getField_dropdown_value());
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject valueObject = new JSONObject(jsonArray.get(j).toString());
                            dropdownvaluesDetails.put(valueObject.getString("value"),valueObject.getString("key"));
                        }

                        categories.addAll(dropdownvaluesDetails.keySet());
                        // The spinner starts at selectedpos, which is shared by all spinners; a
                        // position past the end of this spinner's options leaves getSelectedItem
                        // below without a value.
                        populateSpinner(categories, sp,fields.getField_parameter());
                        final String field_parameter = fields.getField_parameter();
                        // The initially selected option's key is stored right away, so an
                        // untouched spinner still submits its starting choice.
                        final String display_value = sp.getSelectedItem().toString();
                        SpinnerData.put(dropdownvaluesDetails.get(display_value), fields.getField_parameter());
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("field_parameter", field_parameter);
                            jsonObject1.put("field_value", dropdownvaluesDetails.get(display_value));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        spinner_fieldjson.put(jsonObject1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    ViewGroup parentLayout = (ViewGroup) v.findViewById(R.id.thirdpary_parentLayout);
                    MultiThemeController.getInstance().ChangeColor(parentLayout);

                }
               // Each visible field appends exactly one row, so rows appear in formfieldsList
               // order.
               form_fields_list.addView(v);
            }

        }
    }

    /**
     * An empty URL hides the icon; any other value is loaded by Glide into the view, which is made
     * visible first.
     */
    private void setImageFormIcon(String url,ImageView imageView){

        if(url.equals("")){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(url)
                    .into(imageView);
        }
    }

    /**
     * Returns which of the first two modes is the cash one: 1 when entry 0's
     * payment_mode_parameter is "PG" (case-insensitive), otherwise 0. For [PG, COD] cash is index
     * 1 and online index 0; 1 minus this value always gives the other entry.
     */
    private int cashModeIndex() throws JSONException {
        return ACHelper.removeNullFromString(payment_modes.getJSONObject(0).getString("payment_mode_parameter")).equalsIgnoreCase("PG") ? 1 : 0;
    }

    /*If System back button used.*/
    @Override
    public void onBackPressed() {
        // Both the system back button and the toolbar back arrow close the screen without posting
        // anything.
        super.onBackPressed();
        finish();
    }

    /**
     * Opens a date dialog starting on today; for "date" rows the picked date is written straight
     * to the field, and for "date_time" rows it is held in display_date and server_date_value
     * until timePicker appends the time.
     */
    private void datePicker(final TextView date_time_txt, final String typeofview, final String field_paramter){

         // Clearing the shared server value first means a dialog dismissed without a pick leaves
         // it empty rather than holding another field's date.
         server_date_value = "";

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog =  new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Only a date in the current month and year keeps its day number; any other date
                // stores 0, which never equals a day of month, so timePicker skips its past-time
                // check.
                date_selected = (year == mYear && monthOfYear == mMonth) ? dayOfMonth : 0;
                // The picker reports months from 0, so 1 is added, and day and month are
                // zero-padded to two digits; day 5 in month index 2 gives "05/03/" followed by the
                // year.
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10) {
                    display_date = (String.valueOf(dayOfMonth).length() == 1 ? ("0" + dayOfMonth) : dayOfMonth) + "/0" + monthOfYear + "/" + year;
                } else {
                    display_date = (String.valueOf(dayOfMonth).length() == 1 ? ("0" + dayOfMonth) : dayOfMonth) + "/" + monthOfYear + "/" + year;
                }

                server_date_value=display_date;

                if (typeofview.equals("date_time")) {
                    timePicker( date_time_txt,field_paramter);
                } else {
                    date_time_txt.setText(server_date_value);

                }
            }
        }, mYear, mMonth, mDay);
        // Days before today cannot be picked; the second subtracted keeps today itself selectable.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }
    /**
     * Opens a 12-hour time dialog starting at the current time; on a valid pick it appends the
     * time to the date held in server_date_value and display_date, writes the field text and
     * updates the field's date_fieldjson entry.
     */
    private void timePicker(final TextView date_time_txt, final String field_paramter){


        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // mDay is reset to today's day here so the check in the callback compares the picked day
        // with today.
        mDay = c.get(Calendar.DAY_OF_MONTH);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // The time is checked against now only when the picked date is
                // today. Times are compared as hour.minute decimals: now 9:05 is 9.05, picking
                // 8:50 gives 8.50, and the difference of -0.55 is rejected. Zero-padding the
                // minutes keeps 9:05 from reading as 9.5.
                if (date_selected == mDay){
                    BigDecimal curr_time = new BigDecimal(String.valueOf(mHour) + "." + (String.valueOf(mMinute).length() == 1 ? ("0" + mMinute) : mMinute));
                    BigDecimal selected_time = new BigDecimal(String.valueOf(hourOfDay) + "." + (String.valueOf(minute).length() == 1 ? ("0" + minute) : minute));
                    BigDecimal remaing_time = selected_time.subtract(curr_time);
                    if (remaing_time.doubleValue() < 0) {
                        new AcNotification().showAlertWithoutTick(false, "Please select a valid Date and Time. ", OrderShowFormData.this, null);
                        // A rejected time clears the field and both shared date strings, so submit
                        // finds it empty until a new date and time are picked.
                        date_selected = 0;
                        date_time_txt.setText("");
                        server_date_value = "";
                        display_date = "";
                        return;
                    }
                    mHour=hourOfDay;
                    mMinute=minute;
                    // The server value gets a 24-hour zero-padded time with seconds fixed at 00;
                    // picking 9:05 appends " 09:05:00".
                    server_date_value = server_date_value + " " + (String.valueOf(hourOfDay).length() == 1 ? ("0" + hourOfDay) : hourOfDay) + ":" + (String.valueOf(minute).length() == 1 ? ("0" + minute) : minute) + ":00";
                    date_time_txt.setText(display_date + " " + formatTime(hourOfDay, minute));
                    updatedate_time(field_paramter);
                } else {
                    mHour=hourOfDay;
                    mMinute=minute;
                    server_date_value = server_date_value + " " + (String.valueOf(hourOfDay).length() == 1 ? ("0" + hourOfDay) : hourOfDay) + ":" + (String.valueOf(minute).length() == 1 ? ("0" + minute) : minute) + ":00";
                    // The display text joins date and time with two spaces, matching the format
                    // used when a preset value is shown, while the same-day branch above uses one.
                    date_time_txt.setText(display_date + "  " + formatTime(hourOfDay, minute));
                    updatedate_time(field_paramter);
                }


            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }
    /**
     * Replaces the date_fieldjson entry whose field_parameter matches with the current
     * server_date_value; the replaced entry moves to the end of the array. If the loop meets the
     * moved entry again it is replaced once more with the same value, so one entry per parameter
     * remains. A parameter with no entry is not added.
     */
    private void updatedate_time(String field_parameter){

        JSONObject jsonObject1 = new JSONObject();
        for (int i = 0; i < (date_fieldjson.length()); i++) {
            try {
                JSONObject jsonObject2 = new JSONObject(date_fieldjson.get(i).toString());
                if (field_parameter.equals(jsonObject2.getString("field_parameter"))) {
                    date_fieldjson.remove(i);
                    jsonObject1.put("field_parameter", field_parameter);
                    jsonObject1.put("field_value", server_date_value);
                    date_fieldjson.put(jsonObject1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * This converts a 24-hour time to 12-hour text with two-digit hours and minutes. 14:05 gives
     * "02:05 PM", 0:30 gives "00:30 AM", and 12:00 gives "12:00 PM". Hours of 24 or more are
     * wrapped once by subtracting 24.
     */
    public String formatTime(int hour, int minute) {

        if (hour >= 24) {

            hour = hour - 24;
        }

        // Hour 12 stays 12 with PM, and hour 0 stays 0 with AM, because only hours above 12 are
        // reduced.
        String timeSet = hour > 11 ? "PM" : "AM";
        if (hour > 12) {
            hour -= 12;

        }
        String minutes;

        if (String.valueOf(minute).length() == 1) {
            minutes = "0" + String.valueOf(minute);
        } else {
            minutes = String.valueOf(minute);
        }
        String hours = String.valueOf(hour);
        if (hours.length() == 1) {
            hours = "0" + hours;
        }
        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        return aTime;
    }

    /**
     * Fills the spinner with the given labels, starts it at selectedpos and, on each selection,
     * replaces this field's entry in spinner_fieldjson with the key of the chosen label.
     */
    public void populateSpinner(ArrayList<String> lables,
                                final Spinner sp, final String field_paramter) {
        // The field dropdownvaluesDetails is replaced for every dropdown row, so the current map
        // is captured here and each spinner's listener keeps the map for its own options.
        final TreeMap<String, String> spinner_values = dropdownvaluesDetails;
        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(dataAdapter);
        sp.setSelection(selectedpos);

        // Spinner item selection Listener
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                dropdown_value = "";
                String item = arg0.getItemAtPosition(position).toString();
                // Recording the position here makes any spinner built later start at the same
                // index.
                selectedpos = position;
                dropdown_value = (String) sp.getSelectedItem();

                JSONObject jsonObject1 = new JSONObject();
                // As in updatedate_time, the matching entry is removed and a new one appended, so
                // the array keeps one entry per dropdown parameter.
                for (int i = 0; i < (spinner_fieldjson.length()); i++) {
                    try {
                        JSONObject jsonObject2 = new JSONObject(spinner_fieldjson.get(i).toString());
                        if (field_paramter.equals(jsonObject2.getString("field_parameter"))) {
                            spinner_fieldjson.remove(i);
                            jsonObject1.put("field_parameter", field_paramter);
                            jsonObject1.put("field_value", spinner_values.get(dropdown_value));
                            spinner_fieldjson.put(jsonObject1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Request code 10 is the PaymentOption screen started after a successful online order;
        // only a RESULT_OK return runs the same completion steps as a cash order: mark the partner
        // slug, empty the cart and show the server's status message.
        if (requestCode == 10)
        {
            if (resultCode == RESULT_OK)
            {

                ACHelper.setpartnerSlug(partner_slug,preferences, Boolean.TRUE);
                ACHelper.ClearCart(mContext);
                new AcNotification().showSuccess(OrderShowFormData.this,status_message, true);

            }
        }
    }

    /**
     * Shows a message dialog with only an OK button; OK hands values and titles back to the
     * calling screen through the launching intent as the "data" and "type_error" extras, with
     * RESULT_OK, and closes this screen.
     */
    public void show_pop(String messages, final String values, final String titles) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        FrameLayout f1 = new FrameLayout(mContext);
        builder1.setView(f1);
        final AlertDialog dialog = builder1.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setInverseBackgroundForced(true);
        final View dialogLayout = dialog.getLayoutInflater().inflate(R.layout.doc_alert_dialog, f1);
        ViewGroup parentLayout = (ViewGroup) dialogLayout.findViewById(R.id.thirdpary_parentLayout);
        MultiThemeController.getInstance().ChangeColor(parentLayout);
        TextView error_msg = (TextView) dialogLayout.findViewById(R.id.error_msg);
        TextView txt_dialog_ok = (TextView) dialogLayout.findViewById(R.id.txt_dialog_ok);
        TextView txt_dialog_cancel = (TextView) dialogLayout.findViewById(R.id.txt_dialog_cancel);
        txt_dialog_cancel.setVisibility(View.GONE);

        error_msg.setText(messages);

        txt_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The launching intent is reused as the result, so the caller also receives every
                // extra this screen was started with.
                Intent result = getIntent();
                result.putExtra("data", values);
                result.putExtra("type_error", titles);
                setResult(RESULT_OK, result);
                OrderShowFormData.this.finish();
            }
        });

        txt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Posts request_details on a background thread and turns the server's status code into a UI
     * action through publishProgress codes: 200 gives 0, 500 gives 1, 315 gives 3, 314 gives 4 and
     * 316 gives 5. A progress dialog blocks the screen from before the call until the task ends.
     */
    private class PlaceRequestAsync extends AsyncTask<String, String, String> {
        Context context;
        AppResponseBean response;
        String exceptioMsg = "";

        public PlaceRequestAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user cannot submit again while a request is
            // in flight.
            progressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("In progress..."));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {

                // The service URL is looked up under the key "ext_partner_services_url"; the call
                // names the place_request method and carries the cart and form data as a JSON
                // string.
                ServerConnection conn = new ServerConnection("ext_partner_services_url");
                conn.addParams("request_details", request_details.toString());
                conn.addParams("method_name", "place_request");
                // An empty radio-based mode is replaced with the payment_mode column of the last
                // matching cart row, and the replacement is written back into the field.
                if(default_payment_mode==null || default_payment_mode.isEmpty()){
                    default_payment_mode=partner_default_payment_mode;
                }
                conn.addParams("default_payment_mode", default_payment_mode);
                response = conn.getResponse(context);
                // Any status code other than the five handled here produces no message; the dialog
                // is only dismissed in onPostExecute.
                if (response.getStatusCode() == 200) {
                    JSONObject obj = new JSONObject(response.getAppData());
                    order_id = obj.getString("order_id");
                    status_message = obj.getString("status_message");
                    publishProgress("0");
                }
                if (response.getStatusCode() == 500) {
                    // A 500 reply shows the server's own status message as a toast, the same path
                    // the connection exceptions below use with local strings.
                    publishProgress("1", response.getStatusMessage());
                }
                if (response.getStatusCode() == 315) {
                    exceptioMsg = response.getStatusMessage();
                    JSONObject obj = new JSONObject(response.getAppData());
                    publishProgress("3", obj.toString(), response.getStatusMessage());
                }
                if (response.getStatusCode() == 314) {
                    exceptioMsg = response.getStatusMessage();
                    JSONObject obj = new JSONObject(response.getAppData());
                    publishProgress("4", obj.toString(), response.getStatusMessage());
                }
                if (response.getStatusCode() == 316) {
                    exceptioMsg = response.getStatusMessage();
                    publishProgress("5", response.getStatusMessage());
                }


            } catch (ServerSystemException ex) {
                ex.printStackTrace();
                exceptioMsg = getString(R.string.systemErrorMessage);
                publishProgress("1", exceptioMsg);

            } catch (NoNetworkConnException ex) {
                ex.printStackTrace();
                exceptioMsg = getString(R.string.noNetworkConnection);
                publishProgress("1", exceptioMsg);
            } catch (NotAuthorizedException ex) {
                ex.printStackTrace();
                exceptioMsg = getString(R.string.notAuthorizedError);
                publishProgress("1", exceptioMsg);

            } catch (Exception ex) {
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, so the dialogs, toasts and screen changes for each status
            // code can be started here.
            switch (Integer.parseInt(values[0])) {
                case 0:

                    bill_response = "";
                    // The checked cash radio decides the path: cash orders finish immediately,
                    // while any other state opens PaymentOption for the total due and waits for
                    // its result in onActivityResult.
                    if (rbCash.isChecked()) {
                        ACHelper.ClearCart(mContext);
                        ACHelper.setpartnerSlug(partner_slug,preferences, Boolean.TRUE);
                        new AcNotification().showSuccess(OrderShowFormData.this,status_message, true);
                    }  else {
                        Intent it = new Intent(OrderShowFormData.this, PaymentOption.class);
                        it.putExtra("partner_id", partner_id);
                        it.putExtra("order_id", order_id);
                        it.putExtra("isLiciousPayment", true);
                        // The total due and the amount to pay both receive the same value passed
                        // in as total_payable_value.
                        it.putExtra("total_due", Double.parseDouble(String.valueOf(total_payable_value)));
                        it.putExtra("total_amt_to_pay", Double.parseDouble(String.valueOf(total_payable_value)));
                        startActivityForResult(it, 10);
                    }

                    break;
                // Error code 1 marks bill_response and shows the message as a short toast; HTML in
                // the message is rendered.
                case 1:
                    bill_response = "error";
                    Toast.makeText(context, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
                    break;
                // Codes 3 and 4 both show the server message and return the reply data to the
                // caller, tagged "product_error" or "validation_error".
                case 3:
                    show_pop(String.valueOf(Html.fromHtml(values[2])), String.valueOf(Html.fromHtml(values[1])), "product_error");
                    break;
                case 4:
                    show_pop(String.valueOf(Html.fromHtml(values[2])), String.valueOf(Html.fromHtml(values[1])), "validation_error");
                    break;
                // Code 316 shows the server message in a dialog whose OK empties the cart and
                // returns to the home screen on the tab indexed 2 labelled Dashboard, clearing
                // screens stacked above it.
                case 5:

                    final Context context = this.context;
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    FrameLayout f1 = new FrameLayout(context);
                    builder1.setView(f1);
                    final AlertDialog dialog = builder1.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setInverseBackgroundForced(true);
                    final View dialogLayout = dialog.getLayoutInflater().inflate(R.layout.doc_alert_dialog, f1);
                    TextView error_msg = (TextView) dialogLayout.findViewById(R.id.error_msg);
                    TextView txt_dialog_ok = (TextView) dialogLayout.findViewById(R.id.txt_dialog_ok);
                    TextView txt_dialog_cancel = (TextView) dialogLayout.findViewById(R.id.txt_dialog_cancel);
                    txt_dialog_cancel.setVisibility(View.GONE);
                    txt_dialog_ok.setText("Ok");

                    error_msg.setText((values[1]));
                    txt_dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ACHelper.ClearCart(mContext);
                            Intent it = new Intent(OrderShowFormData.this, HomeScreen.class);
                            it.putExtra("select_tab", 2);
                            it.putExtra("tab_name", "Dashboard");
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                        }
                    });

                    txt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });
                    dialog.show();

                    break;
                default:
                    break;
            }
        }


        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The progress dialog is closed after every outcome, including status codes that
            // published nothing.
            progressDialog.dismiss();

        }

    }

}

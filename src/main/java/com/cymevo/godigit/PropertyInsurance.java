/*
 * Shows an insurance quote form whose fields are defined by the server, and submits it. onCreate
 * reads the partner and category identifiers from the launching intent. ExecutePartnerServicesData
 * then fetches the service list, keeps the first service's id, terms, payment mode and pricing ids
 * in fields, and turns its form fields into a one-step JSON form that JsonFormFragment renders
 * through this activity's JsonApi methods. Those methods read and write mJSONObject, which is
 * built before the fragment is added. Tapping the quote button validates the entered values, packs
 * them with the stored identifiers into output_data, and GetQuoteAsyncTask posts them and opens
 * RequestQuote with the reply.
 */
package com.cymevo.godigit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.ridemix.PricingList;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.solrivan.jsonwizard.fragments.JsonFormFragment;
import com.solrivan.jsonwizard.interfaces.JsonApi;
import com.solrivan.jsonwizard.presenters.DynamicUiHelper;
import com.solrivan.jsonwizard.utils.ValidationStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the JsonApi for its own form fragment, so every read and write the fragment makes goes
 * to mJSONObject held here.
 */
public class PropertyInsurance extends AppCompatActivity implements JsonApi {

    Context mContext;
    /**
     * Points at this activity; the quote button reads the form state through it.
     */
    JsonApi mJsonApi;
    /**
     * Form definition with a single step1 whose fields array holds both section headings and input
     * fields. It is null until the service fetch builds it, and the JsonApi methods lock on it.
     */
    private JSONObject mJSONObject;
    /**
     * Request body for GetQuoteAsyncTask, rebuilt on every successful button tap as an array
     * holding one object.
     */
    JSONArray output_data;
    /**
     * Pricing ids of the fetched service; a quote request sends only the first one.
     */
    ArrayList<PricingList> mPricingLists = new ArrayList<>();
    /**
     * Set on the background thread by ExecutePartnerServicesData from the first service returned.
     * It stays empty until then and is sent as it is if the fetch has not finished.
     */
    String service_id = "";
    String partner_id = "";
    String category_id = "";
    String payment_mode = "";
    String partner_terms = "";
    /**
     * Policy heading and body for the terms screen. The terms menu item does nothing while either
     * of them is empty.
     */
    String usage_instruction_heading = "";
    String usage_instruction_body = "";
    String service_terms = "";
    /**
     * The error panel, its message text and its retry button come from a ViewStub inflated once in
     * onCreate, and both background tasks reuse them to show failures.
     */
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;
    ProgressBar progress;
    String screen_header_title = "";
    String screen_button_text = "";
    String service_terms_title = "";
    Button save_button;
    String order_payment_mode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_insurance);
        mJsonApi = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        // Inflating the stub replaces it in the view hierarchy, so the retry button and the
        // message text are looked up only afterwards; the panel starts hidden.
        mErrorPanel = ((ViewStub) findViewById(R.id.panel_error)).inflate();
        retry = (Button) findViewById(R.id.retry);
        panelText1 = (TextView) findViewById(R.id.text1);
        progress = (ProgressBar) findViewById(R.id.progress_panel);
        mErrorPanel.setVisibility(View.GONE);

        save_button = findViewById(R.id.action_get_quote);
        // There are two launch styles. With from_my_stuff present, the values arrive as separate
        // extras, and each is kept only when not null so the field keeps its empty default.
        // Otherwise they come packed in a partnerlist JSON string.
        if (getIntent().getExtras().containsKey("from_my_stuff")) {
            if (getIntent().getExtras().getString("partner_id") != null)
                partner_id = getIntent().getExtras().getString("partner_id");
            if (getIntent().getExtras().getString("category_id") != null)
                category_id = getIntent().getExtras().getString("category_id");
            if (getIntent().getExtras().getString("partner_terms") != null)
                partner_terms = getIntent().getExtras().getString("partner_terms");
            if (getIntent().getExtras().getString("screen_header_title") != null)
                screen_header_title = getIntent().getExtras().getString("screen_header_title");
            if (getIntent().getExtras().getString("screen_button_text") != null)
                screen_button_text = getIntent().getExtras().getString("screen_button_text");

        } else {
            Bundle bundle = getIntent().getExtras();
            // The partnerlist text is skipped when it is missing, empty or the literal text null,
            // which leaves every identifier empty.
            if (bundle.getString("partnerlist") != null && !bundle.getString("partnerlist").equals("") && !bundle.getString("partnerlist").equals("null")) {
                // getString throws on a missing key, which stops the remaining reads, so
                // identifiers after that key keep their empty defaults; the error is only printed.
                try {
                    JSONObject partner_object = new JSONObject(bundle.getString("partnerlist"));
                    partner_id = ACHelper.removeNullFromString(partner_object.getString("partner_id"));
                    screen_header_title = ACHelper.removeNullFromString(partner_object.getString("screen_header_title"));
                    screen_button_text = ACHelper.removeNullFromString(partner_object.getString("screen_button_text"));
                    category_id = ACHelper.removeNullFromString(partner_object.getString("category_id"));
                    partner_terms = ACHelper.removeNullFromString(partner_object.getString("partner_terms"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }





        // The title and button text come from the launch data and stay empty when none was given.
        getSupportActionBar().setTitle(screen_header_title);
        save_button.setText(screen_button_text);
        // Validates in two stages before anything is sent: first the form library's own check,
        // then the rules that the service fetch stored in each field.
        findViewById(R.id.action_get_quote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the analytics action is logged before any check, so
                // the tap is recorded even when validation fails.
                ACHelper.hideKeyboard(PropertyInsurance.this);
                ACHelper.setDynamicsAnalayticUserActions("HOME_INSURANCE_GET_QUOTE",PropertyInsurance.this);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.content);
                if (linearLayout != null) {

                    // The status returned for the form content layout decides the path: when it is
                    // invalid, its message is shown in a long toast and nothing is sent.
                    ValidationStatus validationStatus = DynamicUiHelper.writeValuesAndValidate(linearLayout);
                    String message = "";
                    if (validationStatus.isValid()) {
                        // Reads the form JSON as text and parses it again, so the checks below see
                        // the values the fragment has written into mJSONObject.
                        String jsonString = mJsonApi.currentJsonState();
                        JSONObject user_values = new JSONObject();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // Only step1 exists, because the fetch builds a single-step form.
                            JSONArray jsonArray_requested_values = jsonObject.getJSONObject("step1").getJSONArray("fields");
                            // The first pass collects every failing rule into one message instead
                            // of stopping at the first, so the user sees all problems at once.
                            for (int m = 0; m < jsonArray_requested_values.length(); m++) {
                                // v_required is stored as a nested object with value true and an
                                // err text. Its JSON text is read and parsed again here, and an
                                // empty field value adds err to the message.
                                if (jsonArray_requested_values.getJSONObject(m).has("v_required")) {
                                    JSONObject jsonObject_required = new JSONObject(jsonArray_requested_values.getJSONObject(m).getString("v_required"));
                                    if (jsonObject_required.getBoolean("value") == true) {
                                        if (jsonArray_requested_values.getJSONObject(m).getString("value").length() == 0) {
                                            message = message + jsonObject_required.getString("err") + "<br/>";
                                        }
                                    }
                                }

                                // edit_type holds the server's field_validation_type. valid_email
                                // uses the platform email pattern. valid_mobile_number only checks
                                // for fewer than 10 characters, so 98765 fails and 98765432101
                                // passes.
                                if (jsonArray_requested_values.getJSONObject(m).has("edit_type")) {
                                    if (jsonArray_requested_values.getJSONObject(m).getString("edit_type").equalsIgnoreCase("valid_email")) {
                                        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(jsonArray_requested_values.getJSONObject(m).getString("value")).matches()) {
                                            message = message + "Invalid email required <br/>";
                                        }
                                    }
                                    if (jsonArray_requested_values.getJSONObject(m).getString("edit_type").equalsIgnoreCase("valid_mobile_number")) {
                                        if (jsonArray_requested_values.getJSONObject(m).getString("value").length() < 10) {
                                            message = message + "Mobile number should be 10 digits<br/>";
                                        }
                                    }
                                }
                            }

                            // Messages are joined with <br/> and rendered as HTML, so each one
                            // appears on its own line; any message stops the submission.
                            if (message.length() > 0) {
                                AcNotification acNotification = new AcNotification();
                                acNotification.showAlertDialog(PropertyInsurance.this, 0, Html.fromHtml(message), null, "OK", false, true, null, "Alert", false);
                                return;
                            }

                            // The second pass checks date pairs. A field with a non-empty
                            // compare_with names another field by field_parameter, and the two
                            // values are compared only when that named field is a date.
                            for (int m = 0; m < jsonArray_requested_values.length(); m++) {
                                if (jsonArray_requested_values.getJSONObject(m).has("compare_with")) {
                                    String value_compare_with = jsonArray_requested_values.getJSONObject(m).getString("compare_with");
                                    if (value_compare_with.length() > 0) {
                                        for (int p = 0; p < jsonArray_requested_values.length(); p++) {
                                            // The inner search matches field_parameter
                                            // case-insensitively against every entry, headings
                                            // included; headings drop out at the type check
                                            // because their type is heading.
                                            if (jsonArray_requested_values.getJSONObject(p).getString("field_parameter").equalsIgnoreCase(value_compare_with)) {
                                                if (jsonArray_requested_values.getJSONObject(p).getString("type").equalsIgnoreCase("date")) {
                                                    // The value of the field carrying compare_with is
                                                    // read as start_date and the named field's value as
                                                    // end_date. The day limit comes from the carrying
                                                    // field's condition_value.
                                                    String start_date = jsonArray_requested_values.getJSONObject(m).getString("value");
                                                    String end_date = jsonArray_requested_values.getJSONObject(p).getString("value");
                                                    int days = 0;
                                                    // condition_value was stored as a number and
                                                    // getString returns its text; an empty text means a
                                                    // limit of 0.
                                                    if (jsonArray_requested_values.getJSONObject(m).getString("condition_value").length()==0)
                                                        days = 0;
                                                    else
                                                         days = Integer.valueOf(jsonArray_requested_values.getJSONObject(m).getString("condition_value"));
                                                    // Date strings that are equal, ignoring case, are
                                                    // refused without calling the date helper; the first
                                                    // failing pair ends the handler.
                                                    if (start_date.equalsIgnoreCase(end_date)) {
                                                        AcNotification acNotification = new AcNotification();
                                                        acNotification.showAlertDialog(PropertyInsurance.this, 0, Html.fromHtml("End Date should be greater than Start Date"), null, "OK", false, true, null, "Alert", false);
                                                        return;
                                                    } else {
                                                        int difference_dates = ACHelper.getDaysBetweenTwoDates(end_date, start_date);
                                                        // A negative day count from the helper is refused
                                                        // with the same start and end message.
                                                        if (difference_dates < 0) {
                                                            AcNotification acNotification = new AcNotification();
                                                            acNotification.showAlertDialog(PropertyInsurance.this, 0, Html.fromHtml("End Date should be greater than Start Date"), null, "OK", false, true, null, "Alert", false);
                                                            return;
                                                        } else {
                                                            // A count above the limit is refused, so with a
                                                            // limit of 30 a difference of 31 fails and 30
                                                            // passes. With the default limit of 0, any positive
                                                            // difference fails.
                                                            if (difference_dates > days) {
                                                                AcNotification acNotification = new AcNotification();
                                                                acNotification.showAlertDialog(PropertyInsurance.this, 0, Html.fromHtml("End date should be less than " + days + " days from Start Date"), null, "OK", false, true, null, "Alert", false);
                                                                return;
                                                            }
                                                        }

                                                    }

                                                }
                                            }

                                        }
                                    }
                                }
                            }

                            // Every entry, headings included, adds its field_parameter mapped to
                            // its value. A heading carries the field_parameter of the first field
                            // of its section and comes just before it, so put overwrites the
                            // section label with that field's value.
                            if (jsonArray_requested_values != null && jsonArray_requested_values.length() > 0) {
                                for (int loop = 0; loop < jsonArray_requested_values.length(); loop++) {
                                    user_values.put(jsonArray_requested_values.getJSONObject(loop).getString("field_parameter"), jsonArray_requested_values.getJSONObject(loop).getString("value"));
                                }
                            }
                            JSONObject output_object = new JSONObject();
                            // The first pricing id is sent, or an empty string when the fetch
                            // found none.
                            if (mPricingLists.size() > 0)
                                output_object.put("pricing_id", ACHelper.removeNullFromString(mPricingLists.get(0).getPricing_id()));
                            else
                                output_object.put("pricing_id", "");

                            output_object.put("service_id", service_id);
                            output_object.put("partner_id", partner_id);
                            output_object.put("category_id", category_id);
                            output_object.put("payment_mode", payment_mode);
                            output_object.put("form_data", user_values);
                            // A new array replaces any earlier body, so a retry from
                            // GetQuoteAsyncTask's error panel resends the body built on the latest
                            // tap.
                            output_data = new JSONArray();
                            output_data.put(output_object);
                            new GetQuoteAsyncTask().execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong try again.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong try again.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), validationStatus.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

        List<JSONObject> list = new ArrayList<>();
        // The service fetch starts on the thread pool executor. The form appears only when its
        // progress update builds mJSONObject and adds the fragment.
        ExecutePartnerServicesData executePartnerServicesData = new ExecutePartnerServicesData();
        executePartnerServicesData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Get a ViewGroup
        ViewGroup RootDecor = (ViewGroup) findViewById(R.id.property_insurance);
        // Apply the theme colours to the root layout
        MultiThemeController.getInstance().ChangeColor(RootDecor);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_rate_menu, menu);
        // The terms item is forced visible; whether tapping it opens anything depends on the
        // policy text loaded later by the fetch.
        menu.findItem(R.id.action_view_terms).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up navigation logs an analytics action before closing the screen.
            case android.R.id.home:
                ACHelper.setDynamicsAnalayticUserActions("HOME_INSURANCE_BACK_BUTTON",PropertyInsurance.this);
                finish();
                return true;
            // Opens TermsOfService with option 4 and the policy heading and body joined by a line
            // break. Until both texts are loaded it opens nothing, but the tap is still reported
            // as handled.
            case R.id.action_view_terms:
                if (usage_instruction_heading.length() > 0 && usage_instruction_body.length() > 0) {
                    Intent intentTermsOfService = new Intent(this, TermsOfService.class);
                    intentTermsOfService.putExtra("Option", 4);
                    intentTermsOfService.putExtra("partner_terms", usage_instruction_heading + "<br/>" + usage_instruction_body);
                    startActivity(intentTermsOfService);
                }
                return true;
            default:
                // Returning false leaves other items to the default handling.
                return false;
        }
    }


    //Json Api Methods

    @Override
    public synchronized JSONObject getStep(String s) {
        // Returns the named step object, or null after printing the error when the name is absent.
        // The lock on mJSONObject orders this read with the writers.
        synchronized (mJSONObject) {
            try {
                return mJSONObject.getJSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public void writeValue(String s, String s1, String s2) throws JSONException {
        // Sets value on the first field of step s whose key equals s1. Keys are compared as text,
        // so the numeric keys of headings match their text form, and when no key matches the form
        // is left unchanged.
        synchronized (mJSONObject) {
            JSONArray fields = mJSONObject.getJSONObject(s).getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (s1.equals(field.getString("key"))) {
                    field.put("value", s2);
                    return;
                }
            }
        }
    }

    @Override
    public void writeValue(String s, String s1, String s2, String s3, String s4) throws JSONException {
        // Uses the same field search as the three-argument form, then looks in the matched field's
        // array named s2 for an entry whose key is s3 and sets its value to s4. If that array has
        // no match, the search goes on to later fields with key s1.
        synchronized (mJSONObject) {
            JSONArray fields = mJSONObject.getJSONObject(s).getJSONArray("fields");

            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (s1.equals(field.getString("key"))) {
                    JSONArray fields_within_field = field.getJSONArray(s2);

                    for (int j = 0; j < fields_within_field.length(); j++) {

                        JSONObject fields_within_field_json = fields_within_field.getJSONObject(j);

                        if (s3.equals(fields_within_field_json.getString("key"))) {
                            fields_within_field_json.put("value", s4);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeValue(String s, String s1, String s2, long l) throws JSONException {
        // Stores a dropdown choice: l is the chosen position and the stored value becomes the
        // matching key. keys is a JSON array, so getString gives text such as [3,5,7], and
        // splitting on commas gives the pieces "[3", "5" and "7]". After the brackets are
        // stripped, l = 2 stores 7 and l = 0 stores 3. This overload does not lock mJSONObject.
        JSONArray fields = mJSONObject.getJSONObject(s).getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            if (s1.equals(field.getString("key"))) {
                String[] keys = field.getString("keys").split(",");
                if (keys != null && keys.length >= l) {
                    field.put("value", String.valueOf(keys[(int) l]).replace("[", "").replace("]", ""));
                }
                return;
            }
        }
    }

    @Override
    public String currentJsonState() {
        // Serialises the whole form under the lock; the quote button parses this text to read the
        // entered values.
        synchronized (mJSONObject) {
            return mJSONObject.toString();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The form is saved under jsonState only once the fetch has built it.
        if (mJSONObject != null) {
            outState.putString("jsonState", mJSONObject.toString());
        }
    }

    /**
     * Fetches the partner's service list in the background and reports through publishProgress
     * codes that onProgressUpdate handles on the main thread. Code 1 carries the form fields, 2
     * shows the error panel with retry, 3 shows the not-authorised alert and 5 toasts the server
     * message. Code 4 has no case, so the only visible effect after it is onPostExecute hiding the
     * progress bar.
     */
    protected class ExecutePartnerServicesData extends AsyncTask<String, String, Boolean> {

        AppResponseBean response;
        /**
         * Set before publishing code 2 or 3 so that the main thread can show it.
         */
        String exceptionMessage = "";


        @Override
        protected Boolean doInBackground(String... params) {
            try {

                // Calls get_service_list for the partner and category read in onCreate.
                ServerConnection serverConnection = new ServerConnection("ext_partner_services_url");
                serverConnection.addParams("method_name", "get_service_list");
                serverConnection.addParams("partner_id", partner_id);
                serverConnection.addParams("category_id", category_id);
                response = serverConnection.getResponse(mContext);
                // A 200 response is parsed, a 312 publishes 4 and a 500 toasts the status message;
                // any other code publishes nothing.
                if (response.getStatusCode() == 200) {
                    String strServiceList = response.getAppData();

                    JSONObject jsonObject = new JSONObject(strServiceList);
                    // service_list is itself JSON text and is parsed again into an array. Only its
                    // first entry, and that entry's first service, are used.
                    if (jsonObject.getString("service_list") != null && !jsonObject.getString("service_list").equals("")) {
                        JSONArray jsonArrayServiceList = new JSONArray(jsonObject.getString("service_list"));
                        if (jsonArrayServiceList.length() > 0) {
                            JSONObject jsonObjectServiceList = jsonArrayServiceList.getJSONObject(0);
                            if (jsonObjectServiceList != null) {
                                JSONArray jsonArrayServicesList = jsonObjectServiceList.getJSONArray("services");
                                if (jsonArrayServicesList != null) {
                                    service_id = jsonArrayServicesList.getJSONObject(0).getString("service_id");
                                    // getString reads a JSON null as the text null, and replace
                                    // removes every occurrence of that text. A null heading or
                                    // body therefore becomes empty, which keeps the terms item
                                    // inactive.
                                    usage_instruction_heading = jsonArrayServicesList.getJSONObject(0).getString("service_policy_title")==null?"":jsonArrayServicesList.getJSONObject(0).getString("service_policy_title");
                                    usage_instruction_heading = usage_instruction_heading.replace("null", "");
                                    usage_instruction_body = jsonArrayServicesList.getJSONObject(0).getString("service_policy")!=null?jsonArrayServicesList.getJSONObject(0).getString("service_policy"):"";
                                    usage_instruction_body = usage_instruction_body.replace("null", "");
                                    // These fields are written on the background thread and read
                                    // later on the main thread by the menu, the quote button and
                                    // GetQuoteAsyncTask.
                                    payment_mode = jsonArrayServicesList.getJSONObject(0).getString("service_payment_mode");
                                    service_terms = ACHelper.removeNullFromString(jsonArrayServicesList.getJSONObject(0).getString("service_terms"));
                                    service_terms_title = ACHelper.removeNullFromString(jsonArrayServicesList.getJSONObject(0).getString("service_terms_title"));
                                    JSONObject jsonObject_services = jsonArrayServicesList.getJSONObject(0);
                                    if (jsonObject_services != null) {
                                        // pricing_list arrives as text and is parsed into an
                                        // array. Each entry's pricing_id is appended to
                                        // mPricingLists, and only the first element is sent with a
                                        // quote.
                                        JSONArray jsonArray_pricing_list = new JSONArray(jsonObject_services.getString("pricing_list"));
                                        if (jsonArray_pricing_list.length() > 0) {
                                            for (int m = 0; m < jsonArray_pricing_list.length(); m++) {
                                                JSONObject jsonObject_pricing_list = new JSONObject(jsonArray_pricing_list.getJSONObject(m).toString());
                                                PricingList pricingList = new PricingList();
                                                pricingList.setPricing_id(jsonObject_pricing_list.getString("pricing_id"));
                                                mPricingLists.add(pricingList);
                                            }
                                        }
                                        // The form fields cross to the main thread as JSON text
                                        // together with code 1.
                                        publishProgress("1", jsonObject_services.getJSONArray("form_fields").toString());
                                    }

                                }
                            }
                        }
                    } else
                        publishProgress("4");

                } else if (response.getStatusCode() == 312) {
                    publishProgress("4");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("5", response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (JSONException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            // Always returns true; onPostExecute does not read the result.
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Shown for the whole fetch and hidden by onPostExecute or by the error cases.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(final String... value) {
            // value[0] selects the case; value[1] holds the field JSON for code 1 and the message
            // for code 5.
            switch (Integer.parseInt(value[0])) {
                case 1:
                    try {
                        // Converts each server field into the form library's field format,
                        // inserting a heading entry whenever section_label differs from the
                        // previous field's label. Labels A, A, B add two headings, with sl_no 1
                        // and 2.
                        JSONArray jsonArray_form_fields = new JSONArray(value[1]);
                        JSONArray final_array = new JSONArray();
                        String section_label = "";
                        int m = 1;
                        if (jsonArray_form_fields.length() > 0) {
                            for (int i = 0; i < jsonArray_form_fields.length(); i++) {
                                JSONObject jsonObject = jsonArray_form_fields.getJSONObject(i);
                                JSONObject jsonObject1 = new JSONObject();
                                if (!section_label.equalsIgnoreCase(jsonObject.getString("section_label"))) {
                                    JSONObject jsonObject_sub_head = new JSONObject();
                                    // A heading's key is the id of the first field of its section
                                    // times 365, so field_id 12 gives 4380.
                                    jsonObject_sub_head.put("key", Integer.valueOf(jsonObject.getString("field_id")) * 365);
                                    jsonObject_sub_head.put("sl_no", m);
                                    jsonObject_sub_head.put("type", "heading");
                                    jsonObject_sub_head.put("value", jsonObject.getString("section_label"));
                                    jsonObject_sub_head.put("field_parameter", jsonObject.getString("field_parameter"));
                                    m++;
                                    section_label = jsonObject.getString("section_label");
                                    final_array.put(jsonObject_sub_head);
                                }

                                jsonObject1.put("field_parameter",jsonObject.getString("field_parameter"));
                                jsonObject1.put("is_field_editable",jsonObject.getString("is_field_editable"));
                                // Only date fields that have custom_validation_type get comparison
                                // rules. A rule is used only when it contains ## and _ and ends in
                                // a digit. For example, fieldA##cond_30 splits into fieldA and
                                // cond_30, and cond_30 splits into condition cond and
                                // condition_value 30.
                                if (jsonObject.getString("field_type").equalsIgnoreCase("date") && jsonObject.has("custom_validation_type")) {
                                    jsonObject1.put("customer_validation_type", jsonObject.getString("custom_validation_type"));
                                    String condition = jsonObject.getString("custom_validation_type");
                                    if (condition != null && !condition.equalsIgnoreCase("null")) {
                                        if (condition.contains("##") && condition.contains("_") && Character.isDigit(condition.charAt(condition.length() - 1))) {
                                            String str = condition;
                                            String separator[] = str.split("##");
                                            if (separator != null && separator.length == 2) {
                                                String txtPlantFrom = "", txtPlantFromProp = "";
                                                txtPlantFrom = separator[0];
                                                txtPlantFromProp = separator[1];
                                                // When the left part names this field itself, the
                                                // rule is marked check_validation with an empty
                                                // compare_with. Otherwise this field gets
                                                // compare_with naming the other field, which the
                                                // quote button uses to compare the two dates.
                                                if (txtPlantFrom.equalsIgnoreCase(jsonObject.getString("field_parameter"))) {
                                                    String str1 = txtPlantFromProp;
                                                    separator = str1.split("_");
                                                    if (separator != null && separator.length >= 2) {
                                                        jsonObject1.put("condition", separator[0]);
                                                        // Integer.valueOf throws on a non-numeric part, and
                                                        // the general catch below then shows the error
                                                        // panel.
                                                        jsonObject1.put("condition_value", Integer.valueOf(separator[1]));
                                                        jsonObject1.put("check_validation", true);
                                                    } else {
                                                        jsonObject1.put("check_validation", false);
                                                    }
                                                    jsonObject1.put("compare_with", "");
                                                } else {
                                                    jsonObject1.put("check_validation", false);
                                                    String str1 = txtPlantFromProp;
                                                    separator = str1.split("_");
                                                    if (separator != null && separator.length >= 2) {
                                                        jsonObject1.put("condition", separator[0]);
                                                        jsonObject1.put("condition_value", Integer.valueOf(separator[1]));
                                                        jsonObject1.put("compare_with", txtPlantFrom);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Rules without that shape, and rules that are null,
                                            // get neutral defaults: no condition, no comparison
                                            // and a limit of 0.
                                            jsonObject1.put("condition", "");
                                            jsonObject1.put("compare_with", "");
                                            jsonObject1.put("condition_value", 0);
                                            jsonObject1.put("check_validation", false);
                                        }
                                    } else {
                                        jsonObject1.put("condition", "");
                                        jsonObject1.put("compare_with", "");
                                        jsonObject1.put("condition_value", 0);
                                        jsonObject1.put("check_validation", false);
                                    }
                                } else {
                                    // Non-date fields get the same neutral defaults, and putting
                                    // null removes customer_validation_type from the object.
                                    jsonObject1.put("check_validation", false);
                                    jsonObject1.put("condition", "");
                                    jsonObject1.put("condition_value", 0);
                                    jsonObject1.put("customer_validation_type", null);
                                }
                                // The field id becomes the key that writeValue matches, and the
                                // server field type is mapped to the library's type.
                                jsonObject1.put("key", jsonObject.getString("field_id"));
                                jsonObject1.put("type", DynamicUIHelper.getFieldType(jsonObject.getString("field_type")));
                                // Only text_area fields are multi-line.
                                if (jsonObject.getString("field_type").equalsIgnoreCase("text_area"))
                                    jsonObject1.put("multi_line", true);
                                else
                                    jsonObject1.put("multi_line", false);
                                // The server label is shown as the hint.
                                jsonObject1.put("hint", jsonObject.getString("field_label"));
                                // Mobile fields get no value here. Dropdowns get their option
                                // labels in value and their integer keys in keys, both in the same
                                // order, which the position-based writeValue relies on. Every
                                // other field gets field_value with the text null removed.
                                if (!jsonObject.getString("field_type").equalsIgnoreCase("mobile"))
                                    if (jsonObject.getString("field_type").equalsIgnoreCase("dropdown")) {
                                        JSONArray jsonArray_values = null;
                                        // A dropdown value that is null, or whose text contains
                                        // null anywhere, is treated as having no options, so the
                                        // field gets neither value nor keys.
                                        if (jsonObject.getString("field_dropdown_value") != null && !jsonObject.getString("field_dropdown_value").contains("null"))
                                            jsonArray_values = new JSONArray(jsonObject.getString("field_dropdown_value"));
                                        else
                                            jsonArray_values = new JSONArray();
                                        if (jsonArray_values.length() > 0) {
                                            JSONArray jsonArray = new JSONArray();
                                            for (int k = 0; k < jsonArray_values.length(); k++) {
                                                jsonArray.put(jsonArray_values.getJSONObject(k).getString("value").replace("null", ""));
                                            }
                                            jsonObject1.put("value", jsonArray);
                                            JSONArray jsonArray_keys = new JSONArray();
                                            for (int k = 0; k < jsonArray_values.length(); k++) {
                                                // A key written as the text null becomes 0 before it
                                                // is parsed.
                                                jsonArray_keys.put(Integer.valueOf(jsonArray_values.getJSONObject(k).getString("key").replace("null", "0")));
                                            }
                                            jsonObject1.put("keys", jsonArray_keys);
                                        }
                                    } else
                                        jsonObject1.put("value", jsonObject.getString("field_value").replace("null", ""));

                                // A required field gets v_required with the message Please enter
                                // followed by its label, which the quote button reports when the
                                // value is empty.
                                if (jsonObject.getString("is_field_required") != null && jsonObject.getString("is_field_required").equalsIgnoreCase("Yes")) {
                                    JSONObject jsonObject11 = new JSONObject();
                                    jsonObject11.put("value", true);
                                    jsonObject11.put("err", "Please enter " + jsonObject.getString("field_label"));
                                    jsonObject1.put("v_required", jsonObject11);
                                }
                                // field_validation_type is passed on as edit_type unless it is the
                                // text null.
                                if (jsonObject.getString("field_validation_type") != null && !jsonObject.getString("field_validation_type").equalsIgnoreCase("null")) {
                                    jsonObject1.put("edit_type", jsonObject.getString("field_validation_type"));
                                }
                                final_array.put(jsonObject1);
                            }
                        }

                        // The whole form is rebuilt as a fresh object with count 1 and a single
                        // step1. Only after that is the step1 fragment added, so its JsonApi calls
                        // find mJSONObject set.
                        mJSONObject = new JSONObject();
                        JSONObject jsStep1 = new JSONObject();
                        jsStep1.put("title", "Step 1");
                        jsStep1.put("next", "Next 2");
                        jsStep1.put("fields", final_array);
                        mJSONObject.put("count", "1");
                        mJSONObject.put("step1", jsStep1);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.add(R.id.container, JsonFormFragment.getFormFragment("step1"));
                        fragmentTransaction.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        // A failure while building calls this method directly with code 2. No
                        // thread switch is needed, because this already runs on the main thread.
                        onProgressUpdate("2");
                    } catch (Exception e) {
                        e.printStackTrace();
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        onProgressUpdate("2");
                    }
                    break;
                case 2:
                    // Shows the error panel, hides the quote button and the progress bar, and sets
                    // retry to start a fresh fetch. A new task is created because an AsyncTask
                    // instance can run only once.
                    mErrorPanel.setVisibility(View.VISIBLE);
                    save_button.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    progress.setVisibility(View.GONE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v == retry) {
                                save_button.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                ExecutePartnerServicesData executePartnerServicesData = new ExecutePartnerServicesData();
                                // The retry fetch uses execute, the default serial executor,
                                // unlike the thread pool executor used in onCreate.
                                executePartnerServicesData.execute();
                            }
                        }
                    });

                    break;
                case 3:
                    // For a not-authorised reply, the progress bar is hidden and the alert is
                    // shown over this activity.
                    progress.setVisibility(View.GONE);
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);
                    break;
                case 5:
                    // The server's status message from a 500 response is shown in a short toast.
                    Toast.makeText(mContext, value[1], Toast.LENGTH_SHORT).show();
                    break;

            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs after every fetch, whether it succeeded or not, so the progress bar is hidden
            // even after codes that have no case.
            progress.setVisibility(View.GONE);

        }
    }

    /**
     * Posts output_data as request_details with method place_request and turns the result into
     * progress codes. Code 2 follows any response and dismisses the dialog, 1 follows a 200 and
     * opens RequestQuote, and 3 follows a 500 or any exception and shows the error panel with
     * retry.
     */
    class GetQuoteAsyncTask extends AsyncTask<Void, Integer, Integer> {
        private ProgressDialog pDialog;
        /**
         * Application context used for the connection and the message strings; the dialog below is
         * built on the activity itself.
         */
        Context context = getApplicationContext();
        AppResponseBean response;
        String exceptionMessage = "";
        /**
         * Reply text of a 200 response, handed to RequestQuote.
         */
        String response_data;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                // The dialog cannot be cancelled, so it blocks further taps until a progress
                // update dismisses it; a failure to show it is only printed.
                pDialog = new ProgressDialog(PropertyInsurance.this, R.style.MyAlertDialogStyle);
                pDialog.setMessage(MultiThemeController.setProgressDialogFont("Getting quote. Please wait"));
                pDialog.setCancelable(false);
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... value) {
            super.onProgressUpdate(value);
            switch (value[0]) {
                case 1:
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The next screen receives the raw reply together with the service terms and
                    // title read by the fetch.
                    if (response_data != null) {
                        Intent intentRequestQuote = new Intent(PropertyInsurance.this, RequestQuote.class);
                        intentRequestQuote.putExtra("response", response_data);
                        intentRequestQuote.putExtra("service_terms", service_terms);
                        intentRequestQuote.putExtra("service_terms_title", service_terms_title);
                        startActivity(intentRequestQuote);
                    }
                    break;
                case 2:
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    break;
                // Uses the same panel as the fetch's code 2, but retry starts a new quote request
                // that resends the current output_data.
                case 3:

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    mErrorPanel.setVisibility(View.VISIBLE);
                    save_button.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    progress.setVisibility(View.GONE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v == retry) {
                                save_button.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                GetQuoteAsyncTask orderCabAsyncTask = new GetQuoteAsyncTask();
                                orderCabAsyncTask.execute();
                            }
                        }
                    });
                    break;

            }
        }

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                ServerConnection serverConnection = new ServerConnection("ext_partner_services_url");
                serverConnection.addParams("method_name", "place_request");
                serverConnection.addParams("request_details", output_data);
                response = serverConnection.getResponse(context);
                // Published before the status checks, so the dialog closes for every status,
                // including those with no further handling.
                publishProgress(2);
                if (response.getStatusCode() == 200) {
                    response_data = response.getAppData();
                    publishProgress(1);
                }
                if (response.getStatusCode() == 500) {
                    exceptionMessage = response.getStatusMessage();
                    publishProgress(3);
                }
            } catch (ServerSystemException ex) {
                Log.i("Property Insurance", ex.getMessage(), ex);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(3);
            } catch (NoNetworkConnException ex) {
                Log.i("Property Insurance", ex.getMessage(), ex);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress(3);
            } catch (NotAuthorizedException ex) {
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress(3);
                Log.i("Property Insurance", ex.getMessage(), ex);
            } catch (Exception ex) {

                // Any other exception is worded by checking connectivity: no connection gives the
                // no-network message, otherwise the system error message.
                if (!new CheckConnection().isConnected(context)) {
                    exceptionMessage = context.getString(R.string.noNetworkConnection);
                } else {
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                }
                publishProgress(3);

            }
            // The result is unused; onPostExecute only calls the superclass.
            return null;
        }

        @Override
        protected void onPostExecute(Integer aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }
}

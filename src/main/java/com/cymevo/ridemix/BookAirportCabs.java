/*
 * Shows the airport cab services offered by one partner and opens a booking screen for the chosen
 * service. onCreate reads the partner as a JSON string from the launching Intent and shows its
 * title and banner. Each onStart runs ExecutePartnerServicesData, which requests the partner's
 * service list off the main thread and sends a numeric code back through publishProgress.
 * onProgressUpdate turns that code into UI: it parses services into the shared servicesLists,
 * shows them through ServicesAdapter, or shows an error panel, alert, empty text or toast. A tap
 * on a row passes the service, its first pricing entry and its form fields to ConfirmBooking.
 */
package com.cymevo.ridemix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookAirportCabs extends AppCompatActivity {
    private final String TAG = "BookAirportCabs";
    /**
     * Set to this activity in onCreate; the background task and adapter use it for string
     * resources, the server call and finishing the screen.
     */
    Activity mContext;
    AppResponseBean response;
    /**
     * Written by doInBackground before it publishes codes 2, 3 or 4 and read on the main thread
     * when onProgressUpdate shows that code.
     */
    String exceptionMessage = null;
    /**
     * Built only once a load yields at least one service; until then it stays null, which is why
     * onPreExecute checks it before notifying.
     */
    ServicesAdapter ServicesAdapter;
    ProgressBar progress;
    ListView mListView;
    private Button retry;
    View footerView;
    TextView no_comp_txt, terms_label,terms_textview;
    /**
     * The one list the adapter reads; parsing appends to it, and onPreExecute and onDestroy clear
     * it in place so the adapter's reference stays valid.
     */
    List<ServicesList> servicesLists;
    /**
     * One entry per partner object in the response; only the first entry's terms reach the screen.
     */
    List<PartnerServicesModel> partnerdetailList;
    List<FormFields> formFieldsList;
    List<PricingList> pricingLists;
    JSONArray servicelist;
    /**
     * Parsed from the "partnerlist" extra in onCreate and read again by the background request and
     * the row click handler.
     */
    JSONObject partnerList;
    private TextView panelText1;
    private View mErrorPanel;
    ImageView banner_view;
    /**
     * Copied from the partner JSON so each booking Intent can pass the same header title.
     */
    String screen_header_title = "",reopen_counts ="";

    /**
     * Builds the views once, reads the partner JSON and sets up the title and banner; the service
     * list itself is loaded later from onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_cabs_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MultiThemeController.getInstance().setStatusBarColour(BookAirportCabs.this);
        mContext=this;
        // The ViewStub has to be inflated before its children exist, so the panel text and retry
        // button are looked up after this call.
        mErrorPanel = ((ViewStub) findViewById(R.id.ac_error_panel)).inflate();
        panelText1 = (TextView) findViewById(R.id.ac_panel_txt1);
        retry = (Button) findViewById(R.id.ac_retry_button);
        no_comp_txt = (TextView) findViewById(android.R.id.empty);
        mListView = (ListView) findViewById(R.id.services_list);
        terms_label = findViewById(R.id.terms_label);
        terms_textview = findViewById(R.id.terms);
        banner_view =  findViewById(R.id.banner_view);
        progress = findViewById(R.id.loading_spinner);
        footerView = getLayoutInflater().inflate(
                R.layout.comp_load_more_items_layout, null);
        partnerdetailList = new ArrayList<PartnerServicesModel>();
        servicesLists = new ArrayList<ServicesList>();
        formFieldsList = new ArrayList<FormFields>();
        pricingLists = new ArrayList<PricingList>();
        Bundle bundle = getIntent().getExtras();
        // The extra holds the partner as a JSON string; if it is absent or fails to parse,
        // partnerList keeps its previous value and the title is not set.
        if (bundle != null && (bundle.getString("partnerlist") != null )) {
            try {
                partnerList = new JSONObject(getIntent().getExtras().getString("partnerlist"));
                if(partnerList != null){
                    getSupportActionBar().setTitle(partnerList.getString("screen_header_title"));
                    screen_header_title = partnerList.getString("screen_header_title");
                }
                Log.v("dev_partnerList", partnerList.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // An empty image URL hides the banner; any other value is parsed as a Uri and loaded into
        // the banner by Glide.
        try {
            if (partnerList.getString("partner_image_url").equals("") || partnerList.getString("partner_image_url") == null) {
                banner_view.setVisibility(View.GONE);
            } else {
                banner_view.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(Uri.parse(partnerList.getString("partner_image_url"))).into(banner_view);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // The error panel starts hidden and only code 2 from the background task shows it.
        mErrorPanel.setVisibility(View.GONE);
        /*Start chng color on themes*/
        ViewGroup rlMainMFragment = findViewById(R.id.activity_root);
        MultiThemeController.getInstance().ChangeColor(rlMainMFragment);
        /*Ends chng color on themes*/
    }

    /**
     * Clears the four lists when the activity is destroyed; the adapter points at servicesLists,
     * so it would see an empty list afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        partnerdetailList.clear();
        servicesLists.clear();
        formFieldsList.clear();
        pricingLists.clear();
    }

    /**
     * Hides the footer's load-more spinner and the empty-list text when the screen loses focus, so
     * neither is still showing on return before a fresh load runs.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (footerView != null) {
            footerView.findViewById(R.id.load_more_progress).setVisibility(View.GONE);
        }
        no_comp_txt.setVisibility(View.GONE);
    }

    /**
     * Drops the list's child views and starts a new load on the thread pool executor, so a load
     * can run alongside other AsyncTasks instead of queuing behind them.
     */
    public void allstart() {
        mListView.removeAllViewsInLayout();
        new ExecutePartnerServicesData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loading from onStart rather than onCreate refreshes the services every time the screen
     * becomes visible again, including after returning from ConfirmBooking.
     */
    @Override
    public void onStart() {
        super.onStart();
        allstart();
    }

    /**
     * Only the toolbar's up arrow has an action, which finishes this activity; every item is
     * reported as handled because true is returned in all cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mContext.finish();

        }
        return true;
    }

    /**
     * Runs the request in doInBackground and hands the result to the main thread only through
     * publishProgress codes: 1 data, 2 error with retry, 3 not authorized, 4 empty, 5 toast.
     */
    protected class ExecutePartnerServicesData extends AsyncTask<String, String, Boolean> {
        protected Boolean doInBackground(String... str) {
            try {
                ServerConnection connection = new ServerConnection(
                        "ext_partner_services_url");

                // Asks the partner-services endpoint for the services of the partner in
                // partnerList; offset and limit are both sent as "0".
                connection.addParams("method_name", "get_service_list");
                connection.addParams("partner_id", partnerList.getString("partner_id"));
                connection.addParams("offset", "0");
                connection.addParams("limit", "0");

                response = connection.getResponse(mContext);

                // Status 200 is parsed, 312 shows the server message as empty-list text, and every
                // other status shows the server message as a toast.
                if (response.getStatusCode() == 200) {
                    String appData = response.getAppData();
                    JSONObject jsonObject = new JSONObject(appData);
                    // The service_list string is re-serialized as a JSONArray before publishing,
                    // so a value that is not a JSON array throws here and is reported as a system
                    // error through code 2.
                    if (jsonObject.getString("service_list") != null && !jsonObject.getString("service_list").equals("")) {
                        publishProgress("1", new JSONArray(jsonObject.getString("service_list")).toString());
                    } else {
                        publishProgress("4");
                    }
                } else if (response.getStatusCode() == 312) {
                    exceptionMessage = response.getStatusMessage();
                    publishProgress("4");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("5", response.getStatusMessage());
                } else {
                    publishProgress("5", response.getStatusMessage());
                }
            } catch (ServerSystemException | JSONException e) {
                // Network and system failures both publish code 2 with a different message; an
                // authorization failure publishes code 3, which shows an alert instead of the
                // retry panel.
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            // The result is always true, so onPostExecute only hides the spinner and the outcome
            // is carried entirely by the progress codes.
            return true;
        }

        /**
         * Runs on the main thread before the request, so the spinner appears and the old data
         * disappears at once.
         */
        @Override
        protected void onPreExecute() {

            progress.setVisibility(View.VISIBLE);

            // Emptying servicesLists and then notifying the existing adapter makes the visible
            // list empty while the new data loads.
            partnerdetailList.clear();
            servicesLists.clear();
            formFieldsList.clear();
            pricingLists.clear();
            if (ServicesAdapter != null) {
                ServicesAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Runs on the main thread; values[0] is the code chosen in doInBackground and values[1],
         * when present, is the service array text or the server message.
         */
        protected void onProgressUpdate(String... values) {
            switch (Integer.parseInt(values[0])) {
                case 1:

                    try {
                        // Each element of the array is one partner object whose "services" string
                        // holds that partner's service array.
                        servicelist = new JSONArray(values[1]);
                        for (int i = 0; i < servicelist.length(); i++) {
                            JSONObject jsonObject = new JSONObject(servicelist.getJSONObject(i).toString());
                            JSONArray jsonArray  = new JSONArray(jsonObject.getString("services"));
                            for (int l = 0; l < jsonArray.length(); l++) {
                                // These locals shadow the fields of the same names, so each
                                // service gets its own pricing and form-field lists and the
                                // activity-level lists are not filled here.
                                ArrayList<FormFields> formFieldsList = new ArrayList<FormFields>();
                                ArrayList<PricingList> pricingLists = new ArrayList<PricingList>();
                                JSONObject obj = new JSONObject(jsonArray.getJSONObject(l).toString());
                                // getString returns the text "null" for a JSON null value, so that
                                // text is checked to skip a partner service with no pricing.
                                if (obj.getString("pricing_list") != null && !obj.getString("pricing_list").equals("null")) {
                                    JSONArray array = new JSONArray(obj.getString("pricing_list"));
                                    for (int k = 0; k < array.length(); k++) {
                                        JSONObject obj1 = new JSONObject(array.getJSONObject(k).toString());
                                        PricingList tempObj = new PricingList();
                                        // Each optional value that is JSON null is replaced: ids
                                        // and tax get an empty string and prices get "0.00", so
                                        // later Double.valueOf calls in the adapter still parse.
                                        tempObj.setCommunity_id((obj1.getString("community_id") != null && !obj1.getString("community_id").equals("null")) ?
                                                obj1.getString("community_id") : "");
                                        tempObj.setTax_percent((obj1.getString("tax_percent") != null && !obj1.getString("tax_percent").equals("null")) ?
                                                obj1.getString("tax_percent") : "");
                                        tempObj.setInclusive_of_taxes((obj1.getString("inclusive_of_taxes") != null && !obj1.getString("inclusive_of_taxes").equals("null")) ?
                                                obj1.getString("inclusive_of_taxes") : "0.00");
                                        tempObj.setDiscounted_price((obj1.getString("discounted_price") != null && !obj1.getString("discounted_price").equals("null")) ?
                                                obj1.getString("discounted_price") : "0.00");
                                        tempObj.setDiscount_percent((obj1.getString("discount_percent") != null && !obj1.getString("discount_percent").equals("null")) ?
                                                obj1.getString("discount_percent") : "0.00");
                                        tempObj.setDisplay_price((obj1.getString("display_price") != null && !obj1.getString("display_price").equals("null")) ?
                                                obj1.getString("display_price") : "0.00");
                                        tempObj.setTotal_price((obj1.getString("total_price") != null && !obj1.getString("total_price").equals("null")) ?
                                                obj1.getString("total_price") : "0.00");
                                        // pricing_id is read without a default; a missing key
                                        // throws JSONException, which ends the whole parse in the
                                        // catch below while services already added stay in
                                        // servicesLists.
                                        tempObj.setPricing_id(obj1.getString("pricing_id"));
                                        pricingLists.add(tempObj);
                                    }
                                }
                                // Form fields are parsed the same way as pricing, each JSON null
                                // text value turning into an empty string.
                                if (obj.getString("form_fields") != null && !obj.getString("form_fields").equals("null")) {
                                    JSONArray array = new JSONArray(obj.getString("form_fields"));
                                    for (int k = 0; k < array.length(); k++) {
                                        JSONObject obj1 = new JSONObject(array.getJSONObject(k).toString());
                                        FormFields formFields = new FormFields();
                                        // field_id and field_order have no default, so a missing
                                        // key ends parsing the same way as a missing pricing_id.
                                        formFields.setField_id(obj1.getString("field_id"));
                                        formFields.setSection_label((obj1.getString("section_label") != null && !obj1.getString("section_label").equals("null")) ?
                                                obj1.getString("section_label") : "");
                                        formFields.setField_label((obj1.getString("field_label") != null && !obj1.getString("field_label").equals("null")) ?
                                                obj1.getString("field_label") : "");
                                        formFields.setField_value((obj1.getString("field_value") != null && !obj1.getString("field_value").equals("null")) ?
                                                obj1.getString("field_value") : "");
                                        formFields.setIs_field_editable((obj1.getString("is_field_editable") != null && !obj1.getString("is_field_editable").equals("null")) ?
                                                obj1.getString("is_field_editable") : "");
                                        formFields.setField_parameter((obj1.getString("field_parameter") != null && !obj1.getString("field_parameter").equals("null")) ?
                                                obj1.getString("field_parameter") : "");
                                        formFields.setField_type((obj1.getString("field_type") != null && !obj1.getString("field_type").equals("null")) ?
                                                obj1.getString("field_type") : "");
                                        formFields.setField_dropdown_value((obj1.getString("field_dropdown_value") != null && !obj1.getString("field_dropdown_value").equals("null")) ?
                                                obj1.getString("field_dropdown_value") : "");
                                        formFields.setField_placeholder((obj1.getString("field_placeholder") != null && !obj1.getString("field_placeholder").equals("null")) ?
                                                obj1.getString("field_placeholder") : "");
                                        formFields.setIs_validation_required((obj1.getString("is_validation_required") != null && !obj1.getString("is_validation_required").equals("null")) ?
                                                obj1.getString("is_validation_required") : "");
                                        formFields.setField_validation_type((obj1.getString("field_validation_type") != null && !obj1.getString("field_validation_type").equals("null")) ?
                                                obj1.getString("field_validation_type") : "");
                                        formFields.setField_small_info((obj1.getString("field_small_info") != null && !obj1.getString("field_small_info").equals("null")) ?
                                                obj1.getString("field_small_info") : "");
                                        formFields.setIs_document_required((obj1.getString("is_document_required") != null && !obj1.getString("is_document_required").equals("null")) ?
                                                obj1.getString("is_document_required") : "");
                                        formFields.setField_document_name((obj1.getString("field_document_name") != null && !obj1.getString("field_document_name").equals("null")) ?
                                                obj1.getString("field_document_name") : "");
                                        formFields.setSupported_doc_type((obj1.getString("supported_doc_type") != null && !obj1.getString("supported_doc_type").equals("null")) ?
                                                obj1.getString("supported_doc_type") : "");
                                        formFields.setField_order(obj1.getString("field_order"));
                                        // isNull is true both for a missing key and for JSON null,
                                        // so field_icon becomes an empty string in either case
                                        // instead of throwing.
                                        formFields.setField_icon((!obj1.isNull("field_icon")) ?
                                                obj1.getString("field_icon") : "");

                                        formFieldsList.add(formFields);
                                    }
                                }
                                    // One ServicesList per service, holding this service's own
                                    // pricing and form fields plus the text that ConfirmBooking
                                    // receives on a click.
                                    ServicesList tempObj = new ServicesList();
                                    tempObj.setFormFields(formFieldsList);
                                    tempObj.setPricingLists(pricingLists);
                                    tempObj.setPartner_id(obj.getString("partner_id"));
                                    tempObj.setService_terms(obj.getString("service_terms"));
                                    tempObj.setService_policy(obj.getString("service_policy"));
                                    tempObj.setService_payment_mode(obj.getString("service_payment_mode"));
                                    tempObj.setService_notes(obj.getString("service_notes"));
                                    tempObj.setService_desc(obj.getString("service_desc"));
                                    tempObj.setService_name(obj.getString("service_name"));
                                    tempObj.setService_desc(obj.getString("service_desc"));
                                    tempObj.setService_name(obj.getString("service_name"));
                                    tempObj.setService_policy(obj.getString("service_policy"));
                                    tempObj.setService_policy_title(obj.getString("service_policy_title"));
                                    tempObj.setService_id(obj.getString("service_id"));
                                    // optString makes the slug optional; a missing slug gives an
                                    // empty string, so the analytics name on click becomes just
                                    // the prefix.
                                    tempObj.setService_name_slug(obj.optString("service_name_slug", ""));
                                    servicesLists.add(tempObj);

                            }

                            // Every partner model gets a reference to the same servicesLists,
                            // which holds the services of all partners parsed so far, not only
                            // this partner's.
                            PartnerServicesModel model = new PartnerServicesModel();
                            model.setPartner_id(jsonObject.getString("partner_id"));
                            model.setPartner_terms(jsonObject.getString("partner_terms"));
                            model.setPartner_policy(jsonObject.getString("partner_policy"));
                            model.setServicesLists(servicesLists);
                            partnerdetailList.add(model);
                        }
                    } catch (Exception e) {
                        // Any failure stops parsing at that point; the display step below still
                        // runs with whatever was added before the failure.
                        e.printStackTrace();
                    }

                    try {
                        // With no parsed service the empty text is shown; it keeps whatever text
                        // it had, since this path does not set it.
                        if (servicesLists.size() > 0) {

                            // A new adapter is created on every successful load, wrapping the same
                            // servicesLists instance.
                            ServicesAdapter = new ServicesAdapter(mContext,
                                    servicesLists);
                            mListView.setAdapter(ServicesAdapter);
                            mListView.setVisibility(View.VISIBLE);
                            no_comp_txt.setVisibility(View.GONE);
                            terms_label.setVisibility(View.VISIBLE);
                            terms_textview.setVisibility(View.VISIBLE);
                            // On API 24 and above the flags form of Html.fromHtml is used; older
                            // versions only have the single-argument form.
                            if (Build.VERSION.SDK_INT >= 24) {
                                terms_label.setText(Html.fromHtml(partnerdetailList.get(0).getPartner_terms(), Html.FROM_HTML_MODE_COMPACT));
                                terms_textview.setVisibility(View.VISIBLE);
                            } else {
                                terms_label.setText(Html.fromHtml(partnerdetailList.get(0).getPartner_terms()));
                            }
                            // The terms are rendered first and hidden afterwards if the first
                            // partner's terms are null or the text "null", which is how a JSON
                            // null arrives from getString.
                            if (partnerdetailList.get(0).getPartner_terms() == null ||
                                    partnerdetailList.get(0).getPartner_terms().equalsIgnoreCase("null")) {
                                terms_label.setVisibility(View.GONE);
                                terms_textview.setVisibility(View.GONE);
                            }
                            ACHelper.setListViewHeight(mListView);
                        } else {
                            no_comp_txt.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Shows the panel with the failure message and wires the retry button to start a
                // fresh load.
                case 2:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    progress.setVisibility(View.GONE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v == retry) {
                                no_comp_txt.setVisibility(View.GONE);
                                mErrorPanel.setVisibility(View.GONE);

                                // The retry goes through execute(), which uses the serial
                                // executor, unlike allstart's thread pool; its onPreExecute clears
                                // the lists and shows the spinner again.
                                new ExecutePartnerServicesData().execute();
                            }
                        }
                    });
                    break;
                // An authorization failure shows an alert through AcNotification and leaves the
                // list as it is.
                case 3:
                    progress.setVisibility(View.GONE);
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                // Reached from status 312, whose message the background thread stored in
                // exceptionMessage, and from a 200 response whose service_list is empty.
                case 4:

                    no_comp_txt.setText(exceptionMessage);
                    no_comp_txt.setVisibility(View.VISIBLE);
                    break;
                // values[1] holds the server's status message for every status other than 200 and
                // 312.
                case 5:
                    Toast.makeText(mContext, values[1], Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /**
         * Runs after all published progress updates have been handled, so the spinner is hidden
         * whatever the outcome.
         */
        protected void onPostExecute(Boolean result) {

            progress.setVisibility(View.GONE);
        }

    }


    /**
     * Binds each ServicesList to one row and starts ConfirmBooking when the row is tapped; it
     * reads the list it is given directly, so later changes to that list show after
     * notifyDataSetChanged.
     */
    private class ServicesAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        Context mContext;
        List<ServicesList> mComplaints;

        public ServicesAdapter(Context context,
                                   List<ServicesList> complaints) {

            this.mContext = context;
            // The list is kept as a reference; clearing or filling it elsewhere changes what
            // getCount and getView return.
            this.mComplaints = complaints;
        }

        @Override
        public int getCount() {

            return mComplaints.size();
        }

        @Override
        public Object getItem(int position) {

            return mComplaints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through convertView, so every view whose state depends on the item is
         * set again on each call.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // The inflater is fetched lazily on first use and reused for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null)
                view = inflater.inflate(R.layout.services_list_layout, parent, false);
            RelativeLayout layout = view.findViewById(R.id.main_layout);
            TextView service_title = view.findViewById(R.id.service_title);
            TextView display_price = view.findViewById(R.id.display_price);
            TextView service_desc = view.findViewById(R.id.service_desc);
            TextView discount_price = view.findViewById(R.id.service_price);
            // The struck-through price is hidden first so a reused row does not keep a previous
            // service's discount.
            discount_price.setVisibility(View.GONE);

            final ServicesList comp = mComplaints.get(position);
            service_title.setText(comp.getService_name());
            service_desc.setText(comp.getService_desc());

            // Only the first pricing entry is used; no pricing or a total of "0.00", including the
            // default given to a JSON null total, shows "N/A".
            if (comp.getPricingLists().isEmpty() || comp.getPricingLists().get(0).getTotal_price().equalsIgnoreCase("0.00")) {
                display_price.setText("N/A");
            } else {
                display_price.setText(String.format("%s %s", ACHelper.getSymbol(mContext),
                        ACHelper.formatAmount(Double.valueOf(comp.getPricingLists().get(0).getDisplay_price()), mContext)));
                // The strike-through price appears only when the first entry's discounted_price is
                // above zero, e.g. total 450.00 with discounted 50.00 gives 500.00 struck through
                // next to the display price.
                if (Double.valueOf(comp.getPricingLists().get(0).getDiscounted_price()) > 0) {
                    // Original price shown struck through: total plus discount
                    Double amt = Double.valueOf(comp.getPricingLists().get(0).getTotal_price()) + Double.valueOf(comp.getPricingLists().get(0).getDiscounted_price());
                    discount_price.setText(String.format("%s %s", ACHelper.getSymbol(mContext),
                            ACHelper.formatAmount(amt, mContext)));
                    discount_price.setPaintFlags(discount_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    discount_price.setVisibility(View.VISIBLE);
                } else {
                    discount_price.setVisibility(View.GONE);
                }
            }


            // The click handler captures this row's service, so each tap opens ConfirmBooking for
            // the item bound at that time.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BookAirportCabs.this, ConfirmBooking.class);
                    // Without pricing a new empty PricingList is used, so the pricing id and
                    // amount extras come from its getters instead of from list index 0.
                    PricingList price = comp.getPricingLists().isEmpty() ? new PricingList() : comp.getPricingLists().get(0);
                    intent.putExtra("service_terms", comp.getService_terms());
                    intent.putExtra("service_id", comp.getService_id());
                    intent.putExtra("partner_id", comp.getPartner_id());
                    intent.putExtra("service_payment_mode", comp.getService_payment_mode());
                    intent.putExtra("pricing_id", price.getPricing_id());
                    intent.putExtra("payment_amt", price.getDisplay_price());
                    intent.putExtra("screen_header_title", screen_header_title);
                    intent.putExtra("service_policy_title", comp.getService_policy_title());
                    intent.putExtra("service_policy", comp.getService_policy());
                    intent.putExtra("payment_amt", price.getDisplay_price());
                    intent.putExtra("screen_header_title", screen_header_title);
                    try {
                        // Partner contact, name and slug default to empty strings when the partner
                        // JSON lacks those keys.
                        intent.putExtra("partner_no", partnerList.has("partner_contact") ? partnerList.getString("partner_contact"):"");
                        intent.putExtra("partner_name",partnerList.has("partner_name")?partnerList.getString("partner_name"):"");
                        intent.putExtra("partner_slug",partnerList.has("partner_slug")?partnerList.getString("partner_slug"):"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putParcelableArrayListExtra("servicesLists", (ArrayList<? extends Parcelable>) comp.getFormFields());
                    // The analytics action is the prefix plus the slug, so a service slug of
                    // "sedan" is recorded as "AIRCAB_sedan".
                    ACHelper.setDynamicsAnalayticUserActions("AIRCAB_"+comp.getService_name_slug(), BookAirportCabs.this);
                    startActivity(intent);
                }
            });

        /*Start chng color on themes*/
            ViewGroup rlMainMFragment = view.findViewById(R.id.main_layout);
            MultiThemeController.getInstance().ChangeColor(rlMainMFragment);
        /*Ends chng color on themes*/
            return view;
        }
    }
}

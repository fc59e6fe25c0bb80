/*
 * Shows a facility's details and rates before booking. onCreate reads the facility id, name,
 * category and flags from the launching intent, then sets up the rates list and click handlers. It
 * then starts LoadRatesTask, which fetches the rates in the background and reports one of three
 * outcomes through publishProgress, so that view changes run on the main thread. The fields
 * ratesArray, responseJson and errorMessage carry data from the background step to
 * onProgressUpdate, and rateItems is the single list that the task fills and RatesAdapter
 * displays. On failure the screen shows a message and closes; otherwise the book button opens
 * ConfirmBookingActivity with the facility id.
 */
package com.cymevo.acr.features.facility;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.facility.model.FacilityRate;
import com.cymevo.analytics.event.Analytics;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.util.AppUtils;
import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingInfoActivity extends SheetAwareActivity {
    @BindView(R.id.approvalView)
    View approvalView;
    @BindView(R.id.approval_layout)
    LinearLayout approval_layout;
    @BindView(R.id.approveTextview)
    TextView approveTextview;
    @BindView(R.id.avail_layout)
    LinearLayout avail_layout;
    @BindView(R.id.avainNextTextview)
    TextView avainNextTextview;
    @BindView(R.id.bookButton)
    RelativeLayout bookButton;
    @BindView(R.id.categoryName)
    TextView categoryName;
    @BindView(R.id.chargeLayout)
    LinearLayout chargeLayout;
    @BindView(R.id.chargeLayout1)
    LinearLayout chargeLayout1;
    @BindView(R.id.chargesApplicableText)
    TextView chargesApplicableText;
    @BindView(R.id.chargesView)
    View chargesView;
    @BindView(R.id.charges_applic_text1)
    TextView charges_applic_text1;
    @BindView(R.id.charges_layout)
    LinearLayout charges_layout;
    @BindView(R.id.charges_view1)
    View charges_view1;
    @BindView(R.id.dropdown_icon)
    ImageView dropdown_icon;
    @BindView(R.id.extTextview)
    TextView extTextview;
    @BindView(R.id.extView)
    View extView;
    @BindView(R.id.extView1)
    View extView1;
    @BindView(R.id.ext_charg_layout)
    LinearLayout ext_charg_layout;
    @BindView(R.id.ext_textview1)
    TextView ext_textview1;
    @BindView(R.id.extensionLayout)
    LinearLayout extensionLayout;
    @BindView(R.id.extensionLayout1)
    LinearLayout extensionLayout1;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.inside_layout)
    LinearLayout inside_layout;
    @BindView(R.id.instruct_arrow_layout)
    LinearLayout instruct_arrow_layout;
    @BindView(R.id.instruct_layout)
    RelativeLayout instruct_layout;
    @BindView(R.id.instructionsTxt)
    TextView instructionsTxt;
    @BindView(R.id.istructTextview)
    TextView istructTextview;
    @BindView(R.id.nextAvailView)
    View nextAvailView;
    @BindView(R.id.progressBar)
    HexLoader progressBar;
    @BindView(R.id.ratesRecyclerView)
    RecyclerView ratesRecyclerView;

    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.timingsText)
    TextView timingsText;
    @BindView(R.id.timingsTextview)
    TextView timingsTextview;
    @BindView(R.id.timings_layout)
    LinearLayout timings_layout;

    RatesAdapter ratesAdapter;
    /**
     * Set on the background thread just before outcome 3 is published, and read by
     * onProgressUpdate for the toast.
     */
    String errorMessage = "";
    /**
     * Stays empty when the intent has no extras. Bundle.getString returns null for a missing key,
     * so a bundle without "facility_id" makes this null.
     */
    String facilityId = "";
    String facilityTitle= "";
    String extensionNumber= "";
    String categoryText = "";
    /**
     * Starts from the intent extra. When rates arrive, the first entry's is_chargeable overwrites
     * it; with no rates, the extra alone decides the charges label.
     */
    Boolean isChargeable = false;
    /**
     * Stays false unless the first rate entry carries is_approval_needed.
     */
    Boolean approvalNeeded = false;
    /**
     * Written by doInBackground and read in onProgressUpdate only for outcome 1, which is
     * published only after this is assigned.
     */
    JSONArray ratesArray;
    /**
     * The same instance is handed to RatesAdapter, so appending here and calling
     * notifyDataSetChanged updates the list. It is only appended to and never cleared, and the
     * task is started once per onCreate.
     */
    ArrayList<FacilityRate> rateItems = new ArrayList<FacilityRate>();
    /**
     * Created while the activity is constructed on the main thread, so delayed runnables posted
     * here run on that thread.
     */
    Handler handler = new Handler();
    String startTime = "";
    String endTime = "";
    /**
     * Read from the intent. It chooses the availability label and is forwarded unchanged to the
     * booking screen.
     */
    Boolean nextAvailableTime = false;
    JSONObject responseJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_facility_info_layout);
        hasBackNavigation = true;
        // Views must be bound before anything below touches them, including the task's
        // onPreExecute.
        ButterKnife.bind(this);

        // Without extras, the id, title, category and flags keep their empty or false defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            facilityId = extras.getString("facility_id");
            isChargeable = extras.getBoolean("is_chargeable");
            facilityTitle = extras.getString("facility_name");
            categoryText = extras.getString("catg_name");
            nextAvailableTime =  extras.getBoolean("next_avilable_time");
        }

        // The not-available string goes through Html.fromHtml so it can carry markup; the
        // available string is set as plain text.
        if (nextAvailableTime == false){
            avainNextTextview.setText(Html.fromHtml(getString(R.string.not_available)));
        }
        else {
            avainNextTextview.setText(getString(R.string.available));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ratesRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same rateItems list that LoadRatesTask later fills.
        ratesAdapter = new RatesAdapter(rateItems);
        ratesRecyclerView.setAdapter(ratesAdapter);

        // The body runs only through ActionGate.runIfAllowed, which receives this activity and the
        // action. The analytics event is sent before the booking screen is started with the
        // facility id and the availability flag.
        bookButton.setOnClickListener(view -> ActionGate.getInstance().runIfAllowed(this, () -> {
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("FacilitiesDetails_ClickedBook");
            event.send();
            Intent intent = new Intent(BookingInfoActivity.this, ConfirmBookingActivity.class);
            intent.putExtra("facility_id", facilityId);
            intent.putExtra("next_avilable_time", nextAvailableTime);
            startActivity(intent);
            // Passing 0 for both animation resources shows the booking screen with no transition
            // animation.
            overridePendingTransition( 0, 0);
        }));

        // Toggles the instructions between GONE and VISIBLE and swaps the arrow icon to match, so
        // the icon always reflects the current state.
        instruct_arrow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instructionsTxt.getVisibility() == View.GONE) {
                    dropdown_icon.setImageDrawable(ContextCompat.getDrawable(BookingInfoActivity.this, R.drawable.acr_icon_drop_up));
                    instructionsTxt.setVisibility(View.VISIBLE);
                } else {
                    dropdown_icon.setImageDrawable(ContextCompat.getDrawable(BookingInfoActivity.this, R.drawable.acr_icon_drop_down));
                    instructionsTxt.setVisibility(View.GONE);
                }
            }
        });

        setupScrollView(scrollView);

        // AsyncTask.execute calls onPreExecute right away on this thread, so the progress bar must
        // already be bound, which ButterKnife.bind above ensures.
        new LoadRatesTask().execute();
    }

    /**
     * Sets the green circle background used for the next-availability marker. DrawableCompat.wrap
     * makes the drawable tintable on older platform versions.
     */
    public void setBackgroundDrawable(View view) {
        view.setBackground(DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.acr_bg_green_circle)));
    }
    /**
     * Sets the grey dot background used for the extension and charges markers.
     */
    public void setgreyBackgroundDrawable(View view) {
        view.setBackground(DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.acr_grey_dot)));
    }

    /**
     * Takes no real arguments and returns null. Every result reaches the UI through
     * onProgressUpdate as "1" (rates), "2" (none) or "3" (failure).
     */
    public class LoadRatesTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The endpoint name is sent as written; only facility_id is added as a parameter.
                ApiRequest req = new ApiRequest("m_get_fcaility_rates");
                req.addParam("facility_id", facilityId);
                String httpResp = req.withContext(BookingInfoActivity.this).execute();
                // A body that is not valid JSON, or a missing "result" or
                // "facility_usage_instruction" key below, throws JSONException. That exception is
                // reported with the no-network message.
                responseJson = new JSONObject(httpResp);
                // The instruction text is shared across the app, so it is reset for each response.
                // Without the reset, a previous facility's text would stay when this response has
                // none.
                ACAndroidApplication.facilityUsageInstruction = null;
                ratesArray = responseJson.getJSONArray("result");
                // org.json getString turns a JSON null into the text "null". This test and the
                // inner one together treat a null, "null" in any letter case, or an empty string
                // as no instruction. For example, "NULL" passes this test but fails
                // equalsIgnoreCase below.
                if(responseJson.getString("facility_usage_instruction") != null && !responseJson.getString("facility_usage_instruction").equals("null") && !responseJson.getString("facility_usage_instruction").equals("")){

                    String locationDescription = String.valueOf(responseJson.getString("facility_usage_instruction"));
                    if (!locationDescription.equalsIgnoreCase("null")) {
                        ACAndroidApplication.facilityUsageInstruction = locationDescription;
                    }
                }

                // The outcome depends only on the entry count of "result", not on whether any
                // entry later yields a displayable rate.
                if(ratesArray.length() > 0){
                    publishProgress("1");
                } else {
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("3");
            }  catch (NoNetworkConnException | JSONException e) {
                e.printStackTrace();
                errorMessage = getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                errorMessage = getString(R.string.notAuthorizedError);
                publishProgress("3");
            }
            // The return value is not used; onPostExecute only hides the progress bar.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs after every outcome, including failure, so the loader is always
            // hidden.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // 1: rates received, 2: no rates, 3: request failed
            switch (Integer.parseInt(progress[0])) {

                case 1:
                    try {
                        // The first entry supplies the facility-wide settings (approval,
                        // chargeability, opening times, extension), even when several rate entries
                        // follow.
                        if (ratesArray.getJSONObject(0).has("is_approval_needed")) {
                            approvalNeeded = ratesArray.getJSONObject(0).getBoolean("is_approval_needed");
                        }
                        isChargeable = ratesArray.getJSONObject(0).getBoolean("is_chargeable");
                        startTime = AppUtils.formatValue(ratesArray.getJSONObject(0).getString("start_time"));
                        endTime = AppUtils.formatValue(ratesArray.getJSONObject(0).getString("end_time"));

                        // Timings show only when both formatted times are non-empty. For example,
                        // start "A" and end "B" display as "A - B".
                        if(!startTime.equals("") && !endTime.equals("")) {
                            timingsText.setVisibility(View.VISIBLE);
                            timingsTextview.setVisibility(View.VISIBLE);
                            timingsTextview.setText(String.format("%s - %s", startTime, endTime));
                        } else {
                            timingsText.setVisibility(View.GONE);
                            timingsTextview.setVisibility(View.GONE);
                            timingsTextview.setText("");
                        }

                        // When the key is absent, extensionNumber stays empty and the extension
                        // rows are hidden below.
                        if (ratesArray.getJSONObject(0).has("extension_number")) {
                            extensionNumber = AppUtils.formatValue(ratesArray.getJSONObject(0).getString("extension_number"));
                        }


                        for (int i = 0; i < ratesArray.length(); i++) {
                            FacilityRate rateItem = new FacilityRate();
                            JSONObject jsonChildObject = (JSONObject) ratesArray.get(i);
                            // Description is always blank here; only the charge type, group title,
                            // time slot and audience rates come from the response.
                            rateItem.setDescription("");
                            rateItem.setChargeType(jsonChildObject.getString("charge_type"));

                            // Maps the three known charge types to display labels and group
                            // titles. Any other type keeps its raw string and gets no group title.
                            switch (rateItem.getChargeType()) {
                                case "flat_rate":
                                    rateItem.setChargeType("Flat Rate");
                                    rateItem.setGroupTitle("Rates");
                                    break;
                                case "metered_daily_rate":
                                    rateItem.setChargeType("Metered Daily Rate");
                                    rateItem.setGroupTitle("Rates (Daily) ");
                                    break;
                                case "metered_hourly_rate":
                                    rateItem.setChargeType("Metered Hourly Rate");
                                    rateItem.setGroupTitle("Rates (hourly) ");
                                    break;
                            }
                            // A JSON-null slot id means no time slot. Otherwise the slot reads
                            // start and end joined by a hyphen, so "09:00" and "10:00" give
                            // "09:00-10:00".
                            if (jsonChildObject.isNull("facility_time_slot_id")) {
                                rateItem.setTimeSlot(null);
                            } else {
                                rateItem.setTimeSlot(jsonChildObject.getString("slot_start_time") + "-" + jsonChildObject.getString("slot_end_time"));
                            }

                            // getString on a rates object returns its JSON text, so only a
                            // JSON-null rates value is skipped, and that entry is never added. A
                            // missing "rates" key throws instead, which ends this case in the
                            // catch below.
                            if (jsonChildObject.getString("rates") != null && !jsonChildObject.getString("rates").equals("null")) {
                                JSONObject jsonRateObject = jsonChildObject.getJSONObject("rates");
                                // Each recognised audience key becomes the currency symbol, a
                                // space and the raw value, so owners "50" becomes symbol + " 50".
                                // Unknown keys are ignored, and audiences that are absent stay
                                // null, which hides their row.
                                Iterator<String> iter = jsonRateObject.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (key.equals("owners")) {
                                        rateItem.setOwnerRate(getString(R.string.currency_symbol) + " " + jsonRateObject.getString(key));
                                    } else if (key.equals("guests_of_owners")) {
                                        rateItem.setGuestOfOwnerRate(getString(R.string.currency_symbol) + " " + jsonRateObject.getString(key));
                                    } else if (key.equals("tenants")) {
                                        rateItem.setTenantRate(getString(R.string.currency_symbol) + " " + jsonRateObject.getString(key));
                                    } else if (key.equals("guests_of_tenants")) {
                                        rateItem.setGuestOfTenantRate(getString(R.string.currency_symbol) + " " + jsonRateObject.getString(key));
                                    } else if (key.equals("third_party")) {
                                        rateItem.setThirdPartyRate(getString(R.string.currency_symbol) + " " + jsonRateObject.getString(key));
                                    } else if (key.equals("faculty")) {
                                        rateItem.setFacultyRate(getString(R.string.currency_symbol) + " " + jsonRateObject.getString(key));
                                    }

                                }
                                rateItems.add(rateItem);
                            }
                        }

                        // INVISIBLE rather than GONE keeps the list's space in the layout when no
                        // entry had rates.
                        if (rateItems.size() > 0) {
                            ratesAdapter.notifyDataSetChanged();
                            ratesRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            ratesRecyclerView.setVisibility(View.INVISIBLE);
                        }

                        categoryName.setText(categoryText);
                        facilityName.setText(facilityTitle);

                        // Long category names use the alternate extension/charges layout
                        if(AppUtils.textLength(categoryText)>15){
                            // Applies to category names longer than 15 by AppUtils.textLength. A
                            // length of 16 uses these alternate charge and extension views, while
                            // 15 or fewer uses the primary ones in the else branch.
                            ext_charg_layout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(extensionNumber)) {
                                extensionLayout1.setVisibility(View.VISIBLE);
                                ext_textview1.setText("Extn: " + extensionNumber);
                            } else {
                                extensionLayout1.setVisibility(View.GONE);
                                ext_textview1.setText("");
                            }
                            // isChargeable here is the server's value from the first entry, not
                            // the intent extra.
                            if(isChargeable){
                                chargeLayout1.setVisibility(View.VISIBLE);
                                charges_applic_text1.setVisibility(View.VISIBLE);
                                charges_applic_text1.setText("Charges Applicable");
                                charges_view1.setVisibility(View.VISIBLE);
                                setgreyBackgroundDrawable(charges_view1);
                            } else {
                                chargeLayout1.setVisibility(View.GONE);
                                charges_applic_text1.setVisibility(View.GONE);
                                charges_view1.setVisibility(View.GONE);
                            }
                            setgreyBackgroundDrawable(extView1);
                        } else{
                            ext_charg_layout.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(extensionNumber)) {
                                extensionLayout.setVisibility(View.VISIBLE);
                                extTextview.setText("Extn: " + extensionNumber);
                            } else {
                                extensionLayout.setVisibility(View.GONE);
                                extTextview.setText("");
                            }
                            if(isChargeable){
                                chargeLayout.setVisibility(View.VISIBLE);
                                chargesApplicableText.setVisibility(View.VISIBLE);
                                chargesApplicableText.setText("Charges Applicable");
                                chargesView.setVisibility(View.VISIBLE);
                                setgreyBackgroundDrawable(chargesView);
                            } else {
                                chargeLayout.setVisibility(View.GONE);
                                chargesApplicableText.setVisibility(View.GONE);
                                chargesView.setVisibility(View.GONE);
                            }
                            setgreyBackgroundDrawable(extView);

                        }
                        // The instruction was set, or left null, during doInBackground of this
                        // same run.
                        if (ACAndroidApplication.facilityUsageInstruction != null) {
                            instruct_layout.setVisibility(View.VISIBLE);
                            instructionsTxt.setText(Html.fromHtml(ACAndroidApplication.facilityUsageInstruction));
                        } else {
                            instruct_layout.setVisibility(View.INVISIBLE);
                            instructionsTxt.setText("");
                        }
                        setBackgroundDrawable(nextAvailView);
                        timings_layout.setVisibility(View.VISIBLE);
                        avail_layout.setVisibility(View.VISIBLE);

                        // INVISIBLE keeps the approval row's space when no approval is needed.
                        if(approvalNeeded){
                            approval_layout.setVisibility(View.VISIBLE);
                        } else {
                            approval_layout.setVisibility(View.INVISIBLE);
                        }

                    } catch (Exception e) {
                        // Any failure above stops the remaining view updates partway, but the book
                        // button below is still shown.
                        e.printStackTrace();
                    }
                    bookButton.setVisibility(View.VISIBLE);
                    break;
                // No rate entries, so timings stay hidden, both extension rows are hidden and
                // approval is not shown. isChargeable keeps the intent extra's value.
                case 2:
                    extensionLayout1.setVisibility(View.GONE);
                    extensionLayout.setVisibility(View.GONE);
                    // Uses the same over-15 threshold as outcome 1. Long names hide the primary
                    // charge row and use the alternate charge views.
                    if(AppUtils.textLength(categoryText)>15){
                        chargeLayout.setVisibility(View.GONE);
                        if(isChargeable){
                            chargeLayout1.setVisibility(View.VISIBLE);
                            charges_applic_text1.setVisibility(View.VISIBLE);
                            charges_applic_text1.setText("Charges Applicable");
                            charges_view1.setVisibility(View.VISIBLE);
                            setgreyBackgroundDrawable(charges_view1);
                        } else {
                            chargeLayout1.setVisibility(View.GONE);
                            charges_applic_text1.setVisibility(View.GONE);
                            charges_view1.setVisibility(View.GONE);
                        }
                        setgreyBackgroundDrawable(extView1);
                    } else{
                        ext_charg_layout.setVisibility(View.GONE);
                        if(isChargeable){
                            chargeLayout.setVisibility(View.VISIBLE);
                            chargesApplicableText.setVisibility(View.VISIBLE);
                            chargesApplicableText.setText("Charges Applicable");
                            chargesView.setVisibility(View.VISIBLE);
                            setgreyBackgroundDrawable(chargesView);
                        } else {
                            chargeLayout.setVisibility(View.GONE);
                            chargesApplicableText.setVisibility(View.GONE);
                            chargesView.setVisibility(View.GONE);
                        }
                    }
                    categoryName.setText(categoryText);
                    facilityName.setText(facilityTitle);

                    if (ACAndroidApplication.facilityUsageInstruction != null) {
                        instruct_layout.setVisibility(View.VISIBLE);
                        instructionsTxt.setText(Html.fromHtml(ACAndroidApplication.facilityUsageInstruction));
                    } else {
                        instruct_layout.setVisibility(View.INVISIBLE);
                        instructionsTxt.setText("");
                    }
                    // There are no first-entry times to show without rates.
                    timings_layout.setVisibility(View.GONE);
                    setBackgroundDrawable(nextAvailView);
                    avail_layout.setVisibility(View.VISIBLE);
                    bookButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // errorMessage was set on the background thread before this outcome was
                    // published.
                    Toast.makeText(BookingInfoActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    // finish runs 500 ms later on the main thread, so the toast has been shown
                    // before the screen closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    break;
            }
        }
    }

    /**
     * Shows one row per FacilityRate and chooses each audience row's visibility from whether that
     * rate string is null.
     */
    public class RatesAdapter extends RecyclerView.Adapter<RatesAdapter.MyViewHolder> {
        public List<FacilityRate> items;

        public RatesAdapter(List<FacilityRate> items) {
            this.items = items;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rate_row_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Reads the activity's rateItems rather than items. Both are the same list instance
            // passed in onCreate, so this stays consistent with getItemCount.
            FacilityRate rate = rateItems.get(position);

            // Rows are recycled, so each branch must set visibility explicitly. Otherwise a hidden
            // row from one rate could stay hidden, or a shown row stay shown, for the next rate.
            if (rate.getOwnerRate() != null) {
                holder.owner_row.setVisibility(View.VISIBLE);
                holder.owner.setVisibility(View.VISIBLE);
                holder.owner.setText(rate.getOwnerRate());
            } else {
                holder.owner_row.setVisibility(View.GONE);
            }

            if (rate.getGuestOfOwnerRate() != null) {
                holder.guest_of_owner_row.setVisibility(View.VISIBLE);
                holder.guest_of_owner.setVisibility(View.VISIBLE);
                holder.guest_of_owner.setText(rate.getGuestOfOwnerRate());
            } else {
                holder.guest_of_owner_row.setVisibility(View.GONE);
            }

            if (rate.getGuestOfTenantRate() != null) {
                holder.guest_of_tanent_row.setVisibility(View.VISIBLE);
                holder.guest_of_tanent.setVisibility(View.VISIBLE);
                holder.guest_of_tanent.setText(rate.getGuestOfTenantRate());
            } else {
                holder.guest_of_tanent_row.setVisibility(View.GONE);
            }

            if (rate.getTenantRate() != null) {
                holder.tanent_row.setVisibility(View.VISIBLE);
                holder.tanent.setVisibility(View.VISIBLE);
                holder.tanent.setText(rate.getTenantRate());
            } else {
                holder.tanent_row.setVisibility(View.GONE);
            }

            if (rate.getFacultyRate() != null) {
                holder.faculty_row.setVisibility(View.VISIBLE);
                holder.faculty.setVisibility(View.VISIBLE);
                holder.faculty.setText(rate.getFacultyRate());
            } else {
                holder.faculty_row.setVisibility(View.GONE);
            }

            if (rate.getThirdPartyRate() != null) {
                holder.third_party_row.setVisibility(View.VISIBLE);
                holder.third_party.setVisibility(View.VISIBLE);
                holder.third_party.setText(rate.getThirdPartyRate());
            } else {
                holder.third_party_row.setVisibility(View.GONE);
            }

            // rate_row appears only when the rate has rate text; none of the parsing in this
            // activity sets it.
            if (rate.getRateText() != null) {
                holder.rate_row.setVisibility(View.VISIBLE);
                holder.rate_textview.setVisibility(View.VISIBLE);
                holder.rate_textview.setText(rate.getRateText());

            } else {
                holder.rate_row.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor, which is the same list that
            // onBindViewHolder indexes.
            return items.size();
        }

        /**
         * Holds one row's views. Inner rate views are made visible along with their rows when
         * bound.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.faculty)
            TextView faculty;
            @BindView(R.id.faculty_row)
            LinearLayout faculty_row;
            @BindView(R.id.guest_of_owner)
            TextView guest_of_owner;
            @BindView(R.id.guest_of_owner_row)
            LinearLayout guest_of_owner_row;
            @BindView(R.id.guest_of_tanent)
            TextView guest_of_tanent;
            @BindView(R.id.guest_of_tanent_row)
            LinearLayout guest_of_tanent_row;
            @BindView(R.id.owner)
            TextView owner;
            @BindView(R.id.owner_row)
            LinearLayout owner_row;
            @BindView(R.id.rate_amt)
            TextView rate_amt;
            @BindView(R.id.rate_layout)
            LinearLayout rate_layout;
            @BindView(R.id.rate_row)
            RelativeLayout rate_row;
            @BindView(R.id.rate_textview)
            TextView rate_textview;
            @BindView(R.id.tanent)
            TextView tanent;
            @BindView(R.id.tanent_row)
            LinearLayout tanent_row;
            @BindView(R.id.third_party)
            TextView third_party;
            @BindView(R.id.third_party_row)
            LinearLayout third_party_row;

            MyViewHolder(View view) {
                super(view);
                // Fills the annotated fields from the row view; binding fails if any listed id is
                // missing from the row layout.
                ButterKnife.bind(this, view);
            }
        }
    }

}

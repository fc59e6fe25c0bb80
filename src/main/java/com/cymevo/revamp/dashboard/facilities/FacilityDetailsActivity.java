/*
 * Shows one facility's details and rate breakdown, then passes a chosen booking on to the next
 * screen. onCreate reads the facility's fields from the launching intent, wires the back and
 * time-slot buttons, sets up the rates list and requests the rates by facility id. The callback
 * hands the response data string to parseAPIResponse, which fills the header from the intent
 * values and the first result entry, and turns result entries into RateModel items in the
 * rate_list the adapter reads. Choosing a time slot opens ConfirmBookActivity with request code 1.
 * A RESULT_OK reply that carries data forwards its extras to BookingDetailsActivity and closes
 * this screen, while request or parse failures show a short toast.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.fragments.adapters.RatesAdapter;
import com.cymevo.revamp.dashboard.fragments.models.RateModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.ImageGetter;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacilityDetailsActivity extends AppCompatActivity {
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.facilityImage)
    ImageView facilityImage;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.category_layout)
    LinearLayout category_layout;
    @BindView(R.id.category_name)
    TextView category_name;

    @BindView(R.id.facility_timings)
    TextView facility_timings;
    @BindView(R.id.rates_recyclerview)
    RecyclerView rates_recyclerview;
    @BindView(R.id.avail_text)
    TextView avail_text;
    @BindView(R.id.choosetimeslot)
    TextView choosetimeslot;
    @BindView(R.id.availView)
    View availView;
    @BindView(R.id.instructions_txt)
    TextView instructions_txt;

    @BindView(R.id.breakdownView)
    View breakdownView;

    @BindView(R.id.breakdownLayout)
    LinearLayout breakdownLayout;

    @BindView(R.id.status)
    TextView status;

    @BindView(R.id.fac_category)
    TextView fac_category;

    @BindView(R.id.facility_price)
    TextView facility_price;

    @BindView(R.id.rateType)
    TextView rateType;

    @BindView(R.id.price_layout)
    RelativeLayout price_layout;

    /**
     * Text shown in rateType beside the price, and only when the price row is visible.
     */
    String cost_per_hour = "";

    @BindView(R.id.rates_view)
    View rates_view;

    @BindView(R.id.progress)
    ProgressBar progress;


    /**
     * The "result" array from the rates response; entry 0 also supplies the facility-wide
     * approval, chargeable and opening-hour values.
     */
    JSONArray my_facilities;
    String facility_id = "";
    String facility_name = "";
    String facility_cost = "";
    String catgName = "";
    String facility_image = "";
    Context context;
    RatesAdapter ratesAdapter;
    /**
     * Starts from the intent and decides whether the price row is shown, then is overwritten from
     * result entry 0 after that row is already set.
     */
    Boolean is_chargeable = false;
    /**
     * Set only when result entry 0 has the key; otherwise it stays false.
     */
    Boolean is_approval_needed = false;

    Progressdialog progressdialog;
    /**
     * Chooses between the available and not-available label and dot, and is forwarded to
     * ConfirmBookActivity.
     */
    Boolean nextAvailableOn = false;
    String slot_start_time = "";
    String slot_end_time = "";

    /**
     * initViews hands this same instance to RatesAdapter, so parsing appends to it and notifies;
     * assigning a new list after initViews would leave the adapter showing the old one.
     */
    ArrayList<RateModel> rate_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_facilitydetails_layout);
        ButterKnife.bind(this);
        context = this;

        // Without extras the string fields keep their empty defaults, so parsing shows the default
        // icon and hides the category and price rows.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            facility_id = b.getString("facility_id");
            is_chargeable = b.getBoolean("is_chargeable");
            facility_name = b.getString("facility_name");
            catgName = b.getString("catg_name");
            nextAvailableOn = b.getBoolean("next_avilable_time");
            cost_per_hour = b.getString("cost_per_hour");
            facility_cost = b.getString("facility_cost");
            facility_image = b.getString("facility_image");

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        choosetimeslot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id, availability flag, name and image go to the time-slot screen;
                // request code 1 is the one onActivityResult checks.
                Intent timeslot_intent = new Intent(context, ConfirmBookActivity.class);
                timeslot_intent.putExtra("facility_id", facility_id);
                timeslot_intent.putExtra("next_avilable_time", nextAvailableOn);
                timeslot_intent.putExtra("facility_name", facility_name);
                timeslot_intent.putExtra("facility_image", facility_image);
                startActivityForResult(timeslot_intent, 1);
            }
        });
        // initViews must run before getFacilityRates, because the request uses the progress dialog
        // created there and the callback fills the list the adapter holds.
        initViews();
        getFacilityRates();

    }

    private void initViews() {
        rate_list = new ArrayList<>();
        progressdialog = new Progressdialog(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rates_recyclerview.setLayoutManager(layoutManager);
        ratesAdapter = new RatesAdapter(rate_list);
        rates_recyclerview.setAdapter(ratesAdapter);

    }

    private void getFacilityRates() {
        // Both callback branches dismiss this dialog before doing anything else.
        progressdialog.ShowprogressDialog();

        Call<ApiResponse> facilities_categories = APIClient.getInstance().getApiServices().getFacilitiesRates(facility_id);
        facilities_categories.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                // A response without a body, as Retrofit gives for non-2xx statuses, ends here
                // with no rates and no message.
                if (response.body() != null) {

                    // Both HTTP success and an app-level status of 200 are required; any other app
                    // status is ignored without a message.
                    if (response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                        parseAPIResponse(response.body().getM_app_response().getM_response_data());

                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                progressdialog.DismissProgress();
                // Loss of connectivity gets its own message, and every other failure gets the
                // generic system error.
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection), true);
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage), true);
                }
            }
        });


    }

    /**
     * Expects a JSON object string with a "result" array and a "facility_usage_instruction" entry;
     * any JSONException, including a missing key or an empty result array when entry 0 is read,
     * jumps to the catch, which keeps the views set so far and shows the generic error.
     */
    private void parseAPIResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            my_facilities = jsonObject.getJSONArray("result");

            // getString returns JSON null as the text "null", so both that text and an empty
            // string leave the instructions views as the layout defines them.
            if (jsonObject.getString("facility_usage_instruction") != null && !jsonObject.getString("facility_usage_instruction").equals("null")
                    && !jsonObject.getString("facility_usage_instruction").equals("")) {
                String usage_instruction = String.valueOf(jsonObject.getString("facility_usage_instruction"));
                if (!usage_instruction.equalsIgnoreCase("null")) {

                    if (usage_instruction != null) {
                        instructions_txt.setVisibility(View.VISIBLE);
                        breakdownView.setVisibility(View.VISIBLE);
                        Spannable sp;
                        // Passed to Html.fromHtml as the image getter, which supplies drawables
                        // for img tags found in the instruction HTML.
                        ImageGetter imageGetter = new ImageGetter(instructions_txt);
                        // API 24 and later need an explicit mode; FROM_HTML_MODE_LEGACY matches
                        // the parsing of the older two-argument call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sp = (Spannable) Html.fromHtml(usage_instruction, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                        } else {
                            sp = (Spannable) Html.fromHtml(usage_instruction, imageGetter, null);
                        }
                        instructions_txt.setText(sp);
                    } else {
                        instructions_txt.setVisibility(View.GONE);
                        instructions_txt.setText("");
                        breakdownView.setVisibility(View.GONE);
                    }

                }
            }
            // Image and category come from the intent extras, not from the response; Glide falls
            // back to the default icon if the load fails.
            if (facility_image.equals("")) {

                facilityImage.setImageDrawable
                        (ContextCompat.getDrawable(context, R.drawable.r_facility_icon));
            } else {
                Glide.with(ACAndroidApplication.getContext())
                        .load(facility_image)
                        .error(R.drawable.r_facility_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(facilityImage);
            }
            if (catgName.equals("")) {
                category_name.setText("");
                category_layout.setVisibility(View.INVISIBLE);
            } else {
                category_name.setText(catgName);
                category_layout.setVisibility(View.VISIBLE);
            }
            // For example, with a chargeable facility and cost "50" the price reads the currency
            // symbol, a space, then 50, with cost_per_hour shown as the rate type.
            if (is_chargeable && !facility_cost.equals("")) {
                facility_price.setText(String.format("%s %s", ACHelper.getSymbol(context), facility_cost));
                rateType.setText(cost_per_hour);
                price_layout.setVisibility(View.VISIBLE);
            } else {
                facility_price.setText("");
                rateType.setText("");
                price_layout.setVisibility(View.GONE);
            }
            facilityName.setText(facility_name);

            // Entry 0 stands for the whole facility; the loop below reads every entry again for
            // the rates.
            if (my_facilities.getJSONObject(0).has("is_approval_needed")) {
                is_approval_needed = my_facilities.getJSONObject(0).getBoolean("is_approval_needed");
            }
            is_chargeable = my_facilities.getJSONObject(0).getBoolean("is_chargeable");
            slot_start_time = ACHelper.removeNullFromString(my_facilities.getJSONObject(0).getString("start_time"));
            slot_end_time = ACHelper.removeNullFromString(my_facilities.getJSONObject(0).getString("end_time"));


            status.setText("Status");
            fac_category.setText("Facility Category");

            // If either time comes back empty the row is hidden; for example 09:00 and 18:00 give
            // "Open: 09:00 - 18:00".
            if (slot_start_time.equals("") || slot_end_time.equals("")) {
                facility_timings.setVisibility(View.GONE);
                facility_timings.setText("");
            } else {
                facility_timings.setVisibility(View.VISIBLE);
                facility_timings.setText(String.format("Open: %s - %s", slot_start_time, slot_end_time));
            }
            // Availability comes only from the intent flag, not from the response.
            if (!nextAvailableOn) {
                avail_text.setText(Html.fromHtml(getString(R.string.not_available)));
                Drawable wrappedDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.r_grey_dot));
                availView.setBackground(wrappedDrawable);
            } else {
                avail_text.setText(getString(R.string.available));
                Drawable wrappedDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.r_bg_green_circle));
                availView.setBackground(wrappedDrawable);
            }

            // Each result entry becomes at most one RateModel, since entries without rates are
            // dropped below.
            for (int i = 0; i < my_facilities.length(); i++) {
                RateModel rateModel = new RateModel();

                JSONObject jsonObject1 = (JSONObject) my_facilities.get(i);
                rateModel.setDate_of_applicable(jsonObject1.getString("rate_applicability_date"));
                rateModel.setCharge_type(jsonObject1.getString("charge_type"));
                // Known codes are replaced by a display label plus a breakdown heading; an unknown
                // code keeps its raw text and gets no heading.
                switch (rateModel.getCharge_type()) {
                    case "metered_daily_rate":
                        rateModel.setCharge_type("Metered Daily Rate");
                        rateModel.setRate("Rates (Daily) Breakdown");
                        break;
                    case "metered_hourly_rate":
                        rateModel.setCharge_type("Metered Hourly Rate");
                        rateModel.setRate("Rates (hourly) Breakdown");
                        break;
                    case "flat_rate":
                        rateModel.setCharge_type("Flat Rate");
                        rateModel.setRate("Rates Breakdown");
                        break;
                }
                // Entries without a slot id get a null time slot; otherwise start and end are
                // joined with a hyphen, such as "10:00-11:00".
                if (jsonObject1.isNull("facility_time_slot_id")) {
                    rateModel.setTime_slot(null);
                } else {
                    rateModel.setTime_slot(jsonObject1.getString("slot_start_time") + "-" + jsonObject1.getString("slot_end_time"));
                }
                // An entry whose rates value is JSON null is skipped, so rate_list can be shorter
                // than the result array; a missing rates key throws and goes to the catch.
                if (jsonObject1.getString("rates") != null && !jsonObject1.getString("rates").equals("null")) {
                    JSONObject rate_object = jsonObject1.getJSONObject("rates");
                    Iterator<?> keys = rate_object.keys();
                    // Only the six audience keys are copied, each prefixed with the currency
                    // symbol and a space; other keys are ignored, and absent ones leave their
                    // setter uncalled.
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (key.equals("owners")) {
                            rateModel.setOwner(ACHelper.getSymbol(context) + " " + rate_object.getString(key));
                        } else if (key.equals("guests_of_owners")) {
                            rateModel.setGuests_of_owner(ACHelper.getSymbol(context) + " " + rate_object.getString(key));
                        } else if (key.equals("tenants")) {
                            rateModel.setTanents(ACHelper.getSymbol(context) + " " + rate_object.getString(key));
                        } else if (key.equals("guests_of_tenants")) {
                            rateModel.setGuests_of_tanent(ACHelper.getSymbol(context) + " " + rate_object.getString(key));
                        } else if (key.equals("third_party")) {
                            rateModel.setThird_party(ACHelper.getSymbol(context) + " " + rate_object.getString(key));
                        } else if (key.equals("faculty")) {
                            rateModel.setFaculty(ACHelper.getSymbol(context) + " " + rate_object.getString(key));
                        }

                    }
                    rate_list.add(rateModel);
                }
            }

            // The adapter is notified only when rates were added; with none, both breakdown areas
            // are hidden.
            if (rate_list.size() > 0) {
                rates_view.setVisibility(View.VISIBLE);
                ratesAdapter.notifyDataSetChanged();
                breakdownLayout.setVisibility(View.VISIBLE);
            } else {
                breakdownLayout.setVisibility(View.GONE);
                rates_view.setVisibility(View.GONE);
            }

        } catch (
                JSONException e)

        {
            e.printStackTrace();
            showRetry(getResources().getString(R.string.systemErrorMessage), true);
        }

    }


    /**
     * Both request failures and parse failures end here, with the message shown as a short toast.
     */
    private void showRetry(String errorMessage, boolean show) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the ConfirmBookActivity launch; a cancelled or data-less result leaves
        // this screen open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                Intent details = new Intent(context, BookingDetailsActivity.class);
                details.putExtra("facility_id", data.getStringExtra("facility_id"));
                details.putExtra("facility_name", data.getStringExtra("facility_name"));
                details.putExtra("facility_category", data.getStringExtra("facility_category"));
                details.putExtra("reason", data.getStringExtra("reason"));
                details.putExtra("unit_name", data.getStringExtra("unit_name"));
                details.putExtra("facility_image", data.getStringExtra("facility_image"));
                details.putExtra("next_avilable_time", data.getStringExtra("next_avilable_time"));
                details.putExtra("is_approval_needed", data.getStringExtra("is_approval_needed"));
                details.putExtra("booked_time_slot", data.getStringExtra("booked_time_slot"));
                details.putExtra("booking_id", data.getStringExtra("booking_id"));

                // setFlags replaces any other flags; CLEAR_TOP removes activities above an
                // existing BookingDetailsActivity in the task, and finish also removes this
                // screen.
                details.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(details);
                finish();

            }
        }
    }
}

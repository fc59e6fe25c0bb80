/*
 * Shows the details of one facility booking, which arrive as Intent extras, along with the
 * facility's rate breakdown fetched from the server. The user can cancel the booking or, when the
 * screen is opened from the admin side, approve or decline it. onCreate binds the views, then
 * initViews copies the extras into fields and sets the admin-only visibility, and then
 * getFacilityRates calls the rates endpoint. A good response goes to parseAPIResponse, which fills
 * the header, usage instructions, rate list, reason and reschedule row from those fields; every
 * failure opens the error panel, whose Retry runs the fetch again. Cancel, approve and decline
 * each call their own endpoint and, on success, start another screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.adminFacility.AdminFacilityActivity;
import com.cymevo.revamp.dashboard.fragments.HomeTabFragment;
import com.cymevo.revamp.dashboard.fragments.adapters.RatesAdapter;
import com.cymevo.revamp.dashboard.fragments.models.RateModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.ImageGetter;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * String fields start as "" and are overwritten from the extras in initViews. parseAPIResponse
 * later calls equals on several of them, so those extras must be present as non-null strings.
 */
public class BookingDetailsActivity extends AppCompatActivity {
    Context context;
    @BindView(R.id.notify_text)
    TextView notifyText;
    @BindView(R.id.rates_recyclerview)
    RecyclerView rates_recyclerview;
    /**
     * Sent to the rates endpoint. It is set in initViews, which onCreate runs before
     * getFacilityRates.
     */
    String facility_id = "";
    /**
     * Backs ratesAdapter. initViews swaps in a fresh list before building the adapter, so the
     * adapter holds that instance; parseAPIResponse appends to it and clears it on a parse error.
     */
    ArrayList<RateModel> rate_list = new ArrayList<>();
    @BindView(R.id.category_name)
    TextView category_name;
    @BindView(R.id.facility_image)
    ImageView facilityImage;
    String facility_name = "";
    @BindView(R.id.time)
    TextView _time;
    @BindView(R.id.category_time)
    TextView category_time;
    @BindView(R.id.breakdownLayout)
    LinearLayout breakdownLayout;
    @BindView(R.id.breakdownView)
    View breakdownView;
    @BindView(R.id.unit_name)
    TextView unit_name;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.cancel_booking)
    TextView cancel_booking;


    @BindView(R.id.bookingReasonlayout)
    LinearLayout bookingReasonlayout;
    @BindView(R.id.book_status_textview)
    TextView book_status_textview;
    @BindView(R.id.book_reasontextview)
    TextView book_reasontextview;
    @BindView(R.id.booking_reasonView)
    View booking_reasonView;
    String catgName = "";
    String slot_start_time = "", slot_end_time = "";
    @BindView(R.id.rescehduleLayout)
    LinearLayout rescehduleLayout;
    /**
     * Read by the cancel, approve and decline click handlers at click time, so they send the value
     * initViews stored.
     */
    String booking_id = "";
    /**
     * Shown in the reason row when non-empty. It is compared with equalsIgnoreCase, so the
     * "reason" extra must not be null.
     */
    String reason = "";
    String unitname = "";
    String booked_time_slot = "";
    /**
     * The value "1", compared ignoring case, sets showApproval.
     */
    String is_approval_needed = "";
    /**
     * Only read when the "status" extra exists, so otherwise it stays "". "Rejected" or
     * "Cancelled" hides the reschedule row.
     */
    String status = "";
    @BindView(R.id.action_text)
    TextView action_text;
    String facility_image = "";
    @BindView(R.id.underreview_Layout)
    LinearLayout underreviewLayout;
    @BindView(R.id.instructions_txt)
    TextView instructions_txt;
    @BindView(R.id.decline_booking)
    TextView decline_booking;
    @BindView(R.id.approve_booking)
    TextView approve_booking;
    @BindView(R.id.decline_approve_layout)
    LinearLayout decline_approveLayout;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.app_dec_layout)
    LinearLayout app_dec_layout;
    @BindView(R.id.paid_text)
    TextView paidText;

    /**
     * The "result" array of the rates response. Its first element supplies the facility's opening
     * hours and each element becomes one rate row.
     */
    JSONArray my_facilities;
    /**
     * Makes the "under review" notice appear, but only on the non-admin path.
     */
    boolean showApproval = false;

    /**
     * Set when the "coming_from_history" extra is present, whatever its value.
     */
    boolean coming_from_history = false;
    /**
     * Starts true whenever the history extra is absent. CancelBookAPI changes it after a
     * successful cancel.
     */
    private boolean isHomepageRefreshRequired;
    /**
     * "admin" when the "coming_from" extra exists, otherwise "". Every later check only tests
     * whether it is empty.
     */
    String coming_from = "";
    /**
     * Inflated once from the ViewStub in initViews and shown by showRetry.
     */
    private View mErrorPanel;
    TextView panelText1;
    Button retry;
    Progressdialog progressdialog;
    RatesAdapter ratesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_bookingdetails);
        // Binding has to happen before initViews, because initViews touches the bound views
        // straight away.
        ButterKnife.bind(this);
        context = BookingDetailsActivity.this;
        // Must run before getFacilityRates, which sends facility_id as read from the extras.
        initViews();
        getFacilityRates();

        // Routes the back arrow through onBackPressed so the home refresh check runs for it too.
        back_button.setOnClickListener(view -> onBackPressed());

        // The listeners read booking_id at click time. The approve and decline sheets differ only
        // in label, title and the message shown when no comment is given.
        cancel_booking.setOnClickListener(view -> CancelBookAPI(booking_id));
        decline_booking.setOnClickListener(view -> showRejectApprovePopup("Decline", booking_id, "Facility Booking Rejection","Decline comment required"));
        approve_booking.setOnClickListener(view -> showRejectApprovePopup("Approve", booking_id, "Facility Booking Approval","Approve comment required"));

    }

    @Override
    public void onBackPressed() {
        if (coming_from_history) {
            finish();
        } else {
            finish();
            // A fresh HomeTabFragment is created and doneAction is called on it when the refresh
            // flag is set. By default the flag is set only when the screen was not opened from
            // history.
            if (isHomepageRefreshRequired) {
                HomeTabFragment homeTabFragment = new HomeTabFragment();
                homeTabFragment.doneAction();
            }

        }
    }

    private void initViews() {
        // Inflating the stub replaces it in the layout, so panel_text1 and retry can only be found
        // after this call.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_panel)).inflate();
        panelText1 = (TextView) findViewById(R.id.panel_text1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        // A fresh list is created before the adapter, so the adapter and later appends share this
        // instance.
        rate_list = new ArrayList<>();

        progressdialog = new Progressdialog(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rates_recyclerview.setLayoutManager(layoutManager);
        ratesAdapter = new RatesAdapter(rate_list);
        rates_recyclerview.setAdapter(ratesAdapter);
        action_text.setVisibility(View.GONE);
        // The toolbar action text stays hidden on this screen.
        heading_title_text.setText("Booking info.");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key's presence alone turns on admin mode. When it is present, "is_chargeable"
            // must be present too, because equals is called on its value.
            if (extras.containsKey("coming_from")) {
                coming_from = "admin";
                // Only "1" shows the cost text. Any other value clears and hides it.
                if (extras.getString("is_chargeable").equals("1")) {
                    paidText.setText(extras.getString("facility_cost"));
                    paidText.setVisibility(View.VISIBLE);
                } else {
                    paidText.setText("");
                    paidText.setVisibility(View.GONE);
                }
                rescehduleLayout.setVisibility(View.GONE);
                // "approval_pending" shows the approve/decline row and the waiting status. Any
                // other admin origin hides both.
                if (extras.getString("coming_from").equals("approval_pending")) {
                    app_dec_layout.setVisibility(View.VISIBLE);
                    underreviewLayout.setVisibility(View.VISIBLE);
                    book_status_textview.setText("Waiting for your approval");
                } else {
                    book_status_textview.setText("");
                    underreviewLayout.setVisibility(View.GONE);
                    app_dec_layout.setVisibility(View.GONE);
                }

                // The outer approve/decline container is always shown in admin mode; its inner row
                // app_dec_layout decides whether the buttons appear.
                decline_approveLayout.setVisibility(View.VISIBLE);

            }
            facility_id = extras.getString("facility_id");
            booking_id = extras.getString("booking_id");
            catgName = extras.getString("facility_category");

            if (extras.containsKey("status")) {
                // Without the key, status keeps "", which later counts as neither rejected nor
                // cancelled.
                status = extras.getString("status");
            }
            reason = extras.getString("reason");
            // This extra must be present, because equalsIgnoreCase is called on it just below.
            is_approval_needed = extras.getString("is_approval_needed");
            unitname = extras.getString("unit_name");
            // An empty string here makes parseAPIResponse show the default facility icon instead
            // of loading an image.
            facility_image = extras.getString("facility_image");

            booked_time_slot = extras.getString("booked_time_slot");
            facility_name = extras.getString("facility_name");
            if (is_approval_needed.equalsIgnoreCase("1")) {
                showApproval = true;
            }
            // Any value of this key marks the history origin. Without it the home refresh is
            // requested on back.
            if (extras.containsKey("coming_from_history")) {
                coming_from_history = true;
            } else {
                isHomepageRefreshRequired = true;

            }


        }
    }


    private void getFacilityRates() {
        // Every response and failure path dismisses this dialog, and showRetry dismisses it again.
        progressdialog.ShowprogressDialog();
        APIClient.getInstance().getApiServices().getFacilitiesRates(facility_id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                // Success needs three checks to pass: an HTTP success with a body, a system status
                // of 200, then an app status of 200. Each level that fails shows its own message
                // in the retry panel.
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getM_system_status_code() == 200) {
                        if (response.body().getM_app_response().getM_app_status_code() == 200) {
                            parseAPIResponse(response.body().getM_app_response().getM_response_data());
                        } else {
                            showRetry(response.body()
                                    .getM_app_response()
                                    .getM_app_status_msg(), true);
                        }

                    } else {
                        showRetry(response.body()
                                .getMessage(), true);

                    }
                } else {
                    // Without a body there is no server message, so the generic system error
                    // string is used instead.
                    showRetry(response.body() != null
                            ? response.body().getMessage()
                            : getResources().getString(R.string.systemErrorMessage), true);

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                // A connectivity failure gets its own message. Every other failure shows the
                // generic system error.
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection),
                            true);
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage),
                            true);
                }
            }
        });
    }

    /**
     * Puts the message in the inline error panel instead of a toast, leaving the rest of the
     * screen as it is.
     */
    private void showRetry(String message, boolean isNetworkError) {
        progressdialog.DismissProgress();
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        // The listener is set again on every call. Tapping Retry hides the panel and sends the
        // whole rates request again.
        retry.setOnClickListener(view -> {
            mErrorPanel.setVisibility(View.GONE);
            getFacilityRates();
        });
    }

    /**
     * Parses the response data string into the detail screen. Views are filled in order, so a
     * JSONException part way through leaves the earlier views set and the later ones untouched.
     */
    private void parseAPIResponse(String response) {

        try {
            JSONObject rootObject = new JSONObject(response);
            // Both "result" and "facility_usage_instruction" must be present. getString and
            // getJSONArray throw on a missing key, and the catch below then skips every remaining
            // step and shows the retry panel.
            my_facilities = rootObject.getJSONArray("result");
            // getString turns a JSON null into the text "null", so the literal "null" and an empty
            // value both skip the instructions block and leave its view in its layout state.
            if (rootObject.getString("facility_usage_instruction") != null && !rootObject.getString("facility_usage_instruction").equals("null") && !rootObject.getString("facility_usage_instruction").equals("")) {

                String instruction = String.valueOf(rootObject.getString("facility_usage_instruction"));
                if (!instruction.equalsIgnoreCase("null")) {
                    if (instruction != null) {
                        instructions_txt.setVisibility(View.VISIBLE);
                        breakdownView.setVisibility(View.VISIBLE);
                        // ImageGetter is given the TextView so that images inside the instruction
                        // HTML can be loaded for it.
                        ImageGetter imageGetter = new ImageGetter(instructions_txt);
                        Spannable htm2;
                        // From API 24 the Html.fromHtml overload with flags is used; older devices
                        // use the two-argument overload with the same image getter.
                        if (Build.VERSION.SDK_INT >= 24) {
                            htm2 = (Spannable) Html.fromHtml(instruction, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                        } else {
                            htm2 = (Spannable) Html.fromHtml(instruction, imageGetter, null);
                        }
                        instructions_txt.setText(htm2);
                    } else {
                        instructions_txt.setVisibility(View.GONE);
                        instructions_txt.setText("");
                        breakdownView.setVisibility(View.GONE);
                    }
                }


            }

            // The "awaiting approval" notice is shown only to the booker, which means approval is
            // required and the screen was not opened in admin mode.
            if (showApproval && coming_from.equals("")) {
                underreviewLayout.setVisibility(View.VISIBLE);
                notifyText.setVisibility(View.VISIBLE);
            } else {
                underreviewLayout.setVisibility(View.GONE);
                notifyText.setVisibility(View.GONE);
            }

            category_name.setText(facility_name);
            unit_name.setText(unitname);
            // getJSONObject(0) throws on an empty "result" array, and the catch block then shows
            // the retry panel. ACHelper.removeNullFromString is applied to both times before the
            // emptiness check.
            slot_start_time = ACHelper.removeNullFromString(my_facilities.getJSONObject(0).getString("start_time"));
            slot_end_time = ACHelper.removeNullFromString(my_facilities.getJSONObject(0).getString("end_time"));
            // Both times must be non-empty, for example "06:00" and "22:00" give "Open: 06:00 -
            // 22:00". If either is empty the row is hidden.
            if (!slot_start_time.equals("") && !slot_end_time.equals("")) {
                category_time.setVisibility(View.VISIBLE);
                category_time.setText(String.format("Open: %s - %s", slot_start_time, slot_end_time));
            } else {
                category_time.setVisibility(View.GONE);
                category_time.setText("");
            }
            _time.setText(booked_time_slot);
            // An empty image URL shows the bundled facility icon. Otherwise Glide loads the URL
            // with the application context, caches it on disk and falls back to the same icon on
            // error.
            if (facility_image.equals("")) {
                facilityImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.r_facility_icon));
            } else {
                Glide.with(ACAndroidApplication.getContext()).load(facility_image)
                        .error(R.drawable.r_facility_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(facilityImage);
            }

            // Each element of "result" builds one RateModel, but only elements with a non-null
            // "rates" object are added to the list.
            for (int i = 0; i < my_facilities.length(); i++) {
                RateModel rateModel = new RateModel();
                JSONObject ratesObject = (JSONObject) my_facilities.get(i);

                rateModel.setDate_of_applicable(ratesObject.getString("rate_applicability_date"));
                rateModel.setCharge_type(ratesObject.getString("charge_type"));
                // Map the API charge type to its display label
                switch (rateModel.getCharge_type()) {
                    case "flat_rate":
                        rateModel.setCharge_type("Flat Rate");
                        rateModel.setRate("Rates");
                        break;
                    case "metered_daily_rate":
                        rateModel.setCharge_type("Metered Daily Rate");
                        rateModel.setRate("Rates (Daily) ");
                        break;
                    case "metered_hourly_rate":
                        rateModel.setCharge_type("Metered Hourly Rate");
                        rateModel.setRate("Rates (hourly) ");
                        break;
                }

                // A null or missing slot id leaves the time slot null. Otherwise the slot is shown
                // as start and end joined by "-", for example "10:00-11:00".
                if (ratesObject.isNull("facility_time_slot_id")) {
                    rateModel.setTime_slot(null);
                } else {
                    rateModel.setTime_slot(ratesObject.getString("slot_start_time") + "-" + ratesObject.getString("slot_end_time"));
                }
                // A JSON null "rates" reads as the text "null", and the whole element is then
                // dropped from the list.
                if (ratesObject.getString("rates") != null && !ratesObject.getString("rates").equals("null")) {
                    JSONObject rates = ratesObject.getJSONObject("rates");
                    // Only these six group keys are used; any other key is ignored. Each value
                    // gets ACHelper.getSymbol and a space in front, so owners 50 becomes the
                    // symbol followed by " 50".
                    Iterator<String> keys = rates.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key.equals("owners")) {
                            rateModel.setOwner(ACHelper.getSymbol(context) + " " + rates.getString(key));
                        } else if (key.equals("guests_of_owners")) {
                            rateModel.setGuests_of_owner(ACHelper.getSymbol(context) + " " + rates.getString(key));
                        } else if (key.equals("tenants")) {
                            rateModel.setTanents(ACHelper.getSymbol(context) + " " + rates.getString(key));
                        } else if (key.equals("guests_of_tenants")) {
                            rateModel.setGuests_of_tanent(ACHelper.getSymbol(context) + " " + rates.getString(key));
                        } else if (key.equals("third_party")) {
                            rateModel.setThird_party(ACHelper.getSymbol(context) + " " + rates.getString(key));
                        } else if (key.equals("faculty")) {
                            rateModel.setFaculty(ACHelper.getSymbol(context) + " " + rates.getString(key));
                        }

                    }
                    rate_list.add(rateModel);
                }
            }

            // The breakdown section and its divider appear only when at least one rate was added.
            // This may hide the divider that the instructions block turned on.
            if (rate_list.size() > 0) {
                ratesAdapter.notifyDataSetChanged();
                breakdownLayout.setVisibility(View.VISIBLE);
                breakdownView.setVisibility(View.VISIBLE);


            } else {
                breakdownLayout.setVisibility(View.GONE);
                breakdownView.setVisibility(View.GONE);
            }
            if (reason.equalsIgnoreCase("")) {
                bookingReasonlayout.setVisibility(View.GONE);
                book_reasontextview.setText("");
                booking_reasonView.setVisibility(View.GONE);
            } else {
                bookingReasonlayout.setVisibility(View.VISIBLE);
                book_reasontextview.setText(reason);
                booking_reasonView.setVisibility(View.VISIBLE);
            }


            // Rescheduling is offered only on the non-admin path, and only when the booking is
            // neither rejected nor cancelled.
            if (status.equals("Rejected") || status.equals("Cancelled") || !coming_from.equals("")) {
                rescehduleLayout.setVisibility(View.GONE);
            } else {
                rescehduleLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Rates appended before the error are cleared and the adapter is refreshed, so no
            // partial breakdown stays on screen before the retry panel opens.
            e.printStackTrace();
            rate_list.clear();
            ratesAdapter.notifyDataSetChanged();
            showRetry(getResources().getString(R.string.systemErrorMessage), true);
        }
    }

    /**
     * The parameter carries the same booking_id value that the click listener passes from the
     * field.
     */
    private void CancelBookAPI(String booking_id) {
        progressdialog.ShowprogressDialog();
        APIClient.getInstance().getApiServices().CancelBooking(booking_id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                if (response.body() != null && response.isSuccessful()) {
                    // This path checks the HTTP result and the app status code, but not the system
                    // status code that the rates call checks.
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        HelperClass.showCustomToast(BookingDetailsActivity.this, response.body()
                                .getM_app_response()
                                .getM_app_status_msg());
                        // After a successful cancel the home refresh flag is set from the origin:
                        // true only when the screen came from history.
                        if (coming_from_history) {
                            isHomepageRefreshRequired = true;
                        } else {
                            isHomepageRefreshRequired = false;
                        }
                        Intent intent1 = new Intent(context, FacilitiesList.class);
                        // CLEAR_TOP finishes the activities above an existing FacilitiesList in
                        // the task, this one included, so no explicit finish call appears here.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(context, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends the decline comment with the booking id. On success it shows the server's
     * status_message and goes back to the admin facility list.
     */
    public void RejectBooking(String booking_id, String comment) {
        progressdialog.ShowprogressDialog();
        APIClient.getInstance().getApiServices().rejectBooking(booking_id, comment).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {

                        try {
                            // The success message comes from "status_message" inside the response
                            // data string, not from the app status message.
                            JSONObject rootObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                            String message = rootObject.getString("status_message");
                            HelperClass.showCustomToast(BookingDetailsActivity.this, message);
                            Intent intent1 = new Intent(context, AdminFacilityActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                            // The explicit finish closes this screen whether or not CLEAR_TOP
                            // found AdminFacilityActivity in the back stack.
                            finish();


                        } catch (JSONException e) {
                            // If the success data can't be parsed, only the stack trace is
                            // printed: no toast appears and the screen stays open.
                            e.printStackTrace();
                        }


                    } else {
                        Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(context, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Follows the same request and response flow as RejectBooking, but calls the approve endpoint.
     */
    public void aproveBooking(String booking_id, String comment) {
        progressdialog.ShowprogressDialog();
        APIClient.getInstance().getApiServices().approveBooking(booking_id, comment).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {

                        try {
                            JSONObject rootObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                            String message = rootObject.getString("status_message");
                            HelperClass.showCustomToast(BookingDetailsActivity.this, message);
                            Intent intent1 = new Intent(context, AdminFacilityActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                            // Closes this screen after returning to the admin facility list, as
                            // the decline path does.
                            finish();


                        } catch (JSONException e) {
                            // Parse failures here also leave the screen open with no message to
                            // the user.
                            e.printStackTrace();
                        }


                    } else {
                        Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(context, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * action must be "Decline" or "Approve": it sets the button text and colour, and whether a
     * comment is required. ID is the booking id passed to the chosen endpoint.
     */
    private void showRejectApprovePopup(String action, String ID, String title, String toastMessage) {
        BottomSheetDialog mBottomsheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        mBottomsheetDialog.setContentView(R.layout.r_add_reason_bottom_sheet_layout);
        // Touching outside the sheet does not close it, so it only closes through the action or
        // cancel buttons.
        mBottomsheetDialog.setCanceledOnTouchOutside(false);
        View.inflate(context, R.layout.r_add_reason_bottom_sheet_layout, null);
        TextView title_text = mBottomsheetDialog.findViewById(R.id.title);
        TextView hiddenText = mBottomsheetDialog.findViewById(R.id.errortxt);
        TextView add_comment_txt = mBottomsheetDialog.findViewById(R.id.add_comment_txt);
        EditText reason_edittxt = mBottomsheetDialog.findViewById(R.id.reason_edittxt);
        TextView cancel_action = mBottomsheetDialog.findViewById(R.id.cancel);
        // This local action_text is the sheet's button. It hides the activity field of the same
        // name inside this method.
        TextView action_text = mBottomsheetDialog.findViewById(R.id.action_text);
        // Open the sheet fully expanded
        BottomSheetBehavior<FrameLayout> mBehavior = BottomSheetBehavior.from((FrameLayout) mBottomsheetDialog.findViewById(R.id.design_bottom_sheet));
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // The sheet's error label stays hidden; a missing comment is reported with a toast
        // instead.
        hiddenText.setVisibility(View.GONE);
        title_text.setText(title);
        action_text.setText(action);
        add_comment_txt.setText("Add comment");

        // Decline gets the red rounded background and every other action gets the blue one.
        if (action.equals("Decline")) {
            action_text.setBackground(ContextCompat.getDrawable(context, R.drawable.r_bg_rounded_red_rectangle));
        } else {
            action_text.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_rounded_selected_button));
        }

        action_text.setOnClickListener(view -> {
            if (action.equals("Decline")) {
                // context is this activity, so the cast is valid when hiding the keyboard.
                ACHelper.hideKeyboard((Activity) context);
                // Decline needs a non-blank comment after trimming. With none, toastMessage is
                // shown and the sheet stays open.
                if (!reason_edittxt.getText().toString().trim().isEmpty()) {
                    mBottomsheetDialog.dismiss();

                    RejectBooking(ID, reason_edittxt.getText().toString().trim());
                } else {
                    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                }

            } else {
                // Approve dismisses the sheet and sends the trimmed comment, which may be empty.
                ACHelper.hideKeyboard((Activity) context);
                mBottomsheetDialog.dismiss();
                aproveBooking(ID, reason_edittxt.getText().toString().trim());

            }

        });
        // Cancel only hides the keyboard and closes the sheet, with no request sent.
        cancel_action.setOnClickListener(view -> {
            ACHelper.hideKeyboard((Activity) context);
            mBottomsheetDialog.dismiss();


        });

        mBottomsheetDialog.show();

    }


}

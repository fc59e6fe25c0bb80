/*
 * Collects one guest's name, optional mobile number and optional vehicle number, plus any extra
 * guest names, a visit date and a unit, and submits them as a guest pass through the API service.
 * onCreate wires the views, then starts an asynchronous country-code download and loads units from
 * the local database. Date switches, the date picker, the unit list and the country picker all
 * write shared fields (selectedDate, selectedUnit, selected_unit_name, countryCodeValue), which
 * createPass reads when it builds the request. Failures from either network call go through
 * showRetry, whose button replays the call that failed. After a successful pass with exactly one
 * visitor the share screen opens; in every successful case this activity returns RESULT_OK and
 * finishes.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.loginrevamp.model.CountryModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.hometab.adapter.MoreGuestAdapter;
import com.cymevo.revamp.dashboard.hometab.adapter.OnUnitSelected;
import com.cymevo.revamp.dashboard.hometab.adapter.UnitListAdaptor;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.visitors.VisitorModel;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddVisitors extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.custom_date)
    TextView custom_date;
    @BindView(R.id.unit_layout)
    RelativeLayout unit_layout;
    @BindView(R.id.is_today)
    Switch is_today;
    @BindView(R.id.is_tomorrow)
    Switch is_tomorrow;
    @BindView(R.id.custom_date_layout)
    RelativeLayout custom_date_layout;
    @BindView(R.id.more_guest_list)
    RecyclerView more_guest_list;
    @BindView(R.id.add_more_guest_btn)
    RelativeLayout add_more_guest_btn;
    @BindView(R.id.add_more_edittext)
    EditText add_more_edittext;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    @BindView(R.id.create_pass)
    TextView create_pass;
    @BindView(R.id.unit_list_view)
    RecyclerView unit_list_view;
    @BindView(R.id.guest_name_edittext)
    EditText guest_name_edittext;
    @BindView(R.id.mobile_number_edittext)
    EditText mobile_number_edittext;
    @BindView(R.id.mobile_country_edittext)
    EditText mobile_country_edittext;
    @BindView(R.id.vehicle_edittext)
    EditText vehicle_edittext;
    @BindView(R.id.add_contact_icon)
    ImageView add_contact_icon;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    /**
     * Rows shown by unit_list_view; filled in place by getUnitFromDB because the adapter holds
     * this same list instance.
     */
    ArrayList<UnitModel> unitList;
    private UnitListAdaptor unitListAdaptor;
    private MoreGuestAdapter moreGuestAdapter;
    /**
     * Names added through the "add more" button, in the order added; showRetry rebuilds
     * contactList from this list.
     */
    ArrayList<String> moreGuestList;
    /**
     * Value from blockUnitDetails for the chosen unit name, sent as the unit parameter; stays
     * empty when no units load.
     */
    String selectedUnit = "";
    /**
     * Visit date as dd/MM/yyyy; empty means no date is chosen and validateDetails rejects the
     * submit.
     */
    String selectedDate = "";
    String selected_unit_name = "";
    /**
     * Maps each unit name to the unit cursor's second column; sorted by name, and a repeated name
     * keeps only the last value read.
     */
    TreeMap<String, String> blockUnitDetails;
    /**
     * Visitors to submit: guests from addMoreGuest, plus the primary guest inserted at index 0 by
     * createPass.
     */
    List<VisitorModel> contactList;
    private List<CountryModel> countryCodes;
    /**
     * Phone country code used for number validation and sent with the pass; read from preferences
     * and replaced by the country picker result.
     */
    private String countryCodeValue = "";
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitors);
        ButterKnife.bind(this);
        // The add button starts dimmed; the add_more_edittext watcher raises it to full opacity
        // once enough text is typed.
        add_more_guest_btn.setAlpha(0.2f);
        heading_title_text.setText("Allow Guests");

        ViewStub stub = (ViewStub) findViewById(R.id.viewStubError);
        // The error panel is inflated once here and afterwards only shown or hidden; showRetry
        // fills its text and retry action.
        mErrorPanel = stub.inflate();
        panelText1 = (TextView) findViewById(R.id.errorText1);
        retry = (Button) findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            HelperClass.setStatusbar(AddVisitors.this);
        }

        moreGuestList = new ArrayList<>();
        unitList = new ArrayList<>();
        blockUnitDetails = new TreeMap<>();
        contactList = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Defaults the visit date to today so a submit without touching the date controls still
        // carries a date.
        selectedDate = sdf.format(new Date());

        LinearLayoutManager unitLayoutManager = new LinearLayoutManager(AddVisitors.this);
        unit_list_view.setLayoutManager(unitLayoutManager);
        unitListAdaptor = new UnitListAdaptor(AddVisitors.this, unitList, new OnUnitSelected() {
            @Override
            public void onUnitSelected(int pos) {
                // Looks up the unit value by the tapped row's name, so a name missing from
                // blockUnitDetails yields null here.
                selectedUnit = blockUnitDetails.get(unitList.get(pos).getUnitName());
                selected_unit_name = unitList.get(pos).getUnitName();
            }
        });
        unit_list_view.setAdapter(unitListAdaptor);
        unitListAdaptor.notifyDataSetChanged();

        LinearLayoutManager guestLayoutManager = new LinearLayoutManager(AddVisitors.this);
        more_guest_list.setLayoutManager(guestLayoutManager);
        moreGuestAdapter = new MoreGuestAdapter(AddVisitors.this, moreGuestList);
        more_guest_list.setAdapter(moreGuestAdapter);
        moreGuestAdapter.notifyDataSetChanged();

        countryCodes = new ArrayList<>();

        // The country request runs asynchronously; getUnitFromDB reads the database synchronously
        // and sets the default unit before the screen is shown.
        getCountryCodes();
        getUnitFromDB();

        SharedPreferences countryPrefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        // The country response handler compares each entry's phone code with this value to
        // preselect the country shown in the field.
        countryCodeValue = countryPrefs.getString("country_code", "");

        mobile_country_edittext.setOnClickListener(view -> {
            if (countryCodes != null) {
                Bundle bundle = new Bundle();
                // Passes whatever the list holds at click time, which is empty if the country
                // request has not finished.
                bundle.putSerializable("country_code", (Serializable) countryCodes);
                Intent countryCodeIntent = new Intent(AddVisitors.this, CountryCodeActivity.class);
                countryCodeIntent.putExtras(bundle);
                // Request code 100 is the one onActivityResult checks to accept the picked
                // country.
                startActivityForResult(countryCodeIntent, 100);
            }
        });
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("contact_name")) {
                guest_name_edittext.setText(getIntent().getStringExtra("contact_name"));
            }
            if (getIntent().getExtras().containsKey("contact_number")) {
                // "-" marks a contact without a number, the same marker createPass stores for
                // recent guests with no mobile, so it is not copied into the field.
                if (!getIntent().getStringExtra("contact_number").equals("-"))
                    mobile_number_edittext.setText(getIntent().getStringExtra("contact_number"));
            }
        }
        custom_date_layout.setOnClickListener(AddVisitors.this::showDateDialog);
        add_more_guest_btn.setOnClickListener(AddVisitors.this::addMoreGuest);
        create_pass.setOnClickListener(AddVisitors.this::createPass);
        add_contact_icon.setOnClickListener(AddVisitors.this::startContactActivity);
        back_button.setOnClickListener(view -> {
            finish();
        });

        add_more_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs at least two characters: "A" keeps the button disabled, "Al" enables it.
                if (s.toString().length() > 1) {
                    add_more_guest_btn.setEnabled(true);
                    add_more_guest_btn.setAlpha(1.0f);
                } else {
                    add_more_guest_btn.setEnabled(false);
                    add_more_guest_btn.setAlpha(0.2f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Today and tomorrow are mutually exclusive switches; checking one unchecks the other and
        // recomputes selectedDate.
        is_tomorrow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                is_tomorrow.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                is_tomorrow.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                if (is_today.isChecked()) {
                    is_today.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                    is_today.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                    // Unchecking today fires its own listener, which clears selectedDate, so
                    // getSelectedDate must run after this call to leave the date set.
                    is_today.setChecked(false);
                }
                getSelectedDate("tomorrow");
                // Resets the custom date label, since a switch date replaces any date picked
                // earlier.
                custom_date.setText("Custom Date");

            } else {
                is_tomorrow.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                is_tomorrow.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                // Turning the switch off leaves no date, so the next submit fails with "Date is
                // required" until a date is picked again.
                selectedDate = "";
            }
        });
        is_today.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                is_today.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                is_today.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                if (is_tomorrow.isChecked()) {
                    is_tomorrow.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                    is_tomorrow.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                    // Same ordering as in the tomorrow listener: the uncheck clears selectedDate
                    // through the other listener before today's date is written.
                    is_tomorrow.setChecked(false);
                }
                getSelectedDate("today");
                custom_date.setText("Custom Date");

            } else {
                is_today.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                is_today.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                selectedDate = "";
            }
        });

        vehicle_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Widens spacing only while the field has non-blank text, so the empty hint is
                // drawn normally.
                if (s.toString().trim().length() > 0)
                    vehicle_edittext.setLetterSpacing(0.5f);
                else
                    vehicle_edittext.setLetterSpacing(0f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getCountryCodes() {
        final ProgressDialog progressDialog = new ProgressDialog(AddVisitors.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown only while the activity is alive, since showing a dialog on a
        // finishing or destroyed activity can throw.
        if (!progressDialog.isShowing() && !AddVisitors.this.isFinishing() && !AddVisitors.this.isDestroyed()) {
            progressDialog.show();
        }
        APIClient.getInstance().getApiServices().getCountry().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                // Both the transport-level status and the application-level status must be 200;
                // anything else shows the retry panel, whose button calls this method again.
                if (response == null || !response.isSuccessful() || response.body().getM_system_status_code() != 200 || response.body().getM_app_response().getM_app_status_code() != 200) {
                    showRetry(getResources().getString(R.string.noNetworkConnection), false);
                    return;
                }
                try {
                    // The payload is a JSON string inside the response body, parsed separately to
                    // reach country_list.
                    JSONObject m_response_data = new JSONObject(response.body().getM_app_response().getM_response_data());
                    JSONArray countryArray = m_response_data.getJSONArray("country_list");
                    // Clearing first keeps a retried request from appending a second copy of every
                    // country.
                    countryCodes.clear();
                    for (int i = 0; i < countryArray.length(); i++) {
                        JSONObject countryObject = new JSONObject(countryArray.get(i).toString());
                        // Preselects the country whose phone code matches the saved one, ignoring
                        // case; several matches leave the last one shown.
                        if (countryCodeValue.equalsIgnoreCase(countryObject.getString("phone_country_code"))) {
                            mobile_country_edittext.setText(countryObject.getString("country_code"));
                        }
                        // Each entry starts unselected; the picker activity receives this list
                        // through the click handler set in onCreate.
                        CountryModel country = new CountryModel(countryObject.getString("country_id"),
                                countryObject.getString("country_name"), countryObject.getString("phone_country_code"),
                                countryObject.getString("country_code"),
                                false);
                        countryCodes.add(country);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed payload is treated like a network error and offers a retry of
                    // this request.
                    showRetry(getResources().getString(R.string.noNetworkConnection), false);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Connectivity failures get their own message; every other failure shows the
                // general system error.
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection), false);
                } else
                    showRetry(getResources().getString(R.string.systemErrorMessage), false);
            }
        });
    }

    private void startContactActivity(View view) {
        // Finishes this screen after opening the contacts screen, so this form is not left
        // underneath it.
        startActivity(new Intent(AddVisitors.this, ContactsActivity.class));
        finish();
    }

    private void createPass(View view) {
        ACHelper.hideKeyboard(AddVisitors.this);
        if (validateDetails()) {
            // The primary guest goes first, so it becomes visitor_name_1 in the request; only the
            // name is trimmed, the number is sent as typed.
            contactList.add(0, new VisitorModel(guest_name_edittext.getText().toString().trim(), mobile_number_edittext.getText().toString(),
                    "", ""));
            // Text still in the "add more" field but never added with the button is submitted as
            // one more guest.
            if (add_more_edittext.getText().length() > 0)
                contactList.add(new VisitorModel(add_more_edittext.getText().toString().trim(), "",
                        "", ""));
            progress.setVisibility(View.VISIBLE);
            ACHelper.setAnalayticUserActions("Guest_AllowGuestDone_Click", AddVisitors.this);
            SharedPreferences loginPreferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
            // Null when the preference is missing; it is passed to the request unchanged.
            String uname = loginPreferences.getString("uname", null);
            if(contactList.size() >0){
                HashMap<String, String> options = new HashMap<>();
                // Keys are numbered from 1 in list order: primary "Ana" with extras "Bo" and "Cy"
                // gives visitor_name_1=Ana, visitor_name_2=Bo, visitor_name_3=Cy and a count of 3.
                int index = 1;
                for(VisitorModel model: contactList){
                    options.put("visitor_name_"+index, model.visitorName);
                    index++;
                }

                // The country code is sent only when a mobile number was entered; with no number
                // an empty string goes instead.
                APIClient.getInstance().getApiServices().intimateExpectedVisitorsPass(
                        options, mobile_number_edittext.getText().toString(),
                        vehicle_edittext.getText().toString().trim(), "", uname
                        , selectedDate,
                        "", selectedUnit, "guest", contactList.size(), "0",
                        mobile_number_edittext.getText().toString().length() > 0 ? countryCodeValue : "")
                        .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // A transport failure or non-200 system status shows the retry panel, and
                        // retry resubmits through createPass.
                        if (response == null || !response.isSuccessful() || response.body().getM_system_status_code() != 200) {
                            showRetry(getResources().getString(R.string.systemErrorMessage), true);
                            return;
                        }

                        if (response.body().getM_app_response().getM_app_status_code() == 200) {
                            // Dashboard or share dialog
                            String verifyCode = "";
                            try {
                                HelperClass.showCustomToast(AddVisitors.this, "Guest Invitation Created Successfully!");
                                // The verification code and share screen are used only for a
                                // single visitor; with more visitors the screen just reports
                                // success and finishes.
                                if (contactList.size() == 1) {
                                    JSONObject responseData = new JSONObject(response.body().getM_app_response().getM_response_data());
                                    verifyCode = responseData.getString("verification_code");

                                    // Recent guests are stored as "name/number", or "name/-" when
                                    // no mobile was given, the same "-" marker onCreate skips when
                                    // prefilling.
                                    HelperClass.saveRecentGuestVisitors(mobile_number_edittext.getText().toString().length() > 0 ?
                                                    guest_name_edittext.getText().toString().trim() + "/" + mobile_number_edittext.getText().toString()
                                                    : guest_name_edittext.getText().toString().trim() + "/-",
                                            AddVisitors.this);

                                    Intent i = new Intent(AddVisitors.this, ShareInvitationActivity.class);
                                    i.putExtra("visit_date", selectedDate);
                                    i.putExtra("selected_unit_name", selected_unit_name);
                                    i.putExtra("visitor_name", guest_name_edittext.getText().toString().trim());
                                    i.putExtra("verify_code", verifyCode);
                                    startActivity(i);
                                }
                                Intent intent = new Intent();
                                // RESULT_OK tells the launching screen a pass was created, whether
                                // or not the share screen was opened.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The success toast is already shown when parsing fails, yet the
                                // retry panel is also offered and retry submits again.
                                showRetry(getResources().getString(R.string.systemErrorMessage), true);
                            }
                        } else {
                            showRetry(getResources().getString(R.string.systemErrorMessage), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (t instanceof NoConnectivityException) {
                            showRetry(getResources().getString(R.string.noNetworkConnection), true);
                        } else
                            showRetry(getResources().getString(R.string.systemErrorMessage), true);
                    }
                });

            }

        }
    }

    private void showRetry(String message, boolean isSubmit) {
        // contactList is rebuilt from the extra guests so the next createPass does not add the
        // primary guest a second time.
        contactList.clear();
        // Entries typed in add_more_edittext but never added with the button are dropped here;
        // createPass appends them again if the field still holds text.
        for (String name : moreGuestList)
            contactList.add(new VisitorModel(name, "", "", ""));
        progress.setVisibility(View.GONE);
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        // The listener is replaced on every call, so retry always replays the latest failed
        // action: the submit when isSubmit is true, the country download otherwise.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPanel.setVisibility(View.GONE);
                if (isSubmit)
                    createPass(v);
                else
                    getCountryCodes();
            }
        });
    }

    /**
     * Checks run in this order and stop at the first failure, which shows a single snackbar and
     * returns false.
     */
    private boolean validateDetails() {
        if (guest_name_edittext.getText().toString().trim().equals("")) {
            ACHelper.showSnackBar(AddVisitors.this, root_layout,
                    "Guest name is required", "",  1, 0);

            return false;
        }
        // The vehicle number is optional, but a non-blank value needs at least four characters
        // after trimming: "AB1" fails, "AB12" passes.
        if (vehicle_edittext.getText().toString().trim().length() > 0 && vehicle_edittext.getText().toString().trim().length() < 4) {
            ACHelper.showSnackBar(AddVisitors.this, root_layout,
                    "Vehicle number should be 4 digits.", "",  1, 0);

            return false;
        }
        // The mobile number is optional; when present it is checked against the current country
        // code in upper case.
        if (mobile_number_edittext.getText().toString().length() > 0 && !ACHelper.isValidPhoneNumber(ACAndroidApplication.getContext(),
                countryCodeValue.toUpperCase(), mobile_number_edittext.getText().toString())) {
            ACHelper.showSnackBar(AddVisitors.this, root_layout,
                    "Enter valid mobile no.", "",  1, 0);
            return false;
        }
        // The date is empty only after a date switch was turned off without another date being
        // chosen.
        if (selectedDate.equals("")) {
            ACHelper.showSnackBar(AddVisitors.this, root_layout,
                    "Date is required", "",  1, 0);

            return false;
        }
        return true;
    }

    private void getSelectedDate(String date) {
        Calendar calendar = Calendar.getInstance();
        DateFormat inputdfs = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Any value other than "today", ignoring case, yields tomorrow; Calendar.add rolls month
        // and year over, so the last day of a month becomes day 1 of the next.
        if (!date.equalsIgnoreCase("today"))
            calendar.add(Calendar.DATE, 1);
        Date dates = calendar.getTime();
        selectedDate = inputdfs.format(dates);
    }

    private void addMoreGuest(View view) {
        // The same text goes into both lists: moreGuestList drives the visible list, contactList
        // feeds the request; the name is not trimmed here as it is in createPass.
        moreGuestList.add(add_more_edittext.getText().toString());
        contactList.add(new VisitorModel(add_more_edittext.getText().toString(), "", "", ""));
        add_more_edittext.setText("");
        // The list holds at least the entry just added, so this shows the guest list.
        if (moreGuestList.size() > 0)
            more_guest_list.setVisibility(View.VISIBLE);
        else
            more_guest_list.setVisibility(View.GONE);
        if (moreGuestAdapter != null)
            moreGuestAdapter.notifyDataSetChanged();
    }

    private void showDateDialog(View view) {
        showDatePicker(custom_date);
    }

    private void getUnitFromDB() {
        ArrayList<UnitModel> unitArrayList = new ArrayList<>();
        Cursor cursorBlock = ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext()).getBlockUnits();
        // The block cursor only decides whether units are loaded at all; unit rows come from the
        // separate units cursor below.
        if (cursorBlock != null && cursorBlock.getCount() > 0) {
            blockUnitDetails.clear();
            unitArrayList.clear();

            Cursor unitCursor =
                    ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext()).units_getTable();

            // Reads each row until the cursor passes its end, taking column 2 as the shown unit
            // name and column 1 as the value sent for that unit.
            while (!unitCursor.isAfterLast()) {
                UnitModel unitModel = new UnitModel();
                unitModel.setUnitName(unitCursor.getString(2));
                unitModel.setSelected(false);
                unitArrayList.add(unitModel);
                blockUnitDetails.put(unitCursor.getString(2), unitCursor.getString(1));
                unitCursor.moveToNext();
            }
            unitCursor.close();

            // Replaces the adapter's list contents in place instead of assigning a new list, so
            // the adapter created in onCreate sees the rows.
            unitList.clear();
            unitList.addAll(unitArrayList);
        }
        if (cursorBlock != null)
            cursorBlock.close();

        if (unitListAdaptor != null)
            unitListAdaptor.notifyDataSetChanged();
        // With several units the picker is shown and the first one preselected; with exactly one
        // the picker is hidden but that unit is still used; with none selectedUnit stays empty.
        if (unitList.size() > 1) {
            unit_layout.setVisibility(View.VISIBLE);
            unitList.get(0).setSelected(true);
            selectedUnit = blockUnitDetails.get(unitList.get(0).getUnitName());
            selected_unit_name = unitList.get(0).getUnitName();
        } else if (unitList.size() == 1) {
            selectedUnit = blockUnitDetails.get(unitList.get(0).getUnitName());
            unit_layout.setVisibility(View.GONE);
            selected_unit_name = unitList.get(0).getUnitName();
        } else
            unit_layout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {

    }

    public void showDatePicker(TextView date_text) {

        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(AddVisitors.this, (datePicker14, year, month, day) -> {
            // DatePickerDialog reports months from 0, so month index 2 with day 5 becomes "05/03/"
            // followed by the year.
            month = month + 1;
            String formattedDay = day <= 9 ? "0" + day : String.valueOf(day);
            String formattedMonth = month <= 9 ? "0" + month : String.valueOf(month);
            String dateString = formattedDay + "/" + formattedMonth + "/" + year;

            try {
                SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
                // The label uses English month names regardless of device locale: the same pick
                // shows as "05-Mar-" followed by the year.
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                String reformattedStr = myFormat.format(fromUser.parse(dateString));
                date_text.setText(reformattedStr);
            } catch (ParseException e) {
                e.printStackTrace();
                // If parsing fails, the label falls back to the dd/MM/yyyy string that is also
                // stored in selectedDate.
                date_text.setText(formattedDay + "/" + formattedMonth + "/" + year);
            }
            // Unchecking the switches fires their listeners, which clear selectedDate, so the
            // picked date is assigned only after this call.
            resetDates();
            selectedDate = formattedDay + "/" + formattedMonth + "/" + year;

        }, yy, mm, dd);
        // custom dates start two days ahead; today and tomorrow have their own switches
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() + (2 * 24 * 60 * 60 * 1000));
        // The offset of 172,800,000 ms still fits in an int, so the product does not overflow
        // before it is added to the long.
        datePicker.show();

    }

    /**
     * Sets both switches to their off appearance and unchecks them; their listeners also clear
     * selectedDate as a side effect.
     */
    private void resetDates() {
        is_tomorrow.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
        is_tomorrow.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
        is_today.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
        is_today.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
        is_today.setChecked(false);
        is_tomorrow.setChecked(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the country picker with RESULT_OK are applied, and only when result
        // data is present.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                // The picked phone code replaces the saved one for both validation and the
                // submitted request, while the field shows the country code.
                countryCodeValue = data.getStringExtra("country_phone_code");
                mobile_country_edittext.setText(data.getStringExtra("country_code"));
            }
        }
    }
}

/*
 * Builds and submits an expected-visitor pass for a cab, delivery or home-service visitor.
 * onCreate reads the optional extras service_type, org_name and org_logo, fills the unit list from
 * two local data sources, and shows or hides the vehicle-number boxes, the leave-at-gate switch
 * and the free-text name field to match the service type. The today and tomorrow switches and the
 * date picker all write one shared selectedDate string, while the unit list writes selectedUnit.
 * Tapping create pass runs validateDetails and then the API call; success saves a recent-visitor
 * entry, returns RESULT_OK and finishes, and failure shows a panel whose retry reruns createPass.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.hometab.adapter.OnUnitSelected;
import com.cymevo.revamp.dashboard.hometab.adapter.UnitListAdaptor;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddServicesActivity extends AppCompatActivity {
    @BindView(R.id.leave_at_gate_layout)
    RelativeLayout leave_at_gate_layout;

    @BindView(R.id.is_leave_at_gate)
    Switch is_leave_at_gate;

    @BindView(R.id.unit_layout)
    RelativeLayout unit_layout;

    @BindView(R.id.unit_list_view)
    RecyclerView unit_list_view;

    @BindView(R.id.other_org_name_edittext)
    EditText other_org_name_edittext;

    @BindView(R.id.is_tomorrow)
    Switch is_tomorrow;

    @BindView(R.id.is_today)
    Switch is_today;

    @BindView(R.id.custom_date)
    TextView custom_date;

    @BindView(R.id.custom_date_layout)
    RelativeLayout custom_date_layout;

    @BindView(R.id.create_pass)
    TextView create_pass;

    @BindView(R.id.company_name_textview)
    TextView company_name_textview;

    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    @BindView(R.id.add_other_icon)
    ImageView add_other_icon;

    @BindView(R.id.org_image)
    ImageView org_image;

    @BindView(R.id.services_title)
    TextView services_title;

    /**
     * Holds the value stored in blockUnitDetails for the chosen unit's name, not the displayed
     * name; it stays empty when the local unit table yields no rows.
     */
    String selectedUnit = "";
    /**
     * Visit date as dd/MM/yyyy, set to today's date in onCreate; turning either date switch off
     * empties it, which makes validateDetails block the pass until a date is chosen again.
     */
    String selectedDate = "";
    /**
     * Filled by validateDetails from the four vehicle-number boxes only when they are shown, which
     * is the cab layout; for other passes it is sent as the empty string.
     */
    String vehicleNo = "";
    /**
     * Sent to the API as the visitor category; onCreate replaces this default with cab, delivery
     * or service according to the service_type extra.
     */
    String visitorType = "delivery";

    @BindView(R.id.seprator_line)
    View seprator_line;

    @BindView(R.id.root_layout)
    RelativeLayout root_layout;

    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Error panel inflated from a ViewStub in onCreate; showRetry fills panelText1 and rewires
     * retry each time a request fails.
     */
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;


    @BindView(R.id.otp_edit_box1)
    EditText otp_edit_box1;

    @BindView(R.id.otp_edit_box2)
    EditText otp_edit_box2;

    @BindView(R.id.otp_edit_box3)
    EditText otp_edit_box3;

    @BindView(R.id.otp_edit_box4)
    EditText otp_edit_box4;

    @BindView(R.id.root_otp_layout)
    RelativeLayout root_otp_layout;

    /**
     * getUnitFromDB clears and refills this list in place and then notifies the adapter, which
     * received this list in onCreate.
     */
    ArrayList<UnitModel> unitList;
    /**
     * Maps each unit's display name to the value sent as selectedUnit; as a map, a repeated name
     * keeps only the last value put for it.
     */
    TreeMap<String, String> blockUnitDetails;
    private UnitListAdaptor unitListAdaptor;
    /**
     * Logo URL from the org_logo extra, or "-" when none was given; it is written into the
     * recent-visitor entry in both cases.
     */
    private String orgUrl = "-";
    private String orgType = "";
    /**
     * Stays "Others" unless an org_name extra arrives; while it is "Others" the recent entry saved
     * on success uses the typed text from other_org_name_edittext.
     */
    private String orgName = "Others";

    /**
     * The adapter is attached before getUnitFromDB runs, so the notify call inside that method
     * reaches it and the preselected first row is drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_services);
        ButterKnife.bind(this);

        // Inflating the stub first puts its layout into the view tree, so the lookups that follow
        // can find the panel text and retry button.
        ViewStub stub = (ViewStub) findViewById(R.id.network_error_panel);
        mErrorPanel = stub.inflate();
        panelText1 = (TextView) findViewById(R.id.panelText1);
        retry = (Button) findViewById(R.id.network_error_retry_button);
        mErrorPanel.setVisibility(View.GONE);

        // Status bar styling is applied only on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) HelperClass.setStatusbar(AddServicesActivity.this);

        unitList = new ArrayList<>();
        blockUnitDetails = new TreeMap<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        unit_list_view.setLayoutManager(mLayoutManager);
        // Selecting a row maps its unit name back through blockUnitDetails, so selectedUnit gets
        // the stored value rather than the label.
        unitListAdaptor = new UnitListAdaptor(this, unitList, new OnUnitSelected() {
            @Override
            public void onUnitSelected(int position) {
                selectedUnit = blockUnitDetails.get(unitList.get(position).getUnitName());
            }
        });
        unit_list_view.setAdapter(unitListAdaptor);
        unitListAdaptor.notifyDataSetChanged();

        getUnitFromDB();

        // Each extra is optional: a missing service_type leaves orgType empty, which selects the
        // home-service layout below, and a missing org_logo skips the Glide load and leaves orgUrl
        // at "-".
        if(getIntent().getExtras() != null) {
            if(getIntent().getExtras().containsKey("service_type")) {
                orgType = getIntent().getExtras().getString("service_type");
            }
            if (getIntent().getExtras().containsKey("org_name")) {
                company_name_textview.setText(getIntent().getStringExtra("org_name"));
                orgName = getIntent().getStringExtra("org_name");
                // Only the exact name Others reveals the free-text field and separator; because
                // visibility is what validateDetails and createPass test, they then take the
                // visitor name from that field.
                if(getIntent().getStringExtra("org_name").equals("Others")) {
                    seprator_line.setVisibility(View.VISIBLE);
                    other_org_name_edittext.setVisibility(View.VISIBLE);
                }
                else {
                    seprator_line.setVisibility(View.GONE);
                    other_org_name_edittext.setVisibility(View.GONE);
                }
            }
            if(getIntent().getExtras().containsKey("org_logo")) {
                orgUrl = getIntent().getStringExtra("org_logo");
                // The placeholder drawable is shown until the logo loads, and the loaded bitmap is
                // cropped to a circle.
                RequestBuilder rBuilder = Glide.with(this)
                        .asBitmap()
                        .circleCrop()
                        .placeholder(getDrawable(R.drawable.r_icon_more_icon_circel_background));

                rBuilder.load(orgUrl);
                rBuilder.into(org_image);
            }
        }

        // A case-insensitive match on service_type picks the layout: cab shows the vehicle-number
        // boxes and hides leave-at-gate, delivery shows leave-at-gate only, and any other value,
        // including an empty one, falls to the home-service layout.
        if (orgType.equalsIgnoreCase("cab_service")) {
            visitorType = "cab";
            heading_title_text.setText("Allow Cab");
            leave_at_gate_layout.setVisibility(View.GONE);
            services_title.setText("\uD83D\uDCE6  Cab");
            root_otp_layout.setVisibility(View.VISIBLE);
        } else if (orgType.equalsIgnoreCase("delivery_service")) {
            heading_title_text.setText("Allow Delivery");
            services_title.setText("\uD83D\uDCE6  Delivery");
            leave_at_gate_layout.setVisibility(View.VISIBLE);
            root_otp_layout.setVisibility(View.GONE);
            visitorType = "delivery";
        } else {
            heading_title_text.setText("Allow Service");
            leave_at_gate_layout.setVisibility(View.GONE);
            services_title.setText("\uD83D\uDCE6  Home Service");
            root_otp_layout.setVisibility(View.GONE);

            visitorType = "service";
        }

        custom_date_layout.setOnClickListener(this::showDateDialog);
        create_pass.setOnClickListener(this::createPass);
        back_button.setOnClickListener(v -> {
            finish();
        });
        // The add-other icon only ends this activity, the same as the back button.
        add_other_icon.setOnClickListener(this::openOrgActivity);

        // Default date is today in the same dd/MM/yyyy form that getSelectedDate and the date
        // picker produce, so a pass can be created without touching the date controls.
        selectedDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        // Only restyles the switch; createPass reads its checked state directly and sends it as
        // "1" or "0", even when the switch is hidden for cab and service passes.
        is_leave_at_gate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                is_leave_at_gate.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                is_leave_at_gate.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
            } else {
                is_leave_at_gate.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                is_leave_at_gate.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
            }
        });
        // Today and tomorrow behave as a pair in which at most one is on.
        is_tomorrow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                is_tomorrow.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                is_tomorrow.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                // Unchecking today here fires its own listener, which empties selectedDate, so
                // getSelectedDate must run after this block for tomorrow's date to survive.
                if (is_today.isChecked()) {
                    is_today.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                    is_today.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                    is_today.setChecked(false);
                }
                // Turning a switch on also resets the custom date label, since the switch now
                // decides the date.
                getSelectedDate("tomorrow");
                custom_date.setText("Custom Date");
            } else {
                is_tomorrow.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                is_tomorrow.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                // With the switch off no date is chosen, so validateDetails rejects the pass until
                // another choice is made.
                selectedDate = "";
            }
        });
        is_today.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                is_today.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                is_today.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                // Same ordering as the tomorrow listener: clearing tomorrow first wipes
                // selectedDate, and getSelectedDate below then writes today's date.
                if (is_tomorrow.isChecked()) {
                    is_tomorrow.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                    is_tomorrow.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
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

        // The array order is the box order, and GenericTextWatcher indexes it 0 to 3 to move focus
        // and highlights between boxes.
        EditText etArr[] = {otp_edit_box1, otp_edit_box2, otp_edit_box3, otp_edit_box4};

        otp_edit_box1.addTextChangedListener(new GenericTextWatcher(otp_edit_box1, etArr));
        otp_edit_box2.addTextChangedListener(new GenericTextWatcher(otp_edit_box2, etArr));
        otp_edit_box3.addTextChangedListener(new GenericTextWatcher(otp_edit_box3, etArr));
        otp_edit_box4.addTextChangedListener(new GenericTextWatcher(otp_edit_box4, etArr));


    }

    private void openOrgActivity(View v) {
        finish();
    }

    /**
     * Validation runs first and also fills vehicleNo, so the request must be built after it; the
     * progress bar stays visible until showRetry hides it or the activity finishes.
     */
    private void createPass(View v) {
        ACHelper.hideKeyboard(this);
        if (!validateDetails()) {
            return;
        }

        progress.setVisibility(View.VISIBLE);

        // Logged-in user name from the LoginScreen preferences; null is passed on when no name is
        // stored.
        String userid = this.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("uname", null);

        logEvent(orgType);

        // The visitor name follows the same rule as validateDetails: the free-text field when it
        // is visible, otherwise the displayed company name.
        APIClient.getInstance().getApiServices().intimateExpectedVisitorsPass(new HashMap<String, String>(), "", vehicleNo,
                other_org_name_edittext.getVisibility() == View.VISIBLE ? other_org_name_edittext.getText().toString() : company_name_textview.getText().toString(), userid,
                selectedDate, "24", selectedUnit, visitorType, 1, is_leave_at_gate.isChecked() ? "1" : "0", "").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A missing body or a system status other than 200 is handled the same way as a
                // failed call.
                if (response == null || response.body() == null || response.body().getM_system_status_code() != 200) {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                    return;
                }

                // Both the system status and the app-level status must be 200 before the pass
                // counts as created.
                if (response.body().getM_app_response().getM_app_status_code() == 200) {
                    String cnameAddToRecent = (orgName.equals("Others")) ? other_org_name_edittext.getText().toString() :  company_name_textview.getText().toString().trim();
                    // The recent entry joins name, logo URL and service type with #; for example
                    // name Milk, no logo extra and delivery_service give Milk#-#delivery_service.
                    cnameAddToRecent += "#" + orgUrl + "#" + orgType;
                    HelperClass.saveRecentServiceVisitors(cnameAddToRecent, AddServicesActivity.this, orgType);
                    HelperClass.showCustomToast(AddServicesActivity.this, "Visitors Invitation Created Successfully!");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    // RESULT_OK with an empty intent tells the calling screen that a pass was
                    // created; the progress bar is left as is because the activity is closing.
                    finish();
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // NoConnectivityException gets the no-network message; any other throwable gets
                // the generic system error.
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Hides progress and shows the panel with the given message; the retry listener is replaced on
     * every call and reruns createPass, which validates again before resending.
     */
    private void showRetry(String message) {
        progress.setVisibility(View.GONE);
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mErrorPanel.setVisibility(View.GONE);
                createPass(v);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each reported as a long snackbar
     * on root_layout.
     */
    private boolean validateDetails() {
        if(company_name_textview.getText().toString().trim().equals("")) {
            ACHelper.showSnackBar(this, root_layout, "Service name is required", "", Toast.LENGTH_LONG, Snackbar.LENGTH_LONG);
            return false;
        }
        if (selectedDate.equals("")) {
            ACHelper.showSnackBar(this, root_layout, "Date is required", "", Toast.LENGTH_LONG, Snackbar.LENGTH_LONG);
            return false;
        }
        // The vehicle boxes are checked only when shown, which onCreate does for cab passes.
        if (root_otp_layout.getVisibility() == View.VISIBLE) {
            vehicleNo = String.format("%s%s%s%s", otp_edit_box1.getText().toString(), otp_edit_box2.getText().toString(), otp_edit_box3.getText().toString(), otp_edit_box4.getText().toString());
            // The joined text must be exactly four characters, so an empty box fails; for example
            // boxes holding 1, 2, nothing and 4 give 124, length 3, and the pass is blocked.
            if (vehicleNo.length() != 4) {
                ACHelper.showSnackBar(this, root_layout, "Vehicle no. is required", "", Toast.LENGTH_LONG, Snackbar.LENGTH_LONG);
                return false;
            }
        }
        // Whitespace-only text in the free-text name field counts as empty.
        if (other_org_name_edittext.getVisibility() == View.VISIBLE && other_org_name_edittext.getText().toString().trim().length() <= 0) {
            ACHelper.showSnackBar(this, root_layout, "Service name is required", "", Toast.LENGTH_LONG, Snackbar.LENGTH_LONG);
            return false;
        }

        return true;
    }
    /**
     * Records one analytics action per submit, chosen by the same service-type strings as the
     * layout in onCreate, with home services as the fallback.
     */
    private void logEvent(String SERVICE_TYPE) {
        if(SERVICE_TYPE.equalsIgnoreCase("cab_service"))
            ACHelper.setAnalayticUserActions("Cab_DoneButton_Click", this);
        else if(SERVICE_TYPE.equalsIgnoreCase("delivery_service"))
            ACHelper.setAnalayticUserActions("Delivery_DoneButton_Click", this);
        else
            ACHelper.setAnalayticUserActions("Services_DoneButton_Click", this);
    }

    private void showDateDialog(View v) {
        showDatePicker(custom_date);
    }

    /**
     * Drives focus and highlighting across the four vehicle-number boxes: typing one character in
     * a box moves focus to the next box and highlights it, and clearing a box keeps focus on that
     * box and highlights it.
     */
    public class GenericTextWatcher implements TextWatcher {

        /**
         * The box this watcher is attached to; its id picks the switch branch in afterTextChanged.
         */
        private View view;
        /**
         * All four boxes in order, shared by the four watchers.
         */
        private final EditText[] editText;

        public GenericTextWatcher(View view, EditText[] etArr) {
            this.editText = etArr;
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Only lengths 0 and 1 act; any other length leaves focus and backgrounds unchanged.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();

            switch (view.getId()) {
                // Typing in box 1 moves focus to box 2 and highlights it; clearing box 1 keeps
                // focus there and highlights it.
                case R.id.otp_edit_box1:
                    if (text.length() == 1) {
                        editText[1].requestFocus();
                        editText[1].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_slectedbg));
                        editText[0].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                    } else if (text.length() == 0) {
                        editText[0].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_slectedbg));
                        editText[1].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                    }
                    break;
                case R.id.otp_edit_box2:
                    if (text.length() == 1) {
                        editText[2].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_slectedbg));
                        editText[1].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_slectedbg));
                        editText[3].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                    } else if (text.length() == 0) {
                        editText[1].requestFocus();
                        editText[1].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_slectedbg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[0].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                    }
                    break;
                case R.id.otp_edit_box3:
                    if (text.length() == 1) {
                        editText[3].requestFocus();
                        editText[1].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[0].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_slectedbg));
                    } else if (text.length() == 0) {
                        editText[2].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[1].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_slectedbg));
                        editText[3].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                    }
                    break;

                // Box 4 is the last box, so a typed character only removes every highlight and
                // focus stays where it is.
                case R.id.otp_edit_box4:
                    if (text.length() == 1) {
                        editText[0].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[1].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                    } else if (text.length() == 0) {
                        editText[3].requestFocus();
                        editText[0].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[1].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[2].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_bg));
                        editText[3].setBackground(ContextCompat.getDrawable(AddServicesActivity.this, R.drawable.edittext_curve_slectedbg));
                    }
                    break;
            }
        }
    }

    /**
     * Loads units only when the block-unit cursor has rows; the rows themselves come from the
     * complaints units table, with column 2 as the display name and column 1 as the value kept in
     * blockUnitDetails.
     */
    private void getUnitFromDB() {
        ArrayList<UnitModel> tempUnitList = new ArrayList<>();
        ACSeaMemDataSource acSeaMemDataSource = ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext());
        Cursor seaunitcursor = acSeaMemDataSource.getBlockUnits();
        // The block-unit cursor only gates the load; its rows are not read here, and it is closed
        // below whether or not it had rows.
        if (null != seaunitcursor && seaunitcursor.getCount() > 0) {

            blockUnitDetails.clear();
            tempUnitList.clear();
            ACComplaintsDataSource complaintsDataSource = ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext());
            Cursor cursor = complaintsDataSource.units_getTable();
            while (!cursor.isAfterLast()) {
                UnitModel unitModel = new UnitModel();
                unitModel.setUnitName(cursor.getString(2));
                unitModel.setSelected(false);
                tempUnitList.add(unitModel);
                // A repeated unit name adds a second list row but overwrites the map entry, so
                // both rows resolve to the later value.
                blockUnitDetails.put(cursor.getString(2), cursor.getString(1));
                cursor.moveToNext();
            }
            cursor.close();

            // The list is replaced only after the whole table is read; when the gate fails, the
            // list keeps whatever it held before.
            unitList.clear();
            unitList.addAll(tempUnitList);
        }
        if (null != seaunitcursor)
            seaunitcursor.close();
        if (null != unitListAdaptor)
            unitListAdaptor.notifyDataSetChanged();

        // With several units the first is preselected and the list shown; with one it is chosen
        // without showing the list; with none selectedUnit stays empty and is sent that way.
        if (unitList.size() > 1) {
            unit_layout.setVisibility(View.VISIBLE);
            unitList.get(0).setSelected(true);
            selectedUnit = blockUnitDetails.get(unitList.get(0).getUnitName());
        } else if (unitList.size() == 1) {
            selectedUnit = blockUnitDetails.get(unitList.get(0).getUnitName());
            unit_layout.setVisibility(View.GONE);
        } else {
            unit_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a dialog starting at today's date; the chosen date goes to selectedDate as dd/MM/yyyy
     * and to the given view as dd-MMM-yyyy with US English month names.
     */
    public void showDatePicker(final TextView view) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // date picker dialog
        DatePickerDialog datePicker = new DatePickerDialog(AddServicesActivity.this, (view1, year1, monthOfYear, dayOfMonth) -> {
            // Days 1 to 9 get a leading zero; monthOfYear is zero-based, so indexes below 9
            // (months 1 to 9) are padded after adding one, e.g. day 5 and index 8 give 05/09/
            // followed by the year.
            String dateQuery = (dayOfMonth <= 9) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
            String monthQuery = (monthOfYear < 9) ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
            String pickedDate = dateQuery + "/" + monthQuery + "/" + year1;
            try {
                // The built string is parsed back only to format the label, so 05/09 plus the year
                // shows as 05-Sep plus the year; if parsing fails the raw dd/MM/yyyy text is shown
                // instead.
                Date ded = new SimpleDateFormat("dd/MM/yyyy").parse(pickedDate);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                view.setText(sdf1.format(ded));
            } catch (ParseException e) {
                e.printStackTrace();
                view.setText(pickedDate);
            }

            // resetDates unchecks both switches, whose listeners empty selectedDate, so the picked
            // date must be assigned after it.
            resetDates();
            selectedDate = pickedDate;

        }, year, month, day);

        // custom dates start two days ahead; today and tomorrow have their own switches
        datePicker.getDatePicker().setMinDate((System.currentTimeMillis() + (48 * 60 * 60 * 1000)));

        datePicker.show();
    }

    /**
     * Restyles both switches as off and unchecks them; setChecked fires a listener only for a
     * switch that was on, and that listener empties selectedDate.
     */
    private void resetDates() {

        is_tomorrow.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
        is_tomorrow.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));

        is_today.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
        is_today.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));

        is_today.setChecked(false);
        is_tomorrow.setChecked(false);
    }

    /**
     * Any argument other than today, ignoring case, gives tomorrow's date by adding one day to the
     * current calendar before formatting.
     */
    private void getSelectedDate(String today) {

        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        if (!today.equalsIgnoreCase("today")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        selectedDate = dateFormat.format(calendar.getTime());
    }
}

/*
 * Hosts a form that creates a lease for a rental unit or, when the launching intent carries an
 * "action" extra, edits an existing one. onCreate binds the views, fills them from the intent and
 * attaches text watchers, and onStart wires the click handlers. Validation writes the shared
 * isFormValid flag and the field snapshots that saving reads. A valid save runs SaveLeaseTask,
 * which posts to the server through apiRequest and reports each outcome as a numeric code to
 * onProgressUpdate. Success opens a sheet that leads to proceedToNextScreen, while the contact
 * button fills the tenant fields through the picker and onActivityResult.
 */
package com.cymevo.acr.features.leases;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.lease.LeaseService;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import flow.gate.action.ActionGate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class AddLeaseActivity extends SheetAwareActivity implements ActivityCallback {
    /**
     * Used both as the contact picker's activity request code and as the permission request code,
     * so one value identifies the whole contact flow.
     */
    private static Integer contactRequestCode = 123;
    private static String TAG = "AddLease";
    ProgressDialog progressDialog;
    Context context;
    /**
     * An empty ruId means no unit is chosen, and validateInputs rejects the form in that case;
     * leaseId is set only in edit mode.
     */
    String unitName="", ruId="", leaseId="", errorMessage;
    /**
     * isFormValid is shared by validateInputs, the text watchers and the save click, and the value
     * left by the last updateSaveButton call decides whether a click saves. navigated stops the
     * success sheet's cancel listener and its delayed runnable from both moving on.
     */
    Boolean isFormValid = true, navigated = false;
    int canTenantAddMembers;
    AccessChecker configStore = null;
    ResourceBundle urlBundle = null;
    TextView titleText, unitText, unitSelectedLabel, unitError;
    TextInputLayout tenantNameLayout, tenantNumberLayout, startDateLayout, rentLayout, leaseEndDateLayout,tenureLayout;
    EditText tenantNameText, tenantNumberText, startDateText, rentText, endDateText,tenureText;
    LinearLayout closeButton;
    RelativeLayout saveButton,spinnerRow;
    /**
     * Snapshots of the form, refreshed by validateInputs and the save click; SaveLeaseTask reads
     * leaseId and endDate from these fields rather than from its arguments.
     */
    String tenantName="", tenantMobile="", startDate="", tenure="0", rent="", endDate = "";
    /**
     * Defaults to the add endpoint key; populateFromIntent swaps in an update key in edit mode,
     * based on the access check.
     */
    ApiRequest apiRequest = new ApiRequest("m_add_lease");
    ArrayList<UnitEntry> units;
    ImageView contactButton;
    boolean isFromResidentStatusUpdate = false;

    /**
     * Stores one boolean per tag in the private "LoginScreen" preferences;
     * requestContactPermission uses the permission name as the tag.
     */
    public static void saveLoginFlag(Context context, String tag, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        preferences.edit().putBoolean(tag, status).apply();
    }

    /**
     * Returns true for any tag never saved, so the first check for a permission is true until
     * saveLoginFlag stores false.
     */
    public static boolean ShouldShowDialogOrNot(Context context, String tag) {
        SharedPreferences preferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        return preferences.getBoolean(tag, true);
    }

    /**
     * With READ_CONTACTS granted, opens a picker limited to phone entries so the result URI points
     * at a phone row; otherwise asks for the permission under the same request code.
     */
    private void pickContact() {
        if (AppUtils.hasPermission(android.Manifest.permission.READ_CONTACTS, this)) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, contactRequestCode);
        } else {
            requestContactPermission(android.Manifest.permission.READ_CONTACTS, contactRequestCode);
        }
    }

    /**
     * The first request clears the stored flag before asking; both branches then make the same
     * permission request.
     */
    private void requestContactPermission(String requestedPermission, Integer requestCode) {
        if (ShouldShowDialogOrNot(this, requestedPermission)) {
            saveLoginFlag(this, requestedPermission, false);
            ActivityCompat.requestPermissions(this, new String[]{requestedPermission},
                    requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{requestedPermission},
                    requestCode);
        }
    }

    /**
     * Opens a date picker on today and writes the chosen date into textView in the "MMMM d,yyyy"
     * display form. v1 caps the choice at now, and b blocks past dates. The start date passes b
     * only when not coming from a resident status update, and the end date passes neither.
     */
    private void showDatePicker(final TextView textView, boolean v1, boolean b) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.datePickerDialog, (view, year1, monthOfYear, dayOfMonth) -> {
            String dd, mm;
            // Days up to 8 get a leading zero; larger days are used as they are. For example, day
            // 5 becomes "05".
            if (dayOfMonth <= 8) {
                dd = "0" + String.valueOf(dayOfMonth);
            } else {
                dd = String.valueOf(dayOfMonth);
            }

            // monthOfYear is zero-based, so indexes 0 to 8 become "01" to "09" after adding 1. For
            // example, index 2 becomes "03".
            if (monthOfYear <= 8) {
                mm = "0" + String.valueOf(monthOfYear + 1);
            } else {
                mm = String.valueOf(monthOfYear + 1);
            }
            String result = dd + "/" + mm + "/" + year1;
            // Builds a dd/MM/yyyy string and converts it to the display form, so "05/03" plus the
            // year shows as the full March name, "5," and the year.
            String finalResult = reformatDate(result, "MMMM d,yyyy", "dd/MM/yyyy");
            textView.setText(finalResult);
        }, year, month, day);

        if (v1) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        if (b) {
            // Below API 21 the minimum is set ten seconds in the past, while newer versions use
            // the exact current time.
            if (Build.VERSION.SDK_INT < 21) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
            } else {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            }
        }
        datePickerDialog.show();
    }


    /**
     * The target format comes before the source format. The method parses date with fromFormat and
     * prints it with toFormat, using the default locale for month names, and returns "" if parsing
     * fails.
     */
    public String reformatDate(String date, String toFormat, String fromFormat) {
        SimpleDateFormat fromUser = new SimpleDateFormat(fromFormat);
        Date myDate = null;
        try {
            myDate = fromUser.parse(date);
            SimpleDateFormat myFormat = new SimpleDateFormat(toFormat);
            return myFormat.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Re-runs every check through validateInputs, then shows the enabled or disabled background
     * from the resulting isFormValid. Callers read that flag right after this call.
     */
    public void updateSaveButton() {
        validateInputs();
        if (isFormValid) {
            saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_background_btn_post_img));
        } else {
            saveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_disabled));
        }
    }

    /**
     * Resets the flag and all error states, then re-marks each failing field, so calling it again
     * gives the same result for the same input. Rent and end date are read but never checked.
     */
    public void validateInputs() {
        isFormValid = true;
        tenantName = tenantNameText.getText().toString().trim();
        startDate = startDateText.getText().toString().trim();
        tenure = tenureText.getText().toString().trim();
        rent = rentText.getText().toString().trim();
        tenantMobile = tenantNumberText.getText().toString().trim();
        endDate = endDateText.getText().toString();
        unitError.setVisibility(View.GONE);
        tenantNameLayout.setErrorEnabled(false);
        tenantNumberLayout.setErrorEnabled(false);
        tenureLayout.setErrorEnabled(false);
        rentLayout.setErrorEnabled(false);
        startDateLayout.setErrorEnabled(false);
        //mandatory validations
        if (ruId.equals("")) {
            isFormValid = false;
            unitError.setVisibility(View.VISIBLE);
            unitError.setText("Please select Unit");
            unitSelectedLabel.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            unitSelectedLabel.setTextColor(ContextCompat.getColor(context, R.color.red_color));
        }
        if (tenantName == null || tenantName.trim().length() == 0) {
            isFormValid = false;
            tenantNameLayout.setErrorEnabled(true);
            tenantNameLayout.setError(getString(R.string.tenant_name_mandatory_label));
        }
        if ((tenantMobile == null || tenantMobile.trim().length() == 0)) {
            isFormValid = false;
            tenantNumberLayout.setErrorEnabled(true);
            tenantNumberLayout.setError(getString(R.string.tenant_mobile_mandatory_label));
        } else {
            // A non-empty mobile number must have at least 10 characters after trimming; digits
            // are not checked here.
            if (tenantMobile.length() < 10) {
                isFormValid = false;
                tenantNumberLayout.setErrorEnabled(true);
                tenantNumberLayout.setError(getString(R.string.invalid_mobile_number));
            }
        }
        // Tenure is only required while its layout is visible. Edit mode hides it, so there an
        // empty tenure passes.
        if ((tenure == null || (tenure.trim().length() == 0 && tenureLayout.getVisibility() == View.VISIBLE))) {
            isFormValid = false;
            tenureLayout.setErrorEnabled(true);
            tenureLayout.setError(getString(R.string.tenure_mandatory_label));
        } else {
            // A visible non-empty tenure is parsed as an integer, and 0 is rejected with its own
            // message.
            if (tenure.trim().length() != 0 && tenureLayout.getVisibility()==View.VISIBLE) {
                if (Integer.parseInt(tenure)==0){
                    isFormValid = false;
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.tenure_cant_be_zero_label));
                }
            }
        }
    }

    /**
     * Adds one UnitEntry per key and value in the ru_map extra. Without that map it falls back to
     * a single entry built from the intent's ru_id and unit extras. units must already exist,
     * which bindViews ensures.
     */
    public void loadUnits(HashMap<String, Object> responseMap) {
        if (responseMap != null) {
            //Getting ready list of unit entries.
            for (Map.Entry<String, Object> entry : responseMap.entrySet()) {
                UnitEntry unitEntry = new UnitEntry(entry.getKey(), entry.getValue().toString());
                units.add(unitEntry);
            }
        } else {
            UnitEntry unitEntry = new UnitEntry(getIntent().getStringExtra("ru_id"), getIntent().getStringExtra("unit"));
            units.add(unitEntry);
        }
    }

    /**
     * Also creates the empty units list, so it must run before populateFromIntent, which fills
     * that list.
     */
    public void bindViews() {
        units = new ArrayList<>();
        closeButton = findViewById(R.id.closeBtn);
        saveButton = findViewById(R.id.saveBtn);
        tenantNameText = findViewById(R.id.tenant_name_txt);
        tenantNumberText = findViewById(R.id.tenant_number_txt);
        rentText = findViewById(R.id.rent_per_month_txt);
        tenureText = findViewById(R.id.tenure_txt);
        startDateText = findViewById(R.id.start_date_txt);
        titleText = findViewById(R.id.txt_title);
        unitText = findViewById(R.id.unit_txt);
        spinnerRow = findViewById(R.id.spinner_row);
        unitSelectedLabel = findViewById(R.id.unit_selected_lbl);
        tenantNameLayout = findViewById(R.id.text_input_tenant_name);
        tenantNumberLayout = findViewById(R.id.text_input_tenant_number);
        rentLayout = findViewById(R.id.text_input_rent_per_month);
        tenureLayout = findViewById(R.id.tenure_layout);
        startDateLayout = findViewById(R.id.lease_start_date);
        leaseEndDateLayout = findViewById(R.id.lease_end_date);
        endDateText = findViewById(R.id.end_date_txt);
        unitError = findViewById(R.id.unit_error);
        contactButton = findViewById(R.id.contact);
    }

    /**
     * Produces the display form that reformatDate later parses back when saving, for example
     * today's date shown as the full month name, the day, a comma and the year.
     */
    public String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d,yyyy");
        return sdf.format(date);
    }

    /**
     * Marks navigation as done first so the sheet's other trigger does nothing. Edit mode returns
     * to the lease list. Add mode hides Save, records the event, updates the lease status with
     * result (the unit id from SaveLeaseTask) and lets ActionGate run the move to member entry.
     */
    public void proceedToNextScreen(String result) {
        navigated = true;
        if (isEditMode()) {
            Intent i = new Intent(this, MyLeaseActivity.class);
            startActivity(i);
        } else {
            saveButton.setVisibility(View.GONE);
            AppUtils.trackEvent("Add_Lease", context);
            LeaseService.getInstance(context).updateStatus(result, null, "done", null,null);
            ActionGate.getInstance()
                    .proceed(this, () -> {
                        Intent i = new Intent(context, AddMemberActivity.class);
                        i.putExtra("navigation", "on rent");
                        i.putExtra("ru_name", unitName);
                        i.putExtra("can_ten_add_mem", canTenantAddMembers);
                        i.putExtra("ru_id", ruId);
                        i.putExtra("name", tenantName);
                        i.putExtra("mobile", tenantMobile);
                        i.putExtra("coming_from", "My leases");
                        i.putExtra("is_coming_from_resident_status_update", isFromResidentStatusUpdate);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        // This screen closes itself only on the resident status update path;
                        // otherwise it stays in the back stack.
                        if (isFromResidentStatusUpdate) {
                            finish();
                        }
                    });
        }
    }

    /**
     * In edit mode it shows the end date instead of tenure, locks the unit, number, name and start
     * date, and picks the update endpoint. In add mode it takes the unit and member flag from the
     * extras. Both paths end by loading the unit list.
     */
    public void populateFromIntent() {
        Intent i = getIntent();
        if (isEditMode()) {
            /*Getting values from intent object and
            set values to fields*/
            leaseEndDateLayout.setVisibility(View.VISIBLE);
            tenureLayout.setVisibility(View.GONE);
            leaseId = i.getStringExtra("lease_id");
            tenantNameText.setText(i.getStringExtra("tenant_name"));
            tenantNumberText.setText(i.getStringExtra("mobile_no"));
            startDateText.setText(i.getStringExtra("start_date"));
            startDateLayout.setEnabled(false);
            tenureLayout.setEnabled(false);
            tenantNumberText.setEnabled(false);
            spinnerRow.setEnabled(false);
            tenantNumberText.setFocusable(false);
            tenantNameText.setFocusable(false);
            contactButton.setVisibility(View.GONE);
            // A stored rent of "0" is shown as an empty field.
            rentText.setText(i.getStringExtra("rent").equals("0") ? "" : i.getStringExtra("rent"));
            ruId = i.getStringExtra("ru_id");
            unitName = i.getStringExtra("unit");
            endDate=i.getStringExtra("end_date");
            // The end date arrives as dd/MM/yyyy and is shown in the display form. Saving converts
            // it back in SaveLeaseTask.
            endDateText.setText(reformatDate(endDate,"MMMM d,yyyy","dd/MM/yyyy"));
            if (!ruId.equals("")) {
                unitSelectedLabel.setVisibility(View.VISIBLE);
                unitSelectedLabel.setTextColor(getResources().getColor(R.color.disabled_text_color));
                unitError.setVisibility(View.GONE);
                unitText.setText(unitName);
                unitText.setVisibility(View.VISIBLE);
                unitText.setTextColor(getResources().getColor(R.color.color_444));
            }
            titleText.setText("Edit lease");
            // The hasAccess check on the update URL decides which endpoint key the edit is sent
            // to.
            if (this.configStore.hasAccess(this.urlBundle.getString("m_update_lease_url"))) {
                this.apiRequest = new ApiRequest("m_update_lease_url");
            } else {
                this.apiRequest = new ApiRequest("m_member_update_lease_url");
            }
            // Validates straight away, so an edit opens with the Save button already showing
            // whether the loaded values pass.
            updateSaveButton();
        } else {
            if (i.getExtras() != null) {
                canTenantAddMembers = i.getIntExtra("can_ten_add_mem", 0);
                ruId = i.getStringExtra("ru_id");
                unitName = i.getStringExtra("unit");
                if (!ruId.equals("")) {
                    unitSelectedLabel.setVisibility(View.VISIBLE);
                    unitSelectedLabel.setTextColor(getResources().getColor(R.color.disabled_text_color));
                    unitError.setVisibility(View.GONE);
                    unitText.setText(unitName);
                    unitText.setVisibility(View.VISIBLE);
                    unitText.setTextColor(getResources().getColor(R.color.color_444));
                }
            }
        }
        loadUnits((HashMap<String, Object>) i.getSerializableExtra("ru_map"));
    }

    /**
     * Shows a cancelable bottom sheet with a success message. Either dismissing it or the 5000 ms
     * timer calls proceedToNextScreen, and the navigated check lets only the first of these run.
     */
    public void showSuccessDialog(String result) {
        AppUtils.trackEvent("Add Lease", this);

        View modalbottomsheet = LayoutInflater.from(this).inflate(R.layout.booking_success_dialog_layout, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mBottomSheetDialog.setContentView(modalbottomsheet);
        mBottomSheetDialog.setCancelable(true);

        TextView msgText = mBottomSheetDialog.findViewById(R.id.success_msg_txt);
        if (msgText != null) {
            msgText.setText(Html.fromHtml("Lease details saved successfully"));
        }
        mBottomSheetDialog.setOnCancelListener(dialog -> {
            if (!navigated) {
                proceedToNextScreen(result);
            }
        });
        // Created on the UI thread, so the delayed runnable also runs there and can touch the
        // sheet and views.
        Handler handler = new Handler();
        final Runnable r = () -> {
            mBottomSheetDialog.dismiss();
            if (!navigated) {
                proceedToNextScreen(result);
            }
        };

        handler.postDelayed(r, 5000);

        mBottomSheetDialog.show();
    }

    /**
     * Handles the result of the contact picker: reads the selected contact's
     * number and display name and fills the tenant fields with them.
     *
     * @param requestCode This can be compared with declared request code to get the
     *                    request type.
     * @param resultCode  This is Activity's callback
     * @param data        Passes the data to be processed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick from this screen's contact request with returned data is handled;
        // anything else is ignored.
        if (requestCode == contactRequestCode && resultCode == RESULT_OK && data != null) {
            String number = null;
            String name = null;
            try {
                if (AppUtils.hasPermission(android.Manifest.permission.READ_CONTACTS, this)) {
                    Uri uri = data.getData();
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    // The projection asks for the phone number and display name of the picked
                    // phone row; only the first row is read.
                    Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                            number = cursor.getString(numberIndex);
                            name = cursor.getString(nameIndex);
                            if (tenantNameText != null) {
                                tenantNameText.setText(name);
                            }
                            if (tenantNumberText != null) {
                                // The number is normalized before it is shown, and
                                // updateSaveButton then re-checks it against the 10-character
                                // rule.
                                tenantNumberText.setText(AppUtils.normalizePhoneNumber(number));
                            }
                            updateSaveButton();
                        }
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                } else {
                    requestContactPermission(android.Manifest.permission.READ_CONTACTS, contactRequestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new DialogHelper().showDialog(context, 0, Html.fromHtml("The selected contact has no mobile number"), "OK", null, false, false, null, null, true);
            }
        }
    }




    /**
     * Sets context before any view work, because updateSaveButton inside populateFromIntent uses
     * it to load drawables and colors. The order is then: bind views, fill from the intent, read
     * the resident-status flag, set defaults, and only then attach watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_add_lease_activity);

        this.context = this;

        urlBundle = ResourceBundle.getBundle("com.cymevo.url");
        configStore = AccessChecker.getInstance();


        this.progressDialog = new ProgressDialog(this.context, R.style.MyAlertDialogStyle);
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.setCancelable(false);

        //binding views
        bindViews();

        //populating fields with existing values
        populateFromIntent();

        // Read after populateFromIntent; only the date picker limit, the ActionGate extras and the
        // finish decision use it, and these all run later.
        if (getIntent().hasExtra("is_coming_from_resident_status_update")) {
            isFromResidentStatusUpdate = getIntent().getBooleanExtra("is_coming_from_resident_status_update", false);
        }
        /*If close button is clicked
        exit from current screen*/
        closeButton.setOnClickListener(v -> 
            onBackPressed()
        );


        // Set before the text watchers are attached, so this default tenure of 11 does not trigger
        // validation or error messages.
        tenureText.setText("11");
        // This runs after populateFromIntent. Outside edit mode it fills in today as the start
        // date; in edit mode the start date from the intent is kept.
        if (!isEditMode()) {
            startDateText.setText(formatDate(Calendar.getInstance().getTime()));
        }
        /*Validations and state changes
        for Save Button at runtime*/
        tenantNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whatever this branch stores in isFormValid is replaced by the validateInputs run
                // inside updateSaveButton below.
                if (s.length() != 0) {
                    tenantNameLayout.setErrorEnabled(false);
                    tenantNameLayout.setError("");
                    isFormValid = false;
                } else {
                    tenantNameLayout.setErrorEnabled(true);
                    tenantNameLayout.setError(getString(R.string.tenant_name_mandatory_label));
                    isFormValid = true;
                }
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tenantNumberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As with the name field, updateSaveButton recomputes the flag from every field,
                // so the value set here only lasts until that call.
                if (s.length() != 0) {
                    tenantNumberLayout.setErrorEnabled(false);
                    tenantNumberLayout.setError("");
                    isFormValid = true;
                } else {
                    tenantNumberLayout.setErrorEnabled(true);
                    tenantNumberLayout.setError(getString(R.string.tenant_mobile_mandatory_label));
                    isFormValid = false;
                }
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tenureText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null or empty tenure is an error only while the layout is visible. Non-empty
                // text is parsed as an integer, where 0 on a visible layout is an error and any
                // other value clears it.
                if (s == null || (s.length() == 0 && tenureLayout.getVisibility() == View.VISIBLE)) {
                    isFormValid = false;
                    tenureLayout.setErrorEnabled(true);
                    tenureLayout.setError(getString(R.string.tenure_mandatory_label));
                } else {
                    if (Integer.parseInt(s.toString())==0 && tenureLayout.getVisibility()==View.VISIBLE){
                        isFormValid = false;
                        tenureLayout.setErrorEnabled(true);
                        tenureLayout.setError(getString(R.string.tenure_cant_be_zero_label));
                    }else {
                        isFormValid = true;
                        tenureLayout.setErrorEnabled(false);
                        tenureLayout.setError("");
                    }
                }
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Click listeners are set again on every start; each call replaces the previous listener, so
     * handlers are never stacked.
     */
    @Override
    protected void onStart() {
        super.onStart();

        tenantNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        // Past start dates are blocked except on the resident status update path.
        startDateText.setOnClickListener(v -> showDatePicker(startDateText, false, !isFromResidentStatusUpdate));

        endDateText.setOnClickListener(v -> showDatePicker(endDateText, false, false));

        /*For save button
        collect the entered values and start saving the lease
        when the form is valid*/
        saveButton.setOnClickListener(v -> {
                tenantName = tenantNameText.getText().toString().trim();
                startDate = startDateText.getText().toString().trim();
                tenure = tenureText.getText().toString().trim();
                rent = rentText.getText().toString().trim();
                tenantMobile = tenantNumberText.getText().toString().trim();
                endDate = endDateText.getText().toString();
                // Fields are revalidated here. Saving depends on isFormValid from this
                // updateSaveButton call, and a click does nothing while it is false.
                updateSaveButton();
                if (isFormValid) {
                    // Argument order matters: name, mobile, unit id, start date, tenure, rent.
                    // SaveLeaseTask indexes params in exactly this order.
                    new SaveLeaseTask().execute(tenantName, tenantMobile, ruId, startDate, tenure, rent);
                }
        });

        contactButton.setOnClickListener(v -> {
            pickContact();
        });
    }

    /**
     * Edit mode depends only on whether an "action" extra is present; its value is never read.
     */
    public Boolean isEditMode() {
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("action")) {
                return true;
            }
            return false;
        } else
            return false;
    }


    /**
     * Performs the save request off the UI thread and reports each outcome through publishProgress
     * with a code in values[0]: 0 not authorized, 1 server 500 message, 2 no network, 3 system
     * error, 4 success. Codes 2 to 4 carry the six form values in values[1] to values[6].
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveLeaseTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Edit sends lease id, unit, end date, rent and tenant details but no start date
                // or tenure. Add sends tenure and start date instead. Dates are converted from the
                // display form to dd/MM/yyyy.
                if (isEditMode()) {
                    apiRequest.addParam("lease_id", leaseId);
                    apiRequest.addParam("ru_id", params[2]);
                    // Uses the endDate field captured by the save click, not an element of params.
                    apiRequest.addParam("end_date", reformatDate(endDate, "dd/MM/yyyy", "MMMM d,yyyy"));
                    apiRequest.addParam("rent_per_month", params[5]);
                    apiRequest.addParam("tenant_name", params[0]);
                    apiRequest.addParam("tenant_phone", params[1]);
                } else {
                /*Passing process params as api params*/
                    apiRequest.addParam("tenant_name", params[0]);
                    apiRequest.addParam("tenant_phone", params[1]);
                    apiRequest.addParam("ru_id", params[2]);
                    apiRequest.addParam("tenure", params[4]);
                    apiRequest.addParam("rent_per_month", params[5]);
                    apiRequest.addParam("start_date", reformatDate(params[3], "dd/MM/yyyy", "MMMM d,yyyy"));
                }
                ApiResponse response = apiRequest.execute(context);
                // Statuses other than 500 and 200 publish nothing; onPostExecute then just hides
                // the progress dialog.
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getMessage());
                }
                if (response.getStatusCode() == 200) {
                    // Passes all six form values along so index 3 of the progress values holds the
                    // unit id used on success.
                    publishProgress("4", params[0], params[1], params[2], params[3], params[4], params[5]);
                }
            } catch (ServerSystemException e) {
                // Network and system errors pass the original arguments again so the retry button
                // can re-run the save with the same values.
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3", params[0], params[1], params[2], params[3], params[4], params[5]);
            } catch (NotAuthorizedException e) {
                errorMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("0", e.getMessage());
            } catch (NoNetworkConnException e) {
                errorMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2", params[0], params[1], params[2], params[3], params[4], params[5]);
            }
            return null;
        }

        /**
         * Hides the progress dialog if no progress update already did, but skips this while the
         * activity is finishing.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            if (progressDialog != null) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            int number = Integer.parseInt(values[0]);
            switch (number) {
                case 0:
                    new DialogHelper()
                            .showDialog(context, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.showDialog(context, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 2:
                    new DialogHelper()
                            .showDialog(context, R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, which -> {
                                // A callback value of 2 starts a new task with the values carried
                                // in values[1] to values[6], which keeps the original argument
                                // order.
                                if (which == 2) {
                                    new SaveLeaseTask().execute(values[1], values[2], values[3], values[4], values[5], values[6]);
                                }
                            }, null, true);
                    break;
                case 3:
                    new DialogHelper()
                            .showDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, which -> {
                                if (which == 2) {
                                    new SaveLeaseTask().execute(values[1], values[2], values[3], values[4], values[5], values[6]);
                                }
                            }, null, true);
                    break;
                case 4:
                    // values[3] is the third form argument, the unit id, which proceedToNextScreen
                    // passes to the lease status update.
                    showSuccessDialog(values[3]);
                    break;
            }
        }
    }

    /**
     * Holds only a unit's display name; the id passed to the constructor is not stored. toString
     * returns the name, so any view that renders an entry as text shows the unit name.
     */
    public class UnitEntry {
        String unit;

        public UnitEntry(String ru_id, String unit) {
            this.unit = unit;
        }

        @NonNull
        @Override
        public String toString() {
            return unit;
        }
    }
}

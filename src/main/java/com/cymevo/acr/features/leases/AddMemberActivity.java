/*
 * Collects a new member's unit, relationship, name, email, mobile and residing flag, then sends
 * them to the server from a background task. onCreate binds the views first; initFromIntent then
 * reads login preferences and intent extras to set admin mode, to fix the unit or load a unit
 * picker from the local table, and to choose the relationship options. Selection state lives in
 * activity fields (unitId, relationType, isResiding), which the adapters' click handlers write and
 * which updateSaveButton and the save click read. After a successful save, a bottom sheet appears,
 * then trackAddMember logs an event and navigateBack chooses the screen to return to.
 */
package com.cymevo.acr.features.leases;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.members.MyMemberActivity;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.customviews.widgets.theme.ThemeTextView;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Form state is held in fields shared by initFromIntent, both adapters and SaveMemberTask. Views
 * must be bound by initViews before initFromIntent writes into them.
 */
public class AddMemberActivity extends SheetAwareActivity implements ActivityCallback {

    Context context;

    ArrayList<RelationItem> relationTypes;
    ArrayList<UnitItem> units;

    /**
     * Set to 1 when the access checker grants the admin add-member URL. It picks the endpoint key
     * in SaveMemberTask and widens the relation list in setupRelationList.
     */
    int adminMode = 0;
    /**
     * Read from login preferences, where 0 means no. When adminMode, isOwner and canTenAddMember
     * are all 0, the cannot-add dialog closes the screen.
     */
    int isOwner = 0;
    /**
     * Starts from the preference value; a "can_ten_add_mem" extra replaces it.
     */
    int canTenAddMember = 0;

    static String LOG_TAG = "AddMember";

    RecyclerView relationshipRecycler, unitsRecycler;

    ThemeTextView headerText;
    TextView unitSelectedText, relationshipError, unitsLabel, residingLabel;
    Switch residingSwitch;
    RelativeLayout saveButton;
    TextView residentSwitchText;
    TextInputLayout fullNameInput, emailInput, numberInput;
    EditText fullNameField, emailField, numberField;
    ProgressDialog progressDialog;
    ImageView contactImage;
    /**
     * The same code serves the permission request and the contact pick. It is an Integer, so
     * onActivityResult compares it through intValue.
     */
    private static Integer CONTACT_REQUEST_CODE = 123;
    String errorMessage;
    CardView spinnerCard;

    /**
     * Only the presence of the "family" extra sets this; its value is ignored.
     */
    Boolean isFamily = false;
    Boolean isTenant = false;
    Boolean memberAdded = false;
    /**
     * An empty string means no unit is chosen. updateSaveButton and the save click both require it
     * to be non-empty.
     */
    String unitId = "";
    String unitName = "";
    String relationship = "";
    /**
     * Holds the value of the chosen RelationItem, not its label (e.g. "Family of Tenant" rather
     * than "Tenant's Family"), and is sent as rtype.
     */
    String relationType = "";
    /**
     * Kept as the string "0" or "1" because it is passed directly as the is_residing request
     * parameter.
     */
    String isResiding = "0";
    /**
     * The unit list scrolls to this position after it is built; 0 is the first unit.
     */
    int scrollPosition = 0;

    String fullName = "";
    String email = "";
    String mobile = "";
    /**
     * Set to "T" when the navigation extra is "on rent", to "M" for any other value, and left
     * empty when the extra is absent. trackAddMember uses it to pick the event name.
     */
    String navigationMode = "";
    String comingFrom = "";
    /**
     * When true and the screen came from My members or My leases, navigateBack only finishes.
     */
    boolean isFromStatusUpdate = false;

    /**
     * Writes to the same "LoginScreen" preferences file that initFromIntent reads the owner flags
     * from; apply saves asynchronously.
     */
    public static void setLoginBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Must run after initViews. It writes into fullNameField, numberField and the labels, and
     * fills the units and relationTypes lists that initViews creates.
     */
    private void initFromIntent()
    {
        CommunityDatabase.getInstance(context);
        SharedPreferences pref = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        pref.getInt("is_member", 0);
        isOwner = pref.getInt("is_owner", 0);
        canTenAddMember = pref.getInt("can_ten_add_mem", 0);

        // Admin mode depends on whether the access checker grants the URL stored under
        // m_admin_add_member_url in this bundle.
        ResourceBundle acrBundle = ResourceBundle.getBundle("com.cymevo.url");
        AccessChecker ac = AccessChecker.getInstance();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (getIntent() != null && bundle != null && bundle.containsKey("family")) {
            isFamily = true;
        }
        if (bundle != null && bundle.containsKey("can_ten_add_mem")) {
            canTenAddMember = bundle.getInt("can_ten_add_mem");

        }

        if (getIntent() != null && bundle != null && bundle.containsKey("ru_id")) {
            unitId = bundle.getString("ru_id");
        }

        if (getIntent() != null && bundle != null && bundle.containsKey("ru_name")) {
            unitName = bundle.getString("ru_name");
        }

        // Any role containing "Tenant" sets isTenant. A null role, or any other role, clears it.
        if (getIntent() != null && bundle != null && bundle.containsKey("role")) {
            String role = bundle.getString("role");
            if (role != null && role.contains("Tenant")) {
                isTenant = true;
            } else {
                isTenant = false;
            }
        }

        if (getIntent() != null && bundle != null && bundle.containsKey("is_coming_from_resident_status_update")) {
            isFromStatusUpdate = bundle.getBoolean("is_coming_from_resident_status_update");
        }

        if (getIntent() != null && bundle != null && bundle.containsKey("coming_from")) {
            comingFrom = bundle.getString("coming_from");
        }

        if (bundle != null && bundle.containsKey("navigation")) {
            // Example: "on rent" gives "T", and "owned" gives "M".
            navigationMode = bundle.getString("navigation").equals("on rent") ? "T" : "M";
        }

        if (getIntent() != null && bundle != null && bundle.containsKey("name")) {
            fullNameField.setText(bundle.getString("name"));
        }

        if (getIntent() != null && bundle != null && bundle.containsKey("mobile")) {
            // The filter is sized to the incoming number. A 10-digit extra caps the field at 10
            // characters, and the cap stays in force for later typing and contact picks.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(bundle.getString("mobile").length());
            numberField.setFilters(filterArray);
            numberField.setText(bundle.getString("mobile"));
        }


        if (ac.hasAccess(acrBundle.getString("m_admin_add_member_url"))) {
            adminMode = 1;
        } else {
            adminMode = 0;
        }

        // All three zero means a user who is not an admin or owner and has no tenant add right.
        // The dialog cannot be cancelled, and its Ok finishes the screen.
        if ((adminMode == 0) && (isOwner == 0) && (canTenAddMember == 0)) {
            showCannotAddDialog();
        }

        // The picker appears when no unit id came in, or when launched from My members even if an
        // id was given; loadUnits then pre-selects the matching row. Otherwise the passed unit
        // name is shown as already selected and the list is hidden.
        if (isFamily == null || unitId.equals("") || comingFrom.equalsIgnoreCase("My members")) {
            unitsLabel.setText("Choose unit");
            unitSelectedText.setText("");
            unitSelectedText.setVisibility(View.GONE);
            loadUnits();
        } else {
            unitsLabel.setText("Selected Unit");
            unitSelectedText.setVisibility(View.VISIBLE);
            unitsRecycler.setVisibility(View.GONE);
            unitSelectedText.setText(unitName);
            unitSelectedText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_complaint_select));
            unitSelectedText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }

        if(comingFrom.equalsIgnoreCase("My members")) {
            residingLabel.setText("Residing ?");
        }
        // Must follow the adminMode and isTenant assignments above, because both decide which
        // relations are listed.
        setupRelationList();

        // The header shows comingFrom exactly as passed, so it is empty when the extra is absent.
        headerText.setText(comingFrom);
    }

    /**
     * Defaults to true, so a key that was never written reads as "may still ask".
     */
    public static boolean getLoginBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, true);
    }
    /**
     * With READ_CONTACTS granted, the picker is limited to phone entries, so the returned URI
     * points at a phone row that onActivityResult can query for a number and name. Without the
     * permission, it is requested under the same request code.
     */
    private void pickContact() {
        boolean hasPermission = AppUtils.hasPermission(Manifest.permission.READ_CONTACTS, this);

        if (hasPermission) {
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(i, CONTACT_REQUEST_CODE);
        } else {
            requestPermission(Manifest.permission.READ_CONTACTS, CONTACT_REQUEST_CODE);
        }
    }

    // The first request for a permission is remembered in the login preferences.
    private void requestPermission(String permission, Integer permission_code) {
        boolean canAsk = getLoginBoolean(AddMemberActivity.this, permission);
        if (canAsk) {
            setLoginBoolean(AddMemberActivity.this, permission, false);
            ActivityCompat.requestPermissions(AddMemberActivity.this, new String[]{permission}, permission_code);
        } else {
            ActivityCompat.requestPermissions(AddMemberActivity.this, new String[]{permission}, permission_code);
        }
    }

    /**
     * Only the background changes; the button stays clickable, and its click handler repeats these
     * three checks. It needs a unit, a trimmed non-empty name and a chosen relation; email, mobile
     * and residing are not checked. Example: a name of "  " trims to length 0, so the button looks
     * disabled.
     */
    public void updateSaveButton() {
        if (!unitId.equals("") && fullNameField != null &&
                fullNameField.getText().toString().trim().length() != 0 && !relationType.equals("")) {
            saveButton.setBackground(null);
            saveButton.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.acr_background_btn_post_img));
        } else {
            saveButton.setBackground(null);
            saveButton.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.acr_bg_disabled));
        }
    }
    /**
     * Rebuilds units from the local unit table, using column 1 as the id and column 2 as the name.
     * A row whose id matches unitId, ignoring case, starts selected. The loop reads the row before
     * moving, so getUnits must return a cursor already on its first row.
     */
    void loadUnits() {
        units.clear();
        UnitDatabase unitDb = UnitDatabase.getInstance(context);
        Cursor c =  unitDb.getUnits();
        while(!c.isAfterLast()) {

            UnitItem item = null;
            if(unitId.equalsIgnoreCase(c.getString(1)))
                item = new UnitItem(c.getString(2), c.getString(1), true);
            else
                item = new UnitItem(c.getString(2), c.getString(1), false);

            units.add(item);
            c.moveToNext();
        }
        c.close();
        // Called after the cursor is closed, because the list now holds copies of the ids and
        // names.
        updateUnitList();
    }

    /**
     * Creates both lists before anything else uses them, binds every view, and attaches the name,
     * switch, contact and save listeners.
     */
    public void initViews() {
        relationTypes = new ArrayList<RelationItem>();
        units = new ArrayList<UnitItem>();

        relationshipRecycler = (RecyclerView) findViewById(R.id.relationship_recyclerview);
        unitsRecycler = (RecyclerView) findViewById(R.id.units_list);
        headerText = (ThemeTextView) findViewById(R.id.header_textview);
        unitSelectedText = (TextView) findViewById(R.id.unit_selected_textview);
        residingSwitch = (Switch) findViewById(R.id.switch_residing_tenant);
        saveButton = (RelativeLayout) findViewById(R.id.saveBtn);
        relationshipError = (TextView) findViewById(R.id.relationship_error);
        unitsLabel = (TextView) findViewById(R.id.units_lbl);
        residingLabel = (TextView) findViewById(R.id.residing_textview);
        residentSwitchText = (TextView) findViewById(R.id.switch_resident);
        fullNameInput = (TextInputLayout) findViewById(R.id.text_inputfull_name);
        emailInput = (TextInputLayout) findViewById(R.id.text_input_email);
        numberInput = (TextInputLayout) findViewById(R.id.text_input_number);
        fullNameField = (EditText) findViewById(R.id.full_name_txt);
        emailField = (EditText) findViewById(R.id.email_txt);
        numberField = (EditText) findViewById(R.id.number_txt);
        contactImage = (ImageView)findViewById(R.id.contact);
        spinnerCard = (CardView)findViewById(R.id.spinner_card);

        fullNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        contactImage.setOnClickListener(v -> {
            pickContact();
        });
        fullNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }

            // Uses the untrimmed length, so a name of only spaces clears the error while
            // updateSaveButton still treats it as empty. afterTextChanged refreshes the button in
            // the empty case as well.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(s.length() != 0) {
                    fullNameInput.setErrorEnabled(false);
                    fullNameInput.setError("");
                    updateSaveButton();
                } else {
                    fullNameInput.setErrorEnabled(true);
                    fullNameInput.setError("Please enter name");
                }

            }
        });

        // Switches isResiding between "1" and "0" and swaps the track drawable. The save button
        // state does not depend on this flag.
        residingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked)
            {
                residentSwitchText.setText("Yes");
                isResiding = "1";
                residingSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));
                updateSaveButton();
            } else {
                residentSwitchText.setText("No");
                isResiding = "0";
                residingSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
                updateSaveButton();
            }
        });

        // Relation and name errors are shown separately so the user sees every missing item; a
        // missing unit gets no message. Each valid click starts a new SaveMemberTask, and its
        // non-cancelable progress dialog covers the screen while it runs.
        saveButton.setOnClickListener(v -> {
            if (relationType.equals("")) {
                relationshipError.setVisibility(View.VISIBLE);
            }
            if (fullNameField.getText().toString().trim().length() == 0) {
                fullNameInput.setErrorEnabled(true);
                fullNameInput.setError("Please enter name");
            }
            if (!unitId.equals("") && fullNameField.getText().toString().trim().length() != 0 && !relationType.equals("")) {
                new SaveMemberTask().execute();
            }
        });

        updateSaveButton();
    }

    /**
     * Builds a new horizontal adapter over the shared units list on each call. When the table held
     * no units, both the list and its label are hidden.
     */
    public void updateUnitList() {
        if(units.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            unitsRecycler.setLayoutManager(layoutManager);
            RecyclerView.Adapter adapter = new UnitAdapter(units);
            unitsRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            unitsRecycler.setVisibility(View.VISIBLE);
            unitsLabel.setVisibility(View.VISIBLE);
            // Posted 200 ms after the adapter is set, and runs on the thread that created the
            // Handler.
            new Handler().postDelayed(() -> {
                unitsRecycler.smoothScrollToPosition(scrollPosition);
            }, 200);
        } else {
            unitsRecycler.setVisibility(View.GONE);
            unitsLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Offers only the two tenant options when the user is not an admin or owner and relationship
     * is empty, or when the role is a tenant. Otherwise all five options are offered. Example:
     * isOwner 1 with role "Tenant" still gives two. Options are appended without clearing, and
     * initFromIntent calls this once.
     */
    public void setupRelationList() {

        if (((adminMode == 0) && (isOwner == 0) && (relationship.equals(""))) || isTenant == true) {
            // The first argument is the value sent to the server and the second is the label
            // shown, so "Family of Tenant" is sent while "Tenant's Family" is displayed.
            RelationItem item0 = new RelationItem("Tenant", "Tenant", false);
            RelationItem item1 = new RelationItem("Family of Tenant", "Tenant's Family", false);

            relationTypes.add(item0);
            relationTypes.add(item1);
        } else {
            RelationItem item2 = new RelationItem("Co-Owner", "Co-Owner", false);
            RelationItem item3 = new RelationItem("Family of Owner", "Family of Owner", false);
            RelationItem item4 = new RelationItem("Registered Owner", "Registered Owner", false);
            RelationItem item5 = new RelationItem("Tenant", "Tenant", false);
            RelationItem item6 = new RelationItem("Family of Tenant", "Tenant's Family", false);

            relationTypes.add(item2);
            relationTypes.add(item3);
            relationTypes.add(item4);
            relationTypes.add(item5);
            relationTypes.add(item6);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        relationshipRecycler.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new RelationAdapter(relationTypes);
        relationshipRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; Ok is the only exit, and it
     * finishes the activity.
     */
    void showCannotAddDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(R.string.ten_cannot_add_mem_msg);
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            finish();
        });

        AlertDialog midDialog = builder.create();
        midDialog.show();
    }

    /**
     * memberAdded is set first so the cancel listener and the timer in showSuccessDialog log only
     * once, and so navigateBack returns to the member list. The event name follows navigationMode,
     * with "Add_Member" when it is empty.
     */
    public void trackAddMember() {
        memberAdded = true;
        if (navigationMode.equalsIgnoreCase("M")) {
            AppUtils.logEvent("Lease_Details_Add_Member", this);
        } else if (navigationMode.equalsIgnoreCase("T")) {
            AppUtils.logEvent("Lease_Details_Add_Tenant", this);
        } else {
            AppUtils.logEvent("Add_Member", this);
        }
        navigateBack();
    }

    /**
     * Both exits from the bottom sheet go through the memberAdded guard. The cancel listener fires
     * on back or an outside touch; the timer calls dismiss, which does not fire the cancel
     * listener, and then checks the flag itself.
     */
    public void showSuccessDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View successDialogView = inflater.inflate(R.layout.booking_success_dialog_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dialog.setContentView(successDialogView);
        dialog.setCancelable(true);

        TextView msgTv = (TextView) dialog.findViewById(R.id.success_msg_txt);
        if (msgTv != null) {
            msgTv.setText(Html.fromHtml("Member Added Successfully"));
        }

        dialog.setOnCancelListener(dialogInterface -> {
            if (!memberAdded) {
                trackAddMember();
            }

        });

        // 5 * 1000 = 5000 ms. If the user cancels at 2 s, trackAddMember runs then, and at 5 s the
        // timer only dismisses.
        new Handler().postDelayed(() -> {
            dialog.dismiss();
            if (!memberAdded) {
                trackAddMember();
            }
        }, 5 * 1000);
        dialog.show();
    }

    /**
     * Handles only the contact pick. It queries the picked phone row for its number and display
     * name, fills both fields, and formats the number through AppUtils. Any exception shows the
     * "no mobile number" dialog instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if(requestCode == CONTACT_REQUEST_CODE.intValue()) {
                if(resultCode == RESULT_OK) {
                    if (data != null) {
                        boolean hasPermission = AppUtils.hasPermission(Manifest.permission.READ_CONTACTS, this);

                        if(hasPermission) {
                            Uri contactData = data.getData();
                            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};

                            Cursor cursor =  context.getContentResolver().query(contactData, projection, null, null, null);
                            try {
                                if (cursor != null && cursor.moveToFirst()) {
                                    int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                    // Phone.DISPLAY_NAME and Contacts.DISPLAY_NAME name the same
                                    // display_name column, so this index matches the projection.
                                    int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                                    String number = cursor.getString(numberColumnIndex);
                                    String name = cursor.getString(nameColumnIndex);
                                    if(fullNameField != null) {
                                        fullNameField.setText(name);
                                    }
                                    if(numberField != null) {
                                        // setText passes through the field's filters, so a length
                                        // cap set from a mobile extra also cuts a longer picked
                                        // number.
                                        numberField.setText(AppUtils.formatMobileNumber(number));
                                    }

                                }
                            } finally {
                                cursor.close();
                            }
                        } else {
                            // Covers the case where the permission was lost between opening the
                            // picker and getting the result.
                            requestPermission(Manifest.permission.READ_CONTACTS, CONTACT_REQUEST_CODE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DialogHelper dhd = new DialogHelper();
            dhd.showDialog(context, 0, Html.fromHtml("The selected contact has no mobile number"), "OK", null, false, false, null, null, true);
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and navigateBack may then start a list screen on top.
        super.onBackPressed();
        navigateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_add_member_activity);

        // initViews must run before initFromIntent. The progress dialog is created afterwards, and
        // only SaveMemberTask uses it.
        context = this;
        initViews();
        initFromIntent();
        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        findViewById(R.id.closeBtn).setOnClickListener(v -> {
            navigateBack();
        });
    }

    /**
     * There are three outcomes. From My members or My leases during a status update, the screen
     * just finishes. From My members, it opens MyMemberActivity if a member was added and
     * otherwise finishes. Any other comingFrom, including empty, opens MyLeaseActivity. CLEAR_TOP
     * closes this screen only when the target already sits lower in the task.
     */
    public void navigateBack() {
        if((comingFrom.equalsIgnoreCase("My members") || comingFrom.equalsIgnoreCase("My leases")) && isFromStatusUpdate) {
            finish();
        } else {
            if(comingFrom.equalsIgnoreCase("My members")) {
                if (memberAdded) {
                    Intent intentMember = new Intent(AddMemberActivity.this, MyMemberActivity.class);
                    intentMember.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentMember);
                } else {
                    finish();
                }
            } else {
                Intent intentLease = new Intent(AddMemberActivity.this, MyLeaseActivity.class);
                intentLease.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentLease);
            }

        }
    }

    /**
     * onPreExecute copies the text fields into activity fields on the UI thread, and
     * doInBackground sends those along with unitId, relationType and isResiding. Results return as
     * string codes through publishProgress and are handled on the UI thread.
     */
    private class SaveMemberTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            fullName = fullNameField.getText().toString();
            email = emailField.getText().toString();
            mobile = numberField.getText().toString();
            progressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The checks avoid dismissing a dialog that is not showing or whose activity is
            // finishing.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();

        }

        // 0: not authorized, 1: server message, 2: no network, 3: system error, 4: success
        @Override
        protected void onProgressUpdate(String... values) {
            // The progress dialog is dismissed first so the result dialog is not left underneath
            // it.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();

            // values[0] is the code. Only code 1 reads values[1], the server message, which is
            // rendered as HTML.
            int progress = Integer.parseInt(values[0]);

            switch (progress) {

                case 0:
                    DialogHelper dh = new DialogHelper();
                    dh.showDialog(context, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;

                case 1:
                    DialogHelper dh123 = new DialogHelper();
                    dh123.showDialog(context, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;


                case 2:
                    DialogHelper dh2 = new DialogHelper();
                    dh2.showDialog(context, R.string.noNetworkConnection, null,
                            "TRY AGAIN", "CLOSE", true, false, which -> {
                                if (which == 2) {
                                    new SaveMemberTask().execute();
                                }
                            }, null, true);

                    break;


                case 3:
                    DialogHelper dh3 = new DialogHelper();
                    dh3.showDialog(context, R.string.systemErrorMessage, null,
                            "TRY AGAIN", "CLOSE", true, false, which -> {
                                if (which == 2) {
                                    new SaveMemberTask().execute();
                                }
                            }, null, true);
                    break;


                case 4:
                    showSuccessDialog();

                    break;
            }
        }

        /**
         * Picks the endpoint key from adminMode and sends six parameters. Status 500 publishes
         * code 1 with the server message, and 200 publishes code 4. Any other status publishes
         * nothing, so only the progress dialog closes. Each caught exception maps to its own code.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {

                String memberUrl = adminMode == 1 ? "m_admin_add_member_url" : "m_member_add_member_url";

                ApiRequest request;
                ApiResponse response;
                request = new ApiRequest(memberUrl);
                request.addParam("ru_id", unitId);
                request.addParam("rtype", relationType);
                request.addParam("is_residing", isResiding);
                request.addParam("email", email);
                request.addParam("full_name", fullName);
                request.addParam("mobile", mobile);
                response = request.execute(context);
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getMessage());
                }
                if (response.getStatusCode() == 200) {
                    publishProgress("4");
                }

            } catch (ServerSystemException ex) {
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");

            } catch (NotAuthorizedException ex) {
                errorMessage = context.getString(R.string.notAuthorizedError);
                // The exception message is passed along, but case 0 shows the string resource
                // instead.
                publishProgress("0", ex.getMessage());

            } catch (NoNetworkConnException ex) {
                errorMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            }

            return null;
        }
    }

    /**
     * value is what the server receives, label is what the row shows, and selected drives the
     * highlight.
     */
    public class RelationItem {
        String label;
        String value;
        Boolean selected;

        public RelationItem(String value, String label, Boolean selected) {
            this.value = value;
            this.label = label;
            this.selected = selected;
        }

        public Boolean getSelected() {
            return selected;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return label;
        }

    }

    /**
     * The list passed in is relationTypes itself. The click handler reads relationTypes directly,
     * so both must stay the same list object.
     */
    public class RelationAdapter extends RecyclerView.Adapter<RelationAdapter.RelationViewHolder> {

        private ArrayList<RelationItem> relations;

        public RelationAdapter(ArrayList<RelationItem> relationList) {
            relations = relationList;
        }

        @Override
        public void onBindViewHolder(RelationViewHolder holder, int position) {

            holder.label.setText(relations.get(position).getLabel());
            // Single selection works by clearing every item, marking the tapped one and rebinding
            // all rows. The position captured at bind time stays valid because the list never
            // changes after setup.
            holder.label.setOnClickListener(v -> {
                relationshipError.setVisibility(View.GONE);
                for (RelationItem item : relationTypes) {
                    item.setSelected(false);
                }
                relationTypes.get(position).setSelected(true);
                relationType = relationTypes.get(position).getValue();
                updateSaveButton();
                notifyDataSetChanged();
            });
            if(relationTypes.get(position).getSelected()) {
                holder.label.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_complaint_select));
                holder.label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else {
                holder.label.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_complaint_un_select));
                holder.label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
            }

        }

        @Override
        public RelationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_sub_category_row, parent, false);
            RelationViewHolder holder = new RelationViewHolder(v);
            return holder;
        }
        @Override
        public int getItemCount() {
            return relations.size();
        }

        public class RelationViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public RelationViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.txt_sub_category);
            }
        }
    }

    /**
     * id is what becomes unitId, name is shown in the row, and selected drives the highlight.
     */
    public class UnitItem {
        String name;
        String id;
        Boolean selected;

        public UnitItem(String name, String id, Boolean selected) {
            this.name = name;
            this.id = id;
            this.selected = selected;
        }

        public Boolean getSelected() {
            return selected;
        }
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return name;
        }

    }

    /**
     * Its units field shadows the activity's list, but updateUnitList passes that same list
     * object, so selection flags are shared.
     */
    public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

        private ArrayList<UnitItem> units;

        public UnitAdapter(ArrayList<UnitItem> unitList) {
            units = unitList;
        }

        @Override
        public void onBindViewHolder(UnitViewHolder holder, int position) {

            holder.label.setText(units.get(position).getName());
            holder.label.setOnClickListener(v -> {
                for (UnitItem item : units) {
                    item.setSelected(false);
                }
                units.get(position).setSelected(true);
                // Choosing a row sets unitId and unitName, which the save button check and
                // SaveMemberTask read.
                unitId = units.get(position).getId();
                unitName = units.get(position).getName();
                updateSaveButton();
                notifyDataSetChanged();
            });
            if(units.get(position).getSelected()) {
                holder.label.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_complaint_select));
                holder.label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else {
                holder.label.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_bg_complaint_un_select));
                holder.label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_444));
            }

        }

        @Override
        public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_sub_category_row, parent, false);
            UnitViewHolder holder = new UnitViewHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            return units.size();
        }

        /**
         * Uses the same row layout and text view id as RelationViewHolder.
         */
        public class UnitViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public UnitViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.txt_sub_category);
            }
        }
    }
}

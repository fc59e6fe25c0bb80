/*
 * Collects one new service-staff record and posts it to the server. onCreate builds the views,
 * loads unit names from the local complaints data source into the units spinner, and starts
 * AsyncFetchRoles to fill the role spinner from the server. Spinner listeners store the chosen
 * gender, role id and unit id in fields that validateData and AsyncAddStaffToUnit read later. A
 * profile photo can come from the in-app camera or a gallery picker; onActivityResult puts its
 * path in imageLocation, and when that is set the add task uploads the file to S3 with
 * server-issued session credentials before it posts the form fields. Both tasks report their
 * outcome through publishProgress codes handled on the UI thread, with an error panel whose retry
 * button starts the failed task again.
 */
package com.cymevo.staff;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACCheckSDCard;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen for a single staff member; the fields below hold the views plus the selections that
 * the listeners write and the two background tasks read.
 */
public class AddNewStaffActivity extends AppCompatActivity {
    /**
     * Blocking dialog shown while AsyncAddStaffToUnit runs. The first progress update of that task
     * dismisses it, and onDestroy dismisses it too.
     */
    ProgressDialog prg_dialog;
    /**
     * Error text that AsyncFetchRoles sets before it publishes code 3, then shows in the error
     * panel. AsyncAddStaffToUnit declares its own field with the same name and does not use this
     * one.
     */
    String exceptionMessage = null;
    Button mBtnAddNewStaff, retry;
    /**
     * Role id to role name, sorted by the id string. Spinner positions map back to ids through the
     * order of keySet, so the spinner list and this map must keep the same order. Example: ids "2"
     * and "10" sort as "0", "10", "2", because the comparison is by characters, not by number.
     */
    TreeMap<String, String> mRolesList = new TreeMap<>();
    List<String> roles;
    /**
     * Id of the chosen role. "0" is the placeholder entry, and validateData treats it as no role
     * chosen.
     */
    String mRoleId = "0";
    /**
     * Indexed by the gender spinner position in its listener, while the adapter shows
     * R.array.gender_list. The two must list the same items in the same order. The first entry is
     * the placeholder that validateData rejects.
     */
    ArrayList<String> genderValues = new ArrayList<>(Arrays.asList("Select Gender", "Male", "Female", "Transgender"));
    /**
     * Written only by the gender spinner listener; sent as the gender parameter.
     */
    String selected_gender;
    private TextView panelText1;
    private View mErrorPanel;
    /**
     * Unit display names read from the units table in cursor order; they become the units
     * spinner's list.
     */
    private ArrayList<String> temp = new ArrayList<String>();
    /**
     * Maps a unit display name to column 1 of the same row, which is sent as ru_id. Two rows with
     * the same name keep the value of the later row.
     */
    private TreeMap<String, String> blockUnitDetails;
    Spinner unitsSpinner, roleSpinner, genderSpinner;
    /**
     * Id of the chosen unit, looked up in blockUnitDetails. It stays null until a unit other than
     * the "Block&Units" entry is selected.
     */
    private String ruid = null;
    private String blockName = "";
    EditText txtStaffId,txtFullName,txtAliasName,tatNationality;
    EditText txtContactNo,txtAadhaarNo,txtStartDate,txtCardExpiry,txtDob;
    EditText txtAddress,txtFirstRef,txtSecondRef,txtAdditionalInfo,txtLanguages;
    ProgressBar progress;
    TextView roleErrorLbl,genderErrorLbl;
    View view;
    /**
     * Content or file Uri of the photo that onActivityResult picked last.
     */
    Uri uri;
    /**
     * Timestamped target file under the public Pictures directory, computed once in onCreate. It
     * is null when storage is unavailable. The request code 2 result branch reads its path.
     */
    File outPutFile;
    /**
     * Path of the photo to upload. When it is non-null, AsyncAddStaffToUnit uploads the file
     * before it posts the form.
     */
    String imageLocation = null;
    Activity mContext;
    AppResponseBean response;
    ScrollView mRootView;
    /**
     * Built by the upload progress listener and then wrapped into the uploadedObjData parameter.
     */
    JSONObject uploadedPicDetails;
    /**
     * Suffixes that isValidFile accepts, matched against the lower-cased file name.
     */
    private final String[] okFileExtensions =  new String[]{"jpg", "png", "gif","jpeg","bmp","tiff"};
    ImageView profile_photo_update,mToggleButton;
    LinearLayout mAdditionalInfoLayout;
    TextInputLayout startDate;
    /**
     * Order matters here. initControls must find the views before initClickListeners and
     * populateSpinner use them. fetchUnits must fill temp before populateSpinner receives it. The
     * roles task starts only after the progress bar and spinners exist, because its callbacks
     * touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_staff);
        //change color of status bar
        MultiThemeController multiThemeController = MultiThemeController.getInstance();
        multiThemeController.setStatusBarColour(this);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //get action bar
        ActionBar actionBar = getSupportActionBar();
        //enable back button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_activity_add_new_staff);
        mContext = this;
        // A single dialog instance is created here and reused by every add attempt, including
        // retries.
        prg_dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        // The request code 2 result reads this path.
        outPutFile = getOutputMediaFile();
        initControls();
        initClickListeners();
        fetchUnits();
        populateSpinner(temp);
        new AsyncFetchRoles().execute();
        /* change the color of the screen */
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.add_staff_root_layout);
        multiThemeController.ChangeColor(viewGroup);
    }

    /**
     * Up navigation opens ExistingStaffList with FLAG_ACTIVITY_CLEAR_TOP. If that screen is
     * already in the task, the activities above it, this one included, are closed. Any other item
     * returns false so the framework can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //call intent for return to the previous activity perform action when home/up button pressed
                Intent parentIntent = new Intent(this, ExistingStaffList.class);
                parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //stop execution of current activity and start new activity
                startActivity(parentIntent);
                return true;
        }
        return false;
    }

    /**
     * Finds every view once. The error panel stub is inflated immediately and then hidden, so
     * panelText1 and retry exist before any task reports an error.
     */
    void initControls() {
        ViewStub mErrorPanelStub = (ViewStub) findViewById(R.id.error_panel);
        mErrorPanel = mErrorPanelStub.inflate();
        panelText1 = (TextView) findViewById(R.id.panelText1);
        retry = (Button)findViewById(R.id.panelButton1);
        mErrorPanel.setVisibility(View.GONE);
        mBtnAddNewStaff = (Button)findViewById(R.id.btnaddnewStaff);
        profile_photo_update = (ImageView)findViewById(R.id.profile_photo_update);
        progress = (ProgressBar)findViewById(R.id.add_staff_progress);
        mToggleButton = (ImageView)findViewById(R.id.toggleTextViewTapped);
        mAdditionalInfoLayout = (LinearLayout) findViewById(R.id.additionalInfoLayout);
        TextInputLayout card_expiry_layout = (TextInputLayout) findViewById(R.id.CardExpiry_layout);
        TextInputLayout full_name_layout = (TextInputLayout) findViewById(R.id.full_name_layout);
        TextInputLayout contact_no_layout = (TextInputLayout) findViewById(R.id.contact_no_layout);
        TextView roleLbl = (TextView) findViewById(R.id.roleLbl);
        roleErrorLbl = (TextView) findViewById(R.id.roleErrorLbl);
        genderErrorLbl = (TextView) findViewById(R.id.genderErrorLbl);
        unitsSpinner = (Spinner) findViewById(R.id.units_spinner);
        roleSpinner = (Spinner) findViewById(R.id.roleSpinner);
        genderSpinner = (Spinner) findViewById(R.id.genderSpinner);
        mRootView = (ScrollView) findViewById(R.id.add_staff_activity);
        ArrayAdapter<String> genderAddapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.gender_list));
        genderAddapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAddapter);
        genderSpinner.setSelection(genderValues.indexOf(selected_gender));
        txtStartDate = (EditText) findViewById(R.id.staff_start_date);
        // Each of the three date fields keeps its key listener in the view tag and then drops it,
        // so the keyboard cannot edit the field. A tap opens a date picker instead.
        txtStartDate.setTag(txtStartDate.getKeyListener());
        txtStartDate.setKeyListener(null);
        txtStartDate.setFocusable(false);
        txtStartDate.setClickable(true);
        txtStaffId = (EditText) findViewById(R.id.staff_id);
        txtFullName = (EditText) findViewById(R.id.full_name);
        txtContactNo = (EditText) findViewById(R.id.contact_no);
        txtAadhaarNo = (EditText) findViewById(R.id.aadhaar_no);
        txtAliasName = (EditText) findViewById(R.id.alias_name);
        txtCardExpiry = (EditText) findViewById(R.id.staff_card_expiry_date);
        txtCardExpiry .setTag(txtCardExpiry.getKeyListener());
        txtCardExpiry .setKeyListener(null);
        txtCardExpiry.setFocusable(false);
        txtCardExpiry .setClickable(true);
        txtDob = (EditText) findViewById(R.id.dob);
        txtDob.setTag(txtDob.getKeyListener());
        txtDob.setKeyListener(null);
        txtDob.setFocusable(false);
        txtDob.setClickable(true);
        startDate = (TextInputLayout) findViewById(R.id.StartDate_layout);
        tatNationality = (EditText) findViewById(R.id.nationality);
        txtAddress  = (EditText) findViewById(R.id.complete_address);
        txtFirstRef = (EditText) findViewById(R.id.First_reference);
        txtSecondRef  = (EditText) findViewById(R.id.Second_Reference);
        txtAdditionalInfo = (EditText) findViewById(R.id.additional_info);
        txtLanguages = (EditText) findViewById(R.id.languages);
    }

    /**
     * Wires the section toggle, the submit button, the three date fields, the gender spinner and
     * the photo menu. It must run after initControls, because every listener here dereferences a
     * view that initControls found.
     */
    void initClickListeners(){
        mToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides or shows the extra fields and swaps the arrow to match: a down arrow when
                // they are hidden, an up arrow when they are shown.
                if(mAdditionalInfoLayout.getVisibility() == View.VISIBLE){
                    BitmapDrawable bitmap  = (BitmapDrawable)
                            ContextCompat.getDrawable(getApplicationContext(), R.drawable.downarrow_ic);
                    mToggleButton.setImageBitmap(bitmap.getBitmap());
                    mAdditionalInfoLayout.setVisibility(View.GONE);
                }else{
                    BitmapDrawable bitmap  = (BitmapDrawable)
                            ContextCompat.getDrawable(getApplicationContext(), R.drawable.uparrow_ic);
                    mToggleButton.setImageBitmap(bitmap.getBitmap());
                    mAdditionalInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mBtnAddNewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from whichever view has focus, if any. The add task
                // starts only when validateData passes; otherwise the form stays as it is with its
                // errors shown.
                view = AddNewStaffActivity.this.getCurrentFocus();
                if (AddNewStaffActivity.this.getCurrentFocus() != null){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                //validate form fields
                if(validateData())
                    new AsyncAddStaffToUnit().execute();
            }
        });
        txtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date has no range limit. The date of birth below is capped at today,
                // and the card expiry starts at today.
                showDatePicker(txtStartDate,false,false);
            }
        });
        txtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(txtDob,true,false);
            }
        });
        txtCardExpiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(txtCardExpiry,false,true);
            }
        });

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes genderValues, not the resource array that the adapter
                // displays.
                selected_gender = genderValues.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        profile_photo_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reflection finds the PopupMenu's private mPopup field and calls
                // setForceShowIcon(true) on it so the menu shows icons. Any failure is printed,
                // and the menu still opens without icons.
                PopupMenu menu = new PopupMenu(mContext, profile_photo_update);
                // force the popup menu to show its icons
                try {
                    Field[] fields = menu.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object object = field.get(menu);
                            Class<?> classType = Class.forName(object.getClass().getName());
                            Method method = classType.getMethod("setForceShowIcon", boolean.class);
                            method.invoke(object, true);
                            break;
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                // Reuses the attachments menu: the camera and choose-file entries are shown and
                // the take_file entry is removed.
                menu.inflate(R.menu.new_topic_attachments_menu);
                menu.getMenu().findItem(R.id.photo).setVisible(true);
                menu.getMenu().findItem(R.id.choose_file).setVisible(true);
                menu.getMenu().removeItem(R.id.take_file);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.photo:
                                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE, but
                                // only CAMERA is requested here. The result handler for code 123
                                // then asks for storage under the same code.
                                if (isPermissionAllowed(Manifest.permission.CAMERA) && isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                    openCameraIntent();
                                else
                                    requestPermission(Manifest.permission.CAMERA, 123);
                                break;
                            case R.id.choose_file:
                                // The gallery needs only read access. Code 321 routes the grant
                                // back to GetImageFromGallery.
                                if (isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE))
                                    GetImageFromGallery();
                                else
                                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 321);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    /**
     * Starts the app's ACCamera screen with request code 0. onActivityResult reads the saved file
     * path from the capturePath extra of its result.
     */
    private void openCameraIntent(){
        Intent intent = new Intent(mContext, ACCamera.class);
        startActivityForResult(intent,0);
    }
    /**
     * This function validate user entered data.
     */
    private boolean validateData() {
        // Every check runs instead of stopping at the first failure, so all errors appear at once,
        // and the last failing text field to call requestFocus keeps the focus. Errors from the
        // previous attempt are cleared first. Empty contact and ID numbers are allowed; only
        // lengths 1 to 9 and 1 to 3 are rejected. Example: contact "12345" fails, "" passes, and
        // an 11-digit number passes because only the lower bound is checked.
        boolean validSoFar = true;
        TextInputLayout expiryLayout = (TextInputLayout) findViewById(R.id.CardExpiry_layout);
        TextInputLayout full_name_layout = (TextInputLayout) findViewById(R.id.full_name_layout);
        TextInputLayout contact_no_layout = (TextInputLayout) findViewById(R.id.contact_no_layout);
        TextInputLayout aadhaar_no_layout = (TextInputLayout) findViewById(R.id.aadhaar_no_layout);
        expiryLayout.setErrorEnabled(false);
        full_name_layout.setErrorEnabled(false);
        startDate.setErrorEnabled(false);
        aadhaar_no_layout.setErrorEnabled(false);
        contact_no_layout.setErrorEnabled(false);
        if(txtFullName.getText().toString().length() == 0){
            full_name_layout.setError("Please enter Full Name");
            full_name_layout.setErrorEnabled(true);
            txtFullName.requestFocus();
            validSoFar = false;
        }
        if( (txtContactNo.getText().toString().length() > 0) && (txtContactNo.getText().toString().length() < 10) ){
            contact_no_layout.setError("Mobile number should be 10 digits");
            contact_no_layout.setErrorEnabled(true);
            txtContactNo.requestFocus();
            validSoFar = false;
        }
        if( (txtAadhaarNo.getText().toString().length() > 0) && (txtAadhaarNo.getText().toString().length() < 4) ){
            aadhaar_no_layout.setError("Govt ID should be minimum 4 character");
            aadhaar_no_layout.setErrorEnabled(true);
            txtAadhaarNo.requestFocus();
            validSoFar = false;
        }
        // The gender check compares against the placeholder text without regard to case and
        // toggles the separate label, because a spinner has no TextInputLayout error slot.
        if(selected_gender.equalsIgnoreCase("Select Gender")){
            genderErrorLbl.setVisibility(View.VISIBLE);
            validSoFar = false;
        }
        else
            genderErrorLbl.setVisibility(View.GONE);
        // Depends on the placeholder id "0" that AsyncFetchRoles puts into mRolesList.
        if(mRoleId.equalsIgnoreCase("0")){
            roleErrorLbl.setVisibility(View.VISIBLE);
            validSoFar = false;
        }else
            roleErrorLbl.setVisibility(View.GONE);
        // The start date is the only required date. The date of birth and card expiry may stay
        // empty.
        if(txtStartDate.getText().toString().length() == 0){
            startDate.setError("Select start date");
            startDate.setErrorEnabled(true);
            txtStartDate.requestFocus();
            validSoFar = false;
        }
        return validSoFar;
    }
    /**
     * Builds the spinner list from mRolesList values in key order, so position i maps to the i-th
     * key. Example: {"0": "Select Role", "10": A, "2": B} gives [Select Role, A, B], and choosing
     * position 2 sets mRoleId to "2". Position 0 keeps the placeholder selected.
     */
    void populateRolesSpinner() {
        roles = new ArrayList<>();
        for (Map.Entry<String, String> entry : mRolesList.entrySet()) {
            roles.add(entry.getValue());
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, roles);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roleSpinner.setAdapter(spinnerAdapter);
        roleSpinner.setSelection(0);
        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the key set to an array on each selection to reach the key at this
                // position; the cast holds because every key is a String.
                mRoleId =  (String) mRolesList.keySet().toArray()[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Opens a picker preset to today and writes the chosen date into the field as dd/MM/yyyy.
     * is_past caps the picker at the current time, and is_future starts it there. Each call builds
     * a new dialog, so earlier limits do not carry over.
     */
    private void showDatePicker(final EditText dateField,boolean is_past,boolean is_future){
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder date = new StringBuilder();
                // Day and month are padded to two digits. The picker's month is zero-based, so
                // monthOfYear < 9 covers displayed months 1 to 9. Example: day 5, monthOfYear 2
                // and year Y become "05/03/Y".
                if(dayOfMonth < 10){
                    date.append("0" + String.valueOf(dayOfMonth)).append("/");
                }else{
                    date.append(String.valueOf(dayOfMonth)).append("/");
                }
                if(monthOfYear < 9){
                    date.append("0" + String.valueOf(monthOfYear + 1)).append("/");
                }else{
                    date.append(String.valueOf(monthOfYear + 1)).append("/");
                }
                date.append(year);
                dateField.setText(date.toString());
            }
        }, year, month, day);
        if(is_past)
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        if(is_future)
            if (Build.VERSION.SDK_INT < 21) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
            }else{
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            }
        datePickerDialog.show();
    }
    /**
     * This function fetches units and blocks from database.
     */
    void fetchUnits() {
        // Both collections are replaced, not appended to. The loop reads from the cursor's current
        // position until it is past the last row, taking column 2 as the display name and column 1
        // as the unit id. It never calls moveToFirst. The cursor is closed once the loop ends.
        blockUnitDetails = new TreeMap<String, String>();
        temp = new ArrayList<String>();
        ACComplaintsDataSource comDs = ACComplaintsDataSource.getInstanceDataSource(mContext);
        Cursor cursor = comDs.units_getTable();
        while (!cursor.isAfterLast()) {
            temp.add(cursor.getString(2));
            blockUnitDetails.put(cursor.getString(2), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
    }
    /**
     * This function populates spinner which displays blocks and units.
     */
    void populateSpinner(ArrayList<String> mArrayList) {
        // Selecting an item stores its name in blockName and the matching id in ruid. The
        // "Block&Units" entry sets blockName to null and leaves ruid at its previous value.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mArrayList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSpinner.setAdapter(spinnerAdapter);
        unitsSpinner.setSelection(0);
        unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                blockName = (String) unitsSpinner.getSelectedItem();
                if (blockName.equals("Block&Units")) {
                    blockName = null;
                } else {
                    ruid = blockUnitDetails.get(blockName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Makes the given view visible. The add task uses it for the error panel.
     */
    public void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the given view. The add task's retry button calls it before starting again.
     */
    public void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }
    /**
     * This function opens gallery to select image.
     */
    public void GetImageFromGallery() {
        boolean singleGallery = false;
        Intent checkIntent = new Intent();
        checkIntent.setType("image/*");
        checkIntent.setAction(Intent.ACTION_PICK);
        List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(checkIntent, 0);
        if((null != list)&&(list.size()>=1)){
        }else{
            singleGallery = true;
        }
        if(singleGallery) {
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            intent.putExtra("limit", 1);
            startActivityForResult(intent, 2000);
        }else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Select Image From Gallery"), 1);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch sets imageLocation to a readable file path and sets uri, decodes the file,
        // corrects its orientation and shows it cropped to a circle. Request codes: 2000 is the
        // album picker, 0 the in-app camera, 1 the system gallery, and 2 the file at outPutFile. A
        // failed decode still makes the image view visible but leaves its picture unchanged.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // With the limit of one image this loop runs once. If more images come back, the last
            // one decides imageLocation and uri.
            for (int i = 0; i < images.size(); i++) {
                imageLocation = images.get(i).path;
                uri = ACHelper.getFileUri(this, images.get(i).path);
                Bitmap mBitmap = BitmapFactory.decodeFile(imageLocation);
                profile_photo_update.setVisibility(View.VISIBLE);
                if(mBitmap != null){
                    Bitmap bitmap = ACHelper.modifyOrientation(mBitmap, imageLocation);
                    profile_photo_update.setImageBitmap(getRoundedShape(bitmap));
                }
            }
        }else if(requestCode == 0 && resultCode == RESULT_OK && data != null){
            Bundle extras = data.getExtras();
            // The camera reports its saved path in the capturePath extra. A missing extra or a
            // missing file leaves the earlier photo selection in place.
            String mCapturePath = extras.getString("capturePath");
            if (mCapturePath != null) {
                File image = new File(mCapturePath);
                if (image.exists()) {
                    imageLocation = image.getAbsolutePath();
                    uri = ACHelper.getFileUri(this, mCapturePath);
                    Bitmap mBitmap = BitmapFactory.decodeFile(imageLocation);
                    profile_photo_update.setVisibility(View.VISIBLE);
                    if(mBitmap != null){
                        Bitmap bitmap = ACHelper.modifyOrientation(mBitmap, imageLocation);
                        profile_photo_update.setImageBitmap(getRoundedShape(bitmap));
                    }
                }
            }
        } else if (requestCode == 1) {
            // Reads the picked image, looks up its file path and stored orientation from the media
            // provider, then saves a copy as image.jpg through ACHelper and shows that copy.
            // imageLocation ends up pointing at the saved copy, not at the provider's file.
            if(data != null){
                try {
                    uri = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    Log.d("AddNewStaff",DatabaseUtils.dumpCursorToString(cursor));
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imageLocation = cursor.getString(columnIndex);
                    String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                    Cursor cur = getContentResolver().query(uri, orientationColumn, null, null, null);
                    // This value stays -1 when the orientation query returns no cursor or no row.
                    // It is passed on to createDirectoryAndSaveFile.
                    int orientation = -1;
                    if (cur != null && cur.moveToFirst()) {
                        orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                    }
                    Matrix rotationMatrix = new Matrix();
                    rotationMatrix.postRotate(orientation);
                    if(bitmap != null){
                        // Path to store a temp image
                        imageLocation = ACHelper.createDirectoryAndSaveFile(bitmap,"image.jpg",orientation);
                        Bitmap tempbitmap = BitmapFactory.decodeFile(imageLocation);
                        Bitmap rotateImage = ACHelper.modifyOrientation(tempbitmap, imageLocation);
                        profile_photo_update.setImageBitmap(getRoundedShape(rotateImage));
                    }
                    cursor.close();
                    if (cur != null)
                        cur.close();
                    profile_photo_update.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }else if(requestCode == 2 && data != null){
            try {
                // This branch reads the file at outPutFile rather than anything in the returned
                // intent. data only has to be non-null.
                imageLocation = outPutFile.getPath();
                Bitmap bitmap = BitmapFactory.decodeFile(imageLocation);
                profile_photo_update.setVisibility(View.VISIBLE);
                if(bitmap != null) {
                    Bitmap rotated = ACHelper.modifyOrientation(bitmap, imageLocation);
                    profile_photo_update.setImageBitmap(getRoundedShape(rotated));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Both branches make the same request. The first time, it also records in preferences that
     * this permission has been asked, so isFirstTimeAskingPermission returns false after that.
     */
    private void requestPermission(String permission,Integer permissionCode) {
        if (isFirstTimeAskingPermission(this, permission)) {
            firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionCode);
        }
    }
    //store whether the permission is being asked for the first time..
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        // The flag is stored under the permission's own name in the LoginScreen preferences file,
        // written asynchronously by apply.
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }
    //check whether the permission is first time called or not..
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        // Returns true for a permission that has never been recorded.
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 123, a grant opens the camera only if storage is already allowed; otherwise it
        // asks for storage under the same code. After a denial for which the system shows no
        // rationale, a dialog offers this app's settings page. Code 321 follows the same pattern
        // for gallery read access.
        switch (requestCode) {
            case 123:{
                // Code 123 is reused for the storage request, so a result under 123 may be for
                // either permission. The denial branch checks the rationale for the one still missing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        openCameraIntent();
                    else
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,123);
                }else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, isPermissionAllowed(Manifest.permission.CAMERA) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            }
            case 321:{
                // A grant goes straight back into GetImageFromGallery, which then chooses between
                // the system picker and the bundled album screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    GetImageFromGallery();
                else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            }
        }
    }
    public File getOutputMediaFile() {
        // Returns a path named IMG_<yyyyMMdd_HHmmss>.jpg in the capture directory under the public
        // Pictures folder. Only the directory is created; the file itself is not. It returns null
        // when the storage check fails, which only logs, and when no SD card is present or the
        // directory cannot be made, which both show a toast.
        ACCheckSDCard mACCheckSDCard = new ACCheckSDCard(this);
        if (mACCheckSDCard.checkSDStatus()) {
            if (ACCamera.isSdPresent()) {
                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), getString(R.string.ac_camera_capture_directory));
                // Create the storage directory if it does not exist
                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        Log.d(ACCamera.class.getSimpleName(), "failed to create directory");
                        Toast.makeText(this, R.string.sd_card_absent_camera_switch_label, Toast.LENGTH_SHORT).show();
                        return null;
                    }
                }
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String filePath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
                File mediaFile = new File(filePath);
                return mediaFile;
            } else {
                Toast.makeText(this, R.string.sd_card_absent_camera_switch_label, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else {
            Log.d(ACCamera.class.getSimpleName(), "Problem with Sd card.");
            return null;
        }
    }
    private boolean isPermissionAllowed(String writeExternalStorage) {
        // Returns whether the given permission is currently granted to this app.
        if (ContextCompat.checkSelfPermission(this,
                writeExternalStorage)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }else return false;
    }

    public boolean isValidFile(File file)
    {
        // Matches on the suffix only, without a dot, after lower-casing the name: "Photo.JPG"
        // passes and "scan.pdf" fails. The file content is never read.
        for (String extension : okFileExtensions)
        {
            if (file.getName().toLowerCase().endsWith(extension))
            {
                return true;
            }
        }
        return false;
    }
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        // Draws the source scaled to the image view's current size, clipped to a circle centred in
        // it with a radius of half the smaller side. Example: a 200x150 view gives a circle
        // centred at (99.5, 74.5) with radius 75, and the source is stretched to 200x150 whatever
        // its aspect ratio. The view must already be laid out, because Bitmap.createBitmap rejects
        // a zero width or height.
        int targetWidth = profile_photo_update.getWidth();
        int targetHeight = profile_photo_update.getHeight();
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,targetHeight,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }
    /**
     * Uploads the optional photo, then posts every form field in one request. Progress codes: 0
     * means added, 1 not authorized, 2 rejected photo type with a message, 3 server status 500
     * with an HTML message, and 4 the error panel with retry.
     */
    private class AsyncAddStaffToUnit extends AsyncTask<Void, String, String> {
        /**
         * Text for case 4, set before each publishProgress("4") call.
         */
        String exceptionMessage;
        AppResponseBean response;
        String staff_id,full_name,contact_number,adhaar_no,start_date,alias_name,card_expiry,dob,nationality,address,first_ref,second_ref,additional_info,languages;
        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the form stays blocked until the first progress
            // update dismisses it.
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Adding new staff."));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
            // Field values are copied here on the UI thread, because doInBackground runs on a
            // worker thread and must not touch views. A retry re-runs this step, so edits made in
            // between are sent.
            staff_id=txtStaffId.getText().toString();
            full_name=txtFullName.getText().toString();
            contact_number=txtContactNo.getText().toString();
            adhaar_no=txtAadhaarNo.getText().toString();
            start_date=txtStartDate.getText().toString();
            alias_name=txtAliasName.getText().toString();
            card_expiry=txtCardExpiry.getText().toString();
            dob=txtDob.getText().toString();
            nationality=tatNationality.getText().toString();
            address=txtAddress.getText().toString();
            first_ref=txtFirstRef.getText().toString();
            second_ref=txtSecondRef.getText().toString();
            additional_info=txtAdditionalInfo.getText().toString();
            languages=txtLanguages.getText().toString();
        }
        @Override
        protected String doInBackground(Void... params) {
            try {
                ServerConnection mServerConnection = new ServerConnection("m_member_add_service_staff_url");
                /* if there is profile pic present */
                if(imageLocation != null){
                    String origName;
                    String fileName;
                    Double fileSizeInKB;
                    Boolean isImage;

                    // origName is the text after the last slash. With a limit of -1 the split
                    // keeps trailing empty parts, so a path ending in "/" gives an empty name.
                    String components[] = imageLocation.split("/", -1);
                    origName = components[components.length-1];
                    File file = new File(imageLocation);
                    long fileSizeInBytes = file.length();
                    // Integer division happens before the cast and drops the remainder: 1500 bytes
                    // gives 1.0 KB, and anything under 1024 bytes gives 0.0.
                    fileSizeInKB = (double) (fileSizeInBytes / 1024);
                    File file1 = new File(imageLocation);
                    Boolean isValidFile = isValidFile(file1);
                    // A rejected extension ends the task with code 2 and the profile picture
                    // message, and the form is not sent.
                    if(!isValidFile) {
                        publishProgress("2",mContext.getString(R.string.prof_pic_img_msg));
                        return null;
                    }
                    // Fetches temporary session credentials and the bucket name from the token
                    // endpoint. The JSON must contain SessionToken, SecretAccessKey, AccessKeyId
                    // and Bucket; otherwise getString throws JSONException, which the system-error
                    // path below catches.
                    ServerConnection mServerConnection_token = new ServerConnection("m_get_token_url");
                    AppResponseBean tokenResponse = null;
                    tokenResponse = mServerConnection_token.getResponse(mContext);
                    JSONObject mJSONObject = new JSONObject(tokenResponse.getAppData());
                    String SessionToken = mJSONObject.getString("SessionToken");
                    String SecretAccessKey = mJSONObject.getString("SecretAccessKey");
                    String AccessKeyId = mJSONObject.getString("AccessKeyId");
                    String Bucket = mJSONObject.getString("Bucket");

                    BasicSessionCredentials STS_Credentials = new BasicSessionCredentials
                            (AccessKeyId, SecretAccessKey, SessionToken);

                    AmazonS3Client s3Client = new AmazonS3Client(STS_Credentials);
                    isImage = ACHelper.getContentType(new File(imageLocation)).contains("image");

                    // The object name is a digest of the current timestamp, three underscores,
                    // then the original name, stored under user_content/temp/. A failing digest
                    // raises NoSuchAlgorithmException, which is caught below.
                    String date_string = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    fileName = ACHelper.getDigestMessage(date_string)+"___"+origName;

                    // A missing or empty file reports length 0 and is turned into
                    // FileNotFoundException, so it takes the system-error path before any upload
                    // starts.
                    if(fileSizeInBytes == 0){
                        throw new FileNotFoundException("File not found");
                    }
                    PutObjectRequest putObjectRequest = new PutObjectRequest(Bucket, "user_content/temp/"+fileName, new File(imageLocation));
                    Log.i("EditProfile","file size"+(fileSizeInBytes / 1024));
                    Double finalFileSizeInKB = fileSizeInKB;
                    // Only events with code 2 build uploadedPicDetails, using the name, file name,
                    // size and image flag captured above. A JSON failure here publishes code 4
                    // from inside the listener.
                    putObjectRequest.setProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            if(progressEvent.getEventCode() == 2){
                                try {
                                    uploadedPicDetails = new JSONObject();
                                    uploadedPicDetails.put("orig_name",origName);
                                    uploadedPicDetails.put("file_name",fileName);
                                    uploadedPicDetails.put("file_size",Double.toString(finalFileSizeInKB));
                                    uploadedPicDetails.put("is_image",isImage.toString());
                                } catch (JSONException e) {
                                    exceptionMessage = AddNewStaffActivity.this.mContext.getString(R.string.systemErrorMessage);
                                    e.printStackTrace();
                                    publishProgress("4");
                                }
                            }
                        }
                    });
                    // putObject blocks this worker thread until the upload ends. After it, the
                    // temp directory is cleared, and the recorded details go into a one-element
                    // details array under uploadedObjData.
                    s3Client.putObject(putObjectRequest);
                    ACHelper.deleteTempDirCymeVo();

                    JSONArray details = new JSONArray();
                    details.put(uploadedPicDetails);

                    JSONObject uploadedObj = new JSONObject();
                    uploadedObj.put("details",details);

                    mServerConnection.addParams("uploadedObjData", uploadedObj);
                }
                // These parameters are sent whether or not a photo was attached. ru_id is still
                // null if no unit was ever selected.
                mServerConnection.addParams("id_card_num",staff_id);
                mServerConnection.addParams("ru_id", ruid);
                mServerConnection.addParams("expiry_date", card_expiry);
                mServerConnection.addParams("service_staff_name", full_name);
                mServerConnection.addParams("role_id", mRoleId);
                mServerConnection.addParams("aadhar_no",adhaar_no);
                mServerConnection.addParams("gender", selected_gender);
                mServerConnection.addParams("date_of_birth",dob);
                mServerConnection.addParams("alias_name",alias_name);
                mServerConnection.addParams("contact_number",contact_number);
                mServerConnection.addParams("nationality",nationality);
                mServerConnection.addParams("reference_name1",first_ref);
                mServerConnection.addParams("reference_name2",second_ref);
                mServerConnection.addParams("additional_info",additional_info);
                mServerConnection.addParams("languages",languages);
                mServerConnection.addParams("address",address);
                mServerConnection.addParams("start_date",start_date);

                response = mServerConnection.getResponse(mContext);
                // Status 200 and status 500 have their own progress codes. Any other status code
                // shows the error panel with retry.
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getStatusMessage());
                    return null;
                } else if (response.getStatusCode() == 200) {
                    // Success only publishes code 0. The task returns null on every path, and it
                    // has no onPostExecute.
                    publishProgress("0");
                } else {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("4");
                }
            } catch (ServerSystemException | JSONException | NoSuchAlgorithmException | FileNotFoundException |AmazonClientException exe) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                Log.i("AddNewStaff",exe.getMessage(),exe);
                publishProgress("4");
            } catch (NoNetworkConnException exe) {
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                Log.i("AddNewStaff",exe.getMessage(),exe);
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                Log.i("AddNewStaff",e.getMessage(),e);
                publishProgress("1");
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Every code first dismisses the progress dialog, unless the activity is finishing.
            int progress_status = Integer.parseInt(progress[0]);
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
                prg_dialog.dismiss();
            switch (progress_status) {
                case 0:
                    // On success the alert leads to MyStaffActivity, RESULT_OK is set for the
                    // activity that started this one, and the action is recorded through
                    // ACHelper's analytics call.
                    new AcNotification().showAlert(true, getString(R.string.staff_added_success), mContext,MyStaffActivity.class);
                    mContext.setResult(RESULT_OK);
                    ACHelper.setAnalayticUserActions("Add_Service_Staff",AddNewStaffActivity.this);
                    break;
                case 1:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext,MyStaffActivity.class);
                    break;
                case 2:
                    // The second progress value carries the message for the toast.
                    Toast.makeText(mContext, progress[1], Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // The server's status message for a 500 response is rendered as HTML inside an
                    // alert dialog.
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(progress[1]), "OK", null, false, true, null, "Alert", false);
                    break;
                case 4:
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    // Each failure replaces the retry listener. A retry hides the panel and runs a
                    // new task, which reads the form again and uploads the photo again if one is
                    // set.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            new AsyncAddStaffToUnit().execute();
                        }
                    });
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Dismisses the dialog if it is still visible, before the activity is destroyed.
        if (prg_dialog != null && prg_dialog.isShowing()) {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Loads the role list. Progress codes: 1 means success, 2 not authorized, and 3 the error
     * panel with retry. Statuses other than 200 and 500 publish nothing, so the form's visibility
     * does not change and only the progress bar is hidden.
     */
    private class AsyncFetchRoles extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection mServerConnection = new ServerConnection("m_get_service_staff_roles_url");
                // The response goes into the activity's response field, not into a local variable.
                response = mServerConnection.getResponse(getApplicationContext());
                String appData = response.getAppData();
                if (response.getStatusCode() == 200) {
                    JSONObject serviceStaffRolesObj = new JSONObject(appData);
                    JSONArray serviceStaffRolesArray = serviceStaffRolesObj.getJSONArray("service_staff_roles");
                    // The placeholder goes in before the returned roles, so a server role with id
                    // "0" would replace its name. Entries remain across retries, and a repeated id
                    // overwrites the earlier name.
                    mRolesList.put("0","Select Role");
                    if (serviceStaffRolesArray != null && serviceStaffRolesArray.length() > 0) {
                        for (int i = 0; i < serviceStaffRolesArray.length(); i++) {
                            String roleId = serviceStaffRolesArray.getJSONObject(i).getString("service_staff_role_id");
                            String roleName = serviceStaffRolesArray.getJSONObject(i).getString("service_staff_role_name");
                            mRolesList.put(roleId, roleName);
                        }
                    }
                    publishProgress("1");
                } else if (response.getStatusCode() == 500) {
                    // A 500 response shows the error panel with retry. The server message is not
                    // shown.
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("3");
                    return null;
                }
            } catch (JSONException | ServerSystemException e) {
                Log.i("AddNewStaff",e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("AddNewStaff",e.getMessage(),e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("AddNewStaff",e.getMessage(),e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int progressCode = Integer.parseInt(values[0]);
            switch (progressCode) {
                case 1:
                    // Shows the form and fills the role spinner from mRolesList. The progress bar
                    // is hidden later by onPostExecute.
                    mRootView.setVisibility(View.VISIBLE);
                    populateRolesSpinner();
                    break;
                case 2:
                    mRootView.setVisibility(View.VISIBLE);
                    mErrorPanel.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    // The not-authorized alert leads to MyStaffActivity, the same target that the
                    // add task uses for the same error.
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext,MyStaffActivity.class);
                    break;
                case 3:
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is attached only to retry, so this check always holds.
                            // A retry hides the form while the new request runs, and code 1 or 2
                            // shows the form again.
                            if (v == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                mRootView.setVisibility(View.GONE);
                                new AsyncFetchRoles().execute();
                            }
                        }
                    });
                    break;
            }
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every outcome, including errors, so the progress bar never stays visible
            // once the task ends.
            progress.setVisibility(View.GONE);
        }
    }
}

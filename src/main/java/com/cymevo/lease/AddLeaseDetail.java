/*
 * Shows a form for recording a lease on one unit: tenant name, tenant mobile, start date, tenure
 * and an optional monthly rent, with the unit id and name taken from the launching intent. Tapping
 * save checks every field. When all pass, it hands the six values to a background task that posts
 * them to the server. Outcomes come back through progress codes. Success updates the local lease
 * record, closes the screen and opens the member screen with the tenant details. Failures show
 * dialogs, and some of them offer a retry with the same values. A contact picker can fill the name
 * and number. Back and up navigation ask before discarding.
 */
package com.cymevo.lease;

import android.app.Activity;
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
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.AddMember;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

public class AddLeaseDetail extends AppCompatActivity {


    /**
     * Log tag for the exceptions caught in the background task.
     */
    private static String TAG = "AddLeaseDetails";

    private TextInputEditText unitIdEdit;
    private TextInputEditText nameEdit;
    private TextInputEditText startDateTxt;
    private TextInputEditText tenantNumberTxt;
    private TextInputEditText tenureTxt;
    private TextInputEditText rentPerMonthTxt;
    private TextInputLayout unitLayout, leaseStartDate, textInputTenure, textInputTenantName, textInputTenantNumber, textInputRentPerMonth;
    private Button saveButton;
    /**
     * Set to this activity in onCreate and used as the context for dialogs, the progress dialog
     * and the server call made from the background thread.
     */
    private Activity mContext;
    /**
     * Shared by the task callbacks and onDestroy, so any of them may dismiss it; it is built as
     * non-cancelable so the user cannot close it while a request is running.
     */
    ProgressDialog progress;
    private String exceptionMessage;
    ImageView contact_picker;
    /**
     * Serves as both the request code for the contact picker activity and the request code for the
     * contacts permission request.
     */
    private static Integer PICK_CONTACT = 123;


    /**
     * Both stay empty strings when the intent lacks the key; ru_id is sent to the server and
     * passed on to the member screen, while unit_name is shown in the unit field and forwarded
     * too.
     */
    String ru_id = "", unit_name = "";
    /**
     * Trimmed field values captured on each save tap; name_str and mobile_str are read again by
     * the success handler to fill the member screen extras.
     */
    String unit_str, name_str, date_str, tenure_str, rent_str, mobile_str;

    /**
     * Reset to true at the start of every save tap and cleared by any failed check, so it reflects
     * only the latest attempt.
     */
    Boolean all_filled = true;
    /**
     * Becomes true when the intent merely contains the call_back key; the value stored under that
     * key is never read.
     */
    Boolean is_callback_required = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_lease_details_layout);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_MaintBillsHeader);
        setSupportActionBar(myToolbar);
        mContext = this;
        progress = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading..."));
        progress.setCancelable(false);


        // Each extra is read only if present, so a missing bundle or key leaves the empty-string
        // defaults in place.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ru_id")) {
            ru_id = getIntent().getExtras().getString("ru_id");

        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("unit_name")) {
            unit_name = getIntent().getExtras().getString("unit_name");

        }

        // Only the presence of the key matters here, so even a false value switches the flag on.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("call_back")) {
            is_callback_required = true;

        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_lease_detail_label));


        CardView contactCard = (CardView) findViewById(R.id.contact_card);

        LinearLayout cardLayout = (LinearLayout) findViewById(R.id.ll_addlease_card_5);
        unitLayout = (TextInputLayout) findViewById(R.id.inputUnitLayout);
        unitIdEdit = (TextInputEditText) findViewById(R.id.edtUnit);


        textInputTenantName = (TextInputLayout) findViewById(R.id.inputTenantNameLayout);
        nameEdit = (TextInputEditText) findViewById(R.id.edtTenantName);


        textInputTenantNumber = (TextInputLayout) findViewById(R.id.inputTenantNumberLayout);
        tenantNumberTxt = (TextInputEditText) findViewById(R.id.edtTenantNumber);
        leaseStartDate = (TextInputLayout) findViewById(R.id.leaseStartDate);
        startDateTxt = (TextInputEditText) findViewById(R.id.edtStartDate);

        textInputTenure = (TextInputLayout) findViewById(R.id.inputTenureLayout);
        tenureTxt = (TextInputEditText) findViewById(R.id.edtTenure);

        textInputRentPerMonth = (TextInputLayout) findViewById(R.id.inputRentPerMonthLayout);
        rentPerMonthTxt = (TextInputEditText) findViewById(R.id.edtRentPerMonth);

        contact_picker = (ImageView) findViewById(R.id.ImageIcontact);

        saveButton = (Button) findViewById(R.id.btnSave);

        // The original key listener is kept in the view tag before it is removed, so the start
        // date field cannot be typed into and gets its text only from the date picker.
        EditText monthPicker = startDateTxt;
        monthPicker.setTag(monthPicker.getKeyListener());
        startDateTxt.setKeyListener(null);
        startDateTxt.setFocusable(false);
        startDateTxt.setKeyListener(null);

        // The unit field is display only: not focusable, not clickable and without a key listener,
        // holding the unit_name from the intent.
        unitIdEdit.setFocusable(false);
        unitIdEdit.setKeyListener(null);
        unitIdEdit.setClickable(false);

        unitIdEdit.setText(unit_name);

        // Tenure starts prefilled with 11; the user may overwrite it, and the save check rejects
        // empty or zero.
        tenureTxt.setText(""+11);



        ACAndroidApplication app = (ACAndroidApplication) getApplication();



        // Applies the current theme colours to the root container and the status bar after all
        // views exist.
        ViewGroup vg = (ViewGroup) findViewById(R.id.thcl_main_container);
        MultiThemeController.getInstance().ChangeColor(vg);
        MultiThemeController.getInstance().setStatusBarColour(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Listeners are attached here rather than in onCreate, so each start of the activity replaces
     * them with fresh ones.
     */
    @Override
    protected void onStart() {
        super.onStart();


        startDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both restriction flags are false, so any past or future start date can be
                // picked.
                showDatePicker(startDateTxt, false, false);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                all_filled = true;
                unit_str = unitIdEdit.getText().toString().trim();
                name_str = nameEdit.getText().toString().trim();
                date_str = startDateTxt.getText().toString().trim();
                tenure_str = tenureTxt.getText().toString().trim();
                rent_str = rentPerMonthTxt.getText().toString().trim();
                mobile_str = tenantNumberTxt.getText().toString().trim();


                // Errors from a previous tap are cleared first, so only the fields failing this
                // time show a message.
                unitLayout.setErrorEnabled(false);
                textInputTenantName.setErrorEnabled(false);
                textInputTenantNumber.setErrorEnabled(false);
                textInputTenure.setErrorEnabled(false);
                textInputRentPerMonth.setErrorEnabled(false);
                leaseStartDate.setErrorEnabled(false);



                // The checks do not stop at the first failure; every field is checked, so all
                // errors appear together.
                if (name_str == null || name_str.length() == 0) {
                    all_filled = false;
                    textInputTenantName.setErrorEnabled(true);
                    textInputTenantName.setError(getString(R.string.tenant_name_mandatory_label));

                }

                if (mobile_str == null || mobile_str.trim().length() == 0) {
                    all_filled = false;
                    textInputTenantNumber.setErrorEnabled(true);
                    textInputTenantNumber.setError(getString(R.string.tenant_mobile_mandatory_label));
                } else {
                    // Only length is checked here: a trimmed number of fewer than 10 characters,
                    // such as "98765" with 5, gets the invalid number error, while 10 or more
                    // characters pass.
                    if (mobile_str.length() < 10) {
                        all_filled = false;
                        textInputTenantNumber.setErrorEnabled(true);
                        textInputTenantNumber.setError(getString(R.string.invalid_mobile_number));
                    }
                }

                if (date_str == null || date_str.length() == 0) {
                    all_filled = false;
                    leaseStartDate.setErrorEnabled(true);
                    leaseStartDate.setError(getString(R.string.date_mandatory_label));
                }

                if (tenure_str == null || tenure_str.length() == 0) {
                    all_filled = false;
                    textInputTenure.setErrorEnabled(true);
                    textInputTenure.setError(getString(R.string.tenure_mandatory_label));
                } else {
                    if (tenure_str != null) {
                        // Tenure is parsed as an int, so "0" and "000" both count as zero and are
                        // rejected, while "11" passes.
                        if (Integer.parseInt(tenure_str) == 0) {
                            all_filled = false;
                            textInputTenure.setErrorEnabled(true);
                            textInputTenure.setError(getString(R.string.tenure_cant_be_zero_label));
                        }
                    }
                }

                // Rent is optional, but must not be zero when given
                if (rent_str == null || rent_str.length() == 0) {
                } else {
                    if(rent_str!=null)
                    {
                        // Rent is parsed as a long, so "0" or "00" is rejected; an empty rent
                        // skips this check and is sent to the server as an empty string.
                        if(Long.parseLong(rent_str)==0) {
                            all_filled = false;
                            textInputRentPerMonth.setErrorEnabled(true);
                            textInputRentPerMonth.setError(getString(R.string.rent_cant_be_zero_label));
                        }
                    }
                }


                if (all_filled) {

                    // The order is fixed because the task reads its parameters by position: name,
                    // mobile, unit id, start date, tenure, rent.
                    new AsyncAddLease().execute(name_str,mobile_str,ru_id,date_str,tenure_str,rent_str);

                }
            }
        });


        contact_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactsIntent();
            }
        });

    }


    /**
     * With the contacts permission granted it opens the picker limited to phone entries, so the
     * returned URI names a phone row; otherwise it asks for the permission, and the user must tap
     * the icon again afterwards.
     */
    private void openContactsIntent() {
        if (ACHelper.isPermissionAllowed(android.Manifest.permission.READ_CONTACTS, this)) {
            Intent contact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            contact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(contact, PICK_CONTACT);
        } else {
            requestPermission(android.Manifest.permission.READ_CONTACTS, PICK_CONTACT);
        }
    }

    /**
     * Reports each outcome by publishing a code string first: 0 not authorized, 1 server message,
     * 2 no network, 3 system error, 4 success. Codes 2, 3 and 4 also carry the six request values
     * at positions 1 to 6, so retries and the success handler can reuse them.
     */
    private class AsyncAddLease extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            // The dialog is shown on the UI thread before the background request starts and is
            // dismissed by the first progress update or by onPostExecute.
            progress.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {


            try {
                // Builds a request for the m_add_lease action whose six parameters map, in order,
                // to the values passed to execute.
                ServerConnection serverConnection = new ServerConnection("m_add_lease");
                serverConnection.addParams("tenant_name", params[0]);
                serverConnection.addParams("tenant_phone", params[1]);
                serverConnection.addParams("ru_id", params[2]);
                serverConnection.addParams("start_date", params[3]);
                serverConnection.addParams("tenure", params[4]);
                serverConnection.addParams("rent_per_month", params[5]);
                AppResponseBean response = serverConnection.getResponse(mContext);

                // A 500 forwards the server's message text, which is then shown as HTML; status
                // codes other than 200 and 500 publish nothing, so only onPostExecute runs and
                // dismisses the dialog.
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
                if (response.getStatusCode() == 200) {

                    publishProgress("4", params[0], params[1], params[2], params[3],params[4],params[5]);

                }


            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                // A system error forwards all six values so the retry dialog can resend them
                // unchanged.
                publishProgress("3", params[0], params[1], params[2], params[3],params[4],params[5]);
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                // Not-authorized publishes only the exception message, which case 0 does not use;
                // its dialog shows a fixed string resource.
                publishProgress("0", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                // No network also forwards the six values for a retry.
                publishProgress("2", params[0], params[1], params[2], params[3],params[4],params[5]);
            }

            // The result is unused; outcomes are delivered only through progress updates.
            return null;
        }


        @Override
        protected void onProgressUpdate(final String... values) {

            // The progress dialog is dismissed before any result dialog appears, but not once the
            // activity is finishing.
            if (progress != null && progress.isShowing() && !isFinishing()) {
                progress.dismiss();
            }

            // values[0] is the outcome code set in doInBackground, and it selects which dialog to
            // show.
            switch (Integer.parseInt(values[0])) {
                case 0:

                    AcNotification ntf = new AcNotification();
                    ntf.showAlertDialog(mContext,
                            R.string.notAuthorizedError, null, "OK",
                            null, false, false, null,
                            null,
                            false);

                    break;

                case 1:
                    AcNotification acn = new AcNotification();
                    // Message 0 means no string resource is used; the text comes from the server
                    // message in values[1], read as HTML.
                    acn.showAlertDialog(mContext,
                            0, Html.fromHtml(values[1]), "OK",
                            null, false, false, null, null,
                            false);

                    break;

                case 2:

                    AcNotification aNotifi = new AcNotification();
                    aNotifi.showAlertDialog(mContext,
                            R.string.noNetworkConnection, null, "TRY AGAIN",
                            "CLOSE", true, false, new OnDialogClickListener() {

                                @Override
                                public void onDialogClick(int type) {
                                    // retry with the same values
                                    if (type == 2) {
                                        // Starts a new task with the same six values, whose
                                        // positions shift by one from the original parameters; it
                                        // runs only when the dialog reports type 2.
                                        new AsyncAddLease().execute(values[1], values[2],values[3],values[4],values[5],values[6]);
                                    }
                                }
                            }, null, true);

                    break;

                case 3:
                    AcNotification asyncMessage = new AcNotification();
                    asyncMessage.showAlertDialog(mContext,
                            R.string.systemErrorMessage, null, "TRY AGAIN",
                            "CLOSE", true, false, new OnDialogClickListener() {

                                @Override
                                public void onDialogClick(int type) {
                                    // retry with the same values
                                    if (type == 2) {
                                        // Same retry as for no network: a fresh task with values 1
                                        // to 6, run only for dialog type 2.
                                        new AsyncAddLease().execute(values[1], values[2],values[3],values[4],values[5],values[6]);
                                    }
                                }
                            }, null, true);
                    break;
                case 4:
                    AcNotification nt = new AcNotification();
                    nt.showAlertDialog(mContext,
                            0, Html.fromHtml("Lease details saved successfully"), null,
                            "OK", false, false,
                            new OnDialogClickListener() {

                                @Override
                                public void onDialogClick(int type) {

                                    // Runs when the success dialog's button is pressed. It records
                                    // the add-lease user action before any navigation.
                                    ACHelper.setAnalayticUserActions("Add_Lease", AddLeaseDetail.this);

                                    LeaseDetailsContext context = LeaseDetailsContext.getInstanceDataSource(AddLeaseDetail.this.getApplicationContext());
                                    // values[3] is the unit id, because values are shifted by one
                                    // against params (1 name, 2 mobile, 3 ru_id), so the local
                                    // lease entry for this unit is marked done.
                                    context.updateLease(values[3], null,"done",null,null);

                                    //finish activity
                                    setResult(RESULT_OK, null);
                                    // The result is set before finishing so a caller that started
                                    // this screen for a result sees RESULT_OK; the member screen
                                    // is still started from this finishing activity.
                                    finish();

                                    // Opens the member screen in on-rent mode with the unit and
                                    // the name and mobile captured on the last save tap.
                                    Intent i = new Intent(AddLeaseDetail.this, AddMember.class);
                                    i.putExtra("navigation","on rent");
                                    i.putExtra("ru_name",unit_name);
                                    i.putExtra("ru_id",ru_id);
                                    i.putExtra("name",name_str);
                                    i.putExtra("mobile",mobile_str);
                                    startActivity(i);
                                }
                            }, null, false);


                    break;


            }

        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            // Dismisses again here for the cases where no progress update was published, such as a
            // status other than 200 or 500.
            if (progress != null && progress.isShowing() && !isFinishing()) {
                progress.dismiss();
            }
        }
    }


    /**
     * Opens a date dialog set to today's date and writes the picked date into dateField as
     * two-digit day, two-digit month and full year separated by slashes; the two flags can bound
     * the selectable range at the current time.
     */
    private void showDatePicker(final EditText dateField, boolean restrictFutureDates, boolean restrictPastDates) {
        int mYear;
        int mMonth;
        int mDay;

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // launch datepicker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String dayStr = null, monthStr = null;

                        // Pads single-digit days, so day 5 becomes "05" while 15 stays "15".
                        if (dayOfMonth <= 9) {
                            dayStr = ("0" + String.valueOf(dayOfMonth));
                        } else {
                            dayStr = String.valueOf(dayOfMonth);
                        }
                        // monthOfYear is zero-based, so indexes 0 to 8 are months 1 to 9 and need
                        // a leading zero; for example, index 2 becomes "03" and index 10 becomes
                        // "11".
                        if (monthOfYear <= 8) {
                            monthStr = ("0" + String.valueOf(monthOfYear + 1));
                        } else {
                            monthStr = String.valueOf(monthOfYear + 1);
                        }
                        dateField.setText(dayStr + "/" + monthStr + "/" + year);

                    }
                }, mYear, mMonth, mDay);
        if (restrictFutureDates) {
            // The maximum date is the current time, so later days cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        if (restrictPastDates) {
            // Below API 21 the minimum is the current time less 10000 milliseconds; on later
            // versions it is exactly the current time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
            } else {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            }
        }
        datePickerDialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The discard dialog is shown but the call still falls through to super, which handles
            // the item as well.
            showdiscardDialog();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back no longer closes the screen directly; the screen closes only if the discard dialog
        // reports type 1.
        showdiscardDialog();
    }


    /**
     * Asks for confirmation before leaving; the dialog can be dismissed, and only type 1 from it
     * finishes the activity.
     */
    public void showdiscardDialog() {
        AcNotification notification = new AcNotification();
        notification.showAlertDialog(mContext,
                R.string.discard_lease_details, null,
                "CANCEL", "DISCARD DETAILS", true, true, new OnDialogClickListener() {

                    @Override
                    public void onDialogClick(int type) {
                        // Any other type leaves the form and its entered values as they were.
                        if (type == 1) {
                            finish();
                        }
                    }
                }, getString(R.string.alert_label),
                false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the contact picker result; cancelled picks and null data are ignored.
        if (requestCode == PICK_CONTACT) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK && data != null) {

                try {
                    // The permission is checked again because it can be revoked while the picker
                    // is open; without it, the code asks again instead of querying.
                    if (ACHelper.isPermissionAllowed(android.Manifest.permission.READ_CONTACTS, this)) {
                        Uri contactData = data.getData();

                        final String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};

                        // Queries the picked URI for just the number and display name, and reads
                        // only the first row.
                        Cursor cursor = getApplicationContext().getContentResolver().query(contactData, projection, null, null, null);

                        try {
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex_pone_no = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                int columnIndex_name = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                                String phone_no_string = cursor.getString(columnIndex_pone_no);
                                String name_string = cursor.getString(columnIndex_name);


                                if (nameEdit != null)
                                    nameEdit.setText(name_string);
                                if (tenantNumberTxt != null)
                                    tenantNumberTxt.setText(ACHelper.formatTenDigitMobileNo(phone_no_string));

                            }
                        } finally {
                            // The cursor is closed in finally, so it is released even if reading a
                            // column throws.
                            if (cursor != null)
                                cursor.close();
                        }

                    } else {
                        requestPermission(android.Manifest.permission.READ_CONTACTS, PICK_CONTACT);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    AcNotification n = new AcNotification();
                    n.showAlertDialog(mContext, 0, Html.fromHtml("The selected contact has no mobile number"), "OK", null, false, false, null, null, true);
                }
            }
        }


    }

    /**
     * Stores a per-permission flag, keyed by the permission string, in the LoginScreen shared
     * preferences; apply writes it asynchronously.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Returns true for any permission with no stored flag yet, meaning it has not been asked
     * before.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Both branches request the permission; the first-time branch also records that it has now
     * been asked, so later calls take the second branch.
     */
    private void requestPermission(String permission, Integer rcode) {
        if (isFirstTimeAskingPermission(this, permission)) {
            //if first time asking single permission
            firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, rcode);
        } else {
            //Already asked for single permission
            ActivityCompat.requestPermissions(this, new String[]{permission}, rcode);
        }
    }

    @Override
    protected void onDestroy() {

        // The progress dialog is dismissed before the activity is destroyed so it does not outlive
        // its window.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        super.onDestroy();
    }
}

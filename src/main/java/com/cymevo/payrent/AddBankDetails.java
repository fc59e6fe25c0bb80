/*
 * Lets a user enter a bank account and monthly rent for a selected unit and sends them to the
 * server, either as a new record or as an update of the BankDetailsModel passed in the intent.
 * onCreate wires the views, and if that model carries an account id, loadBankDetails fills the
 * form and switches to edit mode through isAddnew. The Save button runs ValidateFields and starts
 * AsyncAddBankDetails only when it passes. The task copies the form in onPreExecute, posts it in
 * doInBackground, and turns the outcome into a numeric code that onProgressUpdate handles on the
 * UI thread. Network and system failures show the error panel, whose retry button starts a fresh
 * task.
 */
package com.cymevo.payrent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.TermsOfService;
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

public class AddBankDetails extends AppCompatActivity {
    /**
     * Each TextInputLayout wraps one TextInputEditText on the next line; the layouts only carry
     * validation errors, and the edit texts carry the values that are sent.
     */
    TextInputLayout account_number_input, owner_name_layout, bank_name_input, ifsc_code_input, rent_amount_input, owner_pan_input;
    TextInputEditText owner_name_edit, account_number_txt, bank_name_txt, ifsc_code_txt, rent_amount_txt, pan_number_input;
    /**
     * Holds the last server response; it is written on the worker thread in doInBackground.
     */
    AppResponseBean response;
    ProgressDialog prg_dialog;
    Button save_button;
    BankDetailsModel bankDetails;
    /**
     * Stays true until loadBankDetails runs. It chooses the add or update endpoint, the progress
     * wording, the analytics event, the success text and the success dialog title.
     */
    boolean isAddnew=true;
    TextView info_header;
    /**
     * Unit id and relationship type taken from the launching intent. Bundle.getString returns null
     * when a key is absent, which is why ValidateFields checks the unit id for null as well as
     * empty. The relationship type is sent only when adding.
     */
    String selected_ru_id="", selected_relation_type="";
    String exceptionMessage = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_details);
        Toolbar toolbar = findViewById(R.id.acToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Bank Details");

        // The ViewStub is inflated exactly once here and then hidden; showLogic and hideLogic only
        // toggle the inflated view, because a ViewStub cannot be inflated a second time.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_panel)).inflate();
        panelText1 = findViewById(R.id.txtPanel1);
        retry = findViewById(R.id.btnRetry);
        mErrorPanel.setVisibility(View.GONE);
        save_button = findViewById(R.id.save_button);
        owner_name_edit = findViewById(R.id.owner_name_edit);
        account_number_txt = findViewById(R.id.account_number_txt);
        bank_name_txt = findViewById(R.id.bank_name_txt);
        ifsc_code_txt = findViewById(R.id.ifsc_code_txt);
        rent_amount_txt = findViewById(R.id.rent_amount_txt);
        pan_number_input = findViewById(R.id.owner_pan_no_txt);
        owner_name_layout = findViewById(R.id.owner_name_layout);
        account_number_input = findViewById(R.id.account_number_input);
        bank_name_input = findViewById(R.id.bank_name_input);
        ifsc_code_input = findViewById(R.id.ifsc_code_input);
        rent_amount_input = findViewById(R.id.rent_amount_input);
        owner_pan_input = findViewById(R.id.owner_pan_no_input);
        info_header = findViewById(R.id.info_header);
        // Created once and reused by every AsyncAddBankDetails run, including retries.
        prg_dialog = new ProgressDialog(AddBankDetails.this, R.style.MyAlertDialogStyle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selected_ru_id = extras.getString("ru_id");
            selected_relation_type = extras.getString("relationship_type");
            // Edit mode needs both a model and its account id. A model without an account id
            // leaves the form empty and the screen in add mode.
            bankDetails=(BankDetailsModel) getIntent().getSerializableExtra("bank_details");
            if(null!=bankDetails&&null!=bankDetails.getAccountId()) {
                loadBankDetails();
            }
        }
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check passes; ValidateFields shows its own errors.
                if(ValidateFields())
                    new AsyncAddBankDetails().execute();
            }
        });

        findViewById(R.id.txtMoreInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddBankDetails.this, TermsOfService.class);
                intent.putExtra("Option", 3);
                startActivity(intent);
            }
        });
        // The header text holds a % placeholder. It becomes " receive" for owners and " send" for
        // anyone else, and a missing preference counts as owner. This runs after loadBankDetails,
        // so in edit mode "Add" has already been replaced by "Edit" in the same text.
        SharedPreferences prefs = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        String logged_in_user_type = prefs.getString("logged_in_user_type", "owner");
        if (logged_in_user_type.equalsIgnoreCase("owner")) {
            info_header.setText(info_header.getText().toString().replace("%", " receive"));
        } else {
            info_header.setText(info_header.getText().toString().replace("%", " send"));
        }
        ViewGroup addBankLayout = findViewById(R.id.addBankLayout);
        MultiThemeController.getInstance().ChangeColor(addBankLayout);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }
    /**
     * Copies the model into the form and turns the screen into edit mode. Setting isAddnew to
     * false here is what later sends the save to the update endpoint with the model's account id
     * and rental details id.
     */
    private void loadBankDetails(){
        owner_name_edit.setText(bankDetails.getAccountHolderName());
        account_number_txt.setText(bankDetails.getAccountNumber());
        bank_name_txt.setText(bankDetails.getBankName());
        ifsc_code_txt.setText(bankDetails.getIfscCode());
        rent_amount_txt.setText(bankDetails.getRentAmount());
        pan_number_input.setText(bankDetails.getOwnerPanNumber());
        isAddnew=false;
        getSupportActionBar().setTitle("Edit Bank Details");
        info_header.setText(info_header.getText().toString().replace("Add", "Edit"));
        save_button.setText("Update");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_bank_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                return true;
            case R.id.actionInfo:
                // setCancelable(false) stops the back key or an outside touch from closing the
                // info dialog, and the transparent window background lets the dialog's own layout
                // define its look.
                Dialog dialog = new PayrentIntroScreen(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.show();
                return true;
        }
        // Any other item returns false so the framework can handle it.
        return false;
    }
    /**
     * Runs every check rather than stopping at the first, so all bad fields show their errors
     * together. Errors are cleared first so that a corrected field loses its old message. Returns
     * true only when no check failed. Bank name and PAN are not checked.
     */
    private boolean ValidateFields(){
        boolean ValidFlag = true;
        owner_name_layout.setErrorEnabled(false);
        account_number_input.setErrorEnabled(false);
        bank_name_input.setErrorEnabled(false);
        ifsc_code_input.setErrorEnabled(false);
        rent_amount_input.setErrorEnabled(false);
        owner_pan_input.setErrorEnabled(false);

        if(owner_name_edit.getText().toString().trim().length()==0){
            owner_name_layout.setErrorEnabled(true);
            owner_name_layout.setError("Enter Owner Name");
            ValidFlag = false;
        }
        if(account_number_txt.getText().toString().trim().length()==0){
            account_number_input.setErrorEnabled(true);
            account_number_input.setError("Enter Account Number");
            ValidFlag = false;
        }
        // Fewer than 11 characters fails here. The later ValidateIfscCode check writes to the same
        // ifsc_code_input, so its message replaces this one when both fail.
        if(ifsc_code_txt.getText().toString().trim().length()<11){
            ifsc_code_input.setErrorEnabled(true);
            ifsc_code_input.setError("IFSC Code Should be 11 digits");
            ValidFlag = false;
        }
        if(rent_amount_txt.getText().toString().trim().length()==0){
            rent_amount_input.setErrorEnabled(true);
            rent_amount_input.setError("Enter Rent per month");
            ValidFlag = false;
        }
        // Only a non-empty rent reaches this check, so an empty field gets just the message above.
        // A rent that ACHelper.parseDouble reads as zero, such as 0.00, gets this message instead.
        if(rent_amount_txt.getText().toString().trim().length()>0&&ACHelper.parseDouble(rent_amount_txt.getText().toString().trim())==0.00){
            rent_amount_input.setErrorEnabled(true);
            rent_amount_input.setError("Rent per month should be greater than 0");
            ValidFlag = false;
        }
        if(!ACHelper.ValidateIfscCode(ifsc_code_txt.getText().toString().trim())){
            ifsc_code_input.setErrorEnabled(true);
            ifsc_code_input.setError("Enter a valid IFSC Code");
            ValidFlag = false;
        }
        // The unit comes only from the intent extras, so a missing unit is shown as a toast rather
        // than as a field error.
        if(selected_ru_id == null || selected_ru_id.isEmpty()) {
            ValidFlag = false;
            Toast.makeText(getApplicationContext(), "Please select unit", Toast.LENGTH_SHORT).show();
        }
        return ValidFlag;
    }
    /* Async task to send the bank details to the server for save */
    private class AsyncAddBankDetails extends AsyncTask<String, String, String> {
        /**
         * Form values are copied on the UI thread in onPreExecute, so doInBackground never reads
         * views from the worker thread.
         */
        String act_holder_name;
        String  act_number;
        String ifsc_code;
        String rent;
        String pan_of_owner;
        String bank_name;
        /**
         * Error text for code 3. onProgressUpdate shows this task's field, not the activity's
         * field of the same name.
         */
        String exceptionMessage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prg_dialog.setTitle("");
            // Each run, including a retry, reads the form again below, so edits made after a
            // failure are what gets sent.
            prg_dialog.setMessage(MultiThemeController.setProgressDialogFont((isAddnew?"Adding":"Updating")+" bank details."));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
            act_holder_name = owner_name_edit.getText().toString();
            act_number = account_number_txt.getText().toString();
            ifsc_code = ifsc_code_txt.getText().toString();
            rent = rent_amount_txt.getText().toString();
            pan_of_owner = pan_number_input.getText().toString();
            bank_name=bank_name_txt.getText().toString();
        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                ServerConnection connection;
                // Adding sends the relationship type. Updating instead identifies the existing
                // record by the model's account id and rental details id.
                if(isAddnew) {
                    connection = new ServerConnection("m_add_user_bank_details_url");
                    connection.addParams("user_type", selected_relation_type);
                }
                else {
                    connection = new ServerConnection("m_update_user_bank_details_url");
                    connection.addParams("bank_acct_id",bankDetails.getAccountId());
                    connection.addParams("rental_details_id",bankDetails.getRentDetailsId());
                }
                connection.addParams("ru_id", selected_ru_id);
                connection.addParams("acct_holder_name", act_holder_name);
                connection.addParams("acct_number", act_number);
                connection.addParams("ifsc", ifsc_code);
                connection.addParams("rent", rent);
                connection.addParams("owner_pan_num", pan_of_owner);
                // Codes passed to onProgressUpdate: 0 is success with the app data, 1 is not
                // authorized, 2 is a server error with its message, and 3 is a system or network
                // failure.
                response = connection.getResponse(getApplicationContext());
                // A 500 passes its status message on as code 2, and a 200 is success. Any other
                // status publishes nothing.
                if (response.getStatusCode() == 500) {
                    publishProgress("2", response.getStatusMessage());
                    return null;
                } else if (response.getStatusCode() == 200) {
                    publishProgress("0", response.getAppData()); // 0 Success
                }
            } catch(ServerSystemException e){
                exceptionMessage = getString(R.string.systemErrorMessage);
                Log.i("AddBankDetails", e.getMessage(), e);
                publishProgress("3"); // 3 System Error
            } catch(NotAuthorizedException e){
                Log.i("AddBankDetails", e.getMessage(), e);
                publishProgress("1"); // 1 Not Authorized
            } catch(NoNetworkConnException e){
                exceptionMessage = getString(R.string.noNetworkConnection);
                Log.i("AddBankDetails", e.getMessage(), e);
                publishProgress("3"); // 3 System Error
            }catch (RuntimeException e) {
                exceptionMessage = getString(R.string.systemErrorMessage);
                Log.i("AddBankDetails", e.getMessage(), e);
                publishProgress("3"); // 3 System Error
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is one of the codes published by doInBackground; values[1] exists only for
            // codes 0 and 2.
            int progress = Integer.parseInt(values[0]);
            // Hide ProgressDialog bar
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                prg_dialog.dismiss();
            }
            switch(progress){
                case 0:
                    //success
                    String message;
                    if(!isAddnew) {
                        ACHelper.setAnalayticUserActions("Update_Bank_Details", AddBankDetails.this);
                        message = "Your bank account details have been updated successfully";
                    }
                    else {
                        ACHelper.setAnalayticUserActions("Add_Bank_Details", AddBankDetails.this);
                        message="Your bank account details have been saved successfully";
                    }
                    // The success dialog is titled "Thank You" after adding and "Alert" after
                    // updating.
                    new AcNotification().showAlertDialog(AddBankDetails.this, 0, Html.fromHtml(message), null, "OK",
                            false, true, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    // Pressing OK empties the shared BankDetailsList in
                                    // ACAndroidApplication, closes this screen and opens
                                    // PayrentTabPager. FLAG_ACTIVITY_CLEAR_TOP reuses an instance
                                    // of PayrentTabPager already in the task and closes the
                                    // activities above it.
                                    ACAndroidApplication.BankDetailsList.clear();
                                    finish();
                                    Intent intent = new Intent(AddBankDetails.this, PayrentTabPager.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }}, (!isAddnew?"Alert":"Thank You"),false);

                    break;
                case 1:
                    // Authentication failure
                    new AcNotification().showAlert(true,
                            getApplicationContext().getString(R.string.notAuthorizedError), AddBankDetails.this);
                    break;
                case 2:
                    //error
                    new AcNotification().showAlertDialog(AddBankDetails.this, 0, Html.fromHtml(String.valueOf(values[1])), null, null, false, true, null, "Alert",false);
                    break;
                case 3:
                    // Code 3 puts the message into the error panel. The retry listener is set
                    // again on each failure; it hides the panel and starts a new task.
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            new AsyncAddBankDetails().execute();
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;
    /**
     * Here these toggle mErrorPanel: it is shown on code 3 and hidden by the retry button.
     */
    public void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }
    public void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }

}

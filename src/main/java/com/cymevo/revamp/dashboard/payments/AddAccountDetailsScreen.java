/*
 * Collects a bank account for a rental unit (holder name, account number entered twice, IFSC and
 * PAN) and submits it to the server either as a new account or as an update to an existing one.
 * onCreate binds the views, reads the intent extras in initViews, and attaches a watcher to each
 * input that re-runs textChangeEventListener to decide whether the save button is enabled. A save
 * click runs ValidateFields and then picks the add or update request based on isAddnew, which
 * loadBankDetails clears when an existing account is passed in. A successful response, and the
 * back button, both lead to RentReceiptsActivity carrying the same user, unit and name extras.
 */
package com.cymevo.revamp.dashboard.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.payrent.BankDetailsModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.payments.rentenhancement.RentReceiptsActivity;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAccountDetailsScreen extends AppCompatActivity {


    @BindView(R.id.owner_edittext)
    EditText owner_edittext;

    @BindView(R.id.account_edittext)
    EditText account_edittext;

    @BindView(R.id.re_account_edittext)
    EditText re_account_edittext;

    @BindView(R.id.ifsc_edittext)
    EditText ifsc_edittext;

    @BindView(R.id.terms_conditions_text)
    TextView terms_conditions_text;


    @BindView(R.id.saveButton)
    TextView saveButton;

    @BindView(R.id.rent_edittext)
    EditText rent_edittext;

    @BindView(R.id.pan_edittext)
    EditText pan_edittext;

    @BindView(R.id.back_button)
    ImageView back_button;


    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    /**
     * Unit, user and unit-name values copied from the intent and passed on to the server call and
     * to RentReceiptsActivity; a missing extra replaces the empty default with null.
     */
    String selected_ru_id = "";
    String logged_in_user = "";
    String unit_name = "";

    /**
     * Rental id sent only by the add request; the update request takes its ids from bankDetails
     * instead.
     */
    String rental_details_id = "";
    /**
     * Holder, account, IFSC and PAN values are refilled from the trimmed inputs at the start of
     * each add or update request.
     */
    String act_holder_name = "";
    String act_number = "";
    String ifsc_code = "";
    String pan_number = "";

    Context context;

    Progressdialog progressdialog;
    /**
     * Chooses the add or update request on save; initViews overwrites it from "is_addNew", and
     * loadBankDetails sets it to false.
     */
    boolean isAddnew = true;
    /**
     * When true, the "from" extra is left off the intent to RentReceiptsActivity.
     */
    boolean is_firstTime = false;


    /**
     * Account passed in under "bank_details"; UpdateBankAccount reads the account id and
     * rent-details id from it.
     */
    BankDetailsModel bankDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_add_acc_details_layout);

        // Binding must come before initViews and the watchers, because both use the bound view
        // fields; context is set before initViews because Progressdialog is built from it.
        ButterKnife.bind(this);
        context = this;

        initViews();


        // The watchers are attached after initViews, so the setText calls in loadBankDetails do
        // not trigger them; loadBankDetails calls textChangeEventListener itself for that reason.
        account_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangeEventListener();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        owner_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangeEventListener();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        re_account_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangeEventListener();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ifsc_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangeEventListener();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pan_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangeEventListener();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ValidateFields runs every check and shows a toast for each one that fails, so
                // several messages can appear from one click.
                if (ValidateFields()) {
                    if (isAddnew) {
                        AddBankAccount();
                    } else {
                        UpdateBankAccount();
                    }
                }
            }
        });


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    /**
     * Starts with save disabled, then loads the extras; with no extras at all, isAddnew stays true
     * and the screen opens in add mode.
     */
    private void initViews() {
        saveButton.setClickable(false);
        saveButton.setEnabled(false);


        progressdialog = new Progressdialog(context);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            selected_ru_id = extras.getString("ru_id");
            logged_in_user = extras.getString("logged_in_user");
            unit_name = extras.getString("unit_name");
            // Bundle.getBoolean returns false when the key is absent, so extras without
            // "is_addNew" put the screen in edit mode.
            isAddnew = extras.getBoolean("is_addNew");
            if (extras.containsKey("is_firstTime")) {
                is_firstTime = extras.getBoolean("is_firstTime", false);
            }
            rental_details_id = extras.getString("rental_details_id");


            // Details are loaded only when the serialized model is present and has an account id;
            // loading also switches isAddnew to false.
            if (extras.containsKey("bank_details")) {
                bankDetails = (BankDetailsModel) getIntent().getSerializableExtra("bank_details");
                if (bankDetails != null) {
                    if (bankDetails.getAccountId() != null) {
                        loadBankDetails();
                    }

                }
            }
        }


        ACHelper.setTerms(context, terms_conditions_text, "By saving , you agree to our ", "Terms & Conditions ", "", "", "", 3);

        // This check runs after loadBankDetails, so a passed-in account with an id always gets the
        // edit heading.
        if (isAddnew) {
            heading_title_text.setText(getString(R.string.add_bank_details_label));
        } else {
            heading_title_text.setText(getString(R.string.edit_bank_details_label));
        }
    }

    /**
     * Save is enabled only when all five fields are non-empty and the trimmed account number
     * equals the trimmed re-entry; otherwise the button gets the unselected background and is
     * disabled.
     */
    public void textChangeEventListener() {
        if (!TextUtils.isEmpty(account_edittext.getText())
                && !TextUtils.isEmpty(owner_edittext.getText())
                && !TextUtils.isEmpty(ifsc_edittext.getText())
                && !TextUtils.isEmpty(re_account_edittext.getText()
        )

                && !TextUtils.isEmpty(pan_edittext.getText()
        )
        ) {

            String accNo = account_edittext.getText().toString().trim();
            String reaccNo = re_account_edittext.getText().toString().trim();
            // For example, "12345" against "1234" fails this test, so every keystroke while the
            // two values differ shows the mismatch toast again.
            if (accNo.equals(reaccNo)) {
                saveButton.setBackground(getResources().getDrawable(R.drawable.r_button_filled_blue_drawable));
                saveButton.setClickable(true);
                saveButton.setEnabled(true);
            } else {

                HelperClass.showCustomErrorToast(AddAccountDetailsScreen.this, "Account Number does not match");
                saveButton.setBackground(getResources().getDrawable(R.drawable.rounded_unselected_button));
                saveButton.setClickable(false);
                saveButton.setEnabled(false);
            }

        } else {
            saveButton.setBackground(getResources().getDrawable(R.drawable.rounded_unselected_button));
            saveButton.setClickable(false);
            saveButton.setEnabled(false);
        }

    }


    /**
     * Returns true only when every check passes; each failing check shows its own toast rather
     * than stopping at the first one.
     */
    private boolean ValidateFields() {
        boolean validation = true;

        if (((owner_edittext.getText().toString().trim())).length() == 0) {
            HelperClass.showCustomErrorToast(AddAccountDetailsScreen.this, "Enter Owner Name");
            validation = false;
        }


        if (((account_edittext.getText().toString().trim())).length() == 0) {
            HelperClass.showCustomErrorToast(AddAccountDetailsScreen.this, "Enter Account Number");
            validation = false;
        }


        if (((re_account_edittext.getText().toString().trim())).length() == 0) {
            HelperClass.showCustomErrorToast(AddAccountDetailsScreen.this, "Re-Enter Account Number");
            validation = false;
        }


        // Only a length under 11 fails here; longer input passes this check and is left to
        // ACHelper.ValidateIfscCode below.
        if (((ifsc_edittext.getText().toString().trim())).length() < 11) {
            HelperClass.showCustomErrorToast(AddAccountDetailsScreen.this, "IFSC Code Should be 11 digits");
            validation = false;
        }


        if (!ACHelper.ValidateIfscCode(ifsc_edittext.getText().toString().trim())) {
            HelperClass.showCustomErrorToast(AddAccountDetailsScreen.this, "Enter a valid IFSC Code");
            validation = false;
        }


        // Compares against the empty default, which holds when the intent had no extras bundle.
        if (selected_ru_id.equals("")) {
            Toast.makeText(getApplicationContext(), "Please select unit", Toast.LENGTH_SHORT).show();
            validation = false;
        }

        if (((pan_edittext.getText().toString().trim())).length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter PAN Number", Toast.LENGTH_SHORT).show();
            validation = false;
        }
        return validation;
    }


    /**
     * Shows the progress dialog, reads the trimmed inputs and sends the add request
     * asynchronously; the callbacks dismiss the dialog before handling the result.
     */
    public void AddBankAccount() {
        progressdialog.ShowprogressDialog();
        act_holder_name = owner_edittext.getText().toString().trim();
        act_number = account_edittext.getText().toString().trim();
        ifsc_code = ifsc_edittext.getText().toString().trim();
        pan_number = pan_edittext.getText().toString().trim();

        APIClient.getInstance().getApiServices().addUserBankDetails(rental_details_id, logged_in_user, selected_ru_id, act_holder_name, act_number, ifsc_code, pan_number).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                try {
                    if (response.body() != null) {
                        // Success needs a 2xx HTTP status plus 200 in both the system status and
                        // the app status of the body.
                        if (response.isSuccessful() && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 200) {
                            // The initial "3" is always replaced by the "status_message" value
                            // read from the response data before it is used.
                            String status_code = "3";

                            // The response data must be a JSON string containing "status_message";
                            // otherwise a JSONException is only printed and the user stays on this
                            // screen.
                            JSONObject succObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                            status_code = succObject.getString("status_message");
                            HelperClass.showCustomToast(AddAccountDetailsScreen.this, status_code);
                            Intent intent = new Intent(context, RentReceiptsActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing RentReceiptsActivity in
                            // the task to the front, closing the activities above it; finish then
                            // removes this screen as well.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("logged_in_user", logged_in_user);
                            intent.putExtra("ru_id", selected_ru_id);
                            intent.putExtra("unit_name", unit_name);
                            if (!is_firstTime) {
                                intent.putExtra("from", "add_bank");
                            }
                            startActivity(intent);
                            finish();

                        } else {

                            // An app status of 500 shows the server's own message; any other
                            // non-success code shows the generic system error.
                            if (response.body().getM_app_response().getM_app_status_code() == 500) {
                                HelperClass.showCustomErrorToast((Activity) context, response.body().getM_app_response().getM_app_status_msg());
                            } else {
                                HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                            }
                        }
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();

                // A NoConnectivityException gets the no-network message; every other failure gets
                // the generic system error.
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));

                }
            }
        });
    }


    /**
     * Follows the same steps and response handling as AddBankAccount, but sends the account id and
     * rent-details id taken from bankDetails.
     */
    public void UpdateBankAccount() {
        progressdialog.ShowprogressDialog();
        act_holder_name = owner_edittext.getText().toString().trim();
        act_number = account_edittext.getText().toString().trim();
        ifsc_code = ifsc_edittext.getText().toString().trim();
        pan_number = pan_edittext.getText().toString().trim();

        APIClient.getInstance().getApiServices().updateUserBankDetails(bankDetails.getAccountId(), bankDetails.getRentDetailsId(), selected_ru_id, act_holder_name, act_number, ifsc_code, pan_number).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                try {
                    // A 2xx HTTP status and a system status of 200 are checked first; the app
                    // status decides between success and the error messages inside.
                    if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                        if (response.body().getM_app_response().getM_app_status_code() == 200) {
                            JSONObject succObject = new JSONObject(response.body().getM_app_response().getM_response_data());

                            String status_code = succObject.getString("status_message");
                            HelperClass.showCustomToast(AddAccountDetailsScreen.this, status_code);
                            Intent intent = new Intent(context, RentReceiptsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("logged_in_user", logged_in_user);
                            intent.putExtra("ru_id", selected_ru_id);
                            intent.putExtra("unit_name", unit_name);
                            if (!is_firstTime) {
                                intent.putExtra("from", "add_bank");
                            }
                            startActivity(intent);
                            finish();

                        } else {

                            if (response.body().getM_app_response().getM_app_status_code() == 500) {
                                HelperClass.showCustomErrorToast((Activity) context, response.body().getM_app_response().getM_app_status_msg());
                            } else {
                                HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                            }
                        }
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Fills the inputs from bankDetails and puts the stored account number into the re-entry field
     * as well, so the match check passes without retyping.
     */
    private void loadBankDetails() {

        owner_edittext.setText(bankDetails.getAccountHolderName());
        account_edittext.setText(bankDetails.getAccountNumber());
        ifsc_edittext.setText(bankDetails.getIfscCode());

        re_account_edittext.setText(bankDetails.getAccountNumber());

        String ownPan;
        // A PAN stored as null or as the literal text "null" is shown as an empty field, which
        // leaves save disabled until a PAN is entered.
        if (bankDetails.getOwnerPanNumber() == null || bankDetails.getOwnerPanNumber().equals("null")) {
            ownPan = "";

        } else {
            ownPan = bankDetails.getOwnerPanNumber();

        }


        pan_edittext.setText(ownPan);


        // Marks the screen as editing an existing account, so save sends the update request.
        isAddnew = false;
        textChangeEventListener();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the activity pauses or is destroyed, so it does not
        // stay open after this screen leaves the foreground.
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
    }


    /**
     * Back does not simply pop this screen; it opens RentReceiptsActivity with the same extras and
     * flag as a successful save, then finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, RentReceiptsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("logged_in_user", logged_in_user);
        intent.putExtra("ru_id", selected_ru_id);
        intent.putExtra("unit_name", unit_name);
        if (!is_firstTime) {
            intent.putExtra("from", "add_bank");
        }
        startActivity(intent);
        finish();
    }
}

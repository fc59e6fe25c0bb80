/*
 * Shows the bank accounts returned for the current rent unit and lets the user pick one to pay
 * rent into, edit it, or change its active state. AsyncGetRentStmnt loads the list, fills
 * BankDetailsList and stores the unit id and relation type in static ACAndroidApplication fields,
 * which the later intents read. The adapter reports user actions through the EditbankAccount
 * callback. Selecting a row fills rent_id, bank_act_id, bank_act_num and rent_amount, which the
 * pay button reads. A status change or a RESULT_OK return from the account screen clears that
 * selection and reloads the list.
 */
package com.cymevo.revamp.dashboard.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.cymevo.payrent.BankDetailsModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.payments.Adapters.BankAccDetailsAdapter;
import com.cymevo.revamp.dashboard.payments.Fragments.EditAccountFragment;
import com.cymevo.revamp.dashboard.payments.interfaces.EditbankAccount;
import com.cymevo.revamp.dashboard.payments.interfaces.InactivateAccount;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.util.Progressdialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountRentDetailsScreen extends AppCompatActivity {

    Context context;

    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    @BindView(R.id.account_text)
    TextView account_text;

    @BindView(R.id.accountListView)
    RecyclerView accountListView;

    @BindView(R.id.bankLayout)
    LinearLayout bankLayout;

    @BindView(R.id.payable_textview)
    TextView payable_textview;

    @BindView(R.id.payNowButton)
    TextView payNowButton;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    @BindView(R.id.runame_text)
    TextView runame_text;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;

    @BindView(R.id.choose_acc_heading)
    LinearLayout choose_acc_heading;

    /**
     * Set on the background thread for failed loads, then handed to publishProgress for display.
     */
    String exceptionMessage = "";
    /**
     * Raw amount string of the selected account; it is sent to the account screen and parsed into
     * a BigDecimal when paying.
     */
    String rent_amount = "";
    Progressdialog progressdialog;
    /**
     * Static, so it is shared by every instance of this screen; the pay button resets it before
     * each use.
     */
    static BigDecimal final_amount_to_pay = new BigDecimal("0.0");
    InactivateAccount inactivateAccount;
    EditbankAccount editbankAccount;
    BankAccDetailsAdapter bankAccDetailsAdapter;
    List<BankDetailsModel> BankDetailsList;
    int selected_position;
    /**
     * Selection state; an empty string means nothing is selected. payAmount or inactivateAccount
     * fills it, and a successful change or account-screen return empties it.
     */
    String action_selected = "";
    String selected_ru_id = "";
    String rent_id = "";
    String bank_act_id = "";
    String bank_act_num = "";
    /**
     * Holds "logged_in_user_type", which decides the owner or tenant layout and is passed to the
     * adapter.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_payrent_activity);
        ButterKnife.bind(this);

        context = this;
        preferences = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);

        inactivateAccount = new InactivateAccount() {
            @Override
            public void inactivateAccount(int position, String action) {
                // position indexes the same list object the adapter displays, so it must refer to
                // a row of the latest load.
                BankDetailsModel updated_model = BankDetailsList.get(position);
                action_selected = action;
                // Copied at call time because AddBankAccount sends selected_ru_id, not the static
                // field.
                selected_ru_id = ACAndroidApplication.Selected_Ru_id;
                bank_act_id = updated_model.getAccountId();
                bank_act_num = updated_model.getAccountNumber();
                rent_id = updated_model.getRentDetailsId();
                // Only an "Inactive" action, in any letter case, asks for confirmation first; any
                // other action is sent at once.
                if (action_selected.equalsIgnoreCase("Inactive")) {
                    new AcNotification().showAlertDialog(context, 0, Html.fromHtml("Are you sure you want to inactivate the bank account\n(A/c No:" + updated_model.getAccountNumber() + ")?"), "CANCEL", "OK", true, true, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int index) {
                            // Only index 1 sends the request; any other index sends nothing.
                            if (index == 1) {
                                AddBankAccount();
                            }
                        }
                    }, "Alert", false);
                } else {
                    AddBankAccount();
                }
            }
        };

        editbankAccount = new EditbankAccount() {
            @Override
            public void editbankAccount(String account_num, String account_holder, String ifcs_code, int pos, boolean is_default_flag) {
                BankDetailsModel updated_model = BankDetailsList.get(pos);
                // The fragment receives both callbacks and the row's status, so its own actions
                // come back through editbankAccount and inactivateAccount.
                EditAccountFragment editAccountFragment = new EditAccountFragment(account_num, account_holder, ifcs_code, editbankAccount, pos, inactivateAccount, is_default_flag, updated_model.getStatus());
                editAccountFragment.show(getSupportFragmentManager(), editAccountFragment.getTag());
            }

            @Override
            public void editbankAccountDetails(int position) {
                BankDetailsModel updated_model = BankDetailsList.get(position);
                // Request code 1 is shared with the add flow, so onActivityResult handles edits
                // and additions the same way.
                Intent enterAccountDetailsIntent = new Intent(context, AddAccountDetailsScreen.class);
                enterAccountDetailsIntent.putExtra("ru_id", ACAndroidApplication.Selected_Ru_id);
                enterAccountDetailsIntent.putExtra("relationship_type", ACAndroidApplication.Selected_relation_type);
                enterAccountDetailsIntent.putExtra("is_addNew", false);
                enterAccountDetailsIntent.putExtra("rent_amount", rent_amount);
                enterAccountDetailsIntent.putExtra("bank_details", updated_model);
                startActivityForResult(enterAccountDetailsIntent, 1);
            }

            @Override
            public void payAmount(int pos) {
                // The ids are stored even when the amount is null; in that case rent_amount keeps
                // its previous value and the label and button stay as they were.
                rent_id = BankDetailsList.get(pos).getRentDetailsId();
                bank_act_id = BankDetailsList.get(pos).getAccountId();
                bank_act_num = BankDetailsList.get(pos).getAccountNumber();
                if (BankDetailsList.get(pos).getRentAmount() != null) {
                    rent_amount = BankDetailsList.get(pos).getRentAmount();
                    payable_textview.setVisibility(View.VISIBLE);
                    // The currency symbol from ACHelper.getSymbol goes straight before the raw
                    // amount, so "1500" shows as "Payable : " plus the symbol plus "1500".
                    payable_textview.setText(String.format("Payable : %s%s", ACHelper.getSymbol(context), BankDetailsList.get(pos).getRentAmount()));
                    payNowButton.setBackground(ContextCompat.getDrawable(context, R.drawable.r_button_filled_blue_drawable));
                }
            }
        };


        // Must run after the callbacks above are assigned, because the adapter takes the
        // editbankAccount reference when it is built and would otherwise hold null.
        initViews();

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_addNew true and no bank_details extra mark this as adding a new account
                // rather than editing one.
                Intent enterAccountDetailsIntent = new Intent(context, AddAccountDetailsScreen.class);
                enterAccountDetailsIntent.putExtra("ru_id", ACAndroidApplication.Selected_Ru_id);
                enterAccountDetailsIntent.putExtra("relationship_type", ACAndroidApplication.Selected_relation_type);
                enterAccountDetailsIntent.putExtra("is_addNew", true);
                enterAccountDetailsIntent.putExtra("rent_amount", rent_amount);
                startActivityForResult(enterAccountDetailsIntent, 1);

            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the selection, so an offline user sees only the
                // network message.
                if (ACHelper.isConnected(AccountRentDetailsScreen.this)) {
                    // Both ids must be non-empty. rent_amount is checked where it is parsed below.
                    if ((rent_id.length() == 0) || (bank_act_id.length() == 0)) {
                        Toast.makeText(context, "Please select bank account", Toast.LENGTH_SHORT).show();
                    } else {
                        // Adding to 0.00 gives at least two decimals, because BigDecimal.add keeps
                        // the larger scale. For example, "1500" gives 1500.00 and "1500.5" gives
                        // 1500.50.
                        final_amount_to_pay = new BigDecimal("0.00");
                        try {
                            final_amount_to_pay = final_amount_to_pay.add(new BigDecimal(rent_amount));
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "Rent amount not available", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(context, RentPaymentActivity.class);
                        // String.valueOf uses BigDecimal.toString, so the screen receives text
                        // such as "1500.00".
                        intent.putExtra("total_due", String.valueOf(final_amount_to_pay));
                        intent.putExtra("is_PayRent_Module", true);
                        intent.putExtra("ru_id", ACAndroidApplication.Selected_Ru_id);
                        intent.putExtra("rental_details_id", rent_id);
                        intent.putExtra("bank_acct_id", bank_act_id);
                        intent.putExtra("bank_act_num", bank_act_num);
                        intent.putExtra("is_PayRent_Module", true);
                        startActivity(intent);

                    }
                } else {
                    Toast.makeText(context, "No network connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The thread-pool executor lets this load start without waiting behind other AsyncTasks on
        // the default serial executor.
        new AsyncGetRentStmnt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViews() {
        progressdialog = new Progressdialog(context);
        BankDetailsList = new ArrayList<>();
        // The adapter gets the BankDetailsList object itself, so the later clear and add calls
        // plus notifyDataSetChanged are enough to refresh the rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AccountRentDetailsScreen.this, RecyclerView.VERTICAL, false);
        accountListView.setLayoutManager(linearLayoutManager);
        bankAccDetailsAdapter = new BankAccDetailsAdapter(context, BankDetailsList, editbankAccount, preferences.getString("logged_in_user_type", "Owner"));
        bankAccDetailsAdapter.setPosition(-1);
        accountListView.setAdapter(bankAccDetailsAdapter);
        // A missing user type counts as "Owner". Owners get "Receive Rent" with the pay bar and
        // account heading hidden; every other type gets "Pay Rent" with them shown.
        if (preferences.getString("logged_in_user_type", "Owner").equalsIgnoreCase("Owner")) {
            bottom_layout.setVisibility(View.GONE);
            choose_acc_heading.setVisibility(View.GONE);
            account_text.setVisibility(View.GONE);
            heading_title_text.setText("Receive Rent");
        } else {
            choose_acc_heading.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            account_text.setVisibility(View.VISIBLE);
            heading_title_text.setText("Pay Rent");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data resets the selection, hides the payable label,
        // restores the unselected button look, shows "status_message" and reloads; cancelled or
        // empty results change nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    rent_id = "";
                    bank_act_id = "";
                    bank_act_num = "";
                    ACHelper.showSnackBar(context, bottom_layout, data.getStringExtra("status_message"), "", 0, 0);
                    payable_textview.setVisibility(View.GONE);
                    payNowButton.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
                    new AsyncGetRentStmnt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * Runs the rent-statement call synchronously off the main thread. It passes each outcome to
     * onProgressUpdate as a pair: "0" with a message to show, or "1" with the response JSON to
     * parse.
     */
    public class AsyncGetRentStmnt extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(final String... params) {
            try {
                Call<ApiResponse> getRentStatementCall =
                        APIClient.getInstance().getApiServices().getRentStatement("");

                Response<ApiResponse> apiResponseResponse = getRentStatementCall.execute();
                ApiResponse m_rent_stmnt_api_response = apiResponseResponse.body();

                // A null body or a system status other than 200 counts as a system error. Within a
                // 200 response, app codes 401, 200 and 500 are handled; any other code publishes
                // nothing, and only the progress bar hides in onPostExecute.
                if ((m_rent_stmnt_api_response != null) && (m_rent_stmnt_api_response.getM_system_status_code() == 200)) {
                    int m_app_status_code = m_rent_stmnt_api_response.getM_app_response().getM_app_status_code();

                    // Returns early so the 200 and 500 checks below never run for an unauthorized
                    // response.
                    if (m_app_status_code == 401) { // If Unauthorized
                        publishProgress("0", context.getString(R.string.notAuthorizedError));
                        return null;
                    }
                    if (m_app_status_code == 200) {
                        String success_response_json = m_rent_stmnt_api_response.getM_app_response().getM_response_data();
                        publishProgress("1", success_response_json);
                    }


                    if (m_app_status_code == 500) {
                        String error_message = m_rent_stmnt_api_response.getM_app_response().getM_app_status_msg();
                        publishProgress("0", error_message);
                    }

                } else {
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    publishProgress("0", exceptionMessage);

                }
            } catch (Exception e) {
                Log.i("AccountRentDetails", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("0", exceptionMessage);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            // values[0] is always "0" or "1", as published by doInBackground.
            int update_id = Integer.parseInt(values[0]);
            progress_bar.setVisibility(View.GONE);
            switch (update_id) {
                case 0:

                    // Connectivity is checked again at display time, so an offline device shows
                    // the no-network text instead of the given message.
                    if (!ACHelper.isConnected(AccountRentDetailsScreen.this)) {
                        Toast.makeText(context, context.getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, values[1], Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (values[1] != null) {
                        try {
                            // The list is cleared before parsing, so if a JSONException is thrown
                            // midway, it keeps only the rows added so far and the adapter is not
                            // notified.
                            BankDetailsList.clear();
                            SharedPreferences sharedPreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                            JSONArray m_response_array = new JSONArray(values[1]);

                            // An empty array hides the list view instead of showing an empty list.
                            if (m_response_array.length() > 0) {
                                for (int i = 0; i < m_response_array.length(); i++) {
                                    // Each unit entry overwrites the title and the static unit,
                                    // relation and intro fields, so after the loop they hold the
                                    // last entry's values while accounts from all entries are
                                    // added.
                                    runame_text.setText(String.format("%s %s", m_response_array.getJSONObject(i).getString("block_name"), m_response_array.getJSONObject(i).getString("ru_num")));
                                    ACAndroidApplication.Selected_Ru_id = m_response_array.getJSONObject(i).getString("ru_id");
                                    ACAndroidApplication.Selected_relation_type = sharedPreferences.getString("logged_in_user_type", "owner");
                                    // The intro image URL is the "pay_rent_intro_path" value and
                                    // the "pay_rent_android_intro" value joined with "/".
                                    ACAndroidApplication.Pay_Rent_Intro_Gif_Image_Url = m_response_array.getJSONObject(i).getString("pay_rent_intro_path") + "/" + m_response_array.getJSONObject(i).getString("pay_rent_android_intro");
                                    JSONArray bank_details = m_response_array.getJSONObject(i).getJSONArray("bank_details");
                                    if (bank_details != null) {
                                        for (int j = 0; j < bank_details.length(); j++) {
                                            BankDetailsModel updated_model = new BankDetailsModel();
                                            updated_model.setAccountNumber(bank_details.getJSONObject(j).getString("bank_acct_num"));
                                            updated_model.setAccountHolderName(bank_details.getJSONObject(j).getString("acct_holder_name"));
                                            updated_model.setAccountId(bank_details.getJSONObject(j).getString("bank_acct_id"));
                                            updated_model.setBankName("");
                                            updated_model.setIfscCode(bank_details.getJSONObject(j).getString("bank_ifsc"));
                                            updated_model.setRentAmount(bank_details.getJSONObject(j).getString("rent_amount"));
                                            updated_model.setOwnerPanNumber("");
                                            updated_model.setRentDetailsId(bank_details.getJSONObject(j).getString("rental_details_id"));
                                            updated_model.setRentAmount(bank_details.getJSONObject(j).getString("rent_amount"));
                                            updated_model.setRentAmount(bank_details.getJSONObject(j).getString("rent_amount"));
                                            updated_model.setRentAmount(bank_details.getJSONObject(j).getString("rent_amount"));
                                            // Only "Yes", in any letter case, gives true; any
                                            // other value gives false.
                                            updated_model.setCanEdit(bank_details.getJSONObject(j).getString("can_edit").equalsIgnoreCase("Yes") ? true : false);
                                            updated_model.setCanDelete(bank_details.getJSONObject(j).getString("can_delete").equalsIgnoreCase("Yes") ? true : false);
                                            updated_model.setStatus(bank_details.getJSONObject(j).getString("status"));
                                            // A unit with one account always marks it as latest
                                            // used. With more accounts, each one needs an
                                            // "is_latest_used" boolean, or getBoolean throws and
                                            // parsing stops.
                                            if (bank_details.length() == 1) {
                                                updated_model.setIs_latest_used(true);
                                            } else {
                                                updated_model.setIs_latest_used(bank_details.getJSONObject(j).getBoolean("is_latest_used"));
                                            }
                                            // Every row starts unselected; together with
                                            // setPosition(-1) below, no account is preselected
                                            // after a reload.
                                            updated_model.setSelected(false);
                                            BankDetailsList.add(updated_model);
                                        }
                                    }
                                }
                                accountListView.setVisibility(View.VISIBLE);
                                // Called after each successful load, like in initViews, so the
                                // adapter's position is reset along with its rows.
                                bankAccDetailsAdapter.setPosition(-1);
                                bankAccDetailsAdapter.notifyDataSetChanged();
                            } else {
                                accountListView.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends selected_ru_id, bank_act_id and action_selected, as set by inactivateAccount, to the
     * activate/inactivate endpoint. Retrofit's enqueue runs the call off the main thread and
     * delivers both callbacks on it. The progress dialog shown here is dismissed in either
     * callback.
     */
    public void AddBankAccount() {
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> phoneAuthenticateAPICall = APIClient.getInstance().getApiServices().activateInactivateAccount(selected_ru_id, bank_act_id, action_selected);

        phoneAuthenticateAPICall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                // The success path needs an HTTP success code and a system status of 200; anything
                // else shows the generic system error.
                if ((response != null) && (response.isSuccessful()) && (response.body().getM_system_status_code() == 200)) {
                    int m_app_status_code = response.body().getM_app_response().getM_app_status_code();
                    if (m_app_status_code == 200) {
                        try {
                            // The response data must be a JSON object with "status_message"; if it
                            // is not, the exception is only printed and the selection and list
                            // stay unchanged.
                            JSONObject dataJsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                            String message = dataJsonObject.getString("status_message");
                            ACHelper.showSnackBar(context, payNowButton, message, "", 0, 0);
                            // Clearing the selection before the reload keeps the pay button from
                            // using an account whose state just changed.
                            rent_id = "";
                            bank_act_id = "";
                            bank_act_num = "";
                            selected_position = -1;
                            payNowButton.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
                            new AsyncGetRentStmnt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (m_app_status_code == 500) {
                        // App code 500 shows the server's message; every other app code shows the
                        // generic system error.
                        HelperClass.showCustomErrorToast((Activity) context, response.body().getM_app_response().getM_app_status_msg());
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                    }
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                // NoConnectivityException is the one failure type shown as "no network"; every
                // other failure gets the system error text.
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }


}

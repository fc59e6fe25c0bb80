/*
 * Shows the bank accounts tied to one rental unit, lets a tenant pick one and start a rent
 * payment, and lets users add, edit, activate or inactivate accounts. onCreateView reads ru_id,
 * logged_in_user and unit_name from the arguments, builds two callback objects for the list
 * adapter and the edit dialog, then calls allstart to load the rent statement on a background
 * task. That task fills BankDetailsList, which the adapter renders. Row callbacks copy the chosen
 * row's ids and rent amount into fragment fields, and the pay button and AddBankAccount later read
 * those fields. final_amount_to_pay is static, so every instance of this fragment shares it.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.payrent.BankDetailsModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.payments.Adapters.BankAccDetailsAdapter;
import com.cymevo.revamp.dashboard.payments.AddAccountDetailsScreen;
import com.cymevo.revamp.dashboard.payments.RentPaymentActivity;
import com.cymevo.revamp.dashboard.payments.interfaces.EditbankAccount;
import com.cymevo.revamp.dashboard.payments.interfaces.InactivateAccount;
import com.cymevo.revamp.dashboard.payments.rentenhancement.RentReceiptsActivity;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.OnSuccess;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as a swipe-to-refresh listener; onRefresh goes through refresh to allstart and reloads the
 * whole list.
 */
public class BankAccountsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public BankAccountsFragment() {
    }

    /**
     * Created in onCreateView over BankDetailsList; its position is set to -1 at creation and
     * again after every load or parse failure.
     */
    BankAccDetailsAdapter bankAccDetailsAdapter;

    @BindView(R.id.accountListView)
    RecyclerView accountListView;

    @BindView(R.id.payable_textview)
    TextView payable_textview;

    @BindView(R.id.payNowButton)
    TextView payNowButton;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    @BindView(R.id.bankLayout)
    LinearLayout bankLayout;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;

    @BindView(R.id.choose_acc_heading)
    LinearLayout choose_acc_heading;

    @BindView(R.id.account_text)
    TextView account_text;

    /**
     * Handed to each EditAccountFragment so an activate or inactivate choice made in that dialog
     * comes back here and ends in AddBankAccount.
     */
    InactivateAccount inactivateAccount;
    EditbankAccount editbankAccount;
    private final String TAG = "PaidFinancialsFrag";
    /**
     * Holds the generic system error text just before it is published as an error update.
     */
    String exceptionMessage = "";
    String logged_in_user = "";
    String ru_id = "";
    String rental_details_id = "";
    /**
     * An empty bank_act_id or rental_details_id blocks Pay Now. payAmount and the inactivate
     * callback fill these fields, and a successful AddBankAccount clears bank_act_id and
     * bank_act_num.
     */
    String bank_act_id = "";
    String bank_act_num = "";
    /**
     * Kept as text and parsed into a BigDecimal only when Pay Now is pressed; payAmount changes it
     * only when the row's rent amount is non-null.
     */
    String rent_amount = "";
    String unit_name = "";
    /**
     * Passed unchanged to activateInactivateAccount; the value "Inactive", in any letter case,
     * also triggers a confirmation first.
     */
    String action_selected = "";
    Progressdialog progressdialog;

    /**
     * Reset to 0.00 on every pay click before the rent is added, so a value left by an earlier
     * instance is not carried over. Example: rent_amount "1500.5" gives 0.00 + 1500.5 = 1500.50,
     * because BigDecimal addition keeps the larger scale (2), and "1500.50" is sent as total_due.
     */
    static BigDecimal final_amount_to_pay = new BigDecimal("0.0");

    /**
     * Returns a fragment with no arguments. onCreateView reads them through getArguments(), so the
     * caller must set a bundle holding logged_in_user, ru_id and unit_name before the fragment is
     * shown.
     */
    public static BankAccountsFragment newInstance() {
        return new BankAccountsFragment();
    }

    Context context;
    /**
     * One list instance is shared with the adapter. Loads clear and refill it in place instead of
     * replacing it, so notifyDataSetChanged is enough to show new rows. Positions from the
     * callbacks index into this list.
     */
    List<BankDetailsModel> BankDetailsList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r_payrent_layout, container, false);
        // Binding must come before any bound view field is used below.
        ButterKnife.bind(this, view);
        context = this.getActivity();
        getActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // logged_in_user decides later whether the pay controls are shown at all.
        logged_in_user = getArguments().getString("logged_in_user");
        ru_id = getArguments().getString("ru_id");
        unit_name = getArguments().getString("unit_name");
        TextView headerTitle = (TextView) getActivity().findViewById(R.id.headerTitle);
        ProgressBar headerProgress = (ProgressBar) getActivity().findViewById(R.id.headerProgress);

        progressdialog=new Progressdialog(context);
        Gson gson = new Gson();
        inactivateAccount = new InactivateAccount() {
            @Override
            public void inactivateAccount(int position, String action) {
                // Copies the row's ids into fragment fields because AddBankAccount takes no
                // parameters and reads them from there.
                BankDetailsModel bankDetailsModel=BankDetailsList.get(position);
                action_selected=action;
                bank_act_id = bankDetailsModel.getAccountId();
                bank_act_num = bankDetailsModel.getAccountNumber();
                rental_details_id = bankDetailsModel.getRentDetailsId();
                // Only an action equal to "Inactive", ignoring case, asks for confirmation first;
                // any other action string is sent to the server at once.
                if(action_selected.equalsIgnoreCase("Inactive"))
                {

                    HelperClass.showConfirmWithAction(true,true, context, "Inactivate Account",
                            "Are you sure you want to inactivate the bank account\n(A/c No:"+bankDetailsModel.getAccountNumber()+")?",
                            "Inactivate", "Cancel", new OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    AddBankAccount();
                                }
                            });
                }
                else {
                    AddBankAccount();
                }
            }
        };
        // Given to the adapter and to every EditAccountFragment, so row taps and dialog choices
        // both end up in these methods.
        editbankAccount = new EditbankAccount() {
            @Override
            public void editbankAccount(String account_number, String holder_name, String ifsc, int position, boolean can_edit_delete) {
                BankDetailsModel bankDetailsModel = BankDetailsList.get(position);
                EditAccountFragment editAccountFragment = new EditAccountFragment(
                        account_number,
                        holder_name,
                        ifsc,
                        editbankAccount,
                        position,
                        inactivateAccount,
                        can_edit_delete,
                        bankDetailsModel.getStatus()
                );
                editAccountFragment.show(getParentFragmentManager(), editAccountFragment.getTag());

            }
            @Override
            public void editbankAccountDetails(int position) {
                BankDetailsModel bankDetailsModel = BankDetailsList.get(position);
                Intent intent = new Intent(context, AddAccountDetailsScreen.class);
                {
                    intent.putExtra("ru_id",ru_id);
                    intent.putExtra("logged_in_user",logged_in_user);
                    intent.putExtra("unit_name",unit_name);
                    intent.putExtra("is_addNew",false);
                    intent.putExtra("rental_details_id",rental_details_id);
                    intent.putExtra("rent_amount",rent_amount);
                    intent.putExtra("bank_details", bankDetailsModel);

                }
                startActivity(intent);
            }
            @Override
            public void payAmount(int position) {
                rental_details_id = BankDetailsList.get(position).getRentDetailsId();
                bank_act_id = BankDetailsList.get(position).getAccountId();
                bank_act_num = BankDetailsList.get(position).getAccountNumber();
                if (BankDetailsList.get(position).getRentAmount() != null) {
                    rent_amount = BankDetailsList.get(position).getRentAmount();
                    payable_textview.setVisibility(View.VISIBLE);
                    // Renders as "Payable : " followed by the currency symbol from
                    // ACHelper.getSymbol and the amount, with no space between them.
                    payable_textview.setText(String.format("Payable : %s%s", ACHelper.getSymbol(context), BankDetailsList.get(position).getRentAmount()));
                    payNowButton.setBackground(ContextCompat.getDrawable(context, R.drawable.r_button_filled_blue_drawable));
                }
            }
        };

        // Pay Now checks connectivity first, then that an account is selected, then that
        // rent_amount parses as a number. Only when all three pass does it open
        // RentPaymentActivity.
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ACHelper.isConnected(getActivity())) {
                    if (rental_details_id.length() == 0 || bank_act_id.length() == 0) {
                        Toast.makeText(context, "Please select bank account", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        final_amount_to_pay = new BigDecimal("0.00");
                        try {
                            // new BigDecimal throws NumberFormatException for text that is empty
                            // or not a number, such as "" when no row with a rent amount was
                            // picked; the toast then shows and nothing is launched.
                            final_amount_to_pay = final_amount_to_pay.add(new BigDecimal(rent_amount));
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "Rent amount not available", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent payment_intent = new Intent(context, RentPaymentActivity.class);
                        // The amount is sent as its decimal string, for example "1500.50", not as
                        // a number extra.
                        payment_intent.putExtra("total_due", String.valueOf(final_amount_to_pay));
                        payment_intent.putExtra("is_PayRent_Module", true);
                        payment_intent.putExtra("ru_id", ru_id);
                        payment_intent.putExtra("rental_details_id", rental_details_id);
                        payment_intent.putExtra("bank_acct_id", bank_act_id);
                        payment_intent.putExtra("bank_act_num", bank_act_num);
                        payment_intent.putExtra("logged_in_user", logged_in_user);
                        payment_intent.putExtra("unit_name", unit_name);
                        payment_intent.putExtra("is_PayRent_Module",true);
                        startActivity(payment_intent);
                    }
                } else {
                    Toast.makeText(context, "No network connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the same account screen in add mode with request code 1, passing the current
        // rent_amount and rental_details_id, which may still be empty.
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAccountDetailsScreen.class);
                intent.putExtra("ru_id", ru_id);
                intent.putExtra("logged_in_user", logged_in_user);
                intent.putExtra("is_addNew",true);
                intent.putExtra("rent_amount", rent_amount);
                intent.putExtra("rental_details_id", rental_details_id);
                intent.putExtra("unit_name", unit_name);
                startActivityForResult(intent, 1);
            }
        });

        // A case-insensitive match on "Owner" hides the payment bar, the heading and the account
        // text; every other user value shows them.
        if (logged_in_user.equalsIgnoreCase("Owner")) {
            bottom_layout.setVisibility(View.GONE);
            choose_acc_heading.setVisibility(View.GONE);
            account_text.setVisibility(View.GONE);
        }
        else {
            choose_acc_heading.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            account_text.setVisibility(View.VISIBLE);
        }

        // The list must exist before the adapter, which keeps this same reference.
        BankDetailsList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        accountListView.setLayoutManager(mLayoutManager);
        bankAccDetailsAdapter = new BankAccDetailsAdapter(context, BankDetailsList, editbankAccount,logged_in_user);
        bankAccDetailsAdapter.setPosition(-1);
        accountListView.setAdapter(bankAccDetailsAdapter);
        // The first load starts only after the adapter and every view are set up, because
        // onProgressUpdate touches them.
        allstart();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can run only once.
     * THREAD_POOL_EXECUTOR lets overlapping refreshes run in parallel instead of queueing them on
     * the default serial executor.
     */
    public void allstart() {
        AsyncGetRentStmnt mAsync = new AsyncGetRentStmnt();
        mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * onPreExecute shows the spinner on the UI thread. doInBackground makes a blocking call and
     * publishes either ("0", message) for an error or ("1", json) for data. onProgressUpdate
     * parses the result on the UI thread, and onPostExecute hides the spinner. The String result
     * is always null.
     */
    public class AsyncGetRentStmnt extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // execute() blocks the current thread, which is allowed here only because
                // doInBackground runs off the main thread.
                Call<ApiResponse> call = APIClient.getInstance().getApiServices().getRentStatement(ru_id);
                ApiResponse resp1 = call.execute().body();

                // A null body or a system code other than 200 both lead to the generic error
                // message.
                if (resp1 != null && resp1.getM_system_status_code() == 200) {
                    int m_app_status_code = resp1.getM_app_response().getM_app_status_code();
                    if (m_app_status_code == 401) {
                        publishProgress("0", context.getString(R.string.notAuthorizedError));

                    } else if (m_app_status_code == 200) {
                        publishProgress("1", resp1.getM_app_response().getM_response_data());
                    }
                    // This is a separate if rather than an else-if, but codes 200, 401 and 500 are
                    // exclusive, so at most one update is published. Any other app code publishes
                    // nothing, leaving the list unchanged; onPostExecute still hides the spinner.
                    if (m_app_status_code == 500) {
                        publishProgress("0", resp1.getM_app_response().getM_app_status_msg());
                    }
                } else {
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    publishProgress("0", exceptionMessage);
                }
            } catch (Exception e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("0", exceptionMessage);
            }
            return null;
        }

        protected void onProgressUpdate(String... task) {
            // task[0] is the flag "0" for an error or "1" for data; task[1] is the toast text or
            // the JSON payload.
            int val = Integer.parseInt(task[0]);
            progress_bar.setVisibility(View.GONE);
            switch (val) {
                case 0:
                    Toast.makeText(context, task[1], Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    // A null payload leaves the current list and adapter untouched.
                    if (task[1] != null) {
                        try {
                            // Every row gets the single rental_details_id from the response.
                            // getString throws when a key is absent, and the caught JSONException
                            // empties the list and refreshes it.
                            BankDetailsList.clear();
                            JSONObject jsonObject = new JSONObject(task[1]);
                            // This also overwrites the fragment field, so after any successful
                            // load the rental_details_id check in Pay Now passes even before a row
                            // is picked, and bank_act_id becomes the remaining guard.
                            rental_details_id = jsonObject.getString("rental_details_id");

                            JSONArray jsonArray;
                            if (jsonObject.getJSONArray("bank_details") != null) {
                                jsonArray = jsonObject.getJSONArray("bank_details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    BankDetailsModel bankDetails = new BankDetailsModel();
                                    bankDetails.setAccountNumber(jsonArray.getJSONObject(i).getString("bank_acct_num"));
                                    bankDetails.setAccountHolderName(jsonArray.getJSONObject(i).getString("acct_holder_name"));
                                    bankDetails.setAccountId(jsonArray.getJSONObject(i).getString("bank_acct_id"));
                                    bankDetails.setBankName("");
                                    bankDetails.setIfscCode(jsonArray.getJSONObject(i).getString("bank_ifsc"));
                                    bankDetails.setRentAmount(jsonArray.getJSONObject(i).getString("rent_amount"));
                                    bankDetails.setOwnerPanNumber(jsonArray.getJSONObject(i).getString("owner_pan_num"));
                                    bankDetails.setRentDetailsId(rental_details_id);
                                    bankDetails.setRentAmount(jsonArray.getJSONObject(i).getString("rent_amount"));
                                    // Only "Yes", in any letter case, grants edit or delete; any
                                    // other value gives false.
                                    bankDetails.setCanEdit(jsonArray.getJSONObject(i).getString("can_edit").equalsIgnoreCase("Yes"));
                                    bankDetails.setCanDelete(jsonArray.getJSONObject(i).getString("can_delete").equalsIgnoreCase("Yes"));
                                    bankDetails.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    // Every reload starts with no row marked as selected.
                                    bankDetails.setSelected(false);
                                    BankDetailsList.add(bankDetails);
                                }
                            }

                            // The list is made visible even when bank_details is empty.
                            accountListView.setVisibility(View.VISIBLE);
                            bankAccDetailsAdapter.setPosition(-1);
                            bankAccDetailsAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            BankDetailsList.clear();
                            bankAccDetailsAdapter.setPosition(-1);
                            bankAccDetailsAdapter.notifyDataSetChanged();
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

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    public void refresh() {
        allstart();
    }

    /**
     * Sends an activate or inactivate request for the account fields set by the inactivate
     * callback. enqueue runs it off the main thread, and Retrofit on Android delivers the
     * callbacks on the main thread, so views can be touched there. The progress dialog opens here
     * and both callbacks close it first.
     */
    public void AddBankAccount()
    {
        progressdialog.ShowprogressDialog();

        Call<ApiResponse> call = APIClient.getInstance().getApiServices().activateInactivateAccount(ru_id, bank_act_id, action_selected);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                if (response != null && response.isSuccessful()) {
                    if (response.body().getM_system_status_code() == 200) {
                        if (response.body().getM_app_response().getM_app_status_code() == 200) {
                            try {
                                String data = response.body().getM_app_response().getM_response_data();
                                JSONObject jsonobject = new JSONObject(data);

                                // The server's status_message is shown as a snackbar anchored to
                                // the pay button.
                                String res = jsonobject.getString("status_message");
                                ACHelper.showSnackBar(context, payNowButton, res, "", 0, 0);
                                // Clears the selected account and resets the button style, so Pay
                                // Now shows "Please select bank account" until a row is picked
                                // again.
                                bank_act_id = "";
                                bank_act_num = "";
                                payNowButton.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
                                Intent intent = new Intent(context, RentReceiptsActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP: if a RentReceiptsActivity is already in
                                // the task, the activities above it are finished and it receives
                                // this intent.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("logged_in_user", logged_in_user);
                                intent.putExtra("ru_id", ru_id);
                                intent.putExtra("unit_name", unit_name);
                                intent.putExtra("from","add_bank");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                            // The cast relies on context being the hosting activity, which is set
                            // from getActivity() in onCreateView.
                            HelperClass.showCustomErrorToast((Activity) context, response.body().getM_app_response().getM_app_status_msg());
                        } else {
                            HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                        }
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
                // A NoConnectivityException gets the no-network message; every other failure gets
                // the generic one.
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }
}

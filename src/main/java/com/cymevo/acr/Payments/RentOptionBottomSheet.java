/*
 * Lets the user pick a bank account from a server-loaded list, set a rent amount and go on to a
 * payment option screen. onCreate reads the stored user type to choose between an owner layout,
 * with no amount entry or cancel button, and a payer layout, then starts LoadBankAccountsTask.
 * That task flattens the rental entries and their bank details into one list and binds a
 * BankAccountAdapter whose three callbacks handle editing, selection and status toggling.
 * Selection fills the fields read by the checkout click, the toggle callback fills a separate set
 * read by ToggleBankAccountTask, and returning from the add or edit screen with request code 600
 * reloads the list.
 */
package com.cymevo.acr.Payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.analytics.tracking.screen.ScreenTracker;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.payrent.AddBankDetails;
import com.cymevo.payrent.BankAccount;
import com.cymevo.payrent.BankAccountAdapter;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.DialogHelper;
import com.google.android.material.textfield.TextInputEditText;

import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RentOptionBottomSheet extends SheetAwareActivity {

    /**
     * Holds this activity, set in onCreate, so the lambdas, dialogs and both tasks can use it for
     * intents, resources and the API calls.
     */
    Context context;
    TextView rentOptionLabel, chooseAccountLabel;
    RecyclerView bankAccountList;
    /**
     * The list the adapter shows. It is filled only on the UI thread, by replacing its contents in
     * place, and adapter positions passed to the callbacks index into it.
     */
    List<BankAccount> bankAccounts;
    BankAccountAdapter bankAccountAdapter;
    /**
     * Shared by both tasks; it holds whichever response was fetched last.
     */
    ApiResponse apiResponse;
    /**
     * Written in the background catch blocks and read later on the UI thread in onProgressUpdate,
     * where the failure toast shows it.
     */
    String errorMessage;
    ProgressBar progressBar;
    RelativeLayout checkoutLayout, checkoutButton;
    TextInputEditText rentAmountInput;
    /**
     * These are filled when an account is selected. They are reset to "" after a successful
     * inactivation of that account, which makes checkout ask for a bank account again.
     */
    String rentalDetailsId, bankAcctId, bankAcctNum, bankAcctRuId;
    /**
     * Parsed from the amount input only when checkout passes the amount check, then sent as the
     * "total_due" extra.
     */
    double totalDue = 0;
    LinearLayout addBankAccountLayout, progressIndicator, rentTextLayout;
    ImageView cancelButton;
    /**
     * Both are set by the status toggle callback just before ToggleBankAccountTask runs;
     * selectedStatus is the value the adapter reported, such as "Active" or "Inactive".
     */
    String selectedStatus,ruId;
    /**
     * Kept apart from bankAcctId so toggling one account's status does not change the checkout
     * selection; the two are compared after a successful inactivation.
     */
    String toggleBankAcctId;
    /**
     * Position of the toggled account, used afterwards to update its status in bankAccounts.
     */
    int selectedPosition;
    /**
     * Created once in onCreate and reused by every ToggleBankAccountTask run.
     */
    ProgressDialog progressDialog;
    View swipeHandle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the add and the edit flows start AddBankDetails with code 600, so a confirmed
        // result from either one reloads the whole list from the server.
        if (requestCode == 600 && resultCode == RESULT_OK && data != null) {
            new LoadBankAccountsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    protected void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        setContentView(R.layout.acr_rent_options_layout);
        rentOptionLabel = findViewById(R.id.rent_option_label);
        bankAccountList = findViewById(R.id.rent_bank_account_list);
        rentTextLayout = findViewById(R.id.rent_text_layout);
        checkoutLayout = findViewById(R.id.checkout_layout);
        checkoutButton = findViewById(R.id.checkout_button);
        rentAmountInput = findViewById(R.id.rent_amount_txt);
        addBankAccountLayout = findViewById(R.id.add_bank_account_layout);
        cancelButton = findViewById(R.id.cancel_btn);
        context = this;
        progressBar = findViewById(R.id.progress);
        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle );
        progressIndicator = findViewById(R.id.progress_indicator);
        chooseAccountLabel = findViewById(R.id.choose_account_label);
        swipeHandle = findViewById(R.id.ll_swipe_handle);
        ScreenTracker.track(this);
        // Starts empty so the adapter built after a failed first load has a list to show.
        bankAccounts = new ArrayList();
        // A missing "logged_in_user_type" counts as "owner"; any other stored value, compared
        // without case, gets the payer layout.
        SharedPreferences sharedpreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        String user = sharedpreferences.getString("logged_in_user_type", "owner");
        if (user.equalsIgnoreCase("owner")) {
            rentOptionLabel.setText(getString(R.string.receive_rent));
            chooseAccountLabel.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            swipeHandle.setVisibility(View.VISIBLE);
            rentTextLayout.setVisibility(View.GONE);
        }
        else {
            rentTextLayout.setVisibility(View.VISIBLE);
            rentOptionLabel.setText(getString(R.string.pay_rent_label));
            chooseAccountLabel.setVisibility(View.VISIBLE);
            progressIndicator.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            swipeHandle.setVisibility(View.GONE);
        }

        checkoutButton.setOnClickListener(v -> {
            // The length test runs first so an empty field never reaches Double.valueOf; a parsed
            // zero is rejected too, so "0.00" shows the same toast.
            if (rentAmountInput.getText().toString().length() == 0 || Double.valueOf(rentAmountInput.getText().toString()) == 0) {
                Toast.makeText(context, "Please enter amount", Toast.LENGTH_SHORT).show();
            } else {
                totalDue = Double.valueOf(rentAmountInput.getText().toString());
                // Both ids must be non-empty; after the selected account is inactivated they are
                // "", so this toast appears until another account is chosen.
                if (rentalDetailsId.length() == 0 || bankAcctId.length() == 0) {
                    Toast.makeText(context, "Please select bank account", Toast.LENGTH_SHORT).show();
                } else {
                    // The payment screen is opened from the runnable handed to ActionGate, not
                    // directly from the click.
                    ActionGate.getInstance().perform(RentOptionBottomSheet.this, () -> {
                        Intent intent = new Intent(context, PaymentOption.class);
                        intent.putExtra("total_due", totalDue);
                        intent.putExtra("is_PayRent_Module", true);
                        // The unit of the rental entry that lists the chosen account.
                        intent.putExtra("ru_id", bankAcctRuId);
                        intent.putExtra("rental_details_id", rentalDetailsId);
                        intent.putExtra("bank_acct_id", bankAcctId);
                        intent.putExtra("bank_act_num", bankAcctNum);
                        intent.putExtra("is_PayRent_Module", true);
                        context.startActivity(intent);
                    });
                }
            }
        });

        addBankAccountLayout.setOnClickListener(v -> {
            ActionGate.getInstance().perform(RentOptionBottomSheet.this, () -> {
                Intent intent = new Intent(context, AddBankDetails.class);
                // These application-wide values are overwritten for each rental entry during every
                // load, so they hold the values from the last entry in the last response.
                intent.putExtra("ru_id", ACAndroidApplication.Selected_Ru_id);
                intent.putExtra("relationship_type", ACAndroidApplication.Selected_relation_type);
                intent.putExtra("is_addNew", true);
                // Request code 600 matches the check in onActivityResult, which reloads the
                // accounts after a successful add.
                startActivityForResult(intent, 600);
            });
        });

        cancelButton.setOnClickListener(view -> {
                    finish();
                }
        );

        // First load; it runs on the thread pool executor, as the reload in onActivityResult does.
        new LoadBankAccountsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets the state on the view and then, depth first, on every descendant, so a clickable layout
     * and all its children turn on or off together.
     */
    public static void setViewAndChildrenEnabled(View view, boolean enable) {
        view.setEnabled(enable);
        // Iterate through the child views if the view is a ViewGroup
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(childView, enable); // Recursively apply to child views
            }
        }
    }

//Logic to change the button image to enable after text is entered in the view
    public void updateCheckoutButtonState() {
        // TextUtils.isEmpty is true for null or zero-length text, so any entry enables checkout,
        // even "0"; the click handler then rejects a zero amount.
        if (!TextUtils.isEmpty(rentAmountInput.getText())) {
            checkoutButton.setBackground(getResources().getDrawable(R.drawable.acr_cart_next_btn));
            setViewAndChildrenEnabled(checkoutButton, true);
        } else {
            checkoutButton.setBackground(getResources().getDrawable(R.drawable.acr_icon_grey_hexagon));
            setViewAndChildrenEnabled(checkoutButton, false);
        }
    }

    /**
     * Parses in the background into its own list and hands the result to the UI thread through
     * publishProgress, where the adapter is built.
     */
    class LoadBankAccountsTask extends AsyncTask<String, String, String> {

        /**
         * A fresh list for each task run; its contents reach bankAccounts only when the load
         * succeeds.
         */
        List<BankAccount> loadedAccounts = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest request = new ApiRequest("m_get_user_bank_and_rental_details");
                apiResponse = request.execute(context);
                String response = apiResponse.getBody();

                // The body must be a JSON array of rental entries, each with "ru_id", the two
                // intro path parts and a "bank_details" array; anything else ends in the
                // JSONException branch.
                JSONArray root = new JSONArray(response);
                SharedPreferences sharedpreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                 loadedAccounts.clear();

                for (int i = 0; i < root.length(); i++) {
                    // Written once per entry, so with entries for units A and B it ends up holding
                    // B.
                    ACAndroidApplication.Selected_Ru_id = root.getJSONObject(i).getString("ru_id");
                    ACAndroidApplication.Selected_relation_type = sharedpreferences.getString("logged_in_user_type", "owner");
                    // The intro image address is the entry's path and file name joined with "/".
                    ACAndroidApplication.Pay_Rent_Intro_Gif_Image_Url = root.getJSONObject(i).getString("pay_rent_intro_path")+ "/" + root.getJSONObject(i).getString("pay_rent_android_intro");

                    // Each account is tagged with the ru_id of the entry it was listed under, so
                    // accounts from different units live in one flat list.
                    JSONArray bankDetails = root.getJSONObject(i).getJSONArray("bank_details");
                    if (bankDetails != null) {
                        for (int k = 0; k < bankDetails.length(); k++) {
                            BankAccount acc = new BankAccount();
                            acc.setAcctNum(bankDetails.getJSONObject(k).getString("bank_acct_num"));
                            acc.setHolderName(bankDetails.getJSONObject(k).getString("acct_holder_name"));
                            acc.setBankAcctId(bankDetails.getJSONObject(k).getString("bank_acct_id"));
                            // The bank name and rental address are left empty because the response
                            // gives no value for them.
                            acc.setBankName("");
                            acc.setIfsc(bankDetails.getJSONObject(k).getString("bank_ifsc"));
                            acc.setRentAmount(bankDetails.getJSONObject(k).getString("rent_amount"));
                            acc.setRentalAddress("");
                            acc.setRentalDetailsId(bankDetails.getJSONObject(k).getString("rental_details_id"));
                            acc.setRuId(root.getJSONObject(i).getString("ru_id"));
                            acc.setRentAmount(bankDetails.getJSONObject(k).getString("rent_amount"));
                            acc.setRentAmount(bankDetails.getJSONObject(k).getString("rent_amount"));
                            acc.setRentAmount(bankDetails.getJSONObject(k).getString("rent_amount"));
                            // Only "Yes", in any case, grants edit or delete; every other value
                            // gives false.
                            acc.setCanEdit(bankDetails.getJSONObject(k).getString("can_edit").equalsIgnoreCase("Yes"));
                            acc.setCanDelete(bankDetails.getJSONObject(k).getString("can_delete").equalsIgnoreCase("Yes"));
                            acc.setStatus(bankDetails.getJSONObject(k).getString("status"));

                            // A lone account in an entry is always marked latest used; with two or
                            // more, each one must carry a boolean "is_latest_used", or the whole
                            // load fails.
                            if (bankDetails.length() == 1) {
                                acc.setLatestUsed(true);
                            } else {
                                acc.setLatestUsed(bankDetails.getJSONObject(k).getBoolean("is_latest_used"));
                            }

                            // Every loaded account starts unselected.
                            acc.setSelected(false);
                            loadedAccounts.add(acc);
                        }
                    }
                }
                // Only data[0] is read on the UI thread; "1" tells it to install the parsed
                // accounts.
                publishProgress(new String[]{"1", response});
            } catch (ServerSystemException | JSONException e) {
                e.getMessage();
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            } catch (NoNetworkConnException e) {
                e.getMessage();
                errorMessage = context.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"0"});
            } catch (NotAuthorizedException e) {
                e.getMessage();
                errorMessage = context.getString(R.string.systemErrorMessage);

                publishProgress(new String[]{"0"});

            }
            // The result is unused; onPostExecute only hides the progress bar.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... data) {
            super.onProgressUpdate(data);
            int success = Integer.parseInt(data[0]);
            if (success == 1) {
                // The same list object is kept and refilled, so the adapter built below shows the
                // new contents.
                bankAccounts.clear();
                bankAccounts.addAll(loadedAccounts);
            } else {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
            // Both published values pass this test, so the adapter is rebuilt even after a
            // failure, showing the earlier contents, or nothing on a first load.
            if (success == 1 || success == 0) {
                // The first callback edits an account: it opens AddBankDetails with is_addNew
                // false and the account itself as "bank_details", using code 600 so a saved edit
                // reloads the list.
                bankAccountAdapter = new BankAccountAdapter(context, bankAccounts, position -> {
                    ActionGate.getInstance().perform(RentOptionBottomSheet.this, () -> {
                        BankAccount acc = bankAccounts.get(position);
                        Intent intent = new Intent(context, AddBankDetails.class);
                        intent.putExtra("ru_id", acc.getRuId());
                        intent.putExtra("relationship_type", ACAndroidApplication.Selected_relation_type);
                        intent.putExtra("is_addNew", false);
                        intent.putExtra("bank_details", acc);
                        startActivityForResult(intent, 600);
                    });

                }, (adapterPosition, isChecked) -> {
                    // The second callback handles selection; clearing every flag first keeps at
                    // most one account selected.
                    for (int i = 0; i < bankAccounts.size(); i++) {
                        bankAccounts.get(i).setSelected(false);
                    }

                    // A check copies the account's four ids into the checkout fields; an uncheck
                    // only hides checkout and leaves those fields as they were.
                    if (isChecked) {
                        bankAccounts.get(adapterPosition).setSelected(true);
                        rentalDetailsId = bankAccounts.get(adapterPosition).getRentalDetailsId();
                        bankAcctId = bankAccounts.get(adapterPosition).getBankAcctId();
                        bankAcctNum = bankAccounts.get(adapterPosition).getAcctNum();
                        bankAcctRuId = bankAccounts.get(adapterPosition).getRuId();
                        // With no stored rent amount, the button starts disabled and the keyboard
                        // opens on the amount field; the watcher below re-enables checkout once
                        // text is typed.
                        if (bankAccounts.get(adapterPosition).getRentAmount() == null || bankAccounts.get(adapterPosition).getRentAmount().length() == 0) {
                            checkoutButton.setBackground(getDrawable(R.drawable.acr_icon_grey_hexagon));
                            setViewAndChildrenEnabled(checkoutButton, false);
                            // Request focus and show keyboard
                            rentAmountInput.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(rentAmountInput, InputMethodManager.SHOW_IMPLICIT);

                            // Each keystroke reruns updateCheckoutButtonState, which switches the
                            // background and the enabled state of the button and its children.
                            rentAmountInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    updateCheckoutButtonState();
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });
                        } else {
                            // A stored amount is filled in directly, so the user can check out
                            // without typing.
                            rentAmountInput.setText(bankAccounts.get(adapterPosition).getRentAmount());
                            rentAmountInput.requestFocus();
                            checkoutButton.setBackground(getDrawable(R.drawable.acr_cart_next_btn));
                        }

                        checkoutLayout.setVisibility(View.VISIBLE);
                    } else {
                        checkoutLayout.setVisibility(View.GONE);
                    }
                }, (adapterPosition, statusToggleButtonVal) -> {
                    // The third callback toggles status; it stores position, status, ruId and
                    // account id in fields because ToggleBankAccountTask reads them rather than
                    // taking parameters.
                    BankAccount acc = bankAccounts.get(adapterPosition);
                    selectedPosition = adapterPosition;
                    selectedStatus = statusToggleButtonVal;
                    ruId = acc.getRuId();
                    toggleBankAcctId = acc.getBankAcctId();
                    // Only inactivation asks for confirmation, and the task runs only when the
                    // dialog reports action 1; activation is sent at once.
                    if (statusToggleButtonVal.equalsIgnoreCase("Inactive")) {
                        DialogHelper d = new DialogHelper();
                        String m = "Are you sure you want to inactivate the bank account\n(A/c No:" + acc.getAcctNum() + ")?";
                        d.show(context, 0, Html.fromHtml(m), "CANCEL", "OK", true, true, new DialogButtonListener() {
                            @Override
                            public void onButtonClick(int action) {
                                if (action == 1) {
                                    new ToggleBankAccountTask().execute();
                                }
                            }
                        }, "Alert", false);
                    } else {
                        new ToggleBankAccountTask().execute();
                    }
                });
                // A new layout manager and adapter are attached on every load, replacing the old
                // ones.
                bankAccountList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                bankAccountList.setAdapter(bankAccountAdapter);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after doInBackground, on success or failure, so the spinner
            // never stays up.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the chosen status for toggleBankAcctId under ruId. It runs on AsyncTask's default serial
     * executor, not the thread pool used for loading.
     */
    class ToggleBankAccountTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Sends the unit, the account and the status the user picked, all taken from the
                // fields set by the toggle callback.
                ApiRequest request = new ApiRequest("m_activate_or_inactivate_bank_details_url");
                request.addParam("ru_id", ruId);
                request.addParam("bank_acct_id", toggleBankAcctId);
                request.addParam("user_selected_option", selectedStatus);
                apiResponse = request.execute(context);
                int responseCode = apiResponse.getStatusCode();
                // Only HTTP 200 counts as success. Every other outcome reports "0", and
                // onProgressUpdate shows an error.
                if (responseCode == 200) {
                    publishProgress(new String[]{"1", apiResponse.getBody()});
                } else {
                    // The server's error text travels in data[1] so the UI thread can show it
                    // instead of a generic message.
                    publishProgress(new String[]{"0", apiResponse.getErrorMessage()});
                }
            } catch (ServerSystemException e) {
                // The catch blocks publish no data[1], so the UI falls back to errorMessage.
                e.getMessage();
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            } catch (NoNetworkConnException e) {
                e.getMessage();
                errorMessage = context.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"0"});
            } catch (NotAuthorizedException e) {
                e.getMessage();
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed only if still showing, so a dialog closed earlier causes no second
            // dismiss.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("");
            // "Active", in any case, gives the activating message; any other status gives the
            // inactivating one, passed through the theme controller's localize.
            progressDialog.setMessage(MultiThemeController.getInstance().localize(selectedStatus.equalsIgnoreCase("Active")?"Activating bank account":"Inactivating bank account"));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... data) {
            super.onProgressUpdate(data);
            // Runs on the UI thread, so the list, the adapter and the amount field can be touched
            // here.
            int success = Integer.parseInt(data[0]);
            String message = null;
            if (success == 1) {
                try {
                    // The toast text depends only on whether the sent status was "Inactive".
                    message = selectedStatus.equalsIgnoreCase("Inactive")? "Bank Account details are Inactive":"Bank Account details are active";
                    Toast.makeText(context, Html.fromHtml(message), Toast.LENGTH_SHORT).show();
                    // After the selected account is inactivated the selection state is dropped. With ids set to "" and
                    // the amount set to "0.00", checkout is rejected until another account is
                    // chosen and a new amount is entered.
                    if(selectedStatus.equalsIgnoreCase("Inactive") && toggleBankAcctId.equals(bankAcctId)){
                        bankAcctId = "";
                        rentalDetailsId = "";
                        rentAmountInput.setText("0.00");
                        bankAccountAdapter.refresh();
                    }
                    // Updates the status in memory at the stored position instead of reloading,
                    // then redraws the list.
                    bankAccounts.get(selectedPosition).setStatus(selectedStatus);
                    bankAccountAdapter.refresh();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // Picks the server's text first, then errorMessage, then the generic system error;
                // e.g. a non-200 reply with no error text and no earlier error shows
                // systemErrorMessage.
                String error = data.length > 1 && data[1] != null ? data[1] : errorMessage;
                Toast.makeText(context, error != null ? error : context.getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                // Redraws from the unchanged status stored in the list, since a failed toggle
                // leaves every account's status as it was.
                bankAccountAdapter.refresh();
            }
        }


    }
}

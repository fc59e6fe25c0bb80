/*
 * Shows the user's rental units loaded from the server, lets them pick one, and then either pays
 * that unit's rent or, for an owner, notifies the tenant. onCreate wires the views and buttons and
 * starts GetRentData. Its background call passes the raw JSON to the UI thread, where prepareData
 * builds one LeaseModel per unit, installs the adapter, and restores the selected unit from
 * last_position. The selection fields (ru id, relation type, amount, rent and account ids) are
 * shared by the adapter callback, prepareData and the button handlers. Both background tasks also
 * share one progress dialog, the error panel and exceptionMessage, and returning from
 * AddBankDetails with request code 1 reloads everything.
 */
package com.cymevo.payrent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.lease.LeaseListAdapter;
import com.cymevo.lease.model.LeaseModel;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MultipleUnits extends AppCompatActivity {

    /**
     * Horizontal strip of units; prepareData hides it when there is exactly one unit, since there
     * is nothing to choose.
     */
    RecyclerView unitsListView;
    /**
     * root_layout is hidden while a load runs and shown only after a successful parse;
     * loadUnitBankDetails shows exactly one of rent_details_view and no_results_view.
     */
    View root_layout, no_results_view, rent_details_view;
    RecyclerView bank_accounts_list;
    List<LeaseModel> units_name_list;
    LeaseListAdapter leaseListAdapter;

    /**
     * Selection state, empty until a unit is selected; the add-bank button uses an empty ru id to
     * mean no selection, and an "Owner" relation type (any case) switches the main button to
     * notifying the tenant.
     */
    String selected_ru_id = "", selected_relation_type = "";
    LeaseModel selected_unit_details;
    Button receive_rent_button;
    /**
     * Both ids come from the first bank entry of the selected unit and are passed to
     * PaymentOption; they are blank when the unit has no entries.
     */
    String rent_id = "", bank_act_id = "";
    Context mContext;
    /**
     * Parsed from the first bank entry's rent_amount; the pay path only starts a payment when this
     * is above zero.
     */
    double total_amt_to_pay = 0;
    private View mErrorPanel;
    /**
     * Written by both tasks on their background threads; it holds the latest server reply.
     */
    AppResponseBean response;
    TextView panelText1, lbl_msg;
    /**
     * Set on the background thread just before progress code "0" is published, then read on the UI
     * thread to fill the error panel.
     */
    String exceptionMessage = null;
    Button retry;
    /**
     * One dialog reused by both tasks; each task's onPreExecute resets its message before showing
     * it.
     */
    ProgressDialog prg_dialog;
    /**
     * Replaced with a new list for every unit in prepareData, so each LeaseModel keeps its own
     * bank entries.
     */
    List<BankDetailsModel> bankDetailsList = new ArrayList<>();
    /**
     * Index of the selected unit. It is kept across reloads so the same unit is reselected after
     * AddBankDetails returns; the default 0 selects the first unit.
     */
    int last_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_units);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        mContext = getApplicationContext();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_rent_details);

        no_results_view = findViewById(R.id.no_results_view);
        rent_details_view = findViewById(R.id.rent_details_view);
        unitsListView = (RecyclerView) findViewById(R.id.units_list_view);
        Map<String, String> data = new LinkedHashMap<String, String>();
        root_layout = findViewById(R.id.root_layout);
        // Units scroll sideways, while the bank accounts list below uses a vertical layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MultipleUnits.this, LinearLayoutManager.HORIZONTAL, false);
        unitsListView.setLayoutManager(layoutManager);
        bank_accounts_list = (RecyclerView) findViewById(R.id.bank_accounts_list);
        receive_rent_button = (Button) findViewById(R.id.receive_rent_button);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(MultipleUnits.this, LinearLayoutManager.VERTICAL, false);
        bank_accounts_list.setLayoutManager(layoutManager1);
        units_name_list = new ArrayList<LeaseModel>();
        // The ViewStub is inflated once here so that the error panel's text and retry button can
        // be looked up by id; the panel stays hidden until a failure.
        mErrorPanel = ((ViewStub) findViewById(R.id.rd_error_panel)).inflate();
        panelText1 = (TextView) findViewById(R.id.error_panel_text1);
        retry = (Button) findViewById(R.id.error_panel_retry_button);
        lbl_msg = (TextView) findViewById(R.id.lbl_msg);
        mErrorPanel.setVisibility(View.GONE);
        // Built with the activity rather than the application context, because a dialog needs an
        // activity window to show in.
        prg_dialog = new ProgressDialog(MultipleUnits.this, R.style.MyAlertDialogStyle);
        findViewById(R.id.add_bnk_dls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a blank or whitespace-only id counts as no unit selected.
                if (selected_ru_id.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select unit", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(MultipleUnits.this, AddBankDetails.class);
                    intent.putExtra("ru_id", selected_ru_id);
                    intent.putExtra("relationship_type", selected_relation_type);
                    intent.putExtra("is_addNew", true);
                    // Request code 1 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent, 1);
                }
            }
        });

        receive_rent_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owners receive rent, so the button sends the tenant a notice; every other
                // relation type goes down the payment path.
                if (selected_relation_type.equalsIgnoreCase("Owner")) {
                    new IntimateTenantAsync().execute();
                } else {
                    // The gateway flag is read from the "LoginScreen" preferences; a missing key
                    // defaults to 0, which counts as disabled.
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("LoginScreen", 0);
                    if (sharedPreferences.getInt("is_pg_enabled", 0) == 1) {
                        // A zero amount, for example after choosing a unit with no bank entries,
                        // shows the validation message instead of opening payment.
                        if (total_amt_to_pay > 0) {

                            Intent intent = new Intent(mContext,
                                    PaymentOption.class);
                            // The amount is passed as text, e.g. 1500 becomes "1500.0".
                            intent.putExtra("total_due", String.valueOf(total_amt_to_pay));
                            intent.putExtra("is_PayRent_Module", true);
                            intent.putExtra("ru_id", selected_ru_id);
                            intent.putExtra("rental_details_id", rent_id);
                            intent.putExtra("bank_acct_id", bank_act_id);
                            intent.putExtra("is_PayRent_Module", true);
                            MultipleUnits.this.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, getString(R.string.res_part_payment_vald_msg), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(mContext, getString(R.string.pg_not_enabled_msg), Toast.LENGTH_LONG).show();
                        ACHelper.setAnalayticUserActions("Payment_Gateway", MultipleUnits.this);
                    }
                }
            }
        });
        // Loading starts only after the listeners are wired; the task's onPreExecute hides the
        // content and shows the dialog.
        new GetRentData().execute();

        ViewGroup parentRelativeLayout = (ViewGroup) findViewById(R.id.mlu_parent);
        // Theme colours are applied to the whole parent layout and to the status bar.
        MultiThemeController.getInstance().ChangeColor(parentRelativeLayout);

        MultiThemeController.getInstance().setStatusBarColour(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; any other item returns false so it is not
        // treated as handled.
        switch (item.getItemId()) {

            case android.R.id.home:
                this.finish();
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from AddBankDetails triggers a reload, and last_position keeps
        // the same unit selected afterwards.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // bank details were added, reload the rent data
            new GetRentData().execute();
        }
    }

    /**
     * Expects a JSON array of units. Each unit needs a bank_details array plus block_name, ru_num,
     * relationship_type and ru_id; each bank entry needs the six keys read below. A missing key
     * throws JSONException, which shows the error panel with a retry that refetches everything.
     * Nothing happens when the content is null.
     */
    void prepareData(String responseContent) {
        if (responseContent != null) {
            try {

                // The list is cleared before refilling so a reload does not append duplicate
                // units.
                units_name_list.clear();
                JSONArray response = new JSONArray(responseContent);

                bankDetailsList.clear();
                for (int k = 0; k < response.length(); k++) {
                    // Each unit gets a fresh list; reusing one cleared list would leave every unit
                    // sharing the last unit's bank entries.
                    bankDetailsList = new ArrayList<>();
                    JSONArray bankData = response.getJSONObject(k).getJSONArray("bank_details");
                    if (bankData != null) {
                        for (int i = 0; i < bankData.length(); i++) {
                            BankDetailsModel oneBankDetailsModel = new BankDetailsModel();
                            oneBankDetailsModel.setAccountNumber(bankData.getJSONObject(i).getString("bank_acct_num"));
                            oneBankDetailsModel.setAccountHolderName(bankData.getJSONObject(i).getString("acct_holder_name"));
                            oneBankDetailsModel.setAccountId(bankData.getJSONObject(i).getString("bank_acct_id"));
                            // Bank name and PAN are left blank and editing is turned off, because
                            // the reply carries no such fields here.
                            oneBankDetailsModel.setBankName("");
                            oneBankDetailsModel.setIfscCode(bankData.getJSONObject(i).getString("bank_ifsc"));
                            oneBankDetailsModel.setRentAmount(bankData.getJSONObject(i).getString("rent_amount"));
                            oneBankDetailsModel.setOwnerPanNumber("");
                            oneBankDetailsModel.setRentDetailsId(bankData.getJSONObject(i).getString("rental_details_id"));
                            oneBankDetailsModel.setCanEdit(false);
                            bankDetailsList.add(oneBankDetailsModel);
                        }
                    }
                    // The display name joins block and unit number, e.g. "B" and "203" give
                    // "B-203". The boolean marks the unit at last_position as selected.
                    LeaseModel leaseModel = new LeaseModel(response.getJSONObject(k).getString("block_name")
                            + "-" + response.getJSONObject(k).getString("ru_num"), "", (k == last_position) ? true : false, bankDetailsList, response.getJSONObject(k).getString("relationship_type"), response.getJSONObject(k).getString("ru_id"));
                    units_name_list.add(leaseModel);
                }

                // A tap copies the tapped unit into the selection fields, taking the amount and
                // ids from its first bank entry. A unit without entries resets them to 0 and
                // blanks, so Pay Rent then shows the validation message.
                leaseListAdapter = new LeaseListAdapter(getApplicationContext(), units_name_list, new LeaseListAdapter.OnUnitClicked() {
                    @Override
                    public void onUnitClicked(int position) {

                        last_position = position;
                        selected_unit_details = units_name_list.get(position);
                        selected_ru_id = units_name_list.get(position).getRu_id();
                        selected_relation_type = units_name_list.get(position).getRelationType();
                        if (units_name_list.get(position).BankDetailsList.size() > 0) {

                            // rent_amount must be numeric text, e.g. "12000" parses to 12000.0.
                            total_amt_to_pay = Double.parseDouble(units_name_list.get(position).BankDetailsList.get(0).getRentAmount());
                            rent_id = units_name_list.get(position).BankDetailsList.get(0).RentDetailsId;
                            bank_act_id = units_name_list.get(position).BankDetailsList.get(0).AccountId;
                        } else {
                            total_amt_to_pay = 0;
                            rent_id = "";
                            bank_act_id = "";
                        }
                        loadUnitBankDetails();
                        setButtonText();
                    }
                });
                unitsListView.setAdapter(leaseListAdapter);
                leaseListAdapter.notifyDataSetChanged();
                unitsListView.setLayoutManager(new com.cymevo.customviews.RecyclerView(getApplicationContext()));
                // Scrolls back to the remembered unit so the selection is visible after a reload.
                unitsListView.smoothScrollToPosition(last_position);
                // Restores the selection without waiting for a tap, mirroring the click callback;
                // last_position must still index a unit in the new list.
                if (units_name_list != null && units_name_list.size() > 0) {
                    selected_unit_details = units_name_list.get(last_position);
                    selected_ru_id = units_name_list.get(last_position).getRu_id();
                    selected_relation_type = units_name_list.get(last_position).getRelationType();
                    if (units_name_list.get(last_position).BankDetailsList.size() > 0) {

                        total_amt_to_pay = Double.parseDouble(units_name_list.get(last_position).BankDetailsList.get(0).getRentAmount());
                        rent_id = units_name_list.get(last_position).BankDetailsList.get(0).RentDetailsId;
                        bank_act_id = units_name_list.get(last_position).BankDetailsList.get(0).AccountId;
                    }
                    loadUnitBankDetails();
                    // With a single unit the picker strip is hidden, since that unit is already
                    // selected.
                    if (units_name_list.size() == 1) {
                        unitsListView.setVisibility(View.GONE);
                    } else {
                        unitsListView.setVisibility(View.VISIBLE);
                    }
                    setButtonText();
                }
                // Content is shown only after a successful parse; on a parse failure it stays
                // hidden behind the error panel.
                root_layout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                exceptionMessage = getString(R.string.systemErrorMessage);
                mErrorPanel.setVisibility(View.VISIBLE);
                panelText1.setText(exceptionMessage);
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == retry) {
                            mErrorPanel.setVisibility(View.GONE);
                            new GetRentData().execute();
                        }
                    }
                });
            }
        }
    }

    /**
     * The button label and hint depend on the relation type; anything other than "Owner" is
     * treated as the paying side.
     */
    private void setButtonText() {
        if (selected_relation_type.equalsIgnoreCase("Owner")) {
            receive_rent_button.setText("Receive Rent");
            lbl_msg.setText(getResources().getString(R.string.add_your_bank_details_to_receive_payments));
        } else {
            receive_rent_button.setText("Pay Rent");
            lbl_msg.setText(getResources().getString(R.string.add_your_bank_details_to_make_payments));
        }
    }

    /**
     * Shows the rent details when the selected unit has at least one bank entry, and the empty
     * view otherwise; a null selection leaves both views as they are.
     */
    private void loadUnitBankDetails() {

        if (selected_unit_details != null) {
            if (selected_unit_details.BankDetailsList != null && selected_unit_details.BankDetailsList.size() > 0) {
                List<BankDetailsModel> bdm = selected_unit_details.BankDetailsList;
                rent_details_view.setVisibility(View.VISIBLE);
                no_results_view.setVisibility(View.GONE);

            } else {
                rent_details_view.setVisibility(View.GONE);
                no_results_view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sends the server a request to notify the tenant of the selected unit. Progress codes carry
     * the outcome to the UI thread: "0" is a failure described by exceptionMessage, "1" is
     * success, and "2" is a server error with its message in the second slot.
     */
    class IntimateTenantAsync extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {

            try {
                ServerConnection sc = new ServerConnection(
                        "m_intimate_tenant_for_rent_url");
                // The unit id is read from the field when the task runs, so it is the unit
                // selected at the moment of the tap.
                sc.addParams("ru_id", selected_ru_id);

                response = sc.getResponse(mContext);
                response.getAppData();
                // A 500 reply shows the server's own message, and a 200 reply shows the success
                // toast; any other status publishes nothing, so only the dialog is dismissed.
                if (response.getStatusCode() == 500) {
                    publishProgress(new String[]{"2", response.getStatusMessage()});
                    return null;
                }
                if (response.getStatusCode() == 200) {
                    publishProgress(new String[]{"1"});
                }

            } catch (ServerSystemException e) {
                // All three failure types publish code "0"; an authorization failure is shown as
                // the generic system error.
                Log.i("MultipleUnits", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            } catch (NoNetworkConnException e) {
                Log.i("MultipleUnits", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"0"});
            } catch (NotAuthorizedException e) {
                Log.i("MultipleUnits", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            super.onProgressUpdate(progress);
            // progress[0] is always "0", "1" or "2" as published by doInBackground.
            int type = Integer.parseInt(progress[0]);

            switch (type) {
                case 0:

                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                // Retry starts a new task instance, because an AsyncTask can be
                                // executed only once.
                                new IntimateTenantAsync().execute();
                            }
                        }
                    });
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "Intimation has been sent to tenant successfully", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), progress[1], Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            prg_dialog
                    .setTitle("");
            prg_dialog
                    .setMessage(MultiThemeController.getInstance().setProgressDialogFont("Intimating tenant for rent. Please wait.."));
            // The dialog cannot be cancelled, which blocks other taps until the request finishes.
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed only while it is showing and the activity is not finishing,
            // so a closed window is never touched.
            if (prg_dialog != null && prg_dialog.isShowing() && !MultipleUnits.this.isFinishing()) {
                prg_dialog.dismiss();
            }


        }

    }

    /**
     * Fetches the user's units with their bank and rental details. On success it publishes code
     * "1" with the raw app data, which prepareData parses on the UI thread because it updates
     * views; failures publish "0" as in IntimateTenantAsync.
     */
    class GetRentData extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {

            try {
                ServerConnection sc = new ServerConnection(
                        "m_get_user_bank_and_rental_details");

                response = sc.getResponse(mContext);

                // No status code is checked here; whatever app data came back is passed on for
                // parsing.
                publishProgress(new String[]{"1", response.getAppData()});

            } catch (ServerSystemException e) {
                Log.i("MultipleUnits", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            } catch (NoNetworkConnException e) {
                Log.i("MultipleUnits", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"0"});
            } catch (NotAuthorizedException e) {
                Log.i("MultipleUnits", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"0"});
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            super.onProgressUpdate(progress);
            int type = Integer.parseInt(progress[0]);

            switch (type) {
                case 0:

                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new GetRentData().execute();
                            }
                        }
                    });
                    break;
                case 1:
                    String response = progress[1];
                    // An empty reply skips parsing, so root_layout stays hidden, as onPreExecute
                    // left it.
                    if (response.length() > 0) {
                        prepareData(response);
                    }
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            prg_dialog
                    .setTitle("");
            // Content is hidden during a load so the old selection cannot be acted on while new
            // data arrives.
            root_layout.setVisibility(View.GONE);
            prg_dialog
                    .setMessage(MultiThemeController.getInstance().setProgressDialogFont("Getting rent details."));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (prg_dialog != null && prg_dialog.isShowing() && !MultipleUnits.this.isFinishing()) {
                prg_dialog.dismiss();
            }


        }

    }
}

/*
 * Shows the rent receipts for one rental unit in a list and keeps the host activity's header in
 * step with the server's answer; that header is the total rent and the add or edit rental details
 * button. onCreateView reads the logged_in_user, ru_id and unit_name arguments, binds the list to
 * a PayRentAdapter over receiptModelArrayList, and calls allstart, which runs AsyncGetRentStmnt.
 * That task fetches the rent statement off the UI thread and passes a code and a payload to
 * onProgressUpdate. On the UI thread, onProgressUpdate rebuilds receiptModelArrayList from the
 * JSON and sets the views. The add_rental flag and rental_details_id set there decide what the
 * edit button sends to AddRentalDetails, and setDate, setTime and setTitle reformat the server
 * timestamps for display.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.payments.Adapters.PayRentAdapter;
import com.cymevo.revamp.dashboard.payments.Models.ReceiptModel;
import com.cymevo.revamp.dashboard.payments.interfaces.RentDetails;
import com.cymevo.revamp.dashboard.payments.rentenhancement.AddRentalDetails;
import com.cymevo.util.ACHelper;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RentReceiptsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used only when logging the exception caught in doInBackground.
     */
    private final String TAG = "PaidFinancialsFrag";
    Context context;
    /**
     * monthly_rent_amount starts at "0.00" so that cases 0 and 2 can pass it to Double.valueOf
     * before any statement has loaded. It keeps the last valid value across refreshes, so an error
     * after a good load still shows the earlier amount. rental_details_id is filled only in case
     * 1.
     */
    String exceptionMessage = "", logged_in_user = "", ru_id = "", monthly_rent_amount = "0.00", rental_details_id = "", unit_name = "";
    
    @BindView(R.id.rent_receipts_list)
    RecyclerView rent_receipts_list;
    LinearLayoutManager linearLayoutManager;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    @BindView(R.id.no_rent_receipts_view)
    LinearLayout no_rent_receipts_view;
    /**
     * editrentaldetails, totalAmount and rental_detail_txt are looked up in the host activity's
     * layout, not in this fragment's view, so that activity's layout must contain those ids.
     */
    RelativeLayout editrentaldetails;
    /**
     * The adapter is built over the same list instance as receiptModelArrayList. Filling that list
     * in place and calling notifyDataSetChanged is what updates the screen; assigning a new list
     * to the field would leave the adapter on the old one.
     */
    PayRentAdapter payRentAdapter;
    RentDetails rentDetails;
    ArrayList<ReceiptModel> receiptModelArrayList;

    /**
     * Set to true only by a code 8001 response and reset to false by a code 1 result. While it is
     * true, the button click leaves rental_details_id out of the intent.
     */
    boolean add_rental = false;
    TextView rental_detail_txt,totalAmount;

    public RentReceiptsFragment() {
    }

    /**
     * onCreateView calls getArguments().getString directly, so the caller must set arguments
     * holding logged_in_user, ru_id and unit_name on the returned fragment before it is shown.
     */
    public static RentReceiptsFragment newInstance() {
        return new RentReceiptsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.r_fragment_receipt_layout,
                container, false);
        ButterKnife.bind(this, v);
        context = getActivity();
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        editrentaldetails = getActivity().findViewById(R.id.editrentaldetails);
        totalAmount = getActivity().findViewById(R.id.totalAmount);
        ProgressBar progressBar = getActivity().findViewById(R.id.progressbar);
        rental_detail_txt = getActivity().findViewById(R.id.rental_detail_txt);
        Gson gson = new Gson();
        logged_in_user = getArguments().getString("logged_in_user");
        ru_id=getArguments().getString("ru_id");
        unit_name=getArguments().getString("unit_name");

        // Handed to the adapter, which calls it with a detail bundle; it shows that bundle in a
        // PayRentDetailsFragment dialog on this fragment's fragment manager.
        rentDetails = new RentDetails() {
            @Override
            public void rentDetails(Bundle detailsdata) {
                PayRentDetailsFragment fragment = new PayRentDetailsFragment(getContext(), detailsdata);
                fragment.show(getFragmentManager(), fragment.getTag());
            }
        };
        receiptModelArrayList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rent_receipts_list.setLayoutManager(linearLayoutManager);
        payRentAdapter = new PayRentAdapter(context, receiptModelArrayList, getActivity(), rentDetails);
        rent_receipts_list.setAdapter(payRentAdapter);
        
        // The same button serves two modes. In edit mode (add_rental false) the current
        // rental_details_id is sent. In add mode only the user type, unit name and ru_id are sent.
        editrentaldetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(context, AddRentalDetails.class);
                if (!add_rental) {
                    intent.putExtra("rental_details_id", rental_details_id);
                }
                intent.putExtra("logged_in_user", logged_in_user);
                intent.putExtra("unit_name", unit_name);
                intent.putExtra("ru_id", ru_id);
                startActivity(intent);
            }
        });
        // The statement is fetched each time the view is created, and again on every refresh.
        allstart();

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    public void allstart() {
        // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of one after another, so
        // overlapping refreshes can each publish into the shared list.
        new AsyncGetRentStmnt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refresh() {
        allstart();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Parses txndate as "yyyy-MM-dd HH:mm:ss" and formats it with the given pattern, such as
     * "dd/MM/yyyy" or "dd MMM yyyy". When parsing fails, the input string is returned unchanged,
     * so a bad timestamp is shown as received.
     */
    public String setDate(String txndate, String format_) {
        String formattedDate = txndate;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat output = new SimpleDateFormat(format_, Locale.getDefault());
        Date d = new Date();
        try {
            d = input.parse(txndate);
            formattedDate = output.format(d);
        } catch (ParseException e) {
        }
        return formattedDate;
    }

    /**
     * Uses the same input pattern but gives 12-hour time, so a timestamp at 14:05:00 becomes
     * "02:05 PM"; the AM/PM marker follows Locale.getDefault(). Unparseable input is returned as
     * is.
     */
    public String setTime(String txndate) {
        String formattedDate = txndate;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat output = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        Date d = new Date();
        try {
            d = input.parse(txndate);
            formattedDate = output.format(d);
        } catch (ParseException e) {
        }
        return formattedDate;
    }

    /**
     * Formats a timestamp as full month name and year ("MMMM yyyy") for grouping titles, returning
     * the input unchanged when it does not parse.
     */
    public String setTitle(String txndate) {
        String formattedDate = txndate;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        SimpleDateFormat output = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        Date d = new Date();
        try {
            d = input.parse(txndate);
            formattedDate = output.format(d);
        } catch (ParseException e) {
        }
        return formattedDate;
    }

    /**
     * doInBackground always returns null. Results reach the UI only through publishProgress, which
     * sends a code ("0" error, "1" data, "2" no rental details) and a message or JSON string.
     */
    public class AsyncGetRentStmnt extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
            // Clears the shared list before the request without notifying the adapter; the adapter
            // is told only when case 1 finds receipts.
            receiptModelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Response<ApiResponse> response;
                // A synchronous Retrofit call, which is allowed here because doInBackground runs
                // off the main thread.
                response = APIClient.getInstance().getApiServices().getRentStatement(ru_id).execute();
                if (response != null && response.body() != null) {
                    // There are two status levels. The outer system code must be 200; after that,
                    // the inner app status code picks the branch.
                    if (response.body().getM_system_status_code() == 200) {
                        int loginFlag = response.body().getM_app_response().getM_app_status_code();

                        // A 401 returns early. Codes other than 401, 200, 500 and 8001 publish
                        // nothing, so in that case only onPostExecute hides the progress bar.
                        if (loginFlag == 401) {
                            publishProgress("0", context.getString(R.string.notAuthorizedError));
                            return null;
                        }

                        if (loginFlag == 200) {
                            publishProgress("1", response.body().getM_app_response().getM_response_data());
                        }

                        if (loginFlag == 500) {
                            publishProgress("0", response.body().getM_app_response().getM_app_status_msg());
                        }
                        if (loginFlag == 8001) {
                            publishProgress("2", response.body().getM_app_response().getM_app_status_msg());
                        }

                    } else {
                        exceptionMessage = context.getString(R.string.systemErrorMessage);
                        publishProgress("0", exceptionMessage);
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

        @Override
        protected void onProgressUpdate(String... values) {
            // doInBackground only ever sends "0", "1" or "2" here, so parseInt does not fail.
            int id = Integer.parseInt(values[0]);

            // 0: error message, 1: rent statement data, 2: no rental details added yet
            switch (id) {
                // Error case: shows the message, shows the last known rent amount (the symbol plus
                // 0.00 on a first load), and hides the rental details button with its label
                // cleared.
                case 0:
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(context, values[1], Toast.LENGTH_SHORT).show();
                    totalAmount.setText(ACHelper.getSymbol(context)+" "+ACHelper.formatAmount(Double.valueOf(monthly_rent_amount)));
                    totalAmount.setVisibility(View.VISIBLE);
                    editrentaldetails.setVisibility(View.GONE);
                    rental_detail_txt.setText("");
                    break;
                // Data case: the button switches to edit mode before the JSON is read, so it stays
                // in edit mode even if parsing fails below.
                case 1:
                    progress_bar.setVisibility(View.GONE);
                    add_rental=false;
                    editrentaldetails.setVisibility(View.VISIBLE);
                    rental_detail_txt.setText(context.getResources().getString(R.string.edit_rental_details));

                    // A null payload means the server sent no response data, which is shown as the
                    // empty view.
                    if (values[1] != null) {
                        JSONObject _jsonObject = null;
                        try {
                            _jsonObject = new JSONObject(values[1]);

                            no_rent_receipts_view.setVisibility(View.GONE);
                            if (receiptModelArrayList == null) {
                                receiptModelArrayList = new ArrayList<ReceiptModel>();
                            } else {
                                receiptModelArrayList.clear();
                            }

                            JSONArray payment_details;
                            String _unit;
                            // Every receipt gets the same unit label; block_name "A" and ru_num
                            // "101" give "A - 101".
                            _unit = _jsonObject.getString("block_name") + " - " + _jsonObject.getString("ru_num");
                            // It goes into Double.valueOf below, so a value that is not numeric
                            // falls back to "0.00".
                            String rentValue = _jsonObject.getString("monthly_rent_amount");
                            try {
                                Double.valueOf(rentValue);
                                monthly_rent_amount = rentValue;
                            } catch (NumberFormatException e) {
                                monthly_rent_amount = "0.00";
                            }
                            rental_details_id=_jsonObject.getString("rental_details_id");
                            // Any missing key, here or in a receipt, throws JSONException and
                            // skips the rest of this block. The list may then be partly filled,
                            // with the adapter not notified and the total not updated.
                            payment_details = _jsonObject.getJSONArray("payment_receipts_details");
                            if (payment_details != null) {
                                for (int i = 0; i < payment_details.length(); i++) {
                                    ReceiptModel obj = new ReceiptModel();
                                    // An Owner sees who paid; every other user type sees the owner
                                    // paid to. The result reads like "Paid by <name> on <dd MMM
                                    // yyyy> at <hh:mm a>".
                                    if (logged_in_user.equalsIgnoreCase("Owner")) {
                                        obj.bottom_details = String.format("Paid by %s", payment_details.getJSONObject(i).getString("paid_by_name"));
                                        obj.Details = String.format("Paid by %s on %s at %s", payment_details.getJSONObject(i).getString("paid_by_name"), setDate(payment_details.getJSONObject(i).getString("payment_date"), "dd MMM yyyy"), setTime(payment_details.getJSONObject(i).getString("payment_date")));
                                    }else{
                                        obj.bottom_details = String.format("Paid to %s", payment_details.getJSONObject(i).getString("owner_name"));
                                        obj.Details = String.format("Paid to %s on %s at %s", payment_details.getJSONObject(i).getString("owner_name"), setDate(payment_details.getJSONObject(i).getString("payment_date"), "dd MMM yyyy"), setTime(payment_details.getJSONObject(i).getString("payment_date")));
                                    }
                                    obj.Amount = payment_details.getJSONObject(i).getString("rent_pay_amount");
                                    obj.TxnDate = payment_details.getJSONObject(i).getString("payment_date");
                                    obj.TxnId = payment_details.getJSONObject(i).getString("reference_number");
                                    obj.owner_name = payment_details.getJSONObject(i).getString("owner_name");
                                    obj.payment_date = payment_details.getJSONObject(i).getString("payment_date");
                                    // One payment_date gives four display forms: date as
                                    // "dd/MM/yyyy", details_date as "dd MMM yyyy", time as "hh:mm
                                    // a", and title as month and year.
                                    obj.date = setDate(payment_details.getJSONObject(i).getString("payment_date"), "dd/MM/yyyy");
                                    obj.details_date = setDate(payment_details.getJSONObject(i).getString("payment_date"), "dd MMM yyyy");
                                    obj.time = setTime(payment_details.getJSONObject(i).getString("payment_date"));
                                    obj.title = setTitle(payment_details.getJSONObject(i).getString("payment_date"));
                                    // setTitle returns any input that does not parse as a
                                    // timestamp unchanged, so a plain receipt id passes through as
                                    // is.
                                    obj.receipt_id = setTitle(payment_details.getJSONObject(i).getString("receipt_id"));
                                    obj.unitName = _unit;
                                    receiptModelArrayList.add(obj);
                                }

                            }
                            // The adapter is notified only when receipts exist; with none, the
                            // list view is hidden and the empty view shown instead.
                            if (receiptModelArrayList.size() > 0) {
                                rent_receipts_list.setVisibility(View.VISIBLE);
                                no_rent_receipts_view.setVisibility(View.GONE);
                                payRentAdapter.notifyDataSetChanged();
                            } else {
                                rent_receipts_list.setVisibility(View.GONE);
                                no_rent_receipts_view.setVisibility(View.VISIBLE);
                            }
                            // monthly_rent_amount was checked with Double.valueOf above, so this
                            // conversion cannot throw.
                            totalAmount.setText(ACHelper.getSymbol(context)+" "+ACHelper.formatAmount(Double.valueOf(monthly_rent_amount)));
                            totalAmount.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        rent_receipts_list.setVisibility(View.GONE);
                        no_rent_receipts_view.setVisibility(View.VISIBLE);
                    }
                    break;
                // No rental details yet: the button switches to add mode with the add label, and
                // the server's message is shown as a toast.
                case 2:
                    add_rental=true;
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(context, values[1], Toast.LENGTH_SHORT).show();
                    totalAmount.setText(ACHelper.getSymbol(context)+" "+ ACHelper.formatAmount(Double.valueOf(monthly_rent_amount)));
                    totalAmount.setVisibility(View.VISIBLE);
                    editrentaldetails.setVisibility(View.VISIBLE);
                    editrentaldetails.setVisibility(View.VISIBLE);
                    rental_detail_txt.setText(context.getResources().getString(R.string.add_rental_details));
                    break;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress_bar.setVisibility(View.GONE);
        }
    }
}

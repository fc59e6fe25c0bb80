/*
 * Sends one salary payment status update to the server, then updates whichever screen started it.
 * The fromPaySalary flag picks the path. When true, it sends the payment app's response and acts
 * on a PaySalary screen. When false, it sends the verification flag and patches the matching row
 * of Transaction's static list. doInBackground reports "0" or "1" through publishProgress,
 * onProgressUpdate does the screen work, and onPostExecute hides the spinner.
 */
package com.cymevo.staff.paysalary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.MyStaffActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStaffPayment extends AsyncTask<String, String, String> {
    String payment_id;
    String staff_id;
    String salaryAmount;
    String payment_status;
    String upiAppResponse;
    String isVerified;
    Context context;
    /**
     * Boxed, so it must not be null: each use unboxes it, starting in onPreExecute.
     */
    Boolean fromPaySalary;
    /**
     * mode is read only on the PaySalary path when the status is not pending, and "cash" there
     * finishes the screen as a success whatever the status.
     */
    String exceptionMessage = "", mode;
    AppResponseBean response;
    /**
     * Parsed reply, set only when the status is 200; read in onProgressUpdate case 0 on the
     * Transaction path.
     */
    JSONObject object;
    ArrayList<String> ru_id_list;
    /**
     * context must be an Activity, because the success and error paths cast it, either to finish
     * it or to find its root_layout for the snackbar.
     */
    public UpdateStaffPayment(String payment_id,String staff_id,String salaryAmount, String payment_status, String upiAppResponse, String isVerified,
                              Context context, Boolean fromPaySalary, String mode, ArrayList<String> ru_id_list) {
        this.payment_id = payment_id;
        this.staff_id = staff_id;
        this.salaryAmount = salaryAmount;
        this.payment_status = payment_status;
        this.upiAppResponse = upiAppResponse;
        this.isVerified = isVerified;
        this.context = context;
        this.fromPaySalary = fromPaySalary;
        this.mode = mode;
        this.ru_id_list = ru_id_list;

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(fromPaySalary){
            // The PaySalary path reaches its spinner through a new PaySalary instance; the
            // Transaction path uses the static Transaction.progress.
            new PaySalary().progress.setVisibility(View.VISIBLE);
        } else {
            Transaction.progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            ServerConnection connection = new ServerConnection("m_execute_ss_payment_url");
            connection.addParams("method_name", "update_ss_payment");
            connection.addParams("payment_id", payment_id);
            connection.addParams("service_staff_id",staff_id);
            connection.addParams("amount",salaryAmount);
            connection.addParams("payment_status", payment_status);
            // Exactly one optional parameter is added: transaction_response when fromPaySalary is
            // true, is_user_verified when it is false.
            if(fromPaySalary) {
                connection.addParams("transaction_response",upiAppResponse);
            }
            if(!fromPaySalary) {
                connection.addParams("is_user_verified",isVerified);
            }
            response = connection.getResponse(context);
            // A non-200 status is reported as an error carrying the server's status message.
            if(response.getStatusCode() == 200){
                object = new JSONObject(response.getAppData());
                publishProgress("0");
            } else {
                publishProgress("1");
                exceptionMessage = response.getStatusMessage();
            }
        } catch (ServerSystemException | JSONException e) {
            publishProgress("1");
            exceptionMessage = context.getString(R.string.systemErrorMessage);
            e.printStackTrace();
        }catch (NoNetworkConnException e) {
            publishProgress("1");
            exceptionMessage = context.getString(R.string.noNetworkConnection);
            e.printStackTrace();
        } catch (NotAuthorizedException e) {
            publishProgress("1");
            exceptionMessage = context.getString(R.string.notAuthorizedError);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        switch (Integer.parseInt(values[0])){
            case 0:
                if(fromPaySalary){
                    new PaySalary().progress.setVisibility(View.GONE);

                    // A pending status closes the pay screen and opens Transaction with the same
                    // staff id and id list, so the pending record can be seen there.
                    if(payment_status.equalsIgnoreCase("pending")){
                        ((Activity)context).finish();
                        context.startActivity(new Intent(context, Transaction.class).putExtra("staff_id", staff_id).putExtra("ru_id_list", ru_id_list));
                    } else {
                        // For cash, success is flagged and the screen closes whatever the status.
                        // Otherwise only status "success" closes it, and any other status sets
                        // failedCheck and leaves the screen open.
                        if(mode.equalsIgnoreCase("cash")){
                            MyStaffActivity.successCheck = true;
                            ((Activity)context).finish();
                        } else {
                            if(payment_status.equalsIgnoreCase("success")){
                                MyStaffActivity.successCheck = true;
                                ((Activity) context).finish();
                            } else {
                                MyStaffActivity.failedCheck = true;
                            }
                        }
                    }
                } else {
                    List<TransactionModel> transactionList = new ArrayList<TransactionModel>();
                    try {
                        // Here ss_payment_data is one object, not the array returned by the list
                        // request.
                        JSONObject jsonObject = object.getJSONObject("ss_payment_data");
                        transactionList.add(new TransactionModel(jsonObject.getString("payment_id") ,
                                jsonObject.getString("amount"), jsonObject.getString("payment_mode"),
                                jsonObject.getString("payment_status"), jsonObject.getString("transaction_date"),
                                jsonObject.getString("transaction_month_year"), jsonObject.getString("transaction_timestamp"),
                                jsonObject.getString("payment_status_txt")));

                        // transactionList is static, so each new Transaction() just reaches the
                        // shared list the visible screen loaded. The loop looks for the row whose
                        // payment_id matches the reply's, ignoring case.
                        for(int i = 0; i < new Transaction().transactionList.size(); i++){
                            if(new Transaction().transactionList.get(i).getPayment_id().equalsIgnoreCase(jsonObject.getString("payment_id"))){
                                // The first matching row is replaced by a model built from the
                                // reply, then the adapter is refreshed and the success snackbar
                                // shown; break stops at that match. If no row matches, nothing is
                                // replaced and no snackbar appears.
                                new Transaction().transactionList.set(i, new TransactionModel(jsonObject.getString("payment_id") ,
                                        jsonObject.getString("amount"), jsonObject.getString("payment_mode"),
                                        jsonObject.getString("payment_status"), jsonObject.getString("transaction_date"),
                                        jsonObject.getString("transaction_month_year"), jsonObject.getString("transaction_timestamp"),
                                        jsonObject.getString("payment_status_txt")));
                                new Transaction().transactionAdapter.notifyDataSetChanged();

                                // With flag 1 the message argument is ignored, and showSnackBar
                                // shows its fixed success text.
                                showSnackBar(context, exceptionMessage, 1);
                                break;
                            }
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            case 1:
                // A failure on the PaySalary path only sets failedCheck. On the Transaction path,
                // the server or exception message is shown in a snackbar.
                if(fromPaySalary){
                    new PaySalary().progress.setVisibility(View.GONE);
                    MyStaffActivity.failedCheck = true;

                } else {
                    Transaction.progress.setVisibility(View.GONE);
                    showSnackBar(context, exceptionMessage, 0);

                }
                break;
        }

    }
    /**
     * Flag 1 shows a fixed success text with the success icon. Any other value shows the message,
     * parsed as HTML, with the failed icon. Both are anchored to the Activity's root_layout view,
     * so that view must exist.
     */
    private void showSnackBar(Context context, String message, int i) {
        Snackbar snackbar;
        TextView iconifiedText;
        View sbView;
        if(i == 1){
            snackbar = Snackbar.make(((Activity)context).findViewById(R.id.root_layout), "Your transaction was marked successful", Snackbar.LENGTH_LONG);
            sbView= snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            iconifiedText = sbView.findViewById(R.id.snackbar_text);
            iconifiedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);

        } else {
            snackbar = Snackbar.make(((Activity)context).findViewById(R.id.root_layout), Html.fromHtml(message), Snackbar.LENGTH_LONG);
            sbView= snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            iconifiedText = sbView.findViewById(R.id.snackbar_text);
            iconifiedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.failed, 0, 0, 0);

        }
        iconifiedText.setTextColor(ContextCompat.getColor(context, R.color.white));
        iconifiedText.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.primary_info_text_size));
        snackbar.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // On the Transaction path the shared static adapter is refreshed once more, whatever the
        // outcome; new Transaction() here only serves to reach that static field.
        if(fromPaySalary){
            new PaySalary().progress.setVisibility(View.GONE);

        } else {
            Transaction.progress.setVisibility(View.GONE);
            new Transaction().transactionAdapter.notifyDataSetChanged();

        }
    }
}

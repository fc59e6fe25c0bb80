/*
 * Sends one request that registers a list of expected visitors for a selected unit, then tells the
 * user the outcome. onPreExecute shows a progress dialog and reads the logged-in user and
 * community details from the LoginScreen preferences. For non-guest types it also turns the
 * duration into hours. doInBackground adds numbered parameters for each visitor, posts them, and
 * publishes "1" with the returned verification code or "0" with an error text. onProgressUpdate
 * shows an alert on failure; on success it shows a visitor pass for a single guest, or else
 * finishes and reopens MyVisitors on tab 0, so the context must be an Activity and, outside the
 * single-guest case, a MyVisitors.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;
import com.facebook.FacebookSdk;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call this api to add expected visitors and intimate to the user
 */

public class IntimateExpectedVisitorTask extends AsyncTask<String, String, String> {

    Context context;
    /**
     * verify_code, to_meet and visitor_name start empty and are filled during the run; duration
     * and visit_date may be rewritten by onPreExecute before the request sends them.
     */
    String selected_unit_name, selected_unit_ruid, visit_date, duration, visitor_type
            , verify_code = "", to_meet = "", visitor_name = "", can_accept_package;
    List<VisitorModel> visitorList;
    ProgressDialog dialog;
    AppResponseBean response;
    /**
     * Read from the LoginScreen preferences in onPreExecute; comm_name defaults to "community" and
     * comm_address to an empty string.
     */
    String username, comm_address, comm_name;
    /**
     * Dialog owned by the caller; this task dismisses it only on success.
     */
    AlertDialog alertDialog;

    //constructor
    public IntimateExpectedVisitorTask(Context context, String selected_unit_name, String selected_unit_ruid
            , List<VisitorModel> visitorList, String visit_date, String duration
            , String visitor_type, AlertDialog alertDialog, String can_accept_package) {
        this.context = context;
        this.selected_unit_name = selected_unit_name;
        this.selected_unit_ruid = selected_unit_ruid;
        this.visit_date = visit_date;
        this.duration = duration;
        this.visitorList = visitorList;
        this.visitor_type = visitor_type;
        this.alertDialog = alertDialog;
        this.can_accept_package = can_accept_package;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        dialog.setTitle("");
        dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(context.getString(R.string.int_exp_vis_task_progress_label)));
        dialog.setCanceledOnTouchOutside(false);

        if (dialog != null && (!dialog.isShowing())) {
            dialog.show();
        }

        SharedPreferences sp = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        username = sp.getString("uname", null);
        comm_address = sp.getString("comm_address", "");
        comm_name = sp.getString("cname", "community");

        // A missing uname leaves to_meet empty, and that empty value is still sent as the to_meet
        // parameter.
        if (username != null) {
            to_meet = username;
        }

        // Guests keep the duration as given, and every other type converts it to hours. With "2
        // days" the split gives ["2", "days"]; the second word is not "hours", so it becomes 2 ×
        // 24 = "48". "6 hours" becomes "6". The first word must be an integer, or parseInt throws.
        if (!visitor_type.equalsIgnoreCase("guest")) {
            String[] duration_value = duration.split(" ");
            if (duration_value.length > 1) {
                if (!duration_value[1].equalsIgnoreCase("hours")) {
                    duration = String.valueOf(Integer.parseInt(duration_value[0]) * 24);
                } else {
                    duration = String.valueOf(duration_value[0]);
                }
            } else {
                // A duration with no space is used as the visit date itself, and the stay is fixed
                // at 24 hours.
                visit_date = duration;
                duration = "24";
            }
        }
    }


    @Override
    protected String doInBackground(String... params) {

        try {

            ServerConnection conn = new ServerConnection("m_intimate_multiple_expected_visitors_url");
            // Parameter suffixes start at 1, so two visitors send visitor_name_1 and
            // visitor_name_2 along with visitor_details_count 2.
            int count = 1;
            for (VisitorModel visitorModel : visitorList) {

                conn.addParams("visitor_name_" + count, visitorModel.visitorName);
                conn.addParams("visitor_phone_" + count, visitorModel.contactNo);
                conn.addParams("vehicle_number_" + count, visitorModel.vehicleNo);
                conn.addParams("org_description_" + count, visitorModel.orgName);

                if(visitor_type.equalsIgnoreCase("delivery")){
                    // The same can_accept_package value is sent for every visitor, and only for
                    // the delivery type.
                    conn.addParams("can_accept_package_" + count, can_accept_package);
                }

                // Non-guests all get the same hour count. visitor_name is overwritten on each
                // pass, so it ends as the last visitor's organisation (or name, for guests) and
                // stays empty for an empty list.
                if (!visitor_type.equalsIgnoreCase("guest")) {
                    conn.addParams("duration_" + count, duration);
                    visitor_name = visitorModel.orgName;
                } else {
                    visitor_name = visitorModel.visitorName;
                }
                count++;
            }

            conn.addParams("to_meet", to_meet);
            conn.addParams("visit_date", visit_date);
            conn.addParams("ru_id", selected_unit_ruid);
            conn.addParams("visitor_type", visitor_type);
            // The count comes from the list size, which matches the highest suffix used above.
            conn.addParams("visitor_details_count", visitorList.size());

            response = conn.getResponse(context);

            // Statuses other than 200, 401 and 500 publish nothing; the progress dialog is then
            // just closed by onPostExecute, with no message.
            if (response.getStatusCode() == 200) {

                // JSON response data parsing
                String jsonStr = response.getAppData();
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A response without verification_code throws JSONException, which reports the
                // system error instead of success.
                verify_code = jsonObj.getString("verification_code");
                publishProgress("1");

            } else if (response.getStatusCode() == 401) {
                // retry the same request once
                response = conn.getResponse(context);
                if (response.getStatusCode() == 200) {
                    verify_code = new JSONObject(response.getAppData()).getString("verification_code");
                    publishProgress("1");
                } else {
                    // A second failure, whatever its status, reports the generic system error.
                    publishProgress("0", context.getString(R.string.systemErrorMessage));
                }
            } else if (response.getStatusCode() == 500) {
                // For a 500 the server's own status message is shown.
                publishProgress("0", response.getStatusMessage());
            }

        } catch (ServerSystemException e) {
            // Each exception type maps to its own string resource, which the failure branch of
            // onProgressUpdate shows in an alert.
            publishProgress("0", context.getString(R.string.systemErrorMessage));
            e.printStackTrace();
        } catch (NoNetworkConnException e) {
            publishProgress("0", context.getString(R.string.noNetworkConnection));
            e.printStackTrace();
        } catch (NotAuthorizedException e) {
            publishProgress("0", context.getString(R.string.notAuthorizedError));
            e.printStackTrace();
        } catch (JSONException e) {
            publishProgress("0", context.getString(R.string.systemErrorMessage));
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... params) {
        super.onProgressUpdate(params);

        // params[0] is the outcome code; for 0, params[1] holds the message, which is parsed as
        // HTML before display.
        int number = Integer.parseInt(params[0]);
        switch (number) {
            case 0:
                // Dismissal is skipped while the Activity is finishing.
                if (dialog != null && (dialog.isShowing()) && (!((Activity) context).isFinishing())) {
                    dialog.dismiss();
                }

                new AcNotification().alertDialog(context.getString(R.string.alert_label), ""
                        , String.valueOf(Html.fromHtml(params[1])), context);

                break;

            case 1:
                if (dialog != null && dialog.isShowing()) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                }

                // Several guests: a toast, then the caller's dialog closes and MyVisitors is
                // finished and reopened on tab 0.
                if (visitor_type.equalsIgnoreCase("guest")
                        && visitorList.size() > 1) {
                    Toast.makeText(FacebookSdk.getApplicationContext(),"Visitors invited successfully",Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                    ((MyVisitors) context).finish();
                    Intent intent = new Intent(context, MyVisitors.class);
                    intent.putExtra("select_tab", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(),"Visitor invited successfully",Toast.LENGTH_SHORT).show();
                    // A single guest gets a visitor pass built from the preference values, the
                    // unit name, the guest's name and the verification code. Its click listener
                    // does nothing, and MyVisitors stays open.
                    if (visitor_type.equalsIgnoreCase("guest")) {
                            new ShareVisitorPass((Activity) context, to_meet, visit_date
                                , comm_name, comm_address, selected_unit_name
                                , visitor_name, verify_code, true, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int position) {

                            }
                        }).showVisitorPass();
                    }else{
                        ((MyVisitors) context).finish();
                        // Non-guest types finish MyVisitors and reopen it on tab 0, the same as
                        // the several-guests branch.
                        Intent intent = new Intent(context, MyVisitors.class);
                        intent.putExtra("select_tab", 0);
                        context.startActivity(intent);
                    }
                    // The caller's dialog closes in both single-visitor branches.
                    alertDialog.dismiss();
                }
                break;

        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Closes the progress dialog for runs that never published, such as an unhandled status
        // code.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

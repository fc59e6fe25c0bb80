/*
 * onPreExecute, on the UI thread, opens the progress dialog and rewrites duration into hours
 * before doInBackground reads it. doInBackground then sends every visitor as numbered request
 * fields in one call. It reports each handled outcome through publishProgress, so onProgressUpdate
 * shows the toast or alert on the UI thread. onPostExecute only closes the dialog.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.List;

/**
 * Invites the expected visitors (guests, a delivery or a cab) of one unit in a single request, as
 * IntimateExpectedVisitorTask does, for the newer visitor screens: on success the screen is
 * closed with RESULT_OK, on failure the server's message is shown.
 */
public class AddDeliveryTask extends AsyncTask<String, String, String> {

    private final Context context;
    private final String unitName, unitId, visitDate, visitorType, canAcceptPackage;
    /**
     * Not final, because onPreExecute replaces the text passed in with a number of hours.
     */
    private String duration;
    private final List<Visitor> visitors;
    /**
     * Created in onPreExecute; both onProgressUpdate and onPostExecute dismiss it, each only if it
     * is still showing.
     */
    private ProgressDialog dialog;

    public AddDeliveryTask(Context context, String unitName, String unitId, List<Visitor> visitors, String visitDate,
                           String duration, String visitorType, String canAcceptPackage) {
        this.context = context;
        this.unitName = unitName;
        this.unitId = unitId;
        this.visitors = visitors;
        this.visitDate = visitDate;
        this.duration = duration;
        this.visitorType = visitorType;
        this.canAcceptPackage = canAcceptPackage;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.int_exp_vis_task_progress_label));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // "2 days" is sent as 48 hours and "6 hours" as 6; guests have no duration.
        String[] parts = duration == null ? new String[0] : duration.trim().split(" ");
        if (parts.length > 1) {
            duration = parts[1].equalsIgnoreCase("hours") ? parts[0] : String.valueOf(Integer.parseInt(parts[0]) * 24);
        } else if (!visitorType.equalsIgnoreCase("guest")) {
            // A duration of one word, or none, becomes 24 for every type except guest. A guest
            // keeps whatever was passed, and doInBackground never sends it.
            duration = "24";
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            ServerConnection conn = new ServerConnection("m_intimate_multiple_expected_visitors_url");
            // Field suffixes start at 1 and follow list order, so three visitors give
            // visitor_name_1 to visitor_name_3 and visitor_details_count 3.
            int count = 1;
            for (Visitor visitor : visitors) {
                conn.addParams("visitor_name_" + count, visitor.visitorName);
                conn.addParams("visitor_phone_" + count, visitor.contactNo);
                conn.addParams("vehicle_number_" + count, visitor.vehicleNo);
                conn.addParams("org_description_" + count, visitor.orgName);
                // The package flag goes only with deliveries and the duration with every type but
                // guest; each visitor gets the same value.
                if (visitorType.equalsIgnoreCase("delivery")) {
                    conn.addParams("can_accept_package_" + count, canAcceptPackage);
                }
                if (!visitorType.equalsIgnoreCase("guest")) {
                    conn.addParams("duration_" + count, duration);
                }
                count++;
            }
            // The host is the "uname" saved under "LoginScreen", or an empty string when none is
            // stored.
            conn.addParams("to_meet", context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("uname", ""));
            conn.addParams("visit_date", visitDate);
            conn.addParams("ru_id", unitId);
            conn.addParams("visitor_type", visitorType);
            conn.addParams("visitor_details_count", visitors.size());
            AppResponseBean response = conn.getResponse(context);
            // Only status 200 counts as success; any other status passes the server's message on,
            // and that message may be null.
            if (response.getStatusCode() == 200) {
                publishProgress("1");
            } else {
                publishProgress("0", response.getStatusMessage());
            }
        } catch (ServerSystemException e) {
            publishProgress("0", context.getString(R.string.systemErrorMessage));
        } catch (NoNetworkConnException e) {
            publishProgress("0", context.getString(R.string.noNetworkConnection));
        } catch (NotAuthorizedException e) {
            publishProgress("0", context.getString(R.string.notAuthorizedError));
        }
        // The return value is unused: each handled path has already called publishProgress once
        // with its outcome.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Closing the dialog first keeps it from covering the toast or the alert.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // "1" means success; otherwise values[1] carries the message to show.
        if (values[0].equals("1")) {
            Toast.makeText(context, visitors.size() > 1 ? "Visitors invited successfully" : "Visitor invited successfully",
                    Toast.LENGTH_SHORT).show();
            // Only an Activity context is finished with RESULT_OK, so the calling screen's
            // onActivityResult sees the success; any other context gets just the toast.
            if (context instanceof Activity) {
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        } else {
            // The message may hold HTML; Html.fromHtml turns it into plain text, and a null
            // message becomes an empty one.
            new AcNotification().alertDialog(context.getString(R.string.alert_label), "",
                    String.valueOf(Html.fromHtml(values[1] == null ? "" : values[1])), context);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The isShowing check stops this second dismissal when onProgressUpdate has already closed
        // the dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

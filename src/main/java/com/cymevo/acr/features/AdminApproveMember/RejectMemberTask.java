/*
 * Sends an admin's rejection of one pending member, with a typed reason, to the server on a
 * background thread. A non-cancelable progress dialog covers the request. doInBackground turns
 * every outcome into a message string and records success in the rejected flag. onPostExecute
 * shows that message as a toast, and only after a successful rejection does it set RESULT_OK and
 * finish the activity. On failure the screen stays open.
 */
package com.cymevo.acr.features.AdminApproveMember;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

/**
 * Rejects one pending member with the reason typed by the admin, then closes the screen.
 */
public class RejectMemberTask extends AsyncTask<Void, Void, String> {

    private final Activity activity;
    private final ApprovalMemberData member;
    private final String reason;
    private ProgressDialog progress;
    /**
     * Set only after a response other than 500. onPostExecute uses it to decide whether the screen
     * closes.
     */
    private boolean rejected;

    public RejectMemberTask(Activity activity, ApprovalMemberData member, String reason) {
        this.activity = activity;
        this.member = member;
        this.reason = reason;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(activity);
        progress.setMessage("Processing...");
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            ServerConnection connection = new ServerConnection("m_reject_user_url");
            connection.addParams("ru_id", member.getRuId());
            connection.addParams("user_id", member.getUserId());
            // The reason is sent as given, and an empty or null reason is not checked here.
            connection.addParams("rejection_reason", reason);
            AppResponseBean responseBean = connection.getResponse(activity);
            // A 500 response's own message is shown, and the screen stays open.
            if (responseBean.getStatusCode() == 500)
                return responseBean.getStatusMessage();
            rejected = true;
            return activity.getString(R.string.mem_rejected_msg);
        } catch (NoNetworkConnException e) {
            Log.i("RejectMemberTask", e.getMessage(), e);
            return activity.getString(R.string.noNetworkConnection);
        } catch (ServerSystemException | NotAuthorizedException e) {
            Log.i("RejectMemberTask", e.getMessage(), e);
            return activity.getString(R.string.systemErrorMessage);
        } catch (Exception e) {
            Log.i("RejectMemberTask", "" + e.getMessage(), e);
            return activity.getString(R.string.systemErrorMessage);
        }
    }

    @Override
    protected void onPostExecute(String message) {
        if (progress != null && progress.isShowing() && !activity.isFinishing())
            progress.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        if (rejected) {
            // RESULT_OK is set before finish so the result reaches the activity that started this
            // screen for a result.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

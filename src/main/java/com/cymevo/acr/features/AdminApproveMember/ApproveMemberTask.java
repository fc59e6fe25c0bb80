/*
 * Sends an admin's approval of one pending member to the server on a background thread and shows
 * the outcome. onPreExecute puts up a progress dialog. doInBackground posts the member's ids, the
 * resident flag and the relationship name, and turns every outcome into a message string.
 * onPostExecute dismisses the dialog, shows that string as a toast and reopens the approval list
 * only when the server accepted the request. The approved flag carries success to the UI step,
 * because the message alone does not say whether the call worked.
 */
package com.cymevo.acr.features.AdminApproveMember;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
 * Approves one pending member as resident ("YES"/"NO") with the given relationship, then returns
 * to a fresh approval list (com.cymevo.ApprovalList, the one in the build).
 */
public class ApproveMemberTask extends AsyncTask<Void, Void, String> {

    private final String resident;
    private final String relationship;
    private final ApprovalMemberData member;
    private final Activity activity;
    private ProgressDialog progress;
    /**
     * Set only in doInBackground after a non-500 response, and read in onPostExecute, which
     * AsyncTask runs after doInBackground returns.
     */
    private boolean approved;

    public ApproveMemberTask(String resident, String relationship, ApprovalMemberData member, Activity activity) {
        this.resident = resident;
        this.relationship = relationship;
        this.member = member;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(activity);
        progress.setMessage("Processing...");
        // The dialog is not cancelable, so the back key cannot close it while the request runs.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            ServerConnection connection = new ServerConnection("m_approve_user_url");
            connection.addParams("ru_id", member.getRuId());
            connection.addParams("user_id", member.getUserId());
            // Only a case-insensitive "YES" gives 1, so "yes" and "Yes" send 1. "NO", null or any
            // other text sends 0.
            connection.addParams("is_res", "YES".equalsIgnoreCase(resident) ? 1 : 0);
            // The spinner labels go to the server under its relationship names.
            String rtype = relationship;
            // Comparing from the literal side keeps a null relationship from throwing. Any label
            // other than these two, null included, goes out unchanged.
            if ("Owner's Family".equals(rtype))
                rtype = "Family of Owner";
            else if ("Tenant's Family".equals(rtype))
                rtype = "Family of Tenant";
            connection.addParams("rtype", rtype);
            AppResponseBean responseBean = connection.getResponse(activity);
            // Only status 500 counts as a refusal here. Its server message becomes the toast text
            // and approved stays false.
            if (responseBean.getStatusCode() == 500)
                return responseBean.getStatusMessage();
            approved = true;
            return activity.getString(R.string.mem_approved_msg);
        } catch (NoNetworkConnException e) {
            Log.i("ApproveMemberTask", e.getMessage(), e);
            return activity.getString(R.string.noNetworkConnection);
        } catch (NotAuthorizedException e) {
            Log.i("ApproveMemberTask", e.getMessage(), e);
            return activity.getString(R.string.Authorizationrequired);
        } catch (ServerSystemException e) {
            Log.i("ApproveMemberTask", e.getMessage(), e);
            return activity.getString(R.string.systemErrorMessage);
        } catch (Exception e) {
            Log.i("ApproveMemberTask", "" + e.getMessage(), e);
            return activity.getString(R.string.systemErrorMessage);
        }
    }

    @Override
    protected void onPostExecute(String message) {
        // The dismiss is skipped once the activity is finishing, when its window may already be
        // going away.
        if (progress != null && progress.isShowing() && !activity.isFinishing())
            progress.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // On failure nothing is started and the current screen stays open.
        if (approved) {
            // CLEAR_TOP finishes the screens above the list (or the list itself) and reloads it.
            Intent intent = new Intent(activity, com.cymevo.ApprovalList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}

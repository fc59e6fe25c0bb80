/*
 * Sends one cancellation request with the visitor's guid and reason off the main thread, then
 * reports back on the main thread. Success calls onCancelled with the list position the caller
 * gave, and failure calls onFailed with a message. The background step returns null on success and
 * an error text otherwise, and the cancelled flag, not the message, decides which callback runs.
 */
package com.cymevo.acr.features.VisitorManagment.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cymevo.R;
import com.cymevo.acr.features.VisitorManagment.CancelVisitorCallback;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

/**
 * Cancels one expected visitor's pass with the given reason.
 */
public class CancelVisitorTask extends AsyncTask<Void, Void, String> {

    private final String guid;
    private final String reason;
    private final Context context;
    private final CancelVisitorCallback callback;
    private final int position;
    private boolean cancelled;

    public CancelVisitorTask(String guid, String reason, Context context, CancelVisitorCallback callback, int position) {
        this.guid = guid;
        this.reason = reason;
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            ServerConnection connection = new ServerConnection("m_cancel_intimated_visitor_pass_url");
            connection.addParams("guid", guid);
            connection.addParams("cancellation_reason", reason);
            AppResponseBean response = connection.getResponse(context);
            // Only status 200 counts as success; any other status passes the server's message to
            // onFailed.
            if (response.getStatusCode() == 200) {
                cancelled = true;
                return null;
            }
            return response.getStatusMessage();
        } catch (NoNetworkConnException e) {
            return context.getString(R.string.noNetworkConnection);
        } catch (NotAuthorizedException e) {
            return context.getString(R.string.Authorizationrequired);
        } catch (Exception e) {
            Log.i("CancelVisitorTask", "" + e.getMessage(), e);
            return context.getString(R.string.systemErrorMessage);
        }
    }

    @Override
    protected void onPostExecute(String message) {
        if (cancelled) callback.onCancelled(position);
        else callback.onFailed(message);
    }
}

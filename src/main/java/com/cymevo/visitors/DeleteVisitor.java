/*
 * Background task that asks the server to cancel a visitor pass and reports the outcome as a
 * toast. doInBackground sends the request, stores the server's status message or a localized error
 * text in exceptionMsg, and signals "1" for success or "0" for failure through publishProgress.
 * onProgressUpdate, on the UI thread, shows either a fixed success text or exceptionMsg rendered
 * from HTML. It expects three string params: the cancellation reason, the guid and the community
 * id.
 */
package com.cymevo.visitors;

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

public class DeleteVisitor extends AsyncTask<String, String, String> {
    Context mContext;
    String guid = "";
    String reason = "";
    String comm_id = "";
    String exceptionMsg = "";
    AppResponseBean response;

    public DeleteVisitor(Context context) {
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {
        this.guid = params[0];
        this.reason = params[1];
        this.comm_id = params[2];
        try {
            ServerConnection serverConnection = new ServerConnection("m_cancel_intimated_visitor_pass_url");
            // guid is sent from params[1] and the reason from params[0], matching the array
            // DeliveryNotificationReciever passes.
            serverConnection.addParams("guid", params[1]);
            serverConnection.addParams("cancellation_reason", params[0]);
            serverConnection.addParams("community_id", params[2]);

            response = serverConnection.getResponse(this.mContext);
            // Only status 200 counts as success; any other code shows the server's own message.
            if (response.getStatusCode() == 200) {
                exceptionMsg = response.getStatusMessage();
                publishProgress("1");
            } else {
                exceptionMsg = response.getStatusMessage();
                publishProgress("0");
            }
        } catch (ServerSystemException e) {
            // Each known exception maps to its own string resource and the failure toast.
            exceptionMsg = mContext.getString(R.string.systemErrorMessage);
            publishProgress("0");
            e.printStackTrace();
        } catch (NoNetworkConnException e) {
            exceptionMsg = mContext.getString(R.string.noNetworkConnection);
            publishProgress("0");
            e.printStackTrace();
        } catch (NotAuthorizedException e) {
            exceptionMsg = mContext.getString(R.string.notAuthorizedError);
            publishProgress("0");
            e.printStackTrace();
        }
        // The return value is unused; results reach the UI only through publishProgress.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        switch (Integer.parseInt(values[0])) {
            case 1:
                Toast.makeText(mContext, "Visitor has been cancelled successfully", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 0:
                Toast.makeText(mContext, Html.fromHtml(exceptionMsg), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

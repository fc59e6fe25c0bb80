/*
 * Sends the booking id to the server's m_cancel_booking call on a background thread. Back on the
 * main thread, it shows the returned message as a toast and recreates the activity when the server
 * answered with status 200. Network, authorization and other failures are turned into string
 * resources that are shown the same way. The cancelled flag is written in doInBackground and read
 * in onPostExecute, which AsyncTask runs after it.
 */
package com.cymevo.acr.features.facility;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

/**
 * Cancels one facility booking; on success the bookings screen is rebuilt so its lists reload.
 */
public class BookingCancelTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final String bookingId;
    private final Activity activity;
    /**
     * Becomes true only when the call returns status 200; it stays false on every exception path.
     */
    private boolean cancelled;

    public BookingCancelTask(Context context, String bookingId, Activity activity) {
        this.context = context;
        this.bookingId = bookingId;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            ServerConnection connection = new ServerConnection("m_cancel_booking");
            connection.addParams("booking_id", bookingId);
            AppResponseBean response = connection.getResponse(context);
            // Any other status, for example 400, leaves cancelled false, so its message is toasted
            // but the screen is not rebuilt.
            cancelled = response.getStatusCode() == 200;
            return response.getStatusMessage();
        } catch (NoNetworkConnException e) {
            return context.getString(R.string.noNetworkConnection);
        } catch (NotAuthorizedException e) {
            return context.getString(R.string.Authorizationrequired);
        } catch (Exception e) {
            // getMessage can be null; prefixing "" turns that into the text "null" in the log
            // instead of passing null.
            Log.i("BookingCancelTask", "" + e.getMessage(), e);
            return context.getString(R.string.systemErrorMessage);
        }
    }

    @Override
    protected void onPostExecute(String message) {
        // A null or empty server message shows no toast, while the cancel outcome is still applied
        // below.
        if (message != null && !message.isEmpty())
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // Recreate is skipped when the activity is already finishing.
        if (cancelled && !activity.isFinishing())
            activity.recreate();
    }
}

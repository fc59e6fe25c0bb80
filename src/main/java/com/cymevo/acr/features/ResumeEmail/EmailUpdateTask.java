/*
 * Saves a resume-email address and its sending frequency to the user's profile in the background,
 * then reports true or false to an EmailUpdateListener. doInBackground posts both fields. It
 * stores the address in the session preferences only when the server did not answer 500, and
 * otherwise fills errorMessage. onPostExecute dismisses the caller's loading dialog and shows the
 * error only on failure. On success the dialog is not touched here.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.content.Context;
import android.os.AsyncTask;

import com.cymevo.R;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.ui.ToastUtils;

/**
 * Saves the resume-email address and frequency (rt_email_notify) to the profile, keeps the saved
 * address in the preferences, and reports the outcome to the listener.
 */
public class EmailUpdateTask extends AsyncTask<Void, Void, Boolean> {

    private final LoadingDialog loadingDialog;
    private final Context context;
    private final String email;
    private final String frequency;
    private final EmailUpdateListener listener;
    /**
     * Starts empty and is shown only on failure. Every failure path sets it first.
     */
    private String errorMessage = "";

    public EmailUpdateTask(LoadingDialog loadingDialog, Context context, String email, String frequency, EmailUpdateListener listener) {
        this.loadingDialog = loadingDialog;
        this.context = context;
        this.email = email;
        this.frequency = frequency;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            ApiRequest request = new ApiRequest("m_update_profile_fields");
            request.addParam("email", email);
            request.addParam("rt_email_notify", frequency);
            ApiResponse response = request.execute(context);
            if (response.getStatusCode() == 500) {
                errorMessage = response.getMessage();
                return false;
            }
            // The preferences keep the address only after the server has taken it, so a failed
            // save leaves the previous value in place.
            UserSession.getPreferences().edit().putString("email", email).apply();
            return true;
        } catch (NoNetworkConnException e) {
            errorMessage = context.getString(R.string.noNetworkConnection);
        } catch (NotAuthorizedException e) {
            errorMessage = context.getString(R.string.Authorizationrequired);
        } catch (Exception e) {
            errorMessage = context.getString(R.string.systemErrorMessage);
        }
        // Every caught exception reaches this line after setting errorMessage, so each of them
        // ends as false.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            ToastUtils.showMessage(context, errorMessage);
        }
        // The listener hears every outcome, after any error toast.
        listener.onEmailUpdateResult(result);
    }
}

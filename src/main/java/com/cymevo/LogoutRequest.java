package com.cymevo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.cymevo.auth.ACAuthDataSource;
import com.cymevo.auth.ACLogin;
import com.cymevo.loginrevamp.LoginCheckActivity;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.util.ACNotificationDataSource;

/**
 * Logs the user out: tells the server (auth/m_logout with the push registration id), then wipes
 * the saved logins, permissions, notifications and session preferences, and opens the login page.
 * The local wipe happens even when the server cannot be reached.
 */
public class LogoutRequest extends AsyncTask<String, Void, Void> {

    private final Context context;

    public LogoutRequest(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... strings) {
        String regId = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("registration_id", "");
        try {
            APIClient.getInstance().getApiServices().attemptLogout(regId).execute();
        } catch (Exception e) {
            Log.w("LogoutRequest", "logout call failed: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        clearDB();
        clearPrefs();
        clearGcmNotification();
        startLoginPage();
    }

    /** Saved logins (password, Facebook, Google), permission URIs and stored notifications. */
    public void clearDB() {
        ACLogin login = new ACLogin(context);
        login.clear();
        login.clearFbcredentials();
        login.clearGcredentials();
        ACAuthDataSource.clearPermissionTable(context);
        ACNotificationDataSource.clear_table(context);
    }

    /** The session preferences ("LoginScreen"). */
    public void clearPrefs() {
        SharedPreferences.Editor editor = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    /** Removes the app's notifications from the status bar. */
    public void clearGcmNotification() {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /** Opens the login page as the only screen of a new task. */
    public void startLoginPage() {
        Intent intent = new Intent(context, LoginCheckActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

/*
 * Reads a saved JSON status off the main thread and turns its status_code into a number, then on
 * the main thread decides whether to open AppUpdatePopupActivity with the status_message. The day
 * a non-forced prompt was shown is saved as date_seen in the same prefs, which is what holds it to
 * once a day.
 */
package com.cymevo.acr.appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the app's update status that the server last sent ("app_status_update" in the
 * "LoginScreen" prefs, as com.cymevo.revamp.utils.AppUpdateClass does) and opens the update
 * prompt: code 224 forces the update, 222 and 223 offer it at most once a calendar day, any other
 * code shows nothing.
 */
public class AppUpdateCheckTask extends AsyncTask<Void, Void, Integer> {

    private final Context context;
    private String statusMessage = "";

    public AppUpdateCheckTask(Context context) {
        // The application context outlives any screen, which is why the popup is started with
        // FLAG_ACTIVITY_NEW_TASK: it is not an activity context.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        String appStatus = prefs().getString("app_status_update", null);
        if (appStatus == null) {
            return 0;
        }
        try {
            JSONObject status = new JSONObject(appStatus);
            statusMessage = status.optString("status_message", "");
            // A code sent as text with spaces still parses, so " 223 " gives 223; a missing or
            // non-numeric code gives 0, which shows nothing.
            return Integer.parseInt(status.optString("status_code", "0").trim());
        } catch (JSONException | NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer statusCode) {
        SharedPreferences.Editor editor = prefs().edit();
        boolean force = statusCode == 224;
        if (!force) {
            String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
            // The date is compared as a dd/MM/yyyy string, so a second run on the same day returns
            // here before anything is saved.
            if ((statusCode != 222 && statusCode != 223) || today.equals(prefs().getString("date_seen", ""))) {
                return;
            }
            editor.putString("date_seen", today);
        }
        editor.putBoolean("is_force_update", force).apply();
        context.startActivity(new Intent(context, AppUpdatePopupActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("status_message", statusMessage)
                .putExtra("is_force_update", force));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
    }
}

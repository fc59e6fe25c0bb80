/*
 * Decides on a background thread whether to show an app update dialog, based on a JSON status
 * stored in the LoginScreen preferences. checkAppVersion parses the status code and message. It
 * then calls showPopUp, which records today's date as date_seen and posts the dialog to the UI
 * thread. Codes 222 and 223 are checked against that date; 224 shows on every call. The context
 * must be a FragmentActivity because showPopUp casts it.
 */
package com.cymevo.revamp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.cymevo.revamp.dashboard.fragments.AppUpdateFragment;
import com.cymevo.util.ACHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateClass {
    private Context mContext;

    public AppUpdateClass(Context mContext) {
        this.mContext = mContext;
    }


    public void checkAppVersion() {
        // A new single-thread executor is created on each call. The shutdown below lets the queued
        // task finish, after which the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {

            SharedPreferences preferences = mContext.getSharedPreferences("LoginScreen",
                    Context.MODE_PRIVATE);
            // If no status is stored or the JSON fails to parse, the code stays 0 and no dialog is
            // shown.
            String status_code = "0";
            String status_message="";

            String app_status = preferences.getString("app_status_update", null);

            String date_seen = "";

            try {

                date_seen = preferences.getString("date_seen", "");

            } catch (Exception e) {

            }

            if (app_status != null) {
                try {
                    JSONObject jsonObject = new JSONObject(app_status);

                    if (jsonObject.has("status_code")) {
                        status_code = ACHelper.removeNullFromString(jsonObject.getString("status_code"));

                        // An empty code after null removal falls back to 0, so Integer.valueOf
                        // below never receives an empty string.
                        status_code = status_code.equalsIgnoreCase("") ? "0" : status_code;
                    }

                    if(jsonObject.has("status_message")){
                        status_message = ACHelper.removeNullFromString(jsonObject.getString("status_message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            int flagCode = Integer.valueOf(status_code);

            if (flagCode == 222 || flagCode == 223) {
                if (date_seen == "") {
                    showPopUp(status_message,flagCode);
                } else {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    Date resultdate = new Date();
                    String curent_date = sdf.format(resultdate);

                    // Both dates use dd/MM/yyyy in Locale.US, so the strings match only on the
                    // same calendar day in the device time zone. This limits the dialog to once
                    // per day.
                    if (!curent_date.equals(date_seen)) {
                        showPopUp(status_message,flagCode);
                    }

                }
            } else if (flagCode == 224) {
                showPopUp(status_message,flagCode);
            }
        });
        executor.shutdown();
    }

    private void showPopUp(String status_message,int status_code) {
        SharedPreferences preferences = mContext.getSharedPreferences("LoginScreen",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String format = s.format(new Date());
        // The date is saved before the dialog shows, so the next checkAppVersion call sees today's
        // date. apply writes asynchronously.
        editor.putString("date_seen", format);
        editor.apply();

        // The fragment is built on the worker thread, and only the show call is posted to the UI
        // thread.
        AppUpdateFragment appUpdateFragment = new AppUpdateFragment(status_code);
        ((FragmentActivity) mContext).runOnUiThread(() ->
                appUpdateFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "app_update"));
    }

}

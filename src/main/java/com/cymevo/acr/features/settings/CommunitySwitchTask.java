package com.cymevo.acr.features.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Makes the chosen community the user's default one (the "default_community" login preference,
 * which the settings screen shows and the login takes), then runs the callback on the main thread.
 */
public class CommunitySwitchTask extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;
    private final String commId;
    private final Runnable onDone;

    public CommunitySwitchTask(Activity activity, String commId, Runnable onDone) {
        this.activity = activity;
        this.commId = commId;
        this.onDone = onDone;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        SharedPreferences preferences = activity.getSharedPreferences("LoginScreen", 0);
        return preferences.edit().putString("default_community", commId).commit();
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (!activity.isFinishing() && onDone != null) {
            onDone.run();
        }
    }
}

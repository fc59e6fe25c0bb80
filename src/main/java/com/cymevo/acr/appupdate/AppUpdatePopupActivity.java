/*
 * Shows an update prompt that opens the app's Play Store page and records progress in the
 * "LoginScreen" shared preferences. Opening the screen clears "is_update_check_completed".
 * skipUpdate sets it back, clears "is_force_update" and "date_seen", then opens TabScreenActivity.
 * Each resume reads "is_force_update" to decide whether the do-it-later button shows. Because back
 * presses are ignored, a forced update leaves only the update button. Views are looked up through
 * a small per-activity cache.
 */
package com.cymevo.acr.appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.ViewIds;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;

import java.util.HashMap;

public final class AppUpdatePopupActivity extends SheetAwareActivity {

    /**
     * Maps view ids to views found by findViewCached. It is created lazily on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Does nothing once the activity is destroyed, so a late call neither writes prefs nor opens
     * TabScreenActivity. NEW_TASK lets a non-activity context start that screen.
     */
    public final void skipUpdate(Context context) {
        if (!isDestroyed()) {
            SharedPreferences mPrefs = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
            SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
            mPrefsEditor.putBoolean("is_update_check_completed", true);
            mPrefsEditor.putBoolean("is_force_update", false);
            mPrefsEditor.putString("date_seen", "");
            mPrefsEditor.apply();
            Intent intent = new Intent(context, TabScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update_popup);
        // Touches outside the window don't close it. Together with the ignored back press, only
        // the buttons can leave this screen.
        setFinishOnTouchOutside(false);
        ((TextView) findViewCached(ViewIds.update_btn)).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()))));
        ((TextView) findViewCached(ViewIds.do_it_later_btn)).setOnClickListener(view -> finish());

        SharedPreferences mPrefs = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
        mPrefsEditor.putBoolean("is_update_check_completed", false);
        mPrefsEditor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so a flag written while the popup was
        // hidden takes effect when it returns.
        boolean isForceUpdate = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
                .getBoolean("is_force_update", false);
        if (isForceUpdate){
            ((TextView) findViewCached(ViewIds.do_it_later_btn)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) findViewCached(ViewIds.do_it_later_btn)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the update prompt cannot be dismissed this way
    }

    /**
     * A missing id stores null in the cache, so the next call for that id runs findViewById again.
     */
    public View findViewCached(int id) {
        if (viewCache == null) viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        if (view == null){
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;

    }
}

/*
 * Builds in code a banner with a message and a "Turn on" button. It is shown only while
 * NotificationManagerCompat reports this app's notifications as disabled. Each banner registers
 * itself in a static list of weak references, so the static update() can re-check every live
 * banner after the setting may have changed.
 */
package com.cymevo.acr.features.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner above the notification list that shows while the system blocks this app's
 * notifications, with a button to the app's notification settings. update() refreshes every
 * banner shown (e.g. on coming back from the settings).
 */
public class NotificationBroadcaster extends LinearLayout {

    /**
     * Weak references let a banner be collected together with its activity's views. Cleared
     * entries are pruned in update().
     */
    private static final List<WeakReference<NotificationBroadcaster>> banners = new ArrayList<>();

    public NotificationBroadcaster(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // This is 12 dp in pixels, so at density 2.0 it is 24 px, used on all four sides.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        message.setText("Notifications are turned off for this app. Turn them on to hear about visitors, notices and messages.");
        addView(message);
        Button enable = new Button(activity);
        enable.setText("Turn on");
        enable.setOnClickListener(v -> openSettings(activity));
        addView(enable);
        banners.add(new WeakReference<>(this));
        // Sets the first visibility before the banner is ever shown.
        refresh();
    }

    /** Shows or hides every banner by the current notification setting. */
    public static void update(Context context) {
        // The loop walks backward so that removing entry i does not shift the entries still to be
        // visited.
        for (int i = banners.size() - 1; i >= 0; i--) {
            NotificationBroadcaster banner = banners.get(i).get();
            if (banner == null) {
                banners.remove(i);
            } else {
                banner.refresh();
            }
        }
    }

    private void refresh() {
        boolean enabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        setVisibility(enabled ? GONE : VISIBLE);
    }

    private static void openSettings(Activity activity) {
        Intent intent;
        // From Android 8.0 (API 26), the app's notification page opens directly. Earlier versions
        // get the app's details page, addressed by a package: uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}

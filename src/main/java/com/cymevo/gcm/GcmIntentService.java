/*
 * Background job service whose work step hands each queued intent, with the application context,
 * to ACHelper.triggerNotification to build and show the notification.
 */
package com.cymevo.gcm;

import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.cymevo.R;
import com.cymevo.util.ACHelper;

public class GcmIntentService extends JobIntentService {
    public GcmIntentService() {
        super();
    }
    public static String BROADCAST_ACTION = "com.cymevo.notification.broadcast";
    @Override
    public void onCreate() {
        super.onCreate();

        new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_logo);

    }
    @Override
    protected void onHandleWork(Intent intent) {
        new ACHelper().triggerNotification(getApplicationContext(), intent);
    }
}

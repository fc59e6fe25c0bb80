/*
 * Handler for visitor-check pushes that shows the notification the same way as the read-only
 * handler. On tap it returns an intent for VisitorsListActivity carrying all the notification
 * data, and GCMNotificationClickReceiver places that intent on top of the activity's parent stack
 * and sends it.
 */
package com.cymevo.gcm;

import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;

public class VisitorCheckNotification extends ReadOnlyGcmNotification {

    public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
        Intent intent = new Intent(context, VisitorsListActivity.class);
        intent.putExtra("launched_by_notif", true);
        intent.putExtra("from", "");
        intent.putExtras(notification_data);

        // The parents must go in before the click receiver calls addNextIntent, so they sit below
        // VisitorsListActivity in the back stack.
        stackBuilder.addParentStack(VisitorsListActivity.class);

        return intent;
    }


    public void modifyBundle() {
        super.modifyBundle();
        notification_data.putString("display_message", notification_data.getString("notification_detail"));
    }
}

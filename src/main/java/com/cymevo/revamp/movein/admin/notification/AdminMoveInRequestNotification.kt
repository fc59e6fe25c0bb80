/*
 * Turns a read-only push notification about a move-in request into a tap intent that opens
 * MoveInOutRequestsActivity, carrying the notification data as extras over a parent back stack.
 */
package com.cymevo.revamp.movein.admin.notification

import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.cymevo.gcm.ReadOnlyGcmNotification
import com.cymevo.revamp.movein.admin.ui.MoveInOutRequestsActivity

class AdminMoveInRequestNotification : ReadOnlyGcmNotification() {
    override fun getNotificationIntent(builder: TaskStackBuilder?): Intent {
        return Intent(context, MoveInOutRequestsActivity::class.java).apply {
            putExtra("launched_by_notif", true)
            putExtra("from", "")
            putExtras(notification_data)
            builder!!.addParentStack(MoveInOutRequestsActivity::class.java)
        }
    }

    override fun modifyBundle() {
        super.modifyBundle()
        // Copies the detail text into display_message; if notification_detail is absent, getString
        // returns null and null is stored.
        notification_data.putString("display_message", notification_data.getString("notification_detail"))
    }
}

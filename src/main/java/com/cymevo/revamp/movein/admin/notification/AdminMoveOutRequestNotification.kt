/*
 * Builds the tap intent for a move-out request notification the same way as the move-in one,
 * opening MoveInOutRequestsActivity with the notification data. It also flags the intent with
 * is_move_out_action, and modifyBundle again mirrors notification_detail into display_message.
 */
package com.cymevo.revamp.movein.admin.notification

import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.cymevo.gcm.ReadOnlyGcmNotification
import com.cymevo.revamp.movein.admin.ui.MoveInOutRequestsActivity

class AdminMoveOutRequestNotification : ReadOnlyGcmNotification() {
    override fun getNotificationIntent(builder: TaskStackBuilder?): Intent {
        return Intent(context, MoveInOutRequestsActivity::class.java).apply {
            putExtra("launched_by_notif", true)
            putExtra("from", "")
            putExtras(notification_data)
            // Put after putExtras so that a same-named key in notification_data cannot override
            // this flag.
            putExtra("is_move_out_action", true)
            builder!!.addParentStack(MoveInOutRequestsActivity::class.java)
        }
    }
    override fun modifyBundle() {
        super.modifyBundle()
        notification_data.putString("display_message", notification_data.getString("notification_detail"))
    }
}

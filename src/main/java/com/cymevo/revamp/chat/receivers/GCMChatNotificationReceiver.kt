/*
 * Broadcast receiver that turns a chat push broadcast into an activity launch, using the Intent
 * that SBChatGcmNotification builds from the broadcast extras.
 */
package com.cymevo.revamp.chat.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cymevo.revamp.chat.data.SBChatGcmNotification

class GCMChatNotificationReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {

        if (context != null && intent != null){
            val i = (SBChatGcmNotification.getIntent(context, intent.extras!!))
            // A new task is needed because a receiver's context is not an activity.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        }

    }
}

/*
 * Turns a push bundle with a chat payload into a system notification. setGcmNotificationData must
 * run first: it stores the bundle, parses it into title, body, channel URL, message id and a
 * validity flag, and records the context. displayNotification reads those fields and dereferences
 * mContext. It copies the enriched bundle into a broadcast intent for GCMChatNotificationReceiver
 * and posts the notification tagged with the channel URL. getNotificationIntent and getIntent
 * target GroupChatDetailsActivity once chat auth has succeeded, and SplashActivity otherwise.
 */
package com.cymevo.revamp.chat.data

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.cymevo.gcm.GcmNotificationHandler
import com.cymevo.loginrevamp.SplashActivity
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.receivers.GCMChatNotificationReceiver
import com.cymevo.revamp.chat.ui.activity.ChatActivity
import com.cymevo.revamp.chat.ui.activity.GroupChatDetailsActivity
import com.cymevo.util.ACHelper

import org.json.JSONException
import org.json.JSONObject

class SBChatGcmNotification : GcmNotificationHandler() {
    /**
     * Fallback notification id, used only when parseData found no channel URL.
     */
    private val NOTIFICATION_ID = 4
    private val NOTIFICATION_TAG = "ApnaGcmIntentService"
    private var messageTitle = ""
    private var messageBody = ""
    private var curr_comm_id: String? = ""
    private var mContext: Context?=null
    private var channelUrl: String? = null
    private var msgId = -1
    private var isLocal = false
    /**
     * Stays true unless parseData suppresses the push because a chat is open and the payload is
     * not local.
     */
    private var isValidNotification = true

    companion object {
        fun getIntent(context: Context, bundle: Bundle): Intent {
            return Intent(
                context,
                if (ChatDataHolder.isACAuthSuccessful()) GroupChatDetailsActivity::class.java else SplashActivity::class.java
            ).putExtras(bundle)
        }
    }

    /**
     * parseData reads preferences through the application instance, so it does not need mContext
     * to be set yet.
     */
    override fun setGcmNotificationData(data: Bundle, context: Context?) {
        notification_data = data
        parseData(notification_data)
        mContext = context
    }

    override fun getNotificationIntent(taskStackBuilder: TaskStackBuilder?): Intent {
        val resultIntent =
            Intent(mContext, if (ChatDataHolder.isACAuthSuccessful()) GroupChatDetailsActivity::class.java else SplashActivity::class.java)
        resultIntent.putExtra("from", channelUrl)
        // putExtras runs after putExtra, so a "from" key already in the bundle replaces
        // channelUrl.
        resultIntent.putExtras(notification_data)
        taskStackBuilder?.addParentStack(ChatActivity::class.java)
        return resultIntent
    }

    override fun modifyBundle() {
        notification_data.putString("comm_id", curr_comm_id)
        notification_data.putInt(
            "notify_target",
            notification_data.getString("notify_choice")!!.toInt()
        ) // converting string to int
        notification_data.putString("notification_title", messageTitle)
        notification_data.putString("display_message", messageBody)
    }

    override fun getTitleString(): String {
        return mContext!!.getString(R.string.notice_notification_display_string)
    }

    override fun analyticsTracker() {
    }

    override fun displayNotification(eventsList: String?) {
        // Suppressed pushes post nothing and leave the bundle unchanged.
        if (!isValidNotification)
            return
        val mBuilder = ACHelper.getNotificationBuilder(mContext)
        val mNotificationManager =
            mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(mContext, GCMChatNotificationReceiver::class.java)
        intent.putExtra("from", channelUrl)
        // The bundle has to be enriched before it is copied, so the receiver sees comm_id,
        // notify_target, title and message.
        modifyBundle()
        intent.putExtras(notification_data)
        val notificationId = if (channelUrl == null) NOTIFICATION_ID else {
            // Each channel and message pair gets its id from ChatDataHolder, so separate messages
            // do not overwrite each other.
            ChatDataHolder.getNewNotificationId(channelUrl!!, msgId)
        }
        // The notification id also serves as the request code, which keeps one PendingIntent per
        // notification; FLAG_CANCEL_CURRENT replaces any earlier intent with the same code.
        val contentIntent = PendingIntent.getBroadcast(
            mContext,
            notificationId,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaults = Notification.DEFAULT_ALL
        mBuilder.setContentText(this.messageBody)
        mBuilder.setContentTitle(messageTitle)
        mBuilder.setAutoCancel(true)
        mBuilder.setOnlyAlertOnce(true)
        mBuilder.setDefaults(defaults)
        mBuilder.setContentIntent(contentIntent)
        mBuilder.setGroup(channelUrl)
        mNotificationManager.notify(channelUrl, notificationId, mBuilder.build())
    }

    private fun parseData(data: Bundle) {
        val prefs: SharedPreferences = ACAndroidApplication.getInstance().applicationContext
            .getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        curr_comm_id = prefs.getString("comm_id", null)
        try {
            // Only bundles with a sendbird payload are parsed; other bundles keep the empty title
            // and body and the null channel URL.
            if (data.containsKey("sendbird") && data.getString("sendbird") != null) {
                val jsonObject = JSONObject(data.getString("sendbird")!!)
                val sender = jsonObject["channel"] as JSONObject
                msgId = jsonObject.getInt("message_id")
                channelUrl = sender.getString("channel_url")
                messageTitle = "Chat"
                isLocal = sender.has("is_local")
                // For example, an open chat with a non-local payload gives false and suppresses
                // display, while no open chat always gives true.
                isValidNotification = ChatDataHolder.getCurrentlyChatingWith().isEmpty() || isLocal

                // A message in the bundle takes priority over the one inside the payload.
                var message = if (data.containsKey("message") && data.getString("message") != null)
                    data.getString("message")!!
                else
                    jsonObject["message"] as String

                // Non-local pushes that are not one-to-one are prefixed with the channel name,
                // always taken from the payload: name "Team" and message "hi" give "Team : hi".
                if (!isLocal && !(sender.has("custom_type") && sender.getString("custom_type") == "one_to_one_chat"))
                    message = "${sender.getString("name")} : ${jsonObject["message"] as String}"
                messageBody = message
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }
}

/*
 * Foreground service that uploads one file to the shared Sendbird group channel from
 * ChatDataHolder. onStartCommand reads the upload parameters and a notification id from the Intent
 * extras. It then shows an ongoing notification, starts the upload through sendFile, and removes
 * the notification when the upload finishes. The outcome is reported to the static
 * FileUploadManager listener, which must be set through setupListener before the service starts,
 * or every result is dropped.
 */
package com.cymevo.revamp.chat.data.workerManager

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.cymevo.R
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.data.communicator.FileUploadManager
import com.cymevo.util.ACHelper
import com.sendbird.android.BaseChannel
import com.sendbird.android.FileMessage
import com.sendbird.android.SendBirdException

import java.io.File

class UploadFileWorkerManager: Service() {


    private var groupName: String = ""
    private var channelName: String = ""
    var notificationID = 1
        private set
    companion object {
        /**
         * The listener is held in the companion object, so it is shared by every instance and
         * outlives each service run.
         */
        var fileUploadManager: FileUploadManager? = null

        fun setupListener(fileUploadManagerValue: FileUploadManager) {
            fileUploadManager = fileUploadManagerValue
        }
    }

    /**
     * Builds the Sendbird file message from the Intent extras and passes the send result to
     * function: true when no SendBirdException occurred.
     */
    private fun sendFile(intent: Intent?, function: (Boolean, fileMsg:FileMessage) -> Unit) {
        val thumbnailSizes: MutableList<FileMessage.ThumbnailSize> = ArrayList()
        thumbnailSizes.add(FileMessage.ThumbnailSize(240, 240))
        thumbnailSizes.add(FileMessage.ThumbnailSize(320, 320))
       val groupChannel = ChatDataHolder.sbGroup
        val file = intent?.getSerializableExtra("file") as File?
        val fileName = intent?.getStringExtra("fileName") ?: ""
        val mimeType = intent?.getStringExtra("fileMime") ?: ""
        // fileSize arrives as a string extra and is parsed with toInt, so a non-numeric value
        // throws here.
        val fileSize = intent?.getStringExtra("fileSize")?.toInt() ?: 0

        groupChannel.sendFileMessage(
            file,
            fileName,
            mimeType,
            fileSize,
            "",
            null,
            thumbnailSizes,
            BaseChannel.SendFileMessageHandler { fileMsg: FileMessage?, e: SendBirdException? ->
                function(e==null, fileMsg!!)
            })
    }

    private fun setUpNotification(builder: NotificationCompat.Builder): Notification {
        builder.setContentTitle("Uploading File")
        builder.setContentText("Please wait while file is sending to user.")
        // Passing 0, 0 and true shows an indeterminate progress bar, because the upload reports no
        // byte progress.
        builder.setProgress(0,0,true)
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setGroup(groupName)
        builder.setAutoCancel(false)

        val n = builder.build()
        // These flags mark the notification as ongoing and stop the user from clearing it while
        // the upload runs.
        n.flags = Notification.FLAG_ONGOING_EVENT or
                Notification.FLAG_NO_CLEAR

        return n
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        groupName = baseContext.getString(R.string.upload_file_group_name)
        channelName = baseContext.getString(R.string.app_name)
        // Each missing extra is reported to the listener, but the method keeps going and still
        // starts the upload.
        if (intent == null || !intent.hasExtra("file")){ fileUploadManager?.fileUploadingFail("Requires File to Upload") }
        if (intent == null || !intent.hasExtra("fileName")){ fileUploadManager?.fileUploadingFail("Requires File Name to Upload") }
        if (intent == null || !intent.hasExtra("fileMime")){ fileUploadManager?.fileUploadingFail("Requires MIME of File to Upload") }
        if (intent == null || !intent.hasExtra("fileSize")){ fileUploadManager?.fileUploadingFail("Requires File size to Upload") }
        if (intent != null && !intent.hasExtra("noti_id")){ fileUploadManager?.fileUploadingFail("Requires notification id") }
        // If noti_id is absent, the id falls back to 1, and it also falls back to 1 when the
        // Intent is null.
        notificationID = intent?.getIntExtra("noti_id", 1)?.toString()?.toInt() ?: 1

        val builder = ACHelper.getNotificationBuilder(this)
        val notification = setUpNotification(builder)

        // startForeground runs before the upload begins, so the notification is visible for the
        // whole send.
        startForeground(notificationID, notification)

        sendFile(intent) { b, fileMsg ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later, stopForeground(true) removes the notification. On older
                // versions, it is cancelled by id and the service stops itself.
                stopForeground(true)
            } else {
                val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notificationID)
                stopSelf()
            }
            if (b){
                fileUploadManager?.fileUploadingSuccess("File uploading successfully.!", fileMsg)
            }else{
                fileUploadManager?.fileUploadingFail("Error while uploading the file.")
            }

        }

        // If the system kills the service, it is not restarted, so an interrupted upload is not
        // retried.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

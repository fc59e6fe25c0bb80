/*
 * Runs a foreground upload of gallery images into one album, taking the album id and an
 * AttachmentPreview list from the start intent. It shows an "uploading" notification, fetches an
 * upload token, passes the token data and the list to GalleryUploadAsync, then posts the returned
 * attachment references to the album. Every ending, success or error, writes its text into result
 * and calls showResultNotification, which posts it and stops the service a second later.
 * attachmentListSize and failedImageCount are set in the upload callback and read back when the
 * album call builds its success message.
 */
package com.cymevo.revamp.gallery.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cymevo.R
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.cymevo.revamp.dashboard.communityDocuments.ui.activities.CommDocsCategoryActivity
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.NotificationUtils
import com.cymevo.util.ACHelper

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GalleryImageUploadService : Service() {
    private lateinit var manager: NotificationManager
    /**
     * Text of the final notification; each outcome path assigns it just before calling
     * showResultNotification.
     */
    var result=""
    /**
     * Starts as the number of attachments sent, then is lowered by the failure count so it holds
     * the number uploaded, e.g. 5 sent with 2 failed leaves 3.
     */
    private var attachmentListSize=0
    private var failedImageCount=0
    private val handler = Handler()
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val albumId = intent?.getStringExtra("ALBUM_ID")
        val attachmentList =
            intent?.getParcelableArrayListExtra<AttachmentPreview>("ATTACHMENT_LIST")
        // With no list, the size stays at its previous value, which is 0 on a new instance, and
        // the later non-null check routes to the error message.
        if (attachmentList != null) {
            attachmentListSize = attachmentList.size
        }

        NotificationUtils.createNotificationChannel(this)
        // Call start foreground with notification
        manager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(this, CommDocsCategoryActivity::class.java)
        // Both this notification and the result notification open CommDocsCategoryActivity, using
        // request code 0 and an immutable intent.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val mBuilder = ACHelper.getNotificationBuilder(this)
        mBuilder.setContentTitle("Sharing Photos")
        mBuilder.setContentText("Uploading in progress")
        mBuilder.setAutoCancel(true)
        mBuilder.setContentIntent(pendingIntent)

        val notification = mBuilder.build()
        // Id 1 is the ongoing progress notification; the result uses id 123, so the two appear as
        // separate notifications.
        startForeground(1, notification)




        val call: Call<UploadApiResponse> =
            APIClient.getInstance().apiServices.getUploadToken()
        call.enqueue(object : Callback<UploadApiResponse> {
            override fun onResponse(
                call: Call<UploadApiResponse>,
                response: Response<UploadApiResponse>
            ) {
                // The body, album id and list must all be present to upload; if any is missing,
                // the generic system error is shown instead.
                if (response.isSuccessful && response.body() != null && albumId != null && attachmentList != null) {
                    albumId?.let {
                        attachmentList?.let { it1 ->
                            uploadAttachments(
                                response,
                                it,
                                it1
                            )
                        }
                    }
                } else {
                    result =
                        resources.getString(R.string.systemErrorMessage)
                    showResultNotification()
                }
            }

            // Both branches show the no-network message, whether or not the throwable is a
            // NoConnectivityException.
            override fun onFailure(call: Call<UploadApiResponse>, t: Throwable) {
                if (t is NoConnectivityException) {
                    result =
                        resources.getString(R.string.noNetworkConnection)
                    showResultNotification()
                } else {
                    result =
                        resources.getString(R.string.noNetworkConnection)
                    showResultNotification()
                }
            }
        })
        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it.
        return START_NOT_STICKY
    }


    fun uploadAttachments(
        uploadresponse: Response<UploadApiResponse>,
        albumId: String,
        attachmentList: ArrayList<AttachmentPreview>
    ) {
        // The body is asserted non-null, which relies on the check in the token callback; its
        // response data is the token passed on for the upload.
        GalleryUploadAsync.getAttachmentReference(
            uploadresponse.body()!!.getmAppResponse().getmResponseData(),
            attachmentList,
            this.application,
            object : OnGalleryUploadSuccess {
                override fun onUploadSuccess(
                    details: JSONObject,
                    failuresCount: Int
                ): Boolean {
                    // The failure count is kept for the " & N failed" part of the success message.
                    failedImageCount=failuresCount
                    if (failuresCount!=0){
                        attachmentListSize-=failuresCount
                    }
                    addImagesToAlbum(albumId, details)
                    return false
                }

                override fun onUploadFailed(value: String): Boolean {
                    result =
                        resources.getString(R.string.systemErrorMessage)
                    showResultNotification()

                    return false
                }
            })
    }

    /**
     * Sends the collected references for the album in one request, then reports the outcome. For
     * example, attachmentListSize 3 and failedImageCount 2 give "3 images uploaded successfully &
     * 2 images failed".
     */
    private fun addImagesToAlbum(albumId: String, attachmentReference: JSONObject) {
        val call: Call<ApiResponse<*>> =
            APIClient.getInstance().apiServices.addImagesToAlbum(albumId, attachmentReference)
        call.enqueue(object : Callback<ApiResponse<*>> {
            override fun onResponse(call: Call<ApiResponse<*>>, response: Response<ApiResponse<*>>) {
                val successMessageBuilder = StringBuilder()

                if (response.isSuccessful) {
                    // Exactly one image takes the singular wording; every other count, 0 included,
                    // takes the plural.
                    if (attachmentListSize == 1) {
                        successMessageBuilder.append("${attachmentListSize} image uploaded successfully")
                    } else {
                        successMessageBuilder.append("${attachmentListSize} images uploaded successfully")
                    }

                    // Zero failures adds nothing, so the message only reports the uploads.
                    if (failedImageCount == 1) {
                        successMessageBuilder.append(" & ${failedImageCount} image failed")
                    } else if (failedImageCount > 1) {
                        successMessageBuilder.append(" & ${failedImageCount} images failed")
                    }

                    result = successMessageBuilder.toString()
                    showResultNotification()

                    // Update the images in the activity
                    sendUpdateToActivity()
                } else {
                    result =
                        resources.getString(R.string.systemErrorMessage)
                    showResultNotification()
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                if (t is NoConnectivityException) {
                    result =
                        resources.getString(R.string.noNetworkConnection)
                    showResultNotification()
                    // handle no connectivity exception
                } else {
                    result =
                        resources.getString(R.string.noNetworkConnection)
                    showResultNotification()
                }
            }
        })
    }
    /**
     * Posts result as the title of notification 123, then schedules stopSelf after 1000 ms on the
     * handler created with the service.
     */
    fun showResultNotification() {

        val notificationIntent = Intent(this, CommDocsCategoryActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val mBuilder = ACHelper.getNotificationBuilder(this)
        mBuilder.setContentTitle(result)
        mBuilder.setAutoCancel(true)
        mBuilder.setContentIntent(pendingIntent)

        val notification = mBuilder.build()
        manager.notify(123, notification)
            handler.postDelayed({
                stopSelf()
            }, 1000)

    }

    private fun sendUpdateToActivity() {
        // The "REFRESH_ALBUM" action reaches only receivers registered with LocalBroadcastManager
        // in this same process.
        val intent = Intent("REFRESH_ALBUM")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }




    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}

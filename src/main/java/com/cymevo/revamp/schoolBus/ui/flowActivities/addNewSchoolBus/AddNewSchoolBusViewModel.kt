/*
 * Holds the screen logic for adding or updating a school bus and for uploading a media file to S3
 * for it. uploadImage first fetches temporary AWS credentials and a bucket name from the server,
 * then makes sure a community directory is known, and only then uploads the file and returns its
 * metadata through a callback. addUpdateSchoolbus sends the bus fields to the add or update
 * endpoint. Failure text for the private helpers is passed back through the shared error field
 * rather than through their return values.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.addNewSchoolBus

import android.content.Context

import androidx.lifecycle.ViewModel

import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ProgressListener
import com.amazonaws.services.s3.model.PutObjectRequest
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.util.ACHelper
import com.google.gson.internal.LinkedTreeMap

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class AddNewSchoolBusViewModel:ViewModel() {

    /**
     * Runs on the IO dispatcher and succeeds only when both the system and the app status codes
     * are 200. On failure it records the best available message in error and returns null, and
     * uploadImage treats that null as a stopping point.
     */
    private suspend fun getTokenResponse() : LinkedTreeMap<String, String>? {
        return withContext(Dispatchers.IO) {
            val response = APIClient.getInstance().apiServicesKotlin.getToken()
            if(response != null && response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200){
                response.m_app_response?.m_response_data as LinkedTreeMap<String, String>
            } else {
                error = response?.message ?: response?.m_app_response?.m_app_status_msg ?: error
                null
            }
        }
    }

    /**
     * Starts its own IO scope and returns a Deferred that the caller must await. There are three
     * results: null when the response has no data, an empty string on a failed request, and the
     * parsed directory otherwise. The caller treats both null and empty as failure.
     */
    private suspend fun getCurrentCommunityDir(): Deferred<String?> {
        return CoroutineScope(Dispatchers.IO).async {
            val response = APIClient.getInstance().apiServicesKotlin.getBusListDir()
            if(response != null && response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200){
                val responseData = response.m_app_response?.m_response_data
                if (responseData == null) {
                    null
                } else {
                    // The response data is parsed as a JSON string, and getString throws if the
                    // "community_dir" key is absent.
                    val jsonObj = JSONObject(responseData)
                    jsonObj.getString("community_dir")
                }
            } else {
                error = response?.message ?: response?.m_app_response?.m_app_status_msg ?: error
                ""
            }
        }
    }

    /**
     * Holds the most recent failure message. It is overwritten by the helpers and the upload
     * listener, and keeps this default when no server message is available.
     */
    var error = "Could not complete your request"

    suspend fun uploadImage(
        mContext: Context,
        path: String,
        callBack: (updated: Boolean, message: String, response: JSONObject?) -> Unit
    ): Job {

        // Each call launches in a new IO scope rather than the ViewModel's scope. Callbacks
        // therefore arrive off the main thread, and the returned Job is the only handle for
        // cancelling the upload.
        return CoroutineScope(Dispatchers.IO).launch {

            var responseData = JSONObject()

            val awsData = getTokenResponse()
            if (awsData == null) {
                callBack(false, error, null)
                return@launch
            }
            val sessionToken: String? = awsData["SessionToken"]
            val privateAccessKey: String? = awsData["SecretAccessKey"]
            val accessKey: String? = awsData["AccessKeyId"]
            val bucket: String? = awsData["Bucket"]
            val credentials = BasicSessionCredentials(accessKey, privateAccessKey, sessionToken)
            val s3Client = AmazonS3Client(credentials)
            val mediaFile = File(path)
            val mime_type = ACHelper.getContentType(File(path))
            // Any content type containing "image" counts as an image.
            val is_image = mime_type.contains("image")
            val fileExt = mediaFile.name
            val currentTimestamp =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            // Prefixes the original file name with a digest of the current second's timestamp. For
            // a file named bus.jpg, the object key becomes user_content/temp/<digest>___bus.jpg.
            val fileName = ACHelper.getDigestMessage(currentTimestamp) + "___" + fileExt

            //getting community directory
            val sharedPref =
                mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
            // A stored directory skips the network call, and only an empty value triggers the
            // server lookup.
            var communityDir = sharedPref.getString("community_dir", "")
            if (communityDir!!.isEmpty()) {
                communityDir = getCurrentCommunityDir().await()
                if (communityDir.isNullOrEmpty()) {
                    callBack(false, error, null)
                    return@launch
                }
            }

            val putObjectRequest = PutObjectRequest(bucket, "user_content/temp/$fileName", File(path))
            putObjectRequest.setProgressListener(ProgressListener { progressEvent ->
                if (progressEvent.eventCode == 2) {
                    try {
                        responseData = JSONObject()
                        responseData.put("orig_name", mediaFile.name)
                        responseData.put("file_name", fileName)
                        responseData.put("file_size", java.lang.Long.toString(mediaFile.length()))
                        responseData.put("is_image", is_image.toString())
                        callBack(true, "", responseData)
                    } catch (e: JSONException) {
                        error = if (e.localizedMessage != null) {
                            e.localizedMessage!!
                        } else {
                            error
                        }
                        callBack(false, error, null)
                    }
                }
            })

            try {
                // Any exception thrown during the upload is reported as a failure with its
                // localized message.
                s3Client.putObject(putObjectRequest)
            } catch (e: java.lang.Exception) {
                callBack(false, e.localizedMessage, null)
            }
        }
    }

    /**
     * Chooses the update endpoint when isUpdating is true and the add endpoint otherwise. Success
     * requires both status codes to be 200. A thrown exception becomes a null response, so onDone
     * receives false and a null message.
     */
    suspend fun addUpdateSchoolbus(isUpdating:Boolean, hashMap: HashMap<String,String>, onDone: (done:Boolean, errorStr:String?) -> Unit) {

        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            val response = try {
                if(!isUpdating) APIClient.getInstance().apiServicesKotlin.addSchoolBus(hashMap) else APIClient.getInstance().apiServicesKotlin.updateSchoolBus(hashMap)
            } catch (e: Exception) {
                null
            }
            val success = response != null && response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200
            onDone(success, response?.message?:response?.m_app_response?.m_app_status_msg)
        }

    }

}

package com.cymevo.acr.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.cymevo.acr.features.noticeboard.FileResolver
import com.cymevo.acr.features.post.create.handlers.mediatypes.Document
import com.cymevo.acr.features.post.create.handlers.mediatypes.Image
import com.cymevo.acr.features.post.create.handlers.mediatypes.Media
import com.cymevo.acr.features.post.create.media.MediaConstants
import com.cymevo.acr.features.post.create.media.MediaConstants.MediaCasts
import com.cymevo.acr.features.post.create.constants.MediaConstants.MediaType
import com.cymevo.acr.features.post.details.PostDetailActivity
import com.cymevo.acr.features.tabscreen.TabScreenActivity
import com.cymevo.data.model.ChatPermissions
import com.cymevo.data.model.adapter.UriTypeAdapter
import com.cymevo.data.prefs.UserSession
import com.cymevo.network.ApiClient
import com.cymevo.receiver.UploadRetryReceiver
import com.cymevo.util.HtmlUtils
import com.cymevo.util.ImagePickerUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import java.io.File
import java.util.Random
import java.util.concurrent.CountDownLatch

import com.cymevo.util.ImageLoader

import kotlin.math.abs

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadMediaService : JobIntentService() {
    /**
     * Temporary id for the current job, set anew in each onHandleWork; it serves as the progress
     * and retry notification id, as PendingIntent request codes and as ARG_POST_ID in the
     * broadcasts.
     */
    var notificationId = 0
        private set
    private lateinit var random: Random
    private lateinit var postMediaHolder: MediaConstants
    /**
     * Created with a count of one for each job; showPostSuccessNotification,
     * showUploadFailedNotification and the failed-cast returns in uploadNextMedia count it down,
     * which releases onHandleWork.
     */
    private lateinit var uploadDone: CountDownLatch
    /**
     * Written and read from the job's worker thread as well as from network and image callbacks,
     * hence volatile; once set, a late thumbnail cannot post the progress notification again.
     */
    @Volatile
    private var progressDone = false
    /**
     * Runs on the JobIntentService worker thread; every field is reset here because one service
     * instance can handle several queued jobs in turn.
     */
    override fun onHandleWork(intent: Intent) {
        random = Random()
        uploadDone = CountDownLatch(1)
        progressDone = false
        // -abs keeps the id at zero or below, e.g. nextInt 48213 gives -48213; even Int.MIN_VALUE
        // stays negative because abs overflows back to it.
        notificationId = -abs(random.nextInt())
        // Each element must carry string fields localUri, serverUri and id, so these keys have to
        // match what startUpload's Gson serialisation writes for Media.
        val medias = JsonParser().parse(intent.getStringExtra("ARG_POST_MEDIAS")).asJsonArray
        postMediaHolder = MediaConstants()
        for (item in medias) {
            val localUri = Uri.parse(item.asJsonObject.get("localUri").asString)
            val serverUri = Uri.parse(item.asJsonObject.get("serverUri").asString)
            val id = item.asJsonObject.get("id").asString
            // The local URI is used unless it equals Uri.EMPTY, in which case the server URI
            // stands in.
            val uri = if (localUri != Uri.EMPTY) localUri else serverUri
            postMediaHolder.addMedia(this, uri, id)
        }

        // The first post shows 0/N with an empty bar; updateProgressThumbnail later reposts under
        // the same id to advance it.
        val notification = buildProgressNotification()
        val mNotifyManager = NotificationManagerCompat.from(this)
        mNotifyManager.notify(notificationId, notification.build())
        // broadcastCreatePostStart calls medias.last(), so an empty media list throws
        // NoSuchElementException here before any upload starts.
        broadcastCreatePostStart()

        // Handles the content:// uris by copying the corresponding files in internal storage and replacing current uri
        for (i in postMediaHolder.medias.indices) {
            // Skipped items are those already on the server, those whose local scheme is not
            // content, and every non-image; documents get their cache copy later in
            // uploadDocument.
            val media = postMediaHolder.medias[i]

            // only images
            if (media.serverUri != Uri.EMPTY || !ContentResolver.SCHEME_CONTENT.equals(media.localUri.scheme) || media.mediaType !== MediaType.IMAGE) {
                continue
            }

            // The copy is made on the worker thread before any upload, so uploadImage can later
            // open localUri as a file path; the list entry itself gets the new local URI.
            val uriFile = ImagePickerUtils.copyToCache(this, media.localUri, cacheDir)
            val imageUri = FileResolver.resolve(applicationContext, uriFile)
            postMediaHolder.medias[i].localUri = imageUri
        }
        // ARG_POST_TEXT must be present or the !! throws; createPost later reads the post text
        // from the intent again.
        uploadNextMedia(intent, 0, intent.getStringExtra("ARG_POST_TEXT")!!)
        // Blocks until the latch reaches zero; without this, onHandleWork would return while the
        // Retrofit calls are still pending and the job would be treated as finished.
        uploadDone.await()
    }

    /**
     * Uploads run one at a time. Each successful callback calls this again with i + 1, and
     * createPost runs only once i reaches the list size. Returning early from this function
     * means no post is created and no failure is broadcast.
     */
    private fun uploadNextMedia(intent: Intent, i: Int, postText: String) {
        // Base case: every index has been handled, so createPost runs on the thread of the last
        // callback, or on the worker thread when nothing needed uploading.
        if (i >= postMediaHolder.medias.size) {
            createPost(intent)
            return
        }
        val media = postMediaHolder.medias[i]

        // Current media file is already uploaded, dive into next
        if (media.serverUri != Uri.EMPTY) {
            // No request is made for this item; e.g. with [server, local, server], index 0 skips
            // to 1, 1 is uploaded, and its callback calls 2, which skips to 3 and createPost.
            uploadNextMedia(intent, i + 1, postText)
            return
        }
        // Only IMAGE goes to uploadImage; every other media type is uploaded as a document.
        when (media.mediaType) {
            MediaType.IMAGE -> {
                // The latch is released so onHandleWork can return, while the progress
                // notification is left as it stands.
                val image: Image = MediaCasts.asImage(media) ?: run { uploadDone.countDown(); return }
                uploadImage(intent, image, i, image.isGif, postText)
            }
            else -> {
                val document: Document = MediaCasts.asDocument(media) ?: run { uploadDone.countDown(); return }
                uploadDocument(intent, document, i, postText)
            }
        }
    }

    /**
     * Sends one image as a multipart part and, on a valid reply, stores the returned server URI
     * and id on the image before moving on to i + 1.
     */
    private fun uploadImage(intent: Intent, image: Image, i: Int, isGif: Boolean, postText: String) {
        val uploadMedia = postMediaHolder.medias[i]
        // Progress is 1-based: the first item broadcasts 1 of N.
        broadcastUploadProgress(uploadMedia, postMediaHolder.medias.size, i + 1)
        updateProgressThumbnail(image, i)
        var uploadImagePart: MultipartBody.Part? = null
        if (isGif) {
            //Non Retrofit : open via file ex. -> new File("path")
            val file = File(image.localUri.toString())
            val requestFile = file.asRequestBody("video/*".toMediaTypeOrNull())
            uploadImagePart = MultipartBody.Part
                .createFormData("gif", file.name, requestFile)
        } else {
            //Non Retrofit : open via file ex. -> new File("path")
            val file = File(image.localUri.toString())
            val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
            uploadImagePart = MultipartBody.Part
                .createFormData("image", file.name, requestFile)
        }

        // enqueue returns at once and the request runs off this thread; the chain continues only
        // from the callback.
        val responseCall = ApiClient.getApi().uploadImage(uploadImagePart!!)
        responseCall.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // After a network failure the retry notification appears with a delay, and
                // stopSelf is called at once.
                scheduleFailureNotification(intent)
                stopSelf()
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val body = response.body()
                // A non-2xx status or a body that ApiClient.isValidBody rejects ends the chain
                // with the delayed failure notification.
                if (!response.isSuccessful || !ApiClient.isValidBody(body, response)) {
                    scheduleFailureNotification(intent)
                    return
                }
                // The reply must hold a media object with image and id primitives; a missing key
                // throws here inside the callback.
                val serverUri = body!!.asJsonObject.getAsJsonObject("media").getAsJsonPrimitive("image").asString
                val imageMediaId = body.asJsonObject.getAsJsonObject("media").getAsJsonPrimitive("id").asString

                // With serverUri set, a later pass of uploadNextMedia skips this item, and id is
                // what createPost sends as this media's id.
                image.serverUri = Uri.parse(serverUri)
                image.id = imageMediaId
                uploadNextMedia(intent, i + 1, postText)
            }

        })
    }

    private fun uploadDocument(intent: Intent, docMedia: Document, i: Int, postText: String) {
        val uploadMedia = postMediaHolder.medias[i]
        broadcastUploadProgress(uploadMedia, postMediaHolder.medias.size, i + 1)
        updateProgressThumbnail(docMedia, i)

        // We copy the file and resolve the uri again
        var updatedUri = Uri.EMPTY
        // A null scheme becomes the string "null" here. Any non-content URI leaves updatedUri
        // empty, and the upload is reported as failed at the next check.
        val scheme = docMedia.uri.scheme.toString()
        if (!TextUtils.isEmpty(scheme) && ContentResolver.SCHEME_CONTENT == scheme) {
            updatedUri = FileUriHelper.copyUriToCache(this, docMedia.uri, cacheDir)
        }
        // This failure is shown at once instead of through scheduleFailureNotification, and it can
        // run on the worker thread when the document is the first item that needs an upload.
        if (updatedUri == Uri.EMPTY) {
            showUploadFailedNotification(intent)
            return
        }
        val file = File(FileUriHelper.getFilePath(this, updatedUri))
        val requestFile = file.asRequestBody("file/*".toMediaTypeOrNull())
        val docMediaPart = MultipartBody.Part
            .createFormData("doc", file.name, requestFile)
        val call = ApiClient.getApi().uploadDoc(docMediaPart)
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val body = response.body()
                if (!response.isSuccessful || !ApiClient.isValidBody(body, response)) {
                    scheduleFailureNotification(intent)
                    return
                }


                // The reply must hold media.doc and media.id; they become the document's serverUri
                // and id before the chain moves on.
                docMedia.serverUri = Uri.parse(body!!.asJsonObject.getAsJsonObject("media").getAsJsonPrimitive("doc").asString)
                docMedia.id = body.asJsonObject.getAsJsonObject("media").getAsJsonPrimitive("id").asString
                uploadNextMedia(intent, i + 1, postText)
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                scheduleFailureNotification(intent)
                stopSelf()
            }

        })
    }

    /**
     * Builds the progress notification without posting it; it is called once at the start and
     * again for every thumbnail update, so the channel is created each time, and Android keeps
     * only one channel per id.
     */
    private fun buildProgressNotification(): NotificationCompat.Builder {
        val notificationIntent = Intent(this, TabScreenActivity::class.java)
        notificationIntent.putExtra("launched_from_notification", true)
        // A tap opens TabScreenActivity with launched_from_notification set; request code 1 with
        // FLAG_UPDATE_CURRENT makes every job reuse and refresh this one PendingIntent.
        val contentIntent = PendingIntent.getActivity(
            applicationContext,
            1,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // progress notification
        val NOTIFICATION_CHANNEL_ID = "1"
        // Channels exist only from API 26; on older versions the channel id given to the builder
        // is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "Activity notifications",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableVibration(true)
            val notificationManager = this.getSystemService(
                NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ac_icon)
        builder.setContentTitle("Your post is on the way!")
        builder.setContentText("0/" + postMediaHolder.medias.size)
        builder.setContentIntent(contentIntent)
        builder.setDefaults(Notification.DEFAULT_VIBRATE)
        builder.setAutoCancel(false)
        builder.setShowWhen(false)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        // Ongoing and not auto-cancelled, so the user cannot dismiss it; only
        // cancelProgressNotification removes it.
        builder.setOngoing(true)
        // Only the first post under this id alerts, so the reposts from updateProgressThumbnail do
        // not vibrate each time.
        builder.setOnlyAlertOnce(true)
        // The maximum is the media count and progress counts items, not bytes; e.g. three items
        // start the bar at 0 of 3.
        builder.setProgress(postMediaHolder.medias.size, 0, false)
        return builder
    }

    /**
     * Loads the item's image, or a document icon for other types, as a circle-cropped bitmap, then
     * reposts the progress notification with it as the large icon and iCurrent + 1 as the
     * progress.
     */
    private fun updateProgressThumbnail(media: Media, iCurrent: Int) {
        // Captured now so that a bitmap arriving after the next job has started, and has changed
        // notificationId, is dropped rather than drawn onto that job's notification.
        val progressId = notificationId
        ImageLoader.load(
            this@UploadMediaService,
            if (media.mediaType === MediaType.IMAGE) media.uri.toString() else HtmlUtils.getDrawableUri(
                this@UploadMediaService,
                R.drawable.acr_icon_doc
            )
                .toString(),
            object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // progressDone catches a load that completes after success or failure
                    // cancelled the notification; the id check is still needed because
                    // onHandleWork resets progressDone for the next job.
                    if (progressDone || progressId != notificationId) return
                    val builder = buildProgressNotification()
                    // E.g. iCurrent 1 with four items shows 2/4 and a bar at 2 of 4.
                    builder.setProgress(postMediaHolder.medias.size, iCurrent + 1, false)
                    builder.setContentText("" + (iCurrent + 1) + "/" + postMediaHolder.medias.size)
                    builder.setLargeIcon(resource)
                    builder.priority = NotificationCompat.PRIORITY_DEFAULT
                    val notificationManager = NotificationManagerCompat.from(this@UploadMediaService)
                    notificationManager.notify(notificationId, builder.build())
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            },
            RequestOptions.circleCropTransform()
        )
    }


    /**
     * Reads the post fields back from the start intent and sends them together with the ids of all
     * media; ARG_POST_PLACE_VISIBILITY, ARG_PEOPLE_TO_MEET_ID and ARG_POST_VISIBILITY must be
     * present or the !! throws.
     */
    private fun createPost(intent: Intent) {
        // Every media must have a non-null id at this point or the !! throws; the ids keep the
        // list order.
        val postMediaIds = postMediaHolder.medias.map { it.id!! }
        // A missing ARG_POST_ID reads as 0, which leads to the new-post branch below.
        val postId = intent.getIntExtra("ARG_POST_ID", 0).toString()
        val postTitle = intent.getStringExtra("ARG_POST_TITLE")
        val postText = intent.getStringExtra("ARG_POST_TEXT")
        val postMentionJson = intent.getStringExtra("ARG_POST_MENTION_JSON")
        val topicId = intent.getStringExtra("ARG_TOPIC_ID")
        val link = intent.getStringExtra("ARG_PREVIEW_LINK")
        val imagePreview = intent.getStringExtra("ARG_PREVIEW_IMAGE")
        val previewTitle = intent.getStringExtra("ARG_PREVIEW_TITLE")
        val previewSource = intent.getStringExtra("ARG_PREVIEW_SOURCE")
        val previewSourceID = intent.getStringExtra("ARG_PREVIEW_SOURCE_ID")
        val lat = intent.getStringExtra("ARG_LAT")
        val long = intent.getStringExtra("ARG_LONG")
        val postPlaceVisibility = listOf(*intent.getStringArrayExtra("ARG_POST_PLACE_VISIBILITY")!!)
        val entryPoint = intent.getStringExtra("ARG_ENTRY_POINT")
        val postPeopleVisibility = listOf(*intent.getStringArrayExtra("ARG_PEOPLE_TO_MEET_ID")!!)
        val isAnnouncement = intent.getStringExtra("ARG_IS_ANNOUNCEMENT")
        val price = intent.getStringExtra("ARG_PRICE")
        val postToFeed = intent.getBooleanExtra("ARG_POST_TO_FEED", false)
        val postVisibility = intent.getStringExtra("ARG_POST_VISIBILITY")!!
        // Sent as an empty string in both the create and the update request.
        val forumSuperUserEmails = ""

        // Ids below 1, such as 0 from a missing extra, create a new post; any positive id updates
        // that post.
        if (postId.toInt() < 1) {
            submitNewPost(
                postTitle,
                postText,
                postMentionJson,
                topicId,
                link,
                imagePreview,
                previewTitle,
                previewSource,
                previewSourceID,
                emptyList(),
                lat,
                long,
                postPlaceVisibility,
                postPeopleVisibility,
                forumSuperUserEmails,
                entryPoint,
                isAnnouncement,
                price,
                postToFeed,
                intent,
                postVisibility,
                postMediaIds
            )
            return
        }

        // Broadcasting and the thumbnail for last media
        var iLast = -1
        // Finds the highest index whose media has a local URI and casts to Image or Document; e.g.
        // local URIs at indices 0 and 2 of four items give iLast 2 and a thumbnail showing 3/4.
        for (i in postMediaHolder.medias.indices) {
            val _media = postMediaHolder.medias[i]
            if (_media.localUri != Uri.EMPTY && (MediaCasts.asImage(_media) != null || MediaCasts.asDocument(_media) != null)) {
                iLast = i
            }
        }
        var uploadedMedia : Media

        // If no item qualifies, the last image or document is shown with a full bar; last throws
        // NoSuchElementException when no media casts to either type.
        if (iLast < 0) {
            uploadedMedia = postMediaHolder.medias.last { MediaCasts.asImage(it) != null || MediaCasts.asDocument(it) != null }
            iLast = postMediaHolder.medias.size - 1
        } else {
            uploadedMedia = postMediaHolder.medias[iLast]
        }
        // Only the update branch refreshes the thumbnail here, since the new-post branch has
        // already returned.
        updateProgressThumbnail(uploadedMedia, iLast)

        // Just update the post
        updateExistingPost(
            postId, postTitle,
            postText,
            postMentionJson,
            topicId,
            link,
            imagePreview,
            previewTitle,
            previewSource,
            previewSourceID,
            lat,
            long,
            postPlaceVisibility,
            postPeopleVisibility,
            forumSuperUserEmails,
            postToFeed,
            intent,
            postVisibility,
            postMediaIds
        )
    }

    /**
     * Sends the create request; paths is the empty list passed by createPost, and the permission
     * arguments come from ChatPermissions and from the forum permissions JSON in UserSession, with
     * {} when none is stored.
     */
    private fun submitNewPost(
        postTitle: String?,
        postText: String?,
        postMentionJson: String?,
        topicId: String?,
        link: String?,
        imagePreview: String?,
        previewTitle: String?,
        previewSource: String?,
        previewSourceID: String?,
        paths: List<Uri>,
        lat: String?,
        long: String?,
        postPlaceVisibility: List<String>,
        postPeopleVisibility: List<String>,
        forumSuperUserEmails: String,
        entryPoint: String?,
        isAnnouncement: String?,
        price: String?,
        postToFeed: Boolean,
        intent: Intent,
        postVisibility: String,
        postMediaIds: List<String>
    ) {
        val k1 = listOf("-1")
        val k2 = mutableListOf<String>()


        // New post -> submit now
        val responseCall: Call<JsonElement> = ApiClient.getApi().createPost(
            postTitle,
            postText,
            postMentionJson,
            topicId,
            link,
            imagePreview,
            previewTitle,
            previewSource,
            previewSourceID,
            paths,
            null,
            null,
            lat,
            long,
            postPlaceVisibility,
            k1,
            k2,
            postPeopleVisibility,
            forumSuperUserEmails,
            false,
            entryPoint,
            "",
            isAnnouncement,
            price,
            postToFeed,
            postVisibility,
            postMediaIds,
            ChatPermissions.getPermissions(),
            UserSession.getString("key_forum_permissions_json", "{}")
        )
        // Both callbacks run after submitNewPost has returned; stopSelf is called on success and
        // on network failure.
        responseCall.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                scheduleFailureNotification(intent)
                stopSelf()
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val jsonElement = response.body()
                if (!response.isSuccessful || !ApiClient.isValidBody(jsonElement, response)) {
                    scheduleFailureNotification(intent)
                    return
                }
                // The server's post_id becomes the real id in the success broadcast and in the
                // notification's tap target.
                val postId = jsonElement!!.asJsonObject.getAsJsonPrimitive("post_id").asString
                showPostSuccessNotification(postId)
                stopSelf()
            }
        })
    }

    /**
     * Handler() binds to the calling thread's Looper, which for these callers is the main thread
     * that Retrofit delivers callbacks on under Android; the 800 ms delay also holds back the
     * latch, so the job stays open that much longer.
     */
    private fun scheduleFailureNotification(intent: Intent) {
        Handler().postDelayed({
            showUploadFailedNotification(intent) //Failed post notification at retry
        }, 800)
    }

    /**
     * Same flow as submitNewPost but for an existing post id; no paths, entry point, announcement
     * flag or price are sent.
     */
    private fun updateExistingPost(
        postId: String,
        postTitle: String?,
        postText: String?,
        postMentionJson: String?,
        topicId: String?,
        link: String?,
        imagePreview: String?,
        previewTitle: String?,
        previewSource: String?,
        previewSourceID: String?,
        lat: String?,
        long: String?,
        postPlaceVisibility: List<String>,
        postPeopleVisibility: List<String>,
        forumSuperUserEmails: String,
        postToFeed: Boolean,
        intent: Intent,
        postVisibility: String,
        postMediaIds: List<String>
    ) {
        val k1 = mutableListOf<String>()
        val responseCall = ApiClient.getApi().updatePost(
            postId,
            postTitle,
            postText,
            postMentionJson, topicId,
            link,
            imagePreview,
            previewTitle,
            previewSource,
            previewSourceID,
            emptyList<Uri>(),
            null,
            null,
            lat,
            long,
            postPlaceVisibility,
            k1,
            postPeopleVisibility,
            forumSuperUserEmails,
            postToFeed,
            postVisibility,
            postMediaIds
        )
        responseCall.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                scheduleFailureNotification(intent)
                stopSelf()
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val jsonElement = response.body()
                if (!response.isSuccessful || !ApiClient.isValidBody(jsonElement, response)) {
                    scheduleFailureNotification(intent)
                    return
                }
                // The reply's post_id, not the postId argument, is passed to the success
                // notification.
                val postId1 = jsonElement!!.asJsonObject.getAsJsonPrimitive("post_id").asString
                showPostSuccessNotification(postId1)
                stopSelf()
            }
        })
    }

    /**
     * Announces the job to local listeners under the temporary id, with the total item count and
     * the last media's local URI as the preview.
     */
    private fun broadcastCreatePostStart() {
        val intent = Intent("com.cymevo.CreatePostStart")
        intent.putExtra("ARG_POST_ID", notificationId)
        intent.putExtra("ARG_TOTAL_UPLOAD", postMediaHolder.medias.size)
        intent.putExtra("ARG_PREVIEW_IMAGE", postMediaHolder.medias.last().localUri)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * i is the 1-based position, e.g. the third of five items sends 3 with a total of 5.
     */
    private fun broadcastUploadProgress(uploadMedia: Media, size: Int, i: Int) {
        val intent = Intent("com.cymevo.UploadProgress")
        intent.putExtra("ARG_POST_ID", notificationId)
        intent.putExtra("ARG_UPLOAD_PROGRESS", i)
        intent.putExtra("ARG_TOTAL_UPLOAD", size)
        intent.putExtra("ARG_PREVIEW_IMAGE", uploadMedia.localUri)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Pairs the server's post id with the temporary id, so a listener can match it to what it
     * showed for ARG_POST_ID at start; postId must be numeric or toInt throws
     * NumberFormatException.
     */
    private fun broadcastCreatePostSuccess(postId: String) {
        val intent = Intent("com.cymevo.CreatePostSuccess")
        intent.putExtra("ARG_POST_ID", postId.toInt())
        intent.putExtra("ARG_POST_ID_TEMP", notificationId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Sends the start intent's extras again, plus each media URI in list order under
     * ARG_UPLOAD_MEDIA_URI.
     */
    private fun broadcastCreatePostFailed(intent: Intent) {
        val intentCreatePostFailed = Intent("com.cymevo.CreatePostFailed")
        val uriList: MutableList<Uri?> =
            ArrayList()
        for (media in postMediaHolder.medias) {
            uriList.add(media.uri)
        }
        val bundle = intent.extras ?: Bundle()
        bundle.putParcelableArray("ARG_UPLOAD_MEDIA_URI", uriList.toTypedArray())
        intentCreatePostFailed.putExtras(bundle)
        // Written after putExtras, so it replaces the ARG_POST_ID copied from the start intent
        // with the temporary id.
        intentCreatePostFailed.putExtra("ARG_POST_ID", notificationId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentCreatePostFailed)
    }

    private fun cancelProgressNotification() {
        val notificationManager = NotificationManagerCompat.from(baseContext)
        // The flag is set before the cancel, so a thumbnail load that finishes afterwards sees it
        // and does not post the notification again.
        progressDone = true
        notificationManager.cancel(notificationId)
    }

    /**
     * Order: broadcast, cancel the progress notification, post the success notification, and
     * release the latch last so onHandleWork returns only after all of this.
     */
    private fun showPostSuccessNotification(postId: String) {
        broadcastCreatePostSuccess(postId)
        cancelProgressNotification()
        val start = Intent(this, PostDetailActivity::class.java)
        start.putExtra("launched_from_notification", true)
        start.putExtra("argPostId", postId)
        start.putExtra("isNewPost", true)

        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(TabScreenActivity::class.java)
        stackBuilder.addNextIntent(start)
        // addParentStack puts the parent activities declared for TabScreenActivity ahead of the
        // detail screen; notificationId as the request code keeps each job's PendingIntent apart.
        val resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)
        val mBuilder = NotificationCompat.Builder(this, "1")
        mBuilder.setSmallIcon(R.drawable.ac_icon)
        mBuilder.setContentTitle("Posted successfully")
        mBuilder.setContentIntent(resultPendingIntent)
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
        mBuilder.setAutoCancel(true)
        mBuilder.setShowWhen(true)
        mBuilder.setWhen(System.currentTimeMillis())
        mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        val notification = mBuilder.build()
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // A random id keeps this notification apart from the cancelled progress one and from
        // earlier success notifications.
        notificationManagerCompat.notify(random.nextInt(), notification)
        uploadDone.countDown()
    }

    /**
     * Reports the failure, swaps the progress notification for a tap-to-retry one under the same
     * id, and releases the latch.
     */
    private fun showUploadFailedNotification(intent: Intent) {
        broadcastCreatePostFailed(intent)
        cancelProgressNotification()

        //retry broadcast
        val uriList: MutableList<Uri?> =
            ArrayList()
        for (media in postMediaHolder.medias) {
            uriList.add(media.uri)
        }
        // The retry intent carries the original start extras plus the media URIs, so
        // UploadRetryReceiver gets every post field together with the files.
        val bundle = intent.extras ?: Bundle()
        bundle.putParcelableArray("ARG_UPLOAD_MEDIA_URI", uriList.toTypedArray())
        val intentDismissRetryNotification =
            Intent(this, UploadRetryReceiver::class.java)
        intentDismissRetryNotification.action = "com.cymevo.UploadRetry"
        intentDismissRetryNotification.putExtras(bundle)
        // FLAG_ONE_SHOT lets this PendingIntent fire only once; notificationId as the request code
        // keeps different jobs from sharing it.
        val pendingIntentRetry = PendingIntent.getBroadcast(
            this,
            notificationId,
            intentDismissRetryNotification,
            PendingIntent.FLAG_ONE_SHOT
        )
        val mBuilder = NotificationCompat.Builder(this, "1")
        mBuilder.setSmallIcon(R.drawable.ac_icon)
        mBuilder.setContentTitle("Upload failed. Tap to try again!")
        mBuilder.setContentIntent(pendingIntentRetry)
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
        mBuilder.setAutoCancel(true)
        mBuilder.setShowWhen(true)
        mBuilder.setWhen(System.currentTimeMillis())
        mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        val notification = mBuilder.build()
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // Reuses notificationId, so the retry notification takes the slot the progress
        // notification held.
        notificationManagerCompat.notify(notificationId, notification)
        uploadDone.countDown()
    }

    companion object {
        /**
         * All jobs use job id 0; JobIntentService queues them and runs them one after another on
         * its worker thread.
         */
        fun enqueueIntent(context: Context, starter: Intent) {
            JobIntentService.enqueueWork(context, UploadMediaService::class.java, 0, starter)
        }

        /**
         * Packs every post field into intent extras and serialises medias with Gson, using
         * UriTypeAdapter for Uri fields; postId must be numeric or toInt throws
         * NumberFormatException.
         */
        fun startUpload(
            context: Context,
            postId: String,
            postTitle: String?,
            postText: String?,
            mentionJson: String,
            topicId: String?,
            previewLink: String,
            previewImage: String,
            previewTitle: String,
            previewSource: String,
            previewSourceID: String,
            lat: String,
            lng: String,
            postPlaceVisibility: List<String>,
            peopleToMeet: List<String>,
            medias: List<Media>,
            entryPoint: String,
            isAnnouncement: String,
            price: String,
            postToFeed: Boolean,
            postVisibility: String
        ) {
            val uploadMediaUris: MutableList<Uri> = java.util.ArrayList<Uri>()
            for (media in medias) {
                uploadMediaUris.add(media.uri)
            }
            val intentUpload = Intent(context, UploadMediaService::class.java)
            intentUpload.putExtra("ARG_POST_ID", postId.toInt())
            intentUpload.putExtra("ARG_POST_TITLE", postTitle)
            intentUpload.putExtra("ARG_POST_TEXT", postText)
            intentUpload.putExtra("ARG_POST_MENTION_JSON", mentionJson)
            intentUpload.putExtra("ARG_TOPIC_ID", topicId)
            intentUpload.putExtra("ARG_PREVIEW_LINK", previewLink)
            intentUpload.putExtra("ARG_PREVIEW_IMAGE", previewImage)
            intentUpload.putExtra("ARG_PREVIEW_TITLE", previewTitle)
            intentUpload.putExtra("ARG_PREVIEW_SOURCE", previewSource)
            intentUpload.putExtra("ARG_PREVIEW_SOURCE_ID", previewSourceID)
            intentUpload.putExtra("ARG_LAT", lat)
            intentUpload.putExtra("ARG_LONG", lng)
            intentUpload.putExtra("ARG_POST_PLACE_VISIBILITY", postPlaceVisibility.toTypedArray())
            intentUpload.putExtra("ARG_PEOPLE_TO_MEET_ID", peopleToMeet.toTypedArray())
            intentUpload.putExtra(
                "ARG_UPLOAD_MEDIA_URI",
                uploadMediaUris.toTypedArray()
            )
            intentUpload.putExtra("ARG_ENTRY_POINT", entryPoint)
            intentUpload.putExtra("ARG_IS_ANNOUNCEMENT", isAnnouncement)
            intentUpload.putExtra("ARG_PRICE", price)
            intentUpload.putExtra("ARG_POST_TO_FEED", postToFeed)
            intentUpload.putExtra("ARG_POST_VISIBILITY", postVisibility)
            // onHandleWork rebuilds the media list from this JSON, including each item's local
            // URI, server URI and id, rather than from the URI array above.
            intentUpload.putExtra(
                "ARG_POST_MEDIAS",
                GsonBuilder()
                    .registerTypeAdapter(Uri::class.java, UriTypeAdapter()).create()
                    .toJson(medias)
            )
            enqueueIntent(context, intentUpload)
        }
    }
}

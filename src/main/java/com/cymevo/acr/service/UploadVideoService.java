/*
 * Publishes a post containing a video as queued background work while an ongoing progress
 * notification is shown. A video given as a web URI is used as is. A local video is copied from a
 * content URI if needed, compressed, and uploaded with a thumbnail, and the returned URLs and
 * media id feed the post call. createPost creates a new post, or updates an existing one when the
 * intent carries a post id. Every network call is enqueued asynchronously, so onHandleWork blocks
 * on the workDone latch until a success or failure callback counts it down. Success sends a local
 * broadcast and a notification that opens the post, plus an event-bus event for new posts; failure
 * cancels the progress notification after a short delay.
 */
package com.cymevo.acr.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.data.permissions.ChatPermissions;
import com.cymevo.data.session.UserSession;
import com.cymevo.events.PostUploadWorkerEvent;
import com.cymevo.network.ApiClient;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImagePickerUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import media.video.compressor.VideoCompressor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadVideoService extends JobIntentService {

    /**
     * Created lazily on the first successful new-post response and reused after that.
     */
    private Gson gson;
    /**
     * Holds the URI exactly as it came in the intent; handleVideoUri reassigns only its own
     * parameter, so the event posted after creation carries this original URI, not the cache copy.
     */
    private Uri videoUri;
    /**
     * A fresh count-1 latch per work item; every terminal path must count it down, or the worker
     * thread stays blocked in onHandleWork.
     */
    private CountDownLatch workDone;

    /**
     * postPlaceVisibility and peopleToMeetIds must not be null because they are converted to
     * arrays here. The job id 1002 matches the notification id used throughout this class.
     */
    public static void start(
            Context context,
            String postId,
            String title,
            String text,
            String mentionsJASONString,
            String topicId,
            String previewLink,
            String previewImage,
            String previewTitle,
            String previewSource,
            String previewSourceId,
            String lat,
            String longitude,
            List<String> postPlaceVisibility,
            List<String> peopleToMeetIds,
            Uri videoUri,
            Uri videoThumbnailURI,
            String entryPoint,
            String isAnnouncement,
            String postPrice,
            boolean isPostFeedEnabled,
            String postVisibility,
            String postMediaId

    ) {

        Intent intent = new Intent(context, UploadVideoService.class);
        intent.putExtra("ARG_POST_ID", postId);
        intent.putExtra("ARG_POST_TITLE", title);
        intent.putExtra("ARG_POST_TEXT", text);
        intent.putExtra("ARG_POST_MENTIONJSON", mentionsJASONString);
        intent.putExtra("ARG_TOPIC_ID", topicId);
        intent.putExtra("ARG_PREVIEW_LINK", previewLink);
        intent.putExtra("ARG_PREVIEW_IMAGE", previewImage);
        intent.putExtra("ARG_PREVIEW_TITLE", previewTitle);
        intent.putExtra("ARG_PREVIEW_SOURCE", previewSource);
        intent.putExtra("ARG_PREVIEW_SOURCE_ID", previewSourceId);
        intent.putExtra("ARG_LAT", lat);
        intent.putExtra("ARG_LONG", longitude);
        intent.putExtra("ARG_POST_PLACE_VISIBILITY", postPlaceVisibility.toArray(new String[0]));
        intent.putExtra("ARG_PEOPLETOMEET_ID", peopleToMeetIds.toArray(new String[0]));
        intent.putExtra("ARG_VIDEO_URI", videoUri);
        intent.putExtra("ARG_VIDEO_THMUBNAIL_URI", videoThumbnailURI);
        intent.putExtra("ARG_ENTRYPOINT", entryPoint);
        intent.putExtra("ARG_IS_ANNOUNCEMENT", isAnnouncement);
        intent.putExtra("ARG_PRICE", postPrice);
        intent.putExtra("ARG_POST_TO_FEED", isPostFeedEnabled);
        intent.putExtra("ARG_POST_VISIBILITY", postVisibility);
        intent.putExtra("ARG_POST_MEDIA_ID", postMediaId);

        enqueueWork(context, UploadVideoService.class, 1002, intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    protected void onHandleWork(Intent intent) {

        /*
        show notification
         */
        this.showUploadNotification();

        /*
        handle video Uri
         */
        workDone = new CountDownLatch(1);
        // Stored in the field before branching so that callbacks can later attach it to the upload
        // event.
        videoUri = intent.getParcelableExtra("ARG_VIDEO_URI");

        // For a URI HtmlUtils accepts as web, nothing is uploaded: the URI and the thumbnail extra
        // go straight to createPost as URLs, so the thumbnail extra must then be present.
        if (HtmlUtils.isWebUri(videoUri)) {
            Uri thumbnailURI = intent.getParcelableExtra("ARG_VIDEO_THMUBNAIL_URI");
            this.createPost(intent, videoUri.toString(), thumbnailURI.toString());
        } else {
            this.handleVideoUri(intent, videoUri);
        }

        try {
            // Keeps the job alive while the enqueued calls run on other threads; the callbacks
            // release it.
            workDone.await();
        } catch (InterruptedException e) {
            // The interrupt status is restored so the framework still sees it after the wait is
            // abandoned.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Reads post_id from the response, broadcasts it, then posts under id 1002, which replaces the
     * ongoing progress notification with a tappable, auto-cancelling one.
     */
    private void showPostSuccessNotification(JsonElement jsonResult) {
        String postId = jsonResult.getAsJsonObject().getAsJsonPrimitive("post_id").getAsString();
        this.broadcastPostSuccess(postId);

        Intent notificationIntent = new Intent(this, PostDetailActivity.class);

        notificationIntent.putExtra("launched_from_notification", true);
        notificationIntent.putExtra("argPostId", postId);
        notificationIntent.putExtra("isNewPost", true);

        // The back stack puts TabScreenActivity under PostDetailActivity, so Back from the opened
        // post lands in the tab screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(TabScreenActivity.class);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused with
        // its extras replaced, so a tap opens the latest post.
        PendingIntent resultIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channel "1" is created in showUploadNotification, which always runs first in
        // onHandleWork.
        String channelId = "1";
        NotificationCompat.Builder applicationNotificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.app_icon_ac_512)
                .setContentTitle("Posted successfully")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(resultIntent)
                .setAutoCancel(true)
                .setOngoing(false);

        Notification notification = applicationNotificationBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(1002, notification);
    }

    /**
     * Gathers every post field from the extras; it is reached directly for web URIs and from the
     * upload callback for local videos, where ARG_POST_MEDIA_ID has already been replaced with the
     * uploaded media id.
     */
    private void createPost(
            Intent intent,
            String videoURL,
            String thumbnailURL
    ) {

        String postId = intent.getStringExtra("ARG_POST_ID");
        String title = intent.getStringExtra("ARG_POST_TITLE");
        String text = intent.getStringExtra("ARG_POST_TEXT");
        String mentionsJSONString = intent.getStringExtra("ARG_POST_MENTIONJSON");
        String topicId = intent.getStringExtra("ARG_TOPIC_ID");
        String previewLink = intent.getStringExtra("ARG_PREVIEW_LINK");
        String previewImage = intent.getStringExtra("ARG_PREVIEW_IMAGE");
        String previewTitle = intent.getStringExtra("ARG_PREVIEW_TITLE");
        String previewSource = intent.getStringExtra("ARG_PREVIEW_SOURCE");
        String previewSourceId = intent.getStringExtra("ARG_PREVIEW_SOURCE_ID");
        String lat = intent.getStringExtra("ARG_LAT");
        String longitude = intent.getStringExtra("ARG_LONG");
        // The arrays are written by start; Arrays.asList wraps them as fixed-size lists.
        List<String> postPlaceVisibility = Arrays.asList(intent.getStringArrayExtra("ARG_POST_PLACE_VISIBILITY"));
        List<String> peopleToMeetIds = Arrays.asList(intent.getStringArrayExtra("ARG_PEOPLETOMEET_ID"));
        String entryPoint = intent.getStringExtra("ARG_ENTRYPOINT");
        // Always empty; it fills the post id position of the create call.
        String postId2 = "";
        String isAnnouncement = intent.getStringExtra("ARG_IS_ANNOUNCEMENT");
        String postPrice = intent.getStringExtra("ARG_PRICE");
        boolean isPostFeedEnabled = intent.getBooleanExtra("ARG_POST_TO_FEED", false);
        String postVisibility = intent.getStringExtra("ARG_POST_VISIBILITY");
        String postMediaId = intent.getStringExtra("ARG_POST_MEDIA_ID");
        // Wraps the single media id, which may be null if none was put, and is passed only to the
        // update call.
        ArrayList<String> taggedMediaIds = new ArrayList<>(Collections.singletonList(postMediaId));

        // TextUtils.isEmpty treats both null and "" as no post id, which selects creation; any
        // other value selects updating that post.
        if (TextUtils.isEmpty(postId)) {
                this.createNewPost(videoURL, thumbnailURL, title, text,
                        mentionsJSONString, topicId,
                        previewLink, previewImage, previewTitle,
                        previewSource, previewSourceId,
                        lat, longitude, postPlaceVisibility,
                        entryPoint, peopleToMeetIds,
                        isAnnouncement, postId2, postPrice,
                        isPostFeedEnabled, postVisibility
                );

        } else {
            this.updateExistingPost(postId,
                    videoURL, thumbnailURL, title, text,
                    mentionsJSONString, topicId,
                    previewLink, previewImage, previewTitle,
                    previewSource, previewSourceId,
                    lat, longitude, postPlaceVisibility,
                    entryPoint, peopleToMeetIds,
                    isAnnouncement, postId2, postPrice,
                    isPostFeedEnabled, postVisibility, taggedMediaIds);
        }
    }

    private void createNewPost(
            String videoURL,
            String thumbnailURL,
            String title,
            String text,
            String mentionsJSONString,
            String topicId,
            String previewLink,
            String previewImage,
            String previewTitle,
            String previewSource,
            String previewSourceId,
            String lat, String longitude,
            List<String> postPlaceVisibility,
            String entryPoint,
            List<String> peopleToMeetIds, String isAnnouncement,
            String postId,
            String postPrice,
            boolean isPostFeedEnabled,
            String postVisibility
    ) {
        // Besides the intent values, the call sends fixed arguments: an empty list, a "-1" list,
        // an empty map, false and an empty string, plus chat and forum permissions from the
        // session, defaulting to "{}".
        Call<JsonElement> call = ApiClient.getApi()
                .createPost(title, text,
                        mentionsJSONString, topicId,
                        previewLink, previewImage, previewTitle,
                        previewSource, previewSourceId,
                        Collections.emptyList(), thumbnailURL,
                        videoURL, lat, longitude,
                        postPlaceVisibility, Collections.singletonList("-1"),
                        Collections.emptyMap(), peopleToMeetIds,
                        postId, false, entryPoint, "",
                        isAnnouncement, postPrice, isPostFeedEnabled, postVisibility,
                        new ArrayList<>(), ChatPermissions.get(),
                        UserSession.getString("key_forum_permissions_json", "{}"));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                UploadVideoService.this.dismissNotificationDelayed();
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                JsonElement responseObject = response.body();

                // Both the HTTP status and ApiClient's own check must pass; anything else takes
                // the same delayed-dismiss path as a network failure.
                if (response.isSuccessful() && ApiClient.isValidResponse(responseObject, response)) {

                    if (gson == null) {
                        gson = new GsonBuilder().create();
                    }

                    // The response must hold a "post" object; it is mapped to Post and announced
                    // on the default EventBus together with the original video URI.
                    JsonObject jsonElement = responseObject.getAsJsonObject().getAsJsonObject("post");
                    Post post = gson.fromJson(jsonElement, Post.class);
                    EventBus eventBus = EventBus.getDefault();
                    PostUploadWorkerEvent postUploadWorkerEvent = new PostUploadWorkerEvent(videoUri, post, true);
                    eventBus.post(postUploadWorkerEvent);
                    UploadVideoService.this.showPostSuccessNotification(responseObject);
                    // The notification is shown before the latch is released, so it is in place
                    // before onHandleWork returns.
                    workDone.countDown();
                    UploadVideoService.this.stopSelf();

                } else {
                    UploadVideoService.this.dismissNotificationDelayed();
                }
            }
        });
    }

    /**
     * Same flow as createNewPost, except that success posts no event-bus event, and the
     * single-item media id list is sent to tag the media on the existing post.
     */
    private void updateExistingPost(
            String postId,
            String videoURL,
            String thumbnailURL,
            String title,
            String text,
            String mentionsJSONString,
            String topicId,
            String previewLink,
            String previewImage,
            String previewTitle,
            String previewSource,
            String previewSourceId,
            String lat, String longitude,
            List<String> postPlaceVisibility,
            String entryPoint,
            List<String> peopleToMeetIds, String isAnnouncement,
            String postId2,
            String postPrice,
            boolean isPostFeedEnabled,
            String postVisibility,
            ArrayList<String> postMediaId
    ) {
        Call<JsonElement> call = ApiClient.getApi()
                .updatePost(postId,
                        title, text,
                        mentionsJSONString, topicId,
                        previewLink, previewImage, previewTitle,
                        previewSource, previewSourceId,
                        Collections.emptyList(), thumbnailURL,
                        videoURL, lat, longitude,
                        postPlaceVisibility, Collections.emptyMap(),
                        peopleToMeetIds, postPrice, isPostFeedEnabled, postVisibility, postMediaId);

        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                UploadVideoService.this.dismissNotificationDelayed();
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                JsonElement responseObject = response.body();

                if (response.isSuccessful() && ApiClient.isValidResponse(responseObject, response)) {
                    UploadVideoService.this.showPostSuccessNotification(responseObject);
                    workDone.countDown();
                    UploadVideoService.this.stopSelf();
                } else {
                    UploadVideoService.this.dismissNotificationDelayed();
                }
            }
        });
    }


    private void handleVideoUri(Intent intent, Uri videoUri) {
        // The scheme can be null for a bare path, hence the emptiness check before comparing.
        String scheme = videoUri.getScheme();

        if (!TextUtils.isEmpty(scheme) && ContentResolver.SCHEME_CONTENT.equals(scheme)) {

            // A content URI has no usable file path, so the data is first copied to the cache
            // directory and the resulting file URI is used from here on.
            videoUri = ImagePickerUtils.copyToCacheDir(this, videoUri, this.getCacheDir());
        }

        // A failed copy ends the work without an upload: the latch is released so onHandleWork can
        // return.
        if (videoUri == null) { workDone.countDown(); return; }

        VideoCompressor videoCompressor = VideoCompressor.getInstance(this);
        // Output goes to the files directory; if no compressed copy is made, the original path is
        // uploaded.
        final VideoCompressor.CompressionResult videoCompressionResult = videoCompressor.compress(videoUri.getPath(), this.getFilesDir().getPath());
        String compressedPath = videoCompressionResult.originalPath;

        if (videoCompressionResult.compressed) {
            compressedPath = videoCompressionResult.compressedPath;
        }

        // create thumbnail from video
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);

        this.uploadMedia(intent, compressedPath, bitmap);

    }

    private void uploadMedia(final Intent intent, String compressedPath, Bitmap bitmap) {

        final File videoFile = new File(compressedPath);
        // Written before the request is built, since the request body reads the file.
        File photoFile = saveThumbnailFile(bitmap);

        RequestBody videoRequestBody = RequestBody.Companion.create(videoFile, MediaType.parse("video/*"));
        RequestBody photoRequestBody = RequestBody.Companion.create(photoFile, MediaType.parse("image/*"));
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", videoFile.getName(), videoRequestBody);
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("image", photoFile.getName(), photoRequestBody);


        Call<JsonElement> call = ApiClient.getApi().uploadVideo(videoPart, photoPart);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                UploadVideoService.this.dismissNotificationDelayed();
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                JsonElement jsonResult = response.body();

                if (response.isSuccessful() && ApiClient.isValidResponse(jsonResult, response)) {

                    // Only files directly under the files directory, meaning compressed outputs,
                    // are deleted; originals and cache copies stay.
                    if (videoFile.getPath().startsWith(getFilesDir().getPath() + File.separator)) videoFile.delete();

                    String imageURL = jsonResult.getAsJsonObject().getAsJsonPrimitive("image_url").getAsString();
                    String videoURL = jsonResult.getAsJsonObject().getAsJsonPrimitive("video_url").getAsString();

                    // The uploaded media id is stored back into the intent, overwriting the value
                    // put by start, so createPost tags the new media.
                    String mediaId = jsonResult.getAsJsonObject().get("media").getAsJsonObject().getAsJsonPrimitive("id").getAsString();
                    intent.putExtra("ARG_POST_MEDIA_ID", mediaId);
                    UploadVideoService.this.createPost(intent, videoURL, imageURL);

                } else {
                    UploadVideoService.this.dismissNotificationDelayed();
                }
            }
        });
    }


    /**
     * Uses one fixed cache file name that each upload overwrites; a null bitmap gives an empty
     * file, and an IOException is only printed, the file being returned anyway.
     */
    private File saveThumbnailFile(Bitmap bitmap) {

        File cacheFile = new File(this.getCacheDir(), "VIDEO_THUMBNAIL.png");
        FileOutputStream fos = null;

        try {
            cacheFile.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();
            fos = new FileOutputStream(cacheFile);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return cacheFile;
    }

    /**
     * Creates channel "1" on Android O and later, where a notification needs a channel, then shows
     * an indeterminate, ongoing notification under id 1002, which later success or dismissal
     * reuses.
     */
    private void showUploadNotification() {

        Intent intent = new Intent(this, TabScreenActivity.class);

        intent.putExtra("launched_from_notification", true);

        String channelId = "1";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Activity notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        /*
        notification will be associated with this intent
         */
        PendingIntent resultIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder applicationNotificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.app_icon_ac_512)
                .setContentTitle("Your post is on the way!")
                .setContentIntent(resultIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setProgress(0, 0, true)
                .setAutoCancel(false)
                .setOngoing(true);

        Notification notification = applicationNotificationBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(1002, notification);

    }

    /**
     * Releases the latch first so onHandleWork returns at once, then cancels notification 1002
     * after 800 ms. The no-argument Handler binds to the calling thread's Looper, so this must run
     * on a thread that has one.
     */
    private void dismissNotificationDelayed() {
        workDone.countDown();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManagerCompat.from(UploadVideoService.this.getBaseContext()).cancel(1002);
            }
        }, 800); // delay in milliseconds
    }


    private void broadcastPostSuccess(String postId) {
        Intent intent = new Intent("com.cymevo.CreatePostSuccess");
        // post_id must be a decimal string that fits in an int: "4521" becomes 4521, while a
        // non-numeric id throws NumberFormatException.
        intent.putExtra("ARG_POST_ID", Integer.parseInt(postId));
        intent.putExtra("ARG_POST_ID_TEMP", 1002);

        // LocalBroadcastManager delivers only to receivers registered in this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}

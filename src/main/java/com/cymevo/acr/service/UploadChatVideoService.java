/*
 * Uploads a video attached to a chat message in queued background work, then sends the message
 * over the application socket. onHandleWork compresses videos above the size cutoff into the app
 * files directory and passes the chosen path to uploadVideo. uploadVideo sends the video and a PNG
 * thumbnail as one multipart request, synchronously on the worker thread. A valid response
 * supplies image and video URLs, which sendChatMessage writes into the message JSON carried by the
 * intent before emitting it. Meetup messages can also be published as a feed post, and start and
 * startWithPeople build the intent and enqueue it.
 */
package com.cymevo.acr.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.JobIntentService;

import com.cymevo.ACAndroidApplication;
import com.cymevo.data.permissions.ChatPermissions;
import com.cymevo.data.session.UserSession;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.socket.client.Socket;
import media.video.compressor.VideoCompressor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UploadChatVideoService extends JobIntentService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // The value is put by start or startWithPeople; only its getPath() is used later, so the
        // URI must name a file reachable by path.
        Uri videoUri = intent.getParcelableExtra("ARG_UPLOAD_VIDEO_URI");
        File videoFile = new File(videoUri.getPath());
        // Integer division truncates at each step, so the cutoff is effectively just under 6 MB: a
        // 6,186,598-byte file gives 6041 KB, then 5 MB, and is uploaded uncompressed.
        long fileSizeInMB = (videoFile.length() / 1024) / 1024;
        // videos of up to 5 MB are uploaded without compression
        if (fileSizeInMB <= 5) {
            this.uploadVideo(intent, videoUri.getPath(), false);
        } else {
            VideoCompressor videoCompressor = VideoCompressor.getInstance(this);
            // When no compressed copy is produced, the original path is uploaded and the flag
            // stays false, so the user's source file is never deleted after the upload.
            final VideoCompressor.CompressionResult videoCompressionResult = videoCompressor.compress(videoUri.getPath(), this.getFilesDir().getPath());
            String compressedPath = videoCompressionResult.originalPath;
            boolean isCompressedFileCreated = false;
            if (videoCompressionResult.compressed) {
                compressedPath = videoCompressionResult.compressedPath;
                isCompressedFileCreated = true;
            }
            this.uploadVideo(intent, compressedPath, isCompressedFileCreated);
        }
    }

    /**
     * handleUnCompressedFile is true only when videoPath is a compressed copy this service wrote;
     * that copy is deleted after a valid response.
     */
    private void uploadVideo(final Intent intent, String videoPath, final boolean handleUnCompressedFile) {

        final File videoFile = new File(videoPath);
        final RequestBody fileRequestBody = RequestBody.create(MediaType.parse("video/*"), videoFile);

        // create thumbnail from video
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        // If no thumbnail can be made the bitmap is null and saveThumbnailFile yields an empty
        // file, which is still sent as the image part.
        RequestBody thumbnailRequestBody = RequestBody.create(MediaType.parse("image/*"), saveThumbnailFile(bitmap));


        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", videoFile.getName(), fileRequestBody);
        // The thumbnail part reuses the video's file name as its form filename.
        MultipartBody.Part thumbnailPart = MultipartBody.Part.createFormData("image", videoFile.getName(), thumbnailRequestBody);

        Call<JsonElement> call = ApiClient.getApi().uploadVideo(videoPart, thumbnailPart);
        ApiCallback<JsonElement> callback = new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                String debugLogTag = ("failure: " + t.getMessage());
                FirebaseCrashlytics.getInstance().recordException(t);
            }

            @Override
            public void onSuccess(JsonElement responseObject, Response response) {

                // On an invalid response nothing else happens: the compressed copy is kept and no
                // chat message is sent.
                if (!ApiClient.isValidResponse(responseObject, response)) {
                    return;
                }

                // the compressed copy is only needed for the upload
                if (handleUnCompressedFile) {
                    videoFile.delete();
                }

                // The response object is expected to carry image_url and video_url as string
                // primitives.
                String imageURL = responseObject.getAsJsonObject().getAsJsonPrimitive("image_url").getAsString();
                String videoURL = responseObject.getAsJsonObject().getAsJsonPrimitive("video_url").getAsString();


                UploadChatVideoService.this.sendChatMessage(intent, videoURL, imageURL);
            }
        };
        // execute() blocks, so onHandleWork does not return until the upload and the message send
        // have finished; an IOException goes to onFailure and no message is sent.
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }

    }

    /**
     * Writes to one fixed cache file that each call overwrites; a null bitmap leaves it empty, and
     * an IOException is only printed, the file being returned either way. PNG is lossless, so the
     * quality argument 0 is ignored.
     */
    private File saveThumbnailFile(Bitmap bitmap) {

        File cacheFile = new File(this.getCacheDir(), "VIDEO_THUMBNAIL");
        FileOutputStream fos = null;

        try {
            cacheFile.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            }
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

    private void sendChatMessage(Intent intent, String videoURL, String imageURL) {

        String rawMessageObject = intent.getStringExtra("ARG_MSG_OBJ");
        boolean isMeetupPost = intent.getBooleanExtra("ARG_IS_POST_FEED_ENABLE", false);
        ArrayList<String> arg_peopleToMeet =  intent.getStringArrayListExtra("ARG_PEOPLE_TO_MEET");

        ACAndroidApplication application = ((ACAndroidApplication) this.getApplication());
        Socket socketClient = application.getSocket();
        socketClient.connect();


        try {

            // A JSONException here, for example a missing room_id, is recorded to Crashlytics and
            // skips the emit, but stopSelf below still runs.
            JSONObject jsonObject = new JSONObject(rawMessageObject);

            jsonObject.put("image_url", imageURL);
            // The local preview path is dropped and the uploading flag cleared, so the emitted
            // message refers only to the uploaded URLs.
            jsonObject.remove("image_local_path");
            jsonObject.put("is_video_uploading", false);
            jsonObject.put("video_url", videoURL);

            if (socketClient != null) {

                // Any room id containing "meetup" goes out as meetup_message; every other room
                // uses new_message.
                if (jsonObject.getString("room_id").contains("meetup")) {
                    socketClient.emit("meetup_message", jsonObject);

                    // The flag defaults to false when the work came from start, so only
                    // startWithPeople can add the feed post.
                    if (isMeetupPost) {
                        sendCaptionedVideoPost(jsonObject, arg_peopleToMeet);
                    }

                } else {
                    socketClient.emit("new_message", jsonObject);
                }
            }

        } catch (JSONException e) {

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        this.stopSelf();

    }

    /**
     * The fields are read in order and getString throws on the first missing key, so if
     * user_mentions is absent, message, image_url and video_url all stay empty too.
     */
    private void sendCaptionedVideoPost(JSONObject jsonObject, List<String> peopleToMeet) {

        // fields that cannot be read stay empty and the post is still sent
        String mentionedUserId = "";
        String chatMessage = "";
        String imageURL = "";
        String videoURL = "";

        try {
            mentionedUserId = jsonObject.getString("user_mentions");
            chatMessage = jsonObject.getString("message");
            imageURL = jsonObject.getString("image_url");
            videoURL = jsonObject.getString("video_url");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        // The post is enqueued asynchronously with fixed placeholder arguments, such as "0"
        // coordinates and "-1" visibility lists, and its result is ignored.
        ApiClient.getApi().createPost("", chatMessage, mentionedUserId, "",
                "", "", "", "", "", Collections.emptyList(),
                imageURL, videoURL, "0", "0", Collections.singletonList("-1"),
                Collections.singletonList("-1"), Collections.emptyMap(), peopleToMeet,
                UserSession.getUserId(), false, "AddCaptionActivity", "",
                "false", "", false, "", new ArrayList<String>(),
                ChatPermissions.get(), UserSession.getString("key_forum_permissions_json", "{}")).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement responseObject, Response<JsonElement> response) {

            }
        });
    }

    public static void start(Context context, JSONObject jsonObject, Uri mediaUri) {

        Intent intent = new Intent(context, UploadChatVideoService.class);

        intent.putExtra("ARG_MSG_OBJ", jsonObject.toString());
        intent.putExtra("ARG_UPLOAD_VIDEO_URI", mediaUri);
        // JobIntentService needs every piece of work for one service class to use the same job id,
        // so both starters use 1002.
        enqueueWork(context, UploadChatVideoService.class, 1002, intent);
    }

    /**
     * Unlike start, this adds the people list and the flag that lets a meetup message also become
     * a feed post.
     */
    public static void startWithPeople(Context context, JSONObject jsonObject,
                                       Uri mediaUri, boolean arg_isChatPostFeedEnable,
                                       ArrayList<String> arg_peopleToMeet) {

        Intent intent = new Intent(context, UploadChatVideoService.class);

        intent.putExtra("ARG_MSG_OBJ", jsonObject.toString());
        intent.putExtra("ARG_UPLOAD_VIDEO_URI", mediaUri);
        intent.putStringArrayListExtra("ARG_PEOPLE_TO_MEET", arg_peopleToMeet);
        intent.putExtra("ARG_IS_POST_FEED_ENABLE", arg_isChatPostFeedEnable);
        enqueueWork(context, UploadChatVideoService.class, 1002, intent);
    }
}

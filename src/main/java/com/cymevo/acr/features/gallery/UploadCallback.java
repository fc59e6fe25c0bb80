package com.cymevo.acr.features.gallery;

import android.net.Uri;

import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Response;

/**
 * Reply of an album photo's file upload: the uploaded image's url goes into the album as a post
 * with the caption, replacing the placeholder shown for the local uri.
 */
public class UploadCallback extends ApiCallback<JsonElement> {

    private final AlbumImagesActivity activity;
    private final Uri filePath;
    private final String caption;

    public UploadCallback(AlbumImagesActivity activity, Uri filePath, String caption) {
        this.activity = activity;
        this.filePath = filePath;
        this.caption = caption;
    }

    @Override
    public void onResult(JsonElement body, Response<JsonElement> response) {
        String url = uploadedUrl(body, response);
        if (url != null) activity.uploadAlbumImage(url, filePath, caption);
    }

    /**
     * The url of an uploaded file: "media"."image" of the reply, else its "url"; null when the
     * upload failed.
     */
    static String uploadedUrl(JsonElement body, Response<JsonElement> response) {
        if (!ApiClient.isSuccessful(body, response) || !body.isJsonObject()) return null;
        JsonObject reply = body.getAsJsonObject();
        if (reply.has("media") && reply.get("media").isJsonObject() && reply.getAsJsonObject("media").has("image"))
            return reply.getAsJsonObject("media").get("image").getAsString();
        return reply.has("url") ? reply.get("url").getAsString() : null;
    }
}

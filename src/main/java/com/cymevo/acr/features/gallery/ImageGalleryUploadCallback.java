package com.cymevo.acr.features.gallery;

import android.net.Uri;

import com.cymevo.network.ApiCallback;
import com.google.gson.JsonElement;

import retrofit2.Response;

/**
 * Reply of a gallery photo's file upload: the uploaded image is posted to the gallery, replacing
 * the placeholder shown for the local uri.
 */
public class ImageGalleryUploadCallback extends ApiCallback<JsonElement> {

    private final ImageGalleryFragment fragment;
    private final Uri imageUri;
    private final String imgPath;

    public ImageGalleryUploadCallback(ImageGalleryFragment fragment, Uri imageUri, String imgPath) {
        this.fragment = fragment;
        this.imageUri = imageUri;
        this.imgPath = imgPath;
    }

    @Override
    public void onResult(JsonElement body, Response<JsonElement> response) {
        String url = UploadCallback.uploadedUrl(body, response);
        if (url != null && fragment.isAdded()) fragment.uploadPost(url, imageUri, "");
    }
}

/*
 * A single static call reads the preview's current post and queues its image for download. Nothing
 * is queued when there is no post, no image URL or no download service.
 */
package com.cymevo.acr.features.photopreview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cymevo.acr.datamodel.Post;
import com.cymevo.ui.ToastUtils;

/**
 * Saves the photo on screen in the preview to the device's Pictures folder through the system's
 * download manager, which shows the progress in a notification.
 */
public class PhotoDownloader {

    public static void download(PhotoPreviewActivity activity) {
        Post post = activity.getCurrentPost();
        if (post == null || TextUtils.isEmpty(post.getImage())) {
            return;
        }
        String url = post.getImage();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The id and the current time make each file name distinct. A URL whose type is GIF gives
        // image_<id>_<millis>.gif, and any other or unknown type gets .jpg.
        String fileName = "image_" + post.getId() + "_" + System.currentTimeMillis()
                + (!TextUtils.isEmpty(mimeType) && mimeType.contains("gif") ? ".gif" : ".jpg");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(TextUtils.isEmpty(mimeType) ? "image/*" : mimeType);
        request.setTitle(fileName);
        // The download's notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
        manager.enqueue(request);
        // The toast only confirms that the download was queued; the download itself may still
        // fail.
        ToastUtils.show(activity, "Downloading photo");
    }
}

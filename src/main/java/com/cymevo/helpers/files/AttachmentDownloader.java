/*
 * Queues a download with Android's DownloadManager and returns the id that enqueue gives it. A
 * null or blank URL returns -1 and queues nothing. A toast tells the user the download started.
 */
package com.cymevo.helpers.files;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * Downloads an attachment (a full URL) into the public Downloads folder under its name, with the
 * system's download notification, which opens it when done.
 */
public class AttachmentDownloader {

    private static final AttachmentDownloader instance = new AttachmentDownloader();

    public static AttachmentDownloader getInstance() {
        return instance;
    }

    public long download(String url, String fileName, Context context) {
        if (url == null || url.trim().isEmpty()) return -1;
        Uri uri = Uri.parse(url.trim());
        // A null or blank fileName falls back to the URL's last path segment, so a URL ending in
        // /docs/a.pdf gives a.pdf. That one name is the notification title and the file name in
        // Downloads.
        String name = fileName == null || fileName.trim().isEmpty() ? uri.getLastPathSegment() : fileName.trim();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(name)
                .setMimeType(DocumentOpener.getMimeType(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        // The toast below shows before enqueue is called, so it appears even if the queueing then
        // fails.
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Toast.makeText(context, "Downloading " + name, Toast.LENGTH_SHORT).show();
        return dm.enqueue(request);
    }
}

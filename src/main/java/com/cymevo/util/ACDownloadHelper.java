package com.cymevo.util;

import android.content.Context;

import com.cymevo.revamp.utils.DownloadService;

/**
 * Downloads an attachment of the server (URL-bundle key + id) under a file name and opens it:
 * DownloadService's download, which shows its progress on the given activity.
 */
public class ACDownloadHelper {

    private static final ACDownloadHelper instance = new ACDownloadHelper();

    public static ACDownloadHelper getInstance() {
        return instance;
    }

    public void downloadAttachment(String requestName, String id, String fileName, Context activityContext) {
        new DownloadService(requestName, id, fileName, activityContext);
    }
}

package com.cymevo.util;

import android.content.Context;

/**
 * Downloads a document of the server and opens it: ACDownloadHelper under the name these callers use.
 */
public class DocumentDownloader {

    private static final DocumentDownloader instance = new DocumentDownloader();

    public static DocumentDownloader getInstance() {
        return instance;
    }

    public void downloadDocument(String requestName, String id, String fileName, Context activityContext) {
        ACDownloadHelper.getInstance().downloadAttachment(requestName, id, fileName, activityContext);
    }
}

package com.cymevo.util;

import android.net.Uri;

/**
 * Links of attachments: HtmlUtils' checks under the name these callers use.
 */
public class UriUtils {

    public static boolean isDownloadable(Uri uri) {
        return HtmlUtils.isDownloadable(uri);
    }
}

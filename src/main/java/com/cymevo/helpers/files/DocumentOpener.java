package com.cymevo.helpers.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.util.Locale;

/**
 * Opens a document link in an app that can show it, and tells a link's file type.
 */
public class DocumentOpener {

    /** The MIME type of a link from its file extension; "application/octet-stream" when unknown. */
    public static String getMimeType(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url == null ? "" : url).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "application/octet-stream" : type;
    }

    public static void openDocument(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), getMimeType(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No viewer for the type: let a browser have the link.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, "No app can open this document", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

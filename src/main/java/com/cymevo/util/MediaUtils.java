package com.cymevo.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Type and name of a media uri (content, file or web).
 */
public class MediaUtils {

    /**
     * The MIME type: the content provider's for a content uri, else (or when it has none, if
     * fromExtension) the one of the file extension; null when unknown.
     */
    public static String getMimeType(ContentResolver resolver, Uri uri, boolean fromExtension) {
        String type = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? resolver.getType(uri) : null;
        if (type == null && (fromExtension || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type;
    }

    /** The display name of a content uri, else (or if withExtension is false, without its extension) the last path segment. */
    public static String getFileName(ContentResolver resolver, Uri uri, boolean withExtension) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) name = c.getString(0);
            } catch (RuntimeException e) {
                // fall back to the path
            }
        }
        if (name == null) name = uri.getLastPathSegment();
        if (name != null && !withExtension && name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
        return name;
    }
}

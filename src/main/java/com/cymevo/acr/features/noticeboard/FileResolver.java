package com.cymevo.acr.features.noticeboard;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.cymevo.util.ImagePickerUtils;

import java.io.File;

/**
 * Turns a picked uri into a file on the device: a file uri (or a bare path) is used as it is; a
 * content uri is copied into the cache folder first.
 */
public class FileResolver {

    /** A file uri for the uri's content. */
    public static Uri resolve(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return Uri.fromFile(new File(uri.getPath()));
        }
        return ImagePickerUtils.copyToCache(context, uri, context.getCacheDir());
    }

    /** The file holding the uri's content. */
    public static File getFile(Context context, Uri uri) {
        Uri resolved = resolve(context, uri);
        String path = resolved == null ? null : resolved.getPath();
        return new File(path == null ? "" : path);
    }
}

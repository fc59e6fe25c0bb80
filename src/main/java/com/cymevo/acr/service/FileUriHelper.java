package com.cymevo.acr.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.cymevo.util.ImagePickerUtils;

import java.io.File;

/**
 * Turns picked content uris into local files that can be uploaded (see ImagePickerUtils).
 */
public class FileUriHelper {

    /** A file copy of the uri's content in dir; the uri itself when it cannot be copied. */
    public static Uri copyToCacheDir(Context context, Uri uri, File dir) {
        return ImagePickerUtils.copyToCacheDir(context, uri, dir);
    }

    /** A file copy of the uri's content in dir, or Uri.EMPTY when it cannot be copied. */
    public static Uri copyUriToCache(Context context, Uri uri, File dir) {
        Uri copy = ImagePickerUtils.copyToCache(context, uri, dir);
        return copy != null && ContentResolver.SCHEME_FILE.equals(copy.getScheme()) ? copy : Uri.EMPTY;
    }

    /** The local path of a file uri, else the path the content provider reports. */
    public static String getFilePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return ImagePickerUtils.getFilePath(context, uri);
    }
}

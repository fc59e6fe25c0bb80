package com.cymevo.core.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.util.Pair;

import com.cymevo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Documents attached to posts: opens them in an app that shows them (as helpers.files.DocumentOpener
 * does), names and copies picked files, and gives each type its icon and background colour (PDF,
 * sheet, slides, text, image or other file).
 */
public class DocumentOpener extends com.cymevo.helpers.files.DocumentOpener {

    protected DocumentOpener() {
    }

    /** Opens the document at the URL in an app that can show it. */
    public static void open(Context context, String url) {
        openDocument(context, url);
    }

    /** The lower-case extension of a file name or URL, or "" when it has none. */
    public static String getExtension(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(extension) && url != null && url.lastIndexOf('.') > url.lastIndexOf('/')) {
            extension = url.substring(url.lastIndexOf('.') + 1);
        }
        return extension == null ? "" : extension.toLowerCase(Locale.ROOT);
    }

    /** Icon and colour of a document, by its extension or else by its file name. */
    public static Pair<Integer, String> getFileTypeStyle(String extension, String fileName) {
        return getIconAndColor(TextUtils.isEmpty(extension) ? getExtension(fileName) : extension, null);
    }

    public static Pair<Integer, String> getDocumentIcon(String extension, String mimeType) {
        return getIconAndColor(extension, mimeType);
    }

    /** Icon (a drawable) and background colour ("#RRGGBB") of a document, by its extension or else its MIME type. */
    public static Pair<Integer, String> getIconAndColor(String extension, String mimeType) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        if (ext.isEmpty() && mimeType != null) {
            String fromMime = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            ext = fromMime == null ? "" : fromMime;
        }
        if (ext.equals("pdf")) {
            return new Pair<>(R.drawable.acr_icon_documents_pdf, "#FFEDE5");
        } else if (ext.startsWith("xls") || ext.equals("csv")) {
            return new Pair<>(R.drawable.acr_icon_documents_excel, "#EDF9EE");
        } else if (ext.startsWith("ppt")) {
            return new Pair<>(R.drawable.acr_icon_documents_ppt, "#FFF0E5");
        } else if (ext.startsWith("doc") || ext.equals("txt")) {
            return new Pair<>(R.drawable.acr_icon_documents_word, "#E3F1FF");
        }
        String mime = mimeType != null ? mimeType : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null && mime.startsWith("image/")) {
            return new Pair<>(R.drawable.acr_icon_documents_img, "#EBF6FF");
        }
        return new Pair<>(R.drawable.acr_icon_documents_file, "#EBF6FF");
    }

    /** The name the picked file shows to the user, else the last part of its URI. */
    public static String getFileName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w("DocumentOpener", "no name for " + uri, e);
        }
        return uri.getLastPathSegment();
    }

    /**
     * A path on this device with the file's content: the file itself for a file URI, else a copy
     * in the app's cache under the file's name. Null when the content cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = getFileName(context, uri);
        File copy = new File(context.getCacheDir(), name == null ? "document" : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            Log.e("DocumentOpener", "cannot copy " + uri, e);
            return null;
        }
    }
}

/*
 * Copies the content behind a Uri into the app cache directory and reports its path, size, MIME
 * type and name. Two helpers map a Uri or a MIME type to a file extension. getFileInfo queries the
 * provider for the display name and size, chooses a cache file name, and streams the content into
 * that file through a file descriptor. When the provider gives no usable name, the extension
 * helpers name the copy.
 */
package com.cymevo.revamp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class FileUtils {
    /**
     * Returns null if the query gives no cursor or any exception occurs, and an empty table if the
     * cursor has no rows. The table's keys are path, size, mime and name.
     */
    public static Hashtable<String, Object> getFileInfo(Context context, Uri uri){
        try (Cursor cursor = context.getContentResolver()
                .query(uri, null, null, null, null)) {
            String mime = context.getContentResolver().getType(uri);

            /*
             * Get the column indexes of the data in the Cursor,
             * move to the first row, copy the content into the cache dir
             * and collect its details.
             * */
            if (cursor == null) {
                return null;
            } else {

                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                Hashtable<String, Object> convertedFile = new Hashtable<>();

                if (cursor.moveToFirst()) {

                    String name = (cursor.getString(nameIndex));
                    if (name != null) {
                        // Only the last path segment is kept, so a display name containing slashes
                        // still names a file directly inside the cache directory.
                        name = new File(name).getName();
                    }
                    // The size is cast from long to int, so sizes above 2147483647 do not keep
                    // their value.
                    int size = (int) (cursor.getLong(sizeIndex));


                    File tempFile;
                    if (!TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)) {
                        // name exists in the cursor
                        tempFile = new File(context.getCacheDir(), name);
                    } else {
                        // name is empty or not usable as a file name, we construct a new one
                        name = "Temp_" + uri.hashCode() + '.' + FileUtils.extractExtension(context, uri);
                        tempFile = new File(context.getCacheDir(), name);
                    }


                    try (ParcelFileDescriptor parcelFileDescriptor =
                            context.getContentResolver().openFileDescriptor(uri, "r")) {
                    FileDescriptor fileDescriptor = null;
                    if (parcelFileDescriptor != null) {
                        fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    }

                    // If openFileDescriptor returned null, fileDescriptor is null and this
                    // constructor throws NullPointerException, so the outer catch returns null.
                    // Otherwise content is copied in 1024-byte chunks, overwriting any cache file
                    // with the same name.
                    try (FileInputStream isr= new FileInputStream(fileDescriptor);
                    FileOutputStream os=new FileOutputStream(tempFile)) {

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = isr.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    os.close();
                    isr.close();
                    }
                    parcelFileDescriptor.close();
                    }
                    convertedFile.put("path",tempFile.getAbsolutePath());
                    convertedFile.put("size",size);
                    convertedFile.put("mime",mime);
                    convertedFile.put("name",name);

                }


                return convertedFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage(), "File not found.");
            return null;
        }

    }

    public static String extractExtension(Context context, Uri uri) {

        String extension;
        // For content Uris the extension comes from the provider's MIME type. For other Uris it
        // comes from the suffix of the path.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            String mimeType = context.getContentResolver().getType(uri);
            extension = extractExtension(mimeType);
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }

        return extension;
    }

    public static String extractExtension(String mimeType) {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        // Returns null when the MIME type is empty or unknown to MimeTypeMap.
        String extension = map.getExtensionFromMimeType(mimeType);
        return extension;
    }
}

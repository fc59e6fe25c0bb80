package com.cymevo.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.MediaType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Picking, reading and shrinking images (and videos) of the acr screens. The pickers open the
 * image picker (ImagePicker) for the given media kinds; its result comes back to the activity.
 */
public class ImagePickerUtils {

    /** Receives the result of the background work: a local path, or null when it failed. */
    public interface ResultCallback {
        void onResult(String path);
    }

    private static final int MAX_SIZE = 1280;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // ---------------------------------------------------------------- pickers

    /** Opens the picker for up to limit files of the given kinds; selected (already chosen) stays as is. */
    public static void openImagePicker(Activity activity, int limit, String title, List<?> selected, MediaType... types) {
        ImagePicker.create(activity).limit(limit).toolbarImageTitle(title).mediaTypes(types).start();
    }

    public static void openPicker(Activity activity, int limit, String title, List<?> selected, MediaType... types) {
        openImagePicker(activity, limit, title, selected, types);
    }

    public static void pickImages(Activity activity, int limit, String title, List<?> selected, MediaType... types) {
        openImagePicker(activity, limit, title, selected, types);
    }

    public static void launchPicker(Activity activity, int limit, String title, List<?> selected, MediaType... types) {
        openImagePicker(activity, limit, title, selected, types);
    }

    public static void startPicker(Activity activity, int limit, String title, List<?> selected, MediaType... types) {
        openImagePicker(activity, limit, title, selected, types);
    }

    public static void showImagePicker(Activity activity, int limit, String title, List<?> selected, MediaType... types) {
        openImagePicker(activity, limit, title, selected, types);
    }

    // ---------------------------------------------------------------- permissions

    /** A file uri outside the app's own folders needs the storage permission before Android 13. */
    public static boolean needsStoragePermission(Context context, Uri uri) {
        if (uri == null || Build.VERSION.SDK_INT >= 33 || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return false;
        String path = uri.getPath();
        if (path != null && (path.startsWith(context.getFilesDir().getParent()) || path.startsWith(context.getCacheDir().getPath()))) return false;
        return !ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, context);
    }

    public static boolean requiresStoragePermission(Context context, Uri uri) {
        return needsStoragePermission(context, uri);
    }

    public static boolean shouldRequestStoragePermission(Context context, Uri uri) {
        return needsStoragePermission(context, uri);
    }

    // ---------------------------------------------------------------- reading

    public static String getPath(Context context, Uri uri) {
        return ACHelper.getPath(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return ACHelper.getPath(context, uri);
    }

    /** The display name of a content uri, else its last path segment. */
    public static String getDescription(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) return c.getString(0);
            } catch (RuntimeException e) {
                // fall back to the path
            }
        }
        return uri.getLastPathSegment();
    }

    /** The image an intent names: its data, its EXTRA_STREAM or its "image_uri" extra. */
    public static Uri getImageUriFromIntent(Context context, Intent intent) {
        if (intent == null) return null;
        if (intent.getData() != null) return intent.getData();
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream != null) return stream;
        String uri = intent.getStringExtra("image_uri");
        return uri == null ? null : Uri.parse(uri);
    }

    /** Copies the uri's content into dir (under its display name); the copy's file uri, or the uri itself on failure. */
    public static Uri copyToCache(Context context, Uri uri, File dir) {
        if (uri == null) return null;
        String name = getDescription(context, uri);
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(name == null ? "media" : name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream os = new FileOutputStream(out)) {
            if (in == null) return uri;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) os.write(buffer, 0, read);
        } catch (IOException | SecurityException e) {
            return uri;
        }
        return Uri.fromFile(out);
    }

    public static Uri copyToCacheDir(Context context, Uri uri, File dir) {
        return copyToCache(context, uri, dir);
    }

    /** Saves the bitmap as a JPEG under name in the cache folder; its uri, or null when it could not be written. */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String name) {
        File out = new File(context.getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return Uri.fromFile(out);
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- compressing

    /**
     * On a background thread: reads the image, scales it to at most 1280 px a side, turns it upright
     * and saves it as a JPEG in the cache folder; then hands its path to the callback on the main
     * thread (null when the image could not be read).
     */
    public static void compressImage(Context context, Uri uri, ResultCallback callback) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String result = null;
            Uri local = copyToCache(app, uri, app.getCacheDir());
            String path = local == null ? null : local.getPath();
            if (path != null) {
                Bitmap bitmap = ACHelper.decodeSampledBitmapFromFilePath(path, 0, MAX_SIZE, MAX_SIZE);
                if (bitmap != null) {
                    bitmap = ACHelper.modifyOrientation(bitmap, path);
                    float scale = Math.min(1f, MAX_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    if (scale < 1f) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                    }
                    Uri saved = saveBitmap(app, bitmap, "IMG_" + System.currentTimeMillis() + ".jpg");
                    result = saved == null ? null : saved.getPath();
                }
            }
            if (local != null && local != uri && path != null) new File(path).delete();
            String finalResult = result;
            MAIN.post(() -> callback.onResult(finalResult));
        }).start();
    }

    public static void processImage(Context context, Uri uri, ResultCallback callback) {
        compressImage(context, uri, callback);
    }

    public static void prepareImage(Context context, Uri uri, ResultCallback callback) {
        compressImage(context, uri, callback);
    }
}

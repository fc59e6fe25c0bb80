/*
 * Requests a set of permissions under a request code and calls activity.pickImageForUpload with
 * that code and list once all are granted. Between requestPermissions and
 * onRequestPermissionsResult, the list is parked in a static map keyed by request code so the
 * result handler knows what was asked. Results for codes not in the map are ignored. Because the
 * map is static, it outlives the activity instance that made the request.
 */
package com.cymevo.acr.features.gallery;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Asks for the storage permission of the gallery screen and opens the image picker once it is granted; after a permanent refusal the screen opens the app settings.
 */
public class GalleryActivityPermissionHelper {

    /**
     * Holds at most one list per request code; a repeat request with the same code replaces the
     * earlier list.
     */
    private static final SparseArray<List<String>> pending = new SparseArray<>();

    public static void requestPermissions(GalleryActivity activity, int requestCode, List<String> permissions) {
        // When everything is already granted, no dialog is shown and the picker is called
        // directly.
        if (allGranted(activity, permissions)) {
            activity.pickImageForUpload(requestCode, permissions);
            return;
        }
        pending.put(requestCode, permissions);
        String[] asked = permissions.toArray(new String[0]);
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // If any permission should show a rationale, the system request is wrapped in a
                // Runnable and handed to activity.completeTask instead of being made here.
                activity.completeTask(() -> ActivityCompat.requestPermissions(activity, asked, requestCode));
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, asked, requestCode);
    }

    public static void onRequestPermissionsResult(GalleryActivity activity, int requestCode, int[] grantResults) {
        List<String> permissions = pending.get(requestCode);
        // The entry is removed before it is handled, so a second result for the same code finds
        // nothing and returns.
        pending.remove(requestCode);
        if (permissions == null) {
            return;
        }
        // An empty grantResults counts as not granted. Otherwise every entry must be granted; for
        // example, [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            activity.pickImageForUpload(requestCode, permissions);
            return;
        }
        for (String permission : permissions) {
            // Refused for good: only the app settings can grant it now.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // Only the first permanently refused permission leads here. If every refused
                // permission can still show a rationale, nothing happens and the request can be
                // made again.
                activity.openGalleryPicker();
                return;
            }
        }
    }

    private static boolean allGranted(GalleryActivity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

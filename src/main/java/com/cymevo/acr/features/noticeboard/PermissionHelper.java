/*
 * Runs the permission flow for the post-notice form's camera and gallery actions. A request either
 * calls the matching granted callback at once, or records its permissions under the request code
 * and asks the system. The activity must forward its result to onRequestPermissionsResult, which
 * uses that record to pick the callback. When a refused permission can no longer be asked for, it
 * opens the app settings instead.
 */
package com.cymevo.acr.features.noticeboard;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Asks for the camera or storage permissions of the notice form and calls the form back once
 * they are granted; after a permanent refusal it sends the user to the app's settings.
 */
public class PermissionHelper {

    /**
     * Pending requests, keyed by request code. The maps are static, so every activity instance
     * shares them. Which map holds the code decides which callback the result goes to.
     */
    private static final SparseArray<List<String>> pendingCamera = new SparseArray<>();
    private static final SparseArray<List<String>> pendingGallery = new SparseArray<>();

    public static void requestCamera(PostNoticeAcitivty activity, int requestCode, List<String> permissions) {
        if (allGranted(activity, permissions)) {
            activity.onCameraPermissionGranted(requestCode, permissions);
            return;
        }
        pendingCamera.put(requestCode, permissions);
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    public static void requestGallery(PostNoticeAcitivty activity, int requestCode, List<String> permissions) {
        if (allGranted(activity, permissions)) {
            activity.onGalleryPermissionGranted(requestCode, permissions);
            return;
        }
        pendingGallery.put(requestCode, permissions);
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(PostNoticeAcitivty activity, int requestCode, int[] grantResults) {
        List<String> camera = pendingCamera.get(requestCode);
        List<String> gallery = pendingGallery.get(requestCode);
        // Both entries are dropped first, so each request code is answered only once. A code found
        // in neither map was not started here and is ignored.
        pendingCamera.remove(requestCode);
        pendingGallery.remove(requestCode);
        List<String> permissions = camera != null ? camera : gallery;
        if (permissions == null) {
            return;
        }
        // An empty result array, which the system returns when the request is interrupted, counts
        // as refused. Otherwise every result must be granted, so [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // If both maps held the code, the camera callback wins.
            if (camera != null) {
                activity.onCameraPermissionGranted(requestCode, permissions);
            } else {
                activity.onGalleryPermissionGranted(requestCode, permissions);
            }
            return;
        }
        for (String permission : permissions) {
            // Right after asking, a permission that is still refused and needs no rationale means
            // the user chose not to be asked again, so only the settings can grant it. Any other
            // refusal ends silently.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                activity.openAppSettings();
                return;
            }
        }
    }

    private static boolean allGranted(PostNoticeAcitivty activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

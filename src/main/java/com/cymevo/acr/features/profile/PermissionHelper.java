/*
 * Opens the media picker of the profile or gallery screen once the needed permissions are held.
 * requestPermissions either dispatches straight away or stores the list in the static pending map
 * and asks the system. The activity must pass the result back to onRequestPermissionsResult with
 * the same code. That method consumes the pending entry, dispatches when every result is granted,
 * and otherwise may open the app settings.
 */
package com.cymevo.acr.features.profile;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.util.ViewUtils;

import java.util.List;

/**
 * Asks for the storage permission of the profile and gallery pickers and opens the picker once
 * it is granted; after a permanent refusal it sends the user to the app's settings.
 */
public class PermissionHelper {

    /**
     * Keyed by request code and shared across activities; a second request with the same code
     * replaces the first list.
     */
    private static final SparseArray<List<String>> pending = new SparseArray<>();

    public static void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole list is requested, not just the missing permissions.
                pending.put(requestCode, permissions);
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
                return;
            }
        }
        onGranted(activity, requestCode, permissions);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        List<String> permissions = pending.get(requestCode);
        pending.remove(requestCode);
        // An unknown code, or one already handled, is ignored.
        if (permissions == null) {
            return;
        }
        // An empty result array (an interrupted request) counts as a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onGranted(activity, requestCode, permissions);
            return;
        }
        for (String permission : permissions) {
            // Still denied with no rationale offered right after asking means the system will not
            // prompt again, so the user is sent to settings; otherwise nothing happens.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ViewUtils.openAppSettings(activity);
                return;
            }
        }
    }

    private static void onGranted(Activity activity, int requestCode, List<String> permissions) {
        // Activities other than these two get no picker.
        if (activity instanceof ProfileActivity) {
            ((ProfileActivity) activity).openMediaPicker(requestCode, permissions);
        } else if (activity instanceof UserGalleryActivity) {
            ((UserGalleryActivity) activity).openImagePicker(requestCode, permissions);
        }
    }
}

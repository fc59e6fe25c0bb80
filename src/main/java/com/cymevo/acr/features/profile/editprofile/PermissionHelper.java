/*
 * Runs the same permission flow as the profile package's helper, but for the edit-profile screen
 * only. request either launches the picker at once or stores the list under the request code and
 * asks the system. The activity must route its permission result to handleResult with the same
 * code. handleResult consumes that entry, launches the picker if every result is granted, and may
 * otherwise open the app settings.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.util.ViewUtils;

import java.util.List;

/**
 * Asks for the storage permission of the profile picture picker and opens the picker once it is
 * granted; after a permanent refusal it sends the user to the app's settings.
 */
public class PermissionHelper {

    /**
     * A static map keyed by request code, kept apart from the profile package's map; reusing a
     * code replaces the earlier list.
     */
    private static final SparseArray<List<String>> pending = new SparseArray<>();

    public static void request(EditProfileActivity activity, int requestCode, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                pending.put(requestCode, permissions);
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
                return;
            }
        }
        // When every permission is already held, the picker opens with no prompt.
        activity.launchMediaPicker(requestCode, permissions);
    }

    public static void handleResult(EditProfileActivity activity, int requestCode, int[] grantResults) {
        List<String> permissions = pending.get(requestCode);
        pending.remove(requestCode);
        // A result with no pending request, such as a repeat delivery, is ignored.
        if (permissions == null) {
            return;
        }
        // An empty result array is treated as a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            activity.launchMediaPicker(requestCode, permissions);
            return;
        }
        for (String permission : permissions) {
            // Only a permission that is still denied and has no rationale leads to settings; a
            // plain denial ends silently.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ViewUtils.openAppSettings(activity);
                return;
            }
        }
    }
}

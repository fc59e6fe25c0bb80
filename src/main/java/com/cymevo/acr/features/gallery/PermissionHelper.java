package com.cymevo.acr.features.gallery;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Asks for the storage permission of the album screen and opens the image picker once it is granted; when the system wants a rationale, the screen is asked first.
 */
public class PermissionHelper {

    private static final SparseArray<List<String>> pending = new SparseArray<>();

    public static void requestPermissions(AlbumImagesActivity activity, int requestCode, List<String> permissions) {
        if (allGranted(activity, permissions)) {
            activity.openImagePicker(requestCode, permissions);
            return;
        }
        pending.put(requestCode, permissions);
        String[] asked = permissions.toArray(new String[0]);
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                activity.handlePermissionRationale(() -> ActivityCompat.requestPermissions(activity, asked, requestCode));
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, asked, requestCode);
    }

    public static void onRequestPermissionsResult(AlbumImagesActivity activity, int requestCode, int[] grantResults) {
        List<String> permissions = pending.get(requestCode);
        pending.remove(requestCode);
        if (permissions == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            activity.openImagePicker(requestCode, permissions);
            return;
        }
        // A refusal leaves the album as it is; the next tap asks again.
    }

    private static boolean allGranted(AlbumImagesActivity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

package com.cymevo.acr.features.gatepass;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the storage permission of the gate pass form and opens the image picker once it is
 * granted; when the system wants a rationale, the screen is asked first.
 */
public class PermissionHelper {

    private static final int REQUEST_PICK_IMAGES = 11;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static void requestWithPermissionCheck(IssueGatepassActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            activity.pickImages();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSIONS[0])) {
            activity.onPermissionRequest(() -> ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PICK_IMAGES));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PICK_IMAGES);
        }
    }

    public static void onRequestPermissionsResult(IssueGatepassActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_PICK_IMAGES && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.pickImages();
        }
    }
}

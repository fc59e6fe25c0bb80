/*
 * Opens ShowComunityDetailsActivity's image picker only once camera and read-storage permissions
 * are held. openImagePickerWithPermissionCheck opens it at once when both permissions are already
 * granted; otherwise it starts the system permission request. The activity must pass its
 * permission result to onRequestPermissionsResult, which opens the picker only when every
 * requested permission was granted.
 */
package com.cymevo.acr.features.searchcomplex;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the permissions the join screen's image picker needs (camera and storage) before
 * opening it, and opens it once they are granted.
 */
final class ShowComunityDetailsActivityPermissionsDispatcher {

    /**
     * Ties the system's result callback to this request; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_OPEN_IMAGE_PICKER = 7;
    private static final String[] PERMISSION_OPEN_IMAGE_PICKER = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ShowComunityDetailsActivityPermissionsDispatcher() {
    }

    static void openImagePickerWithPermissionCheck(ShowComunityDetailsActivity target) {
        if (hasSelfPermissions(target, PERMISSION_OPEN_IMAGE_PICKER)) {
            target.openImagePicker();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPEN_IMAGE_PICKER, REQUEST_OPEN_IMAGE_PICKER);
        }
    }

    static void onRequestPermissionsResult(ShowComunityDetailsActivity target, int requestCode, int[] grantResults) {
        // An empty result array, as for an interrupted request, is treated as not granted.
        if (requestCode != REQUEST_OPEN_IMAGE_PICKER || grantResults.length == 0) {
            return;
        }
        // A single denial returns without opening the picker and without any message.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        target.openImagePicker();
    }

    /**
     * True only when every listed permission is granted; the loop stops at the first one that is
     * not.
     */
    private static boolean hasSelfPermissions(ShowComunityDetailsActivity target, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

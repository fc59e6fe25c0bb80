package com.cymevo.acr.features.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.cymevo.util.ViewUtils;

/**
 * Permission results of the community gallery (storage): a refusal for good, after which the
 * system will not ask again, sends the user to the app's settings.
 */
public class CommunitiesGalleryPermissionHelper {

    public static void onPermissionResult(Activity activity, int requestCode, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ViewUtils.openAppSettings(activity);
                return;
            }
        }
    }
}

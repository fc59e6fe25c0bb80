package com.cymevo.acr.features.meetups;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the live chat's camera when its permissions are granted; otherwise asks the system for
 * the missing ones (the user taps the camera again once they are granted).
 */
public class PermissionHelper {

    public static void request(LiveMeetupActivity activity, int requestCode, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            activity.openCamera(requestCode, permissions);
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }
}

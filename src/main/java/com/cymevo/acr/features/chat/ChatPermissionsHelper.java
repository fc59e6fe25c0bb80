package com.cymevo.acr.features.chat;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Camera permissions of the chat: opens the camera at once when they are granted, otherwise asks
 * for them (the user taps the camera again once they are given).
 */
public class ChatPermissionsHelper {

    public static void requestPermissions(ChatActivity activity, int requestCode, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
                return;
            }
        }
        activity.openCameraCapture(requestCode, permissions);
    }
}

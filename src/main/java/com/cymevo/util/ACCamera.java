/*
 * An Activity with no view of its own. On a fresh start it picks a new JPEG path in the app's
 * external pictures "camera" folder and passes that file's URI as EXTRA_OUTPUT to the camera
 * intent. The path is saved in onSaveInstanceState. That way, if the activity is recreated while
 * the camera app runs, onActivityResult checks the same file.
 */
package com.cymevo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes one photo with the device's camera app and returns its file path in the "capturePath"
 * extra (RESULT_OK), or RESULT_CANCELED when no photo was taken.
 */
public class ACCamera extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_PATH = "capturePath";
    private String capturePath;

    /**
     * True only for the MEDIA_MOUNTED state, so read-only media does not count.
     */
    public static boolean isSdPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(KEY_PATH);
            // After recreation the camera was already launched. Returning here avoids opening it a
            // second time; only the saved path is restored.
            return;
        }
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera");
        dir.mkdirs();
        // The millisecond timestamp gives each capture its own file name.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        capturePath = photo.getAbsolutePath();
        Uri uri = ACHelper.getFileUri(this, capturePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the photo through the content URI that getFileUri
        // may return.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // With no app able to take photos, the caller gets RESULT_CANCELED at once.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, capturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK whose file is missing or empty (length 0) is still answered with
        // RESULT_CANCELED.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && new File(capturePath).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_PATH, capturePath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

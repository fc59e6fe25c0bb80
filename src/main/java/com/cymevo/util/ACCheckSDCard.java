package com.cymevo.util;

import android.content.Context;
import android.os.Environment;

/**
 * Whether the shared (external) storage can be used to save files.
 */
public class ACCheckSDCard {

    private final Context context;

    public ACCheckSDCard(Context context) {
        this.context = context;
    }

    /** The storage is mounted (readable and writable). */
    public boolean isCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The storage is mounted and the app's folder on it can be used. */
    public boolean checkSDStatus() {
        return isCardPresent() && context.getExternalFilesDir(null) != null;
    }
}

package com.cymevo.util;

import android.content.Context;

/**
 * Whether files can be saved to the shared storage: ACCheckSDCard under the name these callers use.
 */
public class StorageChecker extends ACCheckSDCard {

    public StorageChecker(Context context) {
        super(context);
    }

    public boolean isStorageAvailable() {
        return checkSDStatus();
    }
}

/*
 * Receiver that tells the ACPendingSharePhotos singleton to cancel its service whenever any intent
 * arrives.
 */
package com.cymevo.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CancelReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ACPendingSharePhotos.getInstance().cancelService();
    }

}

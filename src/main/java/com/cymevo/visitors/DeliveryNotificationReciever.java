/*
 * Handles the DISALLOW direct reply from the delivery notification: it reads the typed reason,
 * removes the notification and starts DeleteVisitor to cancel the visitor on the server.
 */
package com.cymevo.visitors;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

public class DeliveryNotificationReciever extends BroadcastReceiver {
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        // getResultsFromIntent returns null when the broadcast carries no reply, so other
        // broadcasts are ignored.
        if (remoteInput != null) {
            String guid = intent.getStringExtra("guid");
            String comm_id = intent.getStringExtra("comm_id");
            CharSequence message = remoteInput.getCharSequence("deliveryDisallow");
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel("ApnaGcmIntentService", 37);
            }
            // Array order is reason, guid, community id, as DeleteVisitor reads them; a null reply
            // text is passed on as null.
            new DeleteVisitor(mContext).execute(new String[]{message != null ? message.toString() : null, guid, comm_id});
        }
    }
}

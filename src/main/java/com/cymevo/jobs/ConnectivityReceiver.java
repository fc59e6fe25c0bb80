/*
 * Answers whether an active network is connected right now. A missing ConnectivityManager or no
 * active network counts as offline. It checks only the link, not whether any server can be
 * reached.
 */
package com.cymevo.jobs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a network connection right now. */
public class ConnectivityReceiver {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

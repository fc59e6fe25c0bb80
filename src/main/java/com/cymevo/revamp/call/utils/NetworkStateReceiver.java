/*
 * Tracks whether the device has a network from connectivity broadcasts and passes the state to its
 * listeners. onReceive updates the connected flag and calls notifyStateToAll. addListener also
 * tells a new listener the current state, so it need not wait for the next broadcast.
 */
package com.cymevo.revamp.call.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Registered for CONNECTIVITY_ACTION: tells its listeners when the network comes or goes. A
 * listener added after the first broadcast is told the last known state at once.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    private final Set<NetworkStateReceiverListener> listeners = new HashSet<>();
    /**
     * Null until the first broadcast that sets it; while null, no listener is told anything.
     */
    private Boolean connected = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is ignored and leaves the state as it was.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        // A connected active network sets true. Otherwise the state turns false only when the
        // broadcast reports no connectivity; any other broadcast keeps the last state and repeats
        // it to the listeners.
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = false;
        }
        notifyStateToAll();
    }

    private void notifyStateToAll() {
        // Iterates over a copy so a listener can add or remove listeners from inside its callback.
        for (NetworkStateReceiverListener listener : new HashSet<>(listeners)) {
            notifyState(listener);
        }
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected == null || listener == null) {
            return;
        }
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        // Adding the same listener twice keeps one entry but tells it the state again.
        listeners.add(listener);
        notifyState(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }
}

package com.cymevo.network;

import com.cymevo.server.CheckConnection;

/**
 * Whether the device has a connected network; the same check as CheckConnection.
 */
public class NetworkChecker extends CheckConnection {
}

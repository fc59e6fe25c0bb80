/*
 * Logs a socket disconnect when the forwarding screen posts it.
 */
package com.cymevo.acr.features.meetups.chat

import com.cymevo.core.logging.SocketLogger

internal object SocketDisconnectTask : Runnable {
    override fun run() {
        SocketLogger.log("ForwardMessageActivity", "Socket Disconnected")
    }
}

/*
 * Runnable posted on the UI thread after a socket connect error; it logs the error and shows a
 * toast.
 */
package com.cymevo.acr.features.meetups.chat

import com.cymevo.core.logging.SocketLogger
import com.cymevo.helpers.ToastUtils

internal object SocketErrorTask : Runnable {
    override fun run() {
        SocketLogger.log("ForwardMessageActivity", "Socket Error")
        ToastUtils.show("CHAT_ISSUES", "SOCKET_ERROR")
    }
}

/*
 * ConnectException that is also an IResponse, defaulting to the no-network message, which
 * getException reports for it.
 */
package com.cymevo.revamp.utils

import java.net.ConnectException

class connect(val msg: String? = noInternetMsg): ConnectException(), IResponse

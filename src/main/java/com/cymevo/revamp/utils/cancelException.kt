/*
 * Cancellation exception that is also an IResponse; getException reports the default cancelled
 * message for it whatever msg holds.
 */
package com.cymevo.revamp.utils

import java.util.concurrent.CancellationException

class cancelException(val msg: String? = apiCancelledMsg): CancellationException(), IResponse

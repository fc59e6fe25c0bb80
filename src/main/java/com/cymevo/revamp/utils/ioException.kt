/*
 * IOException that is also an IResponse; getException reports the default memory message for it
 * whatever msg holds.
 */
package com.cymevo.revamp.utils

import java.io.IOException

class ioException(val msg: String? = ioExceptionMsg):IOException(),IResponse

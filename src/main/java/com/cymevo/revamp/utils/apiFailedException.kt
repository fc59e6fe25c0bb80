/*
 * Runtime exception that is also an IResponse; getException reports the default message for it
 * even if another msg was given.
 */
package com.cymevo.revamp.utils

class apiFailedException(val msg: String? = apiFailed):RuntimeException(),IResponse

/*
 * Runtime exception and IResponse built for status 500 in checkStatus, which passes the app
 * message, possibly null, as msg.
 */
package com.cymevo.revamp.utils

class couldNotCompleteException(val msg: String? = couldnotComplete):RuntimeException(),IResponse

/*
 * Runtime exception that also implements IResponse, with msg defaulting to noAuthrozation.
 */
package com.cymevo.revamp.utils

class noPermissionException(private val msg: String = noAuthrozation) :RuntimeException(),IResponse

/*
 * Checked exception and IResponse whose msg, unlike the other types, getException passes through
 * unchanged.
 */
package com.cymevo.revamp.utils

class customException(val msg: String? = systemServiceMsg):Exception(),IResponse

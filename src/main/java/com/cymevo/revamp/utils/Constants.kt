package com.cymevo.revamp.utils

/**
 * Values shared by the revamp screens. SUCCESS_RESPONSE is the "status" of a successful reply.
 */
object Constants {
    const val SUCCESS_RESPONSE = "success"
}

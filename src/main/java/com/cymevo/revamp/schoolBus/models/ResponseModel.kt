/*
 * Generic wrapper that pairs a status flag and an optional message with optional typed data.
 */
package com.cymevo.revamp.schoolBus.models

data class ResponseModel<T>(
    val status: Boolean,
    private val msg: String? = "",
    val data: T? = null
)

/*
 * Wraps a value of type T and an optional message in one subclass per state: success, loading or
 * error.
 */
package com.cymevo.revamp.adminGatePass.utils

sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null
) {
    class Success<T>(data: T) : Resource<T>(data)
    class Loading<T>(data: T? = null) : Resource<T>(data)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
}

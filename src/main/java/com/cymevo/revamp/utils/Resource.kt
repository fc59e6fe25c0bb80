/*
 * Sealed result wrapper: Success carries data, Loading carries optional data, and Error carries a
 * message plus optional data.
 */
package com.cymevo.revamp.utils

sealed class Resource<T>(
    val data:T?=null,
    val message:String?=null
) {
    class Success<T>(data:T): Resource<T>(data)
    class Loading<T>(data: T?=null):Resource<T>(data)
    class Error<T>(message:String, data: T?=null): Resource<T>(data,message)
}

/*
 * Two IResponse results: onError with an optional message, and onSuccess with status, message,
 * data and a status code that defaults to 0.
 */
package com.cymevo.revamp.utils

interface Response {
    class onError(val exception: String?) : IResponse

    class onSuccess<T>(val status:Boolean, val message:String,val data:T,val statuscode:Int?=0) :
        IResponse
}

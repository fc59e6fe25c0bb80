/*
 * Maps exceptions and API status codes to IResponse values. getException turns known exception
 * types into Response.onError with their message. The two isAPiFailed overloads pull the system
 * and app status fields out of either response wrapper and hand them to checkStatus, which returns
 * null when both codes are 200.
 */
package com.cymevo.revamp.utils

import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.ApiServices.ApiResponseDynamic

val noInternetMsg ="No network connection."
val ioExceptionMsg ="Memory Exception"
val systemServiceMsg ="Something Went Wrong."
val apiCancelledMsg ="API Call Cancelled"
val apiFailed ="API Failed To Respond"
val noAuthrozation ="You don't have permissions"
val  couldnotComplete="Could not complete your request"
/**
 * For known types this reports a freshly built default message, except customException, which
 * keeps its own msg; any other exception passes its message, which may be null.
 */
fun getException(e: Exception):IResponse{
    return if (e is ioException)
        Response.onError(ioException().msg)
    else if (e is cancelException)
        Response.onError(cancelException().msg)
    else if (e is connect)
        Response.onError(connect().msg)
    else if (e is customException)
        Response.onError(e.msg)
    else if (e is apiFailedException)
        Response.onError(apiFailedException().msg)
    else {
        Response.onError(e.message)
    }

}


fun isAPiFailed(response: ApiResponseDynamic<String>):IResponse? {
    return checkStatus(response.m_system_status_code, response.message, response.m_app_response.m_app_status_code, response.m_app_response.m_app_status_msg)
}
fun isAPiFailed(response: ApiResponse<String>):IResponse? {
    return checkStatus(response.m_system_status_code, response.message, response.m_app_response.m_app_status_code, response.m_app_response.m_app_status_msg)
}
fun checkStatus(systemStatusCode:Int, message:String?, appStatusCode:Int, appStatusMsg:String?):IResponse? {
    var res:IResponse?=null
    // Any code other than 200 counts as a failure. 403 is checked before 500, so a system 500 with
    // an app 403 yields noPermissionException.
    if (systemStatusCode!=200  || appStatusCode!=200) {
        res= if (systemStatusCode==403 || appStatusCode==403)
            noPermissionException()
        else if (systemStatusCode==500 || appStatusCode==500)
            couldNotCompleteException(msg = appStatusMsg)
        else{
            // For example, a system 404 with a null message and an app message "x" gives
            // Response.onError("x") by way of customException.
            val msg=message ?: appStatusMsg ?: noInternetMsg
            getException(customException(msg))
        }

    }

    return res
}

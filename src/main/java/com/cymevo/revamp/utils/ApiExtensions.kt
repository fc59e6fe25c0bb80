package com.cymevo.revamp.utils

import com.cymevo.revamp.ApiServices.ApiResponse

/**
 * Extension forms of getException and isAPiFailed (Exceptions.kt), for calls such as
 * e.getException() and response.isAPiFailed().
 */
fun Exception.getException(): IResponse = getException(this)

fun ApiResponse<String>.isAPiFailed(): IResponse? = isAPiFailed(this)

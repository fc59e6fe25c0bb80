/*
 * Callback for a request outcome: onError receives an error string, onSuccess receives a body
 * whose handling may throw JSONException, and onSearchSuccess does nothing by default.
 */
package com.cymevo.revamp.utils

import org.json.JSONException

interface  ExceptionHandeler {
    fun onError(error: String)
    @Throws(JSONException::class)
    fun onSuccess(response: String)
    fun onSearchSuccess(response: String)=Unit
}

/*
 * A property delegate that turns a stored Retrofit response into an ApiResponse<String> each time
 * the property is read. An HTTP 200 with a body returns that body unchanged. A 200 with no body
 * returns a new ApiResponse marked 404. Any other HTTP code is logged and returns one marked 500.
 */
package com.cymevo.revamp.ApiServices.chat

import android.util.Log
import com.cymevo.revamp.ApiServices.ApiResponse
import kotlin.reflect.KProperty
import retrofit2.Response

class APIResDelegate(private val apiResponse: Response<ApiResponse<String>>) {

    operator fun getValue(reference: Any?, property: KProperty<*>): ApiResponse<String> {
        return if (apiResponse.code() == 200) {
            if (apiResponse.body() != null) {
                val errResponse: ApiResponse<String> = apiResponse.body()!!
                (errResponse)
            } else {
                Log.e("API error", "No response body")
                val response: ApiResponse<String> = ApiResponse()
                response.m_system_status_code = 404
                (response)
            }
        } else {
            Log.e("Server fail", "${apiResponse.code()}  ${apiResponse.body()}")
            val response: ApiResponse<String> = ApiResponse()
            response.m_system_status_code = 500
            (response)
        }
    }
}

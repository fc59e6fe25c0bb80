// Stand-in for MoEngage's MoEAnalyticsHelper (com.moengage.core.analytics), written from the app's
// callers. Kotlin, because the callers use it as a Kotlin object (MoEAnalyticsHelper.INSTANCE in Java).
// Nothing is sent anywhere: user attributes are kept for the process and events are written to the log.
package com.moengage.core.analytics

import android.content.Context
import android.util.Log
import com.moengage.core.Properties
import java.util.concurrent.ConcurrentHashMap

object MoEAnalyticsHelper {
    private val userAttributes = ConcurrentHashMap<String, Any>()

    fun setUniqueId(context: Context?, uniqueId: String?) = setUserAttribute(context, "unique_id", uniqueId)

    fun setUserName(context: Context?, userName: String?) = setUserAttribute(context, "user_name", userName)

    fun setEmailId(context: Context?, emailId: String?) = setUserAttribute(context, "email", emailId)

    fun setMobileNumber(context: Context?, mobileNumber: String?) = setUserAttribute(context, "mobile", mobileNumber)

    /** A null value removes the attribute. */
    fun setUserAttribute(context: Context?, name: String, value: Any?) {
        if (value == null) userAttributes.remove(name) else userAttributes[name] = value
    }

    fun trackEvent(context: Context?, eventName: String, properties: Properties) {
        Log.d("MoEngage", "event $eventName $properties")
    }
}

/*
 * Handles the answer from a retry prompt: the callback gets null data, the choice as userLogout
 * and its negation as checkError.
 */
package com.cymevo.revamp.profileSettings

import com.cymevo.notifications.NotificationPrefModel
import kotlin.jvm.internal.Ref

class UserPreferencesCallback1(
    private val exceptionMessage: Ref.ObjectRef<String?>,
    private val onResponse: (data: NotificationPrefModel?, userLogout: Boolean?, checkError: Boolean, errorMessage: String?) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(tryAgain: Boolean) {
        if (tryAgain) {
            // The Ref is shared, so clearing it also clears the message for every other holder of
            // it.
            exceptionMessage.element = ""
        }
        onResponse(null, tryAgain, !tryAgain, exceptionMessage.element)
    }
}

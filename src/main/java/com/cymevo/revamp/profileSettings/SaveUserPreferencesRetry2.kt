/*
 * Returns a try-again dialog answer handler that reports false, the held message and the declined
 * and chosen retry flags.
 */
package com.cymevo.revamp.profileSettings

import kotlin.jvm.internal.Ref

fun SettingsVM.saveUserPreferencesRetry2(
    exceptionMessage: Ref.ObjectRef<String?>,
    onResponse: (Boolean, String?, Boolean, Boolean) -> Unit
): (Boolean) -> Unit {
    return fun(isRetryClicked:Boolean){
        if (isRetryClicked) {
            // Because the holder is shared by reference, the caller also sees this blanked
            // message, and it stays blank for later calls.
            exceptionMessage.element = ""
        }

        onResponse (
            false,
            exceptionMessage.element,
            !isRetryClicked,
            isRetryClicked
        )
    }
}

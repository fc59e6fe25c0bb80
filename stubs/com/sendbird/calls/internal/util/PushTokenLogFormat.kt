// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.util): how a push token appears in
// the log. Kotlin, because the first commit's SendBirdCall.kt calls it as a String extension.
package com.sendbird.calls.internal.util

/** Shows only the last four characters; the rest are masked. */
internal fun String.toPushTokenLogFormat(): String =
    if (length <= 4) "*".repeat(length) else "*".repeat(length - 4) + takeLast(4)

/*
 * Shared helpers: a click-listener extension that also gives the view a random tag, string storage
 * in one private SharedPreferences file, and a short token built from today's calendar fields.
 */
package com.cymevo.util

import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.UUID

val ADMIN_SUMMARY_CACHE = "AdminSummaryCache"
private const val ANACITY_PREFS = "AnacityPrefs"

fun View.click(onlick: View.OnClickListener) {
    tag = UUID.randomUUID().toString().replace("-", "")
    setOnClickListener(onlick)
}

fun putInCache(context: Context?, Key: String, value: String) {
    val prefs = context?.getSharedPreferences(ANACITY_PREFS, Context.MODE_PRIVATE)
    prefs?.edit()?.putString(Key, value)?.apply()
}

fun getFromCache(context: Context?, Key: String): String? {
    val prefs = context?.getSharedPreferences(ANACITY_PREFS, Context.MODE_PRIVATE)
    // Returns an empty string for a missing key, and null only when context is null.
    return prefs?.getString(Key, "")
}


fun getRandom(): String {
    return try {
        val c = Calendar.getInstance()
        // Example: day 45 of the year, February (month index 1), a Sunday (day 1) gives "45 1 1".
        c.get(Calendar.DAY_OF_YEAR).toString() +" "+ c.get(Calendar.MONTH).toString() +" "+ c.get(Calendar.DAY_OF_WEEK).toString()
    }catch (e:Exception){
        UUID.randomUUID().toString().replace("-", "").substring(0,7)
    }
}

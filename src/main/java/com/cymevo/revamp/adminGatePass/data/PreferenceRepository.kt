package com.cymevo.revamp.adminGatePass.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the status filter of the admin gate pass list ("All", "active", "used" or "cancelled")
 * in the PREFERENCE_ADMIN file; a filter never written reads as "All".
 */
class PreferenceRepository(private val context: Context) {

    private val pref: SharedPreferences = context.getSharedPreferences("PREFERENCE_ADMIN", Context.MODE_PRIVATE)

    fun updateFilter(filter: String) {
        // commit writes synchronously, so the list request that follows reads the new filter.
        pref.edit().putString("GATE_PASS_FILTER", filter).commit()
    }

    fun loadFilter(): String {
        return pref.getString("GATE_PASS_FILTER", "All") ?: "All"
    }
}

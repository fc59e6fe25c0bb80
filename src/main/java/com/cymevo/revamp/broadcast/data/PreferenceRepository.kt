/*
 * Saves and reads a group type string in a private SharedPreferences file through one editor
 * created at construction, and clearData wipes every key in that file.
 */
package com.cymevo.revamp.broadcast.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class PreferenceRepository(private val context: Context) {

    private val pref: SharedPreferences = context.getSharedPreferences("PREFERENCE_ADMIN",Context.MODE_PRIVATE)

    private val editor: SharedPreferences.Editor

    init {
        editor = pref.edit()
        Gson()

    }

    private fun put(key: String, `val`: String) {
        editor.putString(key, `val`)
        // commit writes synchronously, so the value is stored before put returns.
        editor.commit()
    }

    private fun getString(key: String): String {
        // An absent key yields the supplied default, so the !! does not fire for missing keys.
        return pref.getString(key, "")!!
    }

    fun clearData() {
        editor.clear()
        editor.commit()
    }

    fun setGroupType(groupId: String){
        put("GROUP_TYPE",groupId)
    }

    fun getGroupType(): String {
        return getString("GROUP_TYPE")
    }

}

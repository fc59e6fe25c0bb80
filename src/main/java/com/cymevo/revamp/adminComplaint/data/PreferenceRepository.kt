/*
 * Persists boolean filter flags in the private SharedPreferences store named PREFERENCE_ADMIN.
 * Every public setter goes through put, which writes one key and commits at once, and every getter
 * goes through getBoolean, so a key never written reads false. initFilters switches on the three
 * "all" flags, and clearFilters wipes the whole store back to all-false.
 */
package com.cymevo.revamp.adminComplaint.data

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

class PreferenceRepository(private val context: Context) {
    /**
     * Repositories built from the same process share this one named store, so one instance sees
     * another's writes.
     */
    private val pref: SharedPreferences = context.getSharedPreferences("PREFERENCE_ADMIN",Context.MODE_PRIVATE)
    /**
     * A single editor, created once, is reused by put and clearFilters.
     */
    private val editor = pref.edit()
    private val gson = Gson()
    private fun put(key:String,value:Boolean){
        editor.putBoolean(key,value)
        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    private fun getBoolean(key: String): Boolean {
        return pref.getBoolean(key,false)
    }

    fun setAllComplaints(value:Boolean){
        put("PREF_ALL_COMPLAINTS",value)
    }
    fun setMyComplaints(value:Boolean){
        put("PREF_MY_COMPLAINTS",value)
    }

    fun getAllComplaints():Boolean = getBoolean("PREF_ALL_COMPLAINTS")
    fun getMyComplaints():Boolean = getBoolean("PREF_MY_COMPLAINTS")

    fun setLevelALL(value:Boolean){
        put("PREF_LEVEL_ALL",value)
    }

    /**
     * Level keys are bare strings unlike the PREF_-prefixed "all" keys; each getter must use the
     * identical string.
     */
    fun setLevel1(value:Boolean){
        put("L1",value)
    }

    fun setLevel2(value:Boolean){
        put("L2",value)
    }

    fun setLevel3(value:Boolean){
        put("L3",value)
    }

    fun setLevelAllocated(value:Boolean){
        put("Allocated",value)
    }

    fun setLevelUnAllocated(value:Boolean){
        put("Unallocated",value)
    }


    fun getLevelAll():Boolean = getBoolean("PREF_LEVEL_ALL")
    fun getLevel1():Boolean = getBoolean("L1")
    fun getLevel2():Boolean = getBoolean("L2")
    fun getLevel3():Boolean = getBoolean("L3")
    fun getLevelAllocated():Boolean = getBoolean("Allocated")
    fun getLevelUnAllocated():Boolean = getBoolean("Unallocated")


    fun setStatusALL(value:Boolean){
        put("PREF_STATUS_ALL",value)
    }

    /**
     * Status keys include spaces, e.g. "In progress", and must match their getters character for
     * character.
     */
    fun setStatusOpen(value:Boolean){
        put("Open",value)
    }
    fun setStatusInProgress(value:Boolean){
        put("In progress",value)
    }
    fun setStatusOnHold(value:Boolean){
        put("On hold",value)
    }
    fun setStatusCancelled(value:Boolean){
        put("Cancelled",value)
    }
    fun setStatusClosed(value:Boolean){
        put("Closed",value)
    }

    fun getStatusAll():Boolean = getBoolean("PREF_STATUS_ALL")
    fun getStatusOpen():Boolean = getBoolean("Open")
    fun getStatusInProgress():Boolean = getBoolean("In progress")
    fun getStatusOnHold():Boolean = getBoolean("On hold")
    fun getStatusCancelled():Boolean = getBoolean("Cancelled")
    fun getStatusClosed():Boolean = getBoolean("Closed")

    /**
     * Only the "all" flags are set; single level and status flags keep their stored values, false
     * on a fresh store.
     */
    fun initFilters(){
        setAllComplaints(true)
        setLevelALL(true)
        setStatusALL(true)
    }

    fun clearFilters(){
        // clear removes every key in PREFERENCE_ADMIN, so all getters return false until
        // initFilters runs again.
        editor.clear()
        editor.commit()
    }

}

package com.cymevo.revamp.directories.serviceStaff.viewmodels

/**
 * Extension form of toArrayList (StaffDetailViewModel.kt): a new ArrayList with the same elements.
 */
fun <T> Collection<T>.toArrayList(): ArrayList<T> = ArrayList(this)

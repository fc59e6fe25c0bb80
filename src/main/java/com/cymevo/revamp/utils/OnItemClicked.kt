/*
 * Item-click listener; the three-argument overload does nothing by default, so only the position
 * callback must be implemented.
 */
package com.cymevo.revamp.utils

interface OnItemClicked {
    fun onItemClicked(position: Int)
    fun onItemClicked(id: String?,value:String?,position:Int?)=Unit
}

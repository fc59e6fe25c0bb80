/*
 * Pairs a list of UserDetail entries with an integer offset.
 */
package com.cymevo.revamp.ApiServices.chat

data class UserList(
    val members : List<UserDetail>,
    val offset : Int
)

/*
 * Searches users by name page by page, using the view model's mOffset as the paging cursor that
 * each parsed success advances.
 */
package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate
import com.cymevo.revamp.ApiServices.chat.UserDetail
import com.cymevo.revamp.ApiServices.chat.UserList

/**
 * Function is used to search user
 * @param userName [String]
 * @param result (status: [Boolean], list : List<[UserDetail]>, hasMoreData: [Boolean])
 */
suspend fun ChatViewModel.searchUserRequest(userName: String, result: (status: Boolean, list : List<UserDetail>, hasMoreData : Boolean) -> Unit) {
    val res = APIClient.getInstance().apiServicesKotlin.searchUser(userName, mOffset)
    val response by APIResDelegate(res)

    if(response.isSuccess) {
        val users = response.m_app_response.getTObj(UserList::class.java)
        // A success whose body cannot be parsed is reported as a failure.
        if(users == null) {
            result(false, emptyList(), false)
            return
        }
        // Keeps the server's next offset for the following call; an offset of -1 makes hasMoreData
        // false.
        mOffset = users.offset.toString()
        result(response.isSuccess, users.members, users.offset != -1)
    } else {
        result(false, emptyList(), false)
    }
}

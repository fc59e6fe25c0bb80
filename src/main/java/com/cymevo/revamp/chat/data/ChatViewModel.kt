/*
 * Fronts the chat group and user operations for the UI. Each public method checks connectivity
 * through isConnected and, when offline, reports failure to its callback at once. Otherwise it
 * launches a coroutine in viewModelScope, which is cancelled when the ViewModel is cleared, and
 * answers through the callback lambda rather than observable state. Some calls are built inline
 * through APIClient and APIResDelegate, and others are passed to a matching Request helper. Shared
 * mutable state is uploadJson, read by createGroup and reset by clearFile, plus the paging cursors
 * mOffset and mMemberOffset and the lastSearch term.
 */
package com.cymevo.revamp.chat.data

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.ACAndroidApplication
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate
import com.cymevo.revamp.ApiServices.chat.CreateResponse
import com.cymevo.revamp.ApiServices.chat.GroupDetail
import com.cymevo.revamp.ApiServices.chat.GroupDetailList
import com.cymevo.revamp.ApiServices.chat.GroupMember
import com.cymevo.revamp.ApiServices.chat.UserDetail
import com.cymevo.revamp.chat.ui.activity.media.SBUtils
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ChatViewModel : ViewModel() {

    /**
     * createGroup sends uploadJson ?: JSONObject(), so a null value and a cleared value both send
     * an empty object.
     */
    var uploadJson: JSONObject? = null
    /**
     * Paging cursor for searchUser, reset to an empty string whenever the search term changes.
     */
    var mOffset:String = ""
    /**
     * Paging cursor for getGroupMembers; an empty string means the first page.
     */
    var mMemberOffset:String = ""
    /**
     * Term from the previous searchUser call. Searching "an" twice keeps mOffset, so the second
     * call can continue paging, while a later "and" resets it.
     */
    private var lastSearch = ""

    /**
     * Returns SBUtils.isConnected(). The toast appears only when offline and showToast is true.
     * Callers whose callback carries a message string pass false and put the text in the callback.
     * Callers whose callback has no message pass true so the user still sees the toast.
     */
    fun isConnected(showToast: Boolean = false): Boolean{
        if(SBUtils.isConnected()){
            return true
        }
        if(showToast){
            Toast.makeText(ACAndroidApplication.getContext(), "Please check your internet connection",Toast.LENGTH_LONG).show()
        }
        return false
    }

    /**
     * Offline never toasts here, because isConnected uses its default of false and the message
     * goes through the callback.
     */
    fun groupList(result: (isSuccess:Boolean, userList: List<GroupDetailList>, message: String)->Unit){
        if(isConnected().not()){
            result.invoke(false, emptyList(), "Please check your internet connection")
            return
        }
        viewModelScope.launch {
            groupListRequest(result)
        }
    }

    /**
     * The callback carries only a Boolean, so offline failure is shown through the toast.
     */
    fun uploadFileToAWS(attachments: AttachmentPreview, result: (isSuccess:Boolean)->Unit){
        if(isConnected(true).not()){
            result.invoke(false)
            return
        }
        viewModelScope.launch {
            uploadFileToAWSRequest(attachments,result)
        }
    }

    /**
     * Sets an empty JSONObject rather than null, which createGroup treats the same way.
     */
    fun clearFile(){
        uploadJson = JSONObject()
    }

    fun createGroup(groupName: String ,description: String, isOneToOne: Boolean, isPublicGroup: Boolean, memberList: ArrayList<String>, result: (isSuccess:Boolean, message: String, links: CreateResponse?)->Unit){
        if(isConnected(false).not()){
            result.invoke(false, "Please check your internet connection", null)
            return
        }
        viewModelScope.launch {
            // Member ids are copied into the JSONArray in list order, and an empty list sends an
            // empty array.
            val memberJson = JSONArray()
            memberList.forEach {
                memberJson.put(it)
            }
            // The response is a delegated property, so its value comes from APIResDelegate's
            // getValue. The two flags are encoded as integers: isOneToOne true and isPublicGroup
            // false send 1 and 0.
            val response by APIResDelegate(APIClient.getInstance().getApiServicesKotlin().createGroup(
                memberJson,
                groupName,
                description,
                if(isOneToOne) 1 else 0,
                if(isPublicGroup) 1 else 0,
                uploadJson?:JSONObject()
                ))
            val links = response.m_app_response.getTObj(CreateResponse::class.java)
            // Success needs both a successful response and a parsed CreateResponse.
            val success = response.isSuccess && links!=null
            // The message is empty whenever the server reports success, so an unparsed body yields
            // (false, "", null).
            val message: String = if(response.isSuccess) "" else response.message
            result.invoke(success,message,links)
        }
    }

    fun updateGroupIcon(groupId: String,result: (isSuccess:Boolean, message: String)->Unit){
        if(isConnected(false).not()){
            result.invoke(false, "Please check your internet connection")
            return
        }
        viewModelScope.launch {
            updateGroupIconRequest(groupId,result)
        }
    }

    fun exitGroup(groupId: String,result: (isSuccess:Boolean, message: String)->Unit){
        if(isConnected(false).not()){
            result.invoke(false, "Please check your internet connection")
            return
        }
        viewModelScope.launch {
            exitGroupRequest(groupId,result)
        }
    }

    fun addGroupMember(groupId: String, memberList:ArrayList<String>, result: (isSuccess:Boolean)->Unit){
        if(isConnected(true).not()){
            result.invoke(false)
            return
        }
        viewModelScope.launch {
            val memberJson = JSONArray()
            memberList.forEach {
                memberJson.put(it)
            }
            val response by APIResDelegate(APIClient.getInstance().getApiServicesKotlin().addGroupMember(groupId,memberJson))
            // Only the response's success flag reaches the caller; no message or member data is
            // passed on.
            result.invoke(response.isSuccess)
        }
    }

    fun removeGroupMember(groupId: String, memberList:ArrayList<String>, result: (isSuccess:Boolean)->Unit){
        if(isConnected(true).not()){
            result.invoke(false)
            return
        }
        viewModelScope.launch {
            removeGroupMemberRequest(memberList,groupId,result)
        }
    }

    fun addGroupModerator(groupId: String, moderator: String, result: (isSuccess:Boolean)->Unit){
        if(isConnected(true).not()){
            result.invoke(false)
            return
        }
        viewModelScope.launch {
            val response by APIResDelegate(APIClient.getInstance().getApiServicesKotlin().addGroupModerator(groupId,moderator))
            result.invoke(response.isSuccess)
        }
    }

    fun removeGroupModerator(groupId: String, moderator: String, result: (isSuccess:Boolean)->Unit){
        if(isConnected(true).not()){
            result.invoke(false)
            return
        }
        viewModelScope.launch {
            removeGroupModeratorRequest(groupId,moderator,result)
        }
    }

    /**
     * The cursor reset happens before the coroutine launches, so searchUserRequest already sees
     * the cleared mOffset.
     */
    fun searchUser(userName: String, result: (isSuccess: Boolean, userList: List<UserDetail>, isNextCall: Boolean)->Unit){
        if(isConnected(true).not()){
            result.invoke(false,emptyList(),false)
            return
        }
        // a new search term restarts paging
        if(lastSearch != userName){
            lastSearch = userName
            mOffset = ""
        }
        viewModelScope.launch {
            searchUserRequest(userName,result)
        }
    }

    fun groupDetail(userName: String, result: (isSuccess: Boolean, detail: GroupDetail?)->Unit){
        if(isConnected(true).not()){
            result.invoke(false,null)
            return
        }
        viewModelScope.launch {
            groupDetailRequest(userName,result)
        }
    }

    /**
     * isLoadMore is forwarded to getGroupMembersRequest. Unlike searchUser, this method never
     * resets mMemberOffset itself.
     */
    fun getGroupMembers(groupId: String,isLoadMore: Boolean, result: (isSuccess: Boolean, userList: List<GroupMember>, isAdmin: Boolean, isNextCall: Boolean)->Unit){
        if(isConnected(true).not()){
            // Offline, the toast is shown and result reports failure with an empty list.
            result.invoke(false,emptyList(),false,false)
            return
        }
        viewModelScope.launch {
            getGroupMembersRequest(groupId,result,isLoadMore)
        }
    }

    /**
     * When offline, the message text arrives in the link parameter, so callers must check
     * isSuccess before using link as a URL.
     */
    fun getInviteLink(groupId: String, result: (isSuccess: Boolean, link: String)->Unit){
        if(isConnected(false).not()){
            result.invoke(false,"Please check your internet connection")
            return
        }
        viewModelScope.launch {
            getInviteLinkRequest(groupId,result)
        }
    }

    /**
     * Follows the message-callback pattern: no toast, and the offline text goes through result.
     */
    fun resetInviteLink(groupId: String, result: (isSuccess: Boolean, message: String)->Unit){
        if(isConnected(false).not()){
            result.invoke(false,"Please check your internet connection")
            return
        }
        viewModelScope.launch {
            resetInviteLinkRequest(groupId,result)
        }
    }

    fun updateGroupDesc(groupId: String, desc: String, result: (isSuccess: Boolean, message: String)->Unit){
        if(isConnected(false).not()){
            result.invoke(false,"Please check your internet connection")
            return
        }
        viewModelScope.launch {
            updateGroupDescRequest(groupId, desc, result)
        }
    }

    /**
     * Same pattern as updateGroupDesc. The offline message comes back through result, and the
     * request itself runs in joinGroupRequest.
     */
    fun joinGroup(groupId: String, result: (isSuccess: Boolean, message: String)->Unit){
        if(isConnected(false).not()){
            result.invoke(false,"Please check your internet connection")
            return
        }
        viewModelScope.launch {
            joinGroupRequest(groupId, result)
        }
    }

}

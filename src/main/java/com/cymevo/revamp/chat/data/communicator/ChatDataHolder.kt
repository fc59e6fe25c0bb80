/*
 * Holds process-wide chat state: the auth status of the app backend and of SendBird, the selected
 * group as a merged backend and SendBird pair, the group list and the notification ids issued per
 * channel. connectSendBird queues its callback and opens the connection through the application.
 * When setSBAuthStatus receives the result, the queued callbacks are answered after getGroupDetail
 * reloads groupList. On success the push token is also registered and a message handler is
 * installed. Calling update or setting groupDetail pushes the new value to observers and copies
 * its parts back into acGroup, sbGroup and memberCount.
 */
package com.cymevo.revamp.chat.data.communicator

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import com.cymevo.ACAndroidApplication
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMerge
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMergeFilter
import com.cymevo.revamp.ApiServices.chat.APIResDelegate
import com.cymevo.revamp.ApiServices.chat.GroupDetailList
import com.cymevo.revamp.ApiServices.chat.GroupList
import com.cymevo.revamp.ApiServices.chat.UserDetail
import com.cymevo.revamp.call.utils.PrefUtils
import com.cymevo.util.ACHelper
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery
import com.sendbird.android.SendBird
import kotlin.properties.Delegates
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A Kotlin object, so one instance carries this state for the whole process.
 */
object ChatDataHolder {

    fun setAcAuthStatus(value: Int){
        acAuthStatus = value
    }

    /**
     * Returns true once the SendBird connection succeeded
     */
    fun isSBAuthSuccessful() = (sbAuthStatus == 1)
    /**
     * Only 1 counts as success; both -1 (connecting) and 0 (failed) give false.
     */
    fun isACAuthSuccessful() = (acAuthStatus == 1)

    /**
     * Resets SendBird to -1, so isSBAuthSuccessful turns false and the next connectSendBird opens
     * a new connection.
     */
    fun setACAuthSuccess(){
        sbAuthStatus = -1
        acAuthStatus = 1
    }

    /**
     * Pending callbacks are handed off before sbAuthStatus changes, so on failure they run while
     * the status still holds its previous value. Success stores and registers the push token.
     */
    fun setSBAuthStatus(value : Boolean){
        onSBConnectionRes(value)
        sbAuthStatus = if(value) 1 else 0

        if(value){
            updateSBToken()
        }
    }

    /**
     * use 0 as false
     * use -1 for while connecting
     * use 1 for true
     */
    private var acAuthStatus = -1
    /**
     * Uses the same 0, -1, 1 convention as acAuthStatus.
     */
    var sbAuthStatus = -1
    /**
     * Reading acGroup or sbGroup before update or groupDetail assigns them throws
     * UninitializedPropertyAccessException. getGroupObj, setObs and the can* checks read them.
     */
    lateinit var acGroup : GroupDetailList
    lateinit var sbGroup : GroupChannel
    /**
     * Read from the "LoginScreen" preferences in connectSendBird; stays empty until then.
     */
    var myId = ""
        private set
    var memberCount = 0
    /**
     * Decides canAdd for non-public groups and every canRemove result.
     */
    private var canUpdate = false

    fun setCanUpdate(value: Boolean){
        canUpdate = value
    }

    /**
     * addUserList only appends, so repeated lists add duplicates. Nothing in this object clears
     * it.
     */
    val usersList : ArrayList<UserDetail> = arrayListOf()
    fun getUserList() : ArrayList<UserDetail> = usersList

    fun addUserList(list: ArrayList<UserDetail>){
        usersList.addAll(list)
    }

    /**
     * Each null argument, or a memCount of -1, falls back to the stored value. For example,
     * getGroupObj(memCount = 5) pairs the stored acGroup and sbGroup with 5.
     */
    fun getGroupObj(acGroup: GroupDetailList? = null,
                    sbGroup : GroupChannel? = null,
                    memCount: Int = -1) : ACSendBirdMerge{
        return ACSendBirdMerge(acGroup ?: this.acGroup,
                sbGroup ?: this.sbGroup,
                if(memCount == -1) this.memberCount else memCount)
    }

    /**
     * Assigning groupDetail notifies the observers and writes the parts back through the
     * observable delegate. Fallbacks resolve the same way as in getGroupObj.
     */
    fun update(acGroup: GroupDetailList? = null,
               sbGroup : GroupChannel? = null,
               memCount: Int = -1){
        groupDetail = getGroupObj(acGroup ?: this.acGroup,
                sbGroup ?: this.sbGroup,
                if(memCount == -1) this.memberCount else memCount )
    }

    /**
     * remove compares lambdas by equality, so remObs needs the same lambda instance that was
     * passed to setObs.
     */
    private val obsList : ArrayList<(ACSendBirdMerge) -> Unit> = arrayListOf()

    /**
     * sets an optional observer
     * obs will be notified with the latest value when any changes happen
     * obs should be removed before the pages containing obs are destroyed
     * @see remObs
     */
    fun setObs(obs : (ACSendBirdMerge) -> Unit){
        obsList.add(obs)
        obs(getGroupObj(acGroup, sbGroup, memberCount)) // initially peek value
    }

    /**
     * Removes the given observer from obsList
     */
    fun remObs(obs : (ACSendBirdMerge) -> Unit){
        obsList.remove(obs)
    }

    /**
     * Observers run before the stored fields change, so an observer reading acGroup, sbGroup or
     * memberCount still sees the old values. Assigning null notifies nobody.
     */
    var groupDetail: ACSendBirdMerge? by Delegates.observable(null){ _, _, new ->
        if(new != null){
            obsList.forEach {
                it(new)
            }
            sbGroup = new.sendBird
            acGroup = new.ac
            memberCount = new.memberCount
        }
    }

    /**
     * Fetches the backend groups, queries SendBird for their channel URLs and pairs each backend
     * group with its channel. It answers false if either request fails. The result is delivered
     * from the coroutine or the SendBird callback, not within this call.
     */
    fun getGroupDetail(result: (Boolean) -> Unit){
        GlobalScope.launch {
            groupList { success, acList, msg ->
                if(success){
                    val query = GroupChannel.createMyGroupChannelListQuery()
                    query.channelUrlsFilter = acList.map { it.channel_url }
                    query.setIncludeEmpty(true)
                    query.memberStateFilter = GroupChannelListQuery.MemberStateFilter.ALL
                    query.order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
                    // A single next call reads one page of at most 100 channels, so channels
                    // beyond it get no pair.
                    query.limit = 100

                    query?.next { sbList, error ->
                        if(error == null){
                            val list = arrayListOf<ACSendBirdMerge>()
                            val merge = ArrayList<ACSendBirdMerge>()

                            // URLs are compared ignoring case. A backend group whose channel is
                            // absent from sbList is dropped.
                            acList.forEach { acGroup ->
                                sbList.firstOrNull {
                                    it.url.equals(acGroup.channel_url, ignoreCase = true) }
                                        ?.let { sbGroup ->
                                    merge.add(ACSendBirdMerge(acGroup, sbGroup))
                                }
                            }

                            // Keeps the first pair for each group_id. If two backend entries share
                            // group_id "7" and both match channels, only the earlier one stays.
                            val seenGroupIds = mutableSetOf<String>()
                            val uniqueList = ArrayList<ACSendBirdMerge>()

                            for (item in merge) {
                                if (seenGroupIds.add(item.ac.group_id)) {
                                    uniqueList.add(item)
                                }
                            }

                            list.addAll(uniqueList)
                            // groupList is replaced only on success; a failure leaves the previous
                            // list in place.
                            groupList.clear()
                            groupList.addAll(list)
                            result(true)
                        } else {
                            result(false)
                        }
                    }
                }
                else{
                    result(false)
                }
            }
        }
    }

    /**
     * observeNewMsg looks up group names for notifications here.
     */
    val groupList = arrayListOf<ACSendBirdMerge>()

    val serverList = arrayListOf<ACSendBirdMergeFilter>()

    /**
     * On success, passes the response's group_list with an empty message; otherwise an empty list
     * with the server message or "".
     */
    suspend fun groupList(function : (Boolean, list: List<GroupDetailList>, message : String) -> Unit){
        val response by APIResDelegate(APIClient.getInstance()
                .apiServicesKotlin.groupList())
        if(response.isSuccess)
            function(response.isSuccess, response.m_app_response
                    .getTObj(GroupList::class.java).group_list, "")
        else
            function(false, emptyList(), response.message ?: "")
    }

    fun canUpdateGroupDetail() : Boolean{
        return if(acGroup.is_default_group) true else
            if(acGroup.is_public) true else true
    }

    /**
     * Default groups never allow adding, public groups always do, and other groups follow
     * canUpdate.
     */
    fun canAdd() : Boolean{
        return when {
            acGroup.is_default_group -> false
            acGroup.is_public -> true
            else -> canUpdate
        }
    }

    fun canRemove() : Boolean{
        return when {
            acGroup.is_default_group -> canUpdate
            acGroup.is_public -> canUpdate
            else -> canUpdate
        }
    }

    /**
     * The chain of callbacks waiting for the connection result; it is reset to a no-op when the
     * result arrives.
     */
    private var connResult : (Boolean) -> Unit = {  }

    fun connectSendBird(result: (Boolean) -> Unit){
        if(!isSBAuthSuccessful()){
            // Pending callbacks are chained. A second call made before the connection result
            // arrives is answered together with the first.
            val previous = connResult
            connResult = { previous(it); result(it) }
            val sharedPref = ACAndroidApplication.getContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
            val accessToken: String? = PrefUtils.getAccessToken(ACAndroidApplication.getContext())
            this.myId = sharedPref.getString("user_id","")!!
            // SendBird is initialized with the stored app id on every call made while not
            // connected.
            SendBird.init(PrefUtils.getAppId(ACAndroidApplication.getContext()),
                    ACAndroidApplication.getContext())
            // Log in to Sendbird with a user's ID.
            ACAndroidApplication.getInstance().openSendbirdConnection(this.myId, accessToken)
        }
        else{
            result(true)
        }
    }

    /**
     * connResult is swapped out before anything runs, so callbacks queued during the group reload
     * wait for the next result. On success a caller receives the reload outcome, which can be
     * false even though the connection succeeded.
     */
    private fun onSBConnectionRes(success : Boolean){
        val pending = connResult
        connResult = {  }
        if(success){
            getGroupDetail {
                pending(it)
            }
        }
        else{
            pending(false)
        }
    }

    /**
     * While true, updateSBToken skips setting sb_login and registering the token, so logout's
     * reconnection does not register push again.
     */
    private var loggingOut = false

    private var currentlyChatingWith = ""

    fun getCurrentlyChatingWith():String{
        return currentlyChatingWith
    }

    /**
     * Each unseen message id takes the next value, starting at 101.
     */
    private var notificationId = 101
    /**
     * Maps a channel URL to every notification id issued for it; msgIdList maps a message id to
     * its notification id.
     */
    private val channelIdMap = hashMapOf<String,ArrayList<Int>>()
    private val msgIdList = hashMapOf<Int, Int>()

    /**
     * An empty URL means no chat is open. Opening a channel cancels its notifications, and
     * observeNewMsg skips new ones for it.
     */
    fun notifyOnGoingChat(channelUrl : String){
        currentlyChatingWith = channelUrl
        if(channelUrl.isNotEmpty()){
            closeNotification(channelUrl)
        }
    }

    /**
     * ("a", 5) returns 101 and files it under "a". Repeating ("a", 5) returns 101 again, and ("a",
     * 6) returns 102.
     */
    fun getNewNotificationId(channelUrl : String,msgId: Int): Int {
        if (msgIdList.containsKey(msgId))
            return msgIdList[msgId]!!
        val id = notificationId++
        if (channelIdMap.get(channelUrl) != null)
            channelIdMap[channelUrl]?.add(id)
        else
            channelIdMap[channelUrl] = arrayListOf(id)
        msgIdList[msgId] = id
        return id
    }

    fun getAllNotificationIds(channelUrl: String): ArrayList<Int> {
        return channelIdMap[channelUrl] ?: arrayListOf()
    }

    /**
     * Cancels every channel's notifications first. Only when sb_login is set does it clear the
     * flag, unregister the push token and disconnect before proceed. If the connection is down, it
     * reconnects first. If that reconnect fails, proceed runs without unregistering.
     */
    fun logout(proceed : () -> Unit){
        channelIdMap.entries.forEach {
            closeNotification(it.key)
        }
        val sharedPref = ACAndroidApplication.getContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        if(sharedPref.getBoolean("sb_login", false)){
            sharedPref.edit().putBoolean("sb_login", false).apply()
            if(!isSBAuthSuccessful()){
                loggingOut = true
                connectSendBird {
                    loggingOut = false
                    if(it){
                        unregisterPushToken{
                            SendBird.disconnect { proceed() }
                        }
                    }
                    else{
                        proceed()
                    }
                }
            }
            else{
                unregisterPushToken{
                    SendBird.disconnect { proceed() }
                }
            }
        }
        else{
            proceed()
        }
    }

    /**
     * Reports true when SendBird unregisters the stored push token without error.
     */
    private fun unregisterPushToken(function: (Boolean) -> Unit){
        SendBird.unregisterPushTokenForCurrentUser(PrefUtils.getPushToken(ACAndroidApplication.getInstance().applicationContext)) { error ->
            
            function(error == null)
        }

    }

    /**
     * The handler is installed whether or not SendBird is connected; the token is registered only
     * when sbAuthStatus is 1.
     */
    private fun sendTokenToSB(token: String) {
        observeNewMsg()
        if(isSBAuthSuccessful()){
            SendBird.registerPushTokenForCurrentUser(token) { status, e ->
                Log.e("error",status.name.toString())
                if (e != null) {
                    Log.e("error",e.message.toString())
                }
                if (status == SendBird.PushTokenRegistrationStatus.PENDING) {
                    // A token registration is pending.
                }
            }
        }

    }
    private fun updateSBToken(){
        if(loggingOut) return
        val sharedPref = ACAndroidApplication.getContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        // sb_login tells logout that a token must be unregistered.
        sharedPref.edit().putBoolean("sb_login", true).apply()
        val di = PrefUtils.getPushToken(ACAndroidApplication.getInstance().applicationContext)
        sendTokenToSB(di)
    }

    /**
     * Posts a notification for each received message unless its channel is null or currently open.
     * The text prefers the backend group name from groupList, falls back to the sender nickname,
     * and shows the file name for file messages.
     */
    private fun observeNewMsg() {
        SendBird.addChannelHandler("UNIQUE_HANDLER_ID", object : SendBird.ChannelHandler() {
            override fun onMessageReceived(channel: BaseChannel?, message: BaseMessage?) {
                Log.e("new",message?.message.toString())
                if (channel == null || currentlyChatingWith == channel.url)
                    return
                val accgrp = groupList.firstOrNull {
                    it.ac.channel_url == channel.url
                }
                // A message without a sender nickname produces no notification.
                val name = message?.sender?.nickname ?: return
                if (message == null)
                    return
                val seID = message.messageId
                // The payload carries the channel URL, is_local true and the message id.
                val payload = JSONObject()
                val sendbird = JSONObject()
                sendbird.put("channel_url", channel.url)
                sendbird.put("is_local", true)
                payload.put("channel", sendbird)
                payload.put("message_id", seID)
                val extras = Intent()
                        .putExtra("message", "${accgrp?.ac?.name ?: message.sender.nickname} : ${if(message is FileMessage) message.name else message.message}")
                        .putExtra("sendbird", payload.toString())
                ACHelper().triggerNotification(ACAndroidApplication.getInstance().applicationContext, extras)
            }
        })
    }

    /**
     * NotificationManager.cancel(tag, id) removes only notifications posted with this same tag and
     * id, here the channel URL and each recorded id.
     */
    private fun closeNotification(channelUrl: String) {
        val manager = ACAndroidApplication.getInstance().applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        getAllNotificationIds(channelUrl).forEach {
            manager.cancel(channelUrl, it)
        }
    }
}

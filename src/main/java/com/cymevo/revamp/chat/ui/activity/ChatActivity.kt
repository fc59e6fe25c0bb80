/*
 * Shows the user's chat groups by pairing server group records with their SendBird channels. Each
 * resume calls loadGroupList, which either rebuilds acList and channelUrlList from the cached
 * ChatDataHolder.serverList or connects to SendBird and fetches the groups through ChatViewModel.
 * getConversationListFirstTime then queries SendBird for those channel URLs, merges and sorts the
 * results, writes them back to ChatDataHolder and gives a filtered list to the adapter. Row taps
 * and swipe buttons lead to joinGroup and exitGroup, which confirm the action, call the view model
 * and reload. showErrorMsg and hideErrorMsg switch between the error panel and the list.
 */
package com.cymevo.revamp.chat.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityChatBinding
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMerge
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMergeFilter
import com.cymevo.revamp.ApiServices.chat.GroupDetailList
import com.cymevo.revamp.chat.data.ChatViewModel
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.ui.activity.media.SBUtils
import com.cymevo.revamp.chat.ui.adapters.ConvoListAdapter
import com.cymevo.revamp.chat.ui.adapters.LeftButtonSwipeHelper
import com.cymevo.revamp.chat.ui.lifecyclecomponent.SBUserEventLifeCycleComponent
import com.cymevo.revamp.dashboard.HomeScreenActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.BaseActivity
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery
import com.sendbird.android.SendBird
import com.sendbird.android.User

class ChatActivity : BaseActivity() {
    lateinit var binding : ActivityChatBinding
    private var convoListAdapter: ConvoListAdapter? = null
    private var listQuery: GroupChannelListQuery? = null
    private val TAG = ChatActivity::class.java.simpleName

    /**
     * The adapter is built with this list, and the swipe exit button looks up its group here by
     * adapter position.
     */
    val groupList = ArrayList<ACSendBirdMergeFilter>()

    private val chatVM: ChatViewModel by viewModels()
    /**
     * Registered against the activity lifecycle in initSetData; register() is called again after
     * each successful SendBird connection in loadGroupList.
     */
    private val sbComponent = SBUserEventLifeCycleComponent()
    override fun getInflationView(): View {
        binding = ActivityChatBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {

    }

    override fun initListeners() {
        binding.backButton.setOnClickListener { onBackPressed() }
        progressBar?.setOnClickListener {  }
        binding.txtSearchUser.setOnClickListener {
            FilterChatActivity.start(this)
        }
        binding.recyclerGroups.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val llm = binding.recyclerGroups.layoutManager as LinearLayoutManager?
                if (llm != null) {
                    val lastVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition()
                    // If the adapter or its list is null, numItems falls back to 2, so the check
                    // compares against position 1.
                    val numItems = convoListAdapter?.convoList?.size ?: 2
                    if (lastVisibleItemPosition == numItems - 1) {

                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        binding.flBtnNewChat.setOnClickListener {
            // The same request code, SELECT_USER_RESULT (29), is used for the user directory and
            // for group details.
            startActivityForResult(UserDirectoryActivity.getIntent(this), SELECT_USER_RESULT)
        }
    }

    override fun initVariables() {

    }

    override fun onResume() {
        super.onResume()
        loadGroupList()
    }
    override fun initSetData() {
        // The callback code selects the action: -1 asks to exit or block, 1 opens the row, and any
        // other code is ignored. For 1, a row with a channel opens details, a public row without a
        // channel goes to joinGroup, and a private row without a channel only shows a toast.
        convoListAdapter =
            ConvoListAdapter (
                groupList,
                { data: ACSendBirdMergeFilter, i: Int ->
                    when (i) {
                        -1 -> {
                            binding.txtSearchUser.setText("")
                            exitGroup(data)
                        }
                        1 -> {
                            binding.txtSearchUser.setText("")
                            if (data.sendBird != null) {
                                startActivityForResult(
                                    GroupChatDetailsActivity.getIntent(
                                        this@ChatActivity,
                                        ACSendBirdMerge(data.ac, data.sendBird!!)
                                    ),
                                    SELECT_USER_RESULT
                                )
                            } else if (data.ac.is_public)
                                joinGroup(data)
                            else
                                Toast.makeText(this@ChatActivity, "Something went wrong", Toast.LENGTH_SHORT)
                                    .show()
                        }
                        else -> {
                        }
                    }
                })

        binding.recyclerGroups.adapter = convoListAdapter
        setUpSwipe()
        // Inside run, this is the Lifecycle, so registerLifecycle receives the activity's
        // Lifecycle rather than the activity itself.
        lifecycle.run {
            sbComponent.registerLifecycle(this,userEventHandler)
        }
    }


    private fun setUpSwipe() {
        // Buttons are chosen per row from the holder's data. A row without a SendBird channel gets
        // a Join button that calls joinGroup with that row's data. A row with a channel gets an
        // icon-only exit button.
        object: LeftButtonSwipeHelper(applicationContext,binding.recyclerGroups) {
            override fun instantiateUnderlayButton(holder: RecyclerView.ViewHolder?, underlayButtons: MutableList<UnderlayButton>?) {
                val itemData = (holder as ConvoListAdapter.GroupViewholder).data?.run {
                    if (sendBird == null){
                        underlayButtons?.add(UnderlayButton("Join",0, Color.parseColor("#8ED4B7"),
                            UnderlayButtonClickListener { joinGroup(this) }))
                    }
                    else{
                        underlayButtons?.add(UnderlayButton("",R.drawable.ic_img_exit_chat, Color.parseColor("#ffffff"),object: UnderlayButtonClickListener {
                            override fun onClick(pos: Int) {
                                binding.txtSearchUser.setText("")
                                // The group comes from groupList by position, not from the
                                // holder's data captured above.
                                exitGroup(groupList[pos])
                            } }))
                    }

                }
            }
        }
    }

    internal fun joinGroup(group: ACSendBirdMergeFilter){
        val alertDialog =  AlertDialog.Builder(this)
        alertDialog.setMessage("Are you sure you want to join the ${group.ac.name}?")
        alertDialog.setCancelable(false)
        // The dialog is cancelled right after the join request starts, not when it finishes, so
        // the progress bar is the only sign that work is in progress.
        alertDialog.setPositiveButton("Yes") { dialog, which ->
            progressBar?.visibility = View.VISIBLE
            chatVM.joinGroup(group.ac.group_id){ void, message ->
                progressBar?.visibility = View.GONE
                // On success, the channel is fetched by channel_url and stored on the group, so
                // later taps on that row open details directly. On failure, the server's message
                // is shown.
                if (void) {
                    GroupChannel.getChannel(group.ac.channel_url) { channel, e ->
                        if (e == null) {
                            channel.name
                            group.sendBird = channel
                            startActivity(GroupChatDetailsActivity.getIntent(this, ACSendBirdMerge(group.ac, channel)))
                        } else {
                            Toast.makeText(this, "Fail to join group", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else Toast.makeText(this@ChatActivity, message, Toast.LENGTH_SHORT).show()
            }
            dialog.cancel()
        }
        alertDialog.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        val alert11 = alertDialog.create()
        alert11.show()
    }

    internal fun exitGroup(group: ACSendBirdMergeFilter) {
        // The wording depends on is_one_to_one_chat: a one-to-one chat is described as blocking
        // the user, and a group as exiting it.
        HelperClass.showExitConfirm(this,
            "Are you sure to ${if (group.ac.is_one_to_one_chat) "block User" else "exit Group"}?",
            "${if (group.ac.is_one_to_one_chat) "Block " else "Exit "} ${group.ac.name}?") {

            // With an empty group_id, confirming does nothing.
            if (group.ac.group_id.isNotEmpty()) {
                progressBar?.visibility = View.VISIBLE
                chatVM.exitGroup(group.ac.group_id) { success, msg ->
                    progressBar?.visibility = View.GONE
                    if (success) {
                        // The group is removed from serverList before reloading. If entries remain
                        // and acList is non-empty, loadGroupList rebuilds from the cache without
                        // it. If it was the last entry, a full network fetch follows.
                        ChatDataHolder.serverList.remove(group)
                        loadGroupList()
                    } else Toast.makeText(
                        this, "Failed to Leave a Group.", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    val acList = ArrayList<GroupDetailList>()
    val channelUrlList = ArrayList<String>()
    internal fun loadGroupList(){
        hideErrorMsg()
        // This cache path is taken only when serverList and acList are both non-empty. acList
        // starts empty for each new activity, so the first load always goes through the network
        // branch.
        if (ChatDataHolder.serverList.isNotEmpty() && acList.isNotEmpty()){
            channelUrlList.clear(); channelUrlList.addAll(ChatDataHolder.serverList.map { it.ac.channel_url })
            acList.clear(); acList.addAll(ChatDataHolder.serverList.map { it.ac })
            getConversationListFirstTime()
        }
        else {
            // Network path: if the connection fails, an error with a retry that reruns
            // loadGroupList is shown.
            progressBar?.visibility = View.VISIBLE
            ChatDataHolder.connectSendBird {
                if (it) {
                    sbComponent.register()
                    chatVM.groupList { success, groupList, errorMsg ->
                        if (!success) {
                            showErrorMsg(errorMsg) { loadGroupList() }
                        } else {
                            channelUrlList.clear()
                            acList.clear()
                            // An empty server result shows "No previous chats found." with a
                            // retry. The progress bar is hidden on both successful outcomes.
                            if (groupList.isNotEmpty()){
                                hideErrorMsg()
                                channelUrlList.addAll(groupList.map { it.channel_url })
                                acList.addAll(groupList)
                                getConversationListFirstTime()
                            }
                            else {
                                showErrorMsg("No previous chats found."){loadGroupList()}
                            }
                            progressBar?.visibility = View.GONE
                        }
                    }
                } else showErrorMsg("Unable to connect. Please retry") { loadGroupList() }
            }
        }
    }



    /**
     * Back does not call super: it always finishes this screen and starts HomeScreenActivity with
     * the exit_to_right animation.
     */
    override fun onBackPressed() {
        val intent = Intent(this, HomeScreenActivity::class.java)
        finish()
        startActivity(intent)
        overridePendingTransition(R.anim.stay, R.anim.exit_to_right)
    }

    internal fun getConversationListFirstTime(){
        hideErrorMsg()
        if (!SBUtils.isConnected()) {
            showErrorMsg("Please check your internet connection") { getConversationListFirstTime() }
            return
        }
        // The query is limited to the URLs in channelUrlList, includes channels without messages
        // and every member state, orders by latest last message and asks for up to 100. A single
        // next() call reads only the first page.
        listQuery = GroupChannel.createMyGroupChannelListQuery()
        listQuery?.setChannelUrlsFilter(channelUrlList)
        listQuery?.setIncludeEmpty(true)
        listQuery?.memberStateFilter = GroupChannelListQuery.MemberStateFilter.ALL
        listQuery?.order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
        listQuery?.limit = 100
        listQuery?.next { sbChannels, e ->
            if (e == null) {
                hideErrorMsg()
                val merge = ArrayList<ACSendBirdMergeFilter>()
                // Each server record is paired with the first channel whose URL matches ignoring
                // case, or with null. distinctBy keeps the first record for each group_id; for
                // example, records A, A, B become A, B.
                val finalList = acList.map { group ->
                    val sbChannel = sbChannels.firstOrNull { it.url.equals(group.channel_url, ignoreCase = true) }
                    ACSendBirdMergeFilter(group, sbChannel)
                }.distinctBy { it.ac.group_id }
                merge.addAll(finalList)
                // The sort key is the channel's last message time, or else the channel's creation
                // time, and it is null when there is no channel. Descending order puts nulls last:
                // keys 300, null, 100 end up as 300, 100, null.
                if (merge.size > 1) merge.sortByDescending { it.run { sendBird?.lastMessage?.createdAt ?: sendBird?.createdAt } }
                ChatDataHolder.groupList.clear()
                // groupList keeps only entries that have a channel. serverList keeps every merged
                // entry, including those without a channel, and it is what loadGroupList's cache
                // path reuses.
                ChatDataHolder.groupList.addAll(merge.filter{it.sendBird != null}.map { ACSendBirdMerge(it.ac,it.sendBird!!)})
                ChatDataHolder.serverList.clear()
                ChatDataHolder.serverList.addAll(merge)

                // The layout manager state is saved before replacing the data and restored
                // afterwards, so the scroll position survives refreshes such as those triggered by
                // unread-count events.
                val savedState = binding.recyclerGroups.layoutManager?.onSaveInstanceState()//save state
                // Only rows with a channel are shown. A group chat appears even with no messages,
                // but a one-to-one chat appears only once it has a last message.
                convoListAdapter?.setGroupList(merge.filter {it.sendBird != null && (!it.ac.is_one_to_one_chat || it.sendBird?.lastMessage != null) })
                savedState?.let {  binding.recyclerGroups.layoutManager?.onRestoreInstanceState(savedState) }//reset back to same state
            }
            else {
                showErrorMsg("Something went wrong."){getConversationListFirstTime()}
            }
        }
    }

    /**
     * Also hides the progress bar, so calling this at the start of a load clears any leftover
     * spinner.
     */
    internal fun hideErrorMsg() {
        binding.llError.visibility = View.GONE
        binding.recyclerGroups.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        binding.txtNoPrevMsg.text = ""
    }

    internal fun showErrorMsg(message: String, onRetry: (() -> Unit)) {
        binding.llError.visibility = View.VISIBLE
        binding.recyclerGroups.visibility = View.GONE
        progressBar?.visibility = View.GONE
        binding.txtNoPrevMsg.text = message
        binding.tvReload.setOnClickListener {  onRetry() }
        // When ChatDataHolder.sbAuthStatus is 0, both the retry link and the new-chat button are
        // hidden, so onRetry cannot be reached from this panel.
        binding.tvReload.visibility = if (ChatDataHolder.sbAuthStatus == 0) View.GONE else View.VISIBLE
        binding.flBtnNewChat.visibility = if (ChatDataHolder.sbAuthStatus == 0) View.GONE else View.VISIBLE
    }

    //SendBird UserEventHandler
    private val userEventHandler = object : SendBird.UserEventHandler() {
        override fun onFriendsDiscovered(p0: MutableList<User>?) {
        }

        // Any change to the total unread count reruns the SendBird query, so the list reorders by
        // latest message.
        override fun onTotalUnreadMessageCountChanged(totalCount: Int, totalCountByCustomType: MutableMap<String, Int>) {
            getConversationListFirstTime()
        }
    }

    companion object {
        val SELECT_USER_RESULT = 29
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
         SELECT_USER_RESULT -> {

        }else -> {
        }
        }
    }


}

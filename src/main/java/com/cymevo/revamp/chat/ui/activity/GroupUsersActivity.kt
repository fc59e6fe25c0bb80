/*
 * Shows the members of the group held in ChatDataHolder.acGroup, loaded page by page through
 * ChatViewModel.getGroupMembers, with a search box that filters the adapter and a popup of
 * per-member actions (message, toggle admin, remove). Each fetched page is appended to memberList
 * and its ids to filterId, and refreshMemberData empties both before loading again from the start.
 * The observe lambda is registered with ChatDataHolder to keep the member-count text current and
 * is removed in onDestroy. Adding participants goes out to SelectUserActivity and comes back
 * through onActivityResult into addMember.
 */
package com.cymevo.revamp.chat.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityGroupUsersBinding
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMerge
import com.cymevo.revamp.ApiServices.chat.GroupDetailList
import com.cymevo.revamp.ApiServices.chat.GroupMember
import com.cymevo.revamp.chat.data.ChatViewModel
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.ui.adapters.UsersOfGroupAdapter
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.BaseActivity
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery

class GroupUsersActivity : BaseActivity() {
    /**
     * Assigned in getInflationView. Other classes can read it, but only this class can set it.
     */
    var binding: ActivityGroupUsersBinding? = null
        private set
    private var userSelectionAdapter: UsersOfGroupAdapter? = null
    val TAG = "GroupUsersActivity"
    private val chatVM by viewModels<ChatViewModel>()
    override fun getInflationView(): View {
        binding = ActivityGroupUsersBinding.inflate(layoutInflater)
        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun initViews() {

    }

    override fun initVariables() {
        binding?.textViewGroupName?.text = ChatDataHolder.acGroup.name
    }

    override fun initListeners() {
        binding?.txtSearchUser?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {


                // The clear icon shows only for non-empty text. Null and empty text both hide it.
                if (s!=null && s.isNotEmpty()){
                    binding?.imgClearSearch?.visibility = View.VISIBLE
                }else{
                    binding?.imgClearSearch?.visibility = View.GONE
                }
                // The adapter gets null when the Editable is null.
                userSelectionAdapter?.filterData(s?.toString())

            }

        })

        binding?.imgClearSearch?.setOnClickListener{
            // Setting empty text runs afterTextChanged again, which hides the icon and filters
            // with an empty string. The next line then also passes null to the adapter.
            binding?.txtSearchUser?.setText("")
            userSelectionAdapter?.filterData(null)
        }

        binding?.textViewInviteViaLink?.setOnClickListener{
            startActivity(Intent(this, InviteViaLinkActivity::class.java))
        }

        binding?.textViewAddParticipants?.setOnClickListener{
            moveToSelectMemberScreen()
        }

        binding?.backButton?.setOnClickListener{
            onBackPressed()
        }

        // Registers the count-updating lambda with the holder. It is removed again in onDestroy.
        ChatDataHolder.setObs(observe)
    }

    override fun initSetData() {
        ChatDataHolder.setObs(observe)
        refreshMemberData()
    }

    override fun onResume() {
        super.onResume()
        // Pushes the holder's current group object on every resume, so the count matches changes
        // made in screens opened from here.
        observe(ChatDataHolder.getGroupObj())
    }


    /**
     * Kept in a single property so the same function object is given to both setObs and remObs.
     * The member count fills the placeholder of the s_group_members string.
     */
    private val observe = { acSendBirdMerge: ACSendBirdMerge ->
        binding?.txtMemberCount?.text = getString(R.string.s_group_members).format(acSendBirdMerge.memberCount.toString())
    }

    /**
     * Set from the meta flag of every fetch, including failed ones. The scroll listener reads it
     * to decide whether another page exists.
     */
    var mHasMoreData = false


    fun refreshMemberData(){
        // Both lists are cleared first, so a refresh reloads from scratch instead of appending
        // duplicates after pages already loaded.
        filterId.clear()
        memberList.clear()
        fetchGroupMember()
    }
    override fun onDestroy() {
        ChatDataHolder.remObs(observe)
        super.onDestroy()
    }

    private fun fetchGroupMember() {

        chatVM.getGroupMembers(ChatDataHolder.acGroup.group_id, true) { success, memberList, canUpdate, meta ->
            mHasMoreData = meta
            if (success) {
                ChatDataHolder.setCanUpdate(canUpdate)
                // ChatDataHolder.canAdd() decides whether the adminOnly row is shown, and it is
                // checked right after canUpdate is stored.
                findViewById<RelativeLayout>(R.id.adminOnly).visibility = if (ChatDataHolder.canAdd()) View.VISIBLE else View.GONE

                updateAdapterValue(memberList, canUpdate)
            }
        }
    }

    /**
     * Ids of every loaded member, sent to SelectUserActivity when adding participants.
     */
    private val filterId = ArrayList<String>()
    private val memberList = ArrayList<GroupMember>()


    /**
     * The first call builds the adapter around memberList. Later calls append to the same list,
     * hide the paging spinner and tell the existing adapter to redraw.
     */
    private fun updateAdapterValue(newMemberList: List<GroupMember>, canUpdate: Boolean) {
        filterId.addAll(newMemberList.map { it.user_id })
        memberList.addAll(newMemberList)
        userSelectionAdapter?.let {
            binding?.pagingProgress?.visibility = View.GONE
            it.notifyDataSetChanged()
        } ?: let {
            userSelectionAdapter = UsersOfGroupAdapter(memberList, canUpdate, showActionMenu)
            binding?.recyclerUsers?.adapter = userSelectionAdapter

            // Runs only when the adapter is first created, so one scroll listener is attached.
            paginate()
        }
    }

    private fun paginate() {
        binding?.recyclerUsers?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) returning false means the list is at its bottom. The next
                // page is fetched only if the last response reported more data.
                if (!recyclerView.canScrollVertically(1)) {
                    if (mHasMoreData) {
                        binding?.pagingProgress?.visibility = View.VISIBLE
                        fetchGroupMember()
                    }
                }
            }
        })
    }


    /**
     * Passed to the adapter, which supplies the tapped member, its anchor view and a flag that
     * decides whether the admin toggle item appears.
     */
    private val showActionMenu = { member : GroupMember, view : View, canUser : Boolean ->

        val popUp = PopupMenu(this, view)
        popUp.menu.add(1, R.id.message_menu, 1, "Message ${member.user_name}")

        if (canUser) {
            // The title reads "Dismiss as Admin" for a current admin, otherwise "Add as Admin".
            popUp.menu.add(
                1,
                R.id.remove_admin_menu,
                1,
                "${if (member.is_admin) "Dismiss" else "Add"} as Admin"
            )
        }

        if (ChatDataHolder.canRemove()) {
            // Shown only when ChatDataHolder.canRemove() allows it, independent of the adapter's
            // flag.
            popUp.menu.add(1, R.id.remove_user_menu, 1, "Remove ${member.user_name}")
        }

        popUp.setOnMenuItemClickListener {
            when (it.itemId) {

                R.id.message_menu -> {
                    sendMessageToMember(member)
                }
                R.id.remove_admin_menu -> {
                    // One menu id covers both directions. The member's current is_admin value
                    // picks promote or demote.
                    if (member.is_admin) {
                        removeGroupModerator(member)
                    } else {
                        addGroupModerator(member)
                    }
                }
                R.id.remove_user_menu -> {
                    // Removal happens only after the confirmation dialog is accepted.
                    HelperClass.showDeleteConfirm(this, "Sure Want To Ban User?"){
                        removeMember(member)
                    }
                }
            }
            // Returning true marks the click as handled.
            return@setOnMenuItemClickListener true
        }
        popUp.show()
    }

    private fun sendMessageToMember(member: GroupMember){
        // Existing one-to-one chat with this member, if any
        val group = ChatDataHolder.groupList.firstOrNull { merge ->
            merge.ac.is_one_to_one_chat
                && merge.ac.name == member.user_name
                && merge.sendBird.members.firstOrNull { it.userId == member.user_id } != null
        }
        // For a match, ChatActivity is started with CLEAR_TOP and the details screen for that chat
        // is then opened on top of it.
        if(group != null){
            startActivity(Intent(this, ChatActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })

            startActivity(GroupChatDetailsActivity.getIntent(this, group))
        }else{
            progressBar?.visibility = View.VISIBLE
            // With no existing chat, a new group is requested with empty name strings and a single
            // member id.
            chatVM.createGroup("", "", true, false, arrayListOf(member.user_id)) { success, message, response ->
                progressBar?.visibility = View.GONE
                if(success){
                    response?.let {
                        // On success with a response, the SendBird channel for the new group is
                        // looked up. On success without one, the screen closes.
                        checkIfP2PExists(member.user_id, member.user_name, it.group_id)
                    }?:run {
                        finish()
                    }
                }else{
                    // On failure the view model's message is shown as a toast.
                    Toast.makeText(this, "$message", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun checkIfP2PExists(userId: String, userName : String, groupId : String) {
        // Queries the current user's channels whose members exactly match this one user id, whose
        // custom type starts with "one_to_one_chat", newest message first, at most 5, and
        // including empty channels.
        val channelQuery = GroupChannel.createMyGroupChannelListQuery()
        channelQuery?.setUserIdsExactFilter(arrayListOf(userId))
        channelQuery?.order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE // Sort the result by the latest message.
        channelQuery?.setCustomTypeStartsWithFilter("one_to_one_chat" ) // Only one-to-one chat channels.
        channelQuery?.limit = 5 // Sets the maximum number of channels to return per page.
        channelQuery?.setIncludeEmpty(true)
        channelQuery?.next { groupChannels, e ->
            if(e == null && groupChannels.isNotEmpty()){
                startActivity(Intent(this, ChatActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
                // Only the first channel is used. It is wrapped with a GroupDetailList built from
                // the new group's id and the member's name.
                startActivity(GroupChatDetailsActivity.getIntent(this, ACSendBirdMerge(GroupDetailList(groupId, userName, "", true, false, groupChannels[0].url), groupChannels[0])))
            }else{
                // Both a query error and an empty result end here.
                Toast.makeText(this, "Fail to create chat", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun addGroupModerator(member: GroupMember){
        chatVM.addGroupModerator(ChatDataHolder.acGroup.group_id, member.user_id) {
            // On success is_admin is flipped locally and the adapter updates that row without
            // refetching.
            if (!it) {
                Toast.makeText(this,"Admin Add Failed",Toast.LENGTH_SHORT).show()
                Log.d(TAG, "initSetData: User Removed Failed ")
            } else {
                member.is_admin = true
                userSelectionAdapter?.updateMemberInfo(member)
            }
        }
    }
    private fun removeGroupModerator(member: GroupMember){
        chatVM.removeGroupModerator(ChatDataHolder.acGroup.group_id, member.user_id) {
            if (!it) {
                Toast.makeText(this,"Admin Removed Failed",Toast.LENGTH_SHORT).show()
                Log.d(TAG, "initSetData: User Removed Failed ")
            } else {
                member.is_admin = false
                userSelectionAdapter?.updateMemberInfo(member)
            }
        }
    }

    private fun addMember() {
        // Ids of the users chosen in SelectUserActivity. The assertion throws if the holder's list
        // is null.
        val members = ChatDataHolder.getUserList()!!.mapTo(ArrayList()) { it.user_id }
        chatVM.addGroupMember(ChatDataHolder.acGroup.group_id, members) {
            // The selection is cleared whether or not the add succeeded.
            ChatDataHolder.usersList?.clear()
            if(it){
                // The count grows by the number added, for example 4 + 3 = 7. The list is then
                // reloaded from the first page.
                ChatDataHolder.groupDetail = ChatDataHolder.getGroupObj(memCount = ChatDataHolder.memberCount + members.size)
                refreshMemberData()
            }else{
                Toast.makeText(this, "Failed to Add Group Member", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun removeMember(member: GroupMember) {
        chatVM.removeGroupMember(ChatDataHolder.acGroup.group_id, arrayListOf(member.user_id)) {
            if (!it) {
                Toast.makeText(this,"User Removed Failed",Toast.LENGTH_SHORT).show()
                Log.d(TAG, "initSetData: User Removed Failed ")
            } else {
                // The count drops by one and the adapter removes the row. Dropping the id from
                // filterId lets the user be selected again later.
                ChatDataHolder.groupDetail = ChatDataHolder.getGroupObj(memCount = ChatDataHolder.memberCount - 1)
                userSelectionAdapter?.updateMemberDelete(member)
                filterId.remove(member.user_id)

            }
        }
    }

    override fun onBackPressed() {
        // Returns RESULT_OK with the intent this activity was started with.
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun moveToSelectMemberScreen(){
        // The ids already in the group go along with the reselect key, and the result comes back
        // under SELECT_USER_RESULT.
        startActivityForResult(SelectUserActivity.getIntent(this, SelectUserActivity.RESELECT_USERS_KEY, true, filterId), ChatActivity.SELECT_USER_RESULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for that request code adds the selected users.
        if(requestCode == ChatActivity.SELECT_USER_RESULT && resultCode == RESULT_OK){
            addMember()
        }
    }

    companion object {
        /**
         * Builds a plain intent with no extras. The group itself is read from ChatDataHolder.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, GroupUsersActivity::class.java)
        }
    }


}

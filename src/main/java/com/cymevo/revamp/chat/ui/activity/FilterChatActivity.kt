/*
 * Lets the user search their chats and open, join or start one. Setup loads the user's SendBird
 * group channels first, then the app's group list from the view model, and pairs each group with
 * its channel by URL before splitting the groups into one-to-one and group lists. Each edit of the
 * search box rebuilds the shown list from a user search and a group-name filter, then appends
 * matching messages from a SendBird message search. The asynchronous callbacks share lastSearch so
 * that only the newest query writes to the list. Tapping a row opens an existing channel, confirms
 * and joins a group, or creates a one-to-one chat.
 */
package com.cymevo.revamp.chat.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityFilterChatBinding
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMerge
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMergeFilter
import com.cymevo.revamp.ApiServices.chat.GroupDetailList
import com.cymevo.revamp.chat.data.ChatViewModel
import com.cymevo.revamp.chat.ui.activity.media.SBUtils
import com.cymevo.revamp.chat.ui.adapters.FilterChatAdapter
import com.cymevo.revamp.chat.ui.lifecyclecomponent.SBUserEventLifeCycleComponent
import com.cymevo.revamp.directories.serviceStaff.viewmodels.toArrayList
import com.cymevo.util.BaseActivity
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery
import com.sendbird.android.MessageSearchQuery
import com.sendbird.android.SendBird
import com.sendbird.android.User

/**
 * Screen state is kept in several lists: allGroups, oneToOne and group hold the merged groups,
 * sendBirdList holds the loaded channels, and groupList is the flat list shown, header rows
 * included.
 */
class FilterChatActivity : BaseActivity() {
    lateinit var binding: ActivityFilterChatBinding

    private var convoListAdapter: FilterChatAdapter? = null

    private var listQuery: GroupChannelListQuery? = null

    private val TAG = "ChatActivity"

    companion object {

        /**
         * Request code that pairs the startActivityForResult call in the row click handler with
         * the check in onActivityResult.
         */
        val SELECT_USER_RESULT = 29

        /**
         * Starts the screen with no extras, so all data is loaded from the network in initSetData.
         */
        fun start(context: Context) {
            val intent = Intent(context, FilterChatActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Handed to the adapter at construction and afterwards changed in place; every rebuild is
     * followed by notifyDataSetChanged rather than a new adapter.
     */
    val groupList = arrayListOf<ACSendBirdMergeFilter>()


    internal val chatVM by viewModels<ChatViewModel>()

    override fun initViews() {
        binding.txtSearchUser.requestFocus()
    }

    override fun getInflationView(): View {
        binding = ActivityFilterChatBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initListeners() {
        binding.backButton.setOnClickListener { onBackPressed() }
        // An empty click listener makes the progress bar consume taps, so rows under it can't be
        // tapped while it is visible.
        progressBar?.setOnClickListener {}
        binding.txtSearchUser.addTextChangedListener(object : TextWatcher {
            // Runs on every edit with the full current text; a null Editable is treated as an
            // empty search.
            override fun afterTextChanged(it: Editable?) {
                if (it?.isNotEmpty() == true) {
                    binding.imgClearSearch.visibility = View.VISIBLE
                } else {
                    binding.imgClearSearch.visibility = View.GONE
                }
                if (it != null) createGroupList(it.toString())
                else createGroupList("")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Clearing the text resets the screen to the empty-search state and hides this clear icon
        // through the watcher.
        binding.imgClearSearch.setOnClickListener {
            binding.txtSearchUser.setText("")
            createGroupList("")
        }
        binding.recyclerGroups.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val llPreviousChat =
                    binding.recyclerGroups.layoutManager as LinearLayoutManager?
                if (llPreviousChat != null) {
                    llPreviousChat.findLastCompletelyVisibleItemPosition()
                    val lastPos = (convoListAdapter?.convoList?.size ?: 2) - 1
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

    }

    override fun initSetData() {
        // Branches on the tapped row: with a channel it opens that chat; without one it first
        // checks for an existing one-to-one channel with the row's id, then either joins a group
        // after confirmation or creates a one-to-one chat.
        convoListAdapter = FilterChatAdapter(this@FilterChatActivity, groupList) { data ->
            if (data.sendBird != null) {
                startActivityForResult(
                    GroupChatDetailsActivity.getIntent(
                        this@FilterChatActivity,
                        ACSendBirdMerge(data.ac, data.sendBird!!)
                    ),
                    SELECT_USER_RESULT
                )
                finish()
            } else {
                // For member rows built in createGroupList the group_id holds the searched user's
                // user_id, so the lookup is by user.
                isP2PExists(data.ac.group_id) { isExists, channel ->
                    if (isExists) {
                        // Prefers a listed row with the same name that already has a channel;
                        // names are compared exactly, and the first such row wins.
                        val x = groupList.firstOrNull { group ->
                            group.sendBird != null && group.ac.name == data.ac.name
                        }
                        if (x != null) {
                            startActivity(
                                GroupChatDetailsActivity.getIntent(
                                    this@FilterChatActivity,
                                    ACSendBirdMerge(x.ac, x.sendBird!!)
                                )
                            )
                            finish()
                        } else openP2PChat(channel!!, data.ac)
                    } else {
                        // Rows not flagged as one-to-one go through a join confirmation; the
                        // others get a new one-to-one chat.
                        if (!data.ac.is_one_to_one_chat) {
                            val builder = AlertDialog.Builder(this@FilterChatActivity)
                            builder.setMessage("Are you sure you want to join the ${data.ac.name}?")
                            builder.setCancelable(false)
                            builder.setPositiveButton("Yes") { dialog, i ->
                                progressBar?.visibility = View.VISIBLE
                                // After a successful join the channel is fetched by the row's
                                // channel_url, because the row itself has no channel object.
                                chatVM.joinGroup(data.ac.group_id) { success, msg ->
                                    progressBar?.visibility = View.GONE
                                    if (!success) {
                                        Toast.makeText(
                                            this@FilterChatActivity,
                                            msg,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        val channelUrl = data.ac.channel_url
                                        GroupChannel.getChannel(channelUrl) { channel, e ->
                                            if (e == null) {
                                                channel.name
                                                startActivity(
                                                    GroupChatDetailsActivity.getIntent(
                                                        this@FilterChatActivity,
                                                        ACSendBirdMerge(data.ac, channel)
                                                    )
                                                )
                                            } else {
                                                Toast.makeText(
                                                    this@FilterChatActivity,
                                                    "Fail to join group",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                    }
                                }
                                // Closes the dialog as soon as the join request starts; the
                                // outcome is shown later by the callback, with the progress bar
                                // covering the wait.
                                dialog.cancel()
                            }
                            builder.setNegativeButton("Cancel") { dialog, i ->
                                dialog.cancel()
                            }
                            val alert = builder.create()
                            alert.show()
                        } else {
                            progressBar?.visibility = View.VISIBLE
                            // The id list holds only the tapped member's id; on success the new
                            // channel is looked up by checkIfP2PExists instead of being read from
                            // the returned group.
                            chatVM.createGroup(
                                "",
                                "",
                                true,
                                false,
                                arrayListOf(data.ac.group_id)
                            ) { success, msg, group ->
                                progressBar?.visibility = View.GONE
                                if (success) {
                                    // A success with no group returned closes the screen without
                                    // opening a chat.
                                    if (group == null) finish()
                                    else {
                                        checkIfP2PExists(
                                            data.ac.group_id,
                                            data.ac.name,
                                            group.group_id
                                        )
                                    }
                                } else Toast.makeText(
                                    this@FilterChatActivity,
                                    "" + msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }


        }
        binding.recyclerGroups.adapter = convoListAdapter
        // Loads channels before the app's groups, since fetchGroupList merges against
        // sendBirdList.
        getConversationListFirstTime()

        // Ties the user event handler to this activity's lifecycle so unread-count changes refresh
        // the channel list while the screen is alive.
        SBUserEventLifeCycleComponent().registerLifecycle(lifecycle, userEventHandler)
    }

    /**
     * Looks up the user's one-to-one channel with exactly this member: custom type starting with
     * "one_to_one_chat", newest message first, at most 5 results, empty channels included. When
     * one is found it brings ChatActivity to the top with CLEAR_TOP, then opens the details screen
     * for the first channel, built from the new group id and the member's name.
     */
    internal fun checkIfP2PExists(userId: String, userName: String, groupId: String) {
        val listQuery = GroupChannel.createMyGroupChannelListQuery()
        listQuery?.setUserIdsExactFilter(arrayListOf(userId))
        listQuery?.order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
        listQuery?.customTypeStartsWithFilter = "one_to_one_chat"
        listQuery?.limit = 5
        listQuery?.setIncludeEmpty(true)
        listQuery?.next { groupChannels, e ->
            if (e == null) {
                if (groupChannels.isNotEmpty()) {
                    val intent = Intent(this@FilterChatActivity, ChatActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    startActivity(
                        GroupChatDetailsActivity.getIntent(
                            this@FilterChatActivity,
                            ACSendBirdMerge(
                                GroupDetailList(
                                    groupId, userName, "", true, false, groupChannels[0].url
                                ),
                                groupChannels[0]
                            )
                        )
                    )
                    // Leaving here skips the failure toast below, which is reached only on a query
                    // error or an empty result.
                    return@next
                }
            }
            Toast.makeText(this@FilterChatActivity, "Fail to create chat", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Runs the same one-to-one query as checkIfP2PExists and reports whether any channel matched,
     * together with the first match (newest by last message).
     */
    private fun isP2PExists(userId: String, result: (isExists: Boolean, channel: GroupChannel?) -> Unit) {
        val listQuery = GroupChannel.createMyGroupChannelListQuery()
        listQuery?.setUserIdsExactFilter(arrayListOf(userId))
        listQuery?.order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
        listQuery?.customTypeStartsWithFilter = "one_to_one_chat"
        listQuery?.limit = 5
        listQuery?.setIncludeEmpty(true)
        // A failed query shows the error and neither opens, joins nor creates a chat.
        listQuery?.next { groupChannels, e ->
            if (e == null) result(groupChannels.isNotEmpty(), groupChannels.firstOrNull())
            else Toast.makeText(this@FilterChatActivity, "" + e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the app's group details for the channel when allGroups holds an entry with the same
     * URL, compared ignoring case, and falls back to the tapped row otherwise.
     */
    private fun openP2PChat(channel: GroupChannel, ac: GroupDetailList) {
        val match = allGroups.firstOrNull { it.ac.channel_url.equals(channel.url, true) }
        startActivity(
            GroupChatDetailsActivity.getIntent(
                this@FilterChatActivity,
                ACSendBirdMerge(match?.ac ?: ac, channel)
            )
        )
        finish()
    }

    override fun initVariables() {
    }

    /**
     * Clears the shown list, then requests the app's groups; each group is paired with the first
     * channel in sendBirdList whose URL matches its channel_url ignoring case, or null when none
     * matches. On any failure or empty result an error with a reload action is shown that repeats
     * this call.
     */
    internal fun fetchGroupList() {
        groupList.clear()
        chatVM.groupList { isSuccess, list, msg ->
            if (isSuccess) {
                if (list.isNotEmpty()) {
                    hideErrorMsg()
                    // The third argument is 1 for data rows here and 0 in the header rows built by
                    // addHeader and filterChat.
                    val sendBirdA = list.mapIndexed { i, it ->
                        ACSendBirdMergeFilter(
                            it,
                            sendBirdList.firstOrNull {
                                it.url.equals(
                                    list[i].channel_url,
                                    true
                                )
                            },
                            1
                        )
                    }

                    // Keep only the first entry per group id
                    val sendBird = HashSet<String>()
                    // HashSet.add returns false for an id already seen, so for groups with ids
                    // [g1, g1, g2] only the first g1 entry and g2 are kept, in their original
                    // order.
                    val data = mutableListOf<ACSendBirdMergeFilter>()
                    sendBirdA.forEach {
                        if (sendBird.add(it.ac.group_id)) data.add(it)
                    }

                    // Sorting by name makes the group section and the URL lookups below see groups
                    // in name order.
                    data.toArrayList().apply {
                        sortBy {
                            it.ac.name
                        }
                    }.let { converted ->
                        allGroups.clear()
                        allGroups.addAll(converted)
                        // Entries are appended to oneToOne and group; allGroups is the only one of
                        // the three cleared first.
                        oneToOne.addAll(
                            allGroups.filter { it.ac.is_one_to_one_chat }
                        )
                        group.addAll(
                            allGroups.filter { !it.ac.is_one_to_one_chat }
                        )
                        // After loading, the screen shows the empty-search state; rows appear only
                        // once the user types.
                        createGroupList("")
                    }

                } else {
                    // An empty group list is shown as a message with a reload that repeats the
                    // fetch.
                    showErrorMsg("No previous chats found.") { fetchGroupList() }
                }
                progressBar?.visibility = View.GONE
            } else showErrorMsg(msg) { fetchGroupList() }
        }
    }


    /**
     * One-to-one entries, used to give searched members the icon and channel of an existing chat
     * with the same name.
     */
    private val oneToOne = ArrayList<ACSendBirdMergeFilter>()
    /**
     * Entries not flagged as one-to-one, filtered by name for the "Group" section.
     */
    private val group = ArrayList<ACSendBirdMergeFilter>()
    /**
     * Every merged, deduplicated group, used to resolve channel URLs to app group details.
     */
    private val allGroups = ArrayList<ACSendBirdMergeFilter>()
    /**
     * Text of the newest search; callbacks whose query differs from it return without touching the
     * list.
     */
    private var lastSearch = ""

    /**
     * An empty search clears the rows and shows the error panel with no text and no reload button.
     * Otherwise the view model's user search fills a "Members" section, groups whose name contains
     * the text ignoring case fill a "Group" section, and filterChat appends a "Message" section.
     * Searching "an" with groups "Band", "Plan" and "Team" gives the group section "Band" and
     * "Plan".
     */
    private fun createGroupList(search: String) {
        convoListAdapter?.setFilter(search)
        groupList.clear()
        if (search.isEmpty()) {
            lastSearch = search
            showErrorMsg("", true) {

            }
            convoListAdapter?.notifyDataSetChanged()
            return
        }
        hideErrorMsg()
        lastSearch = search
        binding.progress.visibility = View.VISIBLE
        // Two fast searches can overlap; the check below drops the reply for "a" once "ab" has
        // become lastSearch.
        chatVM.searchUser(search) { success, result, msg ->
            binding.progress.visibility = View.GONE
            // Ignore results of an outdated search
            if (lastSearch != search) return@searchUser
            val sr = result.map {
                // A member is matched to a one-to-one chat by exact, case-sensitive equality of
                // the chat name with the user name.
                val oneToOneChat = oneToOne.firstOrNull { x -> x.ac.name.equals(it.user_name) }
                ACSendBirdMergeFilter(
                    GroupDetailList(
                        it.user_id,
                        it.user_name,
                        oneToOneChat?.ac?.group_icon ?: "",
                        true,
                        false,
                        oneToOneChat?.ac?.channel_url ?: "",
                        false
                    ), oneToOneChat?.sendBird, 1, ""
                )
            }
            val gr = if (search.isEmpty()) group else group.filter {
                it.ac.name.contains(search, true)
            }

            if (sr.isNotEmpty()) {
                addHeader("Members")
                groupList.addAll(sr)
            }

            if (gr.isNotEmpty()) {
                addHeader("Group")
                groupList.addAll(gr)
            }
            convoListAdapter?.notifyDataSetChanged()
            // A search of only spaces, such as "  ", trims to empty, so the message search is
            // skipped and "No Result" shows when no member or group matched.
            if (search.trimStart().toString().isNotEmpty())
                filterChat(search)
            else {
                if (groupList.isEmpty()) showErrorMsg("No Result", true) {}
            }
        }
    }

    /**
     * A header row has a blank group detail, no channel, type 0 and the section label as its text.
     */
    private fun addHeader(text: String) {
        groupList.add(
            ACSendBirdMergeFilter(
                GroupDetailList("", "", "", true, false, "", false),
                null,
                0,
                text
            )
        )
    }

    /**
     * Closes the screen with a slide-out-to-the-right animation instead of the default transition.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.exit_to_right)
    }

    /**         Send bird section
     *
     */


    private fun getConversationListFirstTime(makeApiCall: Boolean = true) {
        if (!SBUtils.isConnected()) {
            showErrorMsg("Please check your internet connection") {
                getConversationListFirstTime()
            }
            return
        }
        listQuery = GroupChannel.createMyGroupChannelListQuery()
        listQuery?.setIncludeEmpty(true)
        listQuery?.memberStateFilter = GroupChannelListQuery.MemberStateFilter.ALL
        listQuery?.order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
        listQuery?.limit = 100
        listQuery?.next { list, e ->
            if (e == null) {
                hideErrorMsg()
                sendBirdList.clear()
                sendBirdList.addAll(list)
                if (makeApiCall) fetchGroupList()
                else convoListAdapter?.notifyDataSetChanged()
            } else showErrorMsg("Something went wrong.") { getConversationListFirstTime() }
        }
    }

    /**
     * A change in the total unread count refreshes channels only, without a new group request.
     */
    private val userEventHandler: SendBird.UserEventHandler = object : SendBird.UserEventHandler() {
        override fun onFriendsDiscovered(list: MutableList<User>?) {
        }

        override fun onTotalUnreadMessageCountChanged(
            totalCount: Int,
            totalCountByCustomType: MutableMap<String, Int>
        ) {
            getConversationListFirstTime(false)
        }
    }

    /**
     * The channel page loaded by getConversationListFirstTime, matched by URL in fetchGroupList.
     */
    private val sendBirdList = arrayListOf<GroupChannel>()
    /**
     * Searches up to 99 messages with the keyword, not as an exact match, and keeps those whose
     * text contains the query ignoring case. The previous message section is removed first, so
     * repeated calls for one query leave only one section. Each kept message becomes a copy of the
     * group whose channel URL matches, showing the message text; messages in channels not in
     * allGroups are dropped, while the header is added whenever any message matched.
     */
    private fun filterChat(searchQuery: String) {
        val querBuilde = MessageSearchQuery.Builder()
        querBuilde.keyword = searchQuery
        querBuilde.exactMatch = false
        querBuilde.limit = 99
        val query = querBuilde.build()
        query?.next { msgs, e ->
            if (lastSearch != searchQuery) return@next
            if (e == null) {
                val list = msgs.filter {
                    it.message.contains(searchQuery, true)
                }
                // Removing the old section before rebuilding keeps message rows from piling up
                // behind the member and group rows.
                groupList.removeAll(filterMsg)
                filterMsg.clear()
                if (list.isNotEmpty()) {
                    filterMsg.add(
                        ACSendBirdMergeFilter(
                            GroupDetailList(
                                "", "", "", true, false, "", false
                            ), null, 0, "Message"
                        )
                    )
                    filterMsg.addAll(list.mapNotNull {
                        val channel = allGroups.firstOrNull {
                                x -> x.sendBird?.url == it.channelUrl
                        }?.let { x -> x.copy(ac = x.ac.copy()) }
                        channel?.ac?.group_descriptions = it.message
                        channel?.headingText = "msg"
                        if (channel != null) Log.e("msg", "" + channel)
                        channel
                    })
                    groupList.addAll(filterMsg)
                    convoListAdapter?.notifyDataSetChanged()
                } else {
                    // "No Result" shows only when no member, group or message rows were added.
                    if (groupList.isEmpty()) showErrorMsg("No Result", true) {}
                }
            } else {
                // A search error is only logged; the member and group rows already shown stay.
                Log.e("msg", "" + e.message)
            }
        }
    }


    /**
     * Rows of the current message section, kept so the next search can remove exactly them from
     * groupList.
     */
    private val filterMsg = arrayListOf<ACSendBirdMergeFilter>()

    /**             ErrorComMessage section */
    private fun hideErrorMsg() {
        // Restores the list and clears the error text left by showErrorMsg.
        binding.llError.visibility = View.GONE
        binding.recyclerGroups.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        binding.txtNoPrevMsg.text = ""
    }

    /**
     * Shows the error panel in place of the list; isHideReloadButton hides the reload action for
     * plain "no result" states. Each call sets a new reload listener, so only the latest refresh
     * runs.
     */
    private fun showErrorMsg(msg: String, isHideReloadButton: Boolean = false, refesh: () -> Unit) {
        binding.llError.visibility = View.VISIBLE
        binding.recyclerGroups.visibility = View.GONE
        progressBar?.visibility = View.GONE
        binding.txtNoPrevMsg.text = msg
        binding.tvReload.visibility =
            if (isHideReloadButton) View.GONE else View.VISIBLE
        binding.tvReload.setOnClickListener { refesh() }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only for the details screen opened with SELECT_USER_RESULT that returned RESULT_OK.
        if (SELECT_USER_RESULT == requestCode && resultCode == RESULT_OK) {
            groupList.clear()
            // Rebuilding through initSetData creates a new adapter and reloads channels and then
            // groups.
            initSetData()
        }
    }
}

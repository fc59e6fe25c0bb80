/*
 * Shows a searchable, paged list of users, and opens or creates a one-to-one chat with the user
 * who is tapped. Each change to the search text calls searchResult. It clears the list when the
 * text differs from lastSearch and otherwise adds the next results, while a scroll listener asks
 * for more with lastSearch whenever mHasMoreData is set. A tap first asks Sendbird whether a
 * one_to_one_chat channel with that user exists, then either opens the cached merged group or
 * creates a group through ChatViewModel, looks up its Sendbird channel and caches it before
 * opening GroupChatDetailsActivity.
 */
package com.cymevo.revamp.chat.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.ActivityUserDirectoryBinding
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMerge
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMergeFilter
import com.cymevo.revamp.ApiServices.chat.GroupDetailList
import com.cymevo.revamp.ApiServices.chat.UserDetail
import com.cymevo.revamp.chat.data.ChatViewModel
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.ui.adapters.UserSelectionWithCheckAdapter
import com.cymevo.util.BaseActivity
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery

class UserDirectoryActivity : BaseActivity() {

    lateinit var binding: ActivityUserDirectoryBinding
    private var userSelectionAdapter: UserSelectionWithCheckAdapter? = null
    internal val chatVM: ChatViewModel by viewModels()
    private var lastSearch = ""
    /**
     * Set only from a successful search response, and cleared when the search text changes, so
     * scrolling to the bottom asks for more only while the last answer reported more data.
     */
    private var mHasMoreData = false

    /**
     * This same list object is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private val mUserList = ArrayList<UserDetail>()

    companion object {
        fun getIntent(context: Context) : Intent{
            return Intent(context, UserDirectoryActivity::class.java)
        }
    }

    override fun getInflationView(): View {
        binding = ActivityUserDirectoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {
    }

    override fun initViews() {
        setAdapter()
    }

    override fun initListeners() {

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.txtSearchUser.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Every edit, including clearing through imgClearSearch, starts a new search, and the
            // clear icon is shown only while there is text.
            override fun afterTextChanged(search: Editable?) {
                if (search != null && search.isNotEmpty()){
                    binding.imgClearSearch.visibility = View.VISIBLE
                }else{
                    binding.imgClearSearch.visibility = View.GONE
                }
                searchResult(search.toString())
            }

        })

        binding.imgClearSearch.setOnClickListener {
            binding.txtSearchUser.setText("")
        }

        // Opening group creation finishes this screen, so going back from there does not return
        // here.
        binding.llNewGroup.setOnClickListener {
            startActivity(SelectUserActivity.getIntent(this))
            finish()
        }

    }

    override fun initSetData() {
        // lastSearch already starts as the empty string, so this first call does not clear
        // anything and only loads the first results.
        searchResult("")
    }

    /**
     * Sets the Adapter for Show Users List.
     */
    private fun setAdapter(){
        // The first lambda handles a tap on a user; the second, empty lambda is the adapter's
        // other callback.
        userSelectionAdapter = UserSelectionWithCheckAdapter(mUserList, ArrayList(), false, { data ->

            isP2PExists(data.user_id){ exist, url ->
                // The cached channel is matched on the found channel's url. An existing chat that
                // is not cached goes the new-chat way: the server answers with that chat's group.
                val channel = if (exist) ChatDataHolder.groupList.find { it.ac.channel_url.equals(url, true) } else null
                if (channel != null){ // if same P2p Exist then go for chat details.

                    // A cached entry is opened with its own stored Sendbird channel, so its
                    // sendBird value must be set.
                    startActivity(GroupChatDetailsActivity.getIntent(this, ACSendBirdMerge(channel.ac, channel.sendBird!!)))
                    finish()

                }else{ // New P2p, or one not cached

                    progressBar?.visibility = View.VISIBLE
                    // On failure the server message is shown and the screen stays open; on success
                    // with no model the screen just closes.
                    chatVM.createGroup("", "", true, false, arrayListOf(data.user_id)){
                            status, message, model ->
                        progressBar?.visibility = View.GONE
                        if (status){
                            if (model == null){
                                finish()
                            }else{
                                startP2pChat(data.user_id, data.user_name ,model.group_id,model.group_icon)
                            }
                        }else{
                            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }, {
        })

        binding.recyclerUsers.adapter = userSelectionAdapter
        binding.recyclerUsers.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
        paginate()
    }

    /**
     * Directly go for Chat Screen Of Group.
     *
     * @param groupId Id Of Group.
     */
    internal fun startP2pChat(userid: String,userName: String, groupId: String, groupIcon: String?) {
        // Same query as isP2PExists: channels with exactly this user as the other member, custom
        // type starting with one_to_one_chat, newest last message first, at most five.
        // includeEmpty lets a just-created chat with no messages still be found.
        val query = GroupChannel.createMyGroupChannelListQuery()?.apply {
            userIdsExactFilter = arrayListOf(userid)
            order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
            customTypeStartsWithFilter = "one_to_one_chat"
            limit = 5
            includeEmpty = true
        }

        query?.next { result, e ->
            if (e == null){
                if (result.isNotEmpty()){

                    // Combines the server group id and icon with the tapped user's name and the
                    // url of the first channel found.
                    val group = GroupDetailList(
                        groupId,
                        userName,
                        groupIcon.orEmpty(),
                        true,
                        false,
                        result[0].url,
                        false
                    )

                    // Adding the entry to both cached lists means a later tap on this user finds
                    // it in groupList by url and opens it directly.
                    ChatDataHolder.groupList.add(ACSendBirdMerge(group, result[0]))
                    ChatDataHolder.serverList.add(ACSendBirdMergeFilter(group, result[0]))

                    startActivity(GroupChatDetailsActivity.getIntent(this, ACSendBirdMerge(group, result[0])))
                    finish()
                    return@next
                }
            }

            // Reached both when the query fails and when it finds no channel.
            Toast.makeText(this, "Fail to create chat", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Is P2p Exist.
     *
     * @param userId Id Of User.
     * @param result Function Return True if Exist Else False.
     */
    private fun isP2PExists(userId: String, result: (Boolean, String?) -> Unit) {
        val query = GroupChannel.createMyGroupChannelListQuery()?.apply {
            userIdsExactFilter = arrayListOf(userId)
            order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
            customTypeStartsWithFilter = "one_to_one_chat"
            limit = 5
            includeEmpty = true
        }

        query?.next { result2, e ->
            if (e == null){
                // The url passed on is that of the first channel, the one with the newest last
                // message, and it is null when none was found.
                result(result2.isNotEmpty(), result2.firstOrNull()?.url)
                return@next
            }
            // A failed query shows the error and neither opens nor creates a chat. If the query
            // object is null, the callback is never called.
            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
        }
    }



    private fun paginate(){
        binding.recyclerUsers.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // canScrollVertically(1) is false once the list cannot scroll further down, so the
                // next page is asked for only at the bottom and only while the server reported
                // more data.
                if (!recyclerView.canScrollVertically(1) && mHasMoreData) {
                    binding.pagingProgress.visibility = View.VISIBLE
                    searchResult(lastSearch)
                }
            }
        })
    }

    /**
     * Search For Main Recycler view.
     *
     * @param search Extract The Search Value And Fetch the data.
     */
    private fun searchResult(search : String){

        // A new text starts from an empty list; the same text (a paging call) keeps the list and
        // adds to it. For example, typing "a" then "ab" clears the list, while scrolling to the
        // bottom with "ab" adds to it.
        if (lastSearch != search){
            mUserList.clear()
            mHasMoreData = false
            userSelectionAdapter?.notifyDataSetChanged()
        }

        lastSearch = search
        // The answer is dropped if the text changed while the request was running, so old results
        // never mix into a newer search.
        chatVM.searchUser(search) { status, userList, hasMoreData ->

            if (lastSearch != search) return@searchUser

            if (status){
                mHasMoreData = hasMoreData
                // Users already in the list are skipped, then duplicates within the page are
                // removed by user_id. For example, with A and B listed and a page of B, C, C, only
                // C is added.
                mUserList.addAll(userList.filter { !mUserList.contains(it) }.distinctBy { it.user_id })
                binding.progress.visibility = View.GONE
                binding.pagingProgress.visibility = View.GONE
                binding.txtNoData.visibility = View.GONE
                binding.recyclerUsers.visibility = View.VISIBLE
                userSelectionAdapter?.notifyDataSetChanged()
            }else{
                binding.pagingProgress.visibility = View.GONE
                // A failed request hides the paging spinner, and shows the no-data text only when
                // nothing is listed, so results already shown stay visible.
                if (mUserList.isEmpty()){
                    binding.txtNoData.visibility = View.VISIBLE
                    binding.recyclerUsers.visibility = View.GONE
                }
            }
        }
    }
}

/*
 * Shows a searchable, paginated list of users to pick from, with a strip above it of the users
 * picked so far, and hands the picks to other screens through the shared ChatDataHolder.
 * initSetData runs an empty-keyword search, each change to the search text runs a new search, and
 * scrolling to the bottom fetches more results for the same keyword. Every result comes back
 * through searchResult, which appends to mUserList and refreshes the list adapter. The export
 * button replaces ChatDataHolder.usersList with the picks, then either returns RESULT_OK in
 * reselect mode or opens CreateGroupActivity.
 */
package com.cymevo.revamp.chat.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ActivitySelectUserBinding
import com.cymevo.revamp.ApiServices.chat.UserDetail
import com.cymevo.revamp.chat.data.ChatViewModel
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.ui.adapters.SelectedUserForGroupAdapter
import com.cymevo.revamp.chat.ui.adapters.UserSelectionWithCheckAdapter
import com.cymevo.util.BaseActivity

class SelectUserActivity : BaseActivity() {

    companion object {
        val RESELECT_USERS_KEY = "RESELECT_USERS"
        lateinit var filterList: ArrayList<String>

        fun getIntent(
            context: Context,
            extraKey: String? = null,
            extraValue: Boolean? = false,
            filters: ArrayList<String>? = null
        ): Intent {
            // filterList lives in the companion object, so it is shared by every instance and the
            // last getIntent call wins. searchResult reads it, so launching the activity without
            // getIntent leaves the lateinit unset and the first search throws.
            filterList = filters ?: ArrayList()

            val intent = Intent(context, SelectUserActivity::class.java)
            // With a null extraKey no extra is added, so initViews reads the reselect flag as
            // false.
            if (extraKey != null)
                intent.putExtra(extraKey, extraValue)
            return intent
        }
    }

    lateinit var binding: ActivitySelectUserBinding

    // Pagination
    private var mHasMoreData = false

    var onUserReselect = false
        private set
    private lateinit var userSelectedUsers: SelectedUserForGroupAdapter
    private var userSelectionAdapter: UserSelectionWithCheckAdapter? = null
    private var selectedUsers = ArrayList<UserDetail>()

    private val chatVM by viewModels<ChatViewModel>()
    private var lastSearch = ""


    override fun initViews() {

        // In reselect mode the earlier picks from ChatDataHolder are loaded before setAdapter
        // runs, so both adapters start with them already selected.
        onUserReselect = intent?.getBooleanExtra(RESELECT_USERS_KEY, false) ?: false
        if (onUserReselect) {
            selectedUsers.addAll(ChatDataHolder.usersList)
            binding.exportUserList.text = "Done"
        }

        setAdapter()
    }

    override fun getInflationView(): View {
        binding = ActivitySelectUserBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {


    }

    override fun initListeners() {
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.exportUserList.setOnClickListener {
            // The count comes from the list adapter, but the data written below is this activity's
            // selectedUsers, the list handed to that adapter in setAdapter.
            if ((userSelectionAdapter?.selectedUsers?.size ?: 0) > 0) {

                if (onUserReselect) {
                    setResult(Activity.RESULT_OK)
                    // Clearing first makes the shared list a replacement for the old picks rather
                    // than an addition to them.
                    ChatDataHolder.usersList.clear()
                    ChatDataHolder.addUserList(selectedUsers)
                    finish()
                } else {
                    ChatDataHolder.usersList.clear()
                    ChatDataHolder.addUserList(selectedUsers)

                    startActivityForResult(
                        CreateGroupActivity.getIntent(this),
                        ChatActivity.SELECT_USER_RESULT
                    )
                    finish()
                }

            } else {
                Toast.makeText(
                    this,
                    "Please Select At-least 1 User.",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        binding.txtSearchUser.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) {
                    binding.imgClearSearch.visibility = View.VISIBLE
                } else {
                    binding.imgClearSearch.visibility = View.GONE
                }
                // This runs on every edit, including the clear button's setText(""), which resets
                // the results to the empty-keyword search.
                searchResult(s.toString())
            }
        })

        binding.imgClearSearch.setOnClickListener {
            binding.txtSearchUser.setText("")
        }
    }

    override fun initSetData() {
        searchResult("")
    }

    /****************************************************************************************************************
     * | Sets up the selected-users strip and the selectable user list.                                              |
     ****************************************************************************************************************/
    private fun setAdapter() {

        // The strip and the list adapter get the same selectedUsers list, so a change made by one
        // shows in the other after a notify.
        userSelectedUsers = SelectedUserForGroupAdapter(selectedUsers) {}
        binding.recyclerSelectedUsers.adapter = userSelectedUsers

        // The callback hides the export button whenever the adapter reports no user selected, and
        // it redraws the strip after each toggle.
        userSelectionAdapter =
            UserSelectionWithCheckAdapter(mUserList, selectedUsers) { isUserSelected ->
                if (isUserSelected) {
                    binding.exportUserList.visibility = View.VISIBLE
                } else {
                    binding.exportUserList.visibility = View.GONE
                }
                userSelectedUsers.notifyDataSetChanged()
            }
        binding.recyclerUsers.adapter = userSelectionAdapter
        binding.recyclerUsers.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE

        // Only one scroll listener is added, because setAdapter is called only from initViews.
        paginate()
        if (this::userSelectedUsers.isInitialized)
            userSelectedUsers.setUserAdapterObject(userSelectionAdapter)
    }

    /****************************************************************************************
     * |  Apply pagination on user list request                                              |
     ****************************************************************************************/
    private fun paginate() {

        binding.recyclerUsers.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // If the list can't scroll further down, load more data
                if (!recyclerView.canScrollVertically(1) && mHasMoreData) {
                    binding.pagingProgress.visibility = View.VISIBLE
                    // Passing the unchanged lastSearch keeps mUserList intact in searchResult, so
                    // the next batch is appended after the current rows.
                    searchResult(lastSearch)
                }
            }
        })
    }

    /**************************************************************************************************
     * | Searches users for the keyword and appends new, non-filtered, distinct results to the list  |
     **************************************************************************************************/
    private val mUserList = ArrayList<UserDetail>()

    private fun searchResult(search_keyword: String) {
        // A new keyword drops the old rows and clears mHasMoreData, so scrolling cannot page until
        // the first response for the new keyword arrives. For example, going from "ab" to "abc"
        // empties the list at once.
        if (lastSearch != search_keyword) {
            mUserList.clear()
            mHasMoreData = false
            userSelectionAdapter?.notifyDataSetChanged()
        }
        lastSearch = search_keyword

        chatVM.searchUser(search_keyword) { isSuccess, userList, hasMore ->

            if (lastSearch != search_keyword)
                return@searchUser

            if (isSuccess) {
                mHasMoreData = hasMore

                // Users whose user_id is in filterList or who are already in mUserList are
                // skipped, and distinctBy keeps the first of any repeated user_id in the batch.
                // For example, the batch [u1, u2, u1 again] with u2 filtered adds only u1. This
                // also absorbs a page that is fetched twice when two bottom-of-list events fire
                // before a reply.
                mUserList.addAll(
                    userList.filter { !filterList.contains(it.user_id) && !mUserList.contains(it) }
                        .distinctBy { it.user_id }
                )

                binding.progress.visibility = View.GONE
                binding.pagingProgress.visibility = View.GONE
                binding.txtNoData.visibility = View.GONE
                binding.recyclerUsers.visibility = View.VISIBLE

                userSelectionAdapter?.notifyDataSetChanged()

            } else {
                // On failure, rows already shown stay visible; the no-data message replaces the
                // list only when nothing has loaded.
                binding.pagingProgress.visibility = View.GONE
                if (mUserList.isEmpty()) {
                    binding.txtNoData.visibility = View.VISIBLE
                    binding.recyclerUsers.visibility = View.GONE
                }
            }

        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A matching RESULT_OK is passed on to this activity's caller before it closes, so the
        // caller sees the same outcome.
        if (ChatActivity.SELECT_USER_RESULT == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}

/*
 * Shows a paged list of users for one post, with the post's like count in a header, inside an
 * activity. onCreate reads the post id from the launch extras, then initViews sets up a
 * RecyclerView with MemberDetailsAdapter and an endless scroll listener and asks for the first
 * page. Every page request goes through loadNextPage, which checks the shared isLoading and
 * isFinished flags and bumps pageNumber before fetchUsers runs. The request callbacks clear
 * isLoading and then either fill the adapter or roll pageNumber back. The like count is fetched
 * once, on its own, and only updates a header text view.
 */
package com.cymevo.acr.features.post.details.detailscard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.ViewIds
import com.cymevo.acr.common.activity.SheetAwareActivity
import com.cymevo.acr.custom.widgets.ExpandingLoaderUtil
import com.cymevo.acr.datamodel.User
import com.cymevo.core.ui.listeners.EndlessScrollListener
import com.cymevo.network.ApiCallback
import com.cymevo.network.ApiClient
import com.cymevo.util.ViewUtils
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Response

class UsersListActivity : SheetAwareActivity() {

    private var postId: String? = null
    /**
     * Set from the "num_likes" field of the first post in the getPostLikes reply, and stays 0
     * until that reply succeeds.
     */
    var likeCount: Long = 0L
    /**
     * True from loadNextPage until either fetchUsers callback runs, which blocks overlapping page
     * requests.
     */
    var isLoading: Boolean = false
    var adapter: MemberDetailsAdapter? = null
        private set
    /**
     * One-based index of the last requested page: loadNextPage increments it before the request,
     * so the first call sends page 1, and a failed request decrements it again.
     */
    var pageNumber: Int = 0
        private set
    private var isFinished: Boolean = false
    private var loadingView: View? = null
    private val postIdKey: String = "postId"
    private val pollIdKey: String = "pollId"
    private val commentIdKey: String = "KEY_COMMENT_ID"
    private val userIdKey: String = "KEY_USER_ID"
    private val listTypeKey: String = "KEY_LIST_TYPE"
    private val userObjectKey: String = "TYPE_USER_OBJECT"

    /**
     * Writes "1 like" for exactly one like and otherwise the count plus " Likes", so 5 becomes "5
     * Likes" and 0 becomes "0 Likes". A failure leaves the text unchanged.
     */
    private fun fetchLikeCount() {
        ApiClient.getInstance().getPostLikes(this.postId).enqueue(object : ApiCallback<JsonElement>() {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            }

            override fun onResponse(result: JsonElement?, response: Response<JsonElement>) {
                // The like reply leaves isLoading to the page requests, so it cannot unblock or
                // block them.
                val asJsonObject = result?.asJsonObject
                if (asJsonObject != null && ApiClient.isSuccessful(result, response)) {
                    // Reads the first element of "posts", so the reply must hold at least one
                    // post.
                    val postDetailObject = asJsonObject.getAsJsonArray("posts").get(0).asJsonObject
                    likeCount = postDetailObject.getAsJsonPrimitive("num_likes").asLong
                    if (likeCount == 1L) {
                        findViewById<TextView>(ViewIds.activity_post_following_count).setText("1 like")
                    } else {
                        findViewById<TextView>(ViewIds.activity_post_following_count).setText("" + likeCount + " Likes")
                    }
                }

            }
        })
    }

    /**
     * Requests page pageNumber for postId, and both callbacks clear isLoading so the next scroll
     * can load again.
     */
    private fun fetchUsers() {
        ApiClient.getInstance().getUsers(postId, pageNumber).enqueue(object : ApiCallback<JsonElement>() {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                isLoading = false
                // Undoes the increment made by loadNextPage, so the next call asks for the same
                // page again instead of skipping it.
                pageNumber--
                findViewById<ExpandingLoaderUtil>(ViewIds.expandableloadingPage).showNetworkError(true)
                val headerDivider = findViewById<View>(ViewIds.header_divider)
                hide(headerDivider)
            }

            override fun onResponse(result: JsonElement?, response: Response<JsonElement>) {
                isLoading = false
                findViewById<ExpandingLoaderUtil>(ViewIds.expandableloadingPage).showLoader(false)
                val headerDivider = findViewById<View>(ViewIds.header_divider)
                show(headerDivider)
                val asJsonObject = result?.asJsonObject
                if (asJsonObject != null && ApiClient.isSuccessful(result, response)) {
                    val usersArray = asJsonObject.getAsJsonArray("users")
                    asJsonObject.getAsJsonPrimitive("items_per_page").asBoolean
                    // A non-empty first page replaces whatever the adapter holds, and any later
                    // page is appended. An empty first page goes to addItems and adds nothing.
                    if (pageNumber == 1 && usersArray.size() > 0) {
                        adapter!!.replaceItems(usersArray)
                    } else {
                        adapter!!.addItems(usersArray)
                    }
                    // A page with 10 or more users leaves the loading footer visible because more
                    // may follow, while a page of 7 users hides it.
                    setLoadingVisible(usersArray.size() >= 10)
                }
            }
        })
    }

    /**
     * If the extras have no post id, postId stays null and is passed unchanged to both requests.
     */
    private fun readIntentExtras() {
        val extras = getIntent().getExtras()
        if (extras != null) {
            if (extras.containsKey(postIdKey)) {
                postId = extras.getString(postIdKey)
            }
            // The remaining extras are read but not kept
            if (extras.containsKey(pollIdKey)) {
                extras!!.getString(pollIdKey)
            }
            if (extras.containsKey(commentIdKey)) {
                extras!!.getString(commentIdKey)
            }
            if (extras.containsKey(userIdKey)) {
                extras!!.getString(userIdKey)
            }
            if (extras.containsKey(listTypeKey)) {
                extras!!.getString(listTypeKey)
            }
            if (extras.containsKey(userObjectKey)) {
                // The cast throws if the value under this key is not a User.
                extras!!.getSerializable(userObjectKey) as User
            }
        }
    }

    /**
     * The adapter and loading view must exist before loadNextPage runs, because the fetchUsers
     * reply dereferences adapter with !! and setLoadingVisible updates loadingView.
     */
    private fun initViews() {
        isInitialized = true
        fetchLikeCount()
        // Handed to the adapter as its footer and kept hidden until a full page arrives.
        loadingView = ViewUtils.createLoadingView(baseContext)
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.listRecyclerView)!!.setLayoutManager(mLayoutManager)
        adapter = MemberDetailsAdapter(this)
        adapter!!.setLoadingView(loadingView)
        findViewById<RecyclerView>(ViewIds.listRecyclerView).setAdapter(adapter)
        setLoadingVisible(false)
        setupRecyclerView(findViewById<RecyclerView>(ViewIds.listRecyclerView))
        findViewById<RecyclerView>(ViewIds.listRecyclerView).addOnScrollListener(object : EndlessScrollListener(mLayoutManager) {

            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                loadNextPage()
            }
        })
        // The full-page loader stays up and the divider stays hidden until the first reply:
        // onResponse reverses both, and onFailure shows the network error instead.
        findViewById<ExpandingLoaderUtil>(ViewIds.expandableloadingPage).showLoader(true)
        val headerDivider = findViewById<View>(ViewIds.header_divider)
        hide(headerDivider)
        // Resets paging so that the loadNextPage call below requests page 1.
        pageNumber = 0
        isLoading = false
        loadNextPage()
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (loadingView != null) {
            loadingView!!.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Serves both the first load and loads triggered by scrolling. The isLoading check drops calls
     * made while a request is in flight, so the scroll listener can fire repeatedly without
     * sending duplicate requests.
     */
    fun loadNextPage() {
        if (!isFinished && !isLoading) {
            pageNumber++
            isLoading = true
            fetchUsers()
        }
    }

    fun hide(view: View) {
        view.setVisibility(View.GONE)
    }

    /**
     * Only the header back button is handled, and any other view is ignored.
     */
    fun onClick(view: View) {
        if (view.id == R.id.header_back_button) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_following_people)
        readIntentExtras()
        initViews()
    }

    fun show(view: View) {
        view.setVisibility(View.VISIBLE)
    }
}

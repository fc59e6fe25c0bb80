/*
 * Lets the user pick one or more chats or meetups from a paged, searchable list and forward a set
 * of messages to them over the app's shared socket. The activity is launched through start, whose
 * extras carry the message list, the source room and the group flag. onCreate then builds the
 * views, loads the first page of chat summaries and shows the selection count. Adapter callbacks
 * add and remove picks in selectedChatList, and picks stay marked across reloads by matching ids.
 * The forward button emits one socket event per pick and then moves on to the single chosen chat
 * or meetup, or to the tab screen, while the socket joins the source room on resume and leaves it
 * on pause.
 */
package com.cymevo.acr.features.meetups.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.cymevo.acr.common.activity.ActivityCallback
import com.cymevo.acr.common.activity.BaseActivity
import com.cymevo.acr.datamodel.ChatListItemModel
import com.cymevo.acr.datamodel.MessageStatus
import com.cymevo.acr.datamodel.MessageTimeComparator
import com.cymevo.acr.features.chat.ChatActivity
import com.cymevo.acr.features.meetups.LiveMeetupActivity
import com.cymevo.acr.features.tabscreen.TabScreenActivity
import com.cymevo.core.meetup.MeetupRequestStatus
import com.cymevo.core.meetup.MeetupStatusCodes
import com.cymevo.core.remote.ChatLikeService
import com.cymevo.core.remote.api.FeedApi
import com.cymevo.core.session.UserSession
import com.cymevo.core.logging.SocketLogger
import com.cymevo.core.ui.recycler.EndlessScrollListener
import com.cymevo.network.ApiClient
import com.cymevo.util.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.util.ArrayList
import java.util.Collections
import java.util.UUID

import kotlinx.android.synthetic.main.acr_forword_message.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class ForwardMessageActivity : BaseActivity(), ActivityCallback {
    
    /**
     * Read from the launch extras and copied into every forward payload.
     */
    private var isGroupMessage = false
    /**
     * Tracks whether the search bar is expanded; it is flipped after each toggle animation starts.
     */
    private var searchVisible = false
    /**
     * Page last requested; loadChatSummaries sends a new request only while this equals lastPage,
     * so one page load is in flight at a time.
     */
    private var currentPage = 0
    /**
     * Page number the server last returned; resetPaging puts both counters back to 0 for a new
     * search.
     */
    private var lastPage = 0
    /**
     * Source room from the extras, used to join and leave the socket room and as room_id in each
     * forwarded message object.
     */
    private var roomId: String = ""
    /**
     * Messages to forward, parsed from the launch extra; each element must be an object with an
     * id.
     */
    private lateinit var messageList: JsonArray
    /**
     * Picked target chats in pick order; they drive the count label, the forward loop and the
     * navigation afterward.
     */
    private lateinit var selectedChatList: ArrayList<ChatListItemModel>
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var adapter: ForwardAdapter
    private lateinit var footerView: View
    private lateinit var endlessScrollListener: EndlessScrollListener
    /**
     * Shared application socket, assigned again on each resume.
     */
    private lateinit var socket: Socket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acr_forword_message)
        // setupToolbar must run first, because it creates the disposable, the selection list and
        // the adapter that the next calls use.
        setupToolbar()
        readIntentExtras()
        loadChatSummaries(false)
        updateSelectedCount()
    }

    /* ================= SOCKET ================= */

    private val onConnectListener = Emitter.Listener {
        // Socket.IO listeners fire off the main thread, so the work is posted to the UI thread;
        // rejoining here puts the user back in the room after a reconnect.
        runOnUiThread {
            joinMeetup()
            SocketLogger.log("ForwardMessageActivity", "Socket Connected")
        }
    }

    /**
     * Listeners are kept in fields so that onPause can pass the same instances to off.
     */
    private val onDisconnectListener = Emitter.Listener {
        runOnUiThread(SocketDisconnectTask)
    }

    private val onConnectErrorListener = Emitter.Listener {
        runOnUiThread(SocketErrorTask)
    }

    private fun connectSocket() {
        // Listeners are attached on every resume and detached in onPause, so only one set is
        // registered while the screen is visible.
        socket = (application as ACAndroidApplication).socket
        socket.on("connect", onConnectListener)
        socket.on("disconnect", onDisconnectListener)
        socket.on("connect_error", onConnectErrorListener)
        socket.connect()
        // Joins right away as well as on connect, which covers a socket that is already connected
        // and gets no new connect event.
        joinMeetup()
    }

    /* ================= LIFECYCLE ================= */

    override fun onResume() {
        super.onResume()
        connectSocket()
    }

    override fun onPause() {
        super.onPause()
        // Leaves the room and removes the listeners added in connectSocket, mirroring onResume.
        leaveMeetup()
        socket.off("connect", onConnectListener)
        socket.off("disconnect", onDisconnectListener)
        socket.off("connect_error", onConnectErrorListener)
    }

    override fun onDestroy() {
        // Disposes pending feed requests so no response reaches the views after destroy.
        compositeDisposable.clear()
        super.onDestroy()
    }

    /* ================= FORWARD FLOW ================= */

    private fun forwardSelected() {
        // Forwards only when there are messages and at least one pick; in every case the screen
        // then navigates away.
        if (messageList.size() > 0 && selectedChatList.isNotEmpty()) {
            for (selectedChat in selectedChatList) {
                // A chat with meetupData is sent as a group forward, and any other as a connection
                // forward, which needs chatUser.
                if (selectedChat.meetupData != null) {
                    forwardToGroup(selectedChat, messageList)
                } else {
                    forwardToConnection(selectedChat, messageList)
                }
            }
            routeSelection()
        } else {
            if (messageList.size() == 0) {
                Toast.makeText(this, "Selected Message list is empty", Toast.LENGTH_LONG).show()
            } else if (selectedChatList.size == 0) {
                Toast.makeText(this, "Please select a chat to forward", Toast.LENGTH_LONG).show()
            }
            // With no picks, routeSelection falls through to the tab screen.
            routeSelection()
        }
    }

    private fun forwardToGroup(selectedChat: ChatListItemModel, list: JsonArray) {
        val json = buildForwardPayload(selectedChat, list, true)
        emitForward(json, true)
    }

    private fun forwardToConnection(selectedChat: ChatListItemModel, list: JsonArray) {
        val json = buildForwardPayload(selectedChat, list, false)
        emitForward(json, false)
    }

    private fun emitForward(json: JSONObject, group: Boolean) {
        // Emits whatever the socket state; if the socket is not connected, an issue report with
        // the room, the user and a newly built message object is sent through ApiClient.
        socket.emit(if (group) "forward_to_group" else "forward_to_connection", json)
        if (!socket.connected()) {
            ApiClient.logIssue(
                "CHAT_ISSUE : Socket disconnected", """
                            
                            Room Id : $roomId
                            User Id : ${UserSession.getUserId()}
                            Message Object : ${buildForwardMessage()}
                            """.trimIndent()
            )
        }
    }

    /* ================= BUILDERS ================= */

    private fun buildForwardPayload(
        selectedChat: ChatListItemModel,
        list: JsonArray,
        group: Boolean
    ): JSONObject {
        // Every target gets the same id list and source message object; forward_to_user_id is
        // added only for connections, so chatUser must be non-null there or the !! throws.
        return JSONObject().apply {
            put("forward_message_id_list", buildMessageIdArray(list))
            put("forward_to_room_id", selectedChat.roomId)
            put("messgae_obj", buildForwardMessage())
            put("is_group_message", isGroupMessage)
            if (!group) {
                put("forward_to_user_id", selectedChat.chatUser!!.userId)
            }
        }
    }

    private fun buildMessageIdArray(list: JsonArray): JsonArray {
        return JsonArray().apply {
            // Keeps the order of the message list and stores each id as a string, even if it
            // arrived as a number.
            list.forEach { message ->
                val id = message.asJsonObject.get("id")
                add(id.asString)
            }
        }
    }

    private fun buildForwardMessage(): JSONObject {
        // Marks the message SENT when a network is available at build time and ERROR otherwise,
        // before any server reply.
        val status =
            if (ApiClient.isNetworkAvailable(applicationContext)) MessageStatus.SENT else MessageStatus.ERROR
        // A new uuid is made on every call, so each target's payload carries its own message uuid.
        val uuid = UUID.randomUUID().toString()

        return JSONObject().apply {
            put("room_id", roomId)
            put("message", "")
            put("community_id", UserSession.getCommunityId())
            put("from_user_id", UserSession.getUserId())
            put("first_name", UserSession.getFirstName())
            put("profile_pic", UserSession.getProfilePic())
            put("status", status)
            put("uuid", uuid)
            put("notify_user", false)
        }
    }

    /* ================= INTENT ================= */

    private fun readIntentExtras() {
        // Expects the three keys written by start, and the list extra must parse to a JSON array
        // or parsing throws; without extras the lateinit list stays unset.
        intent?.extras?.let { bundle ->
            messageList = JsonParser.parseString(
                bundle.getSerializable("JsonArrayOfIds") as String
            ).asJsonArray

            roomId = bundle["socketRoomId"] as String
            isGroupMessage = bundle["is_group_message"] as Boolean
        }
    }

    /* ================= ROUTING ================= */

    private fun routeSelection() {
        // Exactly one pick opens that chat or meetup directly, while zero or several picks open
        // the tab screen; a single pick with neither chatUser nor meetupData leaves this screen
        // open.
        if (selectedChatList.size == 1) {
            val chat = selectedChatList[0]
            if (chat.chatUser != null) {
                openChat(chat)
            } else if (chat.meetupData != null) {
                openLiveMeetup(chat)
            }
        } else {
            openTabScreen()
        }
    }

    /* ================= UI SETUP ================= */

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Scroll-triggered loads reuse the current search text, and the paging guard in
        // loadChatSummaries drops them while a page is still loading.
        endlessScrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                loadChatSummaries(true, edittext_search.text.trim().toString())
            }
        }

        recyclerView.addOnScrollListener(endlessScrollListener)
        adapter = ForwardAdapter(this)

        recyclerView.apply {
            this.layoutManager = layoutManager
            this.adapter = this@ForwardMessageActivity.adapter
        }

        // Adapter taps feed the selection list, which updates the count label and the limit flag.
        adapter.setListener(object : ForwardAdapter.ForwardItemListener {
            override fun onChatUnselected(model: ChatListItemModel) {
                removeSelection(model)
            }

            override fun onChatSelected(model: ChatListItemModel) {
                addSelection(model)
            }
        })
    }

    private fun setupListeners() {
        search_button.setOnClickListener {
            // Animates toward the negated state and then stores it, so each tap flips between
            // expanded and collapsed.
            animateSearch(!searchVisible)
            searchVisible = !searchVisible
        }

        imageview_close_auto_suggest.setOnClickListener {
            // Collapses the bar through the search button; clearing the text then fires
            // onTextChanged, which reloads the unfiltered list from page 1.
            search_button.performClick()
            edittext_search.setText(null)
        }

        edittext_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Each text change restarts paging at 0, so the guard lets the first page of
                    // the new query through and that page clears the list.
                    resetPaging()
                    loadChatSummaries(true, it.trim().toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        btnForward.setOnClickListener { forwardSelected() }
    }

    private fun setupToolbar() {
        toolbar.title = ""
        setSupportActionBar(toolbar)

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // Fades the title as the bar collapses. The offset i is 0 when expanded and
                // negative when scrolled, so with a range of 200 an offset of -50 gives 1 - 0.5 =
                // 0.5, and -100 gives 0.
                tviewtoolbarTitle.alpha =
                    1.0f - Math.abs(i.toFloat() * 2 / appBarLayout.totalScrollRange)
            }
        })

        search_button.visibility = View.VISIBLE
        footerView = ViewUtils.getListViewLoaderFooterView(this)
        // Created here, before setupRecycler and any feed request, so they are ready when onCreate
        // calls loadChatSummaries.
        compositeDisposable = CompositeDisposable()
        selectedChatList = ArrayList()
        UserSession.loadSession()
        setupRecycler()
        setupListeners()
    }

    /* ================= FEED API ================= */

    private fun loadChatSummaries(initialLoad: Boolean, searchKey: String = "") {
        // Allows one page request at a time: currentPage moves one past lastPage on send, and
        // lastPage catches up when the reply arrives. For example, with both at 0, page 1 is sent,
        // and further scrolls are ignored until the reply sets lastPage to 1; without a session
        // token no request is made.
        if (currentPage == lastPage && !UserSession.getSessionToken().isNullOrEmpty()) {
            if (currentPage == 0) {
                // The full loading view is shown only for the first page of a list.
                loadingView.visibility = View.VISIBLE
            }
            currentPage++

            compositeDisposable.add(
                FeedApi.getChatSummaries(initialLoad, UserSession.getUserId(), currentPage, searchKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Response<JsonElement>> { response ->
                        if (response.isSuccessful && response.body() != null) {
                            loadingView.onLoadSuccess()
                            loadingView.visibility = View.GONE
                            if (ChatLikeService.isValidResponse(response)) {
                                val body = response.body()!!
                                val resultObj: JsonObject = body.asJsonObject

                                val pageNo = resultObj.getAsJsonPrimitive("page").asInt
                                lastPage = pageNo
                                // Page 1 replaces the list; later pages are appended.
                                if (pageNo == 1) adapter.clearItems()

                                val arrSummary: JsonArray = resultObj.getAsJsonArray("Summary")
                                // A JSONException from any one summary drops the whole page, after
                                // the loading view has been hidden and lastPage has been set.
                                try {
                                    val feed = ArrayList<ChatListItemModel>()
                                    for (i in 0 until arrSummary.size()) {
                                        val summaryObj: JSONObject =
                                            JSONObject(arrSummary.get(i).asJsonObject.toString())
                                        feed.add(ChatListItemModel(summaryObj))
                                    }

                                    // Keep chats that were already picked marked after a reload
                                    if (selectedChatList.isNotEmpty()) {
                                        for (i in feed.indices) {
                                            for (j in selectedChatList.indices) {
                                                // Matches by id because reloaded items are new
                                                // objects; the outer loop runs over items and the
                                                // inner one over picks.
                                                if (feed[i].id == selectedChatList[j].id) {
                                                    feed[i].isSelectedForForward = true
                                                }
                                            }
                                        }
                                    }

                                    adapter.addItems(feed)
                                    Collections.sort(adapter.getItems(), MessageTimeComparator())
                                    adapter.notifyDataSetChanged()
                                } catch (ignored: JSONException) {
                                }

                                // The empty view shows only when the first page has no rows; an
                                // empty later page leaves the list shown.
                                toggleNoResultsView(pageNo == 1 && arrSummary.size() <= 0)
                            }
                        }
                    }, Consumer<Throwable> { loadingView.onLoadFailed() })
            )
        }
    }

    /* ================= UI HELPERS ================= */

    private fun toggleNoResultsView(show: Boolean) {
        if (show) {
            noResultsView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            noResultsView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun updateSelectedCount() {
        // Shows the count bar and the forward button once anything is picked; for example, 3 picks
        // read "3 Chats".
        if (selectedChatList.size > 0) {
            forwardCountLayout.visibility = View.VISIBLE
            btnForward.visibility = View.VISIBLE
            tvSelectedCount.text = selectedChatList.size.toString()  + " Chats"
        } else {
            forwardCountLayout.visibility = View.GONE
            btnForward.visibility = View.GONE
        }
    }

    private fun addSelection(chat: ChatListItemModel) {
        selectedChatList.add(chat)
        updateSelectedCount()
        // The flag turns on above 4 picks, so the fifth pick sets it, and dropping back to 4 in
        // removeSelection clears it.
        if (selectedChatList.size > 4) {
            UserSession.setSelectionLimitReached(true)
        }
    }

    private fun removeSelection(chat: ChatListItemModel) {
        if (selectedChatList.size > 0) {
            selectedChatList.remove(chat)
        }
        updateSelectedCount()
        if (selectedChatList.size <= 4) {
            UserSession.setSelectionLimitReached(false)
        }
    }

    private fun resetPaging() {
        // Both counters go back to 0 so the next load passes the paging guard as page 1.
        currentPage = 0
        lastPage = 0
    }

    /* ================= SOCKET HELPERS ================= */

    private fun joinMeetup() {
        // Emits the source room and the user id; JSON errors go to Crashlytics instead of stopping
        // the resume.
        try {
            socket.emit("join_meetup", JSONObject().apply {
                put("room_id", roomId)
                put("user_id", UserSession.getUserId())
            })
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun leaveMeetup() {
        try {
            // Counterpart of joinMeetup with the same payload, sent on every pause.
            socket.emit("leave_meetup", JSONObject().apply {
                put("room_id", roomId)
                put("user_id", UserSession.getUserId())
            })
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /* ================= NAVIGATION ================= */

    private fun openTabScreen() {
        // Clears the activities above the tab screen, then closes this screen.
        startActivity(
            Intent(this, TabScreenActivity::class.java)
                .putExtra("keyWhichTab", 1)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    private fun openLiveMeetup(chat: ChatListItemModel) {
        val mrs = chat.meetupData!!.meetupRequestStatus
        val unread = chat.unreadCount
        // A requested meetup opens with an unread count of 0; otherwise the chat's own count is
        // passed.
        val count = if (MeetupRequestStatus.REQUESTED.get() == mrs) 0 else unread

        startActivity(
            Intent(this, LiveMeetupActivity::class.java)
                .putExtras(Bundle().apply {
                    putString("ARG_MEETUP_ID", chat.meetupId)
                    putString("ARG_MEETUP_STATUS", mrs)
                    putInt("ARG_UNREAD_COUNT", count)
                })
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()

        // Runs after the launch: AWAITING_ACK sends a status update, whose result
        // MeetupRequestCallback ignores, and marks the local model ACKNOWLEDGED, while
        // CLEARS_UNREAD zeroes the local unread count.
        when (mrs) {
            MeetupStatusCodes.AWAITING_ACK -> {
                ApiClient.getService()
                    .updateMeetupStatus(chat.meetupId)
                    .enqueue(MeetupRequestCallback())
                chat.meetupData!!.meetupRequestStatus = MeetupStatusCodes.ACKNOWLEDGED
            }

            MeetupStatusCodes.CLEARS_UNREAD -> chat.unreadCount = 0
        }
    }

    private fun openChat(chat: ChatListItemModel) {
        startActivity(
            Intent(this, ChatActivity::class.java)
                .putExtra("argUserID", chat.partnerUserId)
                .apply {
                    // The last message id and the chat user are added only when present.
                    chat.lastMessage?.let { putExtra("ARG__SUMMARY_MESSAGE_ID", it.id) }
                    chat.chatUser?.let { putExtra("ARG_CHAT_USER_MODEL", it) }
                }
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    /* ================= ANIMATION ================= */

    fun animateSearch(expand: Boolean) {
        if (expand) {
            searchLayout.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the bar laid out, so its width is known inside
            // post, where it becomes the start offset of the slide in from the right edge.
            searchLayout.visibility = View.INVISIBLE
            searchLayout.post {
                val a = TranslateAnimation(searchLayout.width.toFloat(), 0.0f, 0.0f, 0.0f).apply {
                    interpolator = DecelerateInterpolator()
                    fillAfter = false
                    duration = 500
                }
                searchLayout.startAnimation(a)
                searchLayout.visibility = View.VISIBLE
            }
        } else {
            // Slides out to the right over 500 ms; with fillAfter false, the bar is not held at
            // the end position.
            val a = TranslateAnimation(0.0f, searchLayout.width.toFloat(), 0.0f, 0.0f).apply {
                interpolator = DecelerateInterpolator()
                fillAfter = false
                duration = 500
            }
            searchLayout.startAnimation(a)
            searchLayout.visibility = View.GONE
        }
    }

    companion object {
        /* ================= LAUNCHER ================= */

        @JvmStatic
        fun start(context: Context, list: String, roomId: String, isGroupMessage: Boolean) {
            // The extra keys match those read in readIntentExtras; list is the JSON text of the
            // message array.
            val intent = Intent(context, ForwardMessageActivity::class.java)
                .putExtra("JsonArrayOfIds", list)
                .putExtra("socketRoomId", roomId)
                .putExtra("is_group_message", isGroupMessage)
            context.startActivity(intent)
        }
    }
}

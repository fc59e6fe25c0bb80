/*
 * Shows one group chat thread: its header, its message list, sending text and threaded replies,
 * and picking files to upload. The group is chosen through ChatDataHolder, either set by getIntent
 * or looked up from the "from" channel URL in initSetData, possibly after connecting to SendBird.
 * loadData then registers the header observer, builds both adapters and loads the first page into
 * msgList, which MessagesAdapter also holds. Later pages, incoming messages, deletions and
 * finished uploads all change that same list through the adapter. One PreviousMessageListQuery
 * serves the first load, the older pages fetched on scroll, and the search for a quoted message.
 */
package com.cymevo.revamp.chat.ui.activity

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivityChatDetailsBinding
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMerge
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.data.communicator.FileUploadManager
import com.cymevo.revamp.chat.data.models.AttachmentModels
import com.cymevo.revamp.chat.data.models.AttachmentTypes
import com.cymevo.revamp.chat.data.workerManager.UploadFileWorkerManager
import com.cymevo.revamp.chat.ui.adapters.AttachmentAdapter
import com.cymevo.revamp.chat.ui.adapters.MessagesAdapter
import com.cymevo.revamp.chat.ui.adapters.RecyclerItemTouchHelper
import com.cymevo.revamp.chat.ui.lifecyclecomponent.SBChannelLifeCycleComponent
import com.cymevo.revamp.chat.ui.lifecyclecomponent.SBUserEventLifeCycleComponent
import com.cymevo.revamp.dashboard.HomeScreenActivity
import com.cymevo.revamp.utils.FileUtils
import com.cymevo.util.BaseActivity
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.OpenChannel
import com.sendbird.android.PreviousMessageListQuery
import com.sendbird.android.ReactionEvent
import com.sendbird.android.SendBird
import com.sendbird.android.SendBirdException
import com.sendbird.android.User
import com.sendbird.android.UserMessage
import com.sendbird.android.UserMessageParams

import java.io.File
import java.io.Serializable
import java.util.Hashtable
import java.util.Locale
import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * BaseActivity calls the overridden hooks getInflationView, initViews, initVariables,
 * initListeners and initSetData, and this class fills them with the screen's setup.
 */
class GroupChatDetailsActivity : BaseActivity(), Serializable {

    /**
     * Kept to 23 characters, the longest log tag that android.util.Log accepts on older Android
     * versions.
     */
    val TAG = "GroupChatDetailsActivit"

    /**
     * Null until getInflationView runs, which is why every view access below goes through safe
     * calls.
     */
    var binding: ActivityChatDetailsBinding? = null
        private set
    /**
     * Root of the binding, set in getInflationView; the Snackbars in the permission code anchor to
     * it.
     */
    lateinit var view: View

    /**
     * Created once in getMessagesFirstTime and reused by every later load, so each load continues
     * further back from where the last one stopped; while it is null, scroll loads do nothing.
     */
    private var messagesListQuery: PreviousMessageListQuery? = null
    private var messagesAdapter: MessagesAdapter? = null
    /**
     * One request code is shared by the document, image and video pickers, so onActivityResult
     * handles all three the same way.
     */
    private val INTENT_REQUEST_CHOOSE_IMAGE = 300
    /**
     * Assigned in setMessagesAdapter and handed to UploadFileWorkerManager in sendFile, so
     * loadData must have run before any upload starts.
     */
    private lateinit var uploadCallbackObject: FileUploadManager
    /**
     * Passed to MessagesAdapter when it is built; the activity reads it for message positions and
     * for emptiness after the adapter has added or removed items.
     */
    var msgList: ArrayList<BaseMessage> = arrayListOf()
        private set
    /**
     * Matched in onRequestPermissionsResult to tell this screen's storage request apart from
     * others.
     */
    private val PERMISSION_WRITE_EXTERNAL_STORAGE = 13
    /**
     * Set by a swipe on a message and cleared by the close button or by a successful send; while
     * it is non-null, sendMessageToGroup sends a threaded reply to it.
     */
    private var replyMsg: BaseMessage? = null
    /**
     * Filled in initVariables and shown by AttachmentAdapter; the order of insertion is the order
     * of the options.
     */
    private val attachmentList: ArrayList<AttachmentModels> = arrayListOf()
    /**
     * Used as the message limit for the first load and for every older page fetched later.
     */
    var COUNT_PAGES = 100
        private set


    /**
     * Registered with ChatDataHolder in loadData and removed in onDestroy. It writes the group
     * name and, for a non-blank name, builds a round letter badge. A blank name leaves the icon as
     * it was.
     */
    @SuppressLint("SetTextI18n")
    private val dataObs: (ACSendBirdMerge) -> Unit = {
        val title = it.ac.name

        binding?.groupName?.text = title
        if (title.isNotBlank()) {
            val generator = TextColorGenerator.MATERIAL
            // The color is taken from the full title, while the badge shows only its first
            // character.
            val color = generator.getColor(title)
            // Example: the title "design team" is upper-cased to "DESIGN TEAM", and substring(0,
            // 1) gives "D" as the badge text.
            val drawable = CircularTextDrawable.builder().round()
                .build(title.uppercase(Locale.getDefault()).substring(0, 1), color)
            // With an icon URL, Glide shows the letter badge as its placeholder and then the
            // circle-cropped image; without one, the badge itself becomes the icon.
            if (it.ac.group_icon.isNotBlank()) {
                Glide.with(this).load(it.ac.group_icon).placeholder(drawable).circleCrop()
                    .into(findViewById<AppCompatImageView>(R.id.group_icon))
            } else {
                findViewById<AppCompatImageView>(R.id.group_icon).setImageDrawable(drawable)
            }
        }
    }

    /**
     * Tied to the activity lifecycle together with channelHandler in initSetData; register() is
     * called later, after a 1 s delay or once the group has been resolved.
     */
    private val lifecycleCom = SBChannelLifeCycleComponent()
    override fun initViews() {
        hasWritePermission()
        binding?.attachmentFragParent?.visibility = View.GONE
    }

    /**
     * Most callbacks are empty. Only a new message, a mention and a deletion change the screen,
     * and each checks first that the event belongs to the open group.
     */
    private val channelHandler = object : SendBird.ChannelHandler() {
        override fun onUserDeclinedInvitation(channel: GroupChannel?, invitee: User?, inviter: User?) {}
        override fun onChannelFrozen(channel: BaseChannel) {}
        override fun onChannelUnfrozen(channel: BaseChannel) {}
        override fun onUserBanned(channel: BaseChannel?, user: User?) {}
        override fun onUserMuted(channel: BaseChannel?, user: User?) {}
        override fun onUserUnbanned(channel: BaseChannel?, user: User?) {}
        override fun onUserUnmuted(channel: BaseChannel?, user: User?) {}
        override fun onUserEntered(channel: OpenChannel?, user: User?) {}
        override fun onUserExited(channel: OpenChannel?, user: User?) {}
        override fun onUserLeft(channel: GroupChannel?, user: User?) {}
        override fun onUserJoined(channel: GroupChannel?, user: User?) {}
        override fun onChannelDeleted(channelUrl: String, channelType: BaseChannel.ChannelType) {}
        override fun onDeliveryReceiptUpdated(channel: GroupChannel) {}
        override fun onReadReceiptUpdated(channel: GroupChannel) {}
        override fun onTypingStatusUpdated(channel: GroupChannel) {}
        override fun onUserReceivedInvitation(channel: GroupChannel?, inviter: User?, invitees: List<User>?) {}
        override fun onChannelParticipantCountChanged(channels: MutableList<OpenChannel>) {}
        override fun onChannelMemberCountChanged(channels: MutableList<GroupChannel>) {}
        override fun onReactionUpdated(channel: BaseChannel, reactionEvent: ReactionEvent) {}
        override fun onMetaDataDeleted(channel: BaseChannel, keys: MutableList<String>) {}
        override fun onChannelHidden(channel: GroupChannel) {}
        override fun onChannelChanged(channel: BaseChannel) {}
        override fun onMessageUpdated(channel: BaseChannel, message: BaseMessage) {}

        override fun onMessageReceived(baseChannel: BaseChannel, baseMessage: BaseMessage) {
            // Channels are matched by hashCode against ChatDataHolder.sbGroup, so events from
            // other channels are ignored. The message is marked read at once because it is
            // appended to the open thread.
            if (baseChannel.hashCode() == ChatDataHolder.sbGroup.hashCode()) {
                messagesAdapter?.addLast(baseMessage)
                ChatDataHolder.sbGroup.markAsRead()
                hasData()
            }
        }

        override fun onMessageDeleted(channel: BaseChannel, msgId: Long) {
            if (channel.hashCode() == ChatDataHolder.sbGroup.hashCode()) {
                // indexOfFirst gives the deleted message's position in msgList, or -1 when no item
                // has that id.
                val p = msgList.indexOfFirst { it.messageId == msgId }
                messagesAdapter?.removeMsg(p)
                // The empty view is shown only when this deletion has left the list empty.
                if (msgList.isEmpty()) noData()
            }
        }

        // Handled the same way as onMessageReceived: append, mark read, show the list.
        override fun onMentionReceived(baseChannel: BaseChannel, baseMessage: BaseMessage) {
            if (baseChannel.hashCode() == ChatDataHolder.sbGroup.hashCode()) {
                messagesAdapter?.addLast(baseMessage)
                ChatDataHolder.sbGroup.markAsRead()
                hasData()
            }
        }

    }

    /**
     * Runs the delayed steps of blinkItem on the main thread, where views may be changed.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * The swipe-to-reply touch helper is attached in setMessagesAdapter only while this is true.
     */
    private val isReplyEnable = true
    /**
     * A row whose holder reports view type 30 cannot be swiped into a reply. The cast expects
     * every holder in the list to be a MessagesVHolder.
     */
    private val canSwipe: (RecyclerView.ViewHolder) -> Boolean =
        { (it as MessagesAdapter.MessagesVHolder).viewType != 30 }

    /**
     * Used by updateReplyUI to color the reply sender's nickname.
     */
    @SuppressLint("LongLogTag")
    private val generator = TextColorGenerator.MATERIAL

    /**
     * Both callbacks are empty. The handler is registered only in the initSetData branch where
     * authentication had not yet succeeded.
     */
    private val userEventHandler = object : SendBird.UserEventHandler() {
        override fun onFriendsDiscovered(users: List<User>?) {}
        override fun onTotalUnreadMessageCountChanged(totalCount: Int, totalCountByCustomType: MutableMap<String, Int>) {}
    }

    /**
     * Undoes the ChatDataHolder.setObs call made in loadData, so the holder stops calling back
     * into this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        ChatDataHolder.remObs(dataObs)
    }

    // ____________ STORAGE PERMISSION------------------------------------

    private fun hasWritePermission(): Boolean {
        // Returns true only if the permission is already granted. Otherwise it starts a request
        // and returns false, so the caller skips its action and the user has to tap again after
        // granting.
        return if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestStoragePermissions()
            false
        } else {
            true
        }
    }

    override fun getInflationView(): View {
        // Sets both binding and view, which the rest of the class reads.
        binding = ActivityChatDetailsBinding.inflate(layoutInflater)
        view = binding!!.root
        return view
    }

    override fun initVariables() {

        attachmentList.apply {
            // Each entry pairs an AttachmentTypes value with an icon and a label;
            // setAttachmentAdapter switches on that type.
            add(AttachmentModels(AttachmentTypes.ATTACHMENT_DOC, R.drawable.ic_chat_docs, "Documents"))
            add(AttachmentModels(AttachmentTypes.ATTACHMENT_IMAGE, R.drawable.ic_chat_img, "Image"))
            add(AttachmentModels(AttachmentTypes.ATTACHMENT_VIDEO, R.drawable.ic_chat_video, "Video"))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {

        // back button
        binding?.backLayout?.setOnClickListener { onBackPressed() }

        // loading screen
        binding?.progress?.setOnClickListener { }

        // closing the attachment panel
        binding?.attachmentFragParent?.setOnClickListener {
            // Hides the attachment panel. showUploadConfirmDialog also runs this through
            // performClick to close the panel before asking.
            if (binding?.attachmentFragParent?.visibility == View.VISIBLE) {
                binding?.attachmentFragParent?.visibility = View.GONE
            }
        }
        binding?.recyclerMsgs?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires on every scroll state change while position 0 is visible. It shows the small
            // spinner and prepends an older page, and the empty callback ignores whether the load
            // worked.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = binding?.recyclerMsgs?.layoutManager as LinearLayoutManager?
                if (layoutManager?.findFirstVisibleItemPosition() == 0) {
                    // The recycler view has scrolled to the top
                    binding?.progressLoadMsg?.visibility = View.VISIBLE
                    this@GroupChatDetailsActivity.getMessagesOnScroll(COUNT_PAGES) {}
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Profile Page
        binding?.frameShowProfile?.setOnClickListener {
            // Request code 1 is matched in onActivityResult, where RESULT_OK from the profile
            // screen also finishes this screen with RESULT_OK.
            startActivityForResult(GroupChatProfileActivity.getIntent(this), 1)
        }

        // Removing Reply UI
        binding?.ivReplyClose?.setOnClickListener { updateReplyUI(true) }

        // Send Message
        binding?.imgSendMsg?.setOnClickListener {
            // The trimmed length only rules out blank input; the text is sent untrimmed.
            if ((binding?.editMsg?.text?.toString()?.trim()?.length ?: 0) > 0)
                sendMessageToGroup(binding?.editMsg?.text.toString())
        }

        // upload media
        binding?.imgOpenCloseAttachmentMain?.setOnClickListener {
            // The panel opens only when the permission is already held; otherwise
            // hasWritePermission starts the request and nothing opens.
            if (hasWritePermission()) {
                binding?.attachmentFragParent?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Starts a fresh instance carrying the new extras and finishes this one, so initSetData runs
     * again for the new channel. With no extras the screen just closes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val extra = intent.extras
            if (extra != null) {
                startActivity(
                    Intent(this, GroupChatDetailsActivity::class.java).putExtras(extra)
                )
            }
        }
        finish()
    }

    override fun initSetData() {
        // Binds the channel handler to the lifecycle first; which branch below runs decides when
        // register() is called.
        lifecycleCom.registerLifecycle(lifecycle, channelHandler)
        val extra = intent.extras
        if (extra != null) {
            val url = extra.getString("from")
            if (url != null) {
                // The "from" extra is a channel URL looked up in the cached group list.
                val detail = ChatDataHolder.groupList.find { it.ac.channel_url == url }
                if (detail != null) {
                    ChatDataHolder.groupDetail = detail
                    // register() waits 1 s in lifecycleScope, which is cancelled if the activity
                    // is destroyed, while loadData runs right away.
                    lifecycleScope.launch {
                        delay(1000)
                        lifecycleCom.register()
                    }
                    loadData()
                } else {
                    // Both branches connect and then resolve the group; only this one also binds
                    // the user event handler to the lifecycle.
                    if (!ChatDataHolder.isACAuthSuccessful()) {
                        binding?.progress?.visibility = View.VISIBLE
                        ChatDataHolder.connectSendBird {
                            binding?.progress?.visibility = View.GONE
                            if (it) {
                                setGroupDetail(url)
                                val lf = SBUserEventLifeCycleComponent()
                                lf.registerLifecycle(lifecycle, userEventHandler)
                            } else moveToHomeScreen()
                        }
                    } else {
                        binding?.progress?.visibility = View.VISIBLE
                        ChatDataHolder.connectSendBird {
                            binding?.progress?.visibility = View.GONE
                            if (it) {
                                setGroupDetail(url)
                            } else moveToHomeScreen()
                        }
                    }
                }
            } else loadData()
        } else loadData()
    }

    /**
     * Searches groupList again once SendBird has connected; if the URL is still not found, the
     * screen is left.
     */
    private fun setGroupDetail(url: String) {
        val detail = ChatDataHolder.groupList.find { it.ac.channel_url == url }
        if (detail != null) {
            ChatDataHolder.groupDetail = detail
            lifecycleCom.register()
            loadData()
        } else moveToHomeScreen()
    }

    private fun moveToHomeScreen() {
        // When this activity is the only one in its task, the home screen is started so that
        // finishing does not leave the task empty.
        if (isTaskRoot) {
            val intent = Intent(this, HomeScreenActivity::class.java)
            finish()
            startActivity(intent)
        } else finish()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun loadData() {
        // The observer is registered before anything else so the header fills in; the adapters are
        // built before the first query because its callback appends through messagesAdapter.
        ChatDataHolder.setObs(dataObs)
        ChatDataHolder.sbGroup.markAsRead()
        try {
            setMessagesAdapter()
            setAttachmentAdapter()
            getMessagesFirstTime()
        } catch (e: Exception) {
            // Any exception from these setup steps is only logged, and the screen stays as it was.
            Log.d(TAG, "initSetData: " + e.localizedMessage)
            e.fillInStackTrace()

        }
    }


    private fun animateColor(view: View, colorFrom: Int, colorTo: Int, duration: Long) {
        // The arguments are color resource ids; they are resolved to ARGB ints, and ArgbEvaluator
        // blends between them on each frame.
        val fromColor = ResourcesCompat.getColor(resources, colorFrom, null)
        val toColor = ResourcesCompat.getColor(resources, colorTo, null)

        val colorAnimator =
            ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor) .apply {
                this.duration = duration
                addUpdateListener { animator ->
                    view.setBackgroundColor(animator.animatedValue as Int)
                }
            }
        colorAnimator.start()
    }

    private fun blinkItem(position: Int) {
        // Timeline: after 100 ms, which gives the earlier scrollToPosition time to lay out the
        // row, the row fades to transGray over 200 ms. At 1300 ms it fades back over 600 ms and is
        // clear by about 1900 ms. If the row is not laid out yet, the holder is null and nothing
        // happens.
        handler.postDelayed({
            val viewHolder = binding?.recyclerMsgs?.
            findViewHolderForLayoutPosition(position) as MessagesAdapter.MessagesVHolder?
            val holderView = viewHolder?.view
            if (holderView != null)
                animateColor(view = holderView, colorFrom = R.color.transparent, colorTo = R.color.transGray, duration = 200)

            handler.postDelayed({
                if (holderView != null)
                    animateColor(view = holderView, colorFrom = R.color.transGray, colorTo = R.color.transparent, duration = 600)
            }, 1200)
        }, 100)
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun setMessagesAdapter() {
        // The callback receives a message to jump to. If it is already loaded, the list scrolls to
        // it and blinks it; otherwise findAndScroll pages back until it is found.
        messagesAdapter = MessagesAdapter(msgList, ChatDataHolder.acGroup.is_one_to_one_chat) {
            if (msgList.contains(it)) {
                binding?.recyclerMsgs?.scrollToPosition(msgList.indexOf(it))
                blinkItem(msgList.indexOf(it))
            } else findAndScroll(it)

        }
        binding?.recyclerMsgs?.adapter = messagesAdapter
        val mLayoutManager = (binding?.recyclerMsgs?.layoutManager) as LinearLayoutManager?

        uploadCallbackObject = object : FileUploadManager {
            override fun fileUploadingSuccess(message: String, fileMessage: FileMessage) {
                if (!this@GroupChatDetailsActivity.isDestroyed) {
                    messagesAdapter?.addLast(fileMessage)
                }
                hasData()
            }

            override fun fileUploadingFail(message: String) {
                if (!this@GroupChatDetailsActivity.isDestroyed) {
                    Toast.makeText(this@GroupChatDetailsActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // A swipe on an allowed row makes that row's message the reply target and shows the reply
        // bar.
        val recyclerItemTouchHelper = RecyclerItemTouchHelper(this@GroupChatDetailsActivity, canSwipe) {
                viewHolder ->
            replyMsg = (viewHolder as MessagesAdapter.MessagesVHolder).msg
            updateReplyUI()
        }

        if (isReplyEnable) {
            val itemTouchHelper = ItemTouchHelper(recyclerItemTouchHelper)
            itemTouchHelper.attachToRecyclerView(binding?.recyclerMsgs)
        }

    }

    private fun setAttachmentAdapter() {
        // Every option opens a picker with the same request code, so the result always ends in
        // showUploadConfirmDialog.
        binding?.recylerActions?.adapter = AttachmentAdapter(attachmentList) {
            when (it) {
                AttachmentTypes.ATTACHMENT_DOC -> {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"
                    val mimeTypes = arrayOf(
                        "application/pdf",
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                        "application/vnd.ms-excel",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                    )
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    startActivityForResult(
                        intent,
                        INTENT_REQUEST_CHOOSE_IMAGE
                    )
                }

                AttachmentTypes.ATTACHMENT_IMAGE -> {
                    val chooseMediaIntent = Intent(Intent.ACTION_PICK)
                    chooseMediaIntent.type = "image/*"
                    startActivityForResult(
                        chooseMediaIntent,
                        INTENT_REQUEST_CHOOSE_IMAGE
                    )
                }

                AttachmentTypes.ATTACHMENT_VIDEO -> {
                    val chooseMediaIntent = Intent(Intent.ACTION_PICK)
                    chooseMediaIntent.type = "video/*"
                    startActivityForResult(
                        chooseMediaIntent,
                        INTENT_REQUEST_CHOOSE_IMAGE
                    )
                }
            }
        }

    }

    private fun sendMessageToGroup(msg: String) {
        val group = ChatDataHolder.sbGroup
        // loading and loadingDone are called around the send; as shown, their coroutine blocks are
        // empty.
        loading()
        val handler =
            BaseChannel.SendUserMessageHandler { userMessage: UserMessage?, e: SendBirdException? ->
                loadingDone()
                // On error the typed text and the reply target are kept, so the user can resend; a
                // toast and the field error explain the failure.
                if (e != null) {   // Error.
                    Toast.makeText(this@GroupChatDetailsActivity, "" + e.localizedMessage, Toast.LENGTH_SHORT).show()
                    binding?.editMsg?.error = "Failed to Send to Channel"
                } else {
                    binding?.editMsg?.setText("")
                    updateReplyUI(true)
                    // A null error is taken to mean a message came back, hence the non-null
                    // assertion. The list then scrolls to its last item.
                    messagesAdapter?.addLast(userMessage!!)
                    binding?.recyclerMsgs?.scrollToPosition(msgList.size - 1)
                    hasData()
                }
            }

        // With a reply target set, parentMessageId makes the message a threaded reply; otherwise
        // the plain text overload is used.
        if (replyMsg != null) {
            val params = UserMessageParams()
            params.parentMessageId = replyMsg!!.messageId
            params.message = msg
            group.sendUserMessage(params, handler)
        } else
            group.sendUserMessage(msg, handler)
    }

    private fun updateReplyUI(clearReply: Boolean = false) {
        // clearReply true drops the target first, so the bar is hidden and emptied below.
        if (clearReply) replyMsg = null

        if (replyMsg == null) {
            binding?.replyFrame?.visibility = View.GONE
            binding?.txtReply?.text = ""
            binding?.txtReplySender?.text = ""
        } else {
            binding?.replyFrame?.visibility = View.VISIBLE
            replyMsg?.let {
                var msg: String? = null
                msg = if (it is FileMessage) {
                    // For file messages the last URL segment is shown as the text, for example
                    // ".../files/report.pdf" becomes "report.pdf".
                    val list = it.url.split("/")
                    list[list.size - 1]
                } else
                    it.message
                binding?.txtReply?.text = msg
                binding?.txtReplySender?.text = it.sender.nickname
                binding?.txtReplySender?.setTextColor(generator.getColor(it.sender.nickname))
            }

        }
    }
    // **********************************************************
    // ******************SEND BIRD CODE GOES HERE*****************
    // **********************************************************

    // First Time Messages
    private fun getMessagesFirstTime() {
        // Meta arrays, reactions, replies and the parent message text are asked for on every page,
        // since later pages reuse this same query.
        messagesListQuery = ChatDataHolder.sbGroup.createPreviousMessageListQuery()
        messagesListQuery?.setIncludeMetaArray(true)
        messagesListQuery?.setIncludeReactions(true)
        messagesListQuery?.setIncludeReplies(true)
        messagesListQuery?.setIncludeParentMessageText(true)
        Log.d(TAG, "getMessagesOnScroll:  listQuery?.limit ${messagesListQuery?.limit}")
        Log.d(TAG, "getMessagesOnScroll:  pages ${COUNT_PAGES}")
        // On success the page is appended after any current items, and an empty page shows the
        // no-messages view; an error only shows a toast.
        messagesListQuery?.load(COUNT_PAGES, false) { list, e ->
            loading()
            if (e != null) {
                // Error!
                e.fillInStackTrace()
                Log.d(TAG, "getMessages: exception")
                Toast.makeText(this@GroupChatDetailsActivity, "" + e.localizedMessage, Toast.LENGTH_SHORT).show()
            } else {
                if (list.size > 0) {
                    messagesAdapter?.addListLast(ArrayList(list))
                    hasData()
                } else noData()
            }
        }
    }

    // Older messages, loaded when scrolling up
    private fun getMessagesOnScroll(pages: Int, onSuccess: (Boolean) -> Unit) {

        // Continues the shared query further back. The page is put in front of the current items,
        // the spinner is hidden either way, and onSuccess reports whether the load worked.
        messagesListQuery?.load(pages, false) { list, e ->
            if (e != null) {
                // Error!
                e.fillInStackTrace()
                Log.d(TAG, "getMessages: exception")
                binding?.progressLoadMsg?.visibility = View.GONE
                onSuccess(false)
            } else {
                messagesAdapter?.addListFirst(ArrayList(list))
                binding?.progressLoadMsg?.visibility = View.GONE
                onSuccess(true)
            }
        }
    }


    // ********** ASK USER PERMISSION TO WRITE TO EXTERNAL STORAGE (SHOWS A SNACK BAR).
    private fun requestStoragePermissions() {
        // If the user denied the request before, a Snackbar explains why and its "Okay" action
        // starts the request; otherwise the request starts at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // ***** Provide an additional rationale to the user. This would happen if the user denied the
            // ********request previously, but didn't check the "Don't ask again" checkbox ********next time.
            val snackbar = Snackbar.make(
                view,
                "Storage access permissions are required to upload/download files.",
                Snackbar.LENGTH_LONG
            )
            snackbar.setAction(
                "Okay"
            ) {
                requestPermissions(
                    arrayOf<String>(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    PERMISSION_WRITE_EXTERNAL_STORAGE
                )
            }
            val snackbarView = snackbar.view
            // Looks up the Snackbar's own message TextView to make its text white.
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(
                ContextCompat.getColor(this@GroupChatDetailsActivity, R.color.white)
            )
            snackbar.show()
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and ticked the 'Don't ask again' checkbox.
            requestPermissions(
                arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                PERMISSION_WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE) {
            // Only the first result, the write permission, decides which message is shown.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Received permission result for external storage permission. Check if the permission
                // has been granted.
                val snackbar = Snackbar.make(
                    view,
                    "Storage permissions granted. You can now upload or download files.",
                    Snackbar.LENGTH_LONG
                )
                val snackbarView = snackbar.view
                val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                textView.setTextColor(
                    ContextCompat.getColor(this@GroupChatDetailsActivity, R.color.white)
                )
                snackbar.show()
            } else {
                // Permission request was denied.
                val snackbar = Snackbar.make(view, "Permissions denied.", Snackbar.LENGTH_SHORT)
                val snackbarView = snackbar.view
                val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                textView.setTextColor(
                    ContextCompat.getColor(this@GroupChatDetailsActivity, R.color.white)
                )
                snackbar.show()
            }
        } else {
            // Results for other request codes are passed to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @SuppressLint("LongLogTag")
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick is handled; a cancelled picker does nothing.
        if (requestCode == INTENT_REQUEST_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {
            // If user has successfully chosen the image, show a dialog to confirm upload.
            if (data == null) {
                Log.d(TAG, "data is null!")
                return
            }
            // The picked content URI is expected in data.data, and the non-null assertion relies
            // on that.
            showUploadConfirmDialog(data.data!!)
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun showUploadConfirmDialog(uri: Uri) {
        // performClick runs the panel's listener, which hides it before the dialog appears.
        binding?.attachmentFragParent?.performClick()
        val builder = AlertDialog.Builder(this@GroupChatDetailsActivity)
        builder.setMessage("Upload file?")
        builder.setPositiveButton(
            "Upload"
        ) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                sendFile(uri)
            }
        }
        builder.setNegativeButton(R.string.cancel, null)
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun sendFile(uri: Uri) {
        // FileUtils turns the URI into a table of name, path, mime and size; an empty table stops
        // the upload with a toast.
        val fileInfo: Hashtable<String, Any> = FileUtils.getFileInfo(this@GroupChatDetailsActivity, uri)
        if (fileInfo.isEmpty()) {
            Toast.makeText(
                this@GroupChatDetailsActivity,
                "Extracting file information failed.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val fileName: String = if (fileInfo.containsKey("name")) fileInfo["name"]?.toString() ?: "SendBird File"
        else "SendBird File"

        // The path is cast straight to String and the size to Int, so these entries have to be
        // present with those types.
        val path = fileInfo["path"] as String
        var file: File?
        file = File(path)
        val mime = fileInfo["mime"] as String?
        val size = fileInfo["size"] as Int
        // An empty path means the file could not be placed in local storage, and no upload starts.
        if (path.isNotEmpty()) {
            val workerFiles = Intent(this@GroupChatDetailsActivity, UploadFileWorkerManager::class.java)
            val r = Random()
            workerFiles.putExtra("file", file)
            workerFiles.putExtra("fileName", fileName)
            workerFiles.putExtra("fileMime", mime ?: "")
            workerFiles.putExtra("fileSize", size)
            // Each upload gets its own random noti_id.
            workerFiles.putExtra("noti_id", r.nextInt())
            // The listener is set before the service starts, so the upload's result reaches
            // uploadCallbackObject.
            UploadFileWorkerManager.setupListener(uploadCallbackObject)
            startService(workerFiles)
        } else
            Toast.makeText(
                this@GroupChatDetailsActivity,
                "File must be located in local storage.",
                Toast.LENGTH_LONG
            ).show()

    }

    // layout functions
    fun noData() {
        // The view changes are posted to the main dispatcher, so callers from SendBird or upload
        // callbacks can call this from any thread.
        CoroutineScope(Dispatchers.Main).launch {
            binding?.txtNoMsg?.visibility = View.VISIBLE
            binding?.recyclerMsgs?.visibility = View.GONE
        }
    }

    fun hasData() {
        CoroutineScope(Dispatchers.Main).launch {
            binding?.txtNoMsg?.visibility = View.GONE
            binding?.recyclerMsgs?.visibility = View.VISIBLE

            // The list scrolls to the end only when the last visible row is fewer than 5 from the
            // end. Example: 50 messages with row 47 last visible gives 3, so it scrolls to 49;
            // with row 40 visible it gives 10 and the list stays put.
            if (msgList.size - (binding?.recyclerMsgs?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() < 5)
                binding?.recyclerMsgs?.scrollToPosition(msgList.size - 1)
        }
    }

    fun loading() {
        CoroutineScope(Dispatchers.Main).launch {
        }
    }

    fun loadingDone() {
        CoroutineScope(Dispatchers.Main).launch {
        }
    }

    override fun onBackPressed() {
        // Opens ChatActivity as a new screen instead of going back through the back stack.
        val intent = Intent(this@GroupChatDetailsActivity, ChatActivity::class.java)
        finish()
        startActivity(intent)
    }

    private fun findAndScroll(baseMessage: BaseMessage) {
        // Each pass prepends one more page and checks again, repeating while the query reports
        // more history. A failed load ends the search without a message.
        getMessagesOnScroll(COUNT_PAGES) {
            if (it) {
                if (msgList.contains(baseMessage)) {
                    binding?.recyclerMsgs?.scrollToPosition(msgList.indexOf(baseMessage))
                    blinkItem(msgList.indexOf(baseMessage))
                } else if (messagesListQuery?.hasMore() == true) findAndScroll(baseMessage)
            }
        }
    }

    companion object {
        /**
         * Stores combine in ChatDataHolder.groupDetail as a side effect. The intent carries no
         * extras, so initSetData takes the loadData path with that stored group.
         */
        fun getIntent(context: Context, combine: ACSendBirdMerge): Intent {
            ChatDataHolder.groupDetail = combine
            return Intent(context, GroupChatDetailsActivity::class.java)
        }
    }

}

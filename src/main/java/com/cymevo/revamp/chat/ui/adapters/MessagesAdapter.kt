/*
 * Shows a chat's message list in a RecyclerView and picks one of five row layouts per message from
 * its type and whether the current SendBird user sent it. getItemViewType chooses the layout code,
 * onCreateViewHolder inflates that layout and wires the reply-box click, and onBindViewHolder
 * fills the row. Binding also adds a day header when the day changes between neighbouring rows.
 * For replies it fetches the quoted parent message asynchronously through ChatDataHolder.sbGroup.
 * The add and remove methods change msgList in place and send the matching notify call so the list
 * animates rather than rebinding every row.
 */
package com.cymevo.revamp.chat.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.content.res.ColorStateList
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.ui.activity.media.SBUtils
import com.cymevo.revamp.utils.DateManager
import com.cymevo.util.ImageCircle
import com.cymevo.util.ImageNonCircle
import com.sendbird.android.AdminMessage
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.MessageListParams
import com.sendbird.android.SendBird
import com.sendbird.android.UserMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * msgList is held and changed in place by the add and remove methods, so positions given to the
 * notify calls are always indices into this same list; replyClick receives the quoted parent
 * message when a reply box is tapped.
 */
class MessagesAdapter(
    private var msgList: ArrayList<BaseMessage>,
    private val isOneToOneChat: Boolean,
    val replyClick: (BaseMessage) -> Unit
) :
    RecyclerView.Adapter<MessagesAdapter.MessagesVHolder>() {
    /**
     * The view-type codes below are matched both in onCreateViewHolder and onBindViewHolder, so a
     * new row type needs a branch in both and in getItemViewType.
     */
    val TAG = "MessagesAdapter"
    private var USER_MSG_LEFT = 0
    private val USER_MSG_RIGHT = 1
    private val VIEW_TYPE_FILE_MESSAGE_LEFT = 20
    private val VIEW_TYPE_FILE_MESSAGE_RIGHT = 21
    private val VIEW_TYPE_ADMIN_MESSAGE = 30
    private val generator = TextColorGenerator.MATERIAL
    /**
     * Shared by every parent-message lookup that setReply makes; setInclusive(true) makes the
     * lookup include the message whose id is passed, not only its neighbours.
     */
    private val params = MessageListParams()

    init {
        params.setInclusive(true)
        params.shouldIncludeReplies()
        params.setIncludeThreadInfo(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagesVHolder {
        var inflater: View? = null
        when (viewType) {
            VIEW_TYPE_ADMIN_MESSAGE -> inflater =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_open_chat_admin, parent, false)
            VIEW_TYPE_FILE_MESSAGE_LEFT -> inflater =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_open_chat_file_left, parent, false)
            VIEW_TYPE_FILE_MESSAGE_RIGHT -> inflater =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_open_chat_file_right, parent, false)

            USER_MSG_LEFT -> {
                inflater =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.message_left_ui, parent, false)
                // The listener is set once per inflated view, not on every bind, so it reads the
                // message from the clicked reply box's tag at click time: the quoted parent that
                // setReply puts there.
                inflater.findViewById<ConstraintLayout>(R.id.replyLeft).setOnClickListener {
                    replyClick((it.tag as BaseMessage))
                }
            }
            USER_MSG_RIGHT -> {
                inflater =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.message_right_ui, parent, false)

                inflater.findViewById<ConstraintLayout>(R.id.replyRight).setOnClickListener {
                    replyClick((it.tag as BaseMessage))
                }
            }
            else -> {
                // Reached for code -1, which getItemViewType returns for any message that is not a
                // user, admin or file message; onBindViewHolder has no branch for it, so such a
                // row shows only the day header.
                inflater =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_empty, parent, false)
            }
        }
        return MessagesVHolder(inflater, viewType)
    }

    override fun onBindViewHolder(holder: MessagesVHolder, position: Int) {
        // Every layout inflated above must contain a date_text view, because MessagesVHolder looks
        // it up in its init and this method sets it for all row types.
        val baseMessage = msgList[position]
        holder.msg = baseMessage

        //Set Date Text and set date text
        var message = baseMessage
        var thisMsgCal = Calendar.getInstance()
        thisMsgCal.timeInMillis = message.createdAt
        var thisMsgDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        var thisMsgDateObj = DateManager.getFormattedOrTodayDateObject(thisMsgDate, thisMsgCal)

        // Hidden first because holders are recycled and a header left over from a previous bind
        // must not appear on a row that starts no new day.
        holder.date_text.visibility = View.GONE
        if (position > 0) {
            var prevMsg = msgList[position - 1]
            var prevMsgCal = Calendar.getInstance()
            prevMsgCal.timeInMillis = prevMsg.createdAt
            var prevMsgDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            var prevMsgDateObj = DateManager.getFormattedOrTodayDateObject(prevMsgDate, prevMsgCal)
            // A header is shown only when this message's date object is later than the previous
            // row's. For example, a previous message at 23:50 and this one at 00:10 the next day
            // give a header, while two messages on the same day give none.
            if (prevMsgDateObj.before(thisMsgDateObj)) {
                var dat = SimpleDateFormat("E dd MMM", Locale.getDefault())
                var dateText = DateManager.getDateTodayYesterdayNames(dat, thisMsgCal)
                if (!dateText.isEmpty()) {
                    holder.date_text.visibility = View.VISIBLE
                } else {
                    holder.date_text.visibility = View.GONE
                }
                holder.date_text.text = dateText

            }
        } else {
            // The first row always gets a header when DateManager returns non-empty text for its
            // date.
            var dat = SimpleDateFormat("E dd MMM", Locale.getDefault())
            var dateText = DateManager.getDateTodayYesterdayNames(dat, thisMsgCal)
            if (!dateText.isEmpty()) {
                holder.date_text.visibility = View.VISIBLE
            } else {
                holder.date_text.visibility = View.GONE
            }
            holder.date_text.text = dateText
        }
        val c = Calendar.getInstance()
        c.time = Date(message.createdAt)

        // Clock time shown in each bubble, e.g. a createdAt of 14:05 local time gives "14:05".
        val df = SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.timeInMillis)
        when (holder.viewType) {
            USER_MSG_LEFT -> {
                var view = holder.view

                val txtReply = view.findViewById<TextView>(R.id.txtReplyLeft)
                val txtSender = view.findViewById<TextView>(R.id.txtReplySenderLeft)
                val reLayout = view.findViewById<ConstraintLayout>(R.id.replyLeft)
                setReply(txtReply, txtSender, reLayout, message)


                view.findViewById<TextView>(R.id.txt_message_left).text = message.message
                view.findViewById<TextView>(R.id.txt_date_left).text = df
                val txtSenderLeft = view.findViewById<TextView>(R.id.txtSenderLeft)

                setSenderName(txtSenderLeft, message.sender.nickname)
            }

            USER_MSG_RIGHT -> {
                var view = holder.view
                val txtReplyRight = view.findViewById<TextView>(R.id.txtReplyRight)
                val txtReplyRightSender = view.findViewById<TextView>(R.id.txtReplyRightSender)
                val reLayout = view.findViewById<ConstraintLayout>(R.id.replyRight)

                setReply(txtReplyRight, txtReplyRightSender, reLayout, message)

                view.findViewById<TextView>(R.id.txt_message_right).text = message.message
                view.findViewById<TextView>(R.id.txt_date_right).text = df
                // Hidden here and made visible again by setReadIcons only for the sending statuses
                // it recognises.
                view.findViewById<ImageCircle>(R.id.img_status_right).visibility = View.GONE
                val imgStatusRight = view.findViewById<ImageCircle>(R.id.img_status_right)
                setReadIcons(message, imgStatusRight)
            }

            VIEW_TYPE_ADMIN_MESSAGE -> {
                var view = holder.view
                val txtMessageAdmin = view.findViewById<TextView>(R.id.text_open_chat_message_admin)
                txtMessageAdmin.text = message.message
            }

            VIEW_TYPE_FILE_MESSAGE_LEFT -> {
                var view = holder.view
                // The cast holds because getItemViewType returns the file codes only for
                // FileMessage items.
                var msgFile = message as FileMessage
                val url = msgFile.plainUrl
                view.findViewById<TextView>(R.id.txt_file_date_left).text = df
                view.findViewById<ImageCircle>(R.id.img_play_left).visibility = View.GONE
                view.findViewById<TextView>(R.id.txt_left_name).text = msgFile.name
                val txtFileSenderLeft = view.findViewById<TextView>(R.id.txtFileSenderLeft)

                setSenderName(txtFileSenderLeft, msgFile.sender.nickname)


                // Set on each bind so the listener captures the message now in this row; rebinding
                // replaces the earlier listener.
                view.findViewById<LinearLayout>(R.id.linear_left_main).setOnClickListener {
                    Log.d(TAG, "onBindViewHolder: msgFile.url " + msgFile.url)
                    SBUtils.openFile(view.context, msgFile)
                }

                showThumbnail(
                    msgFile,
                    view.findViewById(R.id.image_open_chat_file_thumbnail_left),
                    view.findViewById(R.id.img_play_left),
                    position
                )
            }

            // Right-hand file rows show no sender name, only the file name, time, thumbnail and
            // read icon.
            VIEW_TYPE_FILE_MESSAGE_RIGHT -> {
                var view = holder.view
                var msgFile = message as FileMessage
                view.findViewById<TextView>(R.id.txt_file_date_right).text = df
                view.findViewById<ImageCircle>(R.id.img_play_right).visibility = View.GONE
                view.findViewById<TextView>(R.id.txt_right_name).text = msgFile.name


                view.findViewById<LinearLayout>(R.id.linear_right_main).setOnClickListener {
                    Log.d(TAG, "onBindViewHolder: msgFile.url " + msgFile.url)
                    SBUtils.openFile(view.context, msgFile)
                }

                showThumbnail(
                    msgFile,
                    view.findViewById(R.id.image_open_chat_file_thumbnail_right),
                    view.findViewById(R.id.img_play_right),
                    position
                )

                view.findViewById<ImageCircle>(R.id.img_status_file_right).visibility = View.GONE
                val imgStatusFileRight =
                    view.findViewById<ImageCircle>(R.id.img_status_file_right)
                setReadIcons(msgFile, imgStatusFileRight)
            }
        }
    }

    /**
     * In one-to-one chats the name is hidden. In group chats it is shown in a color the generator
     * gives for that name, so each name keeps its own color.
     */
    private fun setSenderName(view: TextView, sender: String) {
        if (isOneToOneChat)
            view.visibility = View.GONE
        else {
            view.visibility = View.VISIBLE
            view.text = sender
            view.setTextColor(generator.getColor(sender))
        }
    }

    /**
     * listView is the quoted-text view, view the quoted-sender view and relLayout the reply box
     * whose tag the click listener reads.
     */
    private fun setReply(listView: TextView, view: TextView, relLayout: ConstraintLayout, message: BaseMessage) {
        // The box starts visible only for a non-empty parent text other than "File Message" (case
        // ignored). The lookup below still runs for any non-empty parent text, and it may show the
        // box later.
        var isReplyed = (message.parentMessageText != null
                && (message.parentMessageText.length > 0)) && (!message.parentMessageText.equals(
            "File Message",
            true
        ))
        relLayout.visibility = if (isReplyed) View.VISIBLE else View.GONE
        // Marks which message this row is bound to; the callback compares against it by identity
        // to drop results that arrive after the row was recycled.
        listView.tag = message

        if (message.parentMessageText != null
            && message.parentMessageText.length > 0
        ) {
            // The callback runs after the request completes and writes to the views passed in,
            // unless the row has since been bound to another message. The box is shown only if the
            // parent was found.
            ChatDataHolder.sbGroup.getMessagesByMessageId(
                message.parentMessageId,
                params
            ) { list, e ->
                if (e != null) {
                    e.printStackTrace()
                }
                if (listView.tag !== message) return@getMessagesByMessageId
                val parentMsg = if (e == null && list.isNotEmpty()) {
                    list.get(0)
                } else null

                if(parentMsg!=null){
                    // The tag read by the reply click listener set in onCreateViewHolder, so
                    // tapping the box hands the parent message to replyClick.
                    relLayout.tag=parentMsg
                    relLayout.visibility = View.VISIBLE
                    // For a file parent the last path segment of its url is shown, e.g. a url
                    // ending in "/files/photo.jpg" shows "photo.jpg"; other parents show their
                    // message text.
                    val messageText = if(parentMsg is FileMessage)parentMsg.url.substring(parentMsg.url.lastIndexOf('/') + 1,
                        parentMsg.url.length) else parentMsg.message

                    listView.text = messageText
                    if (isOneToOneChat)
                        view.visibility = View.GONE
                    else {
                        view.visibility = View.VISIBLE
                        view.text = parentMsg.sender?.nickname
                        view.setTextColor(generator.getColor(parentMsg.sender?.nickname))
                    }
                }else{
                    relLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    /**
     * Outgoing and incoming rows are told apart by comparing the sender's userId with SendBird's
     * current user. User messages map to 1 or 0, file messages to 21 or 20, admin messages to 30
     * and anything else to -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (msgList[position] is UserMessage) {
            if (msgList[position].sender.userId == SendBird.getCurrentUser().userId) {
                USER_MSG_RIGHT
            } else USER_MSG_LEFT
        } else if (msgList[position] is AdminMessage) {
            VIEW_TYPE_ADMIN_MESSAGE;
        } else if (msgList[position] is FileMessage) {
            if (msgList[position].sender.userId == SendBird.getCurrentUser().userId) {
                VIEW_TYPE_FILE_MESSAGE_RIGHT
            } else {
                VIEW_TYPE_FILE_MESSAGE_LEFT
            }
        } else {
            -1;
        }
    }

    /**
     * Ids are the row positions, so an item's id changes whenever rows are inserted or removed
     * before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Any call turns stable ids on, whatever argument is passed.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    private fun showThumbnail(
        message: FileMessage,
        imageView: ImageNonCircle,
        playDrawable: ImageCircle,
        position: Int
    ) {
        SBUtils.setSBImage(message, imageView)
        // A MIME type such as "video/mp4" shows the play overlay over the thumbnail; "image/jpeg"
        // hides it.
        if (message.type.lowercase().startsWith("video")) {
            playDrawable.visibility = View.VISIBLE;
        } else {
            playDrawable.visibility = View.GONE;
        }
    }

    class MessagesVHolder(val view: View, val viewType: Int) : RecyclerView.ViewHolder(view) {
        /**
         * Set on every bind to the message at that position; reading it before the first bind
         * throws.
         */
        lateinit var msg: BaseMessage
        val date_text: TextView

        init {
            date_text = view.findViewById(R.id.date_text)
        }
    }

    /**
     * Prepends a page of messages. The filter drops an item only when the chat is one-to-one and
     * it is an admin message whose text contains "join". For example, in a one-to-one chat a page
     * of 10 with 2 such admin messages inserts 8 rows at positions 0 to 7, and every earlier row
     * moves down by 8.
     */
    fun addListFirst(mutableList: ArrayList<BaseMessage>) {
        var new_list = arrayListOf<BaseMessage>()
        for (item in mutableList) {
            if (!isOneToOneChat || (isOneToOneChat && item !is AdminMessage) ||
                (isOneToOneChat && item is AdminMessage) && !(item.message.contains("join"))
            ) {
                new_list.add(item)
            }
        }

        msgList.addAll(0, new_list)
        notifyItemRangeInserted(0, new_list.size)
    }

    fun addLast(message: BaseMessage) {
        msgList.add(message)
        notifyItemInserted(msgList.size - 1)
    }

    /**
     * Appends with the same filter as addListFirst. Two or more kept items go in as one range
     * starting at the old size; exactly one goes through addLast; none leaves the list and adapter
     * untouched.
     */
    fun addListLast(mutableList: ArrayList<BaseMessage>) {
        var new_list = arrayListOf<BaseMessage>()
        for (item in mutableList) {
            if (!isOneToOneChat || (isOneToOneChat && item !is AdminMessage) ||
                (isOneToOneChat && item is AdminMessage) && !(item.message.contains("join"))
            ) {
                new_list.add(item)
            }
        }

        // For example, with 20 rows and 3 kept items, rows 20 to 22 are reported as inserted.
        if (new_list.size > 1) {
            var oldSize = msgList.size
            msgList.addAll(new_list)
            notifyItemRangeInserted(oldSize, new_list.size)
        } else if (new_list.size > 0) {
            addLast(new_list.get(0))
        }
    }

    /**
     * A position at or past the end is ignored, so a stale index after the list has shrunk removes
     * nothing.
     */
    fun removeMsg(position: Int) {
        if (msgList.size > position) {
            msgList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Only outgoing rows call this, after hiding the icon themselves. It shows a clock for pending
     * or canceled sends, the pending drawable for failures and the read-count icon once sent.
     * Every shown icon gets the same grey tint, and any other status leaves the icon hidden.
     */
    private fun setReadIcons(message: BaseMessage, imgStatusRight: ImageCircle) {

        imgStatusRight.visibility = View.VISIBLE
        when (message.sendingStatus) {
            BaseMessage.SendingStatus.PENDING,
            BaseMessage.SendingStatus.CANCELED -> {
                imgStatusRight.setImage(imageInt = R.drawable.ic_schedule_message)
                imgStatusRight.backgroundTintList =
                    ColorStateList.valueOf(imgStatusRight.context.getColor(R.color.color_9f9f9f))
            }
            BaseMessage.SendingStatus.FAILED -> {
                imgStatusRight.setImage(imageInt = R.drawable.pending)
                imgStatusRight.backgroundTintList =
                    ColorStateList.valueOf(imgStatusRight.context.getColor(R.color.color_9f9f9f))
            }
            BaseMessage.SendingStatus.SUCCEEDED -> {
                imgStatusRight.setImage(imageInt = R.drawable.ic_read_count)
                imgStatusRight.backgroundTintList =
                    ColorStateList.valueOf(imgStatusRight.context.getColor(R.color.color_9f9f9f))
            }
            else -> {
                imgStatusRight.visibility = View.GONE
            }
        }
    }
}

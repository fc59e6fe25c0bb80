package com.cymevo.revamp.chat.ui.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMergeFilter
import com.cymevo.revamp.utils.DateManager
import com.cymevo.util.ImageCircle
import com.bumptech.glide.Glide
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ConvoListAdapter(
    val convoList: ArrayList<ACSendBirdMergeFilter>,
    val onClick: (ACSendBirdMergeFilter, Int) -> Unit,
) : RecyclerView.Adapter<ConvoListAdapter.GroupViewholder>() {
    inner class GroupViewholder(val view: View) : RecyclerView.ViewHolder(view) {
        var data: ACSendBirdMergeFilter? = null

        init {
            view.setOnClickListener {
                onClick.invoke(it.tag as ACSendBirdMergeFilter, 1)
            }

        }
    }

    private val TAG = "ConvoListAdapter"


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): GroupViewholder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_itm_selection_with_msg_cell, parent, false)
        return GroupViewholder(view)
    }


    override fun onBindViewHolder(holder: GroupViewholder, position: Int) {
        val ac = convoList[position].ac
        val sendBird = convoList[position].sendBird
        holder.view.tag = convoList[position]
        holder.data = convoList[position]
        holder.view.findViewById<ImageCircle>(R.id.img_status).visibility = View.GONE
        holder.view.findViewById<ImageCircle>(R.id.img_icon).visibility = View.GONE
        holder.view.findViewById<TextView>(R.id.txt_user_name).text = ac.name
        holder.view.findViewById<LinearLayout>(R.id.linear_main).translationX = 0F
        if (sendBird != null) {
            if (sendBird.lastMessage != null) {
                holder.view.findViewById<TextView>(R.id.txt_time).visibility = View.VISIBLE
                val calendar = Calendar.getInstance()
                val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                calendar.setTime(Date(sendBird.lastMessage.createdAt))
                holder.view.findViewById<TextView>(R.id.txt_time).text =
                    DateManager.getDateTodayYesterdayDate(formatter, calendar)
            }
            if (sendBird.unreadMessageCount > 0) {
                holder.view.findViewById<TextView>(R.id.txt_msg_unread_count).visibility =
                    View.VISIBLE
                holder.view.findViewById<TextView>(R.id.txt_msg_unread_count).text =
                    if (sendBird.unreadMessageCount > 9) "9+" else sendBird.unreadMessageCount.toString()
            } else {
                holder.view.findViewById<TextView>(R.id.txt_msg_unread_count).visibility =
                    View.GONE
            }
            if (sendBird.lastMessage != null && sendBird.lastMessage.message != null) {
                holder.view.findViewById<TextView>(R.id.txt_last_msg).visibility = View.VISIBLE
                if (sendBird.lastMessage is FileMessage) {
                    holder.view.findViewById<TextView>(R.id.txt_last_msg).text =
                        (sendBird.lastMessage as FileMessage).name
                } else {
                    holder.view.findViewById<TextView>(R.id.txt_last_msg).text =
                        sendBird.lastMessage.message
                }
                getFileIcon(
                    sendBird.lastMessage,
                    holder.view.findViewById<ImageCircle>(R.id.img_icon)
                )
                setReadIcons(
                    sendBird.lastMessage,
                    holder.view.findViewById<ImageCircle>(R.id.img_status)
                )
            } else {
                holder.view.findViewById<TextView>(R.id.txt_time).visibility = View.GONE
                if (ac.group_descriptions != null) {
                    holder.view.findViewById<TextView>(R.id.txt_last_msg).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.txt_last_msg).text =
                        ac.group_descriptions ?: ""
                } else {
                    holder.view.findViewById<TextView>(R.id.txt_last_msg).visibility = View.GONE
                }
            }
        } else {
            holder.view.findViewById<TextView>(R.id.txt_time).visibility = View.GONE
            holder.view.findViewById<TextView>(R.id.txt_msg_unread_count).visibility = View.GONE
            if (ac.group_descriptions != null) {
                holder.view.findViewById<TextView>(R.id.txt_last_msg).visibility = View.VISIBLE
                holder.view.findViewById<TextView>(R.id.txt_last_msg).text = ac.group_descriptions
            } else {
                holder.view.findViewById<TextView>(R.id.txt_last_msg).visibility = View.GONE
            }
        }

        Glide.with(holder.view.context).clear(holder.view.findViewById<AppCompatImageView>(R.id.image_user))
        holder.view.findViewById<AppCompatImageView>(R.id.image_user).setImageDrawable(null)
        if (ac.name.isNotEmpty()) {
            val drawableCircular = TextColorGenerator.MATERIAL.getColor(ac.name).let {
                CircularTextDrawable.builder()
                    .round().build(
                        ac.name.uppercase(Locale.getDefault()).substring(0, 1), it
                    )
            }
            if (!ac.group_icon.isBlank())
                Glide.with(holder.view.context)
                    .load(
                        ac.group_icon
                    )
                    .placeholder(drawableCircular)
                    .circleCrop()
                    .into(holder.view.findViewById<AppCompatImageView>(R.id.image_user))
            else holder.view.findViewById<AppCompatImageView>(R.id.image_user)
                .setImageDrawable(drawableCircular)
        }

    }

    // Last message id and unread count per group, used to detect changed rows
    private val msgIdUserMap = HashMap<String, Pair<Long?, Int?>>()
    fun getFileIcon(
        lastMessage: BaseMessage,
        img: ImageCircle,
    ) {
        if (lastMessage is FileMessage) {
            if (lastMessage.type.contains("image")) {
                img.setImage(imageInt = R.drawable.ic_camera)
                img.backgroundTintList =
                    ColorStateList.valueOf(img.context.getColor(R.color.color_9f9f9f))
                img.visibility = View.VISIBLE
            } else {
                img.setImage(imageInt = R.drawable.ic_document_icon)
                img.backgroundTintList =
                    ColorStateList.valueOf(img.context.getColor(R.color.color_9f9f9f))
                img.visibility = View.VISIBLE
            }
        }
    }


    private fun setReadIcons(
        message: BaseMessage,
        circle: ImageCircle,
    ) {
        when (message.sendingStatus) {
            // Message is pending
            BaseMessage.SendingStatus.PENDING, BaseMessage.SendingStatus.CANCELED -> {
                circle.setImage(imageInt = R.drawable.ic_schedule_message)
                circle.backgroundTintList =
                    ColorStateList.valueOf(circle.context.getColor(R.color.color_9f9f9f))
            }

            // Message is failed
            BaseMessage.SendingStatus.FAILED -> {
                circle.setImage(imageInt = R.drawable.pending)
                circle.backgroundTintList =
                    ColorStateList.valueOf(circle.context.getColor(R.color.color_9f9f9f))
            }

            // Message is succeeded
            BaseMessage.SendingStatus.SUCCEEDED -> {
                circle.setImage(imageInt = R.drawable.ic_read_count)
                circle.backgroundTintList =
                    ColorStateList.valueOf(circle.context.getColor(R.color.color_9f9f9f))
            }

            BaseMessage.SendingStatus.NONE -> circle.visibility = View.GONE

            else -> {
                circle.visibility =
                    View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return convoList.size
    }

    fun setGroupList(newList: List<ACSendBirdMergeFilter>) {
        val diffCallback = GroupDiffCallback(convoList, newList, msgIdUserMap)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        convoList.clear()
        convoList.addAll(newList)
        diffResult.dispatchUpdatesTo(this)

        for (newItem in newList) {
            msgIdUserMap[newItem.ac.group_id] = Pair(
                newItem.sendBird?.lastMessage?.messageId,
                newItem.sendBird?.unreadMessageCount
            )
        }
    }
}

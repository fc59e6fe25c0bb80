package com.cymevo.revamp.chat.ui.adapters

import androidx.recyclerview.widget.DiffUtil
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMergeFilter

/**
 * Compares the shown group list with a new one: a group is the same item when its group id is,
 * and its row is unchanged when its details are equal and its last message id and unread count
 * are those recorded in msgIdUserMap when the list was last shown.
 */
class GroupDiffCallback(
    private val oldList: List<ACSendBirdMergeFilter>,
    private val newList: List<ACSendBirdMergeFilter>,
    private val msgIdUserMap: Map<String, Pair<Long?, Int?>>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].ac.group_id == newList[newItemPosition].ac.group_id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        val shown = msgIdUserMap[newItem.ac.group_id]
        val current = Pair(newItem.sendBird?.lastMessage?.messageId, newItem.sendBird?.unreadMessageCount)
        return oldItem.ac == newItem.ac && (oldItem.sendBird == null) == (newItem.sendBird == null) && shown == current
    }
}

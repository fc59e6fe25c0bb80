/*
 * Lists a group's members with an avatar, an admin label and a menu button on each row. The menu
 * button passes the member, the button itself as anchor, and the viewer's admin flag to
 * showActionMenu. Rows come from usersListFilter, which is either memberList itself or a match
 * list built by filterData.
 */
package com.cymevo.revamp.chat.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.ApiServices.chat.GroupMember
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.item_group_member.view.*
import java.util.Locale

class UsersOfGroupAdapter(
    private val memberList: ArrayList<GroupMember>,
    private val isUserAdmin: Boolean,
    val showActionMenu: (groupMember: GroupMember, anchorView: View, isUserAdmin: Boolean) -> Unit
) : RecyclerView.Adapter<UsersOfGroupAdapter.UserOfGroupVH>() {

    /**
     * This is the same object as memberList until filterData builds a separate match list; a null
     * or empty query points it back at memberList.
     */
    private var usersListFilter: ArrayList<GroupMember> = ArrayList()
    /**
     * Not read by getItemCount, which uses usersListFilter.size.
     */
    private var userSize = 0

    init {
        usersListFilter = memberList
        userSize = usersListFilter.size
    }

    class UserOfGroupVH(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserOfGroupVH {
        return UserOfGroupVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_group_member, parent, false)
        )
    }

    override fun onBindViewHolder(holder: UserOfGroupVH, position: Int) {
        val groupMember = usersListFilter[position]
        holder.view.apply {
            textViewMemberName.text = groupMember.user_name

            // With an empty name the image is cleared, so a recycled row shows no earlier avatar. The
            // check also keeps substring(0, 1) from failing.
            if (groupMember.user_name.isNotEmpty()) {
                // For "dana" the placeholder is a round "D" on a color derived from the name, and
                // Glide replaces it with the profile image when one is set.
                val color = TextColorGenerator.MATERIAL.getColor(groupMember.user_name)
                val drawableTxt = CircularTextDrawable.builder()
                    .round().build(groupMember.user_name.uppercase(Locale.getDefault()).substring(0, 1), color)

                if (groupMember.profile_image.isNotBlank()) {
                    Glide.with(context)
                        .load(groupMember.profile_image)
                        .placeholder(drawableTxt)
                        .circleCrop()
                        .into(imageViewProfile)
                } else {
                    imageViewProfile.setImageDrawable(drawableTxt)
                }
            } else {
                Glide.with(context).clear(imageViewProfile)
                imageViewProfile.setImageDrawable(null)
            }
            // Show admin label for admin members of the group
            if(groupMember.is_admin) {
                textViewGroupAdmin.visibility = View.VISIBLE
            }  else {
                textViewGroupAdmin.visibility = View.GONE
            }
            // Hide the action menu button for the current user
            imageButtonMenu.visibility = (if (groupMember.user_id == ChatDataHolder.myId) View.INVISIBLE
            else View.VISIBLE)
            // INVISIBLE above keeps the button's space so the row lines up with the others, and a
            // hidden view receives no taps.
            imageButtonMenu.setOnClickListener {
                val menuIconImageButtonView = imageButtonMenu
                showActionMenu.invoke(groupMember, menuIconImageButtonView, isUserAdmin)
            }

        }
    }

    fun updateMemberDelete(groupMember: GroupMember) {
        userSize = userSize - 1
        // With no filter active both lists are the same object, so the second remove finds
        // nothing. With a filter active, the member leaves both the full list and the shown list.
        memberList.remove(groupMember)
        usersListFilter.remove(groupMember)
        notifyDataSetChanged()
    }
    fun updateMemberInfo(groupMember: GroupMember) {
            // Redraws every row from the current member objects; the passed member is not used to
            // choose a row.
            notifyDataSetChanged()
    }
    override fun getItemCount(): Int = usersListFilter.size
    fun filterData(s: String?) {
        // Matching is case-insensitive on the trimmed query, so " bo " matches "Bob". A query of
        // only spaces trims to empty, which every name contains, so all members are copied into a
        // new list.
        usersListFilter = if (s != null && s.isNotEmpty()){
            val filterList = ArrayList<GroupMember>()
            for (groupMember in memberList){
                if (groupMember.user_name.contains(s.trim(), true)){
                    filterList.add(groupMember)
                }
            }
            filterList
        } else {
            memberList
        }
        userSize = usersListFilter.size
        notifyDataSetChanged()

    }
}

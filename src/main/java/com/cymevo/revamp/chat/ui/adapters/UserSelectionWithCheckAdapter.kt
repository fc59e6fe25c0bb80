/*
 * Lists users with a check box and keeps a shared selected-users list in step with taps. A tap on
 * a row toggles that user in selectedUsers, reports through onShowHideButton whether any user is
 * still selected, and redraws only that row. When selection is disabled, the check box is hidden
 * and a tap starts a chat instead. onRemove is public so another adapter can deselect a user
 * through the same path.
 */
package com.cymevo.revamp.chat.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.ApiServices.chat.UserDetail
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.recycler_itm_user_cell_selection.view.*
import java.util.Locale

class UserSelectionWithCheckAdapter(
    private val usersList: ArrayList<UserDetail>,
    val selectedUsers: ArrayList<UserDetail>,
    private val selectionEnable: Boolean = true,
    val startChat: (user: UserDetail) -> Unit = {},
    private val onShowHideButton: (isSelected:  Boolean) -> Unit
) : RecyclerView.Adapter<UserSelectionWithCheckAdapter.UserSelectionholder>() {
    val TAG = "UserSelectionWithCheck"

    // Rows are bound from this list, and init points it at usersList itself, so both names refer
    // to one list.
    var usersListFilter: ArrayList<UserDetail> =  ArrayList()
        private set

  init {
      usersListFilter =  usersList
  }

    class UserSelectionholder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserSelectionholder{
        return UserSelectionholder(
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_itm_user_cell_selection, parent, false)
        )
    }
    override fun onBindViewHolder(holder: UserSelectionholder, position: Int) {
        val user = usersListFilter[position]
        holder.view.apply {
            check_user.visibility= if (selectionEnable)  View.VISIBLE else View.GONE
            // Membership uses UserDetail equality. The tick is recomputed on every bind, so a
            // recycled row never keeps an old check state.
            check_user.isChecked = (user in selectedUsers)
            txt_user_name.text = user.user_name
            frame_select_main.setOnClickListener{ if(selectionEnable) onSelect(user) else startChat.invoke(user) }
            // With an empty name the image is cleared, so a recycled row does not keep an earlier
            // avatar. The check also keeps substring(0, 1) from failing.
            if (user.user_name.isNotEmpty()) {
                // Same initial-letter avatar as in the other adapters: "bob" shows "B" on a
                // name-based color, either as the Glide placeholder or alone when there is no URL.
                val color = TextColorGenerator.MATERIAL.getColor(user.user_name)
                val drawableTxt = CircularTextDrawable.builder()
                    .round().build(user.user_name.uppercase(Locale.getDefault()).substring(0, 1), color)

                if (user.prof_img_url.isNotBlank()) {
                    Glide.with(context)
                        .load(user.prof_img_url)
                        .placeholder(drawableTxt)
                        .circleCrop()
                        .into(image_user)
                } else {
                    image_user.setImageDrawable(drawableTxt)
                }
            } else {
                Glide.with(context).clear(image_user)
                image_user.setImageDrawable(null)
            }
            Log.d(TAG, "onBindViewHolder: user.plainProfileImageUrl "+ user?.prof_img_url)
            // Hide the divider below the last item only
            if (position == usersListFilter.size-1) {
                linearLayout10.visibility = View.GONE
            } else {
                linearLayout10.visibility = View.VISIBLE
            }
        }
    }

    private fun onSelect(user: UserDetail) {
        if (user in selectedUsers)
            onRemove(user)
        else
            onAdd(user)
    }

    private fun onAdd(user: UserDetail) {
        selectedUsers.add(user)
        // Passes true while at least one user remains selected, for example after the first add;
        // onRemove passes false once the list becomes empty.
        onShowHideButton.invoke(selectedUsers.size > 0)
        // The index is looked up in the displayed list, so only the row showing this user is
        // redrawn.
        val indexofFilterItem = usersListFilter.indexOf(user)
        notifyItemChanged(indexofFilterItem)
    }
    fun onRemove(user: UserDetail) {
        Log.e("what", user.user_name)
        selectedUsers.remove(user)
        onShowHideButton.invoke(selectedUsers.size > 0)
        val indexofFilterItem = usersListFilter.indexOf(user)
        notifyItemChanged(indexofFilterItem)
    }

    override fun getItemCount(): Int =  usersListFilter.size


}

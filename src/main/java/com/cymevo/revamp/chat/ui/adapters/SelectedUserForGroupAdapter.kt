/*
 * Shows the users already picked for a new group as a row of avatars, and each avatar tap is
 * passed to the onClick callback. Each row's cancel icon hands its user to a linked
 * UserSelectionWithCheckAdapter. That adapter must be attached through setUserAdapterObject before
 * the cancel icon does anything.
 */
package com.cymevo.revamp.chat.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.ApiServices.chat.UserDetail
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.recycler_itm_user_cell_selected.view.*
import java.util.Locale

class SelectedUserForGroupAdapter (private val usersList: List<UserDetail>, val onClick: (user: UserDetail) -> Unit) : RecyclerView.Adapter<SelectedUserForGroupAdapter.UserSelectionholder>() {

    /**
     * Stays null until setUserAdapterObject is called, and while it is null the cancel icon does
     * nothing.
     */
    private var userSelectionAdapter: UserSelectionWithCheckAdapter? = null
     private val TAG =  "SelectedUserForGroupAdapter"

    class UserSelectionholder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserSelectionholder{
        return SelectedUserForGroupAdapter.UserSelectionholder(
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_itm_user_cell_selected, parent, false)
        )
    }

    override fun onBindViewHolder(holder: UserSelectionholder, position: Int) {
        val user = usersList[position]
        holder.view.apply {
            image_user.setOnClickListener { onClick.invoke(user)  }
            // With an empty name the image is cleared, so a recycled row does not keep the previous
            // user's avatar. The check also keeps substring(0, 1) from failing.
            if (user.user_name.isNotEmpty()) {
                // Fallback avatar: for a name such as "alice" this builds a round drawable showing
                // "A" in a color the generator picks from the full name. Glide shows it while the
                // remote image loads, or it is used on its own when the URL is blank.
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
            img_cancel.setOnClickListener {
                // Removal goes through the other adapter, which updates its selected list and
                // redraws its own row; no change is signaled for this adapter's rows here.
                userSelectionAdapter?.onRemove(user)
            }
        }
    }
    fun setUserAdapterObject(userSelectionAdapter: UserSelectionWithCheckAdapter?) {
       this.userSelectionAdapter = userSelectionAdapter
    }
    override fun getItemCount(): Int = usersList.size

}

package com.cymevo.revamp.dashboard.adminSummary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.PendingMember
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.recycler_item_member_request.view.*
import java.util.Locale

/**
 * Shows each pending member request. Every tap is passed to onClickManager with the click kind,
 * the item and its bound position.
 */
class MemberRequestAdapter(
    private val list: List<PendingMember>,
    val onClickManager: (ClickManager, PendingMember, position: Int) -> Unit,
) :
    RecyclerView.Adapter<MemberRequestAdapter.MemberViewholder>() {
    class MemberViewholder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewholder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_member_request, parent, false)
        return MemberViewholder(view)
    }

    override fun getItemCount(): Int {
        return list.size

    }

    override fun onBindViewHolder(holder: MemberViewholder, position: Int) {
        val singleItem = list[position]
        holder.view.txt_name.text = singleItem.name
        holder.view.txt_blocks.text = singleItem.flatName
        // Only an is_res of "1" counts as resident; null or any other value gives the non-resident
        // label. A null relationship is formatted as an empty string.
        holder.view.txt_residence.text = if (singleItem.is_res == "1") {
            holder.view.txt_residence.context?.resources?.getString(R.string.owner_residence)
                .orEmpty().format(singleItem.relationship.orEmpty(), "- Resident")
        } else {
            holder.view.txt_residence.context?.resources?.getString(R.string.owner_residence)
                .orEmpty().format(singleItem.relationship.orEmpty(), "- Non Resident")
        }

        val generator = TextColorGenerator.MATERIAL
        // A new colour is drawn on every bind, so a recycled row's letter circle can change colour
        // when it is scrolled back into view.
        val color: Int = generator.randomColor
        // A null or empty URL falls through to the letter drawable.
        if (singleItem.userImageURL != null && singleItem.userImageURL!!.isNotEmpty()) {
            Glide.with(holder.view.member_img.context)
                .load(singleItem.userImageURL)
                .circleCrop()
                .into(holder.view.member_img)
        } else {
            // Without a photo, show the first letter of the name in a coloured circle
            val customAlphabet = singleItem.name?.get(0)?.toString()?.uppercase(Locale.ROOT) ?: ""
            val drawable2 = CircularTextDrawable.builder()
                .beginConfig()
                .bold()
                .fontSize(32)
                .endConfig()
                .buildRound(
                    customAlphabet,
                    color
                )
            holder.view.member_img.setImageDrawable(drawable2)
        }
        // Listeners are set again on every bind so that a recycled view reports its current item,
        // not an earlier one.
        holder.view.request_main.setOnClickListener {
            onClickManager.invoke(ClickManager.ProfileClick, singleItem, position)
        }
        holder.view.txt_approve.setOnClickListener {
            onClickManager.invoke(ClickManager.Approve, singleItem, position)
        }
        holder.view.txt_decline.setOnClickListener {
            onClickManager.invoke(ClickManager.Decline, singleItem, position)
        }

    }
}

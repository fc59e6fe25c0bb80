package com.cymevo.revamp.directories.serviceStaff.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemStaffFeedbackBinding
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffFeedback
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.revamp.utils.HelperClass
import com.bumptech.glide.Glide

import java.util.Locale

/**
 * Shows feedback left for a service staff member. Each row shows a profile photo or a letter
 * avatar, the author's name, their block and a formatted date, a rating and the feedback text. A
 * tap on the avatar or the name opens OtherMemberProfileActivity for the author's user id. addData
 * swaps in a new set of entries, reusing the same list object.
 */
class ServiceStaffFeedbackAdapter(feedbackList: MutableList<ServiceStaffFeedback>) :
    RecyclerView.Adapter<ServiceStaffFeedbackAdapter.ServiceStaffFeedbackViewHolder>() {

    /**
     * Readable from outside but set only at construction. It is the same list object the caller
     * passed in, so addData's clear and addAll also change the caller's list.
     */
    var feedbackList = feedbackList
        private set

    inner class ServiceStaffFeedbackViewHolder(val binding: ItemStaffFeedbackBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceStaffFeedbackViewHolder {
        val binding = ItemStaffFeedbackBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ServiceStaffFeedbackViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ServiceStaffFeedbackViewHolder, position: Int) {
        val feedback = feedbackList[position]
        // A non-null image reference is loaded by Glide and cropped to a circle. Otherwise a round
        // letter drawable is made from the author's name, and its colour comes from that name.
        if (feedback.profileImage!=null) {
            Glide.with(holder.itemView)
                .load(feedback.profileImage)
                .circleCrop()
                .into(holder.binding.imageViewProfile)
        } else {
            val color = TextColorGenerator.MATERIAL.getColor(feedback.feedbackByName)
            val drawable = CircularTextDrawable.builder()
                .round()
                .build(feedback.feedbackByName?.uppercase(Locale.getDefault())?.substring(0, 1), color)
            // Clearing the view's Glide request first stops an image load still pending from an
            // earlier binding of this recycled view from replacing the letter avatar.
            Glide.with(holder.itemView).clear(holder.binding.imageViewProfile)
            holder.binding.imageViewProfile.setImageDrawable(drawable)
        }
        holder.binding.textViewName.text = feedback.feedbackByName
        // The block name and the date are joined by a bullet character with spaces on both sides.
        holder.binding.textViewUnit.text = feedback.blockName + " \u2022 " + HelperClass.checkTodayOrTomorrowDate(feedback.feedbackOnDate)
        // The rating arrives as text. If it is null or not a number, the bar is reset to zero.
        val rating = feedback.rating?.toFloatOrNull()
        holder.binding.ratingBar.rating = rating ?: 0f
        holder.binding.textViewFeedback.text = feedback.feedback
        // Both the avatar and the name start the same activity, passing feedBackByUserId under the
        // "user_id" extra.
        holder.binding.imageViewProfile.setOnClickListener {
            holder.itemView.context.startActivity(Intent(holder.itemView.context, OtherMemberProfileActivity::class.java)
                    .putExtra("user_id", feedback.feedBackByUserId))
        }
        holder.binding.textViewName.setOnClickListener {
            holder.itemView.context.startActivity(Intent(holder.itemView.context, OtherMemberProfileActivity::class.java)
                    .putExtra("user_id", feedback.feedBackByUserId))
        }
    }

    override fun getItemCount() = feedbackList.size

    /**
     * Replaces every entry and redraws all rows. An empty list leaves the adapter with no rows.
     */
    fun addData(list: List<ServiceStaffFeedback>) {
        feedbackList.clear()
        feedbackList.addAll(list)
        notifyDataSetChanged()
    }

}

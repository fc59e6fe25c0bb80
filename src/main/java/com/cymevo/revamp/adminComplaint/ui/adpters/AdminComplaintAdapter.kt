/*
 * Binds each AdminComplaint to one complaint card, filling it with the filer or on-behalf-of name
 * and avatar, a category and unit line, the relative filing time, urgency, the assignment,
 * escalation and turnaround rows, the reply count, a status badge styled per status, an optional
 * rating and a Community or Personal label. All views are filled in onBindViewHolder. Because
 * RecyclerView reuses holders, most optional views are set to both their shown and hidden states
 * on every bind. Row taps go to onClickListener and the menu button to onActionClickListener,
 * while a tap on the name area starts OtherMemberProfileActivity directly. Nothing in this class
 * replaces or edits the list after construction.
 */
package com.cymevo.revamp.adminComplaint.ui.adpters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.RItemComplaintBinding
import com.cymevo.revamp.adminComplaint.models.AdminComplaint
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.tooltip.SimpleTooltipUtils
import com.cymevo.util.ACHelper
import com.bumptech.glide.Glide

/**
 * The context supplies string resources, status drawables and the relative time text, and starts
 * the profile screen. Both callbacks receive the bound complaint: onClickListener for a tap on the
 * whole row, onActionClickListener for the menu button.
 */
class AdminComplaintAdapter(
    private val context: Context,
    private var adminComplaintList: List<AdminComplaint>,
    private val onClickListener: (AdminComplaint) -> Unit,
    private val onActionClickListener: (AdminComplaint) -> Unit
) : RecyclerView.Adapter<AdminComplaintAdapter.AdminComplaintViewHolder>() {

    /**
     * Keeps the generated binding so onBindViewHolder reaches every view without findViewById.
     */
    inner class AdminComplaintViewHolder(val binding: RItemComplaintBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminComplaintViewHolder {
        /**
         * attachToRoot is false because RecyclerView adds the item view itself; parent is still
         * passed so the root's layout params are resolved against it.
         */
        val binding =
            RItemComplaintBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdminComplaintViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AdminComplaintViewHolder, position: Int) {
        val complaint = adminComplaintList[position]
        holder.binding.apply {
            textViewName.text = complaint.filed_by
            // A non-empty prof_img URL is loaded and cropped to a circle; otherwise the avatar
            // falls back to a letter drawable.
            if (complaint.prof_img.isNotEmpty()) {
                Glide
                    .with(holder.itemView.context)
                    .load(complaint.prof_img)
                    .circleCrop()
                    .into(imageViewProfile)
            } else {
                // Clearing cancels any Glide request left on this recycled view, so an earlier
                // complaint's photo cannot land on top of the drawable set below.
                Glide.with(holder.itemView.context).clear(imageViewProfile)
                // get(0) needs a non-empty name, which this check ensures. With no image and no
                // name, the avatar is cleared.
                if (complaint.filed_by.isNotEmpty()) {
                    // TextColorGenerator picks the colour from the name, and the drawable shows
                    // the uppercased first character, e.g. a name starting with "m" shows "M".
                    val color =
                        TextColorGenerator.MATERIAL.getColor(complaint.filed_by)
                    val drawable: CircularTextDrawable = CircularTextDrawable.builder()
                        .round().build(
                            complaint.filed_by
                                .uppercase()
                                .get(0)
                                .toString(), color
                        )
                    imageViewProfile.setImageDrawable(drawable)
                } else {
                    imageViewProfile.setImageDrawable(null)
                }
            }

            textViewCat.text = complaint.category_name

            // A unit_name of "-" after trimming means no unit. The line then shows only the
            // number, e.g. "#42", while unit "B-12" gives "#42 - B-12". The same test picks the
            // Community or Personal label further down.
            val sub_cat_name = complaint.unit_name
            val main_cat_name: String
            if (!(sub_cat_name.trim() == ("-"))) {
                main_cat_name = " - " + complaint.unit_name
            } else {
                main_cat_name = ""
            }
            textViewCategory.text =
                "#" + complaint.complaint_display_num + main_cat_name

            /*convert the filing date time to a relative time text*/
            try {

                // parsegetRelativeTime turns filed_on into relative text, and the replace below
                // pluralises every "min", so "5 min ago" becomes "5 mins ago". Any exception here
                // is caught and leaves the timestamp empty instead of ending the bind.
                val timeDeff =
                    ACHelper().parsegetRelativeTime(complaint.filed_on, context)
                Log.d("AdminComplaintAdapter", "onBindViewHolder: " + timeDeff)

                if (timeDeff.contains("min")) {
                    val timeDiff = timeDeff.replace("min", "mins")
                    holder.binding.textViewTimestamp.text = timeDiff
                } else {
                    holder.binding.textViewTimestamp.text = timeDeff
                }

            } catch (e: Exception) {
                e.printStackTrace()
                holder.binding.textViewTimestamp.text = ""
            }

            textViewDesc.text = complaint.description

            // is_urgent is compared as a string, so only exactly "1" shows the badge.
            if (complaint.is_urgent == "1") {
                textViewUrgent.visibility = View.VISIBLE
                textViewUrgent.text = context.getString(R.string.urgent)
            } else {
                textViewUrgent.visibility = View.GONE
            }

            // These three optional rows show only for non-null values; an empty string still shows
            // its row, with empty text.
            if (complaint.assigned_to != null) {
                layoutAT.visibility = View.VISIBLE
                textviewAssignedTo.text = complaint.assigned_to
            } else {
                layoutAT.visibility = View.GONE
            }

            if (complaint.escalation_level != null) {
                layoutTL.visibility = View.VISIBLE
                textviewLevel.text = complaint.escalation_level
            } else {
                layoutTL.visibility = View.GONE
            }

            if (complaint.turnaround_time != null) {
                layoutTAT.visibility = View.VISIBLE
                textviewTurnAroundTime.text = complaint.turnaround_time
            } else {
                layoutTAT.visibility = View.GONE
            }

            // toInt throws NumberFormatException if notes_count is not a whole-number string. Zero
            // uses INVISIBLE, which keeps the space reserved. A count of 1 uses the singular
            // string, and a higher count prepends the raw value, e.g. "3" followed by the replies
            // string.
            val count = complaint.notes_count.toInt()
            if (count == 0) {
                holder.binding.textViewNoReplies.visibility = View.INVISIBLE
            } else if (count == 1) {
                holder.binding.textViewNoReplies.visibility = View.VISIBLE
                holder.binding.textViewNoReplies.text =
                    context.getString(R.string.one_reply)
            } else if (count > 1) {
                holder.binding.textViewNoReplies.visibility = View.VISIBLE
                holder.binding.textViewNoReplies.text =
                    complaint.notes_count + context.getString(R.string.replies)

            }

                // Status is matched exactly and case-sensitively. Each known status sets its own
                // text appearance and badge background. Every branch shows layoutComplaintPrivacy
                // and hides layoutAdminTL, and all but Closed hide the feedback area. An unknown
                // status shows its raw text with no background.
                when (complaint.status) {
                    "Open" -> {
                        holder.binding.layoutFeedback.visibility =
                            View.GONE
                        holder.binding.textViewStatus.text =
                            complaint.status
                        SimpleTooltipUtils.setTextAppearance(
                            holder.binding.textViewStatus,
                            R.style.complaintStatusOpen
                        )
                        holder.binding.textViewStatus.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.r_bg_complaint_status_open
                            )

                        holder.binding.layoutComplaintPrivacy.visibility = View.VISIBLE
                        holder.binding.layoutAdminTL.visibility = View.GONE
                    }

                    "In progress" -> {
                        holder.binding.layoutFeedback.visibility =
                            View.GONE
                        holder.binding.textViewStatus.text =
                            complaint.status
                        SimpleTooltipUtils.setTextAppearance(
                            holder.binding.textViewStatus,
                            R.style.complaintStatusProgress
                        )
                        holder.binding.textViewStatus.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.r_bg_complaint_status_progress
                            )

                        holder.binding.layoutComplaintPrivacy.visibility = View.VISIBLE
                        holder.binding.layoutAdminTL.visibility = View.GONE
                    }

                    "On hold" -> {
                        holder.binding.layoutFeedback.visibility =
                            View.GONE
                        holder.binding.textViewStatus.text =
                            complaint.status
                        SimpleTooltipUtils.setTextAppearance(
                            holder.binding.textViewStatus,
                            R.style.complaintStatusOnHold
                        )
                        holder.binding.textViewStatus.background =
                            ContextCompat.getDrawable(
                                context, R.drawable.r_bg_complaint_status_hold
                            )

                        holder.binding.layoutComplaintPrivacy.visibility = View.VISIBLE
                        holder.binding.layoutAdminTL.visibility = View.GONE
                    }

                    "Closed" -> {
                        holder.binding.textViewStatus.text = complaint.status
                        SimpleTooltipUtils.setTextAppearance(
                            holder.binding.textViewStatus,
                            R.style.complaintStatusResolved
                        )
                        holder.binding.textViewStatus.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.r_bg_complaint_status_resolved
                        )

                        holder.binding.layoutComplaintPrivacy.visibility = View.VISIBLE
                        holder.binding.layoutAdminTL.visibility = View.GONE

                        // Feedback appears only for Closed complaints that have a rating. The
                        // values "1" to "5" set that many stars; any other non-empty value shows
                        // the bar without setting its stars.
                        if (complaint.rating.isNotEmpty()) {
                            holder.binding.ratingBar.visibility = View.VISIBLE
                            holder.binding.layoutFeedback.visibility = View.VISIBLE

                            when (complaint.rating) {
                                "1" -> holder.binding.ratingBar.rating = 1.toFloat()
                                "2" -> holder.binding.ratingBar.rating = 2.toFloat()
                                "3" -> holder.binding.ratingBar.rating = 3.toFloat()
                                "4" -> holder.binding.ratingBar.rating = 4.toFloat()
                                "5" -> holder.binding.ratingBar.rating = 5.toFloat()
                            }
                        } else {
                            holder.binding.layoutFeedback.visibility = View.GONE
                            holder.binding.ratingBar.visibility = View.GONE
                        }
                    }

                    "Cancelled" -> {
                        holder.binding.layoutFeedback.visibility = View.GONE
                        holder.binding.textViewStatus.text = complaint.status
                        SimpleTooltipUtils.setTextAppearance(
                            holder.binding.textViewStatus,
                            R.style.complaintStatusClosed
                        )
                        holder.binding.textViewStatus.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.r_bg_complaint_status_closed
                            )

                        holder.binding.layoutComplaintPrivacy.visibility = View.VISIBLE
                        holder.binding.layoutAdminTL.visibility = View.GONE

                    }

                    else -> {
                        holder.binding.layoutFeedback.visibility = View.GONE
                        holder.binding.textViewStatus.text = complaint.status
                        holder.binding.textViewStatus.background = null
                        holder.binding.layoutComplaintPrivacy.visibility = View.VISIBLE
                        holder.binding.layoutAdminTL.visibility = View.GONE
                    }
                }

            imageButtonMenu.visibility = View.GONE

            // Both listeners capture this bind's complaint, so a recycled holder reports the
            // complaint it currently shows.
            imageButtonMenu.setOnClickListener {
                onActionClickListener.invoke(complaint)
            }

            holder.itemView.setOnClickListener {
                onClickListener.invoke(complaint)
            }
            // Both views are made visible first, so a holder hidden for an earlier complaint is
            // reset before the checks below.
            layoutServicedBy.visibility = View.VISIBLE
            textViewPostedBy.visibility = View.VISIBLE
            if (complaint.serviced_by_staff.isNullOrEmpty()) {
                layoutServicedBy.visibility = View.GONE
            } else {
                textViewServicedBy.text = complaint.serviced_by_staff
            }

            // A null, empty or "-1" on_behalf_of leaves the filer as the shown name. Otherwise the
            // name shows on_behalf_of and the caption names the filer. The avatar is also replaced
            // by the initial of on_behalf_of, even when a profile photo was requested above.
            if (complaint.on_behalf_of.isNullOrEmpty() || (complaint.on_behalf_of == "-1")) {
                textViewPostedBy.visibility = View.GONE
            } else {
                textViewPostedBy.visibility = View.VISIBLE
                textViewPostedBy.text = "Posted by" + " " + complaint.filed_by
                textViewName.text = complaint.on_behalf_of

                if (complaint.on_behalf_of!!.isNotEmpty()) {
                    val color1 =
                        TextColorGenerator.MATERIAL.getColor(complaint.on_behalf_of)
                    val drawable1: CircularTextDrawable = CircularTextDrawable.builder()
                        .round().build(
                            complaint.on_behalf_of!!
                                .uppercase()
                                .get(0).toString(), color1
                        )
                    // Clearing first stops the photo request started above from overwriting this
                    // initial when it completes.
                    Glide.with(holder.itemView.context).clear(imageViewProfile)
                    imageViewProfile.setImageDrawable(drawable1)
                }
            }

            if (complaint.unit_name.trim() == "-") {
                textViewType.text = "Community"
            } else {
                textViewType.text = "Personal"
            }

            // Opens the member profile for posted_by_user_id, passed as the "user_id" extra,
            // through the adapter's context.
            nameLayout.setOnClickListener {
                context.startActivity(
                    Intent(
                        context,
                        OtherMemberProfileActivity::class.java
                    )
                        .putExtra("user_id", complaint.posted_by_user_id)
                )
            }
        }
    }

    /**
     * The count follows the list given at construction.
     */
    override fun getItemCount(): Int {
        return adminComplaintList.size
    }
}

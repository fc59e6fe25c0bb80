/*
 * Renders each gate pass as a card with its status, issuer, holder, description, creation time,
 * call button and attachments, and sends taps back to the host through two listener interfaces.
 * The adapter reads the list but never changes it, so the host owns the data and must notify the
 * adapter of changes. Each bind resets per-row state and re-attaches click listeners that capture
 * the current pass, so a recycled holder never acts on the pass it showed before. Profile taps
 * open a member or staff screen depending on the pass type.
 */
package com.cymevo.revamp.adminGatePass.ui.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemAdminGatePassBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.adminGatePass.models.MaterialPassDocument
import com.cymevo.revamp.adminGatePass.models.Pass
import com.cymevo.revamp.dashboard.post.AttachmentsView
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner
import com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.bumptech.glide.Glide

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class AdminGatePassAdapter(
    private val context: Context,
    private val passList: List<Pass>,
    private val itemClickListener: OnItemClickListener,
    private val actionClickListener: OnActionClickListener
): RecyclerView.Adapter<AdminGatePassAdapter.AdminGatePassViewHolder>() {

    /**
     * Row holder; the row click is wired once at creation, while every other listener is set in
     * bind because it needs that row's pass.
     */
    inner class AdminGatePassViewHolder(private val binding: ItemAdminGatePassBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is read at tap time and is NO_POSITION while the item is being
                // removed or laid out, so such taps are dropped.
                val pos = absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(passList[pos])
                }
            }
        }

        fun bind(pass: Pass) {
            // Only active passes show the overflow menu; used and cancelled passes hide it, so
            // they cannot be edited or cancelled from the row.
            when (pass.status) {
                "active" -> {
                    binding.imageViewMore.visibility = View.VISIBLE
                    binding.textViewPassStatus.text = context.getString(R.string.active)
                    binding.textViewPassStatus.setTextColor(Color.parseColor("#36B37E"))
                }
                "used" -> {
                    binding.imageViewMore.visibility = View.GONE
                    binding.textViewPassStatus.text = context.getString(R.string.used_label)
                    binding.textViewPassStatus.setTextColor(Color.parseColor("#9F9F9F"))
                }
                "cancelled" -> {
                    binding.imageViewMore.visibility = View.GONE
                    binding.textViewPassStatus.text = context.getString(R.string.cancelled)
                    binding.textViewPassStatus.setTextColor(Color.parseColor("#9F9F9F"))
                }
            }

            binding.imageViewMore.setOnClickListener {
                val popup = PopupMenu(context, it)
                popup.menuInflater.inflate(R.menu.menu_admin_gate_pass, popup.menu)
                // Each menu item passes an action string and this pass to the host; the analytics
                // event fires only for edit.
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menuEdit -> {
                            ACHelper.setAnalayticUserActions("AdminGatePass_EditButton_Click", context)
                            actionClickListener.onActionClick("ACTION_EDIT_GATE_PASS", pass)
                        }

                        R.id.menuCancel -> {
                            actionClickListener.onActionClick("ACTION_CANCEL_GATE_PASS", pass)
                        }
                    }
                    return@setOnMenuItemClickListener false
                }
                popup.show()
            }

            binding.imageViewProfile.setOnClickListener {
                // Only the two staff types are linked, each through its own id field and extra
                // key; visitor passes ignore the tap.
                when (pass.material_pass_type) {
                    "Maintenance Staff" -> {
                        openProfile(pass.issued_to_staff_user_id, "user_id")
                    }

                    "Service Staff" -> {
                        openProfile(pass.issued_to_service_staff_id, "STAFF_ID")
                    }
                }
            }

            binding.textViewVisitorName.setOnClickListener {
                when (pass.material_pass_type) {
                    "Maintenance Staff" -> {
                        openProfile(pass.issued_to_staff_user_id, "user_id")
                    }

                    "Service Staff" -> {
                        openProfile(pass.issued_to_service_staff_id, "STAFF_ID")
                    }
                }
            }

            // Clearing any pending Glide request and the old drawable stops a load started for the
            // previous pass from landing in this recycled row, and leaves the avatar empty when no
            // image applies.
            Glide.with(itemView).clear(binding.imageViewProfile)
            binding.imageViewProfile.setImageDrawable(null)
            when (pass.material_pass_type) {
                "Maintenance Staff" -> {
                    binding.textViewVisitorName.text = pass.issued_to_staff_name
                    // The avatar is loaded only when both the URL and the name exist; an empty URL
                    // with a name still draws a letter avatar.
                    if (pass.staff_prof_img_url != null && pass.issued_to_staff_name != null) {
                        loadProfileImg(pass.staff_prof_img_url, pass.issued_to_staff_name, itemView, binding)
                    }
                }

                "Visitor" -> {
                    binding.textViewVisitorName.text = pass.issued_to_visitor_name
                    if (pass.visitor_prof_img_url != null && pass.issued_to_visitor_name != null) {
                        loadProfileImg(pass.visitor_prof_img_url, pass.issued_to_visitor_name, itemView, binding)
                    }
                }

                "Service Staff" -> {
                    binding.textViewVisitorName.text = pass.issued_to_service_staff_name
                    if (pass.service_staff_prof_img_url != null && pass.issued_to_service_staff_name != null) {
                        loadProfileImg(pass.service_staff_prof_img_url, pass.issued_to_service_staff_name, itemView, binding)
                    }
                }
            }

            binding.textViewVisTypeAndUnit.text = pass.material_pass_type
            // The unit is appended only when present and not just a dash, giving for example
            // "Visitor - A-101".
            if (pass.unit_name != null && pass.unit_name.trim() != "-") {
                binding.textViewVisTypeAndUnit.append(" - ${pass.unit_name}")
            }

            val passDesc = "\"${pass.description}\""
            binding.textViewGatePassDesc.text = passDesc

            // A missing issue time leaves nothing after the dash; an unparseable one is shown as
            // received.
            binding.textViewInvitedBy.text = "${pass.issued_by_name} has created - ${pass.issued_on?.let { parseDate(it) } ?: ""}"

            // The call button is dimmed and disabled for a null or empty number, so the dial
            // listener below only fires when a number exists.
            if (pass.mobile_phone != null && pass.mobile_phone.length > 0) {
                binding.buttonCall.alpha = 1f
                binding.buttonCall.isEnabled = true
            } else {
                binding.buttonCall.alpha = 0.5f
                binding.buttonCall.isEnabled = false
            }

            // Null documents also clear the container's children, while an empty list only hides
            // it; a non-empty list rebuilds the views in loadAttachments.
            if (pass.material_pass_documents != null) {
                if (pass.material_pass_documents.isNotEmpty()) {
                    loadAttachments(pass.material_pass_documents, binding)
                } else {
                    binding.attachmentsViewLayout.visibility = View.GONE
                }
            } else {
                binding.attachmentsViewLayout.removeAllViews()
                binding.attachmentsViewLayout.visibility = View.GONE
            }

            binding.buttonCall.setOnClickListener {
                val number = Uri.parse("tel:${pass.mobile_phone}")
                val intent = Intent(Intent.ACTION_DIAL, number)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminGatePassViewHolder {
        val itemView = ItemAdminGatePassBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdminGatePassViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AdminGatePassViewHolder, position: Int) {
        val pass = passList[position]
        holder.bind(pass)
    }

    override fun getItemCount(): Int {
        return passList.size
    }

    /**
     * The key serves both as the intent extra name and as the choice of screen; any other key
     * starts nothing.
     */
    private fun openProfile(id: String?, key: String) {
        if (key == "user_id") {
            context.startActivity(
                Intent(context, OtherMemberProfileActivity::class.java)
                    .putExtra(key, id)
            )
        } else if (key == "STAFF_ID") {
            context.startActivity(
                Intent(context, StaffDetailActivity::class.java)
                    .putExtra(key, id)
            )
        }
    }

    private fun loadProfileImg(img_url: String, name: String, view: View, binding: ItemAdminGatePassBinding) {
        // With no URL, a round drawable shows the uppercased first letter of the name in a color
        // derived from the name; otherwise Glide loads a circle-cropped image and falls back to
        // the profile drawable on error.
        if (img_url.isEmpty() && name.isNotEmpty()) {
            val color = TextColorGenerator.MATERIAL.getColor(name)
            val drw = CircularTextDrawable.builder()
                .round()
                .build(name.uppercase(Locale.getDefault()).substring(0, 1), color)
            binding.imageViewProfile.setImageDrawable(drw)
        } else {
            Glide.with(view)
                .load(img_url)
                .circleCrop()
                .error(com.cymevo.R.drawable.profile)
                .into(binding.imageViewProfile)
        }
    }

    private fun loadAttachments(attachmentUrlList: List<MaterialPassDocument>, binding: ItemAdminGatePassBinding) {
        // Each document is mapped to a preview marked as remote, carrying its thumbnail, name, id,
        // link and an extension derived from the name.
        val attachments = ArrayList<AttachmentPreview>()
        if (attachmentUrlList.isNotEmpty()) {
            for (document in attachmentUrlList) {
                Log.d("AdminGatePassAdapter", "loadAttachments: document name - ${document.document_name}")
                val attachment = AttachmentPreview().apply {
                    document_thumb_url = document.document_thumb_url
                    name = document.document_name
                    doc_id = document.enc_document_id
                    ext = HelperClass.getExt(document.document_name)
                    isLocal = false
                    doc = document.document_s3_link
                }
                attachments.add(attachment)
            }
        }

        if (attachments.isNotEmpty()) {
            binding.attachmentsViewLayout.visibility = View.VISIBLE
            // Old children are removed before adding so that rebinding the row does not stack
            // duplicate attachment views.
            binding.attachmentsViewLayout.removeAllViews()
            val attachmentView = AttachmentsView(
                context,
                attachments,
                context as Activity?,
                // Attachments in this list are not clickable
                object: AttachClickListner {
                    override fun onClick(pos: Int) {
                    }
                },
                false,
                false
            )
            binding.attachmentsViewLayout.addView(attachmentView)
        } else {
            binding.attachmentsViewLayout.visibility = View.GONE
        }
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" timestamp into day, short month, year and 12-hour time with
     * an AM/PM marker, using US locale for both patterns.
     */
    private fun parseDate(sampleDate: String): String {
        try {
            val inputParser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val outputParser = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US)
            return outputParser.format(inputParser.parse(sampleDate))
        } catch (pe: ParseException) {
            pe.printStackTrace()
        }
        // Reached only when parsing fails, so the caller shows the raw text.
        return sampleDate
    }

}

/*
 * Binds unit members into detail cards. Each card has an avatar, taken from the profile image URL
 * or, without one, built as a colored circle holding the name's initial, plus the name, phone,
 * member type, email and government ID. Each empty text field shows the "not available" string in
 * a fixed color. A filled field gets back the color the layout was inflated with, which the view
 * holder saved once. Tapping the name passes the member id to the optional onAction, and
 * isMoveOutAction is one flag shared by all rows.
 */
package com.cymevo.revamp.movein.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemUnitMemberDetailBinding
import com.cymevo.revamp.movein.data.models.UnitMember
import com.bumptech.glide.Glide

import java.util.Locale

class UnitMemberAdapter(
    private val context: Context,
    private val unitMembers: List<UnitMember>,
    private val onAction: ((Long) -> Unit)? = null,
    private val isMoveOutAction: Boolean? = null,
) : RecyclerView.Adapter<UnitMemberAdapter.ViewHolder>() {

    /**
     * Captures the layout's original text colors at creation, before any bind overwrites them, so
     * a recycled row that showed the placeholder color can be reset.
     */
    inner class ViewHolder(val binding: ItemUnitMemberDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val phoneNumberColors = binding.textViewPhoneNumber.textColors
        val memberTypeColors = binding.textViewMemberType.textColors
        val emailIdColors = binding.textViewEmailId.textColors
        val govtIdNumberColors = binding.textViewGovtIdNumber.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = ItemUnitMemberDetailBinding.inflate(inflater, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = unitMembers[position]

        if (item.profileImage.isNullOrEmpty()) {
            val color =
                TextColorGenerator.MATERIAL.getColor(item.fullName)
            // The initial is the first character of the upper-cased name in the default locale, so
            // "sam" gives "S".
            val drawable =
                CircularTextDrawable.builder().round().build(
                    item.fullName.uppercase(Locale.getDefault()).substring(0, 1),
                    color
                )
            // Cancels any Glide load still pending on this recycled ImageView; otherwise a late
            // image from a previous member could replace the initials.
            Glide.with(holder.itemView).clear(holder.binding.imageViewProfilePicture)
            holder.binding.imageViewProfilePicture.setImageDrawable(drawable)
        } else {
            // Loads the URL cropped to a circle. If loading fails, the bundled profile drawable is
            // shown instead.
            Glide.with(holder.itemView)
                .load(item.profileImage)
                .circleCrop()
                .error(R.drawable.profile)
                .into(holder.binding.imageViewProfilePicture)
        }

        holder.binding.textViewName.text = item.fullName

        // When true, clears every compound drawable on the name. Null and false leave the layout's
        // drawables. Since the flag is per adapter, all rows are treated alike.
        if (isMoveOutAction == true) {
            holder.binding.textViewName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        holder.binding.textViewName.setOnClickListener {
            onAction?.invoke(item.id)
        }

        // The same pattern repeats for all four fields: empty text gets the placeholder string and
        // fixed color, otherwise the saved color and the value. Both branches set the color
        // because views are reused.
        if (item.phoneNumber.isEmpty()) {
            holder.binding.textViewPhoneNumber.setTextColor(Color.parseColor("#757575"))
            holder.binding.textViewPhoneNumber.text = context.getString(R.string.label_not_available)
        }

        else {
            holder.binding.textViewPhoneNumber.setTextColor(holder.phoneNumberColors)
            holder.binding.textViewPhoneNumber.text = item.phoneNumber
        }

        if (item.memberType.isEmpty()) {
            holder.binding.textViewMemberType.setTextColor(Color.parseColor("#757575"))
            holder.binding.textViewMemberType.text = context.getString(R.string.label_not_available)
        }

        else {
            holder.binding.textViewMemberType.setTextColor(holder.memberTypeColors)
            // Only the display labels change here, as in MemberTypeAdapter: "Family of Tenant"
            // shows "Tenant's Family".
            when (item.memberType) {
                "Family of Owner" -> {
                    holder.binding.textViewMemberType.text = "Owner's Family"
                }
                "Family of Tenant" -> {
                    holder.binding.textViewMemberType.text = "Tenant's Family"
                }
                else -> {
                    holder.binding.textViewMemberType.text = item.memberType
                }
            }
        }

        if (item.emailId.isEmpty()) {
            holder.binding.textViewEmailId.setTextColor(Color.parseColor("#757575"))
            holder.binding.textViewEmailId.text = context.getString(R.string.label_not_available)
        }

        else {
            holder.binding.textViewEmailId.setTextColor(holder.emailIdColors)
            holder.binding.textViewEmailId.text = item.emailId
        }

        if (item.governmentIdNumber.isEmpty()) {
            holder.binding.textViewGovtIdNumber.setTextColor(Color.parseColor("#757575"))
            holder.binding.textViewGovtIdNumber.text = context.getString(R.string.label_not_available)
        }

        else {
            holder.binding.textViewGovtIdNumber.setTextColor(holder.govtIdNumberColors)
            holder.binding.textViewGovtIdNumber.text = item.governmentIdNumber
        }
    }

    override fun getItemCount(): Int {
        return unitMembers.size
    }

}

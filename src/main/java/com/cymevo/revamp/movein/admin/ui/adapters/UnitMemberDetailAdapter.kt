/*
 * Binds a list of UnitMember records into RecyclerView rows showing a profile picture, name, phone
 * number, member type, email and government ID. A row's picture is loaded with Glide when a
 * profile image is set. Otherwise it is drawn as a round badge with the name's first letter. Every
 * detail line is built as HTML: the value appears in bold dark text, or as a grey italic
 * placeholder when the value is null, empty or the literal text "null".
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemMoveInUnitMemberDetailBinding
import com.cymevo.revamp.movein.admin.data.models.UnitMember
import com.bumptech.glide.Glide
import java.util.Locale

class UnitMemberDetailAdapter(private var unitMembers: List<UnitMember>) :
    RecyclerView.Adapter<UnitMemberDetailAdapter.ViewHolder>() {
    inner class ViewHolder(val binding: ItemMoveInUnitMemberDetailBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        /**
         * attachToRoot is false because RecyclerView adds the row view to the parent itself.
         */
        val binding = ItemMoveInUnitMemberDetailBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val unitMember = unitMembers[position]
        if (!unitMember.profileImage.isNullOrEmpty()) {
            // Glide ties the request to the row view and shows the bundled profile drawable if
            // loading fails.
            Glide.with(holder.itemView)
                .load(unitMember.profileImage)
                .circleCrop()
                .error(R.drawable.profile)
                .into(holder.binding.imageViewProfilePicture)

        } else {
            // The badge color is picked from the full name.
            val color = TextColorGenerator.MATERIAL.getColor(unitMember.fullName)
            // The badge shows the first character of the upper-cased full name, so "anna" gives
            // "A"; this branch needs fullName to be non-null and non-empty.
            val drawable = CircularTextDrawable.builder().round().build(
                unitMember.fullName!!.uppercase(Locale.getDefault()).substring(0, 1), color
            )

            holder.binding.imageViewProfilePicture.setImageDrawable(drawable)
        }
        // Bind name
        holder.binding.textViewName.text = unitMember.fullName
        // Bind phone number
        if (unitMember.phoneNumber.isNullOrEmpty() || unitMember.phoneNumber == "null") {
            // This placeholder row uses the same null, empty or "null" check that guards the
            // member type, email and government ID lines below.
            holder.binding.textViewPhoneNumber.text =
                Html.fromHtml("\uD83D\uDCF1 Phone Number - <font color= #757575><i>not available</font></i>")
        } else {
            // Country code and number are joined by one space, so "91" and "12345" render as "91
            // 12345" in bold.
            holder.binding.textViewPhoneNumber.text = Html.fromHtml("\uD83D\uDCF1 Phone Number - <font color= #333333><b>" + unitMember.countryCode + " " + unitMember.phoneNumber + "</font></b>")
        }
        // Bind member type
        if (unitMember.memberType.isNullOrEmpty() || unitMember.memberType == "null") {
            holder.binding.textViewMemberType.text = Html.fromHtml("\uD83D\uDC6A Member Type - <font color= #757575><i>not available</font></i>")
        } else {
            holder.binding.textViewMemberType.text = Html.fromHtml("\uD83D\uDC6A Member Type - <font color= #333333><b>" + unitMember.memberType + "</font></b>")
        }
        // Bind email ID
        if (unitMember.emailId.isNullOrEmpty() || unitMember.emailId == "null") {
            holder.binding.textViewEmailId.text = Html.fromHtml("\uD83D\uDCE7  Email ID - <font color= #757575><i>not available</font></i>")
        } else {
            holder.binding.textViewEmailId.text = Html.fromHtml("\uD83D\uDCE7  Email ID - <font color= #333333><b>" + unitMember.emailId + "</font></b>")
        }
        // Bind govt. ID number
        if (unitMember.govtIdNumber.isNullOrEmpty() || unitMember.govtIdNumber == "null") {
            holder.binding.textViewGovtIdNumber.text = Html.fromHtml("\uD83C\uDD94 Govt ID Number - <font color= #757575><i>not available</font></i>")
        } else {
            holder.binding.textViewGovtIdNumber.text = Html.fromHtml("\uD83C\uDD94  Govt ID Number - <font color= #333333><b>" + unitMember.govtIdNumber + "</font></b>")
        }
    }

    override fun getItemCount() = unitMembers.size
}

/*
 * Binds member records to fixed-width rows showing name, relationship, a photo or initial avatar,
 * an optional call button and an optional row of vaccination icons. Tapping the row opens the
 * member's profile with their user id. Tapping the call icon hands the cleaned phone number to the
 * onCall callback with null params. The vaccine row gets its own horizontal list, rebuilt on each
 * bind from the dose count by getIconList.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.directories.memberDirectory.adapter.VaccinationIconAdapter
import com.cymevo.revamp.profileSettings.membeprofile.MemberProfileActivity
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.bumptech.glide.Glide

class OverviewMemberListAdapter(
    private val list: List<MUORDataItemItem>,
    val onCall: (url: String, params: HashMap<String, String>?) -> Unit
) :
    RecyclerView.Adapter<OverviewMemberListAdapter.OverviewMemberVH>() {

    class OverviewMemberVH(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Same fixed width as the lease rows: UnitDetailsActivity.width applied to the layout params
     * and the minimum width.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewMemberVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_member_cell, parent, false)
        val width = UnitDetailsActivity.width
        val lp = view.layoutParams
        if (lp != null) {
            lp.width = width
            view.layoutParams = lp
        }
        view.minimumWidth = width
        return OverviewMemberVH(view)
    }

    override fun onBindViewHolder(holder: OverviewMemberVH, position: Int) {
        val item = list[position]
        with(holder.view) {
            findViewById<TextView>(R.id.name).text = item.name
            findViewById<TextView>(R.id.txt_relation).text = item.relationshipType
            // Every "+91" is removed and whitespace trimmed, so "+91 9876543210" becomes
            // "9876543210", whose 10 characters make the call icon visible; a null number or any
            // other length hides it.
            val phone = item.mobilePhone?.replace("+91", "")?.trim()?.toString()
            if (phone?.length == 10) {
                findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.img_call).visibility = View.GONE
            }
            // The listener is set even when the icon is hidden; it passes the cleaned number, or
            // an empty string when the phone was null.
            findViewById<ImageView>(R.id.img_call).setOnClickListener {
                onCall.invoke(phone ?: "", null)
            }
            findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener {
                context.startActivity(
                    Intent(
                        context,
                        MemberProfileActivity::class.java
                    ).putExtra("user_id", item.userID)
                )
            }
            // Remote images are loaded by Glide and cropped to a circle; without one, an initial
            // avatar is drawn whose colour comes from the row position, so it stays the same each
            // time that position is rebound.
            if (!item.profileImage.isNullOrEmpty()) {
                Glide.with(findViewById<ImageView>(R.id.img_user).context)
                    .load(item.profileImage).circleCrop()
                    .into(findViewById<ImageView>(R.id.img_user))
            } else {
                val linshed_char = item.name?.firstOrNull()?.toString()?.uppercase() ?: ""
                val drawable = CircularTextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .fontSize(32)
                    .endConfig()
                    .buildRound(
                        linshed_char,
                        TextColorGenerator.MATERIAL.getColor(position)
                    )
                findViewById<ImageView>(R.id.img_user).setImageDrawable(drawable)
            }
            // vaccineDoseCount must be non-null here, since `!!` throws otherwise.
            val doses = item.vaccineDoseCount!!
            if (doses > 0) {
                findViewById<LinearLayout>(R.id.vaccination_details_layout).visibility = View.VISIBLE
                // A fresh horizontal layout manager and icon adapter are created on every bind,
                // replacing whatever the recycled holder had.
                val layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = RecyclerView.HORIZONTAL
                findViewById<RecyclerView>(R.id.vaccineIconList).layoutManager = layoutManager
                val vaccinationIconAdapter = VaccinationIconAdapter(
                    getIconList(item.vaccineIcon, doses)
                )
                findViewById<RecyclerView>(R.id.vaccineIconList).adapter = vaccinationIconAdapter
                vaccinationIconAdapter.notifyDataSetChanged()
            } else {
                findViewById<LinearLayout>(R.id.vaccination_details_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Returns vaccineIcon repeated `it` times, so "icon" with 3 doses gives three entries; a null
     * icon or a count of zero or less gives an empty list.
     */
    private fun getIconList(vaccineIcon: String?, it: Int): ArrayList<String> {
        val list = arrayListOf<String>()
        var icons = it
        if (icons > 0) {
            do {
                icons--; vaccineIcon?.let { icon -> list.add(icon) }
            } while (icons > 0)
        }
        return list
    }

    override fun getItemCount(): Int {
        return list.size
    }

}

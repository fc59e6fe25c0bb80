/*
 * Shows staff as fixed-width cards. Each card shows the trimmed name, an optional rating, a house
 * count and a photo or letter avatar, plus a horizontal strip of vaccine icons when doses are
 * recorded. Tapping a card opens StaffDetailActivity with the item's staffID under the "STAFF_ID"
 * extra. Every view is looked up with findViewById on each bind, and every visibility is set in
 * both branches, so recycled rows don't keep state from an earlier item. Card width comes from the
 * static UnitDetailsActivity.width, so that value must be set before rows are created.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.directories.memberDirectory.adapter.VaccinationIconAdapter
import com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.bumptech.glide.Glide

class OverViewStaffListAdapter(private val data: List<MUORDataItemItem>) :
    RecyclerView.Adapter<OverViewStaffListAdapter.OverviewStaffVH>() {

    class OverviewStaffVH(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewStaffVH {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.r_single_staff_item_row_forward, parent, false
        )
        /**
         * Each row is forced to the shared width held by UnitDetailsActivity. The layout params
         * are changed only when the inflated view has them, while minimumWidth is applied either
         * way.
         */
        val wid = UnitDetailsActivity.width
        view.layoutParams?.run {
            this.width = wid
            view.layoutParams = this
        }
        view.minimumWidth = wid
        /**
         * Left and right padding are replaced with the pad_12dp dimension, while the layout's own
         * top and bottom padding are kept.
         */
        val hooriPad = parent.context.resources.getDimension(R.dimen.pad_12dp).toInt()
        view.setPadding(hooriPad, view.paddingTop, hooriPad, view.paddingBottom)
        return OverviewStaffVH(view)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: OverviewStaffVH, position: Int) {
        val staffItem = data[position]
        holder.view.findViewById<TextView>(R.id.name_label)
            .text = staffItem.staffName?.trim()
        val rating = staffItem.getRating()
        // The rating and its dot separator are hidden only when getRating returns exactly the
        // string "0". Any other string, including an empty one, is shown as is.
        if (rating != "0") {
            holder.view.findViewById<TextView>(R.id.rating).text = rating
            holder.view.findViewById<TextView>(R.id.rating).visibility = View.VISIBLE
            holder.view.findViewById<ImageView>(R.id.dot_seprator).visibility = View.VISIBLE
        } else {
            holder.view.findViewById<TextView>(R.id.rating).visibility = View.GONE
            holder.view.findViewById<ImageView>(R.id.dot_seprator).visibility = View.GONE
        }
        holder.view.findViewById<TextView>(R.id.no_of_houses_txt)
            .text = "${staffItem.associatedHouse ?: 0} Houses"
        holder.view.findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener {
            // The id is read inside the click listener from the item captured at bind time, so a
            // tap opens the staff member bound to that row.
            val staffId = staffItem.staffID
            holder.view.context.startActivity(
                Intent(
                    holder.view.context,
                    StaffDetailActivity::class.java
                ).putExtra(
                    "STAFF_ID", staffId
                )
            )
        }
        // A null or empty profileImage falls through to the letter avatar. Its colour comes from
        // the row position, not from anything in the staff item, and a missing name gives an empty
        // letter.
        if (!staffItem.profileImage.isNullOrEmpty()) {
            Glide.with(holder.view.findViewById<ImageView>(R.id.icon).context)
                .load(staffItem.profileImage).circleCrop()
                .into(holder.view.findViewById<ImageView>(R.id.icon))
        } else {
            // No photo: show the upper-cased first letter of the name in a coloured circle
            holder.view.findViewById<ImageView>(R.id.icon)
                .setImageDrawable(
                    CircularTextDrawable.builder().beginConfig()
                        .run {
                            bold()
                            fontSize(32)
                            endConfig()
                        }.buildRound(
                            staffItem.staffName?.getOrNull(0)?.toString()?.uppercase() ?: "",
                            TextColorGenerator.MATERIAL.getColor(position)
                        )
                )
        }
        // A null vaccineDoseCount throws a NullPointerException here. A count of zero or less
        // hides the whole vaccination block.
        if(staffItem.vaccineDoseCount!! > 0) {
            holder.view.findViewById<RelativeLayout>(R.id.vaccination_details_layout).visibility =
                View.VISIBLE
            val linearLayoutManager = LinearLayoutManager(holder.view.context)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            holder.view.findViewById<RecyclerView>(R.id.vaccineIconList).layoutManager =
                linearLayoutManager
            val adapt = VaccinationIconAdapter(
                getIconList(
                    staffItem.vaccineIcon,
                    staffItem.vaccineDoseCount
                )
            )
            holder.view.findViewById<RecyclerView>(R.id.vaccineIconList).adapter = adapt
            adapt.notifyDataSetChanged()
        } else {
            holder.view.findViewById<RelativeLayout>(R.id.vaccination_details_layout).visibility =
                View.GONE
        }
    }

    // One icon entry per vaccine dose
    private fun getIconList(str: String?, cnt: Int): ArrayList<String> {
        val listOfIcon = arrayListOf<String>()
        // The result repeats the same icon string cnt times; for example, cnt 3 with "a" gives
        // ["a", "a", "a"]. A null str gives an empty list whatever the count.
        if(cnt > 0) {
            for (i in 0 until cnt) {
                str?.let {
                    listOfIcon.add(it)
                }
            }
        }
        return listOfIcon
    }
}

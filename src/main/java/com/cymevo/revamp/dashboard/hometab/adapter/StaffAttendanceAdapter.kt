/*
 * Lists staff attendance rows, each showing the person's name, a line built from role and units,
 * an avatar, and a nested list summarising that person's swipes. Tapping a row opens
 * StaffDetailActivity with the staff id as the STAFF_ID extra. The avatar is loaded with Glide
 * from profileImage when present, else drawn as a round letter tile. The nested list gets a new
 * StaffAttendanceSwipeAdapter on each bind, fed only the non-null swipe items.
 */
package com.cymevo.revamp.dashboard.hometab.adapter

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.RecyclerItmHomeStaffAttendanceCellBinding
import com.cymevo.revamp.directories.serviceStaff.model.StaffAttendanceDataItem
import com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.bumptech.glide.Glide
import java.util.Locale
import okhttp3.internal.format

class StaffAttendanceAdapter(
    val list: List<StaffAttendanceDataItem>,
) : RecyclerView.Adapter<StaffAttendanceAdapter.StaffAttendanceVH>() {
    val TAG = "StaffAttendanceAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffAttendanceVH {
        val bindingType: RecyclerItmHomeStaffAttendanceCellBinding
        val mView: LinearLayout
        LayoutInflater.from(parent.context).inflate(R.layout.recycler_itm_home_staff_attendance_cell, parent, false).also {
            bindingType = RecyclerItmHomeStaffAttendanceCellBinding.bind(it)
            mView = bindingType.root
        }
        return StaffAttendanceVH(mView, bindingType)
    }

    override fun onBindViewHolder(holder: StaffAttendanceVH, position: Int) {
        val data = list[position]
        holder.binding.linearMain.setOnClickListener {
            holder.view.context.startActivity(
                Intent(
                    holder.view.context,
                    StaffDetailActivity::class.java
                ).apply {
                    putExtra("STAFF_ID", data.staffId)
                })
        }
        // Rows with no swipes hide the nested list; visibility is set in both branches because
        // holders are reused across positions.
        if (data.swipeDetails.isNullOrEmpty().not()) {
            holder.binding.recyclerSwipes.visibility = View.VISIBLE
            holder.binding.recyclerSwipes.adapter = StaffAttendanceSwipeAdapter(data.swipeDetails.filterNotNull())
        } else {
            holder.binding.recyclerSwipes.visibility = View.GONE
        }

        // The last row hides its divider with INVISIBLE, which still takes up layout space.
        if (list.size - 1 == position)
            holder.binding.viewDevide.visibility = View.INVISIBLE
        else
            holder.binding.viewDevide.visibility = View.VISIBLE

        data.apply {
            val strDot = holder.view.context.getString(R.string.dot_string)
            val strRole = staffRoleName
            var strUnits = ""
            // Joins unit names with " , "; for units A, B and C the result is "A , B , C", with no
            // separator after the last. A null entry or name prints as "null".
            units?.forEach { it: MyUnitsCountsModel? ->
                strUnits += if (units.indexOf(it) < units.size - 1) {
                    "${it?.unitName} , "
                } else "${it?.unitName}"
            }
            Log.d(TAG, "onBindViewHolder:stringUnits $strUnits")
            // With role Guard and units "A , B", the text is strDot formatted with Guard, a space,
            // then strDot formatted with "A , B"; either part is left out when empty.
            val stringRole = StringBuilder()
            if (!strRole.isNullOrEmpty())
                stringRole.append(format(strDot, strRole))
            if (strUnits.isNotEmpty())
                stringRole.append(" ${format(strDot, strUnits)}")
            holder.binding.apply {
                txtStaffName.text = fullName ?: ""
                txtData.text = stringRole
            }
            if (!profileImage.isNullOrEmpty()) {
                Glide.with(holder.view.context).load(data.profileImage).circleCrop()
                    .into(holder.binding.imgStaff)
            } else {
                val resIntText = fullName?.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: ""
                // With no image, the tile shows the first letter of fullName in upper case (empty
                // if the name is null or empty), on a color picked by the row's position.
                val drawable = CircularTextDrawable.builder().beginConfig()
                    .bold()
                    .fontSize(32)
                    .endConfig()
                    .buildRound(resIntText, TextColorGenerator.MATERIAL.getColor(position))
                // Clearing Glide's request on this view first stops an image load from an earlier
                // bind of this holder from replacing the letter tile.
                Glide.with(holder.view.context).clear(holder.binding.imgStaff)
                holder.binding.imgStaff.setImageDrawable(drawable)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class StaffAttendanceVH(
        val view: View,
        val binding: RecyclerItmHomeStaffAttendanceCellBinding,
    ) : RecyclerView.ViewHolder(view)
}

/*
 * Summarises one staff member's swipes as a single row with an entry side and an exit side. The
 * first IN or MOVEMENT swipe fills the entry side; a MOVEMENT entry relabels it and hides the exit
 * side, otherwise the first OUT swipe fills the exit side. When no swipe matches, the entry label
 * shows the N/A string and the exit label the inside string.
 */
package com.cymevo.revamp.dashboard.hometab.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.AttendSwipeInOutLayoutBinding
import com.cymevo.revamp.directories.serviceStaff.model.StaffAttendanceSwipeDetailsItem
import com.bumptech.glide.Glide

class StaffAttendanceSwipeAdapter(
    val swipeDetails: List<StaffAttendanceSwipeDetailsItem>,
) : RecyclerView.Adapter<StaffAttendanceSwipeAdapter.StaffAttendanceVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffAttendanceVH {
        val bindingType: AttendSwipeInOutLayoutBinding
        val mView: LinearLayout
        LayoutInflater.from(parent.context).inflate(R.layout.attend_swipe_in_out_layout, parent, false).also {
            bindingType = AttendSwipeInOutLayoutBinding.bind(it)
            mView = bindingType.root
        }
        return StaffAttendanceVH(mView, bindingType)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: StaffAttendanceVH, position: Int) {
        // Defaults are set first so they stay in place when no matching swipe is found.
        val strNA = holder.view.context.getString(R.string.n_a)
        val strIn = holder.view.context.getString(R.string.inside)
        holder.binding.swipeInLabel.text = strNA
        holder.binding.swipeOutLabel.text = strIn
        var isMovement = false
        try {
            // first throws NoSuchElementException when no swipe matches; the catch below turns
            // that into the N/A label.
            val entryData = swipeDetails.first { it?.swipeStatus == "IN" || it?.swipeStatus == "MOVEMENT" }
            entryData?.apply {
                isMovement = (entryData.swipeStatus == "MOVEMENT")
                holder.binding.linearExit.visibility = View.VISIBLE
                holder.binding.swipeInLabel.text = getFinalDate()
                holder.binding.txtEntry.text = holder.binding.txtEntry.context.getString(R.string.entry)
                holder.binding.imgEntry.setImageResource(R.drawable.ic_entry_ic)
                // A MOVEMENT entry replaces the entry text set just above with the swipe string
                // and loads the thumb icon through Glide.
                if ((entryData.swipeStatus ?: "") == "MOVEMENT") {
                    holder.binding.txtEntry.text = holder.itemView.context.getString(R.string.txt_swipe)
                    Glide.with(holder.itemView.context)
                        .load(R.drawable.ic_thumb)
                        .into(holder.binding.imgEntry)
                }
            } ?: run {
                holder.binding.swipeInLabel.text = strNA
            }
        } catch (e: Exception) {
            holder.binding.swipeInLabel.text = strNA
        }
        // Example: swipes IN then OUT fill both sides; MOVEMENT then OUT hides the exit side, so
        // the OUT swipe is not shown.
        if (isMovement.not()) {
            try {
                // As above, a missing OUT swipe makes first throw, and the catch leaves the exit
                // label at the inside string.
                val exitData = swipeDetails.first { it?.swipeStatus == "OUT" }
                exitData?.apply {
                    holder.binding.linearExit.visibility = View.VISIBLE
                    holder.binding.swipeOutLabel.text = getFinalDate()
                    holder.binding.txtExit.text = holder.binding.txtExit.context.getString(R.string.exit)
                    holder.binding.imgExit.setImageResource(R.drawable.ic_exit_ic)
                } ?: run { holder.binding.swipeOutLabel.text = strIn }
            } catch (e: Exception) {
                holder.binding.swipeOutLabel.text = strIn
            }
        } else {
            holder.binding.linearExit.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // Always one row: the whole swipeDetails list is summarised in it rather than listed item
        // by item.
        return 1
    }

    class StaffAttendanceVH(
        val view: View,
        val binding: AttendSwipeInOutLayoutBinding,
    ) : RecyclerView.ViewHolder(view)
}

/*
 * Shows one rating choice per label in textUnderStar, inflated from the given layout id. Tapping a
 * choice stores its index in rate and redraws every row so that all choices up to it are checked.
 * The index is then passed to onRate.
 */
package com.cymevo.revamp.directories.serviceStaff.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R

class StaffRatingAdapter(
    private val resId: Int,
    private val textUnderStar: ArrayList<String>,
    val onRate: (Int) -> Unit
) : RecyclerView.Adapter<StaffRatingAdapter.RatingViewHolder>() {
    /**
     * Starts at -1 so no choice is checked until a tap. Indices are zero-based, so tapping the
     * third choice sets rate to 2 and calls onRate(2).
     */
    var rate = -1

    class RatingViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return RatingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
        // The holder keeps only the root view, so the child views are looked up again on each
        // bind.
        val chkRate = holder.view.findViewById<CheckBox>(R.id.check_rate)
        val txtStatus = holder.view.findViewById<TextView>(R.id.txt_status)
        // Every star up to the selected one is shown checked
        chkRate.isChecked = position <= rate
        txtStatus.text = textUnderStar[position]

        // Both linear_main and frame_rate select this choice. Redrawing all rows is needed because
        // one tap changes the checked state of every other choice.
        holder.view.findViewById<LinearLayout>(R.id.linear_main).setOnClickListener {
            rate = position
            notifyDataSetChanged()
            onRate(rate)
        }
        holder.view.findViewById<FrameLayout>(R.id.frame_rate).setOnClickListener {
            rate = position
            notifyDataSetChanged()
            onRate(rate)
        }
    }

    override fun getItemCount(): Int {
        // The number of choices equals the number of labels.
        return textUnderStar.size
    }
}

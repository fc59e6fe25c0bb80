/*
 * Shows one row per label in textUnderStar using the layout resId, each row with a checkbox star
 * and its label. rate holds the zero-based index of the tapped row. Every row at or below that
 * index is checked, so the stars fill from the first row up to the tapped one. A tap sets rate,
 * redraws all rows and reports the new index through onRate.
 */
package com.cymevo.revamp.profileSettings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R

class RatingAdapter(
    private val resId: Int,
    private val textUnderStar: ArrayList<String>,
    private val onRate: (rate: Int) -> Unit
) : RecyclerView.Adapter<RatingAdapter.RatingViewHolder>() {

    /**
     * Starts at 0, so the first star is already checked before any tap.
     */
    var rate = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder {
        return RatingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                resId,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
        holder.view.run {

            // With rate 2, rows 0, 1 and 2 are checked and rows 3 and 4 are not.
            findViewById<CheckBox>(R.id.check_rate).isChecked = position <= rate

            // The row count comes from this list, so every position has a label.
            findViewById<TextView>(R.id.txt_status).text = textUnderStar[position]

            // The row and the star frame both set the rate, every row redraws to refill the stars,
            // and the rate is reported through onRate.
            findViewById<LinearLayout>(R.id.linear_main).setOnClickListener {
                // Tapping the current row again keeps the same rate; a rate can be moved but not
                // cleared.
                rate = position
                notifyDataSetChanged()
                onRate(rate)
            }

            findViewById<FrameLayout>(R.id.frame_rate).setOnClickListener {
                rate = position
                notifyDataSetChanged()
                onRate(rate)
            }
        }
    }

    override fun getItemCount(): Int {
        return textUnderStar.size
    }

    class RatingViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

/*
 * Shows a list of strings as single-choice rows in a RecyclerView, with a check mark only on the
 * row whose index equals positionValue. Tapping a row stores its index in positionValue, rebinds
 * every row so the old check clears, then passes the index to onselect.
 */
package com.cymevo.revamp.utils.CommonSelectionBottomSheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import kotlinx.android.synthetic.main.recycler_itm_selection.view.*

class CommonSelectionAdapter(
    var list: ArrayList<String>,
    var positionValue: Int?,
    val onselect: (Int) -> Unit
) : RecyclerView.Adapter<CommonSelectionAdapter.CommonVH>() {
    class CommonVH(val view: View) : RecyclerView.ViewHolder(view) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonVH {
        return CommonVH(
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_itm_selection, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CommonVH, position: Int) {
        holder.view.txt.text = list[position]
        val box = holder.view.check
        // A null or -1 positionValue matches no row, so no box is checked.
        box.isChecked = positionValue == position

        holder.view.frame.setOnClickListener {
            positionValue = position
            notifyDataSetChanged()
            onselect(positionValue!!)
        }
    }

    override fun getItemCount(): Int = list.size
}

/*
 * Renders collection-gateway detail sections, each as a header from recycler_headers with its own
 * nested RecyclerView of label values. Each nested list is driven by a
 * MyUnitsDetailsValuesAdapter. The isEditing flag is fixed at construction and is passed down to
 * every nested adapter. It also decides each header's mode: when false, the edit block shows and
 * tapping the header hands that section to edit; when true, the block is hidden and the nested
 * list gets a bordered background.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.revamp.profileSettings.unitsManager.model.CollectionGatewayDetailsItem

class MyUnitsDetailsCollectionAdapter(private val collectionGatewayDetailsItem: List<CollectionGatewayDetailsItem>, val isEditing: Boolean = false, val fragmentManager: FragmentManager, val edit: (CollectionGatewayDetailsItem) -> Unit) :
    RecyclerView.Adapter<MyUnitsDetailsCollectionAdapter.MyUnitsDetailsVH>() {

    /**
     * This field is replaced on every bind, so it only ever refers to the nested adapter of the
     * most recently bound section, not one per row.
     */
    var myUnitsValuesAdapter: MyUnitsDetailsValuesAdapter? = null

    class MyUnitsDetailsVH(val view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyUnitsDetailsVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_headers, parent, false)
        return MyUnitsDetailsVH(view)
    }

    override fun onBindViewHolder(holder: MyUnitsDetailsVH, position: Int) {
        val myUnitsDetailsModel = collectionGatewayDetailsItem[position]
        holder.view.findViewById<TextView>(R.id.header_ru_details).text = myUnitsDetailsModel?.title

        // The edit branch and the read-only branch depend only on the constructor flag, so every
        // row in one adapter takes the same branch.
        if (!isEditing) {
            holder.view.findViewById<LinearLayout>(R.id.linear_edit).visibility = View.VISIBLE

            holder.view.findViewById<ConstraintLayout>(R.id.header).setOnClickListener {
                edit(myUnitsDetailsModel)
            }
        } else {
            holder.view.findViewById<LinearLayout>(R.id.linear_edit).visibility = View.GONE
            holder.view.findViewById<RecyclerView>(R.id.recycler_details).background = holder.view.context.resources.getDrawable(
                 R.drawable.e2e2e2_border)
        }

        // labelData must be non-null, or the !! throws a NullPointerException. A fresh nested
        // adapter is built on each bind, so a recycled row never keeps the previous section's
        // values.
        myUnitsValuesAdapter = MyUnitsDetailsValuesAdapter(isEditing, myUnitsDetailsModel?.labelData!!, fragmentManager)
        holder.view.findViewById<RecyclerView>(R.id.recycler_details).adapter = myUnitsValuesAdapter
    }

    override fun getItemCount() = collectionGatewayDetailsItem.size
}

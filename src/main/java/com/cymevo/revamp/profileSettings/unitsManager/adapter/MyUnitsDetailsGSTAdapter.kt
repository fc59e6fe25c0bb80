/*
 * Shows member GST detail sections in the same recycler_headers layout, with a header and a nested
 * list of that section's labelData. The view holder looks up its views once, and each bind reuses
 * those references. isEditing is set once at construction, goes to every nested
 * MyUnitsDetailsValuesAdapter and chooses between two modes. Either the edit block shows and a
 * header tap calls onClick with the section, or the block is hidden and the nested list gets a
 * bordered background.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.revamp.profileSettings.unitsManager.model.MemberGstDetailsItem

class MyUnitsDetailsGSTAdapter(private val memberGstDetails: List<MemberGstDetailsItem>,val isEditing: Boolean = false,val fragmentManager: FragmentManager,val onClick: (item: MemberGstDetailsItem)->Unit): RecyclerView.Adapter<MyUnitsDetailsGSTAdapter.MyUnitsDetailsVH>() {

    /**
     * The four child views are found when the holder is created, so binding never searches the row
     * again.
     */
    class MyUnitsDetailsVH(private val view: View): RecyclerView.ViewHolder(view) {
        val header_ru_details = view.findViewById<TextView>(R.id.header_ru_details)
        val header = view.findViewById<View>(R.id.header)
        val recycler_details = view.findViewById<RecyclerView>(R.id.recycler_details)
        val linear_edit = view.findViewById<View>(R.id.linear_edit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyUnitsDetailsVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_headers,parent,false)
        return MyUnitsDetailsVH(view)
    }

    /**
     * This field is overwritten on each bind and so holds only the nested adapter created last.
     */
    var myUnitsValuesAdapter: MyUnitsDetailsValuesAdapter?=null
    override fun onBindViewHolder(holder: MyUnitsDetailsVH, position: Int) {
      val myUnitsDetailsModel = memberGstDetails[position]
        holder.header_ru_details.text = myUnitsDetailsModel?.title

                if (!isEditing){
                    holder.linear_edit.visibility = View.VISIBLE

                    holder.header.setOnClickListener {
                        onClick(myUnitsDetailsModel)
                    }
                }else{
                    holder.linear_edit.visibility = View.GONE
                    holder.recycler_details.background = holder.itemView.context.resources.getDrawable(R.drawable.e2e2e2_border)
                }

         // labelData must be non-null, or the !! throws a NullPointerException. A new nested
         // adapter per bind keeps a recycled row from showing another section's values.
         myUnitsValuesAdapter = MyUnitsDetailsValuesAdapter(isEditing,myUnitsDetailsModel?.labelData!!,fragmentManager)
          holder.recycler_details.adapter = myUnitsValuesAdapter
    }

    override fun getItemCount()=memberGstDetails.size
}

/*
 * Binds a mutable list of unit summary models to RecyclerView rows, one row per item. Each row
 * shows the unit's image and name, singular or plural counts of vehicles, staff and members, and a
 * dues line only when dues are positive. Two clickable areas in each row report back through the
 * onClick callback with the row position, the model and a flag naming the tapped area. The view
 * holder picks label strings from resources and fills them in through a shared format helper.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.util.ACHelper
import com.cymevo.util.ImageNonCircle

/**
 * The callback's Boolean is true when the add-new text is tapped and false when the row body is
 * tapped.
 */
class MyUnitsListAdapter(private val list : MutableList<MyUnitsCountsModel>, val onClick: (Int, MyUnitsCountsModel, Boolean)-> Unit) : RecyclerView.Adapter<MyUnitsListAdapter.MyUnitsListsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyUnitsListsViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.recycler_itm_units, parent, false)
        return MyUnitsListsViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyUnitsListsViewHolder, position: Int) {
            holder.setUI(list[position])
    }

    override fun getItemCount() = list.size

    /**
     * Stable ids are switched on whatever value the caller passes.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    /**
     * Ids are the row positions, so an id stays with a position rather than with an item.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so a holder created for one position is only rebound
     * to that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MyUnitsListsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun setUI(model: MyUnitsCountsModel) {
            // The position is read once at bind time and captured by both click listeners, so a
            // click reports the position the row had when it was last bound.
            val position = absoluteAdapterPosition
            view.apply {
                findViewById<TextView>(R.id.txt_add_new).setOnClickListener {
                        onClick(position,model,true)
                }
                findViewById<ConstraintLayout>(R.id.constrain_main).setOnClickListener {
                    onClick(position,model,false)
                }
                findViewById<ImageNonCircle>(R.id.img).setImage(R.drawable.anacity_logo_icon_grey,model.icon)
                findViewById<TextView>(R.id.txt_unit_name).text = model.residentialUnit
                // A null count is shown as "0".
                format(
                    findViewById(R.id.txt_vehicles),
                    getVehicleText(model = model),
                    model.totalVehicleCount?.toString() ?: "0"
                )
                format(
                    findViewById(R.id.txt_staffs),
                    getstaffText(model = model),
                    model.totalStaffCount?.toString() ?: "0"
                )
                format(
                    findViewById(R.id.txt_members),
                    getMemberText(model = model),
                    model.totalMemberCount?.toString() ?: "0"
                )

                // Null dues count as 0.0, so the dues line is hidden for null, zero or negative
                // dues.
                if((model.dues ?: 0.0)>0){
                    findViewById<TextView>(R.id.txt_dues).visibility = View.VISIBLE
                    // The due string is the pattern, and its argument is the currency symbol
                    // followed by the formatted amount.
                    format(
                        findViewById(R.id.txt_dues),
                        findViewById<TextView>(R.id.txt_dues).context?.resources?.getString(
                            R.string.due_s
                        ) ?: "",
                        ACHelper.getSymbol(findViewById<TextView>(R.id.txt_dues).context)
                                + ACHelper.formatAmount(model.dues)
                    )
                }else{
                    findViewById<TextView>(R.id.txt_dues).visibility = View.GONE
                }

            }
        }

        private fun getMemberText(model: MyUnitsCountsModel): String {
        // Elvis binds tighter than the comparison, so this tests (count ?: 0) > 1. A count of 2
        // picks the plural string, while 1, 0 or null pick the singular one. If no context is
        // available, the label is empty.
        if(model.totalMemberCount?: 0>1){
            return view.findViewById<TextView>(R.id.txt_members).context?.resources?.getString(
                R.string.s_members
            ) ?: ""
        }else{
            return view.findViewById<TextView>(R.id.txt_members).context?.resources?.getString(
                R.string.s_member
            ) ?: ""
        }
    }

    /**
     * Uses the same singular or plural rule as the member label, applied to the staff count.
     */
    private fun getstaffText(model: MyUnitsCountsModel): String {
        if(model.totalStaffCount?: 0>1){
            return view.findViewById<TextView>(R.id.txt_staffs).context?.resources?.getString(
                R.string.s_staffs
            ) ?: ""
        }else{
            return view.findViewById<TextView>(R.id.txt_staffs).context?.resources?.getString(
                R.string.s_staff
            ) ?: ""
        }
    }

    /**
     * Uses the same singular or plural rule, applied to the vehicle count.
     */
    private fun getVehicleText(model: MyUnitsCountsModel): String {
        if(model.totalVehicleCount?: 0>1){
            return view.findViewById<TextView>(R.id.txt_vehicles).context?.resources?.getString(
                R.string.s_vehicles
            ) ?: ""
        }else{
            return view.findViewById<TextView>(R.id.txt_vehicles).context?.resources?.getString(
                R.string.s_vehicle
            ) ?: ""
        }
    }

        /**
         * The value is the format pattern and appendValue is its only argument. For a pattern such
         * as "%s Members" and the argument "3", the text becomes "3 Members". The view parameter
         * shadows the holder's own view.
         */
        fun format(view: TextView, value: String, appendValue: String) {
            val formatted = String.format(value, appendValue)
            view.text = formatted
        }
    }
}

/*
 * Shows staff roles in a RecyclerView, each row with a two-digit serial number, and opens
 * StaffsListingActivity for the role that is tapped. getFilter creates one CustomFilter the first
 * time it is called, holding the role list the adapter had then. Filtering matches role names
 * without regard to case. publishResults then swaps the adapter's roleList, refreshes the rows and
 * tells the OnNoContactsFound listener whether a non-empty query matched nothing.
 */
package com.cymevo.revamp.directories.serviceStaff.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.revamp.dashboard.hometab.adapter.OnNoContactsFound
import com.cymevo.revamp.directories.serviceStaff.model.StaffRoles
import com.cymevo.revamp.directories.serviceStaff.ui.StaffsListingActivity
import com.cymevo.util.ACHelper

class StaffRoleAdapter(var roleList: ArrayList<StaffRoles>, val context: Context,val listner:OnNoContactsFound) :
    RecyclerView.Adapter<StaffRoleAdapter.MyViewholder>() {
    private var mFilter: CustomFilter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewholder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.r_single_staff_role_row, parent, false)
        return MyViewholder(v)
    }

    override fun onBindViewHolder(holder: MyViewholder, position: Int) {
        // Rows are recycled, so the title label must be hidden again on every row after the first,
        // not only shown on row 0.
        if (position==0){
            holder.titleLabel.visibility=View.VISIBLE
        }else{
            holder.titleLabel.visibility=View.GONE
        }
       holder.roleName.text=roleList[position].roleName
       // The serial is one-based and padded to two digits, so position 0 shows "01" and position 9
       // shows "10".
       val serial = position + 1
        when {
            serial < 10 -> {
                holder.serialNo?.text="0$serial"
            }
            else -> {
                holder.serialNo?.text="$serial"
            }
        }

        holder.view_line.visibility=View.GONE

        // An analytics event is logged before the listing screen starts, with this row's staff
        // type list and role name as extras.
        holder.root.setOnClickListener {
            ACHelper.setAnalayticUserActions("Homepage_StaffScreen_ListStaff_Click",context)
            context.startActivity(Intent(context,StaffsListingActivity::class.java)
                .putExtra("staff_type_list",roleList[position].staffTypeList)
                .putExtra("role_name",roleList[position].roleName))
        }
    }

    override fun getItemCount(): Int {
       return roleList.size
    }
    fun getFilter(): Filter {
        // The filter keeps the list from this first call, so every later query searches that full
        // list and not the previously filtered roleList.
        if (mFilter == null) mFilter = CustomFilter(roleList, this)

        return mFilter!!
    }
    class CustomFilter(private  var filterList: ArrayList<StaffRoles>, private  var adapter:StaffRoleAdapter
    ) : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()

            //CHECK CONSTRAINT VALIDITY
            if (constraint!!.length > 0) {
                //CHANGE TO UPPER
                val constraint = constraint.toString().uppercase()
                //STORE OUR FILTERED ROLES
                val filteredPlayers: ArrayList<StaffRoles> = ArrayList()
                if (filterList.size - 1 >= 0) {
                    for (i in 0..filterList.size - 1) {
                        // Both sides are upper-cased, so the query "chef" matches a role named
                        // "Head Chef".
                        if (filterList.get(i).roleName!!.uppercase().contains(constraint)) {
                            //ADD ROLE TO FILTERED ROLES
                            filteredPlayers.add(filterList.get(i))
                        }
                    }
                }
                results.count = filteredPlayers.size
                results.values = filteredPlayers
            } else {
                // An empty query returns the whole held list, which restores every row.
                results.count = filterList.size
                results.values = filterList
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            adapter.roleList = results.values as ArrayList<StaffRoles> //REFRESH
            adapter.notifyDataSetChanged()
            // onNoContactFound fires only for a non-empty query with zero matches, and an empty
            // query always reports onContactFound.
            if (adapter.roleList.size<=0 && constraint.toString().length > 0){
                adapter.listner.onNoContactFound()
            }else{
                adapter.listner.onContactFound()
            }
        }
    }

    /**
     * Caches the row's views once per holder, and serialNo is nullable, so its text is set through
     * a safe call.
     */
    class MyViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roleName: TextView = itemView.findViewById<TextView>(R.id.name)
        val serialNo: TextView? = itemView.findViewById<TextView>(R.id.serial_no)
        val view_line: View = itemView.findViewById<View>(R.id.view_line)
        val titleLabel: TextView = itemView.findViewById<TextView>(R.id.title_label)
        val root: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.root_layout)

    }
}

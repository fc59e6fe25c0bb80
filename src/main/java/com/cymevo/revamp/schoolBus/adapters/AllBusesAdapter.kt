/*
 * Shows each school bus as a row of the shared bus cell layout, in a form that offers an
 * add-or-remove toggle in place of the last-movement text and the more-options control. Taps on
 * the row and on the toggle go to the two callbacks the caller supplies, so this adapter opens no
 * screen and changes no list itself. The call icon opens the phone dialer directly. The list is
 * held by reference, and its size is read on each count.
 */
package com.cymevo.revamp.schoolBus.adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.RecyclerItmMyBusCellBinding
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.SchoolBusDetailsItem

class AllBusesAdapter(
    private val schoolBusList: ArrayList<SchoolBusDetailsItem?>,
    val startBusDetailsActivity: (SchoolBusDetailsItem) -> Unit,
    val addBusToMyList: (SchoolBusDetailsItem) -> Unit
) : RecyclerView.Adapter<AllBusesAdapter.AllBusesVH>() {

    class AllBusesVH(val binding: RecyclerItmMyBusCellBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllBusesVH {
        val bind = RecyclerItmMyBusCellBinding
            .bind(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.recycler_itm_my_bus_cell, parent, false)
            )
        return AllBusesVH(bind)
    }

    override fun onBindViewHolder(holder: AllBusesVH, position: Int) {
        val item = schoolBusList[position]
        val binding = holder.binding
        // Controls of the shared cell that this list does not use are hidden on every bind.
        binding.apply {
            txtLastMovment.visibility = View.GONE
            imgMoreOption.visibility = View.GONE
            imgMoreOptionClickable.visibility= View.GONE

            txtSchoolName.text = item?.schoolName
            txtRouteName.text = String.format(
                txtRouteName
                    .context
                    .resources
                    .getString(R.string.route_no__s), item?.routeNumber
            )
            txtDriverName.text = item?.driverName
            imgBus.setImage(R.drawable.ic_school_bus, item?.profileImage)

            // The toggle icon shows membership: true shows the remove icon and false shows the add
            // icon. When the flag or the item is null, neither branch runs.
            item?.isAssociated?.let {
                if (it) {
                    imgAddWhite.setImage(R.drawable.sub_red,null, R.drawable.sub_red)
                }
                else {
                    imgAddWhite.setImage(R.drawable.add_white, null,R.drawable.add_white)
                }
            }

            imgAddWhite.setOnClickListener {
                addBusToMyList.invoke(item!!)
            }

            main.setOnClickListener {
                startBusDetailsActivity.invoke(item!!)
            }

            // isEmpty() == true holds only for a non-null empty number, so a null number or a null
            // item leaves the call icon visible.
            if (item?.contactNumber?.isEmpty() == true){
                imgCall.visibility = View.GONE
            }
            else{
                imgCall.visibility = View.VISIBLE
            }
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            imgCall.setOnClickListener {
                var intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ item?.contactNumber))
                imgCall.context.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int = schoolBusList.size
}

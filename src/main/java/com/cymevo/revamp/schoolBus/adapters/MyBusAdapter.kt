/*
 * Shows school buses in rows of the same bus cell layout that the add list uses, but here the add
 * toggle is hidden and the last-movement time and more-options control are shown. Each bind fills
 * in names, route, driver and image, formats the last movement through ACHelper, and decides
 * whether the call icon appears. Taps go to the caller: a tap on the row goes to the details
 * callback, and a tap on the more-options control goes to the edit/remove callback along with the
 * row position. The call icon opens the phone dialer directly.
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
import com.cymevo.util.ACHelper

class MyBusAdapter(
    private val schoolBusList: List<SchoolBusDetailsItem?>,
    val startBusDetailsActivity:(SchoolBusDetailsItem) -> Unit,
    val openEditRemoveSheet:(SchoolBusDetailsItem, Int) -> Unit
) :
    RecyclerView.Adapter<MyBusAdapter.MyBusVH>() {

    class MyBusVH(val binding: RecyclerItmMyBusCellBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBusVH {
        val bind = RecyclerItmMyBusCellBinding
            .bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.recycler_itm_my_bus_cell, parent, false)
            )
        return MyBusVH(bind)
    }

    override fun onBindViewHolder(holder: MyBusVH, position: Int) {
        val item = schoolBusList[position]
        val binding = holder.binding
        binding.apply {
            imgAddWhite.visibility = View.GONE
            // This is set visible first, so that a holder recycled from a row with an empty
            // timestamp shows the text again when this row has one.
            txtLastMovment.visibility = View.VISIBLE
            txtSchoolName.text = item?.schoolName
            txtRouteName.text =  String.format(
                txtRouteName
                    .context
                    .resources
                    .getString(R.string.route_no__s), item?.routeNumber
            )

            // Only a non-null empty timestamp hides the text. A null timestamp or item goes to the
            // else branch, where ACHelper receives an empty string.
            if (item?.lastMovement?.isEmpty() == true){
                txtLastMovment.visibility = View.GONE
            }
            else{
                // Any exception from parsing or formatting is caught below, so a timestamp in
                // another pattern still shows as text and the bind does not fail.
                try {
                    // Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "dd MMM yyyy, hh:mm a" for
                    // display.
                    txtLastMovment.text = String.format(
                        txtRouteName
                            .context
                            .resources
                            .getString(R.string.last_movement__s),
                        ACHelper.getParsedTime(
                            item?.lastMovement ?: "",
                            "yyyy-MM-dd HH:mm:ss",
                            "dd MMM yyyy, hh:mm a",
                            txtLastMovment.context
                        )
                    )
                } catch (e: Exception) {
                    // Fall back to the raw, unparsed timestamp
                    txtLastMovment.text = String.format(txtRouteName
                             .context
                             .resources
                             .getString(R.string.last_movement__s),
                        item?.lastMovement)
                }
            }
            txtDriverName.text = item?.driverName
            imgBus.setImage(R.drawable.ic_school_bus, item?.profileImage)

            if (item?.contactNumber?.isEmpty() == true){
                imgCall.visibility = View.GONE
            }
            else{
                imgCall.visibility = View.VISIBLE
            }
            main.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    startBusDetailsActivity.invoke(item!!)
                }

            } )
            // The position passed here is the one given to this bind call, and it goes to the
            // callback unchanged, together with the item.
            imgMoreOptionClickable.setOnClickListener{
                openEditRemoveSheet.invoke(item!!, position)
            }
            // As in the add list, this opens the dialer with the number filled in and does not
            // place the call.
            imgCall.setOnClickListener{
                var intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ item?.contactNumber))
                imgCall.context.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int = schoolBusList.size
}

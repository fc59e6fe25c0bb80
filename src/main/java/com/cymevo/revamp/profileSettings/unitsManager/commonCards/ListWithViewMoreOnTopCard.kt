/*
 * Shows a titled card holding a vertical list, an "add" label and an optional view-all control,
 * sized to the width stored in UnitDetailsActivity.width. The layout is inflated once when the
 * card is built. The caller must then call setData, which sets up the view-all control, installs a
 * vertical layout manager and hides the card. After that, one of the adapter setters reveals the
 * card, fills the heading and add label, and attaches its adapter. hideData hides the card again.
 */
package com.cymevo.revamp.profileSettings.unitsManager.commonCards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.revamp.profileSettings.unitsManager.adapter.OverViewStaffListAdapter
import com.cymevo.revamp.profileSettings.unitsManager.adapter.OverviewLeaseAdapter
import com.cymevo.revamp.profileSettings.unitsManager.adapter.OverviewMemberListAdapter
import com.cymevo.revamp.profileSettings.unitsManager.adapter.VehicleListAdapter
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity

import java.util.ResourceBundle

class ListWithViewMoreOnTopCard @JvmOverloads constructor(context: Context): LinearLayout(context) {

    var item_recycler: RecyclerView? = null
    var show_all_button: View?=null
    var linear_view_all: View?=null
    var txtHeading: TextView?=null
    var rootLayout: View?=null
    var txtAddNew: TextView?=null
    var authObj: ACAuthorization? = null


    init {
        inflateView(context)
    }

    /**
     * Sets both the layout params width and the minimum width, so the width still applies when no
     * params are assigned yet. Any exception stops the resizing at that point and is ignored.
     */
    private fun fullWidthView(view: View) {
        try {

            val width = UnitDetailsActivity.width
            val viewParams = view.layoutParams
            viewParams?.let {
                it.width = width
                view.layoutParams = it
            }
            view.minimumWidth = width

            val layoutParams = layoutParams
            layoutParams?.let {
                it.width = width
                setLayoutParams(it)
            }
            minimumWidth = width
        } catch (e: Exception) {
        }
    }

    private fun inflateView(context: Context){
        // With this card as root, the layout's children are attached to the card and the card
        // itself is returned. So fullWidthView and the lookups below all act on this LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.list_with_viewmore, this)
        fullWidthView(view)
        item_recycler = view.findViewById(R.id.view_more_list_with_recycle)
        show_all_button = view.findViewById(R.id.item_view_all)
        linear_view_all = view.findViewById(R.id.linear_view_all)
        txtHeading = view.findViewById(R.id.item_toolbar_text)
        rootLayout = view.findViewById(R.id.rootLayout)
        txtAddNew = view.findViewById(R.id.txtAddNew)
        authObj = ACAuthorization.getAuthorization()
        ResourceBundle.getBundle("com.cymevo.url")
    }
    fun setData(showViewAll: Boolean?, onClick: () -> Unit) {
        // A null flag counts as false, so view-all stays hidden.
        if (showViewAll?:false) {
            linear_view_all?.visibility = View.VISIBLE
            show_all_button?.setOnClickListener {
                onClick()
            }
        } else {
            linear_view_all?.visibility = View.GONE
            // Replaces any earlier listener with a no-op, so a card reused without view-all no
            // longer fires a previous callback.
            show_all_button?.setOnClickListener {

            }
        }
        var recycle_manager = androidx.recyclerview.widget.LinearLayoutManager(context)
        recycle_manager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        item_recycler?.layoutManager = recycle_manager
        // Hidden until an adapter setter runs. Calling setData after a setter would hide an
        // already filled card.
        rootLayout?.visibility = View.GONE
    }

    fun setStaffAdapter(x: OverViewStaffListAdapter, heading: String) {
        rootLayout?.visibility = View.VISIBLE
        txtHeading?.text = heading
        txtAddNew?.text = "Add Staff"
        // Without setData having run first, the recycler has no layout manager and shows no rows.
        item_recycler!!.adapter = x
    }

    fun setMemberAdapter(x: OverviewMemberListAdapter, heading: String) {
        rootLayout?.visibility = View.VISIBLE
        txtHeading?.text = heading
        txtAddNew?.text = "Add Member"
        item_recycler!!.adapter = x
    }

    fun setVehicleAdapter(x: VehicleListAdapter, heading: String,showAddOption : Boolean) {
        rootLayout?.visibility = View.VISIBLE
        txtHeading?.text = heading
        item_recycler!!.adapter = x
        if (showAddOption){
            txtAddNew?.text = "Add Vehicle"
        } else {
            // Only the label's text is cleared; its visibility is left unchanged.
            txtAddNew?.text = ""
        }

    }

    fun setLeaseAdapter(x: OverviewLeaseAdapter, heading: String) {
        rootLayout?.visibility = View.VISIBLE
        txtHeading?.text = heading
        txtAddNew?.text = "Add New Lease"
        item_recycler!!.adapter = x
    }

    fun hideData(){
        rootLayout?.visibility = View.GONE
    }
}

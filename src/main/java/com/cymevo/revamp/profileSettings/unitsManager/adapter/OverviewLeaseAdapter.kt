/*
 * Binds each lease in the list to a fixed-width row showing a tenant-initial avatar, tenure dates,
 * an optional monthly rent and a status badge. Each bind reads the current authorization and the
 * URL resource bundle. Those values, the item's status and the isCanAddLease and isCanAddMember
 * flags decide whether the edit/delete menu and the team-member link appear. From the menu, edit
 * opens the lease editor with the unit model and the lease. Delete asks for confirmation, then
 * hands a "deleteLease" request with the lease and unit ids to the caller's onDelete callback.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.content.Intent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.directories.addmember.AddMemberActivity
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.lease.AddLeaseActivity
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper

import java.text.SimpleDateFormat
import java.util.ResourceBundle

/**
 * myUnitsCountsModel may be null; it is passed to the lease editor and supplies ru_id for deletes,
 * which is then sent as an empty string.
 */
class OverviewLeaseAdapter(
    val myUnitsCountsModel: MyUnitsCountsModel?,
    val isCanAddLease: Boolean,
    val isCanAddMember: Boolean,
    val list: List<MUORDataItemItem>,
    private val onDelete: (url: String, params: HashMap<String, String>) -> Unit
) : RecyclerView.Adapter<OverviewLeaseAdapter.OverviewVH>() {

    class OverviewVH(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Every row is forced to UnitDetailsActivity.width, through its layout params when the
     * inflated view has them and as its minimum width.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.recyler_itm_lease, parent, false)
        val width = UnitDetailsActivity.width
        val lp = view.layoutParams
        if (lp != null) {
            lp.width = width
            view.layoutParams = lp
        }
        view.minimumWidth = width
        return OverviewVH(view)
    }

    override fun onBindViewHolder(holder: OverviewVH, position: Int) {
        val item = list[position]
        // Both values are fetched once per bind and captured by the click listeners below, so the
        // popup's permission checks use the values from bind time.
        val authorization = ACAuthorization.getAuthorization()
        val bundle = ResourceBundle.getBundle("com.cymevo.url")
        with(holder.view) {
            val generator: TextColorGenerator = TextColorGenerator.MATERIAL
            // A random colour is picked on every bind, so a recycled or rebound row's avatar
            // colour can change; the initial is the tenant name's first character upper-cased, or
            // empty when the name is null or empty.
            val color = generator.randomColor
            val linshed_char = item.tenantName?.firstOrNull()?.toString()?.uppercase() ?: ""
            val drawable = CircularTextDrawable.builder()
                .beginConfig()
                .bold()
                .fontSize(32)
                .endConfig()
                .buildRound(linshed_char, color)
            findViewById<ImageView>(R.id.icon).setImageDrawable(drawable)
            findViewById<TextView>(R.id.name_label).text = item.tenantName
            // Each date is formatted by ACHelper.getDate with its own dd/MM/yyyy formatter and
            // joined as start " - " end.
            findViewById<TextView>(R.id.txt_tenture).text =
                "Tenure: " + ACHelper.getDate(
                    item.startDate,
                    SimpleDateFormat("dd/MM/yyyy"),
                    context
                ) + " - " + ACHelper.getDate(
                    item.endDate,
                    SimpleDateFormat("dd/MM/yyyy"),
                    context
                )
            // Amount and month label are shown together only for monthly-rent leases, otherwise
            // both are hidden and take no space.
            if (item.isMonthlyRent()) {
                findViewById<TextView>(R.id.txt_amount).text =
                    ACHelper.getSymbol(context) + ACHelper.formatNumber(item.monthlyRent)
                findViewById<TextView>(R.id.txt_amount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txt_month_lbl).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.txt_amount).visibility = View.GONE
                findViewById<TextView>(R.id.txt_month_lbl).visibility = View.GONE

            }
            // The listener is attached on every bind, but the link is only reachable when the
            // Active branch below makes it visible.
            findViewById<LinearLayout>(R.id.linear_team_member).setOnClickListener {
                val context = context
                if (context != null) {
                    context.startActivity(
                        Intent(
                            context,
                            AddMemberActivity::class.java
                        ).apply { putExtra(AddMemberActivity.FROM_MY_UNITS, true) })

                }
            }
            findViewById<TextView>(R.id.status).text = item.status ?: ""
            // Reset to hidden defaults before the status check because holders are reused; view8
            // keeps its space while the team-member row collapses, and non-active rows rely on
            // these defaults.
            findViewById<View>(R.id.view8).isInvisible = true
            findViewById<LinearLayout>(R.id.linear_team_member).isGone = true

            // Divider shows under every row but the last: with three leases, positions 0 and 1
            // show it and position 2 does not.
            if (position < list.size - 1) {
                findViewById<View>(R.id.view_bottom).isVisible = true
            } else {
                findViewById<View>(R.id.view_bottom).isVisible = false
            }
            // Exact, case-sensitive match; any other status, including null, takes the greyed-out
            // branch.
            if (item.status == "Active") {
                // The menu needs a non-null authorization, permission for update or delete, and
                // isCanAddLease; failing any one hides it.
                if (authorization != null && (authorization.isAllowed(bundle?.getString("m_member_update_lease_url")) == true ||
                            authorization.isAllowed(bundle?.getString("m_delete_lease_url")) == true)
                ) {
                    if (isCanAddLease) {
                        findViewById<ImageView>(R.id.img_menu).visibility = View.VISIBLE
                    } else
                        findViewById<ImageView>(R.id.img_menu).visibility = View.GONE

                } else {
                    findViewById<ImageView>(R.id.img_menu).visibility = View.GONE
                }
                findViewById<TextView>(R.id.status).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.status).backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.color_36B37E
                        )
                    )
                // The member link and its separator appear only for active leases when the caller
                // allows adding members.
                if (isCanAddMember) {
                    findViewById<LinearLayout>(R.id.linear_team_member).visibility = View.VISIBLE
                    findViewById<View>(R.id.view8).visibility = View.VISIBLE

                } else {
                    findViewById<LinearLayout>(R.id.linear_team_member).isGone = true
                    findViewById<View>(R.id.view8).isInvisible = true
                }
            } else {
                findViewById<ImageView>(R.id.img_menu).visibility = View.GONE
                findViewById<TextView>(R.id.status).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_9f9f9f
                    )
                )
                findViewById<TextView>(R.id.status).backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.color_F0F0F0
                        )
                    )
            }
            // Each menu item is shown only if its own permission is allowed, so a user with update
            // but not delete rights sees only Edit.
            findViewById<ImageView>(R.id.img_menu).setOnClickListener {
                val menuBuilder = PopupMenu(context, it)
                menuBuilder.menuInflater.inflate(
                    R.menu.edit_delete,
                    menuBuilder.menu
                )
                // `?.` skips this step if the inflated menu has no item with that id.
                menuBuilder.menu.findItem(R.id.btnEdit)?.isVisible =
                    authorization != null && authorization.isAllowed(
                        bundle?.getString("m_member_update_lease_url")
                    )
                menuBuilder.menu.findItem(R.id.btnDelete)?.isVisible =
                    authorization != null && authorization.isAllowed(
                        bundle?.getString("m_delete_lease_url")
                    )
                // Returning true marks the click handled; any other item id is reported as
                // unhandled.
                menuBuilder.setOnMenuItemClickListener { menu ->
                    return@setOnMenuItemClickListener when (menu.itemId) {
                        R.id.btnEdit -> {
                            val context = context
                            if (context != null) {
                                context.startActivity(
                                    AddLeaseActivity.getInstance(
                                        context,
                                        myUnitsCountsModel,
                                        item
                                    )
                                )
                            }
                            true
                        }

                        R.id.btnDelete -> {
                            // The delete runs only after the user confirms, and goes through the
                            // private one-argument onDelete overload rather than the constructor
                            // callback.
                            HelperClass.showCancelConfirm(
                                context,
                                "Do you want to cancel the lease? Lease once cancelled cannot be reopened again"
                            ) { onDelete(item) }
                            true
                        }

                        else -> false
                    }
                }
                menuBuilder.show()
            }
        }
    }

    /**
     * Builds the request params, using empty strings for a null lease id or ru_id, and passes
     * "deleteLease" as the url argument to the caller's callback.
     */
    private fun onDelete(item: MUORDataItemItem) {
        val params = HashMap<String, String>().apply {
            put("lease_id", item.leaseID ?: "")
            put("ru_id", myUnitsCountsModel?.ruId ?: "")
        }
        onDelete.invoke("deleteLease", params)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}

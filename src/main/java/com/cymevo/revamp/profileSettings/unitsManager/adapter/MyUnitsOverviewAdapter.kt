/*
 * Builds the units overview screen as a RecyclerView. Each position's card kind comes from the
 * parallel enumTypes list and its content from the MUORDataItem at the same index, so enumTypes
 * needs at least as many entries as data. List cards switch on the item's type string to pick a
 * nested list adapter and an add action that starts another screen. Action cards pass taps to
 * UnitsActionManager, and the payments card turns each entry into a PaymentsCardFragment page
 * hosted through the shared FragmentManager. Some add actions depend on ACAuthorization.isAllowed
 * with keys read from the "com.cymevo.url" bundle, and on a stored member flag.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.revamp.directories.addmember.AddMemberActivity
import com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity
import com.cymevo.revamp.dashboard.payments.FinancialsActivity
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.lease.AddLeaseActivity
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.vehicle.AddVehicleActivity
import com.cymevo.revamp.profileSettings.unitsManager.commonCards.ActionsListCard
import com.cymevo.revamp.profileSettings.unitsManager.commonCards.ListWithViewMoreOnTopCard
import com.cymevo.revamp.profileSettings.unitsManager.commonCards.PaymentsCardFragment
import com.cymevo.revamp.profileSettings.unitsManager.commonCards.ViewPagerWithViewHistoryCard
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.utils.ViewPagerModel

import java.util.ArrayList
import java.util.HashMap
import java.util.ResourceBundle

/**
 * isCanAddLease and isCanAddMember decide whether the lease and member cards offer their add
 * action. clickManager receives a type string and a parameter map from the member and lease lists.
 */
class MyUnitsOverviewAdapter(
    val isCanAddLease: Boolean,
    val isCanAddMember: Boolean,
    val myUnitsCountsModel: MyUnitsCountsModel?,
    private val fragmentManager: FragmentManager,
    private val enumTypes: ArrayList<Int>,
    private val data: List<MUORDataItem>,
    private val actionInterface: UnitsActionManager,
    val clickManager: (type: String, data: HashMap<String, String>) -> Unit
) :
    RecyclerView.Adapter<MyUnitsOverviewAdapter.MyUnitsVH>() {
    /**
     * Tag used by every Log.d call in this adapter.
     */
    private val TAG = "MyUnitsOverviewAdapter"


    /**
     * The values that enumTypes may hold; any other value gets an empty row.
     */
    companion object {
        val VERTICAL_LAYOUT = 0
        val ACTIONABLE_LAYOUT = 1
        val HORIZONTAL_LAYOUT = 2
    }

    /**
     * Handed unchanged to each ActionListAdapter, which decides the model and action it reports.
     */
    interface UnitsActionManager {
        fun getAction(model: Any?, action: Int)
    }

    /**
     * Keeps the view type chosen at creation, so binding can branch on the holder alone; -1 marks
     * the empty row.
     */
    class MyUnitsVH(val view: View, val viewType: Int) : RecyclerView.ViewHolder(view)

    /**
     * For example, enumTypes [0, 2, 1] yields a list card, then a payments pager card, then an
     * actions card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyUnitsVH {
        return if (viewType == VERTICAL_LAYOUT) {
            MyUnitsVH(ListWithViewMoreOnTopCard(parent.context), VERTICAL_LAYOUT)
        } else if (viewType == ACTIONABLE_LAYOUT) {
            MyUnitsVH(ActionsListCard(parent.context), ACTIONABLE_LAYOUT)
        } else if (viewType == HORIZONTAL_LAYOUT) {
            MyUnitsVH(ViewPagerWithViewHistoryCard(parent.context), HORIZONTAL_LAYOUT)
        } else {
            // Fallback for unknown types; onBindViewHolder has no branch for -1, so this row is
            // left as inflated.
            MyUnitsVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.r_empty_row, parent, false), -1
            )
        }
    }

    override fun onBindViewHolder(holder: MyUnitsVH, position: Int) {
        val context = holder.view.context
        val model: MUORDataItem = data[position]
        val authorization = ACAuthorization.getAuthorization()
        // Keys from this bundle are passed to authorization.isAllowed to gate the staff and
        // vehicle actions.
        val resources = ResourceBundle.getBundle("com.cymevo.url")
        if (holder.viewType == VERTICAL_LAYOUT) {
            val vh = holder.itemView as ListWithViewMoreOnTopCard
            Log.d(TAG, "onBindViewHolder:  model.data ${model.data?.size}")
            Log.d(TAG, "onBindViewHolder:  model.type ${model.type}")
            // With null data the list card is left unbound, and so is any type string other than
            // the four below.
            if (model.data != null) {
                when (model.type) {
                    "family_members" -> {
                        if (model.data.isNotEmpty()) {
                            val adapter =
                                OverviewMemberListAdapter(model.data) { url, params -> clickManager(url, params ?: HashMap()) }

                            // setData receives whether adding is permitted and the action to run
                            // when the add control is used.
                            vh.setData(isCanAddMember) {
                                if (context != null) {
                                    val intent = Intent(
                                        context,
                                        AddMemberActivity::class.java
                                    )
                                    // Sets the FROM_MY_UNITS extra to true for AddMemberActivity.
                                    intent.putExtra(
                                        AddMemberActivity.FROM_MY_UNITS,
                                        true
                                    )
                                    context.startActivity(intent)
                                }
                            }

                            vh.setMemberAdapter(adapter, model.sectionTitle ?: "")
                        } else {
                            vh.hideData()
                        }
                    }

                    "staffs" -> {
                        if (model.data.isNotEmpty()) {
                            val adapter = OverViewStaffListAdapter(model.data)

                            // The staff card's action is enabled only if the authorization permits
                            // the "m_get_member_service_staff_url" key.
                            vh.setData(authorization!!.isAllowed(
                                resources!!.getString("m_get_member_service_staff_url")
                            )) {
                                context.startActivity(
                                    Intent(
                                        context,
                                        StaffRolesListActivity::class.java
                                    )
                                )
                            }

                            vh.setStaffAdapter(adapter, model.sectionTitle ?: "")
                        } else {
                            vh.hideData()
                        }
                    }

                    "lease" -> {
                        if (model.data.isNotEmpty()) {
                            // The add action opens AddLeaseActivity for the current unit model;
                            // isCanAddLease controls whether it is offered.
                            vh.setData(isCanAddLease) {
                                context.startActivity(
                                    AddLeaseActivity.getInstance(
                                        context,
                                        model = myUnitsCountsModel
                                    )
                                )
                            }


                            // The lease list also gets both add flags and clickManager, so its
                            // rows can raise their own actions.
                            val adapter = OverviewLeaseAdapter(
                                myUnitsCountsModel,
                                isCanAddLease,
                                isCanAddMember,
                                model.data,
                                clickManager
                            )

                            vh.setLeaseAdapter(adapter, model.sectionTitle ?: "")
                        } else {
                            vh.hideData()
                        }
                    }

                    "vehicles" -> {
                        if (model.data.isNotEmpty()) {
                            // Tapping a vehicle row opens AddVehicleActivity with that row as edit
                            // data, while the add action below opens it without.
                            val adapter = VehicleListAdapter(model.data) { data ->
                                if (context != null) {
                                    context.startActivity(
                                        AddVehicleActivity.getInstance(
                                            context,
                                            model = myUnitsCountsModel,
                                            editDataMoel = data
                                        )
                                    )
                                }
                            }

                            // Both checks must pass. For example, a stored is_member of 0 gives
                            // false even if the key is allowed.
                            vh.setData(checkPermissions(context) && authorization.isAllowed(
                                resources.getString("m_member_add_vehicle")
                            )) {
                                if (context != null) {
                                    context.startActivity(
                                        AddVehicleActivity.getInstance(
                                            context,
                                            model = myUnitsCountsModel
                                        )
                                    )
                                }
                            }

                            // The same permission is passed again here without the member-flag
                            // check.
                            vh.setVehicleAdapter(
                                adapter,
                                model.sectionTitle ?: "",
                                authorization.isAllowed(
                                    resources.getString("m_member_add_vehicle")
                                )
                            )
                        } else {
                            vh.hideData()
                        }
                    }
                }
            }
        } else if (holder.viewType == ACTIONABLE_LAYOUT) {
            val vh = holder.itemView as ActionsListCard
            // A null or empty list hides the actions card instead of binding an empty adapter.
            if (model.data.isNullOrEmpty()) {
                vh.hideData()
            } else {
                Log.d(TAG, "onBindViewHolder: loading Actions")
                val adapter = ActionListAdapter(model.data, actionInterface)
                vh.setData(model.sectionTitle, adapter)
            }
        } else if (holder.viewType == HORIZONTAL_LAYOUT) {
            Log.d(TAG, "onBindViewHolder: loading Payments")
            val vh = holder.itemView as ViewPagerWithViewHistoryCard
            // Builds one pager page per data entry, each with an empty title. Null data gives an
            // empty list.
            val list: ArrayList<ViewPagerModel> = ArrayList()
            model.data?.forEach {
                list.add(
                    ViewPagerModel("",
                        PaymentsCardFragment.newInstance(
                            it,
                            myUnitsCountsModel
                        )
                    ))
            }
            Log.d(TAG, "onBindViewHolder: list ${list.size}")
            // The card's history action opens FinancialsActivity, and fragmentManager hosts the
            // page fragments.
            vh.setupPayments(model.sectionTitle ?: "", fragmentManager, list) {
                context.startActivity(Intent(context, FinancialsActivity::class.java))
            }
        }
    }

    /**
     * True when the "is_member" flag stored under "LoginScreen" is 1.
     */
    private fun checkPermissions(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        // A missing key reads as 0, so the check returns false.
        val isMember = sharedPreferences.getInt("is_member", 0)
        return isMember == 1
    }

    override fun getItemCount(): Int {
        // The count comes from data alone, while getItemViewType reads enumTypes at the same
        // positions.
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the raw stored value, which onCreateViewHolder maps to a card kind.
        return enumTypes[position]
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        // The argument is ignored, so stable ids are turned on whatever a caller passes.
        super.setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Each id equals its position, so the id of an item changes whenever it moves to another
        // position.
        return position.toLong()
    }
}

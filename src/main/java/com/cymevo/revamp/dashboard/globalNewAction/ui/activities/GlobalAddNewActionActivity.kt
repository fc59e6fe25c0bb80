/*
 * Builds the "Actions" screen: a list of grouped shortcuts, where tapping one opens another
 * screen. initViews first reads the user's units from local storage into unitList on the calling
 * thread. It then builds the action groups in getData on an IO coroutine and hands them to the
 * adapter on the main thread. onItemClick picks a target screen from the tapped item's id, adds
 * any extras, starts it and finishes this activity. Actions tied to a unit go through
 * openUnitsList, which uses the only unit directly or lets the user pick one. getInflationView
 * must have set binding before initViews or getData run, because both dereference it with !!.
 */
package com.cymevo.revamp.dashboard.globalNewAction.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.cymevo.TermsOfService
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.complaints.ACComplaintsDataSource
import com.cymevo.databinding.ActivityGlobalAddNewActionBinding
import com.cymevo.qrCode.QRCodeScanActivity
import com.cymevo.revamp.complaints.ui.RaiseComplaintActivity
import com.cymevo.revamp.dashboard.HomeScreenActivity
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity
import com.cymevo.revamp.dashboard.communityDocuments.ui.activities.CommDocsCategoryActivity
import com.cymevo.revamp.dashboard.elMeasure.ElMeasureActivity
import com.cymevo.revamp.dashboard.facilities.FacilitiesList
import com.cymevo.revamp.dashboard.globalNewAction.data.models.ActionList
import com.cymevo.revamp.dashboard.globalNewAction.data.models.ActionModel
import com.cymevo.revamp.dashboard.globalNewAction.data.models.ActionsEnum
import com.cymevo.revamp.dashboard.globalNewAction.data.models.getCommunityUpdatesModel
import com.cymevo.revamp.dashboard.globalNewAction.data.models.getCovidStatusModel
import com.cymevo.revamp.dashboard.globalNewAction.data.models.getHelpdeskModel
import com.cymevo.revamp.dashboard.globalNewAction.data.models.getHomeStoreModel
import com.cymevo.revamp.dashboard.globalNewAction.data.models.getManageGateModel
import com.cymevo.revamp.dashboard.globalNewAction.data.models.getManageMyFlatModel
import com.cymevo.revamp.dashboard.globalNewAction.data.models.getOthersModel
import com.cymevo.revamp.dashboard.globalNewAction.data.models.getPaymentsModel
import com.cymevo.revamp.dashboard.globalNewAction.ui.adapter.AddNewHeaderAdapter
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.dashboard.hometab.visitors.ContactsActivity
import com.cymevo.revamp.dashboard.hometab.visitors.OrganizationListActivity
import com.cymevo.revamp.dashboard.payments.FinancialsActivity
import com.cymevo.revamp.directories.addmember.UnitListBottomAdapter_selector
import com.cymevo.revamp.directories.memberDirectory.MembersListActivity
import com.cymevo.revamp.gatepass.SearchVisitorActivity
import com.cymevo.revamp.myAction.ui.MyActionListActivity
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.membeprofile.MemberProfileActivity
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.cymevo.revamp.schoolBus.ui.flowActivities.mySchoolBuses.MySchoolBusesActivity
import com.cymevo.util.BaseActivity
import com.cymevo.util.BottomSheetDialogPopUpSelector
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GlobalAddNewActionActivity : BaseActivity() {
    /**
     * Null until getInflationView inflates the layout; the private setter keeps all assignments
     * inside this class, and later reads use !! so they throw if inflation has not happened yet.
     */
    var binding: ActivityGlobalAddNewActionBinding? = null
        private set
    /**
     * Tag for the Log.d messages written while loading actions and picking units.
     */
    val TAG = "GlobalAddNewAction"

    /**
     * Empty until the background load finishes, then replaced as a whole by the list getData
     * returns; setDataToList reads it to build the adapter.
     */
    var dataList: ArrayList<ActionModel> = ArrayList()

    override fun initVariables() {

    }

    /**
     * Units read by getUnitFromDB and offered by openUnitsList; while it is empty, unit-based
     * actions do nothing on tap.
     */
    private val unitList: ArrayList<UnitModel> = ArrayList()
    /**
     * Maps unit name to unit id, filled alongside unitList; because it is keyed by name, a later
     * row with the same name replaces the earlier id.
     */
    private var blockUnitDetails: TreeMap<String, String> = TreeMap()

    /**
     * Units are loaded before the action list starts loading, so unitList is already filled by the
     * time any item can be tapped.
     */
    override fun initViews() {
        getUnitFromDB();

        // The outer coroutine runs on IO and waits for the Deferred from getData; start() has no
        // further effect because async already begins the work.
        GlobalScope.launch(Dispatchers.IO) {
            val result = getData()
            result.start()
            dataList = result.await()
            // The adapter is set from a Main coroutine because views may only be touched on the UI
            // thread; an empty result leaves the list without an adapter.
            GlobalScope.launch(Dispatchers.Main) {
                if (dataList.size > 0) {
                    setDataToList()
                }
            }
        }

        // The title is set right away, before the background load has produced any actions.
        binding?.toolbar!!.txtTitle.setText(getString(R.string.txt_actions))
    }

    /**
     * Creates a new adapter from the current dataList each call and passes onItemClick as the
     * click callback; it must run on the main thread.
     */
    internal fun setDataToList() {
        binding?.recyclerActions?.adapter = AddNewHeaderAdapter(dataList,::onItemClick)
    }


    /**
     * Inflates the view binding, keeps it in binding and returns its root as this activity's
     * content view.
     */
    override fun getInflationView(): View {
        binding = ActivityGlobalAddNewActionBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun initSetData() {

    }

    override fun initListeners() {
        // The toolbar back icon behaves like the system back action.
        binding?.toolbar?.imgBack?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Runs on a new IO scope of its own and calls each group builder in a fixed order, so the
     * order of adds is the order the groups appear. A builder that returns null is skipped, so the
     * result holds from zero to eight groups. Every builder gets the binding root's context, so
     * binding must already be set.
     */
    private fun getData(): Deferred<ArrayList<ActionModel>> {
        return CoroutineScope(Dispatchers.IO).async {
            val dataList: ArrayList<ActionModel> = ArrayList()
            var model = getCommunityUpdatesModel(binding!!.root.context)
            if (model != null) {
                dataList.add(model)
            }
            model = getPaymentsModel(binding!!.root.context)
            if (model != null) {
                dataList.add(model)
            }
            model = getManageMyFlatModel(binding!!.root.context)

            if (model != null) {
                dataList.add(model)
            }
            model = getManageGateModel(binding!!.root.context)

            if (model != null) {
                dataList.add(model)
            }
            model = getHelpdeskModel(binding!!.root.context)

            if (model != null) {
                dataList.add(model)
            }
            model = getCovidStatusModel(binding!!.root.context)

            if (model != null) {
                dataList.add(model)
            }
            model = getHomeStoreModel(binding!!.root.context)

            if (model != null) {
                dataList.add(model)
            }
            model = getOthersModel(binding!!.root.context)

            if (model != null) {
                dataList.add(model)
            }
            // Logs how many groups were built, which helps when the screen shows nothing.
            Log.d(TAG, "getData: " + dataList.size)
            dataList
        }
    }

    /**
     * Picks the target screen from the item's ActionsEnum id; every listed branch calls finish()
     * so this screen leaves the back stack, and ids with no branch fall to else and do nothing.
     */
    fun  onItemClick(it:ActionList) {
        when (it.id) {
            // Posts, notices and polls all reopen HomeScreenActivity with one boolean flag naming
            // the tab to show, and show_overlay set to false.
            ActionsEnum.POSTS -> {
                val intent = Intent(this, HomeScreenActivity::class.java)
                intent.putExtra(HomeScreenActivity.OPEN_COMMUNITIES_POSTS, true)
                intent.putExtra("show_overlay", false)
                startActivity(intent)
                finish()
            }
            ActionsEnum.NOTICES -> {
                val intent = Intent(this, HomeScreenActivity::class.java)
                intent.putExtra(HomeScreenActivity.OPEN_COMMUNITIES_NOTICES, true)
                intent.putExtra("show_overlay", false)
                startActivity(intent)
                finish()
            }
            ActionsEnum.POLLS ->{
                val intent = Intent(this, HomeScreenActivity::class.java)
                intent.putExtra(HomeScreenActivity.OPEN_COMMUNITIES_POLLS, true)
                intent.putExtra("show_overlay", false)
                startActivity(intent)
                finish()
            }
            ActionsEnum.VIEW_MEMBERS ->{
                startActivity(Intent(this, MembersListActivity::class.java))
                finish()
            }
            ActionsEnum.DOCUMENTS ->{
                // Documents and gallery share CommDocsCategoryActivity; OPEN_DOCUMENTS_TAB true
                // selects documents and false selects gallery.
                val intent = Intent(this, CommDocsCategoryActivity::class.java)
                intent.putExtra(CommDocsCategoryActivity.OPEN_DOCUMENTS_TAB, true)
                startActivity(intent)
                finish()
            }
            ActionsEnum.GALLERY ->{
                val intent = Intent(this, CommDocsCategoryActivity::class.java)
                intent.putExtra(CommDocsCategoryActivity.OPEN_DOCUMENTS_TAB, false)
                startActivity(intent)
                finish()
            }
            ActionsEnum.PENDING_DUES ->{
                // FinancialsActivity gets select_tab through a Bundle: 0 for pending dues here, 1
                // for statements in the next branch.
                val extras = Bundle()
                extras.putInt("select_tab", 0)
                val intent = Intent(this, FinancialsActivity::class.java)
                intent.putExtras(extras)
                startActivity(intent)
                finish()
            }
            ActionsEnum.STATEMENTS ->{
                val extras = Bundle()
                extras.putInt("select_tab", 1)
                val intent = Intent(this, FinancialsActivity::class.java)
                intent.putExtras(extras)
                startActivity(intent)
                finish()

            }
            ActionsEnum.COLLECTION_GATEWAY_NUMBER ->{

                // Inside this callback, it is the chosen UnitModel, not the tapped ActionList; its
                // name and id are wrapped in MyUnitsCountsModel for UnitDetailsActivity, and
                // OPEN_UNIT_DETAILS_SCREEN asks that screen to show unit details.
                openUnitsList {
                    val intent = Intent(this, UnitDetailsActivity::class.java)
                    intent.putExtra(UnitDetailsActivity.OPEN_UNIT_DETAILS_SCREEN, true)
                    intent.putExtra(
                        ProfileSettingsFragment.UNIT_OBJECT,
                        MyUnitsCountsModel(unitName = it.unitName, ruId = it.unitId)
                    )
                    startActivity(intent)
                    finish()
                }

            }
            ActionsEnum.UNIT_DOCS ->{
                // Same unit flow as above, but OPEN_UNIT_DOCS_SCREEN asks UnitDetailsActivity for
                // the unit documents view instead.
                openUnitsList {
                    val intent = Intent(this, UnitDetailsActivity::class.java)
                    intent.putExtra(UnitDetailsActivity.OPEN_UNIT_DOCS_SCREEN, true)
                    intent.putExtra(
                        ProfileSettingsFragment.UNIT_OBJECT,
                        MyUnitsCountsModel(unitName = it.unitName, ruId = it.unitId)
                    )
                    startActivity(intent)
                    finish()
                }

            }
            ActionsEnum.FLAT_DETAILS ->{
                // Flat details, my staff, family member and add member/staff all pass only the
                // unit object with no screen flag, so from this code they open UnitDetailsActivity
                // in the same state.
                openUnitsList {
                    val intent = Intent(this, UnitDetailsActivity::class.java)
                    intent.putExtra(
                        ProfileSettingsFragment.UNIT_OBJECT,
                        MyUnitsCountsModel(unitName = it.unitName, ruId = it.unitId)
                    )
                    startActivity(intent)
                    finish()
                }

            }
            ActionsEnum.MY_STAFF ->{
                openUnitsList {
                    val intent = Intent(this, UnitDetailsActivity::class.java)
                    intent.putExtra(
                        ProfileSettingsFragment.UNIT_OBJECT,
                        MyUnitsCountsModel(unitName = it.unitName, ruId = it.unitId)
                    )
                    startActivity(intent)
                    finish()
                }

            }
            ActionsEnum.FAMILY_MEMBER ->{
                openUnitsList {
                    val intent = Intent(this, UnitDetailsActivity::class.java)
                    intent.putExtra(
                        ProfileSettingsFragment.UNIT_OBJECT,
                        MyUnitsCountsModel(unitName = it.unitName, ruId = it.unitId)
                    )
                    startActivity(intent)
                    finish()
                }

            }
            ActionsEnum.ADD_MEMBER_STAFF ->{
                openUnitsList {
                    val intent = Intent(this, UnitDetailsActivity::class.java)
                    intent.putExtra(
                        ProfileSettingsFragment.UNIT_OBJECT,
                        MyUnitsCountsModel(unitName = it.unitName, ruId = it.unitId)
                    )
                    startActivity(intent)
                    finish()
                }

            }
            ActionsEnum.INVITE_GUEST ->{
                startActivity(Intent(this, ContactsActivity::class.java))
                finish()
            }
            ActionsEnum.INVITE_DELIVERY ->{
                // The type extra set to "delivery" tells OrganizationListActivity which kind of
                // invite is being made.
                startActivity(Intent(this, OrganizationListActivity::class.java).putExtra("type", "delivery"))
                finish()

            }
            ActionsEnum.ISSUE_GATE_PASS ->{
                startActivity(Intent(this,SearchVisitorActivity::class.java))
                finish()

            }
            ActionsEnum.SCHOOL_BUS ->{
                startActivity(Intent(this, MySchoolBusesActivity::class.java))
                finish()

            }
            ActionsEnum.RAISE_A_COMPLAINT ->{
                startActivity(Intent(this, RaiseComplaintActivity::class.java))
                finish()

            }
            ActionsEnum.BOOK_A_FACILITY ->{
                startActivity(Intent(this, FacilitiesList::class.java))
                finish()
            }
            ActionsEnum.SCAN_QR ->{
                startActivity(Intent(this, QRCodeScanActivity::class.java))
                finish()
            }
            ActionsEnum.UPDATE_VACCINATION_STATUS ->{
                // Vaccination status and my profile both open MemberProfileActivity without
                // extras; quarantine tracker opens the same member list as view members.
                startActivity(Intent(this, MemberProfileActivity::class.java))
                finish()
            }
            ActionsEnum.QUARANTINE_TRACKER ->{
                startActivity(Intent(this, MembersListActivity::class.java))
                finish()
            }
            ActionsEnum.SERVICES ->{
                val intent = Intent(this, HomeScreenActivity::class.java)
                // Services, offers, my orders and settings reuse HomeScreenActivity, each with its
                // own flag and show_overlay false, as the community branches do.
                intent.putExtra(HomeScreenActivity.OPEN_SERVICES_SCREEN, true)
                intent.putExtra("show_overlay", false)
                startActivity(intent)
                finish()
            }
            ActionsEnum.OFFERS ->{
                val intent = Intent(this, HomeScreenActivity::class.java)
                intent.putExtra(HomeScreenActivity.OPEN_OFFERS_SCREEN, true)
                intent.putExtra("show_overlay", false)
                startActivity(intent)
                finish()

            }
            ActionsEnum.MY_ORDERS ->{
                val intent = Intent(this, HomeScreenActivity::class.java)
                intent.putExtra(HomeScreenActivity.OPEN_MYORDERS_SCREEN, true)
                intent.putExtra("show_overlay", false)
                startActivity(intent)
                finish()

            }
            ActionsEnum.SETTINGS ->{
                val intent = Intent(this, HomeScreenActivity::class.java)
                intent.putExtra(HomeScreenActivity.OPEN_NOTIFICATION_SETTINGS, true)
                intent.putExtra("show_overlay", false)
                startActivity(intent)
                finish()

            }
            ActionsEnum.MY_PROFILE ->{
                startActivity(Intent(this, MemberProfileActivity::class.java))
                finish()
            }
            ActionsEnum.ADMIN ->{
                startActivity(Intent(this, AdminSummaryActivity::class.java))
                finish()
            }
            ActionsEnum.HELP_GUIDE ->{
                val intent = Intent(this, TermsOfService::class.java)
                // TermsOfService receives Option set to 2; this branch sends no other extra.
                intent.putExtra("Option", 2)
                startActivity(intent)
                finish()
            }
            ActionsEnum.ELMEASURE ->{
                startActivity(Intent(this, ElMeasureActivity::class.java))
                finish()
            }
            ActionsEnum.MY_ACTION ->{
                startActivity(Intent(this,MyActionListActivity::class.java))
                finish()
            }
            else -> {}
        }
    }

    /**
     * With no units it returns without calling function. With one unit it calls function at once,
     * with no dialog. With two or more it shows a bottom sheet, and function runs only after the
     * user taps a row. For example, with three units, tapping the second row calls function with
     * unitList[1].
     */
    private fun openUnitsList(function: (it:UnitModel) -> Unit) {
        if (unitList.size >=1) {
            if (unitList.size == 1) {
                function(unitList[0])
            } else {
                val bsd = BottomSheetDialogPopUpSelector(this)

                val bottomSheetDialog = bsd.bottomSheetDialog
                // The bottom sheet's layout must contain a ListView with id rv and a TextView with
                // id txt_notes; if either is missing, findViewById returns null and the safe calls
                // skip it.
                val rv = bottomSheetDialog.findViewById<ListView>(R.id.rv)
                val txtNote = bottomSheetDialog.findViewById<TextView>(R.id.txt_notes)
                txtNote?.text = getString(R.string.unit_notes)
                txtNote?.visibility = View.VISIBLE

                bsd.setHeadingText("Choose Lives in (unit no.)")
                // The row callback closes the sheet before running function, and uses the tapped
                // position to index unitList, the same list that backs the adapter.
                val adapter =
                    UnitListBottomAdapter_selector(unitList, this) { v: View?, position: Int ->
                        bottomSheetDialog.dismiss()
                        Log.d(TAG, "initListeners: position $position")
                        Log.d(TAG, "initListeners: unitId " + unitList[position].unitId)
                        function(unitList[position])
                    }
                // Without this adapter the sheet would open with no rows to pick from.
                rv?.adapter = adapter

                bottomSheetDialog.dismiss()
                bottomSheetDialog.show()
            }
        }
    }

    /**
     * Reads units only when the blockUnits cursor has at least one row; otherwise unitList and
     * blockUnitDetails keep whatever they held before. Rows are gathered into a temporary list
     * first, so unitList changes only after the whole table has been read.
     */
    private fun getUnitFromDB() {
        val tempUnitList: ArrayList<UnitModel> = ArrayList()
        val seaMemDatabase =
            ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext())
        val blockUnitCol = seaMemDatabase.blockUnits
        if (blockUnitCol != null && blockUnitCol.count > 0) {
            blockUnitDetails.clear()
            tempUnitList.clear()
            val datasource = ACComplaintsDataSource.getInstanceDataSource(
                ACAndroidApplication.getContext()
            )

            // Column 1 of each row holds the unit id and column 2 holds the unit name.
            val units_cursor = datasource.units_getTable()
            // The loop reads the current row before moving, so it starts from wherever
            // units_getTable leaves the cursor and stops once it passes the last row.
            while (!units_cursor.isAfterLast) {

                val unitModel = UnitModel()
                unitModel.unitName = units_cursor.getString(2)
                unitModel.unitId = units_cursor.getString(1)
                // Every unit starts unselected; the bottom sheet adapter receives these models as
                // they are.
                unitModel.selected = false
                tempUnitList.add(unitModel)
                blockUnitDetails[units_cursor.getString(2)] =
                    units_cursor.getString(1)
                units_cursor.moveToNext()
            }
            // Closing the units cursor here releases it once all rows are copied.
            units_cursor.close()
            unitList.clear()
            unitList.addAll(tempUnitList)
        }
        // The safe call closes blockUnitCol on both paths, and does nothing when the data source
        // returned null.
        blockUnitCol?.close()
    }
}

/*
 * Shows the overview of one unit. The unit model comes in through the fragment arguments, and the
 * overview is requested from UnitsVM by ru_id. When the LiveData delivers a response, each
 * returned item is mapped to an adapter view type and a MyUnitsOverviewAdapter is built from it.
 * Adapter callbacks come back here: action strings open other screens, "deleteLease" sends a
 * cancel request whose success reloads the overview, and any other string is dialled. The fragment
 * registers itself in RequireCallBackClasses in initSetData and removes itself in onDestroy, and
 * in between callBack reloads the overview.
 */
package com.cymevo.revamp.profileSettings.unitsManager.unitDetails.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.FragmentUnitsDetailsOverviewBinding
import com.cymevo.revamp.complaints.ui.ReportWrongEntryActivity
import com.cymevo.revamp.dashboard.payments.FinancialsActivity
import com.cymevo.revamp.directories.addmember.AddMemberActivity
import com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity
import com.cymevo.revamp.movein.data.models.MoveOutDetails
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.adapter.MyUnitsOverviewAdapter
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.AddNewToUnitBottomSheet
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.lease.AddLeaseActivity
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.vehicle.AddVehicleActivity
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsOverviewResponse
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.cymevo.revamp.utils.CommunicatorManager
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.revamp.utils.Response
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ResourceBundle

class UnitsDetailsOverviewFragment : BaseFragment(R.layout.fragment_units_details_overview),
    CommunicatorManager {
    val TAG: String
    /**
     * Unit passed in through newInstance. setOverViewData writes isOwner and canAddMember into it,
     * so the bottom sheet, the adapter and AddLeaseActivity receive the flags from the latest
     * response.
     */
    var myUnitsCountsModel: MyUnitsCountsModel? = null
    val viewmodel by viewModels<UnitsVM>()
    /**
     * Last successful overview response. It stays null until the first success, so a FAB click
     * before then fills MoveOutDetails with nulls.
     */
    var overviewResponse: MyUnitsOverviewResponse? = null
    var binding: FragmentUnitsDetailsOverviewBinding? = null
        private set
    var repository: UnitsRespository? = null
        private set
    /**
     * Both flags are set only in setOverViewData, from is_owner and can_tenant_to_add_member, and
     * fall back to false when the response omits them.
     */
    var isCanAddLease = false
        private set
    var isCanAddMember = false
        private set

    init {
        TAG = "UnitsDetailsOverview"
    }


    companion object {
        /**
         * Stores the model under UNIT_OBJECT even when it is null, in which case initViews reads
         * back null.
         */
        fun newInstance(model: MyUnitsCountsModel?): UnitsDetailsOverviewFragment {
            val fragment = UnitsDetailsOverviewFragment()
            val bundle = Bundle()
            bundle.putParcelable(ProfileSettingsFragment.UNIT_OBJECT, model)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews(view: View) {

        // Without arguments, myUnitsCountsModel keeps its previous value, which starts as null.
        if (arguments != null) {
            myUnitsCountsModel = requireArguments().getParcelable(ProfileSettingsFragment.UNIT_OBJECT)
        }
        binding = FragmentUnitsDetailsOverviewBinding.bind(view)
        
    }

    override fun initVariables() {
        repository = UnitsRespository()
    }

    override fun initListeners() {
        setAddToUnitFabVisibility()
        binding?.fabAddToUnit?.setOnClickListener {
            // Requires myUnitsCountsModel to be set, because of the !! on it. The ru_id in
            // MoveOutDetails comes from UnitDetailsActivity's shared model, not from this
            // fragment's argument.
            val bottomSheet = AddNewToUnitBottomSheet.newInstance(
                myUnitsCountsModel!!,
                MoveOutDetails(
                    overviewResponse?.blockId,
                    overviewResponse?.isMoveInOutEnabled,
                    overviewResponse?.moveOutTerms,
                    UnitDetailsActivity.myUnitsCountsModel?.ruId,
                    overviewResponse?.relationshipType,
                    overviewResponse?.moveOutStatus,
                    overviewResponse?.moveOutDate,
                    overviewResponse?.moveOutRequestId
                )
            )
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        }

        // Observed with the view lifecycle owner, so delivery follows this fragment's view
        // lifecycle.
        viewmodel.getUnitDeleteOrCancelLeaseLiveData().observe(viewLifecycleOwner){
            Log.d(TAG, "initListeners:GONE ")
            // Progress is hidden for every result, success or error, before it is handled.
            progressManager(View.GONE)
            when (it) {
                is Response.onSuccess<*> -> {
                    val result = it
                    if (result.message!=null && result.message!!.isNotEmpty()) Toast.makeText(
                        context,
                        result.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    // On success the spinner is shown again and the overview is reloaded;
                    // getUnitDetailsLiveData's observer hides it once the reload delivers.
                    progressManager(View.VISIBLE)
                    getOverviewData()
                }
                is Response.onError -> if (it.exception!=null && it.exception!!.isNotEmpty()) Toast.makeText(
                    context,
                    it.exception,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


        // Delivers both the first load and every reload, and hides this fragment's spinner and the
        // host activity's spinner.
        viewmodel.getUnitDetailsLiveData().observe(viewLifecycleOwner){
            Log.d(TAG, "initSetData:GONE ")
            progressManager(View.GONE)
            showHideParentsProgress(View.GONE)
            when (it) {
                is Response.onSuccess<*> -> {
                    val result = it
                    // The success payload must be a MyUnitsOverviewResponse; any other type makes
                    // this cast throw ClassCastException.
                    overviewResponse = result.data as MyUnitsOverviewResponse
                    if (result.message!=null && result.message!!.isNotEmpty())                        Toast.makeText(
                        context,
                        result.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    setOverViewData()
                }
                is Response.onError -> {
                    // Errors leave overviewResponse and the current adapter as they were.
                    if (it.exception!=null && it.exception!!.isNotEmpty()) Toast.makeText(
                        context,
                        it.exception,
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.d(TAG, "getUnitDetails: " + (it).exception)
                }
            }
        }




    }

    /**
     * The FAB is visible when the current authorization allows any one of six URLs read from the
     * com.cymevo.url bundle. With no authorization every check fails and the FAB is hidden.
     */
    private fun setAddToUnitFabVisibility() {
        val authorization = ACAuthorization.getAuthorization()
        val bundle = ResourceBundle.getBundle("com.cymevo.url")
        val fabAddToUnits: FloatingActionButton? = binding?.fabAddToUnit
        // The first check tests for null explicitly, and the rest use ?. with == true, so a null
        // authorization counts as not allowed.
        if ((authorization != null && authorization.isAllowed( bundle.getString("m_get_member_service_staff_url"))) || authorization?.isAllowed(bundle.getString("m_member_add_member_url")) == true || authorization?.isAllowed(bundle.getString("m_member_add_vehicle")) == true ||
            authorization?.isAllowed(bundle.getString("m_member_complaints_check_url")) == true || authorization?.isAllowed(bundle.getString("m_get_my_financials_url")) == true ||
            authorization?.isAllowed(bundle.getString("m_member_lease_directory_url")) == true
        ) {
            fabAddToUnits?.visibility = View.VISIBLE
        } else {
            fabAddToUnits?.visibility = View.GONE
        }
    }

    /**
     * Shows the spinner, copies the permission flags into the unit model, builds the view-type
     * list, installs a new adapter and hides the spinner again, all in one synchronous pass.
     */
    private fun setOverViewData(){
        progressManager(View.VISIBLE)
        val listVType = ArrayList<Int>()
        isCanAddLease = overviewResponse?.is_owner?:false
        isCanAddMember = overviewResponse?.can_tenant_to_add_member?:false
        myUnitsCountsModel?.isOwner =isCanAddLease
        myUnitsCountsModel?.canAddMember = isCanAddMember


        // Builds one view type per matched item. For example, items [vertical_layout,
        // horizontal_layout, {no viewType, type payments}, {viewType grid}] give [VERTICAL_LAYOUT,
        // ACTIONABLE_LAYOUT, HORIZONTAL_LAYOUT]. An item matching no case adds nothing, so
        // listVType can be shorter than data.
        overviewResponse?.data?.forEach {
            if (it.viewType == "vertical_layout") {
                listVType.add(MyUnitsOverviewAdapter.VERTICAL_LAYOUT)
                Log.d(TAG, "initSetData: vertical_layout ")
            }
            if (it.viewType == "horizontal_layout") {
                listVType.add(MyUnitsOverviewAdapter.ACTIONABLE_LAYOUT)
                Log.d(TAG, "initSetData: actionable_items ")
            }
            if (it.viewType.isNullOrEmpty() && it.type == "payments") {
                listVType.add(MyUnitsOverviewAdapter.HORIZONTAL_LAYOUT)
                Log.d(TAG, "initSetData: type " + it.type)
            }
        }

        // When data is null, no adapter is set and the previous adapter stays on screen.
        overviewResponse?.data?.let {
            binding?.recyclerMain?.adapter =
                MyUnitsOverviewAdapter(
                    isCanAddLease,
                    isCanAddMember,
                    myUnitsCountsModel,
                    childFragmentManager,
                    listVType,
                    it,
                    getActionInterface()
                ) { string, map ->
                    // "deleteLease" cancels the lease, any other value is a number to dial
                    if(string=="deleteLease"){
                        // deleteLease needs a non-null map from the adapter because of map!!. Its
                        // result arrives in getUnitDeleteOrCancelLeaseLiveData's observer, which
                        // reloads the overview on success.
                        Log.d(TAG, "deleteLease:VISIBLE ")
                        progressManager(View.VISIBLE)
                        viewmodel.deleteOrCancelLease("runit/m_member_cancel_lease/",map!!,repository)
                    }else {
                        // The string is kept in mobileNumber so callWithPermission can build the
                        // tel: URI from it.
                        mobileNumber = string
                        callWithPermission()
                    }
                }
        }
        // Pairs with the VISIBLE at the start of this method.
        progressManager(View.GONE)
    }

    /**
     * Only acts when the host is UnitDetailsActivity; any other host gets no parent spinner
     * change.
     */
    fun showHideParentsProgress(visibility: Int) {
        if (activity is UnitDetailsActivity) {
            (requireActivity() as UnitDetailsActivity).progressParentmanager(visibility)
        }
    }

    /**
     * Registers for callBack notifications first, then shows the parent spinner until the first
     * overview arrives.
     */
    override fun initSetData() {
        RequireCallBackClasses.add(this)
        showHideParentsProgress(View.VISIBLE)
        getOverviewData()
    }
     var mobileNumber:String=""
    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private fun callWithPermission() {
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:$mobileNumber")
        )
        startActivity(intent)
    }

    fun getActionInterface():MyUnitsOverviewAdapter.UnitsActionManager{
        return object : MyUnitsOverviewAdapter.UnitsActionManager {
            /**
             * Only String actions are handled; any other data and any unlisted string are ignored.
             */
            override fun getAction(data: Any?, position: Int) {

                if(data is String){
                    when(data){
                        "add_complaints"->{
                            // Each handled action logs an analytics event before opening its
                            // screen, except add_vehicle, which logs none.
                            ACHelper.setAnalayticUserActions("AccountOverview_Complaint_Click", context)
                            // Open the report complaint screen with the unit's ru_id
                            startActivity(Intent(context, ReportWrongEntryActivity::class.java).putExtra("ru_id", myUnitsCountsModel?.ruId ?: ""))
                        }
                        "add_members"->{
                            // The FROM_MY_UNITS extra tells AddMemberActivity it was opened from
                            // this screen.
                            ACHelper.setAnalayticUserActions("AccountOverview_AddMember_Click", context)
                            // Open the add member screen
                            context?.let {
                                val intent = Intent(context, AddMemberActivity::class.java)
                                intent.putExtra(AddMemberActivity.FROM_MY_UNITS, true)
                                it.startActivity(intent)
                            }

                        }
                        "add_payments"->{
                            ACHelper.setAnalayticUserActions("AccountOverview_Payments_Click", context)
                            // Nothing is started when the fragment has no context.
                            context?.startActivity(Intent(context, FinancialsActivity::class.java))
                        }
                        "add_documents"->{

                        }
                        "add_lease"->{
                            // Passes the unit model, which carries the isOwner and canAddMember
                            // flags from the latest overview.
                            ACHelper.setAnalayticUserActions("AccountOverview_Lease_Click", context)
                            // Open the add lease screen
                            context?.startActivity(
                                AddLeaseActivity.getInstance(
                                    context,
                                    myUnitsCountsModel
                                )
                            )
                        }
                        "add_vehicle"->{
                            // Open the add vehicle screen for this unit
                            if (myUnitsCountsModel != null) {
                                // When the model or the context is missing, the screen is not
                                // opened and only a log line is written.
                                context?.let {
                                    startActivity(
                                        AddVehicleActivity.getInstance(
                                            requireContext(),
                                            myUnitsCountsModel!!
                                        )
                                    )
                                }
                                    ?: Log.d(TAG, "initListeners: context==null")

                            } else {
                                Log.d(TAG, "initListeners: model==null")
                            }
                        }
                        "add_staff"->{
                            // Nothing is started when the fragment has no context.
                            ACHelper.setAnalayticUserActions("AccountOverview_Staff_Click", context)
                            context?.startActivity(Intent(context, StaffRolesListActivity::class.java))
                        }
                    }
                }
            }

        }
    }

    /**
     * Sends ru_id from UnitDetailsActivity's shared model, or an empty string when that model is
     * null. The response arrives in getUnitDetailsLiveData's observer.
     */
    private fun getOverviewData() {
        val map = HashMap<String, String>()
        map["ru_id"] = UnitDetailsActivity.myUnitsCountsModel?.ruId ?: ""
        viewmodel.getUnitDetails(map,repository)
        Log.d(TAG, "onResume:VISIBLE ")

    }

    /**
     * Called through RequireCallBackClasses. The data argument is ignored, and every call reloads
     * the overview.
     */
    override fun callBack(data: Parcelable?) {
        // Both branches end with the spinner visible; the else branch hides it and shows it again.
        if (progressBar!=null && progressBar?.visibility == View.GONE) {
            progressManager(View.VISIBLE)
        } else {
            progressManager(View.GONE)
            progressManager(View.VISIBLE)
        }
        getOverviewData()
        // Sets needRefresh on the host UnitDetailsActivity so it learns that the unit data
        // changed.
        if (activity is UnitDetailsActivity) (requireActivity() as UnitDetailsActivity).needRefresh =
            true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts until onDestroy, so callBack can still arrive while the fragment's
        // view is gone.
        RequireCallBackClasses.remove(this)
    }
}

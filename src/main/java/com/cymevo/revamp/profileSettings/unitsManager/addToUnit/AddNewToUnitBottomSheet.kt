/*
 * Bottom sheet listing the actions a user can take for one residential unit: adding members,
 * staff, vehicles or leases, reporting a wrong entry, opening financials, and starting or viewing
 * a move-out. The unit model and optional move-out details arrive in the arguments built by
 * newInstance and are read back in onCreate. initViews binds the layout and stores the unit name
 * in preferences, initVariables loads the authorization object and the URL bundle, initListeners
 * wires each row to its activity, and initSetData sets the title and shows or hides rows. Row
 * visibility comes from permission checks on URL keys plus the unit's owner, member and add-member
 * flags. Each dismissal, cancelled or not, calls RequireCallBackClasses.notifyCall a single time.
 */
package com.cymevo.revamp.profileSettings.unitsManager.addToUnit

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.FragmentAddNewToUnitBottomSheetBinding
import com.cymevo.revamp.complaints.ui.ReportWrongEntryActivity
import com.cymevo.revamp.dashboard.payments.FinancialsActivity
import com.cymevo.revamp.directories.addmember.AddMemberActivity
import com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity
import com.cymevo.revamp.movein.data.models.MoveOutDetails
import com.cymevo.revamp.movein.ui.MoveOutRequestActivity
import com.cymevo.revamp.movein.ui.MoveOutTermsActivity
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.lease.AddLeaseActivity
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.vehicle.AddVehicleActivity
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.util.BaseBottomFragment
import java.util.ResourceBundle

class AddNewToUnitBottomSheet : BaseBottomFragment(R.layout.fragment_add_new_to_unit_bottom_sheet,true) {

    private var binding: FragmentAddNewToUnitBottomSheetBinding? =null
    private var authObj: ACAuthorization?=null
    private var rb: ResourceBundle?=null
    var model: MyUnitsCountsModel? = null
    private var moveOutDetails: MoveOutDetails? = null
    val TAG = "AddNewToUnitBottomSheet"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        arguments?.let {
            // Both values stay null when the sheet is created without arguments; a null
            // moveOutDetails keeps the move-out row hidden.
            model = it.getParcelable(ProfileSettingsFragment.UNIT_OBJECT)
            moveOutDetails = it.getParcelable("move_out_details")
        }
    }

    override fun initViews(view: View) {
        binding= FragmentAddNewToUnitBottomSheetBinding.bind(view)
        // Saves the unit name under "uBlock" for other screens, writing an empty string when the
        // model or its name is null; apply() commits in the background.
        binding?.root?.context?.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("uBlock", model?.residentialUnit?:"")
            }?.apply()
    }
    override fun initVariables() {
        authObj = ACAuthorization.getAuthorization()
        rb = ResourceBundle.getBundle("com.cymevo.url")
    }

    override fun initListeners() {

        binding?.toolNew?.imgBack?.setOnClickListener {
            dismiss()
        }
        binding?.viewAddMember?.setOnClickListener {
            val intent = Intent(context, AddMemberActivity::class.java)
            intent.putExtra(AddMemberActivity.FROM_MY_UNITS,true)
            startActivity(intent)
        }

        binding?.viewAddStaff?.setOnClickListener {
            context?.let {
                it.startActivity(Intent(context, StaffRolesListActivity::class.java))
            }
        }

        binding?.viewAddVehicle?.setOnClickListener {
            // The vehicle screen needs a non-null model, so a missing model or a detached fragment
            // only logs and opens nothing.
            if (model!=null){
                if (context!=null){
                    startActivity(AddVehicleActivity.getInstance(requireContext(),model!!))
                }else{
                    Log.d(TAG, "initListeners: context==null",)
                }
            }else{
                Log.d(TAG, "initListeners: model==null")
            }
        }

        binding?.viewOtherAddLease?.setOnClickListener {
            context?.let {
                // Unlike the vehicle row, the lease screen is opened even when model is null.
                it.startActivity(AddLeaseActivity.getInstance(context, model))
            }
        }

        binding?.viewOtherComplaints?.setOnClickListener {
            // The unit id is passed as an empty string when no model is present.
            startActivity(Intent(context, ReportWrongEntryActivity::class.java)
                .putExtra("ru_id", model?.ruId?:""))
        }

        binding?.viewOtherNewDocuments?.setOnClickListener { }

        binding?.viewOtherNewPays?.setOnClickListener {
            startActivity(Intent(context, FinancialsActivity::class.java))
        }


        binding?.toolNew?.imgBack?.setOnClickListener {
            dismiss()
        }


        /**
         * handling move out
         * */
        binding?.apply {
            if (moveOutDetails?.isMoveOutEnabled == "1")
                constraintLayoutMoveOut.visibility = View.VISIBLE
            else
                constraintLayoutMoveOut.visibility = View.GONE

            // Any status other than Pending, Approved, null or empty leaves the click without
            // effect.
            constraintLayoutMoveOut.setOnClickListener {
                //an existing request opens its details, no request opens the terms
                if (moveOutDetails?.moveOutRequestStatus == "Pending"  ||
                    moveOutDetails?.moveOutRequestStatus == "Approved"
                ) {
                    val intent = Intent(activity, MoveOutRequestActivity::class.java)
                    intent.putExtra("move_out_details", moveOutDetails)
                    intent.putExtra("move_out_request_id", moveOutDetails?.moveOutRequestId)
                    // Sent with the request id so the request screen gets the full details plus a
                    // back-navigation flag.
                    intent.putExtra("navigate_back", true)
                    startActivity(intent)
                }
                else if (moveOutDetails?.moveOutRequestStatus == null
                    || moveOutDetails?.moveOutRequestStatus == ""
                ) {
                    val intent = Intent(activity, MoveOutTermsActivity::class.java)
                    intent.putExtra("move_out_details", moveOutDetails)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Set by onCancel so the onDismiss that follows a cancel does not notify a second time.
     */
    private var notifiedOnCancel = false

    /**
     * A dialog cancel also dismisses it, so a cancelled sheet reaches both onCancel and onDismiss
     * and notifies only once.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!notifiedOnCancel) RequireCallBackClasses.notifyCall()
        // Reset so that a later plain dismissal notifies again.
        notifiedOnCancel = false
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        notifiedOnCancel = true
        RequireCallBackClasses.notifyCall()
    }
    override fun initSetData() {
        binding?.toolNew?.txtTitle?.text = model?.residentialUnit?:""
        manageViews()
    }

    private fun manageViews() {
        // isMember is 0 when the key was never stored, and null when the fragment has no context.
        val preferences = context?.getSharedPreferences("LoginScreen",Context.MODE_PRIVATE)
        val isMember = preferences?.getInt("is_member",0)

        // && binds tighter than ||, so the staff-directory permission alone shows the row whatever
        // the member flag; for example isMember 0 with only m_staff_directory_url1 allowed makes
        // this first condition true. When authObj is null every comparison with true fails and the
        // row is hidden.
        if (isMember == 1 && (authObj?.isAllowed(rb?.getString("m_get_member_service_staff_url"))== true) ||
            authObj?.isAllowed(rb?.getString("m_staff_directory_url1"))== true
        ){
            binding?.viewAddStaff?.visibility = View.VISIBLE
        }else if (isMember == 0 && (authObj?.isAllowed(rb?.getString("m_get_service_staff_url"))== true) ||
            authObj?.isAllowed(rb?.getString("m_staff_directory_url1"))== true
            ){
            binding?.viewAddStaff?.visibility = View.VISIBLE
        }else{
            binding?.viewAddStaff?.visibility = View.GONE
        }

        if (model?.canAddMember == true){
            binding?.viewAddMember?.visibility = View.VISIBLE
        }else{
            binding?.viewAddMember?.visibility = View.GONE
        }

        Log.d(TAG, "manageViews: ${rb?.getString( "m_member_add_vehicle")}")
        // check is only logged and does not affect visibility.
        var check = authObj?.isAllowed(rb?.getString("m_member_add_vehicle"))
        Log.d(TAG, "manageViews: $check")
        // The vehicle row needs both member status and the add-vehicle permission, so non-members
        // never see it.
        if (isMember == 1 && (authObj?.isAllowed(rb?.getString("m_member_add_vehicle"))== true)){
            binding?.viewAddVehicle?.visibility = View.VISIBLE
        }else{
            binding?.viewAddVehicle?.visibility = View.GONE
        }


        if (authObj?.isAllowed(rb?.getString("m_member_complaints_check_url"))== true ) {
            binding?.viewOtherComplaints?.visibility = View.VISIBLE
        } else {
            binding?.viewOtherComplaints?.visibility = View.GONE
        }

        if (authObj?.isAllowed(rb?.getString("m_get_my_financials_url"))== true){
            binding?.viewOtherNewPays?.visibility = View.VISIBLE
        }else{
            binding?.viewOtherNewPays?.visibility = View.GONE
        }

        // Only owners can add a lease; a null model hides the row.
        if (model?.isOwner == true){
            binding?.viewOtherAddLease?.visibility = View.VISIBLE
        }else{
            binding?.viewOtherAddLease?.visibility = View.GONE
        }
    }

    companion object{

        /**
         * Writes the model and the optional move-out details under the same keys that onCreate
         * reads, so these keys must stay in step.
         */
        fun newInstance(model: MyUnitsCountsModel, moveOutDetails: MoveOutDetails? = null): AddNewToUnitBottomSheet {
            val fg = AddNewToUnitBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable(ProfileSettingsFragment.UNIT_OBJECT,model)
            bundle.putParcelable("move_out_details", moveOutDetails)
            fg.arguments = bundle
            return fg
        }
    }
}

/*
 * Shows pending member-join requests in a bottom sheet that opens fully expanded, and tells the
 * caller through a CommunicatorManager callback when any request was acted on. The
 * CommunicatorManager comes in as a parcelable argument from newInstance and is read back in
 * onCreate. initViews binds the layout, and initSetData loads the list through AdminSummaryVM.
 * Each row starts a profile or rejection activity with request code 1. A NEED_REFRESH extra in the
 * result sets needRefresh, which makes onResume reload the list and makes every close path call
 * callBack(null).
 */
package com.cymevo.revamp.dashboard.adminSummary.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentMemberRequestsBottomSheetDialogBinding
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryVM
import com.cymevo.revamp.dashboard.adminSummary.MemberRequestProfileActivity
import com.cymevo.revamp.dashboard.adminSummary.adapter.ClickManager
import com.cymevo.revamp.dashboard.adminSummary.adapter.MemberRequestAdapter
import com.cymevo.revamp.utils.CommunicatorManager
import com.cymevo.util.BaseBottomFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class MemberRequestsBottomSheetDialog :
    BaseBottomFragment(R.layout.fragment_member_requests_bottom_sheet_dialog, true) {

    private val TAG = "MemberRequestsBottomSheet"

    var binding: FragmentMemberRequestsBottomSheetDialogBinding? = null
        private set
    val viewmodel: AdminSummaryVM by viewModels()
    var communicatorManager: CommunicatorManager? = null
    /**
     * Set to true only in onActivityResult and never reset, so once any child activity asks for a
     * refresh, every later resume reloads and every close fires the callback.
     */
    var needRefresh = false
        private set

    companion object {
        val COMMUNICATOR = "communicator"
        /**
         * Use this factory so the communicator is stored in the arguments; a fragment built
         * directly has a null communicatorManager, and every callBack call is then skipped by the
         * safe calls.
         */
        fun newInstance(communicatorManager: CommunicatorManager): MemberRequestsBottomSheetDialog {
            val fragment = MemberRequestsBottomSheetDialog()
            val args = Bundle()
            args.putParcelable(COMMUNICATOR, communicatorManager)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        // A missing argument or a null parcelable leaves communicatorManager null instead of
        // failing.
        arguments?.run {
            getParcelable<CommunicatorManager>(COMMUNICATOR)?.run {
                communicatorManager = this
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When the sheet shows, it is forced to the expanded state, and skipCollapsed is set so
        // dragging it down dismisses it rather than stopping at the collapsed height; if it is
        // already expanded, neither change is made.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.run {
                val behavior = BottomSheetBehavior.from(this)
                if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                }
            }
        }
        // The callback sends null, so the receiver only learns that something changed, not what
        // changed.
        dialog.setOnDismissListener {
            if (needRefresh) {
                communicatorManager?.callBack(null)
            }
        }
        dialog.setOnCancelListener {
            if (needRefresh) {
                communicatorManager?.callBack(null)
            }
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (needRefresh) {
            communicatorManager?.callBack(null)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (needRefresh) {
            communicatorManager?.callBack(null)
        }
    }

    /**
     * binding stays nullable, so every later use goes through safe calls.
     */
    override fun initViews(view: View) {
        binding = FragmentMemberRequestsBottomSheetDialogBinding.bind(view)
    }

    override fun initListeners() {
        binding?.run {
            createNew.setOnClickListener {

            }
            actionBar.run {
                // The back arrow fires the refresh callback itself before dismissing, in addition
                // to the dismiss paths.
                imgBack.setOnClickListener {
                    if (needRefresh) {
                        communicatorManager?.callBack(null)
                    }
                    dismiss()
                }
            }
        }
    }

    override fun initVariables() {

    }

    override fun initSetData() {
        getMemberApprovalData()
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * After a child activity returns with a refresh request, the list is fetched again so handled
     * requests drop out.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            getMemberApprovalData()
        }
    }

    private fun getMemberApprovalData() {
        progressBar?.visibility = View.VISIBLE
        // The title count comes from the returned list, for example 3 pending members formats
        // request_pending with 3, and a null list formats it with 0.
        viewmodel.getPendingApprovalRequests(context) { apiStatus, message, pendingMembers ->
            progressBar?.visibility = View.GONE
            binding?.actionBar?.txtTitle?.text =
                String.format(resources.getString(R.string.request_pending), pendingMembers?.size ?: 0)
            // A null or empty result shows noDataFound and hides the list; any other result builds
            // a new adapter each time.
            if (!pendingMembers.isNullOrEmpty()) {
                //Hiding NoDataFound View
                binding?.noDataFound?.visibility = View.GONE
                //Showing recyclerview with the data
                binding?.recyclerRequests?.visibility = View.VISIBLE
                //Creating Adapter
                val adapter = MemberRequestAdapter(pendingMembers) { clickManager, member, position ->
                    when (clickManager) {
                        ClickManager.ProfileClick -> {
                            val activity = Intent(context, MemberRequestProfileActivity::class.java).apply {
                                putExtra(MemberRequestProfileActivity.MEMBER_PROFILE, member)
                            }
                            startActivityForResult(activity, 1)
                        }
                        ClickManager.Approve -> {
                            val activity = Intent(context, MemberRequestProfileActivity::class.java).apply {
                                putExtra(MemberRequestProfileActivity.MEMBER_PROFILE, member)
                            }
                            startActivityForResult(activity, 1)
                        }
                        ClickManager.Decline -> {
                            startActivityForResult(MemberRejectionActivity.newInstance(requireContext(), member), 1)
                        }
                        else -> {

                        }
                    }
                }
                binding?.recyclerRequests?.adapter = adapter
            } else {
                //Showing NoDataFound View
                binding?.noDataFound?.visibility = View.VISIBLE
                //Hiding recyclerview with the data
                binding?.recyclerRequests?.visibility = View.GONE
            }
        }
    }

    /**
     * Only request code 1 with NEED_REFRESH set to true changes the flag; null data, as from a
     * cancelled activity, leaves it unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            data?.run {
                if (getBooleanExtra(MemberRequestProfileActivity.NEED_REFRESH, false)) {
                    needRefresh = true
                }
            }
        }
    }

}

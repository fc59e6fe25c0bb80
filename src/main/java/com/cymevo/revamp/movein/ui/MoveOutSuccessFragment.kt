/*
 * Shows a full-height bottom sheet confirming a move-out request, with a note chosen from the user
 * type and move-out reason held in the activity-scoped MoveInFormViewModel. The move-out details
 * and request id arrive as fragment arguments in onAttach and are passed unchanged to
 * MoveOutRequestActivity when Done is tapped. Once shown, the dialog is forced expanded, not
 * hideable and not cancelable, and the back key is consumed on the fragment's view. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.cymevo.revamp.movein.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.DialogMoveOutSuccessBinding
import com.cymevo.revamp.movein.data.models.MoveOutDetails
import com.cymevo.revamp.movein.ui.viewmodels.MoveInFormViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MoveOutSuccessFragment : BottomSheetDialogFragment() {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView, and the binding getter throws if read outside that window.
     */
    private var _binding: DialogMoveOutSuccessBinding? = null
    private val binding get() = _binding!!

    /**
     * Shared with the hosting activity, so the user type and move-out reason set earlier in the
     * flow are visible here.
     */
    private val moveInFromViewModel: MoveInFormViewModel by activityViewModels()

    private var moveOutDetails: MoveOutDetails? = null

    private var moveOuTRequestId: String = ""


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments leave moveOutDetails null and moveOuTRequestId empty; both are still
        // forwarded as they are when Done is tapped.
        arguments?.getParcelable<MoveOutDetails>("move_out_details")?.let {
            moveOutDetails = it
        }
        arguments?.getString("move_out_request_id")?.let {
            moveOuTRequestId = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // The sheet view exists only once the dialog is shown, so its height and behaviour are
        // adjusted in the show listener rather than right after construction.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.cymevo.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Together with setCancelable(false) below, this keeps swipes and outside taps
                // from dismissing the sheet.
                behavior.isHideable = false
            }
            bottomSheetDialog.setCancelable(false)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogMoveOutSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackPressListener()
        Log.d("MoveOutSuccessFragment", "onViewCreated: User type => ${moveInFromViewModel.moveInUser.userType}")
        // Owners get a note only for SELLING_OUT or RENTING_OUT; any other reason, and any user
        // type not listed here, keeps the text set in the layout. Tenants get the tenant note
        // whatever the reason.
        if (moveInFromViewModel.moveInUser.userType == "Registered Owner" ||
            moveInFromViewModel.moveInUser.userType == "Co-Owner" ||
            moveInFromViewModel.moveInUser.userType == "Family of Owner"
        ) {
            if (moveInFromViewModel.moveOutReason == MoveInFormViewModel.MoveOutReason.SELLING_OUT) {
                binding.labelMoveOutNotes.text =
                    requireActivity().getString(R.string.label_move_out_success_owner_sell)
            } else if(moveInFromViewModel.moveOutReason == MoveInFormViewModel.MoveOutReason.RENTING_OUT) {
                binding.labelMoveOutNotes.text =
                    requireActivity().getString(R.string.label_move_out_success_owner_rent)
            }
        } else if (moveInFromViewModel.moveInUser.userType == "Tenant" ||
            moveInFromViewModel.moveInUser.userType == "Family of Tenant"
        ) {
            binding.labelMoveOutNotes.text =
                requireActivity().getString(R.string.label_move_out_success_tenant)
        }


        // Starts MoveOutRequestActivity on top without finishing this fragment or its activity.
        binding.buttonDone.setOnClickListener {
            val intent = Intent(activity, MoveOutRequestActivity::class.java)
            intent.putExtra("move_out_details",moveOutDetails)
            intent.putExtra("move_out_request_id", moveOuTRequestId)
            startActivity(intent)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Called from onViewCreated, where view is already set; the view must hold focus to receive
     * key events, and returning true for KEYCODE_BACK consumes the back press.
     */
    private fun setupBackPressListener() {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // do nothing, disabling back press
                true // Return true to stop event propagation
            } else {
                false
            }
        }
    }


    /**
     * MATCH_PARENT makes the sheet fill its parent container, so STATE_EXPANDED shows it at that
     * full height rather than at its content height.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

}

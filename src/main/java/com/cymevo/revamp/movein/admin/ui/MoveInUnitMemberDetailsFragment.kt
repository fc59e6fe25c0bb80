/*
 * Shows the unit's members as one step of a chain of bottom sheets that all read one
 * MoveInRequestViewModel scoped to the activity, so the lists must be filled before this sheet
 * opens. The dialog is stretched to full height and expanded once it is shown. setupUI reads the
 * model once, picks between the member list and the empty message, and decides whether this sheet
 * ends the chain. The move-out flag comes in through the arguments and is handed to whichever
 * sheet opens next.
 */
package com.cymevo.revamp.movein.admin.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.FragmentMoveInUnitMemberDetailsBinding
import com.cymevo.revamp.movein.admin.ui.adapters.UnitMemberDetailAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Second step of a move-in/out request review: the members of the unit. Next goes on to the other
 * details; when the request has no other details and no documents, approve and reject are offered
 * here instead.
 */
class MoveInUnitMemberDetailsFragment : BottomSheetDialogFragment() {

    /**
     * Holds the binding only from onCreateView to onDestroyView; binding throws if read outside
     * that span.
     */
    private var _binding: FragmentMoveInUnitMemberDetailsBinding? = null
    private val binding get() = _binding!!
    /**
     * Stays false when there are no arguments or the key is absent, since getBoolean defaults to
     * false.
     */
    private var isMoveOutRequest = false
    /**
     * The same instance the activity and the other steps see, which is how the member and field
     * lists reach this sheet.
     */
    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            isMoveOutRequest = it.getBoolean("is_move_out_action")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which builds the dialog with this theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet container is looked up only once the dialog is showing; if it is not found,
        // the sheet keeps its default height and state.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { view ->
                val behavior = BottomSheetBehavior.from(view)
                // The height is set before expanding, so the expanded sheet fills the screen
                // rather than just its content.
                setupFullHeight(view)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMoveInUnitMemberDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupUI() {
        binding.imageButtonBack.setOnClickListener { dismiss() }
        binding.labelMoveOutNotes.isVisible = isMoveOutRequest

        // Read once; later changes to the list do not refresh this screen.
        val unitMembers = moveInRequestViewModel.unitMemberList
        if (unitMembers.isEmpty()) {
            binding.textViewNoUnitMembers.isVisible = true
            binding.recyclerViewUnitMember.isGone = true
        } else {
            binding.textViewNoUnitMembers.isGone = true
            binding.recyclerViewUnitMember.layoutManager = LinearLayoutManager(requireActivity())
            binding.recyclerViewUnitMember.adapter = UnitMemberDetailAdapter(unitMembers)
        }

        // Approve/reject directly only when there are no further detail screens to show
        val lastStep = moveInRequestViewModel.fieldValueList.isNullOrEmpty() &&
                moveInRequestViewModel.documentFieldValueList.isNullOrEmpty()
        // Example: fieldValueList null and documentFieldValueList empty gives lastStep true,
        // hiding Next and showing approve/reject; one entry in either list shows Next instead.
        binding.buttonNext.isGone = lastStep
        binding.approveActionLayout.isVisible = lastStep

        binding.buttonNext.setOnClickListener {
            show(MoveInOtherDetailsFragment())
        }
        binding.buttonReject.setOnClickListener {
            show(MoveInRejectionFragment())
        }
        binding.buttonApprove.setOnClickListener {
            show(MoveInApprovalFragment())
        }
    }

    /**
     * Each next sheet gets a fresh bundle holding only the move-out flag and is shown on the
     * activity's fragment manager; this sheet is not dismissed and stays beneath it.
     */
    private fun show(fragment: BottomSheetDialogFragment) {
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action", isMoveOutRequest)
        fragment.arguments = bundle
        fragment.show(requireActivity().supportFragmentManager, fragment.tag)
    }

    private fun setupFullHeight(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
    }
}

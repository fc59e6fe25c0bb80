/*
 * Shows a full-height bottom sheet of the request's other detail fields. It is the step before the
 * documents sheet, and its lists come from the same activity-scoped MoveInRequestViewModel.
 * Whether documents exist decides the bottom actions: with documents, a Next button opens
 * MoveInDocumentsFragment; without them, approve and reject buttons show here. When there are no
 * fields at all, the sheet forwards straight to the documents sheet and dismisses itself. The
 * is_move_out_action flag read in onAttach is passed to every sheet it opens.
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
import com.cymevo.databinding.FragmentMoveInOtherDetailsBinding
import com.cymevo.revamp.movein.admin.data.models.FieldValue
import com.cymevo.revamp.movein.admin.ui.adapters.FieldValueAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MoveInOtherDetailsFragment : BottomSheetDialogFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; the non-null getter below throws outside
     * that window.
     */
    private var _binding: FragmentMoveInOtherDetailsBinding? = null
    private val binding get() = _binding!!
    private lateinit var fieldValueAdapter: FieldValueAdapter
    private var isMoveOutRequest = false
    /**
     * Shared with the activity, so the field and document lists filled before this sheet opens are
     * read here.
     */
    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing bundle or key leaves the flag false.
        arguments?.let {
            isMoveOutRequest = it.getBoolean("is_move_out_action")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Resizing and expanding are done once the dialog is shown, because that is when the
        // design_bottom_sheet container can be found.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { view ->
                val behavior = BottomSheetBehavior.from(view)
                setupFullHeight(view)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoveInOtherDetailsBinding.inflate(inflater, container, false)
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
        binding.imageButtonBack.setOnClickListener {
            dismiss()
        }
        binding.buttonNext.setOnClickListener {
            navigateToMoveInDocumentScreen()
        }
        val documentList = moveInRequestViewModel.documentFieldValueList
        // With no documents there is no documents step, so the approve and reject layout takes the
        // place of Next.
        if (documentList.isNullOrEmpty()) {
            binding.buttonNext.isGone = true
            binding.approveActionLayout.isVisible = true
        } else {
            binding.buttonNext.isVisible = true
            binding.approveActionLayout.isGone = true
        }

        val fieldList = moveInRequestViewModel.fieldValueList
        // There are three outcomes. A null or empty field list skips ahead to the documents sheet.
        // Fields that are present but all blank show the no-details text and attach no adapter.
        // Anything else fills the list.
        if (fieldList.isNullOrEmpty()) {
            navigateToMoveInDocumentScreen()
            dismiss()
            binding.textViewNoOtherDetails.isVisible = true
        } else if (checkOtherDetailsValue(fieldList)) {
            binding.textViewNoOtherDetails.isVisible = true
        } else {
            binding.textViewNoOtherDetails.isGone = true
            // The adapter gets a mutable copy, leaving the ViewModel's list unchanged.
            fieldValueAdapter = FieldValueAdapter(fieldList.toMutableList())
            binding.recyclerViewOtherDetail.layoutManager = LinearLayoutManager(requireActivity())
            binding.recyclerViewOtherDetail.adapter = fieldValueAdapter
        }


        // The reject and approve listeners are wired whether or not their layout is visible.
        binding.buttonReject.setOnClickListener {
            navigateToMoveInRejectionScreen()
        }
        binding.buttonApprove.setOnClickListener {
            navigateToMoveInApprovalScreen()
        }

    }

    /**
     * Opened on the activity's fragment manager, with the move-out flag forwarded.
     */
    private fun navigateToMoveInRejectionScreen() {
        val moveInRejectionFragment = MoveInRejectionFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action", isMoveOutRequest)
        moveInRejectionFragment.arguments = bundle
        moveInRejectionFragment.show(requireActivity().supportFragmentManager, moveInRejectionFragment.tag)
    }

    /**
     * Opens the approval sheet with the same flag. It is reached only from the approve button,
     * which is visible only when there are no documents.
     */
    private fun navigateToMoveInApprovalScreen() {
        val moveInApprovalFragment = MoveInApprovalFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action", isMoveOutRequest)
        moveInApprovalFragment.arguments = bundle
        moveInApprovalFragment.show(requireActivity().supportFragmentManager, moveInApprovalFragment.tag)
    }

    // True when no field has any choices or a value filled in
    private fun checkOtherDetailsValue(list: List<FieldValue>?): Boolean {
        var isDetailNull = true
        list?.forEach {
            if (!it.fieldChoices.isNullOrEmpty()) {
                isDetailNull = false
                return@forEach
            } else if (!it.fieldValue.isNullOrEmpty()) {
                isDetailNull = false
                return@forEach
            }
        }
        return isDetailNull
    }

    /**
     * The documents sheet can itself jump to approval when it has no documents, so this call may
     * end on the approval sheet.
     */
    private fun navigateToMoveInDocumentScreen() {
        val moveInDocumentsFragment = MoveInDocumentsFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action", isMoveOutRequest)
        moveInDocumentsFragment.arguments = bundle
        moveInDocumentsFragment.show(requireActivity().supportFragmentManager, moveInDocumentsFragment.tag)
    }

    /**
     * Makes the sheet container fill the screen height; the params are assigned back so the view
     * applies the new height.
     */
    private fun setupFullHeight(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
    }

}

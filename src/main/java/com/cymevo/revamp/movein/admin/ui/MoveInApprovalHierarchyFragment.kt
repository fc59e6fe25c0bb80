/*
 * Shows, in a full-height bottom sheet, the approval levels of a move-in or move-out request from
 * the activity-scoped MoveInRequestViewModel. fetchHierarchy resets the request state, observes
 * both the state and the hierarchy list with the view lifecycle, and then starts the request. The
 * is_move_out_action argument picks the kind of request. Tapping a check list stores it in the
 * same view model and opens CheckListFragment.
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
import com.cymevo.databinding.FragmentMoveInApprovalHierarchyBinding
import com.cymevo.revamp.movein.admin.ui.adapters.HierarchyAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The approval hierarchy of the selected move-in/out request: each level with its approvers'
 * responses. A response's check list opens in CheckListFragment.
 */
class MoveInApprovalHierarchyFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentMoveInApprovalHierarchyBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private var isMoveOutRequest = false
    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // A missing argument leaves the request treated as not move-out.
            isMoveOutRequest = it.getBoolean("is_move_out_action")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)
            // design_bottom_sheet is the container that BottomSheetDialog wraps the content in.
            // Setting it to MATCH_PARENT and STATE_EXPANDED opens the sheet at full height instead
            // of its peek height.
            bottomSheet?.let { view ->
                val behavior = BottomSheetBehavior.from(view)
                setupFullHeight(view)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMoveInApprovalHierarchyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageButtonBack.setOnClickListener { dismiss() }
        binding.buttonClose.setOnClickListener { dismiss() }
        // Retry runs the whole fetch again, including a fresh request state.
        binding.retryButton.setOnClickListener { fetchHierarchy() }
        binding.hierarchyList.layoutManager = LinearLayoutManager(requireActivity())
        fetchHierarchy()
    }

    private fun fetchHierarchy() {
        // Fresh LiveData, so a result of an earlier request is not shown again.
        moveInRequestViewModel.initRequestHierarachy()
        moveInRequestViewModel.apiStateRequestHierarachy.observe(viewLifecycleOwner) {
            // Loading shows the progress bar and Error shows the error layout with its message;
            // any other state hides both.
            binding.progressBar.isVisible = it is Resource.Loading
            binding.exceptionLayout.isVisible = it is Resource.Error
            if (it is Resource.Error) {
                binding.errorMsg.text = it.message
            }
        }
        moveInRequestViewModel.moveInRequestHierarchy.observe(viewLifecycleOwner) { hierarchy ->
            binding.textViewNoHistory.isVisible = hierarchy.isEmpty()
            binding.hierarchyList.isGone = hierarchy.isEmpty()
            binding.hierarchyList.adapter = HierarchyAdapter(requireActivity(), hierarchy.toMutableList()) { checkList ->
                moveInRequestViewModel.updateCheckListItem(checkList)
                // Shown on the activity's fragment manager, so it is not a child of this sheet.
                CheckListFragment().show(requireActivity().supportFragmentManager, "CheckListFragment")
            }
        }
        // Started only after both observers are attached.
        moveInRequestViewModel.getMoveInRequestHierarchy(isMoveOutRequest)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its views, so the binding is dropped here.
        _binding = null
    }

    private fun setupFullHeight(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
    }
}

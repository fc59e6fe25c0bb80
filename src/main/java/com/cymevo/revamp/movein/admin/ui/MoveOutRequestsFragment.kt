/*
 * Lists move-out requests in a RecyclerView and opens a bottom sheet for a row's action, using a
 * view model shared with the host activity. onViewCreated builds the adapter, attaches it and the
 * retry button, then observes two LiveData streams: apiState drives the shimmer loader and error
 * panel, and moveOutRequests feeds the adapter and the empty-list text. Each of the three row
 * callbacks records the chosen request in the view model, then opens a sheet flagged with
 * "is_move_out_action" so it reads that selection.
 */
package com.cymevo.revamp.movein.admin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.databinding.FragmentMoveOutRequestsBinding
import com.cymevo.revamp.movein.admin.ui.adapters.MoveInRequestAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.cymevo.revamp.utils.Resource
import com.facebook.shimmer.ShimmerFrameLayout

class MoveOutRequestsFragment : Fragment() {

    private var _binding: FragmentMoveOutRequestsBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView
     * clears the field.
     */
    private val binding get() = _binding!!

    private lateinit var moveinRequestAdapter: MoveInRequestAdapter
    private lateinit var shimmerLoader: ShimmerFrameLayout

    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoveOutRequestsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setupUI attaches the lateinit adapter, and observers may fire at once
        // with a held value and touch shimmerLoader, so both must be set first.
        setupAdapters()
        setupUI()
        setupObservers()
    }

    private fun setupAdapters() {
        // The callbacks handle rejection, basic details and approval hierarchy in that order. Each
        // stores the selection before showing its sheet so the sheet reads the current request.
        moveinRequestAdapter = MoveInRequestAdapter(
            requireActivity(),
            { uiId ->
                moveInRequestViewModel.updateSelectedMoveInRequest(uiId, true)
                navigateToMoveInRejectionScreen()
            },
            { moveInDetails ->
                moveInRequestViewModel.updateSelectedMoveInRequest(
                    moveInDetails.first,
                    true,
                    moveInDetails.second,
                    moveInDetails.third
                )
                navigateToMoveInBasicDetailsScreen()
            },
            { uiId ->
                moveInRequestViewModel.updateSelectedMoveInRequest(uiId, true)
                navigateToMoveInApprovalHierarchyScreen()
            }, isMoveOutRequest = true)
    }

    private fun setupUI() {
        // The shimmer lives inside the included progressBar layout, and the apiState observer
        // toggles it.
        shimmerLoader = binding.progressBar.shimmerFrameLayout

        binding.recyclerViewMoveInRequest.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = moveinRequestAdapter
        }

        // Re-requests the list and hides the error panel; the next apiState value then shows or
        // hides the loader.
        binding.retryLayout.retryButton.setOnClickListener {
            moveInRequestViewModel.getMoveOutRequests()
            binding.retryLayout.exceptionLayout.visibility = View.GONE
        }
    }

    private fun setupObservers() {
        // Only Error reveals the exception layout, and neither Success nor Loading hides it; the
        // retry button does that.
        moveInRequestViewModel.apiState.observe(viewLifecycleOwner) { apiState ->

            when (apiState) {
                is Resource.Success -> {
                    shimmerLoader.visibility = View.GONE
                    shimmerLoader.stopShimmerAnimation()
                }
                is Resource.Error -> {
                    shimmerLoader.visibility = View.GONE
                    shimmerLoader.stopShimmerAnimation()
                    binding.retryLayout.exceptionLayout.visibility = View.VISIBLE
                    binding.retryLayout.errorMsg.text = apiState.message
                }
                is Resource.Loading -> {
                    shimmerLoader.visibility = View.VISIBLE
                    shimmerLoader.startShimmerAnimation()
                }
            }
        }
        moveInRequestViewModel.moveOutRequests.observe(viewLifecycleOwner) { moveInRequests ->
            if (moveInRequests.isEmpty()) {
                binding.textViewNoMoveRequests.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the text's layout space, so the list does not shift when it
                // toggles.
                binding.textViewNoMoveRequests.visibility = View.INVISIBLE
            }
            // toMutableList hands the adapter a new list rather than the LiveData's own instance.
            moveinRequestAdapter.setData(moveInRequests.toMutableList())
        }
    }

    private fun navigateToMoveInBasicDetailsScreen() {
        val bottomSheetDialogFragment = MoveInBasicDetailsFragment()
        val args = Bundle()
        // All three sheets get the same flag, which tells the shared move-in screens they act on a
        // move-out.
        args.putBoolean("is_move_out_action", true)
        bottomSheetDialogFragment.arguments = args
        // The new fragment's tag is still null here, so no tag is set. Showing on the activity's
        // manager lets the sheet outlive this fragment's view.
        bottomSheetDialogFragment.show(requireActivity().supportFragmentManager, bottomSheetDialogFragment.tag)
    }

    private fun navigateToMoveInRejectionScreen() {
        val bottomSheetDialogFragment = MoveInRejectionFragment()
        val args = Bundle()
        args.putBoolean("is_move_out_action", true)

        bottomSheetDialogFragment.arguments = args
        bottomSheetDialogFragment.show(requireActivity().supportFragmentManager, bottomSheetDialogFragment.tag)
    }

    private fun navigateToMoveInApprovalHierarchyScreen() {
        val bottomSheetDialogFragment = MoveInApprovalHierarchyFragment()
        val args = Bundle()
        args.putBoolean("is_move_out_action", true)
        bottomSheetDialogFragment.arguments = args
        bottomSheetDialogFragment.show(requireActivity().supportFragmentManager, bottomSheetDialogFragment.tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This clears the binding so the destroyed view hierarchy is not retained while the
        // fragment lives on.
        _binding = null
    }
}

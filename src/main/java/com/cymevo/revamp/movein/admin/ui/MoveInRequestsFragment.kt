/*
 * Shows a list of move-in requests from an activity-scoped view model and opens a detail screen
 * for the one the user picks. Once the view exists, the adapter is built first, then wired into
 * the recycler view, then the observers are attached. The view model's API state switches between
 * a shimmer loader and a retry panel. Each adapter action first stores the chosen request in the
 * view model and then opens its screen, so the choice sits where any fragment of the same activity
 * can reach it.
 */
package com.cymevo.revamp.movein.admin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.databinding.FragmentMoveInRequestsBinding
import com.cymevo.revamp.movein.admin.ui.adapters.MoveInRequestAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.cymevo.revamp.utils.Resource
import com.facebook.shimmer.ShimmerFrameLayout

class MoveInRequestsFragment : Fragment() {
    private var _binding: FragmentMoveInRequestsBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so only call it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private lateinit var moveinRequestAdapter: MoveInRequestAdapter
    private lateinit var shimmerLoader: ShimmerFrameLayout
    /**
     * Scoped to the activity, so the selected request and loaded list outlive this fragment's
     * view.
     */
    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoveInRequestsBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setupUI assigns the lateinit adapter and would throw if it ran first,
        // and the observers use shimmerLoader, which setupUI sets.
        setupAdapters()
        setupUI()
        setupObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    private fun setupAdapters() {
        moveinRequestAdapter = MoveInRequestAdapter(
            requireActivity(),
            rejectMoveInRequest = {
                moveInRequestViewModel.updateSelectedMoveInRequest(it)
                navigateToMoveInRejectionScreen()
            },
            acceptMoveInRequest = {
                moveInRequestViewModel.updateSelectedMoveInRequest(it.first)
                navigateToMoveInBasicDetailsScreen()
            },
            showApprovalHierarchy = {
                moveInRequestViewModel.updateSelectedMoveInRequest(it)
                navigateToMoveInApprovalHierarchyScreen()
            })
    }
    private fun setupUI() {
        shimmerLoader = binding.progressBar.shimmerFrameLayout
        binding.recyclerViewMoveInRequest.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerViewMoveInRequest.adapter = moveinRequestAdapter
        // Retry hides the error panel and refetches, and the Loading state that follows brings the
        // shimmer back.
        binding.retryLayout.retryButton.setOnClickListener{
            moveInRequestViewModel.getMoveInRequests()
            binding.retryLayout.exceptionLayout.visibility = View.GONE
        }
    }
    private fun setupObservers() {
        moveInRequestViewModel.apply {
            // Uses viewLifecycleOwner so updates stop once the view is destroyed and the binding
            // is cleared.
            apiState.observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Success -> {
                        shimmerLoader.visibility = View.GONE
                        shimmerLoader.stopShimmerAnimation()
                    }

                    is Resource.Error -> {
                        shimmerLoader.visibility = View.GONE
                        shimmerLoader.stopShimmerAnimation()
                        // Success does not hide this panel; only the retry button does.
                        binding.retryLayout.exceptionLayout.visibility = View.VISIBLE
                        binding.retryLayout.errorMsg.text = it.message
                    }

                    is Resource.Loading -> {
                        shimmerLoader.visibility = View.VISIBLE
                        shimmerLoader.startShimmerAnimation()
                    }
                }
            }
            moveInRequests.observe(viewLifecycleOwner) {
                if (it.isEmpty()) {
                    binding.textViewNoMoveRequests.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the empty-state text's layout space, unlike GONE.
                    binding.textViewNoMoveRequests.visibility = View.INVISIBLE
                }
                // toMutableList gives the adapter its own copy, so changes to it do not touch the
                // observed list.
                moveinRequestAdapter.setData(it.toMutableList())
            }
        }
    }
    private fun navigateToMoveInBasicDetailsScreen() {
        val bundle = Bundle()
        MoveInBasicDetailsFragment().also {
            it.arguments = bundle
            // Opened on the activity's fragment manager rather than this fragment's child manager.
            it.show(requireActivity().supportFragmentManager, it.tag)
        }
    }
    private fun navigateToMoveInRejectionScreen() {
        val bundle = Bundle()
        MoveInRejectionFragment().also {
            it.arguments = bundle
            it.show(requireActivity().supportFragmentManager, it.tag)
        }
    }
    private fun navigateToMoveInApprovalHierarchyScreen() {
        val bundle = Bundle()
        MoveInApprovalHierarchyFragment().also {
            it.arguments = bundle
            it.show(requireActivity().supportFragmentManager, it.tag)
        }
    }
}

/*
 * Observes GroupTypeViewModel's result and, on each Success, builds a new GroupTypeAdapter from
 * the group list. A tapped group is passed to the shared BroadcastViewModel and the sheet closes.
 * Errors go to a toast rather than into the sheet.
 */
package com.cymevo.revamp.broadcast.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentGroupTypeBinding
import com.cymevo.revamp.broadcast.ui.adapters.GroupTypeAdapter
import com.cymevo.revamp.broadcast.viewmodels.BroadcastViewModel
import com.cymevo.revamp.broadcast.viewmodels.GroupTypeViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the groups a broadcast can go to. The picked group goes into the
 * activity-scoped BroadcastViewModel shared with the settings screen.
 */
class GroupTypeFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentGroupTypeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Activity-scoped, so the settings screen receives the chosen group.
     */
    private val broadcastViewModel: BroadcastViewModel by activityViewModels()
    /**
     * Scoped to this sheet, so its load state does not outlive it.
     */
    private val groupTypeViewModel: GroupTypeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGroupTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the view lifecycle, so no callback touches the binding after onDestroyView.
        groupTypeViewModel.result.observe(viewLifecycleOwner) {
            // The spinner is shown only while Loading and hidden for Success, Error and any other
            // state.
            binding.progressBar.visibility = if (it is Resource.Loading) View.VISIBLE else View.GONE
            when (it) {
                is Resource.Success -> {
                    // A new adapter replaces the old one on each Success, so the list always shows
                    // the latest result and never appends to it.
                    binding.recyclerViewGroupType.adapter =
                        GroupTypeAdapter(requireContext(), it.data.orEmpty().toMutableList()) { groupType ->
                            broadcastViewModel.selectGroupType(groupType)
                            // Closes only after the selection has reached the shared view model.
                            dismiss()
                        }
                }
                is Resource.Error -> HelperClass.showCustomErrorToast(requireActivity(), it.message)
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding; the binding getter throws from here on.
        _binding = null
    }
}

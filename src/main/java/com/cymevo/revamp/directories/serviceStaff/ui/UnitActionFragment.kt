/*
 * A bottom sheet offering unit actions for a staff member, sharing StaffDetailViewModel with its
 * host activity. Each choice opens UnitUpdateFragment in a mode given by its arguments and then
 * dismisses this sheet. The remove choice is wired only when the shared view model reports a
 * non-empty filtered unit list.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentUnitActionBinding
import com.cymevo.revamp.directories.serviceStaff.viewmodels.StaffDetailViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class UnitActionFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentUnitActionBinding? = null
    /**
     * This throws if used before onCreateView or after onDestroyView, the span in which _binding
     * is set.
     */
    private val binding get() = _binding!!

    /**
     * activityViewModels returns the host activity's instance, so the unit list read here is the
     * detail screen's current state.
     */
    private val viewModel: StaffDetailViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentUnitActionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textViewAddChangeUnit.setOnClickListener {
            val bundle = Bundle()
            // Both choices open UnitUpdateFragment, and the string stored under "ADD_CHANGE_UNIT"
            // tells it which mode to use. It is shown on the activity's fragment manager because
            // this sheet dismisses itself right after.
            bundle.putString("ADD_CHANGE_UNIT", "Add / Change Unit")
            val fragment = UnitUpdateFragment()
            fragment.arguments = bundle
            fragment.show(requireActivity().supportFragmentManager, fragment.tag)
            dismiss()
        }

        if (!viewModel.getFilteredUnitList().isNullOrEmpty()){
            binding.textViewRemoveUnit.visibility

            binding.textViewRemoveUnit.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("ADD_CHANGE_UNIT", "Remove")
                val fragment = UnitUpdateFragment()
                fragment.arguments = bundle
                fragment.show(requireActivity().supportFragmentManager, fragment.tag)
                dismiss()
            }
        }else{
            // With no units to remove, the remove option is hidden.
            binding.textViewRemoveUnit.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance may live
        // on.
        _binding = null
    }
}

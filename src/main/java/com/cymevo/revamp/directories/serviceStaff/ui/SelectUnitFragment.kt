/*
 * Shows a bottom sheet listing units from the filtered list in the activity-scoped
 * StaffDetailViewModel. The adapter reports taps back through onUnitSelected. Done passes the
 * chosen unit's ru_id to a new StaffFeedbackFragment under "SELECTED_UNIT" and then closes this
 * sheet. If no unit has been picked, Done shows an error toast and the sheet stays open.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentSelectUnitBinding
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.directories.serviceStaff.adapter.UnitAdapter
import com.cymevo.revamp.directories.serviceStaff.viewmodels.StaffDetailViewModel
import com.cymevo.revamp.utils.HelperClass
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectUnitFragment : BottomSheetDialogFragment(), UnitAdapter.OnUnitSelected {

    /**
     * Scoped to the activity, so this is the same instance the host activity and
     * StaffFeedbackFragment use.
     */
    private val staffDetailViewModel: StaffDetailViewModel by activityViewModels()
    private lateinit var unitAdapter: UnitAdapter
    /**
     * Stays null until the adapter calls onUnitSelected. A later tap replaces the earlier one.
     */
    private var selectedUnit: UnitModel? = null

    private var _binding: FragmentSelectUnitBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectUnitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment is passed as the adapter's OnUnitSelected listener. The list is read once,
        // when the view is created.
        unitAdapter = UnitAdapter(
            requireActivity(),
            staffDetailViewModel.getFilteredUnitList(),
            this
        )
        binding.recyclerViewUnit.adapter = unitAdapter

        binding.imageButtonBack.setOnClickListener { dismiss() }
        binding.buttonDone.setOnClickListener {
            selectedUnit?.let {
                val bundle = Bundle().apply {
                    // StaffFeedbackFragment reads this key in onAttach, so the two strings must
                    // match.
                    putString("SELECTED_UNIT", it.ru_id)
                }
                val staffFeedbackFragment = StaffFeedbackFragment()
                staffFeedbackFragment.arguments = bundle
                // The feedback sheet is shown on the activity's fragment manager, not the child
                // manager, so it stays up when this sheet is dismissed just after.
                staffFeedbackFragment.show(
                    requireActivity().supportFragmentManager,
                    staffFeedbackFragment.tag
                )
                dismiss()
            } ?: HelperClass.showCustomErrorToast(requireActivity(), "Please select unit no.")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onUnitSelected(unit: UnitModel) {
        selectedUnit = unit
        Log.i("SelectUnitFragment", "onUnitSelected: Selected unit ${unit.ru_id}")
    }

}

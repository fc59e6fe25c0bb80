/*
 * Shows a bottom sheet listing service staff as radio buttons and writes the tapped choice back to
 * an activity-scoped view model. The IS_UPDATE argument, read on attach, decides whether the list,
 * the current selection and the write all use the update view model or the new-complaint one.
 * Staff entries come from the chosen model's serviceStaffList, with a "None" entry put first.
 * Tapping any entry stores it and closes the sheet.
 */
package com.cymevo.revamp.adminComplaint.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentServiceStaffBinding
import com.cymevo.revamp.adminComplaint.models.ServiceStaff
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminNewComplaintViewModel
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ServiceStaffFragment : BottomSheetDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws.
     */
    private var _binding: FragmentServiceStaffBinding? = null
    private val binding get() = _binding!!
    /**
     * Both models are shared with the host activity, so a selection made here stays visible after
     * the sheet closes; being lazy, only the model the isUpdate branch touches is created.
     */
    private val newComplaintViewModel: AdminNewComplaintViewModel by activityViewModels()
    private val updateComplaintViewModel: AdminUpdateComplaintViewModel by activityViewModels()
    /**
     * Stays false when there are no arguments or no IS_UPDATE key, which selects the new-complaint
     * flow.
     */
    private var isUpdate: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // Read in onAttach so the flag is set before onViewCreated picks a branch.
            isUpdate =  it.getBoolean("IS_UPDATE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentServiceStaffBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageViewClose.setOnClickListener {
            dismiss()
        }

        if(isUpdate) {
            // Observing with viewLifecycleOwner stops delivery once the view is destroyed, before
            // _binding is cleared.
            updateComplaintViewModel.serviceStaffList.observe(viewLifecycleOwner) { staffList ->
                val staffItems = ArrayList<ServiceStaff>()
                // Leading "None" entry with id "-1"
                staffItems.add(0, ServiceStaff("-1", "None"))
                // The "None" entry always sits at index 0, ahead of the fetched staff.
                staffItems.addAll(staffList)
                for (s in staffItems) {
                    val radioButton = RadioButton(activity)
                    // A generated id lets the RadioGroup track which child is checked.
                    radioButton.id = View.generateViewId()
                    radioButton.setPadding(16, 24, 16, 24)
                    radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                    radioButton.text = s.staffName
                    // Pre-checks the entry whose staffId matches the current selection; with no
                    // selection yet the left side is null, so "None" ("-1") starts unchecked.
                    if (updateComplaintViewModel.selectedServiceStaff.value?.staffId == s.staffId)
                        radioButton.isChecked = true
                    // Selection happens on click rather than through a checked-change callback, so
                    // the pre-check above does not write back to the model.
                    radioButton.setOnClickListener {
                        selectServiceStaff(s)
                    }
                    binding.radioGroupServiceStaff.addView(radioButton)
                }
            }
        }
        else {
            // Same build as the update branch, but reading from and comparing against the
            // new-complaint model.
            newComplaintViewModel.serviceStaffList.observe(viewLifecycleOwner) { staffList ->
                val staffItems = ArrayList<ServiceStaff>()
                // Leading "None" entry with id "-1"
                staffItems.add(0, ServiceStaff("-1", "None"))
                staffItems.addAll(staffList)
                for (s in staffItems) {
                    val radioButton = RadioButton(activity)
                    radioButton.id = View.generateViewId()
                    radioButton.setPadding(16, 24, 16, 24)
                    radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                    radioButton.text = s.staffName
                    if (newComplaintViewModel.selectedServiceStaff.value?.staffId == s.staffId)
                        radioButton.isChecked = true
                    radioButton.setOnClickListener {
                        selectServiceStaff(s)
                    }
                    binding.radioGroupServiceStaff.addView(radioButton)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    /**
     * Routes the chosen entry, including the "None" entry, to the model matching isUpdate, then
     * closes the sheet.
     */
    private fun selectServiceStaff(item: ServiceStaff) {
        if(isUpdate)
            updateComplaintViewModel.updateServiceStaff(item)
        else
            newComplaintViewModel.updateServiceStaff(item)
        dismiss()
    }

}

/*
 * Shows a bottom sheet where the user picks a complaint status from five radio buttons. It
 * pre-checks the button that matches the current status in the shared view model. When the user
 * picks a different button, it writes that status back and closes. The view model is scoped to the
 * host activity, so whichever screen opened the sheet sees the new status. The close icon
 * dismisses the sheet without changing anything.
 */
package com.cymevo.revamp.adminComplaint.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentComplaintStatusBinding
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ComplaintStatusFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentComplaintStatusBinding? = null
    /**
     * Non-null view of the binding. It is valid only between onCreateView and onDestroyView, and
     * reading it outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Resolved from the activity's store, so this is the same instance the host activity and its
     * other fragments use.
     */
    private val viewModel: AdminUpdateComplaintViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentComplaintStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set the custom theme
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageViewClose.setOnClickListener {
            dismiss()
        }

        // Pre-checking happens before the change listener is attached, so restoring the saved
        // status calls neither updateComplaintStatus nor dismiss. A value that differs in case or
        // spelling, such as "open", leaves every button unchecked.
        if (viewModel.complaintStatus.value != null) {
            when (viewModel.complaintStatus.value) {
                "Open" -> binding.radioButtonOpen.isChecked = true
                "Closed" -> binding.radioButtonClosed.isChecked = true
                "In progress" -> binding.radioButtonInProgress.isChecked = true
                "On hold" -> binding.radioButtonOnHold.isChecked = true
                "Cancelled" -> binding.radioButtonCancelled.isChecked = true
                else -> {}
            }
        }

        // Set up RadioGroup change listener
        binding.radioGroupComplaintStatus.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each ID maps to the same literal the pre-check matches, so reopening the sheet
                // shows the stored choice.
                R.id.radioButtonOpen -> {
                    viewModel.updateComplaintStatus("Open")
                }
                R.id.radioButtonClosed -> {
                    viewModel.updateComplaintStatus("Closed")
                }
                R.id.radioButtonInProgress -> {
                    viewModel.updateComplaintStatus("In progress")
                }
                R.id.radioButtonOnHold -> {
                    viewModel.updateComplaintStatus("On hold")
                }
                R.id.radioButtonCancelled -> {
                    viewModel.updateComplaintStatus("Cancelled")
                }
            }
            // Runs after every checked change, including an ID that none of the branches matched.
            dismiss() // Close the bottom sheet after selection
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment instance lives on.
        _binding = null
    }
}

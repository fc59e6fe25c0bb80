/*
 * Lets the user pick whether a complaint being updated is a "Request", "Suggestion" or "Complaint"
 * from a bottom sheet of three fixed radio buttons. The current value in the activity-scoped
 * update view model checks the matching button when the view is created. Any later change of the
 * checked button sends the matching string to updateComplaintNature and closes the sheet.
 */
package com.cymevo.revamp.adminComplaint.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentComplaintNatureBinding
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ComplaintNatureFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentComplaintNatureBinding? = null
    private val binding get() = _binding!!
    private val viewModel by activityViewModels<AdminUpdateComplaintViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentComplaintNatureBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close Button Click Listener
        binding.imageViewClose.setOnClickListener { dismiss() }

        // Updating Radio Button Group Selected
        if (viewModel.complaintNature.value != null) {
            // Exact, case-sensitive matches only; any other stored string leaves all three buttons
            // unchecked.
            when (viewModel.complaintNature.value) {
                "Request" -> binding.radioButtonRequest.isChecked = true
                "Suggestion" -> binding.radioButtonSuggestion.isChecked = true
                "Complaint" -> binding.radioButtonComplaint.isChecked = true
            }
        }

        // Complaint Nature Radio Button Group
        binding.radioGroupComplaintNature.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioButtonRequest -> viewModel.updateComplaintNature("Request")
                R.id.radioButtonComplaint -> viewModel.updateComplaintNature("Complaint")
                R.id.radioButtonSuggestion -> viewModel.updateComplaintNature("Suggestion")
            }
            // Runs for any checked id, so the sheet closes even if the id matches none of the
            // three buttons.
            this.dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding here means the binding getter throws if used after the view is
        // gone.
        _binding = null
    }


}

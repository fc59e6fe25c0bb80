/*
 * Shows a bottom sheet for picking a complaint type, either personal or community. It pre-selects
 * the type already held in the activity-scoped view model. A new pick is stored back into that
 * view model and the sheet closes. The view model, not this fragment, owns the selection, so it
 * survives the sheet being dismissed.
 */
package com.cymevo.revamp.adminComplaint.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentAdminComplaintTypeBinding
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminNewComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ComplaintTypeFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentAdminComplaintTypeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Shared with the activity, so the type chosen here is visible to the screen that opened the
     * sheet.
     */
    private val viewModel: AdminNewComplaintViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAdminComplaintTypeBinding.inflate(inflater, container, false)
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

        // Runs before the listener is attached, so restoring the saved type does not trigger an
        // update or a dismiss. Any value other than the two literals leaves both buttons
        // unchecked.
        if (viewModel.selectedComplaintType.value != null) {
            when (viewModel.selectedComplaintType.value) {
                "PERSONAL_COMPLAINT" -> binding.radioButtonPersonal.isChecked = true
                "COMMUNITY_COMPLAINT" -> binding.radioButtonCommunity.isChecked = true
                else -> {}
            }
        }

        // Set up RadioGroup change listener
        binding.radioGroupComplaintType.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // These literals must match the ones in the pre-check above, or a reopened sheet
                // would show no selection.
                R.id.radioButtonPersonal -> {
                    viewModel.updateComplaintType("PERSONAL_COMPLAINT")
                }
                R.id.radioButtonCommunity -> {
                    viewModel.updateComplaintType("COMMUNITY_COMPLAINT")
                }
            }
            // Only a change of checked button reaches this point. Tapping the button that is
            // already checked fires no change, so the sheet stays open.
            dismiss() // Close the bottom sheet after selection
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references once the view is destroyed.
        _binding = null
    }
}

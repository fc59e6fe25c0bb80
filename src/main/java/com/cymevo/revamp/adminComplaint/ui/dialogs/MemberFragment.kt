/*
 * Builds a bottom sheet whose radio buttons are created at runtime from the member list LiveData
 * in the activity-scoped view model. Before the real members, it adds a placeholder "None" entry
 * whose other three constructor arguments are "-1". Each button is checked when its member's
 * user_id equals the currently selected member's. Clicking any button stores that member in the
 * view model and dismisses the sheet.
 */
package com.cymevo.revamp.adminComplaint.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentMemberBinding
import com.cymevo.revamp.adminComplaint.models.Member
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminNewComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MemberFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentMemberBinding? = null
    private val binding get() = _binding!!
    private val viewModel: AdminNewComplaintViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMemberBinding.inflate(inflater, container, false)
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

        // Each emission adds one button per member, plus the placeholder, to the group.
        viewModel.memberList.observe(viewLifecycleOwner) { it ->
            val memberList = arrayListOf<Member>()
            // For example, a list of two members produces three buttons, with the placeholder at
            // the top.
            memberList.add(0, Member("None", "-1", "-1", "-1"))
            memberList.addAll(it)
            for (member in memberList) {
                val radioButton = RadioButton(activity)
                // Gives each button a unique ID; RadioGroup relies on child IDs to keep only one
                // button checked at a time.
                radioButton.id = View.generateViewId()
                // setPadding takes raw pixels, not dp.
                radioButton.setPadding(16, 24, 16, 24)
                radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                radioButton.text = member.full_name

                val selectedMember = viewModel.selectedMember.value
                // With no selection, the safe call yields null, so this only matches a member
                // whose user_id is itself null.
                if (selectedMember?.user_id == member.user_id) {
                    radioButton.isChecked = true
                }

                // A click listener fires even on the already-checked button, so choosing the same
                // member again still updates and closes the sheet.
                radioButton.setOnClickListener {
                    selectMember(member)
                }

                // Add the RadioButton to the RadioGroup
                binding.radioGroupMember.addView(radioButton)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun selectMember(member: Member) {
        // The "None" placeholder is passed through like any other member.
        viewModel.updateMember(member)
        dismiss() // Close the bottom sheet after selection
    }
}

/*
 * Shows a bottom sheet that lists admins as radio buttons and, on a click, stores the chosen admin
 * in one of two activity-scoped view models, then closes. The IS_UPDATE argument read in onAttach
 * picks the view model. Update mode works with (id, name) string pairs and new mode with User
 * objects. Each list gets a leading "None" entry with id -1.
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
import com.cymevo.databinding.FragmentAdminBinding
import com.cymevo.revamp.adminComplaint.models.User
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminNewComplaintViewModel
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AdminFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentAdminBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the selection reaches the screen that opened this sheet.
     */
    private val newComplaintViewModel: AdminNewComplaintViewModel by activityViewModels()
    private val updateComplaintViewModel: AdminUpdateComplaintViewModel by activityViewModels()

    private var isUpdate = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // A missing key yields false, so a sheet without arguments runs in new-complaint mode.
            isUpdate = it.getBoolean("IS_UPDATE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAdminBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageViewClose.setOnClickListener { dismiss() }

        if (isUpdate) {
            // Runs on every emission of the admin list and appends one button per entry to the
            // radio group.
            updateComplaintViewModel.adminList.observe(viewLifecycleOwner) {
                val list = ArrayList<Pair<String, String>>()
                // The "-1" id marks the choice of no admin and is always listed first.
                list.add(0, Pair("-1", "None"))
                list.addAll(it)
                for (i in list) {
                    val radioButton = RadioButton(activity)
                    radioButton.id = View.generateViewId()
                    radioButton.setPadding(16, 24, 16, 24)
                    radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                    radioButton.text = i.second

                    // Compares display names, not ids, to decide which button starts checked.
                    if (updateComplaintViewModel.selectedAdmin.value?.second == i.second) {
                        radioButton.isChecked = true
                    }
                    // A click listener fires even on the already-checked button, so reselecting
                    // still stores the admin and closes.
                    radioButton.setOnClickListener {
                        selectAdmin(i)
                    }
                    binding.radioGroupAdmin.addView(radioButton)
                }
            }
        } else {
            newComplaintViewModel.adminList.observe(viewLifecycleOwner) {
                val list = ArrayList<User>()
                list.add(0, User(-1, "None"))
                list.addAll(it)
                for (i in list) {
                    val radioButton = RadioButton(activity)
                    radioButton.id = View.generateViewId()
                    radioButton.setPadding(16, 24, 16, 24)
                    radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                    radioButton.text = i.user_name

                    // Compares by user_id; a null selection leaves every button unchecked.
                    if (newComplaintViewModel.selectedAdmin.value?.user_id == i.user_id) {
                        radioButton.isChecked = true
                    }
                    radioButton.setOnClickListener {
                        selectAdmin(i)
                    }
                    binding.radioGroupAdmin.addView(radioButton)
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun selectAdmin(it: User) {
        newComplaintViewModel.updateAdmin(it)
        dismiss()
    }
    /**
     * The overload is chosen by element type, so each mode writes only to its own view model.
     */
    private fun selectAdmin(it : Pair<String, String>) {
        updateComplaintViewModel.updateAdmin(it)
        dismiss()
    }
}

/*
 * Shows the complaint categories as a bottom sheet of radio buttons and writes the tapped category
 * back to a view model shared with the host activity. An "IS_UPDATE" argument, read in onAttach,
 * decides whether the list, the current selection and the result come from the update-complaint or
 * the new-complaint view model. Each emission of the chosen category list adds one button per
 * category, checking the one whose id matches the current selection. A tap passes that category to
 * the same view model's updateCategory and closes the sheet.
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
import com.cymevo.databinding.FragmentCategoryBinding
import com.cymevo.revamp.adminComplaint.models.Category
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminNewComplaintViewModel
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CategoryFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentCategoryBinding? = null
    /**
     * Stays false when no arguments are supplied, so the sheet then works against the
     * new-complaint view model.
     */
    private var isUpdate = false
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Both view models are scoped to the activity, so the selection made here is visible to
     * whichever screen opened the sheet.
     */
    private val newComplaintViewModel by activityViewModels<AdminNewComplaintViewModel>()
    private val updateComplaintViewModel by activityViewModels<AdminUpdateComplaintViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            isUpdate = it.getBoolean("IS_UPDATE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close Button Click Listener
        binding.imageViewClose.setOnClickListener { dismiss() }

        if (isUpdate) {
            updateComplaintViewModel.categoryList.observe(viewLifecycleOwner) { categoryList ->
                for (category in categoryList) {
                    val radioButton = RadioButton(activity).apply {
                        // Each button built in code gets a unique id, which RadioGroup uses to
                        // track which child is checked.
                        id = View.generateViewId()
                        setPadding(16, 24, 16, 24)
                        setButtonDrawable(R.drawable.selector_checkbox_blue)
                        text = category.category_name
                        // Matches by category_id rather than by object, and a null selection
                        // leaves every button unchecked.
                        if (category.category_id == updateComplaintViewModel.selectedCategory.value?.category_id) {
                            isChecked = true
                        }
                        // A click listener rather than the group's checked-change listener, so
                        // tapping the already-checked category still reports it and closes the
                        // sheet.
                        setOnClickListener {
                            selectCategory(category)
                        }
                    }
                    binding.radioGroupCategory.addView(radioButton)
                }
            }

        } else {
            newComplaintViewModel.categoryList.observe(viewLifecycleOwner) { categoryList ->
                for (category in categoryList) {
                    val radioButton = RadioButton(activity).apply {
                        id = View.generateViewId()
                        setPadding(16, 24, 16, 24)
                        setButtonDrawable(R.drawable.selector_checkbox_blue)
                        text =
                            if (category.category_id == "-1") "None" else category.category_name
                        if (category.category_id == newComplaintViewModel.selectedCategory.value?.category_id) {
                            isChecked = true
                        }
                        setOnClickListener {
                            selectCategory(category)
                        }
                    }
                    binding.radioGroupCategory.addView(radioButton)
                }
            }
        }

    }

    private fun selectCategory(category: Category) {
        if (isUpdate) {
            updateComplaintViewModel.updateCategory(category)
        } else {
            newComplaintViewModel.updateCategory(category)
        }
        // The sheet closes right after the choice is stored, so each opening yields at most one
        // selection.
        this.dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }
}

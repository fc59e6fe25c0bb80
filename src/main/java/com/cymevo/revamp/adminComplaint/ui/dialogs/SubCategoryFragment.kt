/*
 * Shows a bottom sheet listing the sub-categories of the currently selected category as radio
 * buttons and stores the tapped one in an activity-scoped view model. The IS_UPDATE argument, read
 * on attach, decides whether the selected category, the current sub-category and the write all use
 * the update model or the new-complaint model. Nothing is listed when the category's
 * sub_categories is null or empty, and unlike the staff sheet there is no "None" entry. Tapping an
 * entry stores it and dismisses the sheet.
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
import com.cymevo.revamp.adminComplaint.models.SubCategory
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminNewComplaintViewModel
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubCategoryFragment : BottomSheetDialogFragment() {

    /**
     * Reuses the category sheet's layout; it is valid only between onCreateView and onDestroyView,
     * since binding throws outside that window.
     */
    private var _binding: FragmentCategoryBinding? = null
    private val binding get() = _binding!!
    /**
     * Obtained lazily and scoped to the host activity, so only the model for the active branch is
     * created and its selection outlives this sheet.
     */
    private val newComplaintViewModel: AdminNewComplaintViewModel by activityViewModels()
    private val updateComplaintViewModel: AdminUpdateComplaintViewModel by activityViewModels()
    /**
     * Stays false when arguments are absent or lack IS_UPDATE, which selects the new-complaint
     * flow.
     */
    private var isUpdate: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            isUpdate =  it.getBoolean("IS_UPDATE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the bottom-sheet theme in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageViewClose.setOnClickListener {
            dismiss()
        }

        if(isUpdate) {
            // Adds buttons from the selected category's sub_categories on each emission, while the
            // view lifecycle is active.
            updateComplaintViewModel.selectedCategory.observe(viewLifecycleOwner) { category ->
                category.sub_categories?.let { subCategories ->
                    if (subCategories.isNotEmpty()) {
                        // Reached only for a non-null, non-empty list; otherwise the group is left
                        // without buttons.
                        for (c in subCategories) {
                            val radioButton = RadioButton(activity)
                            // Generated ids keep each button distinct so the RadioGroup can track
                            // the checked one.
                            radioButton.id = View.generateViewId()
                            radioButton.setPadding(16, 24, 16, 24)
                            radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                            radioButton.text = c.sub_category_name
                            // Pre-checks the sub-category whose sub_category_id equals the current
                            // one; with none selected yet the left side is null.
                            if (updateComplaintViewModel.selectedSubCategory.value?.sub_category_id == c.sub_category_id)
                                radioButton.isChecked = true
                            // The model is written only on click, so the pre-check above never
                            // triggers a selection.
                            radioButton.setOnClickListener {
                                selectSubCategory(c)
                            }
                            binding.radioGroupCategory.addView(radioButton)
                        }
                    }
                }
            }
        }
        else {
            // Mirror of the update branch, using the new-complaint model for the category, the
            // comparison and the write.
            newComplaintViewModel.selectedCategory.observe(viewLifecycleOwner) { category ->
                category.sub_categories?.let { subCategories ->
                    if (subCategories.isNotEmpty()) {
                        for (c in subCategories) {
                            val radioButton = RadioButton(activity)
                            radioButton.id = View.generateViewId()
                            radioButton.setPadding(16, 24, 16, 24)
                            radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue)
                            radioButton.text = c.sub_category_name
                            if (newComplaintViewModel.selectedSubCategory.value?.sub_category_id == c.sub_category_id)
                                radioButton.isChecked = true
                            radioButton.setOnClickListener {
                                selectSubCategory(c)
                            }
                            binding.radioGroupCategory.addView(radioButton)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps the fragment from holding the destroyed views.
        _binding = null
    }

    /**
     * Sends the item to the model matching isUpdate and then dismisses, so one tap both selects
     * and closes.
     */
    private fun selectSubCategory(item: SubCategory) {
        if(isUpdate)
           updateComplaintViewModel.updateSubCategory(item)
        else
            newComplaintViewModel.updateSubCategory(item)
        dismiss()
    }

}

/*
 * Shows a bottom sheet where an admin picks complaint filters: scope radio buttons, level,
 * allocation and status checkboxes, and a multi-select category list. Each control starts from the
 * value stored in PreferenceRepository, and each toggle writes straight back to it, so the stored
 * preferences are the filter state. Checked category ids go instead into categoryIdList on the
 * activity-scoped AdminComplaintListViewModel. The host activity must implement both listener
 * interfaces, which onAttach checks. Done calls either reset or apply on the host, based on the
 * stored preferences, and Reset clears the view model and calls both.
 */
package com.cymevo.revamp.adminComplaint.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentAdminComplaintFilterBinding
import com.cymevo.revamp.adminComplaint.data.PreferenceRepository
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminComplaintListViewModel
import com.cymevo.revamp.complaints.adapters.MultiSelectCategoryAdapter
import com.cymevo.revamp.complaints.models.ComplaintCategory
import com.cymevo.revamp.utils.HelperClass
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Kept at 23 characters, the longest log tag Android accepts before API 26.
 */
private const val TAG = "AdminComplaintFilterFra"

class AdminComplaintFilterFragment : BottomSheetDialogFragment(), MultiSelectCategoryAdapter.OnItemCheckListener {

    private lateinit var multiSelectCategoryAdapter: MultiSelectCategoryAdapter

    /**
     * Scoped to the host activity, so the activity sees the same categoryIdList after this sheet
     * is dismissed.
     */
    private val viewModel: AdminComplaintListViewModel by activityViewModels()

    private var _binding: FragmentAdminComplaintFilterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Lazy so that requireContext runs on first use, after the fragment is attached, rather than
     * at construction when it would throw.
     */
    private val preferenceRepository by lazy { PreferenceRepository(requireContext()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement the interface fails here, at attach time, with a
            // message naming the activity, instead of failing later on a button click.
            filterAppliedListener = activity as OnFiltersAppliedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnFilterAppliedListener")
        }

        try {
            filtersResetListener = activity as OnFiltersResetListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnFiltersResetListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAdminComplaintFilterBinding.inflate(inflater, container, false)

        // Checked states are assigned before any listener is attached, so loading them neither
        // writes back to preferences nor triggers the cross-unchecking below.
        setupUI()
        setupObservers()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may still be
        // alive.
        _binding = null
    }

    /**
     * Implementation of [MultiSelectCategoryAdapter.OnItemCheckListener]
     */
    override fun onItemCheck(item: String) {
        Log.i(TAG, "onItemCheck: $item")
        // The adapter reports ids as strings; checking adds the id and unchecking removes it from
        // the shared list.
        viewModel.categoryIdList.add(item)
    }

    override fun onItemUncheck(item: String) {
        Log.i(TAG, "onItemUncheck: $item")
        viewModel.categoryIdList.remove(item)
    }

    private fun setupUI() {
        // Starts empty; rows arrive through renderCategoryList whenever categoryList emits.
        multiSelectCategoryAdapter = MultiSelectCategoryAdapter(ArrayList(), this)

        // read from preferences
        binding.radioButton1.isChecked = preferenceRepository.getAllComplaints()
        binding.radioButton2.isChecked = preferenceRepository.getMyComplaints()

        binding.cbLevelAll.isChecked = preferenceRepository.getLevelAll()
        binding.cbLevel1.isChecked = preferenceRepository.getLevel1()
        binding.cbLevel2.isChecked = preferenceRepository.getLevel2()
        binding.cbLevel3.isChecked = preferenceRepository.getLevel3()

        binding.cbAllocated.isChecked = preferenceRepository.getLevelAllocated()
        binding.cbUnAllocated.isChecked = preferenceRepository.getLevelUnAllocated()

        binding.cbAll.isChecked = preferenceRepository.getStatusAll()
        binding.cbOpen.isChecked = preferenceRepository.getStatusOpen()
        binding.cbInProgress.isChecked = preferenceRepository.getStatusInProgress()
        binding.cbOnHold.isChecked = preferenceRepository.getStatusOnHold()
        // cbClosed is bound to the Cancelled preference and cbResolved to the Closed preference,
        // both when read here and in their listeners.
        binding.cbClosed.isChecked = preferenceRepository.getStatusCancelled()
        binding.cbResolved.isChecked = preferenceRepository.getStatusClosed()

        // radio button listener
        binding.radioButton1.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setAllComplaints(isChecked)
        }

        binding.radioButton2.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setMyComplaints(isChecked)
        }

        // level checkbox listener
        binding.cbLevelAll.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setLevelALL(isChecked)

            // Clearing a specific level fires that box's own listener with false, which stores
            // false and leaves cbLevelAll alone, so no loop forms. For example, with Level1 on,
            // checking All sets Level1 off and stores false for it.
            if (isChecked) {  // if checked
                // uncheck others
                binding.cbLevel1.isChecked = false
                binding.cbLevel2.isChecked = false
                binding.cbLevel3.isChecked = false
            }

            // Only a toast is shown; the box stays unchecked, and the stored preferences may then
            // hold false for every level.
            if (!isChecked) {
                // this is to make sure at least one option is selected
                if (!binding.cbLevel1.isChecked && !binding.cbLevel2.isChecked && !binding.cbLevel3.isChecked) {
                    HelperClass.showCustomErrorToast(
                        requireActivity(),
                        "Please select at least one option"
                    )
                }
            }
        }

        binding.cbLevel1.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setLevel1(isChecked)

            if (isChecked) {
                // This fires cbLevelAll's listener with false. Because this box is already checked
                // by then, the at-least-one check passes and no toast appears.
                binding.cbLevelAll.isChecked = false
            }
        }

        binding.cbLevel2.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setLevel2(isChecked)

            if (isChecked) {
                binding.cbLevelAll.isChecked = false
            }
        }

        binding.cbLevel3.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setLevel3(isChecked)

            if (isChecked) {
                binding.cbLevelAll.isChecked = false
            }
        }

        // allocation level listener
        binding.cbAllocated.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setLevelAllocated(isChecked)
        }

        binding.cbUnAllocated.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setLevelUnAllocated(isChecked)
        }

        // status listener
        binding.cbAll.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setStatusALL(isChecked)

            // Same pattern as the levels: each cleared status box stores false through its own
            // listener, which only touches cbAll when it is checked.
            if (isChecked) {  // if checked
                // uncheck others
                binding.cbOpen.isChecked = false
                binding.cbInProgress.isChecked = false
                binding.cbOnHold.isChecked = false
                binding.cbClosed.isChecked = false
                binding.cbResolved.isChecked = false
            }

            // As with levels, this only warns; the unchecked state is still saved.
            if (!isChecked) {
                // this is to make sure at least one option is selected
                if (!binding.cbOpen.isChecked && !binding.cbInProgress.isChecked && !binding.cbOnHold.isChecked && !binding.cbClosed.isChecked && !binding.cbResolved.isChecked) {
                    HelperClass.showCustomErrorToast(
                        requireActivity(),
                        "Please select at least one option"
                    )
                }
            }
        }

        binding.cbOpen.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setStatusOpen(isChecked)

            if (isChecked) {  // if checked
                // Unchecking All here runs its listener with false. This box already reads as
                // checked, so no toast is shown.
                binding.cbAll.isChecked = false
            }
        }

        binding.cbInProgress.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setStatusInProgress(isChecked)

            if (isChecked) {  // if checked
                binding.cbAll.isChecked = false
            }
        }

        binding.cbOnHold.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setStatusOnHold(isChecked)

            if (isChecked) {  // if checked
                binding.cbAll.isChecked = false
            }
        }

        binding.cbClosed.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setStatusCancelled(isChecked)

            if (isChecked) {  // if checked
                binding.cbAll.isChecked = false
            }
        }

        binding.cbResolved.setOnCheckedChangeListener { _, isChecked ->
            preferenceRepository.setStatusClosed(isChecked)

            if (isChecked) {  // if checked
                binding.cbAll.isChecked = false
            }
        }

        // category picker list
        binding.recyclerViewComplaintCategory.run {
            adapter = multiSelectCategoryAdapter
        }

        // apply filters
        binding.buttonDone.setOnClickListener {
            // Reset only when the three "All" preferences are on and no allocation box or
            // category id is selected; otherwise apply.
            if (preferenceRepository.getAllComplaints() && preferenceRepository.getLevelAll() && preferenceRepository.getStatusAll()
                && !preferenceRepository.getLevelAllocated() && !preferenceRepository.getLevelUnAllocated()
                && viewModel.categoryIdList.isEmpty()) {
                // nothing to filter, no selection are made
                filtersResetListener.onFiltersReset()
            } else {
                // Any other combination applies filters. For example, with all three "All" options
                // on but Allocated checked, this branch runs.
                filterAppliedListener.onFiltersApplied()
            }
            // The decision reads the stored preferences, not the views. Those preferences match
            // the views because each toggle saves immediately.
            dismiss()
        }

        binding.buttonReset.setOnClickListener {
            // clear filters
            viewModel.resetFilters()

            // Both host callbacks run, applied first and then reset, after the view model has
            // cleared its filters.
            filterAppliedListener.onFiltersApplied()
            filtersResetListener.onFiltersReset()

            dismiss()
        }
    }

    private fun setupObservers() {
        // Tied to the view lifecycle, so emissions stop after onDestroyView and never reach the
        // nulled binding.
        viewModel.categoryList.observe(viewLifecycleOwner) {
            renderCategoryList(it)
        }
    }

    private fun renderCategoryList(it: List<ComplaintCategory>) {
        // Hands each emitted list to the adapter as it arrives.
        multiSelectCategoryAdapter.addData(it)
    }

    /**
     * Assigned in onAttach, which runs before the view and its button listeners exist.
     */
    private lateinit var filterAppliedListener: OnFiltersAppliedListener
    interface OnFiltersAppliedListener {
        fun onFiltersApplied()
    }

    /**
     * Assigned in onAttach alongside filterAppliedListener, from the same host activity.
     */
    private lateinit var filtersResetListener: OnFiltersResetListener
    interface OnFiltersResetListener {
        fun onFiltersReset()
    }
}

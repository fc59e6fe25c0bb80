/*
 * Shows two actions for a bus and hands the choice to the onAction callback given to the
 * constructor. A sheet made without a callback, as through the no-argument constructor the
 * defaults allow, only closes.
 */
package com.cymevo.revamp.schoolBus.ui.BottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cymevo.R
import com.cymevo.databinding.FragmentEditRemoveSchoolBusBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with the actions on one of my school buses: onAction gets true for edit and false
 * for remove; the sheet closes either way.
 */
class EditRemoveSchoolBusBottomSheet(private val onAction: (Boolean) -> Unit = {}) : BottomSheetDialogFragment() {

    // Valid only between onCreateView and onDestroyView; binding throws outside that span.
    private var _binding: FragmentEditRemoveSchoolBusBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEditRemoveSchoolBusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet is dismissed before the callback runs, so whatever onAction opens is not
        // stacked under this sheet.
        binding.editBus.setOnClickListener {
            dismiss()
            onAction(true)
        }
        binding.deleteBus.setOnClickListener {
            dismiss()
            onAction(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

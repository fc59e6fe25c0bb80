/*
 * Shows a bottom sheet for choosing one of four gate-pass status filters. The stored filter is
 * pre-checked from PreferenceRepository. When the user picks another option, the label is saved,
 * passed to the host activity through OnFilterAppliedListener, and the sheet closes. The host must
 * implement that listener, or onAttach fails. The same case-sensitive strings, such as "active"
 * and "All", are used for both storage and the callback.
 */
package com.cymevo.revamp.adminGatePass.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cymevo.R
import com.cymevo.databinding.FragmentGatePassFilterBinding
import com.cymevo.revamp.adminGatePass.data.PreferenceRepository
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GatePassFilterFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentGatePassFilterBinding? = null
    private val binding get() = _binding!!
    private lateinit var filterAppliedListener: OnFilterAppliedListener
    /**
     * Created lazily because requireContext works only once the fragment is attached; first use is
     * in onViewCreated.
     */
    private val preferenceRepository by lazy { PreferenceRepository(requireContext()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Rethrows the cast failure with a message naming the activity, so a host that lacks
            // the listener fails at attach time.
            filterAppliedListener = activity as OnFilterAppliedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnFilterAppliedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGatePassFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filterLabel = preferenceRepository.loadFilter()
        // A stored label matching none of the four cases leaves every button unchecked.
        // Pre-checking happens before the listener is set, so it does not save, notify or dismiss.
        when (filterLabel) {
            "active" -> binding.radioButtonActive.isChecked = true
            "All" -> binding.radioButtonAll.isChecked = true
            "used" -> binding.radioButtonUsed.isChecked = true
            "cancelled" -> binding.radioButtonCancelled.isChecked = true
        }
        // This fires only when the checked button changes, so tapping the already-checked option
        // leaves the sheet open.
        binding.radioGroupFilter.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioButtonActive -> {
                    // In each branch the label is saved first, then reported, then the sheet is
                    // dismissed.
                    preferenceRepository.updateFilter("active")
                    filterAppliedListener.onFilterApplied("active")
                    dismiss()
                }
                R.id.radioButtonUsed -> {
                    preferenceRepository.updateFilter("used")
                    filterAppliedListener.onFilterApplied("used")
                    dismiss()
                }
                R.id.radioButtonCancelled -> {
                    preferenceRepository.updateFilter("cancelled")
                    filterAppliedListener.onFilterApplied("cancelled")
                    dismiss()
                }
                R.id.radioButtonAll -> {
                    preferenceRepository.updateFilter("All")
                    filterAppliedListener.onFilterApplied("All")
                    dismiss()
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not kept alive.
        _binding = null
    }
}

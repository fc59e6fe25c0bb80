/*
 * onViewCreated chooses one of two branches from the arguments. Each branch builds a matching
 * adapter, observes the matching list in the fragment-scoped TemplateViewModel, and renders each
 * Resource through showResult. A tap hands the template to the activity-scoped
 * AdminUpdateComplaintViewModel, then closes the sheet. Only the RCA branch starts a fetch here;
 * the note branch just observes noteTemplateList.
 */
package com.cymevo.revamp.adminComplaint.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentTemplateBinding
import com.cymevo.revamp.adminComplaint.ui.adpters.NoteTemplateAdapter
import com.cymevo.revamp.adminComplaint.ui.adpters.RCATemplateAdapter
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.cymevo.revamp.adminComplaint.ui.viewmodels.TemplateViewModel
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the note templates, or with "RCA_TEMPLATE" true the RCA templates of the
 * category in "CATEGORY_ID". The picked template goes into the activity-scoped view model shared
 * with the update screen.
 */
class TemplateFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentTemplateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the update screen sees the template this sheet picks.
     */
    private val viewModel: AdminUpdateComplaintViewModel by activityViewModels()
    /**
     * Scoped to this sheet, so a new instance starts with fresh lists.
     */
    private val templateViewModel: TemplateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTemplateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageViewClose.setOnClickListener { dismiss() }

        // A missing argument bundle or flag counts as false and falls to the note branch.
        if (arguments?.getBoolean("RCA_TEMPLATE", false) == true) {
            val adapter = RCATemplateAdapter(mutableListOf()) { template ->
                viewModel.updateRCATemplate(template)
                dismiss()
            }
            binding.recyclerViewTemplate.adapter = adapter
            // Bound to the view lifecycle, so updates stop once onDestroyView clears the binding.
            templateViewModel.rCATemplateList.observe(viewLifecycleOwner) {
                showResult(it) { list -> adapter.addData(list) }
            }
            // A missing CATEGORY_ID is sent as an empty string rather than skipping the fetch.
            templateViewModel.fetchRCATemplate(arguments?.getString("CATEGORY_ID") ?: "")
        } else {
            val adapter = NoteTemplateAdapter(mutableListOf()) { template ->
                viewModel.updateNoteTemplate(template)
                dismiss()
            }
            binding.recyclerViewTemplate.adapter = adapter
            templateViewModel.noteTemplateList.observe(viewLifecycleOwner) {
                showResult(it) { list -> adapter.addData(list) }
            }
        }
    }

    /**
     * Maps one Resource to the views. The spinner shows only while Loading. Success draws the list
     * and shows the empty text only for zero items. Error puts the message into the empty text.
     * Any other state hides it.
     */
    private fun <T> showResult(resource: Resource<List<T>>, render: (List<T>) -> kotlin.Unit) {
        binding.progressBar.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
        when (resource) {
            is Resource.Success -> {
                // Null data is treated as an empty list, so the empty text appears instead of a
                // crash.
                val list = resource.data ?: emptyList()
                render(list)
                binding.textViewEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
            is Resource.Error -> {
                binding.textViewEmpty.text = resource.message
                binding.textViewEmpty.visibility = View.VISIBLE
            }
            else -> binding.textViewEmpty.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; the binding getter throws after this.
        _binding = null
    }
}

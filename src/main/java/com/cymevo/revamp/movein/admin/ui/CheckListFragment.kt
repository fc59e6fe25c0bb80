/*
 * Shows the check-list items held by the activity-scoped MoveInRequestViewModel in a bottom sheet,
 * so the host activity and this sheet share one list. The list is read only once, when the view is
 * created, and later changes to it are not shown. A null or empty list shows a placeholder text
 * and leaves the RecyclerView without an adapter.
 */
package com.cymevo.revamp.movein.admin.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.FragmentChecklistBinding
import com.cymevo.revamp.movein.admin.ui.adapters.CheckListAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CheckListFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentChecklistBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()
    private lateinit var checkListAdapter: CheckListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme returns the style set in onCreate, so setStyle must run before this dialog is
        // built.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChecklistBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {

        with(binding) {

            closeButton.setOnClickListener {
                dismiss()
            }

            // A null list becomes empty, so the check below only ever sees an empty or filled
            // list.
            val checkListItemList = moveInRequestViewModel.checkListItemList ?: emptyList()
            if (checkListItemList.isNullOrEmpty()) {
                binding.textViewNoCheckListItem.visibility = View.VISIBLE
            } else {
                binding.textViewNoCheckListItem.visibility = View.GONE
                // The adapter gets its own mutable copy, so changes made to it leave the view
                // model's list as it was.
                checkListAdapter = CheckListAdapter(checkListItemList.toMutableList())
                with(recyclerViewChecklist) {
                    this.layoutManager = LinearLayoutManager(requireActivity())
                    this.adapter = checkListAdapter
                }

                checkListAdapter.notifyDataSetChanged()
            }
        }

    }
}

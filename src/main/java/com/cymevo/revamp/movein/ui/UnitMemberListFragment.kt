/*
 * Shows the unit member list in a full-height bottom sheet driven by the activity-scoped
 * MoveInFormViewModel. When the view is created, it marks the screen visible and picks one of two
 * modes. Move-out mode is read-only: it renders an HTML note, hides the add button and lists
 * mapped move-out members. The other mode is editable: tapping a member opens an edit/delete
 * action sheet. An observer on unitMembers refreshes the adapter and closes the sheet once that
 * list is empty, and both add and edit open AddEditUnitMemberFragment with the mode and member id
 * as arguments.
 */
package com.cymevo.revamp.movein.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentUnitMemberListBinding
import com.cymevo.revamp.movein.ui.adapters.UnitMemberAdapter
import com.cymevo.revamp.movein.ui.viewmodels.MoveInFormViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class UnitMemberListFragment : BottomSheetDialogFragment() {
  private var _binding: FragmentUnitMemberListBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws
   * because _binding is null.
   */
  private val binding get() = _binding!!
  /**
   * Scoped to the activity, so this state is shared with other fragments hosted by the same
   * activity.
   */
  private val moveInFromViewModel: MoveInFormViewModel by activityViewModels()
  private lateinit var unitMemberAdapter: UnitMemberAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = BottomSheetDialog(requireContext(), theme)
    // The internal sheet container can only be looked up once the dialog is shown; it is stretched
    // to MATCH_PARENT and forced expanded so the sheet opens at full height.
    dialog.setOnShowListener { dialogInterface ->
      val bottomSheetDialog = dialogInterface as BottomSheetDialog
      val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
      bottomSheetInternal?.let {
        val behavior = BottomSheetBehavior.from(it)
        setupFullHeight(it)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
      }
    }
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding = FragmentUnitMemberListBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Set here and cleared in onDestroyView, so the flag follows the view's lifetime.
    moveInFromViewModel.isUnitMemberListScreenVisible = true
    setupUI()
    setupObservers()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    moveInFromViewModel.isUnitMemberListScreenVisible = false
    _binding = null
  }

  private fun setupUI() {
    binding.imageButtonBack.setOnClickListener { dismiss() }

    if (moveInFromViewModel.isMoveOutAction) {
      // The flags overload of Html.fromHtml exists only from API 24 (N); older devices use the
      // single-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        binding.labelMoveOutNotes.text = Html.fromHtml(moveInFromViewModel.moveOutNote, Html.FROM_HTML_MODE_COMPACT)
      } else {
        binding.labelMoveOutNotes.text = Html.fromHtml(moveInFromViewModel.moveOutNote)
      }
      binding.labelMoveOutNotes.visibility = View.VISIBLE
      binding.buttonAddUnitMember.visibility = View.GONE
    } else {
      binding.labelMoveOutNotes.visibility = View.GONE
      binding.buttonAddUnitMember.visibility = View.VISIBLE
    }

    // In move-out mode the adapter gets a new ArrayList mapped at setup time, a no-op click
    // handler and a true flag.
    unitMemberAdapter = if (moveInFromViewModel.isMoveOutAction) {
      UnitMemberAdapter(
        requireActivity(),
        ArrayList(moveInFromViewModel.moveOutUnitMemberList.map { it.toUnitMember() }),
        {},
        true
      )
    } else {
      // The view model's unitMemberList is passed without copying here, and member clicks open the
      // action sheet.
      UnitMemberAdapter(requireActivity(), moveInFromViewModel.unitMemberList,
        { unitMemberId -> showUnitMemberActionDialog(unitMemberId) })
    }

    binding.recyclerViewUnitMember.adapter = unitMemberAdapter

    binding.buttonAddUnitMember.setOnClickListener {
      showAddEditUnitMemberScreen(false) // Add action
    }
  }

  private fun setupObservers() {
    // An empty list, such as after deleting the last member, dismisses this sheet;
    // notifyDataSetChanged still runs afterwards.
    moveInFromViewModel.unitMembers.observe(viewLifecycleOwner) { event ->
      if (event.isEmpty()) {
        dismiss()
      }
      unitMemberAdapter.notifyDataSetChanged()
    }
  }

  private fun showUnitMemberActionDialog(unitMemberId: Long) {
    val dialog =
      BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog)
    val view = layoutInflater.inflate(R.layout.dialog_unit_member_action, null)
    val textViewEdit = view.findViewById<TextView>(R.id.textview_edit)
    val textViewDelete = view.findViewById<TextView>(R.id.textview_delete)

    textViewEdit.setOnClickListener {
      showAddEditUnitMemberScreen(true, unitMemberId)
      dialog.dismiss()
    }

    textViewDelete.setOnClickListener {
      // The list is refreshed by the unitMembers observer, not here.
      moveInFromViewModel.deleteUnitMemberById(unitMemberId)
      dialog.dismiss()
    }

    dialog.setContentView(view)
    dialog.show()
  }

  /**
   * The default of -1L is used for the add case, where no member is selected.
   */
  private fun showAddEditUnitMemberScreen(isEdit: Boolean, unitMemberId: Long = -1L) {
    val bundle = Bundle().apply {
      putBoolean("action_edit_unit_member", isEdit)
      putLong("selected_unit_member_id", unitMemberId)
    }
    val addEditUnitMemberFragment = AddEditUnitMemberFragment().apply {
      arguments = bundle
    }
    // It is shown on the activity's fragment manager rather than this fragment's child manager.
    addEditUnitMemberFragment.show(requireActivity().supportFragmentManager, addEditUnitMemberFragment.tag)
  }

  private fun setupFullHeight(bottomSheet: View) {
    // The existing params are changed and then reassigned so the new height is applied.
    val layoutParams = bottomSheet.layoutParams
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    bottomSheet.layoutParams = layoutParams
  }
}

/*
 * A full-height bottom sheet that gathers checklist answers and remarks to approve a move-in or
 * move-out request and sends them through the view model it shares with the host activity. The
 * move-out flag is read from the arguments in onAttach. setupUI then builds the form from
 * view-model state, and setUpObserver follows the approval result and the request details. On
 * success it finishes the host activity and opens the requests list with the same flag. If the
 * details report overlapping lease dates, a confirmation dialog can switch to the rejection sheet
 * instead.
 */
package com.cymevo.revamp.movein.admin.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.FragmentMoveInApprovalBinding
import com.cymevo.revamp.movein.admin.data.models.CheckListItem
import com.cymevo.revamp.movein.admin.data.models.MoveInRequestDetails
import com.cymevo.revamp.movein.admin.ui.adapters.CheckListItemEditAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.app.Dialog
import android.content.Context
import java.util.HashMap

class MoveInApprovalFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentMoveInApprovalBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var checkListItemListAdapter: CheckListItemEditAdapter
    /**
     * Scoped to the activity, so the checklist, the outstanding balance and the request details
     * set elsewhere in the activity are read here.
     */
    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()
    private var isMoveOutRequest: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // A missing key yields false, so the sheet then treats the request as a move-in.
            isMoveOutRequest = it.getBoolean("is_move_out_action")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet's container view only exists once the dialog is shown, so its height and state
        // are set in the show listener.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.cymevo.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight(bottomSheet)
                // Expanding it together with the MATCH_PARENT height makes the sheet open at full
                // screen rather than at its peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoveInApprovalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setUpObserver()
    }

    private fun setUpObserver() {
        // Runs before the observer is attached, so whatever state it sets is the first value the
        // observer receives.
        moveInRequestViewModel.initApproveApiState()
        moveInRequestViewModel.apiStateApprove.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomToast(requireActivity(), it.data as String?)
                    // finish only schedules the close, so the new list activity can still be
                    // started from this activity right after it.
                    requireActivity().finish()
                    val intent = Intent(requireActivity(), MoveInOutRequestsActivity::class.java)
                    intent.putExtra("is_move_out_action", isMoveOutRequest)
                    startActivity(intent)
                }
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(requireActivity(), it.message)
                }

                is Resource.Loading -> binding.progressBar.visibility = View.VISIBLE
            }
        }
        moveInRequestViewModel.moveInRequestDetails.observe(viewLifecycleOwner) {
            // A null data value makes the safe call yield null, which is not true, so no dialog is
            // shown.
            if ((it.data as MoveInRequestDetails?)?.isLeaseDatesOverlapping == true) {
                HelperClass.showConfirmWithAction(
                    false,
                    true,
                    requireContext(),
                    "Alert!",
                    (it.data as MoveInRequestDetails).leaseDatesOverlappingPopupMsg,
                    "Yes",
                    "No",
                    object : OnSuccess {
                        // Only the failure callback acts: it shows the rejection sheet and then
                        // dismisses this one, while the success callback leaves this sheet open.
                        override fun onSuccess() {
                        }

                        override fun onFailure(message: String?) {
                            navigateToMoveInRejectionScreen()
                            dismiss()
                        }
                    })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the binding does not hold the destroyed view hierarchy while the
        // fragment lives on.
        _binding = null
    }

    private fun setupUI() {
        with(binding) {
            if (isMoveOutRequest) {
                textViewTitle.text = getString(R.string.label_approve_move_out)
                textViewOutstandingAmount.visibility = View.VISIBLE
                // The balance text is set only when the balance is non-null, and the colour only
                // when a colour code is present; Color.parseColor throws IllegalArgumentException
                // for a string it cannot parse.
                moveInRequestViewModel.selectedUnitOutStandingBalance?.let {
                    Log.d("MoveInApprovalFragment", "setupUI: Outstanding balance => $it")
                    moveInRequestViewModel.selectedUnitOutStandingBalanceColorCode?.let { color ->
                        textViewOutstandingAmount.setTextColor(Color.parseColor(color))
                    }
                    textViewOutstandingAmount.text = it
                }
            } else {
                textViewOutstandingAmount.visibility = View.GONE
            }
            editTextRemarks.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Shows the error as soon as the remarks become empty, for example after the
                    // last character is deleted, and hides it again on the next keystroke.
                    if (s.toString().isNullOrEmpty()) {
                        remarksError.visibility = View.VISIBLE
                    } else remarksError.visibility = View.GONE
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }
        // The lateinit adapter is created only for a non-empty list and is used only inside this
        // block, so an empty or null list leaves it uninitialised.
        moveInRequestViewModel.checkListItemEdit?.let {
            if (it.isNotEmpty()) {
                // Builds a new mutable list that holds the same CheckListItem objects that
                // approveRequest later reads.
                checkListItemListAdapter = CheckListItemEditAdapter(it.toMutableList())
                binding.checkListItemList.layoutManager = LinearLayoutManager(requireActivity())
                binding.checkListItemList.adapter = checkListItemListAdapter
                checkListItemListAdapter.notifyDataSetChanged()
            }
        }
        binding.imageButtonBack.setOnClickListener {
            dismiss()
        }
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
        binding.buttonApprove.setOnClickListener {
            approveRequest()
        }
    }

    private fun approveRequest() {
        // Fills the request body with keys of the form item_id_<itemId> plus one remarks key.
        val approveRequestData: HashMap<String, String> = hashMapOf()
        moveInRequestViewModel.checkListItemEdit?.let { checkListItem ->
            if (checkListItem.isNotEmpty()) {
                // Stops at the first empty answer and sends nothing; with item 7 filled and item 9
                // empty, the toast appears and the map is discarded.
                for (item: CheckListItem in checkListItem) {
                    val value = item.eddiTextValue
                    if (!value.isNullOrEmpty()) {
                        approveRequestData["item_id_${item.itemId}"] = value
                    } else {
                        HelperClass.showCustomErrorToast(requireActivity(), "Please fill in all checklist items")
                        return
                    }
                }
            }
        }
        // The checklist is checked first, so its toast appears before any missing-remarks error.
        if (binding.editTextRemarks.text.isNullOrEmpty()) {
            binding.remarksError.visibility = View.VISIBLE
            return
        }
        approveRequestData["remarks"] = binding.editTextRemarks.text.toString()
        // With items 7 and 9 answered "Ok" and "Clean" and remarks "Done", the call sends
        // {item_id_7=Ok, item_id_9=Clean, remarks=Done} along with the move-out flag.
        moveInRequestViewModel.approveRequest(approveRequestData, isMoveOutRequest)
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        // Stretches the sheet's container to the full height of its parent.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    private fun navigateToMoveInRejectionScreen() {
        val moveInRejectionFragment = MoveInRejectionFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_move_out_action", isMoveOutRequest)
        moveInRejectionFragment.arguments = bundle
        // Uses the activity's fragment manager so the rejection sheet does not depend on this
        // sheet, which is dismissed right after this call.
        moveInRejectionFragment.show(requireActivity().supportFragmentManager, moveInRejectionFragment.tag)
    }
}

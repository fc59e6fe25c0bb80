/*
 * Presents a full-height bottom sheet where an admin types remarks to reject a move-in or move-out
 * request, then reacts to the outcome. The move-out flag is read from the arguments in onAttach.
 * It sets the title, is passed to the reject call on the activity-shared view model, and picks the
 * tab to reopen. Results arrive through an observed state: loading shows the spinner, an error
 * shows a toast, and success closes the host activity and reopens the requests screen.
 */
package com.cymevo.revamp.movein.admin.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentMoveInRejectionBinding
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MoveInRejectionFragment() : BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so this sheet shares one instance with that activity and its
     * other fragments.
     */
    private val moveInRequestViewModel: MoveInRequestViewModel by activityViewModels()

    private var _binding: FragmentMoveInRejectionBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; the getter throws if it is read outside
     * that window.
     */
    private val binding get() = _binding!!

    private var isMoveOutRequest = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.apply {
            // Missing arguments or a missing key leave the flag false, which means a move-in
            // rejection.
            isMoveOutRequest = getBoolean("is_move_out_action")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Runs once the dialog is shown, when the sheet's frame exists; the frame is stretched to
        // full height and expanded so that it does not open partly collapsed.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog =  dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMoveInRejectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupObserver()
    }

    private fun setupObserver() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, which
        // matches the binding's lifetime.
        moveInRequestViewModel.apiStateReject.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The success payload is shown as the toast text.
                    HelperClass.showCustomToast(requireActivity(), it.data as String)
                    // Finishing this activity and starting a new MoveInOutRequestsActivity with
                    // the same flag reloads the lists. It opens the pager on the move-out tab when
                    // a move-out was rejected.
                    requireActivity().finish()
                    val intent = Intent(requireActivity(), MoveInOutRequestsActivity::class.java)
                    intent.putExtra("is_move_out_action", isMoveOutRequest)
                    startActivity(intent)
                }

                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(
                        requireActivity(),
                        it.message
                    )
                }

                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view is not held while the fragment itself lives on.
        _binding = null
    }

    private fun setupUI(){

        // Move-in rejections keep the title from the layout.
        if (isMoveOutRequest){
            binding.textViewTitle.text = getString(R.string.label_reject_move_out)
        }

        binding.editTextRemarks.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val tempString = s.toString()
                // The error label tracks the field as the user types: it is shown when the field
                // becomes empty and hidden once any character is entered.
                if (tempString.isEmpty()) {
                    binding.remarksError.visibility = View.VISIBLE
                } else {
                    binding.remarksError.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        binding.imageButtonBack.setOnClickListener {
            dismiss()
        }
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
        binding.buttonReject.setOnClickListener {
            // Only emptiness is checked, so remarks made of spaces alone are still sent; an empty
            // field shows the error and skips the request.
            if (binding.editTextRemarks.text.isNullOrEmpty()){
                binding.remarksError.visibility = View.VISIBLE
                return@setOnClickListener
            }

            // The request's progress and result come back through apiStateReject, observed in
            // setupObserver.
            moveInRequestViewModel.rejectRequest(binding.editTextRemarks.text.toString(), isMoveOutRequest)

        }
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        // MATCH_PARENT makes the expanded sheet fill its parent's height.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }
}

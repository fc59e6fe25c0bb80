/*
 * Shows a full-height bottom sheet that confirms a move-in and cannot be dismissed by swiping,
 * tapping outside or the back key, so Done is the only way forward. The "is_existing_user" flag is
 * read from the fragment arguments when the fragment attaches. The same flag is passed on to
 * RemindAdminActivity when Done is tapped. The view binding lives only between onCreateView and
 * onDestroyView.
 */
package com.cymevo.revamp.movein.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cymevo.R
import com.cymevo.databinding.DialogMoveInSuccessBinding
import com.cymevo.loginrevamp.RemindAdminActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MoveInSuccessFragment : BottomSheetDialogFragment() {
    
    private var _binding: DialogMoveInSuccessBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, so it may only be used while
     * the view exists.
     */
    private val binding get() = _binding!!
    /**
     * This stays false when there are no arguments or the key is missing, because getBoolean
     * defaults to false.
     */
    private var isExistingUser = false
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Extract isExistingUser from arguments
        arguments?.let { bundle ->
            isExistingUser = bundle.getBoolean("is_existing_user")
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate because onCreateDialog, which runs later, builds the dialog
        // with the theme set here.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            // If the sheet container is not found, only the non-cancelable setting below is
            // applied.
            val bottomSheet = d.findViewById<View>(com.cymevo.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                
                // Set full screen height
                setupFullHeight(sheet)
                
                // Expanding at once skips the collapsed peek height, so the full-height sheet is
                // visible immediately.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Prevent dismissal by swiping
                behavior.isHideable = false
            }
            
            // Additional protection against dismissal
            d.setCancelable(false)
        }
        
        return dialog
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogMoveInSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupBackPressListener()
        
        binding.buttonDone.setOnClickListener {
            // Navigate to RemindAdminActivity after user clicks Done
            val intent = Intent(requireActivity(), RemindAdminActivity::class.java)
            intent.putExtra("is_existing_user", isExistingUser)
            // NEW_TASK combined with CLEAR_TASK removes the current task's activities, including
            // the one hosting this sheet, so back cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here.
        _binding = null
    }
    
    private fun setupBackPressListener() {
        // Block back button
        view?.isFocusableInTouchMode = true
        // The key listener only receives events while this view has focus, which is why focus is
        // requested first.
        view?.requestFocus()
        // Returning true consumes both the down and up events of the back key, while every other
        // key passes through.
        view?.setOnKeyListener { _, keyCode, _ ->
            keyCode == android.view.KeyEvent.KEYCODE_BACK
        }
    }
    
    private fun setupFullHeight(view: View) {
        val layoutParams = view.layoutParams
        // MATCH_PARENT makes the sheet fill its parent, and assigning layoutParams again makes the
        // view lay out with the new height.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
    }
}

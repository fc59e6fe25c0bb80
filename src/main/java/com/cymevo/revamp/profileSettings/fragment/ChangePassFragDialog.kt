/*
 * Shows a bottom sheet where the user enters the current password and a new one twice, then asks
 * SettingsVM to change it. Save runs isValid, then changePassword shows the progress bar and
 * passes the raw texts to the view model. Its callback shows any message, hides the progress bar,
 * closes the sheet on success or when the user is unauthorized, and resends the same values when
 * asked to retry.
 */
package com.cymevo.revamp.profileSettings.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentChangePassFragDialogBinding
import com.cymevo.revamp.profileSettings.SettingsVM
import com.cymevo.util.BaseBottomFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ChangePassFragDialog : BaseBottomFragment(R.layout.fragment_change_pass_frag_dialog, true),
    View.OnTouchListener {
    val settingsVM: SettingsVM by viewModels()

    /**
     * Set in initViews, and read by initListeners, initSetData and onTouch, so they must run after
     * initViews or they throw UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentChangePassFragDialogBinding

    companion object {

        fun newInstance(
        ): ChangePassFragDialog {
            val fragment = ChangePassFragDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeKeyBoard)

        arguments?.let {

        }

    }

    override fun initVariables() {

    }


    override fun initViews(view: View) {
        binding = FragmentChangePassFragDialogBinding.bind(view)
    }

    override fun initListeners() {
        // The touch listener only queues a scroll and still passes the event on (see onTouch).
        binding.editCurrentPass.setOnTouchListener(this)

        binding.imgBack.setOnClickListener {
            dismiss()
        }
        binding.cardSavePass.setOnClickListener {
            if (isValid()) {
                // The fields are sent untrimmed, and isValid compares the new passwords untrimmed too.
                val pass = binding.editCurrentPass.text?.toString() ?: ""
                val newPass = binding.editNewPass.text?.toString() ?: ""
                val cNewPass = binding.editCNewPass.text?.toString() ?: ""

                changePassword(pass, newPass, cNewPass)

            }
        }
    }


    /**
     * When wantRetry is true this calls itself again with the same values, which shows the
     * progress bar and sends a new request, so retries repeat for as long as the view model asks
     * for them.
     */
    private fun changePassword(pass: String, newPass: String, cNewPass: String) {
        progressBar?.visibility = View.VISIBLE
        settingsVM.changePassword(
            context,
            pass,
            newPass,
            cNewPass
        ) { status: Boolean, msg: String?, wantRetry: Boolean, isUnauthorize: Boolean ->
            try {
                // A null or empty message shows no toast, and the context check skips the toast
                // once the fragment is detached.
                if (msg != null && msg.isNotEmpty()) {
                    if (context != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }
                }

                progressBar?.visibility = View.GONE
                // isUnauthorize closes the sheet even when status is false.
                if (status || isUnauthorize) {
                    dismiss()
                }
                if (wantRetry) {
                    changePassword(pass, newPass, cNewPass)
                }


            } catch (e: Exception) {

            }
        }
    }


    /**
     * The checks run in the order current, confirm, new and stop at the first failure, so each tap
     * sets only one Required error. The blank checks trim, so a field holding only spaces counts
     * as empty.
     */
    private fun isValid(): Boolean {


        val pass = binding.editCurrentPass.text?.toString()?.trim() ?: ""
        if (pass.isBlank()) {
            binding.editCurrentPass.error = "Required"
            return false
        }

        val cNewPass = binding.editCNewPass.text?.toString()?.trim() ?: ""
        if (cNewPass.isBlank()) {
            binding.editCNewPass.error = "Required"
            return false
        }
        val newPass = binding.editNewPass.text?.toString()?.trim() ?: ""
        if (newPass.isBlank()) {
            binding.editNewPass.error = "Required"
            return false
        }
        // Example: new "abc" and confirm "abc " pass the blank checks but fail here, and both
        // fields are marked.
        if ((binding.editCNewPass.text?.toString() ?: "") != (binding.editNewPass.text?.toString() ?: "")) {
            binding.editCNewPass.error = "Password Doesn't Match"
            binding.editNewPass.error = "Password Doesn't Match"
            return false
        }

        return true
    }


    override fun initSetData() {

        binding.scroller.postDelayed({
            binding.scroller.fullScroll(ScrollView.FOCUS_DOWN)
            binding.editCurrentPass.requestFocus()
        }, 500)

        binding.editCurrentPass.requestFocus()

    }

    /**
     * The cast expects the base class to build a BottomSheetDialog, and any other Dialog throws
     * ClassCastException. Forcing STATE_EXPANDED keeps the whole form visible, and skipCollapsed
     * makes hiding skip the collapsed state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(com.cymevo.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    bottomSheetBehavior.skipCollapsed = true
                }
            }
        }
        return dialog
    }

    /**
     * Every touch event, down and up alike, queues its own scroll 500 ms later. Returning the
     * view's own onTouchEvent result keeps the field's normal touch handling.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        binding.scroller.postDelayed({
            binding.scroller.fullScroll(ScrollView.FOCUS_DOWN)
            binding.editCurrentPass.requestFocus()
        }, 500)
        return v!!.onTouchEvent(event)
    }
}

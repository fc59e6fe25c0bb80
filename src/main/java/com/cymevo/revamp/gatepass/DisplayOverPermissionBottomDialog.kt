/*
 * Shows a bottom sheet asking the user to allow the "Display over other apps" setting and reports
 * the answer to a HomeScreenActivity.DisplayOverPermissionManager. The manager travels as a
 * Serializable in the fragment arguments and is read back in onCreate. Every report goes through
 * communicator?.onClicked, so a missing manager makes all choices silent. Enable reports true,
 * while Close and cancelling the sheet report false. Every choice except cancelling also dismisses
 * the sheet.
 */
package com.cymevo.revamp.gatepass

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.cymevo.R
import com.cymevo.databinding.FragmentDisplayOverPermissionBottomDialogBinding
import com.cymevo.revamp.dashboard.HomeScreenActivity
import com.cymevo.util.BaseBottomFragment

class DisplayOverPermissionBottomDialog : BaseBottomFragment(R.layout.fragment_display_over_permission_bottom_dialog) {

    var communicator: HomeScreenActivity.DisplayOverPermissionManager? = null

    var binding: FragmentDisplayOverPermissionBottomDialogBinding? = null
        private set

    companion object {
        /**
         * This key is used both to write the manager in newInstance and to read it in onCreate.
         */
        val COMMUNICATOR = "communicator"

        @JvmStatic
        fun newInstance(communocator: HomeScreenActivity.DisplayOverPermissionManager): DisplayOverPermissionBottomDialog {
            val fragment = DisplayOverPermissionBottomDialog()
            val bundle = Bundle()
            // putSerializable requires the manager type to be Serializable.
            bundle.putSerializable(COMMUNICATOR, communocator)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate, before the dialog is built, so the sheet takes the
        // custom bottom-sheet theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        arguments?.let {
            // If the argument is absent, communicator stays null, and every later onClicked call
            // is skipped.
            if (it.getSerializable(COMMUNICATOR) != null) {
                communicator = it.getSerializable(COMMUNICATOR) as HomeScreenActivity.DisplayOverPermissionManager
            }
        }
    }

    override fun initVariables() {

    }

    override fun initViews(view: View) {
        // The binding exists only after this call; the listeners and setters below use safe calls,
        // so they do nothing while it is null.
        binding = FragmentDisplayOverPermissionBottomDialogBinding.bind(view)
    }

    override fun initListeners() {
        binding?.btnEnable?.setOnClickListener {

            var issecondClickvalue = false

            // The decision rests only on whether the close button is GONE at the moment Enable is
            // clicked.
            binding?.let {view ->
                view.btnClose?.let {btn ->
                    if(btn.visibility == View.GONE){
                        issecondClickvalue = true
                    }
                }
            }
            // With Close hidden, the click only sets it GONE again and neither reports nor
            // dismisses; otherwise it reports true and closes the sheet.
            if(issecondClickvalue){
                activity?.runOnUiThread {
                    binding?.btnClose?.visibility = View.GONE
                }
            }else{
                communicator?.onClicked(true)
                dismiss()
            }
        }

        binding?.btnClose?.setOnClickListener {
            communicator?.onClicked(false)
            dismiss()
        }
    }

    override fun initSetData() {
        // The sheet's layout serves other confirmations too, so its words are set here (as the older home's prompt).
        view?.findViewById<TextView>(R.id.title)?.text = "Display over other apps"
        view?.findViewById<TextView>(R.id.message)?.text = "For a seamless entry of your visitor, we would like you to enable \"Display over other apps\" setting."
        binding?.btnClose?.text = "Close"
        binding?.btnEnable?.text = "Enable"
    }

    /**
     * Back press or a tap outside the sheet reports false, the same answer as Close.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        communicator?.onClicked(false)
    }
}

/*
 * Shows a confirmation dialog whose title, message, two optional button labels and optional
 * ConfirmationDeclinedManager travel through the fragment arguments. newInstance writes them,
 * onCreate reads them back into the fields, and initSetData fills the views and wires each button
 * that has a label. A button press closes the dialog, then reports true for the first button or
 * false for the second to the manager.
 */
package com.cymevo.revamp.profileSettings.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.cymevo.R
import com.cymevo.databinding.FragmentConfirmationDeclinedBinding
import com.cymevo.util.BaseDialogFragment

class ConfirmationDeclined : BaseDialogFragment(R.layout.fragment_confirmation_declined) {
    /**
     * Nullable and read with safe calls, so views are touched only after initViews binds them.
     */
    private var binding: FragmentConfirmationDeclinedBinding? = null
    var title: String? = null
    var msg: String? = null
    var btn1Name: String? = null
    var btn2Name: String? = null
    var confirmationDeclinedManager: ConfirmationDeclinedManager? = null

    companion object {
        val COMMUNICATOR = "communicator"
        val BTN_1_NAME = "btn1Name"
        val BTN_2_NAME = "btn2Name"
        val TITLE = "title"
        val MSG = "msg"

        @JvmStatic
        fun newInstance(
            title: String, msg: String, btn1Name: String?,
            btn2Name: String?, confirmationDeclinedManager: ConfirmationDeclinedManager?,
        ): ConfirmationDeclined {
            val fragment = ConfirmationDeclined()
            val args = Bundle()
            args.putString(TITLE, title)
            args.putString(MSG, msg)
            args.putString(BTN_1_NAME, btn1Name)
            args.putString(BTN_2_NAME, btn2Name)
            // putSerializable requires ConfirmationDeclinedManager to be Serializable. Without a
            // manager the key is left out, and onCreate keeps the field null.
            confirmationDeclinedManager?.also {
                args.putSerializable(COMMUNICATOR, it)
            }

            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            if (it.containsKey(COMMUNICATOR)) {
                confirmationDeclinedManager =
                    it.getSerializable(COMMUNICATOR) as ConfirmationDeclinedManager?
            }

            // The null default keeps a missing key as null, and initSetData then leaves that view
            // unchanged.
            title = it.getString(TITLE, null)
            msg = it.getString(MSG, null)
            btn1Name = it.getString(BTN_1_NAME, null)
            btn2Name = it.getString(BTN_2_NAME, null)
        }


    }

    override fun initViews(view: View) {
        binding = FragmentConfirmationDeclinedBinding.bind(view)
    }

    override fun initVariables() {

    }

    @SuppressLint("SetTextI18n")
    override fun initSetData() {
        title?.also {
            binding?.txtHeader?.text = it
        }
        msg?.also {
            binding?.txtDesc?.text = it
        }
        // A button is shown and wired only when its label is non-null. Without a manager, a tap
        // only dismisses the dialog.
        btn2Name?.also {
            binding?.btnClose?.also { close ->
                close.text = it
                close.visibility = View.VISIBLE
                close.setOnClickListener {
                    dismiss()
                    confirmationDeclinedManager?.onClickAction(false)
                }
            }
        }
        btn1Name?.also {
            binding?.btnEnable?.also { enable ->
                enable.text = it
                enable.visibility = View.VISIBLE
                enable.setOnClickListener {
                    dismiss()
                    confirmationDeclinedManager?.onClickAction(true)
                }
            }
        }
    }

    override fun initListeners() {

    }


}

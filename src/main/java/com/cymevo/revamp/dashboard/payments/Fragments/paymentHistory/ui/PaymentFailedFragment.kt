/*
 * Shows a full-height bottom sheet after a failed payment, with the failure description, a refund
 * note and the transaction reference, all read from the arguments that newInstance packs. When its
 * view is created it asks the activity-scoped PaymentVM to record the failure, then observes
 * retryApiState to switch between a loader, the content and an error panel whose retry button
 * repeats the call. Cancelling the sheet or tapping back starts FinancialsActivity with clear-top
 * and clear-task flags and dismisses. Retry payment only dismisses.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.RPaymentFailedFragmentBinding
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.payments.FinancialsActivity
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.PaymentVM
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PaymentFailedFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so this sheet shares one PaymentVM instance, and its
     * retryApiState, with the activity.
     */
    private val viewModel: PaymentVM by activityViewModels()

    private var _binding: RPaymentFailedFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroy; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        @JvmStatic
        fun newInstance(
            description: String,
            referenceId: String,
            paymentId: String
        ): PaymentFailedFragment {
            // These keys must match the getString reads below: reference_id is both displayed and
            // sent, and paymentId is only sent.
            val args = Bundle().apply {
                putString("paymentId", paymentId)
                putString("description", description)
                putString("reference_id", referenceId)
            }
            val fragment = PaymentFailedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    /**
     * Runs on outside touch or system back, so those exits behave the same as the back button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        handleCancelClicks()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet container is only reachable once the dialog is shown, so height and state are
        // set here.
        dialog.setOnShowListener { dialogi ->
            val bottomSheetDialog = dialogi as BottomSheetDialog
            val bottomSheetInternal =
                bottomSheetDialog.findViewById<View>(com.cymevo.R.id.design_bottom_sheet)
            // If the container is not found, the sheet keeps its default height and state.
            if (bottomSheetInternal != null) {
                val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                setupFullHeight(bottomSheetInternal)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RPaymentFailedFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()
        callUpdateApi()
        setUpObserver()

    }


    private fun setUpUI() {
        binding.failedReason.text =
            arguments?.getString("description") + " \n\nIf money was deducted, it will be auto-refunded within 5-7 working days"
        // API 24 and later use the flags overload, and older versions the single-argument one.
        // Both produce a bold, coloured label followed by the plain reference.
        binding.tnxId.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TextUtils.concat(
                Html.fromHtml(
                    "<font color= #333333><b>Txn ID:</font></b>",
                    Html.FROM_HTML_MODE_LEGACY
                ),
                " ${arguments?.getString("reference_id")}"
            )
        } else {
            TextUtils.concat(
                Html.fromHtml("<font color= #333333><b>Txn ID:</font></b>"),
                " ${arguments?.getString("reference_id")}"
            )
        }

        binding.backButton.setOnClickListener {
            handleCancelClicks()
        }

        binding.retryPaymentButton.setOnClickListener {
            dismiss()
        }
    }

    private fun handleCancelClicks() {
        val intent = Intent(requireActivity(), FinancialsActivity::class.java)
        // Assignment replaces any existing flags, and CLEAR_TASK is then added to CLEAR_TOP.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        dismiss()
    }

    private fun setUpObserver() {
        // Loading hides the content and shows progress. Success hides progress and reveals the
        // content. Error hides progress and shows the error panel, so the content stays hidden.
        viewModel.retryApiState.observe(this) { retryApiState ->
            when (retryApiState) {
                is Resource.Success -> {
                    hideLoader()
                    binding.rootLayout.visibility = View.VISIBLE
                }

                is Resource.Error -> {
                    hideLoader()
                    showRetry(retryApiState.message.toString())
                }

                is Resource.Loading -> {
                    binding.rootLayout.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showRetry(errormsg: String) {
        with(binding) {
            exceptionLayout.visibility = View.VISIBLE
            errorMsg.text = errormsg
            // Each error sets a new listener, which replaces the previous one. A tap hides the
            // panel and repeats the same update call.
            retryButton.setOnClickListener {
                exceptionLayout.visibility = View.GONE
                callUpdateApi()
            }
        }
    }

    private fun callUpdateApi() {
        // The call is skipped when reference_id is absent. A missing paymentId makes the `!!`
        // throw.
        arguments?.getString("reference_id")?.let { refID ->
            viewModel.updatePaymentFailedStatus(
                refID,
                arguments?.getString("paymentId")!!
            )
        }
    }

    private fun hideLoader() {
        binding.progress.visibility = View.GONE
    }


    private fun setupFullHeight(bottomSheetInternal: View) {
        val layoutParams = bottomSheetInternal.layoutParams
        // MATCH_PARENT together with STATE_EXPANDED in the show listener makes the sheet fill the
        // screen.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheetInternal.layoutParams = layoutParams
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding here releases the view hierarchy held by this fragment.
        _binding = null
    }
}

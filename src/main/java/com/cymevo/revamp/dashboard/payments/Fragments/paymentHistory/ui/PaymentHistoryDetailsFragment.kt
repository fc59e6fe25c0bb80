/*
 * Shows one payment's details in a bottom sheet that opens at full height. On view creation it
 * reads a payment id and a reference id from the arguments and asks the activity-scoped PaymentVM
 * for details, by reference id when one is present and by payment id otherwise. It then observes
 * two LiveData streams: one carries the details model, which fills the charges list and the status
 * styling; the other carries a Resource state, which switches between the loader, the content and
 * the error views. The retry button repeats the same lookup, and cancelling a sheet opened with a
 * reference id restarts FinancialsActivity on tab index 1.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.PaymentHistoryDetailsFragmentBinding
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.payments.FinancialsActivity
import com.cymevo.revamp.dashboard.payments.Fragments.PaymentDetailsFragment
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.PaymentVM
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.adapter.PaymentChargesAdapter
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.model.ChargeDetail
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.model.PaymentHistoryModel
import com.cymevo.revamp.utils.DownloadService
import com.cymevo.util.ACHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Build instances through newInstance so that both ids are in the arguments bundle that
 * onViewCreated reads.
 */
class PaymentHistoryDetailsFragment : BottomSheetDialogFragment() {

    private var _binding: PaymentHistoryDetailsFragmentBinding? = null
    /**
     * Non-null access to _binding, valid only from onCreateView until onDestroy clears it; reading
     * it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * The view model is shared with the host activity, so its details LiveData may already hold a
     * value from an earlier request when this sheet subscribes.
     */
    private val viewModel: PaymentVM by activityViewModels()
    private var paymentId : String? = null
    /**
     * A non-empty reference id picks the lookup mode in getDataFromApi and also triggers the
     * relaunch in onCancel.
     */
    private var referenceId : String? = null
    private lateinit var adapter: PaymentChargesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog runs, because that method passes
        // `theme` to the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // The sheet's container view exists only once the dialog is shown, so its height and state
        // are changed in the show listener.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(com.cymevo.R.id.design_bottom_sheet)

            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // The height becomes MATCH_PARENT before the sheet expands, so the expanded state
                // fills the screen instead of wrapping the content.
                setupFullHeight(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This runs only for a sheet opened with a reference id. The clear-top and clear-task
        // flags start FinancialsActivity in a fresh task, and the select_tab extra of 1 picks its
        // tab.
        if(!referenceId.isNullOrEmpty()){
            val intent = Intent(requireActivity(), FinancialsActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("select_tab", 1)
            startActivity(intent)
        }
        // The sheet is dismissed whether or not the activity was relaunched.
        dismiss()
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PaymentHistoryDetailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created first because setData uses the lateinit adapter as soon as an
        // observer delivers a model.
        setUpUI()

        paymentId = arguments?.getString("payment_id")
        referenceId = arguments?.getString("reference_id")
        // The request starts before the observers are attached. LiveData hands its latest value to
        // a new active observer, so a fast result is still shown.
        getDataFromApi()

        setUpObserver()
    }

    private fun getDataFromApi() {
        // Worked case: a reference id of "" with a payment id of "P1" queries byPaymentId with
        // "P1". If both ids are null, it queries byPaymentId with an empty string.
        if(!referenceId.isNullOrEmpty()){
            viewModel.getPaymentHistoryDetailsById(referenceId ?: "","byReferenceId")
        }
        else{
            viewModel.getPaymentHistoryDetailsById(paymentId ?: "","byPaymentId")
        }
    }

    private fun setUpUI() {
        binding.apply {
            adapter = PaymentChargesAdapter(requireContext())
            val layout = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL,false)
            chargesList.layoutManager = layout
            chargesList.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    private fun setUpObserver(){
        // Null values are ignored. A non-null model fills the views, hides the loader and reveals
        // the content.
        viewModel._paymentHistoryDetails.observe(this){ response->
            if(response != null){
                setData(response)
                hideLoader()
                binding.rootLayout.visibility = View.VISIBLE
            }
        }

        // Success only hides the loader, because the details observer reveals the content. Loading
        // hides both the error block and the content while the spinner shows.
        viewModel.resultDetails.observe(this) { response ->
            when (response) {
                is Resource.Error -> {
                    hideLoader()
                    showRetry("${response.message}")
                }

                is Resource.Success -> {
                    hideLoader()
                }

                is Resource.Loading -> {
                    binding.exceptionLayout.visibility = View.GONE
                    binding.rootLayout.visibility = View.GONE
                    binding.loader.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setData(response: PaymentHistoryModel) {
        // The charges list must be an ArrayList at runtime for this cast to succeed.
        adapter.setData(response.chargeDetails as ArrayList<ChargeDetail>)
        binding.apply {
            // The amount text is the currency symbol from ACHelper followed by the formatted
            // amount.
            amountTxt.text = "${ACHelper.getSymbol(requireActivity())}${ACHelper.formatAmount(response.paymentAmount?.toDouble())}"
            paymentMode.text = "${response.type} Payment"
            paidBy.text = "Paid by: ${response.paideByUserName}"
            // A null verifier is shown as "-".
            verifiedBy.text = "Verified by: ${response.verifiedBy ?: "-"}"


            // An empty or null description hides both the description block and its divider,
            // line4.
            if(response.description.isNullOrEmpty()){
                descriptionLayout.visibility = View.GONE
                line4.visibility = View.GONE
            }
            else{
                descriptionTxt.text = "“${response.description}” "
                descriptionLayout.visibility = View.VISIBLE
                line4.visibility = View.VISIBLE
            }

            txtInvoiceNum.text = "ID: ${response.receiptNum}"

            // Unverified payments show the entered date instead of the verified date
            paymentReferenceNo.text = "Reference no. ${when(response.referenceNumber?.isEmpty()){
                true -> "NA"
                else-> response.referenceNumber
            }} - ${when(response.verifiedDate==""){
                true->response.enteredDate
                else-> response.verifiedDate }}"
            // Statuses are compared without regard to case. "Verified" is the only branch that
            // uses the green styling and shows the invoice download.
            if (response.paymentStatus.equals("Verified",true)){
                modeIcon.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_36B37E
                    )
                )
                amountTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_36B37E))
                awaitingLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_DDF2E9))
                paymentStatusTxt.text = "Payment has been successfully processed."
                downloadInvoiceLayout.visibility = View.VISIBLE
                statusIcon.setImageDrawable(requireActivity().getDrawable(R.drawable.ic_success_unfilled))

            }else if(response.paymentStatus.equals("Rejected",true) || response.paymentStatus.equals("Disputed",true) || response.paymentStatus.equals("Reverted",true)){
                // Rejected, disputed and reverted payments all share the red failure styling and
                // have no invoice download.
                modeIcon.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_FF3B30
                    )
                )
                amountTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_141416))
                awaitingLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_FF3B3033))
                downloadInvoiceLayout.visibility = View.GONE
                paymentStatusTxt.text = "This payment has failed."
                statusIcon.setImageDrawable(requireActivity().getDrawable(R.drawable.r_icon_cancel_circle))
            }else{
                // Any other status, including null, is treated as awaiting confirmation.
                amountTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_141416))
                modeIcon.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cancelled_color
                    )
                )
                awaitingLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_FFECC7))
                downloadInvoiceLayout.visibility = View.GONE
                paymentStatusTxt.text = "We are awaiting confirmation on your payment. Please check after some time."
                statusIcon.setImageDrawable(requireActivity().getDrawable(R.drawable.r_error_icon))
            }

            // A type of "Online", in any case, gets the globe icon. Every other value, including
            // null, gets the cash icon.
            if(response.type.equals("Online",true)){
                modeIcon.setImageDrawable(requireActivity().getDrawable(R.drawable.r_icon_globe))
            }else{
                modeIcon.setImageDrawable(requireActivity().getDrawable(R.drawable.r_icon_cash_money))
            }

            // Each call to setData sets a new listener, which replaces the one before, so the
            // click always uses the latest response.
            downloadInvoiceLayout.setOnClickListener {
                // With storage permission granted, DownloadService receives the endpoint key, the
                // payment id and a file name built from the receipt number; receipt 1042 gives
                // Invoice_Num_1042.pdf. Without permission, it requests it with code 12, and
                // nothing here restarts the download, so the user must tap again.
                if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, context as Activity?)) {
                    DownloadService("m_get_receipt_url",
                        response.paymentId,
                        "Invoice_Num_${response.receiptNum}.pdf",
                        context
                    )
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12)
                }
            }
        }
    }

    private fun showRetry(message: String) {
        binding.apply {
            exceptionLayout.visibility = View.VISIBLE
            errorMsg.text = message
            // Retry hides the error block and repeats the same lookup. The loader shows again only
            // when the view model emits Loading.
            retryButton.setOnClickListener {
                exceptionLayout.visibility = View.GONE
                getDataFromApi()
            }
        }
    }

    private fun hideLoader() {
        binding.loader.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released here, so any later access to `binding` throws.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(paymentId: String, referenceId : String):
                PaymentHistoryDetailsFragment {
            // Both ids are always stored. Passing an empty referenceId makes the sheet look up by
            // paymentId and skip the relaunch on cancel.
            return PaymentHistoryDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("payment_id", paymentId)
                    putString("reference_id",referenceId)
                }
            }
        }
    }

    private fun requestPermission(
        permission: String ,
        code :Int
    ) {
        // The first-time flag is recorded through the PaymentDetailsFragment helpers. The request
        // goes through the activity, so its result arrives in the activity's
        // onRequestPermissionsResult rather than in this fragment.
        if (PaymentDetailsFragment.isFirstTimeAskingPermission(context, permission)) {
            PaymentDetailsFragment.firstTimeAskingPermission(context, permission, false)
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(permission), code)
        } else {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(permission), code)
        }
    }



}

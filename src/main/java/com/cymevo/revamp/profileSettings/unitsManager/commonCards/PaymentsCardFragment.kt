/*
 * Shows one payment record as a card with its title, description, due date, amount and status, and
 * the nested detailsView kept hidden. Tapping the card opens FinancialsActivity. Tapping the
 * invoice area downloads the invoice through DownloadService. The record is stored in a single
 * field, filled either by setMuorDataItemItem or from the arguments built by newInstance and read
 * in onCreate. The invoice download first checks write-storage permission; if it is missing, the
 * permission is requested, and the download is retried from onRequestPermissionsResult once it is
 * granted.
 */
package com.cymevo.revamp.profileSettings.unitsManager.commonCards

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cymevo.R
import com.cymevo.databinding.FragmentPaymentsCardBinding
import com.cymevo.revamp.dashboard.payments.FinancialsActivity
import com.cymevo.revamp.dashboard.payments.Fragments.DuesFragment
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.cymevo.revamp.utils.DownloadService
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseFragment
import com.cymevo.util.getRandom

class PaymentsCardFragment: BaseFragment(R.layout.fragment_payments_card) {

    val TAG = "PaymentsCardFragment"

    /**
     * While this is null, every text set in initSetData is null and no status callback runs.
     */
    private var muorDataItemItem: MUORDataItemItem?=null

    /**
     * If the fragment has arguments, onCreate overwrites this value, possibly with null when the
     * payment key is absent.
     */
    fun setMuorDataItemItem(muorDataItemItem: MUORDataItemItem?) {
        this.muorDataItemItem = muorDataItemItem
    }

    override fun initViews(view: View) {
        FragmentPaymentsCardBinding.bind(view)
        view.fullWidthView()
    }

    override fun initVariables() {

    }

    override fun initListeners() {
        // After the fragment detaches, context is null and nothing is started.
        requireView().findViewById<ConstraintLayout>(R.id.layout_root).setOnClickListener {
            context?.startActivity(Intent(context, FinancialsActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.view_invoice).setOnClickListener {
            viewInvoice()
        }
    }

    private fun viewInvoice() {
        val hasPermission = ACHelper.isPermissionAllowed(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            requireActivity()
        )

        if (hasPermission) {
            // Building the DownloadService is the whole call; the object is not kept. When the
            // invoice number is missing, the file name falls back to a random value with a .pdf
            // suffix.
            DownloadService(
                "m_member_get_invoice_url",
                muorDataItemItem?.invoice_id,
                muorDataItemItem?.invoiceNumber ?: "${getRandom()}.pdf",
                requireActivity()
            )
        } else {
            // Calling the fragment's own requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult. That handler matches the same DuesFragment request code.
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                DuesFragment.PERMISSION_CODE_WRITE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are ignored.
        when (requestCode) {
            DuesFragment.PERMISSION_CODE_WRITE -> {
                // Retry only once the permission was actually granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewInvoice()
                }
            }
        }
    }

    override fun initSetData() {
        val txtChargeTitle = requireView().findViewById<TextView>(R.id.txt_charge_title)
        txtChargeTitle.text= muorDataItemItem?.titlePayment
        Log.d(TAG, "initSetData: txt_charge_title.text ${txtChargeTitle.text}")

        val txtChargeDesc = requireView().findViewById<TextView>(R.id.txt_charge_desc)
        txtChargeDesc.text= muorDataItemItem?.invoiceGroupDescription
        Log.d(TAG, "initSetData: txt_charge_desc.text ${txtChargeDesc.text}")

        val ly=requireView().findViewById<View>(R.id.detailsView)
        // This card never shows the details section.
        ly.visibility=View.GONE

        val nextDueValue = requireView().findViewById<TextView>(R.id.next_due_value)
        nextDueValue.text = muorDataItemItem?.getDueDate(nextDueValue.context)
        Log.d(TAG, "initSetData: next_due_value.text ${nextDueValue.text}")

        val totalDueValue = requireView().findViewById<TextView>(R.id.total_due_value)
        totalDueValue?.text = muorDataItemItem?.getPaymentAmount(totalDueValue.context)
        Log.d(TAG, "initSetData: total_due_value.text ${totalDueValue.text}")

        // The callback supplies the status text, a color resource id and a visibility value for
        // the pending icon. The color is applied only while a context is attached.
        muorDataItemItem?.getPaymentStatus(requireView().findViewById<TextView>(R.id.status_textview).context) { text, color,pendingStatus ->
            requireView().findViewById<TextView>(R.id.status_textview).text = text
            Log.d(TAG, "initSetData: status_textview.text ${requireView().findViewById<TextView>(R.id.status_textview).text}")
            context?.let {
                requireView().findViewById<TextView>(R.id.status_textview)
                    .setTextColor(ContextCompat.getColor(it, color))
            }
            requireView().findViewById<ImageView>(R.id.pending_img).setVisibility(pendingStatus)
            Log.d(TAG, "initSetData: pending_img.visibility ${requireView().findViewById<ImageView>(R.id.pending_img).visibility}")

        }
    }

    private fun View.fullWidthView() {
        try {
            val width = UnitDetailsActivity.width

            val viewLayoutParams = layoutParams
            viewLayoutParams?.let {
                it.width = width
                layoutParams = it
            }

            minimumWidth = width

        } catch (e: Exception) {

        }
    }

    /**
     * Arguments from newInstance take precedence over a record set earlier through the setter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            muorDataItemItem = it.getParcelable(PAYMENT_OBJECT)
            setMyUnitsCountsModel(it.getParcelable(UNIT_MODEL))
        }
    }

    fun setMyUnitsCountsModel(myUnitsCountsModel: MyUnitsCountsModel?) {
    }

    companion object {
        val PAYMENT_OBJECT = "payObject"
        val UNIT_MODEL = "unitModel"

        /**
         * A null units model is stored under its key as null. The fragment then reads both values
         * back in onCreate.
         */
        fun newInstance(muorDataItemItem: MUORDataItemItem, myUnitsCountsModel: MyUnitsCountsModel?): PaymentsCardFragment {
            val fragment = PaymentsCardFragment()
            val args = Bundle()
            args.putParcelable(PAYMENT_OBJECT, muorDataItemItem)
            args.putParcelable(UNIT_MODEL,myUnitsCountsModel)
            fragment.arguments = args
            return fragment
        }
    }

}

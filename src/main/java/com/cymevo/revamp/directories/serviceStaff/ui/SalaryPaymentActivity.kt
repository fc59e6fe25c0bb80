/*
 * Records a salary payment to a service staff member, either in cash or through a UPI app, and
 * reports the outcome through a view model. A payment is first created with an add request. When
 * that succeeds with no message, a cash payment is confirmed at once with an update request. A UPI
 * payment instead opens an external UPI app, and that app's result, or the user's answer in a
 * confirmation dialog, decides the status sent in the update. The view model's shared result
 * stream drives the loader, the retry panel and the final navigation, and the payment id it
 * publishes is what the update request refers to.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivitySalaryPaymentBinding
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.directories.serviceStaff.model.PaymentVM
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.cymevo.util.ACHelper

class SalaryPaymentActivity : AppCompatActivity() {
    lateinit var binding: ActivitySalaryPaymentBinding
    /**
     * Nullable because it takes the value of Bundle.getString as is, and may be null when the
     * extra is missing.
     */
    private var staffName: String? = ""
    private var staffProfile: String = ""
    private var staffId = ""
    /**
     * Raw "response" extra returned by the UPI app; it is sent with the update and reused if that
     * update has to be retried.
     */
    private var upiAppResponse = ""
    /**
     * Last status passed to updateStaffPayment or read from the UPI app; showRetry checks it to
     * choose between resending the update and repeating the add.
     */
    private var payment_status = ""
    /**
     * Request code that onActivityResult matches to recognise the UPI app's result.
     */
    private val REQ_UPIPAYMENT = 777
    lateinit var upiIdLayout: RelativeLayout
    private val viewModel: PaymentVM by viewModels()
    /**
     * Stays empty until the view model's _paymentId emits a non-null value; the update request
     * sends whatever it holds at that moment.
     */
    private var paymentId = ""
    /**
     * Either "Cash" or "UPI", set by the two chips; it decides whether upi_id is sent and what
     * follows a successful add.
     */
    private var paymentMode = "Cash"
    private lateinit var mErrorPanel: View
    private lateinit var panelText1: TextView
    lateinit var retry: Button
    lateinit var progress: RelativeLayout
    lateinit var upiId:EditText
    lateinit var notes:EditText
    lateinit var amount:EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySalaryPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        HelperClass.transParentStatusBar(this)
        initViews()
        // Without extras the staff fields keep their empty defaults and no name or picture is
        // shown.
        if (intent.extras != null){
            handleIntents(intent.extras!!)
        }
        initClicks()
        setUpobserver()
    }
    private fun handleIntents(bundle: Bundle){
        // A missing key gives null, and toString turns that into the text "null", not an empty
        // string.
        staffId = bundle.getString("staff_id").toString()
        staffName = bundle.getString("staff_name")
        binding.nameTextview.text = staffName
        staffProfile = bundle.getString("staff_profile").toString()
        if (staffProfile.isNotEmpty()){
            HelperClass.setImageWithGlide(this,staffProfile,binding.userProfile)
        }else{
            //Create a circular text view in case no image is found
            val firstletter:String = staffName?.substring(0,1)?: ""
            val drawable: CircularTextDrawable = CircularTextDrawable.builder()
                .beginConfig()
                .bold()
                .fontSize(32)
                .endConfig()
                .buildRound(firstletter, TextColorGenerator.MATERIAL.getRandomColor())
            binding.userProfile.setImageDrawable(drawable)
        }
    }
    private fun setUpobserver(){
        viewModel._paymentId.observe(this){
            if (it != null) paymentId = it
        }
        // One observer handles both add and update results, so the meaning of Success depends on
        // the text it carries.
        viewModel.result.observe(this) { status ->
            when (status) {
                is Resource.Loading -> {
                    progress.visibility = View.VISIBLE
                }
                is Resource.Error -> {
                    hideLoader()
                    showRetry(status.message.toString(),status.data.toString())
                }
                is Resource.Success -> {
                    hideLoader()
                    // Empty or null data is read as a finished add; the next step then depends on
                    // the chosen payment mode.
                    if (!status.data.isNullOrEmpty()){
                        if (status.data == "success"){
                            HelperClass.showCustomToast(this,"Payment has been done successfully.")
                            startPaymentHistory()
                        }else if (status.data == "Pending"){
                            HelperClass.showCustomToast(this,"Payment is in pending, Please update it.")
                            startPaymentHistory()
                        }else{
                            // Any other text is shown as a server message, with HTML markup
                            // stripped to plain text, and the screen then closes.
                            HelperClass.showCustomToast(this@SalaryPaymentActivity,
                                Html.fromHtml(status.data, Html.FROM_HTML_MODE_LEGACY).toString().trim());
                            finish()
                        }
                    }else{
                        if (paymentMode == "UPI"){
                            launchUPI()
                        }else{
                            // A cash payment needs no external step, so it is confirmed straight
                            // away with an empty transaction response.
                            updateStaffPayment("success","")
                        }
                    }
                }
            }
        }
    }
    private fun startPaymentHistory(){
        startActivity(Intent(this,PaymentHistoryActivity::class.java)
            .putExtra("staff_id",staffId)
            .putExtra("staff_name",staffName)
            .putExtra("staff_profile",staffProfile))
        finish()
    }
    /**
     * The status is stored before the request so a later retry can resend the same update, for
     * example ("success", "") for cash.
     */
    private fun updateStaffPayment(payment_status:String,response:String){
        this.payment_status = payment_status
        val map = HashMap<String,String>()
        map["method_name"] = "update_ss_payment"
        map["payment_id"] = paymentId
        map["service_staff_id"] = staffId
        map["amount"] = amount.text.toString()
        map["payment_status"] = payment_status
        map["transaction_response"] = response
        viewModel.updateStaffPayment(map)
    }
    private fun showRetry(message: String, data: String) {
        panelText1.text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString().trim()
        mErrorPanel.visibility = View.VISIBLE
        binding.submitBtn.visibility = View.GONE
        retry.setOnClickListener {
            mErrorPanel.visibility = View.GONE
            binding.submitBtn.visibility = View.VISIBLE
            // For example, error data "updatePayment" with status "success" resends the update.
            // With status "failure", or with any other error data, the whole add request is
            // repeated.
            if (data == "updatePayment" && payment_status != "failure") updateStaffPayment(payment_status, upiAppResponse) else addPayment()
        }
    }
    private fun hideLoader() {
        progress.visibility = View.GONE
    }
    private fun initClicks(){
        binding.header.backButton.setOnClickListener {
            onBackPressed()
        }
        // Shows the UPI ID field; the field keeps any text already typed when the cash chip hides
        // it again.
        binding.byOnline.setOnClickListener {
            upiIdLayout.visibility = View.VISIBLE
            paymentMode = "UPI"
        }
        binding.byCashChip.setOnClickListener {
            upiIdLayout.visibility = View.GONE
            paymentMode = "Cash"
        }
        binding.submitBtn.setOnClickListener {
            if (validDetails()){
                addPayment()
            }
        }
    }
    /**
     * Checks run in order (amount, notes, then UPI ID only when the online chip is checked), and
     * the first failure shows a toast, focuses that field and stops.
     */
    private fun validDetails():Boolean{
        if (amount.text.toString().isEmpty()){
            HelperClass.showCustomErrorToast(this,"Enter amount")
            amount.requestFocus()
            return false
        }
        if (notes.text.toString().isEmpty()){
            HelperClass.showCustomErrorToast(this,"Notes required")
            notes.requestFocus()
            return false
        }
        // This reads the chip's checked state, while addPayment decides by paymentMode, which only
        // the chip clicks change.
        if (binding.byOnline.isChecked){
            if (upiId.text.isNullOrEmpty()){
                HelperClass.showCustomErrorToast(this,"Enter UPI ID")
                upiId.requestFocus()
                return false
            }
        }
        return true
    }
    /**
     * The keyboard is hidden before sending so the loader and any error panel are not covered.
     */
    private fun addPayment(){
        ACHelper.hideKeyboard(this)
        val map = HashMap<String,String>()
        map["method_name"] = "add_ss_payment"
        map["payment_mode"] = paymentMode
        // upi_id is sent only for UPI payments; cash requests leave the key out.
        if (paymentMode == "UPI") map["upi_id"] = upiId.text.toString()
        map["amount"] = amount.text.toString()
        map["payment_description"] = notes.text.toString()
        map["service_staff_id"] = staffId
        viewModel.addStaffPayment(map)
    }
    private fun initViews(){
        binding.header.actionText.visibility = View.GONE
        binding.header.headingTitleText.text = "New Payment"
        // The error ViewStub is inflated once here; text1 and retry are looked up only after
        // inflation because they live inside the inflated layout.
        mErrorPanel = findViewById<ViewStub>(R.id.content_error).inflate()
        panelText1 = findViewById(R.id.text1)
        retry = findViewById(R.id.retry)
        mErrorPanel.visibility = View.GONE
        progress = binding.progress
        upiIdLayout = binding.upiIdLayout.root
        binding.currencySymbol.text = ACHelper.getSymbol(this)
        binding.upiIdLayout.Txt.text = "UPI ID"
        binding.upiIdLayout.dropDownIcon.visibility = View.GONE
        binding.upiIdLayout.bottomLine.visibility = View.GONE
        binding.upiIdLayout.Edittext.hint = getString(R.string.type_here)
        upiId = binding.upiIdLayout.Edittext
        binding.notesLayout.Txt.text = "Notes"
        binding.notesLayout.dropDownIcon.visibility = View.GONE
        binding.notesLayout.bottomLine.visibility = View.GONE
        binding.notesLayout.Edittext.hint = getString(R.string.type_here)
        notes = binding.notesLayout.Edittext
        amount = binding.amountEdittext
    }

    private fun launchUPI(){
        val currencycode = ACHelper.getCurrencyCode(this)
        val updatedpay = Uri.parse("upi://pay").buildUpon().appendQueryParameter(
        "pa", upiId.text.toString()).appendQueryParameter(
        "pn", binding.nameTextview.text.toString()).
        appendQueryParameter("tn", notes.text.toString()).
        appendQueryParameter("am", amount.text.toString().trim { it <= ' ' }).
        appendQueryParameter("cu", currencycode).build()
        val intentPay = Intent(Intent.ACTION_VIEW)
        intentPay.data = updatedpay
        val upiIntent = Intent.createChooser(intentPay, "Pay with")
        // If no installed app can open the chooser intent, only a toast is shown and the payment
        // stays unconfirmed.
        if (null != upiIntent.resolveActivity(packageManager)) {
            Log.d("TAG", "UPI Payment resolved to activity")
            startActivityForResult(upiIntent, REQ_UPIPAYMENT)
        } else {
            Toast.makeText(this, "No activity found to handle UPI Payment", Toast.LENGTH_LONG).show()
            Log.d("TAG", "No activity found to handle UPI Payment")
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (REQ_UPIPAYMENT == requestCode) {
            // A cancelled result or a missing intent falls through to the confirmation dialog
            // instead of being treated as a failure.
            if (Activity.RESULT_OK == resultCode && intent != null) {
                try {
                    val bundle = intent.extras
                    Log.d("TAG", "UPI Payment successful" + bundle!!.getString("Status"))
                    // A missing "Status" extra becomes the text "null", which fails the success
                    // check below.
                    payment_status = intent.extras?.getString("Status").toString()
                    upiAppResponse = intent.getStringExtra("response").toString()
                    // The check ignores case, so "SUCCESS" or "Success" from the app passes and is
                    // sent to the server lowercased as "success".
                    if (payment_status.equals("success", ignoreCase = true)) {
                        val bundle = intent.extras
                        if (bundle!!.getString("Status").equals("success", ignoreCase = true)) {
                            HelperClass.showCustomToast(
                                this,
                                "Transaction successfully completed"
                            )
                            updateStaffPayment(payment_status.lowercase(),upiAppResponse)
                        } else if (bundle.getString("Status").equals("FAILURE", ignoreCase = true)) {
                            HelperClass.showCustomErrorToast(
                                this,
                                "Your previous transaction has failed. Please try again"
                            )
                        } else {
                            HelperClass.showCustomErrorToast(
                                this,
                                "We are waiting to get confirmation of your last transaction."
                            )
                        }
                    } else showPopUp()
                } catch (e: Exception) {
                    // Any exception here, such as extras being null when they are force-unwrapped,
                    // also falls back to asking the user.
                    Log.d("TAG", "UPI Payment failed ")
                    showPopUp()
                }
            } else {
                Log.d("TAG", "UPI Payment failed ")
                showPopUp()
            }
        }
    }
    /**
     * Lets the user confirm the outcome by hand: "Yes" sends status "success" and "No" sends
     * "failure", both with the stored UPI response.
     */
    private fun showPopUp() {
        HelperClass.showConfirmWithAction(
            true, false,
            this,
            "Was the last transaction\ncompleted",
            "Details will be updated towards\nyour service staff payment",
            "Yes",
            "No", object : OnSuccess {
                override fun onSuccess() {
                    updateStaffPayment("success",upiAppResponse)
                }

                override fun onFailure(msg: String) {
                    updateStaffPayment("failure",upiAppResponse)
                }
            })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The activity is finished before the exit animation is set, so the screen slides away
        // with the popup_hide animation while the previous screen stays in place.
        finish()
        overridePendingTransition(R.anim.stay, R.anim.popup_hide)
    }
}

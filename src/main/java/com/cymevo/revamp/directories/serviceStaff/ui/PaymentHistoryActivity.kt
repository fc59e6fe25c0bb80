/*
 * Shows one service staff member's payment history and lets the user mark an entry as paid. The
 * staff id, name and photo come from the launch intent, fill the header and key every request sent
 * to PaymentVM as a method_name map. The view model's list LiveData refills the adapter's backing
 * list. resultHistory reports fetch and update outcomes, driving the loader, a toast and a
 * refetch, or an error panel whose retry button repeats the failed call.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityPaymentHistoryBinding
import com.cymevo.databinding.RMemberProfileHeaderBinding
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.directories.serviceStaff.adapter.PaymentHistoryAdapter
import com.cymevo.revamp.directories.serviceStaff.model.PaymentHistoryModel
import com.cymevo.revamp.directories.serviceStaff.model.PaymentVM
import com.cymevo.revamp.utils.HelperClass
import org.json.JSONArray
import java.util.HashMap

class PaymentHistoryActivity : AppCompatActivity() {
    lateinit var binding: ActivityPaymentHistoryBinding
    lateinit var headerViewBinding: RMemberProfileHeaderBinding
    private lateinit var launcher: ActivityResultLauncher<Intent>
    private lateinit var mErrorPanel: View
    private lateinit var panelText1: TextView
    lateinit var retry: Button
    lateinit var progress: RelativeLayout
    private lateinit var histroyListRecyclerView: RecyclerView
    private var historyAdapter: PaymentHistoryAdapter? = null

    private var staffName: String? = ""
    private var staffProfile: String = ""
    private var staffId: String = ""

    private val viewModel: PaymentVM by viewModels()
    private val ruIdList = ArrayList<String>()
    /**
     * Handed to the adapter by reference; it is cleared and refilled in place, never replaced, so
     * the adapter sees new rows after notifyDataSetChanged.
     */
    private val paymentHistoryList = ArrayList<PaymentHistoryModel>()
    /**
     * Row last tapped for an update, kept so the retry button can resend that update; it stays -1
     * until a row is tapped.
     */
    private var updatePosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentHistoryBinding.inflate(layoutInflater)
        headerViewBinding = binding.headerLayout
        setContentView(binding.root)
        // Runs before the extras are read and the observers are set, because both use views and
        // the adapter created here.
        initViews()

        if (intent.extras != null) {
            handleIntents(intent.extras!!)
        }

        setUpObserver()
        fetchPaymentHistory()
        setUpClicks()
        // When the payment screen returns RESULT_OK, the history is fetched again.
        launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK)
                    fetchPaymentHistory()
            }

    }

    private fun setUpClicks() {
        headerViewBinding.backButtonTop.setOnClickListener {
            onBackPressed()
        }

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primary)
        binding.swipeRefreshLayout.setOnRefreshListener {
            // The list is cleared first so stale rows are not shown; the refresh spinner is
            // switched off at once rather than when the response arrives.
            paymentHistoryList.clear()
            fetchPaymentHistory()
            binding.swipeRefreshLayout.isRefreshing = false
        }

        binding.newPayment.setOnClickListener {
            launcher.launch(
                Intent(this, SalaryPaymentActivity::class.java)
                    .putExtra("staff_id", staffId)
                    .putExtra("staff_name", staffName)
                    .putExtra("staff_profile", staffProfile)
            )
            overridePendingTransition(
                R.anim.popup_show,
                R.anim.stay
            )
            // The history screen closes as soon as the payment screen is launched.
            finish()
        }
    }

    private fun setUpObserver() {
        // A non-null list replaces the contents of the shared backing list; the empty-state text
        // shows when the delivered list has no items.
        viewModel._paymentHistoryList.observe(this) { it ->
            if (it != null) {
                paymentHistoryList.clear()
                paymentHistoryList.addAll(it)
                historyAdapter?.notifyDataSetChanged()
            }
            if (it.size <= 0) {
                binding.textEmpty.visibility = View.VISIBLE
            } else {
                binding.textEmpty.visibility = View.GONE
            }
        }

        viewModel.resultHistory.observe(this) { responseHistory ->
            when (responseHistory) {
                is Resource.Success -> {
                    hideLoader()
                    val result = responseHistory.data
                    // The Success payload is a status string. success or Pending shows a toast and
                    // refetches. Any other non-empty text is treated as a message: it is stripped
                    // of HTML for the toast, and the screen then closes. A null or empty payload
                    // only hides the loader.
                    if (result != null && result.isNotEmpty()) {
                        when (result) {
                            "success" -> {
                                HelperClass.showCustomToast(this, "Payment has been done successfully.")
                                fetchPaymentHistory()
                            }

                            "Pending" -> {
                                HelperClass.showCustomToast(this, "Payment is in pending, Please update it.")
                                fetchPaymentHistory()
                            }

                            else -> {
                                HelperClass.showCustomToast(
                                    this,
                                    Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY).toString().trim()
                                )
                                finish()
                            }
                        }
                    }
                }

                is Resource.Error -> {
                    hideLoader()
                    // The error's data string names the call that failed, and showRetry uses it to
                    // choose what the retry button repeats.
                    showRetry(responseHistory.message.toString(), responseHistory.data.toString())
                }

                is Resource.Loading -> progress.visibility = View.VISIBLE
            }
        }
    }

    private fun hideLoader() {
        progress.visibility = View.GONE
    }

    private fun initViews() {
        progress = binding.progress
        headerViewBinding.dot.visibility = View.GONE
        headerViewBinding.relationTop.visibility = View.GONE
        headerViewBinding.unitDetailTop.visibility = View.GONE
        // Inflating the stub adds the panel's views to the layout, so panelText1 and Retry can be
        // found by id only after this call.
        mErrorPanel = findViewById<ViewStub>(R.id.errorPaymentPanel).inflate()
        panelText1 = findViewById(R.id.panelText1)
        retry = findViewById(R.id.Retry)
        mErrorPanel.visibility = View.GONE

        histroyListRecyclerView = binding.historyListView
        // Tapping a row records its position and sends the update for that row at once.
        historyAdapter = PaymentHistoryAdapter(this, paymentHistoryList) { _, position ->
            updatePosition = position
            updateHistoryList(position)
        }
        val llm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        histroyListRecyclerView.layoutManager = llm
        histroyListRecyclerView.adapter = historyAdapter
        historyAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds an update_ss_payment request that marks the row's payment as success and verified,
     * using its payment id and amount; a position outside the list throws from the ArrayList
     * lookup.
     */
    private fun updateHistoryList(position: Int) {
        val hashMapPayment = HashMap<String, String>()
        hashMapPayment["method_name"] = "update_ss_payment"
        hashMapPayment["payment_id"] = paymentHistoryList[position].paymentId.toString()
        hashMapPayment["service_staff_id"] = staffId
        hashMapPayment["amount"] = paymentHistoryList[position].amount.toString()
        hashMapPayment["payment_status"] = "success"
        hashMapPayment["is_user_verified"] = "1"
        viewModel.updateStaffPaymentFromHistory(hashMapPayment)
    }

    private fun handleIntents(bundle: Bundle) {
        // toString turns a missing extra into the text "null" instead of leaving staffId empty.
        staffId = bundle.getString("staff_id").toString()
        staffName = bundle.getString("staff_name")
        headerViewBinding.userNameTop.text = staffName
        staffProfile = bundle.getString("staff_profile").toString()
        HelperClass.setImageWithGlide(this, staffProfile, headerViewBinding.profileImageTop)
    }

    /**
     * The message may contain HTML and is shown as plain text. Retry hides the panel; when data
     * equals getPayment, ignoring case, it refetches the history, and any other value resends the
     * update for updatePosition.
     */
    private fun showRetry(message: String, data: String) {
        panelText1.text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString().trim()
        mErrorPanel.visibility = View.VISIBLE
        retry.setOnClickListener {
            mErrorPanel.visibility = View.GONE
            if (data.equals("getPayment", true))
                fetchPaymentHistory()
            else updateHistoryList(updatePosition)
        }
    }

    /**
     * Requests get_ss_payment for the current staffId; the results arrive through the observers
     * registered in setUpObserver.
     */
    private fun fetchPaymentHistory() {
        val hashMapPayment = HashMap<String, String>()
        hashMapPayment["method_name"] = "get_ss_payment"
        hashMapPayment["service_staff_id"] = staffId

        val ruArray = JSONArray(ruIdList)

        viewModel.getStaffPaymentHistory(hashMapPayment)
    }

    /**
     * Back closes the screen, whether it comes from the system button or the header's back arrow.
     */
    override fun onBackPressed() {
        finish()
    }
}

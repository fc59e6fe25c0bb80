/*
 * Shows a scrollable payment history for a date window, and lets the user change that window
 * through a filter dialog, pull to refresh or a retry after an error. getDataFromApi sends each
 * request to PaymentVM.getPaymentHistory as a start/end dd/MM/yyyy pair: either a preset window
 * ending today or a picked range. Results come back only through the view model's LiveData, which
 * setupObserver watches: the filter option, the picked dates, the history list and a Resource
 * status. The adapter built in setupUI must exist before any observer fills or clears it.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityPaymentHistory2Binding
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.PaymentVM
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.adapter.HistoryAdapter
import com.cymevo.revamp.utils.HelperClass
import com.facebook.shimmer.ShimmerFrameLayout
import java.util.Calendar

class PaymentHistoryActivity : AppCompatActivity() {

    lateinit var binding: ActivityPaymentHistory2Binding

    /**
     * Obtained through viewModels(), so it is scoped to this activity and survives configuration
     * changes.
     */
    private val viewModel: PaymentVM by viewModels()

    lateinit var adapter: HistoryAdapter

    // Returns today's date (value == 0) or the date `value` months back plus one day, as dd/MM/yyyy
    private fun getDates(value: Int): String {
        var date = ""
        val cal = Calendar.getInstance()
        if (value == 0) {
            // Pads to two digits. Calendar.MONTH is zero-based, so month index 8 prints as 09.
            val day =
                if (cal[Calendar.DATE] < 10) "0" + cal[Calendar.DATE] else cal[Calendar.DATE].toString()
            val month =
                if (cal[Calendar.MONTH] + 1 < 10) "0" + (cal[Calendar.MONTH] + 1) else (cal[Calendar.MONTH] + 1).toString()
            val year = cal[Calendar.YEAR]

            date = "$day/$month/$year"
        } else {
            // Steps back whole months first and then forward one day, so value 3 starts the day
            // after the same date three months ago.
            cal.add(Calendar.MONTH, -value)
            cal.add(Calendar.DATE, 1)

            val day =
                if (cal[Calendar.DATE] < 10) "0" + cal[Calendar.DATE] else cal[Calendar.DATE].toString()
            val month =
                if (cal[Calendar.MONTH] + 1 < 10) "0" + (cal[Calendar.MONTH] + 1) else (cal[Calendar.MONTH] + 1).toString()
            val year = cal[Calendar.YEAR]

            date = "$day/$month/$year"
        }
        return date
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentHistory2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
        // The first load uses option 3, which runs from three months back plus a day through
        // today. It starts before the observers attach, but LiveData gives its latest value to a
        // new observer, so the result still shows.
        getDataFromApi(3, "", "")
        setupObserver()
    }

    private fun setupUI() {
        // Tapping a row opens the details sheet for that row's item.
        adapter = HistoryAdapter(this) {
            val fragment =  PaymentHistoryDetailsFragment.newInstance(it, "")
            fragment.show(supportFragmentManager, fragment.tag)
        }

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.historyList.layoutManager = layoutManager
        binding.historyList.adapter = adapter
        adapter.notifyDataSetChanged()

        binding.filterAction.setOnClickListener {
            val fragment = FilterFragment()
            fragment.show(supportFragmentManager, fragment.tag)
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primary)
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    private fun refreshData() {
        // A custom range is used only when option 0 is set and at least one date was picked. Any
        // other case falls back to the preset window.
        if (viewModel.getFilterOption() == 0 && (viewModel.getStartEndFilter()?.size ?: 0) > 0) {
            viewModel.getStartEndFilter()?.let {

                // The last picked date is the end and the first is the start. Each is turned to
                // text with toString and reformatted through HelperClass.getFormatDate with the
                // two patterns shown.
                val toDate = HelperClass.getFormatDate(
                    it[it.size - 1].toString(),
                    "dd/MM/yyyy", "E MMM dd HH:mm:ss z yyy"
                )
                val fromDate = HelperClass.getFormatDate(
                    it[0].toString(),
                    "dd/MM/yyyy", "E MMM dd HH:mm:ss z yyy"
                )

                // Passed as (to, from) because getDataFromApi's FDate slot takes the end and TDate
                // the start. getDataFromApi then calls the view model with the start first.
                getDataFromApi(0, toDate, fromDate)
            }
        } else {
            getDataFromApi(viewModel.getFilterOption(), "", "")
        }

        // Old rows are dropped while the new request runs. The swipe spinner is stopped because
        // the shimmer layout shows progress instead.
        adapter.clearData()

        binding.swipeRefreshLayout.isRefreshing = false
        binding.emptyView.visibility = View.GONE

    }

    private fun setupObserver() {
        viewModel._filterOption.observe(this) {
            // The icon shows as active for any option except the default 3.
            if (it == null || it != 3)
                binding.filterAction.setImageDrawable(resources.getDrawable(R.drawable.r_fillter_sel))
            else
                binding.filterAction.setImageDrawable(resources.getDrawable(R.drawable.r_icon_filter))

            // Option 0 means a custom range, which the date observer below fetches instead. Any
            // other option n loads n months back through today.
            if (it == null || it != 0) {
                getDataFromApi(it!!, "", "")
                adapter.clearData()
            }

        }

        viewModel._startEndDateFilter.observe(this) {
            if (it != null && it.size > 0) {
                val toDate = HelperClass.getFormatDate(
                    it[it.size - 1].toString(),
                    "dd/MM/yyyy", "E MMM dd HH:mm:ss z yyy"
                )
                val fromDate = HelperClass.getFormatDate(
                    it[0].toString(),
                    "dd/MM/yyyy", "E MMM dd HH:mm:ss z yyy"
                )

                getDataFromApi(0, toDate, fromDate)
                adapter.clearData()
            }
        }

        viewModel._paymentHistory.observe(this) {
            if (it != null && it.size > 0) {
                // A non-empty list replaces the rows. An empty or null list leaves the adapter as
                // it was and shows the empty view.
                adapter.setData(it as ArrayList)
                binding.emptyView.visibility = View.GONE
            }
            else binding.emptyView.visibility = View.VISIBLE
        }

        viewModel.result.observe(this) {
            // Loading shows the shimmer and hides the retry and empty views. Success and Error
            // both stop the shimmer, and Error also opens the retry panel with the error message.
            when (it) {
                is Resource.Success -> {
                    hideLoader()
                }
                is Resource.Error -> {
                    hideLoader()
                    showRetry(it.message.toString(), it.data.toString())
                }
                is Resource.Loading -> {
                    findViewById<ShimmerFrameLayout>(R.id.progress).visibility =
                        View.VISIBLE
                    findViewById<ShimmerFrameLayout>(R.id.progress).startShimmerAnimation()
                    binding.retryLayout.exceptionLayout.visibility =
                        View.GONE
                    binding.emptyView.visibility = View.GONE

                }
            }
        }
    }

    private fun showRetry(message: String, data: String) {
        binding.retryLayout.exceptionLayout.visibility = View.VISIBLE
        binding.retryLayout.errorMsg.setText(message)
        // Each error replaces the click listener. A retry repeats the current filter through
        // refreshData.
        binding.retryLayout.retryButton.setOnClickListener {
            refreshData()
            binding.retryLayout.exceptionLayout.visibility = View.GONE
            adapter.clearData()
        }
    }

    private fun hideLoader() {

        findViewById<ShimmerFrameLayout>(R.id.progress).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.progress).stopShimmerAnimation()
    }

    private fun getDataFromApi(value: Int, FDate: String, TDate: String) {
        // An empty start date selects the preset branch, where value is the number of months back.
        // For example, value 6 asks for six months back plus a day through today. A custom range
        // whose start formats to empty text also lands here with value 0, which asks for today
        // only.
        if (TDate == "") {
            viewModel.getPaymentHistory(getDates(value), getDates(0))
        } else {
            viewModel.getPaymentHistory(TDate, FDate)
        }
    }
}

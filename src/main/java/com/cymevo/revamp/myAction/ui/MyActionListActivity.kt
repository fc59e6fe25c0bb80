/*
 * Shows a filterable list of action items loaded through ActionViewModel. onCreate requests the
 * list with an empty query before wiring the adapter, clicks and observers. The observers then
 * drive a shimmer loader, a retry panel and an empty-state view from apiState and actionItem. The
 * public refreshActionItemData maps a filter label to a query value, keeps it in param, clears the
 * rows, refetches and swaps the filter icon. A RESULT_OK from a launched screen resets the filter
 * through the same path.
 */
package com.cymevo.revamp.myAction.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.ActivityMyActionListBinding
import com.cymevo.databinding.RetryButtonWithMessageBinding
import com.cymevo.revamp.myAction.adapter.ActionItemAdapter
import com.cymevo.revamp.myAction.model.ActionItemModel
import com.cymevo.revamp.myAction.model.ActionViewModel
import com.cymevo.revamp.utils.Resource
import org.json.JSONArray

class MyActionListActivity : AppCompatActivity() {

    lateinit var binding: ActivityMyActionListBinding
    lateinit var actionItemAdapter: ActionItemAdapter      // for action list
    lateinit var retryBinding: RetryButtonWithMessageBinding  // for showing error msg
    lateinit var viewModel: ActionViewModel

    /**
     * Query value last sent to the view model. Retry reuses it, so a retry repeats the current
     * filter; it starts empty for the first load.
     */
    private var param = ""                   // for filter option
    /**
     * Display label of the chosen filter, handed to FilterFragment so it can show the current
     * choice.
     */
    private var selectedFilterOption = ""   // for sending selected option

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyActionListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        retryBinding = binding.retryLayout

        //  initializing view model class
        viewModel = ViewModelProvider(this)[ActionViewModel::class.java]

        //  call api to get data
        callApi(param)

        //  initializing views
        initViews()

        //  All clicks
        initClicks()

        //  Initializing livedata observers
        initObserver()
    }

    //  Api Call to get data
    private fun callApi(param: String) {
        viewModel.getActionItemList(param)
        // Hides any earlier "no items" message while the new request runs; the actionItem observer
        // shows it again if the result is empty.
        binding.emptyTextLayout.visibility = View.GONE
    }

    //  Initializing views
    private fun initViews() {
        actionItemAdapter = ActionItemAdapter(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.actionItemListView.layoutManager = layoutManager
        binding.actionItemListView.adapter = actionItemAdapter
        actionItemAdapter.notifyDataSetChanged()

    }

    //  Initializing model live data observers
    private fun initObserver() {
        // apiState drives the loader and the retry panel only; the rows themselves come from the
        // actionItem observer below.
        viewModel.apiState.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    binding.progress.visibility = View.VISIBLE
                    binding.progress.startShimmerAnimation()
                }
                is Resource.Error -> {
                    binding.progress.visibility = View.GONE
                    binding.progress.stopShimmerAnimation()
                    showRetry(it.message)
                }
                is Resource.Success -> {
                    binding.progress.visibility = View.GONE
                    binding.progress.stopShimmerAnimation()
                    retryBinding.exceptionLayout.visibility = View.GONE
                    // The filter button is made visible only here, after a successful load.
                    binding.filterAction.visibility = View.VISIBLE
                }
            }
        }

        // A null list is ignored. An empty list shows the empty text but leaves the adapter as it
        // is; old rows are cleared only in refreshActionItemData.
        viewModel.actionItem.observe(this) { item ->
            if (item != null) {
                if (item.size > 0) {
                    binding.emptyTextLayout.visibility = View.GONE
                    actionItemAdapter.setData(item as ArrayList<ActionItemModel>)
                } else
                    binding.emptyTextLayout.visibility = View.VISIBLE
            }
        }
    }

    //  Function to show error msg
    private fun showRetry(message: String?) {
        retryBinding.exceptionLayout.visibility = View.VISIBLE
        retryBinding.errorMsg.text = message
        // The listener is set again on each error. It reads param when clicked, so it retries
        // whichever filter is current at that moment.
        retryBinding.retryButton.setOnClickListener {
            callApi(param)
            retryBinding.exceptionLayout.visibility = View.GONE
        }
    }

    //  All click listeners
    private fun initClicks() {

        binding.backButton.setOnClickListener { onBackPressed() }

        binding.filterAction.setOnClickListener {
            val filterOption: String = getFilterOption()
            val bottomFilterFragment: FilterFragment =
                FilterFragment.newInstance(filterOption, "Filter", "",selectedFilterOption)
            bottomFilterFragment.show(supportFragmentManager, bottomFilterFragment.tag)
        }
    }

    //  JSON array for filter action
    private fun getFilterOption(): String {
        // These labels must match the when branches in refreshActionItemData exactly; any other
        // label maps to an empty query.
        val jsonArray = JSONArray()
        jsonArray.put("All")
        jsonArray.put("Due Today")
        jsonArray.put("Past Due")
        jsonArray.put("Due This Week")
        return jsonArray.toString()
    }

    //  Close current activity
    override fun onBackPressed() {
        finish()
    }

    //  Function to refresh action item data
    fun refreshActionItemData(option: String,isSelected : Boolean) {
        selectedFilterOption = option
        // Example: "Due Today" gives "due_today" and "All" stays "All". An empty or unknown label
        // gives "", the same query as the first load.
        param = when (option) {
            "All" -> "All"
            "Due Today" -> "due_today"
            "Past Due" -> "past_due"
            "Due This Week" -> "due_this_week"
            else -> ""
        }
        callApi(param)
        // Clears the previous filter's rows, because an empty result does not clear the adapter on
        // its own.
        actionItemAdapter.clearData()
        // Example: "Past Due" with isSelected true shows the highlighted icon. "All", or any call
        // with isSelected false, restores the plain icon.
        if(isSelected && param != "All")
            binding.filterAction.setImageDrawable(resources.getDrawable(R.drawable.r_fillter_sel))
        else
            binding.filterAction.setImageDrawable(resources.getDrawable(R.drawable.r_icon_filter))

    }

    //  Refresh data when a launched screen returns RESULT_OK
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // An empty option resets selectedFilterOption, sends the empty query and restores the
            // plain filter icon.
            refreshActionItemData(option = "", isSelected = false)
        }
    }
}

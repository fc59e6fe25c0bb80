/*
 * Shows a paged list of broadcast messages and lets the user delete one, open its audience screen
 * or start a new broadcast from a bottom sheet. The activity keeps no list of its own: the adapter
 * is built over the view model's tempBroadcastMessageList, and each page delivered through the
 * broadcastList LiveData is appended to it, so pages accumulate across fetches. Swipe-to-refresh,
 * a successful delete and a RESULT_OK from a launched activity all go through
 * refreshBroadcastMessageList, which clears that list and resets offset before fetching again.
 * Leaving by back press or the toolbar button returns RESULT_OK with the RELOAD flag.
 */
package com.cymevo.revamp.broadcast.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.ActivityBroadcastListBinding
import com.cymevo.revamp.broadcast.models.BroadcastMessage
import com.cymevo.revamp.broadcast.ui.adapters.BroadcastMessageAdapter
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.broadcast.viewmodels.BroadcastViewModel
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity
import com.cymevo.revamp.directories.serviceStaff.viewmodels.toArrayList
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener
import com.cymevo.util.ACHelper

 class BroadcastListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBroadcastListBinding
    private lateinit var  broadcastMessageAdapter: BroadcastMessageAdapter
    /**
     * Scoped to this activity by viewModels(), so the accumulated list and offset outlive
     * configuration changes while the activity's views are rebuilt.
     */
    private val broadcastViewModel: BroadcastViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBroadcastListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before setupUI, so the bottom sheet can be shown before the list is wired up.
        handleIntent()
        setupUI()
        setupObservers()

    }

    private fun handleIntent() {
        // Only the presence of the extra is checked, so any value, even false, opens the sheet.
        val newBroadcast = intent.hasExtra("NEW_BROADCAST")
        if(newBroadcast)
        {
            val modalBottomSheet = ActionFragment()
            modalBottomSheet.show(supportFragmentManager, modalBottomSheet.tag)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.shimmerFrameLayout.startShimmerAnimation()

    }
    override fun onBackPressed() {
        // remove any previous input available in the intent so that the action performed is not carried forward.
        intent = Intent()
        // The fresh Intent replaces the activity's own, so RELOAD is the only extra handed back to
        // the caller.
        intent.putExtra(AdminSummaryActivity.RELOAD,true)
        setResult(RESULT_OK, intent)
        finish()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is ignored: a RESULT_OK from any launched activity triggers a full
        // reload from the first page.
        if (resultCode == RESULT_OK ) {
            refreshBroadcastMessageList()
        }
    }

    private fun setupUI() {
        // The adapter receives the same list instance the view model fills, so mutating that list
        // and calling notifyDataSetChanged is enough to redraw.
        broadcastMessageAdapter = BroadcastMessageAdapter(this,broadcastViewModel.tempBroadcastMessageList,
            { broadcastMessageId -> //onDelete Broadcast
                Log.i("BroadcastListActivity", "setupUI: Broadcast message ID $broadcastMessageId")

                // Deletion is requested only from onSuccess. The empty onFailure means nothing
                // happens on that path and the list is left as it is.
                HelperClass.showDeleteConfirm(this, "Broadcast will be deleted",object : OnSuccess{
                    override fun onSuccess() {
                        broadcastViewModel.deleteBroadcastMessage(broadcastMessageId)
                    }
                    override fun onFailure(errorMessage: String) {}
                })
            },
            { (selectedBlockIds, selectedUnitIds) ->
                val intent = Intent(this, BroadcastAudienceActivity::class.java).apply {
                    // A null id collection stays null through the safe call, so the extra is put
                    // as null rather than as an empty list.
                    putExtra("SELECTED_BLOCK_List", selectedBlockIds?.toArrayList())
                    putExtra("SELECTED_UNIT_List", selectedUnitIds?.toArrayList())
                }
                startActivity(intent)
            }
        )

        val linearLayoutManager = LinearLayoutManager(this)
        val scrollListener = object : RecyclerViewEndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // A null offset means no page has been fetched since the last reset. Any other
                // value except -1 lets the next page load, and once offset is -1 further scrolling
                // fetches nothing.
                if (broadcastViewModel.offset == null || broadcastViewModel.offset != -1) {
                    showPaginationProgressBar()
                    broadcastViewModel.fetchBroadcastList()
                }

            }
        }

        setupToolbar()
        binding.fabAdd.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_AddPlusButton_Click",this)
            val modalBottomSheet = ActionFragment()
            modalBottomSheet.show(supportFragmentManager, modalBottomSheet.tag)
        }
        binding.recyclerViewBroadcast.apply {
            addOnScrollListener(scrollListener)
            layoutManager = linearLayoutManager
            adapter = broadcastMessageAdapter
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshBroadcastMessageList()
            // The swipe spinner is cleared at once because the shimmer shown by
            // refreshBroadcastMessageList serves as the loading indicator instead.
            binding.swipeRefreshLayout.isRefreshing = false
        }

    }

    private fun setupToolbar() {
        binding.toolbar.imageButtonBack.setOnClickListener {
            // remove any previous input available in the intent so that the action performed is not carried forward.
            intent = Intent()
            intent.putExtra(AdminSummaryActivity.RELOAD,true)
            setResult(RESULT_OK, intent)
            finish()
        }

        binding.toolbar.textViewTitle.text = getString(R.string.broadcast)
        binding.toolbar.imageButtonFilter.visibility = View.GONE

    }

    private fun setupObservers() {
        // The first fetch is started before the observers attach. LiveData delivers its latest
        // value when an observer becomes active, so a result that arrives early is still handled.
        broadcastViewModel.fetchBroadcastList()
        broadcastViewModel.scheduledCount.observe(this) {count->
            binding.textViewScheduleCount.text=count+ " Scheduled Broadcasts"
        }
        broadcastViewModel.broadcastList.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    hidePaginationProgressBar()
                    stopShimmerAnimation()
                    result.data?.let {
                        loadBroadcastList(it)
                        // The page has already been appended at this point, so an empty
                        // accumulated list implies an empty page. For example, an empty later page
                        // after 20 loaded items keeps the empty text hidden.
                        if (it.isEmpty() && broadcastViewModel.tempBroadcastMessageList.isEmpty()) {
                            binding.textViewEmpty.visibility = View.VISIBLE
                        } else {
                            binding.textViewEmpty.visibility = View.GONE
                        }
                    }
                    binding.recyclerViewBroadcast.visibility = View.VISIBLE
                    binding.textViewScheduleCount.visibility = View.VISIBLE
                }
                is Resource.Error -> {
                    HelperClass.showCustomErrorToast(this, result.message)
                }
                is Resource.Loading -> {
                    // Loading only hides the empty text. The pagination bar is shown by the scroll
                    // listener, not here.
                    if (binding.textViewEmpty.isVisible) binding.textViewEmpty.visibility = View.GONE

                }
            }
        }
        broadcastViewModel.deleteBroadcast.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomToast(this, result.data)
                    // Rather than removing the item locally, a successful delete reloads every
                    // page from the start.
                    refreshBroadcastMessageList()
                }
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(this@BroadcastListActivity, result.message)
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }
    }
    private fun loadBroadcastList(list: List<BroadcastMessage>) {
        // Pages are appended, never replaced. refreshBroadcastMessageList is the only place the
        // list is cleared.
        broadcastViewModel.tempBroadcastMessageList.addAll(list)
        broadcastMessageAdapter.notifyDataSetChanged()
    }
    private fun hidePaginationProgressBar() {
        binding.progressBarPagination.visibility = View.GONE
    }

    private fun showPaginationProgressBar() {
        binding.progressBarPagination.visibility = View.VISIBLE
    }

    private fun stopShimmerAnimation() {
        // The shimmer is stopped only while it is still visible, so later pages leave it alone.
        // The schedule count is shown either way.
        if (binding.shimmerFrameLayout.isVisible){
            binding.shimmerFrameLayout.stopShimmerAnimation()
            binding.shimmerFrameLayout.visibility = View.GONE
        }
        binding.textViewScheduleCount.visibility = View.VISIBLE
    }

    fun refreshBroadcastMessageList() {
        binding.recyclerViewBroadcast.visibility = View.GONE
        binding.textViewScheduleCount.visibility = View.GONE
        binding.shimmerFrameLayout.visibility = View.VISIBLE
        binding.shimmerFrameLayout.startShimmerAnimation()
        // Offset is reset and the list cleared and redrawn before the fetch, so the first page is
        // not appended after stale items.
        broadcastViewModel.offset = null
        broadcastViewModel.tempBroadcastMessageList.clear()
        broadcastMessageAdapter.notifyDataSetChanged()
        // Scrolling back to the top lets the reloaded first page appear from its start.
        binding.recyclerViewBroadcast.scrollToPosition(0)
        broadcastViewModel.fetchBroadcastList()
    }

}

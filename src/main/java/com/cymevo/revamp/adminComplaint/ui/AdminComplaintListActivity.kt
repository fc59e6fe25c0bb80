/*
 * Shows a paged, pull-to-refresh list of admin complaints, with filter, search, detail and
 * new-complaint screens opened from it. The view model owns the list, the paging counters and a
 * result LiveData; the activity appends each successful page to that shared list and notifies the
 * adapter. A reset through refreshComplaintList clears the list, zeroes the counters and fetches
 * again; it runs on swipe, on filter changes and when a launched screen returns RESULT_OK.
 * onCreate must inflate the binding and load the bundle and authorization before setupUI, since
 * the permission checks read both.
 */
package com.cymevo.revamp.adminComplaint.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.ActivityAdminComplaintListBinding
import com.cymevo.revamp.adminComplaint.models.AdminComplaint
import com.cymevo.revamp.adminComplaint.ui.adpters.AdminComplaintAdapter
import com.cymevo.revamp.adminComplaint.ui.dialogs.AdminComplaintFilterFragment
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminComplaintListViewModel
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.complaints.ui.ComplaintDetailActivity
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.google.gson.Gson
import java.util.ResourceBundle

class AdminComplaintListActivity : AppCompatActivity(),
    AdminComplaintFilterFragment.OnFiltersAppliedListener,
    AdminComplaintFilterFragment.OnFiltersResetListener {
    private lateinit var binding: ActivityAdminComplaintListBinding

    private val viewModel: AdminComplaintListViewModel by viewModels()

    private lateinit var rb: ResourceBundle

    private lateinit var authObj: ACAuthorization

    private lateinit var adminComplaintAdapter: AdminComplaintAdapter

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED. Only a RESULT_OK return triggers a reload.
     */
    private val newComplaintLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshComplaintList()
        }
    }

    private val detailComplaintLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshComplaintList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAdminComplaintListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Permission keys read in setupUI are looked up in this bundle and passed to
        // authObj.isAllowed.
        rb = ResourceBundle.getBundle("com.cymevo.url")
        // Get instance of the logged in user
        authObj = ACAuthorization.getAuthorization()

        setupUI()
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
        binding.shimmerFrameLayout.startShimmerAnimation()
    }

    /**
     * Returns RELOAD true with RESULT_OK so the summary screen reloads; the back button in
     * setupToolbar does the same.
     */
    override fun onBackPressed() {
        intent = Intent()
        intent.putExtra(AdminSummaryActivity.RELOAD, true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The filter icon swaps to the selected drawable so the toolbar shows a filter is active;
     * reset restores the default drawable.
     */
    override fun onFiltersApplied() {
        binding.toolbar.imageButtonFilter.setImageResource(R.drawable.r_filter_selected_icon)
        refreshComplaintList()
    }

    override fun onFiltersReset() {
        binding.toolbar.imageButtonFilter.setImageResource(R.drawable.feed_filter_image)
        refreshComplaintList()
    }

    private fun setupUI() {
        val gson = Gson()
        // The tapped complaint is serialized to JSON and passed under the "IS_ADMIN" extra to the
        // detail screen.
        adminComplaintAdapter = AdminComplaintAdapter(this, viewModel.complaintList, onClickListener = {
            ACHelper.setAnalayticUserActions("AdminTools_CardDetails_View", this)
            val intent = Intent(this, ComplaintDetailActivity::class.java)
            val bundle = it
            intent.putExtra("IS_ADMIN", gson.toJson(bundle))
            detailComplaintLauncher.launch(intent)
        }, onActionClickListener = {

        })
        // The two permission blocks run in this order, so when both inner checks apply, the second
        // one wins. A user who lacks the admin check but has the category-admin check ends up with
        // the add button and filter shown again.
        if(authObj.isAllowed(rb.getString("m_get_serviced_by_complaint_list")))
        {
            if(!authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url")))
            {
                binding.fabAdd.hide()
                binding.toolbar.imageButtonFilter.visibility = View.GONE
            }
        }
        if(authObj.isAllowed(rb.getString("m_get_serviced_by_complaint_list")))
        {
            if(authObj.isAllowed(rb.getString("m_admin_complaint_box_check_category_admin_url")))
            {
                binding.fabAdd.show()
                binding.toolbar.imageButtonFilter.visibility = View.VISIBLE
            }
        }

        setupToolbar()

        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewComplaint.apply {
            adapter = adminComplaintAdapter
            layoutManager = linearLayoutManager
        }

        binding.recyclerViewComplaint.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A page is requested only after a user-driven drag has set isScrolling, so
                // programmatic scrolls and layout passes never trigger paging.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    viewModel.isScrolling = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                viewModel.currentItems = linearLayoutManager.childCount
                viewModel.totalItems = linearLayoutManager.itemCount
                viewModel.scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition()

                // The sum equals the total only when the last item is on screen. Example: 10
                // children visible, first visible at 40, 50 items total gives 10 + 40 = 50, so the
                // offset advances by pageSize and the next page is fetched. Clearing isScrolling
                // blocks repeat fetches until the next touch drag.
                if (viewModel.isScrolling && (viewModel.currentItems + viewModel.scrollOutItems == viewModel.totalItems)) {
                    viewModel.offset += viewModel.pageSize
                    viewModel.isScrolling = false
                    viewModel.fetchAdminComplaintList()
                }
            }
        })

        binding.fabAdd.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_NewComplaint_Click", this)
            val intent = Intent(this, AdminNewComplaintActivity::class.java)
            newComplaintLauncher.launch(intent)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshComplaintList()
            // The spinner is dismissed at once because refreshComplaintList shows the shimmer as
            // its own loading indicator.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun setupToolbar() {
        binding.toolbar.imageButtonBack.setOnClickListener {
            intent = Intent()
            intent.putExtra(AdminSummaryActivity.RELOAD, true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.toolbar.imageButtonFilter.setOnClickListener {
            showFilterScreen()
        }

        binding.toolbar.imageButtonSearch.setOnClickListener {
            showSearchScreen()
        }
    }

    private fun setupObservers() {
        viewModel.result.observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    stopShimmerAnimation()
                    binding.recyclerViewComplaint.visibility = View.VISIBLE
                    resource.data?.let { res ->
                        loadComplaintList(res)
                        // loadComplaintList has already appended the page, so a still-empty shared
                        // list means no complaints at all. An empty later page leaves the existing
                        // rows and hides the empty text.
                        if (res.isEmpty() && viewModel.complaintList.isEmpty()) {
                            binding.textViewEmpty.visibility = View.VISIBLE
                        } else {
                            binding.textViewEmpty.visibility = View.GONE
                        }
                    }
                }
                is Resource.Error -> {
                    stopShimmerAnimation()
                    binding.recyclerViewComplaint.visibility = View.VISIBLE
                    // On error the list is shown again so rows fetched earlier stay visible under
                    // the toast.
                    HelperClass.showCustomErrorToast(this, resource.message)
                }
                is Resource.Loading -> {
                    // Loading only hides a previously shown empty message; the shimmer is started
                    // by refreshComplaintList, not here.
                    if (binding.textViewEmpty.visibility == View.VISIBLE)
                        binding.textViewEmpty.visibility = View.GONE
                }
            }
        }
    }

    private fun stopShimmerAnimation() {
        // Guarded by visibility so later pages, arriving after the shimmer is already hidden, do
        // not stop it again.
        if (binding.shimmerFrameLayout.visibility == View.VISIBLE) {
            binding.shimmerFrameLayout.stopShimmerAnimation()
            binding.shimmerFrameLayout.visibility = View.GONE
        }
    }

    private fun loadComplaintList(list: List<AdminComplaint>) {
        // Pages are appended, not replaced, so the shared list grows across scroll fetches until
        // refreshComplaintList clears it.
        viewModel.complaintList.addAll(list)
        adminComplaintAdapter.notifyDataSetChanged()
    }

    private fun showFilterScreen() {
        // The dialog reports back through this activity's OnFiltersAppliedListener and
        // OnFiltersResetListener callbacks.
        val filterFragment = AdminComplaintFilterFragment()
        filterFragment.show(supportFragmentManager, filterFragment.tag)
    }

    private fun showSearchScreen() {
        startActivity(Intent(this, AdminComplaintSearchActivity::class.java))
    }

    fun refreshComplaintList() {
        // The list is hidden and the shimmer shown until the observer handles the next Success or
        // Error.
        binding.recyclerViewComplaint.visibility = View.GONE
        binding.shimmerFrameLayout.visibility = View.VISIBLE
        binding.shimmerFrameLayout.startShimmerAnimation()
        viewModel.offset = 0
        viewModel.pageSize = 0
        viewModel.complaintList.clear()
        // Clearing and notifying before scrollToPosition(0) keeps the adapter from binding
        // positions that no longer exist. The counters are reset first so the fetch starts from
        // offset 0.
        adminComplaintAdapter.notifyDataSetChanged()
        binding.recyclerViewComplaint.scrollToPosition(0)
        viewModel.fetchAdminComplaintList()
    }
}

/*
 * Runs an admin complaint search screen: the toolbar's search field stores a query in the view
 * model, and refreshComplaintList clears the shared complaint list, resets paging, shows the
 * shimmer placeholder and starts a fetch. One LiveData observer appends each result page to
 * viewModel.complaintList, which the adapter reads directly, then switches between shimmer, list,
 * empty text and error toast. Dragging to the last row asks for the next page. Tapping a row opens
 * the detail screen, and an OK result from it, or a callback from the filter dialog, reloads the
 * list from the start.
 */
package com.cymevo.revamp.adminComplaint.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.ActivityAdminComplaintSearchBinding
import com.cymevo.revamp.adminComplaint.models.AdminComplaint
import com.cymevo.revamp.adminComplaint.ui.adpters.AdminComplaintAdapter
import com.cymevo.revamp.adminComplaint.ui.dialogs.AdminComplaintFilterFragment
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminComplaintListViewModel
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.complaints.ui.ComplaintDetailActivity
import com.cymevo.revamp.utils.HelperClass
import com.google.gson.Gson
import java.util.ResourceBundle

/**
 * Implements both filter dialog listener interfaces so that applying or resetting filters can call
 * back into this activity, and each callback triggers a full reload.
 */
class AdminComplaintSearchActivity  : AppCompatActivity(), AdminComplaintFilterFragment.OnFiltersAppliedListener,
    AdminComplaintFilterFragment.OnFiltersResetListener {

    private lateinit var binding: ActivityAdminComplaintSearchBinding
    private lateinit var adminComplaintAdapter: AdminComplaintAdapter
    private val viewModel: AdminComplaintListViewModel by viewModels()
    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    private val detailComplaintLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshComplaintList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminComplaintSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ResourceBundle.getBundle("com.cymevo.url")
        ACAuthorization.getAuthorization()
        setupUI()
        // setupUI must run first because the observer touches the lateinit adapter; the reverse
        // order could throw if a result were already waiting.
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
        binding.shimmerFrameLayout.startShimmerAnimation()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onFiltersApplied() {
        refreshComplaintList()
    }

    override fun onFiltersReset() {
        refreshComplaintList()
    }

    private fun setupUI(){
        val gson = Gson()
        // The adapter is given the view model's own list rather than a copy, so adding to or
        // clearing that list and then calling notifyDataSetChanged is how rows change.
        adminComplaintAdapter= AdminComplaintAdapter(this, viewModel.complaintList ,{adminComplaint ->
            val intent = Intent(this@AdminComplaintSearchActivity, ComplaintDetailActivity::class.java)
            // The selected complaint travels to the detail screen as a JSON string under the
            // IS_ADMIN key.
            intent.putExtra("IS_ADMIN",gson.toJson(adminComplaint))
            detailComplaintLauncher.launch(intent)
        }, {})
        setupToolbar()
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewComplaint.adapter = adminComplaintAdapter
        binding.recyclerViewComplaint.layoutManager = linearLayoutManager

        binding.recyclerViewComplaint.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The AbsListView touch-scroll constant and RecyclerView's dragging state share
                // the value 1, so this fires when the user starts dragging.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    viewModel.isScrolling = true
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                viewModel.currentItems = linearLayoutManager.childCount
                viewModel.totalItems = linearLayoutManager.itemCount
                viewModel.scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition()
                // Example: 10 rows attached, first visible position 40, 50 items in total gives 10
                // + 40 == 50, so the last row is on screen and the next page is requested;
                // clearing isScrolling limits it to one request per drag.
                if (viewModel.isScrolling && viewModel.currentItems + viewModel.scrollOutItems == viewModel.totalItems) {

                    viewModel.offset += viewModel.pageSize
                    viewModel.isScrolling = false
                    viewModel.fetchAdminComplaintList()
                }

            }
        })

        // Setup SwipeRefreshLayout
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshComplaintList() // Refresh the complaint list
            binding.swipeRefreshLayout.isRefreshing = false // Stop the refreshing animation
        }

    }

    private fun setupToolbar() {
        openKeyboard()

        binding.toolbar.imageButtonBack.setOnClickListener {
            // Clears the stored query before leaving the screen.
            viewModel.query = ""
            finish()
        }

        // Returning true consumes the editor action; returning false lets the field handle it as
        // usual.
        binding.toolbar.editTexSearch.setOnEditorActionListener { _, actionId, event ->
            if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH
                && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_GO) return@setOnEditorActionListener false
            // The keyboard's Search or Done comes without an event. Any key-down event triggers a
            // search, whatever key it carries.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event?.action == KeyEvent.ACTION_DOWN || actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_GO) {
                // The query is stored before the refresh so it is already set when the fetch
                // starts.
                viewModel.query = binding.toolbar.editTexSearch.text.toString()
                refreshComplaintList()
                return@setOnEditorActionListener true
            }
            false
        }

    }

    private fun setupObservers(){
        viewModel.result.observe(this) { result ->
            if (result is Resource.Success) {
                stopShimmerAnimation()
                binding.recyclerViewComplaint.visibility = View.VISIBLE
                val response = result.data
                if (response != null) {
                    loadComplaintList(response)
                    // loadComplaintList has already appended the page, so the empty text appears
                    // only when nothing at all has loaded; an empty later page keeps the existing
                    // rows visible.
                    if (response.isEmpty() && viewModel.complaintList.isEmpty()) {
                        binding.textViewEmpty.visibility = View.VISIBLE
                    } else {
                        binding.textViewEmpty.visibility = View.GONE
                    }
                }
            } else if (result is Resource.Error) {
                stopShimmerAnimation()
                binding.recyclerViewComplaint.visibility = View.VISIBLE
                // On error the rows already loaded stay visible and only a toast reports the
                // message.
                HelperClass.showCustomErrorToast(this, result.message)
            } else if (result  is Resource.Loading) {
                // A new load hides any earlier empty text until its result decides again.
                if (binding.textViewEmpty.visibility == View.VISIBLE)
                    binding.textViewEmpty.visibility = View.GONE
            }
        }
    }

    private fun stopShimmerAnimation() {
        // The visibility check makes repeat calls harmless once the shimmer is hidden.
        if (binding.shimmerFrameLayout.visibility == View.VISIBLE) {
            binding.shimmerFrameLayout.stopShimmerAnimation()
            binding.shimmerFrameLayout.visibility = View.GONE
        }
    }

    private fun loadComplaintList(response : List<AdminComplaint>) {
        // Appends instead of replacing so that pages build up while scrolling; only
        // refreshComplaintList empties the list.
        viewModel.complaintList.addAll(response)
        adminComplaintAdapter.notifyDataSetChanged()
    }


    /**
     * Public entry point for every reload: it clears the rows and notifies the adapter before
     * fetching, so old results never sit next to new ones, and it resets offset to 0 so the fetch
     * starts from the first page.
     */
    fun refreshComplaintList() {
        binding.recyclerViewComplaint.visibility = View.GONE
        binding.shimmerFrameLayout.visibility = View.VISIBLE
        binding.shimmerFrameLayout.startShimmerAnimation()
        viewModel.offset  = 0
        viewModel.pageSize = 0
        viewModel.complaintList.clear()
        adminComplaintAdapter.notifyDataSetChanged()
        binding.recyclerViewComplaint.scrollToPosition(0)
        viewModel.fetchAdminComplaintList()
    }

    private fun openKeyboard() {
        binding.toolbar.editTexSearch.requestFocus()
        // Focus is requested first because showSoftInput needs the target view to hold focus;
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.toolbar.editTexSearch, InputMethodManager.SHOW_IMPLICIT)
    }
}

/*
 * Shows a paged list of admin gate passes, loading further pages from the view model as the user
 * scrolls and reloading from the first page when a filter is picked in a dialog. The adapter and
 * loadPassList share the view model's tempGatePassList, so each fetched page is appended to that
 * list and shown after notifyDataSetChanged. Two LiveData observers drive the screen: the list
 * stream toggles the shimmer, the pagination spinner and the empty text, and the status stream
 * reports the outcome of a cancel. A successful create, edit, view or cancel restarts the activity
 * with the same intent so the list loads again from scratch.
 */
package com.cymevo.revamp.adminGatePass.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.R
import com.cymevo.databinding.ActivityAdminGatePassListBinding
import com.cymevo.revamp.adminGatePass.models.Pass
import com.cymevo.revamp.adminGatePass.ui.adapters.AdminGatePassAdapter
import com.cymevo.revamp.adminGatePass.ui.adapters.OnActionClickListener
import com.cymevo.revamp.adminGatePass.ui.adapters.OnItemClickListener
import com.cymevo.revamp.adminGatePass.ui.dialogs.GatePassFilterFragment
import com.cymevo.revamp.adminGatePass.ui.dialogs.OnFilterAppliedListener
import com.cymevo.revamp.adminGatePass.ui.viewmodels.AdminGatePassListVM
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener
import com.cymevo.util.ACHelper
import com.google.gson.Gson

class AdminGatePassListActivity : AppCompatActivity(), OnItemClickListener, OnActionClickListener, OnFilterAppliedListener {

    private val viewModel by viewModels<AdminGatePassListVM>()
    private lateinit var binding: ActivityAdminGatePassListBinding
    private lateinit var adminGatePassAdapter: AdminGatePassAdapter

    private val gson = Gson()

    /**
     * Registered as property initializers so they exist before the activity is started, as the
     * Activity Result API requires; only RESULT_OK from the launched screen triggers the restart.
     */
    val newGatePassLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK)
                restartActivity()
        }

    private val editGatePassLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK)
                restartActivity()
        }

    private val viewGatePassLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK)
                restartActivity()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminGatePassListBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupUI()
        setupObserver()
    }

    override fun onResume() {
        super.onResume()
        binding.shimmerFrameLayout.startShimmerAnimation()
    }

    override fun onBackPressed() {
        // Replaces the activity's intent property with a fresh Intent carrying only RELOAD=true,
        // so the caller receives RESULT_OK with a reload signal; the back button in setupUI
        // repeats these exact steps.
        intent = Intent()
        intent.putExtra(AdminSummaryActivity.RELOAD, true)
        setResult(Activity.RESULT_OK, intent)
        finish()
        @Suppress("DEPRECATION") overridePendingTransition(R.anim.stay, R.anim.popup_hide)
    }

    override fun onItemClick(pass: Pass) {
        val intent = Intent(this@AdminGatePassListActivity, GatePassDetailActivity::class.java)
        // The view screen receives the pass as a JSON string, while the edit screen below gets the
        // Pass object itself through putExtra.
        intent.putExtra("ACTION_VIEW_GATE_PASS", gson.toJson(pass))
        viewGatePassLauncher.launch(intent)
    }

    override fun onActionClick(action: String, pass: Pass) {
        if (action == "ACTION_EDIT_GATE_PASS") {
            val intent = Intent(this, AdminEditGatePassActivity::class.java)
            intent.putExtra("ACTION_EDIT_GATE_PASS", pass)
            editGatePassLauncher.launch(intent)
        }
        else if (action == "ACTION_CANCEL_GATE_PASS") {
            // A pass without an id is ignored; otherwise the cancel result arrives on
            // viewModel.status, whose Success branch restarts this screen.
            pass.material_pass_id?.let { viewModel.cancelGatePass(it) }
        }
    }

    override fun onFilterApplied(filter: String) {
        // Only sets the label text; any other key leaves the label unchanged, but the list is
        // still reloaded from the first page.
        when (filter) {
            "active" -> binding.textViewFilter.text = "Active"
            "All" -> binding.textViewFilter.text = "All"
            "used" -> binding.textViewFilter.text = "Used"
            "cancelled" -> binding.textViewFilter.text = "Cancellled"
        }
        refreshComplaintList()
    }


    private fun setupUI() {
        HelperClass.transParentStatusBar(this)
        setupToolbar()
        // The adapter is handed the view model's list itself, so later additions and clears show
        // up once notifyDataSetChanged is called.
        adminGatePassAdapter = AdminGatePassAdapter(this, viewModel.tempGatePassList, this, this)
        val layoutManager = LinearLayoutManager(this)
        val scrollListener: RecyclerViewEndlessScrollListener =
            object : RecyclerViewEndlessScrollListener(layoutManager) {
                override fun onLoadMore(
                    page: Int, totalItemsCount: Int
                ) {
                    // Stop paging once every offset is -1
                    if (!(viewModel.offset?.first == -1 && viewModel.offset?.second == -1 && viewModel.offset?.third == -1)) {
                        binding.progressBarPagination.visibility = View.VISIBLE
                        viewModel.fetchAdminGatePassList()
                    }
                }
            }
        binding.imageButtonBack.setOnClickListener {
            intent = Intent()
            intent.putExtra(AdminSummaryActivity.RELOAD, true)
            setResult(Activity.RESULT_OK, intent)
            finish()
            @Suppress("DEPRECATION") overridePendingTransition(R.anim.stay, R.anim.popup_hide)
        }
        binding.textViewFilter.setOnClickListener {
            showFilterScreen()
        }
        binding.recyclerView.apply {
            addOnScrollListener(scrollListener)
            this.layoutManager = layoutManager
            adapter = adminGatePassAdapter
        }
        binding.fabAdd.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminGatePass_Plus_Click", this)
            val intent =
                Intent(this@AdminGatePassListActivity, AdminNewGatePassActivity::class.java)
            intent.putExtra("ACTION_NEW_GATE_PASS", "ACTION_NEW_GATE_PASS")
            newGatePassLauncher.launch(intent)
        }
    }

    private fun setupToolbar() {
        val sb = SpannableString("Gate Passes\nAdmin")
        val fcsRed = ForegroundColorSpan(Color.parseColor("#256EF1"))
        // "Gate Passes" plus the newline is 12 characters, so index 12 is where "Admin" begins and
        // only that word is colored.
        sb.setSpan(fcsRed, 12, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.textViewTitle.text = sb
    }

    private fun setupObserver() {
        viewModel.getAdminGatePassList().observe(this) { response ->
            if (response is Resource.Success) {
                binding.progressBarPagination.visibility =
                    View.GONE
                stopShimmerAnimation()
                // A Success with null data reveals the list but leaves the empty text as it was.
                response.data?.let { passList ->
                    loadPassList(passList)
                    // Checked after appending, so the empty text appears only when no pass has
                    // been loaded in total, not when a later page comes back empty.
                    if (passList.isEmpty() && viewModel.tempGatePassList.isEmpty())
                        binding.textViewEmpty.visibility = View.VISIBLE
                    else binding.textViewEmpty.visibility = View.GONE
                }
                binding.recyclerView.visibility = View.VISIBLE
            } else if (response is Resource.Error) {
                binding.progressBarPagination.visibility = View.GONE
                stopShimmerAnimation()
                HelperClass.showCustomErrorToast(this, response.message)
            } else if (response is Resource.Loading) {
                // Loading only hides the empty text; the shimmer is started by onResume or
                // refreshComplaintList, not here.
                if (binding.textViewEmpty.visibility == View.VISIBLE) {
                    binding.textViewEmpty.visibility = View.GONE
                }
            }
        }
        viewModel.status.observe(this) { response ->
            if (response is Resource.Success) {
                binding.progressBar.visibility =
                    View.GONE
                // After a successful cancel the message is shown and the screen is recreated so
                // the cancelled pass's new state is loaded.
                HelperClass.showCustomToast(this, response.data)
                restartActivity()
            } else if (response is Resource.Error) {
                binding.progressBar.visibility =
                    View.GONE
                HelperClass.showCustomErrorToast(this, response.message)
            } else if (response is Resource.Loading) {
                binding.progressBar.visibility =
                    View.VISIBLE
            }
        }
    }

    private fun stopShimmerAnimation() {
        // The visibility check makes this act only the first time; later pages find the shimmer
        // already gone and skip it.
        if (binding.shimmerFrameLayout.visibility == View.VISIBLE) {
            binding.shimmerFrameLayout.stopShimmerAnimation()
            binding.shimmerFrameLayout.visibility = View.GONE
        }
    }

    private fun loadPassList(passList: List<Pass>) {
        // Pages are appended, never replaced, so paging builds up one list; a fresh start relies
        // on refreshComplaintList clearing it first.
        viewModel.tempGatePassList.addAll(passList)
        adminGatePassAdapter.notifyDataSetChanged()
    }

    private fun showFilterScreen() {
        val filterFragment = GatePassFilterFragment()
        filterFragment.show(supportFragmentManager, filterFragment.tag)
    }

    private fun restartActivity() {
        // The activity is finished and started again with its current intent; because the old
        // instance is finished, the new one gets its own view model with an empty list and offset.
        val intent = intent
        finish()
        startActivity(intent)
    }

    fun refreshComplaintList() {
        // Shows the shimmer in place of the list until the first page's Success hides it again.
        binding.recyclerView.visibility = View.GONE
        binding.shimmerFrameLayout.visibility = View.VISIBLE
        binding.shimmerFrameLayout.startShimmerAnimation()
        // Offset and list are reset before the fetch so the first page is not appended after old
        // rows and paging starts over.
        viewModel.offset = null
        viewModel.tempGatePassList.clear()
        // The adapter is notified of the clear before scrolling, so the RecyclerView does not hold
        // positions for rows that were removed.
        adminGatePassAdapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(0)
        viewModel.fetchAdminGatePassList()
    }
}

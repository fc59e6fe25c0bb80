/*
 * Lists move-in requests for an admin, with a shimmer loader, an empty-list message and a retry
 * panel, all driven by two LiveData streams from MoveInRequestViewModel. Each adapter callback
 * stores the chosen request in the view model and then shows one of three fragments, passing each
 * an empty argument bundle. setupAdapters must run before setupUI, which attaches the adapter.
 * Leaving the screen either opens HomeScreenActivity (launched from a notification) or returns a
 * reload result to the caller.
 */
package com.cymevo.revamp.movein.admin.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevo.databinding.ActivityMoveInRequestsBinding
import com.cymevo.revamp.dashboard.HomeScreenActivity
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity
import com.cymevo.revamp.movein.admin.ui.adapters.MoveInRequestAdapter
import com.cymevo.revamp.movein.admin.ui.viewmodels.MoveInRequestViewModel
import com.cymevo.revamp.utils.Resource
import com.facebook.shimmer.ShimmerFrameLayout

class MoveInRequestsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMoveInRequestsBinding
    /**
     * Scoped to this activity, so the selected request set here before a fragment opens is the
     * only record of which request was picked.
     */
    private val moveInRequestViewModel: MoveInRequestViewModel by viewModels()
    private lateinit var moveinRequestAdapter: MoveInRequestAdapter
    private lateinit var shimerLoader: ShimmerFrameLayout
    /**
     * Only the presence of the "launched_by_notif" key counts, so an extra holding false still
     * sets this to true.
     */
    private var launchedByNotif = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoveInRequestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent.extras != null && intent.extras!!.containsKey("launched_by_notif")) launchedByNotif =
            true
        // setupUI assigns moveinRequestAdapter to the RecyclerView, so calling it first would
        // throw UninitializedPropertyAccessException on the lateinit field.
        setupAdapters()
        setupUI()
        setupObservers()
    }

    /**
     * System back takes the same route as the on-screen back button, so the caller always gets the
     * reload result or the home screen.
     */
    override fun onBackPressed() {
        navigateToAdminSummaryScreen()
    }

    private fun setupAdapters() {
        // The second callback receives a pair and stores only its first element; the other two
        // pass the request directly.
        moveinRequestAdapter = MoveInRequestAdapter(this,
            {
                moveInRequestViewModel.updateSelectedMoveInRequest(it)
                navigateToMoveInRejectionScreen()
            },
            {
                moveInRequestViewModel.updateSelectedMoveInRequest(it.first)
                navigateToMoveInBasicDetailsScreen()
            },
            {
                moveInRequestViewModel.updateSelectedMoveInRequest(it)
                navigateToMoveInApprovalHierarchyScreen()
            })
    }

    private fun setupUI() {
        shimerLoader = binding.progressBar.shimmerFrameLayout
        binding.imageButtonBack.setOnClickListener { navigateToAdminSummaryScreen() }
        binding.recyclerViewMoveInRequest.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewMoveInRequest.adapter = moveinRequestAdapter
        // Hides the error panel at once; the shimmer reappears only if the view model then emits
        // Loading.
        binding.retryLayout.retryButton.setOnClickListener {
            moveInRequestViewModel.getMoveInRequests()
            binding.retryLayout.exceptionLayout.visibility = View.GONE
        }
    }

    private fun setupObservers() {
        // Loading shows and animates the shimmer, Success and Error stop it, and only Error
        // reveals the retry panel with the state's message.
        moveInRequestViewModel.apiState.observe(this) { state ->
            when (state) {
                is Resource.Loading -> {
                    shimerLoader.visibility = View.VISIBLE
                    shimerLoader.startShimmerAnimation()
                }

                is Resource.Success -> {
                    shimerLoader.visibility = View.GONE
                    shimerLoader.stopShimmerAnimation()
                }

                is Resource.Error -> {
                    shimerLoader.visibility = View.GONE
                    shimerLoader.stopShimmerAnimation()
                    binding.retryLayout.exceptionLayout.visibility = View.VISIBLE
                    binding.retryLayout.errorMsg.text = state.message
                }
            }
        }
        // An empty list shows the no-requests text; otherwise the text becomes INVISIBLE, keeping
        // its layout space, and the adapter gets a mutable copy of the list.
        moveInRequestViewModel.moveInRequests.observe(this) { moveInRequestArray ->
            if (moveInRequestArray.isEmpty()) binding.textViewNoMoveRequests.visibility =
                View.VISIBLE
            else binding.textViewNoMoveRequests.visibility = View.INVISIBLE
            moveinRequestAdapter.setData(moveInRequestArray.toMutableList())
        }
    }

    private fun navigateToAdminSummaryScreen() {
        // Will happen when opened via notification
        if (launchedByNotif) {
            // Starts the home screen with show_tab set to 0 in place of returning a result.
            startActivity(Intent(this, HomeScreenActivity::class.java).apply { putExtra("show_tab", 0) })
        }
        // Will happen when launched normally
        else {
            // Replaces the launch intent so the result carries only the RELOAD flag.
            intent = Intent() // Clear existing intent
            intent.putExtra(AdminSummaryActivity.RELOAD, true)
            setResult(RESULT_OK, intent)
        }
        // Runs on both branches, so this screen always closes.
        finish()
    }

    private fun navigateToMoveInBasicDetailsScreen() {
        // The bundle stays empty; the fragment has no argument naming the request.
        val bundle = Bundle()
        val moveInBasicDetailsFragment = MoveInBasicDetailsFragment()
        moveInBasicDetailsFragment.arguments = bundle
        moveInBasicDetailsFragment.show(supportFragmentManager, moveInBasicDetailsFragment.tag)
    }

    private fun navigateToMoveInRejectionScreen() {
        val bundle = Bundle()
        val moveInRejectionFragment = MoveInRejectionFragment()
        moveInRejectionFragment.arguments = bundle
        moveInRejectionFragment.show(supportFragmentManager, moveInRejectionFragment.tag)
    }

    private fun navigateToMoveInApprovalHierarchyScreen() {
        val bundle = Bundle()
        val moveInApprovalHierarchyFragment = MoveInApprovalHierarchyFragment()
        moveInApprovalHierarchyFragment.arguments = bundle
        moveInApprovalHierarchyFragment.show(
            supportFragmentManager, moveInApprovalHierarchyFragment.tag
        )
    }
}

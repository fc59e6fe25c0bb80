/*
 * Hosts a two-tab pager of move-in and move-out request lists for admins and decides where leaving
 * the screen goes. The launch intent is read before the pager is built, so the page choice is
 * posted to run afterwards. The back button and the toolbar arrow share one exit path, which
 * depends on whether a notification launched the screen.
 */
package com.cymevo.revamp.movein.admin.ui

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.databinding.ActivityMoveInOutRequestsBinding
import com.cymevo.revamp.dashboard.HomeScreenActivity
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity
import com.cymevo.revamp.dashboard.communityDocuments.adapters.DocPager
import com.cymevo.revamp.utils.ViewPagerModel

class MoveInOutRequestsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMoveInOutRequestsBinding
    /**
     * Set when the launch intent carries the launched_by_notif key, whatever its value; it makes
     * exit start the home screen instead of returning a result.
     */
    private var launchedByNotif = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoveInOutRequestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // handleIntent runs before setupUI attaches the adapter, which is why it defers its page
        // selection.
        handleIntent()
        setupUI()
    }

    override fun onBackPressed() {
        navigateToAdminSummaryScreen()
    }

    private fun handleIntent() {
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("launched_by_notif")) {
                launchedByNotif = true
            }
            // Page 1 is the move-out list and page 0 the move-in list, matching the order they are
            // added in setupUI.
            val moveOutRequested = intent.getBooleanExtra("is_move_out_action", false)
            if (moveOutRequested) {
                // The 10 ms post lets the adapter set in setupUI attach before the page is
                // selected.
                binding.viewPager.postDelayed({
                    binding.viewPager.setCurrentItem(1, true)
                }, 10)
            } else {
                binding.viewPager.postDelayed({
                    binding.viewPager.setCurrentItem(0, true)
                }, 10)
            }
        }
    }

    private fun setupUI() {
        binding.topAppbar.txtTitle.text = getString(R.string.label_move_in_out_request)
        binding.topAppbar.imgBack.setOnClickListener {
            navigateToAdminSummaryScreen()
        }
        //setupViewPager
        val list = arrayListOf<ViewPagerModel>()
        list.add(ViewPagerModel("Move-in", MoveInRequestsFragment()))
        list.add(ViewPagerModel("Move-out", MoveOutRequestsFragment()))

        binding.viewPager.adapter = DocPager(supportFragmentManager, list)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        setupTabMargins()
    }

    private fun setupTabMargins() {
        val count = binding.tabLayout.tabCount
        if (count > 0) {
            for (i in 0 until count) {
                // Child 0 of the tab layout holds one view per tab, so child i there is tab i;
                // setMargins takes pixel values.
                val viewGroup = (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                val layoutParams = viewGroup.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(12, 4, 12, 4)
                viewGroup.requestLayout()
            }
        }
    }

    private fun navigateToAdminSummaryScreen() {
        // When a notification launched the screen, the home screen is started with show_tab set to
        // 0 instead of a result being returned.
        if (launchedByNotif) {
            val intent = Intent(this, HomeScreenActivity::class.java)
            intent.putExtra("show_tab", 0)
            startActivity(intent)
        } else {
            // Replaces the activity's intent with a new empty one, so the returned result carries
            // only RELOAD set to true.
            intent = Intent()
            getIntent().putExtra(AdminSummaryActivity.RELOAD, true)
            setResult(RESULT_OK, getIntent())
        }
        finish()
    }
}

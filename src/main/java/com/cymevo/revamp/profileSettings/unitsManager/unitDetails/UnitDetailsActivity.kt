/*
 * Shows one unit's staff, member and vehicle counts above a tabbed pager, and can open a chosen
 * tab on entry. initViews reads the intent extras into the flags and the companion model, and
 * records the screen width. initSetData then builds the header and pages from that model, so
 * initViews must run first. A progress indicator stays up until the targeted page's lifecycle
 * reaches start. On back, needRefresh decides whether waiting callers are notified.
 */
package com.cymevo.revamp.profileSettings.unitsManager.unitDetails

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.cymevo.R
import com.cymevo.databinding.ActivityUnitDetailsBinding
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.adapter.ViewPagerAdaper
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.fragments.UnitDetailsDocumentFragment
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.fragments.UnitDetailsFragment
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.fragments.UnitsDetailsOverviewFragment
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.revamp.utils.ViewPagerModel
import com.cymevo.util.ACHelper
import com.cymevo.util.AppURIPermissionProvider
import com.cymevo.util.BaseActivity
import com.google.android.material.tabs.TabLayout

class UnitDetailsActivity : BaseActivity() {
    /**
     * Null until getInflationView runs, so every later access goes through safe calls.
     */
    private var binding: ActivityUnitDetailsBinding? = null

    /**
     * Set from outside this class; when true, back finishes the screen and triggers
     * RequireCallBackClasses.notifyCall().
     */
    var needRefresh = false

    /**
     * Read from the intent; if both flags are true, the details page wins because initSetData
     * checks it first.
     */
    private var redirectToUnitDetails = false
    private var redirectToUnitDocs = false

    private val TAG = "UnitDetailsActivity"

    companion object {

        /**
         * Shared by every instance and only settable here, so opening another unit replaces the
         * model that other screens read.
         */
        var myUnitsCountsModel: MyUnitsCountsModel? = null
            private set

        val OPEN_UNIT_DETAILS_SCREEN = "OPEN_UNIT_DETAILS_SCREEN"
        val OPEN_UNIT_DOCS_SCREEN = "OPEN_UNIT_DOCS_SCREEN"

        /**
         * Width in pixels of the default display; it stays 0 if the window manager is null.
         */
        var width = 0
            private set
    }

    /**
     * The empty body never calls super, so nothing is written to outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun initVariables() {}

    override fun initViews() {
        getIntentValue()
        val displayMetrics = DisplayMetrics()
        (getWindowManager()?.defaultDisplay)?.getMetrics(displayMetrics)
        width = displayMetrics.widthPixels
    }

    override fun getInflationView(): View {
        binding = ActivityUnitDetailsBinding.inflate(layoutInflater)
        // The !! cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun initListeners() {
        binding?.imgBack?.setOnClickListener {
            finish()
        }
    }

    /**
     * The value is a format string; with a format like "%s Staffs" and "3", the view shows "3
     * Staffs". A null view is ignored.
     */
    fun format(view: TextView?, value: String, appendValue: String) {
        if (view != null) {
            view.text = String.format(value, appendValue)
        }
    }

    override fun initSetData() {
        // The empty listener makes the progress bar clickable, so it consumes taps instead of
        // passing them to views underneath.
        progressBar?.setOnClickListener { }
        binding?.txtName?.text = myUnitsCountsModel?.residentialUnit

        // A missing model or count shows "0" rather than "null".
        format(
            binding?.txtStaffs,
            resources.getString(R.string.s_staffs),
            myUnitsCountsModel?.totalStaffCount?.toString() ?: "0"
        )

        format(
            binding?.txtMembers,
            resources.getString(R.string.s_members),
            myUnitsCountsModel?.totalMemberCount?.toString() ?: "0"
        )

        format(
            binding?.txtVehicle,
            resources.getString(R.string.s_vehicle),
            myUnitsCountsModel?.totalVehicleCount?.toString() ?: "0"
        )

        // At most three pages are added, so a limit of 4 keeps every page alive once it is
        // created.
        binding?.viewpager?.offscreenPageLimit = 4
        val viewPagerModels: ArrayList<ViewPagerModel> = ArrayList()

        // Overview is always index 0; the permission-gated pages follow in this order, so any
        // index runs from 0 to 2.
        viewPagerModels.add(
            ViewPagerModel(
                "Overview",
                UnitsDetailsOverviewFragment.newInstance(myUnitsCountsModel)
            )
        )

        if (AppURIPermissionProvider.isViewUnitDocAllowed) {
            viewPagerModels.add(
                ViewPagerModel(
                    "Documents",
                    UnitDetailsDocumentFragment.newInstance(myUnitsCountsModel)
                )
            )
        }

        if (AppURIPermissionProvider.isShowMyUnitsGSTDetails) {
            viewPagerModels.add(
                ViewPagerModel(
                    "See Unit Details",
                    UnitDetailsFragment.newInstance(myUnitsCountsModel)
                )
            )
        }

        binding?.viewpager?.adapter =
            ViewPagerAdaper(supportFragmentManager, viewPagerModels)
        // Builds the tabs from the adapter's pages; the margin loop below counts these tabs.
        binding?.tabLayout?.setupWithViewPager(binding?.viewpager)

        //set page margins between
        val tabLayout: TabLayout? = binding?.tabLayout
        val count: Int = tabLayout?.tabCount ?: 0
        for (i in 0 until count) {
            // Assumes the TabLayout's first child is the group holding the tab views. Each tab
            // gets 10 pixel side margins, which are not scaled by density.
            val child: View = (tabLayout?.getChildAt(0) as ViewGroup).getChildAt(i)
            val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(10, 0, 10, 0)
            child.requestLayout()
        }

        if (redirectToUnitDetails) {
            ACHelper.setAnalayticUserActions(
                "Account_Unit_SeeUnitDetails_Click",
                this@UnitDetailsActivity
            )
            // The "See Unit Details" page is looked up by type, since the permission-gated tabs
            // shift its index; when it was not added, no observer is attached.
            val detailsIndex = viewPagerModels.indexOfFirst { it.fragment is UnitDetailsFragment }
            // When the page is missing, indexOfFirst returns -1, and coercing it to 0 lands on
            // Overview.
            binding?.viewpager?.setCurrentItem(detailsIndex.coerceAtLeast(0), false)
            (viewPagerModels.getOrNull(detailsIndex)?.fragment as? UnitDetailsFragment)?.lifecycle?.addObserver(object :
                DefaultLifecycleObserver {
                // Sets the progress view to INVISIBLE only if it isn't already, then onStart and
                // onResume hide it fully with GONE.
                override fun onCreate(owner: LifecycleOwner) {
                    if (progressBar?.visibility != View.INVISIBLE) progressParentmanager(View.INVISIBLE)
                }

                override fun onStart(owner: LifecycleOwner) {
                    progressParentmanager(View.GONE)
                }

                override fun onResume(owner: LifecycleOwner) {
                    progressParentmanager(View.GONE)
                }

                override fun onPause(owner: LifecycleOwner) {}

                override fun onStop(owner: LifecycleOwner) {}

                override fun onDestroy(owner: LifecycleOwner) {}
            })
        } else if (redirectToUnitDocs) {
            ACHelper.setAnalayticUserActions(
                "Account_AddressUnit_Document_Click",
                this@UnitDetailsActivity
            )
            // The Documents page is looked up by type, as it exists only when
            // isViewUnitDocAllowed() added it; otherwise no observer is attached.
            val docsIndex = viewPagerModels.indexOfFirst { it.fragment is UnitDetailsDocumentFragment }
            // With a missing Documents page, -1 becomes 0, so Overview is shown instead.
            binding?.viewpager?.setCurrentItem(docsIndex.coerceAtLeast(0), false)
            (viewPagerModels.getOrNull(docsIndex)?.fragment as? UnitDetailsDocumentFragment)?.lifecycle?.addObserver(object :
                DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    if (progressBar?.visibility != View.INVISIBLE) progressParentmanager(View.INVISIBLE)
                }

                override fun onStart(owner: LifecycleOwner) {
                    progressParentmanager(View.GONE)
                }

                override fun onResume(owner: LifecycleOwner) {
                    progressParentmanager(View.GONE)
                }

                override fun onPause(owner: LifecycleOwner) {}

                override fun onStop(owner: LifecycleOwner) {}

                override fun onDestroy(owner: LifecycleOwner) {}
            })
        }
    }

    private fun getIntentValue() {
        // Missing extras or a null intent fall back to false.
        redirectToUnitDetails = this.intent?.getBooleanExtra(OPEN_UNIT_DETAILS_SCREEN, false)?: false
        redirectToUnitDocs = this.intent?.getBooleanExtra(OPEN_UNIT_DOCS_SCREEN, false)?: false
        // If the extra is absent, the model becomes null and the header shows empty text and zero
        // counts.
        myUnitsCountsModel = this.intent?.getParcelableExtra(ProfileSettingsFragment.UNIT_OBJECT)
        // Stores the unit name under "uBlock", using an empty string when it is null. The chain is
        // skipped entirely if binding is still null at this point.
        binding?.root?.context?.getSharedPreferences("LoginScreen", 0)
            ?.edit()
            ?.apply {
                putString(
                    "uBlock",
                    myUnitsCountsModel?.residentialUnit ?: ""
                )
            }
            ?.apply()
    }

    override fun onBackPressed() {
        // finish() is called directly instead of the default back handling, then listeners are
        // notified.
        if (needRefresh) {
            super@UnitDetailsActivity.finish()
            RequireCallBackClasses.notifyCall()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Public wrapper around BaseActivity's progressManager, used by the lifecycle observers in
     * initSetData.
     */
    fun progressParentmanager(visibility: Int) {
        progressManager(visibility)
    }
}

/*
 * Shows a paged member list with a unit/block filter, a text search with its own list, members
 * recently searched (read from shared preferences), and quarantine and vaccination summaries.
 * onCreate wires the views, the filter result launcher, an endless-scroll listener and a search
 * watcher, then calls getRecentSearchedMember, which loads the stored recent members off the main
 * thread and requests the first page. The view model reports back through the ExceptionHandeler
 * callbacks: onSuccess fills the main list, onError shows the retry layout, and onSearchSuccess
 * fills the search list. offset, ru_id, block_id, isFilterApplied and recentMemberList are shared
 * by every loading path, and a filter change resets them before reloading.
 */
package com.cymevo.revamp.directories.memberDirectory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityMembersListBinding
import com.cymevo.revamp.call.utils.PrefUtils
import com.cymevo.revamp.directories.memberDirectory.adapter.MemberListAdapter
import com.cymevo.revamp.directories.memberDirectory.model.MemberModel
import com.cymevo.revamp.directories.memberDirectory.model.MemberVm
import com.cymevo.revamp.directories.memberDirectory.model.Members
import com.cymevo.revamp.quarantine.ui.QuarantineUnitsActivity
import com.cymevo.revamp.quarantine.ui.UpdateQuarantineUnitActivity
import com.cymevo.revamp.utils.ExceptionHandeler
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener
import com.cymevo.util.ACHelper
import com.google.gson.Gson
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Implements ExceptionHandeler so the view model, whose listener is set to this instance in
 * onCreate, can deliver list, search and error results here.
 */
class MembersListActivity : AppCompatActivity(), ExceptionHandeler {
    lateinit var binding: ActivityMembersListBinding
    /**
     * Offset of the next page to request, taken from each successful response; -1 stops the
     * endless scroll, and a filter change resets it to 0.
     */
    private var offset = 0
    /**
     * Unit and block ids come from the filter screen, and an empty string means that part is
     * unfiltered; a unit id of "-1" is sent to the view model as empty.
     */
    private var ru_id: String = ""
    private var block_id: String = ""
    private val viewModel: MemberVm by viewModels()

    private lateinit var retryBtn: Button
    private lateinit var errorMsg: TextView
    private lateinit var filterBtn: ImageView
    private lateinit var recyclerViewEndlessScrollListener: RecyclerViewEndlessScrollListener
    /**
     * True when either filter id is non-empty; it picks the filter icon and is passed to both
     * adapters with every data set.
     */
    private var isFilterApplied = false
    private lateinit var launcher: ActivityResultLauncher<Intent>
    private lateinit var layoutManger: LinearLayoutManager
    lateinit var adapter: MemberListAdapter
    private lateinit var memberListRecylerView: RecyclerView
    /**
     * Remembers whether the last successful response carried vaccination info, so clearing the
     * search text shows the toolbar only in that case.
     */
    private var showToolbar: Boolean = false
    private lateinit var searchEdittext: EditText
    lateinit var searchedListAdapter: MemberListAdapter
    private lateinit var searchedMemberListRecycler: RecyclerView
    private lateinit var retryLayout: RelativeLayout
    private lateinit var layoutMangerSearchedList: LinearLayoutManager
    /**
     * Recent members parsed from preferences; its size is passed to the main adapter with each
     * page, and a cleared filter empties and reloads it.
     */
    private var recentMemberList = ArrayList<Members>()
    /**
     * The quarantine summary is captured from the first successful non-empty response only; later
     * pages reuse it until the activity is restarted.
     */
    private var quarantineInfo: JSONObject? = null
    private var isQInfoStored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMembersListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.listener = this
        initViews()
        // The current block and unit ids go to the filter screen as extras; its result is handled
        // by launcher below.
        filterBtn.setOnClickListener {
            var intent =
                Intent(this@MembersListActivity, FilterByBlockActivity::class.java)
                    .putExtra("block_id", block_id).putExtra("ru_id", ru_id)
            launcher.launch(intent)
            overridePendingTransition(R.anim.popup_show, R.anim.stay)
        }

        // Retry reloads only when the main list is showing, not during a search, and reuses the
        // unchanged offset, so the page that failed is asked for again.
        retryBtn.setOnClickListener {
            startLoader()
            if (memberListRecylerView.isVisible) {
                getDataFromApi(offset, ru_id, block_id)
            }
        }
        // Registered in onCreate, before the activity starts, as the Activity Result API requires;
        // the filter button is its only user.
        launcher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback { result: ActivityResult ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Both ids are overwritten from the result, and the filter counts as
                        // applied if either is non-empty; for example, block "" with unit "12"
                        // sets isFilterApplied to true.
                        result.data!!.let {
                            ru_id = it.getStringExtra("selectedUnitId").toString()
                            block_id = it.getStringExtra("selectedBlockId").toString()
                            isFilterApplied = false
                            offset = 0
                            if (!block_id.isEmpty()) {
                                isFilterApplied = true
                            }
                            if (!ru_id.isEmpty()) {
                                isFilterApplied = true
                            }
                        }
                        // Old rows are dropped first; with a filter the first page is fetched
                        // directly, and without one the recents are cleared and reloaded, which
                        // also fetches the first page.
                        adapter.clearData()
                        if (isFilterApplied) {
                            filterBtn.setImageDrawable(getDrawable(R.drawable.r_fillter_sel))
                            getDataFromApi(offset, ru_id, block_id)
                        } else {
                            filterBtn.setImageDrawable(getDrawable(R.drawable.r_icon_filter))
                            if (recentMemberList.isNotEmpty()) {
                                recentMemberList.clear()
                            }
                            getRecentSearchedMember()
                        }
                        // The shimmer stays visible until onSuccess or onError calls stopLoader.
                        startLoader()
                    }
                })

        getRecentSearchedMember()
        startLoader()
        // Needs layoutManger, so initViews must run first; each load-more asks for the page at the
        // current offset unless the last response set it to -1.
        recyclerViewEndlessScrollListener =
            object : RecyclerViewEndlessScrollListener(layoutManger) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    if (offset != -1) {
                        binding.paginationLoader.visibility = View.VISIBLE
                        getDataFromApi(offset, ru_id, block_id)
                    }
                }
            }
        memberListRecylerView.addOnScrollListener(recyclerViewEndlessScrollListener)
        // Any non-empty text swaps the main list, filter, toolbar and retry layout for the search
        // list and label; empty text restores them. searchMember runs on every change, the empty
        // string included.
        searchEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().length > 0) {
                    memberListRecylerView.visibility = View.GONE
                    searchedMemberListRecycler.visibility = View.VISIBLE
                    retryLayout.visibility = View.GONE
                    filterBtn.visibility = View.GONE
                    binding.toolbar.visibility = View.GONE
                    binding.searchLabel.visibility = View.VISIBLE
                } else {
                    memberListRecylerView.visibility = View.VISIBLE
                    searchedMemberListRecycler.visibility = View.GONE
                    filterBtn.visibility = View.VISIBLE
                    binding.toolbar.isVisible = showToolbar
                    binding.searchLabel.visibility = View.GONE
                }
                searchMember(0, p0.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        // Both quarantine screens use request code 101, which onActivityResult checks for the
        // refresh flag.
        binding.textViewSeeAllUnits.setOnClickListener {
            ACHelper.setAnalayticUserActions("Homepage_MembersScreen_AllUnits_Click", this)
            startActivityForResult(Intent(this, QuarantineUnitsActivity::class.java), 101)
        }

        binding.buttonAddQuarantine.setOnClickListener {
            startActivityForResult(Intent(this, UpdateQuarantineUnitActivity::class.java), 101)
        }

        Log.d("MembersListActivity", "onCreate: ")
    }

    override fun onResume() {
        super.onResume()
        Log.d(
            "MembersListActivity",
            "onResume: Callee status : " + PrefUtils.getCalleeStatus(this)
        )
        // The flag is set to true before restarting with the same intent, so the new instance's
        // onResume does not restart again.
        if (!PrefUtils.getCalleeStatus(this)) {
            PrefUtils.setCalleeStatus(this, true)
            val intent = intent
            finish()
            startActivity(intent)
        }
    }

    /**
     * A result with REFRESH_UNITS true restarts the screen, which is the only way the once-stored
     * quarantine info is read again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (data != null && data.hasExtra("REFRESH_UNITS")) {
                if (data.getBooleanExtra("REFRESH_UNITS", false)) {
                    val intent = intent
                    finish()
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Results arrive in onSearchSuccess; the no-members text is hidden until then.
     */
    private fun searchMember(page: Int, query: String) {
        viewModel.searchMember(page, query)
        binding.noMembersTxt.visibility = View.GONE
    }

    private fun getDataFromApi(offset: Int, ruId: String, blockId: String) {
        if (ruId.equals("-1"))
            viewModel.getMemberList(this, offset, "", blockId)
        else
            viewModel.getMemberList(this, offset, ruId, blockId)
        binding.noMembersTxt.visibility = View.GONE
    }


    /**
     * Starting a load also hides any previous retry layout.
     */
    private fun startLoader() {
        binding.shimmerLoader.visibility = View.VISIBLE
        binding.shimmerLoader.startShimmerAnimation()
        retryLayout.isVisible = false
    }

    /**
     * Builds two independent list setups, one for the paged list and one for search results, each
     * with its own adapter and layout manager.
     */
    private fun initViews() {
        retryBtn = binding.retryLayout.retryButton
        errorMsg = binding.retryLayout.errorMsg
        filterBtn = binding.filterAction
        searchEdittext = binding.searchEdittext
        adapter = MemberListAdapter(this)
        memberListRecylerView = binding.memberListRecycler
        layoutManger = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        memberListRecylerView.layoutManager = layoutManger
        memberListRecylerView.setHasFixedSize(true)
        memberListRecylerView.adapter = adapter
        retryLayout = binding.retryLayout.exceptionLayout

        searchedListAdapter = MemberListAdapter(this)
        searchedMemberListRecycler = binding.searchedMemberListRecycler
        layoutMangerSearchedList = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        searchedMemberListRecycler.layoutManager = layoutMangerSearchedList
        searchedMemberListRecycler.setHasFixedSize(true)
        searchedMemberListRecycler.adapter = searchedListAdapter
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * When the response has an empty members list, only the no-members text is shown and the
     * summaries are left as they are; the offset and adapter are updated in both cases.
     */
    override fun onSuccess(response: String) {
        var data = Gson().fromJson(response, MemberModel::class.java)

        if (data != null && data.members.size <= 0) {
            binding.noMembersTxt.visibility = View.VISIBLE
        } else {
            if (!isQInfoStored) {
                quarantineInfo = JSONObject(response).optJSONObject("quarantine_info")
                isQInfoStored = true
            }


            quarantineInfo?.let {

                // The quarantine block is shown only when the unit count key exists; a positive
                // count, for example 3, shows "3" and makes "see all units" clickable, while 0
                // shows "N/A" in the dimmed color and disables it.
                if (it.has("quarantine_unit_count")) {
                    binding.layoutQuarantineInfo.visibility = View.VISIBLE
                    if (it.getInt("quarantine_unit_count") > 0) {
                        binding.textViewQUnitCount.text = it.getInt("quarantine_unit_count")
                            .toString()
                        binding.textViewQUnitCount.setTextColor(Color.parseColor("#FF3B30"))
                        binding.textViewSeeAllUnits.setTextColor(Color.parseColor("#256EF1"))
                        binding.textViewSeeAllUnits.compoundDrawables[0].setTint(
                            Color.parseColor(
                                "#256EF1"
                            )
                        )
                        binding.textViewSeeAllUnits.isClickable = true
                    } else {
                        binding.textViewQUnitCount.text = "N/A"
                        binding.textViewQUnitCount.setTextColor(Color.parseColor("#CBCBCB"))
                        binding.textViewSeeAllUnits.setTextColor(Color.parseColor("#CBCBCB"))
                        binding.textViewSeeAllUnits.compoundDrawables[0].setTint(
                            Color.parseColor(
                                "#CBCBCB"
                            )
                        )
                        binding.textViewSeeAllUnits.isClickable = false

                    }
                    // The affected-member count and the update permission are read from the same
                    // object, with the same N/A rule for counts of zero or less.
                    if (it.getInt("covid_affected_user_count") > 0) {
                        binding.textViewQMemberCount.text =
                            it.getInt("covid_affected_user_count").toString()
                        binding.textViewQMemberCount.setTextColor(Color.parseColor("#FF3B30"))
                    } else {
                        binding.textViewQMemberCount.text = "N/A"
                        binding.textViewQMemberCount.setTextColor(Color.parseColor("#CBCBCB"))

                    }
                    if (it.getBoolean("can_update_quarantine_info")) {
                        binding.buttonAddQuarantine.visibility = View.VISIBLE
                    } else {
                        binding.buttonAddQuarantine.visibility = View.GONE
                    }
                    Log.d("MembersListActivity", "onSuccess: " + Gson().toJson(it))
                }
            } ?: run {
                binding.textViewQUnitCount.text = "N/A"
                binding.textViewQUnitCount.setTextColor(Color.parseColor("#CBCBCB"))
                binding.textViewQMemberCount.text = "N/A"
                binding.textViewQMemberCount.setTextColor(Color.parseColor("#CBCBCB"))

                binding.textViewSeeAllUnits.setTextColor(Color.parseColor("#CBCBCB"))
                binding.textViewSeeAllUnits.compoundDrawables[0].setTint(
                    Color.parseColor(
                        "#CBCBCB"
                    )
                )
                binding.textViewSeeAllUnits.isClickable = false
                binding.buttonAddQuarantine.visibility = View.GONE
            }

            data.VaccinationInfo()
            // Vaccination labels are filled and the toolbar shown only when the response carries
            // vaccination info; showToolbar records the outcome for the search watcher.
            if (data.vaccinationInfo != null) {
                binding.percentageLabel.text = data.vaccinationInfo.totalVaccinationPercentage
                binding.totalMember.text = ( " out of " + data.vaccinationInfo.totalMembers)
                binding.vaccinationCount.text = data.vaccinationInfo.vaccinatedMembers
                showToolbar = true
                binding.toolbar.isVisible = true
            } else {
                showToolbar = false
            }
        }
        // A response offset of -1 stops further load-more requests.
        offset = data.offset
        adapter.setData(data.members as ArrayList<Members>, false, recentMemberList.size, isFilterApplied)
        stopLoader(true)
    }

    /**
     * The message comes from the view model; stopLoader(false) leaves the no-members text as it
     * was.
     */
    override fun onError(msg: String) {
        retryLayout.isVisible = true
        errorMsg.text = msg
        stopLoader(false)
    }

    /**
     * Search results go to the second adapter with a recent count of 0; if members is null the
     * adapter keeps its earlier rows, and the empty-text check uses whatever it holds.
     */
    override fun onSearchSuccess(response: String) {
        var data = Gson().fromJson(response, MemberModel::class.java)
        if (data.members != null) {
            searchedListAdapter.setData(data.members as ArrayList<Members>, true, 0, isFilterApplied)
        }
        binding.searchLabel.visibility = View.GONE
        if (searchedListAdapter.getListSize() <= 0) {
            binding.noMembersTxt.visibility = View.VISIBLE
        } else {
            binding.noMembersTxt.visibility = View.GONE
        }
    }

    /**
     * Hides both loaders and the search label; only with toCheckListSize does the main adapter's
     * size decide the no-members text.
     */
    private fun stopLoader(toCheckListSize: Boolean) {
        binding.shimmerLoader.visibility = View.GONE
        binding.shimmerLoader.stopShimmerAnimation()
        binding.paginationLoader.visibility = View.GONE
        binding.searchLabel.visibility = View.GONE
        if (toCheckListSize) {
            if (adapter.getListSize() <= 0) {
                binding.noMembersTxt.visibility = View.VISIBLE
            } else {
                binding.noMembersTxt.visibility = View.GONE
            }
        }
    }

    /**
     * Plays the exit animation after the activity finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.stay, R.anim.exit_to_right)
    }

    /**
     * Reads recents on a new single-thread executor; shutdown after execute lets the queued task
     * finish and then releases the thread.
     */
    fun getRecentSearchedMember() {

        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val sharedPref = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
            val recentMembers = sharedPref.getString("recent_searched_members", "")
            // The stored value is a comma-separated list whose entries hold "##"-separated fields;
            // entries without exactly 11 fields are skipped.
            if (!TextUtils.isEmpty(recentMembers)) {
                val split =
                    recentMembers?.split(",".toRegex())?.toTypedArray()
                var insertHeader = false
                val loadedMembers = ArrayList<Members>()

                for (str in ArrayList<String>(split!!.asList())) {
                    val array =
                        str.split("##".toRegex()).toTypedArray()
                    if (array.size == 11) {
                        var member = Members()
                        // Only the first accepted entry carries the "Recent Search" header text;
                        // the others get an empty string.
                        if (!insertHeader) {
                            insertHeader = true
                            member.recentText = "Recent Search"
                        } else {
                            member.recentText = ""
                        }

                        // Field 0 is not read; for example
                        // "x##name##blk##101##null##7##img##rel##yes##2##icon" gives mobile "",
                        // user id "7" and a dose count of 2.
                        member.userName = array[1]
                        member.blockName = array[2]
                        member.ruNum = array[3]
                        var mobileNumber = array[4]

                        if (mobileNumber == "null") {
                            mobileNumber = ""
                        }
                        member.mobileNumber = mobileNumber
                        member.userId = array[5].toString()
                        member.profImgUrl = array[6]
                        member.relationshipType = array[7]
                        member.isResiding = array[8]
                        member.vaccineDoseCount = array[9].toInt()
                        member.vaccineIcon = array[10]
                        loadedMembers.add(member)
                    }
                }
                // Rows are added on the main thread because they touch the adapter and the shared
                // recent list.
                runOnUiThread {
                    recentMemberList.addAll(loadedMembers)
                    adapter.setData(recentMemberList, false, recentMemberList.size, isFilterApplied)
                }
            }

        }
        executor.shutdown()

        // The first page request is made right after the read is queued, without waiting for it,
        // so the two results can reach the adapter in either order.
        getDataFromApi(offset, ru_id, block_id)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            var permissionAccepted = true
            for (grantResult in grantResults) {
                if (permissionAccepted && grantResult == PackageManager.PERMISSION_GRANTED) {
                    permissionAccepted = true
                } else {
                    permissionAccepted = false
                }
            }
            // Results for request code 1 are passed to the main list adapter.
            adapter.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

}

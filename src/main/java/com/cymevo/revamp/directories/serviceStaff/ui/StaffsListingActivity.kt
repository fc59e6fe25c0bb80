/*
 * Shows a paged list of service staff for one role, a separate search result list, an error panel
 * with retry, and an empty state that offers adding staff only to permitted users. onCreate copies
 * the role's JSON from the intent into two request maps and asks StaffListVM for the first page.
 * It then binds the views, the click and text listeners, the LiveData observers and the
 * endless-scroll listener. Pages reach staffAdapter through _staffMemberList, while _offsetDetails
 * and _isApiCallRequired feed the two fields that decide whether scrolling may request another
 * page. Typing swaps which recycler is visible and sends searchMap to the view model, and the
 * empty or error state is worked out again after each update.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.ActivityStaffsListingBinding
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.directories.serviceStaff.adapter.StaffAdapter
import com.cymevo.revamp.directories.serviceStaff.model.StaffListVM
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener
import com.facebook.shimmer.ShimmerFrameLayout
import org.json.JSONObject
import java.util.ResourceBundle

class StaffsListingActivity : AppCompatActivity() {

    /**
     * Layout Initialisation
     * */
    lateinit var binding: ActivityStaffsListingBinding

    /**
     * Its click listener is replaced on every error by showRetry.
     */
    lateinit var retry: Button
    private lateinit var mErrorPanel: View
    private lateinit var panelText1: TextView
    private lateinit var layout: LinearLayoutManager
    private lateinit var searchLabel: TextView
    private lateinit var staffListRecycler: RecyclerView
    private lateinit var searchListRecycler: RecyclerView
    private lateinit var progress: ShimmerFrameLayout
    private lateinit var recyclerViewEndlessScrollListener: RecyclerViewEndlessScrollListener

    private val viewModel: StaffListVM by viewModels()
    private lateinit var staffAdapter: StaffAdapter
    private lateinit var searchStaffAdapter: StaffAdapter

    /**
     * Compared to "yes" ignoring case, so the starting "No" blocks any scroll-triggered load until
     * the view model reports otherwise.
     */
    private var isApiCallRequired = "No"
    /**
     * JSON text for the next page as reported by the view model. An empty string means no next
     * page is known, and refresh resets it to that.
     */
    private var offset = ""
    /**
     * Passed to getStaffsList. It is true for the first load and after a refresh, and false once
     * onLoadMore has asked for a further page.
     */
    private var firstCall = true
    /**
     * Keeps a leading space so that "All" + staffName reads "All Staffs", or "All " plus the role
     * name taken from the intent.
     */
    private var staffName = " Staffs"

    /**
     * Variable Initialisation
     * */
    val map = HashMap<String, JSONObject>()
    /**
     * Shares the staff_type_list object with map but never receives offset_details, so search
     * requests carry no paging position.
     */
    val searchMap = HashMap<String, JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStaffsListingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When any extras are present, staff_type_list must hold valid JSON text. Otherwise the !!
        // or the JSONObject constructor throws here.
        if (intent.extras != null) {
            val objectString = intent.getStringExtra("staff_type_list")
            val objectBody = JSONObject(objectString!!)

            map["staff_type_list"] = objectBody
            searchMap["staff_type_list"] = objectBody

            binding.searchEdittext.hint = "Search " + intent.getStringExtra("role_name") + "..."
            staffName = " " + intent.getStringExtra("role_name")
        }

        // The request is made before observers exist. Its results still arrive because LiveData
        // hands the latest value to an observer when it attaches. initViews must run before
        // initPagination and setupObserver, because both use the views and the layout manager it
        // creates.
        getStaffList()
        initViews()
        initClicks()
        setupObserver()

        initPagination() // for pagination handling.

    }

    private fun initPagination() {
        recyclerViewEndlessScrollListener =
            object : RecyclerViewEndlessScrollListener(layout) {
                // Loads the next page only if the last response allowed more and gave an offset.
                // For example, after a first page reporting "Yes" with a non-empty offset,
                // scrolling near the end stores that offset as offset_details and requests again
                // with firstCall false.
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    if (isApiCallRequired.equals("yes", true) && offset != "") {
                        map["offset_details"] = JSONObject(offset)
                        binding.paginationLoader.visibility = View.VISIBLE

                        firstCall = false
                        getStaffList()
                    }
                }
            }

        staffListRecycler.addOnScrollListener(recyclerViewEndlessScrollListener)
    }

    private fun initViews() {
        // A ViewStub can be inflated only once, so initViews must not run a second time.
        mErrorPanel = (findViewById<ViewStub>(R.id.order_error_panel)).inflate()
        // Looked up after inflation because the text and retry views live inside the error panel.
        panelText1 = findViewById<View>(R.id.text) as TextView
        retry = findViewById(R.id.retry)
        mErrorPanel.visibility = View.GONE

        /**
         * Search List Recycler view binding
         * */
        searchLabel = binding.searchLabel
        progress = binding.shimmerLoader
        staffListRecycler = binding.staffListRecycler
        staffAdapter = StaffAdapter(this@StaffsListingActivity)
        layout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        staffListRecycler.layoutManager = layout
        staffListRecycler.adapter = staffAdapter
        staffAdapter.notifyDataSetChanged()

        searchListRecycler = binding.searchedListRecycler
        searchStaffAdapter = StaffAdapter(this@StaffsListingActivity)
        val searchLayout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchListRecycler.layoutManager = searchLayout
        searchListRecycler.adapter = searchStaffAdapter
        searchStaffAdapter.notifyDataSetChanged()
    }

    private fun initClicks() {
        binding.swipeUpRefresh.setColorSchemeResources(R.color.primary)
        // Clears the list and drops the paging position so the next request starts again from the
        // first page. The swipe spinner stops at once, and the shimmer shown for Resource.Loading
        // marks the reload instead.
        binding.swipeUpRefresh.setOnRefreshListener {
            hideSearch()
            staffAdapter.clearData()

            offset = ""
            map.remove("offset_details")
            firstCall = true
            getStaffList()
            binding.swipeUpRefresh.isRefreshing = false

            binding.emptyListLayout.visibility = View.GONE
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        /**
         * Add listener to search edittext
         * */
        binding.searchEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Any edit to the search text hides a previous error.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mErrorPanel.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
                // Each non-empty change searches with the whole current text. Clearing the text
                // returns to the full list and shows the empty state if that list has no items.
                if (s.toString().isNotEmpty()) {
                    viewModel.searchStaff(s.toString(), searchMap)
                    searchLabel.text = getString(R.string.searching)
                    searchListRecycler.visibility = View.VISIBLE
                    staffListRecycler.visibility = View.GONE

                    binding.emptyListLayout.visibility = View.GONE
                } else {
                    searchLabel.visibility = View.VISIBLE
                    searchLabel.text = "All${staffName}"
                    searchListRecycler.visibility = View.GONE
                    staffListRecycler.visibility = View.VISIBLE

                    if (staffAdapter.getSize() == 0) {
                        searchLabel.visibility = View.GONE
                        showEmptyText()
                    } else {
                        binding.emptyListLayout.visibility = View.GONE
                    }
                }
            }

        })

        /**
         * Add Service staff button
         * */
        binding.addStaffBtn.setOnClickListener {
            val intent = Intent(this, AddServiceStaffActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.popup_show, R.anim.stay)
            // Clearing the text sets off the watcher's empty branch, which brings back the full
            // list.
            binding.searchEdittext.setText("")
        }
    }

    private fun getStaffList() {
        viewModel.getStaffsList(map, firstCall)
    }

    private fun setupObserver() {
        /**
         * Search Observer
         * */
        viewModel._searchedStaffMemberList.observe(this@StaffsListingActivity) { searchedList ->
            searchedList?.let {
                // Results are applied only while the search list is visible, so a response
                // arriving after the search was cleared is ignored.
                if (searchListRecycler.isVisible) {
                    searchStaffAdapter.addData(searchedList as ArrayList, true)
                    binding.paginationLoader.visibility = View.GONE
                    searchLabel.visibility = View.VISIBLE
                    searchLabel.text = "Searched result"
                    searchStaffAdapter.notifyDataSetChanged()
                }
            }

            // Runs even when the emitted value is null, so the empty state always follows the
            // current adapter size.
            if (searchStaffAdapter.getSize() == 0 && searchListRecycler.isVisible) {
                showEmptyText()
                searchLabel.visibility = View.GONE
            } else {
                binding.emptyListLayout.visibility = View.GONE
            }
        }

        /**
         * Get the Offset Details
         * */
        viewModel._offsetDetails.observe(this@StaffsListingActivity) { offsetDetails ->
            offsetDetails?.let {
                offset = it
            }
        }

        /**
         * Get isApiCallRequired value
         * */
        viewModel._isApiCallRequired.observe(this@StaffsListingActivity) { apiCallRequiredAttr ->
            apiCallRequiredAttr?.let {
                isApiCallRequired = it
            }
        }

        viewModel._staffMemberList.observe(this@StaffsListingActivity) { staffsList ->
            staffsList?.let {
                // A null emission skips this block, but the size check below still decides between
                // the empty layout and the list.
                staffAdapter.addData(staffsList as ArrayList, false)
                binding.paginationLoader.visibility = View.GONE

                searchLabel.visibility = View.VISIBLE
                searchLabel.text  = "All${staffName}"
            }

            if (staffAdapter.getSize() == 0) {
                searchLabel.visibility = View.GONE
                showEmptyText()
            } else {
                binding.emptyListLayout.visibility = View.GONE
            }
        }

        // A Success carrying a non-empty message shows it as a toast without HTML markup, returns
        // RESULT_OK to the caller and closes the screen. An empty or null message only hides the
        // loaders.
        viewModel.result.observe(this@StaffsListingActivity) { response ->
            when (response) {
                is Resource.Success -> {
                    hideLoader()
                    response.data?.let {
                        if (it.isNotEmpty()) {
                            HelperClass.showCustomToast(this, Html.fromHtml(response.data.toString(), 0).toString().trim())
                            setResult(RESULT_OK, Intent())
                            finish()
                        }
                    }
                }
                is Resource.Error -> {
                    hideLoader()
                    // Shows the error panel. Retry can then repeat the same request.
                    showRetry(response.message.toString(), response.data.toString())
                }
                is Resource.Loading -> {
                    progress.visibility = View.VISIBLE
                    progress.startShimmerAnimation()
                }
            }
        }
    }

    /**
     * Retry calls getStaffList with the current map and firstCall. A failed page request is
     * therefore repeated with the same offset_details.
     */
    private fun showRetry(message: String, data: String) {
        binding.paginationLoader.visibility = View.GONE
        panelText1.text = Html.fromHtml(message, 0).toString().trim()
        mErrorPanel.visibility = View.VISIBLE

        retry.setOnClickListener {
            mErrorPanel.visibility = View.GONE
            getStaffList()
        }
    }

    private fun hideLoader() {
        binding.paginationLoader.visibility = View.GONE
        progress.visibility = View.GONE
        progress.stopShimmerAnimation()
    }

    /**
     * When search text is present, the first back press only clears the search, and a second press
     * closes the screen.
     */
    override fun onBackPressed() {
        if (binding.searchEdittext.text.isNotEmpty())
            hideSearch()
        else
            finish()
    }

    /**
     * Clearing the text also runs the watcher's empty branch, which repeats these same visibility
     * steps.
     */
    fun hideSearch() {
        binding.searchEdittext.setText("")
        searchLabel.visibility = View.VISIBLE
        searchLabel.text = "All${staffName}"
        searchListRecycler.visibility = View.GONE
        staffListRecycler.visibility = View.VISIBLE

        if (staffAdapter.getSize() == 0) {
            searchLabel.visibility = View.GONE
            showEmptyText()
        } else {
            binding.emptyListLayout.visibility = View.GONE
        }
    }

    /**
     * Called wherever the visible list ends up empty. The authorization is checked again on each
     * call rather than stored.
     */
    fun showEmptyText() {
        binding.emptyListLayout.visibility = View.VISIBLE
        // The add button and its prompt appear only when the user is allowed the add-staff URL.
        // getBundle throws MissingResourceException if "com.cymevo.url" is absent.
        if (ACAuthorization.getAuthorization()
                .isAllowed(ResourceBundle.getBundle("com.cymevo.url").getString("m_member_add_service_staff_url"))
        ) {
            binding.addStaffBtn.visibility = View.VISIBLE
            binding.noContactLabel.text = getString(R.string.can_t_find_service_staff)
            binding.noContactSubLabel.visibility = View.VISIBLE
        } else {
            binding.addStaffBtn.visibility = View.GONE
            binding.noContactLabel.text = "No Staff Found!"
            binding.noContactSubLabel.visibility = View.GONE
        }
    }
}

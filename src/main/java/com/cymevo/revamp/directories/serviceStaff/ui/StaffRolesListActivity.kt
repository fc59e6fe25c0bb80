/*
 * Shows a searchable list of service staff roles, with pull-to-refresh, an error panel with retry,
 * and an add-staff button that appears only when the user is authorized. StaffListVM does the
 * loading: the activity asks it for roles, then reacts to its LiveData. One LiveData carries the
 * roles, which are appended to staffRoleList and redrawn. The other carries a Resource whose state
 * drives the shimmer loader, a toast or the retry panel. Search text goes straight to the
 * adapter's filter.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.ActivityStaffRolesListBinding
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.hometab.adapter.OnNoContactsFound
import com.cymevo.revamp.directories.serviceStaff.adapter.StaffRoleAdapter
import com.cymevo.revamp.directories.serviceStaff.model.StaffListVM
import com.cymevo.revamp.directories.serviceStaff.model.StaffRoles
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.facebook.shimmer.ShimmerFrameLayout
import java.util.ResourceBundle

class StaffRolesListActivity : AppCompatActivity(){

    /**
     * The view model is scoped to this activity, so it outlives configuration changes while the
     * activity's views are rebuilt.
     */
    private val viewModel: StaffListVM by viewModels()

    lateinit var binding: ActivityStaffRolesListBinding
    lateinit var retry: Button
    private lateinit var mErrorPanel: View
    private lateinit var panelText1: TextView
    private lateinit var progress: ShimmerFrameLayout
    /**
     * The adapter is handed this same list instance, so the activity changes rows by mutating it
     * and then calling notifyDataSetChanged.
     */
    private val staffRoleList: ArrayList<StaffRoles> = ArrayList()
    private lateinit var staffRoleListRecycler: RecyclerView
    private lateinit var roleAdapter: StaffRoleAdapter

    //initialization
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStaffRolesListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The fetch is requested before the views exist. initViews must still run before
        // setupObserver, because the observers use lateinit fields set there (progress,
        // roleAdapter, panelText1).
        getRolesList()
        initViews()
        initClicks()
        setupObserver()
    }

    private fun getRolesList() {
        viewModel.getServiceStaffRoles()
    }

    //initialize all views
    private fun initViews() {
        // Inflating a ViewStub replaces it in the hierarchy, so this can run only once. The
        // panel's text and retry button can be found only after this inflation.
        mErrorPanel = (this.findViewById<View>(R.id.error_stub) as ViewStub).inflate()
        panelText1 = this.findViewById<View>(R.id.panel_text1) as TextView
        retry = this.findViewById<View>(R.id.retry_btn) as Button

        mErrorPanel.visibility = View.GONE

        progress = binding.shimmerLoader

        staffRoleListRecycler = binding.staffRoleListRecycler
        // The adapter reports through this callback whether it has rows to show, and the callback
        // toggles the "no contact" label.
        roleAdapter = StaffRoleAdapter(staffRoleList,this,object :
            OnNoContactsFound {
            override fun onNoContactFound() {
                binding.noContactLabel.visibility = View.VISIBLE
            }

            override fun onContactFound() {
                binding.noContactLabel.visibility = View.GONE
            }

        })

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        staffRoleListRecycler.layoutManager = manager
        staffRoleListRecycler.adapter = roleAdapter

        roleAdapter.notifyDataSetChanged()

    }

    // initialize all clicks
    private fun initClicks() {

        // The add button shows only if the current user is allowed the URL named by this key in
        // the com.cymevo.url bundle.
        if(ACAuthorization.getAuthorization().isAllowed(ResourceBundle.getBundle("com.cymevo.url").getString("m_member_add_service_staff_url")))
        {
            binding.addStaff.show()

        }else{
            binding.addStaff.hide()
        }

        binding.backButton.setOnClickListener { onBackPressed() }
        binding.addStaff.setOnClickListener {
            // Logs the analytics event, then opens the add screen with a custom enter animation.
            ACHelper.setAnalayticUserActions("Homepage_StaffTab_PlusButton_Click", this)
            startActivity(Intent(this, AddServiceStaffActivity::class.java))
            overridePendingTransition(R.anim.popup_show, R.anim.stay)
        }

        binding.swipeUpRefresh.setColorSchemeResources(R.color.primary)
        binding.swipeUpRefresh.setOnRefreshListener {
            // The rows are cleared before refetching because the roles observer appends rather
            // than replaces. The swipe spinner is stopped at once, so it does not wait for the
            // request.
            staffRoleList.clear()
            roleAdapter.notifyDataSetChanged()
            getRolesList()
            binding.swipeUpRefresh.isRefreshing = false
        }

        binding.searchEdittext.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // Every edit refilters through the adapter's own filter.
                roleAdapter.getFilter().filter(s)
            }

        })
    }

    // initialize all observers
    private fun setupObserver() {

        viewModel._staffRolesList.observe(this){
            if (it != null){
                // New roles are added to whatever is already listed. Only a swipe refresh empties
                // the list first.
                staffRoleList.addAll(it)
                roleAdapter.notifyDataSetChanged()
            }
        }

        viewModel.result.observe(this) { resource: Resource<String> ->
            if (resource is Resource.Success) {
                hideLoader()
                // A toast appears only when the success carries text. HTML is stripped to plain
                // text and trimmed first.
                if (!resource.data.isNullOrEmpty()) HelperClass.showCustomToast(
                    this,
                    Html.fromHtml(resource.data, Html.FROM_HTML_MODE_LEGACY).toString().trim())

            } else if (resource is Resource.Error) {
                hideLoader()
                // An error stops the shimmer and shows its message in the retry panel.
                showRetry(resource.message.toString(), resource.data.toString())
            } else if (resource is Resource.Loading) {
                progress.visibility = View.VISIBLE
                progress.startShimmerAnimation()
            }
        }
    }

    private fun showRetry(s: String, url: String) {
        panelText1.text =
            Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY).toString().trim()

        mErrorPanel.visibility = View.VISIBLE
        // The listener is set again on each error. A tap hides the panel and repeats the same
        // roles request.
        retry.setOnClickListener {
            mErrorPanel.visibility = View.GONE
            getRolesList()
        }
    }

    private fun hideLoader() {
        progress.visibility = View.GONE
        progress.stopShimmerAnimation()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}

/*
 * Shows the list of quarantine units in one RecyclerView that joins a summary header and the unit
 * rows, filled from QuarantineUnitsViewModel's LiveData. onCreate inflates the binding and wires
 * the adapters and toolbar, then setupObservers starts the first fetch and observes both the unit
 * list and the end-quarantine result. Each refresh path goes through refreshQuarantineUnitList,
 * which shows the shimmer and fetches again: a swipe, a result with code 101 from
 * UpdateQuarantineUnitActivity, or a successful end-quarantine. Every way out returns RESULT_OK
 * with REFRESH_UNITS set to true to the caller: back press, toolbar back, or an empty list.
 */
package com.cymevo.revamp.quarantine.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ConcatAdapter
import com.cymevo.R
import com.cymevo.databinding.ActivityQuarantineUnitsBinding
import com.cymevo.revamp.quarantine.models.QuarantineUnit
import com.cymevo.revamp.quarantine.ui.adapters.QuarantineUnitAdapter
import com.cymevo.revamp.quarantine.ui.adapters.QuarantineUnitHeaderAdapter
import com.cymevo.revamp.quarantine.viewmodels.QuarantineUnitsViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.cymevo.revamp.utils.Resource
import com.cymevo.util.ACHelper
import com.google.android.material.bottomsheet.BottomSheetDialog

class QuarantineUnitsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityQuarantineUnitsBinding
    private lateinit var adapter: ConcatAdapter
    private lateinit var quarantineUnitHeaderAdapter: QuarantineUnitHeaderAdapter
    private lateinit var quarantineUnitAdapter: QuarantineUnitAdapter
    /**
     * Scoped to this activity by viewModels(), so the same instance survives configuration
     * changes, and its LiveData can hand the last Resource to the new observers after recreation.
     */
    private val quarantineUnitsViewModel: QuarantineUnitsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuarantineUnitsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The observers write into adapters that setupUI creates, so this order must hold.
        handleIntent()
        setupUI()
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
        // Restarted on each resume so the placeholder animates again when the activity returns to
        // the foreground.
        binding.shimmerFrameLayout.startShimmerAnimation()
    }

    override fun onBackPressed() {
        // Assigns the activity's own intent property, so later reads of intent return this result
        // Intent rather than the launching one.
        intent = Intent().apply {
            putExtra("REFRESH_UNITS", true)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 101 is used both for the add launch from the header and for the edit launch from
        // the action sheet. Either one refreshes the list when it returns REFRESH_UNITS as true; a
        // missing extra or false leaves the list as it is.
        if (requestCode == 101 && data != null && data.hasExtra("REFRESH_UNITS") && data.getBooleanExtra("REFRESH_UNITS", false)){
            refreshQuarantineUnitList()
        }
    }

    // Initialization Methods
    private fun setupUI() {
        setupAdapters()
        setupAppBar()
        // A pull only starts the refetch; refreshQuarantineUnitList clears the spinner at once and
        // lets the shimmer show progress instead.
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshQuarantineUnitList()
        }
    }

    private fun setupAdapters() {
        // Starts with the placeholder triple (false, 0, 0) until the first Success supplies
        // canUpdateQuarantineInfo, the unit count and the infected member count, in that order.
        // Its click opens UpdateQuarantineUnitActivity without extras.
        quarantineUnitHeaderAdapter = QuarantineUnitHeaderAdapter(Triple(false, 0, 0)) {
            val intent = Intent(this, UpdateQuarantineUnitActivity::class.java)
            startActivityForResult(intent, 101)
        }

        // Starts empty; tapping a row opens the bottom sheet of actions for that unit.
        quarantineUnitAdapter = QuarantineUnitAdapter(mutableListOf()) { quarantineUnit ->
            showActionDialog(quarantineUnit)
        }

        // Header items come first, then the unit rows, all in one RecyclerView.
        adapter = ConcatAdapter(quarantineUnitHeaderAdapter, quarantineUnitAdapter)
        binding.recyclerViewQuarantineUnit.adapter = adapter
    }

    private fun setupAppBar(){
        binding.toolbar.imageButtonFilter.visibility = View.GONE
        binding.toolbar.textViewTitle.text = getString(R.string.quarantine_units)
        binding.toolbar.imageButtonBack.setOnClickListener {
            intent = Intent().apply {
                putExtra("REFRESH_UNITS", true)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // ViewModel Observers
    private fun setupObservers() {
        // Triggers the first load; the observers below then react to each Resource state it
        // produces.
        quarantineUnitsViewModel.fetchQuarantineUnits()
        quarantineUnitsViewModel.quarantineUnitList.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    stopShimmerAnimation()
                    binding.recyclerViewQuarantineUnit.visibility = View.VISIBLE
                    response.data?.let { quarantineinfo ->
                        loadQuarantineUnitListHeader(quarantineinfo.canUpdateQuarantineInfo, quarantineinfo.quarantineUnitCount, quarantineinfo.infectedMemberCount)
                        // An empty list hides the RecyclerView, shows the empty text and finishes
                        // with REFRESH_UNITS set to true. For example, ending the quarantine of
                        // the last unit refreshes, gets an empty list and closes this screen.
                        if(quarantineinfo.quarantineUnitList.isNotEmpty()){
                            binding.textViewEmpty.visibility = View.GONE
                            loadQuarantineUnitList(quarantineinfo.quarantineUnitList.toMutableList())
                        } else {
                            binding.recyclerViewQuarantineUnit.visibility = View.GONE
                            binding.textViewEmpty.visibility = View.VISIBLE
                            intent = Intent().apply {
                                putExtra("REFRESH_UNITS", true)
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }
                is Resource.Loading -> {
                    // Loading only hides the empty text; the shimmer started before the fetch
                    // serves as the loading indicator.
                    binding.textViewEmpty.visibility = View.GONE

                }
                is Resource.Error -> {
                    stopShimmerAnimation()
                    // The RecyclerView is shown again so that any rows the adapters already hold
                    // stay visible beside the error toast.
                    binding.recyclerViewQuarantineUnit.visibility = View.VISIBLE
                    HelperClass.showCustomErrorToast(this, response.message)
                }
            }
        }

        quarantineUnitsViewModel.endQuarantine.observe(this) { endQuarantineResult ->
            when (endQuarantineResult){
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomToast(this, endQuarantineResult.data)
                    // After a successful end, the list is fetched again so it matches the new
                    // state.
                    refreshQuarantineUnitList()
                }
                is Resource.Loading -> { binding.progressBar.visibility = View.VISIBLE }
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE

                    HelperClass.showCustomErrorToast(this, endQuarantineResult.message)
                }
            }
        }
    }

    // Data Handling Methods
    private fun loadQuarantineUnitListHeader(canUpdateQuarantineInfo: Boolean, quarantineUnitCount: Int, infectedMemberCount: Int){
        quarantineUnitHeaderAdapter.addData(Triple(canUpdateQuarantineInfo, quarantineUnitCount, infectedMemberCount))
    }

    private fun loadQuarantineUnitList(quarantineUnitList: MutableList<QuarantineUnit>) {
        quarantineUnitAdapter.addData(quarantineUnitList)
    }

    private fun refreshQuarantineUnitList() {
        // The list stays hidden and the shimmer shows until the next Success or Error calls
        // stopShimmerAnimation; scrolling to 0 makes the reloaded list start at the header.
        binding.recyclerViewQuarantineUnit.visibility = View.GONE
        binding.shimmerFrameLayout.visibility = View.VISIBLE
        binding.shimmerFrameLayout.startShimmerAnimation()
        binding.recyclerViewQuarantineUnit.scrollToPosition(0)
        quarantineUnitsViewModel.fetchQuarantineUnits()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    // UI State Methods
    private fun stopShimmerAnimation() {
        // The visibility check makes the call do nothing once the shimmer is hidden, so repeated
        // Success or Error results do not stop it twice.
        if (binding.shimmerFrameLayout.visibility == View.VISIBLE) {
            binding.shimmerFrameLayout.stopShimmerAnimation()
            binding.shimmerFrameLayout.visibility = View.GONE
        }
    }

    private fun showActionDialog(quarantineUnit: QuarantineUnit) {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        dialog.setContentView(R.layout.dialog_quarantine_unit_action)
        // The views are looked up once the dialog shows, after setContentView has inflated its
        // layout; findViewById can return null, hence the safe calls.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val textViewActionName = bottomSheetDialog.findViewById<TextView>(R.id.textView_action_name)
            textViewActionName?.text = quarantineUnit.unitName
            val textViewEdit = bottomSheetDialog.findViewById<TextView>(R.id.textView_edit)
            val textViewEndQuarantine = bottomSheetDialog.findViewById<TextView>(R.id.textView_end_quarantine)
            textViewEdit?.setOnClickListener {
                val intent = Intent(this, UpdateQuarantineUnitActivity::class.java).apply {
                    putExtra("EDIT_Q_UNIT", "EDIT_Q_UNIT")
                    // Passing QuarantineUnit as an extra requires it to be Serializable or
                    // Parcelable; the marker extra is what the edit launch adds over the add
                    // launch.
                    putExtra("SELECTED_Q_UNIT", quarantineUnit)
                }
                startActivityForResult(intent, 101)
                dialog.dismiss()
            }
            textViewEndQuarantine?.setOnClickListener {
                ACHelper.setAnalayticUserActions("Homepage_Members_EndQuarantine_Click", this)
                // The sheet is dismissed right after this prompt opens, so these callbacks run
                // with the sheet already closed.
                HelperClass.showConfirmWithAction(true, true, this, "Are you sure to End Quarantine?", "This unit will be removed from \nquarantined units list", "Yes", "No", object : OnSuccess{
                    override fun onSuccess() {
                        // A null encRuId skips the request, so confirming then does nothing.
                        quarantineUnit.encRuId?.let { quarantineUnitsViewModel.endQuarantineById(it) }
                    }

                    override fun onFailure(textMessage: String) {
                        dialog.dismiss()
                    }
                })
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun handleIntent(){

    }
}

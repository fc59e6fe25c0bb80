/*
 * Lists every school bus the view model fetches and lets the user open a bus or add it to or
 * remove it from their own list. initSetData needs binding and viewModel to be set first, since it
 * sets the adapter on the binding and registers an observer on the view model before starting the
 * fetch. schoolBusList is shared by the adapter and by the add and remove callbacks, which flip an
 * item's isAssociated flag and refresh only that row. Success returned from the add-new-bus screen
 * is passed back to this screen's caller, and this screen then closes.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.allSchoolBuses

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.cymevo.R
import com.cymevo.databinding.ActivityAllSchoolBusesBinding
import com.cymevo.revamp.schoolBus.adapters.AllBusesAdapter
import com.cymevo.revamp.schoolBus.models.ResponseModel
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.MySchoolBusesResponse
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.SchoolBusDetailsItem
import com.cymevo.revamp.schoolBus.ui.flowActivities.addNewSchoolBus.AddUpdateNewSchoolBusActivity
import com.cymevo.revamp.schoolBus.ui.flowActivities.schoolBusDetails.BusDetailsActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AllSchoolBusesActivity: BaseActivity() {
    val TAG = "AllSchoolBusesActivity"
    /**
     * Request code matched in onActivityResult to recognise the return from
     * AddUpdateNewSchoolBusActivity.
     */
    val START_ADD_NEW_SCHOOL = 1

    lateinit var binding: ActivityAllSchoolBusesBinding
    lateinit var viewModel: AllSchoolBusesViewModel
    var allBusAdapter: AllBusesAdapter? = null
    /**
     * Handed to the adapter in initSetData; each change made to it in this class is followed by a
     * notify call on the adapter so the rows stay in step.
     */
    val schoolBusList = arrayListOf<SchoolBusDetailsItem?>()

    override fun initViews() {

    }

    override fun getInflationView(): View {
        binding = ActivityAllSchoolBusesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {
        // ViewModelProvider scopes the view model to this activity, so it outlives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(AllSchoolBusesViewModel::class.java)

        // Set header title
        binding.actionBar.txtHeader.text = resources.getText(R.string.add_existing_school_bus)
    }

    override fun initListeners() {
        binding.linearAddNewBus.setOnClickListener {
            startActivityForResult(AddUpdateNewSchoolBusActivity.newInstance(this), START_ADD_NEW_SCHOOL)
        }
        binding.actionBar.imgBack.setOnClickListener { finish() }

        progressBar?.setOnClickListener { }  // To avoid clicks
    }

    override fun initSetData() {

        // A null isAssociated counts as not associated, so tapping the action on a bus whose state
        // is unknown asks to add it rather than remove it.
        allBusAdapter = AllBusesAdapter(schoolBusList, startBusDetailsActivity, { item ->
            if (item.isAssociated == false || item.isAssociated == null)
                addBusToMyList(item)
            else
                removeBusFromMyList(item)
        })
        binding.recyclerAllBuses.adapter = allBusAdapter

        initObserver()
    }

    private fun initObserver() {
        // Get list of all school buses
        geAllVehiclesList()
    }

    /**
     * The observer is attached before getAllSchoolBuses is called, so the result of that request
     * is delivered to it; a false status goes straight to the empty state.
     */
    private fun geAllVehiclesList() {
        progressBar?.visibility = View.VISIBLE // Show loader

        // Setup observer to get all school buses list
        viewModel.schoolFlow.observe(this) { res ->
            if (res.status) {
                hasBusesData(res)                           // Buses fetched
            } else if (!res.status) {
                noBusesData()                               // No buses available
            }
        }

        viewModel.getAllSchoolBuses()
    }

    private fun hasBusesData(res: ResponseModel<*>) {
        // The cast and filtering run on IO, and every view and list change is posted to Main
        // because views may only be touched on the main thread. res.data must be a
        // MySchoolBusesResponse for the cast to succeed.
        CoroutineScope(Dispatchers.IO).launch {
            val responseModel = res.data as MySchoolBusesResponse
            Log.d(TAG, "hasBusesData: $responseModel")

            // No buses present in response
            if (responseModel.schoolBusDetails == null || responseModel.schoolBusDetails.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    noBusesData()
                }
            } else {
                // Null entries are dropped, so a response of [A, null, B] produces two rows.
                val buses = responseModel.schoolBusDetails.filterNotNull()

                CoroutineScope(Dispatchers.Main).launch {
                    // Add buses to list
                    schoolBusList.addAll(buses)

                    binding.noData.visibility                      = View.GONE
                    binding.recyclerAllBuses.visibility            = View.VISIBLE
                    allBusAdapter?.notifyDataSetChanged()

                    // Delay for sometime to give time to progress bar
                    progressBar?.postDelayed({
                        progressBar?.visibility = View.GONE
                    }, 500)
                }
            }
        }
    }

    /**
     * Row tap handler; a null schoolBusId is sent to the details screen as an empty string through
     * orEmpty.
     */
    private val startBusDetailsActivity = { item: SchoolBusDetailsItem ->
        startActivity(BusDetailsActivity.newInstance(this@AllSchoolBusesActivity, item.schoolBusId.orEmpty()))
    }

    /**
     * Only the action block, which runs after the user confirms, starts the association;
     * cancelling leaves the list and loader untouched.
     */
    private val addBusToMyList = { item: SchoolBusDetailsItem ->
        // Confirm before adding bus
        HelperClass.showConfirmWithAction(
            true,
            false,
            this,
            String.format(getString(R.string.do_you_want_to_add__s_to_yout_unit), item.schoolName),
            "",
            getString(R.string.add_menu_item_label),
            getString(R.string.cancel_order)
        ) {
            progressBar?.visibility = View.VISIBLE  // Show loader

            CoroutineScope(Dispatchers.IO).launch {       // Start associating vehicle to user
                // schoolBusId must be non-null here, or !! throws before the request is made. The
                // callback's result is moved back to Main before views or the list are touched.
                viewModel.addSchoolBusToMyList(item.schoolBusId!!) { status, emsg ->
                    // Show result to user
                    if (status) {
                        CoroutineScope(Dispatchers.Main).launch {
                            val confirmationMessage = String.format(
                                resources.getString(R.string.bus_added_confirmation),
                                item.schoolName,
                                item.routeNumber
                            )
                            progressBar?.visibility = View.GONE
                            Toast.makeText(this@AllSchoolBusesActivity, confirmationMessage, Toast.LENGTH_SHORT).show()

                            // The item must still be in schoolBusList. The same object is
                            // reinserted at its old index with the flag set, so positions do not
                            // shift and only that one row is rebound.
                            val index = schoolBusList.indexOf(item)
                            schoolBusList.removeAt(index)
                            item.isAssociated = true
                            schoolBusList.add(index, item)

                            allBusAdapter?.notifyItemChanged(index)
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(this@AllSchoolBusesActivity, emsg ?: getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show()
                            progressBar?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike adding, removal starts straight away with no confirmation dialog. It also requires a
     * non-null schoolBusId.
     */
    private val removeBusFromMyList = { item: SchoolBusDetailsItem ->
        progressBar?.visibility = View.VISIBLE  // Show loader
        CoroutineScope(Dispatchers.IO).launch {       // Start removing vehicle from user
            viewModel.removeSchoolBusFromMyList(item.schoolBusId!!) { status, emsg ->
                // Show result to user
                if (status) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val confirmationMessage = String.format(
                            resources.getString(R.string.bus_removed_confirmation),
                            item.schoolName,
                            item.routeNumber
                        )
                        progressBar?.visibility = View.GONE
                        Toast.makeText(this@AllSchoolBusesActivity, confirmationMessage, Toast.LENGTH_SHORT).show()

                        // The item is updated in place, just as when adding: a bus at index 3
                        // stays at index 3 with isAssociated set to false, and only row 3 is
                        // refreshed.
                        val index = schoolBusList.indexOf(item)
                        schoolBusList.removeAt(index)
                        item.isAssociated = false
                        schoolBusList.add(index, item)

                        allBusAdapter?.notifyItemChanged(index)
                    }

                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        progressBar?.visibility = View.GONE
                        Toast.makeText(this@AllSchoolBusesActivity, emsg ?: getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Used both when the fetch reports a false status and when a successful response has no buses;
     * it hides the list and the loader together.
     */
    private fun noBusesData() {
        progressBar?.visibility         = View.GONE
        binding.noData.visibility       = View.VISIBLE
        binding.recyclerAllBuses.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // If new school was added
        if (requestCode == START_ADD_NEW_SCHOOL && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

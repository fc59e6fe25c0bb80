/*
 * Shows the user's school buses in a list and keeps that list in step with the server. Each time
 * the screen resumes, and when the add or edit screen returns RESULT_OK, getMyBusList re-attaches
 * an observer to the view model's schoolFlow and asks it to reload. hasBusesData then refills the
 * shared schoolBusList that the adapter reads. Tapping a row opens its details, while the row's
 * options sheet either opens the edit screen for a result or, after a confirmation, removes the
 * bus through the view model and drops that row in place.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.mySchoolBuses

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.cymevo.R
import com.cymevo.databinding.ActivityMySchoolBusesBinding
import com.cymevo.revamp.schoolBus.adapters.MyBusAdapter
import com.cymevo.revamp.schoolBus.models.ResponseModel
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.MySchoolBusesResponse
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.SchoolBusDetailsItem
import com.cymevo.revamp.schoolBus.ui.BottomSheets.EditRemoveSchoolBusBottomSheet
import com.cymevo.revamp.schoolBus.ui.flowActivities.addNewSchoolBus.AddUpdateNewSchoolBusActivity
import com.cymevo.revamp.schoolBus.ui.flowActivities.allSchoolBuses.AllSchoolBusesActivity
import com.cymevo.revamp.schoolBus.ui.flowActivities.schoolBusDetails.BusDetailsActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MySchoolBusesActivity : BaseActivity() {
    lateinit var binding: ActivityMySchoolBusesBinding
    internal var myBusAdapter: MyBusAdapter?=null
    private val TAG = MySchoolBusesActivity::class.java.simpleName

    /**
     * The adapter holds this same list instance, so it is only changed in place with clear, addAll
     * and removeAt; assigning a new list would leave the adapter showing stale rows.
     */
    val schoolBusList:ArrayList<SchoolBusDetailsItem> = arrayListOf()

    val viewModel: MySchoolBusesViewModel by lazy {
        ViewModelProvider(this)[MySchoolBusesViewModel::class.java]
    }


    override fun getInflationView(): View {
        binding = ActivityMySchoolBusesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
    }

    override fun initVariables() {
        binding.actionBar.txtHeader.text = resources.getText(R.string.school_bus)
    }

    override fun initListeners() {

        binding.fabAddSchoolBus.setOnClickListener {
            startActivityForResult(Intent(this,AllSchoolBusesActivity::class.java), START_ALL_BUS_ACTIVITY)
        }

        binding.actionBar.imgBack.setOnClickListener {
            finish()
        }
        progressBar?.setOnClickListener {}
    }

    override fun initSetData() {
        // The callback properties declared below are set when the activity is constructed, so they
        // already hold their lambdas when the adapter receives them.
        myBusAdapter = MyBusAdapter(schoolBusList, startBusDetailsActivity, openEditRemoveSheet)
        binding.recyclerMyBuses.adapter = myBusAdapter
    }


    private fun getMyBusList() {
        progressBar?.visibility = View.VISIBLE
        // getMyBusList runs on every resume, so earlier observers are removed first; otherwise
        // each call would add another observer that handles the same emission again.
        viewModel.schoolFlow.removeObservers(this@MySchoolBusesActivity)
        viewModel.schoolFlow.observe(this@MySchoolBusesActivity) {
            // A true status fills the list and any other status shows the empty view; the progress
            // bar is hidden in both cases.
            if (it!!.status) {
                hasBusesData(it)
            } else if (!it.status) {
                noBusesData()
            }
            progressBar?.visibility = View.GONE
        }
        viewModel.getMySchoolList()
    }

    private fun hasBusesData(it: ResponseModel<*>) {
        val response =
            it.data as MySchoolBusesResponse
        // A null or empty list shows the empty view, and filterNotNull drops null entries, so a
        // response of [a, null, b] shows two rows.
        if (response.schoolBusDetails != null && response.schoolBusDetails.isNotEmpty()){
            binding.noData.visibility = View.GONE
            binding.recyclerMyBuses.visibility = View.VISIBLE
            schoolBusList.clear()
            schoolBusList.addAll(response.schoolBusDetails.filterNotNull())
            myBusAdapter?.notifyDataSetChanged()
        }else{
            noBusesData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Android calls onActivityResult before onResume, so after a successful edit or add the
        // list is requested here and again by onResume.
        if (requestCode == START_EDIT_BUS_ACTIVITY && resultCode == RESULT_OK){
            getMyBusList() // To update Bus List
        }

        if (requestCode == START_ALL_BUS_ACTIVITY && resultCode == RESULT_OK){
            getMyBusList() // To update Bus List
        }
    }

    override fun onResume() {
        super.onResume()
        getMyBusList() // To Refresh Data
    }


    /**
     * position is the row index captured when the sheet opens; a true flag from the sheet means
     * edit, and false means remove after confirmation.
     */
    private val openEditRemoveSheet: (SchoolBusDetailsItem, Int) -> Unit = { dataModel,position->

            val sheet = EditRemoveSchoolBusBottomSheet{ flag->
                if (flag) {
                    startBusEditActivity(dataModel)
                }else{
                    HelperClass.showDeleteConfirm(true,this,"Are you sure to disassociate school bus?",""){
                        removeBusFromMyList(dataModel,position)
                    }
                }
            }
            sheet.show(supportFragmentManager, sheet.tag)
    }

    private val startBusDetailsActivity: (SchoolBusDetailsItem) -> Unit = { dataModel->
        startActivity(BusDetailsActivity.newInstance(this,dataModel.schoolBusId ?: ""))
    }


    private val startBusEditActivity: (SchoolBusDetailsItem) -> Unit = { dataModel ->
        startActivityForResult(AddUpdateNewSchoolBusActivity.newInstance(this,dataModel.schoolBusId ?: "",dataModel.schoolName ?: "",dataModel.routeNumber ?: "",dataModel.driverName ?: "",dataModel.contactNumber ?: "",dataModel.profileImage ?: ""), START_EDIT_BUS_ACTIVITY)
    }


    /**
     * The removal call runs on the IO dispatcher, and both callback branches switch to Main before
     * touching views or the list.
     */
    private val removeBusFromMyList: (SchoolBusDetailsItem,Int) -> Job = { dataModel,position ->
        progressBar?.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.removeSchoolBusFromMyList(dataModel.schoolBusId!!) { success, message ->
                if(success){
                CoroutineScope(Dispatchers.Main).launch {
                    val removeBusMessage = String.format(resources.getString(R.string.bus_removed_confirmation),dataModel.schoolName,dataModel.routeNumber)
                    progressBar?.visibility = View.GONE
                    Toast.makeText(this@MySchoolBusesActivity, removeBusMessage, Toast.LENGTH_SHORT).show()
                    // While rows remain, only the tapped row is removed and notified, so the other
                    // rows keep their places; removing the last row switches to the empty view.
                    if (schoolBusList.size > 0) {
                        schoolBusList.removeAt(position)
                        myBusAdapter?.notifyItemRemoved(position)
                        if (schoolBusList.isEmpty()) {
                            noBusesData()
                        }
                    }else{
                        noBusesData()
                    }
                    }
                }else{
                    CoroutineScope(Dispatchers.Main).launch {
                        progressBar?.visibility = View.GONE
                        // If the server sends no message, the generic system error string is shown
                        // instead.
                        Toast.makeText(this@MySchoolBusesActivity, message?:getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }


    /**
     * This also hides the progress bar, because both the load path and the removal path end here.
     */
    internal fun noBusesData() {
        progressBar?.visibility = View.GONE
        binding.noData.visibility = View.VISIBLE
        binding.recyclerMyBuses.visibility = View.GONE
    }

    /**
     * These request codes let onActivityResult tell whether the edit screen or the all-buses
     * screen returned.
     */
    companion object{
        val START_EDIT_BUS_ACTIVITY = 102
        private const val START_ALL_BUS_ACTIVITY = 109
    }

}

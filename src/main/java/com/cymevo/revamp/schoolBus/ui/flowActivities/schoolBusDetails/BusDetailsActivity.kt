/*
 * Displays one school bus's details and the residents riding it. The launching Intent from
 * newInstance carries an id under BUS_ID, which initViews reads into schoolId and rejects when
 * empty. initSetData binds the adapter to the shared schoolBusUsers list, then getMyBusList
 * observes the view model's schoolDetailsFlow before requesting data for schoolId. A successful
 * response refills that list and fills the header views, while a failed one hides the list. The
 * call button reads busDetails, so it does nothing until a successful load.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.schoolBusDetails

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.cymevo.R
import com.cymevo.databinding.ActivityBusDetailsBinding
import com.cymevo.revamp.schoolBus.adapters.ResidentsOnBusAdapter
import com.cymevo.revamp.schoolBus.models.ResponseModel
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.ResidentsForBusModel
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.SchoolBusDetailsItem
import com.cymevo.revamp.schoolBus.ui.flowActivities.trackBusMovements.TrackBusMovementActivity
import com.cymevo.util.BaseActivity
import com.cymevo.util.ImageCircle

/**
 * Shows the details of a school bus and the residents using it.
 */
class BusDetailsActivity : BaseActivity() {
    /**
     * Assigned only in hasBusesData, so it stays null until a successful response arrives and
     * every click handler must tolerate null.
     */
    var busDetails: SchoolBusDetailsItem? = null
        private set
    lateinit var schoolId: String
    /**
     * The adapter holds this same list, so it is changed in place and the adapter notified rather
     * than the field being replaced.
     */
    private val schoolBusUsers: ArrayList<ResidentsForBusModel> = ArrayList()
    private lateinit var viewModel: BusDetailsViewModel
    private var residentOnBusAdapter: ResidentsOnBusAdapter? = null
    lateinit var binding: ActivityBusDetailsBinding

    companion object {
        val BUS_ID = "bus_id"

        /**
         * Stores busId under BUS_ID, which initViews later reads back into schoolId.
         */
        fun newInstance(context: Context, busId: String): Intent {
            val intent = Intent(context, BusDetailsActivity::class.java)
            intent.putExtra(BUS_ID, busId)
            return intent
        }
    }

    override fun initViews() {
        // A missing extra becomes an empty string, so a missing id and an empty id both reach the
        // same check and stop the activity with an exception.
        schoolId = intent?.getStringExtra(BUS_ID) ?: ""
        if (schoolId.isEmpty()) throw (RuntimeException("BusId Required."))
        windowFlags()
    }

    override fun getInflationView(): View {
        binding = ActivityBusDetailsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {
        viewModel = ViewModelProvider(this)[BusDetailsViewModel::class.java]
    }

    override fun initListeners() {

        // Consume clicks on the progress overlay
        progressBar?.setOnClickListener() {}

        binding.linearMovement.setOnClickListener() {
            // Passes the id held in schoolId on to the tracking screen; schoolName falls back to
            // "-" when details have not loaded yet. The result comes back with request code 1.
            startActivityForResult(
                TrackBusMovementActivity.newInstance(
                    this,
                    schoolId = this.schoolId,
                    schoolName = busDetails?.schoolName ?: "-"
                ), 1
            )
        }

        binding.imgBack.setOnClickListener {
            finish()
        }


        binding.linearCall.setOnClickListener {
            // Nothing happens while the details or the contact number are null.
            busDetails?.contactNumber?.let()
            {
                val i = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$it")
                )
                startActivity(i)
            }
        }
    }

    override fun initSetData() {
        residentOnBusAdapter = ResidentsOnBusAdapter(schoolBusUsers)
        binding.usersList.apply {
            adapter = residentOnBusAdapter
        }


        initObserver()
    }

    private fun initObserver() {
        getMyBusList()
    }

    private fun getMyBusList() {
        // The observer is attached before getMySchoolDetails is called so the result is not
        // missed; the progress overlay is hidden after either outcome.
        progressBar?.visibility = View.VISIBLE
        viewModel.schoolDetailsFlow.observe(this) {
            when (it.status) {
                true -> {
                    hasBusesData(it)
                }

                false -> {
                    noBusesData()
                }
            }
            progressBar?.visibility = View.GONE
        }

        viewModel.getMySchoolDetails(schoolId)
    }


    private fun hasBusesData(model: ResponseModel<*>) {
        // Clearing first makes a repeated emission replace the riders rather than append to them.
        schoolBusUsers.clear()
        busDetails = model.data as SchoolBusDetailsItem
        binding.usersList.visibility = View.VISIBLE


        // A null schoolBusUsers leaves the list empty, and the adapter then shows no rows.
        busDetails?.let { data1 ->
            data1.schoolBusUsers?.let {
                schoolBusUsers.addAll(it)
            }
        }

        residentOnBusAdapter?.notifyDataSetChanged()
        binding.imgCover.backgroundTintList = ColorStateList.valueOf(
            this.resources.getColor(R.color.color_057fa9)
        )
        binding.userIcon.setImage(R.drawable.ic_school_bus, busDetails!!.profileImage)
        binding.txtRoute.text = String.format(resources.getString(R.string.route_no__s), busDetails?.routeNumber)

        binding.txtSchoolName.text = busDetails?.schoolName
        // The call button is shown only when a number exists, matching the null check in its click
        // handler.
        if (busDetails?.contactNumber.isNullOrEmpty()){
            binding.linearCall.visibility = View.GONE
        }else{
            binding.linearCall.visibility = View.VISIBLE
        }

    }

    private fun noBusesData() {
        progressBar?.visibility = View.GONE
        // Only the rider list is hidden; the header views keep whatever they last showed.
        binding.usersList.visibility = View.GONE
    }

    private fun windowFlags() {
        // Makes the status bar opaque and tints it with the same color used on the cover image.
        val window: Window = this.window

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_057fa9)
    }

}

/*
 * Lets the user add a quarantine record for a unit, or edit an existing one, and then sends it to
 * the server. onCreate reads the intent to choose add or edit mode, fills the form when editing,
 * and sets up the listeners. The unit picker, the two date pickers and the switch write into the
 * fields ruId, startDate, endDate and isPositiveMember. The mark button checks those fields in
 * order and only then calls updateQuarantineUnit. On a 200/200 reply it returns RESULT_OK with
 * REFRESH_UNITS so the caller can reload its list.
 */
package com.cymevo.revamp.quarantine.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.databinding.ActivityUpdateQuarantineUnitBinding
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.adminComplaint.models.Block
import com.cymevo.revamp.adminComplaint.models.Unit
import com.cymevo.revamp.adminComplaint.ui.ComplaintSelectUnitActivity
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.quarantine.models.QuarantineUnit
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateQuarantineUnitActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUpdateQuarantineUnitBinding

    /**
     * Set only by handleIntent, before setupUI reads it. It decides the title, whether a unit can
     * be picked, and which success toast is shown.
     */
    private var isEdit: Boolean = false
    /**
     * The record passed in edit mode. It stays null in add mode.
     */
    private var selectedUnit: QuarantineUnit? = null

    private var blockUnitName = ""
    /**
     * Sent as ru_id. While it is empty the submit is blocked. In edit mode it comes from encRuId;
     * in add mode it comes from the unit picker.
     */
    private var ruId = ""
    // Dates are kept in dd/MM/yyyy form, as sent to the API
    private var startDate = ""
    /**
     * Empty until a date is picked or taken from the edited record. While it is empty the submit
     * is blocked.
     */
    private var endDate = ""
    /**
     * Starts as true, so the infected count is required unless the switch is turned off. It is
     * sent to the server as "Yes" or "No".
     */
    private var isPositiveMember = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateQuarantineUnitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // handleIntent must run first, because setupUI branches on isEdit and selectedUnit.
        handleIntent()
        setupUI()
    }

    /**
     * Closes without setting a result, so the caller gets RESULT_CANCELED and no REFRESH_UNITS
     * flag, unlike the toolbar back button.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun handleIntent() {
        // Only the presence of EDIT_Q_UNIT is checked, not its value.
        if (intent.hasExtra("EDIT_Q_UNIT")) {
            isEdit = true
            selectedUnit = intent.getParcelableExtra("SELECTED_Q_UNIT")
            Log.i("UpdateQuarantineUnitAct", "handleIntent: $selectedUnit")
        }
    }

    private fun setupUI() {
        binding.toolbar.imageButtonFilter.visibility = View.GONE

        if (isEdit) {
            binding.toolbar.textViewTitle.text = getString(R.string.edit_quarantined_unit)
            selectedUnit?.encRuId?.let {
                ruId = it
            }
            // The record holds dates such as "07 Jun 2024", which become "07/06/2024" here. If
            // parsing fails, startDate stays empty and the submit asks for a start date.
            selectedUnit?.startDate?.let {
                try {
                    val inputFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
                    val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    startDate = outputFormat.format(inputFormat.parse(it))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            selectedUnit?.endDate?.let {
                try {
                    val inputFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
                    val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    endDate = outputFormat.format(inputFormat.parse(it))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            binding.textViewBlockUnit.text = selectedUnit?.unitName
            binding.editTextNote.setText(selectedUnit?.note)
            binding.editTextTotalInfectedMembers.setText(selectedUnit?.infectedMembersCount?.toString() ?: "")
            // The labels show the record's own date text unchanged, while the fields hold the
            // converted form.
            binding.textViewStartDate.text = selectedUnit?.startDate
            binding.textViewEndDate.text = selectedUnit?.endDate
        } else {
            binding.toolbar.textViewTitle.text = getString(R.string.add_quarantine_unit)
        }

        binding.toolbar.imageButtonBack.setOnClickListener {
            // Replaces the activity's intent with a fresh one carrying the refresh flag. It
            // returns RESULT_OK even though nothing was saved.
            intent = Intent()
            intent.putExtra("REFRESH_UNITS", true)
            setResult(RESULT_OK, intent)
            finish()
        }
        // In edit mode no listener is attached, so the unit cannot change and ruId keeps encRuId.
        if (!isEdit) {
            binding.layoutBlockUnit.setOnClickListener {
                val intent = Intent(this, ComplaintSelectUnitActivity::class.java)
                selectUnitLauncher.launch(intent)
            }
        }
        binding.layoutStartDate.setOnClickListener {
            showStartDatePicker()
        }
        binding.layoutEndDate.setOnClickListener {
            showEndDatePicker()
        }
        binding.switchPositiveMember.setOnCheckedChangeListener { buttonView, isChecked ->
            isPositiveMember = isChecked
        }
        // The checks run in this order and stop at the first failure with a toast. The infected
        // count is required only while the switch is on.
        binding.buttonMarkAsQuarantine.setOnClickListener {
            if (ruId.isEmpty()) {
                HelperClass.showCustomErrorToast(this, "Please select unit")
                return@setOnClickListener
            }
            if (isPositiveMember && binding.editTextTotalInfectedMembers.text.toString().isEmpty()) {
                HelperClass.showCustomErrorToast(this, "Please add total number of infected members")
                return@setOnClickListener
            }
            if (startDate.isEmpty()) {
                HelperClass.showCustomErrorToast(this, "Please select start date")
                return@setOnClickListener
            }
            if (endDate.isEmpty()) {
                HelperClass.showCustomErrorToast(this, "Please select end date")
                return@setOnClickListener
            }
            updateQuarantineUnit()
        }
    }

    private fun showStartDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog =
            DatePickerDialog.newInstance(null, year, month, day)
        datePickerDialog.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog.setStyle(R.style.datePickerDialog, 0)
        datePickerDialog.show(supportFragmentManager, "DatePickerDialog")
        datePickerDialog.setOnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val monthS = if (dayOfMonth <= 9) "0${dayOfMonth}" else dayOfMonth.toString()
            val dayS = if (monthOfYear < 9) "0${monthOfYear + 1}" else {
                (monthOfYear.plus(1)).toString()
            }
            val yearS = "${year}"
            startDate = "$monthS/$dayS/$yearS"
            try {
                val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val outputFormat = SimpleDateFormat("dd MMMM yyyy", Locale.US)
                // The label shows the full month name, for example "05 March 2024". If parsing
                // fails, the raw dd/MM/yyyy string is shown instead.
                binding.textViewStartDate.text = outputFormat.format(inputFormat.parse(startDate))
            } catch (e: ParseException) {
                e.printStackTrace()
                binding.textViewStartDate.text = startDate
            }
        }
    }

    private fun showEndDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog =
            DatePickerDialog.newInstance(null, year, month, day)
        datePickerDialog.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog.setStyle(R.style.datePickerDialog, 0)
        datePickerDialog.show(supportFragmentManager, "DatePickerDialog")
        // Builds endDate the same way as the start picker does. The end date is not compared with
        // the start date.
        datePickerDialog.setOnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val monthS = if (dayOfMonth <= 9) "0${dayOfMonth}" else dayOfMonth.toString()
            val dayS = if (monthOfYear < 9) "0${monthOfYear + 1}" else {
                (monthOfYear.plus(1)).toString()
            }
            val yearS = "${year}"
            endDate = "$monthS/$dayS/$yearS"
            try {
                val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val outputFormat = SimpleDateFormat("dd MMMM yyyy", Locale.US)
                binding.textViewEndDate.text = outputFormat.format(inputFormat.parse(endDate))
            } catch (e: ParseException) {
                e.printStackTrace()
                binding.textViewEndDate.text = endDate
            }
        }
    }

    /**
     * Registered in a property initializer so that it exists before the activity starts, as the
     * Activity Result API requires.
     */
    val selectUnitLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                // Both extras are cast straight to Block and Unit. The label becomes the block
                // name and unit name joined by " - ", and the unit's id becomes ruId.
                val block = it.data?.extras?.get("SELECTED_BLOCK") as Block
                val selectedUnit = it.data?.extras?.get("SELECTED_UNIT") as Unit
                blockUnitName = "${block.blockName} - ${selectedUnit.unitName}"
                ruId = selectedUnit.unitId
                binding.textViewBlockUnit.text = blockUnitName
            }
        }

    private fun updateQuarantineUnit() {
        // Logs this analytics event on every submit, whether adding or editing.
        ACHelper.setAnalayticUserActions(
            "Homepage_Members_AddQuarantine_Click",
            this
        )
        // The progress bar stays visible until one of the two callbacks hides it.
        binding.progressBar.visibility = View.VISIBLE

        val apiInterface = APIClient.getInstance().apiServicesKotlin
        // Members is sent as the raw text, which can be empty when the switch is off. Both dates
        // are sent in dd/MM/yyyy form.
        val call = apiInterface.updateQuarantineUnit(
            ru_id = ruId,
            members = binding.editTextTotalInfectedMembers.text.toString(),
            start_date = startDate,
            end_date = endDate,
            notes = binding.editTextNote.text.toString(),
            has_active_Covid_patient = if (isPositiveMember) "Yes" else "No"
        )
        // enqueue runs the request in the background. On Android, Retrofit delivers these
        // callbacks on the main thread, so the views can be changed here.
        call.enqueue(object : Callback<ApiResponse<String>> {
            override fun onResponse(
                call: Call<ApiResponse<String>>,
                response: Response<ApiResponse<String>>
            ) {
                binding.progressBar.visibility = View.GONE
                val serverResponse = response.body()
                // Success needs an HTTP success, a non-null body, and 200 in both the system and
                // app status codes. Any other reply shows the generic error and leaves the screen
                // open for another try.
                if (response.isSuccessful && serverResponse != null &&
                    serverResponse.m_system_status_code == 200 &&
                    serverResponse.m_app_response.m_app_status_code == 200
                ) {
                        HelperClass.showCustomToast(
                            this@UpdateQuarantineUnitActivity,
                            if (isEdit) {
                                "Quarantine info updated successfully"
                            } else {
                                "Quarantine info added successfully"
                            }
                        )
                    // Gives the same result as the toolbar back button, so the caller refreshes
                    // its units.
                    intent = Intent()
                    intent.putExtra("REFRESH_UNITS", true)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    HelperClass.showCustomErrorToast(
                        this@UpdateQuarantineUnitActivity,
                        resources.getString(R.string.systemErrorMessage)
                    )
                }
            }

            override fun onFailure(call: Call<ApiResponse<String>>, throwable: Throwable) {
                binding.progressBar.visibility = View.GONE
                // Only NoConnectivityException gets the network message. Every other failure shows
                // the generic system error.
                if (throwable is NoConnectivityException) {
                    HelperClass.showCustomErrorToast(
                        this@UpdateQuarantineUnitActivity,
                        resources.getString(R.string.noNetworkConnection)
                    )
                } else {
                    HelperClass.showCustomErrorToast(
                        this@UpdateQuarantineUnitActivity,
                        resources.getString(R.string.systemErrorMessage)
                    )
                }
            }
        })
    }
}

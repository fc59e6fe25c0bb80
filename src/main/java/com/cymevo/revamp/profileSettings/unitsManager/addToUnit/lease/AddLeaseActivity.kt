/*
 * Runs a screen that adds a lease to a residential unit or edits an existing one, chosen by
 * whether an edit item arrives in the launching intent. getIntentData reads the unit and the
 * optional lease, sets isEditing and fills the defaults; initSetData and manageViews then read
 * isEditing, so getIntentData has to run first. Text watchers, pickers and the contacts result
 * keep the name, number, dates and country fields current. Submit shows progress, runs isValid,
 * and addLeaseData picks an endpoint, builds a form map and hands it to the view model. The
 * observer in initObserver reports the outcome, may open the member screen, finishes this activity
 * and calls RequireCallBackClasses.notifyCall.
 */
package com.cymevo.revamp.profileSettings.unitsManager.addToUnit.lease

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.viewModels
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.ActivityAddLeaseBinding
import com.cymevo.revamp.directories.addmember.AddMemberActivity
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.utils.CommonSelectionBottomSheet.CommonSelectionBottomSheet
import com.cymevo.revamp.utils.ContactsCommon.ContactsCommonActivity
import com.cymevo.revamp.utils.DateSelectionCommon.DateSelectionFragment
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.revamp.utils.Response
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseActivity
import com.cymevo.util.countryphonecode.CountryCodeManager
import java.util.ResourceBundle

class AddLeaseActivity : BaseActivity() {

    val TAG = "AddLeaseActivity"
    val viewmodel: UnitsVM by viewModels()

    private var leaseId: String = ""

    private var model: MyUnitsCountsModel? = null
    private var editModule: MUORDataItemItem? = null

    private var repository: UnitsRespository? = null

    var name: String? = ""
    var number: String? = ""

    var SelectedCountryId = ""
    var SelectedCountryCode = ""
    var startDate: String? = ""
    var endDate: String? = ""

    /**
     * Options shown by the tenure picker; the chosen string is copied into txtTenture and, when
     * adding, sent as the tenure value.
     */
    val tenatList = arrayListOf("1","2","3","4","5","6","7","8","9","10","11","12")

    /**
     * True only when an edit item was in the intent; it switches the endpoint, the map keys, the
     * toolbar title, the locked fields and the tenure check.
     */
    var isEditing = false
        private set

    /**
     * The unit id sent as ru_id; it stays "0" when the intent model or its ruId is missing.
     */
    private var seletedUnitId: String = ""

    private var _binding: ActivityAddLeaseBinding? = null
    /**
     * Every use below goes through this nullable getter, so calls made before getIntentData
     * inflates the layout do nothing rather than throw.
     */
    val binding get() = _binding

    companion object {

        val EDIT_OBJECT = "editObject"

        /**
         * Passing a null obj leaves EDIT_OBJECT empty, and the screen then opens in add mode.
         */
        fun getInstance(context: Context?, model: MyUnitsCountsModel?, obj: MUORDataItemItem? = null): Intent {
            val intent = Intent(context, AddLeaseActivity::class.java)
            intent.putExtra(ProfileSettingsFragment.UNIT_OBJECT, model)
            intent.putExtra(EDIT_OBJECT, obj)
            return intent
        }
    }


    override fun initViews() {

        // On API 21 and later the window draws its own status bar background, which lets the
        // transparent colour below take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.transperent_status)
        }
        getIntentData()
    }

    private fun getIntentData() {

        model = intent?.getParcelableExtra(ProfileSettingsFragment.UNIT_OBJECT)

        Log.d(TAG, "getIntentData:residentialUnit "+model?.residentialUnit)
        Log.d(TAG, "getIntentData:ruId "+model?.ruId)
        editModule = intent?.getParcelableExtra<MUORDataItemItem>(EDIT_OBJECT)

        // Edit mode depends only on whether the edit item could be read, not on its contents.
        isEditing = editModule != null

        seletedUnitId = model?.ruId ?: "0"
        Log.d(TAG, "getIntentData: seletedUnitId $seletedUnitId")
        binding?.txtUnitName?.setText(model?.residentialUnit ?: "")

        // These are the add-mode visibilities: tenure and country-code pickers shown, end date and
        // the locked name row hidden. setEditData reverses them for editing.
        binding?.viewTenture?.visibility = View.VISIBLE
        binding?.linearCCode?.visibility = View.VISIBLE
        binding?.upTenure?.visibility = View.VISIBLE
        binding?.upCCode?.visibility = View.VISIBLE
        binding?.viewEndDate?.visibility = View.GONE
        binding?.viewFullNameBEdit?.visibility = View.GONE
        binding?.frameStartDropdown?.visibility = View.VISIBLE
        binding?.viewFullName?.visibility = View.VISIBLE

        // The default country id comes from CountryCodeManager; if no display string is found for
        // it, the label falls back to the literal India entry while the id stays as returned.
        SelectedCountryId = CountryCodeManager.getDefaultCountryCode(this)
        Log.d(TAG, "getIntentData:SelectedCountryId "+SelectedCountryId)
        SelectedCountryCode = CountryCodeManager.getCountryCodeWithName(SelectedCountryId)?: "India(+91)"
        Log.d(TAG, "getIntentData:SelectedCountryCode "+SelectedCountryCode)
        binding?.editCCode?.setText(SelectedCountryCode)
    }

    /**
     * Fills the form from an existing lease and locks the tenant's identity, leaving rent and end
     * date editable. Missing values fall back to placeholder strings, for example a null start
     * date becomes "0" and is shown as such.
     */
    private fun setEditData(data: MUORDataItemItem?) {

        leaseId = data?.leaseID ?: "0"
        endDate = data?.endDate ?: "0"
        name = data?.tenantName ?: "UnKnown"
        number = data?.phoneNumber?.toString() ?: "0"
        SelectedCountryCode = data?.countryCode ?: "+91"
        // The stored code is mapped back to a country id because addLeaseData sends the id, not
        // the code; "in" is used when no id matches.
        SelectedCountryId = CountryCodeManager.getCountryId(SelectedCountryCode) ?: "in"
        startDate = data?.startDate ?: "0"

        // Elvis binds tighter than !=, so this compares (monthlyRent or "0") with " 0". A rent of
        // exactly " 0" is skipped and leaves the field empty; a null rent passes and writes an
        // empty string.
        if (data?.monthlyRent ?: "0" != " " + "0") {
            binding?.editRent?.setText(data?.monthlyRent ?: "")
        }

        binding?.editFullName?.setText(data?.tenantName ?: "UnKnown")
        binding?.editPhNo?.setText(number ?: "0")
        binding?.txtStartDate?.setText(startDate ?: "0")
        binding?.txtEndDate?.setText(endDate ?: "0")
        binding?.editCCode?.setText(data?.countryCode ?: "")

        // Disable Name, PhNo,CCode (SelectingCountryCode)
        binding?.viewTenture?.visibility = View.GONE
        binding?.upTenure?.visibility = View.GONE
        binding?.phNonEdit?.visibility = View.VISIBLE
        // Empty listeners replace earlier ones on the same view, so taps on the name, start date
        // and phone rows do nothing while editing.
        binding?.phNonEdit?.setOnClickListener { }
        binding?.viewEndDate?.visibility = View.VISIBLE
        binding?.frameStartDropdown?.visibility = View.GONE
        binding?.viewFullNameBEdit?.visibility = View.VISIBLE
        binding?.viewFullName?.visibility = View.GONE
        binding?.viewFullName?.setOnClickListener { }
        binding?.viewStartDate?.setOnClickListener { }
        binding?.viewFullNameBEdit?.setOnClickListener { }

        // Both calls are needed: clearing focusable stops the keyboard from opening, and disabling
        // stops taps from reaching the field.
        binding?.editFullName?.setFocusable(false)
        binding?.editFullName?.setEnabled(false)

        binding?.editCCode?.setFocusable(false)
        binding?.editCCode?.setEnabled(false)

        binding?.editPhNo?.setFocusable(false)
        binding?.editPhNo?.setEnabled(false)

        // Puts the cursor after the trimmed rent text so the user can keep typing at the end.
        binding?.editRent?.setSelection((binding?.editRent?.text?.trim()?.length ?: 0))
    }

    override fun getInflationView(): View {
        // Keeps the binding in _binding so every later access through binding can reach the views.
        _binding = ActivityAddLeaseBinding.inflate(layoutInflater)
        return _binding!!.root
    }


    override fun initVariables() {
        repository = UnitsRespository()
    }

    override fun initListeners() {

        initObserver()

        binding?.toolbar?.imgBack?.setOnClickListener { finish() }

        // Every edit, including the setText calls from setEditData and onActivityResult, passes
        // through this watcher, so name always matches the field; clearing it sets name to "".
        binding?.editFullName?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                name = if (s != null && s.isNotEmpty()) {
                    s.toString()
                } else {
                    ""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Keeps number in step with the phone field the same way; isValid then rejects an empty
        // value.
        binding?.editPhNo?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                number = if (s != null && s.isNotEmpty()) {
                    s.toString()
                } else {
                    ""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding?.viewTenture?.setOnClickListener {
            // The old error is cleared before the picker opens so a past validation message does
            // not stay after a new choice.
            binding?.txtTenture?.error = null
            val bottomsheet = CommonSelectionBottomSheet.newInstance("Select Tenure",tenatList,object :CommonSelectionBottomSheet.Companion.ItemManager{
                override fun onItemSelected(position: Int) {
                    binding?.txtTenture?.setText(tenatList[position])
                }

            })
            bottomsheet.show(supportFragmentManager, bottomsheet.tag)
        }

        binding?.linearCCode?.setOnClickListener {
            binding?.editCCode?.error = null
            // The current id's position is passed to the sheet so the current country is
            // preselected.
            val index = CountryCodeManager.getCountryPositionInList(SelectedCountryId)
            val bottomsheet = CommonSelectionBottomSheet.newInstance("Select Country Code",CountryCodeManager.countryCodesStringList,object : CommonSelectionBottomSheet.Companion.ItemManager{
                override fun onItemSelected(position: Int) {
                    binding?.editCCode?.setText(CountryCodeManager.countryCodesStringList[position])
                    // Id and display string are both updated, since the request sends the id and
                    // the field shows the string.
                    SelectedCountryId = CountryCodeManager.getCountryId(position) ?: "in"
                    Log.d(TAG, "onItemSelected:SelectedCountryId "+SelectedCountryId)
                    SelectedCountryCode = CountryCodeManager.countryCodesStringList[position]
                    Log.d(TAG, "onItemSelected:SelectedCountryCode "+SelectedCountryCode)
                }
            },index)
            bottomsheet.show(supportFragmentManager, bottomsheet.tag)
        }

        // Giving the progress view a click listener makes it clickable, so while it is shown it
        // takes taps that would reach the views under it.
        binding?.progress?.setOnClickListener { }

        binding?.viewStartDate?.setOnClickListener {
            binding?.txtStartDate?.error = null
            val ondate = object :DateSelectionFragment.DateManager{
                override fun onDateChange(year: String, month: String, day: String) {
                    // Stored as day/month/year from the strings the picker gives, and this same
                    // string is sent as start_date.
                    startDate = "$day/$month/$year"
                    binding?.txtStartDate?.setText(startDate)
                }
            }
            val fragment = DateSelectionFragment(this@AddLeaseActivity, ondate = ondate)
            fragment.show(supportFragmentManager, fragment.tag)
        }

        binding?.viewEndDate?.setOnClickListener {
            val ondate = object :DateSelectionFragment.DateManager{
                override fun onDateChange(year: String, month: String, day: String) {
                    // The end date can only be picked while editing, because viewEndDate is hidden
                    // in add mode and end_date is sent only then.
                    endDate = "$day/$month/$year"
                    binding?.txtEndDate?.setText(endDate)
                }
            }
            val fragment = DateSelectionFragment(this@AddLeaseActivity, ondate = ondate)
            fragment.show(supportFragmentManager, fragment.tag)
        }

        binding?.addSubmit?.setOnClickListener {
            // Progress is shown before validation; every failing check in isValid hides it again,
            // so it stays up only while a request is running.
            progressManager(View.VISIBLE)
            if (isValid()) {
                addLeaseData()
            }
        }

        binding?.viewFullName?.setOnClickListener {
            // Request code 1 is the one onActivityResult checks when it reads the picked contact.
            startActivityForResult(
                Intent(this@AddLeaseActivity, ContactsCommonActivity::class.java), 1
            )
        }

        // Tapping anywhere on the rent row focuses the rent field, asks for the keyboard and moves
        // the cursor to the end.
        binding?.linearRentPerMonth?.setOnClickListener {
            binding?.editRent?.performClick()
            binding?.editRent?.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            binding?.editRent?.setSelection((binding?.editRent?.text?.trim()?.length ?: 0))
        }

        binding?.viewSelectUnit?.setOnClickListener { }
    }

    private fun initObserver() {
        // Bound to this activity's lifecycle, so updates are delivered only while the screen is
        // active.
        viewmodel.getUnitAddLeaseLiveData().observe(this@AddLeaseActivity) { response ->
            if (response is Response.onSuccess<*>) {
                progressManager(View.GONE)

                // When adding, the server message is shown only if it is non-empty; when editing,
                // a fixed message is always shown instead.
                if (!isEditing) {
                    if (response.message.isNotEmpty()) {
                        Toast.makeText(this@AddLeaseActivity, response.message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@AddLeaseActivity, "Lease Updated Successfully", Toast.LENGTH_SHORT).show()
                }

                if (!isEditing) {
                    startActivity(Intent(this@AddLeaseActivity, AddMemberActivity::class.java).apply {
                        putExtra(AddMemberActivity.FROM_MY_UNITS, true)
                    })
                }

                // The activity finishes before notifyCall runs, so listeners registered there are
                // told only after this screen is closing.
                finish()

                RequireCallBackClasses.notifyCall()
            } else if (response is Response.onError) {
                progressManager(View.GONE)
                if (!response.exception.isNullOrEmpty()) {
                    Toast.makeText(this@AddLeaseActivity, response.exception, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: it marks its field, shows a toast,
     * hides progress and returns false.
     */
    private fun isValid(): Boolean {
        // The unit label fails when it is blank or still reads the "Select Unit" placeholder.
        if (binding?.txtUnitName?.text?.trim()
                ?.isEmpty() == true || (binding?.txtUnitName?.text ?: "Select Unit") == "Select Unit"
        ) {
            binding?.txtUnitName?.error = "Required."
            Toast.makeText(this@AddLeaseActivity, "My Unit is Required.!", Toast.LENGTH_SHORT).show()
            progressManager(View.GONE)
            return false
        }

        // A null name passes, because null?.isEmpty() is not true; addLeaseData then sends it as
        // an empty string.
        if (name?.isEmpty() == true) {
            binding?.editFullName?.error = "Required."
            progressManager(View.GONE)
            Toast.makeText(this@AddLeaseActivity, "Full Name is Required.!", Toast.LENGTH_SHORT)
                .show()
            return false
        }

        if (SelectedCountryId.isEmpty()) {
            binding?.editCCode?.error = "Required."
            progressManager(View.GONE)
            Toast.makeText(this@AddLeaseActivity, "Country code is Required.!", Toast.LENGTH_SHORT)
                .show()
            return false
        }

        if (number?.isEmpty() == true) {
            binding?.editPhNo?.error = "Required."
            progressManager(View.GONE)
            Toast.makeText(this@AddLeaseActivity, "Phone Number is Required.!", Toast.LENGTH_SHORT)
                .show()
            return false
        }

        // Only an exact "0" is rejected besides blank text, so for example "00" or "0.0" pass this
        // check.
        if (binding?.editRent?.text?.trim()?.isEmpty() == true || (binding?.editRent?.text?.toString() ?: "0") == "0") {
            binding?.editRent?.error = "Required."
            progressManager(View.GONE)
            Toast.makeText(this@AddLeaseActivity, "Rent is Required.!", Toast.LENGTH_SHORT).show()
            return false
        }

        // The start date label fails when blank or still showing the "Select Date" placeholder.
        if (binding?.txtStartDate?.text?.trim()?.isEmpty() == true || (binding?.txtStartDate?.text ?: "Select Date") == "Select Date") {
            binding?.txtStartDate?.error = "Required."
            progressManager(View.GONE)
            Toast.makeText(this@AddLeaseActivity, "Start Date is Required.!", Toast.LENGTH_SHORT).show()
            return false
        }

        // An empty tenure always fails; the unselected placeholder only fails when adding
        if (binding?.txtTenture?.text?.trim()?.isEmpty() == true || ((binding?.txtTenture?.text ?: "Select Tenure") == "Select Tenure" && !isEditing)) {
            binding?.txtTenture?.error = "Required."
            progressManager(View.GONE)
            Toast.makeText(this@AddLeaseActivity, "Tenure is Required.!", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A contact is accepted only when request 1 comes back as RESULT_CANCELED with data; any
        // other result leaves the fields as they were.
        if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
            number = data.getStringExtra(ContactsCommonActivity.NUMBER)
            name = data.getStringExtra(ContactsCommonActivity.NAME)

            // These setText calls also pass through the text watchers, so a missing extra shows as
            // an empty field and name or number ends up "".
            binding?.editPhNo?.setText(number)
            binding?.editFullName?.setText(name)
            binding?.editFullName?.setSelection((binding?.editFullName?.text?.length) ?: 0)
        }
    }

    private fun addLeaseData() {


        // The update permission is looked up by the key m_update_lease_url in the
        // com.cymevo.url bundle.
        val url = ResourceBundle.getBundle("com.cymevo.url")
        val authorization = ACAuthorization.getAuthorization()
        var END_POINT = ""

        // Add always uses the add endpoint. Edit uses m_update_lease when the looked-up key is
        // allowed for the current authorization, else the member update path, which ends with a
        // slash.
        if (!isEditing) {
            END_POINT = "runit/m_member_add_lease"
        } else if (authorization.isAllowed(url.getString("m_update_lease_url"))) {
            END_POINT = "runit/m_update_lease"
        } else {
            END_POINT = "runit/m_member_update_lease/"
        }

        val map = HashMap<String, String>()

        // lease_id and end_date go out only when editing, while tenure goes out only when adding.
        if (isEditing) {
            map["lease_id"] = leaseId
        }

        if (isEditing) {
            map["end_date"] = endDate ?: ""
        }

        Log.d(TAG, "addLeaseData: seletedUnitId $seletedUnitId")
        map["ru_id"] = seletedUnitId
        map["tenant_name"] = name ?: ""
        // The key is country_code but the value is the country id, for example "in" rather than
        // "+91".
        map["country_code"] = SelectedCountryId
        map["tenant_phone"] = number ?: ""
        map["start_date"] = startDate ?: ""
        // Rent is sent trimmed, matching the trimmed check in isValid.
        map["rent_per_month"] = binding?.editRent?.text?.toString()?.trim() ?: ""

        if (!isEditing) {
            map["tenure"] = binding?.txtTenture?.text?.toString()?.trim() ?: ""
        }

        Log.d(TAG, "addLeaseData:hashmap  $map")

        // The result comes back through the live data that initObserver watches, not as a return
        // value here.
        viewmodel.addLease(END_POINT,map,repository)

    }

    override fun initSetData() {

        manageViews()
        // The currency symbol and the currency code in the rent label both come from ACHelper for
        // this context.
        binding?.moneyIcon?.setText(ACHelper.getSymbol(this))

        if (isEditing) {
            binding?.toolbar?.txtTitle?.setText("Edit Lease")
        } else {
            binding?.toolbar?.txtTitle?.setText("Add New Lease")
        }

        binding?.txtRpm?.setText(
            String.format(
                this.resources.getString(R.string.rent_per_month_s), ACHelper.getCurrencyCode(this)
            )
        )

        // Edit data is filled after manageViews so that setEditData's visibility and listener
        // changes are the last ones applied.
        if (isEditing) {
            setEditData(editModule)
        }
    }

    /**
     * In edit mode the country-code row gets an empty listener, so the picker set up in
     * initListeners can no longer open.
     */
    private fun manageViews() {
        if (isEditing) {
            binding?.phNonEdit?.visibility = View.VISIBLE
            binding?.viewFullName?.visibility = View.GONE
            binding?.selectPhoneIcon?.visibility = View.GONE

            binding?.linearCCode?.setOnClickListener { }
        }


    }


}

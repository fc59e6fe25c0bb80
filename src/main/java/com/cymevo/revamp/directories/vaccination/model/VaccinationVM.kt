/*
 * A ViewModel that loads vaccine types and a user's vaccination doses and certificates, then adds,
 * edits or deletes doses, reporting each outcome through one shared result LiveData.
 * prepareAddVaccine is the entry point for saving. When there are new attachments it fetches an
 * upload token, hands the files to UploadAsync, and then passes the returned details JSON to
 * addVaccinationDetail or updateVaccinationDetails. The edit and delete paths read two pieces of
 * state, vaccineInfoId and deletedAttachmentIds, so those should be set through their update
 * methods before saving an edit or deleting. Each coroutine request checks two levels of status:
 * first the system status code, then the app status code inside m_app_response.
 */
package com.cymevo.revamp.directories.vaccination.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.UploadAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Plain setValue calls inside viewModelScope.launch work because viewModelScope runs on the main
 * dispatcher; code that runs off the main thread must use postValue instead.
 */
class VaccinationVM(application: Application) : AndroidViewModel(application) {
    // vaccine types
    private val vaccineTypes = MutableLiveData<List<VaccineTypes>>()
    /**
     * Read-only view of the vaccine type list, filled only by getVaccineTypes.
     */
    val _vaccineTypes: LiveData<List<VaccineTypes>> get() = vaccineTypes

    /**
     * One status stream shared by every request (Loading, Success or Error), so an observer cannot
     * tell which operation produced a given value.
     */
    private val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>> = _result

    /**
     * Read-only view of the parsed doses, filled by getVaccinationDetail.
     */
    private val vaccineDoseDetails = MutableLiveData<List<VaccinationDose>>()
    val _vaccineDoseDetails: LiveData<List<VaccinationDose>> get() = vaccineDoseDetails

    /**
     * Updated only when the response has at least one certificate, so an earlier list stays
     * visible if a later response has none.
     */
    private val vaccineCertificateDetails = MutableLiveData<List<AttachmentPreview>>()
    val _vaccineCertificateDetails: LiveData<List<AttachmentPreview>> get() = vaccineCertificateDetails

    /**
     * Id of the dose being edited or deleted. It is sent as vaccineInfoId.value.toString(), so if
     * it was never set the text "null" goes to the server.
     */
    private val _vaccineInfoId= MutableLiveData<String>()
    val vaccineInfoId: LiveData<String> get() = _vaccineInfoId

    /**
     * Uses setValue, which LiveData allows only on the main thread.
     */
    fun updateVaccineInfoId(description: String) {
        _vaccineInfoId.value = description
    }

    /**
     * Ids of attachments the user removed during an edit. They are sent with the edit request and
     * also decide whether an edit can skip the upload path.
     */
    private val _deletedAttachmentIds= MutableLiveData<JSONArray>()
    val deletedAttachmentIds: LiveData<JSONArray> get() = _deletedAttachmentIds

    fun updateDeletedAttachmentIds(ids: JSONArray) {
        _deletedAttachmentIds.value = ids
    }

    /**
     * The response data is a JSON string. Its "vaccine_types" array is re-serialized and turned
     * into a typed list by Gson through a TypeToken, because a plain class literal cannot carry
     * the List element type.
     */
    fun getVaccineTypes() = viewModelScope.launch {
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getVaccineMetaData()
            when (response.m_system_status_code) {
                200 -> {
                    // Success needs both codes to be 200. For example, a system code of 200 with
                    // an app code of 401 posts an Error carrying the app status message.
                    if (response.m_app_response != null && response.m_app_response!!.m_app_status_code == 200)
                    {
                        val data = response.m_app_response!!.m_response_data
                        val mainObject = JSONObject(data as String)
                        val jsonArray = mainObject.getJSONArray("vaccine_types")

                        val gson = Gson()
                        val itemType = object : TypeToken<List<VaccineTypes>>() {}.type
                        val items: List<VaccineTypes> = gson.fromJson(jsonArray.toString(), itemType)
                        vaccineTypes.value = items
                        _result.postValue(Resource.Success(""))
                    }
                    else
                    {
                        // If m_app_response is null, the !! throws a NullPointerException. The
                        // catch below turns it into an Error with the exception message.
                        _result.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg!!))
                    }
                }
                // The 500 branch and the default branch both post the top-level response message.
                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }
                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Throwable) {
            // Network loss gets a fixed message; any other failure, such as a JSONException from a
            // missing key, passes its message through.
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection."))
            }
            else
                _result.postValue(Resource.Error("" + e.message.toString()))
        }
    }
    /**
     * Chooses the save path. An edit with no new attachments and an empty deleted-id array goes
     * straight to updateVaccinationDetails with null details. With new attachments it uploads
     * first. Otherwise it adds or updates without details. If deletedAttachmentIds was never set,
     * `null == 0` is false and control falls into the else branch, but an empty attachment list
     * still ends in the same update call.
     */
    fun prepareAddVaccine(user_id : String,vaccine_type_id :Int,dose_number: Int,dose_date : String,attachmentList: ArrayList<AttachmentPreview>,isEdit: Boolean)
    {
        // Loading is posted before branching so the UI shows progress while the token request or
        // upload runs asynchronously.
        _result.postValue(Resource.Loading(null))
        if (isEdit && attachmentList.isEmpty() && deletedAttachmentIds.value?.length() == 0) {
            updateVaccinationDetails(user_id,vaccine_type_id,dose_number,dose_date,null)
        }
        else {
            if(attachmentList.isNotEmpty()) {
                // The token comes from the callback-style Java service rather than the coroutine
                // one, so its result arrives in onResponse or onFailure instead of being awaited.
                APIClient.getInstance().apiServices.uploadToken.enqueue(object : Callback<UploadApiResponse> {
                    override fun onResponse(call: Call<UploadApiResponse>, response: Response<UploadApiResponse>) {
                        // A non-null body is required here because uploadAttachments dereferences
                        // it with !!.
                        if (response.isSuccessful && response.body() != null) {
                            uploadAttachments(user_id,vaccine_type_id,dose_number,dose_date,response,attachmentList,isEdit)
                        } else {
                            _result.postValue(Resource.Error("Could not complete your request"))
                        }
                    }
                    // Network loss and all other failures map to two fixed messages and never
                    // reach the add or update calls.
                    override fun onFailure(call: Call<UploadApiResponse>, t: Throwable) {
                        if (t is NoConnectivityException) {
                            _result.postValue(Resource.Error("No network connection"))
                        } else {
                            _result.postValue(Resource.Error("Could not complete your request"))
                        }
                    }
                })
            } else {
                if (isEdit) {
                    updateVaccinationDetails(user_id,vaccine_type_id,dose_number,dose_date,null)
                } else {
                    addVaccinationDetail(user_id,vaccine_type_id,dose_number,dose_date,null)
                }
            }
        }
    }
    /**
     * Passes the upload token data and the local files to UploadAsync.getAttachmentReference. On
     * success, the details JSONObject it returns becomes the attachment descriptor for the add or
     * edit request; on failure, a generic Error is posted and no save request is made.
     */
    private fun uploadAttachments(user_id : String,
                                  vaccine_type_id :Int,
                                  dose_number: Int,
                                  dose_date : String,response: Response<UploadApiResponse>, list: ArrayList<AttachmentPreview>, isEdit: Boolean) {
        // The body is non-null here because prepareAddVaccine checks it before calling.
        val res = response.body()!!
        UploadAsync.getAttachmentReference(res.mAppResponse.mResponseData,
            list,getApplication<Application>(),object : OnUploadSuccess {
                override fun onUploadSuccess(details: JSONObject): Boolean {
                    if (isEdit) {
                        updateVaccinationDetails(user_id,vaccine_type_id,dose_number,dose_date,details)
                    }
                    else
                    {
                        addVaccinationDetail(user_id,vaccine_type_id,dose_number,dose_date,details)
                    }
                    return false
                }

                override fun onUploadFailed(value: String): Boolean {
                    _result.postValue(Resource.Error("Could not complete your request"));
                    return false
                }
            })
    }
    /**
     * Sends vaccine_type_id and dose_number as an integer map, together with the attachment
     * details (null when nothing was uploaded), the user id and the date string. On success the
     * server's status message becomes the Success payload.
     */
    fun addVaccinationDetail(user_id : String, vaccine_type_id :Int, dose_number: Int, dose_date : String, details : JSONObject?) = viewModelScope.launch{
        try {
            val vaccinationDetails = HashMap<String,Int>()
            vaccinationDetails["vaccine_type_id"] = vaccine_type_id
            vaccinationDetails["dose_number"] = dose_number

            val response = APIClient.getInstance().apiServicesKotlin.addVaccinationDetails(vaccinationDetails,details,user_id,dose_date)
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response!!.m_app_status_code == 200)
                    {
                        _result.postValue(Resource.Success(response.m_app_response!!.m_app_status_msg!!))
                    }
                    else
                    {
                        _result.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg!!))
                    }
                }
                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }
                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Throwable) {
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection."))
            }
            else{
                // Failures other than network loss get a fixed message here, unlike the fetch
                // methods, which expose the exception text.
                _result.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }
    /**
     * Returns a date formatted dd/MM/yyyy in the default locale. "today", matched without case,
     * gives the current date. Any other string, including "Yesterday" or "", gives one day
     * earlier; Calendar.add rolls the month and year, so on the 1st it returns the last day of the
     * previous month.
     */
    fun getSelectedDate(day : String):String{
        val calendar: Calendar = Calendar.getInstance()
        val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        if(!day.equals("today",true))
        {
            calendar.add(Calendar.DATE, -1)
        }
        val date = calendar.time
        return dateFormat.format(date)
    }

    /**
     * Both "vaccination_doses" and "vaccination_certificates" must be present, since getJSONArray
     * throws on a missing key and that becomes an Error. The doses are published before the
     * certificates are parsed, so a failure in the second step leaves the new doses already set.
     */
    fun getVaccinationDetail(user_id : String) = viewModelScope.launch {
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getVaccinationDetail(user_id)
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response!!.m_app_status_code == 200)
                    {
                        val data = response.m_app_response!!.m_response_data
                        val mainObject = JSONObject(data as String)
                        val dose = mainObject.getJSONArray("vaccination_doses")
                        // Assigned with setValue, so dose observers update at once, before the
                        // Success result below is posted.
                        vaccineDoseDetails.value = getDoseDetailsList(dose)
                        val vaccinationCertificatesArray = mainObject.getJSONArray("vaccination_certificates")
                        val certificates = getAttachmentsList(vaccinationCertificatesArray)
                        if (certificates.isNotEmpty()) {
                            vaccineCertificateDetails.value = certificates
                        }
                        _result.postValue(Resource.Success(""))
                    }
                    else
                    {
                        _result.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg!!))
                    }
                }
                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }
                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Throwable) {
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection."))
            }
            else
                _result.postValue(Resource.Error("" + e.message.toString()));
        }
    }

    /**
     * Builds one VaccinationDose per array element. Every listed key is required, because
     * getString throws on a missing key; Android's org.json coerces non-string values, so a JSON
     * null becomes the text "null". Each dose's own certificate array is converted through
     * getAttachmentsList.
     */
    private fun getDoseDetailsList(array: JSONArray) : List<VaccinationDose>
    {
        val doseDetailsList = ArrayList<VaccinationDose>()
        val len = array.length()
        if (len>0){
            for (i in 0 until len){
                val jsonObject = array.getJSONObject(i)
                val vaccinationDose = VaccinationDose()
                vaccinationDose.vaccinationInfoId= jsonObject.getString("vaccination_info_id")
                vaccinationDose.vaccineTypeId= jsonObject.getString("vaccine_type_id")
                vaccinationDose.vaccineName= jsonObject.getString("vaccine_name")
                vaccinationDose.doseNumber= jsonObject.getString("dose_number")
                vaccinationDose.doseDate= jsonObject.getString("dose_date")
                vaccinationDose.setVerificationType(jsonObject.getString("verification_type"))
                vaccinationDose.setVerifiedBy(jsonObject.getString("verified_by"))
                vaccinationDose.setVerifiedByFullName(jsonObject.getString("verified_by_full_name"))
                vaccinationDose.setInsertedBy(jsonObject.getString("inserted_by"))
                vaccinationDose.insertedByFullName= jsonObject.getString("inserted_by_full_name")
                vaccinationDose.setInsertedOn(jsonObject.getString("inserted_on"))
                vaccinationDose.setLastUpdatedBy(jsonObject.getString("last_updated_by"))
                vaccinationDose.lastUpdatedOn= jsonObject.getString("last_updated_on")
                vaccinationDose.setLastUpdatedByFullName(jsonObject.getString("last_updated_by_full_name"))
                val vaccinationAttachmentArray = jsonObject.getJSONArray("vaccination_certificates")
                vaccinationDose.vaccinationCertificates = getAttachmentsList(vaccinationAttachmentArray)
                doseDetailsList.add(vaccinationDose)
            }
        }
        return doseDetailsList
    }

    /**
     * Turns each certificate object into a remote AttachmentPreview (isLocal false). orig_name
     * fills both display names and is passed to HelperClass.getExt. document_s3_link is optional:
     * optString yields an empty string when it is absent, while orig_name and document_id are
     * required.
     */
    private fun getAttachmentsList(array: JSONArray) : ArrayList<AttachmentPreview>
    {
        val preview = ArrayList<AttachmentPreview>()
        val len = array.length()
        if (len>0)
        {
            for (i in 0 until len){
                val jsonObject = array.getJSONObject(i)
                val p = AttachmentPreview()
                p.name = jsonObject.getString("orig_name")
                p.isLocal = false
                p.document_name = jsonObject.getString("orig_name")
                p.enc_document_id = jsonObject.getString("document_id")
                p.ext = HelperClass.getExt(jsonObject.getString("orig_name"))
                p.doc = jsonObject.optString("document_s3_link")
                preview.add(p)
            }
        }
        return preview
    }
    /**
     * Deletes the dose whose id is held in vaccineInfoId, so updateVaccineInfoId must run first.
     * Loading is posted inside the coroutine, before the request.
     */
    fun deleteDose() = viewModelScope.launch{
        try {
            _result.postValue(Resource.Loading(""))
            val response = APIClient.getInstance().apiServicesKotlin.deleteDose(vaccineInfoId.value.toString())
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response!!.m_app_status_code == 200)
                    {
                        _result.postValue(Resource.Success(response.m_app_response!!.m_app_status_msg!!))
                    }
                    else
                    {
                        _result.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg!!))
                    }
                }
                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }
                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Throwable) {
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection."))
            }
            else
                _result.postValue(Resource.Error("" + e.message.toString()))
        }
    }
    /**
     * Sends the edit for the dose in vaccineInfoId together with the current deletedAttachmentIds
     * value, which is null if it was never set. details is null when no new files were uploaded.
     * The success and error handling matches addVaccinationDetail.
     */
    fun updateVaccinationDetails(user_id : String,vaccine_type_id :Int,dose_number: Int,dose_date : String,details : JSONObject?) = viewModelScope.launch{
        try {
            val vaccinationDetails = HashMap<String,Int>()
            vaccinationDetails["vaccine_type_id"] = vaccine_type_id
            vaccinationDetails["dose_number"] = dose_number

            val response = APIClient.getInstance().apiServicesKotlin.editVaccinationDetails(vaccineInfoId.value.toString(),vaccinationDetails,details,deletedAttachmentIds.value,user_id,dose_date)
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response!!.m_app_status_code == 200)
                    {
                        _result.postValue(Resource.Success(response.m_app_response!!.m_app_status_msg!!))
                    }
                    else
                    {
                        _result.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg!!))
                    }
                }
                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }
                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Throwable) {
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection."))
            }
            else{
                _result.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }
}

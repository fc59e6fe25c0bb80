/*
 * Holds the state of a move-in or move-out form and sends it to the backend. Creating the view
 * model starts a fetch of country codes, and getMoveInForm_2 loads the form's custom fields and
 * document types into the shared moveInFormData list, which the update methods then change in
 * place and re-post through moveInForm. validateForm checks required fields, then calls
 * uploadDocuments, which uploads attachments when there are any. Submission only runs after that
 * step, and it sends the form values, unit members and uploaded-document references in one
 * request. Call updateMoveInUser, and set isMoveOutAction, before loading or submitting, because
 * the requests and the parsing depend on both.
 */
package com.cymevo.revamp.movein.ui.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.R
import com.cymevo.forums.AttachmentPreview
import com.cymevo.loginrevamp.model.CountryModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.directories.serviceStaff.viewmodels.toArrayList
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.movein.data.models.DocumentDetailResponse
import com.cymevo.revamp.movein.data.models.DocumentFieldResponse
import com.cymevo.revamp.movein.data.models.DocumentRequest
import com.cymevo.revamp.movein.data.models.Field
import com.cymevo.revamp.movein.data.models.FieldOption
import com.cymevo.revamp.movein.data.models.FieldResponse
import com.cymevo.revamp.movein.data.models.FieldType
import com.cymevo.revamp.movein.data.models.FieldValueRequest
import com.cymevo.revamp.movein.data.models.FormDataRequest
import com.cymevo.revamp.movein.data.models.MoveInUser
import com.cymevo.revamp.movein.data.models.MoveOutUnitMember
import com.cymevo.revamp.movein.data.models.UnitMember
import com.cymevo.revamp.movein.data.models.UploadedData
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.utils.UploadAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MoveInFormViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the chosen move-in date. It is posted, so it can be set from any thread, and it is
     * kept alongside moveInUser.moveInDate.
     */
    private val _selectedMoveInDate = MutableLiveData<String>()
    val selectedMoveInDate: LiveData<String> = _selectedMoveInDate

    /**
     * Filled by the request started in init, so it stays empty until that request returns and is
     * parsed; a failed request leaves it empty.
     */
    val countryCodes: MutableList<CountryModel> = mutableListOf()

    /**
     * Must be set through updateMoveInUser before updateMoveInDate, getMoveInForm_2, validateForm
     * or submission runs; otherwise reading it throws.
     */
    lateinit var moveInUser: MoveInUser
    /**
     * The single list backing unitMembers; each change below re-sets the LiveData with this same
     * list instance.
     */
    val unitMemberList: MutableList<UnitMember> = mutableListOf()
    private val _unitMembers = MutableLiveData<List<UnitMember>>()
    val unitMembers: LiveData<List<UnitMember>> = _unitMembers

    var isUnitMemberListScreenVisible = false

    /**
     * The working copy of the form, shared by every update method, validation and submission;
     * parseMoveInFormData appends to it and does not clear it.
     */
    val moveInFormData: MutableList<Field> = mutableListOf()
    private val _moveInForm = MutableLiveData<Resource<List<Field>>>()
    val moveInForm: LiveData<Resource<List<Field>>> = _moveInForm

    /**
     * Must be set by updateSelectedDropdownFieldId before updateDropdownSelection runs, or reading
     * it throws.
     */
    private lateinit var selectedDropdownFieldId: String
    /**
     * Must be set by updateSelectedDocumentFieldId before getAttachedDocumentCount or
     * attachDocuments runs, or reading it throws.
     */
    private lateinit var selectedDocumentFieldId: String
    /**
     * Carries the validation, upload and submission outcome; the last Success or Error posted here
     * ends one submit attempt.
     */
    internal val _result = MutableLiveData<Resource<String>?>()
    val result: LiveData<Resource<String>?> = _result

    /**
     * One DocumentRequest per form field that had uploads; it is replaced after a successful
     * upload and read during submission.
     */
    internal var uploadedDocuments: List<DocumentRequest> = emptyList()

    // Move out form variables
    var moveOutUnitMemberList: List<MoveOutUnitMember> = mutableListOf()
        private set
    private val _moveOutUnitMembers = MutableLiveData<List<MoveOutUnitMember>>()
    val moveOutUnitMembers: LiveData<List<MoveOutUnitMember>> = _moveOutUnitMembers
    var moveOutNote: String = ""
        private set

    /**
     * Starts the country-code fetch as soon as the view model is created, so that the list is
     * ready before the user picks a phone code.
     */
    init {
        getCountryCodeList()
    }

    fun updateMoveInUser(updatedMoveInUser: MoveInUser) {
        moveInUser = updatedMoveInUser
    }

    /**
     * The date is posted to observers and also written into moveInUser, where validation and
     * submission read it.
     */
    fun updateMoveInDate(selectedDate: String) {
        _selectedMoveInDate.postValue(selectedDate)
        moveInUser.moveInDate = selectedDate
    }

    fun addUnitMember(unitMember: UnitMember) {
        unitMemberList.add(unitMember)
        // Uses setValue, so this must be called on the main thread.
        _unitMembers.value = unitMemberList
    }

    fun findUnitMemberById(id: Long): UnitMember? {
        return unitMemberList.find { it.id == id }
    }

    fun editUnitMember(editedUnitMember: UnitMember) {
        // Each member whose id matches is replaced by a copy. The copy keeps the stored id and
        // takes every other listed property from the edited member; replacing by index does not
        // change the list's size during the loop.
        unitMemberList.forEachIndexed { i, it ->
            if (it.id == editedUnitMember.id) {
                unitMemberList[i] = it.copy(
                    fullName = editedUnitMember.fullName,
                    countryModel = editedUnitMember.countryModel,
                    phoneNumber = editedUnitMember.phoneNumber,
                    emailId = editedUnitMember.emailId,
                    memberType = editedUnitMember.memberType,
                    isResiding = editedUnitMember.isResiding,
                    governmentIdNumber = editedUnitMember.governmentIdNumber
                )
            }
        }
        _unitMembers.value = unitMemberList
    }

    fun deleteUnitMemberById(id: Long) {
        // Every member with a matching id is removed; an unknown id leaves the list unchanged, but
        // observers are still notified.
        unitMemberList.removeIf { it.id == id }
        _unitMembers.value = unitMemberList
    }

    fun updateSelectedDropdownFieldId(dropdownFieldId: String) {
        selectedDropdownFieldId = dropdownFieldId
    }

    fun updateDropdownSelection(fieldOption: FieldOption) {
        // Only a DROPDOWN field with the remembered id is changed. Its selection holds one option
        // at index 0, so a new choice replaces the old one instead of adding to it. If the field
        // is missing or has no selection list, nothing changes, but the form is still re-posted.
        moveInFormData.firstOrNull { it.id == selectedDropdownFieldId && it.fieldType == FieldType.DROPDOWN }
            ?.apply {
                selectedFieldOptions?.apply {
                    if (isEmpty()) {
                        add(index = 0, element = fieldOption)
                    } else {
                        set(index = 0, element = fieldOption)
                    }
                }
            }
        _moveInForm.postValue(Resource.Success(moveInFormData))
    }

    fun updateSelectedDocumentFieldId(documentFieldId: String) {
        selectedDocumentFieldId = documentFieldId
    }

    fun getAttachedDocumentCount(): Int? {
        // Returns null when no field has the remembered id or when that field has no attachment
        // list, for example a non-document field.
        return moveInFormData.firstOrNull { it.id == selectedDocumentFieldId }?.attachedDocuments?.size
    }

    fun attachDocuments(documents: List<AttachmentPreview>) {
        // New attachments are appended after any already attached to the remembered DOCUMENT
        // field; duplicates are not filtered out.
        moveInFormData.firstOrNull { it.id == selectedDocumentFieldId && it.fieldType == FieldType.DOCUMENT }
            ?.apply {
                attachedDocuments?.let { it.addAll(elements = documents) }
            }
        Log.i(TAG, "attachDocuments: Documents attached successfully")
        _moveInForm.postValue(Resource.Success(moveInFormData))
    }

    fun updatePrimaryFieldValue(selectedFieldId: String, primaryFieldValue: String) {
        // Sets the value on the first field with this id, whatever its type; an unknown id changes
        // nothing but still re-posts the form.
        moveInFormData.firstOrNull { it.id == selectedFieldId }?.apply {
            this.primaryFieldValue = primaryFieldValue
        }
        _moveInForm.postValue(Resource.Success(moveInFormData))
    }

    fun updateSecondaryFieldValue(selectedFieldId: String, secondaryFieldValue: String) {
        // The second value is used by DATE_RANGE and DATE_TIME fields, and validation requires it
        // to be filled alongside the primary value.
        moveInFormData.firstOrNull { it.id == selectedFieldId }?.apply {
            this.secondaryFieldValue = secondaryFieldValue
        }
        _moveInForm.postValue(Resource.Success(moveInFormData))
    }

    fun deleteDocument(selectedFieldId: String, selectedDocument: AttachmentPreview) {
        moveInFormData.firstOrNull { it.id == selectedFieldId && it.fieldType == FieldType.DOCUMENT }
            ?.apply {
                // Removes one matching attachment from a DOCUMENT field, using the attachment
                // type's equality.
                attachedDocuments?.remove(selectedDocument)
            }
        _moveInForm.postValue(Resource.Success(moveInFormData))
    }

    private fun getCountryCodeList(): Job {
        return viewModelScope.launch {
            try {
                val response = APIClient.getInstance().apiServicesKotlin?.getCountry()
                // Countries are parsed only when both the system status and the app status are
                // 200; any other response leaves countryCodes as it is.
                if (response?.m_system_status_code == 200 && response.m_app_response.m_app_status_code == 200) {
                    parseCountryCodeList(response.m_app_response.m_response_data)
                }
            } catch (t: Exception) {
                // Connectivity and other failures are handled the same way; nothing is posted, so
                // countryCodes simply stays empty.
                when (t) {
                    is NoConnectivityException -> t.printStackTrace()
                    else -> t.printStackTrace()
                }
            }
        }
    }

    private fun parseCountryCodeList(s: String) {
        // Expects an object with a country_list array. A missing key throws a JSONException, which
        // is caught by the caller's try block.
        val countryList = JSONObject(s).getJSONArray("country_list")
        val count = countryList.length()
        var countryObject: JSONObject?

        for (i in 0 until count) {
            // Each entry is turned back into text and parsed again as its own object before its
            // four string keys are read.
            countryObject = JSONObject(countryList.get(i).toString())
            val countryId = countryObject.getString("country_id")
            val countryName = countryObject.getString("country_name")
            val countryPhoneCode = countryObject.getString("phone_country_code")
            val countryCode = countryObject.getString("country_code")

            // Every country starts with the last flag set to false.
            val countryModel =
                CountryModel(countryId, countryName, countryPhoneCode, countryCode, false)

            countryCodes.add(countryModel)
        }
    }

    fun getMoveInForm_2(): Job {
        return viewModelScope.launch {
            // Observers see Loading first; a later Success or Error replaces it.
            _moveInForm.postValue(Resource.Loading())

            try {
                // Both ruId and reqType "2" are sent only for a move-out. For a move-in, both are
                // null, and only the community and relationship type are sent.
                val moveInFormDataResponse =
                    APIClient.getInstance().apiServicesKotlin?.getMoveInForm(
                        comId = moveInUser.communityId,
                        relType = moveInUser.userType,
                        ruId = if (isMoveOutAction) moveInUser.ruId else null,
                        reqType = if (isMoveOutAction) "2" else null,
                    )

                moveInFormDataResponse?.apply {
                    // A non-200 system status posts the response message, and a non-200 app status
                    // posts the app status message, so the form error shows the server's text.
                    if (m_system_status_code == 200) {
                        if (this.m_app_response.m_app_status_code == 200) {
                            parseMoveInFormData(this.m_app_response.m_response_data)
                        } else _moveInForm.postValue(Resource.Error(m_app_response.m_app_status_msg))
                    } else _moveInForm.postValue(Resource.Error(message))
                }
            } catch (t: Exception) {
                t.printStackTrace()

                // Exceptions thrown while parsing, such as JSON errors or an unknown field type,
                // also end up here and show the generic message.
                when (t) {
                    is NoConnectivityException -> _moveInForm.postValue(Resource.Error("No network connection"))
                    else -> _moveInForm.postValue(Resource.Error("Could not complete your request"))
                }
            }
        }
    }

    private fun parseMoveInFormData(s: String) {
        val responseObject = JSONObject(s)
        // The form lives under move_in_form_data, which needs both custom_fields and
        // document_types arrays.
        val formDataObject = responseObject.getJSONObject("move_in_form_data")
        val customFieldsArray = formDataObject.getJSONArray("custom_fields")
        val documentTypesArray = formDataObject.getJSONArray("document_types")

        // Only move-out responses are read for unit_members, which must contain a members array
        // and a notes string.
        if (isMoveOutAction) {
            val unitMembersObject = formDataObject.getJSONObject("unit_members")
            val unitMembersArray = unitMembersObject.getJSONArray("members")
            moveOutUnitMemberList = Gson().fromJson(
                unitMembersArray.toString(), object : TypeToken<List<MoveOutUnitMember>>() {}.type
            )
            Log.d(
                TAG,
                "parseMoveInFormData: Move-out unit members => ${Gson().toJson(moveOutUnitMemberList)}"
            )
            // setValue is allowed here because this runs inside the viewModelScope coroutine,
            // which is on the main thread.
            _moveOutUnitMembers.value = moveOutUnitMemberList

            val notes = unitMembersObject.getString("notes")
            moveOutNote = notes
            Log.d(TAG, "parseMoveInFormData: Move out note=> $moveOutNote")
        }

        val fields =
            Gson().fromJson<MutableList<FieldResponse>>(
                customFieldsArray.toString(),
                object : TypeToken<List<FieldResponse>>() {}.type
            )
        // A section header is added only when there is at least one custom field. Both headers use
        // id "-1" and differ only in their string resource.
        if (fields.isNotEmpty()) {
            moveInFormData.add(
                Field(
                    "-1",
                    fieldType = FieldType.SECTION_HEADER,
                    isMandatory = false,
                    sectionHeader = R.string.label_other_details
                )
            )
        }

        for (fieldResponse in fields) {
            // Server options are converted into a new mutable list; a null option list becomes an
            // empty one.
            val sanitizedFieldOptionList =
                mutableListOf<FieldOption>().apply { addAll(fieldResponse.fieldOptionResponse.orEmpty()
                    .map { it.toFieldOption() }) }
            val field = Field(
                id = fieldResponse.id,
                fieldOptions = sanitizedFieldOptionList,
                fieldLabel = fieldResponse.fieldLabel,
                fieldLabelSecondary = fieldResponse.fieldLabelSecondary,
                fieldName = fieldResponse.fieldName,
                fieldType = FieldType.valueOf(fieldResponse.fieldType.uppercase()),
                isMandatory = fieldResponse.isMandatory,
                selectedFieldOptions = mutableListOf(),
            )

            moveInFormData.add(field)
        }

        val documentTypes = Gson().fromJson<MutableList<DocumentFieldResponse>>(
            documentTypesArray.toString(),
            object : TypeToken<List<DocumentFieldResponse>>() {}.type
        )
        if (documentTypes.isNotEmpty()) {
            moveInFormData.add(
                Field(
                    "-1",
                    fieldType = FieldType.SECTION_HEADER,
                    isMandatory = false,
                    sectionHeader = R.string.label_document_upload
                )
            )
        }

        for (documentFieldResponse in documentTypes) {
            // Document types become DOCUMENT fields keyed by their documentTypeId, each with an
            // empty attachment list, so attachDocuments can append to it.
            val field = Field(
                id = documentFieldResponse.documentTypeId,
                fieldLabel = documentFieldResponse.documentTypeLabel,
                fieldType = FieldType.DOCUMENT,
                isMandatory = documentFieldResponse.isMandatory,
                attachedDocuments = mutableListOf(),
            )

            moveInFormData.add(field)
        }

        Log.d(TAG, "parseMoveInFormData: Move In Form Data => $moveInFormData")

        // Posted once, after both custom fields and document fields are in place.
        _moveInForm.postValue(Resource.Success(moveInFormData))
    }

    fun validateForm() {
        Log.i(TAG, "validateForm: Validating move in form...")
        _result.postValue(Resource.Loading())

        // The move-in date is checked before any custom field, so a blank date fails first.
        if (moveInUser.moveInDate.isBlank()) {
            Log.i(TAG, "validateForm: Move in form validation failed")
            _result.postValue(Resource.Error("Please fill in all the required fields"))
            return
        }

        // Stops at the first mandatory field that is missing input and posts one shared error
        // message; fields that are not mandatory, and types not listed below, are skipped.
        moveInFormData.forEach {
            when (it.fieldType) {
                FieldType.TEXT,
                FieldType.NUMERIC,
                FieldType.TEXT_AREA,
                FieldType.LONG_TEXT,
                FieldType.DATE,
                FieldType.TIME -> {
                    if (it.isMandatory && it.primaryFieldValue.isNullOrBlank()) {
                        _result.postValue(Resource.Error("Please fill in all the required fields"))
                        Log.i(TAG, "validateForm: Move in form validation failed")
                        return
                    }
                }

                FieldType.SINGLE_CHOICE,
                FieldType.CHECKBOX,
                FieldType.DROPDOWN -> {
                    if (it.isMandatory && it.selectedFieldOptions.isNullOrEmpty()) {
                        _result.postValue(Resource.Error("Please fill in all the required fields"))
                        Log.i(TAG, "validateForm: Move in form validation failed")
                        return
                    }
                }

                FieldType.DATE_RANGE,
                FieldType.DATE_TIME -> {
                    // Both the start and the end value must be present for these two-part types.
                    if (it.isMandatory && (it.primaryFieldValue.isNullOrBlank() || it.secondaryFieldValue.isNullOrBlank())) {
                        _result.postValue(Resource.Error("Please fill in all the required fields"))
                        Log.i(TAG, "validateForm: Move in form validation failed")
                        return
                    }
                }

                FieldType.DOCUMENT -> {
                    if (it.isMandatory && it.attachedDocuments.isNullOrEmpty()) {
                        _result.postValue(Resource.Error("Please fill in all the required fields"))
                        Log.i(TAG, "validateForm: Move in form validation failed")
                        return
                    }
                }

                else -> {}
            }
        }

        Log.i(TAG, "validateForm: Move in form validation successful")
        // Documents are uploaded only after every check passes; submission then follows from the
        // upload step.
        uploadDocuments()
    }

    private fun uploadDocuments() {
        Log.i(TAG, "uploadDocuments: Preparing documents for upload...")
        // Compares the type ids to pick out the document fields.
        val fileList = moveInFormData.filter { it.fieldType.id == FieldType.DOCUMENT.id }
        val documents = mutableListOf<List<AttachmentPreview>>()
        fileList.forEach {
            val docList = mutableListOf<AttachmentPreview>()
            // Each attachment is tagged with its field's id, so that the upload result can be
            // grouped back by field.
            it.attachedDocuments?.forEach { doc ->
                doc.moveInFieldId = it.id
                docList.add(doc)
            }
            documents.add(docList)
        }

        // For example, fields with two and one attachments give a flat list of three attachments
        // to upload.
        val documentList = documents.flatten().toArrayList()

        // When nothing is attached, no upload token is requested and the form is submitted
        // straight away.
        if (documentList.isNotEmpty()) {
            val apiService = APIClient.getInstance().apiServices
            // Asks for an upload token first; the actual file upload only starts from the response
            // callback, off the coroutine scope.
            apiService.uploadToken.enqueue(object : Callback<UploadApiResponse> {
                override fun onResponse(
                    call: Call<UploadApiResponse>,
                    response: Response<UploadApiResponse>
                ) {
                    if (response.isSuccessful) {
                        Log.i(TAG, "uploadDocuments: Upload token fetched successfully")
                        val body = response.body()
                        if (body != null) {
                            // The token from the response data is passed with every attachment to
                            // the uploader, and the result comes back through the listener below.
                            UploadAsync.getAttachmentReference(
                                body.getmAppResponse().getmResponseData(),
                                documentList,
                                getApplication<Application>(),
                                object : OnUploadSuccess {
                                    override fun onUploadSuccess(details: JSONObject): Boolean {
                                        val json = details.getJSONArray("details")
                                        val uploadedDocuments = Gson().fromJson<List<DocumentDetailResponse>>(
                                            json.toString(),
                                            object : TypeToken<List<DocumentDetailResponse>>() {}.type
                                        )
                                        Log.i(
                                            TAG,
                                            "onUploadSuccess: ${uploadedDocuments.size} documents uploaded successfully"
                                        )
                                        // Results are grouped by the field id that was tagged
                                        // before upload. For example, three details for fields
                                        // "7", "7" and "9" give two DocumentRequests, one holding
                                        // two details and one holding one.
                                        uploadedDocuments.groupBy { it.moveInFieldId }
                                            .map { (moveInFieldId, details) ->
                                                val detailRequests =
                                                    details.map { it.toDocumentDetailRequest() }
                                                val data = UploadedData(detailRequests)
                                                DocumentRequest(moveInFieldId, data)
                                            }.also {
                                                this@MoveInFormViewModel.uploadedDocuments = it
                                                // Submission only starts once uploadedDocuments has
                                                // been replaced.
                                                submitMoveInForm()
                                            }
                                        return false
                                    }

                                    override fun onUploadFailed(value: String): Boolean {
                                        // An upload failure posts the uploader's message and does
                                        // not submit the form.
                                        _result.postValue(Resource.Error(value))
                                        return false
                                    }
                                })
                        } else _result.postValue(Resource.Error("Could not complete your request"))
                    } else _result.postValue(Resource.Error("Could not complete your request"))
                }

                override fun onFailure(call: Call<UploadApiResponse>, throwable: Throwable) {
                    // A transport failure shows its localized message when there is one, and the
                    // generic message otherwise.
                    val errorMessage = throwable.localizedMessage
                    if (errorMessage != null) {
                        _result.postValue(Resource.Error(errorMessage))
                    } else _result.postValue(Resource.Error("Could not complete your request"))
                }
            })

            // This runs right after the request is queued, before any response arrives.
            Log.d(TAG, "uploadDocuments: Documents ${Gson().toJson(documentList)}")
        } else {
            Log.i(TAG, "uploadDocuments: No documents attached")
            submitMoveInForm()
        }
    }

    internal fun submitMoveInForm(): Job {
        return viewModelScope.launch {
            Log.i(TAG, "submitMoveInForm: Preparing move in form data for submission...")
            // Document and header entries are left out here; documents travel separately through
            // uploadedDocuments.
            val moveInForm = moveInFormData.filter { it.fieldType !in listOf(
                FieldType.DOCUMENT,
                FieldType.SECTION_HEADER
            ) }.map { it.toFieldValueRequest() }
            val sanitisedMoveInForm = mutableListOf<FieldValueRequest>()
            moveInForm.forEach {
                // A value is kept only if it has text or at least one choice; empty optional
                // fields are not sent.
                if (!it.fieldValue.isNullOrBlank() || !it.fieldChoices.isNullOrEmpty()) {
                    sanitisedMoveInForm.add(it)
                }
            }

            val unitMembers = unitMemberList.map { it.toUnitMemberRequest() }
            val formDataRequest = FormDataRequest(
                commId = moveInUser.communityId,
                blockId = moveInUser.blockId,
                ruId = moveInUser.ruId,
                moveInDate = moveInUser.moveInDate,
                relationshipType = moveInUser.userType,
                fieldValues = if (sanitisedMoveInForm.isEmpty()) null else JSONArray(
                    Gson().toJson(
                        sanitisedMoveInForm
                    )
                ),
                unitMembers = if (unitMembers.isEmpty()) null else JSONArray(
                    Gson().toJson(
                        unitMembers
                    )
                ),
                documents = if (uploadedDocuments.isEmpty()) null else JSONArray(
                    Gson().toJson(
                        uploadedDocuments
                    )
                ),
            )

            // A reason is sent only for a move-out, and never for the relationship types "Tenant"
            // and "Family of Tenant".
            val moveOutReasonValue = if (isMoveOutAction) {
                Log.d(
                    TAG,
                    "submitMoveInForm: Relationship type => ${formDataRequest.relationshipType}"
                )

                when (formDataRequest.relationshipType) {
                    "Tenant", "Family of Tenant" -> null
                    else -> moveOutReason.value
                }
            } else null

            Log.d(TAG, "submitMoveInForm: Move out reason => $moveOutReasonValue")

            Log.i(TAG, "submitMoveInForm: Submitting move-in/out form")
            try {
                val response = APIClient.getInstance().apiServicesKotlin?.submitMoveInForm(
                    comId = formDataRequest.commId,
                    blockId = formDataRequest.blockId,
                    ruId = formDataRequest.ruId,
                    date = formDataRequest.moveInDate,
                    relType = formDataRequest.relationshipType,
                    customFields = formDataRequest.fieldValues,
                    unitMembers = formDataRequest.unitMembers,
                    documents = formDataRequest.documents,
                    reqType = if (isMoveOutAction) "2" else null,
                    reason = moveOutReasonValue,
                )
                response?.apply {
                    if (m_system_status_code == 200) {
                        when (this.m_app_response.m_app_status_code) {
                            200 -> {
                                // For a move-out, the response data must be a JSON string holding
                                // request_id, which is stored in moveOutRequestId.
                                if (isMoveOutAction) {
                                    _result.postValue(Resource.Success("Move out form submitted successfully"))

                                    val responseData = this.m_app_response.m_response_data as String
                                    val jsonObject = JSONObject(responseData)
                                    moveOutRequestId = jsonObject.getString("request_id")
                                } else _result.postValue(Resource.Success("Move in form submitted successfully"))
                                Log.i(
                                    TAG,
                                    "submitMoveInForm: Move in/out form submitted successfully"
                                )
                            }

                            // App status codes other than 200 post the status message as an error.
                            500 -> {
                                val message = this.m_app_response.m_app_status_msg.toString()
                                _result.postValue(Resource.Error(message))
                                Log.i(TAG, "submitMoveInForm: Move in/out form submission failed")
                            }

                            else -> {
                                _result.postValue(Resource.Error(this.m_app_response.m_app_status_msg.toString()))
                                Log.i(TAG, "submitMoveInForm: Move in/out form submission failed")
                            }
                        }
                    } else {
                        // A non-200 system status posts the response's own message.
                        _result.postValue(Resource.Error(message))
                        Log.i(TAG, "submitMoveInForm: Move in/out form submission failed")
                    }
                }
            } catch (t: Exception) {
                Log.i(TAG, "submitMoveInForm: Move in form submission failed")
                t.printStackTrace()
                // A missing connection gets its own message; every other exception gets the
                // generic one.
                when (t) {
                    is NoConnectivityException -> _result.postValue(Resource.Error("No network connection"))
                    else -> _result.postValue(Resource.Error("Could not complete your request"))
                }
            }
        }
    }

    // Move out form variables
    var moveOutReason = MoveOutReason.NONE
    /**
     * Filled from the response to a successful move-out submission.
     */
    var moveOutRequestId = ""

    /**
     * The constructor argument is stored in value, which is the text sent as the move-out reason.
     */
    enum class MoveOutReason(value: String) {
        NONE(""),
        SELLING_OUT("selling_out"),
        RENTING_OUT("renting_out");

        val value = value
    }

    /**
     * Decides the request parameters, whether move-out members and notes are parsed, and which
     * success message is shown.
     */
    var isMoveOutAction: Boolean = false

    companion object {
        private const val TAG = "MoveInFormViewModel"
    }
}

/*
 * Loads one gate pass by id from the API and publishes it through result, posting Loading first
 * and then exactly one Success or Error. The response carries two status codes, and the pass is
 * parsed only when both are 200. Otherwise the error posted is either the app message or the
 * response message. parseResponse turns the JSON string into a PassDetail, refills the two
 * attachment lists and posts Success. postValue is used throughout, so each update may come from
 * any thread.
 */
package com.cymevo.revamp.adminGatePass.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.HelperClass
import com.google.gson.Gson

import kotlinx.coroutines.launch

import org.json.JSONObject

class GatePassDetailViewModel : ViewModel(){

    private val gson = Gson()

    /**
     * Only this class writes here; observers read it through result.
     */
    private val _result: MutableLiveData<Resource<PassDetail>> = MutableLiveData()

    val result:LiveData<Resource<PassDetail>>
        get() = _result

    /**
     * Each parse clears these lists before filling them again. The same
     * instances go into PassDetail, so later additions also show there.
     */
    val passImageList = ArrayList<AttachmentPreview>()
    val gateKeeperImageList = ArrayList<AttachmentPreview>()

    /**
     * Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared. Each call
     * first posts Loading with no data.
     */
    fun fetchGatePassDetail(id:String) = viewModelScope.launch {
        _result.postValue(
            Resource.Loading(null)
        )
        try {
            // If apiServicesKotlin or the response is null, the let block is skipped and nothing
            // is posted after Loading.
            val res = APIClient.getInstance().apiServicesKotlin?.getAdminGatePassDetail(id)
            res?.let { resposne->
                when(resposne.m_system_status_code) {
                    200 -> {
                        // A system code of 200 alone is not enough. The app-level code must also
                        // be 200, or its message becomes the error.
                        if(resposne.m_app_response.m_app_status_code == 200){
                            parseResponse(resposne.m_app_response.m_response_data)
                        }else{
                            _result.postValue(Resource.Error(resposne.m_app_response.m_app_status_msg))
                        }
                    }
                    // Code 500 and every other non-200 system code post the same error, built from
                    // the response's message.
                    500 -> {
                        _result.postValue(
                            Resource.Error(resposne.message)
                        )
                    }
                    else -> {
                        _result.postValue(
                            Resource.Error(resposne.message)
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            // parseResponse runs inside this try. A missing key or malformed JSON therefore throws
            // JSONException and ends up here as "Could not complete your request".
            when (t) {
                is NoConnectivityException -> {
                    _result.postValue(
                        Resource.Error("No network connection")
                    )
                }
                else -> {
                    _result.postValue(
                        Resource.Error("Could not complete your request")
                    )
                }
            }
        }
    }

    /**
     * Every getString here throws if its key is absent. Only asset_name uses optString with a
     * default.
     */
    private fun parseResponse(data:String){
        val root = JSONObject(data)
        val passInfo = root.getJSONObject("material_pass_data")
        val description = passInfo.getString("description")
        val passType = passInfo.getString("material_pass_type")
        val unitId = passInfo.getString("enc_ru_id")
        val passStatus = passInfo.getString("status")
        var name = ""
        var assetGroup = ""
        var assetName = ""
        var profileImgUrl:String? = null
        // The name key depends on the exact, case-sensitive pass type. For example, "Visitor"
        // reads issued_to_visitor_name, while an unlisted type such as "visitor" gives "".
        name = when {
            passInfo.getString("material_pass_type") == "Service Staff" -> {
                passInfo.getString("issued_to_service_staff_name")
            }
            passInfo.getString("material_pass_type") == "Maintenance Staff" -> {
                passInfo.getString("issued_to_staff_name")
            }
            passInfo.getString("material_pass_type") == "Visitor" -> {
                passInfo.getString("issued_to_visitor_name")
            }
            else -> {
                ""
            }
        }
        // The helper returns a non-null String, so profileImgUrl is never null here even though it
        // is declared nullable.
        profileImgUrl = getIssuedToProfileImgUrl(passInfo)
        val data = root.getJSONArray("asset_ids")
        if(data.length() > 0){
            // Only the last asset is used. With three entries, index 2 is read. An empty array
            // leaves assetGroup and assetName as "", and a missing asset_name gives "-".
            val assetJSON = data.getJSONObject(data.length() - 1)
            assetGroup = assetJSON.getString("asset_group_name")
            assetName = assetJSON.optString("asset_name","-")
        }
        val passImages = root.getJSONArray("material_pass_documents")
        val gateKeeperImages = root.getJSONArray("marked_material_pass_documents")
        // Both arrays are read before clearing, so a missing documents key throws and leaves the
        // previous lists untouched.
        passImageList.clear()
        gateKeeperImageList.clear()
        if(passImages.length() > 0){
            for (index in 0 until passImages.length()){
                val imgObj = passImages.getJSONObject(index)
                // Each document becomes a non-local preview. Its name and document_name hold the
                // same value, and ext is derived from that name.
                val imgTemp = AttachmentPreview().apply {
                    this.name = imgObj.getString("document_name")
                    isLocal = false
                    document_thumb_url = imgObj.getString("document_thumb_url")
                    document_name = imgObj.getString("document_name")
                    enc_document_id = imgObj.getString("enc_document_id")
                    ext = HelperClass.getExt(imgObj.getString("document_name"))
                    doc = imgObj.getString("document_s3_link")
                }
                passImageList.add(imgTemp)
            }
        }
        if(gateKeeperImages.length() > 0){
            for (index in 0 until gateKeeperImages.length()){
                val attachment = gateKeeperImages.getJSONObject(index)
                // Gate keeper documents are mapped field for field like the pass documents above.
                val imgTemp = AttachmentPreview().apply {
                    this.name = attachment.getString("document_name")
                    isLocal = false
                    document_thumb_url = attachment.getString("document_thumb_url")
                    document_name = attachment.getString("document_name")
                    enc_document_id = attachment.getString("enc_document_id")
                    ext = HelperClass.getExt(attachment.getString("document_name"))
                    doc = attachment.getString("document_s3_link")
                }
                gateKeeperImageList.add(imgTemp)
            }
        }
        // The arguments are positional and must follow the PassDetail constructor order: unitId
        // third and the two lists last.
        val passDetail = PassDetail(
            description,passType,unitId,passStatus,name,profileImgUrl,assetGroup,assetName,
            passImageList,gateKeeperImageList
        )
        _result.postValue(
            Resource.Success(passDetail)
        )
    }

    /**
     * This uses the same three pass types as the name lookup. A matched type whose image key is
     * missing throws, and any other type gives "".
     */
    private fun getIssuedToProfileImgUrl(passInfo:JSONObject):String{
        var profileImgUrl = ""
        profileImgUrl = when {
            passInfo.getString("material_pass_type") == "Service Staff" -> {
                passInfo.getString("service_staff_prof_img_url")
            }
            passInfo.getString("material_pass_type") == "Maintenance Staff" -> {
                passInfo.getString("staff_prof_img_url")
            }
            passInfo.getString("material_pass_type") == "Visitor" -> {
                passInfo.getString("visitor_prof_img_url")
            }
            else -> {
                ""
            }
        }
        return profileImgUrl
    }

}

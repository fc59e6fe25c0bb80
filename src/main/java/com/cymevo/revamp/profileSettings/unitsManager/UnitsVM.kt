/*
 * Runs unit-related requests (details, vehicles, leases, parking lots, GST details, documents,
 * residency status) through a repository the caller passes in, and publishes each result on its
 * own LiveData. Each request method launches a coroutine in viewModelScope, waits for one
 * repository call and posts the result to the holder that belongs to that call. A screen therefore
 * observes a holder first and then triggers the matching request. Coroutines end when the
 * ViewModel is cleared, and the returned Job lets a caller cancel one sooner.
 */
package com.cymevo.revamp.profileSettings.unitsManager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.revamp.utils.IResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UnitsVM: ViewModel() {

    /**
     * Each holder is written by exactly one request method and is never reset, so a new observer
     * first receives the last posted result.
     */
    private val unitDetailsLiveData = MutableLiveData<IResponse>()
    private val unitAddVehicleLiveData = MutableLiveData<IResponse>()
    private val unitParkingLotListLiveData = MutableLiveData<IResponse>()
    private val unitAddLeaseLiveData = MutableLiveData<IResponse>()
    private val unitDeleteOrCancelLeaseLiveData = MutableLiveData<IResponse>()
    private val unitRuGSTDetailsLiveData = MutableLiveData<IResponse>()
    private val unitDocumentCategoriesLiveData = MutableLiveData<IResponse>()
    private val unitDocumentsListLiveData = MutableLiveData<IResponse>()
    private val unitSaveDetails = MutableLiveData<IResponse>()
    private val unitIsResidentUpdateData = MutableLiveData<IResponse>()
    /**
     * These two holders are written only by setCanInsertRfidDetails, never by a repository call.
     */
    private val canInsertRfidDetails = MutableLiveData<Boolean>()
    private val extVehicleTrackingIntegratorId = MutableLiveData<String>()

    /**
     * The getters hand out the mutable holders themselves, so callers can set values as well as
     * observe them.
     */
    fun getUnitDetailsLiveData(): MutableLiveData<IResponse> { return unitDetailsLiveData }
    fun getUnitAddVehicleLiveData(): MutableLiveData<IResponse> { return unitAddVehicleLiveData }
    fun getUnitParkingLotListLiveData(): MutableLiveData<IResponse> { return unitParkingLotListLiveData }
    fun getUnitAddLeaseLiveData(): MutableLiveData<IResponse> { return unitAddLeaseLiveData }
    fun getUnitDeleteOrCancelLeaseLiveData(): MutableLiveData<IResponse> { return unitDeleteOrCancelLeaseLiveData }
    fun getUnitRuGSTDetailsLiveData(): MutableLiveData<IResponse> { return unitRuGSTDetailsLiveData }
    fun getUnitDocumentCategoriesLiveData(): MutableLiveData<IResponse> { return unitDocumentCategoriesLiveData }
    fun getUnitDocumentsListLiveData(): MutableLiveData<IResponse> { return unitDocumentsListLiveData }
    fun getUnitSaveDetails(): MutableLiveData<IResponse> { return unitSaveDetails }
    fun getUnitIsResidentUpdateData(): MutableLiveData<IResponse> { return unitIsResidentUpdateData }
    fun getCanInsertRfidDetails(): MutableLiveData<Boolean> { return canInsertRfidDetails }
    fun getExtVehicleTrackingIntegratorId(): MutableLiveData<String> { return extVehicleTrackingIntegratorId }

    /**
     * The map is forwarded unchanged. If respository is null, the safe call yields null and null
     * is still posted, so observers of every holder here must accept a null response.
     */
    fun getUnitDetails(hashMap: HashMap<String, String>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.getUnitDetails(hashMap)
            // postValue defers delivery to the main thread; if two results are posted before
            // delivery, observers see only the later one.
            unitDetailsLiveData.postValue(response) }
    }

    /**
     * The url and both maps, one with string values and one with boolean values, go to the
     * repository as given.
     */
    fun addVehicle(url: String, hashMap: HashMap<String, String>, hashMap1: HashMap<String, Boolean>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.addVehicleDetails(url, hashMap, hashMap1)
            unitAddVehicleLiveData.postValue(response)
        }
    }

    fun addLease(url: String, hashMap: HashMap<String, String>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.addLease(url, hashMap)
            unitAddLeaseLiveData.postValue(response)
        }
    }

    fun deleteOrCancelLease(url: String, hashMap: HashMap<String, String>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.deleteOrCancelLease(url, hashMap)
            unitDeleteOrCancelLeaseLiveData.postValue(response)
        }
    }

    /**
     * The viewmodel argument is forwarded to the repository together with the map, while the
     * result is still posted to this instance's parking-lot holder.
     */
    fun getParkingLotList(hashMap: HashMap<String, String>, respository: UnitsRespository?, viewmodel: UnitsVM): Job {
        return viewModelScope.launch {
            val response = respository?.getParkingLotList(hashMap, viewmodel)
            unitParkingLotListLiveData.postValue(response)
        }
    }

    fun getUnitGSTDetails(hashMap: HashMap<String, String>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.getUnitRuGSTDetails(hashMap)
            unitRuGSTDetailsLiveData.postValue(response)
        }
    }

    fun getUnitDocumentsCategories(hashMap: HashMap<String, String>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.getDocumentsCategories(hashMap)
            unitDocumentCategoriesLiveData.postValue(response)
        }
    }

    fun getUnitDocumentsList(hashMap: HashMap<String, String>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.getDocumentsList(hashMap)
            unitDocumentsListLiveData.postValue(response)
        }
    }

    fun saveUnitDetails(hashMap: HashMap<String, String>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.saveUnitDetails(hashMap)
            unitSaveDetails.postValue(response)
        }
    }

    fun saveResidentStatus(hashMap: HashMap<String, String>, respository: UnitsRespository?): Job {
        return viewModelScope.launch {
            val response = respository?.saveIsResidingStatus(hashMap)
            unitIsResidentUpdateData.postValue(response)
        }
    }

    /**
     * Both values are posted, not set. Reading either holder's value right after this call can
     * still return the previous value until the main thread delivers the posts.
     */
    fun setCanInsertRfidDetails(canInsert: Boolean, id: String) {
        canInsertRfidDetails.postValue(canInsert)
        extVehicleTrackingIntegratorId.postValue(id)
    }

}

/*
 * Fetches school bus movement records through the API on the IO dispatcher, turns the returned
 * JSON into BusAttendance records grouped by day, and publishes the outcome to movementFlow on the
 * main thread. getBusAttendance drives the flow: getSchoolBusMovementResponse wraps the network
 * call into an onSuccess or onError result, and only on success does getAttendanceData parse the
 * payload. The dates the caller passes decide which days appear in the result, with missing days
 * given empty lists.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.trackBusMovements

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.schoolBus.models.ResponseModel
import com.cymevo.revamp.utils.IResponse
import com.cymevo.revamp.utils.Response.onError
import com.cymevo.revamp.utils.Response.onSuccess
import com.cymevo.revamp.utils.apiFailedException
import com.cymevo.revamp.utils.getException
import com.cymevo.revamp.utils.isAPiFailed
import com.cymevo.schoolbus.BusAttendance

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class TrackBusMovementViewModel: ViewModel(){

    /**
     * Every outcome of getBusAttendance ends here: success carries the date-keyed TreeMap, and
     * failure carries false with a message.
     */
    val movementFlow = MutableLiveData<ResponseModel<*>>()

    /**
     * hashMap is passed unchanged as the request parameters. Each dates_list entry must parse as
     * dd-MMM-yyyy, or getAttendanceData throws and the catch below reports it as an error.
     */
    fun getBusAttendance(hashMap : HashMap<String, String>  , dates_list : ArrayList<String>){

        viewModelScope.launch(Dispatchers.IO) {



                    // The branch is chosen by the type of the result, and the onSuccess data is
                    // cast to String as raw JSON.
                    when (val rsp =  getSchoolBusMovementResponse(hashMap =  hashMap)) {
                        is onSuccess<*> -> {
                            try {
                                val pResponse = ResponseModel(
                                    true,
                                    rsp.message,
                                    getAttendanceData(rsp.data as String, dates_list)
                                )
                                // LiveData.value may only be set on the main thread, so the result
                                // built on the IO dispatcher is handed to a main-thread coroutine.
                                CoroutineScope(Dispatchers.Main).launch {
                                    movementFlow.value = pResponse
                                }
                            } catch (e: Exception) {
                                // Any exception while parsing, whether JSON, date or cast, becomes
                                // a failure response carrying its localized message.
                                val errorResponse = ResponseModel<Any>(
                                    false,
                                    e.localizedMessage
                                )
                                CoroutineScope(Dispatchers.Main).launch {
                                    movementFlow.value = errorResponse
                                    movementFlow.postValue(errorResponse)
                                }
                            }
                        }
                        is onError -> {
                            val errorResponse = ResponseModel<Any>(
                                false,
                                rsp.exception
                            )
                            CoroutineScope(Dispatchers.Main).launch {
                                movementFlow.value = errorResponse

                                movementFlow.postValue(errorResponse)
                            }
                        }
                        else -> {
                            // Covers any result that is neither onSuccess nor onError, and reports
                            // failure with an empty message.
                            val emptyResponse = ResponseModel<Any>(
                                false,
                                ""
                            )
                            CoroutineScope(Dispatchers.Main).launch {
                                movementFlow.value = emptyResponse

                                movementFlow.postValue(emptyResponse)
                            }
                        }

                    }


        }
    }

    private fun getAttendanceData(responseBody: String, dates_list: ArrayList<String>) :TreeMap<Date,ArrayList<BusAttendance>>{
         val attendanceList = ArrayList<BusAttendance>()

        // Reverse ordering keeps the newest day first when the map is iterated.
        val treeMap = TreeMap<Date,ArrayList<BusAttendance>>(Collections.reverseOrder())

        val treeMap2 = TreeMap<Date,ArrayList<BusAttendance>>(Collections.reverseOrder())

        // If the key is missing or not an array this throws, and the caller turns that into an
        // error response.
        val responseData = JSONObject(responseBody).getJSONArray("school_bus_movement")

        var i = 0
        // The length check stops the do-while from reading index 0 of an empty array.
        if (responseData.length() > 0) {
            do {
                // Reformat "dd-MM-yyyy" (or "dd/MM/yyyy") dates to "dd-MMM-yyyy"; keep the raw value if it can't be parsed
                val busAttendance = try {
                    // Slashes become dashes first, so both separator styles parse with one
                    // dd-MM-yyyy pattern before being written with a three-letter US month.
                    val attendance = BusAttendance(
                        SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(
                            SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(
                                responseData.getJSONObject(i).getString("event_date")
                                    .replace("/", "-")
                            )
                        ),
                        responseData.getJSONObject(i).getString("event_time") ,
                        responseData.getJSONObject(i).getString("event_type")
                    )
                    attendance
                }catch (e : ParseException) {
                    // The fallback keeps the raw event_date, but the grouping below parses
                    // swipe_date with dd-MMM-yyyy, so a value in another form throws there.
                    e.printStackTrace()

                    BusAttendance(
                        responseData.getJSONObject(i).getString("event_date") ,
                        responseData.getJSONObject(i).getString("event_time") ,
                        responseData.getJSONObject(i).getString("event_type")
                    )
                }


                attendanceList.add(busAttendance)
                ++i
            } while (i < responseData.length())
        }
        treeMap.clear()
        // Records are grouped by their parsed day, and records on the same day keep their response
        // order within one list.
        for(attendans in attendanceList){
            if (treeMap.containsKey(SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(attendans.swipe_date))) {
                val list: ArrayList<BusAttendance> = treeMap[
                        SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(attendans.swipe_date)]!!
                list.add(attendans)
                treeMap[SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(attendans.swipe_date)] = list
            } else {
                val arrayList = ArrayList<BusAttendance>()
                arrayList.add(attendans)
                treeMap[SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(attendans.swipe_date)] = arrayList
            }
        }

        println(treeMap)
        treeMap2.clear()
        var i2 = 0
        // Every requested date gets an entry, empty when there was no movement that day
       while (i2 <= dates_list.size -1) {

           // Only requested days are kept, so response days missing from dates_list are dropped
           // and duplicate requested days collapse into one key.
           if(treeMap.containsKey(SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(dates_list[i2]))){
               treeMap2[SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(dates_list[i2])] =
                   treeMap[
                           SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(dates_list[i2])
                   ]!!
           }else{
               // A requested day with no movement still gets an entry, holding an empty list.
               treeMap2[SimpleDateFormat("dd-MMM-yyyy",Locale.US).parse(dates_list[i2])] =  ArrayList<BusAttendance>()
           }

           i2++
       }
        // The result holds exactly the distinct days of dates_list, newest first.
        return treeMap2
    }


    /**
     * Converts the call into an IResponse and never throws: network exceptions, a null response
     * and a failed cast of the response data all go through getException.
     */
    private suspend fun getSchoolBusMovementResponse(hashMap: HashMap<String,String>) : IResponse {
        val rsp = try{
            val apiService = APIClient.getInstance().apiServicesKotlin
            apiService.getBusMovementData(
               hashMap
            )
        }catch (e: Exception){

            return e.getException()
        }
        return try {
            (rsp ?: throw apiFailedException()).run {
                // A non-null value from isAPiFailed is returned as the failure. Otherwise the
                // status message, or an empty string if it is null, goes into onSuccess together
                // with the response data.
                this.isAPiFailed() ?: try {
                    onSuccess(
                        true,
                        this.m_app_response.m_app_status_msg ?: "",
                        this.m_app_response.m_response_data as String
                    )
                }catch (e: Exception){
                    e.getException()
                }
            }
        } catch (e: Exception) {
            e.getException()
        }
    }
}

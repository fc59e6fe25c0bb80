/*
 * Sends a financial payment request to the server through Retrofit and reports the outcome to an
 * OnSuccess listener. The constructor holds every request field, and makePayment passes them in
 * order to makeFinancialPayment, then enqueues the call. The call runs asynchronously, so the
 * result arrives later in the callback, not from makePayment. A response is checked in three
 * steps: HTTP success, then a system status of 200, then the app status code. Only an app status
 * of 200 reaches onSuccessWithResult; every other path ends in onFailure with a message string.
 */
package com.cymevo.accounting.razorPay

import android.content.Context
import com.cymevo.R
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.OnSuccess
import org.codehaus.jackson.map.ObjectMapper
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class CompleteFinancialPayment (private val listener: OnSuccess,
                                private val ruIdList : JSONArray,
                                private val paymentAmtList : JSONArray,
                                private val chargesList : JSONArray,
                                private val ep_ct_id : JSONArray,
                                private val chargesAmtList : JSONArray,
                                private val total_due : Double,
                                private val dueAmount : Double,
                                private val payment_mode : String,
                                private val tdr_amount : Double,
                                private val finalAmount : String,
                                private val osType : String,
                                private val context: Context
                                ){
    fun makePayment(){
        val onlinePayment = APIClient.getInstance().apiServices.makeFinancialPayment(ruIdList,
            paymentAmtList,chargesList, ep_ct_id,
            chargesAmtList,total_due,dueAmount,payment_mode,tdr_amount, finalAmount, osType)
        // Exactly one of the two callback methods runs later, so the listener must be ready to
        // receive either one.
        onlinePayment.enqueue(object : Callback<ApiResponseDynamic<Any>> {
            override fun onResponse(call: Call<ApiResponseDynamic<Any>>,response: Response<ApiResponseDynamic<Any>>) {
                if (response.isSuccessful){
                    // If the body is null, the safe call yields null, which never equals 200, so
                    // this falls through to the generic system error.
                    if(response.body()?.m_system_status_code == HttpURLConnection.HTTP_OK){
                        when (response.body()?.m_app_response?.m_app_status_code){
                            HttpURLConnection.HTTP_OK->{
                                val mapper = ObjectMapper()
                                // The response data can have any shape, so Jackson serializes it
                                // back to a JSON string and the listener must parse it itself.
                                listener.onSuccessWithResult(mapper.writeValueAsString(response.body()?.m_app_response?.m_response_data))
                            }
                            // An app status of 500 passes the server's own message through, and
                            // that message may be null; any other app code gets the generic text.
                            HttpURLConnection.HTTP_INTERNAL_ERROR->{
                                listener.onFailure(response.body()?.m_app_response?.m_app_status_msg)
                            }
                            else->{
                                listener.onFailure(context.getString( R.string.systemErrorMessage))
                            }
                        }
                        
                    }else{
                        listener.onFailure(context.getString(R.string.systemErrorMessage))
                    }
                }else{
                    listener.onFailure(context.getString(R.string.systemErrorMessage))
                }
            }

            override fun onFailure(call: Call<ApiResponseDynamic<Any>>, t: Throwable) {
                // Transport failures are split: a NoConnectivityException gives the no-network
                // message, and any other throwable gives the system error.
                if (t is NoConnectivityException) {
                    listener.onFailure(context.getString( R.string.noNetworkConnection))
                } else{
                    listener.onFailure(context.getString(R.string.systemErrorMessage))
                }
            }
        })
    }
}

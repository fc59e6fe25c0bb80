/*
 * Creates, fetches and updates rental details through the API client and reports each outcome to
 * actionListener. Each method runs one coroutine in viewModelScope, so it is cancelled when the
 * ViewModel is cleared. A reply counts as a success only if both the system status code and the
 * app status code are 200. Only then is m_response_data parsed as JSON. A non-200 code at either
 * level passes that level's message to onFailure. A thrown error is mapped to a string resource
 * read from the caller's Context, and a null response produces no callback at all.
 */
package com.cymevo.revamp.dashboard.payments.Models

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.R
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.dashboard.payments.interfaces.ExceptionHandler
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

class RentViewModel: ViewModel() {

    /**
     * Every callback goes through a safe call, so while this is null, results are dropped without
     * any error.
     */
    var actionListener: ExceptionHandler? = null
    /**
     * This is set only when an add or update succeeds, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var status_msg: String
    /**
     * Only a successful addRentalDetails assigns this; getRentalDetails and updateRentalDetails
     * take their own id parameter and leave it unchanged.
     */
    lateinit var rental_details_id: String

    /**
     * Every value is passed as a string, in this order, to the API call; context is used only to
     * resolve the error messages in the catch block.
     */
    fun addRentalDetails(context: Context, rent:String, ru_id:String, agreement_end_date:String,
                         due_day_in_month:String, is_advance_payment:String,
                         is_post_payment:String, set_reminder_on_due_date:String,
                         set_reminder_two_days_before_due_date:String){
        viewModelScope.launch {
            try {
                var response = APIClient.getInstance().apiServicesKotlin.addRentalDetails(rent, ru_id,
                    agreement_end_date, due_day_in_month, is_advance_payment, is_post_payment,
                    set_reminder_on_due_date, set_reminder_two_days_before_due_date
                )
                // A null response falls through here without calling onSuccess or onFailure, so
                // the listener hears nothing.
                if(response != null){
                    // The transport-level code is checked first; only a 200 here makes the nested
                    // app-level code meaningful.
                    if(response.m_system_status_code == 200){
                        if(response.m_app_response.m_app_status_code == 200){
                            // If m_response_data is not a JSON object or lacks status_message or
                            // response_data.rental_details_id, a JSONException is thrown and the
                            // catch below reports the generic system error.
                            var resp = JSONObject(response.m_app_response.m_response_data)
                            status_msg = resp.getString("status_message")
                            var resp_data =
                                resp.getJSONObject("response_data")
                            rental_details_id =
                                resp_data.getString("rental_details_id")
                            // This two-argument onSuccess carries the message and the new id,
                            // which the caller needs for later get or update calls.
                            actionListener?.onSuccess(status_msg, rental_details_id)
                        }else{
                            actionListener?.onFailure(response!!.m_app_response.m_app_status_msg)
                        }
                    }else{
                        actionListener?.onFailure(response.message)
                    }
                }

            } catch (e: Throwable) {
                // Cancellation is passed on, connectivity failures get their own message, and every
                // other throwable, including JSON errors, becomes the generic system error.
                if (e is CancellationException) throw e
                if (e is NoConnectivityException){
                    actionListener?.onFailure(context.getString(R.string.noNetworkConnection))
                } else{
                    actionListener?.onFailure(context.getString(R.string.systemErrorMessage))
                }
            }
        }
    }


    /**
     * The rental_details_id parameter shadows the field of the same name, and only the parameter
     * is sent.
     */
    fun getRentalDetails(context: Context,rental_details_id:String){
        viewModelScope.launch {
            try {
                var response = APIClient.getInstance().apiServicesKotlin.getRentalDetails(rental_details_id)
                if(response != null){
                    if(response.m_system_status_code == 200){
                        if(response.m_app_response.m_app_status_code == 200){
                            // Parsing first means malformed data reaches onFailure with the system
                            // error instead of reaching onSuccess.
                            var resp = JSONObject(response.m_app_response.m_response_data)

                            // The listener receives the whole parsed object as re-serialized text
                            // and must parse it again itself.
                            actionListener?.onSuccess(resp.toString())

                        }else{
                            actionListener?.onFailure(response!!.m_app_response.m_app_status_msg)
                        }
                    }else{
                        actionListener?.onFailure(response.message)
                    }
                }

            } catch (e: Throwable) {
                // Errors are handled the same way as in addRentalDetails.
                if (e is CancellationException) throw e
                if (e is NoConnectivityException){
                    actionListener?.onFailure(context.getString(R.string.noNetworkConnection))
                } else{
                    actionListener?.onFailure(context.getString(R.string.systemErrorMessage))
                }
            }
        }
    }


    /**
     * This takes the same fields as addRentalDetails, plus the id of the record to change as the
     * last argument.
     */
    fun updateRentalDetails(context: Context, rent:String, ru_id:String, agreement_end_date:String,
                            due_day_in_month:String, is_advance_payment:String,
                            is_post_payment:String, set_reminder_on_due_date:String,
                            set_reminder_two_days_before_due_date:String, rental_details_id: String){
        viewModelScope.launch {
            try {
                var response = APIClient.getInstance().apiServicesKotlin.updateRentalDetails(rent, ru_id,
                    agreement_end_date, due_day_in_month, is_advance_payment, is_post_payment,
                    set_reminder_on_due_date, set_reminder_two_days_before_due_date, rental_details_id
                )
                if(response != null){
                    if(response.m_system_status_code == 200){
                        if(response.m_app_response.m_app_status_code == 200){
                            var resp = JSONObject(response.m_app_response.m_response_data)
                            status_msg = resp.getString("status_message")
                            // Only the message is reported, through a separate callback, so the
                            // listener can tell an edit from an add.
                            actionListener?.onSuccessEditRental(status_msg)
                        }else{
                            actionListener?.onFailure(response!!.m_app_response.m_app_status_msg)
                        }
                    }else{
                        actionListener?.onFailure(response.message)
                    }
                }

            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                if (e is NoConnectivityException){
                    actionListener?.onFailure(context.getString(R.string.noNetworkConnection))
                } else{
                    actionListener?.onFailure(context.getString(R.string.systemErrorMessage))
                }
            }
        }
    }
}

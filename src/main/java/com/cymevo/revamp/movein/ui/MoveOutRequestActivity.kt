/*
 * Shows the status of one move-out request and lets the resident remind the community admin about
 * it. onCreate reads the request details and id from the launching intent first, then builds the
 * screen from them and from the "LoginScreen" preferences, so setupUI relies on handleIntent
 * having run. The status text and note depend on whether the request status is "Approved".
 * Otherwise the remind button opens a bottom sheet whose confirm button sends a reminder through
 * the shared API client and reports the result as a toast. System back and the on-screen back
 * button either just finish or restart the home screen in a fresh task, depending on the
 * "navigate_back" extra.
 */
package com.cymevo.revamp.movein.ui

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.cymevo.R
import com.cymevo.databinding.ActivityMoveOutRequestBinding
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.revamp.dashboard.HomeScreenActivity
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.movein.data.models.MoveOutDetails
import com.cymevo.revamp.utils.HelperClass
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Covers the deprecated single-argument getParcelableExtra, onBackPressed and flagless
 * Html.fromHtml calls used below.
 */
@Suppress("DEPRECATION")
class MoveOutRequestActivity: AppCompatActivity() {

    /**
     * Assigned in onCreate before any view is touched, so later methods can use it freely.
     */
    lateinit var binding: ActivityMoveOutRequestBinding
    /**
     * Stays null when the intent has no "move_out_details" extra, and the screen then treats the
     * request as not approved.
     */
    private var moveOutDetails: MoveOutDetails? = null
    /**
     * Initialised in setupUI; the remind call reads "comm_id" from it, which works because the
     * button only gets its listener after that point.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Passed unchanged as the request identifier of the reminder call and may be null.
     */
    private var moveOutRequestId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoveOutRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // handleIntent must come first because setupUI reads moveOutDetails to pick the status
        // branch.
        handleIntent()
        setupUI()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The extra defaults to false, so an activity opened without it goes to the home screen.
        if (intent != null && intent.getBooleanExtra("navigate_back", false)) {
            finish()
        } else {
            val intent = Intent(this, HomeScreenActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the current task so the home screen
            // becomes its only activity.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    private fun handleIntent() {
        moveOutDetails = intent?.getParcelableExtra("move_out_details")
        moveOutRequestId = intent?.getStringExtra("move_out_request_id")
        Log.d("MoveOutRequestActivity", "handleIntent: Move out request id => $moveOutRequestId")
    }

    private fun setupUI() {
        // Missing keys fall back to empty strings, so the labels show blank and the greeting reads
        // "Hey ,".
        sharedPreferences = getSharedPreferences("LoginScreen", MODE_PRIVATE)
        with(binding) {
            imageButtonBack.setOnClickListener {
                // Same choice as onBackPressed, so both back paths end in the same place.
                if (intent != null && intent.getBooleanExtra("navigate_back", false)) {
                    finish()
                } else {
                    val intent = Intent(this@MoveOutRequestActivity, HomeScreenActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }

            textViewUsername.text = "Hey ${sharedPreferences.getString("uname", "")},"
            textViewCommunityName.text = sharedPreferences.getString("cname", "")
            textViewBlockUnitDetail.text = sharedPreferences.getString("uBlock", "")
            textViewCommunityAddress.text = sharedPreferences.getString("comm_address", "")
            Log.d("MoveOutRequestActivity", "setupUI: Move out date => ${moveOutDetails?.moveOutDate}")
            // An exact, case-sensitive match; null details or any other status value go to the
            // waiting branch.
            if (moveOutDetails?.moveOutRequestStatus == "Approved") {
                buttonRemindAdmin.visibility = View.GONE
                textViewRequestStatus.text = getString(R.string.label_move_out_request_approved)
                // getString substitutes the move-out date into the resource format, and the result
                // is parsed as HTML so its markup shows as styled text.
                val moveOutNote = String.format(getString(R.string.label_move_out_note_approved, moveOutDetails?.moveOutDate))
                labelMoveOutNotes.text = Html.fromHtml(moveOutNote, Html.FROM_HTML_MODE_LEGACY)
            } else {
                textViewRequestStatus.text = getString(R.string.label_move_out_request_waiting_approval)
                val moveOutNote = String.format(getString(R.string.label_move_out_note_waiting_approval, moveOutDetails?.moveOutDate))
                labelMoveOutNotes.text = Html.fromHtml(moveOutNote, Html.FROM_HTML_MODE_LEGACY)
            }
            // The listener is always attached, but it can only fire in the waiting branch because
            // the approved branch hides the button.
            buttonRemindAdmin.setOnClickListener {
                showRemindAdminDialog()
            }
        }
    }

    private fun showRemindAdminDialog() {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog.setContentView(R.layout.dialog_remind_admin)

        val buttonConfirmYes = bottomSheetDialog.findViewById<Button>(R.id.buttonConfirmYes)
        val buttonConfirmNo = bottomSheetDialog.findViewById<Button>(R.id.buttonConfirmNo)

        buttonConfirmYes?.setOnClickListener {
            // Stays visible until one of the two callbacks hides it.
            binding.progressBar.visibility = View.VISIBLE
            val api = APIClient.getInstance().apiServicesKotlin
            // The second parameter is left at its default value
            val remindAdminCall = api.remindAdminMoveInOut(moveOutRequestId, commId = sharedPreferences.getString("comm_id", ""))
            remindAdminCall.enqueue(object : Callback<ApiResponseDynamic<String>> {
                override fun onResponse(
                    call: Call<ApiResponseDynamic<String>?>,
                    response: Response<ApiResponseDynamic<String>?>
                ) {
                    binding.progressBar.visibility = View.GONE
                    if (response.isSuccessful) {
                        // The response is checked at two levels: the system status code must be
                        // 200 before the app-level code is read, otherwise the top-level message
                        // is shown.
                        if (response.body()?.m_system_status_code != null && response.body()?.m_system_status_code == 200) {
                            val responseStatusCode = response.body()?.m_app_response?.m_app_status_code
                            // Only app codes 200 and 500 show a toast; any other code just hides
                            // the progress bar.
                            if (responseStatusCode != null && responseStatusCode == 200) {
                                // The payload is a JSON string holding "status_message"; when it
                                // is null, jsonObj is null and the toast gets null text.
                                val dataObj = response.body()?.m_app_response?.m_response_data as String?
                                val jsonObj = if (dataObj != null) JSONObject(dataObj) else null
                                HelperClass.showCustomToast(
                                    this@MoveOutRequestActivity,
                                    jsonObj?.getString("status_message")
                                )
                            } else if (responseStatusCode != null && responseStatusCode == 500) {
                                HelperClass.showCustomErrorToast(
                                    this@MoveOutRequestActivity,
                                    Html.fromHtml(response.body()?.m_app_response?.m_app_status_msg.toString()).toString()
                                )
                            }
                        } else {
                            HelperClass.showCustomErrorToast(
                                this@MoveOutRequestActivity,
                                Html.fromHtml(response.body()?.message).toString()
                            )
                        }
                    }
                }

                // A missing network is told apart by exception type, and every other failure gets
                // the generic system message.
                override fun onFailure(call: Call<ApiResponseDynamic<String>?>, t: Throwable) {
                    binding.progressBar.visibility = View.GONE
                    if (t is NoConnectivityException) {
                        HelperClass.showCustomErrorToast(
                            this@MoveOutRequestActivity,
                            resources.getString(R.string.noNetworkConnection)
                        )
                    } else {
                        HelperClass.showCustomErrorToast(
                            this@MoveOutRequestActivity,
                            resources.getString(R.string.systemErrorMessage)
                        )
                    }
                }
            })
            // The sheet closes right after the request is queued, before any reply, while the
            // callbacks still update this activity's progress bar and toasts.
            bottomSheetDialog.dismiss()
        }

        buttonConfirmNo?.setOnClickListener {
            // Declining only closes the sheet and sends no request.
            bottomSheetDialog.dismiss()
        }

        // Show the dialog
        bottomSheetDialog.show()
    }

}

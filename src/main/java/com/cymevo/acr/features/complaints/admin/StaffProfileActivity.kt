/*
 * Shows the profile of one staff member or member, fetched by the id passed in the launching
 * intent, and lets the user dial or text the mobile number that comes back. onCreate reads the
 * user id and type extras, sets the role and gender rows' visibility from the type, and starts
 * FetchStaffInfoTask. The task calls the staff-info API off the main thread and reports each
 * outcome through publishProgress with a leading status code, so all view changes happen in
 * onProgressUpdate on the UI thread. A successful fetch stores the mobile number in contactMobile,
 * which the phone and SMS click handlers read. An error offers a retry that starts a fresh task,
 * and an authorization failure hands off to NotAuthorizationActivity.
 */
package com.cymevo.acr.features.complaints.admin

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.cymevo.R
import com.cymevo.ViewIds
import com.cymevo.acr.common.activity.SheetAwareActivity
import com.cymevo.acr.common.activity.NotAuthorizationActivity
import com.cymevo.customviews.widgets.HexLoader
import com.cymevo.exception.NoNetworkConnException
import com.cymevo.exception.NotAuthorizedException
import com.cymevo.exception.ServerSystemException
import com.cymevo.network.ApiRequest
import com.cymevo.popup.AlertPopup

import flow.gate.action.ActionGate
import flow.gate.action.ActionGate.GateCallback
import com.cymevo.util.ImageLoader

import java.net.HttpURLConnection

import org.json.JSONException
import org.json.JSONObject

class StaffProfileActivity : SheetAwareActivity() {

    /**
     * Read from the "user_id" extra, and read again by the retry popup to start a new fetch for
     * the same user.
     */
    lateinit var staffId: String
    /**
     * The value "member" hides the role and gender rows, and shows ru_details instead of the staff
     * PIN as the ID text; any other value shows both rows and the PIN.
     */
    lateinit var usrType: String
    /**
     * Assigned only when a fetch succeeds (status code 0 in onProgressUpdate), so the phone and
     * SMS handlers depend on such a fetch having run first.
     */
    lateinit var contactMobile: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff_profile)
        flagEnabled = true
        staffId = intent.getStringExtra("user_id")
        usrType = intent.getStringExtra("usr_type")
        // Visibility set here comes before any data arrives; a gender of "Not Available" can still
        // hide the gender row later.
        if (usrType == "member") {
            findViewById<TextView>(ViewIds.role_txt).visibility = View.GONE
            findViewById<TextView>(ViewIds.gender_txt).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.role_txt).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.gender_txt).visibility = View.VISIBLE
        }
        val fetchStaffInfoTask = FetchStaffInfoTask(this, usrType)
        fetchStaffInfoTask.execute(staffId)

        findViewById<RelativeLayout>(ViewIds.phone_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:" + contactMobile)
                val packageManager = packageManager
                // Looks for any activity that handles ACTION_DIAL for this tel: URI; startActivity
                // throws ActivityNotFoundException when none exists, so an empty list shows a
                // toast instead.
                val list = packageManager.queryIntentActivities(callIntent, 0)
                val isIntentSafe = !list.isEmpty()
                if (isIntentSafe) {
                    startActivity(callIntent)
                } else {
                    Toast.makeText(this@StaffProfileActivity, getString(R.string.dialer_not_found_label), Toast.LENGTH_SHORT).show()
                }
            }
        })

        findViewById<RelativeLayout>(ViewIds.sms_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(Intent.ACTION_VIEW)
                val number = contactMobile
                // The sms: URI opens a messaging app with the number filled in; it uses the same
                // check as the dial handler before starting it.
                val uri = Uri.parse("sms:" + number)
                intent.data = uri

                val packageManager = packageManager
                val list = packageManager.queryIntentActivities(intent, 0)
                val isIntentSafe = !list.isEmpty()
                if (isIntentSafe) {
                    startActivity(intent)
                } else {
                    Toast.makeText(this@StaffProfileActivity, getString(R.string.dialer_not_found_label), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Nested (non-inner) class that holds the activity explicitly: the input is the user id, each
     * progress update is a string array whose first element is a status code, and there is no
     * result value.
     */
    class FetchStaffInfoTask(
        val activity: StaffProfileActivity,
        val userType: String
    ) : AsyncTask<String, String, Unit>() {

        override fun onPreExecute() {
            super.onPreExecute()
            // The loader stays visible until onPostExecute, which runs after every progress update
            // has been delivered.
            activity.findViewById<HexLoader>(ViewIds.progress).visibility = View.VISIBLE
        }

        override fun onPostExecute(unused: Unit) {
            super.onPostExecute(unused)
            activity.findViewById<HexLoader>(ViewIds.progress).visibility = View.GONE
        }

        override fun doInBackground(vararg params: String?): Unit {
            fetchStaffInfo(*params)
        }

        protected fun fetchStaffInfo(vararg params: String?) {
            // Only params[0] is sent, as user_id.
            val apiRequest = ApiRequest("m_get_staff_info_url")
            apiRequest.addParam("user_id", params[0])
            try {
                val apiResponse = apiRequest.getResponse(activity)
                // Any status other than 200 is reported as code 1 with the server's error message.
                if (apiResponse.statusCode == HttpURLConnection.HTTP_OK) {
                    val response = apiResponse.appData

                    val `object` = JSONObject(response)
                    val jsonObject = `object`.getJSONObject("user_info")
                    // Values are positional and onProgressUpdate reads them by index: 1 name, 2
                    // role, 3 email, 4 mobile, 5 image URL, 6 gender, 7 staff PIN, 8 ru_details.
                    // staff_role uses optString, so a missing role becomes an empty string; a
                    // missing key read with getString throws JSONException and becomes the
                    // system-error message.
                    publishProgress(
                        "0",
                        jsonObject.getString("f_name"),
                        jsonObject.optString("staff_role"),
                        jsonObject.getString("email"),
                        jsonObject.getString("mob_phone"),
                        jsonObject.getString("prof_img_url"),
                        jsonObject.getString("gender"),
                        jsonObject.getString("staff_pin"),
                        jsonObject.getString("ru_details")
                    )

                } else {
                    publishProgress("1", apiResponse.errorMessage)
                }
            } catch (serverSystemException: ServerSystemException) {
                    publishProgress("1", activity.getString(R.string.systemErrorMessage))
            } catch (jsonException: JSONException) {
                    publishProgress("1", activity.getString(R.string.systemErrorMessage))
            } catch (noNetworkConnException: NoNetworkConnException) {
                    publishProgress("1", activity.getString(R.string.noNetworkConnection))
            } catch (e: NotAuthorizedException) {
                // Code 2 carries no message; onProgressUpdate sends it to the authorization flow.
                publishProgress("2")
            }
        }

        // First value: 0 = staff data follows, 1 = error message follows, 2 = not authorized
        override fun onProgressUpdate(vararg values: String?) {
            super.onProgressUpdate(*values)
            // values[0] is set on every publishProgress call above, always to "0", "1" or "2".
            val key = values[0]!!.toInt()
            when (key) {
                0 -> {
                    run {
                        activity.findViewById<RelativeLayout>(ViewIds.root_layout).visibility = View.VISIBLE
                        activity.findViewById<TextView>(ViewIds.staff_name).text = values[1]
                        activity.findViewById<TextView>(ViewIds.role_txt).text = values[2]
                        // getString returns the text "null" for a JSON null, which is why that
                        // string is checked below together with the empty string.
                        activity.contactMobile = values[4].toString()
                        // A gender of "Not Available", in any letter case, hides the row even for
                        // non-members, whose row onCreate had made visible.
                        if (values[6].equals("Not Available", ignoreCase = true)) {
                            activity.findViewById<TextView>(ViewIds.gender_txt).visibility = View.GONE
                        } else {
                            activity.findViewById<TextView>(ViewIds.gender_txt).text = values[6]
                        }
                        // Members see ru_details as it stands; other types see the PIN with a
                        // prefix, so a PIN of 1234 shows as "ID: 1234".
                        if (userType == "member") {
                            activity.findViewById<TextView>(ViewIds.id_txt).text = values[8]
                        } else {
                            activity.findViewById<TextView>(ViewIds.id_txt).text = "ID: " + values[7]
                        }
                        ImageLoader.loadImage(activity.findViewById<ImageView>(ViewIds.staff_profile_pic), values[5])
                        // With no mobile number, the whole contact area is hidden.
                        if (values[4].equals("null") || values[4].equals("")) {
                            activity.findViewById<RelativeLayout>(ViewIds.contact_staff_layout).visibility = View.GONE
                        } else {
                            activity.findViewById<RelativeLayout>(ViewIds.contact_staff_layout).visibility = View.VISIBLE
                        }
                    }
                }
                1 -> {
                    // Retry dismisses the popup and starts a new task instance, because an
                    // AsyncTask instance can be executed only once; the negative button only
                    // dismisses.
                    val alertPopup = object : AlertPopup(activity) {
                        public override fun onNegativeClick() {
                            dismiss()
                        }

                        public override fun onPositiveClick() {
                            dismiss()
                            FetchStaffInfoTask(activity, userType).execute(activity.staffId)
                        }
                    }
                    alertPopup.initView()
                    alertPopup.setHeading(R.string.alert_label)
                    alertPopup.setBodyText(values[1])
                    alertPopup.setPositiveText("Retry")
                    alertPopup.setCancelOption(true)
                    // Keeps the popup from being shown over an activity that is already closing.
                    if (!activity.isFinishing) {
                        alertPopup.show()
                    }
                }
                2 -> {
                    // ActionGate decides when onProceed runs; the activity is then finished so
                    // that Back does not return to this profile.
                    ActionGate.getInstance().execute(activity, object : GateCallback {
                        public override fun onProceed() {
                            activity.startActivity(Intent(activity, NotAuthorizationActivity::class.java))
                            activity.finish()
                        }
                    })
                }
            }
        }
    }
}

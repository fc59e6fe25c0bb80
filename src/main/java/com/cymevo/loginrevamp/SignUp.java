/*
 * Sends sign-up data to the server on a background thread and reports the result to a
 * SignUpResponse listener. doInBackground picks the validation or registration endpoint, adds only
 * the fields that are filled in, and tracks a "Sign Up" analytics event on success or on a 500.
 * Each outcome becomes a numeric code passed through publishProgress. onProgressUpdate turns that
 * code into a snackbar and/or a processFinish call on the main thread.
 */
package com.cymevo.loginrevamp;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AsyncTask<String, String, String> {
    /**
     * Filled by doInBackground and read only within that same call.
     */
    AppResponseBean response;
    Context context;
    /**
     * Must be set before execution, because every handled code in onProgressUpdate calls it.
     */
    SignUpResponse mListener = null;
    /**
     * True selects the validation endpoint instead of the registration endpoint.
     */
    boolean validate_api_called = false;
    View view;
    String country_code = "";
    String email_id = "";
    String full_name = "";
    String mob_number = "";
    String passd = "";
    String confirm_passd = "";

    /**
     * passd, confirm_passd and mob_number must not be null, because doInBackground calls equals on
     * them. The boolean z is not stored.
     */
    SignUp(Context context, String full_name, String email_id, String passd, String confirm_passd, String country_code, String mob_number, boolean z, SignUpResponse signUpResponse, View view, boolean validate_api_called) {
        this.context = context;
        this.full_name = full_name;
        this.email_id = email_id;
        this.passd = passd;
        this.confirm_passd = confirm_passd;
        this.country_code = country_code;
        this.mob_number = mob_number;
        this.mListener = signUpResponse;
        this.view = view;
        this.validate_api_called = validate_api_called;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // android.os.AsyncTask
    protected String doInBackground(String... strArr) {
        try {
            ServerConnection serverConnection = new ServerConnection(this.validate_api_called ? "m_validate_user_registration_data" : "m_register");
            serverConnection.addParams("full_name", this.full_name);
            serverConnection.addParams("email", this.email_id);
            // Passwords are sent as a pair or not at all; passd "abc" with confirm_passd "" sends
            // neither.
            if (!this.passd.equals("") && !this.confirm_passd.equals("")) {
                serverConnection.addParams("password", this.passd);
                serverConnection.addParams("confirm_password", this.confirm_passd);
            }
            // Country code is sent only with a mobile number, so an empty number drops both.
            if (!this.mob_number.equals("")) {
                serverConnection.addParams("country_code", this.country_code);
                serverConnection.addParams("mobile_phone", this.mob_number);
            }
            // Network, authorization and server failures come out of this call as the exceptions
            // caught below.
            this.response = serverConnection.getResponse(this.context);
            // One Properties object serves both the success and the failure events; the Status
            // attribute is added only in those branches.
            Properties properties = new Properties();
            properties.addAttribute("Name", this.full_name);
            properties.addAttribute("Email", this.email_id);
            properties.addAttribute("Mobile Number", this.mob_number);
            // Only a 200 parses getAppData as JSON; a body without a status key sends no code, so
            // the listener is not called.
            if (this.response.getStatusCode() == 200) {
                JSONObject jSONObject = new JSONObject(this.response.getAppData());
                if (jSONObject.has("status")) {
                    publishProgress("0", jSONObject.getString("status"));
                }
                properties.addAttribute("Status", "Success");
                MoEAnalyticsHelper.INSTANCE.trackEvent(this.context, "Sign Up", properties);
            }
            // The checks are separate ifs, but each tests one code, so at most one branch runs. A
            // code such as 404 matches none, and nothing is published.
            if (this.response.getStatusCode() == 210) {
                publishProgress("1", this.response.getStatusMessage());
            }
            if (this.response.getStatusCode() == 215) {
                publishProgress("2", this.response.getStatusMessage());
            }
            if (this.response.getStatusCode() == 500) {
                properties.addAttribute("Status", "Failed");
                MoEAnalyticsHelper.INSTANCE.trackEvent(this.context, "Sign Up", properties);
                publishProgress("3", this.response.getStatusMessage());
            }
        } catch (ServerSystemException e) {
            e.printStackTrace();
            publishProgress("3", this.context.getString(R.string.systemErrorMessage));
        } catch (NoNetworkConnException e2) {
            e2.printStackTrace();
            publishProgress("4", this.context.getString(R.string.noNetworkConnection));
        } catch (NotAuthorizedException e3) {
            e3.printStackTrace();
            publishProgress("5", this.context.getString(R.string.notAuthorizedError));
        } catch (JSONException e4) {
            e4.printStackTrace();
            publishProgress("3", this.context.getString(R.string.systemErrorMessage));
        }
        // The result is unused; onPostExecute ignores it.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... strArr) {
        super.onProgressUpdate(strArr);
        // The first value is the code set in doInBackground; the second is the message, which is
        // HTML-decoded before use.
        switch (Integer.parseInt(strArr[0])) {
            case 0:
                if (strArr[1] != null) {
                    this.mListener.processFinish("Finished", Html.fromHtml(strArr[1]).toString());
                    return;
                }
                return;
            case 1:
                if (strArr[1] != null) {
                    this.mListener.processFinish("Error_Message", Html.fromHtml(strArr[1]).toString());
                    return;
                }
                return;
            case 2:
                // Code 2 shows the server message and also passes it to the listener.
                ACHelper.showSnackBar(this.context, this.view, Html.fromHtml(strArr[1]).toString(), "", 1, 0);
                this.mListener.processFinish("Error", Html.fromHtml(strArr[1]).toString());
                return;
            case 3:
                // Code 3 shows the message but gives the listener an empty second argument.
                ACHelper.showSnackBar(this.context, this.view, Html.fromHtml(strArr[1]).toString(), "", 1, 0);
                this.mListener.processFinish("Error", "");
                return;
            case 4:
                // Codes 4 and 5 show fixed English text instead of the resource string sent in
                // strArr[1].
                ACHelper.showSnackBar(this.context, this.view, "No network connection.Try again", "", 1, 0);
                this.mListener.processFinish("Error", "");
                return;
            case 5:
                ACHelper.showSnackBar(this.context, this.view, "You don't have permissions", "", 1, 0);
                this.mListener.processFinish("Error", "");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onPostExecute(String str) {
        super.onPostExecute(str);
    }
}

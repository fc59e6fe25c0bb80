/*
 * Collects an email address or mobile number, checks it locally and asks the server to start a
 * password reset. ForgotPwdAsync reads the input and disables the send button on the UI thread,
 * calls the server in the background and publishes a numeric status, which onProgressUpdate turns
 * into navigation or a dialog. Success opens VerifyOtp with both the typed value and the address
 * the server returns. An unregistered value offers to open SignUp prefilled, and failures show the
 * server or system message, with a retry for network and system errors.
 */
package com.cymevo.registration;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.SignUp;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {

    ProgressBar progress;
    Button btnSend;
    /**
     * Written in doInBackground and read only there.
     */
    AppResponseBean response;
    TextInputLayout mEmailId;
    AutoCompleteTextView mUserName;
    TextView forgot_pwd_txt;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.forgot_pwd);
		btnSend = (Button) findViewById(R.id.btn_send);
		mUserName = (AutoCompleteTextView) findViewById(R.id.et_mail);
		progress = (ProgressBar) findViewById(R.id.progress);
        forgot_pwd_txt=findViewById(R.id.tv_send_mail);
		mEmailId = (TextInputLayout) findViewById(R.id.input_layout_email);
		forgot_pwd_txt.setText(getResources().getString(R.string.mobile_num_email_req_msg));
		mEmailId.setHint(getResources().getString(R.string.email_mobile_label));

        final Set<String> uniqueEmailIds = new HashSet<String>();
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;


        btnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Each tap first clears the previous error. An empty value and an invalid one show
				// different messages, and only a value that passes ACHelper.isMobileEmailValid
				// starts a request.
				mEmailId.setErrorEnabled(false);
				if (mUserName.getText().toString().length() == 0) {
					mEmailId.setErrorEnabled(true);
					mEmailId.setError(getResources().getString(R.string.email_mobile_validation_msg));

				}else if(!ACHelper.isMobileEmailValid(mUserName.getText().toString())){
					mEmailId.setErrorEnabled(true);
					mEmailId.setError(getResources().getString(R.string.invalid_mobile_email));
				}else{
				    ACHelper.hideKeyboard(ForgotPassword.this);
				    // The cursor stays hidden until a success or not-registered reply restores it.
				    mUserName.setCursorVisible(false);
					new ForgotPwdAsync().execute();
				}
				
			}
		});
		
		ViewGroup myLayout = findViewById(R.id.main);
        MultiThemeController multiThemeController = MultiThemeController.getInstance();
        multiThemeController.ChangeColor(myLayout);
        multiThemeController.setStatusBarColour(this);
	}
	
	/**
	 * Each run needs a new instance because an AsyncTask executes only once; retries create their
	 * own.
	 */
	private class ForgotPwdAsync extends
	AsyncTask<String, String, String> {
		String mEmail;


		@Override
		protected void onPreExecute() {
			progress.setVisibility(ProgressBar.VISIBLE);
			mEmail = mUserName.getText().toString();
			// Disabled during the request so repeated taps cannot start parallel resets;
			// onProgressUpdate re-enables it, and every path through doInBackground publishes
			// exactly one status.
			btnSend.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ServerConnection serverConnect = new ServerConnection(
						"m_forgot_password");

				// Whatever was typed, email or mobile number, is sent under the "email" key.
				serverConnect.addParams("email", mEmail);
				response = serverConnect
						.getResponse(getApplicationContext());
				// 200 passes the raw app data on for parsing; 211 means not registered; 237 and
				// 238 show the server message; 500 and any other code show the generic system
				// error, so an unknown code still produces a dialog.
				if (response.getStatusCode() == 200)
					publishProgress("1",response.getAppData());
				else if (response.getStatusCode() == 500)
					publishProgress("0",getResources().getString(R.string.systemErrorMessage));
				else if (response.getStatusCode() == 211)
					publishProgress("5",response.getStatusMessage());
				else if (response.getStatusCode() == 237 || response.getStatusCode() == 238){
					publishProgress("0",response.getStatusMessage());
				}
				else
					publishProgress("0",getResources().getString(R.string.systemErrorMessage));
			} catch (ServerSystemException e) {
				// Exceptions map to 4 (system error), 2 (not authorized) and 3 (no network), with
				// no message argument.
				Log.i("Forgot Password",e.getMessage(),e);
				publishProgress("4");
			} catch (NotAuthorizedException e) {
				Log.i("Forgot Password",e.getMessage(),e);
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i("Forgot Password",e.getMessage(),e);
				publishProgress("3");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			int status = Integer.parseInt(values[0]);
			progress.setVisibility(ProgressBar.GONE);
			btnSend.setEnabled(true);
			
			switch (status) {
			case 1:
				ACHelper.setAnalayticUserActions("Forgot_Password",ForgotPassword.this);
                mUserName.setCursorVisible(true);
                try {

                    // Expects app data shaped like {"result":{"email":...}}; a parse failure or a
                    // missing key is only logged, and the user stays on this screen with the
                    // button enabled again.
                    JSONObject jsonObject = new JSONObject(values[1]);

                    Intent otpIntent = new Intent(ForgotPassword.this, VerifyOtp.class);
                    otpIntent.putExtra("email",mUserName.getText().toString());
                    otpIntent.putExtra("email_encoded",jsonObject.getJSONObject("result").getString("email"));
                    startActivity(otpIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
				break;

			case 2:
				new AcNotification().showAlertDialog(ForgotPassword.this, R.string.notAuthorizedError,
						null, "OK", null, false, false, null, null, false);
				break;
				
			case 3: case 4:
				new AcNotification().showAlertDialog(ForgotPassword.this, status == 3?R.string.noNetworkConnection:R.string.systemErrorMessage,
						null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
							
							@Override
							public void onDialogClick(int buttonPos) {
								// buttonPos 2 retries with a fresh task that rereads the input
								// field.
								if(buttonPos == 2) {
									new ForgotPwdAsync().execute();
								}
								
							}
						}, null, true);
				break;
			case 5:
                mUserName.setCursorVisible(true);
				new AcNotification().showAlertDialog(ForgotPassword.this, R.string.email_not_registered,
						null, "REGISTER", "CLOSE", true, false, new OnDialogClickListener() {
							
							@Override
							public void onDialogClick(int buttonPos) {
								// buttonPos 2 opens sign-up with the typed value prefilled as
								// email_value; any other button just closes the dialog.
								if(buttonPos == 2) {
									Intent intent = new Intent(ForgotPassword.this, SignUp.class);
									intent.putExtra("email_value",mUserName.getText().toString());
				                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                    startActivity(intent);
								}
								
							}
						}, null, false);
				break;
			case 0:
				// values[1] is either the server message or the system error string, rendered as
				// HTML.
				new AcNotification().showAlertDialog(ForgotPassword.this, 0, Html.fromHtml(values[1]),
						"OK", null, false, false, null, null, false);
				break;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Hides the spinner again once the task ends, after any status update.
			progress.setVisibility(ProgressBar.GONE);
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    switch (item.getItemId()) {
	    case android.R.id.home:
	        finish(); 
	        return true;

	    default:
	      return false;
	    }
	}

}

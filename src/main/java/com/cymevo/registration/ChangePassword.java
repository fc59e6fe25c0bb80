/*
 * Lets the user set a new password in one of two modes, chosen in onCreate from the launching
 * intent: changing a known password, where the old password is required, or setting one after a
 * reset, using the email, key and id extras. The submit handler validates the fields and starts
 * ChangePasswordAsync. That task copies the field values on the UI thread, posts them to the
 * server in the background and reports the outcome as a numeric status string through
 * publishProgress. onProgressUpdate turns that status into a dialog and, on success, either
 * returns to the login screen or stores the new credential.
 */
package com.cymevo.registration;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.LoginScreen;
import com.cymevo.R;
import com.cymevo.auth.ACLogin;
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

public class ChangePassword extends AppCompatActivity {
	
	/**
	 * Last server reply; it is written in doInBackground and read only there.
	 */
	AppResponseBean response;
	ProgressBar progress;
	
	TextInputLayout mPwdLayout;
	TextInputLayout mConfPwdLayout;
	EditText mPwd;
	EditText mConfPwd;
	TextView password_toggle;
	
	EditText mOldPwd;
	TextInputLayout old_password_input;
	
	/**
	 * True in change mode; set once in onCreate and read by the validation, the request builder
	 * and the success handler.
	 */
	boolean is_Change_Pwd = false;

	/**
	 * Reset-mode inputs taken from the intent extras; they are sent only when is_Change_Pwd is
	 * false and stay null if those extras are absent.
	 */
	String email, key,id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Bundle extras = getIntent().getExtras();
		old_password_input=(TextInputLayout)findViewById(R.id.old_password_input);
		// Only the presence of the key matters; its value is never read. Without it the
		// old-password field keeps its layout visibility and is neither validated nor sent.
		if(extras!=null && extras.containsKey("Is_Change_Pwd")){
			is_Change_Pwd=true;
			old_password_input.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle("Change Password");
		}else{
			getSupportActionBar().setTitle("New Password");
		}

		mOldPwd=(EditText)findViewById(R.id.et_old_pwd);
		progress = findViewById(R.id.progress);
		mPwdLayout = findViewById(R.id.input_layout_pwd);
		mConfPwdLayout = findViewById(R.id.input_layout_conf_pwd);

		password_toggle = findViewById(R.id.password_toggle);
		
		mPwd = (EditText) findViewById(R.id.et_pwd);
		mConfPwd = (EditText) findViewById(R.id.et_conf_pwd);
		
		email=getIntent().getStringExtra("email");
		key=getIntent().getStringExtra("key");
		id=getIntent().getStringExtra("id");

        // Toggles masking on the confirm field only and decides by the toggle's own label, so the
        // label text must stay "Show" or "Hide" for the switch to work.
        password_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (password_toggle.getText().toString().equalsIgnoreCase("Show"))
                {

                    password_toggle.setText("Hide");
                    mConfPwd.setTransformationMethod(null);
                } else
                {
                    password_toggle.setText("Show");
                    mConfPwd.setTransformationMethod(new PasswordTransformationMethod());
                }

            }
        });
		
		findViewById(R.id.btn_pwd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the errors of the previous attempt before revalidating, so stale messages
				// do not linger.
				mPwdLayout.setErrorEnabled(false);
				mConfPwdLayout.setErrorEnabled(false);
				old_password_input.setErrorEnabled(false);
				
				mPwdLayout.setError("");
				mConfPwdLayout.setError("");
				// focusView keeps the first failing field in the order old, new, confirm, and is
				// non-null whenever hasError is true, which the requestFocus call below depends
				// on.
				View focusView = null;
				boolean hasError = false;
				
				if(is_Change_Pwd){
					// The old password is trimmed, so whitespace alone counts as empty; the new
					// and confirm fields are not trimmed.
					if (mOldPwd.getText().toString().trim().length() == 0) {
						old_password_input.setError("Old password field is required");
						old_password_input.setErrorEnabled(true);
						hasError = true;
						focusView = mOldPwd;
					}
				}
				
				if (mPwd.getText().toString().length() == 0) {
                    mPwdLayout.setError("The new password field is required");
                    mPwdLayout.setErrorEnabled(true);
                    hasError = true;
                    if (focusView == null)
                        focusView = mPwd;
                }
				
				if (mConfPwd.getText().toString().length() == 0) {
					if (is_Change_Pwd)
						mConfPwdLayout.setError("Confirm new password field is required");
					else
						mConfPwdLayout.setError("Confirm new password field is required");
                    mConfPwdLayout.setErrorEnabled(true);
                    hasError = true;
                    if (focusView == null)
                        focusView = mConfPwd;
                } 
				// Runs even when the confirm field was already flagged empty and replaces that
				// message: new "abc" with confirm "" ends up showing "Passwords do not match".
				if (!mConfPwd.getText().toString().equals(mPwd.getText().toString())) {
					mConfPwdLayout.setError("Passwords do not match");
                    mConfPwdLayout.setErrorEnabled(true);
                    hasError = true;
                    if (focusView == null)
                        focusView = mConfPwd;
                }
				
				if (!hasError) {
					new ChangePasswordAsync().execute();
				}else{
					focusView.requestFocus();
				}
				
			}
		});		
		
		ViewGroup myLayout = findViewById(R.id.main);
        MultiThemeController multiThemeController = MultiThemeController.getInstance();
        multiThemeController.ChangeColor(myLayout);
        multiThemeController.setStatusBarColour(this);
		
	}
	
	/**
	 * One-shot request task; an AsyncTask instance can execute only once, so every submit or retry
	 * builds a new one.
	 */
	private class ChangePasswordAsync extends AsyncTask<String, String, String> {
		
		String new_password;
		String confirm_password;
		String old_password;
		@Override
		protected void onPreExecute() {
			progress.setVisibility(ProgressBar.VISIBLE);
			new_password = mPwd.getText().toString();
			confirm_password = mConfPwd.getText().toString();
			old_password =mOldPwd.getText().toString();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The mode picks both the endpoint name and the parameter set; change mode sends
				// the old password instead of email, key and id.
				ServerConnection serverConnect = new ServerConnection(is_Change_Pwd?"m_reset_password":"m_change_password");
				if(is_Change_Pwd){
					serverConnect.addParams("old_password", old_password);
					serverConnect.addParams("new_password", new_password);
					serverConnect.addParams("confirm_new_password", confirm_password);
				}else{
					serverConnect.addParams("email", email);
					serverConnect.addParams("key", key);
					serverConnect.addParams("id", id);
					serverConnect.addParams("new_password", new_password);
					serverConnect.addParams("confirm_new_password", confirm_password);
				}
				
				
				response = serverConnect.getResponse(getApplicationContext());

				// Maps the server status to a task status: 1 for success, 0 to show the server
				// message, 6 to show the message and then open the forgot-password screen. A code
				// that matches none of these publishes nothing, and then only onPostExecute hides
				// the spinner.
				if (response.getStatusCode() == 200 || response.getStatusCode() == 219)
					publishProgress("1");
				else if (response.getStatusCode() == 500 || response.getStatusCode() == 213 || response.getStatusCode() == 220)
					publishProgress("0",response.getStatusMessage());
				else if (response.getStatusCode() == 216)
					publishProgress("6",response.getStatusMessage());
				else if (response.getStatusCode() == 213)
					publishProgress("0",response.getStatusMessage());

			} catch (ServerSystemException e) {
				// Transport failures map to 4 (system error), 2 (not authorized) and 3 (no
				// network), each without a message argument.
				Log.i("Change Password",e.getMessage(),e);
				publishProgress("4");
			} catch (NotAuthorizedException e) {
				Log.i("Change Password",e.getMessage(),e);
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i("Change Password",e.getMessage(),e);
				publishProgress("3");
			}
			return null;
		}



		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is always one of the digit strings published above; statuses 0 and 6 also
			// carry the server message in values[1], which is rendered as HTML.
			int status = Integer.parseInt(values[0]);
			progress.setVisibility(ProgressBar.GONE);
			
			switch (status) {
			case 1:
				if(is_Change_Pwd){
					ACHelper.setAnalayticUserActions("Change_Password",ChangePassword.this);
				}else{					
					ACHelper.setAnalayticUserActions("Reset_Password",ChangePassword.this);
				}
				new AcNotification().showAlertDialog(ChangePassword.this, R.string.password_changed_successfully, null, "OK",
						"OK", false, true, new OnDialogClickListener() {
							
							@Override
							public void onDialogClick(int buttonPos) {
								// Finishes first. In reset mode the login screen is then opened
								// with CLEAR_TOP; in change mode the saved login is cleared and
								// replaced by the stored user_email paired with the new password.
								finish();
								if(!is_Change_Pwd){
									Intent intent = new Intent(ChangePassword.this, LoginScreen.class);
		                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                            startActivity(intent);
								} else {
									ACLogin login = new ACLogin(ChangePassword.this);
									login.clear();
									login.saveCredential(getApplicationContext().
											getSharedPreferences("LoginScreen",MODE_PRIVATE).
											getString("user_email",""), new_password);
								}
								
							}
						}, "Congratulations!", false);
				break;

			case 2:
				new AcNotification().showAlertDialog(ChangePassword.this, R.string.notAuthorizedError,
						null, "OK", null, false, false, null, null, false);
				break;
				
			case 3: case 4:
				new AcNotification().showAlertDialog(ChangePassword.this, status == 3?R.string.noNetworkConnection: R.string.systemErrorMessage,
						null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
							
							@Override
							public void onDialogClick(int buttonPos) {
								// buttonPos 2 reruns the request with a fresh task, which rereads
								// the current fields in onPreExecute.
								if(buttonPos == 2) {
									new ChangePasswordAsync().execute();
								}
								
							}
						}, null, true);
				break;
			case 6:
				new AcNotification().showAlertDialog(ChangePassword.this, 0, Html.fromHtml(values[1]),
						"OK", null, false, false, new OnDialogClickListener() {
							
							@Override
							public void onDialogClick(int arg0) {
								finish();
								// Status 6 sends the user back to request a new reset, clearing
								// any activities above an existing ForgotPassword instance.
								Intent intent = new Intent(ChangePassword.this, ForgotPassword.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						}, null, false);
				break;
			case 0:
				new AcNotification().showAlertDialog(ChangePassword.this, 0, Html.fromHtml(values[1]),
						"OK", "OK", false, false, null, null, false);
				break;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Also hides the spinner when no status was published.
			progress.setVisibility(ProgressBar.GONE);
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    // The toolbar's up arrow just closes the activity; other items are left unhandled.
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        finish(); 
	        return true;

	    default:
	      return false;
	    }
	}
	
}

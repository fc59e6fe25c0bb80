/*
 * Shows one staff member's contact profile, loaded from the server for the user_id passed in the
 * launching intent. onCreate binds the views, hides the photo and error panel, and starts
 * GetContactDetailAsynk. That task reads the reply on a background thread, stores the fields in
 * shared activity fields, and signals the UI thread with a numeric code through publishProgress.
 * The success code fills the text views, starts DownloadImage for the photo, and wires the call
 * and SMS buttons to Ac_Contact_Mobile_OnClickListner when a usable number is present. Failure
 * codes show a toast, the retry panel or an authorization alert.
 */
package com.cymevo.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffContactDetail extends AppCompatActivity {
	
	ProgressBar progress;
	ScrollView root_layout;
	Button retry;
	/**
	 * user_id and user_type come from the intent extras, while user_role is filled from the server
	 * reply.
	 */
	String user_id,user_role,user_type;
	
	TextView phone_txt_value, member_type_txt_value,
			staff_role_txt_value,
			hobbies_txt_value, lang_know_txt_value, user_name_txt_value;
	
	ImageView phone_call_icon, phone_sms_icon, user_photo, profile_photo_clear, btn_profile_back;
	
	Button main_phone_icon, main_sms_icon;
	
	String user_name;
	
	/**
	 * Both are written in doInBackground and read in onProgressUpdate, which runs after
	 * publishProgress has handed control to the UI thread.
	 */
	AppResponseBean response;
	Contact user_info;
	
	Context mContext;
	
	private View mErrorPanel;
	private TextView panelText1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry extras, because getExtras returns null when there are
		// none. The keys read are "user_id" and "usr_type".
		Bundle bundle = getIntent().getExtras();
		this.user_id = bundle.getString("user_id");
		this.user_type = bundle.getString("usr_type");
		
		setContentView(R.layout.staff_contact_detail);
		btn_profile_back = findViewById(R.id.btn_profile_back);
		
		mContext = this;
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		user_info = new Contact();
		
		progress = findViewById(R.id.progress_bar_demo);
		root_layout = findViewById(R.id.root_layout);
		
		main_phone_icon = findViewById(R.id.main_phone_icon);
		main_sms_icon = findViewById(R.id.main_sms_icon);
		
		phone_call_icon = findViewById(R.id.phone_icon);
		phone_sms_icon = findViewById(R.id.phone_sms_icon);
		
		phone_txt_value = findViewById(R.id.phone_txt_value);
		
		member_type_txt_value = findViewById(R.id.member_type_txt_value);
		staff_role_txt_value = findViewById(R.id.staff_role_txt_value);
		
		hobbies_txt_value = findViewById(R.id.hobbies_txt_value);
		lang_know_txt_value = findViewById(R.id.lang_know_txt_value);
		
		user_name_txt_value = findViewById(R.id.user_name_txt_value);
		user_photo = findViewById(R.id.user_photo);
		
		profile_photo_clear = findViewById(R.id.profile_photo_clear);
		// Both photo views stay invisible until DownloadImage decodes a bitmap, so a profile
		// without a photo shows neither of them.
		profile_photo_clear.setVisibility(View.INVISIBLE);
		user_photo.setVisibility(View.INVISIBLE);
		
		ViewStub stub = (ViewStub) findViewById(R.id.mobile_error_panel);
		
		// The stub is inflated at once so the panel text and retry button can be looked up. The
		// panel is then hidden until a failure code arrives.
		mErrorPanel = stub.inflate();
		panelText1 = (TextView) findViewById(R.id.text_panel_error);
		retry = (Button) findViewById(R.id.retry);
		
		mErrorPanel.setVisibility(View.GONE);
		
		btn_profile_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
		
		// The fetch starts before theming is applied, but its results reach the views only later
		// on the UI thread.
		GetContactDetailAsynk stDetailAsync = new GetContactDetailAsynk();
		stDetailAsync.execute();
		MultiThemeController.getInstance().ChangeColor((ViewGroup) findViewById(R.id.mainView));
		MultiThemeController.getInstance().setStatusBarColour(this);
	}
	
	
	/**
	 * Set in the catch blocks of doInBackground just before publishProgress("2") or ("3"), and
	 * read by case 2 in onProgressUpdate.
	 */
	String exceptionMessage = null;
	private final String TAG = StaffContactDetail.class.getSimpleName();
	
	/**
	 * Progress codes: "0" means server status 500 with a message, "1" means success, "2" means a
	 * system or network failure that can be retried, and "3" means not authorized.
	 */
	protected class GetContactDetailAsynk extends AsyncTask<String, String, String> {
		
		protected GetContactDetailAsynk() {
			ACAndroidApplication.getInstance().getImageLoader();
		}
		
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
		
		
		@Override
		protected String doInBackground(String... params) {
			try {
				// Sends user_id to the endpoint keyed "m_get_staff_info_url" and blocks until the
				// response bean is returned.
				ServerConnection serverConnection = new ServerConnection("m_get_staff_info_url");
				serverConnection.addParams("user_id", user_id);
				response = serverConnection.getResponse(mContext);
				String result = "";
				
				if (response.getStatusCode() == 200) {
					
					JSONObject object = new JSONObject(response.getAppData());
					JSONObject userInfoJsonObject = object.getJSONObject("user_info");
					
					// A missing or empty field falls back to "-". For example, "f_name": "" gives
					// user_name "-", the same result as a JSON null.
					user_name = userInfoJsonObject.isNull("f_name") || userInfoJsonObject.getString("f_name").isEmpty() ? "-" : userInfoJsonObject.getString("f_name");
					user_role = userInfoJsonObject.isNull("staff_role") || userInfoJsonObject.getString("staff_role").isEmpty() ? "-" : userInfoJsonObject.getString("staff_role");
					
					
					user_info.setPhone_num(!userInfoJsonObject.isNull("mob_phone") && !userInfoJsonObject.getString("mob_phone").isEmpty()?userInfoJsonObject.getString("mob_phone") : "-");
					user_info.setHobbies(!userInfoJsonObject.isNull("hobb")&& !userInfoJsonObject.getString("hobb").isEmpty()?userInfoJsonObject.getString("hobb") : "-");
					user_info.setLang_known(!userInfoJsonObject.isNull("lang")&& !userInfoJsonObject.getString("lang").isEmpty() ?userInfoJsonObject.getString("lang") : "-");
					// Unlike the fields above, username and photo URL are checked only for null.
					// An empty string is stored as it is.
					user_info.setUsername(!userInfoJsonObject.isNull("f_name") ?userInfoJsonObject.getString("f_name") : "-");
					user_info.setUser_photo(!userInfoJsonObject.isNull("prof_img_url") ? userInfoJsonObject.getString("prof_img_url"):"-");
					
					result = "1";
					
					publishProgress(result);
					
				} else {
					
					// Only 500 is reported, as code 0 with the server's message. Any other non-200
					// status publishes nothing, so onPostExecute just shows the layout with
					// unfilled views.
					if (response.getStatusCode() == 500) {
						result = "0";
						publishProgress(result, response.getStatusMessage());
					}
					
				}
				
			} catch (ServerSystemException | JSONException e) {
				
				// Parse errors and server system errors share the retryable path with the generic
				// system message.
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("2");
				
			} catch (NoNetworkConnException e) {
				
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				
				publishProgress("2");
			} catch (NotAuthorizedException e) {
				// Authorization failure goes to code 3, which shows an alert instead of the retry
				// panel.
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				
				
				publishProgress("3");
				
				
			}
			
			
			// The result is unused; all UI changes happen in onProgressUpdate and in the
			// visibility check of onPostExecute.
			return null;
		}
		
		
		protected void onProgressUpdate(String... result) {
			super.onProgressUpdate(result);
			
			// result[0] is always one of the numeric codes published above. result[1] exists only
			// for code 0.
			int resultString = Integer.parseInt(result[0]);
			switch (resultString) {
				
				case 0:
					// The progress bar stays visible here until onPostExecute swaps it for the
					// layout.
					Toast.makeText(mContext, result[1], Toast.LENGTH_LONG).show();
					break;
				
				case 1:
					
					phone_txt_value.setText(user_info.getPhone_num());
					
					member_type_txt_value.setText(user_type);
					staff_role_txt_value.setText(user_role);
					hobbies_txt_value.setText(user_info.getHobbies());
					lang_know_txt_value.setText(user_info.getLang_known());
					
					user_name_txt_value.setText(user_name);
					// If the photo URL is "-", new URL throws inside DownloadImage, which returns
					// null, so no image is shown.
					new DownloadImage().execute(user_info.getUser_photo());
					
					// "-", "******" and an empty value all count as no usable number. The inline
					// icons are hidden and the main buttons get their drawables but no click
					// listeners.
					if (user_info.getPhone_num().equals("-") || user_info.getPhone_num().equals("******") || user_info.getPhone_num().isEmpty()) {
						
						phone_call_icon.setVisibility(View.INVISIBLE);
						phone_sms_icon.setVisibility(View.INVISIBLE);
						
						main_phone_icon.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.call_icon), null, null);
						main_sms_icon.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.sms_icon), null, null);
					} else {
						// 0 for Phone call and 1 for MSG
						phone_call_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getPhone_num(), 0));
						// The same number is bound to both the inline icons and the main buttons,
						// with mode 0 for dialing and 1 for SMS.
						phone_sms_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getPhone_num(), 1));
						
						main_phone_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getPhone_num(), 0));
						main_sms_icon.setOnClickListener(new Ac_Contact_Mobile_OnClickListner(user_info.getPhone_num(), 1));
					}
					
					progress.setVisibility(View.GONE);
					root_layout.setVisibility(View.VISIBLE);
					
					break;
				
				case 2:
					// The progress bar is hidden here so that onPostExecute's visibility check
					// skips, leaving the error panel on screen instead of the layout.
					progress.setVisibility(View.GONE);
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					
					retry.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if (arg0 == retry) {
								progress.setVisibility(View.VISIBLE);
								mErrorPanel.setVisibility(View.GONE);
								// A fresh task is created because an AsyncTask instance can be
								// executed only once.
								GetContactDetailAsynk stDetailAsync = new GetContactDetailAsynk();
								stDetailAsync.execute();
							}
						}
					});
					break;
				
				case 3:
					// The alert is shown with true as its first argument and this activity as the
					// host.
					AcNotification notfication = new AcNotification();
					notfication.showAlert(true, mContext.getString(R.string.notAuthorizedError), StaffContactDetail.this);
				
				
			}
		}
		
		
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Cases 1 and 2 have already hidden the progress bar, so this applies only to code 0,
			// code 3 or unreported statuses.
			if (progress.getVisibility() == View.VISIBLE) {
				
				progress.setVisibility(View.GONE);
				root_layout.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	
	/**
	 * Opens the dialer or the messaging app for one number. The mode is fixed at construction: 0
	 * for call and 1 for SMS.
	 */
	private class Ac_Contact_Mobile_OnClickListner implements View.OnClickListener {
		
		private String contact_mobile = "";
		private int is_dail_or_msg;
		
		
		/**
		 * @param is_dail_or_msg 0 means Availing call service
		 *                       1 means Availing SMS service
		 */
		public Ac_Contact_Mobile_OnClickListner(
				String contact_mobile, int is_dail_or_msg) {
			
			this.contact_mobile = contact_mobile;
			this.is_dail_or_msg = is_dail_or_msg;
		}
		
		
		@Override
		public void onClick(View v) {
			
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			if (is_dail_or_msg == 0) {
				Intent phone_call = new Intent(Intent.ACTION_DIAL);
				phone_call.setData(Uri.parse("tel:" + contact_mobile));
				// The intent is started only if some activity resolves it. Otherwise an alert
				// shows the number so the user can copy it by hand.
				if (mContext.getPackageManager().queryIntentActivities(phone_call, 0).size() > 0) {
					startActivity(phone_call);
				} else {
					AcNotification notfication = new AcNotification();
					notfication.alertDialog(
							mContext.getString(R.string.alert_title_label),
							mContext.getString(R.string.dialer_not_found_label),
							mContext.getString(R.string.phone_number_label) + " : " + contact_mobile,
							mContext);
				}
				
			} else {
				// Any mode other than 0 or 1 makes the click do nothing.
				if (is_dail_or_msg == 1) {
					Intent sms_intent = new Intent(Intent.ACTION_VIEW);
					sms_intent.setData(Uri.parse("sms:" + contact_mobile));
					if (mContext.getPackageManager().queryIntentActivities(sms_intent, 0).size() > 0) {
						startActivity(sms_intent);
					} else {
						AcNotification notfication = new AcNotification();
						notfication.alertDialog(
								mContext.getString(R.string.alert_title_label),
								mContext.getString(R.string.msg_app_not_found),
								mContext.getString(R.string.phone_number_label) + " : " + contact_mobile,
								mContext);
					}
				}
			}
		}
		
	}
	
	
	/**
	 * Fetches and decodes the profile image from the URL given as the first argument.
	 */
	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		
		@Override
		protected Bitmap doInBackground(String... URL) {
			
			String imageURL = URL[0];
			
			Bitmap bitmap = null;
			try {
				// Download Image from URL
				try (InputStream input = new java.net.URL(imageURL).openStream()) {
					// Decode Bitmap
					bitmap = BitmapFactory.decodeStream(input);
				}
			} catch (Exception e) {
				// Any failure, including a malformed URL such as "-", an I/O error or an
				// undecodable stream, ends with a null bitmap.
				e.printStackTrace();
			}
			return bitmap;
		}
		
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// Set the bitmap into ImageView
			if (result != null) {
				
				// user_photo gets the result of ACHelper.getBlurredBitmap(result, 4), while
				// profile_photo_clear shows the unchanged bitmap.
				user_photo.setImageBitmap(ACHelper.getBlurredBitmap(result, 4));
				profile_photo_clear.setImageBitmap(result);
				profile_photo_clear.setVisibility(View.VISIBLE);
				user_photo.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
}

/*
 * Loads the signed-in user's profile from the server and shows it read-only, with the profile
 * photo fetched separately. onCreate binds every view, hides the content and error panel, and
 * starts GetMyProfileData. That task's background step parses the JSON, fills the community maps
 * and the curr_user value holder with display-ready strings and flags, then publishes code 1 to
 * fill the views on the UI thread and code 2 to start DownloadImage. Failures go through a Handler
 * that shows either a retry panel or an authorization alert. json_object, curr_user, comm_inf1,
 * is_show_mobile and exceptionMessage are written on the background thread and read later on the
 * UI thread.
 */
package com.cymevo.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.HomeScreen;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the screen and, through the separate instance in curr_user, as a plain holder for
 * profile values reached through its getters and setters.
 */
public class UserProfile extends AppCompatActivity {

	/**
	 * id is written only by setDefault_community_id; default_community comes from shared
	 * preferences in onCreate.
	 */
	String id, default_community;

	TextView full_name_txt, anniversary_txt, social1_txt, social2_txt, social3_txt;

	Switch special_offer, get_classified, receive_news;

	/**
	 * The shown code only ever sets these boxes to checked, so an unchecked state comes from the
	 * layout.
	 */
	CheckBox hide_email, hide_number, alt_check1, alt_check2, alt_check3, is_specialist_check, show_mobile;
	TextView birthday_txt, blood_group_txt, alt_email_add_txt, alt_phone1_txt, alt_phone2_txt, alt_phone3_txt, emerg_contact_num_txt, spec_field_txt,
			current_address_txt, permanent_address_txt, email_address_txt, mob_num_txt, occup_txt,
			hobb_txt, lang_txt, gender_txt, voter_id_txt, email_notificaiton_pref_lbl,
			email_notificaiton_pref, addtional_info_txt, comm_name_txt;

	/**
	 * Filled on curr_user, not on this activity, by doInBackground, where a missing or empty JSON
	 * value becomes a placeholder string.
	 */
	String full_name, birthday, blood_group, alt_email_add, alt_phone1, alt_phone2, alt_phone3, emerg_contact_num, email_address,
			mob_num, spec_field, occupation, hobbies, language, gender, anniversary, current_address, permanent_address,
			voter_id, addtional_info, social1, social2, social3;


	/**
	 * Parsed response, written in doInBackground and read again in onProgressUpdate case 2 for the
	 * image URL.
	 */
	JSONObject json_object = null;


	/**
	 * notification_pref keeps the raw server code that getNotificationPrefData translates;
	 * sms_notification is a numeric string that onProgressUpdate parses to pick a radio button.
	 */
	String notification_pref, sms_notification;

	/**
	 * Boxed values that are unboxed in onProgressUpdate; doInBackground passes each setter a
	 * primitive boolean, so they are non-null once code 1 is published.
	 */
	Boolean is_specialist, show_contact3,
			show_contact2, show_contact1;

	/**
	 * Kept on the activity itself rather than on curr_user, and applied with setChecked so that
	 * false also unchecks.
	 */
	boolean is_show_mobile;

	// comm_inf stores community names vs id pairs
	LinkedHashMap<String, String> comm_inf;

	/**
	 * Reverse of comm_inf (id to name), used to show the default community's name; a repeated id
	 * keeps the last name seen.
	 */
	LinkedHashMap<String, String> comm_inf1;

	/**
	 * Value holder filled off the UI thread and read in onProgressUpdate; its views are never
	 * bound.
	 */
	UserProfile curr_user;

	public RelativeLayout album_photo;

	AppResponseBean response;
	ImageView user_photo, profile_photo_clear, btn_profile_edit, btn_profile_back;

	/**
	 * Inflated from a ViewStub in onCreate; panelText and retry are looked up only after that
	 * inflation.
	 */
	private View mErrorPanel;
	TextView panelText;
	ProgressBar progressBar;
	Button retry;

	ScrollView rootlayout;
	/**
	 * Holds the community entry currently being read in the doInBackground loop.
	 */
	JSONObject temp = null;

	private Activity context;
	RadioButton s_never, s_no, s_yes;
	/**
	 * Set on the background thread just before a Handler message is sent, and read in
	 * handleMessage as the panel text.
	 */
	String exceptionMessage = null;

	/**
	 * Set on curr_user from 0/1-style or "never"/"No" JSON values in doInBackground.
	 */
	Boolean is_hide_mail, is_hide_number, is_receive_occassional, is_special_offer, is_classified_mail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_profile_layout);
		// A separate instance used only as a data holder for the parsed profile.
		curr_user = new UserProfile();
		DownloadImage downloadImage = new DownloadImage();
		// Reads "cname" from the "LoginScreen" preferences, falling back to "community" when it is
		// absent.
		default_community = getSharedPreferences("LoginScreen", 0).getString("cname", "community");
		gender_txt = findViewById(R.id.view_txt_gender);
		anniversary_txt = findViewById(R.id.view_txt_anniversary);
		current_address_txt = findViewById(R.id.view_txt_current_address);
		permanent_address_txt = findViewById(R.id.view_txt_permanent_address);
		alt_phone1_txt = findViewById(R.id.view_txt_additional_num1);
		alt_phone2_txt = findViewById(R.id.view_txt_additional_num2);
		alt_phone3_txt = findViewById(R.id.view_txt_additional_num3);
		emerg_contact_num_txt = findViewById(R.id.view_txt_emer_contact_num);
		special_offer = findViewById(R.id.view_txt_newsletters);
		receive_news = findViewById(R.id.view_txt_receive_occassional_news);
		get_classified = findViewById(R.id.view_txt_get_classified_mail);
		hide_email = findViewById(R.id.view_txt_hide_mail);
		hide_number = findViewById(R.id.view_txt_hide_number);
		email_notificaiton_pref = findViewById(R.id.txt_email_notificaiton_pref);
		email_notificaiton_pref_lbl = findViewById(R.id.lbl_email_notification_pref);
		voter_id_txt = findViewById(R.id.view_txt_voter_id);
		addtional_info_txt = findViewById(R.id.view_txt_addtnl_info);
		spec_field_txt = findViewById(R.id.view_txt_field_specialisation);
		is_specialist_check = findViewById(R.id.view_txt_is_specialist);
		alt_check1 = findViewById(R.id.contact1);
		alt_check2 = findViewById(R.id.contact2);
		alt_check3 = findViewById(R.id.contact3);
		show_mobile = findViewById(R.id.view_txt_show_phone);
		full_name_txt = findViewById(R.id.view_txt_full_name);
		birthday_txt = findViewById(R.id.view_txt_birthday);
		blood_group_txt = findViewById(R.id.view_txt_blood_group);
		email_address_txt = findViewById(R.id.view_txt_email_address);
		alt_email_add_txt = findViewById(R.id.view_txt_alternate_email_address);
		mob_num_txt = findViewById(R.id.view_txt_mob_num);
		occup_txt = findViewById(R.id.view_txt_occupation);
		hobb_txt = findViewById(R.id.view_txt_hobbies);
		comm_name_txt = findViewById(R.id.view_txt_community);
		lang_txt = findViewById(R.id.view_txt_language);
		user_photo = findViewById(R.id.sample_1);
		profile_photo_clear = findViewById(R.id.sample_2);
		// Both photo views stay invisible until DownloadImage returns a decoded bitmap.
		profile_photo_clear.setVisibility(View.INVISIBLE);
		user_photo.setVisibility(View.INVISIBLE);
		btn_profile_back = findViewById(R.id.ac_btn_back);
		btn_profile_edit = findViewById(R.id.ac_bt_edit);
		// A ViewStub can be inflated only once; this must run before the panelText and retry
		// lookups below.
		mErrorPanel = ((ViewStub) findViewById(R.id.error_panel)).inflate();
		panelText = findViewById(R.id.panel_text1);
		retry = findViewById(R.id.t_retry);
		album_photo = findViewById(R.id.album_photo);
		// The album and the scroll content stay hidden until GetMyProfileData's onPostExecute
		// shows them.
		album_photo.setVisibility(View.GONE);
		rootlayout = findViewById(R.id.viewParentLayout);
		rootlayout.setVisibility(View.GONE);
		progressBar = findViewById(R.id.profile_view_progress);
		s_never = findViewById(R.id.radioButton_never);
		s_no = findViewById(R.id.radioButton_no);
		s_yes = findViewById(R.id.radioButton_yes);
		social1_txt = findViewById(R.id.social1_txt);
		social2_txt = findViewById(R.id.social2_txt);
		social3_txt = findViewById(R.id.social3_txt);

		// Hidden until Handler code 2 shows it.
		mErrorPanel.setVisibility(View.GONE);

		// context and both maps must be set before allstart, because the background task uses
		// context for the request and strings and writes into both maps.
		context = this;
		comm_inf = new LinkedHashMap<String, String>();
		comm_inf1 = new LinkedHashMap<String, String>();
		allstart();
		MultiThemeController.getInstance().setStatusBarColour(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Exact, case-sensitive match, so "Yes" or "1" both fall through to "Not Applicable"; the only
	 * caller passes a non-empty string.
	 */
	public String getVoterIdText(String s) {
		if (s.equals("yes")) {
			return "Yes";
		} else if (s.equals("no")) {
			return "No";
		} else {
			return "Not Applicable";
		}
	}

	/**
	 * Translates the rt_email_notify code into a label; "no" and any unknown code both give
	 * "Never", and the caller replaces a missing code with "no".
	 */
	public String getNotificationPrefData(String s) {
		switch (s) {
			case "yes":
				return "Real Time";
			case "no":
				return "Never";
			case "daily":
				return "Daily";
			case "monday":
				return "Weekly - Every Monday";
			case "tuesday":
				return "Weekly - Every Tuesday";
			case "wednesday":
				return "Weekly - Every Wednesday";
			case "thursday":
				return "Weekly - Every Thursday";
			case "friday":
				return "Weekly - Every Friday";
			case "saturday":
				return "Weekly - Every Saturday";
			case "sunday":
				return "Weekly - Every Sunday";
			default:
				return "Never";
		}
	}

	/*
	 * Function triggered when user taps the back button
	 */
	@Override
	public void onBackPressed() {
		// After the default finish, starts HomeScreen with FLAG_ACTIVITY_CLEAR_TOP, so an existing
		// HomeScreen on the back stack is reused and the activities above it are cleared. The
		// on-screen back arrow only calls finish().
		super.onBackPressed();
		Intent inte = new Intent(this, HomeScreen.class);
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(inte);
	}


	/*
	 * Function to start loading the user data into the fields
	 */
	public void allstart() {
		// A new task is built for each call because an AsyncTask instance can be executed only
		// once.
		GetMyProfileData getMyProfileData = new GetMyProfileData();
		getMyProfileData.execute();
	}

	/*
	 * Function to set up the edit and back buttons
	 */

	@Override
	public void onStart() {
		super.onStart();

		// Listeners are assigned in onStart, so they are reassigned each time the screen becomes
		// visible.
		btn_profile_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the editor on top of this screen; nothing in onResume reloads the profile,
				// so the values loaded in onCreate remain on return.
				Intent inte = new Intent(UserProfile.this, EditProfileNew.class);
				startActivity(inte);
			}
		});

		btn_profile_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*
	 * method to show error page
	 */
	public static void showLogic(View view) {
		// Shared by the Handler to show the error panel and by the retry click to hide it.
		view.setVisibility(View.VISIBLE);
	}

	/*
	 * method to  hide error page
	 */
	public static void hideLogic(View view) {
		view.setVisibility(View.GONE);
	}

	/*
	 * Accessibility methods for accessing user data
	 */

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBlood_group() {
		return blood_group;
	}

	public void setBlood_group(String blood_group) {
		this.blood_group = blood_group;
	}

	public String getEmerg_contact_num() {
		return emerg_contact_num;
	}

	public void setEmerg_contact_num(String emerg_contact_num) {
		this.emerg_contact_num = emerg_contact_num;
	}

	/**
	 * Writes the field id, not default_community, and doInBackground fills it from "default_comm".
	 */
	public void setDefault_community_id(String id) {
		this.id = id;
	}

	public String getDefault_community_id() {
		return id;
	}

	public String getEmail_address() {
		return email_address;
	}

	public void setEmail_address(String email_address) {
		this.email_address = email_address;
	}

	public String getAlt_email_add() {
		return alt_email_add;
	}

	public void setAlt_email_add(String alt_email_add) {
		this.alt_email_add = alt_email_add;
	}

	public String getMob_num() {
		return mob_num;
	}

	public void setMob_num(String mob_num) {
		this.mob_num = mob_num;
	}

	public void setSpec_field(String spec_field) {
		this.spec_field = spec_field;
	}

	public String getSpec_field() {
		return spec_field;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAnniversary() {
		return anniversary;
	}

	public void setAnniversary(String anniversary) {
		this.anniversary = anniversary;
	}

	public String getCurrent_address() {
		return current_address;
	}

	public void setCurrent_address(String current_address) {
		this.current_address = current_address;
	}

	public String getPermanent_address() {
		return permanent_address;
	}

	public void setPermanent_address(String permanent_address) {
		this.permanent_address = permanent_address;
	}

	public String getAlt_phone1() {
		return alt_phone1;
	}

	public void setAlt_phone1(String alt_phone1) {
		this.alt_phone1 = alt_phone1;
	}

	public String getAlt_phone3() {
		return alt_phone3;
	}

	public void setAlt_phone3(String alt_phone3) {
		this.alt_phone3 = alt_phone3;
	}

	public String getAlt_phone2() {
		return alt_phone2;
	}

	public void setAlt_phone2(String alt_phone2) {
		this.alt_phone2 = alt_phone2;
	}

	public String getVoter_id() {
		return voter_id;
	}

	public void setVoter_id(String voter_id) {
		this.voter_id = voter_id;
	}

	public String getAddtional_info() {
		return addtional_info;
	}

	public void setAddtional_info(String addtional_info) {
		this.addtional_info = addtional_info;
	}

	public Boolean getIs_receive_occassional() {
		return is_receive_occassional;
	}

	public void setIs_receive_occassional(Boolean is_receive_occassional) {
		this.is_receive_occassional = is_receive_occassional;
	}

	public Boolean getIs_special_offer() {
		return is_special_offer;
	}

	public void setIs_special_offer(Boolean is_special_offer) {
		this.is_special_offer = is_special_offer;
	}

	public Boolean getIs_classified_mail() {
		return is_classified_mail;
	}

	public void setIs_classified_mail(Boolean is_classified_mail) {
		this.is_classified_mail = is_classified_mail;
	}

	public Boolean getIs_hide_number() {
		return is_hide_number;
	}

	public void setIs_hide_number(Boolean is_hide_number) {
		this.is_hide_number = is_hide_number;
	}

	public Boolean getIs_hide_mail() {
		return is_hide_mail;
	}

	public void setIs_hide_mail(Boolean is_hide_mail) {
		this.is_hide_mail = is_hide_mail;
	}

	public String getNotification_pref() {
		return notification_pref;
	}

	public void setNotification_pref(String notification_pref) {
		this.notification_pref = notification_pref;
	}

	public String getSms_notification() {
		return sms_notification;
	}

	public void setSms_notification(String sms_notification) {
		this.sms_notification = sms_notification;
	}

	/**
	 * Takes a primitive, which autoboxes into the Boolean field; the getter unboxes it again.
	 */
	public void setIs_specialist(boolean i) {
		this.is_specialist = i;
	}

	public boolean getIs_specialist() {
		return is_specialist;
	}

	public Boolean getShow_contact3() {
		return show_contact3;
	}

	public void setShow_contact3(Boolean bool) {
		this.show_contact3 = bool;
	}

	public Boolean getShow_contact2() {
		return show_contact2;
	}

	public void setShow_contact2(Boolean bool) {
		this.show_contact2 = bool;
	}

	public Boolean getShow_contact1() {
		return show_contact1;
	}

	public void setShow_contact1(Boolean bool) {
		this.show_contact1 = bool;
	}

	public String getSocial1() {
		return social1;
	}

	public void setSocial1(String social1) {
		this.social1 = social1;
	}

	public String getSocial2() {
		return social2;
	}

	public void setSocial2(String social2) {
		this.social2 = social2;
	}

	public String getSocial3() {
		return social3;
	}

	public void setSocial3(String social3) {
		this.social3 = social3;
	}


	/*
	 * Class to download the profile image from its URL in background
	 */

	class DownloadImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... URL) {

			// Only the first argument is used; any failure, including a missing URL or a failed
			// connection, is caught below and yields a null bitmap.
			String imageURL = URL[0];

			// Stays null if opening or decoding fails; decodeStream also returns null for data it
			// cannot decode.
			Bitmap bitmap = null;
			// Download Image from URL
			try (InputStream input = new java.net.URL(imageURL).openStream()) {
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// On a null result both photo views stay invisible and the screen shows no photo.
			if (result != null) {
				// user_photo gets a blurred copy made by ACHelper with argument 4, and
				// profile_photo_clear gets the original bitmap.
				user_photo.setImageBitmap(ACHelper.getBlurredBitmap(result, 4));
				profile_photo_clear.setImageBitmap(result);
				profile_photo_clear.setVisibility(View.VISIBLE);
				user_photo.setVisibility(View.VISIBLE);
			}
		}

	}


	/*
	 * Class to make getProfileData call to the server in background
	 */

	protected class GetMyProfileData extends AsyncTask<Void, String, String> {
		/**
		 * This method enables interaction between UI and background thread
		 */
		private Handler exceptionHandler = new Handler() {
			// The Handler is created when the task object is constructed on the UI thread, so
			// these branches run there. Code 0 does nothing, 1 shows the authorization alert and 2
			// shows the retry panel.
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						break;
					case 2:

						// Code 2 hides the spinner, shows the message in the error panel and wires
						// retry to a fresh task.
						retry.setVisibility(View.VISIBLE);
						panelText.setText(exceptionMessage);
						progressBar.setVisibility(View.GONE);
						showLogic(mErrorPanel);
						retry.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each retry needs a new task instance; its onPreExecute runs
								// inside execute and shows the spinner before the panel is hidden.
								GetMyProfileData getMyProfileData = new GetMyProfileData();
								getMyProfileData.execute();
								hideLogic(mErrorPanel);

							}
						});

						break;
					case 1:
						// For an authorization failure this shows an alert only; no error panel or
						// retry button appears.
						new AcNotification().showAlert(true, context.getString(R.string.notAuthorizedError), context);
						progressBar.setVisibility(View.GONE);
						break;
				}
			}
		};

		protected void onPreExecute() {
			super.onPreExecute();

			// Shown before the request starts; the Handler branches and onPostExecute hide it
			// again.
			progressBar.setVisibility(View.VISIBLE);
		}

		protected String doInBackground(Void... params) {

			try {
				ServerConnection connection = new ServerConnection("m_get_my_profile_url");
				// Blocking network call on the background thread; its exceptions select the catch
				// branches below.
				response = connection.getResponse(context);
				String appData = response.getAppData();
				// Response text that is not valid JSON throws JSONException and takes the
				// system-error path.
				json_object = new JSONObject(appData);
				// A missing "my_comm" object or "communties" array also throws JSONException
				// before any profile value is read.
				JSONArray arr = json_object.getJSONObject("my_comm").getJSONArray("communties");
				for (int k = 0; k < arr.length(); ++k) {
					temp = arr.getJSONObject(k);
					// Both directions are stored; a repeated name keeps the last id in comm_inf.
					comm_inf.put(temp.getString("comm_name"), temp.getString("comm_id"));
					comm_inf1.put(temp.getString("comm_id"), temp.getString("comm_name"));
				}
				// Dates arrive as year-month-day and are shown as day/month/year; text that does
				// not match the first pattern throws ParseException.
				SimpleDateFormat formatObject1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				SimpleDateFormat formatObject2 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

				// Each field follows the same rule: a JSON null or empty string becomes a
				// placeholder ("Not Applicable" for gender, "DD/MM/YYYY" for dates, "-" for email,
				// otherwise ""), and any other value is used as is.
				curr_user.setGender(json_object.isNull("gender") || json_object.getString("gender").isEmpty() ? "Not Applicable" : json_object.getString("gender"));
				curr_user.setAnniversary(json_object.isNull("annv_date") || json_object.getString("annv_date").isEmpty() ? "DD/MM/YYYY" : formatObject2.format(formatObject1.parse(json_object.getString("annv_date"))));
				curr_user.setFull_name(json_object.isNull("name") || json_object.getString("name").isEmpty() ? "" : json_object.getString("name"));
				curr_user.setBirthday(json_object.isNull("b_day") || json_object.getString("b_day").isEmpty() ? "DD/MM/YYYY" : formatObject2.format(formatObject1.parse(json_object.getString("b_day"))));
				curr_user.setAlt_email_add(json_object.isNull("alt_email") || json_object.getString("alt_email").isEmpty() ? "" : json_object.getString("alt_email"));
				curr_user.setBlood_group(json_object.isNull("b_group") || json_object.getString("b_group").isEmpty() ? "" : json_object.getString("b_group"));
				curr_user.setEmerg_contact_num(json_object.isNull("emg_phone_num") || json_object.getString("emg_phone_num").isEmpty() ? "" : json_object.getString("emg_phone_num"));
				curr_user.setEmail_address(json_object.isNull("email") || json_object.getString("email").isEmpty() ? "-" : json_object.getString("email"));
				curr_user.setMob_num(json_object.isNull("mob") || json_object.getString("mob").isEmpty() ? "" : json_object.getString("mob"));
				// This key has no isNull guard; if "default_comm" is absent, getString throws
				// JSONException and the whole load takes the system-error path.
				curr_user.setDefault_community_id(json_object.getString("default_comm").isEmpty() ? "" : json_object.getString("default_comm"));
				curr_user.setSpec_field(json_object.isNull("spec_field") || json_object.getString("spec_field").isEmpty() ? "" : json_object.getString("spec_field"));
				curr_user.setOccupation(json_object.isNull("occup") || json_object.getString("occup").isEmpty() ? "" : json_object.getString("occup"));
				curr_user.setHobbies(json_object.isNull("hobbies") || json_object.getString("hobbies").isEmpty() ? "" : json_object.getString("hobbies"));
				curr_user.setLanguage(json_object.isNull("lang") || json_object.getString("lang").isEmpty() ? "" : json_object.getString("lang"));
				curr_user.setAlt_phone1(json_object.isNull("alt_contact_num") || json_object.getString("alt_contact_num").isEmpty() ? "" : json_object.getString("alt_contact_num"));
				curr_user.setAlt_phone2(json_object.isNull("landline") || json_object.getString("landline").isEmpty() ? "" : json_object.getString("landline"));
				curr_user.setAlt_phone3(json_object.isNull("alt_land_num") || json_object.getString("alt_land_num").isEmpty() ? "" : json_object.getString("alt_land_num"));
				curr_user.setPermanent_address(json_object.isNull("alt_add") || json_object.getString("alt_add").isEmpty() ? "" : json_object.getString("alt_add"));
				curr_user.setCurrent_address(json_object.isNull("curr_address") || json_object.getString("curr_address").isEmpty() ? "" : json_object.getString("curr_address"));
				// Only a non-empty value goes through getVoterIdText, so an empty voter_id shows
				// "" rather than "Not Applicable".
				curr_user.setVoter_id(json_object.isNull("voter_id") || json_object.getString("voter_id").isEmpty() ? "" : getVoterIdText(json_object.getString("voter_id")));
				curr_user.setAddtional_info(json_object.isNull("addl_info") || json_object.getString("addl_info").isEmpty() ? "" : json_object.getString("addl_info"));
				// Flag rule: true only when the value is present, non-empty and not "0"; for
				// example "1" gives true, while "0", "" or null give false.
				curr_user.setIs_hide_mail(!json_object.isNull("hide_email") && !json_object.getString("hide_email").isEmpty() && !json_object.getString("hide_email").equals("0"));
				curr_user.setIs_hide_number(!json_object.isNull("hide_mob_num") && !json_object.getString("hide_mob_num").isEmpty() && !json_object.getString("hide_mob_num").equals("0"));
				// A missing value defaults to "1", which later selects the yes radio button.
				curr_user.setSms_notification(json_object.isNull("sms_notify") || json_object.getString("sms_notify").isEmpty() ? "1" : json_object.getString("sms_notify"));
				// Here false means null, empty or exactly "never"; any other value, such as
				// "daily", gives true.
				curr_user.setIs_classified_mail(!(json_object.isNull("class_notif_pref") || json_object.getString("class_notif_pref").isEmpty() || json_object.getString("class_notif_pref").equals("never")));
				curr_user.setIs_receive_occassional(!(json_object.isNull("receive_occass_ac_news") || json_object.getString("receive_occass_ac_news").isEmpty() || json_object.getString("receive_occass_ac_news").equals("never")));
				// The match is case-sensitive, so "No" gives false but "no" gives true.
				curr_user.setIs_special_offer(!(json_object.isNull("commercial_notices_notification_preference") || json_object.getString("commercial_notices_notification_preference").isEmpty() || json_object.getString("commercial_notices_notification_preference").equals("No")));
				// Defaults to "no", which getNotificationPrefData shows as "Never".
				curr_user.setNotification_pref(json_object.isNull("rt_email_notify") || json_object.getString("rt_email_notify").isEmpty() ? "no" : json_object.getString("rt_email_notify"));
				curr_user.setIs_specialist(!json_object.isNull("is_med_spec") && !json_object.getString("is_med_spec").isEmpty() && !json_object.getString("is_med_spec").equals("0"));
				curr_user.setShow_contact1(!json_object.isNull("show_acn1") && !json_object.getString("show_acn1").isEmpty() && !json_object.getString("show_acn1").equals("0"));
				curr_user.setShow_contact2(!json_object.isNull("show_acn2") && !json_object.getString("show_acn2").isEmpty() && !json_object.getString("show_acn2").equals("0"));
				curr_user.setShow_contact3(!json_object.isNull("show_acn3") && !json_object.getString("show_acn3").isEmpty() && !json_object.getString("show_acn3").equals("0"));
				curr_user.setSocial1(json_object.isNull("website") || json_object.getString("website").isEmpty() ? "" : json_object.getString("website"));
				curr_user.setSocial2(json_object.isNull("soc_media_url1") || json_object.getString("soc_media_url1").isEmpty() ? "" : json_object.getString("soc_media_url1"));
				curr_user.setSocial3(json_object.isNull("soc_media_url2") || json_object.getString("soc_media_url2").isEmpty() ? "" : json_object.getString("soc_media_url2"));
				// Stored on the activity, where onProgressUpdate reads it.
				is_show_mobile = !json_object.isNull("show_mob_num") && !json_object.getString("show_mob_num").isEmpty() && !json_object.getString("show_mob_num").equals("0");
				// Published only after every field is parsed, so a failure above leaves all views
				// at their layout defaults.
				publishProgress("1", curr_user.toString());
				// If "prof_img" is missing, getString throws here after code 1 is already queued,
				// so the fields still appear but the error path also runs.
				publishProgress("2", json_object.getString("prof_img"));

			} catch (ServerSystemException | JSONException e) {
				exceptionMessage = context.getString(R.string.systemErrorMessage);
				exceptionHandler.sendEmptyMessage(2);
			} catch (NoNetworkConnException e) {
				exceptionMessage = "No network connection";
				exceptionHandler.sendEmptyMessage(2);
			} catch (NotAuthorizedException e) {
				exceptionMessage = "Authorization required";
				// Code 1 leads to the alert instead of the retry panel.
				exceptionHandler.sendEmptyMessage(1);
			} catch (ParseException e) {
				exceptionMessage = context.getString(R.string.systemErrorMessage);
				exceptionHandler.sendEmptyMessage(2);
				e.printStackTrace();
			}
			// The result is always null and onPostExecute does not read it.
			return null;
		}

		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			String prof_url = null;

			// values[0] is the code sent by publishProgress: 1 fills the fields, 2 starts the
			// photo download.
			int i = Integer.parseInt(values[0]);
			switch (i) {
				case 1:
					if (curr_user != null) {

						full_name_txt.setText(curr_user.getFull_name());
						gender_txt.setText(curr_user.getGender());
						anniversary_txt.setText(curr_user.getAnniversary());
						// doInBackground already turns an empty birthday into "DD/MM/YYYY", so
						// this condition yields the stored value.
						birthday_txt.setText(curr_user.getBirthday().length() == 0 || curr_user.getBirthday() == "" ? "" : curr_user.getBirthday());
						blood_group_txt.setText(curr_user.getBlood_group());
						alt_email_add_txt.setText(curr_user.getAlt_email_add());
						alt_phone1_txt.setText(curr_user.getAlt_phone1());
						alt_phone2_txt.setText(curr_user.getAlt_phone2());
						alt_phone3_txt.setText(curr_user.getAlt_phone3());
						emerg_contact_num_txt.setText(curr_user.getEmerg_contact_num());
						current_address_txt.setText(curr_user.getCurrent_address());
						permanent_address_txt.setText(curr_user.getPermanent_address());
						emerg_contact_num_txt.setText(curr_user.getEmerg_contact_num());
						email_address_txt.setText(curr_user.getEmail_address());
						mob_num_txt.setText(curr_user.getMob_num());
						spec_field_txt.setText(curr_user.getSpec_field());
						occup_txt.setText(curr_user.getOccupation());
						hobb_txt.setText(curr_user.getHobbies());
						lang_txt.setText(curr_user.getLanguage());
						voter_id_txt.setText(curr_user.getVoter_id());
						// Looks up the default community id in the id-to-name map; an id missing
						// from the list gives a null name.
						comm_name_txt.setText(comm_inf1.get(curr_user.getDefault_community_id()));
						addtional_info_txt.setText(curr_user.getAddtional_info());

						social1_txt.setText(curr_user.getSocial1());
						social2_txt.setText(curr_user.getSocial2());
						social3_txt.setText(curr_user.getSocial3());

						// code for checkbox

						Log.i("values", "hide mail " + curr_user.getIs_hide_mail() + " hide number " + curr_user.getIs_hide_number() + " is offer" + curr_user.getIs_special_offer() + "recive msg" + curr_user.getIs_receive_occassional() + "get sms " + curr_user.getSms_notification());
						// Each box is set only when its flag is true; a false flag leaves whatever
						// state the layout gave it.
						if (curr_user.getIs_hide_mail()) {
							hide_email.setChecked(true);
						}

						if (curr_user.getIs_hide_number()) {
							hide_number.setChecked(true);
						}

						if (curr_user.getIs_classified_mail()) {
							get_classified.setChecked(true);
						}

						if (curr_user.getIs_receive_occassional()) {
							receive_news.setChecked(true);
						}

						if (curr_user.getIs_special_offer()) {
							special_offer.setChecked(true);
						}

						if (curr_user.getShow_contact1()) {
							alt_check1.setChecked(true);
						}

						if (curr_user.getShow_contact2()) {
							alt_check2.setChecked(true);
						}

						if (curr_user.getShow_contact3()) {
							alt_check3.setChecked(true);
						}

						// -1 selects never, 0 selects no and 1 selects yes; any other integer
						// leaves all three buttons unselected.
						int sel = Integer.parseInt(curr_user.getSms_notification());

						switch (sel) {
							case -1: {
								s_never.setChecked(true);
								break;
							}
							case 0: {
								s_no.setChecked(true);
								break;
							}
							case 1: {
								s_yes.setChecked(true);
								break;
							}
						}

						if (curr_user.getIs_specialist()) {
							is_specialist_check.setChecked(true);
						}

						email_notificaiton_pref.setText(getNotificationPrefData(curr_user.getNotification_pref()));

						// Unlike the checks above, this uses the flag directly, so false also
						// clears the box.
						show_mobile.setChecked(is_show_mobile);
					}
					break;
				case 2:
					try {
						// Reads the URL from the stored JSON; if it is missing, prof_url stays
						// null and DownloadImage returns no bitmap.
						prof_url = json_object.getString("prof_img_url");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					DownloadImage downloadImage = new DownloadImage();
					downloadImage.execute(prof_url);
					break;
			}
		}

		/**
		 * This method is invoked on the UI thread after the task has finished.
		 */
		protected void onPostExecute(String result) {
			// Runs after both success and failure, so the album and content are shown even when
			// the error panel or alert is also up.
			super.onPostExecute(result);
			album_photo.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			rootlayout.setVisibility(View.VISIBLE);
		}
	}
}

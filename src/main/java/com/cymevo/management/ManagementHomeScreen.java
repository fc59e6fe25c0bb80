/*
 * Builds an administration dashboard fragment. When the view is created, it shows or hides each
 * feature card by checking permissions whose keys come from a resource bundle, gives each card a
 * click handler that opens its screen, and starts GetCommSummaryData. That task fetches a
 * community summary from the server on a background thread, parses the JSON into strings, and
 * passes them to the UI thread through publishProgress. The first value is a status code: "1"
 * fills the counters, "0" shows a retry panel, and "2" shows a not-authorized alert.
 * Pull-to-refresh and the retry button each start a new task.
 */
package com.cymevo.management;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.ApprovalList;
import com.cymevo.R;
import com.cymevo.accounting.UnitWiseFinancials;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.acr.features.complaints.admin.AdminComplaintsHome;
import com.cymevo.complaints.admin.AdminLogComp;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gatepass.Gatepasses;
import com.cymevo.management.facility.Facilities;
import com.cymevo.management.maintenancelogs.MaintenanceLogsList;
import com.cymevo.pollingbooth.PollingBooth;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;
import com.cymevo.utilities.MeteredUtilityHome;

import java.util.ResourceBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagementHomeScreen extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private final String TAG="ManagementHomeScreen";
	/**
	 * Written on the background thread just before publishProgress("0") or ("2"). The error panel
	 * shows it in case 0.
	 */
	String exceptionMessage=null;
	/**
	 * Holds the latest server response. It is assigned inside doInBackground.
	 */
	AppResponseBean app_response;
	CardView boardcast_sms_row;
	CardView member_financial_row;
	CardView meter_util_row;
	CardView gate_passes_row;
	CardView btn_admin_complaints, btn_admin_add_comp,btn_closed_complaints,btn_customer_rating, btn_member_approval, btn_approve_facility, app_notification,btn_maintenance_logs_row,poll_row;
	TableRow my_complaints_values, my_complaints_label;
	private Button retry;

	TextView this_month_count_txt,month_avg_count_txt,today_count_txt,today_avg_count_txt,pending_facility_count,
			today_user_count_txt, month_user_count_txt,asset_form_section_title_txt,asset_form_section_count,
			open_comp_count_label , l1_comp_count_label, l2_comp_count_label, l3_comp_count_label, active_mat_pass_value;
	private View mErrorPanel;
	private TextView panelText1;
	/**
	 * Set to true once a successful summary has been put on screen.
	 */
	boolean is_Data_Loaded;

	ProgressBar progress;

	TableLayout root_layout;
	ResourceBundle rb;
	ACAuthorization authObj;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set in onAttach, before onCreateView runs. It is used to start activities, read strings and
	 * make the server call, including from the background task.
	 */
	Activity mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext =activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.management_layout, container, false);

		boardcast_sms_row = (CardView) view.findViewById(R.id.boardcast_sms_row);
		member_financial_row = (CardView) view.findViewById(R.id.member_financial_row);
		meter_util_row = (CardView) view.findViewById(R.id.meter_util_row);
		open_comp_count_label = (TextView) view.findViewById(R.id.open_comp_count_label);
		poll_row=(CardView)view.findViewById(R.id.poll_row);

		swipeRefreshLayout = (SwipeRefreshLayout)view. findViewById(R.id.admin_home_scr_pt);
		app_notification = (CardView)view.findViewById(R.id.notification_row);
		gate_passes_row = (CardView) view.findViewById(R.id.gate_passes_row);

		swipeRefreshLayout.setOnRefreshListener(this);

		l1_comp_count_label = (TextView) view.findViewById(R.id.l1_comp_count_label);
		l2_comp_count_label = (TextView) view.findViewById(R.id.l2_comp_count_label);
		l3_comp_count_label = (TextView) view.findViewById(R.id.l3_comp_count_label);
		active_mat_pass_value = (TextView) view.findViewById(R.id.active_mat_pass_value);
		btn_admin_add_comp = (CardView) view.findViewById(R.id.btn_admin_add_comp);
		btn_admin_complaints = (CardView) view.findViewById(R.id.btn_admin_complaints);
		btn_member_approval = (CardView) view.findViewById(R.id.btn_member_approval);
		btn_closed_complaints = (CardView) view.findViewById(R.id.btn_closed_complaint);
		btn_customer_rating = (CardView) view.findViewById(R.id.btn_customer_rating);
		btn_approve_facility= (CardView) view.findViewById(R.id.btn_approve_facility);
		progress = (ProgressBar) view.findViewById(R.id.my_complaints_progress);

		root_layout = (TableLayout) view.findViewById(R.id.root_layout);

		// The stub is inflated right away so that the panel's text and retry button can be found
		// in the fragment view. The panel then stays hidden until a load fails.
		ViewStub stub = (ViewStub) view.findViewById(R.id.error_panel);
		mErrorPanel = stub.inflate();
		panelText1 = (TextView) view.findViewById(R.id.panel_txt_1);
		retry = (Button) view.findViewById(R.id.retryC);
		mErrorPanel.setVisibility(View.GONE);

		today_count_txt = (TextView) view.findViewById(R.id.today_count_txt);
		this_month_count_txt = (TextView) view.findViewById(R.id.this_month_count_txt);
		today_avg_count_txt = (TextView) view.findViewById(R.id.today_avg_count_txt);
		month_avg_count_txt = (TextView) view.findViewById(R.id.month_avg_count_txt);
		pending_facility_count = (TextView) view.findViewById(R.id.pending_facility_count);
		my_complaints_values = (TableRow) view.findViewById(R.id.my_complaints_values);

		my_complaints_label = (TableRow) view.findViewById(R.id.my_complaints_label);
		month_user_count_txt = (TextView) view.findViewById(R.id.month_user_count_txt);
		today_user_count_txt = (TextView) view.findViewById(R.id.today_user_count_txt);
		btn_maintenance_logs_row= (CardView) view.findViewById(R.id.btn_maintenance_logs_row);

		asset_form_section_title_txt = (TextView) view.findViewById(R.id.asset_form_section_title_txt);
		asset_form_section_count = (TextView) view.findViewById(R.id.asset_form_section_count);

		// Maps permission keys to the strings passed to isAllowed. ResourceBundle.getString throws
		// MissingResourceException for a key the bundle lacks.
		rb = ResourceBundle.getBundle("com.cymevo.url");
		authObj = ACAuthorization.getAuthorization();

		ViewGroup groupLayout = (ViewGroup) view.findViewById(R.id.LinearLayoutMgmt);

		MultiThemeController.getInstance().ChangeColor(groupLayout);
		MultiThemeController.getInstance().setStatusBarColour(getActivity());

		// The load runs in the background while the visibility rules below are applied. Results
		// reach the views later, through onProgressUpdate.
		new GetCommSummaryData().execute();

		// Staff who can see serviced-by complaints but are not complaint admins get only the three
		// complaint cards. All the other listed cards are hidden. This branch leaves poll_row and
		// the my-complaints rows as the layout set them.
		if (authObj.isAllowed(rb.getString("m_get_serviced_by_complaint_list")) && !authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url"))) {
			btn_admin_complaints.setVisibility(View.VISIBLE);
			btn_closed_complaints.setVisibility(View.VISIBLE);
			btn_customer_rating.setVisibility(View.VISIBLE);
			btn_admin_add_comp.setVisibility(View.GONE);
			btn_member_approval.setVisibility(View.GONE);
			member_financial_row.setVisibility(View.GONE);
			boardcast_sms_row.setVisibility(View.GONE);
			app_notification.setVisibility(View.GONE);
			meter_util_row.setVisibility(View.GONE);
            gate_passes_row.setVisibility(View.GONE);
			btn_maintenance_logs_row.setVisibility(View.GONE);
		} else {

			// Either a full complaint admin or a category admin can see the complaint list, closed
			// complaints and ratings.
			if (authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url")) || authObj.isAllowed(rb.getString("m_admin_complaint_box_check_category_admin_url"))) {
				btn_admin_complaints.setVisibility(View.VISIBLE);
				btn_closed_complaints.setVisibility(View.VISIBLE);
				btn_customer_rating.setVisibility(View.VISIBLE);
			}else{
				btn_admin_complaints.setVisibility(View.GONE);
				btn_closed_complaints.setVisibility(View.GONE);
				btn_customer_rating.setVisibility(View.GONE);
			}

			// Only a full complaint admin gets the summary rows and the add-complaint card. The
			// summary rows are only ever made visible here and are never hidden.
			if (authObj.isAllowed(rb.getString("m_admin_complaint_box_check_admin_url")) ) { // complaint admin
				my_complaints_label.setVisibility(View.VISIBLE);
				my_complaints_values.setVisibility(View.VISIBLE);
				btn_admin_add_comp.setVisibility(View.VISIBLE);
			}else{
				btn_admin_add_comp.setVisibility(View.GONE);
			}

			// Holding any one of the three member-approval permissions is enough to show the
			// approval card.
			if (authObj.isAllowed(rb.getString("m_get_pending_approval_members_url"))
					|| authObj.isAllowed(rb.getString("m_reject_user_url"))
					|| authObj.isAllowed(rb.getString("m_approve_user_url"))) { //  admin
				btn_member_approval.setVisibility(View.VISIBLE);
			}else{
				btn_member_approval.setVisibility(View.GONE);
			}


			if (authObj.isAllowed(rb.getString("m_get_member_income_url"))){
				member_financial_row.setVisibility(View.VISIBLE);
			}else{
				member_financial_row.setVisibility(View.GONE);
			}

			if (authObj.isAllowed(rb.getString("m_sms_send_url"))){
				boardcast_sms_row.setVisibility(View.VISIBLE);
			}else{
				boardcast_sms_row.setVisibility(View.GONE);
			}
			if (authObj.isAllowed(rb.getString("m_upload_meter_readings"))){
				meter_util_row.setVisibility(View.VISIBLE);
			}else{
				meter_util_row.setVisibility(View.GONE);
			}
			if (authObj.isAllowed(rb.getString("m_send_app_broadcast_message"))){
				app_notification.setVisibility(View.VISIBLE);
			}else{
				app_notification.setVisibility(View.GONE);
			}
			if (authObj.isAllowed(rb.getString("m_admin_issue_material_pass_url"))){
				gate_passes_row.setVisibility(View.VISIBLE);
			}else{
				gate_passes_row.setVisibility(View.GONE);
			}
			if(authObj.isAllowed(rb.getString("m_get_asset_groups_with_form_details_url"))){
				btn_maintenance_logs_row.setVisibility(View.VISIBLE);

			}else{
				btn_maintenance_logs_row.setVisibility(View.GONE);
			}
			if (authObj.isAllowed(rb.getString("m_get_admin_poll_list"))){
				poll_row.setVisibility(View.VISIBLE);
			}else{
				poll_row.setVisibility(View.GONE);
			}
		}

		// Listeners are attached whether or not the card is visible. A card set to GONE cannot be
		// tapped, so its handler never runs.
		boardcast_sms_row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BetterLifeEvents.LogEvent(mContext, BetterLifeEvents.Events.Admin,"Broadcast SMS",null);
				Intent intent1 = new Intent(mContext, SMSTemplates.class);
				startActivity(intent1);
			}
		});

		btn_admin_complaints.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(mContext, AdminComplaintsHome.class);
				startActivity(intent1);
			}
		});
		btn_admin_add_comp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent1 = new Intent(mContext, AdminLogComp.class);

				startActivity(intent1);

			}
		});

		member_financial_row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BetterLifeEvents.LogEvent(mContext, BetterLifeEvents.Events.Admin,"Member Financials",null);
				Intent intent1 = new Intent(mContext, UnitWiseFinancials.class);
				startActivity(intent1);
			}
		});

		meter_util_row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BetterLifeEvents.LogEvent(mContext, BetterLifeEvents.Events.Admin,"Metered Utilities",null);
				Intent intent1 = new Intent(mContext, MeteredUtilityHome.class);
				startActivity(intent1);
			}
		});

		btn_member_approval.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BetterLifeEvents.LogEvent(mContext, BetterLifeEvents.Events.Admin,"Approve Member",null);
				Intent intent1 = new Intent(mContext, ApprovalList.class);
				startActivity(intent1);
			}
		});
		app_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BetterLifeEvents.LogEvent(mContext, BetterLifeEvents.Events.Admin,"Broadcast App Message",null);
				Intent intent1 = new Intent(mContext, SmsNotification.class);
				startActivity(intent1);
			}
		});

		gate_passes_row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent1 = new Intent(mContext, Gatepasses.class);
				// Tells Gatepasses that it was opened from the admin side.
				intent1.putExtra("is_admin",true);
				startActivity(intent1);

			}
		});

		// This check sits outside the if/else above, so the facility-approval card follows its own
		// permission in both branches.
		if(authObj.isAllowed(rb.getString("m_pending_for_approval_bookings_url"))){
			btn_approve_facility.setVisibility(View.VISIBLE);
		}else{
			btn_approve_facility.setVisibility(View.GONE);
		}
		btn_approve_facility.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent1 = new Intent(mContext, Facilities.class);

				startActivity(intent1);

			}
		});

		btn_maintenance_logs_row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, MaintenanceLogsList.class);
				// Passes whatever section title the latest successful load wrote into the text
				// view.
				intent.putExtra("title",asset_form_section_title_txt.getText().toString());
				startActivity(intent);

			}
		});

		poll_row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, PollingBooth.class);
				// Marks the polling screen as opened from the admin dashboard.
				intent.putExtra("coming_from","my_admin");
				startActivity(intent);

			}
		});
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Hides the content and shows this fragment's own spinner, then stops the swipe indicator
	 * straight away, so only one loading indicator is visible. It then starts a fresh task,
	 * because an AsyncTask instance can run only once.
	 */
	@Override
	public void onRefresh() {
		root_layout.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.VISIBLE);
		mErrorPanel.setVisibility(View.GONE);
		swipeRefreshLayout.setRefreshing(false);
		new GetCommSummaryData().execute();
	}

	/**
	 * Runs the summary request off the UI thread. It returns nothing; every UI change goes through
	 * publishProgress with a leading status code. On success the progress values are, in order:
	 * "1", open, L1, L2, L3, active passes, today closed, today rating, month closed, month
	 * rating, pending bookings, today rating count, month rating count, section title, count
	 * title, count value.
	 */
	public class GetCommSummaryData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the spinner shows and old values are
			// hidden while the request is in flight.
			progress.setVisibility(View.VISIBLE);
			root_layout.setVisibility(View.INVISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ServerConnection conn_obj = new ServerConnection(
						"m_get_community_summary_data_url");

				// Blocking network call, which is why it runs here and not on the UI thread. Its
				// exceptions choose the status code sent to the UI.
				app_response = conn_obj.getResponse(mContext);
				String response = app_response.getAppData();
				String open_comp_count, closed_comp_count, l1_comp_count, l2_comp_count, l3_comp_count,
						active_material_pass_count, today_closed_comp_count, today_avg_rating, current_month_closed_comp_count, current_month_avg_rating,
						today_rating_count, current_month_rating_count,pending_count,form_section_title,form_count_title, form_count_value;

				JSONObject obj = new JSONObject(response);
				// These six keys are required. getString throws JSONException if any is missing,
				// which sends the task to the error panel.
				open_comp_count = obj.getString("open_comp_count");
				closed_comp_count = obj.getString("closed_comp_count");
				l1_comp_count = obj.getString("l1_comp_count");
				l2_comp_count = obj.getString("l2_comp_count");
				l3_comp_count = obj.getString("l3_comp_count");
				active_material_pass_count = obj.getString("active_material_pass_count");

				// The keys from here on are optional. Missing count keys become "" and missing
				// rating keys become "0", so a partial response still fills the screen.
				if(obj.has("today_closed_comp_count")) {
					today_closed_comp_count = obj.getString("today_closed_comp_count");
				}else{
					today_closed_comp_count="";
				}

				if(obj.has("today_avg_rating")) {
					today_avg_rating = obj.getString("today_avg_rating");
				}else{
					today_avg_rating="0";
				}

				if(obj.has("current_month_closed_comp_count")) {
					current_month_closed_comp_count = obj.getString("current_month_closed_comp_count");
				}else{
					current_month_closed_comp_count="";
				}

				if(obj.has("current_month_avg_rating")) {
					current_month_avg_rating = obj.getString("current_month_avg_rating");
				}else{
					current_month_avg_rating="0";
				}

				if(obj.has("today_rating_count")){
					today_rating_count=obj.getString("today_rating_count");
				}else{
					today_rating_count="0";
				}
				if(obj.has("current_month_rating_count")){
					current_month_rating_count=obj.getString("current_month_rating_count");
				}else{
					current_month_rating_count="0";
				}

				if(obj.has("pending_facility_booking_count")){
					pending_count=obj.getString("pending_facility_booking_count");
				}else{
					pending_count="";
				}
				// Section title, count title and count value sit in a nested object. If that
				// object or any of its keys is missing, the value becomes "".
				if(obj.has("form_admin_tab_data")){
					JSONObject jsonObject = obj.getJSONObject("form_admin_tab_data");
					if(jsonObject.has("form_section_title")){
						form_section_title = jsonObject.getString("form_section_title");
					}else{
						form_section_title= "";
					}
					if(jsonObject.has("form_count_title")){
						form_count_title = jsonObject.getString("form_count_title");
					}else{
						form_count_title = "";
					}
					if(jsonObject.has("form_count_value")){
						form_count_value = jsonObject.getString("form_count_value");
					}else{
						form_count_value = "";
					}
				}else{
					form_section_title= "";
					form_count_title = "";
					form_count_value = "";
				}
				// The position of each value here sets which view shows it. For example, index 11
				// (today_rating_count) goes to today_user_count_txt, and index 10 (pending_count)
				// goes to pending_facility_count.
				publishProgress("1", open_comp_count, l1_comp_count,
						l2_comp_count, l3_comp_count,
						active_material_pass_count, today_closed_comp_count, today_avg_rating, current_month_closed_comp_count,
						current_month_avg_rating,pending_count,today_rating_count,current_month_rating_count,form_section_title,form_count_title,form_count_value);
			} catch (ServerSystemException  | JSONException e) {
				// Covers server failures and replies that are not valid JSON or lack a required
				// key. Both send code "0" and use the generic system error text.
				Log.i(TAG,e.getMessage(),e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("0");
			}
			catch (NoNetworkConnException e)
			{
				Log.i(TAG,e.getMessage(),e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("0");
			}catch (NotAuthorizedException e) {
				Log.i(TAG,e.getMessage(),e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("2");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread. values[0] is always one of "0", "1" or "2", as sent by
			// doInBackground.
			switch (Integer.parseInt(values[0])) {
			case 1:

				open_comp_count_label.setText(values[1]);
				l1_comp_count_label.setText(values[2]);
				l2_comp_count_label.setText(values[3]);
				l3_comp_count_label.setText(values[4]);
				active_mat_pass_value.setText("Active : " + values[5]);
				// A JSON null read with getString arrives as the text "null", so "null" is shown
				// as "0". Any "null" inside a longer value is replaced too.
				today_count_txt.setText(values[6].replace("null","0"));
				today_avg_count_txt.setText(values[7].replace("null","0"));
				this_month_count_txt.setText(values[8].replace("null","0"));
				month_avg_count_txt.setText(values[9].replace("null","0"));
				today_user_count_txt.setText(values[11]);
				month_user_count_txt.setText(values[12]);
				// A missing booking count gives "" here, so the view shows "Pending: " with no
				// number.
				pending_facility_count.setText("Pending: "+values[10]);
				progress.setVisibility(View.GONE);
				root_layout.setVisibility(View.VISIBLE);
				is_Data_Loaded = true;
				asset_form_section_title_txt.setText(values[13]);
				// The count title and count value are joined with a space. For example, "Due" and
				// "3" show "Due 3", and two empty values leave a single space.
				asset_form_section_count.setText(values[14]+" "+values[15]);
				break;
			case 0:
				progress.setVisibility(View.GONE);
				mErrorPanel.setVisibility(View.VISIBLE);
				panelText1.setText(exceptionMessage);
				// The retry listener is set again on every failure. Each tap hides the panel and
				// starts a new task instance.
				retry.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (v == retry) {
							progress.setVisibility(View.VISIBLE);
							mErrorPanel.setVisibility(View.GONE);
							new GetCommSummaryData().execute();
						}
					}
				});
				break;

			// The last case, so it needs no break. The spinner is hidden, but root_layout stays
			// invisible and only the alert appears.
			case 2:
				progress.setVisibility(View.GONE);
				AcNotification notif = new AcNotification();
				notif.showAlert(true, mContext.getString(R.string.notAuthorizedError),mContext);
			}
		}

	}
}

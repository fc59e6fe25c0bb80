/*
 * Shows a dashboard of cards for the user's unit, with counts loaded from one server call.
 * onCreateView finds the views, shows or hides each card from ACAuthorization permissions and the
 * "LoginScreen" preferences, sets a matching shall_send_* flag, sets up click listeners that open
 * other activities, and starts GetMyUnitsData. That task sends the flags to the server and parses
 * the JSON reply on a background thread. It passes strings to onProgressUpdate through
 * publishProgress, where a leading case code picks the screen update: 0 error, 1 success, 2 not
 * authorized, 3 insurance card. Fields set in the background, such as due_date, partner_* and
 * better_life_*, are later read on the UI thread.
 */
package com.cymevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.community.survey.SurveyModel;
import com.cymevo.complaints.FeedbackPendingModel;
import com.cymevo.complaints.MyComplaints;
import com.cymevo.complaints.NewComplaint;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gatepass.Gatepasses;
import com.cymevo.godigit.PropertyInsurance;
import com.cymevo.lease.MyLeasesList;
import com.cymevo.mymember.MyMember;
import com.cymevo.acr.features.myunit.MyUnitDetailActivity;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.vehicles.VehiclesList;
import com.cymevo.visitors.MyVisitors;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout found in onCreateView calls onRefresh
 * when the user pulls down to reload.
 */
public class MyStuffTab extends Fragment implements OnRefreshListener {
	/**
	 * Dashboard cards, each opening another screen when tapped; onCreateView decides whether each
	 * one is shown.
	 */
	CardView btn_my_complaints, btn_my_member, btn_my_vehicle, btn_my_visitors, btn_my_lease, btn_my_gatepasses,
			btn_my_financials, btn_property_insurance, btn_rewards, btn_my_unit_details, btn_documents, btn_my_services,
			btn_my_staff;
	RelativeLayout two_wheeler_layout, root_layout;
	/**
	 * Labels filled from the server reply in case 1 of onProgressUpdate.
	 */
	TextView unpaid_amt_label, open_comp_count_label, closed_comp_count_label, four_wheelers_label, two_wheelers_label,
			lease_count_label, visitors_txt_label, next_due_date_txt, member_in_label, unit_in_label, staff_in_label,
			my_services_description, my_services_hdr, active_gatepass_count_label, my_visitors_header, insurance_hdr,
			lbl_insurance_tag;
	/**
	 * Overflow icons whose clicks open a PopupMenu through ShowPopup.
	 */
	ImageView mMakePaymentMenu, mComplaintMenu, mLeaseMenu;
	/**
	 * View inflated from the mystuffresuite ViewStub and shown by case 0 with the error text and a
	 * retry button.
	 */
	private View mErrorPanel;
	private Button retry;
	private TextView panelText1;
	/**
	 * Saved in onAttach and used as the Context for intents, preferences and strings; onCreateView
	 * reads preferences through it, so it must already be set.
	 */
	Activity mContext;
	ProgressBar progress;
	ResourceBundle rb;
	ACAuthorization authObj;
	/**
	 * Both are parsed with the day-only pattern in doInBackground, so comparing them in case 1
	 * compares calendar days.
	 */
	Date currentTime, due_date;
	AppResponseBean app_response;
	/**
	 * Written on the background thread; exc_vis_count is later shown in visitors_txt_label on the
	 * UI thread.
	 */
	String exc_vis_count, past_vis_count, units, lease_count,gate_pass_count, partner_terms;
	/**
	 * is_member comes from preferences, where 1 means the user is a member; shall_send_lease_data
	 * works like the flags below.
	 */
	int is_member, shall_send_lease_data;
	NumberFormat numFor;
	private final String TAG = "MyStuffTab";
	/**
	 * Set in each catch block before publishProgress so that case 0 can show it in the error
	 * panel.
	 */
	String exceptionMessage = null;

	/**
	 * Each flag is 1 or 0 and goes to the server as a request parameter. In doInBackground, a flag
	 * of 1 makes the matching field required (read with getString), and a flag of 0 replaces the
	 * field with "0".
	 */
	int shall_send_comp_data = 0, shall_send_finance_data = 0, shall_send_member_data = 0,
			shall_send_visitors_data = 0, shall_send_vehicles_data = 0, shall_send_unit_details_data = 0,
			shall_send_serv_staff_data = 0;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Replaced with an empty list on every progress update, then filled from closed_comp_no_rating
	 * in case 1.
	 */
	List<FeedbackPendingModel> feedbackPendingList = new ArrayList<>();
	/**
	 * is_data_loaded gates the complaints popup. It goes false in onPreExecute and onRefresh, and
	 * true only in case 1 when closed_comp_no_rating was present.
	 */
	boolean is_data_loaded = false,show_property_insurance;

	/**
	 * Start as empty strings, so the insurance click sends empty extras if ext_service_meta_data
	 * never arrived.
	 */
	String partner_id="",partner_label="",category_id="",partner_description="",screen_header_title="",screen_button_text="";

	private List<SurveyModel> surveyList = new ArrayList<>();
	/**
	 * Stay null until a reply contains betterlife_services; case 1 hides the services card while
	 * the name is null.
	 */
	String better_life_service_name = null;
	String better_life_services_url = null;
	String better_life_services_desc = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	public MyStuffTab() {
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		View v = inflater.inflate(R.layout.my_stuff_layout, container, false);
		btn_my_financials = (CardView) v.findViewById(R.id.btn_my_financials);
		btn_my_complaints = (CardView) v.findViewById(R.id.btn_my_complaints);
		btn_my_member = (CardView) v.findViewById(R.id.btn_my_member);
		my_visitors_header = (TextView) v.findViewById(R.id.my_visitors_header);
		btn_my_lease = (CardView) v.findViewById(R.id.btn_my_lease);
		btn_my_visitors = (CardView) v.findViewById(R.id.btn_my_visitors);
		btn_my_vehicle = (CardView) v.findViewById(R.id.btn_my_vehicle);
		btn_my_gatepasses = (CardView) v.findViewById(R.id.btn_my_gatepasses);
		open_comp_count_label = (TextView) v.findViewById(R.id.open_comp_count_label);
		closed_comp_count_label = (TextView) v.findViewById(R.id.closed_comp_count_label);
		unpaid_amt_label = (TextView) v.findViewById(R.id.unpaid_amt_label);
		next_due_date_txt = (TextView) v.findViewById(R.id.next_due_date_txt);
		visitors_txt_label = (TextView) v.findViewById(R.id.visitors_txt_label);
		TextView fourWheelerLabel = v.findViewById(R.id.fourWheelerLabel);
		two_wheelers_label = (TextView) v.findViewById(R.id.two_wheelers_label);
		four_wheelers_label = (TextView) v.findViewById(R.id.four_wheelers_label);
		root_layout = v.findViewById(R.id.root_layout);
		two_wheeler_layout = v.findViewById(R.id.two_wheeler_layout);
		member_in_label = v.findViewById(R.id.member_in_label);
		lease_count_label = v.findViewById(R.id.lease_count_label);
		active_gatepass_count_label = v.findViewById(R.id.active_gatepass_count_label);

		// The stub is inflated at once and then hidden, so panelText1 and retry can be looked up
		// from v right away.
		ViewStub stub = (ViewStub) v.findViewById(R.id.mystuffresuite);
		mErrorPanel = stub.inflate();
		panelText1 = (TextView) v.findViewById(R.id.fa_label2);
		retry = (Button) v.findViewById(R.id.retry);
		progress = (ProgressBar) v.findViewById(R.id.my_financial_progress_bar);
		mErrorPanel.setVisibility(View.GONE);
		swipeRefreshLayout = v.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(this);

		btn_property_insurance = (CardView) v.findViewById(R.id.btn_property_insurance);
		insurance_hdr = (TextView) v.findViewById(R.id.insurance_hdr);
		lbl_insurance_tag = (TextView) v.findViewById(R.id.lbl_insurance_tag);

		mMakePaymentMenu = v.findViewById(R.id.make_payment_menu);
		mComplaintMenu = v.findViewById(R.id.my_complaints_menu);
		mLeaseMenu = v.findViewById(R.id.my_lease_menu);

		btn_rewards = (CardView) v.findViewById(R.id.btn_rewards);
		btn_my_unit_details = (CardView) v.findViewById(R.id.btn_my_unit_details);
		unit_in_label = v.findViewById(R.id.unit_in_label);
		btn_documents = (CardView) v.findViewById(R.id.btn_documents);
		my_services_hdr=(TextView)v.findViewById(R.id.my_services_hdr);
		btn_my_services=(CardView)v.findViewById(R.id.btn_my_services);
		btn_my_staff=(CardView)v.findViewById(R.id.btn_my_staff);
		my_services_description=v.findViewById(R.id.my_services_description);
		staff_in_label=v.findViewById(R.id.staff_in_label);

		// Sends the partner fields from the most recent parse; the label is upper-cased the same
		// way as the card header in case 3.
		btn_property_insurance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ACHelper.setDynamicsAnalayticUserActions("HOME_INSURANCE_CTA",getActivity());
				Intent intent = new Intent(getActivity(), PropertyInsurance.class);
				intent.putExtra("partner_id",partner_id);
				intent.putExtra("category_id",category_id);
				intent.putExtra("partner_terms",partner_terms);
				intent.putExtra("partner_label",partner_label.toUpperCase());
				intent.putExtra("screen_header_title",screen_header_title);
				intent.putExtra("screen_button_text",screen_button_text);
				intent.putExtra("from_my_stuff",true);
				startActivity(intent);
			}
		});

		ViewGroup rootview=v.findViewById(R.id.my_stuff_layout);
		MultiThemeController.getInstance().ChangeColor(rootview);
		MultiThemeController.getInstance().setStatusBarColour(getActivity());

		// Mode 0 is MODE_PRIVATE; is_member and allow_mem_access_complaintbox are read from this
		// preferences file.
		SharedPreferences sp = mContext.getSharedPreferences("LoginScreen", 0);
		is_member = sp.getInt("is_member", 0);
		rb = ResourceBundle.getBundle("com.cymevo.url");
		authObj = ACAuthorization.getAuthorization();
		// Each permission check both shows the card and sets its flag, so the server is asked for
		// a count only when that card may be shown.
		if (authObj.isAllowed(rb.getString("m_get_my_financials_url"))) {
			btn_my_financials.setVisibility(View.VISIBLE);
			shall_send_finance_data = 1;
		} else {
			btn_my_financials.setVisibility(View.GONE);
			shall_send_finance_data = 0;
		}
		// Complaints depend on a stored preference value rather than an ACAuthorization
		// permission.
		if (sp.getInt("allow_mem_access_complaintbox", 0) == 1) {
			btn_my_complaints.setVisibility(View.VISIBLE);
			shall_send_comp_data = 1;
		} else {
			btn_my_complaints.setVisibility(View.GONE);
			shall_send_comp_data = 0;
		}
		/* Begin: Member APIs */
		if (authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url"))
				&& authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url")) && is_member == 1
				|| authObj.isAllowed(rb.getString("m_member_issue_material_pass_url"))) {
			// Because && binds tighter than ||, this branch runs when the user has both visitor
			// permissions and is a member, or has the material-pass permission alone.
			btn_my_visitors.setVisibility(View.VISIBLE);
			shall_send_visitors_data = 1;

			// The visitor count label is only for the full visitor-intimation case; a
			// material-pass-only user sees the card without it.
			if (authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url"))
					&& authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url")) && is_member == 1) {
				visitors_txt_label.setVisibility(View.VISIBLE);
			} else {
				visitors_txt_label.setVisibility(View.GONE);
			}

		} else {
			btn_my_visitors.setVisibility(View.GONE);
			shall_send_visitors_data = 0;
		}
		if (authObj.isAllowed(rb.getString("m_my_vehicles_check_url"))) {
			shall_send_vehicles_data = 1;
			btn_my_vehicle.setVisibility(View.VISIBLE);
		} else {
			shall_send_vehicles_data = 0;
			btn_my_vehicle.setVisibility(View.GONE);
		}
		// The material-pass permission also asks for the visitors data; without it the value set
		// by the block above stays.
		if (authObj.isAllowed(rb.getString("m_member_issue_material_pass_url"))) {
			btn_my_gatepasses.setVisibility(View.VISIBLE);
			shall_send_visitors_data = 1;
		} else {
			btn_my_gatepasses.setVisibility(View.GONE);
		}

		if (is_member == 1) {
			btn_my_member.setVisibility(View.VISIBLE);
			shall_send_member_data = 1;
		} else {
			btn_my_member.setVisibility(View.GONE);
			shall_send_member_data = 0;
		}

		// The header text is the same for all users.
		my_visitors_header.setText(mContext.getResources().getString(R.string.gatekeeper_label));
		/* End: Member APIs */

		if (authObj.isAllowed(rb.getString("m_lease_directory_url"))) {
			// The check on m_member_lease_directory_url just below overwrites both values set
			// here, so that second check decides the final lease state.
			btn_my_lease.setVisibility(View.VISIBLE);
			shall_send_lease_data = 1;
		} else {
			btn_my_lease.setVisibility(View.GONE);
			shall_send_lease_data = 0;
		}

		if (authObj.isAllowed(rb.getString("m_member_lease_directory_url"))) {
			btn_my_lease.setVisibility(View.VISIBLE);
			shall_send_lease_data = 1;
		} else {
			btn_my_lease.setVisibility(View.GONE);
			shall_send_lease_data = 0;
		}

		// This flag is sent as shall_send_units_name and makes units_name a required field in the
		// reply.
		if (authObj.isAllowed(rb.getString("m_get_member_ru_and_gst_details"))) {
			btn_my_unit_details.setVisibility(View.VISIBLE);
			shall_send_unit_details_data = 1;
		} else {
			btn_my_unit_details.setVisibility(View.GONE);
			shall_send_unit_details_data = 0;
		}

		// The unit details click does not check the flag; it just opens the detail screen.
		btn_my_unit_details.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MyUnitDetailActivity.class));
			}
		});

		if (authObj.isAllowed(rb.getString("m_get_member_service_staff_url"))) {
			btn_my_staff.setVisibility(View.VISIBLE);
			shall_send_serv_staff_data = 1;
		} else {
			btn_my_staff.setVisibility(View.GONE);
			shall_send_serv_staff_data = 0;
		}

		btn_my_financials.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Logs the event before opening the financials screen.
				BetterLifeEvents.LogEvent(getActivity(), BetterLifeEvents.Events.MyFinancial, null,
						null);
				Intent intent = new Intent(mContext, FinancialsActivity.class);
				startActivity(intent);
			}
		});

		btn_my_complaints.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openMyComplaints();
			}

		});

		// Opens MyVisitors on its first tab.
		btn_my_visitors.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					Intent intent = new Intent(mContext, MyVisitors.class);
					intent.putExtra("select_tab", 0);
					startActivity(intent);
			}

		});
		btn_my_lease.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ACHelper.setAnalayticUserActions("My_Lease", getActivity());
				Intent intent = new Intent(mContext, MyLeasesList.class);
				startActivity(intent);
			}

		});
		// is_admin false opens the gate passes screen in non-admin mode.
		btn_my_gatepasses.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, Gatepasses.class);
				intent.putExtra("is_admin", false);
				startActivity(intent);
			}

		});

		// Both cards are hidden here whatever the permission checks above decided. Their flags
		// keep the values already set, so the vehicle and visitor counts can still be requested.
		btn_my_vehicle.setVisibility(View.GONE);
		btn_my_visitors.setVisibility(View.GONE);
		btn_my_vehicle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BetterLifeEvents.LogEvent(getActivity(), BetterLifeEvents.Events.MyVehicles,null,null);
				Intent intent = new Intent(mContext, VehiclesList.class);
				startActivity(intent);
			}

		});
		btn_my_member.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BetterLifeEvents.LogEvent(getActivity(), BetterLifeEvents.Events.MyMembers, null, null);
				ACHelper.setAnalayticUserActions("MyMembers", getActivity());
				Intent intent = new Intent(mContext, MyMember.class);
				startActivity(intent);
			}

		});

		mMakePaymentMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPopup(v, R.menu.make_payment_menu);
			}
		});
		// The complaints popup only opens after a successful load has set is_data_loaded.
		mComplaintMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (is_data_loaded)
					ShowPopup(v, R.menu.my_complaints_menu);
			}
		});
		mLeaseMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPopup(v, R.menu.my_lease_menu);
			}
		});

		// The rewards card is always hidden in this code.
		btn_rewards.setVisibility(View.GONE);
		btn_rewards.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), BrowserActivity.class);
				startActivity(intent);

			}
		});

		// Sets the first visibility from the permission only; case 1 can hide the card again if no
		// service name arrived.
		if (authObj.isAllowed(rb.getString("m_get_concierge_services_url"))) {
			btn_my_services.setVisibility(View.VISIBLE);
		} else {
			btn_my_services.setVisibility(View.GONE);
		}

		// Progress updates are posted to the main thread, so they run only after onCreateView
		// returns. That is why listeners set up below are in place before any result is shown.
		new GetMyUnitsData().execute();

		// The staff card is hidden here, but shall_send_serv_staff_data keeps its value, so the
		// staff count can still be requested and written to staff_in_label.
		btn_documents.setVisibility(View.GONE);
		btn_my_staff.setVisibility(View.GONE);

		btn_my_services.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Option 6 plus the label and URL from betterlife_services; both extras are null
				// if the reply did not include that object.
				Intent intent = new Intent(mContext,TermsOfService.class);
				intent.putExtra("Option",6);
				intent.putExtra("title",better_life_service_name);
				intent.putExtra("payment_url",better_life_services_url);
				startActivity(intent);
			}
		});


		btn_my_staff.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(mContext,MyStaffActivity.class));
		}
	});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The en-IN locale sets digit grouping; the minimum of two fraction digits means, for
		// example, 1500 formats with ".00".
		numFor = NumberFormat.getInstance(new Locale("en", "IN"));
		numFor.setMinimumFractionDigits(2);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void openMyComplaints() {
		ACHelper.setAnalayticUserActions("My_Complaint", getActivity());
		BetterLifeEvents.LogEvent(getActivity(), BetterLifeEvents.Events.MyComplaints, null, null);
		Intent intent = new Intent(mContext, MyComplaints.class);
		startActivity(intent);

	}

	/**
	 * One listener serves all three menu resources. Items whose ids are not in the switch return
	 * false, so the menu treats them as unhandled.
	 */
	private void ShowPopup(View v, int res) {
		PopupMenu popup = new PopupMenu(getActivity(), v);
		popup.getMenuInflater().inflate(res, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.myfinancial:
					startActivity(new Intent(mContext, FinancialsActivity.class));
					return true;
				case R.id.myComplaint:
					startActivity(new Intent(mContext, MyComplaints.class));
					return true;
				case R.id.newComplaint:
					startActivity(new Intent(mContext, NewComplaint.class));
					return true;
				case R.id.onlinePayment:
					startActivity(new Intent(mContext, FinancialsActivity.class));
					return true;

				default:
					return false;
				}

			}

		});
		popup.show();
	}

	@Override
	public void onRefresh() {
		// Hides the content and shows the fragment's own progress bar. It stops the swipe spinner
		// at once, clears is_data_loaded so the complaints popup is blocked, and reloads with a
		// new task.
		progress.setVisibility(View.VISIBLE);
		root_layout.setVisibility(View.INVISIBLE);
		swipeRefreshLayout.setRefreshing(false);
		is_data_loaded = false;
		new GetMyUnitsData().execute();
	}

	/**
	 * Loads the dashboard counts. Every result, including errors, is sent through publishProgress,
	 * so onPostExecute is not needed.
	 */
	public class GetMyUnitsData extends AsyncTask<String, String, String> {

		@SuppressLint("WrongThread")
		@Override
		protected String doInBackground(String... arg0) {
			try {
				// The constructor gets the key of the endpoint; the shall_send_* flags below go as
				// request parameters.
				ServerConnection connection = new ServerConnection("m_get_my_units_data_url");
				connection.addParams("shall_send_comp_data", shall_send_comp_data);
				connection.addParams("shall_send_finance_data", shall_send_finance_data);
				connection.addParams("shall_send_visitors_data", shall_send_visitors_data);
				connection.addParams("shall_send_vehicles_data", shall_send_vehicles_data);
				connection.addParams("shall_send_member_data", shall_send_member_data);
				connection.addParams("shall_send_lease_data", shall_send_lease_data);
				connection.addParams("shall_send_units_name", shall_send_unit_details_data);
				connection.addParams("shall_send_serv_staff_data",shall_send_serv_staff_data);

				// Network, server and permission failures come out of here as the exceptions
				// caught below.
				app_response = connection.getResponse(mContext);
				String response = app_response.getAppData();

				Log.v("response", "response" + response);
				JSONObject jOb = new JSONObject(response);
				// Fields read with optString fall back to "0" when missing. Fields read with
				// getString throw JSONException when their key is missing, which leads to case 0.
				String open_comp_count = jOb.optString("open_comp_count", "0");
				String closed_comp_count = jOb.optString("closed_comp_count", "0");
				String user_unpaid_amt = (shall_send_finance_data == 1) ? jOb.getString("user_unpaid_amt") : "0";

				// A missing or null due date becomes the sentinel "0", which leaves due_date null
				// below.
				String due_date_local = (shall_send_finance_data == 1 && !jOb.isNull("due_date"))
						? jOb.getString("due_date")
						: "0";

				String two_whlr = (shall_send_vehicles_data == 1) ? jOb.getString("two_whlr_count") : "0";

				String four_whlr = (shall_send_vehicles_data == 1) ? jOb.getString("four_whlr_count") : "0";

				String mem_count = (shall_send_member_data == 1) ? jOb.getString("mem_count") : "0";

				String serv_staff_count = (shall_send_serv_staff_data == 1) ? jOb.getString("serv_staff_count") : "0";

				exc_vis_count = jOb.optString("exc_vis_count", "0");

				past_vis_count = jOb.optString("past_vis_count", "0");
				gate_pass_count = jOb.optString("active_material_pass_count", "0");

				// Formatting the current time and parsing it back drops the time of day. today and
				// due_date are then both at midnight, so case 1 can tell "Today" apart from a
				// later or earlier day.
				SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				due_date = (due_date_local.equals("0")) ? null : format1.parse(due_date_local);
				lease_count = (shall_send_lease_data == 1) ? jOb.getString("total_lease_count") : "0";
				// The lease count is stored as an analytics user property before the UI update.
				ACHelper.setFirebaseUserProperty("IS_LEASE_CREATED", lease_count);
				units = (shall_send_unit_details_data == 1) ? jOb.getString("units_name") : "0";
				ACHelper.setFirebaseUserProperty("IS_LEASE_CREATED", lease_count);
				Date d = format1.parse(format1.format(new Date().getTime()));
				currentTime = d;
				// If the key is absent, index 10 of the success update is null, and case 1 skips
				// the feedback parse and leaves is_data_loaded false.
				String closedCompNoRating = null;
				if (!jOb.has("closed_comp_no_rating"))
					closedCompNoRating = null;
				else
					closedCompNoRating = jOb.getString("closed_comp_no_rating");


				// Reset on each load. Only the first element of the array is used, and it produces
				// a case 3 update that is posted before the case 1 update.
				show_property_insurance=false;
				if(jOb.has("ext_service_meta_data")){

					JSONArray externalServicesThirdParty = jOb.getJSONArray("ext_service_meta_data");
					if (externalServicesThirdParty != null && externalServicesThirdParty.length() > 0)
					{
						JSONObject thirdPartyDetail = externalServicesThirdParty.getJSONObject(0);
						show_property_insurance=true;
						// Each partner value has every "null" substring removed, so a value read
						// as the text null becomes an empty string.
						partner_id = thirdPartyDetail.getString("partner_id")==null ? "" : thirdPartyDetail.getString("partner_id").replace("null","");
						partner_label = thirdPartyDetail.getString("partner_label")==null ? "": thirdPartyDetail.getString("partner_label").replace("null","");
						category_id = thirdPartyDetail.getString("category_id")==null ? "" : thirdPartyDetail.getString("category_id").replace("null","");
						partner_terms=thirdPartyDetail.getString("partner_terms")==null ? "" : thirdPartyDetail.getString("partner_terms").replace("null","");
						screen_header_title=thirdPartyDetail.getString("screen_header_title")==null ? "" : thirdPartyDetail.getString("screen_header_title").replace("null","");
						partner_description=thirdPartyDetail.getString("partner_description")==null ? "" : thirdPartyDetail.getString("partner_description").replace("null","");
						screen_button_text=thirdPartyDetail.getString("screen_button_text")==null ? "" : thirdPartyDetail.getString("screen_button_text").replace("null","");
						publishProgress("3");
					}
				}


				if(jOb.has("betterlife_services")){
                    JSONObject betterLifeService = jOb.getJSONObject("betterlife_services");
                    // Each value goes through ACHelper.removeNullFromString before it is stored
                    // for the services card and its click.
                    better_life_service_name = ACHelper.removeNullFromString(betterLifeService.getString("label"));
                    better_life_services_url = ACHelper.removeNullFromString(betterLifeService.getString("url"));
                    better_life_services_desc=ACHelper.removeNullFromString(betterLifeService.getString("description"));
                }


				// onProgressUpdate reads these by position: 1 open and 2 closed complaints, 3
				// unpaid amount, 4 due date, 5 two- and 6 four-wheelers, 7 members, 8 leases, 9
				// units, 10 pending feedback JSON, 11 staff, 12 active gate passes. The order must
				// match on both sides.
				publishProgress("1", open_comp_count, closed_comp_count, user_unpaid_amt, due_date_local, two_whlr,
						four_whlr, mem_count, lease_count, units, closedCompNoRating, serv_staff_count,gate_pass_count);
			} catch (ServerSystemException | JSONException | ParseException e) {
				// Server, JSON and date parse errors all show the generic system message in the
				// error panel.
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress(new String[]{"0"});
			} catch (NoNetworkConnException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress(new String[]{"0"});
			} catch (NotAuthorizedException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress(new String[]{"2"});
			}
			return null;
		}

		@SuppressLint("SetTextI18n")
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is always the case code placed first by every publishProgress call in
			// doInBackground.
			int caseType = Integer.parseInt(values[0]);
			feedbackPendingList = new ArrayList<>();
			switch (caseType) {
			case 0:
				// system error
				progress.setVisibility(View.GONE);
				mErrorPanel.setVisibility(View.VISIBLE);
				panelText1.setText(exceptionMessage);

				// Retry starts a new task because an AsyncTask instance can run only once; the
				// listener is set again on each error.
				retry.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (v == retry) {
							progress.setVisibility(View.VISIBLE);
							mErrorPanel.setVisibility(View.GONE);
							new GetMyUnitsData().execute();
						}
					}
				});

				break;

			case 1:
				// success
				open_comp_count_label.setText(values[1]);
				closed_comp_count_label.setText(values[2]);
				// The amount comes from values[3], which is "0" when financial data was not
				// requested, and is shown after the currency symbol.
				unpaid_amt_label.setText(
						String.format("%s%s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(Double.valueOf(values[3]), mContext)));
				two_wheelers_label.setText(values[5]);
				four_wheelers_label.setText(values[6]);
				member_in_label.setText(values[7]);
				lease_count_label.setText(values[8]);
				unit_in_label.setText(values[9]);
				staff_in_label.setText(values[11]);
				active_gatepass_count_label.setText(values[12]);
				visitors_txt_label.setText("Visitors : " + exc_vis_count);

				progress.setVisibility(View.GONE);
				root_layout.setVisibility(View.VISIBLE);
				// Zero or a negative balance shows "-". A positive balance with a due date after
				// today shows relative text in green, such as a few days ahead. A due date of
				// today shows "Today" in green, and an earlier date shows "Overdue" in red.
				if (Double.valueOf(values[3]) == 0 || Double.valueOf(values[3]) < 0)
					next_due_date_txt.setText("-");
				else if (Double.valueOf(values[3]) > 0) {
					if (due_date != null) {

						if (due_date.compareTo(currentTime) > 0) {
							next_due_date_txt
									.setText(DateUtils.getRelativeTimeSpanString(due_date.getTime(), currentTime.getTime(),
											DateUtils.FORMAT_ABBREV_RELATIVE));
							next_due_date_txt.setTextColor(ContextCompat.getColor(mContext, R.color.light_green));
						} else if (due_date.compareTo(currentTime) == 0) {
							next_due_date_txt.setText("Today");
							next_due_date_txt.setTextColor(ContextCompat.getColor(mContext, R.color.light_green));
						} else if (due_date.compareTo(currentTime) < 0) {
							next_due_date_txt.setText("Overdue");
							next_due_date_txt.setTextColor(ContextCompat.getColor(mContext, R.color.light_red));
						}
					} else {
						next_due_date_txt.setText("-");
					}
				}

				visitors_txt_label.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(mContext, MyVisitors.class);
						startActivity(intent);
					}
				});


				// is_data_loaded becomes true whenever the key was present, even if the array is
				// empty or fails to parse.
				if (values[10] != null) {

					try {
						JSONArray jArr = new JSONArray(values[10]);

						if (jArr.length() > 0) {

							for (int i = 0; i < jArr.length(); i++) {
								// Each array element becomes one FeedbackPendingModel built from
								// its id, display number, category and description.
								feedbackPendingList
										.add(new FeedbackPendingModel(
												jArr.getJSONObject(i).getString("complaint_id"),
												jArr.getJSONObject(i).getString("complaint_display_num"),
												jArr.getJSONObject(i).getString("complaint_category"),
												jArr.getJSONObject(i).getString("complaint_description")));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					is_data_loaded = true;
				}

				// The services card is revised only for users with the concierge permission;
				// without it, the visibility set in onCreateView stays.
				if(authObj.isAllowed(rb.getString("m_get_concierge_services_url"))) {
					if(better_life_service_name!=null){
						btn_my_services.setVisibility(View.VISIBLE);
						my_services_hdr.setText(better_life_service_name);
					}else{
						btn_my_services.setVisibility(View.GONE);
					}

				}
				if(better_life_services_desc!=null && better_life_services_desc.length() >0){
					my_services_description.setVisibility(View.VISIBLE);
					my_services_description.setText(better_life_services_desc);
				}else{
					// INVISIBLE rather than GONE keeps the description's space in the card layout.
					my_services_description.setVisibility(View.INVISIBLE);
				}
				break;

			case 2:

				// Only the progress bar is hidden; the error panel stays hidden and an alert is
				// shown instead.
				progress.setVisibility(View.GONE);
				AcNotification notification = new AcNotification();
				notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
				break;

				case 3:

					// Shows the insurance card using the partner fields that doInBackground wrote
					// just before it posted this update.
					btn_property_insurance.setVisibility(View.VISIBLE);
					insurance_hdr.setText(partner_label.toUpperCase());
					lbl_insurance_tag.setText(partner_description.toString());

					break;

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work, so the complaints popup stays
			// blocked until case 1 sets the flag again.
			is_data_loaded = false;
		}
	}

}

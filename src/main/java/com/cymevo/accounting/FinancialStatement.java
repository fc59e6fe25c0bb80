/*
 * Shows one member's financial statement for a chosen date range as a mixed list of invoice,
 * payment, reversal, refund and balance rows, and lets the user email or download invoice and
 * payment receipts. onCreate sets the default range (same day one year back to today) and starts
 * AsyncGetStmt. That task fetches the statement, turns each JSON item into a Voucher subclass, and
 * hands the list to FinancialAdapter, which picks a row layout by item type. Changing either date
 * through the picker dialogs re-runs the fetch. The email and download tasks share the error
 * panel, its retry button and the exceptionMessage field with the fetch task.
 */
package com.cymevo.accounting;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCheckSDCard;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the launching intent to carry extras, since onCreate calls getExtras() without a null
 * check; "ru_id" is sent with every statement and invoice email request, and "ru_name" only feeds
 * the toolbar title.
 */
public class FinancialStatement extends AppCompatActivity {
	// Views that the ButterKnife binding FinancialStatement_ViewBinding fills.
	android.widget.LinearLayout llbackButton;
	android.widget.TextView tviewBackButton;
	android.widget.ImageView imgviewSearch;
	androidx.appcompat.widget.Toolbar toolbar;
	com.google.android.material.appbar.AppBarLayout appBarLayout;
	android.widget.TextView tviewtoolbarTitle;
	com.cymevo.customviews.widgets.animationutil.LoadingPage viewLoader;
	android.widget.RelativeLayout relativeLayoutheader;
	View no_results_view;
	com.cymevo.customviews.widgets.HexLoader bottomLoader;
	/**
	 * Static so the static CustomDialogFragment can build its DatePickerDialog; it holds the most
	 * recently created instance of this activity.
	 */
	static Context mContext;
	private View mErrorPanel;
	private TextView panelText1;
	Button retry;


	ListView mListView;
	FinancialAdapter adapter;
	/**
	 * The list the adapter reads. It is filled only on the UI thread, by copying the background
	 * task's private list in onPostExecute.
	 */
	ArrayList<Voucher> financials_list;
	/**
	 * These item_type strings must match the values in the server's "stmt" items. They drive both
	 * parsing in AsyncGetStmt and view-type selection in FinancialAdapter.
	 */
	String VOUCHER_INVOICE = "invoice";
	String VOUCHER_PAYMENT = "payment";
	String VOUCHER_CHARGE_REV = "charge_reversal";
	String VOUCHER_PAYMENT_REV= "payment_reversal";
	String VOUCHER_REFUND_MEMBER = "refund_member";
	String VOUCHER_BALANCE = "balance";

	String ru_id,ru_name;
	String local_img_path;

	/**
	 * Shared by every task here, so it holds whichever request finished last.
	 */
	AppResponseBean response;

	FragmentManager fragmentManager;

	ProgressBar progress;
	TextView menddate, mstartdate,no_trans_msg_txt;


	/**
	 * Dash-separated year-month-day forms of the range, rebuilt by updateStartDate and
	 * updateEndDate without zero padding.
	 */
	String start_date;
	String end_date;
	/**
	 * Captured once in onCreate, including the time of day. The date listeners compare picked
	 * dates against this instant.
	 */
	Calendar today;
	/**
	 * Calendar fields: month is 0-based (0 = January), day is 1-based. These six fields are the
	 * source of truth for the range; the fetch and the balance-row captions read them directly.
	 */
	private int sYear;
	private int sMonth;
	private int sDay;
	private int eYear;
	private int eMonth;
	private int eDay;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financial_stmt_layout);
		mListView = findViewById(R.id.financial_view);
		mstartdate = findViewById(R.id.mstartdate);
		menddate = findViewById(R.id.menddate);
		no_trans_msg_txt = findViewById(R.id.no_trans_msg_txt);
		progress = findViewById(R.id.progress_bar_fin_stmt);
		// The ViewStub can be inflated only once, so the panel is inflated here and then shown or
		// hidden. panelText1 and retry live inside the inflated panel.
		mErrorPanel = ((ViewStub) findViewById(R.id.internet_error)).inflate();
		panelText1 = findViewById(R.id.panelText1);
		retry = findViewById(R.id.retry);
		mErrorPanel.setVisibility(View.GONE);

		if (getIntent().getExtras().containsKey("ru_id")) {
			ru_id = getIntent().getExtras().getString("ru_id");
		}
		if (getIntent().getExtras().containsKey("ru_name")) {
			ru_name = getIntent().getExtras().getString("ru_name");
		}


		Toolbar toolbar = (Toolbar) findViewById(R.id.maintoolbar);
		setSupportActionBar(toolbar);
		(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		// A missing name leaves the title as "Statement For " followed by nothing.
		getSupportActionBar().setTitle("Statement For " + (ru_name == null ? "" : ru_name));


		mContext = this;

		fragmentManager = getSupportFragmentManager();

		// Default range: end is today, start is the same month and day one year earlier, for
		// example day 5 of month index 2 in each year.
		today = Calendar.getInstance();
		financials_list = new ArrayList<Voucher>();
		eYear = today.get(Calendar.YEAR);
		eMonth = today.get(Calendar.MONTH);
		eDay = today.get(Calendar.DAY_OF_MONTH);
		sYear = eYear - 1;
		sMonth = eMonth;
		sDay = eDay;

		// The adapter holds a reference to financials_list, so later clear/addAll calls on that
		// list followed by notifyDataSetChanged update the screen.
		adapter = new FinancialAdapter(this, financials_list);
		mListView.setAdapter(adapter);

		ACHelper.setAnalayticUserActions("View_Statement",this);

		AsyncGetStmt mAsyncGetStmt = new AsyncGetStmt();
		mAsyncGetStmt.execute();

		// Recolours the whole screen for the active theme. Adapter rows are recoloured separately
		// when they are inflated.
		ViewGroup screen = (ViewGroup) findViewById(R.id.root_layout_financial);
		MultiThemeController.getInstance().ChangeColor(screen);
		MultiThemeController.getInstance().setStatusBarColour(this);
	}



	/**
	 * Runs on every start, so the date labels are rewritten from the current fields each time. The
	 * false flag writes the labels without triggering another fetch.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		updateStartDate(false);
		updateEndDate(false);
		// Calls the activity's onCreateDialog directly, with id 0 for the start picker and 1 for
		// the end picker.
		mstartdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateDialog(0);
			}
		});
		menddate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateDialog(1);
			}
		});
	}


	/**
	 * The toolbar's up arrow, enabled in onCreate, closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return (true);

		}
		return (false);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Despite its name, checks WRITE_EXTERNAL_STORAGE. That is the permission the download buttons
	 * require before starting DownloadFile.
	 */
	private boolean isReadStorageAllowed() {
		//Getting the permission status
		int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		//If permission is granted returning true
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;

		//If permission is not granted returning false
		return false;
	}

	/**
	 * Stores a per-permission flag in the "LoginScreen" preferences file, keyed by the permission
	 * string itself.
	 */
	public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(permission, isFirstTime).apply();
	}

	/**
	 * Defaults to true, so a permission never asked about counts as a first request.
	 */
	public static boolean isFirstTimeAskingPermission(Context context, String permission) {
		return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
	}

	//Requesting permission
	private void requestPermission(String permission_to_req, Integer permission_req_code) {

		// Both branches end in the same system request. The first-time branch also records that
		// the permission has now been asked for.
		if (isFirstTimeAskingPermission(this, permission_to_req)) {
			firstTimeAskingPermission(this, permission_to_req, false);
			ActivityCompat.requestPermissions(this, new String[]{permission_to_req}, permission_req_code);
		} else {
			ActivityCompat.requestPermissions(this, new String[]{permission_to_req}, permission_req_code);
		}
	}

	/**
	 * Request code 123 is the one the download buttons pass to requestPermission; other codes are
	 * ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == 123) {

			// Granting only shows a toast. The user must tap download again to start the file.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(mContext, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
			} else {
				// A denial with no rationale available means the system will not show its prompt
				// again, so the only path left is the app's settings page, offered by the dialog
				// below.
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

				if (!showRationale) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setCancelable(true);
					builder.setTitle("Permission necessary");
					builder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
					builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
						}
					});
					builder.create().show();
				}
			}
		}
	}

	/**
	 * Overrides the old Activity dialog hook but is called directly by the date labels. It shows a
	 * DialogFragment seeded with the current start or end fields and returns null because the
	 * fragment owns the dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0:
				// The listener is handed in through the constructor, not the arguments bundle.
				// Only the year, month and day travel in the bundle.
				CustomDialogFragment newFragment = new CustomDialogFragment(sDateSetListener);
				Bundle bundle = new Bundle();
				bundle.putInt("dialog_id", 0);
				bundle.putInt("year", sYear);
				bundle.putInt("month", sMonth);
				bundle.putInt("day", sDay);
				newFragment.setArguments(bundle);
				newFragment.show(fragmentManager, "dialog");
				break;
			case 1:
				CustomDialogFragment newFragment1 = new CustomDialogFragment(eDateSetListener);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("dialog_id", 0);
				bundle1.putInt("year", eYear);
				bundle1.putInt("month", eMonth);
				bundle1.putInt("day", eDay);
				newFragment1.setArguments(bundle1);
				newFragment1.onCreateDialog(bundle1);
				newFragment1.show(fragmentManager, "dialog");
				break;
		}
		return null;
	}

	/**
	 * Static nested fragment, so it reaches the activity only through the static mContext and the
	 * listener it was given.
	 */
	public static class CustomDialogFragment extends DialogFragment {

		private DatePickerDialog.OnDateSetListener mDateSetListener;

		public CustomDialogFragment() {
		}

		public CustomDialogFragment(DatePickerDialog.OnDateSetListener setListener) {
			mDateSetListener = setListener;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = null;
			Bundle bundle = new Bundle();
			bundle = this.getArguments();

			// Only dialog_id 0 builds a DatePickerDialog; any other id returns null. Both activity
			// cases put 0 here.
			switch (bundle.getInt("dialog_id")) {
				case 0:
					// create a new DatePickerDialog with values you want to show
					dialog = new DatePickerDialog(mContext, mDateSetListener, bundle.getInt("year"), bundle.getInt("month"), bundle.getInt("day"));
					break;
			}
			return dialog;
		}
	}


	/**
	 * Start-date rule: the picked date must be before today's captured instant and before the
	 * current end date. Otherwise the fields are left unchanged and a toast is shown.
	 */
	private DatePickerDialog.OnDateSetListener sDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year,
							  int monthOfYear, int dayOfMonth) {
			// set selected date into textview
			Calendar sCal = Calendar.getInstance();
			// set(year, month, day) keeps the current time of day from getInstance(). That moment
			// is later than the time saved in today during onCreate, so picking today's date fails
			// the before(today) test.
			sCal.set(year, monthOfYear, dayOfMonth);

			Calendar eCal = Calendar.getInstance();
			eCal.set(eYear, eMonth, eDay);
			if (sCal.before(today) && sCal.before(eCal)) {
				sYear = year;
				sMonth = monthOfYear;
				sDay = dayOfMonth;
				// Passing true makes updateStartDate re-run the fetch with the new range.
				updateStartDate(true);
			} else {
				Toast.makeText(mContext, getString(R.string.invalid_from_date), Toast.LENGTH_SHORT).show();
			}

		}
	};
	/**
	 * End-date rule: the picked date must be before today and after the start date, or be exactly
	 * today's calendar date. Rejected picks keep the old end date and show a toast.
	 */
	private DatePickerDialog.OnDateSetListener eDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year,
							  int monthOfYear, int dayOfMonth) {
			// set selected date into textview
			Calendar eCal = Calendar.getInstance();
			eCal.set(year, monthOfYear, dayOfMonth);

			Calendar sCal = Calendar.getInstance();
			sCal.set(sYear, sMonth, sDay);
			// eCal is created before sCal, so on the same day sCal carries a later time and
			// after() is false; an end equal to the start is rejected. The next branch exists
			// because picking today fails before(today) for the same time-of-day reason, so today
			// is matched field by field.
			if (eCal.before(today) && eCal.after(sCal)) {
				eYear = year;
				eMonth = monthOfYear;
				eDay = dayOfMonth;
				updateEndDate(true);
			} else if (eCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
					eCal.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
					eCal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
				eYear = year;
				eMonth = monthOfYear;
				eDay = dayOfMonth;
				updateEndDate(true);
			} else {
				Toast.makeText(mContext, getString(R.string.invalid_to_date), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Rebuilds the visible label and start_date from the start fields. A true flag also re-fetches
	 * the statement.
	 */
	private void updateStartDate(boolean pFlag) {
		// Month is 0 based so add 1
		String sdate = sDay + "/" + (sMonth + 1) + "/" + sYear;
		// For example sYear Y, sMonth 2, sDay 5 gives sdate "5/3/Y", parsed with pattern
		// "dd/M/yyyy", and start_date "Y-3-5".
		start_date = sYear + "-" + (sMonth + 1) + "-" + sDay;
		try {
			// refresh() sits inside the try, so if formatting throws, the label keeps its old text
			// and no fetch starts.
			mstartdate.setText(ACHelper.getCommonTimeFormate(sdate,"dd/M/yyyy",mContext));
			if(pFlag)
				refresh();
		} catch (Exception e) {

		}
	}

	/**
	 * Same steps as updateStartDate, applied to the end fields and the end label.
	 */
	private void updateEndDate(boolean pFlag) {
		// Month is 0 based so add 1

		String edate = eDay + "/" + (eMonth + 1) + "/" + eYear;
		end_date = eYear + "-" + (eMonth + 1) + "-" + eDay;
		try {
			menddate.setText(ACHelper.getCommonTimeFormate(edate,"dd/M/yyyy",mContext));
			if(pFlag)
				refresh();
		} catch (Exception e) {

		}
	}

	/**
	 * Hides the no-transactions message from a previous empty result, then starts a new fetch.
	 * Tasks are not cancelled, so rapid date changes can leave several fetches running; whichever
	 * finishes last fills the list.
	 */
	public void refresh() {
		no_trans_msg_txt.setVisibility(View.GONE);
		AsyncGetStmt mAsyncGetStmt = new AsyncGetStmt();
		mAsyncGetStmt.execute();
	}

	/**
	 * Written on background threads and read in onProgressUpdate. Every task here shares it, so
	 * the error panel shows the last message set.
	 */
	String exceptionMessage = null;

	/**
	 * Fetches the statement for ru_id and the current range. It publishes "0" for an empty
	 * statement, "2" for an authorization failure and "3" for other errors, and always ends by
	 * replacing the adapter's list in onPostExecute.
	 */
	public class AsyncGetStmt extends AsyncTask<String, String, String> {
		// Rows are built here off the UI thread and copied into the adapter's list in onPostExecute.
		ArrayList<Voucher> financials_list = new ArrayList<Voucher>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the visible rows before the request so stale rows never sit beside the
			// spinner.
			FinancialStatement.this.financials_list.clear();
			adapter.notifyDataSetChanged();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... arg) {
			try {

				// The server receives day/month/year without zero padding, built from the fields
				// at the moment the task runs, not from start_date or end_date.
				String date1 = sDay + "/" + (sMonth + 1) + "/" + sYear;
				String date2 = eDay + "/" + (eMonth + 1) + "/" + eYear;

				ServerConnection sc = new ServerConnection("m_admin_view_stmt_url");
				sc.addParams("ru_id", ru_id);
				sc.addParams("start_date", date1);
				sc.addParams("end_date", date2);
				response = sc.getResponse(mContext);
				ACHelper.setAnalayticUserActions("Member_Financial",FinancialStatement.this);
				String Appresp = response.getAppData();
				JSONObject json = new JSONObject(Appresp);
				JSONArray financials_arr = json.getJSONArray("stmt");

				// This list is new for each task instance. Clearing it matters only if a task
				// object ran twice, which AsyncTask does not allow.
				financials_list.clear();

				// An empty "stmt" array shows the no-transactions text and skips the balance rows,
				// so onPostExecute then installs an empty list.
				if(financials_arr.length() == 0){
					publishProgress("0");
					return null;
				}
				// Row order is: opening balance (type 1), the items in server order, closing
				// balance (type 2). The adapter tells the two balance rows apart by that type.
				VoucherBalance ob = new VoucherBalance();
				ob.setItem_type(VOUCHER_BALANCE);
				ob.setBal_amt(json.getDouble("opening_bal"));
				ob.setType(1);
				financials_list.add(ob);

				// Converts server dates from yyyy-MM-dd to dd/MM/yyyy. A date that does not parse
				// throws ParseException, handled below.
				SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
				SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

				// An item whose item_type matches none of the five constants is skipped, and the
				// adapter never sees it.
				for(int i = 0;i < financials_arr.length() ;i++){

					JSONObject object = financials_arr.getJSONObject(i);
					String vou_type = object.getString("item_type");

					if(vou_type.equals(VOUCHER_INVOICE)){

						Invoice invoice_ob = new Invoice();

						String date = newFormat.format(myFormat.parse(object.getString("date")));
						// A null due date is shown as "-". A null amount in any branch becomes
						// 0.0, but a missing vouch_bal throws JSONException.
						String due_date = object.isNull("due_date") ? "-" : newFormat.format(myFormat.parse(object.getString("due_date")));
						String invoice_desc = object.getString("inv_desc");
						String invoice_num = object.getString("inv_num");
						Double invoice_amt = object.isNull("inv_amt") ? 0.0 : object.getDouble("inv_amt");
						Double invoice_bal = object.getDouble("vouch_bal");
						String invoice_id = object.getString("inv_id");

						JSONArray invoice_charges = object.getJSONArray("charges");
						// Charges are keyed by their array index as a String. Because TreeMap
						// orders keys as strings, eleven charges come back in the order 0, 1, 10,
						// 2, … when the adapter iterates.
						TreeMap<String,TreeMap<String,String>> invoice_charges_map = new TreeMap<String,TreeMap<String,String>>();
						for(int j = 0;j < invoice_charges.length();j++){
							JSONObject charges_ob = invoice_charges.getJSONObject(j);
							TreeMap<String,String> charges_ob_map = new TreeMap<>();
							charges_ob_map.put("c_desc", charges_ob.getString("description"));
							charges_ob_map.put("c_amt",charges_ob.getString("debit_amount"));
							// Amounts stay as strings here; the adapter parses them with
							// Double.parseDouble when it draws the row.
							invoice_charges_map.put(String.valueOf(j) , charges_ob_map);
						}
						invoice_ob.setInvoice_date(date);
						invoice_ob.setInvoice_due_date(due_date);
						invoice_ob.setInvoice_desc(invoice_desc);
						invoice_ob.setInvoice_num(invoice_num);
						invoice_ob.setInvoice_amt(invoice_amt);
						invoice_ob.setInvoice_charges(invoice_charges_map);
						invoice_ob.setItem_type(VOUCHER_INVOICE);
						invoice_ob.setBal_amt(invoice_bal);
						invoice_ob.setInvoice_id(invoice_id);
						financials_list.add(invoice_ob);

					}
					else if(vou_type.equals(VOUCHER_PAYMENT)){
						String pay_desc = object.getString("pay_desc");
						String pay_date = newFormat.format(myFormat.parse(object.getString("date")));
						String pay_mode = object.getString("mode");
						String receipt_num = object.getString("receipt_num");
						Double pay_amt = object.isNull("pay_amt") ? 0.0 : object.getDouble("pay_amt");
						Double pay_bal = object.getDouble("vouch_bal");
						String pay_id = object.getString("pay_id");
						Payment ob1 = new Payment();
						ob1.setItem_type(VOUCHER_PAYMENT);
						ob1.setPay_desc(pay_desc);
						ob1.setDate(pay_date);
						ob1.setPay_mode(pay_mode);
						ob1.setReceipt_num(receipt_num);
						ob1.setPay_amt(pay_amt);
						ob1.setBal_amt(pay_bal);
						ob1.setPay_id(pay_id);

						financials_list.add(ob1);
					}
					else if(vou_type.equals(VOUCHER_CHARGE_REV)){
						String  date = newFormat.format(myFormat.parse(object.getString("date")));
						String rev_desc = object.getString("rev_desc");
						Double rev_amt = object.isNull("rev_amt") ? 0.0 : object.getDouble("rev_amt");
						Double rev_bal = object.getDouble("vouch_bal");

						ChargeReversal ob1 = new ChargeReversal();
						ob1.setItem_type(VOUCHER_CHARGE_REV);
						ob1.setDate(date);
						ob1.setRev_desc(rev_desc);
						ob1.setRev_amt(rev_amt);
						ob1.setBal_amt(rev_bal);
						financials_list.add(ob1);
					}
					else if(vou_type.equals(VOUCHER_PAYMENT_REV)){
						String date = newFormat.format(myFormat.parse(object.getString("date")));
						String rev_desc = object.getString("rev_desc");
						Double rev_amt = object.isNull("rev_amt") ? 0.0 : object.getDouble("rev_amt");
						Double rev_bal = object.getDouble("vouch_bal");
						PaymentReversal ob1 = new PaymentReversal();
						ob1.setItem_type(VOUCHER_PAYMENT_REV);
						ob1.setDate(date);
						ob1.setRev_desc(rev_desc);
						ob1.setRev_amt(rev_amt);
						ob1.setBal_amt(rev_bal);
						financials_list.add(ob1);
					}
					else if(vou_type.equals(VOUCHER_REFUND_MEMBER)){
						String date = newFormat.format(myFormat.parse(object.getString("date")));
						String refund_desc = object.getString("refund_desc");
						Double refund_amt = object.isNull("refund_amt") ? 0.0 : object.getDouble("refund_amt");
						Double refund_bal = object.getDouble("vouch_bal");

						RefundMember ob1 = new RefundMember();
						ob1.setItem_type(VOUCHER_REFUND_MEMBER);
						ob1.setDate(date);
						ob1.setRefund_desc(refund_desc);
						ob1.setRefund_amt(refund_amt);
						ob1.setBal_amt(refund_bal);
						financials_list.add(ob1);
					}
				}
				// The closing balance is added only when the loop finished without an exception.
				VoucherBalance ob2 = new VoucherBalance();
				ob2.setItem_type(VOUCHER_BALANCE);
				ob2.setBal_amt(json.getDouble("closing_bal"));
				ob2.setType(2);
				financials_list.add(ob2);


			} catch (NoNetworkConnException e) {
				// For each failure the handler logs the exception and publishes a code; the list
				// built so far is still installed by onPostExecute, so an error part-way through
				// the loop leaves the rows parsed before it on screen.
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3");
			} catch (ServerSystemException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NotAuthorizedException e) {
				// This path sets no exceptionMessage, because code 2 shows a fixed not-authorized
				// alert.
				Log.i("FinancialStatement", e.getMessage(), e);
				publishProgress("2");
			} catch (JSONException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (ParseException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			}
			return null;
		}


		@Override
		protected void onProgressUpdate(String... values) {

			// Codes come from publishProgress in doInBackground: 0 = empty statement, 2 = not
			// authorized, 3 = error panel with retry.
			switch (Integer.parseInt(values[0])) {
				case 0:
					// The spinner stays until onPostExecute hides it.
					no_trans_msg_txt.setVisibility(View.VISIBLE);
					break;
				case 2:
					AcNotification notification = new AcNotification();
					notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), FinancialStatement.this);
					break;
				case 3:
					progress.setVisibility(View.GONE);
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					// Replaces any retry listener set by another task, so the panel always retries
					// the most recent failure.
					retry.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (v == retry) {
								progress.setVisibility(View.VISIBLE);
								mErrorPanel.setVisibility(View.GONE);
								refresh();
							}
						}
					});
					break;

			}
		}

		/**
		 * Runs on the UI thread after every outcome, including errors and the empty case,
		 * replacing the shown rows with this task's list.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FinancialStatement.this.financials_list.clear();
			FinancialStatement.this.financials_list.addAll(financials_list);

			progress.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Asks the server to email one invoice receipt. Arguments are the invoice id and ru_id, kept
	 * in fields so retry can resend the same request.
	 */
	public class AsyncEmailInvoice extends AsyncTask<String, String, String> {
		String args_invoice_id;
		String args_ru_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(mContext,"Sending invoice receipt email..", Toast.LENGTH_LONG).show();

		}

		@Override
		protected String doInBackground(String... args) {

			try {
				ServerConnection sc = new ServerConnection("m_email_invoice_receipt_url");
				sc.addParams("invoice_id", args[0]);
				sc.addParams("ru_id", args[1]);

				args_invoice_id = args[0];
				args_ru_id = args[1];

				response = sc.getResponse(mContext);
				// A 500 status shows the server's status message as a toast and skips JSON
				// parsing.
				if (response.getStatusCode() == 500) {
					publishProgress("1",response.getStatusMessage());
					return null;
				}
				String appData = response.getAppData();
				JSONObject json = new JSONObject(appData);
				Integer status = Integer.valueOf(json.getInt("status"));

				// Only status 1 produces a confirmation; any other status value finishes silently.
				if(status == 1) {
					publishProgress("1","Invoice has been successfully mailed.");
				}
			} catch (JSONException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NoNetworkConnException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3");
			} catch (ServerSystemException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NotAuthorizedException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				publishProgress("2");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			switch (Integer.parseInt(values[0])){
				case 1:
					Toast.makeText(mContext,values[1], Toast.LENGTH_LONG).show();
					break;
				case 2:
					AcNotification notification = new AcNotification();
					notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), FinancialStatement.this);
					break;
				case 3:
					// Reuses the statement screen's error panel. Unlike the fetch task, this does
					// not touch the spinner.
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					retry.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (v == retry) {
								mErrorPanel.setVisibility(View.GONE);
								AsyncEmailInvoice async = new AsyncEmailInvoice();
								async.execute(args_invoice_id,args_ru_id);
							}
						}
					});
					break;
			}
		}
	}

	/**
	 * Downloads a voucher PDF and then opens it. Arguments are the server URL key, the voucher id
	 * (appended to the URL) and the local file name; retry reuses all three.
	 */
	private class DownloadFile extends AsyncTask<String, String, String> {
		private String urlStr;
		private String voucher_id;
		private String fileName;
		private Context ctx;

		public DownloadFile(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected String doInBackground(String... args) {

			try {

				fileName = args[2];
				urlStr = args[0];
				voucher_id = args[1];

				ACCheckSDCard	sdcard = new ACCheckSDCard(ctx);
				// The file is written to external storage, so a missing card stops the task before
				// any request.
				if (!sdcard.isCardPresent()) {
					exceptionMessage = ctx.getString(R.string.sd_card_absent_label);
					publishProgress("1",exceptionMessage);
					return null;
				}
				ServerConnection sc = new ServerConnection(urlStr);
				sc.setAdditionalURLString(voucher_id);
				// getFile is given only the file name. The open step below assumes the file lands
				// in the public Downloads directory under that name.
				response = sc.getFile(mContext , fileName);
				// A null response is not treated as a failure: it falls through to code 4 and the
				// viewer is launched.
				if(response != null){
					if (response.getStatusCode() == 500) {
						Log.i("FinancialStatement","Download failed Reason :"+response.getStatusMessage());
						publishProgress("1",response.getStatusMessage());
						return null;
					}
				}
				publishProgress("4");
				return "success";

			} catch (NoNetworkConnException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = ctx.getString(R.string.noNetworkConnection);
				publishProgress("3",exceptionMessage);
			} catch (ServerSystemException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = ctx.getString(R.string.systemErrorMessage);
				publishProgress("3",exceptionMessage);
			} catch (NotAuthorizedException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = ctx.getString(R.string.systemErrorMessage);
				publishProgress("2",exceptionMessage);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Codes: 1 = toast with the given text, 2 = not-authorized alert, 3 = error panel with
			// retry, 4 = downloaded, open the PDF.
			switch (Integer.parseInt(values[0])) {
				case 1:
					Toast.makeText(mContext,values[1], Toast.LENGTH_LONG).show();
					break;
				case 2:
					AcNotification notification = new AcNotification();
					notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), FinancialStatement.this);
					break;
				case 3:
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					retry.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (v == retry) {
								mErrorPanel.setVisibility(View.GONE);
								DownloadFile downloadFile = new DownloadFile(ctx);
								downloadFile.execute(urlStr , voucher_id,fileName);
							}
						}
					});
					break;
				case 4:
					// Rebuilds the expected path: external storage root, then Downloads, then the
					// file name passed to execute.
					File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
					local_img_path = file.getPath() + File.separator + fileName;
					try {
						Uri img_uri = ACHelper.getFileUri(getApplicationContext(),local_img_path);
						Intent tempIntent = new Intent(Intent.ACTION_VIEW);
						tempIntent.setDataAndType(img_uri, "application/pdf");
						// The read grant lets the external PDF viewer open the content URI
						// returned by ACHelper.getFileUri.
						tempIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(tempIntent);
					}
					catch (Exception e){
						// Covers both a failure to build the URI and the case where no installed
						// app handles application/pdf.
						Toast.makeText(mContext,mContext.getString(R.string.action_not_supported), Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	}

	/**
	 * Draws the statement rows, choosing one of six layouts by the item's item_type, and wires the
	 * email and download actions on invoice and payment rows.
	 */
	public class FinancialAdapter extends BaseAdapter {
		Context mContext;
		private ArrayList<Voucher> financial_list;

		public FinancialAdapter(Context mContext, ArrayList<Voucher> List) {
			super();
			this.mContext = mContext;
			// Keeps the caller's list by reference, not a copy, which is what lets the activity
			// refresh rows by mutating financials_list.
			this.financial_list = List;
		}

		public int getCount() {
			return (financial_list.size());
		}

		public Object getItem(int position) {
			return (financial_list.get(position));
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Must cover every value getItemViewType returns for a real row (0 to 5) so ListView only
		 * recycles a view into a row of the same layout.
		 */
		@Override
		public int getViewTypeCount() {
			return 6;
		}

		/**
		 * The mapping here must stay in step with the inflate choices in getView and the constants
		 * used during parsing.
		 */
		@Override
		public int getItemViewType(int position) {
			if (financial_list.get(position).getItem_type().equals(VOUCHER_INVOICE)) {
				return 0;
			}else if (financial_list.get(position).getItem_type().equals(VOUCHER_PAYMENT)) {
				return 1;
			}else if(financial_list.get(position).getItem_type().equals(VOUCHER_CHARGE_REV)){
				return 2;
			}else if(financial_list.get(position).getItem_type().equals(VOUCHER_PAYMENT_REV)){
				return 3;
			}else if(financial_list.get(position).getItem_type().equals(VOUCHER_REFUND_MEMBER)){
				return 4;
			}else if(financial_list.get(position).getItem_type().equals(VOUCHER_BALANCE)){
				return 5;
			}
			return -1;
		}

		/**
		 * Recycled views arrive already inflated with the right layout for this type, so only the
		 * binding section runs for them; every field must be rewritten on each call.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			int type = getItemViewType(position);
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (view == null) {
				if(type == 0){
					view = inflater.inflate(R.layout.stmt_invoice_card_layout, parent, false);}
				else if(type == 1){
					view = inflater.inflate(R.layout.stmt_payment_creditnote_layout, parent, false);
				}
				else if(type == 2){
					view = inflater.inflate(R.layout.charge_reversal_layout, parent, false);
				}
				else if(type == 3){
					view = inflater.inflate(R.layout.payment_rev_layout, parent, false);
				}
				else if(type == 4){
					view = inflater.inflate(R.layout.refund_to_member_layout, parent, false);
				}
				else if(type == 5){
					view = inflater.inflate(R.layout.stmt_balance_row, parent, false);
				}

				// Theme recolouring runs once per inflated view, not on each bind.
				ViewGroup screen = (ViewGroup) view.findViewById(R.id.root_layout_financial);
				MultiThemeController.getInstance().ChangeColor(screen);

			}

			if(type == 0) {

				TextView inv_date = (TextView) view.findViewById(R.id.inv_date);
				TextView inv_due_date = (TextView) view.findViewById(R.id.inv_duedate);
				TextView inv_desc = (TextView) view.findViewById(R.id.inv_desc);
				TextView inv_amt = (TextView) view.findViewById(R.id.inv_amt);
				TextView inv_bal = (TextView) view.findViewById(R.id.inv_bal);
				TextView email= (TextView) view.findViewById(R.id.inv_email);
				email.setText("Email Invoice");
				TableLayout chargesLayout = (TableLayout) view.findViewById(R.id.inv_charges_holder);
				TextView download = (TextView) view.findViewById(R.id.inv_action_download);

				final Invoice invoice_data = (Invoice) financial_list.get(position);
				inv_date.setText(invoice_data.getInvoice_date());
				inv_due_date.setText(invoice_data.getInvoice_due_date());
				inv_desc.setText("Invoice #"+ invoice_data.getInvoice_num()+" - "+invoice_data.getInvoice_desc());
				inv_amt.setText(ACHelper.formatAmount(invoice_data.getInvoice_amt()));
				inv_bal.setText(ACHelper.formatAmount(invoice_data.getBal_amt()));

				// The tag keeps the layout's original text colours from the first bind, so a
				// recycled invoice row that turned red can be restored when its new balance is
				// zero or positive.
				if (inv_bal.getTag() == null) {
					inv_bal.setTag(inv_bal.getTextColors());
				}
				if (invoice_data.getBal_amt() < 0) {
					inv_bal.setTextColor(getResources().getColor(R.color.red_color));
				} else {
					inv_bal.setTextColor((ColorStateList) inv_bal.getTag());
				}

				TreeMap<String, TreeMap<String, String>> invoice_charges = invoice_data.getInvoice_charges();

				// A recycled invoice row still holds the previous invoice's charge rows, so they
				// are removed before this invoice's charges are added.
				chargesLayout.removeAllViewsInLayout();
				for (Map.Entry<String, TreeMap<String, String>> inv_charge_map : invoice_charges.entrySet()) {

					String c_index = inv_charge_map.getKey();
					TreeMap<String, String> c_map = inv_charge_map.getValue();
					View chargeView = View.inflate(mContext, R.layout.invoice_charge_row_layout, null);

					ViewGroup screen = (ViewGroup) chargeView.findViewById(R.id.root_layout_financial);
					MultiThemeController.getInstance().ChangeColor(screen);

					TextView c_desc = (TextView) chargeView.findViewById(R.id.invoice_cdesc);
					TextView c_amt = (TextView) chargeView.findViewById(R.id.invoice_camt);

					c_desc.setText(c_map.get("c_desc"));
					// The amount string stored during parsing must be numeric, or parseDouble
					// throws while the row is drawn.
					c_amt.setText(ACHelper.formatAmount(Double.parseDouble(c_map.get("c_amt"))));

					chargesLayout.addView(chargeView);

				}
				// Captured in final locals so the click listeners send this row's ids even after
				// the view is recycled and rebound.
				final String invoice_id = invoice_data.getInvoice_id();
				email.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AsyncEmailInvoice asyncObj = new AsyncEmailInvoice();
						asyncObj.execute(invoice_id, ru_id);
					}
				});
				download.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without storage permission nothing downloads; the request uses code 123
						// so onRequestPermissionsResult handles the answer.
						if (isReadStorageAllowed()) {
							Toast.makeText(mContext, "Downloading Invoice...", Toast.LENGTH_LONG).show();
							DownloadFile downloadFile = new DownloadFile(mContext);
							downloadFile.execute("m_admin_get_invoice_url", invoice_id, "Invoice_Num_"+invoice_data.getInvoice_num()+".pdf");
						} else {
							requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
						}
					}
				});
			}
			else if(type == 1){
				TextView pay_date = (TextView) view.findViewById(R.id.pay_date);
				TextView pay_mode = (TextView) view.findViewById(R.id.pay_mode);
				TextView pay_receipt_num = (TextView) view.findViewById(R.id.pay_receipt_num);
				TextView pay_desc = (TextView) view.findViewById(R.id.pay_desc);
				TextView pay_credit = (TextView) view.findViewById(R.id.pay_credit);
				TextView pay_bal = (TextView) view.findViewById(R.id.pay_bal);
				TextView email = view.findViewById(R.id.pay_email);
				TextView download = view.findViewById(R.id.pay_action_download);

				final Payment payment_data = (Payment) financial_list.get(position);
				pay_date.setText(payment_data.getDate());
				pay_mode.setText(payment_data.getPay_mode());
				pay_receipt_num.setText(payment_data.getReceipt_num());
				pay_desc.setText(payment_data.getPay_desc());
				pay_credit.setText(ACHelper.formatAmount(payment_data.getPay_amt()));
				pay_bal.setText(ACHelper.formatAmount(payment_data.getBal_amt()));

				// Payment and the later row types only switch the balance to red; they do not
				// restore the original colour.
				if (payment_data.getBal_amt() < 0) {
					pay_bal.setTextColor(getResources().getColor(R.color.red_color));
				}
				final String pay_id = payment_data.getPay_id();
				email.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AsyncEmailPayReceipt asyncObj = new AsyncEmailPayReceipt();
						asyncObj.execute(pay_id);
					}
				});
				download.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isReadStorageAllowed()) {
							Toast.makeText(mContext, "Downloading Payment Receipt..", Toast.LENGTH_LONG).show();
							DownloadFile downloadFile = new DownloadFile(mContext);
							// Payment downloads use the payment id in the URL and name the file
							// from the receipt number, for example "Receipt_" + number + ".pdf".
							downloadFile.execute("m_get_receipt_url", pay_id, "Receipt_"+payment_data.getReceipt_num()+".pdf");
						} else {
							requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
						}
					}
				});
			}
			else if(type == 2){
				TextView creversal_date = (TextView) view.findViewById(R.id.charge_reversal_date);
				TextView creversal_desc = (TextView) view.findViewById(R.id.charge_reversal_desc);
				TextView creversal_amt = (TextView) view.findViewById(R.id.charge_reversal_amt);
				TextView creversal_bal = (TextView) view.findViewById(R.id.credit_rev_bal);
				ChargeReversal charge_rev_data = (ChargeReversal) financial_list.get(position);

				creversal_date.setText(charge_rev_data.getDate());
				creversal_desc.setText(charge_rev_data.getRev_desc());
				creversal_amt.setText(ACHelper.formatAmount(charge_rev_data.getRev_amt()));
				creversal_bal.setText(ACHelper.formatAmount(charge_rev_data.getBal_amt()));

				if (charge_rev_data.getBal_amt() < 0) {
					creversal_bal.setTextColor(getResources().getColor(R.color.red_color));
				}
			}
			else if(type == 3){
				TextView pay_rev_date = (TextView) view.findViewById(R.id.credit_rev_date);
				TextView pay_rev_desc = (TextView) view.findViewById(R.id.credit_rev_desc);
				TextView pay_rev_amt = (TextView) view.findViewById(R.id.credit_rev_amt);
				TextView pay_rev_bal = (TextView) view.findViewById(R.id.credit_rev_bal);
				PaymentReversal pay_rev_data = (PaymentReversal) financial_list.get(position);

				pay_rev_date.setText(pay_rev_data.getDate());
				pay_rev_desc.setText(pay_rev_data.getRev_desc());
				pay_rev_amt.setText(ACHelper.formatAmount(pay_rev_data.getRev_amt()));
				pay_rev_bal.setText(ACHelper.formatAmount(pay_rev_data.getBal_amt()));

				if (pay_rev_data.getBal_amt() < 0) {
					pay_rev_bal.setTextColor(getResources().getColor(R.color.red_color));
				}
			}
			else if(type == 4){
				TextView refund_date = (TextView) view.findViewById(R.id.refunded_to_member_date);
				TextView refund_desc = (TextView) view.findViewById(R.id.refunded_to_member_desc);
				TextView refund_amt = (TextView) view.findViewById(R.id.refunded_to_member_amt);
				TextView refund_bal = (TextView) view.findViewById(R.id.credit_rev_bal);
				RefundMember refund_data = (RefundMember) financial_list.get(position);

				refund_date.setText(refund_data.getDate());
				refund_desc.setText(refund_data.getRefund_desc());
				refund_amt.setText(ACHelper.formatAmount(refund_data.getRefund_amt()));
				refund_bal.setText(ACHelper.formatAmount(refund_data.getBal_amt()));

				if (refund_data.getBal_amt() < 0) {
					refund_bal.setTextColor(getResources().getColor(R.color.red_color));
				}
			}
			else if(type == 5){
				TextView bal_desc = (TextView) view.findViewById(R.id.bal_desc);
				TextView bal_amt = (TextView) view.findViewById(R.id.bal_amt);
				VoucherBalance voucher_bal = (VoucherBalance) financial_list.get(position);
				String msg = "";
				bal_amt.setText(ACHelper.formatAmount(voucher_bal.getBal_amt()));
				// The "as on" dates are read from the current range fields when the row is drawn,
				// and only the closing balance turns red when negative.
				if(voucher_bal.getType() == 1){
					msg = "as on "+sDay+"/"+(sMonth + 1)+"/"+sYear;
					bal_desc.setText("Opening Balance "+msg);
				}
				else if(voucher_bal.getType() == 2){
					msg = "as on "+eDay+"/"+(eMonth + 1)+"/"+eYear;
					bal_desc.setText("Closing Balance "+msg);
					if (voucher_bal.getBal_amt() < 0) {
						bal_amt.setTextColor(getResources().getColor(R.color.red_color));
					}
				}

			}

			return view;
		}
	}

	/**
	 * Asks the server to email one payment receipt by payment id. It follows the same 500, status
	 * and error-code handling as AsyncEmailInvoice, and its retry resends the same id.
	 */
	public class AsyncEmailPayReceipt extends AsyncTask<String, String, String> {
		String args_payment_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(mContext,"Sending payment receipt email..", Toast.LENGTH_LONG).show();

		}

		@Override
		protected String doInBackground(String... args) {

			try {
				ServerConnection sc = new ServerConnection("m_admin_email_payment_receipt_url");
				sc.addParams("payment_id", args[0]);

				args_payment_id = args[0];

				response = sc.getResponse(mContext);
				if (response.getStatusCode() == 500) {
					publishProgress("1",response.getStatusMessage());
					return null;
				}
				String appData = response.getAppData();
				JSONObject json = new JSONObject(appData);
				Integer status = Integer.valueOf(json.getInt("status"));

				// Only status 1 shows a confirmation toast; other values finish without feedback.
				if(status == 1) {
					publishProgress("1","Payment receipt has been successfully mailed.");
				}
			} catch (JSONException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NoNetworkConnException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3");
			} catch (ServerSystemException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NotAuthorizedException e) {
				Log.i("FinancialStatement", e.getMessage(), e);
				publishProgress("2");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			switch (Integer.parseInt(values[0])){
				case 1:
					Toast.makeText(mContext,values[1], Toast.LENGTH_LONG).show();
					break;
				case 2:
					AcNotification notification = new AcNotification();
					notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), FinancialStatement.this);
					break;
				case 3:
					// Shares the error panel and exceptionMessage with the other tasks, so its
					// retry listener replaces whichever one was set last.
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					retry.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (v == retry) {
								mErrorPanel.setVisibility(View.GONE);
								AsyncEmailPayReceipt async = new AsyncEmailPayReceipt();
								async.execute(args_payment_id);
							}
						}
					});
					break;
			}
		}

	}

}

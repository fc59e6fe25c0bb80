/*
 * Shows a member's account statement for one unit and date range. The statement is fetched from
 * the server and listed as invoices, payments, reversals, refunds, credit notes and opening and
 * closing balances, and rows offer PDF downloads of invoices and receipts and emailing of
 * receipts. onCreate prepares the collections and the current time, and onCreateView sets a
 * default range from one year back to today, loads the units from the local database into a
 * spinner and calls allstart, which starts an AsyncGetStmt. A change of unit, start date or end
 * date, a swipe, or the retry button all go through refresh and allstart again, and the task fills
 * financials_list, the list the FinancialAdapter holds, only if it is still the one stored in
 * stmtTask. onAttach has to run before onCreate because the data source, tasks and dialogs use the
 * static mContext it sets.
 */
package com.cymevo.accounting;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidFinancialsFrag extends Fragment implements
        OnRefreshListener {

	private final String TAG = "PaidFinancialsFrag";
	Spinner flat_list_view;
	ProgressBar progress;
	FinancialAdapter adapter;
	ListView mListView;
	/**
	 * The adapter keeps this exact list object, so it is cleared and refilled in place; assigning
	 * a new list here would leave the adapter showing the old one.
	 */
	ArrayList<Voucher> financials_list;
	/**
	 * Date parts as Calendar gives them: months are zero-based, so every string built from these
	 * fields adds 1 to the month.
	 */
	private int sYear;
	private int sMonth;
	private int sDay;
	private int eYear;
	private int eMonth;
	private int eDay;
	/**
	 * Captured once in onCreate, time of day included; with the retained instance it is not
	 * renewed, and both date listeners test picks against this moment.
	 */
	Calendar today;
	private View mErrorPanel;
	TextView mstartdate, menddate, no_trans_msg_txt;
	TableLayout date_range_table_layout;
	/**
	 * Last server response, written from the background threads of DownloadFile and
	 * AsyncEmailPayReceipt; the statement task uses its own local variable instead.
	 */
	AppResponseBean response;
	ACComplaintsDataSource dbHelper;
	/**
	 * Maps a unit's display name to its id; the spinner shows names and the code turns the chosen
	 * name back into an id through this map, so two units with the same name share one entry.
	 */
	TreeMap<String, String> ru_id_list;
	ArrayList<String> units_name_list;
	ArrayAdapter<String> unitDataAdapter;
	/**
	 * ru_id stays null until the spinner reports its first selection, and that null is how the
	 * listener tells the first selection from a user change. start_date and end_date hold
	 * year-month-day strings; the statement request builds its own strings from the int fields.
	 */
	String ru_id, start_date, end_date, local_img_path;
	/**
	 * Static so the static CustomDialogFragment can reach a Context; set in onAttach and used by
	 * every task and dialog here.
	 */
	static Activity mContext;
	/**
	 * These values are compared with the item_type field of each statement entry, and again in
	 * getItemViewType to choose a row layout.
	 */
	String VOUCHER_INVOICE = "invoice";
	String VOUCHER_PAYMENT = "payment";
	String VOUCHER_CHARGE_REV = "charge_reversal";
	String VOUCHER_PAYMENT_REV = "payment_reversal";
	String VOUCHER_REFUND_MEMBER = "refund_member";
	String VOUCHER_BALANCE = "balance";
	String CREDIT_NOTE="credit_note";
	private TextView panelText1;
	private Button retry;
	/**
	 * Background tasks set this before publishing progress code 3, and the UI-thread handler then
	 * shows it in the error panel.
	 */
	String exceptionMessage = null;
	RelativeLayout relative_layout;
	boolean is_initial_run = true;
	SharedPreferences preferences; 
	/**
	 * Set by a download click handler just before a DownloadFile is created, and read by that
	 * task's onPreExecute as the progress dialog text.
	 */
	private String dialog_message = "";
	private String show_rating_popup = "";
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * The statement task started last; earlier tasks compare themselves with it and drop their
	 * results.
	 */
	AsyncGetStmt stmtTask;

	/**
	 * Runs before onCreate, which needs mContext to get the data source.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * Builds the views, sets the default range on first creation, loads the units and starts the
	 * first load; with the retained instance it runs again over the same field values whenever the
	 * view is recreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.my_financials_paid_layout, container,
				false);
		// The same preference file holds the per-permission first-time flags used further down.
		preferences = getActivity().getSharedPreferences(
				"LoginScreen", Context.MODE_PRIVATE);
		// The empty-string default keeps the equals check below away from null; the rating prompt
		// appears only for the exact value true.
		show_rating_popup = preferences.getString("show_rating_popup", "");	
		mListView = (ListView) rootView.findViewById(R.id.list_view);
		mstartdate = rootView.findViewById(R.id.start_date);
		relative_layout = (RelativeLayout) rootView.findViewById(R.id.relative_layout);
		flat_list_view = (Spinner) rootView.findViewById(R.id.ru_spinner);
		menddate = rootView.findViewById(R.id.end_date);
		progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		no_trans_msg_txt = (TextView) rootView
				.findViewById(R.id.no_transactions_msg);
		swipeRefreshLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The stub is inflated right away so the error text and retry button can be found below;
		// the panel stays hidden until a task reports an error.
		mErrorPanel = ((ViewStub) rootView.findViewById(R.id.stub_error))
				.inflate();

		panelText1 = (TextView) rootView
				.findViewById(R.id.display_error_text);

		retry = (Button) rootView.findViewById(R.id.retry_button);
		date_range_table_layout = (TableLayout) rootView
				.findViewById(R.id.date_range_table_layout_id);
		// The date range stays hidden until allstart finds at least one unit.
		date_range_table_layout.setVisibility(View.INVISIBLE);
		mErrorPanel.setVisibility(View.GONE);

		// start_date is null only before the first updateStartDate call, so a recreated view keeps
		// the chosen range. The default runs from the same day one year back to today: day 5 of
		// month index 2 in year Y gives 5/3/(Y-1) to 5/3/Y.
		if (start_date == null) {
		eYear = today.get(Calendar.YEAR);
		eMonth = today.get(Calendar.MONTH);
		eDay = today.get(Calendar.DAY_OF_MONTH);
		sYear = today.get(Calendar.YEAR);
		sMonth = today.get(Calendar.MONTH);
		sDay = today.get(Calendar.DAY_OF_MONTH);
		sYear=sYear-1;
		}
		// Passing false fills the labels and strings without a fetch; the load itself comes from
		// allstart below.
		updateStartDate(false);
		updateEndDate(false);
		// Must come before allstart, which checks ru_id_list to decide between loading and the
		// no-units message.
		getUnitsFromDB();

		mListView.removeAllViewsInLayout();
		// The adapter wraps financials_list itself, so later in-place changes plus
		// notifyDataSetChanged redraw the list.
		adapter = new FinancialAdapter(mContext, financials_list);
		mListView.setAdapter(adapter);

		
		// Starts the first load; the spinner's first selection event only stores ru_id, so this
		// unit is not loaded a second time.
		allstart();
		ViewGroup vg=(ViewGroup) rootView.findViewById(R.id.relative_layout);
		MultiThemeController.getInstance().ChangeColor(vg);

		if(show_rating_popup.equals("true")){
		 ACHelper.checkratingidentifier(mContext, relative_layout);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		financials_list = new ArrayList<Voucher>();
		dbHelper = ACComplaintsDataSource.getInstanceDataSource(mContext);
		ru_id_list = new TreeMap<String, String>();
		setHasOptionsMenu(true);
		setRetainInstance(true);
		today = Calendar.getInstance();
		units_name_list = new ArrayList<String>();
		ru_id_list = new TreeMap<String, String>();
	}

	/**
	 * Rebuilds the unit names from the local unit table, reading the id from column 1 and the name
	 * from column 2, and fills the spinner only when a row came back. ru_id_list is not cleared
	 * here, so names from earlier calls stay in it and a name seen again takes the newer id.
	 */
	public void getUnitsFromDB() {
		units_name_list.clear();
		Cursor cursor = dbHelper.units_getTable();
		ArrayList<String> donots = new ArrayList<String>();
		try {
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.isAfterLast() == false) {

				// donots only decides, by its size, whether the spinner gets filled.
				donots.add(cursor.getString(1));
				units_name_list.add(cursor.getString(2));
				ru_id_list.put(cursor.getString(2), cursor.getString(1));
				cursor.moveToNext();
			}
			populateUnitsSpinner(donots);
		}
		} finally {
			// The cursor is closed even if reading a row throws.
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Builds a fresh spinner adapter over units_name_list; the argument only tells whether any
	 * unit exists.
	 */
	private void populateUnitsSpinner(ArrayList<String> mComplaintTypeList) {

		// The old adapter is told first that units_name_list was cleared and refilled; with no
		// units the method stops here and that old adapter keeps showing the list.
		if (unitDataAdapter != null) {
			unitDataAdapter.notifyDataSetChanged();
		}
		if (mComplaintTypeList.size() == 0)
			return;
		unitDataAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, units_name_list);
		unitDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		flat_list_view.setAdapter(unitDataAdapter);

		flat_list_view
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					// Looks the id up by the name at the chosen position, so the spinner text must
					// match a key of ru_id_list.
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						boolean not_first_time = false;
						if (ru_id != null) {
							not_first_time = true;
						}
						ru_id = ru_id_list
								.get(arg0.getItemAtPosition(arg2).toString());

						// Only refresh when a unit was already selected before;
						// the first selection made while the spinner is filled
						// is loaded by allstart()
						if (not_first_time) {
							refresh();
						}

					}

					public void onNothingSelected(AdapterView<?> arg0) {
						// Do nothing
					}
				});

	}
	

	/**
	 * The swipe indicator is stopped at once; the list's own progress bar shows the load started
	 * by refresh.
	 */
	@Override
	public void onRefresh() {
		refresh();
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Each call starts a new statement task on the thread pool, so calls made in quick succession
	 * can run at the same time; only the one started last fills the list.
	 */
	public void allstart() {
		// With no units nothing is fetched; the date range stays hidden and the no-units message
		// is shown instead.
		if (ru_id_list.size() > 0) {
			Log.i(TAG, "list size " + ru_id_list.size());
			date_range_table_layout.setVisibility(View.VISIBLE);

				AsyncGetStmt mTask = new AsyncGetStmt();
				// stmtTask is set before the task starts, so any task still running from an
				// earlier call sees it is no longer current and drops its results.
				stmtTask = mTask;
				// The thread pool lets the statement load run beside the download and email tasks,
				// which use execute and so share the serial executor.
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Log.i(TAG, "list size not there " + ru_id_list.size());
			date_range_table_layout.setVisibility(View.INVISIBLE);
			no_trans_msg_txt.setVisibility(View.VISIBLE);
			no_trans_msg_txt.setText(getResources().getString(
					R.string.user_no_units_msg));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		mstartdate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCreateDialog(0);
			}
		});
		menddate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onCreateDialog(1);
			}
		});
		

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns true only when WRITE_EXTERNAL_STORAGE is granted; both download buttons and the
	 * download retry check this before starting a DownloadFile.
	 */
	@SuppressLint("InlinedApi")
	private boolean isReadStorageAllowed() {
		// Getting the permission status
		int result = ContextCompat.checkSelfPermission(getActivity(),
				WRITE_EXTERNAL_STORAGE);

		// If permission is granted returning true
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;

		// If permission is not granted returning false
		return false;
	}

	/**
	 * Stores, keyed by the permission name, whether the next request would be the first.
	 */
	public static void firstTimeAskingPermission(Context context,
			String permission, boolean isFirstTime) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"LoginScreen", Context.MODE_PRIVATE);
		sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
	}

	/**
	 * A permission never stored reads as true, meaning it has not been asked for yet.
	 */
	public static boolean isFirstTimeAskingPermission(Context context,
			String permission) {
		return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
				.getBoolean(permission, true);
	}
	// Requesting permission
	@SuppressLint("NewApi")
	private void requestPermission(String permission, Integer callback) {
		// Both branches request the permission; the first also records that asking has happened.
		// Callers pass 123, the code onRequestPermissionsResult checks.
		if (isFirstTimeAskingPermission(getActivity(), permission)) {
			firstTimeAskingPermission(getActivity(), permission, false);
			ActivityCompat.requestPermissions(getActivity(), new String[] { permission }, callback);
		} else {
			ActivityCompat.requestPermissions(getActivity(), new String[] { permission }, callback);
		}
	}

	// After permission Granted
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Checking the request code our request code
		if (requestCode == 123) {

			// If permission is granted
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// A grant only shows a toast; the user has to tap the download again to start it.
				Toast.makeText(
						mContext,
						getString(R.string.permission_granted_msg),
						Toast.LENGTH_SHORT).show();

			} else {

				// Checked only after a denial; when it is false the settings dialog below is
				// shown, and when it is true nothing more happens until the next download tap.
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE );
				
				if (!showRationale) {
					// user also CHECKED "never ask again"
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setCancelable(true);
					builder.setTitle("Permission necessary");
					builder.setMessage(getString(R.string.never_ask_again_msg_write_permission));
					builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				            dialog.dismiss();
				        }
				    });
					
					// Opens this app's details screen in system settings, where the storage
					// permission can be granted by hand.
					builder.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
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
	 * Not the Activity's dialog hook: it shows a CustomDialogFragment with a date picker seeded
	 * from the current start or end date and always returns null. Both cases pass dialog_id 0, the
	 * only id that builds a picker; the listener passed in decides which date changes.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			PaidFinancialsFrag.CustomDialogFragment dialog = new CustomDialogFragment(this, sDateSetListener);
			Bundle arg=new Bundle();
			arg.putInt("dialog_id", 0);
			arg.putInt("year",sYear);
			arg.putInt("month",sMonth);
			arg.putInt("day",sDay);
			dialog.setArguments(arg);
			dialog.show(getFragmentManager(),"dialog");
			break;
		case 1:

			PaidFinancialsFrag.CustomDialogFragment dialog1 = new CustomDialogFragment(this, eDateSetListener);
			Bundle arg11=new Bundle();
			arg11.putInt("dialog_id", 0);
			arg11.putInt("year",eYear);
			arg11.putInt("month",eMonth);
			arg11.putInt("day",eDay);
			dialog1.setArguments(arg11);
			dialog1.show(getFragmentManager(),"dialog");
		}
		return null;
	}

	/**
	 * Hosts a DatePickerDialog in a DialogFragment; being static, it reaches the Activity through
	 * the static mContext, and its listener comes only through the two-argument constructor.
	 */
	public static class CustomDialogFragment extends DialogFragment{
		private DatePickerDialog.OnDateSetListener mDateSetListener;
		public CustomDialogFragment() {
		}
		public CustomDialogFragment(Fragment f, DatePickerDialog.OnDateSetListener mDateSetListener1){
			mDateSetListener = mDateSetListener1;
		}

		@Override
		public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
			Dialog obj=null;
			Bundle args=new Bundle();
			args= getArguments();
			// dialog_id 0 builds the picker from the year, month and day arguments; any other id
			// gives no dialog.
			int id1=args.getInt("dialog_id");
			switch(id1){
			case 0:
				return new DatePickerDialog(mContext,
						mDateSetListener, args.getInt("year"), args.getInt("month"), args.getInt("day"));

			case 1:
				// No dialog for this id
				return null;
			}
			
			return obj;

		}
	}

	/**
	 * Accepts a start date only if it is before today and before the current end date, then
	 * reloads through updateStartDate(true). today holds the moment the fragment was created,
	 * while dateSelected carries the current time on the picked day, so picking today's own date
	 * fails before(today) and is refused.
	 */
	private DatePickerDialog.OnDateSetListener sDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// the callback received when the user "sets" the date in the dialog
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Calendar dateSelected = Calendar.getInstance();
			dateSelected.set(year, monthOfYear, dayOfMonth);
			Calendar eRefDate = Calendar.getInstance();
			eRefDate.set(eYear, eMonth, eDay);

			if (dateSelected.before(today)
					&& dateSelected.before(eRefDate)) {

				sYear = year;
				sMonth = monthOfYear;
				sDay = dayOfMonth;
				updateStartDate(true);
			} else {

				Toast.makeText(mContext,
						getString(R.string.invalid_from_date),
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Accepts an end date before today and after the start date, then reloads. The second branch
	 * also accepts today's own date, which the first refuses because dateSelected carries a later
	 * time of day than today; with the default start one year back, picking today matches that
	 * second branch.
	 */
	private DatePickerDialog.OnDateSetListener eDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// the callback received when the user "sets" the date in the
		// dialog
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Calendar dateSelected = Calendar.getInstance();
			dateSelected.set(year, monthOfYear, dayOfMonth);
			Calendar sRefDate = Calendar.getInstance();
			sRefDate.set(sYear, sMonth, sDay);

			if (dateSelected.before(today)
					&& dateSelected.after(sRefDate)) {
				eYear = year;
				eMonth = monthOfYear;
				eDay = dayOfMonth;
				updateEndDate(true);
			} else if ((dateSelected.get(Calendar.YEAR) == today
					.get(Calendar.YEAR))
					&& dateSelected.get(Calendar.MONTH) == today
							.get(Calendar.MONTH)
					&& ((dateSelected.get(Calendar.DAY_OF_MONTH) == today
							.get(Calendar.DAY_OF_MONTH)))) {
				eYear = year;
				eMonth = monthOfYear;
				eDay = dayOfMonth;
				updateEndDate(true);
			} else {
				Toast.makeText(mContext,
						getString(R.string.invalid_to_date),
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Builds an unpadded day/month/year label and a year-month-day string; for sDay 5, sMonth 2
	 * and year Y these are 5/3/Y and Y-3-5. If the label formatting throws, the exception is
	 * swallowed and no reload happens.
	 */
	private void updateStartDate(boolean doRefresh) {
		String displayGivenDate = sDay + "/" + (sMonth + 1) + "/" + sYear;
		start_date = sYear + "-" + (sMonth + 1) + "-" + sDay;
		try {
			mstartdate.setText(ACHelper.getCommonTimeFormate(
					displayGivenDate, "dd/M/yyyy", mContext));
			if (doRefresh) {
				refresh();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Same steps as updateStartDate, for the end date fields and label.
	 */
	private void updateEndDate(boolean doRefresh) {
		String displayGivenToDate = eDay + "/" + (eMonth + 1) + "/" + eYear;
		end_date = eYear + "-" + (eMonth + 1) + "-" + eDay;
		try {
			menddate.setText(ACHelper.getCommonTimeFormate(
					displayGivenToDate, "dd/M/yyyy", mContext));
			if (doRefresh) {
				refresh();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Every reload path ends here; the no-transactions message is hidden before the new task
	 * decides whether to show it again.
	 */
	public void refresh() {

		no_trans_msg_txt.setVisibility(View.GONE);
		allstart();
	}

	//download file from server ---start
	private class DownloadFile extends AsyncTask<String, String, String> {
		/**
		 * Arguments are the server URL key, the voucher id and the local file name, in that order,
		 * kept in fields so the retry button can run the same download again. Progress code 1
		 * shows a toast, 2 the not-authorized alert, 3 the error panel and 4 opens the file.
		 */
		private String urlStr;
		private String voucher_id;
		private String fileName;
		private ProgressDialog pDialog;
		private Context ctx;

		/**
		 * ctx serves the SD card check and messages; the progress dialog and file opening use
		 * mContext.
		 */
		public DownloadFile(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// If the dialog cannot be built the error is printed and the download still goes
				// on; pDialog may then be null, which onPostExecute checks.
				pDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
				pDialog.setMessage(MultiThemeController.setProgressDialogFont(dialog_message));
			
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(String finalResult) {
			// Dismissed whatever the outcome, since doInBackground reports errors through progress
			// updates rather than its result.
			if ((pDialog != null) && pDialog.isShowing()) {
				pDialog.dismiss();
			}

		}

		@Override
		protected String doInBackground(String... arg) {
			try {
				fileName = arg[2];
				urlStr = arg[0];
				voucher_id = arg[1];
				// Without a card the server is not called and only a toast is shown.
				ACCheckSDCard sd = new ACCheckSDCard(ctx);
				boolean isSdCardPresent = sd.isCardPresent();
				if (!isSdCardPresent){
					exceptionMessage = ctx.getString(R.string.sd_card_absent_label);
					publishProgress("1", exceptionMessage);
				}else{
					ServerConnection sc = new ServerConnection(urlStr);
					sc.setAdditionalURLString(voucher_id);
					response = sc.getFile(mContext, fileName);
					
					// Only status 500 counts as failure; a null response or any other status takes
					// the success path and tries to open the file.
					if (response != null
							&& response.getStatusCode() == 500) {
						Log.i(TAG,
								"Download failed Reason :" + response.getStatusMessage());
						publishProgress("1", response.getStatusMessage());
					} else {
							// called success message
							publishProgress("4");
							return "success";
					}
				}

			} catch (NoNetworkConnException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = ctx
						.getString(R.string.noNetworkConnection);
				publishProgress("3", exceptionMessage);
			} catch (ServerSystemException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = ctx
						.getString(R.string.systemErrorMessage);
				publishProgress("3", exceptionMessage);
			} catch (NotAuthorizedException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = ctx
						.getString(R.string.systemErrorMessage);
				publishProgress("2", exceptionMessage);
			} 


			return null;
		}

		@Override
		protected void onProgressUpdate(String... updates) {
			// updates[0] is the code; for code 1, updates[1] is the message to show.
			switch (Integer.parseInt(updates[0])) {
			case 1:
				Toast.makeText(mContext, updates[1], Toast.LENGTH_LONG).show();
				break;
			case 2:
				AcNotification notice = new AcNotification();
				notice.showAlert(true,
						mContext.getString(R.string.notAuthorizedError),
						mContext);
				break;
			case 3:
				// The text comes from the shared exceptionMessage field, set just before the
				// publish.
				panelText1.setText(exceptionMessage);
				mErrorPanel.setVisibility(View.VISIBLE);
				// Retry button click listener
				retry.setOnClickListener(new OnClickListener() {

					// Handling the click event of the retry button
					public void onClick(View v) {
						if (v == retry) {
							mErrorPanel.setVisibility(View.GONE);
							// The retry repeats the same download with the stored arguments, and
							// asks for the permission again if it has been withdrawn.
							if (isReadStorageAllowed()) {
								new DownloadFile(ctx).execute(urlStr, voucher_id, fileName);
							} else {
								requestPermission(WRITE_EXTERNAL_STORAGE, 123);
							}
						}
					}
				});
				break;
			case 4:
				// The file is looked for in the public Downloads directory under the name passed
				// in, so opening works only if it was saved there under that name.
				File folder = new File(Environment.getExternalStorageDirectory(),
						Environment.DIRECTORY_DOWNLOADS);

				local_img_path = folder.getPath() + File.separator	+ fileName;

				Uri file_uri = ACHelper.getFileUri(mContext, local_img_path);

				String content = ACHelper.getContentType(new File(local_img_path));

				// PDFs are opened directly with a read grant on the URI; if no app takes the
				// intent, the catch shows a not-supported toast.
				if (content.equalsIgnoreCase("application/pdf")) {
					File pdfFile = new File(local_img_path);
					if (pdfFile.exists()) {
						try {

							Uri path = ACHelper.getFileUri(mContext, local_img_path);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(path, "application/pdf");

							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 

							mContext.startActivity(intent);
						}
						catch (Exception e) {
							Toast.makeText(mContext, mContext.getString(R.string.action_not_supported),
									Toast.LENGTH_LONG).show();
						}
					}
					else {
						Toast.makeText(mContext, "File download error. Please download again",
								Toast.LENGTH_LONG).show();
					}

				} else if (mContext.getPackageManager()
						.queryIntentActivities(
								new Intent().setType(content).setAction(
										Intent.ACTION_VIEW), 0).size() >= 1) {

					// Other types are opened only when some activity handles ACTION_VIEW for that
					// MIME type, and only while the fragment is visible.
					Intent open_file = new Intent();
					open_file.setAction(Intent.ACTION_VIEW);
					open_file.setDataAndType(file_uri, content);
					open_file.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					if (isVisible()) {
						try {
							startActivity(open_file);
						}
						catch (Exception e) {
							Toast.makeText(mContext, mContext.getString(R.string.action_not_supported),
									Toast.LENGTH_LONG).show();
						}

					}
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.action_not_supported),
							Toast.LENGTH_LONG).show();
				}
				break;

			case 5:
				// set progress here
				try {
					// Reads a percentage from updates[1]; a bad number or a missing dialog is
					// printed and ignored.
					int progress = Integer.parseInt(updates[1]);
					pDialog.setProgress(progress);
				} catch (Exception ignore) {
					ignore.printStackTrace();
				}
				break;
			}

		}
	}
	//download file from server ---end
	public class AsyncGetStmt extends AsyncTask<String, String, String> {
		/**
		 * Rows are built here off the UI thread and copied into financials_list only on the UI
		 * thread, so the adapter never sees a half-built statement. Progress code 0 means no
		 * entries, 1 rows ready, 2 not authorized and 3 an error with a message.
		 */
		ArrayList<Voucher> temp_financials_list;
		/**
		 * Fixed in onPreExecute, so a spinner change during the fetch does not change this
		 * request's unit.
		 */
		String task_ru_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The previous rows go at once, so an old unit's or range's statement is not shown
			// while the new one loads.
			financials_list.clear();
			adapter.notifyDataSetChanged();
			progress.setVisibility(View.VISIBLE);
			is_initial_run = false;
			temp_financials_list = new ArrayList<Voucher>();
			// With no unit chosen yet, the unit the spinner shows first is used; ru_id itself is
			// left for the spinner's selection to set.
			task_ru_id = ru_id != null ? ru_id : ru_id_list.get(units_name_list.isEmpty()
					? ru_id_list.firstKey() : units_name_list.get(0));
		}

		@Override
		protected String doInBackground(final String... arg) {
			try {
				// The dates are read from the fields when the background work runs and sent
				// unpadded as day/month/year, for example 5/3/Y for sDay 5 and sMonth 2.
				String get_sdate = sDay + "/" + (sMonth + 1) + "/" + sYear;

				String get_edate = eDay + "/" + (eMonth + 1) + "/" + eYear;
				ServerConnection sc = new ServerConnection(
						"m_member_view_stmt_url");
				sc.addParams("ru_id", task_ru_id);
				AppResponseBean response;
				sc.addParams("start_date", get_sdate);
				sc.addParams("end_date", get_edate);

				response = sc.getResponse(mContext);

				// The reply must be a JSON object with a stmt array and numeric opening_bal and
				// closing_bal; any missing key raises JSONException and ends in code 3.
				String jsonResult = response.getAppData();
				JSONObject json = new JSONObject(
						jsonResult);
				JSONArray json_array_fin = json.getJSONArray("stmt");
				// An empty stmt array adds no balance rows and shows the no-transactions message
				// through code 0.
				if (json_array_fin.length() != 0) {
					// if type opening balance
					VoucherBalance voucherBalance = new VoucherBalance();
					// The opening balance goes first with type 1 and the closing balance last with
					// type 2; the adapter picks its label by this type.
					voucherBalance.setItem_type(VOUCHER_BALANCE);
					voucherBalance.setBal_amt(json.getDouble("opening_bal"));
					voucherBalance.setType(1);
					temp_financials_list.add(voucherBalance);
					// Server dates in yyyy-MM-dd are parsed by formatter1 and shown by formatter
					// as dd/MM/yyyy, so day 5 of month 3 shows as 05/03 followed by the year; an
					// unparseable date throws ParseException and the whole statement fails with
					// code 3.
					SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				
					for (int i = 0; i < json_array_fin.length(); i++) {

						JSONObject jsonObject2 = json_array_fin
								.getJSONObject(i);
						TreeMap<String, String> temp_charge = null;
						// Entries whose item_type matches none of the branches below are skipped
						// without a row.
						String item_type = jsonObject2.getString("item_type");
						if (item_type.equals(VOUCHER_INVOICE)) {

							Invoice invoice = new Invoice();
							String date_ = formatter.format(formatter1.parse(jsonObject2.getString("date")));
							 
							String invoice_due_date="";
							// A JSON null due date is shown as a dash.
							if(jsonObject2.isNull("due_date")){
								invoice_due_date="-";
							}else{
								invoice_due_date =formatter.format(formatter1.parse(jsonObject2.getString("due_date")));
							}
						
							String invoice_desc = jsonObject2.getString("inv_desc");
							String invoice_num = jsonObject2
									.getString("inv_num");
							// An explicit JSON null amount becomes 0.0, but vouch_bal has no such
							// check, so a null or missing balance throws and fails the whole
							// statement.
							Double invoice_amt =0.0;
							if(!jsonObject2.isNull("inv_amt"))
							invoice_amt=jsonObject2
									.getDouble("inv_amt");
							 Double balance_amt = jsonObject2
									.getDouble("vouch_bal");

							String invoice_id = jsonObject2
									.getString("inv_id");
							JSONArray charges = jsonObject2
									.getJSONArray("charges");
							// Charges are keyed by their index as a string and the TreeMap sorts
							// keys as strings, so with eleven charges the adapter lists them as 0,
							// 1, 10, 2 and onward.
							TreeMap<String, TreeMap<String, String>> temp_charge_set = new TreeMap<String, TreeMap<String, String>>();
							for (int j = 0; j < charges.length(); j++) {
								JSONObject charges_json = charges
										.getJSONObject(j);

								temp_charge = new TreeMap<String, String>();
								temp_charge.put("c_desc",
										charges_json.getString("description"));
								// The debit amount is kept as text and parsed to a double only
								// when the row is drawn.
								temp_charge.put("c_amt",
										charges_json.getString("debit_amount"));

								temp_charge_set.put(String.valueOf(j),
										temp_charge);

							}

							invoice.setInvoice_date(date_);
							invoice.setInvoice_due_date(invoice_due_date);
							invoice.setInvoice_desc(invoice_desc);
							invoice.setInvoice_num(invoice_num);
							invoice.setInvoice_amt(invoice_amt);
							invoice.setInvoice_charges(temp_charge_set);
							invoice.setItem_type(VOUCHER_INVOICE);
							invoice.setBal_amt(balance_amt);
							invoice.setInvoice_id(invoice_id);

							temp_financials_list.add(invoice);

						}else if(item_type.equals(VOUCHER_PAYMENT)){
							String pay_date = formatter.format(formatter1.parse(jsonObject2.getString("date")));
									
							String pay_mode = jsonObject2.getString("mode");
							String pay_desc = jsonObject2.getString("pay_desc");
							String receipt_num = jsonObject2
									.getString("receipt_num");
							Double pay_amt =0.0;
							if(!jsonObject2.isNull("pay_amt"))
								pay_amt=jsonObject2
										.getDouble("pay_amt");
							Double balance_amt = jsonObject2
									.getDouble("vouch_bal");

							String pay_id = jsonObject2
									.getString("pay_id");
							Payment payment=new Payment();
							payment.setItem_type(VOUCHER_PAYMENT);
							payment.setPay_desc(pay_desc);
							payment.setDate(pay_date);
							payment.setPay_mode(pay_mode);
						
							payment.setReceipt_num(receipt_num);
							payment.setPay_amt(pay_amt);
							payment.setBal_amt(balance_amt);
							payment.setPay_id(pay_id);
							
							temp_financials_list.add(payment);
						}else if(item_type.equals(VOUCHER_CHARGE_REV)){
							String date = formatter.format(formatter1.parse(jsonObject2.getString("date")));
							
							String rev_desc = jsonObject2.getString("rev_desc");
							Double rev_amt =0.0;
							if(!jsonObject2.isNull("rev_amt"))
				                rev_amt=jsonObject2.getDouble("rev_amt");
							Double balance_amt = jsonObject2
									.getDouble("vouch_bal");

						
							ChargeReversal chargeReversal=new ChargeReversal();
							chargeReversal.setItem_type(VOUCHER_CHARGE_REV);
							chargeReversal.setDate(date);
							chargeReversal.setRev_desc(rev_desc);
							chargeReversal.setRev_amt(rev_amt);
							chargeReversal.setBal_amt(balance_amt);
							
							temp_financials_list.add(chargeReversal);
						}else if(item_type.equals(VOUCHER_PAYMENT_REV)){
							String date = formatter.format(formatter1.parse(jsonObject2.getString("date")));
						
							String rev_desc = jsonObject2.getString("rev_desc");
							Double rev_amt =0.0;
							if(!jsonObject2.isNull("rev_amt"))
								rev_amt=jsonObject2.getDouble("rev_amt");
							Double balance_amt = jsonObject2
									.getDouble("vouch_bal");

							
							PaymentReversal paymentReversal=new PaymentReversal();
							paymentReversal.setItem_type(VOUCHER_PAYMENT_REV);
							paymentReversal.setDate(date);
							paymentReversal.setRev_desc(rev_desc);
							paymentReversal.setRev_amt(rev_amt);
							paymentReversal.setBal_amt(balance_amt);
							
							temp_financials_list.add(paymentReversal);
						}
						else if(item_type.equals(VOUCHER_REFUND_MEMBER)){
							String date = formatter.format(formatter1.parse(jsonObject2.getString("date")));
							
							String refund_desc = jsonObject2.getString("refund_desc");
							Double refund_amt =0.0;
							if(!jsonObject2.isNull("refund_amt"))
								refund_amt=jsonObject2.getDouble("refund_amt");
							Double balance_amt = jsonObject2
									.getDouble("vouch_bal");

							
							RefundMember refundMember=new RefundMember();
							refundMember.setItem_type(VOUCHER_REFUND_MEMBER);
							refundMember.setDate(date);
							refundMember.setRefund_desc(refund_desc);
							refundMember.setRefund_amt(refund_amt);
							refundMember.setBal_amt(balance_amt);
							
							temp_financials_list.add(refundMember);
						}
						else if(item_type.equals(CREDIT_NOTE)){
							String date = formatter.format(formatter1.parse(jsonObject2.getString("date")));
							
							String refund_desc = jsonObject2.getString("credit_desc");
							Double refund_amt =0.0;
							if(!jsonObject2.isNull("credit_amt"))
								refund_amt=jsonObject2.getDouble("credit_amt");
							Double balance_amt = jsonObject2
									.getDouble("vouch_bal");

							
							// Credit notes reuse RefundMember, reading credit_desc and credit_amt,
							// and keep CREDIT_NOTE as item type so the adapter gives them view
							// type 6.
							RefundMember refundMember=new RefundMember();
							refundMember.setItem_type(CREDIT_NOTE);
							refundMember.setDate(date);
							refundMember.setRefund_desc(refund_desc);
							refundMember.setRefund_amt(refund_amt);
							refundMember.setBal_amt(balance_amt);
							
							temp_financials_list.add(refundMember);
						}
						

					}
					//If type closing balance
					VoucherBalance voucherBalance1 = new VoucherBalance();
					voucherBalance1.setItem_type(VOUCHER_BALANCE);
					voucherBalance1.setBal_amt(json.getDouble("closing_bal"));
					voucherBalance1.setType(2);
					temp_financials_list.add(voucherBalance1);
					// Rows are published only after the closing balance is added, so the list
					// receives the whole statement at once.
					publishProgress("1");
				} 
			else { // do something when there is no Data
				publishProgress("0");
		  }

			} catch (JSONException e) {
				// Every failure except an authorization error sets exceptionMessage and ends in
				// code 3; NotAuthorizedException goes to code 2 with no message.
				Log.i(TAG,
						e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (ParseException e) {
				Log.i(TAG,
						e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (ServerSystemException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NotAuthorizedException e) {
				Log.i(TAG, e.getMessage(), e);
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i(TAG, e.getMessage(), e);
				exceptionMessage = mContext
						.getString(R.string.noNetworkConnection);
				publishProgress("3");
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... updates) {
			// Results from a task that is no longer the latest are dropped, for example when the
			// unit changes twice before the first fetch returns.
			if (this != stmtTask)
				return;
			switch (Integer.parseInt(updates[0])) {
			case 0:
				no_trans_msg_txt.setVisibility(View.VISIBLE);
				break;
			case 1:
				// The rows replace the list's content in place, so the adapter, which holds this
				// same list, redraws them after the notify.
				financials_list.clear();
				financials_list.addAll(temp_financials_list);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				AcNotification notice = new AcNotification();
				notice.showAlert(true,
						mContext.getString(R.string.notAuthorizedError),
						mContext);
				break;

			case 3:
				// The retry listener replaces any earlier one and reloads the current unit and
				// range through refresh.
				progress.setVisibility(View.GONE);
				panelText1.setText(exceptionMessage);
				mErrorPanel.setVisibility(View.VISIBLE);
				// Retry button click listener
				retry.setOnClickListener(new OnClickListener() {

					// Handling the click event of the retry button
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

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// The progress bar is hidden however the task ended.
			progress.setVisibility(View.GONE);

		}
	}

	
	/**
	 * Draws the statement rows, picking one of seven layouts per entry from its item_type; it
	 * reads the fragment's date fields for the balance labels and starts downloads and receipt
	 * emails from row buttons.
	 */
	public class FinancialAdapter extends BaseAdapter {
		/**
		 * The same list object as the fragment's financials_list.
		 */
		ArrayList<Voucher> financial_list;
		Context mContext;

		public FinancialAdapter(Context context, ArrayList<Voucher> C_list) {

			mContext = context;
			financial_list = C_list;

		}

		@Override
		public int getCount() {

			return financial_list.size();

		}

		@Override
		public Object getItem(int position) {

			return financial_list.get(position);

		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Returns 0 to 6 in the order of the item type constants; an unknown item_type gives -1,
		 * for which getView inflates no layout.
		 */
		@Override
		public int getItemViewType(int position) {
			if (financial_list.get(position).getItem_type()
					.equals(VOUCHER_INVOICE)) {
				return 0;
			} else if (financial_list.get(position).getItem_type()
					.equals(VOUCHER_PAYMENT)) {
				return 1;
			} else if (financial_list.get(position).getItem_type()
					.equals(VOUCHER_CHARGE_REV)) {
				return 2;
			} else if (financial_list.get(position).getItem_type()
					.equals(VOUCHER_PAYMENT_REV)) {
				return 3;
			} else if (financial_list.get(position).getItem_type()
					.equals(VOUCHER_REFUND_MEMBER)) {
				return 4;
			} else if (financial_list.get(position).getItem_type()
					.equals(VOUCHER_BALANCE)) {
				return 5;
			} else if (financial_list.get(position).getItem_type()
					.equals(CREDIT_NOTE)) {
				return 6;
			} 
				else {
				return -1;
			}

		}

		@Override
		public int getViewTypeCount() {

			// Must stay equal to the number of view types, 0 to 6, so the list recycles each
			// layout only for rows of the same type.
			return 7;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			int type = getItemViewType(position);
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			try {
				ViewGroup themeGroup = null;
				// A recycled view already has the layout for this type; only new views are
				// inflated, and only for them is themeGroup looked up, so it stays null for
				// recycled rows when passed to ChangeColor below.
				if (convertView == null) {
					if (type == 0) {
						view = inflater.inflate(
								R.layout.stmt_invoice_card_layout, parent,
								false);
					} else if (type == 1) {
						view = inflater
								.inflate(
										R.layout.stmt_payment_creditnote_layout,
										parent, false);
					} else if (type == 2) {
						view = inflater.inflate(R.layout.charge_reversal_layout,
								parent, false);
					}
					else if (type == 3) {
						view = inflater.inflate(R.layout.payment_rev_layout,
								parent, false);
					}
					else if (type == 4) {
						view = inflater.inflate(R.layout.refund_to_member_layout,
								parent, false);
					}
					else if (type == 5) {
						view = inflater.inflate(R.layout.stmt_balance_row,
								parent, false);
					}
					else if (type == 6) {
						// Type 6, credit notes, shares the payment reversal layout and its view
						// ids.
						view = inflater.inflate(R.layout.payment_rev_layout,
								parent, false);
					}
					
					themeGroup = (ViewGroup)view.findViewById(R.id.relative_layout);
				}
				
				if (type == 0) {
					TextView invoice_date = (TextView) view
							.findViewById(R.id.invoice_date);
					TextView invoice_due_date = (TextView) view
							.findViewById(R.id.invoice_due_date);
					TextView invoice_desc = (TextView) view
							.findViewById(R.id.invoice_desc);
					TextView invoice_amt = (TextView) view
							.findViewById(R.id.invoice_amount);
					TextView invoice_balance = (TextView) view
							.findViewById(R.id.invoice_balance);
					TextView back_to_list = (TextView) view
							.findViewById(R.id.back_to_list);
					TableLayout invoice_charge_layout = (TableLayout) view
							.findViewById(R.id.invoice_charges_layout);
					TextView downloads = (TextView) view
							.findViewById(R.id.downloads);
					// The cast matches because type 0 is given only to the invoice item type,
					// which the parser builds as Invoice.
					final Invoice invoice_data = (Invoice) financial_list
							.get(position);
					invoice_date.setText(invoice_data.getInvoice_date());
					invoice_due_date.setText(invoice_data.getInvoice_due_date());
					invoice_desc.setText("Invoice #"+invoice_data.getInvoice_num()+" - "
							+ invoice_data.getInvoice_desc());
					invoice_amt.setText(ACHelper.formatAmount(
							invoice_data.getInvoice_amt()));
					invoice_balance.setText(ACHelper.formatAmount(
							invoice_data.getBal_amt()));
					// The first bind stores the view's original colors in a tag, so a recycled
					// invoice row with a non-negative balance gets them back instead of staying
					// red.
					if (invoice_balance.getTag(R.id.invoice_balance) == null)
						invoice_balance.setTag(R.id.invoice_balance, invoice_balance.getTextColors());
					if(invoice_data.getBal_amt()<0){
						invoice_balance.setTextColor(getResources().getColor(R.color.red_color));
					} else {
						invoice_balance.setTextColor((ColorStateList) invoice_balance.getTag(R.id.invoice_balance));
					}
					TreeMap<String, TreeMap<String, String>> invoice_charges = invoice_data
							.getInvoice_charges();

					// A recycled invoice view still holds the previous invoice's charge rows, so
					// they are removed before this invoice's are added.
					invoice_charge_layout.removeAllViewsInLayout();
					Iterator<Map.Entry<String, TreeMap<String, String>>> it = invoice_charges
							.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, TreeMap<String, String>> pair = it
								.next();
						String row_count_key = pair.getKey();
						TreeMap<String, String> temp_map = pair
								.getValue();

						View addV = inflater.inflate(
								R.layout.invoice_charge_row_layout, null);
						TextView charge_desc = (TextView) addV
								.findViewById(R.id.desc_row_id);
						TextView charge_amt = (TextView) addV
								.findViewById(R.id.amount_row_id);
					
						charge_desc.setText(temp_map.get("c_desc"));
						// The amount text is parsed here; a value that is not a number throws and
						// is caught at the end of getView, leaving the row partly filled.
						charge_amt
								.setText(ACHelper
										.formatAmount(Double
												.parseDouble(temp_map
														.get("c_amt"))));

						invoice_charge_layout.addView(addV);

					}
					 final String invoice_id = invoice_data
							.getInvoice_id();
					// Moves the activity's view pager back to its first page.
					back_to_list.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// go back to the first page of the pager
							ViewPager mViewpager = (ViewPager) getActivity()
									.findViewById(R.id.viewpager);
							mViewpager.setCurrentItem(0);
							
						}
					});
					// The listener is set again on every bind, so a recycled view downloads the
					// invoice now at this position, saved under a name like Invoice_Num_42.pdf for
					// invoice number 42.
					downloads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v){
							// Without the storage permission no download starts; the permission is
							// requested and the user taps again after granting it.
							if(isReadStorageAllowed()){
								dialog_message="Downloading Invoice...";
								new DownloadFile(mContext).execute("m_member_get_invoice_url", 
										invoice_id, "Invoice_Num_"+invoice_data.getInvoice_num()+".pdf");																			
							}
							else{
								requestPermission(WRITE_EXTERNAL_STORAGE, 123);
							}
							
						}
					});
				} else if (type == 1) {
					TextView pay_date = (TextView) view
							.findViewById(R.id.pay_date);
					TextView pay_mode = (TextView) view
							.findViewById(R.id.pay_mode);
					TextView pay_receipt_num = (TextView) view
							.findViewById(R.id.pay_receipt_num);
					TextView pay_desc = (TextView) view
							.findViewById(R.id.pay_desc);
					TextView pay_amt = (TextView) view
							.findViewById(R.id.pay_amt);
					TextView pay_balance = (TextView) view
							.findViewById(R.id.pay_balance);
					TextView email_payment = (TextView) view
							.findViewById(R.id.click_email_payment);
					TextView download_payment = (TextView) view
							.findViewById(R.id.click_download_payment);
				

					final Payment payment_data = (Payment) financial_list
							.get(position);
					pay_date.setText(payment_data.getDate());
					pay_mode.setText(payment_data.getPay_mode());
					pay_receipt_num.setText(payment_data.getReceipt_num());
					pay_desc.setText(payment_data.getPay_desc());
					pay_amt.setText(ACHelper.formatAmount(
							payment_data.getPay_amt()));
					pay_balance.setText(ACHelper.formatAmount(
							payment_data.getBal_amt()));
					if(payment_data.getBal_amt()<0){
						pay_balance.setTextColor(getResources().getColor(R.color.red_color));
					}
					

					final String pay_id = payment_data.getPay_id();
					// Each tap starts a separate email task for this payment id.
					email_payment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v){
							AsyncEmailPayReceipt mTask = new AsyncEmailPayReceipt();
								mTask.execute(pay_id);									
						}
					});

					download_payment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v){
							if(isReadStorageAllowed()){

								dialog_message="Downloading Payment Receipt..";
								// The receipt is saved under a name like Receipt_7.pdf for receipt
								// number 7.
								new DownloadFile(mContext).execute(
										"m_get_receipt_url", pay_id,"Receipt_" +payment_data.getReceipt_num()+".pdf");
							}
							else{
								requestPermission(WRITE_EXTERNAL_STORAGE, 123);
							}

						}
					});
					
					;
				} else if (type == 2) {

					TextView chg_rev_date = (TextView) view
							.findViewById(R.id.chg_rev_date);
				
					TextView chg_rev_desc = (TextView) view
							.findViewById(R.id.chg_rev_desc);
					TextView chg_rev_amt = (TextView) view
							.findViewById(R.id.chg_rev_amt);
					TextView chg_rev_balance =(TextView) view
							.findViewById(R.id.report_balance);
					ChargeReversal chargeReversal_data = (ChargeReversal) financial_list
							.get(position);
					chg_rev_date.setText(chargeReversal_data.getDate());
					chg_rev_desc.setText(chargeReversal_data.getRev_desc());
					chg_rev_amt.setText(ACHelper.formatAmount(
							chargeReversal_data.getRev_amt()));
					chg_rev_balance.setText(ACHelper.formatAmount(
							chargeReversal_data.getBal_amt()));
					if(chargeReversal_data.getBal_amt()<0){
						chg_rev_balance.setTextColor(getResources().getColor(R.color.red_color));
					}
				}
				else if (type == 3) {
					TextView payment_rev_date = (TextView) view
							.findViewById(R.id.pay_rev_date);
	
					TextView payment_rev_desc= (TextView) view
							.findViewById(R.id.pay_rev_desc);
					TextView payment_rev_amt = (TextView) view
							.findViewById(R.id.pay_rev_amt);
					TextView payment_rev_balance =(TextView) view
							.findViewById(R.id.report_balance);
					PaymentReversal paymentReversal = (PaymentReversal) financial_list
							.get(position);
					payment_rev_date.setText(paymentReversal.getDate());
					payment_rev_desc.setText(paymentReversal.getRev_desc());
					payment_rev_amt.setText(ACHelper.formatAmount(
							paymentReversal.getRev_amt()));
					payment_rev_balance.setText(ACHelper.formatAmount(
							paymentReversal.getBal_amt()));
					if(paymentReversal.getBal_amt()<0){
						payment_rev_balance.setTextColor(getResources().getColor(R.color.red_color));
					}
				}
				else if (type == 4) {
					TextView refund_date = (TextView) view
							.findViewById(R.id.refund_date);
					
					TextView refund_desc= (TextView) view
							.findViewById(R.id.refund_desc);
					TextView refund_amt = (TextView) view
							.findViewById(R.id.refund_amt);
					TextView refund_balance =(TextView) view
							.findViewById(R.id.report_balance);
					RefundMember refundToMember = (RefundMember) financial_list
							.get(position);
					refund_date.setText(refundToMember.getDate());
					refund_desc.setText(refundToMember.getRefund_desc());
					refund_amt.setText(ACHelper.formatAmount(
							refundToMember.getRefund_amt()));
					refund_balance.setText(ACHelper.formatAmount(
							refundToMember.getBal_amt()));
					if(refundToMember.getBal_amt()<0){
						refund_balance.setTextColor(getResources().getColor(R.color.red_color));
					}
				}
				else if (type == 5) {
					TextView text = (TextView) view
							.findViewById(R.id.stmt_balance);
					
					TextView balance= (TextView) view
							.findViewById(R.id.stmt_bal_result);
					VoucherBalance voucherBalance = (VoucherBalance) financial_list
							.get(position);
				
					balance.setText(ACHelper.formatAmount(
							voucherBalance.getBal_amt()));
					
					// The label uses the dates now in the fragment fields, not those the fetch
					// sent; for sDay 5 and sMonth 2 it reads Opening Balance as on 5/3/Y.
					if(voucherBalance.getType()==1){
						String openingbal_d = sDay + "/" + (sMonth + 1) + "/" + sYear;
						
						text.setText("Opening Balance as on "+ openingbal_d);
					}
					else if(voucherBalance.getType()==2){
						String closingbal_d =  eDay + "/" + (eMonth + 1) + "/" + eYear;
						text.setText("Closing Balance as on "+ closingbal_d);
						// Only the closing balance turns red when negative; the opening balance
						// keeps the layout's color.
						if(voucherBalance.getBal_amt()<0){
							balance.setTextColor(getResources().getColor(R.color.red_color));
						}
					}
					
				}
				else if (type == 6) {
					// credit notes use the payment reversal layout
					TextView refund_date = (TextView) view
							.findViewById(R.id.pay_rev_date);
					
					TextView refund_desc= (TextView) view
							.findViewById(R.id.pay_rev_desc);
					TextView refund_amt = (TextView) view
							.findViewById(R.id.pay_rev_amt);
					TextView refund_balance =(TextView) view
							.findViewById(R.id.report_balance);
					RefundMember refundToMember = (RefundMember) financial_list
							.get(position);
					refund_date.setText(refundToMember.getDate());
					refund_desc.setText(refundToMember.getRefund_desc());
					refund_amt.setText(ACHelper.formatAmount(
							refundToMember.getRefund_amt()));
					refund_balance.setText(ACHelper.formatAmount(
							refundToMember.getBal_amt()));
					if(refundToMember.getBal_amt()<0){
						refund_balance.setTextColor(getResources().getColor(R.color.red_color));
					}
				}
				
				MultiThemeController.getInstance().ChangeColor(themeGroup);

				
			} catch (ArrayIndexOutOfBoundsException array_exp) {
				// Any failure while binding is swallowed, and the view is returned as far as it
				// was filled.
				array_exp.printStackTrace();
			} catch (Exception e) {
			}
			return view;
		}
	}
	
	
	/**
	 * Asks the server to email the receipt for the payment id given to execute. Status 500 shows
	 * the server's message, a reply with status 1 shows a success toast and any other status shows
	 * nothing; errors use codes 2 and 3 as in the other tasks.
	 */
	public class AsyncEmailPayReceipt extends
	AsyncTask<String, String, String> {

	/**
	 * Kept so the retry button can send the same payment id again.
	 */
	String args_payment_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(mContext, "Sending payment receipt email..", Toast.LENGTH_LONG)
			.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			try{
				
				ServerConnection sc = new ServerConnection(
						"m_member_email_payment_receipt_url");
				sc.addParams("payment_id", params[0]);
				
				args_payment_id = params[0];
				
				response = sc.getResponse(mContext);
    			// Only status 500 is treated as a server error; any other status is parsed as a
    			// JSON reply with an integer status field.
    			if(response.getStatusCode() == 500){
    				publishProgress("1",response.getStatusMessage() );
			
    			}else{
    				
    				JSONObject App_response = new JSONObject(response.getAppData());
    				Integer app_status = App_response.getInt("status");
    	
    				if(app_status == 1){
    					
    					publishProgress("1", "Payment receipt has been successfully mailed." );
    				
    				}
    			
    				
    			}
					
    		} catch (JSONException | ServerSystemException e) {
    			Log.i(TAG, e.getMessage(), e);
    			exceptionMessage = mContext
    					.getString(R.string.systemErrorMessage);
    			publishProgress("3");
    		} catch (NotAuthorizedException e) {
    			Log.i(TAG, e.getMessage(), e);
    			publishProgress("2");
    		} catch (NoNetworkConnException e) {
    			Log.i(TAG, e.getMessage(), e);
    			exceptionMessage = mContext
    					.getString(R.string.noNetworkConnection);
    			publishProgress("3");
    		}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... updates) {
			switch (Integer.parseInt(updates[0])) {

			case 1:

				Toast.makeText(mContext, updates[1], Toast.LENGTH_LONG).show();
				break;
			case 2:
				AcNotification notice = new AcNotification();
				notice.showAlert(true,
						mContext.getString(R.string.notAuthorizedError),
						mContext);
				break;
			case 3:
				// The error panel and retry button are shared with the statement and download
				// tasks, so retry runs whichever action set its listener last.
				panelText1.setText(exceptionMessage);
				mErrorPanel.setVisibility(View.VISIBLE);
				// Retry button click listener
				retry.setOnClickListener(new OnClickListener() {

					// Handling the click event of the retry button
					public void onClick(View v) {
						if (v == retry) {
							mErrorPanel.setVisibility(View.GONE);
							AsyncEmailPayReceipt mTask = new AsyncEmailPayReceipt();
							mTask.execute(args_payment_id);
						}
					}
				});

				break;

			}

		
			
			
		}

	}

}

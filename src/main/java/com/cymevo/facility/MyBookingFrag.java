/*
 * Shows the user's facility bookings in a list and lets them cancel one. onCreateView builds
 * booking_list, which MyBookingsAdapter reads directly, then allstart starts getBookingAsync. That
 * task fetches the bookings off the main thread and, through publishProgress, either rebuilds
 * booking_list on the main thread or shows the no-bookings text. Each row's cancel action asks for
 * confirmation and runs getCancelBookingAsync, which on success calls allstart again so the list
 * reloads. Both tasks send failures to a main-thread Handler that shows either an alert or an
 * error panel whose retry button reloads the list.
 */
package com.cymevo.facility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class is used to show the booking done by the user for facility
 * It extends Fragment so it has its own lifecycle
 * In this fragment list of all bookings are shown to user.
 */
public class MyBookingFrag extends Fragment {

	JSONObject json_object;
	/*
	 *  getting mybooking List
     */
	ArrayList<Booking> booking_list;
	/*
	 *  listview instance for mybooking
    */
	ListView mybookingListView;
	/*
	 * Adapter for mybooking List
	 */
	MyBookingsAdapter myBookingsAdapter;
	/*
	 * getting the mybooking list form the response
     */
	JSONArray my_bookings;
	/*
	 * showing nobooking text if the response has no bookings
     */
	TextView nobooking;

	/**
	 * Inflated once from a ViewStub in onCreateView and kept hidden until a task's Handler gets
	 * message 2; panelText1 and retry live inside it.
	 */
	private View mErrorPanel;
	TextView panelText1;
	Button retry;

	/**
	 * Set in onAttach and, if still null, again in each task's onPreExecute; both tasks use it for
	 * strings, server calls and dialogs.
	 */
	Activity mContext;
	/**
	 * Created once in onCreate and shared by both tasks and onDestroy; only getCancelBookingAsync
	 * shows it, but either Handler may dismiss it.
	 */
	private ProgressDialog pDialog;
	/**
	 * Written on a background thread just before a task sends message 2, then read by that task's
	 * Handler on the main thread to fill panelText1.
	 */
	String exceptionMessage = null;
	/**
	 * Holds the most recently created alert, either the cancel confirmation or the cancel failure
	 * message; button and show listeners act on this field, so they reach whichever dialog was
	 * created last.
	 */
	AlertDialog Dialog;

	/*
	 * getting context in lifecycle
     */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Cached so the adapter and the tasks can reach the host Activity without calling
		// getActivity each time.
		mContext = getActivity();
	}

	/*
	 * setting up the options menu and the progress dialog
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//get toolbar options
		setHasOptionsMenu(true);
		//making object of progress dialog
		pDialog = new ProgressDialog(getContext(), R.style.MyAlertDialogStyle);
		//progress dialog done for multithem
		pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading..."));
		//progress dialog not cancellable
		pDialog.setCancelable(false);
	}

	/*
	 * creating the view for fragment
     */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.my_booking_layout, container,
				false);
		/*
		 * Done For MultiTheme Coding
         */
		//changing the background color
		ViewGroup hbal = rootView.findViewById(R.id.mainLayout);
		MultiThemeController hpc = MultiThemeController.getInstance();
		// Recolors the root layout for the current theme; getView applies the same call to each
		// row.
		hpc.ChangeColor(hbal);
		//inrflatinf Errror panel
		ViewStub stub = (ViewStub) rootView.findViewById(R.id.error_panel_stub);
		// A ViewStub can be inflated only once, so the returned panel is kept; panelText1 and
		// retry are then found through the root view.
		mErrorPanel = stub.inflate();

		panelText1 = (TextView) rootView.findViewById(R.id.panel_text1);
		retry = (Button) rootView.findViewById(R.id.btn_retry);
		mErrorPanel.setVisibility(View.GONE);

		//new array list ojject is created
		booking_list = new ArrayList<Booking>();
		//listview instanse created
		mybookingListView = (ListView) rootView
				.findViewById(R.id.mybookingListView);
		//adapter list is created
		myBookingsAdapter = new MyBookingsAdapter(mContext, booking_list);
		//adpter is set
		mybookingListView.setAdapter(myBookingsAdapter);
		//textview initalized
		nobooking = (TextView) rootView.findViewById(R.id.nobooking);

		// Starts the first fetch, which needs booking_list, the adapter, the list view and
		// nobooking, so it must come after all of them are set up.
		allstart();
		ACHelper.setAnalayticUserActions("My_Bookings",getActivity());

		return rootView;
	}

	/*
	 * life cycle onstart()
     */
	@Override
	public void onStart() {
		super.onStart();
	}

	/*
	 * get the mybookings
     */
	public void allstart() {
		//array list is clear before to update it with new list
		booking_list.clear();
		// Clearing and notifying first empties the visible list at once, so old rows do not stay
		// on screen while the request runs; THREAD_POOL_EXECUTOR lets the fetch run alongside
		// other AsyncTasks instead of queueing behind them.
		myBookingsAdapter.notifyDataSetChanged();
		//using async task class
		new getBookingAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/*
	 * life cycle forr fragments
	 * reloads the bookings when the fragment becomes visible
     */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// Each time the fragment becomes visible another fetch starts, here on the default
			// serial executor and without clearing the list first. The progress step clears
			// booking_list before filling it, so overlapping fetches do not duplicate rows; the
			// fetch that publishes last decides what is shown.
			new getBookingAsync().execute();
		}
	}

	/*
	 * life cycle destroy for fragments
     */
	@Override
	public void onDestroy() {
		// A dialog still showing when its window goes away is reported as leaked, so it is
		// dismissed before the fragment is destroyed.
		if ((pDialog != null) && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	/*
	 * async task for getting the booking
     */
	class getBookingAsync extends AsyncTask<String, String, String> {

		// Each task keeps its own response, so overlapping fetches do not share these.
		JSONObject json_object;
		JSONArray my_bookings;

		/**
		 * A Handler built with no arguments binds to the Looper of the thread that constructs the
		 * task, here the main thread, so handleMessage can touch views even though doInBackground
		 * sends the messages. Message 1 means not authorized; message 2 means any other failure,
		 * with its text in exceptionMessage.
		 */
		private Handler ExceptionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// An authorization failure gets an alert instead of the error panel, and
						// the list area is left as it was.
						new AcNotification().showAlert(true,
								mContext.getString(R.string.notAuthorizedError),
								mContext);
						if (pDialog != null && pDialog.isShowing()
								&& !getActivity().isFinishing()) {
							pDialog.dismiss();
						}

						break;

					case 2:
						panelText1.setText(exceptionMessage);
						showLogic(mErrorPanel);
						if (pDialog != null && pDialog.isShowing()
								&& !getActivity().isFinishing()) {
							pDialog.dismiss();
						}
						// The retry listener is replaced on each failure; a click hides the panel
						// and calls allstart, which clears the list and starts a new fetch.
						retry.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								hideLogic(mErrorPanel);
								refresh();
							}
						});

						break;
				}
			}
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Falls back to getActivity in case the task is created before onAttach has set
			// mContext, since doInBackground relies on it.
			if (mContext == null) {
				mContext = getActivity();
			}
		}

		/**
		 * Runs off the main thread and touches no views; results reach the UI only through
		 * publishProgress or the Handler.
		 */
		protected String doInBackground(String... params) {
			String my_bookings_response;

			try {
				// Requests the list from the server entry named m_my_booking_list_url and treats
				// the returned app data string as the JSON body.
				my_bookings_response = new ServerConnection("m_my_booking_list_url")
						.getResponse(mContext).getAppData();

				// A body that is not a JSON object throws JSONException and ends in the error
				// panel with the system error message.
				json_object = new JSONObject(my_bookings_response);

				// my_bookings is kept in a field because onProgressUpdate reads it rather than the
				// progress values. A missing or non-array "my_booking" throws JSONException, which
				// shows the system error message in the error panel.
				my_bookings = json_object.getJSONArray("my_booking");

				// Only a code goes to the main thread: 1 when there is at least one booking, 2
				// when the array is empty; onProgressUpdate reads the array itself from the field.
				if (my_bookings.length() > 0) {
					publishProgress("1");
				} else {
					publishProgress("2");

				}

			} catch (ServerSystemException e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				ExceptionHandler.sendEmptyMessage(2);
			} catch (NoNetworkConnException e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.noNetworkConnection);
				ExceptionHandler.sendEmptyMessage(2);
			} catch (NotAuthorizedException e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.notAuthorizedError);
				// Only this case sends message 1; exceptionMessage is still set, but the Handler's
				// alert takes its text from resources.
				ExceptionHandler.sendEmptyMessage(1);
			} catch (JSONException e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				ExceptionHandler.sendEmptyMessage(2);
			}
			// No onPostExecute is defined, so all UI work for this task happens in
			// onProgressUpdate or the Handler.
			return null;
		}

		public void showLogic(View dataPanel) {
			dataPanel.setVisibility(View.VISIBLE);
		}

		public void hideLogic(View errorPanel) {
			errorPanel.setVisibility(View.GONE);
		}

		/**
		 * Restarts loading through the fragment's allstart; the retry button calls it.
		 */
		public void refresh() {
			allstart();
		}

		/**
		 * Runs on the main thread once per publishProgress call, so it may change booking_list and
		 * the views directly.
		 */
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			switch (Integer.parseInt(values[0])) {
				case 1:

					try {
						// Clearing before the loop makes a later fetch replace the rows rather
						// than append to them.
						booking_list.clear();
						myBookingsAdapter.notifyDataSetChanged();
						// Shows the list and hides the empty text, in case an earlier response had
						// no bookings.
						mybookingListView.setVisibility(View.VISIBLE);
						nobooking.setVisibility(View.INVISIBLE);
						for (int i = 0; i < my_bookings.length(); i++) {
							Booking temp_booking = new Booking();
							JSONObject jsonObject = my_bookings.getJSONObject(i);

							// date_of_booking is reformatted by ACHelper with the pattern
							// dd-MMMM-yyyy; start and end times go through parsegetSystemTime with
							// the current context.
							temp_booking.setDate_of_booking(ACHelper
									.getCommonTimeFormate(jsonObject.getString("date_of_booking"), "dd-MMMM-yyyy",
											mContext));
							temp_booking.setEnd_time(new ACHelper().parsegetSystemTime(
									(jsonObject.getString("end_time")), mContext));
							temp_booking.setFacility_name(jsonObject
									.getString("facility_name"));
							// A description that is empty or only whitespace is shown as a dash
							// placeholder: "  " trims to length 0 and becomes -----, while "
							// Meeting " is kept untrimmed.
							temp_booking
									.setPurpose(jsonObject
											.getString("booking_description")
											.toString().trim().length() == 0 ? "-----"
											: jsonObject
											.getString("booking_description"));


							temp_booking.setStart_time(new ACHelper()
									.parsegetSystemTime(
											(jsonObject.getString("start_time")),
											mContext));

							temp_booking.setStatus(jsonObject.getString("status"));

							// booking_id is not displayed, but it is the value sent when the user
							// cancels this booking.
							temp_booking.setBooking_id(jsonObject.getString("booking_id"));

							// The approval, rejection and remark fields are optional. A missing
							// key becomes an empty string, and getView treats empty as absent when
							// it chooses which parts of the row to show.
							if (jsonObject.has("approved_by")) {
								temp_booking.setApproved_by(ACHelper.removeNullFromString(jsonObject.getString("approved_by")));
							} else {
								temp_booking.setApproved_by("");
							}
							if (jsonObject.has("approved_on")) {
								temp_booking.setApproved_on(ACHelper.removeNullFromString(jsonObject.getString("approved_on")));
							} else {
								temp_booking.setApproved_on("");
							}

							if (jsonObject.has("rejected_by")) {
								temp_booking.setRejected_by(ACHelper.removeNullFromString(jsonObject.getString("rejected_by")));
							} else {
								temp_booking.setRejected_by("");
							}
							if (jsonObject.has("rejected_on")) {
								temp_booking.setRejected_on(ACHelper.removeNullFromString(jsonObject.getString("rejected_on")));
							} else {
								temp_booking.setRejected_on("");
							}
							if (jsonObject.has("remarks")) {
								temp_booking.setRemarks(ACHelper.removeNullFromString(jsonObject.getString("remarks")));
							} else {
								temp_booking.setRemarks("");
							}
							if (jsonObject.has("remarks_by_user_profile_image")) {
								temp_booking.setRemarks_by_user_profile_image(ACHelper.removeNullFromString(jsonObject.getString("remarks_by_user_profile_image")));
							} else {
								temp_booking.setRemarks_by_user_profile_image("");
							}
							booking_list.add(temp_booking);
						}
						// The adapter is notified once, after all rows are added.
						myBookingsAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						myBookingsAdapter.notifyDataSetChanged();
						exceptionMessage = mContext
								.getString(R.string.systemErrorMessage);
						ExceptionHandler.sendEmptyMessage(2);
					}

					break;

				case 2:
					// No bookings: the list is hidden and the nobooking text is shown instead.
					mybookingListView.setVisibility(View.GONE);
					nobooking.setVisibility(View.VISIBLE);

					break;
			}

		}

	}

	/*
	 * adapter class
     */
	public class MyBookingsAdapter extends BaseAdapter {

		/**
		 * Supplies the LayoutInflater, which getView fetches on its first call.
		 */
		private Activity activity;
		/**
		 * Same object as booking_list, so changes made by the fetch task appear after
		 * notifyDataSetChanged without passing data in again.
		 */
		private List<Booking> facilityList;
		private LayoutInflater inflater;

		public MyBookingsAdapter(Activity activity, List<Booking> facilityList) {

			this.activity = activity;

			this.facilityList = facilityList;

		}

		@Override
		public int getCount() {

			return facilityList.size();

		}

		@Override
		public Object getItem(int position) {

			return facilityList.get(position);

		}

		@Override
		public long getItemId(int position) {

			// The position doubles as the id, so ids change whenever the list is rebuilt.
			return position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (inflater == null)
				inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			FacilityHolder facilitylist_row;

			// A new row is inflated, themed and its views looked up once, then cached as a
			// FacilityHolder tag. A recycled convertView reuses that holder, so every view below
			// must be set for each position or it keeps the previous booking's state.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.my_booking_row, parent,
						false);

				/*
				 * Done For MultiTheme Coding
				 */
				//changing the background color
				ViewGroup hbal = convertView.findViewById(R.id.mainLayout);
				MultiThemeController hpc = MultiThemeController.getInstance();
				hpc.ChangeColor(hbal);

				facilitylist_row = new FacilityHolder();

				facilitylist_row.start_time = (TextView) convertView
						.findViewById(R.id.start_time);
				facilitylist_row.end_time = (TextView) convertView
						.findViewById(R.id.end_time);
				facilitylist_row.purpose = (TextView) convertView
						.findViewById(R.id.purpose);
				facilitylist_row.status = (TextView) convertView
						.findViewById(R.id.status);
				facilitylist_row.facility_name = (TextView) convertView
						.findViewById(R.id.facility_name);
				facilitylist_row.date_of_booking = (TextView) convertView
						.findViewById(R.id.date_of_booking);
				facilitylist_row.cancel_row = (TableRow) convertView.findViewById(R.id.cancel_row);

				facilitylist_row.remarks_by_username = (TextView) convertView.findViewById(R.id.remarks_by_username);
				facilitylist_row.remarks_by_layout = (RelativeLayout) convertView.findViewById(R.id.remarks_by_layout);
				facilitylist_row.remarks_layout = (LinearLayout) convertView.findViewById(R.id.remarks_layout);
				facilitylist_row.remarks_user_profile = (ImageView) convertView.findViewById(R.id.remarks_user_profile);
				TextView remarks_txt = (TextView) convertView.findViewById(R.id.remarks_txt);
				facilitylist_row.remarks_on = (TextView) convertView.findViewById(R.id.remarks_on);
				facilitylist_row.remark = (TextView) convertView.findViewById(R.id.remark);


				convertView.setTag(facilitylist_row);

			} else {

				facilitylist_row = (FacilityHolder) convertView.getTag();

			}

			final Booking temp_facility = facilityList.get(position);

			facilitylist_row.status.setText(temp_facility.getStatus());

			// Cancel is offered for every status except exactly Cancelled or Rejected; this
			// comparison is case-sensitive, unlike the status check below.
			if (temp_facility.getStatus().equals("Cancelled") || temp_facility.getStatus().equals("Rejected")) {
				facilitylist_row.cancel_row.setVisibility(View.GONE);
			} else {
				facilitylist_row.cancel_row.setVisibility(View.VISIBLE);
			}
			facilitylist_row.purpose.setText(temp_facility.getPurpose());
			facilitylist_row.start_time.setText(temp_facility.getStart_time());
			facilitylist_row.end_time.setText(temp_facility.getEnd_time());
			facilitylist_row.date_of_booking.setText(temp_facility.getDate_of_booking());
			facilitylist_row.facility_name.setText(temp_facility.getFacility_name());


			String status = temp_facility.getStatus();
			// The remarks box shows only for Booked or Rejected, compared ignoring case, and only
			// when remarks is non-empty.
			if (status.equalsIgnoreCase("Booked") || status.equalsIgnoreCase("Rejected")) {
				if (!temp_facility.getRemarks().equals("")) {
					facilitylist_row.remarks_layout.setVisibility(View.VISIBLE);
					facilitylist_row.remark.setText(temp_facility.getRemarks());
				} else {
					facilitylist_row.remarks_layout.setVisibility(View.GONE);
				}
			} else {
				facilitylist_row.remarks_layout.setVisibility(View.GONE);
			}

			// Made visible first because some branches below hide it and the row may be recycled.
			facilitylist_row.remarks_on.setVisibility(View.VISIBLE);
			// Approval wins over rejection: when approved_by is non-empty, the rejected fields are
			// not read. In either case the avatar shows only when both the date and an image URL
			// are present, and the date line is hidden when its date is empty.
			if (!temp_facility.getApproved_by().equals("")) {

				if (!temp_facility.getApproved_on().equals("")) {
					if (!temp_facility.getRemarks_by_user_profile_image().equals("")) {
						facilitylist_row.remarks_by_layout.setVisibility(View.VISIBLE);
						facilitylist_row.remarks_user_profile.setVisibility(View.VISIBLE);

						// Glide loads the remark author's image as a Bitmap, shows profile_empty
						// until it arrives and crops it to the view. The overridden setResource
						// wraps it in a circular RoundedBitmapDrawable before display.
						Glide.with(mContext).asBitmap()
								.load(temp_facility.getRemarks_by_user_profile_image())
								.placeholder(R.drawable.profile_empty)
								.centerCrop()
								.into(new BitmapImageViewTarget(facilitylist_row.remarks_user_profile) {
									@Override
									protected void setResource(Bitmap resource) {
										RoundedBitmapDrawable circularBitmapDrawable =
												RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
										circularBitmapDrawable.setCircular(true);
										facilitylist_row.remarks_user_profile.setImageDrawable(circularBitmapDrawable);
									}
								});
						facilitylist_row.remarks_by_username.setText("Approved by " + temp_facility.getApproved_by());
						facilitylist_row.remarks_on.setText(temp_facility.getApproved_on());
					} else {
						facilitylist_row.remarks_user_profile.setVisibility(View.GONE);
						facilitylist_row.remarks_by_layout.setVisibility(View.VISIBLE);
						facilitylist_row.remarks_by_username.setText("Approved by " + temp_facility.getApproved_by());
						facilitylist_row.remarks_on.setText(temp_facility.getApproved_on());
					}
				} else {
					facilitylist_row.remarks_user_profile.setVisibility(View.GONE);
					facilitylist_row.remarks_by_layout.setVisibility(View.VISIBLE);
					facilitylist_row.remarks_by_username.setText("Approved by " + temp_facility.getApproved_by());
					facilitylist_row.remarks_on.setText("");
					facilitylist_row.remarks_on.setVisibility(View.GONE);
				}
			} else if (!temp_facility.getRejected_by().equals("")) {
				if (!temp_facility.getRejected_on().equals("")) {
					if (!temp_facility.getRemarks_by_user_profile_image().equals("")) {
						// Same circular avatar load as the approval branch, here for the user who
						// rejected the booking.
						Glide.with(mContext).asBitmap()
								.load(temp_facility.getRemarks_by_user_profile_image())
								.placeholder(R.drawable.profile_empty)
								.centerCrop()
								.into(new BitmapImageViewTarget(facilitylist_row.remarks_user_profile) {
									@Override
									protected void setResource(Bitmap resource) {
										RoundedBitmapDrawable circularBitmapDrawable =
												RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
										circularBitmapDrawable.setCircular(true);
										facilitylist_row.remarks_user_profile.setImageDrawable(circularBitmapDrawable);
									}
								});
						facilitylist_row.remarks_user_profile.setVisibility(View.VISIBLE);
						facilitylist_row.remarks_by_layout.setVisibility(View.VISIBLE);
						facilitylist_row.remarks_by_username.setText("Rejected by " + temp_facility.getRejected_by());
						facilitylist_row.remarks_on.setText(temp_facility.getRejected_on());
					} else {
						facilitylist_row.remarks_user_profile.setVisibility(View.GONE);
						facilitylist_row.remarks_by_layout.setVisibility(View.VISIBLE);
						facilitylist_row.remarks_by_username.setText("Rejected by " + temp_facility.getRejected_by());
						facilitylist_row.remarks_on.setText(temp_facility.getRejected_on());
					}
				} else {
					facilitylist_row.remarks_user_profile.setVisibility(View.GONE);
					facilitylist_row.remarks_by_layout.setVisibility(View.VISIBLE);
					facilitylist_row.remarks_by_username.setText("Rejected by " + temp_facility.getRejected_by());
					facilitylist_row.remarks_on.setText("");
					facilitylist_row.remarks_on.setVisibility(View.GONE);
				}
			} else {
				// Neither approved_by nor rejected_by is set, so the whole by-line is hidden and
				// its text cleared for recycled rows.
				facilitylist_row.remarks_by_layout.setVisibility(View.GONE);
				facilitylist_row.remarks_by_username.setText("");
			}


			// The listener is set again on every getView, so a recycled row cancels the booking
			// now at its position, captured in temp_facility.
			convertView.findViewById(R.id.cancel_row).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AlertDialog.Builder AlertDialogBuilder = new AlertDialog.Builder(mContext);
					AlertDialogBuilder.setTitle("Alert");
					AlertDialogBuilder.setMessage(mContext.getString(R.string.cancel_button_alert_message));
					AlertDialogBuilder.setIcon(R.drawable.ic_alert_outline);
					AlertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Closes the confirmation held in the shared Dialog field, then the
							// cancel task sends temp_facility's booking_id.
							Dialog.dismiss();
							new getCancelBookingAsync().execute(temp_facility);
						}
					});
					AlertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Dialog.dismiss();
						}
					});
					// Assigned before show so that the button and show listeners, which read the
					// field, find this dialog.
					Dialog = AlertDialogBuilder.create();
					// AlertDialog buttons are reachable only once the dialog is shown, so their
					// colors are set in the show listener.
					Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							Dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
							Dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
						}
					});
					Dialog.show();
				}

			});


			return convertView;

		}

		/**
		 * Caches one row's views so recycled rows skip repeated findViewById calls.
		 */
		public class FacilityHolder {

			TextView start_time, end_time, purpose, status,
					facility_name, date_of_booking, remarks_by_username,remark, remarks_on;

			TableRow cancel_row;

			LinearLayout remarks_layout;
			RelativeLayout remarks_by_layout;
			ImageView remarks_user_profile;

		}

	}

	/**
	 * Plain holder of one booking's display strings, filled by getBookingAsync and read by the
	 * adapter; booking_id has only a setter and getCancelBookingAsync reads it directly.
	 */
	class Booking {

		String facility_name;

		String start_time;

		String date_of_booking;

		String purpose;

		String status;

		String end_time;
		String booking_id;

		String remarks_by_user_profile_image;
		String remarks;
		String approved_by;
		String approved_on;
		String rejected_by;
		String rejected_on;

		public void setBooking_id(String booking_id) {
			this.booking_id = booking_id;
		}

		public String getFacility_name() {
			return facility_name;
		}

		public void setFacility_name(String facility_name) {
			this.facility_name = facility_name;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getDate_of_booking() {
			return date_of_booking;
		}

		public void setDate_of_booking(String date_of_booking) {
			this.date_of_booking = date_of_booking;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getPurpose() {
			return purpose;
		}

		public void setPurpose(String purpose) {
			this.purpose = purpose;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getRemarks_by_user_profile_image() {
			return remarks_by_user_profile_image;
		}

		public void setRemarks_by_user_profile_image(String remarks_by_user_profile_image) {
			this.remarks_by_user_profile_image = remarks_by_user_profile_image;
		}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public String getApproved_by() {
			return approved_by;
		}

		public void setApproved_by(String approved_by) {
			this.approved_by = approved_by;
		}

		public String getApproved_on() {
			return approved_on;
		}

		public void setApproved_on(String approved_on) {
			this.approved_on = approved_on;
		}

		public String getRejected_by() {
			return rejected_by;
		}

		public void setRejected_by(String rejected_by) {
			this.rejected_by = rejected_by;
		}

		public String getRejected_on() {
			return rejected_on;
		}

		public void setRejected_on(String rejected_on) {
			this.rejected_on = rejected_on;
		}
	}


	/**
	 * Cancels one booking on the server. The ProgressDialog blocks the screen while it runs, a 200
	 * reply reloads the list, a 500 reply shows the server's message in an alert, and exceptions
	 * go through the same Handler scheme as the fetch task.
	 */
	class getCancelBookingAsync extends AsyncTask<Booking, String, String> {

		/**
		 * Same main-thread Handler pattern as in getBookingAsync: 1 shows the not-authorized
		 * alert, 2 fills the error panel.
		 */
		private Handler ExceptionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						new AcNotification().showAlert(true,
								mContext.getString(R.string.notAuthorizedError),
								mContext);
						if (pDialog != null && pDialog.isShowing()
								&& !getActivity().isFinishing()) {
							pDialog.dismiss();
						}

						break;

					case 2:
						panelText1.setText(exceptionMessage);
						showLogic(mErrorPanel);
						if (pDialog != null && pDialog.isShowing()
								&& !getActivity().isFinishing()) {
							pDialog.dismiss();
						}
						retry.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								hideLogic(mErrorPanel);
								// Retry reloads the booking list through allstart; it does not
								// resend the cancellation.
								refresh();
							}
						});

						break;
				}
			}
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts and kept non-cancellable, so the user cannot act on
			// the list until onPostExecute or the Handler dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
			if (mContext == null) {
				mContext = getActivity();
			}
		}

		protected String doInBackground(Booking... bookings) {
			try {
				ServerConnection serverConnection = new ServerConnection("m_cancel_booking");
				// Only the first Booking argument is used; its booking_id is sent as the
				// booking_id parameter.
				serverConnection.addParams("booking_id", bookings[0].booking_id);
				AppResponseBean appResponseBean = serverConnection.getResponse(mContext);
				// A 200 status publishes code 2, which reloads the list; a 500 status publishes
				// code 1 with the server's status message. Any other status publishes nothing, so
				// only the progress dialog is dismissed.
				if (appResponseBean.getStatusCode() == 200) {
					publishProgress("2");
				}
				if (appResponseBean.getStatusCode() == 500) {
					publishProgress("1", appResponseBean.getStatusMessage());
				}

			} catch (ServerSystemException e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				ExceptionHandler.sendEmptyMessage(2);
			} catch (NoNetworkConnException e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.noNetworkConnection);
				ExceptionHandler.sendEmptyMessage(2);
			} catch (NotAuthorizedException e) {
				e.printStackTrace();
				exceptionMessage = mContext
						.getString(R.string.notAuthorizedError);
				ExceptionHandler.sendEmptyMessage(1);
			}
			return null;
		}

		public void showLogic(View dataPanel) {
			dataPanel.setVisibility(View.VISIBLE);
		}

		public void hideLogic(View errorPanel) {
			errorPanel.setVisibility(View.GONE);
		}

		public void refresh() {
			allstart();
		}

		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			switch (Integer.parseInt(values[0])) {
				case 1:

					// Shows the server's message from values[1] with a single button that
					// dismisses through the shared Dialog field.
					AlertDialog.Builder AlertDialogBuilder = new AlertDialog.Builder(mContext);
					AlertDialogBuilder.setMessage(values[1]);
					AlertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Dialog.dismiss();
						}
					});
					Dialog = AlertDialogBuilder.create();
					Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							Dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
							Dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
						}
					});
					Dialog.show();
					break;

				case 2:
					// The cancellation succeeded, so allstart clears and refetches the list to
					// show the new status.
					refresh();
					break;
			}

		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Runs after every doInBackground outcome, so the progress dialog closes even when no
			// code was published; isShowing skips it if a Handler already dismissed it.
			if ((pDialog != null) && pDialog.isShowing()&& !getActivity().isFinishing()) {
				pDialog.dismiss();
			}
		}

	}
}

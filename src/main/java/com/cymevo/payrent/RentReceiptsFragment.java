/*
 * Fragment listing successful rent payment receipts. A GetRentData task fetches the user's bank
 * and rental details from the server off the main thread. On the main thread it then either parses
 * them into receiptDetailsList or shows an error panel with a retry button. When the task ends, it
 * dismisses the progress dialog, rebinds the list and shows a no-results message if no rows were
 * added. Loading starts either when the page becomes visible or, when the pager opens on this
 * page, when its view is created.
 */
package com.cymevo.payrent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RentReceiptsFragment extends Fragment {

	RecyclerView rent_receipts_list;
	/**
	 * Written and read only inside doInBackground.
	 */
	AppResponseBean response;
	/**
	 * Set in doInBackground before publishing "0", then read by onProgressUpdate to fill the error
	 * panel.
	 */
	String exceptionMessage = null;
	private View mErrorPanel;
	TextView panelText1;
	Context mContext;
	ProgressDialog prg_dialog;
	Button retry;
	TextView no_results_view;
	ReceiptsAdapter adapter;
	boolean from_notification = false;


	public RentReceiptsFragment(boolean from_notification) {
		this.from_notification = from_notification;
	}

	/**
	 * Shared with ReceiptsAdapter by reference, so clearing or filling it changes what the adapter
	 * shows once notified.
	 */
	List<ReceiptDetails> receiptDetailsList = new ArrayList<>();

	public RentReceiptsFragment() {
		// Required empty public constructor
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View view = inflater.inflate(R.layout.fragment_rent_receipts, container, false);

		rent_receipts_list = (RecyclerView) view.findViewById(R.id.rent_receipts_list);

		mErrorPanel = ((ViewStub) view.findViewById(R.id.stubImport)).inflate();

		mContext = getActivity();
		prg_dialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
		panelText1 = (TextView) view.findViewById(R.id.panelText1);

		mErrorPanel.setVisibility(View.GONE);

		no_results_view = (TextView) view.findViewById(R.id.no_results_view);
		retry = (Button) view.findViewById(R.id.retry_button);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
		rent_receipts_list.setLayoutManager(layoutManager);
		adapter = new ReceiptsAdapter(receiptDetailsList);
		rent_receipts_list.setAdapter(adapter);

		// From a notification the page is selected programmatically, and a page made visible
		// before its view existed was not loaded yet, so the load starts here.
		// setUserVisibleHint skips loading until onPostExecute resets the flag.
		if(from_notification || getUserVisibleHint()) {
			new GetRentData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		ViewGroup content_view = (ViewGroup) view.findViewById(R.id.content_view);
		MultiThemeController.getInstance().ChangeColor(content_view);
		MultiThemeController.getInstance().setStatusBarColour(getActivity());
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// While from_notification is true, onCreateView starts the load, so none starts here.
		// Otherwise the old rows are cleared and the adapter notified, so stale receipts vanish
		// before the reload.
		if (isVisibleToUser && !from_notification) {
				if (receiptDetailsList == null) {
					receiptDetailsList = new ArrayList<>();
				}
				else{
					receiptDetailsList.clear();
				}

				if(adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				if (getView() != null) {
					new GetRentData().execute();
				}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		// The progress dialog is shown in the activity's window, so it is closed here rather than
		// left on screen after this page's view is gone.
		if (prg_dialog != null && prg_dialog.isShowing()) {
			prg_dialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Progress values carry a code: "0" for a failure whose message is in exceptionMessage, or "1"
	 * followed by the raw response text. doInBackground returns null in every path, so the result
	 * value carries nothing.
	 */
	class GetRentData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prg_dialog.setTitle("");
			prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Getting rent receipts."));
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			prg_dialog.setCancelable(false);
			prg_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ServerConnection serverConnection;
			try {
				serverConnection = new ServerConnection("m_get_user_bank_and_rental_details");
				response = serverConnection.getResponse(mContext);
				String res = response.getAppData();
				// Publishing instead of returning lets parsing and the error panel run on the main
				// thread through onProgressUpdate.
				publishProgress("1", res);
			} catch (ServerSystemException ex) {
				Log.i("RentReceiptsFragment", ex.getMessage(), ex);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("0");
			} catch (NoNetworkConnException ex) {
				Log.i("RentReceiptsFragment", ex.getMessage(), ex);
				exceptionMessage = mContext
						.getString(R.string.noNetworkConnection);
				publishProgress("0");
			} catch (NotAuthorizedException ex) {
				Log.i("RentReceiptsFragment", ex.getMessage(), ex);
				exceptionMessage = mContext
						.getString(R.string.systemErrorMessage);
				publishProgress("0");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			switch (Integer.parseInt(values[0])) {
				case 0:
					mErrorPanel.setVisibility(View.VISIBLE);
					panelText1.setText(exceptionMessage);
					// Each failure sets a new listener, replacing the previous one. Retry hides
					// the panel and starts a fresh task, which shows the progress dialog again.
					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (view == retry) {
								mErrorPanel.setVisibility(View.GONE);
								new GetRentData().execute();
							}
						}
					});
					break;
				case 1:
					String res = values[1];
					// An empty response skips parsing and leaves the list unchanged.
					if (res.length() > 0) {
						prepareData(res);
					}
					break;
			}
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (prg_dialog != null && prg_dialog.isShowing()) {
				prg_dialog.dismiss();
			}
			// A new adapter on the same list makes the whole list redraw with the parsed rows.
			adapter = new ReceiptsAdapter(receiptDetailsList);
			rent_receipts_list.setAdapter(adapter);
			if(adapter.getItemCount() == 0){
				no_results_view.setVisibility(View.VISIBLE);
			} else {
				no_results_view.setVisibility(View.GONE);
			}
			from_notification = false;
		}
	}

	/**
	 * Expects a JSON array of objects, each holding a "payment_receipts_details" array, and keeps
	 * only receipts whose "payment_gateway_txn_status" is "success" in any letter case. For
	 * example, two objects holding three receipts and one receipt, with two and zero successes,
	 * give two rows. A missing key or malformed JSON throws JSONException, which ends parsing but
	 * keeps any rows added before it. The Details text depends on the logged-in user type, with
	 * owner as the default.
	 */
	private void prepareData(String res){
		if (res != null) {
			try {
				SharedPreferences preferences = getActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
				JSONArray jarray = new JSONArray(res);
				// The global bank details list is reset to empty on every parse.
				ACAndroidApplication.BankDetailsList = new ArrayList<>();
				if (receiptDetailsList == null) {
					receiptDetailsList = new ArrayList<>();
				} else {
					receiptDetailsList.clear();
				}
				for (int i = 0; i < jarray.length(); i++) {
					JSONArray receiptsArray = jarray.getJSONObject(i).getJSONArray("payment_receipts_details");
					if (receiptsArray != null) {
						for (int k = 0; k < receiptsArray.length(); k++) {
							if (receiptsArray.getJSONObject(k).getString("payment_gateway_txn_status").equalsIgnoreCase("success")) {
								ReceiptDetails data = new ReceiptDetails();
								data.Amount = receiptsArray.getJSONObject(k).getString("rent_pay_amount");
								if (preferences.getString("logged_in_user_type", "owner").equalsIgnoreCase("owner")) {
									data.Details = "Rent received from " + receiptsArray.getJSONObject(k).getString("paid_by_name");
								} else {
									data.Details = "Rent paid to " + receiptsArray.getJSONObject(k).getString("owner_name");
								}
								data.TxnDate = receiptsArray.getJSONObject(k).getString("payment_date");
								data.TxnId = receiptsArray.getJSONObject(k).getString("reference_number");

								receiptDetailsList.add(data);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	class ReceiptsAdapter extends RecyclerView.Adapter<ReceiptsAdapter.MyViewHolder> {

		List<ReceiptDetails> mReceiptDetailsList;

		public ReceiptsAdapter(List<ReceiptDetails> mReceiptDetailsList) {
			this.mReceiptDetailsList = mReceiptDetailsList;
		}

		class MyViewHolder extends RecyclerView.ViewHolder{

			TextView txt_transaction_id;
			TextView txt_date;
			TextView txt_amount;
			TextView txt_received_from;

			MyViewHolder(View itemView) {
				super(itemView);
				txt_date = (TextView) itemView.findViewById(R.id.txt_date);
				txt_transaction_id = (TextView) itemView.findViewById(R.id.txt_transaction_id);
				txt_received_from = (TextView) itemView.findViewById(R.id.txt_received_from);
				txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
			}
		}


		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			try {
				// Dates arrive as "yyyy-MM-dd HH:mm:ss" and are shown as day, short month name,
				// year and 12-hour time; on ParseException the date view keeps whatever text it
				// had.
				holder.txt_date.setText(ACHelper.getFormatedDate(mReceiptDetailsList.get(position).TxnDate,
						"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.txt_transaction_id.setText("Transaction Id : " + mReceiptDetailsList.get(position).TxnId);
			holder.txt_received_from.setText(mReceiptDetailsList.get(position).Details);
			// The amount string is parsed as a double and formatted with the currency symbol; a
			// non-numeric amount throws NumberFormatException, which is not caught here.
			holder.txt_amount.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(
					Double.valueOf(String.valueOf(mReceiptDetailsList.get(position).Amount)), mContext)));
		}

		@Override
		public int getItemCount() {
			return mReceiptDetailsList.size();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_receipt_details_row, parent, false);
			return new MyViewHolder(itemView);
		}
	}
}

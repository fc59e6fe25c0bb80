/*
 * Shows the bank accounts for the selected rental unit and lets a tenant pick one, enter an amount
 * and go on to payment, or lets an owner send the tenant a rent intimation. GetRentData fetches
 * bank and rental details and passes the JSON to ACAndroidApplication.preparePayRentData.
 * prepareData then rebuilds the list from ACAndroidApplication.BankDetailsList. The list callbacks
 * write the fields selected_ru_id, bank_act_id, rent_id, action_selected and selected_position,
 * and ActivateInactiveAccount reads them when it posts an activate or inactivate request. All
 * three tasks share one progress dialog and one error panel, whose retry button reruns the task
 * that failed last.
 */
package com.cymevo.payrent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PayRentFragment extends Fragment {

	View root_layout;
	// Message display panel
	private View mErrorPanel;
	TextView panelText1;
	Button retry;
	Context mContext;
	ProgressDialog prg_dialog;
	SharedPreferences preferences;
	/**
	 * An empty string means nothing is chosen: the receive button checks rent_id and bank_act_id
	 * for length 0 before it starts payment. show_rating_popup holds the "LoginScreen" preference
	 * of that name.
	 */
	String selected_ru_id = "", rent_id = "", bank_act_id = "", action_selected = "", show_rating_popup = "";
	TextView amount_txt, additional_info_txt;
	Button receive_rent_button;
	EditText amount_input;
	/**
	 * Last server response, overwritten on the background thread by whichever task ran most
	 * recently.
	 */
	AppResponseBean response;
	RecyclerView list_bank_details;
	BankDetailsAdapter adapter;
	boolean is_cancel_clicked;
	/**
	 * Set in doInBackground before "0" is published, then read on the main thread in
	 * onProgressUpdate.
	 */
	String exceptionMessage = null;
	double total_amt_to_pay = 0;
	/**
	 * Index of the row whose status switch was tapped last; ActivateInactiveAccount writes the new
	 * status back to this row.
	 */
	int selected_position = 0;
	View no_results_view;
	RelativeLayout theme_layout;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_add_bank_details, container, false);
		mContext = getActivity();
		preferences = getActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
		show_rating_popup = preferences.getString("show_rating_popup","");
		no_results_view = rootView.findViewById(R.id.no_results_view);
		theme_layout = rootView.findViewById(R.id.theme_linear_layout);
		ProgressBar prog = rootView.findViewById(R.id.progressBar1);
		LinkedHashMap<String, HashMap<String, String>> notification_list = new LinkedHashMap<>();
		root_layout = rootView.findViewById(R.id.root_layout);
		amount_txt = rootView.findViewById(R.id.amount_txt);
		list_bank_details = rootView.findViewById(R.id.list_bank_details);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		list_bank_details.setLayoutManager(mLayoutManager);
		additional_info_txt = rootView.findViewById(R.id.additional_info_txt);
		receive_rent_button = rootView.findViewById(R.id.receive_rent_button);
		// error panel
		ViewStub stub = rootView.findViewById(R.id.mStub);
		// The stub is inflated at once and then hidden, so mErrorPanel, panelText1 and retry exist
		// before any task can report an error.
		mErrorPanel = stub.inflate();
		panelText1 = rootView.findViewById(R.id.panelText1);
		retry = rootView.findViewById(R.id.retry);
		TextView panelText2 = rootView.findViewById(R.id.panelText2);
		mErrorPanel.setVisibility(View.GONE);

		// One dialog is reused by all three tasks. setUserVisibleHint treats a non-null dialog as
		// a sign that onCreateView has already run.
		prg_dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
		final TextView payrent_txt = rootView.findViewById(R.id.payrent_tv);
		final TextView bank_info_txt = rootView.findViewById(R.id.bank_info_txt);
		TextView bank_info_add_more_txt = rootView.findViewById(R.id.bank_info_add_more_txt);

		amount_input = rootView.findViewById(R.id.amount_input);

		// For an owner, the button, amount label, amount field and info text are all hidden.
		if(ACAndroidApplication.Selected_relation_type.equalsIgnoreCase("Owner")){
			receive_rent_button.setVisibility(View.GONE);
			amount_txt.setVisibility(View.GONE);
			amount_input.setVisibility(View.GONE);
			additional_info_txt.setVisibility(View.GONE);
		}
		// Finishes the hosting activity and then starts AddBankDetails through that same activity
		// with request code 1.
		rootView.findViewById(R.id.top_right_add_bank_linear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
				openAddBankDetailsIntent();
			}
		});
		//open add bank details page
		rootView.findViewById(R.id.add_more_bank_account_lin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openAddBankDetailsIntent();
			}
		});

		receive_rent_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(ACAndroidApplication.Selected_relation_type.equalsIgnoreCase("Owner")) {
					new IntimateTenantAsync().execute();
				}else{
					// An empty field, or text that ACHelper.parseDouble reads as 0, is rejected.
					// For example "0.00" parses to 0 and shows the toast.
					if(amount_input.getText().toString().length() == 0 || ACHelper.parseDouble(amount_input.getText().toString()) == 0){
						Toast.makeText(mContext,"Please enter amount",Toast.LENGTH_SHORT).show();
					}
					else {
						total_amt_to_pay = Double.valueOf(amount_input.getText().toString());
						// rent_id and bank_act_id come from the latest-used Active account in
						// prepareData or from a radio tap. They are cleared when an account is
						// inactivated.
						if(rent_id.length() == 0 || bank_act_id.length() == 0){
							Toast.makeText(mContext,"Please select bank account",Toast.LENGTH_SHORT).show();
						}
						else {
							// The amount goes in as String.valueOf(double), so typing 1500 sends
							// "1500.0". The unit, rental details and account ids go with it.
							Intent mIntent = new Intent(mContext, PaymentOption.class);
							mIntent.putExtra("total_due", String.valueOf(total_amt_to_pay));
							mIntent.putExtra("is_PayRent_Module", true);
							mIntent.putExtra("ru_id", ACAndroidApplication.Selected_Ru_id);
							mIntent.putExtra("rental_details_id", rent_id);
							mIntent.putExtra("bank_acct_id", bank_act_id);
							mIntent.putExtra("is_PayRent_Module", true);
							mContext.startActivity(mIntent);
						}
					}
				}

			}
		});
		// The first fetch runs on the thread-pool executor. Later fetches from setUserVisibleHint
		// and retry use execute().
		new GetRentData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// Get the view group
		ViewGroup mViewGroup = rootView.findViewById(R.id.theme_linear_layout);
		// Set the theme color
		MultiThemeController.getInstance().ChangeColor(mViewGroup);
		// set the status bar color
		MultiThemeController.getInstance().setStatusBarColour(getActivity());

		// Only the exact string "true" runs the rating check. A missing preference defaults to "",
		// so it does not run.
		if(show_rating_popup.equals("true")) {
			ACHelper.checkratingidentifier(mContext, theme_layout);
		}

		return rootView;
	}
	/**
	 * Opens AddBankDetails in add mode with request code 1. It goes through the activity's
	 * startActivityForResult, so the activity receives the result, not this fragment.
	 */
	private void openAddBankDetailsIntent(){
		Intent intent = new Intent(mContext,AddBankDetails.class);
		intent.putExtra("ru_id", ACAndroidApplication.Selected_Ru_id);
		intent.putExtra("relationship_type", ACAndroidApplication.Selected_relation_type);
		intent.putExtra("is_addNew",true);
		getActivity().startActivityForResult(intent,1);
	}
	/**
	 * prg_dialog is null until onCreateView, so a visibility hint before the view exists starts no
	 * fetch. After that, each time the page becomes visible the data is fetched again.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (prg_dialog != null) {
				new GetRentData().execute();
			}
		}
	}

	/**
	 * Rebuilds the list from the shared BankDetailsList. A null list leaves every view as it was;
	 * an empty list shows the no-results view instead of the layout.
	 */
	void prepareData(){
		if(ACAndroidApplication.BankDetailsList != null){
			try {
				if (ACAndroidApplication.BankDetailsList.size() > 0) {
					root_layout.setVisibility(View.VISIBLE);
					no_results_view.setVisibility(View.GONE);
					//this is for select bank account only used for rent
					for (BankDetailsModel bankDetailsModel : ACAndroidApplication.BankDetailsList) {
						if (bankDetailsModel.is_latest_used) {
							if (bankDetailsModel.getStatus().equalsIgnoreCase("Active")) {
								amount_input.setText(bankDetailsModel.RentAmount);
								selected_ru_id = ACAndroidApplication.Selected_Ru_id;
								bank_act_id = bankDetailsModel.AccountId;
								rent_id = bankDetailsModel.RentDetailsId;
							}
						}
					}
					// A new adapter is built on every call, including after each activation task
					// finishes, and it replaces the one on the RecyclerView.
					adapter = new BankDetailsAdapter(ACAndroidApplication.BankDetailsList, new BankDetailsAdapter.OnEditClicked() {
						@Override
						public void onEditClicked(int position) {
							try {
								BankDetailsModel bankDetailsModel = ACAndroidApplication.BankDetailsList.get(position);
								Intent intent = new Intent(getActivity(), AddBankDetails.class);
								intent.putExtra("ru_id", ACAndroidApplication.Selected_Ru_id);
								intent.putExtra("relationship_type", ACAndroidApplication.Selected_relation_type);
								intent.putExtra("is_addNew", false);
								intent.putExtra("bank_details", bankDetailsModel);
								// Unlike openAddBankDetailsIntent, this uses the fragment's own
								// startActivityForResult. It passes the model to edit and sets
								// is_addNew to false.
								startActivityForResult(intent, 1);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new BankDetailsAdapter.RadioBtnClickListener() {
						@Override
						public void onItemClickListener(int position) {
							try {

								// Clears the selected and latest-used flags on every entry and
								// then sets both only on the tapped position, so at most one row
								// stays selected. Each set call puts the same object back at its
								// own index.
								int pos = 0;
								for (BankDetailsModel bankDetailsModel : ACAndroidApplication.BankDetailsList) {
									bankDetailsModel.setSelected(false);
									bankDetailsModel.setIs_latest_used(false);
									ACAndroidApplication.BankDetailsList.set(pos, bankDetailsModel);
									pos++;
								}

								BankDetailsModel bankDetailsModel = ACAndroidApplication.BankDetailsList.get(position);
								bankDetailsModel.setSelected(true);
								bankDetailsModel.setIs_latest_used(true);
								ACAndroidApplication.BankDetailsList.set(position, bankDetailsModel);
								adapter.selectedItem();
								selected_ru_id = ACAndroidApplication.Selected_Ru_id;
								bank_act_id = bankDetailsModel.AccountId;
								rent_id = bankDetailsModel.RentDetailsId;
								amount_input.setText(bankDetailsModel.RentAmount);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new BankDetailsAdapter.SwitchClickListener() {
						@Override
						public void onItemClickListener(final int position) {
							try {
								is_cancel_clicked = false;
								final BankDetailsModel bankDetailsModel = ACAndroidApplication.BankDetailsList.get(position);
								// toggle the current status of the account
								String status = bankDetailsModel.getStatus().equalsIgnoreCase("Active") ? "Inactive" : "Active";
								// The earlier ids are saved so a cancelled inactivation can
								// restore them. The tapped row's ids are then written before the
								// dialog, so ActivateInactiveAccount posts that row's account.
								final String previous_bank_act_id = bank_act_id;
								final String previous_rent_id = rent_id;
								selected_position = position;
								action_selected = status;
								selected_ru_id = ACAndroidApplication.Selected_Ru_id;
								bank_act_id = bankDetailsModel.AccountId;
								rent_id = bankDetailsModel.RentDetailsId;
								// Only inactivation asks for confirmation; activation is sent
								// straight away.
								if (status.equalsIgnoreCase("Inactive")) {
									AcNotification notification = new AcNotification();
									notification.showAlertDialog(getActivity(), 0,Html.fromHtml("Are you sure you want to inactivate the bank account\n(A/c No:"+bankDetailsModel.AccountNumber+")?"),"CANCEL", "OK", true, true,  new OnDialogClickListener() {
										@Override
										public void onDialogClick(int i) {
											// Choice 1 sends the request. Any other choice sets
											// the row back to Active, refreshes the adapter and
											// restores the earlier account and rent ids.
											if (i == 1) {
												new ActivateInactiveAccount().execute();
											} else {
												BankDetailsModel bankDetailsModel1 = ACAndroidApplication.BankDetailsList.get(position);
												bankDetailsModel1.setStatus("Active");
												ACAndroidApplication.BankDetailsList.set(position, bankDetailsModel1);
												adapter.notifyDataSetChanged();
												bank_act_id = previous_bank_act_id;
												rent_id = previous_rent_id;

											}
										}
									},"Alert",false);

								} else {
									new ActivateInactiveAccount().execute();
								}

							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					if (adapter != null) {
						list_bank_details.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
				else{
					root_layout.setVisibility(View.GONE);
					no_results_view.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Fetches the user's bank and rental details and publishes "1" with the app data, or "0" after
	 * setting exceptionMessage. onPostExecute always calls prepareData, so after a failure the
	 * list shows whatever BankDetailsList already holds.
	 */
	class GetRentData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... strings) {
			try {
				ServerConnection conn = new ServerConnection("m_get_user_bank_and_rental_details");
				response = conn.getResponse(mContext);
				// The status code is not checked here; any app data moves on to onProgressUpdate.
				publishProgress("1",response.getAppData());

			}catch(ServerSystemException e){
				Log.i("PayRentFragment", e.getMessage(), e);
				exceptionMessage=mContext.getString(R.string.systemErrorMessage);
				publishProgress("0");

			}catch(NoNetworkConnException e){
				Log.i("PayRentFragment", e.getMessage(), e);
				exceptionMessage=mContext.getString(R.string.noNetworkConnection);
				publishProgress("0");

			}catch(NotAuthorizedException e){
				Log.i("PayRentFragment",e.getMessage(),e);
				exceptionMessage=mContext.getString(R.string.systemErrorMessage);
				publishProgress("0");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] chooses the branch: 0 shows the error panel with retry, and 1 parses the
			// JSON into the shared list.
			switch(Integer.parseInt(values[0])){
				case 0:
					mErrorPanel.setVisibility(View.VISIBLE);
					panelText1.setText(exceptionMessage);
					// Retry hides the panel and starts a new task, because an AsyncTask instance
					// can run only once.
					retry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (arg0 == retry) {
								mErrorPanel.setVisibility(View.GONE);
								new GetRentData().execute();
							}

						}
					});
					break;

				case 1:
					String user_bank_module_json = values[1];
					// With empty app data preparePayRentData is not called, and prepareData then
					// uses whatever the list held before.
					if(user_bank_module_json.length() > 0){
						ACAndroidApplication.preparePayRentData(user_bank_module_json);
					}
					break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prg_dialog.setTitle("");
			prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Getting rent details."));
			prg_dialog.setCancelable(false);
			prg_dialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if(prg_dialog != null && prg_dialog.isShowing())
				prg_dialog.dismiss();
			prepareData();
		}
	}

	/**
	 * Posts the activate or inactivate choice for bank_act_id in unit selected_ru_id. Status 200
	 * publishes "1". Any other status publishes "0" with the server's message, and the caught
	 * exceptions publish "0" with no message.
	 */
	class ActivateInactiveAccount extends AsyncTask<String , String, String>{

		@Override
		protected String doInBackground(String... strings) {

			try {
				String url = "m_activate_or_inactivate_bank_details_url";
				ServerConnection connection = new ServerConnection(url);
				connection.addParams("ru_id",selected_ru_id);
				connection.addParams("bank_acct_id",bank_act_id);
				connection.addParams("user_selected_option",action_selected);

				response = connection.getResponse(mContext);

				if (response.getStatusCode() == 200) {
					publishProgress("1",response.getAppData());
				}
				else{
					publishProgress("0",response.getStatusMessage());
				}

			} catch (ServerSystemException e) {
				Log.i("PayRentFragment",e.getMessage(),e);
				exceptionMessage=mContext.getString(R.string.systemErrorMessage);
				publishProgress("0");

			} catch (NoNetworkConnException e) {
				Log.i("PayRentFragment",e.getMessage(),e);
				exceptionMessage=mContext.getString(R.string.noNetworkConnection);
				publishProgress("0");

			} catch (NotAuthorizedException e) {
				Log.i("PayRentFragment",e.getMessage(),e);
				exceptionMessage=mContext.getString(R.string.systemErrorMessage);
				publishProgress("0");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			switch(Integer.parseInt(values[0])){
				case 0:
					mErrorPanel.setVisibility(View.VISIBLE);
					// A server message is shown as HTML, using FROM_HTML_MODE_LEGACY on Android N
					// and later and the one-argument form before that. Without a message, the
					// generic system error text is shown.
					if (values.length > 1) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							panelText1.setText(Html.fromHtml(values[1], Html.FROM_HTML_MODE_LEGACY));
						} else {
							panelText1.setText(Html.fromHtml(values[1]));
						}
					}else{
						panelText1.setText(mContext.getString(R.string.systemErrorMessage));
					}
					retry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (arg0 == retry) {
								mErrorPanel.setVisibility(View.GONE);
								new ActivateInactiveAccount().execute();
							}

						}
					});
					break;

				case 1:
					try {
						String message = "";
						// After a successful inactivation the chosen ids are cleared and the
						// amount is reset to "0.00", so payment is blocked until another account
						// is picked. In both cases the row at selected_position then takes
						// action_selected as its status.
						if (action_selected.equalsIgnoreCase("Inactive")) {
							message = "Bank Account details are Inactive";

						} else {
							message = "Bank Account details are active";
						}
						Toast.makeText(getActivity(), Html.fromHtml(message), Toast.LENGTH_SHORT).show();
						if (action_selected.equalsIgnoreCase("Inactive")) {
							bank_act_id = "";
							rent_id = "";
							amount_input.setText("0.00");
							adapter.notifyDataSetChanged();

						}

						BankDetailsModel bankDetailsModel = ACAndroidApplication.BankDetailsList.get(selected_position);
						bankDetailsModel.setStatus(action_selected);
						ACAndroidApplication.BankDetailsList.set(selected_position, bankDetailsModel);
						adapter.notifyDataSetChanged();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prg_dialog.setTitle("");
			String text = "";
			// Any letter case of Active shows the activating text; everything else shows the
			// inactivating text.
			if(action_selected.equalsIgnoreCase("Active"))
				text = "Activating bank account";
			else
				text = "Inactivating bank account";
			prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(text));
			prg_dialog.setCancelable(false);
			prg_dialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if(prg_dialog != null && prg_dialog.isShowing())
				prg_dialog.dismiss();
			// Runs after both success and failure and rebuilds the adapter. An inactivated row now
			// has the status Inactive, so prepareData does not pick it as the selected account
			// again.
			prepareData();
		}
	}

	/**
	 * Asks the server to notify the tenant of the selected unit. Status 200 shows a success toast,
	 * another status shows the server's message, and the caught exceptions show the error panel
	 * with retry. The list is not rebuilt afterwards.
	 */
	class IntimateTenantAsync extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... strings) {
			try {
				ServerConnection conn = new ServerConnection("m_intimate_tenant_for_rent_url");
				conn.addParams("ru_id", ACAndroidApplication.Selected_Ru_id);

				response = conn.getResponse(mContext);
				String app_data = response.getAppData();

				if (response.getStatusCode() == 200) {
					publishProgress("1");
				} else {
					publishProgress("2", response.getStatusMessage());
				}

			} catch (ServerSystemException e) {
				Log.i("IntimateTenantAsync", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("0");

			} catch (NoNetworkConnException e) {
				Log.i("IntimateTenantAsync", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("0");

			} catch (NotAuthorizedException e) {
				Log.i("IntimateTenantAsync", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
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
					retry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (arg0 == retry) {
								mErrorPanel.setVisibility(View.GONE);
								new IntimateTenantAsync().execute();
							}

						}
					});
					break;

				case 1:
					Toast.makeText(mContext, "Intimation has been sent to tenant successfully", Toast.LENGTH_SHORT).show();

					break;

				case 2:
					Toast.makeText(mContext, values[1], Toast.LENGTH_SHORT).show();
					break;

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prg_dialog.setTitle("");
			prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Intimating tenant for rent. Please wait.."));
			prg_dialog.setCancelable(false);
			prg_dialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (prg_dialog != null && prg_dialog.isShowing())
				prg_dialog.dismiss();
		}
	}

}

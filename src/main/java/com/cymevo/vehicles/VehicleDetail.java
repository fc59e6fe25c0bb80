/*
 * Shows the details of one vehicle, chosen by the comm_veh_id intent extra. onCreate binds the
 * text views, inflates a hidden error panel and starts AsyncVehicleDetail. The task fetches the
 * record on a background thread. It reports back through publishProgress, with a code in the first
 * value: 1 for data, 2 for not authorized, 3 for an error whose text is left in exceptionMessage.
 * onProgressUpdate switches on that code on the UI thread. The error panel's retry button starts a
 * fresh task.
 */
package com.cymevo.vehicles;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDetail extends AppCompatActivity {


	ProgressBar progress;
	AppResponseBean response;
	String exceptionMessage = null;
	Activity mContext;
	String comm_veh_id;
	RelativeLayout data_layout;
	TextView unit_name;

	TextView parking_lot_num;
	TextView vehicle_num;
	TextView vehicle_type;
	TextView vehicle_model;
	TextView vehicle_brand;
	TextView vehicle_desc;
	TextView vehicle_stick_issued;
	TextView vehicle_stick_num;

	private View mErrorPanel;
	private TextView panelText1;
	Button retry;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.vehicle_detail);
		mContext = this;
		MultiThemeController.getInstance().setStatusBarColour(VehicleDetail.this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// If the extra is absent, comm_veh_id stays null and is sent to the server as it is.
			comm_veh_id = extras.getString("comm_veh_id");

		}

		data_layout = (RelativeLayout) findViewById(R.id.data_layout);
		unit_name = (TextView) findViewById(R.id.unit_name);

		parking_lot_num = (TextView) findViewById(R.id.parking_lot_num);
		vehicle_num = (TextView) findViewById(R.id.vehicle_num);
		vehicle_type = (TextView) findViewById(R.id.vehicle_type);
		vehicle_model = (TextView) findViewById(R.id.vehicle_model);
		vehicle_brand = (TextView) findViewById(R.id.vehicle_brand);
		vehicle_desc = (TextView) findViewById(R.id.vehicle_desc);
		vehicle_stick_issued = (TextView) findViewById(R.id.vehicle_stick_issued);
		vehicle_stick_num = (TextView) findViewById(R.id.vehicle_stick_num);

		progress = (ProgressBar) findViewById(R.id.progressBar);

		ViewStub errorScreenViewStub = (ViewStub) findViewById(R.id.connectionErrorLayout);
		// A ViewStub can be inflated only once. The resulting panel is therefore kept and later
		// shown or hidden, never inflated again.
		mErrorPanel = errorScreenViewStub.inflate();
		panelText1 = (TextView) findViewById(R.id.panelText1);
		retry = (Button) findViewById(R.id.retryButton);


		mErrorPanel.setVisibility(View.GONE);

		new AsyncVehicleDetail().execute();
		// To change the color theme
		ViewGroup rootView = (ViewGroup) findViewById(R.id.mainLayout);
		MultiThemeController.getInstance().ChangeColor(rootView);


	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * The toolbar up arrow closes the screen. Any other item returns false, so normal menu
	 * handling continues.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:

		}
		return false;
	}

	/**
	 * Loads the vehicle record and routes the outcome to the UI through progress codes. Its String
	 * result is not used.
	 */
	public class AsyncVehicleDetail extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {

			progress.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... arg0) {

			try {

				ServerConnection connection = new ServerConnection("m_get_vehicle_detail_url");
				connection.addParams("enc_comm_veh_id", comm_veh_id);
				// The response is stored in the outer field rather than in a local variable.
				response = connection.getResponse(mContext);


				JSONObject responseObj = new JSONObject(
						response.getAppData());
				// A missing "vehicle_detail" object or field throws JSONException. That is
				// reported as a system error, code 3.
				JSONObject jsonobj = responseObj.getJSONObject("vehicle_detail");

				// The values are ordered: code, unit, lot, number, type, brand, model,
				// description, sticker issued, sticker number. An empty park_lot_num is shown as
				// "-", while "B12" passes through unchanged.
				publishProgress("1",
						jsonobj.getString("ru_name"), jsonobj.getString("park_lot_num").length()==0?"-": jsonobj.getString("park_lot_num"), jsonobj.getString("num"),
						jsonobj.getString("type"), jsonobj.getString("brand"), jsonobj.getString("model"), jsonobj.getString("veh_desc"),
						jsonobj.getString("veh_stick_issued"), jsonobj.getString("veh_stick_num"));


			} catch (JSONException | ServerSystemException e) {
				Log.i("VehicleDetail", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.systemErrorMessage);
				publishProgress("3");
			} catch (NotAuthorizedException e) {
				Log.i("VehicleDetail", e.getMessage(), e);
				// Code 2 shows an alert and leaves exceptionMessage untouched. The spinner stays
				// until onPostExecute.
				publishProgress("2");
			} catch (NoNetworkConnException e) {
				Log.i("VehicleDetail", e.getMessage(), e);
				exceptionMessage = mContext.getString(R.string.noNetworkConnection);
				publishProgress("3");
			}

			return null;

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			switch (Integer.parseInt(values[0])) {
				case 1:

					unit_name.setText(values[1]);
					parking_lot_num.setText(values[2]);
					vehicle_num.setText(values[3]);
					vehicle_type.setText(values[4]);
					vehicle_brand.setText(values[5]);
					vehicle_model.setText(values[6]);
					vehicle_desc.setText(values[7]);
					vehicle_stick_issued.setText(values[8]);
					vehicle_stick_num.setText(values[9]);



					// The title is brand then model joined by a space. For example, brand "X" and
					// model "Y" give "X Y".
					getSupportActionBar().setTitle( ""+values[5]+" "+values[6]);
					data_layout.setVisibility(View.VISIBLE);

					break;

				case 2:
					new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError),
							mContext);
					break;
				case 3:
					progress.setVisibility(View.GONE);
					panelText1.setText(exceptionMessage);
					mErrorPanel.setVisibility(View.VISIBLE);
					// The listener is set again on each failure. setOnClickListener keeps only one
					// listener, so repeated errors do not stack listeners.
					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v == retry) {
								progress.setVisibility(View.VISIBLE);
								mErrorPanel.setVisibility(View.GONE);
								// A new task instance is needed because an AsyncTask can be
								// executed only once.
								new AsyncVehicleDetail().execute();
							}
						}
					});
					break;


				default:
					break;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The spinner is hidden here for every outcome, including success, where case 1 never
			// hides it.
			progress.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows the responses received for one classified, picked by the optional "classified_id" extra.
 * onCreate sets up a RecyclerView whose ResponseAdapter reads the shared responses list, then
 * starts ResponseLoadTask. The task calls "m_interested_responses_list" in the background, keeps
 * the reply in the activity's response field and publishes a status code. onProgressUpdate then
 * runs on the UI thread and either parses that body into responses or shows a toast or a retry
 * dialog. Tapping an item opens MyResponse with that item's classified id and interested-details
 * id.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.acr.rentals.rent.models.ResponseItem;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResponseList extends AppCompatActivity {
	private static String TAG = "MyResponseList";
	ProgressBar progressBar;
	RentalData settings;
	Activity activity;
	ArrayList<ResponseItem> responses;
	ResponseAdapter adapter;
	RecyclerView responsesList;
	ApiResponse response;
	String errorMessage;
	TextView noResponseView;
	String classifiedId = null;


	/**
	 * Encodes only the text before the first comma as UTF-8 and appends it to
	 * settings.imageBaseUrl, so "a b.jpg,x" becomes base + "a+b.jpg". If encoding throws, the
	 * whole original string, commas included, is appended as it is. This relies on settings, which
	 * onCreate assigns before any load starts.
	 */
	private String buildImageUrl (String originalUrl) {
		String [] urlParams = originalUrl.split(",");
		String encodedImageName = originalUrl;
		try {
			encodedImageName = URLEncoder.encode(urlParams[0], "UTF8").toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return settings.imageBaseUrl + encodedImageName;

	}

	/**
	 * Returns fallback when the value is JSON null or the literal text "null"; for example
	 * {"email": null} with fallback "-" gives "-". getString runs first, so a key that is absent
	 * throws JSONException instead of giving the fallback.
	 */
	private static String valueOrDefault (JSONObject item, String key, String fallback) throws JSONException {
		String value = item.getString(key);
		return item.isNull(key) || value.equals("null") ? fallback : value;
	}

	@Override
	protected void onCreate (Bundle savedInstances) {
		super.onCreate(savedInstances);


		setContentView(R.layout.my_response_layout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		settings = ACAndroidApplication.rentalData;
		progressBar = (ProgressBar) findViewById(R.id.progress);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.my_responses_label));

		activity =  this;
		responses = new ArrayList<>();
		responsesList = (RecyclerView) findViewById(R.id.responses_list);
		Bundle extras = getIntent().getExtras();
		activity =  this;
		noResponseView = (TextView) findViewById(R.id.no_response);

		LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		responsesList.setLayoutManager(llm);


		// The listener reads responses when the click happens, so position always indexes the list
		// as it was last loaded.
		adapter =  new ResponseAdapter(activity, responses, new ResponseAdapter.ResponseClickListener() {
			@Override
			public void onItemClick(int position, int view) {

			    Intent intent = new Intent(activity, MyResponse.class);
			    intent.putExtra("classified_id", responses.get(position).getClassifiedId());
			    intent.putExtra("classifieds_interested_details_id", responses.get(position).getInterestedDetailsId());
			    startActivity(intent);
			}
		});
		responsesList.setAdapter(adapter);



		// With no extra, classifiedId stays null and null is passed to the task as the
		// classified_id parameter.
		if (extras!= null && extras.containsKey("classified_id")) {
			classifiedId = extras.getString("classified_id");

		}
		// Started after the adapter is attached, because loadResponses notifies that adapter when
		// results arrive.
		new ResponseLoadTask().execute(classifiedId);

		ViewGroup rootLayout =  (ViewGroup) this.findViewById(R.id.theme_layout);
		MultiThemeController.getInstance().applyThemeToLayout(rootLayout);
		MultiThemeController.getInstance().applyThemeToActivity(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Respond to the action bar's Up/Home button

				finish();
				return true;
		}
		return false;
	}
	@Override
	protected void onResume () {
		super.onResume();
	}

	/**
	 * Hands results to the UI through the activity fields response and errorMessage, not through
	 * its return value; doInBackground always returns null.
	 */
	private class ResponseLoadTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		// progress codes: 0 = loaded, 1 = server error, 2 = not authorized, 3 = retryable error
		@Override
		protected String doInBackground(String... params) {

			try {

				ApiRequest request = new ApiRequest("m_interested_responses_list");
				request.addParam("classified_id", params[0]);
				response = request.execute(getApplicationContext());
				// Status codes other than 200 and 500 publish nothing, so the only visible effect
				// is the progress bar hiding in onPostExecute.
				if (response.getStatusCode() == 200) {
					publishProgress("0");
				} else if (response.getStatusCode() == 500) {
					publishProgress("1", params[0]);
				}
			} catch (ServerSystemException e) {
				e.getMessage();
				errorMessage =  getApplicationContext().getString(R.string.systemErrorMessage);
				// Code 3 carries the classified id so the retry dialog can reload the same list;
				// errorMessage is set first because the dialog reads it.
				publishProgress("3", params [0]);

			} catch (NotAuthorizedException e) {
				e.getMessage();
				publishProgress("2");
			}

			catch (NoNetworkConnException e) {
				e.getMessage();
				errorMessage =  getApplicationContext().getString(R.string.noNetworkConnection);
				publishProgress("3", params [0]);
			}
			return null;
		}



		@Override
		protected void onProgressUpdate(final String... values) {
			super.onProgressUpdate(values);
			// values[0] is always the code; values[1] is only published with codes 1 and 3.
			switch (Integer.parseInt (values [0])) {
				case 0:
					try {
						loadResponses();
					} catch (ServerSystemException serverException) {
						DialogHelper dialogHelper = new DialogHelper();
						dialogHelper.showDialog(activity, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new DialogButtonListener(
						) {
							@Override
							public void onButtonClick(int buttonNumber) {
								if (buttonNumber == 2) {
									new ResponseLoadTask().execute(values[1]);
								}
							}
						}, null, true);
					}
				break;

				case 1:
					Toast.makeText(getApplicationContext(), R.string.systemErrorMessage, Toast.LENGTH_LONG).show();
					break;

				case 2:
					DialogHelper dialogHelper = new DialogHelper();
					dialogHelper.showNotAuthorizedDialog(true, getApplicationContext().getString(R.string.notAuthorizedError), activity);
					break;

				case 3:
					DialogHelper d =  new DialogHelper ();
					// Passes 0 as the resource id and the HTML-parsed errorMessage as the text, so
					// the dialog shows whichever message doInBackground chose.
					d.showDialog(activity, 0, Html.fromHtml(errorMessage), "TRY AGAIN", "CLOSE", true, false, new DialogButtonListener() {
						@Override
						public void onButtonClick(int buttonNumber) {
							// An AsyncTask instance can run only once, so a retry starts a new
							// task with the same classified id.
							if (buttonNumber==2) {
								new ResponseLoadTask().execute(values[1]);
							}
						}
					}, null, true);
					break;
			}

		}

		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);
			// Runs after the published updates, so the bar hides on every outcome, including when
			// nothing was published.
			progressBar.setVisibility(View.GONE);

		}
		/**
		 * Clears the list first so that reloading never duplicates entries, then parses the body
		 * kept in response.
		 */
		private void loadResponses () throws ServerSystemException {
			responses.clear();

			try {
				JSONObject responseData = new JSONObject (response.getBody());
				JSONArray responseList = responseData.getJSONArray("classified_responses");
				// getJSONArray throws rather than return null when the key is missing. That case
				// ends in the JSONException catch, which refreshes the cleared list and shows an error.
				if (responseList != null) {
					if (responseList.length() > 0) {

						for (int i = 0; i < responseList.length(); i++) {

							final JSONObject responseItem = responseList.getJSONObject(i);
							// A missing classified_id, profile_image, inserted_on, reply_cnt or
							// classifieds_interested_details_id throws JSONException, which leaves
							// the items parsed so far in the list. full_name instead falls back to
							// "" because isNull also returns true for an absent key.
							responses.add(new ResponseItem(
								responseItem.getString("classified_id"),
								valueOrDefault(responseItem, "message", ""),
								buildImageUrl(responseItem.getString("profile_image")),
								responseItem.isNull("full_name") ?"" : responseItem.getString("full_name"),
								valueOrDefault(responseItem, "mobile_phone", "-"),
								valueOrDefault(responseItem, "email", "-"),
								new AppUtils().formatDateTime(responseItem.getString("inserted_on"),activity,"yyyy-MM-dd HH:mm:ss"),
								responseItem.getString("reply_cnt"),
								responseItem.getString("classifieds_interested_details_id")
							));

						}
						adapter.notifyDataSetChanged();
						if (responses.size() > 0) {
							responsesList.setVisibility(View.VISIBLE);
							noResponseView.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							Log.e("Size", String.valueOf(adapter.getItemCount()));
						}
					} else {
						// A present but empty array shows the "no response" view instead of the
						// list.
						responsesList.setVisibility(View.GONE);
						noResponseView.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e)  {
				e.printStackTrace();
				// Refreshes the adapter so that a list cleared or partly filled before the error
				// is shown as it stands.
				adapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), R.string.systemErrorMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}

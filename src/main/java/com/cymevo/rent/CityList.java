/*
 * Lets the user pick a city from a list fetched from the server, then returns the chosen name to
 * the calling activity. onCreate starts AsyncTaskGetCityList, which stores the server response in
 * a field and reports the outcome as a string code through publishProgress. onProgressUpdate
 * handles that code on the UI thread: 0 parses the list, 1 shows the server message, 2 shows a
 * not-authorized alert, and 3 offers a retry dialog. prepareList fills cityDataList and only then
 * attaches the adapter, whose row click sets "selected_city" in the result and finishes.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.rent.models.CityModel;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.List;

public class CityList extends AppCompatActivity {
    ListView mCityListView;
    CityListAdapter adapter;
    /**
     * Written by doInBackground and read by prepareList on the UI thread, after code "0" has been
     * published.
     */
    AppResponseBean response;
    ProgressBar progress;
    /**
     * Null until prepareList runs; the adapter is created only after it is filled, so getCount
     * never sees null.
     */
    List<CityModel> cityDataList;

    /**
     * Holds the localized text of the last caught exception; case 3 compares it to choose which
     * dialog message to show.
     */
    String exceptionMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select City");
        progress = findViewById(R.id.progressBar);
        mCityListView = findViewById(R.id.listView_city_list);

        // onCreate starts a new fetch each time it runs, including when the activity is recreated
        // after a configuration change.
        AsyncTaskGetCityList taskGetBazarList = new AsyncTaskGetCityList();
        taskGetBazarList.execute();
        ViewGroup rootView = findViewById(R.id.cityListRootView);
        MultiThemeController.getInstance().ChangeColor(rootView);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; it closes the picker without setting a result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }


    /**
     * The expected shape is {"classified_cities_localities":{"city_list":[{"id":..,"name":..}]}}.
     * On a JSON error the stack trace is printed and the adapter is never attached, so the list
     * stays empty.
     */
    private void prepareList() {
        cityDataList = new ArrayList<>();

        try {

            JSONObject data = new JSONObject(response.getAppData());
            data = data.getJSONObject("classified_cities_localities");
            JSONArray cityList = data.getJSONArray("city_list");
            for (int i = 0; i < cityList.length(); i++) {
                // Each element must contain both "id" and "name"; a missing key throws and stops
                // the whole parse.
                cityDataList.add(new CityModel(cityList.getJSONObject(i).getString("id"),
                        cityList.getJSONObject(i).getString("name")));
            }

            adapter = new CityListAdapter();
            mCityListView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private class AsyncTaskGetCityList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                ServerConnection connection = new ServerConnection(
                        "m_classified_cities_localities_url");
                response = connection
                        .getResponse(getApplicationContext());

                // Status codes other than 200 and 500 publish nothing, so the spinner simply hides
                // with no message shown.
                if (response.getStatusCode() == 200) {
                    // Parsing goes through publishProgress so that prepareList touches the views
                    // on the UI thread.
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    // The status message travels as values[1] for the toast in case 1.
                    publishProgress("1", response.getStatusMessage());
                    return null;
                }

            } catch (ServerSystemException e) {
                Log.i("CityList", e.getMessage(), e);
                // exceptionMessage is set before publishing, so the UI thread reads the new text
                // when it handles code 3.
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
                return null;
            } catch (NotAuthorizedException e) {
                Log.i("CityList", e.getMessage(), e);
                publishProgress("2");
                return null;
            } catch (NoNetworkConnException e) {
                Log.i("CityList", e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
                return null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The first value is always a numeric code written by doInBackground, so parseInt does
            // not fail here.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    prepareList();
                    break;

                case 1:
                    Toast.makeText(getApplicationContext(),
                            values[1], Toast.LENGTH_LONG).show();
                    break;

                case 2: {
                    AcNotification notification = new AcNotification();
                    notification
                            .showAlert(
                                    true,
                                    getApplicationContext().getString(
                                            R.string.notAuthorizedError),
                                    CityList.this);
                }
                break;

                case 3:
                    AcNotification dialog = new AcNotification();
                    // The stored string is mapped back to a resource id: no-network text gives
                    // that message, and anything else gives the system error message.
                    int messageRes = exceptionMessage.equals(getApplicationContext().getString(R.string.noNetworkConnection))
                            ? R.string.noNetworkConnection : R.string.systemErrorMessage;
                    dialog.showAlertDialog(CityList.this, messageRes, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            // A click value of 2 starts a fresh task, with the same flow and codes
                            // as the first fetch.
                            if (which == 2) {
                                AsyncTaskGetCityList taskGetBazarList = new AsyncTaskGetCityList();
                                taskGetBazarList.execute();
                            }
                        }
                    }, null, true);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is hidden on every path, because each branch of doInBackground returns
            // and then reaches onPostExecute.
            progress.setVisibility(View.GONE);
        }
    }

    class CityListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return cityDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return cityDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (inflater == null)
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A fresh holder is made on each call but is replaced by the tagged one when a row is
            // recycled.
            ViewNoticeHolder holder = new ViewNoticeHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rent_spinner_row, parent, false);
                holder.city_name = convertView.findViewById(R.id.textView_localitySpinnerName);

                convertView.setTag(holder);

            } else {
                holder = (ViewNoticeHolder) convertView.getTag();

            }
            holder.city_name.setText(cityDataList.get(position).CityName);

            // The listener is set again on every bind, so a recycled row reports its current
            // position rather than an old one.
            holder.city_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    // Only the city name is returned; the city id parsed into CityModel is not
                    // passed back.
                    returnIntent.putExtra("selected_city", cityDataList.get(position).CityName);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });
            return convertView;
        }


        class ViewNoticeHolder {
            TextView city_name;
        }
    }
}

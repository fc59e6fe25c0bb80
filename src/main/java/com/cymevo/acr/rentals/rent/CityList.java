/*
 * Lets the user pick a city from a list loaded from the server and returns the chosen name to the
 * caller. onCreate starts CityListLoader, which sends the request in the background and reports
 * the outcome through publishProgress codes handled on the UI thread. Code 0 parses the stored
 * response into cities and attaches a CityAdapter. Tapping a row returns "selected_city" with
 * RESULT_OK and finishes, while error codes show a toast, a not-authorized message, or a retry
 * dialog that starts a new loader.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.amazonaws.util.json.JSONException;
import com.cymevo.R;
import com.cymevo.acr.rentals.rent.models.CityModel;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The loader's background thread sets response, which loadCities later reads; errorMessage decides
 * which text the retry dialog shows.
 */
public class CityList extends AppCompatActivity {


    ListView cityListView;
    CityAdapter cityAdapter;
    List<CityModel> cities;
    ProgressBar progressBar;
    ApiResponse response;
    String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is not null here, because the toolbar was set as the support action bar
        // just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select City");
        progressBar = (ProgressBar)findViewById(R.id.progress);
        cityListView = (ListView)findViewById(R.id.city_list);
        new CityListLoader().execute();
        ViewGroup v = (ViewGroup)findViewById(R.id.theme_layout);
        MultiThemeController.getInstance().ChangeColor(v);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing from the Up arrow sets no result, so the caller receives
        // Activity.RESULT_CANCELED.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        return false;
    }

    /**
     * The task takes no parameters and returns null; the progress values carry a status code as
     * their first element and, for code 1, the server message as their second.
     */
    private class CityListLoader extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                ApiRequest request = new ApiRequest("m_classified_cities_localities_url");
                response = request.send(getApplicationContext());
                // Status 200 publishes code 0, and 500 publishes code 1 with the server message;
                // any other status publishes nothing, so only the progress bar is hidden.
                if(response.getStatusCode() == 200) {
                    publishProgress("0");
                }else if(response.getStatusCode() == 500){
                    publishProgress("1", response.getMessage());
                }
            } catch (ServerSystemException e) {
                e.getMessage();
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                // Server errors and missing network both publish code 3, and errorMessage tells
                // them apart later; a not-authorized error publishes code 2.
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.getMessage();
                publishProgress("2");
            }
            catch (NoNetworkConnException e) {
                e.getMessage();
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every outcome, including errors, so the progress bar never stays visible.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, which is why loadCities, toasts and dialogs are started from
            // here rather than from doInBackground.
            int type = Integer.parseInt(values[0]);
            switch (type) {
                case 0:
                    loadCities();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    new DialogHelper().showMessage(true, getApplicationContext().getString(R.string.notAuthorizedError), CityList.this);
                    break;
                case 3:
                    DialogButtonListener registeredTowerClickListener = new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int action) {
                            // 2 is the "TRY AGAIN" button
                            if (action == 2) {
                                // A fresh CityListLoader is created because an AsyncTask instance
                                // can only be executed once.
                                new CityListLoader().execute();
                            }
                        }
                    };
                    // The no-network text is shown only when errorMessage equals that string; any
                    // other value, including null, shows the system error text.
                    int messageRes = getString(R.string.noNetworkConnection).equals(errorMessage) ? R.string.noNetworkConnection : R.string.systemErrorMessage;
                    new DialogHelper().showDialog(CityList.this, messageRes, null, "TRY AGAIN", "CLOSE", true, false, registeredTowerClickListener, null, Boolean.TRUE);
                    break;
            }
        }
    }

    /**
     * Rebuilds cities from scratch on each load, reading body → classified_cities_localities →
     * city_list, where each entry gives an id and a name. These are com.amazonaws JSON classes, so
     * the caught JSONException is theirs. On a parse error, cities may be partly filled and no
     * adapter is set.
     */
    private void loadCities(){
        cities = new ArrayList<>();
        try {
            com.amazonaws.util.json.JSONArray results = new com.amazonaws.util.json.JSONObject(response.getBody())
                    .getJSONObject("classified_cities_localities")
                    .getJSONArray("city_list");
            for(int i = 0; i < results.length(); i++){
                cities.add(new CityModel(results.getJSONObject(i).getString("id"), results.getJSONObject(i).getString("name")));
            }
            // The adapter is created only after cities has been assigned, because getCount reads
            // it.
            cityAdapter = new CityAdapter();
            cityListView.setAdapter(cityAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class CityAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The inflater is obtained on the first getView call and reused afterwards.
            if(inflater == null)
                inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row reuses the TextView stored in its tag, avoiding another findViewById.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.rent_spinner_row, parent, false);
                holder.label = (TextView)convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.label.setText(cities.get(position).name);
            // The listener is replaced on every bind, so a recycled row returns its current city;
            // only taps on the label are handled, not taps elsewhere on the row.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    result.putExtra("selected_city", cities.get(position).name);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
            });

            return convertView;
        }

        class ViewHolder{
            TextView label;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}

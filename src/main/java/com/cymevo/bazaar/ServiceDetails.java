/*
 * Shows the services of one category in one city. onCreate reads the "s_id" and "city" extras,
 * prepares the list, an empty-result label and an inflated error panel, then starts GetApnaBazaar.
 * That task runs the bazaar search on a background thread and passes each result back to the UI
 * thread as a string array whose first element is a status code. Rows are collected into
 * serviceList, and the closing code 0 wraps that list in a ServiceAdapter. Each row opens either
 * PlaceOrder or DetailofService, carrying the service, provider and city. A network or parsing
 * failure shows the error panel, whose retry reruns the task from an empty list.
 */
package com.cymevo.bazaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetails extends AppCompatActivity {
    ListView listView;
    ProgressDialog dialog;
    ServiceAdapter adapter;
    ArrayList<Service> serviceList;
    Context context;
    /**
     * When this is 1, the next task run sends the task's query as "search_term" and resets it to
     * 0; at 0 the search is by city and category only.
     */
    int searchTermFlag = 0;
    /**
     * Set on the background thread just before code 1 or 2 is published, then read on the UI
     * thread by the error panel.
     */
    String exceptionMessage;
    /**
     * Item count reported by ServiceAdapter; it is written only when an adapter is constructed, so
     * it holds serviceList's size at that moment.
     */
    int count = 0;
    /**
     * Both come from the launching intent's extras and stay null if it had none; both are sent
     * with every search, and city is forwarded to the next screen.
     */
    String sid, city;
    TextView no_search;
    View mErrorpanel;
    TextView panelText;
    Button retry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_listview);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Services");

        //Getting reference of the listview
        listView = (ListView) findViewById(R.id.listView);
        no_search = (TextView) findViewById(R.id.no_search);
        no_search.setVisibility(View.GONE);

        serviceList = new ArrayList<>();

        context = this;
        if (getIntent().getExtras() != null) {
            sid = getIntent().getExtras().getString("s_id");
            city = getIntent().getExtras().getString("city");
        }
        // The error panel lives in a ViewStub, and inflating it first makes its text and retry
        // button findable by id; it starts hidden.
        mErrorpanel = ((ViewStub) findViewById(R.id.errorStub)).inflate();
        panelText = (TextView) findViewById(R.id.errorPlusTextStatusMsg);
        retry = (Button)findViewById(R.id.retry);
        mErrorpanel.setVisibility(View.GONE);

        serviceList.clear();
        listView.removeAllViewsInLayout();
        // Non-cancelable progress dialog, shown by the task's onPreExecute and dismissed by its
        // first progress update.
        dialog = new ProgressDialog(context,R.style.MyAlertDialogStyle);
        dialog.setCancelable(false);
        ACAndroidApplication ac = (ACAndroidApplication) getApplication();
        new GetApnaBazaar().execute();

        ViewGroup view = (ViewGroup)findViewById(R.id.bazaar_container);
        MultiThemeController.getInstance().ChangeColor(view);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; any other item is reported as not handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;

    }


    /**
     * One search result row: price, header (service name), detail (description), service id,
     * provider id and provider name, all kept as the strings the server sent.
     */
    public class Service {
        String price;
        String header;
        String detail;
        String sid, pid, provider;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }


        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getDetail() {
            return detail;
        }

        public String getHeader() {
            return header;
        }

        public String getPrice() {
            return price;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Progress values carry a status code in values[0]: 4 adds one row from values[1..6], 0 shows
     * the collected list, 3 shows the empty-result label, 1 shows the error panel with retry, and
     * 2 shows the not-authorized alert.
     */
    protected class GetApnaBazaar extends AsyncTask<Void, String, Void> {

        /**
         * Stays empty unless set before execute, and it is only sent while searchTermFlag is 1.
         */
        String query = "";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            if (dialog != null)
                dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                ServerConnection serverConnection = new ServerConnection("m_bazaar_search_url");

                // The flag is consumed here, so a search term applies to one request only.
                if (searchTermFlag == 1) {
                    serverConnection.addParams("search_term", query);
                    searchTermFlag = 0;
                }

                serverConnection.addParams("city", city);
                serverConnection.addParams("category_id", sid);
                String app_data = serverConnection.getResponse(context).getAppData();

                // The server's app data is the text "null" when nothing matches; that case
                // publishes code 3 instead of being parsed.
                if(!app_data.equals("null")) {
                    JSONObject jsonObject = new JSONObject(app_data);
                    JSONArray serviceArray = jsonObject.getJSONArray("search_details");

                    // Each element yields one code-4 update, so rows are added to serviceList on
                    // the UI thread in server order, and the list is not touched from this
                    // background thread.
                    for(int i =0;i<serviceArray.length();i++) {
                        JSONObject serviceJSON = serviceArray.getJSONObject(i);
                        String sName = serviceJSON.getString("s_name");
                        String sDesc = serviceJSON.getString("s_desc");
                        String service_id = serviceJSON.getString("s_id");
                        String providerId = serviceJSON.getString("provider_id");
                        String providerName = serviceJSON.getString("provider_name");

                        // Only the first pricing entry is read. An empty pricing array or a
                        // missing key throws JSONException, which ends the loop and reports code 1
                        // after any rows already published.
                        JSONArray priceArray = serviceJSON.getJSONArray("pricing_details");
                        JSONObject priceJSON = priceArray.getJSONObject(0);
                        String price = priceJSON.getString("p_display_price");

                        publishProgress(new String[]{"4", price, sName, sDesc, service_id, providerId, providerName});
                    }
                    // Code 0 follows every row update, so the adapter is built over the complete
                    // list.
                    publishProgress(new String[]{"0"});
                }else {
                    publishProgress(new String[]{"3"});
                }

            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"1"});
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress(new String[]{"1"});
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                // An authorization failure publishes code 2, which shows an alert instead of the
                // retry panel.
                publishProgress(new String[]{"2"});
            } catch (JSONException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress(new String[]{"1"});
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            int param = Integer.parseInt(values[0]);

            // The dialog is dismissed on the first update of any kind, including the first row;
            // the isFinishing check keeps it from touching the dialog of an activity that is
            // closing.
            if (dialog != null && dialog.isShowing() && !isFinishing())
                dialog.dismiss();
            switch (param) {

                case 0:
                    no_search.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A fresh adapter is built here so that count captures the final serviceList
                    // size; notifyDataSetChanged then redraws the list.
                    adapter = new ServiceAdapter(serviceList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    panelText.setText(exceptionMessage);
                    showLogic(mErrorpanel);
                    // Retry hides the panel, empties serviceList so rows are not added twice, and
                    // runs a new task, because an AsyncTask instance can execute only once.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorpanel);
                            serviceList.clear();
                            new GetApnaBazaar().execute();

                        }
                    });
                    break;
                case 2://authorization failed
                    new AcNotification().showAlert(true, context.getString(R.string.notAuthorizedError), (Activity) context);
                    break;
                case 3: //No Search result
                    no_search.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;

                case 4:
                    // Row values follow the order used in doInBackground: price, name,
                    // description, service id, provider id, provider name.
                    Service item = new Service();
                    item.setPrice(values[1]);
                    item.setHeader(values[2]);
                    item.setDetail(values[3]);

                    item.setSid(values[4]);

                    item.setPid(values[5]);

                    item.setProvider(values[6]);
                    serviceList.add(item);
                    break;
            }
        }
    }

    /**
     * Binds Service rows to provider_listview_item views, keeping a reference to the list it was
     * given rather than a copy.
     */
    public class ServiceAdapter extends BaseAdapter {
        ArrayList<Service> serviceArrayList;

        public ServiceAdapter(ArrayList<Service> serviceArrayList) {
            this.serviceArrayList = serviceArrayList;
            // Writes the activity's count field, which getCount returns; rows added to the list
            // later are not counted until a new adapter is built.
            count = serviceArrayList.size();
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return count;
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return serviceArrayList.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Each call inflates a new row layout over convertView and themes it before binding.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.provider_listview_item, parent, false);
            final ViewGroup view = (ViewGroup)convertView.findViewById(R.id.bazaar_container);
            MultiThemeController.getInstance().ChangeColor(view);

            Button placeOrder = (Button) convertView.findViewById(R.id.place_order);

            TextView header = (TextView) convertView.findViewById(R.id.service_header);
            TextView detail = (TextView) convertView.findViewById(R.id.details);
            TextView paid = (TextView) convertView.findViewById(R.id.paid);
            TextView free = (TextView) convertView.findViewById(R.id.free);

            final Service service = serviceArrayList.get(position);
            header.setText(service.getHeader());
            // Trimming drops leading and trailing whitespace the server may send around the
            // description.
            detail.setText(service.getDetail().trim());
            // Only the exact text "0.00" marks a free service; any other price string, such as
            // "0.0" or "12.50", shows the paid label.
            if (service.getPrice().equals("0.00")) {
                paid.setVisibility(View.GONE);
                free.setVisibility(View.VISIBLE);
            } else {
                free.setVisibility(View.GONE);
                paid.setVisibility(View.VISIBLE);
            }
            // Place order passes the service and provider ids and names plus the city;
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing PlaceOrder on the task stack and finishes
            // the activities above it.
            placeOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ServiceDetails.this, PlaceOrder.class);
                    intent.putExtra("sid", service.getSid());
                    intent.putExtra("pid", service.getPid());
                    intent.putExtra("s_name", service.getHeader());
                    intent.putExtra("p_name", service.getProvider());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("city", city);
                    startActivity(intent);
                }
            });

            CardView cv = (CardView) convertView.findViewById(R.id.cardView);
            // Tapping the card opens the service details screen with the same data under other
            // keys: "s_id", "name" and "p_id".
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ServiceDetails.this, DetailofService.class);

                    intent.putExtra("s_id", service.getSid());
                    intent.putExtra("name", service.getHeader());
                    intent.putExtra("city", city);
                    intent.putExtra("p_id", service.getPid());
                    intent.putExtra("p_name", service.getProvider());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            });
            return convertView;

        }
    }

    /**
     * Static visibility helpers used by the error panel and its retry button.
     */
    public static void showLogic(View v){
        v.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View v){
        v.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Dismissing an open dialog before destruction avoids leaking its window when the activity
        // closes while a fetch is running.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();

    }

}

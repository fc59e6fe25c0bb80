/*
 * Shows the billing periods of metered utilities stored in a local database and syncs them with a
 * server. onStart fills the list through GetFromLocal when any periods are stored, and otherwise
 * shows a sync prompt whose button starts ManualSync. ManualSync uploads local readings and
 * applies server-reported deletions, then pulls pending periods and readings changed since the
 * last recorded sync time and inserts or updates them locally. Its progress codes return results
 * to the UI thread: "1" shows an error panel with a retry button and "2" reloads the list. Each
 * row opens the reading screens, passing the period id, utility name and description as extras.
 */
package com.cymevo.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MeteredUtilityHome extends AppCompatActivity {


    /**
     * Set to the activity itself in onCreate, and used by the adapter and the background task for
     * data sources, intents, dialogs and strings.
     */
    private Activity context;
    /**
     * Replaced by each getAllBillingPeriods call in onStart and GetFromLocal.
     */
    Cursor cursor;
    /**
     * One list instance, cleared and refilled by GetFromLocal and handed by reference to each new
     * MeterAdapter.
     */
    ArrayList<MeterUtil> billingPeriods;
    /**
     * Shared by all sync runs: shown in onPreExecute and dismissed by onProgressUpdate,
     * GetFromLocal or onDestroy.
     */
    ProgressDialog sync_progress;
    ACBillingPeriodDataSource dbHelper;
    ListView mListView;
    private MeterAdapter meterAdapter;

    Button btn_sync_server;
    TextView sync_server;

    /**
     * The connectivity panel, hidden until a sync publishes code "1".
     */
    private View mConnPanel;
    TextView panelText1;
    Button retry;
    /**
     * Holds only the task started by refresh; the sync button's task is not kept.
     */
    ManualSync syncPeriodReading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meter_billing);

        MultiThemeController.getInstance().setStatusBarColour(MeteredUtilityHome.this);
        Toolbar toolbar = findViewById(R.id.toolbars);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.billing_perioud);

        context = MeteredUtilityHome.this;
        billingPeriods = new ArrayList<>();
        dbHelper = ACBillingPeriodDataSource.getInstanceDataSource(context);
        ACReadingsDataSource.getInstanceDataSource(context);

        btn_sync_server = (Button) findViewById(R.id.btn_sync_server);
        sync_server = (TextView) findViewById(R.id.server_sync_status);

        mListView = (ListView) findViewById(R.id.list_meter_utils);

        TextView btn_view_readings = (TextView) findViewById(R.id.btn_view_readings);
        TextView btn_add_readings = (TextView) findViewById(R.id.btn_add_readings);

        ViewStub conn = (ViewStub) findViewById(R.id.inflate_connectivity_panel);
        // The stub is inflated here so the panel's text and retry views exist for the lookups
        // below before the panel is hidden.
        mConnPanel = conn.inflate();

        panelText1 = (TextView) findViewById(R.id.panelText1);
        retry = (Button) findViewById(R.id.btn_retry);
        mConnPanel.setVisibility(View.GONE);

        // Built once and reused for every sync run.
        sync_progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);

        ViewGroup r = findViewById(R.id.layout_main_content);
        MultiThemeController.getInstance().ChangeColor(r);


    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every return to the activity, so the list reloads after the reading screens
        // close. The row count decides between showing the list and showing the "sync with server"
        // prompt.
        cursor = dbHelper.getAllBillingPeriods();
        if (cursor.getCount() > 0) {
            sync_server.setVisibility(View.GONE);
            GetFromLocal();
        } else {
            sync_server.setVisibility(View.VISIBLE);
        }
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs this task on AsyncTask's pool, while
        // refresh uses execute(), which runs on the default serial executor.
        btn_sync_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sync_server.setVisibility(View.GONE);
                new ManualSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

  @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; returning false lets other items fall through to default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }


    /**
     * Called by the retry button. It hides the error panel and its parts, then starts a new sync
     * run.
     */
    public void refresh() {
        mConnPanel.setVisibility(View.GONE);
        panelText1.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        syncPeriodReading = new ManualSync();
        syncPeriodReading.execute();

    }

    @Override
    public void onDestroy() {

        // The dialog is dismissed before destruction so its window does not outlive the activity.
        if (sync_progress != null && sync_progress.isShowing()) {
            sync_progress.dismiss();

        }
        super.onDestroy();
    }


    /**
     * Rebuilds billingPeriods from the local periods table and sets a fresh adapter. Columns are
     * read by index: 1 period id, 2 from date, 3 to date, 4 description, 5 utility name. On an
     * empty cursor the list is cleared and no new adapter is set.
     */
    public void GetFromLocal() {

        // The isFinishing check keeps the dialog from being dismissed while the activity is
        // closing.
        if (sync_progress != null && sync_progress.isShowing() && !this.isFinishing()) {
            sync_progress.dismiss();
        }
        cursor = dbHelper.getAllBillingPeriods();
        billingPeriods.clear();

        if (cursor != null && cursor.getCount() > 0) {

            // There is no moveToFirst call, so the loop expects getAllBillingPeriods to return the
            // cursor already on its first row.
            while (!cursor.isAfterLast()) {
                MeterUtil billperuils = new MeterUtil();
                billperuils.setUtilName(cursor.getString(5));
                billperuils.setDesc(cursor.getString(4));
                billperuils.setFromDate(cursor.getString(2));
                billperuils.setToDate(cursor.getString(3));
                billperuils.setPId(cursor.getString(1));

                billingPeriods.add(billperuils);
                cursor.moveToNext();
            }

            meterAdapter = new MeterAdapter(context, billingPeriods);
            mListView.setAdapter(meterAdapter);
        }
    }


    /**
     * Binds each MeterUtil to a row view. A row shows the utility name, description and dates, and
     * has three click targets that open the reading screens.
     */
    public class MeterAdapter extends BaseAdapter {
        private List<MeterUtil> mNoticesList;
        private LayoutInflater inflater;

        /**
         * The list is kept by reference, so it is the same list that GetFromLocal refills.
         */
        public MeterAdapter(Activity activity,
                                List<MeterUtil> NoticesList) {
            mNoticesList = NoticesList;
        }

        @Override
        public int getCount() {
            return mNoticesList.size();
        }

        @Override
        public Object getItem(int location) {
            return mNoticesList.get(location);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable key, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater is fetched lazily from the outer activity on the first bind.
            if (inflater == null) {
                inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled row is reused as it is. Because the texts and listeners are set again on
            // every call, a reused row always acts on the item at its current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.billing_perioud, parent,
                        false);
            }
            // Theming is applied on every bind, not only on inflation, so recycled rows are themed
            // again.
            ViewGroup r = (ViewGroup) convertView.findViewById(R.id.layout_main_content);
            MultiThemeController.getInstance().ChangeColor(r);
            TextView billing_perioud = (TextView) convertView.findViewById(R.id.textUtilName);
            TextView desc = (TextView) convertView.findViewById(R.id.tx_desc);
            TextView from_date = (TextView) convertView.findViewById(R.id.txfrom_date);
            TextView to_date = (TextView) convertView.findViewById(R.id.txto_date);


            // Declared final so the click listeners below can capture this row's item.
            final MeterUtil meterUtil = mNoticesList.get(position);
            billing_perioud.setText(meterUtil.getUtilName());
            desc.setText(meterUtil.getDesc());
            from_date.setText(meterUtil.getFromDate());
            to_date.setText(meterUtil.getToDate());

            CardView layout_from_date = (CardView) convertView.findViewById(R.id.item);

            // The card click and the view-readings button below both open MeterReadings with the
            // same extras, with block_name passed as the int 0.
            layout_from_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            MeterReadings.class);
                    intent.putExtra("p_id", meterUtil.getPid());
                    intent.putExtra("block_name", 0);
                    intent.putExtra("util_name", meterUtil.getUtilName());
                    intent.putExtra("desc", meterUtil.getDesc());
                    startActivity(intent);

                }
            });

            TextView btn_view_readings = (TextView) convertView.findViewById(R.id.btn_view_readings);

            btn_view_readings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            MeterReadings.class);
                    intent.putExtra("p_id", meterUtil.getPid());
                    intent.putExtra("block_name", 0);
                    intent.putExtra("util_name", meterUtil.getUtilName());
                    intent.putExtra("desc", meterUtil.getDesc());
                    startActivity(intent);

                }
            });

            TextView btn_add_readings = (TextView) convertView.findViewById(R.id.btn_add_readings);

            // Opens AddReadings with the same period extras, plus unit_name set to the literal
            // string "null" rather than a null value.
            btn_add_readings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            AddReadings.class);
                    intent.putExtra("p_id", meterUtil.getPid());
                    intent.putExtra("util_name", meterUtil.getUtilName());
                    intent.putExtra("desc", meterUtil.getDesc());
                    intent.putExtra("block_name", 0);
                    intent.putExtra("unit_name", "null");
                    startActivity(intent);

                }
            });

            return convertView;
        }
    }

    /**
     * A holder for one billing-period row, filled from the cursor in GetFromLocal and read by the
     * adapter.
     */
    public class MeterUtil {
        String utilName, desc, toDate, fromDate, pid;

        public void setUtilName(String utilName) {
            this.utilName = utilName;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        /**
         * Stores its argument into toDate, whatever the parameter is called.
         */
        public void setToDate(String fromDate) {
            this.toDate = fromDate;
        }

        public String getUtilName() {
            return utilName;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getDesc() {
            return desc;
        }

        public String getToDate() {
            return toDate;
        }

        public void setPId(String pid) {
            this.pid = pid;
        }

        public String getPid() {
            return pid;
        }

    }



    /**
     * Runs the sync off the UI thread in four server calls in a fixed order: upload readings,
     * check period status, pull pending periods, pull readings. A null response or a 401 status
     * ends the run early with code "1". Code "2" is published after the periods pull, so the list
     * refreshes before the readings pull finishes.
     */
    public class ManualSync extends AsyncTask<Void, String, Void> {
        /**
         * The sync-state source, assigned at the start of doInBackground and used by the two parse
         * methods to record sync times.
         */
        ACMeterReadSyncDataSource dbhelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            sync_progress.setMessage(context.getString(R.string.sync_server_lbl));
            sync_progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                dbhelper = ACMeterReadSyncDataSource.getInstanceDataSource(context);
                ACReadingsDataSource mDBHelper = ACReadingsDataSource.getInstanceDataSource(context);
                // Reading columns sent: 0 period id, 1 reading id, 2 start reading, 3 end reading,
                // 5 time. Column 4 is not sent.
                Cursor cursor = mDBHelper.getAllReadings();

                JSONArray tempReading = new JSONArray();

                // The upload and its deletion handling run only when local readings exist.
                // Otherwise the run goes straight to the period status check.
                if (cursor != null && cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        final JSONObject reading = new JSONObject();
                        reading.put("p_id", cursor.getString(0));
                        reading.put("u_id", cursor.getString(1));
                        reading.put("st_rdg", cursor.getString(2));
                        reading.put("end_rdg", cursor.getString(3));
                        reading.put("time", cursor.getString(5));
                        tempReading.put(reading);
                        cursor.moveToNext();
                    }

                    // execute() blocks this background thread until the server answers. Network
                    // failures surface as IOException, which is caught at the end.
                    Response<ApiResponse> response = APIClient.getInstance().getApiServices()
                            .getMeterReading(tempReading.toString()).execute();
                    if (response == null) {
                        publishProgress("1", context.getString(R.string.systemErrorMessage));
                        return null;
                    }
                    ApiResponse mResponse = response.body();

                    // A 401 system status stops the whole run and shows the authorization message
                    // in the error panel.
                    if (mResponse.getM_system_status_code() == 401) {
                        publishProgress("1", getString(R.string.Authorizationrequired));
                        return null;
                    }
                    // On app status 200, the response data holds del_bill_periods, a list of
                    // period ids, and del_period_rdgs, a list of objects with p_id and ru_id, and
                    // each entry is deleted locally.
                    if (mResponse.getM_app_response().getM_app_status_code() == 200) {

                        ACHelper.setAnalayticUserActions("Metered_Utility_Sync_With_Server", MeteredUtilityHome.this);

                        final JSONObject tempPeriod = new JSONObject(mResponse.getM_app_response().getM_response_data());
                        JSONArray tempData = tempPeriod.getJSONArray("del_bill_periods");
                        String pID;
                        for (int i = 0; i < tempData.length(); i++) {

                            pID = tempData.getString(i);
                            // A period's readings are deleted before the period itself.
                            ACReadingsDataSource.getInstanceDataSource(context).deleteReadingsByPeriod(pID);
                            ACBillingPeriodDataSource.getInstanceDataSource(context).deletePeriod(pID);


                        }

                        JSONArray tempReadings = tempPeriod.getJSONArray("del_period_rdgs");

                        for (int i = 0; i < tempReadings.length(); i++) {

                            final JSONObject jsonObject = tempReadings.getJSONObject(i);

                            ACReadingsDataSource.getInstanceDataSource(context).
                                    deleteReading(jsonObject.getString("p_id"), jsonObject.getString("ru_id"));
                        }


                    }

                }


                // Sends every local period id, from column 1, as an array of objects. For example,
                // two periods "a" and "b" become [{"p_id":"a"},{"p_id":"b"}]. Only
                // del_bill_periods is read back.
                ACBillingPeriodDataSource periodDBHelper
                        = ACBillingPeriodDataSource.getInstanceDataSource(
                        context);

                Cursor tempReadings = periodDBHelper.getAllBillingPeriods();
                JSONArray tempPeriod = new JSONArray();

                if (tempReadings != null && tempReadings.getCount() > 0) {
                    while (!tempReadings.isAfterLast()) {

                        final JSONObject object = new JSONObject();
                        object.put("p_id", tempReadings.getString(1));
                        tempPeriod.put(object);
                        tempReadings.moveToNext();
                    }

                    Response<ApiResponse> response = APIClient.getInstance().getApiServices()
                            .getBillingPeriodStatus(tempPeriod.toString()).execute();
                    if (response == null) {
                        publishProgress("1", context.getString(R.string.systemErrorMessage));
                        return null;
                    }
                    ApiResponse mResponse = response.body();
                    if (mResponse.getM_system_status_code() == 401) {
                        publishProgress("1", getString(R.string.Authorizationrequired));
                        return null;
                    }
                    if (mResponse.getM_app_response().getM_app_status_code() == 200) {
                        final JSONObject tempPeriodResponse = new JSONObject(mResponse.getM_app_response().getM_response_data());
                        JSONArray tempData = tempPeriodResponse.getJSONArray("del_bill_periods");
                        String pID;
                        for (int i = 0; i < tempData.length(); i++) {
                            pID = tempData.getString(i);
                            ACReadingsDataSource.getInstanceDataSource(context).deleteReadingsByPeriod(pID);
                            ACBillingPeriodDataSource.getInstanceDataSource(context).deletePeriod(pID);

                        }
                    }
                }

                //Sync pending_periods.
                String time = dbhelper.getLatestSyncTime("period");

                // Asks for periods changed since the stored "period" sync time. parsePeriodsData
                // treats a null time as having no stored sync state and inserts one instead of
                // updating it.
                Response<ApiResponse> response = APIClient.getInstance().getApiServices()
                        .getPendingPeriod(time).execute();
                if (response == null) {
                    publishProgress("1", context.getString(R.string.systemErrorMessage));
                    return null;
                }
                ApiResponse mResponse = response.body();
                if (mResponse.getM_system_status_code() == 401) {
                    publishProgress("1", getString(R.string.Authorizationrequired));
                    return null;
                }
                if (mResponse.getM_app_response().getM_app_status_code() == 200) {
                    final String data = mResponse.getM_app_response().getM_response_data();
                    parsePeriodsData(data, time);
                }
                // Published whether or not the app status was 200, so the dialog closes and the
                // list reloads from local data before the readings pull. The readings pull reports
                // to the user only on error.
                publishProgress("2", "success");

                //Sync meter_readings.
                time = dbhelper.getLatestSyncTime("readings");
                // Same request pattern as the periods pull, keyed by the "readings" sync time.
                response = APIClient.getInstance().getApiServices()
                        .getTempReading(time).execute();
                if (response == null) {
                    publishProgress("1", context.getString(R.string.systemErrorMessage));
                    return null;
                }
                mResponse = response.body();
                if (mResponse.getM_system_status_code() == 401) {
                    publishProgress("1", getString(R.string.Authorizationrequired));
                    return null;
                }
                if (mResponse.getM_app_response().getM_app_status_code() == 200) {
                    final String data1 = mResponse.getM_app_response().getM_response_data();
                    parseReadingsData(data1, time);
                }
            } catch (JSONException | ParseException e) {
                Log.i("MeteredUtilityHome", e.getMessage(), e);
                publishProgress("1", context.getString(R.string.systemErrorMessage));
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                publishProgress("1", e.getMessage());
                return null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... progress) {
            String alertMessage;
            int option = Integer.parseInt(progress[0]);
            if (sync_progress != null && sync_progress.isShowing() && !isFinishing()) {
                sync_progress.dismiss();
            }
            alertMessage = progress[1];
            switch (option) {
                case 0:
                    final AcNotification mAc = new AcNotification();
                    mAc.showAlert(true, progress[1], context);
                    break;
                case 1:
                    mConnPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(alertMessage);
                    panelText1.setVisibility(View.VISIBLE);
                    retry.setVisibility(View.VISIBLE);
                    // Retry goes through refresh, which hides this panel again and starts a new
                    // task.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refresh();
                        }
                    });
                    break;
                case 2:
                    GetFromLocal();
                    break;
            }
        }

        /**
         * Nothing is done here, so the dialog closes only through an earlier progress update.
         */
        @Override
        protected void onPostExecute(Void result) {
            // runs on the UI thread
        }

        /**
         * Expects JSON with sync_time and pending_periods, where each entry has p_id, u_id, st_dt,
         * end_dt, p_desc and util_name. An entry already stored under its p_id and u_id is
         * updated, and any other entry is inserted; note that insertBillingPeriod takes u_id
         * before p_id. The method then records the device time and the server's sync_time under
         * "period".
         */
        private synchronized void parsePeriodsData(String data, String time)
                throws JSONException {
            // Device-local time in yyyy-MM-dd HH:mm:ss form, such as "…14:05:09", stored alongside
            // the server's sync_time.
            String current_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
                    new Date());
            ACBillingPeriodDataSource mDBHelper = ACBillingPeriodDataSource.getInstanceDataSource(
                    context);
            final JSONObject jsonObject = new JSONObject(data);
            String sync_time = jsonObject.getString("sync_time");
            JSONArray pendingPeriods = jsonObject.getJSONArray("pending_periods");
            String p_id, u_id;
            for (int i = 0; i < pendingPeriods.length(); i++) {
                final JSONObject jsonObject1 = pendingPeriods.getJSONObject(i);
                p_id = jsonObject1.getString("p_id");
                u_id = jsonObject1.getString("u_id");
                Boolean ifexisted = mDBHelper.checkReading(p_id, u_id);
                if (ifexisted) {
                    mDBHelper.updatePeriod(p_id, u_id,
                            jsonObject1.getString("st_dt"), jsonObject1.getString("end_dt"),
                            jsonObject1.getString("p_desc"), jsonObject1.getString("util_name"));
                } else {
                    mDBHelper.insertBillingPeriod(u_id, p_id, jsonObject1.getString("st_dt"),
                            jsonObject1.getString("end_dt"), jsonObject1.getString("p_desc"),
                            jsonObject1.getString("util_name"));
                }
            }

            // A non-null time means a "period" sync row was already found, so that row is updated
            // rather than inserted again.
            if (time != null) {
                dbhelper.updateSyncState("period", current_time, sync_time);
            } else {
                dbhelper.insertSyncState("period", current_time, sync_time);
            }

        }

        /**
         * Stores pulled readings keyed by p_id and ru_id. An existing reading is overwritten only
         * when the server time is strictly later than the stored one. For example, stored
         * "…10:00:00" and server "…10:00:00" leave it unchanged, while server "…10:00:01" updates
         * it. Null st_rdg or end_rdg values are stored as empty strings.
         */
        private synchronized void parseReadingsData(String data, String time)
                throws JSONException, ParseException {
            String p_id, u_id;
            SimpleDateFormat df = new
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String current_time = df.format(new Date());
            ACReadingsDataSource mDBHelper = ACReadingsDataSource.getInstanceDataSource(
                    context);
            final JSONObject jsonObject = new JSONObject(data);
            String sync_time = jsonObject.getString("sync_time");
            JSONArray meterreadings = jsonObject.getJSONArray("meter_readings");
            for (int i = 0; i < meterreadings.length(); i++) {
                final JSONObject jsonObject1 = meterreadings.getJSONObject(i);
                p_id = jsonObject1.getString("p_id");
                u_id = jsonObject1.getString("ru_id");
                Boolean ifexisted = mDBHelper.checkReading(p_id, u_id);
                if (ifexisted) {
                    // Reads column 0 of the cursor's current row without moving it, so it expects
                    // getTimeStamp to return a cursor already on its row.
                    Cursor c = mDBHelper.getTimeStamp(p_id, u_id);
                    String old_time = null;
                    if (c != null && c.getCount() > 0) {
                        old_time = c.getString(0);
                    }
                    // Both timestamps are parsed with the same pattern used for current_time, so
                    // the comparison works only if the server and the database use that format.
                    Date date = df.parse(old_time);
                    Date serverdate = df.parse(jsonObject1.getString("time"));
                    if (serverdate.after(date)) {
                        mDBHelper.updateReading(p_id, u_id,
                                jsonObject1.isNull("st_rdg") ? "" : jsonObject1.getString("st_rdg"),
                                jsonObject1.isNull("end_rdg") ? "" : jsonObject1.getString("end_rdg"),
                                jsonObject1.getString("time"), 1);
                    }
                } else {
                    mDBHelper.insertReading(p_id, u_id,
                            jsonObject1.isNull("st_rdg") ? "" : jsonObject1.getString("st_rdg"),
                            jsonObject1.isNull("end_rdg") ? "" : jsonObject1.getString("end_rdg"),
                            jsonObject1.getString("time"));
                }
            }
            // Records this pull under "readings", updating the existing row when an earlier sync
            // time was found and inserting one otherwise.
            if (time != null) {
                dbhelper.updateSyncState("readings", current_time, sync_time);
            } else {
                dbhelper.insertSyncState("readings", current_time, sync_time);
            }
        }
    }
}

/*
 * Uploads locally stored meter readings that await sync and applies the server's delete
 * instructions to the local store. onCreate posts an ongoing progress notification under id 2 and
 * shows a toast. onHandleIntent then runs on the IntentService worker thread and sends every
 * pending row as one JSON array through a blocking Retrofit call. On an app status of 200, it
 * removes the periods and readings the server names and stamps the sent rows as synchronized. Each
 * failure path stores a message in exceptionMessage, and onDestroy replaces the id 2 notification
 * with that message or with a completion text.
 */
package com.cymevo.utilities;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MeterReadingsSyncService extends IntentService {

    private NotificationManager notificationManager;
    private Notification myNotification;
    Context context;
    ACReadingsDataSource readings_dbhelper;
    /**
     * Empty means no error was recorded; onDestroy uses any non-empty value as the final
     * notification text. It is written on the worker thread and read in onDestroy.
     */
    String exceptionMessage="";
    String notificationTitle;

    public MeterReadingsSyncService() {
        // IntentService uses this name for its worker thread.
        super("SyncMeterReadings");
    }

    private Handler handler;

    @Override
    public void onCreate(){
        super.onCreate();
        context = getApplicationContext();
        // Created in onCreate, which runs on the main thread, so posts through it run on the main
        // looper; the worker thread uses it to show toasts.
        handler = new Handler();
        readings_dbhelper = ACReadingsDataSource.getInstanceDataSource(context);

        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        myNotification = new Notification();
        myNotification.icon = R.drawable.notification_logo;

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        contentView.setTextViewText(R.id.txtView, context.getString(R.string.meter_read_sync_msg));
        // Max 0, progress 0 and indeterminate true give a spinning bar with no percentage.
        contentView.setProgressBar(R.id.progress, 0, 0, true);

        myNotification.contentView = contentView;
        myNotification.contentIntent = resultPendingIntent;

        // Id 2 is reused in onDestroy, so the final message replaces this progress notification.
        notificationManager.notify(2,myNotification);

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(R.string.sync_meter_readings_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Cursor readingCursor;
        // Columns 0 and 1 of each row identify a reading by period and unit.
        readingCursor= readings_dbhelper.getReadingsByNotifyFlag();

        if(readingCursor==null || readingCursor.getCount()==0){
            exceptionMessage = context.getString(R.string.no_album_label);
        }
        else if(readingCursor!=null && readingCursor.getCount()>0){

            readingCursor.moveToFirst();
            JSONArray readingArray = new JSONArray();
            JSONObject readingObj;
            try{
                while(!readingCursor.isAfterLast()){

                    // Each row becomes {p_id, u_id, st_rdg, end_rdg, time} built from columns 0,
                    // 1, 2, 3 and 5; column 4 is not sent.
                    readingObj = new JSONObject();
                    readingObj.put("p_id", readingCursor.getString(0));
                    readingObj.put("u_id", readingCursor.getString(1));
                    readingObj.put("st_rdg", readingCursor.getString(2));
                    readingObj.put("end_rdg",readingCursor.getString(3));
                    readingObj.put("time",readingCursor.getString(5));
                    readingArray.put(readingObj);
                    readingCursor.moveToNext();
                }

                // execute() blocks the worker thread until the server answers; network failures
                // arrive as IOException.
                Response<ApiResponse> response = APIClient.getInstance().getApiServices()
                        .getMeterReading(readingArray.toString()).execute();

                //check the response if it is null
                if (response == null || response.body() == null) {
                    showErrorToast(getString(R.string.systemErrorMessage));
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    // The cursor is closed before each early return because the close at the end
                    // of the method is skipped on that path.
                    readingCursor.close();
                    return;
                }

                ApiResponse resp = response.body();
                // The system-level 401 check comes before the app-level status, which sits inside
                // getM_app_response.
                if (resp.getM_system_status_code() == 401) {
                    showErrorToast(getString(R.string.Authorizationrequired));
                    exceptionMessage = context.getString(R.string.Authorizationrequired);
                    readingCursor.close();
                    return;
                }

                //response is not null then check whether it is failure or successful
                int status = resp.getM_app_response().getM_app_status_code();

                // For any other app status, exceptionMessage stays empty, so onDestroy shows the
                // completion text, and no rows are stamped.
                if (status == 200) {
                    //got successful response
                    String data = resp.getM_app_response().getM_response_data();
                    parseResponse(data, readingCursor);
                }

            }
            catch(JSONException e){
                // A JSON build or parse failure ends here; deletions parseResponse already applied
                // are kept, while rows not yet stamped keep their pending state.
                Log.d("SyncMeterReadings", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
            } catch (IOException e) {
                e.printStackTrace();
                exceptionMessage = context.getString(R.string.systemErrorMessage);
            }

        }
        readingCursor.close();
    }

    // the service runs on the application context, so errors are shown as a plain toast on the main thread
    private void showErrorToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // An empty message means no error was recorded, so the completion text is shown instead.
        if(exceptionMessage.trim().length()==0){
            exceptionMessage = context.getString(R.string.sync_complete_msg);
        }
        notificationTitle = context.getString(R.string.meter_read_sync_msg);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, new Intent(),PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification not = myNotification ;
        // Auto-cancel removes the final notification when it is tapped; DEFAULT_ALL adds the
        // default sound, vibration and lights.
        not.flags |= Notification.FLAG_AUTO_CANCEL;
        not.defaults |= Notification.DEFAULT_ALL;

        // A new RemoteViews without a progress bar, so the final notification shows only the
        // message.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        contentView.setTextViewText(R.id.txtView, exceptionMessage);


        myNotification.contentView = contentView;
        myNotification.contentIntent = resultPendingIntent;

        notificationManager.notify(2,myNotification);

        notificationManager.notify(2, myNotification);
        super.onDestroy();
    }

    /**
     * Applies the server's instructions, then marks the uploaded rows. data must be a JSON object
     * with the arrays "del_bill_periods" (period id strings) and "del_period_rdgs" (objects with
     * p_id and ru_id). A missing key throws JSONException before any row is stamped. Deleting a
     * period removes both its readings and the period record.
     */
    private void parseResponse(String data, Cursor readingCursor) throws JSONException {
        String p_id, ru_id;

        //this is response data from the api
        JSONObject dataResponse = new JSONObject(data);

        JSONArray del_billPeriods = dataResponse.getJSONArray("del_bill_periods");

        for (int x = 0; x < del_billPeriods.length(); x++) {
            p_id = del_billPeriods.getString(x);
            readings_dbhelper.deleteReadingsByPeriod(p_id);
            ACBillingPeriodDataSource period_dbhelper = ACBillingPeriodDataSource.getInstanceDataSource(context);
            period_dbhelper.deletePeriod(p_id);
        }
        JSONArray del_period_rdgs;
        JSONObject del_reading;

        del_period_rdgs = dataResponse.getJSONArray("del_period_rdgs");

        // Each entry removes a single reading, identified by its period and unit id.
        for (int i=0; i < del_period_rdgs.length(); i++) {
            del_reading = del_period_rdgs.getJSONObject(i);
            p_id = del_reading.getString("p_id");
            ru_id = del_reading.getString("ru_id");
            readings_dbhelper.deleteReading(p_id, ru_id);
        }

        //mark the sent readings as synchronized
        readingCursor.moveToFirst();
        String syncraonizedTime;
        // The rewind above matters because the upload loop left the cursor past the last row;
        // without it, no row would be stamped. Each row's period and unit id (columns 0 and 1) get
        // the current local time in yyyy-MM-dd HH:mm:ss format.
        while(!readingCursor.isAfterLast()){

            syncraonizedTime= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            readings_dbhelper.updateNotifyFlag(readingCursor.getString(0),readingCursor.getString(1),syncraonizedTime);
            readingCursor.moveToNext();
        }
    }
}

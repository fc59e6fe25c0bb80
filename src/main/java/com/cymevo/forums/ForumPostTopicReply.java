/*
 * Posts a reply text to a forum topic in the background and reports failures as toasts.
 * doInBackground checks connectivity, runs the Retrofit PostReplyWithoutAttach call synchronously,
 * and maps the system and app status codes to outcomes. Each failure stores a message in
 * exceptionMessage and posts a message to ExceptionHandler, which shows the toast on the thread
 * that built the task. Every return path gives null, and no onPostExecute is defined.
 */
package com.cymevo.forums;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.server.CheckConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACPostDataSource;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ForumPostTopicReply extends AsyncTask<String, String, String> {
    private Context mContext;
    /**
     * launched_by_notif receives the pushlaunch argument. exceptionMessage is written on the
     * background thread just before each handler message that reads it.
     */
    private String group_id, reply, topic_id, unique_id, launched_by_notif, exceptionMessage, notification_id, notification_time, name;
    private String comm_id = "";
    private SharedPreferences preferences;
    private String username;

    public ForumPostTopicReply(Context mContext, String group_id, String reply, String topic_id, String unique_id, String comm_id, String pushlaunch, String notification_id,
                               String notification_time, String name) {
        super();
        this.mContext = mContext;
        this.group_id = group_id;
        this.reply = reply;
        this.topic_id = topic_id;
        this.unique_id = unique_id;
        this.comm_id = comm_id;
        this.launched_by_notif = pushlaunch;
        this.notification_id = notification_id;
        this.notification_time = notification_time;
        this.name = name;

    }

    @Override
    protected String doInBackground(String... params) {
        ApiResponse apiResponse;
        Response<ApiResponse> response;
        try {
            // The user name comes from LoginScreen preferences and falls back to the literal
            // "username".
            preferences = mContext.getSharedPreferences("LoginScreen", 0);
            username = preferences.getString("uname", "username");

            CheckConnection checkConnection = new CheckConnection();
            // NoNetworkConnException is reported as a toast by the catch below.
            if (!checkConnection.isConnected(mContext))
                throw new NoNetworkConnException();

            APIClient apiClient = APIClient.getInstance();
            Call<ApiResponse> call = apiClient.getApiServices().PostReplyWithoutAttach(reply, group_id,
                    topic_id, unique_id, comm_id);
            // execute blocks until the server answers, which is acceptable only because
            // doInBackground runs off the main thread.
            response = call.execute();
            if (response == null) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
                return null;
            }

            apiResponse = response.body();
            // Retrofit returns a null body for non-2xx responses. That case is reported as a
            // system error.
            if (apiResponse != null) {
                // Two layers of status: systemcode is the outer status and appcode the status
                // inside the app response. For example, system 200 with app 500 toasts the
                // server's own message, system 401 throws NotAuthorizedException, and system 200
                // with app 200 ends without a toast. A missing app response throws
                // NullPointerException here, which the generic catch turns into the system error
                // toast.
                int appcode = apiResponse.getM_app_response().getM_app_status_code();
                String systemcode = String.valueOf(apiResponse.getM_system_status_code());
                if (systemcode != null && systemcode.equals("200")) {
                    if (appcode == 401) {
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        ExceptionHandler.sendEmptyMessage(2);
                        return null;
                    } else if (appcode == 200) {
                        String responseData = apiResponse.getM_app_response().getM_response_data();
                        // Parsing only checks that the data is a JSON object. Malformed data
                        // throws JSONException, which the last catch turns into the system error
                        // toast.
                        JSONObject postReplyJson = new JSONObject(responseData);
                    } else if (appcode == 500) {
                        exceptionMessage = apiResponse.getM_app_response().getM_app_status_msg();
                        ExceptionHandler.sendEmptyMessage(2);
                        return null;
                    } else {
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        ExceptionHandler.sendEmptyMessage(2);
                        return null;
                    }
                } else if (systemcode != null && systemcode.equals("401")) {
                    // Thrown so the catch below sends message 1, the not-authorized toast.
                    throw new NotAuthorizedException(mContext.getString(R.string.notAuthorizedError));
                } else {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                    return null;
                }
            } else {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
                return null;
            }

        } catch (NoNetworkConnException e) {
            e.printStackTrace();
            exceptionMessage = mContext.getString(R.string.noNetworkConnection);
            ExceptionHandler.sendEmptyMessage(2);
        } catch (NotAuthorizedException e) {
            e.printStackTrace();
            exceptionMessage = mContext.getString(R.string.notAuthorizedError);
            ExceptionHandler.sendEmptyMessage(1);
        } catch (Exception ex) {
            // Any other failure, runtime exceptions included, becomes the system error toast.
            ex.printStackTrace();
            exceptionMessage = mContext.getString(R.string.systemErrorMessage);
            ExceptionHandler.sendEmptyMessage(2);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (Integer.parseInt(values[0]) == 2) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("user_id", new ACHelper().getLoggedInUserId(mContext));
            contentvalues.put("user_name", username);
            try {
                contentvalues.put("posted_on", new ACHelper().parsegetRelativeTime(notification_time, mContext, "dd-MMMMMMMM-yyyy hh:mm:ss a"));
            } catch (ServerSystemException e) {
                e.printStackTrace();
            }
            contentvalues.put("posted_msg", reply);
            contentvalues.put("posted_by_url", "");
            contentvalues.put("posted", false);
            contentvalues.put("attachmentlist", "");
            contentvalues.put("attachmentnamelist", "");
            contentvalues.put("group_id", group_id);
            contentvalues.put("topic_id", topic_id);
            contentvalues.put("unique_id", unique_id);
            contentvalues.put("post_id", "");
            contentvalues.put("parent_post_id", "");
            contentvalues.put("reply_posted_by", "");
            contentvalues.put("comment_text", "");
            ACPostDataSource.Insert_into_db(contentvalues, mContext, "Forums");


            NotificationManager mnotificationmanager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mnotificationmanager != null) {
                mnotificationmanager.cancel(2);
            }
        }
    }

    /**
     * Created along with the task, so it uses the looper of the constructing thread, which is the
     * main thread when ForumNotificationReceiver builds it. Case 1 shows the fixed not-authorized
     * string and case 2 shows whatever exceptionMessage holds. The application context lets the
     * toast appear even after the starting activity has finished.
     */
    private Handler ExceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(
                            mContext.getApplicationContext(),
                            mContext.getResources().getString(R.string.notAuthorizedError),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(
                            mContext.getApplicationContext(),
                            exceptionMessage,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };
}

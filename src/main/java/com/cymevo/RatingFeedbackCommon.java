/*
 * Sends feedback records to the server on AsyncTasks and returns results to the main thread
 * through publishProgress codes: "0" for success, "3" for a 500 status, "2" for system or network
 * exceptions, "4" for authorization failures. AsyncRecordNewFeedBack records a new entry for
 * identifier_id and, on success, stores the returned feedback_id in the static
 * ACAndroidApplication.feedback_id. AsyncUpdateFeedBack reads that static to decide whether to
 * update that entry with comments or record a new one carrying them. An update therefore reuses
 * the id only if a record task has already succeeded. Only the update task shows snackbars,
 * anchored on view.
 */
package com.cymevo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the feedback API calls as AsyncTasks. context is used for requests and strings. view
 * anchors the result snackbars.
 */
public class RatingFeedbackCommon{

    private Context context = null;
    private View view;

    public RatingFeedbackCommon(Context context,View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns at once; the request runs in the background and its outcome is seen only through the
     * static fields set in onProgressUpdate.
     */
    public void callrecordapi(String identifier_id){
        AsyncRecordNewFeedBack asyncRecordNewFeedBack = new AsyncRecordNewFeedBack(identifier_id);
        asyncRecordNewFeedBack.execute();
    }

    /**
     * The comments are sent as given; with no stored feedback_id this posts a new record instead
     * of an update.
     */
    public void callupdateapi(String identifier,String comments){
        AsyncUpdateFeedBack asyncUpdateFeedBack = new AsyncUpdateFeedBack(identifier,comments);
        asyncUpdateFeedBack.execute();
    }

    /**
     * Its onProgressUpdate acts only on code "0"; failure codes are published and logged but cause
     * no visible change.
     */
    public class AsyncRecordNewFeedBack extends AsyncTask<String, String, String> {
        String exceptionMessage;
        AppResponseBean response;
        String identifier_id = "";

        public  AsyncRecordNewFeedBack(String identifier_id){
            this.identifier_id = identifier_id;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so any update started
            // after this point records a new entry until a successful response stores the new id.
            ACAndroidApplication.feedback_id = "";
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                ServerConnection connection = new ServerConnection("m_record_new_feedback");

                connection.addParams("identifier_id",identifier_id);

                this.response = connection.getResponse(context);

                // Statuses other than 500 and 200 publish nothing, leaving feedback_id empty.
                if(this.response.getStatusCode() == 500){
                    String errorMsgLow = this.response.getStatusMessage();
                    publishProgress("3", errorMsgLow);
                }
                else if(this.response.getStatusCode() == 200){
                    String responseData = this.response.getAppData();
                    // A body that is the literal text "null" publishes nothing, so feedback_id
                    // stays empty.
                    if(!responseData.equals("null")){
                        publishProgress("0",responseData);
                    }
                }
            }
            catch(ServerSystemException e){
                Log.i("RatingFeedbackCommon", e.getMessage(),e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NotAuthorizedException e) {
                Log.i("RatingFeedbackCommon",e.getMessage(),e);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("4", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i("RatingFeedbackCommon",e.getMessage(),e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... message) {
            super.onProgressUpdate(message);

            if (Integer.parseInt(message[0]) == 0) {
                ACAndroidApplication.SHOW_RATING_POPUP = false;
                try {
                    JSONObject dataObj = new JSONObject(message[1]);
                    // A missing or non-string feedback_id key throws JSONException, which is
                    // caught, so feedback_id stays "" and a later submit records a new entry.
                    ACAndroidApplication.feedback_id = dataObj.getString("feedback_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    public class AsyncUpdateFeedBack extends AsyncTask<String, String, String> {
        String exceptionMessage;
        AppResponseBean response;
        String identifier_id = "";
        String comments = "";

        public  AsyncUpdateFeedBack(String identifier,String comments){
            this.identifier_id = identifier;
            this.comments = comments;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                ServerConnection connection;
                // Example: if the record task stored an id, this posts that id with comments to
                // m_update_feedback; if it is still "" (not finished, failed or cleared in
                // onPreExecute), identifier_id and comments go to m_record_new_feedback instead.
                if(!ACAndroidApplication.feedback_id.equals("")){
                    connection = new ServerConnection("m_update_feedback");
                    connection.addParams("feedback_id",ACAndroidApplication.feedback_id);
                    connection.addParams("comments",comments);
                }
                else{
                    connection = new ServerConnection("m_record_new_feedback");
                    connection.addParams("identifier_id",identifier_id);
                    connection.addParams("comments",comments);
                }

                this.response = connection.getResponse(context);

                // A 500 publishes code "3" and a 200 publishes code "0"; either way the status
                // message the server returns appears in a snackbar.
                if(this.response.getStatusCode() == 500){
                    String errorMsgLow = this.response.getStatusMessage();
                    publishProgress("3", errorMsgLow);
                }
                else if(this.response.getStatusCode() == 200){
                    publishProgress("0", this.response.getStatusMessage());
                }
            }
            catch(ServerSystemException e){
                Log.i("RatingFeedbackCommon", e.getMessage(),e);
                // exceptionMessage is set before publishProgress so that onProgressUpdate, running
                // later on the main thread, can show the matching localized text for codes "2" and
                // "4".
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NotAuthorizedException e) {
                Log.i("RatingFeedbackCommon",e.getMessage(),e);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("4", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i("RatingFeedbackCommon",e.getMessage(),e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... message) {
            super.onProgressUpdate(message);

            // Code "3" shows the server message and exception codes "2" and "4" show the stored
            // exception message, in a plain snackbar without the success styling.
            if(Integer.parseInt(message[0]) == 0){
                // view must still be attached to a window for the snackbar to find a parent to
                // show in.
                Snackbar snackbar = Snackbar.make(view,message[1],Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                TextView textView = (TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);

                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);
                textView.setTextColor(ContextCompat.getColor(context,R.color.white));
                // The icon padding reuses a text-size dimension, converted to pixels.
                textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.primary_info_text_size));
                snackbar.show();
            }
            else{
                // Example: a NotAuthorizedException publishes "4" and shows the notAuthorizedError
                // string; a 500 publishes "3" with the server's message, which is shown as is.
                String text = Integer.parseInt(message[0]) == 3 ? message[1] : exceptionMessage;
                Snackbar.make(view,text,Snackbar.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}

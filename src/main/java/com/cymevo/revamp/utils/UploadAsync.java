/*
 * Uploads a list of local attachment files to an S3 bucket with temporary session credentials
 * taken from an MResponseData, then reports a JSON summary or an error message to an
 * OnUploadSuccess listener. getAttachmentReference starts a private AsyncTask. Its doInBackground
 * builds the S3 client, puts each file under a temp key prefix and collects per-file attributes.
 * Results go out through publishProgress, so the listener is called on the UI thread from
 * onProgressUpdate: "1" means success and reads the details field set just before, while "0"
 * carries a message. An empty or missing file ends the loop, so files earlier in the list may
 * already be uploaded when the failure is reported.
 */
package com.cymevo.revamp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.jobs.ConnectivityReceiver;
import com.cymevo.revamp.ApiServices.model.MResponseData;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.util.ACHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadAsync {

    /**
     * The listener is called once, with either onUploadSuccess or onUploadFailed, on the UI
     * thread.
     */
    public static void getAttachmentReference(MResponseData responseData, ArrayList<AttachmentPreview> attachments_list, Context context, OnUploadSuccess listener) {
        //Creating Current Instance of Inner class to run another thread aside from main thread to execute S3 functions
        new UploadAsyncTask(responseData, attachments_list, context, listener).execute();
    }

    private static class UploadAsyncTask extends AsyncTask<Void, String, Void> {

        MResponseData responseData;
        ArrayList<AttachmentPreview> attachments_list;
        Context mContext;
        OnUploadSuccess listerner;

        public UploadAsyncTask(MResponseData responseData, ArrayList<AttachmentPreview> attachments_list, Context mContext, OnUploadSuccess listerner) {
            this.responseData = responseData;
            this.attachments_list = attachments_list;
            this.mContext = mContext;
            this.listerner = listerner;
        }

        /**
         * Written on the background thread just before "1" is published and read in
         * onProgressUpdate; failure paths leave it unset and never read it.
         */
        JSONObject details = null;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String uploadToBucket = responseData.getBucket();
                BasicSessionCredentials credentials = new BasicSessionCredentials(
                        responseData.getAccessKeyId(),
                        responseData.getSecretAccessKey(),
                        responseData.getSessionToken());

                AmazonS3 s3 = new AmazonS3Client(credentials);

                SharedPreferences userPreference = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                String community_dir = userPreference.getString("community_dir", "");

                JSONArray details_arr = new JSONArray();

                for (int index = 0; index < attachments_list.size(); index++) {
                    String document_url = attachments_list.get(index).getDoc();

                    String moveInFieldId = attachments_list.get(index).getMoveInFieldId();

                    // File.length() returns 0 for a file that does not exist, so missing and empty
                    // files both take the FileNotFoundException branch.
                    long user_file = new File(document_url).length();

                    Boolean isImage = ACHelper.isImage(new File(document_url));  //Checking Whether Selected File is an Image or Not

                    if (user_file != 0) {

                        //Object to hold all the single file attributes
                        JSONObject file_attributes = new JSONObject();

                        //Converting File size to KB
                        Long user_file_size = user_file / 1024;

                        // A limit of -1 keeps trailing empty strings, so "/sdcard/a/b.pdf" gives
                        // "b.pdf", while a path ending in "/" gives an empty name.
                        String[] file_name_split = document_url.split("/", -1);
                        String attachment_name = file_name_split[file_name_split.length - 1];

                        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                        Date date = new Date();
                        // The prefix is built from the current time to the second and passed
                        // through ACHelper.getDigestMessage, so the files in one run are told
                        // apart by their attachment names.
                        String timestamp = ACHelper.getDigestMessage(dateFormat.format(date));

                        String file_name = timestamp + "___" + attachment_name;

                        String fileKey = "user_content/temp" + "/" + file_name;
                        PutObjectRequest por = new PutObjectRequest(
                                uploadToBucket,
                                fileKey,
                                new File(document_url));

                        file_attributes.put("orig_name", attachment_name);
                        file_attributes.put("file_name", file_name);
                        file_attributes.put("file_size", Double.toString(user_file_size));
                        file_attributes.put("is_image", isImage.toString());
                        // The move-in field id is added only when present and non-empty.
                        if (moveInFieldId != null && !moveInFieldId.isEmpty()) {
                            file_attributes.put("move_in_field_id", moveInFieldId);
                        }

                        // The attributes are added before the upload, but if putObject throws, the
                        // array is dropped, because details is set only after the loop.
                        details_arr.put(file_attributes);

                        // Uploading File to S3
                        s3.putObject(por);
                    }
                    else {
                        throw new FileNotFoundException("File not found");
                    }
                }

                details = new JSONObject();
                details.put("details", details_arr);
                // Published only after every file has been uploaded.
                publishProgress("1");

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                publishProgress("0", mContext.getResources().getString(R.string.file_not_found_label));
            } catch (JSONException ex) {
                ex.printStackTrace();
                publishProgress("0", mContext.getResources().getString(R.string.systemErrorMessage));
            } catch (Exception ex) {
                if (ConnectivityReceiver.isConnected(mContext)) {
                    publishProgress("0", mContext.getResources().getString(R.string.systemErrorMessage));
                } else {
                    publishProgress("0", mContext.getResources().getString(R.string.noNetworkConnection));
                }
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // 1 for upload success, 0 for failed
            switch (Integer.parseInt(values[0])) {
                //Incase Fails
                case 0:
                    listerner.onUploadFailed(values[1]);
                    break;
                case 1:
                    listerner.onUploadSuccess(details);
                    break;
            }
        }
    }
}

/*
 * Uploads a batch of local images to an S3 bucket on a background task, then registers each
 * uploaded object with the server and reports one combined result. UploadAsyncTask builds an S3
 * client from the temporary credentials in the response data, optionally shrinks each image,
 * stores it under a community-specific key and calls the upload API synchronously. The details
 * returned for each image collect into one JSON array. publishProgress then passes either that
 * array with the failed count or a failure message to onProgressUpdate, which calls the listener
 * on the UI thread.
 */
package com.cymevo.revamp.gallery.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.exception.SDCardException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.model.MResponseData;
import com.cymevo.revamp.gallery.models.ImageDetails;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACImageResize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GalleryUploadAsync
{
    public static void getAttachmentReference(MResponseData responseData, ArrayList<AttachmentPreview> attachments_list,
                                                     Context context, OnGalleryUploadSuccess listerner)
    {
        // AsyncTask.execute must be called from the main thread, and the listener is later called
        // back on that thread.
        new UploadAsyncTask(responseData, attachments_list, context, listerner).execute();
    }

    private static String getUrl(String key)
    {
        // getString throws MissingResourceException, a RuntimeException, when the key is absent;
        // inside doInBackground that ends in the system error branch.
        ResourceBundle rb = ResourceBundle.getBundle("com.cymevo.url");
        return rb.getString(key);
    }

    private static class UploadAsyncTask extends AsyncTask<Void, String, Void> {
        private MResponseData responseData;
        private ArrayList<AttachmentPreview> attachments_list;
        private Context mContext;
        private OnGalleryUploadSuccess listerner;
        /**
         * Filled in the background and read by onProgressUpdate on the UI thread, which only
         * happens after publishProgress is called.
         */
        JSONObject attachmentData = null;
        JSONArray details = null;

        /**
         * Counts only responses whose status is "false"; unsuccessful responses, null bodies and
         * any other status are not counted.
         */
        private Integer noOfFailedImages = 0;

        public UploadAsyncTask(MResponseData responseData, ArrayList<AttachmentPreview> attachments_list,
                               Context context, OnGalleryUploadSuccess listerner) {
            this.responseData = responseData;
            this.attachments_list = attachments_list;
            this.mContext = context;
            this.listerner = listerner;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                String s3_bucket = responseData.getBucket();
                String aws_access_key_id = responseData.getAccessKeyId();
                String aws_secrate_access_key = responseData.getSecretAccessKey();
                String session_token = responseData.getSessionToken();

                BasicSessionCredentials awsCreds = new BasicSessionCredentials(
                        aws_access_key_id,
                        aws_secrate_access_key,
                        session_token
                );
                // Create the s3 client
                AmazonS3Client s3Client = new AmazonS3Client(awsCreds);

                // The community directory name becomes a path segment of every object key and
                // defaults to an empty string when it is not stored.
                SharedPreferences Login_preferences = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                String communityName = Login_preferences.getString("community_dir","");

                attachmentData = new JSONObject();
                details = new JSONArray();
                for (int i = 0; i < attachments_list.size(); i++)
                {
                    String attachment_url = attachments_list.get(i).getDoc();

                    File file = new File(attachment_url);
                    // The length is read from the original file before any resize; File.length
                    // returns 0 for a missing file, which leads to the FileNotFoundException
                    // below.
                    long file_length = file.length();

                    ACImageResize acImageResize = new ACImageResize(mContext);
                    boolean howBig = acImageResize.isImageFileWidthOrHeightIsBigger(attachment_url);
                    if(howBig)
                    {
                        // From here on, attachment_url may point at the resized copy, and that
                        // copy is what gets named and uploaded.
                        attachment_url = acImageResize.resizeImage(attachment_url, 1020, 720);
                    }

                    // A zero-length file ends the whole loop: images already uploaded stay
                    // uploaded, but the listener receives only the file-not-found message.
                    if( file_length != 0 )
                    {
                        // Limit -1 keeps trailing empty strings, so "/sdcard/DCIM/photo.jpg" gives
                        // "photo.jpg" and a path ending in "/" gives an empty name.
                        String[] url_split = attachment_url.split("/",-1);
                        String file_name = url_split[url_split.length-1];

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                        String timestamp = sdf.format(new Date());
                        String finalTimeStamp = ACHelper.getDigestMessage(timestamp);
                        // The name becomes the digest of a timestamp with one-second resolution,
                        // then three underscores, then the original name, such as
                        // "<digest>___photo.jpg".
                        String finalFileName = finalTimeStamp + "___" + file_name;

                        String key = "user_content/"+communityName+"/gallery/"+finalFileName;

                        PutObjectRequest put = new PutObjectRequest(s3_bucket, key, new File(attachment_url));
                        s3Client.putObject(put);

                        // This must equal the key passed to putObject so that the path sent to the
                        // server names the object just uploaded.
                        String s3_path = "user_content/"+communityName+"/gallery/"+finalFileName;

                        // execute runs the call synchronously, which is acceptable here because
                        // doInBackground runs off the main thread.
                        Response<ImageDetails> response = APIClient.getInstance().getApiServices()
                                .uploadGalleryImage(getUrl("Ac_EC2_prod_url"), s3_bucket, communityName, s3_path)
                                .execute();

                        if (response.isSuccessful() && response.body() != null)
                        {
                            // A null status throws NullPointerException here, and the catch below
                            // turns it into a system error for the whole batch.
                            if(response.body().status.equals("true"))
                            {
                                final JSONObject json = new JSONObject();
                                try
                                {
                                    json.put("orig_name", response.body().orig_name);
                                    json.put("file_name", response.body().file_name);
                                    json.put("file_size", response.body().file_size);
                                    json.put("image_height", response.body().image_height);
                                    json.put("image_width", response.body().image_width);
                                } catch (JSONException e) {
                                    // A failed put is only logged, and the possibly partial object
                                    // is still added to details.
                                    e.printStackTrace();
                                }
                                details.put(json);
                            }
                            else if(response.body().status.equals("false"))
                            {
                                noOfFailedImages++;
                            }
                        }
                    }
                    else
                        throw new FileNotFoundException("File not found");
                }

                attachmentData.put("details", details);
                // Success depends only on recorded details. For example, two "true" and one
                // "false" give success with a failed count of 1, while all "false" gives the
                // system error.
                if(details.length()==0)
                    publishProgress("0", mContext.getResources().getString(R.string.systemErrorMessage));
                else
                    publishProgress("1");

            } catch(FileNotFoundException|SDCardException e) {
                // FileNotFoundException is a subclass of IOException, so it has to be caught here,
                // ahead of the broader catch below.
                e.printStackTrace();
                publishProgress("0", mContext.getResources().getString(R.string.file_not_found_label));
            } catch(NoSuchAlgorithmException|JSONException|IOException|RuntimeException e) {
                publishProgress("0", mContext.getResources().getString(R.string.systemErrorMessage));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);
            // values[0] is "0" for a failure, with its message in values[1], or "1" for a success
            // with no message.
            int OPERATION = Integer.parseInt(values[0]);

            // Both listener calls return a boolean, which is ignored.
            switch (OPERATION)
            {
                case 0 :
                    // error occurred during upload
                    listerner.onUploadFailed(values[1]);
                    break;
                case 1 :
                    // at least one upload succeeded
                    listerner.onUploadSuccess(attachmentData, noOfFailedImages);
                    break;
            }
        }
    }
}

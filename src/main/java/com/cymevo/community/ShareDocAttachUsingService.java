/*
 * Uploads pending document posts from the local DocumentPost table. For each row it sends the
 * attachment file to an S3 bucket with temporary credentials fetched from the server, then posts
 * the document metadata and the uploaded-file details to the server, and deletes the local row
 * when the server answers 200 or 201. onStartCommand runs before each queued intent and sets the
 * shared stop_service flag; onHandleIntent checks it between rows, between files and before the
 * metadata post, and cancels notification 3 and returns when it is set. One notification with id 3
 * is built in onCreate, shows a progress bar during each upload, and is replaced in onDestroy by a
 * summary built from filesUploaded, filesCount and exceptionMessage.
 */
package com.cymevo.community;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.db.ACCommunityDocDBHelper;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACImageResize;
import com.cymevo.util.ACPostDocDataSource;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDocAttachUsingService extends IntentService {
    public ShareDocAttachUsingService() {
        super("ShareDocAttachUsingService");
    }

    String SessionToken ;
    String SecretAccessKey ;
    String Expiration;
    String Bucket;
    String AccessKeyId;
    String UserId;
    /**
     * Each failure overwrites this, so the summary in onDestroy shows only the most recent error;
     * a run with no failures leaves it empty and the summary then has no text.
     */
    String exceptionMessage = "";
    Context context;
    String unique_id;
    /**
     * Reset to 0 at the start of every row, so the count shown in onDestroy covers only the last
     * row processed, not the whole run.
     */
    private int filesUploaded = 0;
    /**
     * Counts every attempted file across all rows, whether or not it uploaded; it is set back to 0
     * when a metadata post throws, and onDestroy shows its summary only while it is above 0.
     */
    private int filesCount = 0;
    String notificationTitle;
    String notificationText;
    SQLiteDatabase database;
    ACCommunityDocDBHelper dbHelper;
    ServerConnection conn;
    private Notification myNotification;
    private NotificationManager notificationManager;
    /**
     * Rebuilt for each row and filled from the upload progress listener, then sent to the server
     * as the details of uploadedObjData.
     */
    JSONArray attachments_List;
    String groups;
    String title = null;
    String cat_id = null;
    String access_level = null;
    String currentCommunityDir = "";
    String combined_images;
    double filSize;
    String iamgeNameToStore = "";
    /**
     * Action string of the broadcast sent after the server accepts a document with status 200.
     */
    public static String BROADCAST_TOPIC = "com.unitedcoders.android.broadcasttest";
    /**
     * Written by onStartCommand and read by the worker loop in onHandleIntent, which is how a
     * later cancel intent can stop an upload already in progress.
     */
    Boolean stop_service = false;
    AmazonS3Client s3Client;
    @Override
    public void onCreate(){
        super.onCreate();
        new Handler();
        context = getApplicationContext();
        notificationTitle = context.getString(R.string.uploading_document);
        notificationText = context.getString(R.string.uploading_in_progress_label);
        notificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent();
        PendingIntent launchIntent = PendingIntent
                .getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(notificationTitle);
        mBuilder.setContentText(notificationText);
        mBuilder.setContentIntent(launchIntent);
        mBuilder.setSmallIcon(R.drawable.notification_logo_transparent);
        mBuilder.setOngoing(false);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        myNotification = mBuilder.build();
    }

    /**
     * Runs for every startService call before the intent is queued, so a cancel_service extra
     * takes effect while an earlier intent is still being handled; any start without that extra
     * resets the flag to false.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("cancel_service") ){
            stop_service = intent.getExtras().getBoolean("cancel_service");
        }
        else {
            stop_service = false;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Handles one queued intent by walking every row in DocumentPost. Credential or setup failures
     * abort the whole run through the outer catch blocks. A failure in one file is logged and the
     * next file is tried, and a failure in one row's metadata post moves on to the next row.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<String> imagesList = new ArrayList<String>();
        ArrayList<String> picture_names = new ArrayList<String>();
        if(stop_service){
            notificationManager.cancel(3);
            return;
        }
        // Nothing is fetched or uploaded unless the local store reports pending DocumentPost data.
        if(!ACPostDocDataSource.isData(context,"DocumentPost")) {
            return;
        }
        try {
            // The server returns temporary credentials and the target bucket as JSON; a missing
            // key throws JSONException, which ends the run in the generic catch at the bottom.
            String response = new ServerConnection("m_get_token_url").getResponse(context).getAppData();
            JSONObject json = new JSONObject(response);
            SessionToken = json.getString("SessionToken");
            Log.i("ShareDocAttachUsingService","Token Received");
            SecretAccessKey = json.getString("SecretAccessKey");
            Expiration = json.getString("Expiration");
            AccessKeyId = json.getString("AccessKeyId");
            Bucket = json.getString("Bucket");
            UserId = json.getString("UserId");
            // Session credentials need all three parts, the key id, the secret and the session
            // token; the expiration is read but not passed to the client.
            s3Client = new AmazonS3Client(new BasicSessionCredentials(AccessKeyId,SecretAccessKey,SessionToken));

            SharedPreferences sharedPref = this.getSharedPreferences("LoginScreen",0);
            currentCommunityDir = sharedPref.getString("community_dir", "");

            intent.getExtras();

            dbHelper = ACCommunityDocDBHelper.getInstance(context);
            database = dbHelper.getDB();

            imagesList = new ArrayList<>();
            ArrayList<String> str = new ArrayList<>();
            // Columns are read by index: 1 title, 2 category id, 3 access level, 4 unique id, 5
            // attachment path, 6 comma-separated groups.
            Cursor cursor = database.rawQuery("SELECT * FROM DocumentPost", null);
            try {
            //get the attachments filenames of the document model
            while (cursor.moveToNext()){
                //for each  document get the temp path of the attachments
                filesUploaded = 0;
                // The list is reused across rows, so it is cleared to keep one row's files out of
                // the next row.
                imagesList.clear();

                if(stop_service){
                    notificationManager.cancel(3);
                    return;
                }

                groups = cursor.getString(6);
                unique_id = cursor.getString(4);
                combined_images = cursor.getString(5);
                title = cursor.getString(1);
                cat_id = cursor.getString(2);
                access_level = cursor.getString(3);
                if(combined_images !=null) {
                    // The whole column value becomes one list entry, so a row yields at most one
                    // file to upload.
                    imagesList.addAll(Arrays.asList(cursor.getString(5)));
                }
                int image_list_length=imagesList.size();
                if(image_list_length >0) {
                    // The start notification is shown only when the row has an attachment; rows
                    // with none still go on to the metadata post.
                    notificationManager.notify(3, myNotification); // Notify the upload has started
                }

                attachments_List = new JSONArray();
                for(int i=0;i<image_list_length;i++){
                    if(stop_service){
                        notificationManager.cancel(3);
                        return;
                    }
                    String image_path = imagesList.get(i);
                    ACImageResize imgReszeObj = new ACImageResize(getApplicationContext());
                    // Oversized images are resized to a temporary file whose path replaces
                    // image_path, and removeTemporaryFile at the end of the iteration deletes it.
                    if(imgReszeObj.isImageFileWidthOrHeightIsBigger(image_path)){
                        image_path=imgReszeObj.resizeImage(image_path,1020, 720);
                        Log.d("ShareDocAttachUsingService", "Image resized to 1020*720");
                    }
                    long lenghtOfFile = new File(image_path).length(); // Get the length of the file
                    Boolean isimage =new ImageFileFilter().accept(new File(image_path)); // Check whether the file is a image
                    // The limit -1 keeps trailing empty parts, so the last element is always the
                    // part after the final slash; for example "/sdcard/DCIM/photo.jpg" gives
                    // "photo.jpg".
                    final  String[] str1 = image_path.split("/",-1);
                    final String pictureName = str1[str1.length-1];
                    // The generated key is a digest of the current yyyyMMdd_HHmmss timestamp,
                    // three underscores, then the original name, so uploads of files with the same
                    // name in different seconds get different keys.
                    if(picture_names.size()  > 0) {
                        iamgeNameToStore = picture_names.get(i);
                    } else{
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault());
                        Date now = new Date();
                        String fileName = formatter.format(now);
                        iamgeNameToStore = ACHelper.getDigestMessage(fileName) + "___"+pictureName;
                    }
                    // A failed file is reported and skipped; the remaining files are still uploaded
                    try {
                        // File.length returns 0 for a missing file as well as an empty one; both
                        // are treated as not found and reported through the catch below.
                        if(lenghtOfFile == 0) {
                            throw new FileNotFoundException("File not found");
                        }
                        PutObjectRequest por;
                        // Objects go under the user_content/temp/ prefix; the server is told the
                        // stored key later through file_name in the attachment record.
                        por = new PutObjectRequest(Bucket,"user_content/temp/"+iamgeNameToStore, new File(image_path));
                        String packname = this.getPackageName();
                        int id = R.layout.custom_notification;
                        final RemoteViews contentView = new RemoteViews(packname, id);
                        // Integer division runs before widening to double, so the size is in whole
                        // KB; for example 1,500 bytes gives 1.0 and 2,621,440 bytes gives 2560.0.
                        filSize=lenghtOfFile / 1024;
                        Log.i("ShareDocAttachUsingService","file size"+filSize);
                        // Sizes above 1024 KB are shown in MB; for example 2560 KB becomes
                        // round(2.5, 2), shown as "(2.5 MB)".
                        if (filSize > 1024) {
                            contentView.setTextViewText(R.id.status_text, context.getString(R.string.uploading_label)+ " '" + pictureName+"'");
                            contentView.setTextViewText(R.id.file_size_text, "(" +  round(filSize / 1024.0,2) + " MB)");
                        } else {
                            contentView.setTextViewText(R.id.status_text, context.getString(R.string.uploading_label) + " '" + pictureName+"'");
                            contentView.setTextViewText(R.id.file_size_text, "(" +  round(filSize,2) + " KB)");
                        }
                        Intent notifyIntent = new Intent();
                        PendingIntent launchIntent = PendingIntent
                                .getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // The shared notification object is changed in place, so every later
                        // notify(3, ...) shows this file's name, size and progress bar.
                        myNotification.contentView = contentView;
                        myNotification.contentIntent = launchIntent;
                        // The listener adds up the bytes reported by each event to get the
                        // progress bar value, and adds the attachment record to attachments_List
                        // when an event carries code 2.
                        por.setProgressListener(new ProgressListener() {
                            int total = 0;
                            @Override
                            public void progressChanged(ProgressEvent progressEvent) {
                                total = total + progressEvent.getBytesTransfered();
                                // total is multiplied by a long so that large files do not
                                // overflow before the division; for example 512 of 2048 bytes
                                // gives 25.
                                int percentage = (int)(total * 100L / lenghtOfFile);
                                if(progressEvent.getEventCode() == 2){
                                    try {
                                        JSONObject attachment_object = new JSONObject();
                                        attachment_object.put("orig_name",pictureName);
                                        attachment_object.put("file_name",iamgeNameToStore);
                                        attachment_object.put("file_size",Double.toString(filSize));
                                        attachment_object.put("is_image",isimage.toString());
                                        Log.i("TAG", "image added ");
                                        attachments_List.put(attachment_object);
                                    }
                                    catch (JSONException jse){
                                        exceptionMessage = "JSON Exeception";
                                    }
                                }
                                contentView.setProgressBar(R.id.progress, 100, percentage, false);
                                notificationManager.notify(3, myNotification);
                            }
                        });
                        // putObject blocks until the transfer ends, so the listener's record has
                        // been added and the counter below is raised only after a successful
                        // upload.
                        s3Client.putObject(por);
                        filesUploaded = filesUploaded + 1;
                    } catch (FileNotFoundException fe) {
                        Log.i("ShareDocAttachUsingService",fe.getMessage(), fe);
                        exceptionMessage = context.getString(R.string.file_not_found_label);
                    } catch (AmazonServiceException ase) {
                        Log.i("ShareDocAttachUsingService",ase.getMessage(),ase);
                        exceptionMessage = context.getString(R.string.systemErrorMessage);
                    } catch (AmazonClientException ace) {
                        Log.i("ShareDocAttachUsingService",ace.getMessage(), ace);
                        exceptionMessage = context.getString(R.string.noNetworkConnection);
                    } catch (IllegalStateException ise) {
                        Log.i("ShareDocAttachUsingService",ise.getMessage(), ise);
                        // An IllegalStateException is reported as a network problem only when
                        // there is no connection; otherwise the message is left unchanged.
                        if(!new CheckConnection().isConnected(context))
                            exceptionMessage = context.getString(R.string.noNetworkConnection);
                    }
                    // Counted whether or not the upload succeeded, so onDestroy still shows a
                    // summary with the error when every file failed.
                    filesCount = filesCount + 1;
                    imgReszeObj.removeTemporaryFile();
                }

                try {
                    if (stop_service) {
                        notificationManager.cancel(3);
                        return;
                    }
                    ResourceBundle bundle = ResourceBundle.getBundle("com.cymevo.url");
                    // The admin and regular endpoints receive the same parameters; only the URL
                    // key differs, chosen by whether the current authorization allows the admin
                    // URL from the com.cymevo.url bundle.
                    if (ACAuthorization.getAuthorization().isAllowed(bundle.getString("m_post_doc_upload_admin"))) {
                        conn = new ServerConnection("m_post_doc_upload_admin");
                        conn.addParams("document_description", title);
                        conn.addParams("document_category_id", cat_id);
                        conn.addParams("document_access_level", access_level);
                        conn.addParams("notify_via_email", "true");
                        conn.addParams("guid", unique_id);
                        conn.addParams("file_upload", "false");
                    } else {
                        conn = new ServerConnection("m_post_doc_upload");
                        conn.addParams("document_description", title);
                        conn.addParams("document_category_id", cat_id);
                        conn.addParams("document_access_level", access_level);
                        conn.addParams("notify_via_email", "true");
                        conn.addParams("guid", unique_id);
                        conn.addParams("file_upload", "false");
                    }
                    // An empty groups value sends no groups parameter; otherwise "4,7" is split
                    // into the JSON array ["4","7"].
                    if(!groups.equals("")){
                        String  groups = cursor.getString(6);
                        String[] Groupvalues = groups.split(",");
                        str.clear();
                        for(String val : Groupvalues){
                            str.add(val);
                        }
                        JSONArray list = new JSONArray();
                        JSONObject str1=new JSONObject();
                        for (int i = 0; i < str.size(); i++) {
                            list.put(str.get(i));
                        }
                        str1.put("groups",list);
                        conn.addParams("groups",list);
                    }
                    if(stop_service){
                        notificationManager.cancel(3);
                        return;
                    }
                    // Sent even when no file uploaded, in which case details is an empty array.
                    JSONObject uploadedObjData = new JSONObject();
                    uploadedObjData.put("details",attachments_List);
                    Log.i("ShareDocAttachUsingService",uploadedObjData.toString());
                    conn.addParams("uploadedObjData",uploadedObjData);

                    AppResponseBean appResponseBean= conn.getResponse(context);
                    String response1 = appResponseBean.getAppData();
                    // On 200 the local row is deleted and the server's status and message are
                    // broadcast to any receiver listening for BROADCAST_TOPIC.
                    if(appResponseBean.getStatusCode()==200) {
                        json = new JSONObject(response1);
                        String status = json.getString("status");
                        String status_message = json.getString("status_message");
                        ACPostDocDataSource.Delete_Doc_db(context, unique_id);
                        Intent intent1 = new Intent();
                        intent1.setAction(BROADCAST_TOPIC);
                        intent1.putExtra("status", status);
                        intent1.putExtra("status_message", status_message);
                        context.sendBroadcast(intent1);
                        continue;
                    } else if(appResponseBean.getStatusCode()==201){
                        ACPostDocDataSource.Delete_Doc_db(context,unique_id);
                        notificationManager.cancel(3);
                        continue;
                    }
                } catch (Exception e) {
                    exceptionMessage = "uploading error";
                    filesCount =0;
                }
            }
            } finally {
                cursor.close();
            }

        } catch (AmazonServiceException ase) {
            exceptionMessage = context.getString(R.string.systemErrorMessage);
            Log.i("ShareDocAttachUsingService",ase.getMessage(),ase);
        } catch (AmazonClientException ace) {
            exceptionMessage = context.getString(R.string.noNetworkConnection);
            Log.i("ShareDocAttachUsingService",ace.getMessage(), ace);
        } catch (NoSuchAlgorithmException ex){
            exceptionMessage = context.getString(R.string.systemErrorMessage);
            Log.i("ShareDocAttachUsingService",ex.getMessage(), ex);
        } catch (FileNotFoundException fe) {
            exceptionMessage = context.getString(R.string.file_not_found_label);
            Log.i("ShareDocAttachUsingService",fe.getMessage(), fe);
        } catch (SDCardException se) {
            exceptionMessage = context.getString(R.string.file_not_found_label);
            Log.i("ShareDocAttachUsingService", se.getMessage(), se);
        } catch (ServerSystemException se){
            exceptionMessage = context.getString(R.string.systemErrorMessage);
            Log.i("ShareDocAttachUsingService", se.getMessage(), se);
        } catch (NoNetworkConnException nne) {
            exceptionMessage = context.getString(R.string.noNetworkConnection);
            Log.i("ShareDocAttachUsingService",nne.getMessage(), nne);
        } catch (NotAuthorizedException nae) {
            exceptionMessage = context.getString(R.string.notAuthorizedError);
            Log.i("ShareDocAttachUsingService",nae.getMessage(), nae);
        } catch (Exception e) {
            if(!new CheckConnection().isConnected(context))
                exceptionMessage = context.getString(R.string.noNetworkConnection);
            Log.i("ShareDocAttachUsingService",e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy()
    {
        // IntentService calls this after its queue is empty, so the summary title reports
        // filesUploaded from the last row and the text is the last recorded error.
        notificationTitle = context.getString(R.string.uploaded_label)+" "+filesUploaded+" "+context.getString(R.string.file_label);
        Intent notifyIntent = new Intent();
        PendingIntent launchIntent = PendingIntent
                .getActivity(getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        myNotification.defaults |= Notification.DEFAULT_ALL;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(notificationTitle);
        mBuilder.setContentText(exceptionMessage);
        mBuilder.setContentIntent(launchIntent);
        mBuilder.setSmallIcon(R.drawable.ic_menu_white_24dp);
        myNotification = mBuilder.build();
        // With no attempted file, or after a failed metadata post reset the count, no summary is
        // posted and any earlier notification with id 3 stays as it was.
        if(filesCount > 0) {
            notificationManager.notify(3, myNotification);
        }
        super.onDestroy();
    }

    /**
     * Matches on a case-insensitive name ending, so "PHOTO.JPG" and "scan.jpeg" both count as
     * images; the result is sent to the server as the is_image string.
     */
    public class ImageFileFilter implements FileFilter {

        private final String[] okFileExtensions = new String[] { "jpg", "png", "gif","jpeg" };

        public boolean accept(File file) {
            for (String extension : okFileExtensions) {
                if (file.getName().toLowerCase().endsWith(extension)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Scales by 10 to the power of places, rounds to the nearest long, then scales back; for
     * example round(1.23456, 2) gives 123.456, then 123, then 1.23.
     */
    public double round(double value, int places) {
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}

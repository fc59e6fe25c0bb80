/*
 * Posts forum topics queued in the local TopicPost table as a background task. For each row it
 * uploads the row's comma-separated image files to S3 under temporary keys, using session
 * credentials fetched from the server, and keeps one progress notification updated. It then posts
 * the topic with metadata for the uploaded files, and for some status codes it deletes the row and
 * broadcasts the result. onPreExecute builds the notification; doInBackground re-issues it under
 * id 2, and onPostExecute cancels it. The row values, per-row counters and attachments_List are
 * fields because the upload progress listener reads them. Failures are logged and kept in
 * exceptionMessage, not thrown.
 */
package com.cymevo.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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
import com.cymevo.db.ACForumsDBHelper;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACImageResize;
import com.cymevo.util.ACPostDataSource;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no input and reports Integer progress and result, but doInBackground returns null on every
 * path.
 */
public class PostTopicAsyncTask  extends AsyncTask<Void, Integer, Integer> {
	Context context;
	private Notification myNotification;
	private NotificationManager notificationManager;
	String notificationTitle;
	String notificationText;
	/**
	 * exceptionMessage holds the latest failure as user-facing text, and each catch overwrites it.
	 */
	String UserId, exceptionMessage = "";
	String unique_id, currentCommunityDir = "";
	/**
	 * Filled from the token response: AccessKeyId, SecretAccessKey and SessionToken build the S3
	 * credentials, and Bucket is the upload target.
	 */
	String SessionToken, SecretAccessKey, Expiration, AccessKeyId, Bucket;
	public PostTopicAsyncTask(Context context) {
		super();
		this.context = context;
	}
	ACForumsDBHelper dbHelper;
	SQLiteDatabase db;
	JSONArray attachments_List;
    AmazonS3Client s3Constants;
    /**
     * Values of the TopicPost row being processed, reassigned on each cursor step.
     */
    String GroupId, Subject, Description, topic_id,
        combined_images;
    /**
     * Generated storage name of the file being uploaded. The progress listener reads this field
     * rather than a captured copy, so it must still hold the current file's name while putObject
     * runs.
     */
    String iamgeNameToStore = "";
    Boolean stop_service = false;
	/**
	 * filesUploaded counts only putObject calls that returned normally in the current row;
	 * totalFilesToUpload is the row's file count shown in the notification.
	 */
	private int filesUploaded = 0 ;
	private int totalFilesToUpload = 0 ;
	/**
	 * Action string of every broadcast this task sends.
	 */
	public static String BROADCAST_TOPIC ="com.unitedcoders.android.broadcasttest";

	/**
	 * Counts files handled in the current row, whether or not their upload succeeded. Like
	 * filesUploaded, it is reset per row.
	 */
	private int filesCount = 0;
    double filSize;
    /**
     * getRelationship maps these types to Owner; List.contains matches exactly and
     * case-sensitively.
     */
    ArrayList<String> mOwnerRelationTypes =
	        new ArrayList<String>(Arrays.asList(
	                "Registered Owner",
                    "Co-Owner",
	                "Family of Owner"));
	/**
	 * Types that getRelationship maps to Tenant.
	 */
	ArrayList<String> mTenantsRelationTypes =
	    new ArrayList<String>(Arrays.asList(
	                "Family of Tenant",
                    "Tenant"));
    /**
     * before execution of task create notification to show progress
     */
    @Override
	protected void onPreExecute() {
        // Runs on the main thread before doInBackground and builds the base notification, whose
        // layout is replaced later for each file.
        notificationTitle = context.getString(R.string.sharing_photos_label);
        notificationText = context.getString(R.string.uploading_in_progress_label);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Wraps an empty Intent; Android 12 and later require a mutability flag on a
        // PendingIntent, hence FLAG_IMMUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builderCompat =
                new NotificationCompat.Builder(context);
        builderCompat.setAutoCancel(true);
        builderCompat.setContentTitle(notificationTitle);
        builderCompat.setContentText(notificationText);
        builderCompat.setContentIntent(contentIntent);
        ArrayList<String> mFilesList = new ArrayList<String>();
        builderCompat.setSmallIcon(R.drawable.ic_menu_white_24dp);
        // Built once here; doInBackground later swaps its contentView and contentIntent in place
        // and re-notifies under id 2.
        myNotification = builderCompat.build();
    }
	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected Integer doInBackground(Void... params) {

		ArrayList<String> attachments = new ArrayList<String>();
		ArrayList<String> orig_Names =  new ArrayList<String>();

		// When isData reports nothing queued in TopicPost, no token is fetched and the method
		// returns null at once.
		if (ACPostDataSource.isData(context, "TopicPost")) {
			try {
                // Get Token data
                AppResponseBean tokenBean;
                // The token request and its parsing come before any row, so a failure here goes to
                // the outer catches and no row is processed.
                ServerConnection connection = new ServerConnection("m_get_token_url");
                tokenBean = connection.getResponse(context);

                // getString throws JSONException for an absent key, which reaches the outer catch
                // for Exception.
                JSONObject jObject = new JSONObject(tokenBean.getAppData());
                SessionToken = jObject.getString("SessionToken");
                Log.i("ShareAttachmentsService", "Token Received");
                SecretAccessKey = jObject.getString("SecretAccessKey");
                Expiration = jObject.getString("Expiration");
                AccessKeyId = jObject.getString("AccessKeyId");
                Bucket = jObject.getString("Bucket");
                UserId = jObject.getString("UserId");
                // Get Token data end

                BasicSessionCredentials bs = new BasicSessionCredentials(
                        AccessKeyId, SecretAccessKey, SessionToken);
                s3Constants = new AmazonS3Client(bs);
                // Defaults to an empty string when the preference is absent.
                currentCommunityDir = context.getSharedPreferences("LoginScreen",
                    Context.MODE_PRIVATE).getString("community_dir", "");
                dbHelper = ACForumsDBHelper.getInstance(context);
                db = dbHelper.getDB();
                // Declared once, outside the row loop, so it is not recreated for each row.
                ArrayList<String> mFilesList = new ArrayList<String>();
                // Columns are read by index: 1 group id, 2 subject, 3 body, 4 comma-separated
                // image paths, 5 unique id. The finally below closes the cursor even when an
                // exception leaves the loop.
                Cursor cursor = db.rawQuery("SELECT * FROM TopicPost", null);
                try {
                 while (cursor.moveToNext()) {
                    // Counters restart for each row, so the notification text counts only this
                    // row's files.
                    filesUploaded = 0;
                    filesCount = 0;
                    attachments.clear();
                    unique_id = cursor.getString(5);
                    combined_images = cursor.getString(4);
                    GroupId = cursor.getString(1);
                    Subject = cursor.getString(2);
                    Description = cursor.getString(3);
                    // A null column means no attachments. For example, "/a/x.jpg,/a/y.png" splits
                    // into two paths, while an empty string yields one empty path.
                    if (combined_images != null) {
                        String[] images = cursor.getString(4).split(",");
                        for (String image : images) {
                            mFilesList.add(image);
                        }
                    }

                    // notification for loading attachment
                    totalFilesToUpload = mFilesList.size();
                    // The notification appears only when the row has at least one file, so a
                    // text-only topic posts without it.
                    if (mFilesList.size() > 0) {
                        notificationManager.notify(2, myNotification);
                    }
                    // A fresh array for each row; the listener appends to this field, so it must
                    // be reset before the row's first upload.
                    attachments_List = new JSONArray();
                    String image_name_to_store = "";
                    // Upload image one by one
                    for (int i = 0; i < mFilesList.size(); i++) {

                        mFilesList.size();
                        String imagesPath = mFilesList.get(i);
                        // A new resizer for each file, so each removeTemporaryFile call below goes
                        // to that file's own instance.
                        ACImageResize acImageResize = new ACImageResize(context);
                        // Resize the image if it has width or height greater
                        // than 1020 or 720
                        if (acImageResize
                                .isImageFileWidthOrHeightIsBigger(imagesPath)) {
                            // From here imagesPath is the returned path, and that is the file that
                            // is measured and uploaded.
                            imagesPath = acImageResize.resizeImage(imagesPath,
                                    1020, 720);
                            Log.d("ShareAttachmentsService", "Image resized to 1020*720");
                        }

                        // get file size in bytes
                        File imageFile = new File(imagesPath);
                        // File.length returns 0 for a missing file as well as an empty one, so
                        // both take the not-uploaded branch below.
                        long filSizeBytes = imageFile.length();
                        ImageFileFilter imageFilFilter = new ImageFileFilter();
                        // Decided by extension alone; the result is sent to the server as
                        // is_image.
                        Boolean isImage = imageFilFilter.accept(new File(
                                imagesPath));
                        // The last path segment is the display name. With limit -1 a trailing
                        // empty segment is kept, so a path ending in "/" gives an empty name.
                        String[] image_name = imagesPath.split("/", -1);
                        String image_name_string = image_name[image_name.length - 1];
                        if (orig_Names.size() > 0) {
                             iamgeNameToStore = orig_Names.get(i);
                        } else{
                            // The stored name is the digest of a timestamp to the second plus a
                            // random UUID, then "___", then the original name.
                            SimpleDateFormat mSdf = new SimpleDateFormat(
                                    "yyyyMMdd_HHmmss", Locale.getDefault());
                            String timeStamp = mSdf
                                    .format(new Date()) + "_" + UUID.randomUUID().toString();
                            iamgeNameToStore = ACHelper.getDigestMessage(timeStamp)
                                    + "___" + image_name_string;

                        }
                        image_name_to_store = iamgeNameToStore;
                        // upload image only if size of image greater than 0 bytes
                        if (filSizeBytes != 0L) {
                            // A ClassCastException or any other exception not caught here leaves
                            // the file loop and reaches the outer catches.
                            try {
                                // The key lies under user_content/temp/ in the token's bucket, and
                                // the same stored name is sent as file_name in the attachment
                                // metadata.
                                String imagepath = "user_content/temp/"
                                        + image_name_to_store;
                                PutObjectRequest por = new PutObjectRequest(
                                        Bucket, imagepath,
                                        new File(imagesPath));

                                RemoteViews contentView;
                                contentView = new RemoteViews(
                                        context.getPackageName(),
                                        R.layout.custom_notification);
                                // The long is divided before widening to double, so KB is
                                // truncated: 500000 bytes gives 488.0, not 488.28.
                                filSize = filSizeBytes / 1024;
                                Log.i("ShareAttachmentsService", "file size"
                                        + filSize);

                                // Above 1024 KB the size label switches to MB: 2621440 bytes is
                                // 2560 KB, shown as round(2560 / 1024, 2) = 2.5 MB, while 500000
                                // bytes shows as 488.0 KB.
                                if (filSize > 1024) {
                                    contentView
                                            .setTextViewText(
                                                    R.id.status_text,
                                                    context.getString(R.string.uploading_label)+" '"
                                                            + image_name_string + "'");
                                    contentView.setTextViewText(
                                            R.id.file_uploading_label, "("
                                                    + round(filSize / 1024, 2)
                                                    + " MB)");
                                } else {
                                    contentView
                                            .setTextViewText(
                                                    R.id.status_text,
                                                   context.getString(R.string.uploading_label)+" '"
                                                            + image_name_string + "'");
                                    contentView.setTextViewText(
                                            R.id.file_uploading_label, "("
                                                    + round(filSize, 2)
                                                    + " KB)");
                                }
                                PendingIntent contentIntent = PendingIntent
                                        .getActivity(context, 0, new Intent(),PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                // Changes the shared Notification in place, so every later notify
                                // shows this file's layout.
                                myNotification.contentView = contentView;
                                myNotification.contentIntent = contentIntent;
                                // Final copies for the anonymous listener; filSize and
                                // iamgeNameToStore are read from the fields at event time instead.
                                final RemoteViews cView = contentView;
                                final long fileLength = filSizeBytes;
                                final Boolean isImage1 = isImage;
                                final String pictureName = image_name_string;
                                por.setProgressListener(new ProgressListener() {
                                    // Bytes transferred for this file only; each upload gets a new
                                    // listener and counter.
                                    int total = 0;

                                    public void progressChanged(
                                            ProgressEvent paramProgressEvent) {
                                        total += paramProgressEvent
                                                .getBytesTransfered();
                                        // Percent done, for example 51200 of 204800 bytes gives
                                        // 25. fileLength is non-zero here because zero-length
                                        // files never reach this branch.
                                        int i = (int) ((total * 100) / fileLength);

                                        // An event with code 2 appends this file's metadata entry,
                                        // so a file whose upload never reports that code is left
                                        // out of the posted details.
                                        if (paramProgressEvent.getEventCode() == 2) {
                                            try {
                                                JSONObject imageList = new JSONObject();
                                                imageList
                                                        .put("orig_name", pictureName);
                                                imageList
                                                        .put("file_name", iamgeNameToStore);
                                                imageList.put("file_size",
                                                        Double.toString(filSize));
                                                imageList.put("is_image",
                                                        isImage1.toString());
                                                Log.i("TAG", "image added ");
                                                attachments_List.put(imageList);
                                            } catch (JSONException e1) {
                                                exceptionMessage = "JSON Exeception";
                                            }
                                        }
                                        // Recomputed on each event. With 3 files, during the
                                        // second upload it reads remaining 2 and uploaded 1 if the
                                        // first upload returned normally.
                                        cView.setTextViewText(
                                                R.id.file_label,
                                                context.getString(R.string.remaining_label)+" " + context.getString(R.string.files_label)+" "
                                                        + (totalFilesToUpload - filesCount)
                                                        + ", "+ context.getString(R.string.uploaded_label)+" "
                                                        + filesUploaded + " "
                                                        + context.getString(R.string.files_label)+".");
                                        cView.setProgressBar(
                                                R.id.status_progress, 100, i,
                                                false);
                                        notificationManager.notify(2,
                                                myNotification);
                                    }

                                });

                                // Blocks until the upload ends or throws, so filesUploaded grows
                                // only on a normal return.
                                s3Constants.putObject(por);
                                filesUploaded++;
                            } catch (AmazonServiceException e) {
                                // A service error, a client error or an illegal state each leaves
                                // a message and moves on to the next file. The topic is still
                                // posted with whatever entries were collected.
                                exceptionMessage = context.getString(R.string.systemErrorMessage);
                                Log.i("ShareAttachmentsService", e.getMessage(), e);

                            } catch (AmazonClientException e) {
                                Log.i("ShareAttachmentsService", e.getMessage(), e);
                                exceptionMessage = context
                                        .getString(R.string.noNetworkConnection);
                            } catch (IllegalStateException e) {
                                Log.i("ShareAttachmentsService", e.getMessage(), e);
                                // For IllegalStateException, the message chosen depends on
                                // connectivity at that moment.
                                if(new CheckConnection().isConnected(context)){
                                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                                } else {
                                    exceptionMessage = context
                                            .getString(R.string.noNetworkConnection);
                                }

                            }

                        } else {
                            try {
                                // Thrown and caught right here, so only the FileNotFoundException
                                // handler can run. The file counts toward filesCount but not
                                // filesUploaded.
                                throw new FileNotFoundException("File not found");
                            } catch (AmazonServiceException e) {
                                exceptionMessage = context.getString(R.string.systemErrorMessage);
                                Log.i("ShareAttachmentsService", e.getMessage(), e);
                            } catch (FileNotFoundException e) {
                                exceptionMessage = context.getString(R.string.file_not_found_label);
                                Log.i("ShareAttachmentsService", e.getMessage(), e);
                            } catch (AmazonClientException e) {
                                Log.i("ShareAttachmentsService", e.getMessage(), e);
                                exceptionMessage = context
                                        .getString(R.string.noNetworkConnection);
                            } catch (IllegalStateException e) {
                                Log.i("ShareAttachmentsService", e.getMessage(), e);
                                if(new CheckConnection().isConnected(context)){
                                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                                } else {
                                    exceptionMessage = context
                                            .getString(R.string.noNetworkConnection);
                                }
                            }
                        }
                        // Counted after success and failure alike; this drives the remaining count
                        // in the notification.
                        filesCount = filesCount + 1;

                        // Runs once for each file, after its upload attempt.
                        acImageResize.removeTemporaryFile();
                    }

                    try {


                            JSONObject c = null;
                            // The post is sent even when some or all uploads failed.
                            // uploadedObjData holds {"details": [...]} with one entry for each
                            // file the listener recorded.
                            ServerConnection conn = new ServerConnection(
                                    "m_post_topic");

                            conn.addParams("group_id", GroupId);
                            conn.addParams("subject", Subject);
                            conn.addParams("body", Description);
                            // guid is the row's unique id, which is also the key used to delete
                            // the local row.
                            conn.addParams("guid", unique_id);
                            JSONObject attachedObject = new JSONObject();
                            attachedObject.put("details", attachments_List);
                            Log.i("ShareAttachmentsService",
                                    attachedObject.toString());
                            conn.addParams("uploadedObjData",
                                    attachedObject);
                            AppResponseBean bean = conn.getResponse(context);
                            String responseSuccess = bean.getAppData();
                            Log.v("dev_valueee", responseSuccess.toString());

                            // For 200, reads topic_id, deletes the local row and broadcasts the
                            // ids plus the poster's unit and mapped relationship, using empty
                            // strings for JSON nulls. Status codes not handled in these blocks
                            // keep the row in TopicPost, so the next run's query selects it again.
                            if (bean.getStatusCode() == 200) {
                                c = new JSONObject(responseSuccess);
                                topic_id = c.getString("topic_id");
                                ACPostDataSource.Delete_Topic_db(context,
                                        unique_id);
                                // notify receivers that the topic was posted
                                Intent intent = new Intent();
                                intent.setAction(BROADCAST_TOPIC);
                                intent.putExtra("unique_id", unique_id);
                                intent.putExtra("topic_id", topic_id);
                                intent.putExtra("unit", c.isNull("user_ru_name") ? "" : c.getString("user_ru_name"));
                                intent.putExtra("relationship", c.isNull("user_relationship_type") ? "" : getRelationship(c.getString("user_relationship_type")));
                                context.sendBroadcast(intent);

                            }
                            // 201 and 500 delete the local row without a broadcast in this block;
                            // the next block also handles 500.
                            if (bean.getStatusCode() == 201
                                    || bean.getStatusCode() == 500) {
                                ACPostDataSource.Delete_Topic_db(context,
                                        unique_id);
                            }
                            // 500 and 403 read topic_id from the body, and if it is absent,
                            // getString throws to the catch for Exception below. This broadcast
                            // also carries status_code and status_message.
                            if (bean.getStatusCode() == 500
                                    || bean.getStatusCode() == 403) {
                                c = new JSONObject(responseSuccess);
                                topic_id = c.getString("topic_id");
                                ACPostDataSource.Delete_Topic_db(context,
                                        unique_id);
                                Intent intent = new Intent();
                                intent.setAction(BROADCAST_TOPIC);
                                intent.putExtra("unique_id", unique_id);
                                intent.putExtra("status_code", bean.getStatusCode());
                                intent.putExtra("status_message", bean.getStatusMessage());
                                intent.putExtra("topic_id", topic_id);
                                intent.putExtra("unit", c.isNull("user_ru_name") ? "" : c.getString("user_ru_name"));
                                intent.putExtra("relationship", c.isNull("user_relationship_type") ? "" : getRelationship(c.getString("user_relationship_type")));
                                context.sendBroadcast(intent);
                            }

                    } catch (NotAuthorizedException e) {
                        // A NotAuthorizedException from getResponse also deletes the row and
                        // broadcasts status "403" with the error text and an empty unit and
                        // relationship.
                        exceptionMessage = context
                                .getString(R.string.notAuthorizedError);
                        Log.i("ShareAttachmentsService", e.getMessage(), e);
                        ACPostDataSource.Delete_Topic_db(context,
                                unique_id);
                        Intent intent = new Intent();
                        intent.setAction(BROADCAST_TOPIC);
                        intent.putExtra("unique_id", unique_id);
                        intent.putExtra("status_code", "403");
                        intent.putExtra("status_message", exceptionMessage);
                        intent.putExtra("topic_id", topic_id);
                        intent.putExtra("unit", "");
                        intent.putExtra("relationship", "");
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        // Any other failure while posting leaves the row in TopicPost and
                        // continues with the next row.
                        exceptionMessage = "uploading error";
                        Log.i("ShareAttachmentsService", e.getMessage(), e);

                    }
                    // from the next row on, the files list is the one cleared at the top of the loop
                    attachments = mFilesList;
                }
                } finally {
                    // Runs whether the loop finishes or an exception escapes it.
                    cursor.close();
                }

			} catch (AmazonServiceException e) {
				// Handles what escapes the row loop, such as the token request, JSON parsing,
				// database setup, and digest or resize failures. Those calls sit outside the
				// per-file and per-post try blocks, so any of these errors ends all remaining
				// rows.
				exceptionMessage = context.getString(R.string.systemErrorMessage);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (NoSuchAlgorithmException e) {
				exceptionMessage = context.getString(R.string.systemErrorMessage);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (AmazonClientException e) {
				exceptionMessage = context.getString(R.string.noNetworkConnection);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (SDCardException e) {
				exceptionMessage = context.getString(R.string.file_not_found_label);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (FileNotFoundException e) {
				exceptionMessage = context.getString(R.string.file_not_found_label);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (ServerSystemException e) {
				Log.i("ShareAttachmentsService", e.getMessage(), e);
				exceptionMessage = context.getString(R.string.systemErrorMessage);
			} catch (NoNetworkConnException e) {
				Log.i("ShareAttachmentsService", e.getMessage(), e);
				exceptionMessage = context.getString(R.string.noNetworkConnection);
			} catch (NotAuthorizedException e) {
				exceptionMessage = context.getString(R.string.notAuthorizedError);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (Exception e) {
                // For unclassified errors, the message chosen depends on connectivity at that
                // moment.
                if(new CheckConnection().isConnected(context)){
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                } else {
                    exceptionMessage = context
                            .getString(R.string.noNetworkConnection);
                }
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			}
		}
		// Always null; onPostExecute uses it only in the superclass call.
		return null;
	}

	@Override
	protected void onPostExecute(Integer progress) {
		super.onPostExecute(progress);
		// Runs on the main thread after doInBackground and removes notification 2 whether or not
		// anything was uploaded.
		notificationManager.cancel(2);
	}

	/**
	 * Matches exactly against the two lists, and anything else, including null, gives Community
	 * Representative. For example, "Co-Owner" gives Owner, but "co-owner" does not.
	 */
	public String getRelationship(String type){
		if (mOwnerRelationTypes.contains(type)) {
            return "Owner";
        } else if (mTenantsRelationTypes.contains(type)){
            return "Tenant";
        }else{
            return "Community Representative";
        }
	}
    /**
     * Scales by 10 to the power places, rounds with Math.round, then divides the long by the
     * double: round(1.23456, 2) = 123 / 100.0 = 1.23.
     */
    public double round(double value, int places) {
        double result = (long) (Math.pow(10.0D, places));
        return Math.round(value * result) / result;
    }

    /**
     * Accepts by the suffix of the lower-cased file name, with no dot required, so "PHOTO.JPG"
     * passes and so does "xjpg".
     */
    public class ImageFileFilter implements FileFilter {
        private final String[] okFileExtensions = new String[] { "jpg", "png",
                "gif", "jpeg" };

        /**
         * Returns true on the first matching extension and false if none match, including for a
         * name with no extension.
         */
        public boolean accept(File file) {
            for (String extension : okFileExtensions) {
                if (file.getName().toLowerCase().endsWith(extension)) {
                    return true;
                }
            }
            return false;
        }

    }


}

/*
 * Runs as a background queue service that uploads the images of each pending topic stored in the
 * local TopicPost table to an S3 bucket and then posts each topic to the server. onHandleIntent
 * first fetches temporary S3 credentials and then works through every table row: it resizes large
 * images, uploads each one under a digest-based key, and collects a JSON description of each file
 * whose progress reports event code 2. After a row's files are processed, it sends the topic with
 * that JSON to the server and deletes the row on status 200 or 201. onStartCommand sets a volatile
 * stop flag that the worker checks between steps. One notification with id 2 shows per-file
 * progress, and onDestroy replaces it with a summary.
 */
package com.cymevo.forums;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAttachmentsUsingService extends IntentService
{
	SQLiteDatabase database;
	ACForumsDBHelper dbHelper;
	String unique_id;
	String topic_id;
	/**
	 * Written on the main thread by onStartCommand and read on the IntentService worker thread, so
	 * volatile makes the change visible while a row or file loop is running.
	 */
	volatile Boolean stop_service = false;
	/**
	 * Rebuilt for each topic row; the upload progress listener appends one entry per file, and the
	 * post step sends it as "details".
	 */
	JSONArray attachments_List;
	String combined_images;
	String SessionToken;
	String SecretAccessKey;
	String Expiration;
	String AccessKeyId;
	String Bucket;
	String UserId;
	/**
	 * Holds only the last error seen across all rows and files; onDestroy shows it as the summary
	 * text, and it stays empty if nothing failed.
	 */
	String exceptionMessage = "";
	AmazonS3Client s3Client;
	private Notification myNotification;
	private NotificationManager notificationManager;
	/**
	 * Reset to zero at the start of every row, so the summary in onDestroy counts the uploads of
	 * the last row processed.
	 */
	private int filesUploaded = 0;
	private int totalFilesToUpload = 0;
	/**
	 * Never reset, so it counts every file attempted, successful or not, across all intents;
	 * onDestroy uses it to decide whether to post a summary.
	 */
	private int filesCount = 0;
	String notificationText;
	String notificationTitle;
	double filSize;
	Context context;
	String group_id = null;
	String subject = null;
	String desc = null;
	String currentCommunityDir = "";
	/**
	 * Shared between the file loop and the progress listener, which reads it when it records the
	 * finished file's S3 key.
	 */
	String iamgeNameToStore = "";
	/**
	 * Action of the broadcast sent after a topic posts with status 200, carrying unique_id,
	 * topic_id, unit and relationship extras.
	 */
	public static String BROADCAST_TOPIC = "com.unitedcoders.android.broadcasttest";
	/**
	 * Server relationship types that getRelationship reports as "Owner"; the tenant list below
	 * maps to "Tenant".
	 */
	ArrayList<String> mOwnerRelationTypes= new ArrayList<String>(Arrays.asList(new String[]{"Registered Owner","Co-Owner","Family of Owner"}));
	ArrayList<String> mTenantsRelationTypes= new ArrayList<String>(Arrays.asList(new String[]{"Family of Tenant","Tenant"}));
	public ShareAttachmentsUsingService()
	{
		super("ShareAttachmentsService");

	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		Handler mHandler = new Handler();
		context = this.getApplicationContext();
		notificationTitle = context.getString(R.string.sharing_photos_label);
		notificationText = context.getString(R.string.uploading_in_progress_label);
		// The notification built here is reused and reposted under id 2; later steps swap its
		// content view and intent for each file.
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creates an Intent for the Activity
		Intent notifyIntent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setAutoCancel(true);
		builder.setContentTitle(notificationTitle);
		builder.setContentText(notificationText);
		builder.setContentIntent(pendingIntent);
		ArrayList<Notification> noty = new ArrayList<Notification>();
		builder.setSmallIcon(R.drawable.ic_menu_white_24dp);
		myNotification = builder.build();
	}

	/**
	 * Each start passes through here on the main thread before IntentService queues the intent. A
	 * start carrying "cancel_service" sets the flag, and any other start clears it. The cancel
	 * intent is itself queued as well, so while the flag stays true the next onHandleIntent
	 * returns at the first row.
	 */
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if(intent !=null && intent.getExtras()!=null && intent.getExtras().containsKey("cancel_service"))
		{
			stop_service = intent.getExtras().getBoolean("cancel_service");
		}
		else
		{
			stop_service = false;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	protected void onHandleIntent(Intent intent)
	{
		ArrayList<String> list = new ArrayList<String>();

		// Does nothing unless the TopicPost table reports data.
		if(ACPostDataSource.isData(context, "TopicPost")){
			try
			{

				// The token response must contain every key read below; a missing one throws
				// JSONException, which the final catch maps to a network or system message.
				String responseBody = new ServerConnection("m_get_token_url").getResponse(context).getAppData();
				JSONObject jsonKeys = new JSONObject(responseBody);
				SessionToken = jsonKeys.getString("SessionToken");
				Log.i("ShareAttachmentsService", "Token Received");
				SecretAccessKey = jsonKeys.getString("SecretAccessKey");
				Expiration = jsonKeys.getString("Expiration");
				AccessKeyId = jsonKeys.getString("AccessKeyId");
				Bucket = jsonKeys.getString("Bucket");
				UserId = jsonKeys.getString("UserId");

				BasicSessionCredentials sessionCredentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);

				s3Client = new AmazonS3Client(sessionCredentials);

				SharedPreferences preferences = getSharedPreferences(
						"LoginScreen", 0);
				currentCommunityDir = preferences.getString("community_dir", "");
				intent.getExtras();

				dbHelper = ACForumsDBHelper.getInstance(context);
				database = dbHelper.getDB();
				ArrayList<String> imagesList = new ArrayList<String>();
				// Columns are read by index: 1 group id, 2 subject, 3 body, 4 comma-separated
				// image paths, 5 guid.
				Cursor cursor = database.rawQuery("SELECT * FROM TopicPost", null);
				try {
				while (cursor.moveToNext())
				{
					filesUploaded = 0;
					imagesList.clear();
					// Each stop check cancels notification 2 and returns, leaving the remaining
					// rows in the table for a later run.
					if(stop_service==true)
					{

						Log.i("servcice stoped","while");
						notificationManager.cancel(2);
						return;
					}
					unique_id = cursor.getString(5);
					combined_images  = cursor.getString(4);

					group_id = cursor.getString(1);
					subject = cursor.getString(2);
					desc = cursor.getString(3);

					// A null image column gives an empty list, so no progress notification is
					// shown and the topic is posted with an empty details array.
					if (combined_images != null)
					{
						String[] img_names = cursor.getString(4).split(",");
						for (String string : img_names)
						{
							imagesList.add(string);
						}
					}


					totalFilesToUpload = imagesList.size();
					if (imagesList.size() > 0)
					{
						notificationManager.notify(2, myNotification);
					}
					// add topic and image path to upload
					attachments_List = new JSONArray();
					for (int i = 0; i < imagesList.size(); i++)
					{
						if(stop_service==true)
						{

							Log.i("servcice stoped","imagelist");
							notificationManager.cancel(2);
							return;
						}
						imagesList.size();
						String image_path = imagesList.get(i);
						Context context = getApplicationContext();
						ACImageResize acResizeImage = new ACImageResize(context);

						// Images wider or taller than the limit are replaced by a resized copy,
						// and the rest of the loop works with that copy's path and name;
						// removeTemporaryFile is called after the upload attempt.
						if (acResizeImage
								.isImageFileWidthOrHeightIsBigger(image_path))
						{
							image_path = acResizeImage.resizeImage(image_path,
									1020, 720);
							Log.d("ShareAttachmentsService",
									"Image resized to 1020*720");

						}
						File file = new File(image_path);
						long file_size = file.length();
						ImageFileFilter filter = new ImageFileFilter();
						Boolean isimage = filter.accept(new File(image_path));
						String[] image_path_spited = image_path.split("/", -1);
						String image_name = image_path_spited[image_path_spited.length - 1];

						// With the list empty, the else branch builds the key; e.g.
						// digest(timestamp + original path) + "___" + "IMG_1.jpg", stored under
						// user_content/temp/.
						if(list.size()>0){
							iamgeNameToStore = list.get(i);
						}else{
							// The key is a digest of the timestamp to the second and the original
							// path, plus "___" and the file name.
							SimpleDateFormat f = new SimpleDateFormat(
									"yyyyMMdd_HHmmss",Locale.getDefault());
							String modifiedName = f.format(new Date());
							String digestMessage = ACHelper
									.getDigestMessage(modifiedName + imagesList.get(i));

							iamgeNameToStore = digestMessage + "___"
									+ image_name;
						}
						// upload failures of a single file are reported and the next file is processed
						try
						{
							// A missing file has length 0, so it is reported as not found; this
							// also keeps fileLength non-zero for the percentage division in the
							// listener.
							if (file_size == 0)
							{
								throw new FileNotFoundException("File not found");
							}
							PutObjectRequest putObjectRequest = new PutObjectRequest(
									Bucket, "user_content/temp/" + iamgeNameToStore,
									new File(image_path));

							String packageName = getPackageName();
							RemoteViews contentView = new RemoteViews(packageName,
									R.layout.custom_notification);

							// Whole kilobytes: 2,621,440 bytes gives 2560 KB, which is over 1024,
							// so the label reads (2.5 MB); 512,000 bytes gives 500 KB and stays in
							// KB.
							filSize = (double) (file_size / 1024);
							Log.i("ShareAttachmentsService", "file size" + filSize);
							if (filSize > 1024)
							{
								contentView.setTextViewText(R.id.pr_file_label,
										context.getString((R.string.uploading_label))
												+ " '" + image_name + "'");
								contentView.setTextViewText(R.id.pr_title_label,
										"(" + round(filSize / 1024, 2) + " MB)");
							} else
							{
								contentView.setTextViewText(R.id.pr_file_label,
										context.getString((R.string.uploading_label))
												+ " '" + image_name + "'");
								contentView.setTextViewText(R.id.pr_title_label,
										"(" + round(filSize, 2) + " KB)");

							}
							// Final copies let the anonymous listener capture this file's values.
							final long fileLength = file_size;
							final String fileName = image_name;
							final Boolean isimage1 = isimage;
							final int fileIndex = i;

							PendingIntent pendingIntent = PendingIntent
									.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
							myNotification.contentView = contentView;
							myNotification.contentIntent = pendingIntent;
							putObjectRequest.setProgressListener(new ProgressListener()
							{
								long total = 0;

								@Override
								public void progressChanged(ProgressEvent progressEvent)
								{
									// Byte counts from every event are summed, so total is the
									// bytes sent so far; e.g. 512 KB of a 2048 KB file gives 25
									// percent.
									total += progressEvent.getBytesTransfered();
									int progress = (int) (total * 100 / fileLength);
									// Only an event with code 2 adds the file's entry to
									// attachments_List; other events only update the progress
									// view.
									if (progressEvent.getEventCode() == 2)
									{
										try
										{
											JSONObject imgObject = new JSONObject();
											imgObject.put("orig_name", fileName);
											imgObject.put("file_name", iamgeNameToStore);
											imgObject.put("file_size", Double.toString(filSize));
											imgObject.put("is_image", isimage1.toString());
											Log.i("TAG","image added ");
											attachments_List.put(imgObject);
										}catch (JSONException e)
										{
											exceptionMessage = "JSON Exeception";
										}

									}
									// Remaining counts from the current index, so with 3 files the
									// first reads 3 remaining; filesUploaded only rises after
									// putObject returns.
									contentView
											.setTextViewText(
													R.id.pr_slow_message_label,
													context.getString((R.string.remaining_label))
															+ " "
															+ context.getString((R.string.files_label))
															+ " "
															+ (totalFilesToUpload - fileIndex)
															+ ", "
															+ context
															.getString((R.string.uploaded_label))
															+ " "
															+ filesUploaded
															+ " "
															+ context
															.getString((R.string.files_label))
															+ ".");
									contentView.setProgressBar(
											R.id.ProgressBar_for_Custom_Notification,
											100, progress, false);

									notificationManager.notify(2, myNotification);
								}
							});

							// Blocks until the upload ends, so the listener runs during this call
							// and uses this file's key.
							s3Client.putObject(putObjectRequest);
							filesUploaded++;
						} catch (FileNotFoundException e)
						{
							Log.i("ShareAttachmentsService", e.getMessage(), e);
							exceptionMessage = context.getString(R.string.file_not_found_label);
						} catch (AmazonServiceException e)
						{
							Log.i("ShareAttachmentsService", e.getMessage(), e);
							exceptionMessage = context.getString(R.string.systemErrorMessage);
						} catch (AmazonClientException e)
						{
							Log.i("ShareAttachmentsService", e.getMessage(), e);
							exceptionMessage = context.getString(R.string.noNetworkConnection);
						} catch (IllegalStateException e) {
							Log.i("ShareAttachmentsService", e.getMessage(), e);
							CheckConnection mCheckConnection= new CheckConnection();

							if(!mCheckConnection.isConnected(context)){
								exceptionMessage = context.getString(R.string.noNetworkConnection);
							}else{
								exceptionMessage = context.getString(R.string.systemErrorMessage);
							}

						}
						filesCount++;
						acResizeImage.removeTemporaryFile();
					}
					// send response

					try
					{
						// Checked again before posting so a cancel during uploads skips the post
						// and keeps the row.
						if(stop_service==true)
						{
							Log.i("servcice stoped","postign");

							notificationManager.cancel(2);
							return;
						}
						ServerConnection serverConnection = new ServerConnection(
								"m_post_topic");
						serverConnection.addParams("group_id", group_id);
						serverConnection.addParams("subject", subject);
						serverConnection.addParams("body", desc);
						serverConnection.addParams("guid", unique_id);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("details", attachments_List);
						Log.i("ShareAttachmentsService", jsonObject.toString());
						// Sends the collected attachments as {"details": [...]}, each entry
						// holding orig_name, file_name, file_size in KB and is_image.
						serverConnection.addParams("uploadedObjData", jsonObject);
						AppResponseBean appRespBean = serverConnection.getResponse(context);
						responseBody = appRespBean.getAppData();
						// Status 200 needs a topic_id in the body, deletes the local row and
						// broadcasts the result; status 201 only deletes the row; any other status
						// keeps the row for a later run.
						if (appRespBean.getStatusCode() == 200)
						{
							JSONObject object = new JSONObject(responseBody);
							topic_id = object.getString("topic_id");
							ACPostDataSource.Delete_Topic_db(context,unique_id);
							Intent intent1 = new Intent();
							intent1.setAction(BROADCAST_TOPIC);
							intent1.putExtra("unique_id",unique_id);
							intent1.putExtra("topic_id",topic_id);
							// Null server fields become empty strings; the relationship type is
							// mapped to one of three labels by getRelationship.
							intent1.putExtra("unit",object.isNull("user_ru_name")?"":object.getString("user_ru_name"));
							intent1.putExtra("relationship",object.isNull("user_relationship_type")?"":getRelationship(object.getString("user_relationship_type")));
							context.sendBroadcast(intent1);

						}
						if (appRespBean.getStatusCode() == 201)
						{
							ACPostDataSource.Delete_Topic_db(context,
									unique_id);
						}

					} catch (Exception e)
					{
						exceptionMessage = "uploading error";
					}
				}
				} finally {
					// Closes the cursor on every path out of the loop, including the stop returns
					// and exceptions.
					cursor.close();
				}

			} catch (AmazonServiceException e)
			{
				exceptionMessage = context.getString(R.string.systemErrorMessage);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (NoSuchAlgorithmException e)
			{
				exceptionMessage = context
						.getString(R.string.systemErrorMessage);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (AmazonClientException e)
			{
				exceptionMessage = context.getString(R.string.noNetworkConnection);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (SDCardException e)
			{
				exceptionMessage = context.getString(R.string.file_not_found_label);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (FileNotFoundException e)
			{
				exceptionMessage = context.getString(R.string.file_not_found_label);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (ServerSystemException e)
			{
				Log.i("ShareAttachmentsService", e.getMessage(), e);
				exceptionMessage = context.getString(R.string.systemErrorMessage);
			} catch (NoNetworkConnException e)
			{
				Log.i("ShareAttachmentsService", e.getMessage(), e);
				exceptionMessage = context.getString(R.string.noNetworkConnection);
				intent.getExtras();
			} catch (NotAuthorizedException e)
			{
				exceptionMessage = context.getString(R.string.notAuthorizedError);
				Log.i("ShareAttachmentsService", e.getMessage(), e);
			} catch (Exception e) {
				CheckConnection mCheckConnection= new CheckConnection();
				if(!mCheckConnection.isConnected(context)){
					exceptionMessage = context.getString(R.string.noNetworkConnection);
				}else{
					exceptionMessage = context.getString(R.string.systemErrorMessage);
				}

				Log.i("ShareAttachmentsService", e.getMessage(), e);
			}
		}
	}


	/**
	 * Matches by lower-cased name suffix without a dot, so "a.JPG" and "b.jpeg" pass; the result
	 * is sent as the is_image flag.
	 */
	public class ImageFileFilter implements FileFilter
	{
		private final String[] okFileExtensions = new String[]
				{ "jpg", "png", "gif", "jpeg" };

		@Override
		public boolean accept(File file)
		{
			for (String extension : okFileExtensions)
			{
				if (file.getName().toLowerCase().endsWith(extension))
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * IntentService destroys itself once its queue is empty, and the summary then replaces the
	 * progress notification under id 2. It is posted only if any file was attempted, and it shows
	 * the last error message, or empty text if none.
	 */
	@Override
	public void onDestroy()
	{
		notificationTitle=context.getString(R.string.uploaded_label)+" "+filesUploaded
				+" "+context.getString(R.string.files_label);
		PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		myNotification.defaults|=Notification.DEFAULT_ALL;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setAutoCancel(true);
		builder.setContentTitle(notificationTitle);
		builder.setContentText(exceptionMessage);
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(R.drawable.ic_menu_white_24dp);
		myNotification = builder.build();
		if(filesCount>0)
		{
			notificationManager.notify(2, myNotification);
		}
		super.onDestroy();
	}
	/**
	 * Owner types map to "Owner" and tenant types to "Tenant"; any other value, including unknown
	 * ones, maps to "Community Representative".
	 */
	public String getRelationship(String relationshipType){
		if(mOwnerRelationTypes.contains(relationshipType)){
			return "Owner";
		}else if(mTenantsRelationTypes.contains(relationshipType)){
			return "Tenant";
		}else{
			return "Community Representative";
		}
	}
	/**
	 * Scales, rounds half up and scales back; e.g. round(1.23456, 2) uses factor 100, turning
	 * 123.456 into 123 and returning 1.23.
	 */
	public double round(double value, int places)
	{
		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}


}

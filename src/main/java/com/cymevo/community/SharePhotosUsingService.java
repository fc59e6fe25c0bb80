/*
 * Uploads queued photos to S3 on the IntentService worker thread and registers each uploaded photo
 * with its album through two server calls. onStartCommand adds every arriving intent's path count
 * to a running total before the intent is queued. onHandleIntent fetches temporary credentials,
 * resolves the community directory, then resizes and puts each image with a progress listener; on
 * the completion event that listener registers the file, counts it and broadcasts. Failed photos
 * go to ACPendingSharePhotos with a last-of-queue flag. onDestroy sets the shared isStopped flag
 * and swaps progress notification 2 for summary notification 14 showing the upload count and the
 * last error message.
 */
package com.cymevo.community;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.AC_EC2ServerConnection;
import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.SDCardException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACImageResize;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that asynchronously uploads the selected photos to S3 and
 * registers them with their album.
 */

public class SharePhotosUsingService extends IntentService {
	private NotificationManager notificationManager;
	String notificationTitle;
	String notificationText;
	private Notification myNotification;
	private Handler handler;
	Context context;
	Intent intent;
	/**
	 * Set true in onDestroy on the main thread and read on the worker thread between images and
	 * inside the progress listener; volatile makes that write visible to the worker without
	 * locking.
	 */
	volatile Boolean isStopped;
	/**
	 * exceptionMessage holds only the most recent error text, since each failure overwrites it;
	 * onDestroy shows it in the summary, and it stays empty when nothing failed. The other strings
	 * are filled from the token response for each intent.
	 */
	String exceptionMessage = "", UserId, Bucket, SessionToken,
			SecretAccessKey, Expiration, AccessKeyId;
	AmazonS3Client s3Client;
	/**
	 * Incremented only after a photo is registered while not stopped; the difference from
	 * totalFilesToUpload gives the remaining count shown in the notification title.
	 */
	private int filesUploaded = 0;
	/**
	 * Summed in onStartCommand across every intent started on this instance, so the remaining
	 * count also includes intents still waiting in the queue.
	 */
	private int totalFilesToUpload = 0;
	String albumId = null;
	String album_name = null;
	ArrayList<String> imagePathList;
	String currentCommunityDir = "";
	/**
	 * Both flags are reset at the start of each intent and then read from its extras.
	 */
	boolean lastImageOfQueue = false;
	boolean isFailurePhoto = false;
	/**
	 * Sent once for each registered photo, carrying album_id and album_name extras.
	 */
	public static String BROADCAST_ACTION = "com.unitedcoders.android.broadcasttest.SHOWTOAST";

	/**
	 * Shared by onCreate and the progress listener, which rewrites its title, text and progress
	 * and rebuilds the notification on every progress event.
	 */
	NotificationCompat.Builder builder;

	/**
	 * Runs once per service instance on the main thread, before any intent is handled; it prepares
	 * the progress notification and its Cancel action.
	 */
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so it is bound to the main thread's looper and the toast below is
		// shown on the main thread.
		handler = new Handler();
		context = getApplicationContext();
		notificationTitle = context
				.getString(R.string.sharing_photos_label);
		notificationText = context
				.getString(R.string.uploading_in_progress_label);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Target of the Cancel action's broadcast PendingIntent, built with request code 1.
		intent = new Intent(this, CancelReciever.class);
		isStopped = false;
		// Only the Cancel action sends the intent to CancelReciever as a broadcast; tapping the
		// notification itself does not cancel the upload.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		PendingIntent stopIntent = PendingIntent.getBroadcast(context, 1,
				intent, PendingIntent.FLAG_MUTABLE);

		builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(notificationTitle);
		builder.setContentText(notificationText);
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);
		builder.setOngoing(false);
		builder.setPriority(NotificationCompat.PRIORITY_MAX);
		builder.setSmallIcon(R.drawable.notification_logo);
		builder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
				"Cancel", stopIntent);
		myNotification = builder.build();
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context,
						context.getString(R.string.uploading_photos_label),
						Toast.LENGTH_LONG).show();
			}
		});

		// Removes any summary notification 14 left by an earlier instance's onDestroy and posts
		// the progress notification under id 2, the id the listener updates and onDestroy cancels.
		notificationManager.cancel(14);
		notificationManager.notify(2, myNotification);

	}

	public SharePhotosUsingService() {
		super("SharePhotosUsingService");

	}

	/**
	 * Runs on the main thread for each start request, before the intent reaches the queue.
	 * Example: intents carrying 3 and 2 paths give a total of 5. After one photo is registered,
	 * the title reports 4 remaining and 1 uploaded.
	 */
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {

		if (intent != null) {
			Bundle extras = intent.getExtras();
			// to count total number of files to upload
			if (extras != null) {
				// Every intent that carries extras is expected to include the filePathList list.
				ArrayList<String> imagePathList = extras
						.getStringArrayList("filePathList");
				totalFilesToUpload = totalFilesToUpload + imagePathList.size();

			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Kept in a field so the listener can clear it; a cleared list makes the loop condition at
		// 210 fail and ends the loop.
		imagePathList = new ArrayList<String>();
		ArrayList<String> encriptedFileNameList = new ArrayList<String>();

		lastImageOfQueue = false;
		isFailurePhoto = false;
		try {

			// A stop requested before this intent started skips the credential fetch entirely.
			if (isStopped) {
				imagePathList.clear();
				return;
			}

			// Fetch all STS Tokens Temporary AWS Credentials
			ServerConnection connection = new ServerConnection(
					"m_get_token_url");
			// A response body missing any of the six keys read below throws a JSONException, which
			// the final catch at 608 handles.
			AppResponseBean respBean = connection.getResponse(context);
			String body = respBean.getAppData();

			JSONObject jsonObject = new JSONObject(body);

			SessionToken = jsonObject.getString("SessionToken");
			SecretAccessKey = jsonObject.getString("SecretAccessKey");
			Expiration = jsonObject.getString("Expiration");
			AccessKeyId = jsonObject.getString("AccessKeyId");
			Bucket = jsonObject.getString("Bucket");
			UserId = jsonObject.getString("UserId");

			// SessionCredentials //
			BasicSessionCredentials credentials = new BasicSessionCredentials(
					AccessKeyId, // AccessKey ID
					SecretAccessKey, // Secret Access Key
					SessionToken // Token
			);

			// A new client is built for each intent from that intent's freshly fetched session
			// credentials.
			s3Client = new AmazonS3Client(credentials);

			SharedPreferences sPref = null;
			sPref = getSharedPreferences("LoginScreen", 0);
			// An empty preference value triggers a server lookup; the fetched directory is used
			// for this intent only and is not written back to preferences.
			currentCommunityDir = sPref.getString("community_dir", "");

			// if community_dir is not present in shared preference
			if (currentCommunityDir.length() == 0)
				currentCommunityDir = getCurrentCommunityDir();

			// Without extras, imagePathList stays the empty list from 145 and the loop does
			// nothing.
			Bundle extras = intent.getExtras();
			if (extras != null) {
				imagePathList = extras.getStringArrayList("filePathList");
				albumId = extras.getString("albumId");
				album_name = extras.getString("album_name");

				if (extras.containsKey("encriptedFileNameList")) {
					encriptedFileNameList = extras
							.getStringArrayList("encriptedFileNameList");
				}

				if (extras.containsKey("lastImageOfQueue")) {
					// The extra is a string, and only the exact value "1" marks the last image.
					if (extras.getString("lastImageOfQueue").equals("1")) {
						lastImageOfQueue = true;
					}
				}
				if (extras.containsKey("isFailurePhoto")) {
					isFailurePhoto = extras.getBoolean("isFailurePhoto");
				}
			}

			for (int i = 0; i < imagePathList.size(); i++) {

				Log.i("For loop ", "service cancel" + i);

				String encryptedFileName = "";
				if (isStopped) {
					imagePathList.clear();
					Log.i("Notification closed. ", "service cancel" + i);
					notificationManager.cancel(2);
					return;
				}

				// Recomputed on each pass because the listener may clear the list while this loop
				// is running.
				int lastIndex = imagePathList.size() - 1;

				String image_path = imagePathList.get(i);
				// Resize image
				ACImageResize imageResize = new ACImageResize(
						getApplicationContext());
				String resizedImageFilePath = null;
				// When ACImageResize reports the image as too large, it resizes the image to
				// 1020x720 and the resized path is uploaded; otherwise the original file is
				// uploaded unchanged.
				if (imageResize.isImageFileWidthOrHeightIsBigger(image_path)) {
					resizedImageFilePath = imageResize.resizeImage(image_path,
							1020, 720);
					Log.d("SharePhotosUsingService",
							"Image resized to 1020*720");
				} else {
					resizedImageFilePath = image_path;
				}
				File imageFile = new File(resizedImageFilePath);
				final long fileLength = imageFile.length();
				// The -1 limit keeps trailing empty segments, so the last element is the file
				// name. Example: "/sdcard/DCIM/a.jpg" gives "a.jpg", while a path ending in "/"
				// gives an empty name.
				final String[] imagepath_arry = resizedImageFilePath
						.split("/", -1);
				// get file name with extension
				String oldImageFileName = imagepath_arry[imagepath_arry.length - 1];

				// A supplied list is indexed by i in parallel with imagePathList, so it must be at
				// least as long.
				if (encriptedFileNameList.size() > 0) {
					encryptedFileName = encriptedFileNameList.get(i);
				} else {
					// Digest of the current time in yyyyMMdd_HHmmss format,
					// prefixed to the original file name
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMdd_HHmmss", Locale.getDefault());
					// The timestamp has one-second resolution, so photos named within the same
					// second share a digest. The appended original name keeps their keys apart
					// only when the file names differ.
					String newImageFileName = ACHelper.getDigestMessage(sdf
							.format(new Date()))
							+ "___"
							+ oldImageFileName;
					encryptedFileName = newImageFileName;
				}

				try {
					// an empty file is reported as not found
					if (fileLength == 0) {
						throw new FileNotFoundException("File not found");
					}

					// Final copies are needed so the anonymous listener below can capture them.
					final String final_encryptedFileName = encryptedFileName;
					final int index = i;

					String bucket_path = Bucket;

					// The key prefix must match the url rebuilt at 324, because the registration
					// call sends that prefix plus the same name.
					String keyName = "user_content/" + currentCommunityDir
							+ "/gallery/" + encryptedFileName;

					File file = new File(resizedImageFilePath);

					// Amazon S3 put request
					PutObjectRequest putRequest = new PutObjectRequest(
							bucket_path, keyName, file);

					// Show the file name and size in the notification
					String calculated_size_stirng = "";
					// fileLength / 1024 is integer division on a long before widening, so the KB
					// value is whole. Example: 1,572,864 bytes gives 1536 KB, which exceeds 1024
					// and shows "(1.5 MB)". 500,000 bytes gives 488 and shows "(488.0 KB)".
					double calc_fileLength = (fileLength / 1024);
					if (calc_fileLength > 1024) {
						calculated_size_stirng = "("
								+ round((calc_fileLength / 1024), 2)
								+ " MB)";
						builder.setContentTitle(context
								.getString(R.string.uploading_label)
								+ " '"
								+ oldImageFileName + "'");
						builder.setContentText(calculated_size_stirng);
					} else {
						calculated_size_stirng = "("
								+ round((calc_fileLength), 2) + " KB)";
						builder.setContentTitle(context
								.getString(R.string.uploading_label)
								+ " '"
								+ oldImageFileName + "'");
						builder.setContentText(calculated_size_stirng);
					}
					PendingIntent pIntent = PendingIntent.getActivity(
							context, 0, new Intent(),
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					builder.setContentIntent(pIntent);

					// Track upload progress with a progress listener
					putRequest
							.setProgressListener(new ProgressListener() {
								// Each upload gets its own listener, so this byte total starts at
								// zero per file.
								int total = 0;

								public void progressChanged(
										ProgressEvent progressEvent) {
									total = (total + progressEvent
											.getBytesTransfered());
									// fileLength is nonzero here because of the check at 260.
									// Example: 512,000 of 1,024,000 bytes gives 50.
									final int perc = (int) (total * 100 / fileLength);

									// upload finished: register the file on the server
									if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
										try {
											// A stop seen here clears the list so the outer loop
											// ends, and isStopped goes back to false; this is the
											// only place it is reset.
											if (isStopped) {
												imagePathList.clear();
												isStopped = false;
												return;
											}

											String url = "user_content/"
													+ currentCommunityDir
													+ "/gallery/";
											// The EC2 response must be JSON with a status field
											// and the file metadata copied into the registration
											// call below.
											AC_EC2ServerConnection ec2connection = new AC_EC2ServerConnection(
													"Ac_EC2_prod_url");
											ec2connection.addParams("rootDir",
													Bucket);
											ec2connection.addParams("commDocRoot",
													currentCommunityDir);
											ec2connection.addParams("key", url
													+ final_encryptedFileName);
											final String ec2response = ec2connection
													.getResponse(context);

											final JSONObject resobject = new JSONObject(
													ec2response);
											final String status = resobject
													.getString("status");

											if (isStopped) {
												imagePathList.clear();
												notificationManager.cancel(2);
												return;
											}

											// Only the exact string "true" counts as success; any
											// other status puts the photo on the pending list.
											if (status.equals("true")) {

												ServerConnection connection = new ServerConnection(
														"m_upload_image_data_url");
												// Example: a three-path intent that is not a failure
												// retry sends 0 for indexes 0 and 1 and 1 for index
												// 2. A retry takes the flag from its
												// lastImageOfQueue extra instead.
												if (isFailurePhoto) {
													if (lastImageOfQueue) {
														connection.addParams(
																"last_image_of_queue", 1);
													} else {
														connection.addParams(
																"last_image_of_queue", 0);
													}
												} else {
													if (index == lastIndex) {
														connection.addParams(
																"last_image_of_queue", 1);
													} else {
														connection.addParams(
																"last_image_of_queue", 0);
													}
												}
												connection.addParams("album_id",
														albumId);
												connection.addParams("orig_name",
														resobject.getString("orig_name"));
												connection.addParams("file_name",
														resobject.getString("file_name"));
												connection.addParams("file_size",
														resobject.getString("file_size"));
												connection.addParams("image_height",
														resobject.getString("image_height"));
												connection.addParams("image_width",
														resobject.getString("image_width"));
												connection.getResponse(context);

												// A stop that arrives during registration skips both
												// the count and the broadcast, even though the
												// server call has already been made.
												if (!isStopped) {
													filesUploaded++;
													Intent broadcastIntent = new Intent();
													broadcastIntent.putExtra(
															"album_id", albumId);
													broadcastIntent.putExtra(
															"album_name", album_name);
													broadcastIntent
															.setAction(BROADCAST_ACTION);
													context.sendBroadcast(broadcastIntent);
												} else {
													imagePathList.clear();
													notificationManager.cancel(2);
													return;
												}

											} else {

												// error occured from the server
												exceptionMessage = context
														.getString(R.string.systemErrorMessage);
												// The pending record gets "1" under the same
												// last-of-queue rule used for last_image_of_queue at
												// 353, and "0" otherwise.
												ACPendingSharePhotos pendingPhoto = ACPendingSharePhotos
														.getInstance();
												if ((isFailurePhoto && lastImageOfQueue)
														|| (!isFailurePhoto && index == lastIndex)) {
													pendingPhoto.addFailurePhotos(
															final_encryptedFileName,
															image_path, albumId, "1");

												} else {
													pendingPhoto.addFailurePhotos(
															final_encryptedFileName,
															image_path, albumId, "0");
												}
											}
										} catch (ServerSystemException e) {
											Log.i("SharePhotosUsingService",
													e.getMessage(), e);
											exceptionMessage = context
													.getString(R.string.systemErrorMessage);
											ACPendingSharePhotos pendingPhoto = ACPendingSharePhotos
													.getInstance();
											if ((isFailurePhoto && lastImageOfQueue)
													|| (!isFailurePhoto && index == lastIndex)) {
												pendingPhoto.addFailurePhotos(
														final_encryptedFileName,
														image_path, albumId, "1");

											} else {
												pendingPhoto.addFailurePhotos(
														final_encryptedFileName,
														image_path, albumId, "0");
											}
										} catch (JSONException e) {
											Log.i("SharePhotosUsingService",
													e.getMessage(), e);
											exceptionMessage = context
													.getString(R.string.systemErrorMessage);
											ACPendingSharePhotos pendingPhoto = ACPendingSharePhotos
													.getInstance();
											if ((isFailurePhoto && lastImageOfQueue)
													|| (!isFailurePhoto && index == lastIndex)) {
												pendingPhoto.addFailurePhotos(
														final_encryptedFileName,
														image_path, albumId, "1");

											} else {
												pendingPhoto.addFailurePhotos(
														final_encryptedFileName,
														image_path, albumId, "0");
											}
										} catch (NoNetworkConnException e) {
											Log.i("SharePhotosUsingService",
													e.getMessage(), e);
											exceptionMessage = context
													.getString(R.string.noNetworkConnection);
											ACPendingSharePhotos pendingPhoto = ACPendingSharePhotos
													.getInstance();
											if ((isFailurePhoto && lastImageOfQueue)
													|| (!isFailurePhoto && index == lastIndex)) {
												pendingPhoto.addFailurePhotos(
														final_encryptedFileName,
														image_path, albumId, "1");

											} else {
												pendingPhoto.addFailurePhotos(
														final_encryptedFileName,
														image_path, albumId, "0");
											}
										} catch (NotAuthorizedException e) {
											Log.i("SharePhotosUsingService",
													e.getMessage(), e);
											exceptionMessage = context
													.getString(R.string.notAuthorizedError);
										}

									}

									// Uses the shared counters, so the title is refreshed on every
									// progress event, including the one right after a successful
									// registration.
									builder.setContentTitle(context
											.getString(R.string.remaining_label)
											+ " "
											+ context
													.getString(R.string.files_label)
											+ " "
											+ (totalFilesToUpload - filesUploaded)
											+ ", "
											+ context
													.getString(R.string.uploaded_label)
											+ " "
											+ filesUploaded
											+ " "
											+ context
													.getString(R.string.files_label)
											+ ".");
									builder.setProgress(100, perc, false);
									myNotification = builder.build();
									notificationManager.notify(2,
											myNotification);
									// Checked after notify, so a stop during the upload removes
									// the notification just posted.
									if (isStopped) {
										imagePathList.clear();
										notificationManager.cancel(2);
									}

								}
							});

					// upload file to S3
					s3Client.putObject(putRequest);
				} catch (FileNotFoundException e) {
					Log.i("SharePhotosUsingService", e.getMessage(), e);
					exceptionMessage = context
							.getString(R.string.file_not_found_label);
				} catch (AmazonServiceException e) {
					Log.i("SharePhotosUsingService", e.getMessage(), e);
					exceptionMessage = context
							.getString(R.string.systemErrorMessage);
					ACPendingSharePhotos pendingPhoto = ACPendingSharePhotos
							.getInstance();
					if ((isFailurePhoto && lastImageOfQueue)
							|| (!isFailurePhoto && i == lastIndex)) {
						pendingPhoto.addFailurePhotos(encryptedFileName,
								image_path, albumId, "1");

					} else {
						pendingPhoto.addFailurePhotos(encryptedFileName,
								image_path, albumId, "0");
					}
				} catch (AmazonClientException e) {
					Log.i("SharePhotosUsingService", e.getMessage(), e);
					exceptionMessage = context
							.getString(R.string.noNetworkConnection);
					ACPendingSharePhotos pendingPhoto = ACPendingSharePhotos
							.getInstance();
					if ((isFailurePhoto && lastImageOfQueue)
							|| (!isFailurePhoto && i == lastIndex)) {
						pendingPhoto.addFailurePhotos(encryptedFileName,
								image_path, albumId, "1");
					} else {
						pendingPhoto.addFailurePhotos(encryptedFileName,
								image_path, albumId, "0");
					}
				} catch (IllegalStateException e) {
					Log.i("SharePhotosUsingService", e.getMessage(), e);
					if (!(new CheckConnection().isConnected(context))) {
						exceptionMessage = context
								.getString(R.string.noNetworkConnection);
					} else {
						exceptionMessage = context
								.getString(R.string.systemErrorMessage);
					}
					ACPendingSharePhotos pendingPhoto = ACPendingSharePhotos
							.getInstance();
					if ((isFailurePhoto && lastImageOfQueue)
							|| (!isFailurePhoto && lastIndex == i)) {
						pendingPhoto.addFailurePhotos(encryptedFileName,
								image_path, albumId, "1");
					} else {
						pendingPhoto.addFailurePhotos(encryptedFileName,
								image_path, albumId, "0");
					}
				}
				// Runs after each image the inner try handles, whether it succeeded or failed, but
				// is skipped on the early returns above.
				imageResize.removeTemporaryFile();
			}

		} catch (AmazonServiceException e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			exceptionMessage = context.getString(R.string.systemErrorMessage);
		} catch (NoSuchAlgorithmException e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			exceptionMessage = context.getString(R.string.systemErrorMessage);
		} catch (AmazonClientException e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			exceptionMessage = context.getString(R.string.noNetworkConnection);
		} catch (SDCardException e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			exceptionMessage = context.getString(R.string.file_not_found_label);
		} catch (FileNotFoundException e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			exceptionMessage = context.getString(R.string.file_not_found_label);
		} catch (ServerSystemException e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			exceptionMessage = context.getString(R.string.systemErrorMessage);
		} catch (NoNetworkConnException e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			exceptionMessage = context.getString(R.string.noNetworkConnection);
			// Only an intent carrying the isFailurePhoto key is put back on the pending list. Only
			// the first entry of each list is re-added, and both lists must be present. The
			// lastImageOfQueue string is passed through as received.
			Bundle extras = intent.getExtras();
			if (extras != null)
				if (extras.containsKey("isFailurePhoto")) {

					ACPendingSharePhotos pendingPhoto = ACPendingSharePhotos
							.getInstance();
					String encFileName = extras.getStringArrayList(
							"encriptedFileNameList").get(0);
					String original_img_path = extras.getStringArrayList(
							"filePathList").get(0);
					String album_id = extras.getString("albumId");
					String lastImageInQueue = extras
							.getString("lastImageOfQueue");
					pendingPhoto.addFailurePhotos(encFileName,
							original_img_path, album_id, lastImageInQueue);
				}
		} catch (NotAuthorizedException e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			exceptionMessage = context.getString(R.string.notAuthorizedError);
		} catch (Exception e) {
			Log.i("SharePhotosUsingService", e.getMessage(), e);
			if (!(new CheckConnection().isConnected(context))) {
				exceptionMessage = context.getString(R.string.noNetworkConnection);
			} else {
				exceptionMessage = context.getString(R.string.systemErrorMessage);
			}
		}

	}

	/**
	 * IntentService stops itself once its queue is empty, so this runs after the last intent or
	 * when the service is stopped early.
	 */
	@Override
	public void onDestroy() {

		// Raising the flag here ends any loop or listener still running on the worker at its next
		// check.
		isStopped = true;
		notificationManager.cancel(2);
		Log.i("SharePhotosUsingService", "on desttroy");
		// Example: with three photos registered, the title is the uploaded label, then 3, then the
		// files label. The text is the last exceptionMessage.
		notificationTitle = context.getString(R.string.uploaded_label) + " "
				+ filesUploaded + " " + context.getString(R.string.files_label);
		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, new Intent(),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		myNotification.defaults |= Notification.DEFAULT_ALL;

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setContentTitle(notificationTitle);
		mBuilder.setContentText(exceptionMessage);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setOngoing(false);
		mBuilder.setSmallIcon(R.drawable.notification_logo);
		myNotification = mBuilder.build();

		// Posted under id 14 so it stays visible after the progress notification 2 is cancelled.
		// The next onCreate cancels it.
		notificationManager.notify(14, myNotification);

		super.onDestroy();
	}

	/**
	 * Scales the value, rounds it to the nearest long and scales it back. Example: round(1.4648,
	 * 2) uses factor 100, giving 146.48, then 146, then 1.46.
	 */
	public double round(double value, int places) {
		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}

	/**
	 * Used only when the preferences hold no community directory. Its exceptions reach the outer
	 * catches in onHandleIntent.
	 */
	private String getCurrentCommunityDir() throws NotAuthorizedException,
			ServerSystemException, NoNetworkConnException, JSONException {
		String communityDir = "";
		ServerConnection serverConnection = new ServerConnection(
				"m_get_community_dir_url");
		AppResponseBean respBean = serverConnection.getResponse(this.context);

		org.json.JSONObject jsonObject = new org.json.JSONObject(
				respBean.getAppData());
		communityDir = jsonObject.getString("community_dir");

		return communityDir;
	}
}

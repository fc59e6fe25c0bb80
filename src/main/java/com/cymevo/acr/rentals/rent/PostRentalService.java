/*
 * A background IntentService that, for each intent, sends out the rental posts queued in
 * PendingPostStore under "post_rent". When the shared RentalData is not yet available, it first
 * loads the classified meta data, which later uploads depend on. syncPendingPosts then goes
 * through each queued post: discarded posts are removed, pending files are uploaded to S3 and
 * registered with the upload endpoint from settings.uploadConfig, and a post with no files left is
 * sent by postClassified. Results reach the app as broadcasts with BROADCAST_ACTION. The
 * TransferManager and its temporary credentials are kept in fields between uploads and shut down
 * in onDestroy.
 */
package com.cymevo.acr.rentals.rent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.rentals.rent.models.PendingUpload;
import com.cymevo.acr.rentals.rent.models.PropertyDetails;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRentalService extends IntentService {


	/**
	 * Base context taken in onCreate; every store call and API call goes through it.
	 */
	Context context;
	/**
	 * Built on the first upload and reused for the rest of the service's life; onDestroy shuts it
	 * down.
	 */
	TransferManager transferManager;
	String accessKeyId;
	String secretAccessKey;
	String sessionToken;
	String bucket;
	/**
	 * Action set on every result broadcast, both duplicate and success.
	 */
	public static String BROADCAST_ACTION =
		"com.unitedcoders.android.broadcasttest.SHOWTOAST1";

	/**
	 * Null until the application-wide rental data has been loaded; loadMetaData fills it in.
	 */
	RentalData settings;
	public PostRentalService() {
		super("PostRentalService");
	}

	/**
	 * Only a 200 reply stores the meta data app-wide, refreshes settings and goes on to sync. Any
	 * failure is swallowed and leaves settings null, so the next intent tries again.
	 */
	private void loadMetaData () {
		try {
			ApiRequest apiRequest = new ApiRequest("m_classified_meta_data");
			ApiResponse response = apiRequest.execute(context);

			if (response.getStatusCode() == 200) {
				ACAndroidApplication.loadRentalData(context, response.getBody());
				settings = ACAndroidApplication.rentalData;
				syncPendingPosts();
			}

		} catch (ServerSystemException e) {
		} catch (NotAuthorizedException e) {
			String message  = e.getMessage();
		} catch (NoNetworkConnException e) {
			String message  = e.getMessage();
		} catch (JSONException e) {
		}
	}

	private void syncPendingPosts () {
		if (PendingPostStore.hasPending(context, "post_rent")) {
			ArrayList<PropertyDetails> postList = PendingPostStore.getPendingPosts(context);
			for (int i =0; i< postList.size(); i++) {

				if (postList.get(i).isDiscarded()) {
					PendingPostStore.removePost(context, postList.get(i).getUniqueId());
				} else {
					// upload the post's pending files first; it is posted only once none are left
					if (PendingPostStore.hasPendingUploads(context, postList.get(i).getUniqueId())) {
						ArrayList<PendingUpload> pendingUploads = PendingPostStore.getPendingUploads(context, postList.get(i).getUniqueId());
						for (int j = 0; j < pendingUploads.size(); j++) {
							// Uploads stop at the first failure and leave that file and the later
							// ones queued, so this post is not sent now and is retried on a later
							// intent.
							if (uploadFile(pendingUploads.get(j).getFilePath(), pendingUploads.get(j).getFileName())) {
								PendingPostStore.removePendingUpload(context, pendingUploads.get(j).getFileName());
							} else {
								break;
							}
						}

					}
					// Checks the store rather than the loop's outcome, because successful uploads
					// are recorded only as removals from the store.
					if (!PendingPostStore.hasPendingUploads(context, postList.get(i).getUniqueId())) {
						Intent result = postClassified(postList.get(i));

						// A duplicate reply (HTTP 201 in postClassified) drops the post from the
						// queue and tells the app with duplicate=true and its unique_id.
						if (result != null && result.getExtras() != null && result.getExtras().containsKey("duplicate")) {
							PendingPostStore.removePost(context, postList.get(i).getUniqueId());
							Intent localIntent = new Intent();

							localIntent.putExtra("duplicate", true);
							localIntent.putExtra("unique_id", postList.get(i).getUniqueId());
							localIntent.setAction(BROADCAST_ACTION);
							context.sendBroadcast(localIntent);
						}  else
						if (result != null && result.getExtras() != null && result.getExtras().getBoolean("status", false)) {
							PendingPostStore.removePost(context, postList.get(i).getUniqueId());
							Intent localIntent = new Intent();
							localIntent.putExtra("unique_id", postList.get(i).getUniqueId());
							localIntent.putExtra("is_edit", postList.get(i).isEdit());
							localIntent.putExtra("subject", result.getExtras().getString("subject"));
							localIntent.putExtra("classified_id", result.getExtras().getString("classified_id"));
							localIntent.putExtra("file_name", result.getExtras().getString("file_name"));
							localIntent.putExtra("doc_root", result.getExtras().getString("doc_root"));
							localIntent.setAction(BROADCAST_ACTION);
							context.sendBroadcast(localIntent);
						}

					}
				}
			}
		}
	}
	
	/**
	 * Returns TRUE only when the S3 put finishes and the upload endpoint answers 200 with "status"
	 * equal to "true", in any letter case. Every exception, including a failed token request,
	 * gives FALSE.
	 */
	public  Boolean uploadFile (String filePath, String fileName) {

		try {
			// The first call fetches temporary credentials and the bucket from "m_get_token_url"
			// and keeps them in fields for later uploads.
			if (transferManager == null) {
				ApiRequest apiRequest = new ApiRequest("m_get_token_url");
				ApiResponse response = apiRequest.execute(context);
				com.amazonaws.util.json.JSONObject jsonResposne = new com.amazonaws.util.json.JSONObject(response.getBody());
				sessionToken = jsonResposne.getString("SessionToken");
				secretAccessKey = jsonResposne.getString("SecretAccessKey");
				String expiration = jsonResposne.getString("Expiration");
				accessKeyId = jsonResposne.getString("AccessKeyId");
				bucket = jsonResposne.getString("Bucket");
				String userId = jsonResposne.getString("UserId");

				com.amazonaws.auth.BasicSessionCredentials temporaryCredentials = new com.amazonaws.auth.BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken);
				transferManager = new TransferManager(temporaryCredentials);
			}

			File file = new File(filePath);

			// The object goes under "user_content/temp/" + fileName, and the same key is then sent
			// to the endpoint as "key".
			com.amazonaws.services.s3.model.PutObjectRequest uploadObjectRequest = new com.amazonaws.services.s3.model.PutObjectRequest(bucket, "user_content/temp/" + fileName, file);

			// Blocks this worker thread until the transfer ends, so the endpoint is only called
			// after the object has been stored.
			transferManager.upload(uploadObjectRequest).waitForCompletion();

			// Reads settings.uploadConfig, so settings must already be loaded; onHandleIntent
			// loads the meta data first when it is missing.
			ApiRequest request = new ApiRequest(settings.uploadConfig.getUploadEndpoint(), true);
			request.addParam("key", "user_content/temp/" + fileName);
			request.addParam("action", settings.uploadConfig.getAction());
			request.addParam("rootDir", settings.uploadConfig.getRootDir());
			request.addParam("target_folder", settings.uploadConfig.getTargetFolder());
			request.addParam("commDocRoot", settings.uploadConfig.getCommDocRoot());
			request.addParam("file_upload_id", settings.uploadConfig.getFileUploadId());
			request.addParam("location", settings.uploadConfig.getLocation());
			ApiResponse response = request.execute(getApplicationContext());

			if (response.getStatusCode() == 200) {
				JSONObject responseData = new JSONObject(response.getBody());
				if (responseData.getString("status").equalsIgnoreCase("true")) {
					return Boolean.TRUE;
				}
			}
		}catch (NoNetworkConnException e) {
			e.printStackTrace();

		} catch (com.amazonaws.util.json.JSONException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (NotAuthorizedException e) {
			e.printStackTrace();
		}catch (ServerSystemException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return Boolean.FALSE;
	}

	/**
	 * Returns an Intent carrying status and the server's fields on 200, one flagged "duplicate" on
	 * 201, and null for any other status or any caught exception.
	 */
	public Intent postClassified (PropertyDetails propertyDetails) {
		try {
			// Edit mode calls the update endpoint and is the only case that sends classified_id.
			ApiRequest request =  new ApiRequest ((propertyDetails.isEdit()) ? "m_update_classified" : "m_post_classified");
			request.addParam("community_id",propertyDetails.getCommunityId());
			if (propertyDetails.isEdit()) {
				request.addParam("classified_id",propertyDetails.getClassifiedId());

			}
			request.addParam("body",propertyDetails.getBody());
			request.addParam("category_id",propertyDetails.getCategoryId());
			request.addParam("ru_id",propertyDetails.getRuId());
			// Amounts are sent with two decimals: "1500" becomes "1500.00". An empty or
			// non-numeric value throws NumberFormatException, which is caught below and gives
			// null.
			request.addParam("deposit_amount",String.format(Locale.US, "%.2f",  Float.parseFloat(propertyDetails.getDepositAmount())));
			request.addParam("classified_price",String.format(Locale.US, "%.2f",  Float.parseFloat(propertyDetails.getClassifiedPrice())));
			request.addParam("available_from",propertyDetails.getAvailableFrom());
			request.addParam("classified_type",getResources().getString(R.string.Default_Classified_Type));
			request.addParam("maintenance_amount",String.format(Locale.US, "%.2f", Float.parseFloat(propertyDetails.getMaintenanceAmount())));
			request.addParam("maintenance_invoice_frequency",propertyDetails.getMaintenanceInvoiceFrequency());
			request.addParam("preferred_tenants",propertyDetails.getPreferredTenants());
			request.addParam("furnished_state",propertyDetails.getFurnishedState());
			request.addParam("unit_area",String.format(Locale.US, "%.2f", Float.parseFloat(propertyDetails.getUnitArea())));
			// Sends 1 only for "Yes" in any letter case; any other value sends 0.
			request.addParam("is_brokerage_req", propertyDetails.getBrokerageRequired().equalsIgnoreCase("Yes") ? 1 : 0);
			request.addParam("ru_category_id",propertyDetails.getRuCategoryId());
			request.addParam("property_address",propertyDetails.getPropertyAddress());
			request.addParam("num_balconies",propertyDetails.getNumBalconies());
			request.addParam("num_bathrooms",propertyDetails.getNumBathrooms());
			request.addParam("amenities",propertyDetails.getAmenities());
			request.addParam("is_edit_mode","");
			request.addParam("guid",propertyDetails.getUniqueId());
			request.addParam("classified_prof_prop_firm","No");
			request.addParam("pincode",propertyDetails.getPincode());
			request.addParam("num_beds",propertyDetails.getNumBeds());
			request.addParam("num_geysers",propertyDetails.getNumGeysers());
			request.addParam("num_ac",propertyDetails.getNumAc());
			request.addParam("num_refrigerators",propertyDetails.getNumRefrigerators());
			request.addParam("num_televisions",propertyDetails.getNumTelevisions());
			request.addParam("num_wardrobes",propertyDetails.getNumWardrobes());
			request.addParam("num_water_purifiers",propertyDetails.getNumWaterPurifiers());
			request.addParam("num_parking_lots",propertyDetails.getNumParkingLots());
			request.addParam("posted_by_name", propertyDetails.getPostedByName());
			request.addParam("contact_num", propertyDetails.getContactNum());
			request.addParam("email_id", propertyDetails.getEmailId());
			// Sends an empty array when there is no reference image list.
			if (propertyDetails.getRefImageList() != null) {
				request.addParam("ref_image_list", propertyDetails.getRefImageList());
			} else {
				request.addParam("ref_image_list", new JSONArray());
			}
			// A null or empty uploadedObjData is replaced by {"details": []}.
			if (propertyDetails.getUploadedObjData() != null && !propertyDetails.getUploadedObjData().equalsIgnoreCase("")) {
				request.addParam("uploadedObjData", propertyDetails.getUploadedObjData());
			}  else {
				request.addParam("uploadedObjData", new JSONObject(). put("details", new JSONArray ()));
			}
			ApiResponse response = request.execute(getApplicationContext());
			if (response.getStatusCode() == 200) {
				Intent returnIntent = new Intent();

				JSONObject responseData = new JSONObject(response.getBody());
				// A 200 reply that lacks file_name, subject, classified_id or doc_root throws
				// JSONException, so the method returns null even when status is "true".
				returnIntent.putExtra("status", (responseData.getString("status").equalsIgnoreCase("true")) ? true : false);

				returnIntent.putExtra("file_name", responseData.getString("file_name"));
				returnIntent.putExtra("subject", responseData.getString("subject"));
				returnIntent.putExtra("classified_id", responseData.getString("classified_id"));
				returnIntent.putExtra("doc_root", responseData.getString("doc_root"));
				return  returnIntent;
			}
			if (response.getStatusCode() == 201) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("duplicate", true);
				return returnIntent;
			}
		} catch (ServerSystemException e) {
			String message  = e.getMessage();
		} catch (NotAuthorizedException e) {
			String message  = e.getMessage();
		} catch (NoNetworkConnException e) {
			String message  = e.getMessage();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public void onDestroy() {
		// Shuts down active transfers and clears the field, so no manager outlives the service.
		if (transferManager != null) {
			transferManager.shutdownNow();
			transferManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getBaseContext();

		settings = ACAndroidApplication.rentalData;


	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Does nothing when nothing is queued. Otherwise the meta data is loaded first if needed,
		// because uploadFile depends on settings.
		if (PendingPostStore.hasPending(context, "post_rent")) {
			if (settings == null) {
				loadMetaData();
			} else {
				syncPendingPosts();
			}
		}
	}


}

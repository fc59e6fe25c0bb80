/*
 * Uploads rentals stored locally under post_rent to the server, running on an IntentService worker
 * thread. onHandleIntent first loads the classified metadata when the application-wide model is
 * missing. startPosting then walks the unposted rentals, sending each rental's pending images to
 * Amazon S3 through postImage. A listing goes to postRental only when none of its images remain
 * pending. On a successful post the local record is deleted and a BROADCAST_ACTION broadcast
 * carries the new classified's details. The S3 client and its temporary credentials are kept in
 * fields and reused for later images while the service instance lives.
 */
package com.cymevo.rent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.rent.models.MetaDataModel;
import com.cymevo.rent.models.PostImageModel;
import com.cymevo.rent.models.PostRentalModel;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRentalService extends IntentService {

    /**
     * Taken from getBaseContext in onCreate and used for local storage access, the metadata and
     * token requests, and the success broadcast.
     */
    Context context;
    MetaDataModel metaDataModel;

    /**
     * Created by postImage on its first call; while it is non-null, the credential and Bucket
     * fields below are not fetched again.
     */
    AmazonS3Client s3Client;
    String SessionToken;
    String SecretAccessKey;
    String Expiration;
    String AccessKeyId;
    String Bucket;
    String UserId;

    /**
     * Action set on the success broadcast sent from startPosting; receivers have to register for
     * this exact string.
     */
    public static String BROADCAST_ACTION = "com.unitedcoders.android.broadcasttest.SHOWTOAST1";

    public PostRentalService() {
        super("PostRentalService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getBaseContext();
        // May be null at this point; onHandleIntent then fetches the metadata before any posting
        // starts.
        metaDataModel = ACAndroidApplication.Rent_Meta_Data_Model;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing happens unless local storage holds post_rent data. IntentService calls this on
        // its worker thread, one intent at a time.
        if (ACRentalsDataSource.isData(context, "post_rent")) {
            if (metaDataModel == null) {
                getMetaData();
            } else {
                startPosting();
            }
        }
    }

    /**
     * Fetches m_classified_meta_data, builds the shared model from the reply, then posts. On a
     * non-200 status or any caught exception, startPosting is not called, and the rentals stay
     * stored until a later intent.
     */
    private void getMetaData()
    {

        try {
            ServerConnection serverConnection = new ServerConnection("m_classified_meta_data");
            AppResponseBean response = serverConnection.getResponse(context);
            if (response.getStatusCode() == 200) {
                ACAndroidApplication.createMetadataModel(context, response.getAppData());
                // Re-read from the application field that createMetadataModel fills, so postImage
                // can reach postImageData through this field.
                metaDataModel = ACAndroidApplication.Rent_Meta_Data_Model;
                startPosting();
            }
        } catch (ServerSystemException e) {
        } catch (JSONException e) {
        } catch (NotAuthorizedException e) {
            Log.i("PostRentalService", e.getMessage(), e);
        } catch (NoNetworkConnException e) {
            Log.i("PostRentalService", e.getMessage(), e);
        }
    }

    /**
     * Checks the post_rent store again, then uploads each unposted rental's pending images in
     * order. The first failed image ends that rental's image loop. The following isUnPostedImages
     * check then still finds pending images, so postRental is skipped and the rental stays stored
     * for a later run. Rentals flagged as already posted are only deleted from local storage.
     */
    private void startPosting() {
        if (ACRentalsDataSource.isData(context, "post_rent")) {
            ArrayList<PostRentalModel> arrRents = ACRentalsDataSource.getUnPostedRentals(context);

            for (int i = 0; i < arrRents.size(); i++) {
                if (arrRents.get(i).getAlready_posted() != true) {
                    boolean status = true;
                    //Get UnUploaded Images of specific rental;
                    if (ACRentalsDataSource.isUnPostedImages(context, arrRents.get(i).getUnique_id())) {
                        ArrayList<PostImageModel> arrPostImgs = ACRentalsDataSource.getUnPostedImages(context, arrRents.get(i).getUnique_id());

                        for (int j = 0; j < arrPostImgs.size(); j++) {

                            status = postImage(arrPostImgs.get(j).getImageLocation(), arrPostImgs.get(j).getEncodedImage());
                            if (status == true) {
                                // Each image is marked as uploaded right after it succeeds, keyed
                                // by its encoded file name, so a later run continues with just the
                                // images still pending.
                                ACRentalsDataSource.updateImageState(context, arrPostImgs.get(j).getEncodedImage());
                            } else {
                                break;
                            }

                        }
                    }

                    //post Rent after all images uploaded;
                    if (!ACRentalsDataSource.isUnPostedImages(context, arrRents.get(i).getUnique_id())) {
                        Intent intent_post = postRental(arrRents.get(i));
                        if (intent_post != null) {
                            if (intent_post.getExtras() != null) {
                                // Deleting and broadcasting happen only when the server's status
                                // reads true; a null Intent or a false status keeps the local
                                // record for another attempt.
                                if (intent_post.getExtras().getBoolean("status", false) == true)//post successfull
                                {
                                    ACRentalsDataSource.DeleteRentalDb(context, arrRents.get(i).getUnique_id());
                                    Intent broadcastIntent = new Intent();
                                    // unique_id and is_edit come from the local model, and the
                                    // remaining extras come from the server reply that postRental
                                    // built.
                                    broadcastIntent.putExtra("unique_id", arrRents.get(i).getUnique_id());
                                    broadcastIntent.putExtra("is_edit", arrRents.get(i).isEdit());
                                    broadcastIntent.putExtra("subject", intent_post.getExtras().getString("subject"));
                                    broadcastIntent.putExtra("classified_id", intent_post.getExtras().getString("classified_id"));
                                    broadcastIntent.putExtra("file_name", intent_post.getExtras().getString("file_name"));
                                    broadcastIntent.putExtra("doc_root", intent_post.getExtras().getString("doc_root"));
                                    broadcastIntent.setAction(BROADCAST_ACTION);
                                    context.sendBroadcast(broadcastIntent);
                                }
                            }
                        }
                    }

                } else {//If classified is already posted or updated

                    // This row is flagged as already posted or updated, so only its local copy is
                    // removed.
                    ACRentalsDataSource.DeleteRentalDb(context, arrRents.get(i).getUnique_id());
                }
            }

        }
    }

    /**
     * Sends one rental to m_update_classified when it is an edit, adding classified_id, or to
     * m_post_classified otherwise. On HTTP 200 or 201 it returns an Intent holding the server's
     * status, file_name, subject, classified_id and doc_root. Any other status or caught exception
     * returns null.
     */
    public Intent postRental(PostRentalModel rental) {
        try {
            ServerConnection serverConnection = null;
            if (rental.isEdit()) {
                serverConnection = new ServerConnection("m_update_classified");
            } else {
                serverConnection = new ServerConnection("m_post_classified");
            }

            serverConnection.addParams("community_id", rental.getComm_id());
            if (rental.isEdit()) {
                serverConnection.addParams("classified_id", rental.getClassified_id());
            }
            serverConnection.addParams("body", rental.getBody());
            serverConnection.addParams("category_id", rental.getCategory_id());
            serverConnection.addParams("ru_id", rental.getRu_id());
            // Two decimals with a dot, so "1500" becomes "1500.00". A float holds about 7 digits,
            // so "12345678.9" becomes "12345679.00". Empty or non-numeric text throws
            // NumberFormatException, which is caught below and gives null.
            serverConnection.addParams("deposit_amount", String.format(Locale.US, "%.2f", Float.parseFloat(rental.getDeposit_amount())));
            serverConnection.addParams("classified_price", String.format(Locale.US, "%.2f", Float.parseFloat(rental.getPrice())));
            serverConnection.addParams("available_from", rental.getAvailable_from());
            serverConnection.addParams("classified_type", getResources().getString(R.string.Default_Classified_Type));
            serverConnection.addParams("maintenance_amount", String.format(Locale.US, "%.2f", Float.parseFloat(rental.getMaintenance_amount())));
            serverConnection.addParams("maintenance_invoice_frequency", rental.getSel_maintenance_invoice_frequency());
            serverConnection.addParams("preferred_tenants", rental.getSel_preferred_tenants());
            serverConnection.addParams("furnished_state", rental.getSel_furnished_state());
            serverConnection.addParams("unit_area", String.format(Locale.US, "%.2f", Float.parseFloat(rental.getUnit_area())));

            // Any value other than Yes, in any letter case, is sent as 0.
            serverConnection.addParams("is_brokerage_req", rental.getIs_brokerage_req().equalsIgnoreCase("Yes") ? 1 : 0);
            serverConnection.addParams("ru_category_id", rental.getRu_category_id());
            serverConnection.addParams("property_address", rental.getProperty_address());
            serverConnection.addParams("num_balconies", rental.getNum_balconies());
            serverConnection.addParams("num_bathrooms", rental.getNum_bathrooms());
            serverConnection.addParams("amenities", rental.getSel_amenities());
            serverConnection.addParams("is_edit_mode", "");
            serverConnection.addParams("guid", rental.getUnique_id());
            serverConnection.addParams("classified_prof_prop_firm", "No");
            serverConnection.addParams("pincode", rental.getPincode());

            serverConnection.addParams("num_beds", rental.getNum_beds());
            serverConnection.addParams("num_geysers", rental.getNum_geysers());
            serverConnection.addParams("num_ac", rental.getNum_air_conditioners());
            serverConnection.addParams("num_refrigerators", rental.getNum_refrigerators());
            serverConnection.addParams("num_televisions", rental.getNum_televisions());
            serverConnection.addParams("num_wardrobes", rental.getNum_wardrobes());
            serverConnection.addParams("num_water_purifiers", rental.getNum_purifiers());
            serverConnection.addParams("num_parking_lots", rental.getNum_parking_slots());

            serverConnection.addParams("posted_by_name", rental.getPosted_by_name());
            serverConnection.addParams("contact_num", rental.getPosted_by_mobile_no());
            serverConnection.addParams("email_id", rental.getPosted_by_email());

            // When no stored image list exists, an empty JSON array is sent in its place.
            if (rental.getPosted_image_list() != null) {
                serverConnection.addParams("ref_image_list", rental.getPosted_image_list());
            } else {
                JSONArray imglist = new JSONArray();
                serverConnection.addParams("ref_image_list", imglist);
            }

            // A null or empty attachment is replaced by an object holding an empty details array,
            // that is {"details":[]}.
            if (rental.getAttachment_object() != null && !rental.getAttachment_object().equalsIgnoreCase("")) {
                serverConnection.addParams("uploadedObjData", rental.getAttachment_object());
            } else {
                JSONArray array = new JSONArray();
                JSONObject data = new JSONObject();
                data.put("details", array);
                serverConnection.addParams("uploadedObjData", data);
            }
            AppResponseBean response = serverConnection.getResponse(getApplicationContext());

            if (response.getStatusCode() == 200 || response.getStatusCode() == 201) {// success
                Intent intent = new Intent();

                JSONObject data = new JSONObject(response.getAppData());
                // Only the text true, ignoring case, counts as success. getString throws
                // JSONException if any of these keys is missing, and the method then returns null.
                intent.putExtra("status", data.getString("status").equalsIgnoreCase("true"));
                intent.putExtra("file_name", data.getString("file_name"));
                intent.putExtra("subject", data.getString("subject"));
                intent.putExtra("classified_id", data.getString("classified_id"));
                intent.putExtra("doc_root", data.getString("doc_root"));

                return intent;
            }
        } catch (ServerSystemException e) {
            Log.i("PostRentalService", e.getMessage(), e);
        } catch (NotAuthorizedException e) {
            Log.i("PostRentalService", e.getMessage(), e);
        } catch (NoNetworkConnException e) {
            Log.i("PostRentalService", e.getMessage(), e);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads one image file to S3, using user_content/temp/ plus the encoded file name as the
     * key. It then asks the server at the postImageData URL to process that key. It returns true
     * only on HTTP 200 with status true; any other reply or caught exception gives false.
     */
    public Boolean postImage(String imageLocation, String encodedFileName) {
        try {
            if (s3Client == null) {
                // First call only: fetches temporary credentials and the bucket name from
                // m_get_token_url and parses them with the AWS SDK's JSON class. The status code
                // is not checked, so a reply missing these keys throws from getString and is
                // caught below.
                ServerConnection serverConnection = new ServerConnection("m_get_token_url");
                AppResponseBean response = serverConnection.getResponse(context);


                com.amazonaws.util.json.JSONObject jo = new com.amazonaws.util.json.JSONObject(response.getAppData());

                SessionToken = jo.getString("SessionToken");
                Log.i("PostRentalService", "Token Received");

                SecretAccessKey = jo.getString("SecretAccessKey");
                Expiration = jo.getString("Expiration");
                AccessKeyId = jo.getString("AccessKeyId");
                Bucket = jo.getString("Bucket");
                UserId = jo.getString("UserId");

                BasicSessionCredentials credentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                s3Client = new AmazonS3Client(credentials);
            }

            // For example, an encoded name x.jpg gives the key user_content/temp/x.jpg, and the
            // same key is sent to the server as the key parameter.
            String ImagePathS3 = "user_content/temp/" + encodedFileName;

            // Bucket comes from the token reply, so it is filled only once the credential block
            // above has run on this or an earlier call.
            PutObjectRequest por = new PutObjectRequest(Bucket, ImagePathS3, new File(imageLocation));


            s3Client.putObject(por);
            // metaDataModel is non-null here, because startPosting runs only after onHandleIntent
            // or getMetaData has set it.
            ServerConnection serverConnection = new ServerConnection(metaDataModel.postImageData.getUrl(), true);
            serverConnection.addParams("key", ImagePathS3);
            serverConnection.addParams("action", metaDataModel.postImageData.getAction());
            serverConnection.addParams("rootDir", metaDataModel.postImageData.getRootDir());
            serverConnection.addParams("target_folder", metaDataModel.postImageData.getTarget_folder());
            serverConnection.addParams("commDocRoot", metaDataModel.postImageData.getCommDocRoot());
            serverConnection.addParams("file_upload_id", metaDataModel.postImageData.getFile_upload_id());
            serverConnection.addParams("location", metaDataModel.postImageData.getLocation());

            AppResponseBean obj = serverConnection.getResponse(getApplicationContext());


            if (obj.getStatusCode() == 200) {

                JSONObject jsonObject = new JSONObject(obj.getAppData());
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    return true;
                }
            }
        } catch (NoNetworkConnException e) {
            e.printStackTrace();
        } catch (com.amazonaws.util.json.JSONException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NotAuthorizedException e) {
            e.printStackTrace();
        } catch (ServerSystemException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



}

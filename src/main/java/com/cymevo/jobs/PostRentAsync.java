/*
 * Uploads rentals saved locally under "post_rent" to the server in the background. A run first
 * fetches classified metadata, which supplies the image-upload endpoint. Then each pending rental
 * has its images uploaded one by one to S3 with temporary credentials, and each image is
 * registered with the server. The rental itself is posted only once none of its images is left
 * unposted. A posted or duplicate rental is removed from the local store and announced by a
 * broadcast on BROADCAST_ACTION, while a failed one stays stored for a later run.
 */
package com.cymevo.jobs;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.rent.ACRentalsDataSource;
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

/**
 * Progress is never published and the result is always null, so callers learn outcomes only
 * through the broadcasts.
 */
public class PostRentAsync extends AsyncTask<Void, Integer, Integer> {

    private static final String TAG = "PostRentalService";
    Context context;
    /**
     * Action of every result broadcast; receivers registered for this string get the unique_id and
     * outcome of each rental.
     */
    public static String BROADCAST_ACTION = "com.unitedcoders.android.broadcasttest.SHOWTOAST1";
    /**
     * Temporary credentials and the target bucket from the token endpoint, filled together the
     * first time postImage builds s3Client and reused for every later image of this task.
     */
    String SessionToken, SecretAccessKey, Expiration, AccessKeyId, Bucket, UserId;
    /**
     * Created lazily in postImage; while it is null, the next image upload first requests a new
     * token.
     */
    AmazonS3Client s3Client;
    /**
     * Starts null and is set only by getMetaData; postImage reads postImageData from it, so
     * posting depends on it being set first.
     */
    MetaDataModel metaDataModel;

    /**
     * The context is used for every data-source call, server request and broadcast of this task.
     */
    public PostRentAsync(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Nothing is fetched or posted when no rental is stored under "post_rent"; startPosting
        // checks this again on its own.
        if (ACRentalsDataSource.isData(context, "post_rent")) {
            // When metadata is absent it is fetched first, and getMetaData calls startPosting
            // itself, but only after a successful fetch.
            if (metaDataModel == null)
                getMetaData();
            else
                startPosting();
        }
        // Always null; onPostExecute ignores it.
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
    }

    private void getMetaData() {
        try {
            ServerConnection connection = new ServerConnection("m_classified_meta_data");
            AppResponseBean responseBean = connection.getResponse(context);
            // Any status other than 200 ends the run without posting and leaves every stored
            // rental for a later run.
            if (responseBean.getStatusCode() == 200) {
                ACAndroidApplication.createMetadataModel(context, responseBean.getAppData());
                // If this static field is null, the null model reaches postImage, whose catch-all
                // returns false, so no rental with pending images is posted.
                metaDataModel = ACAndroidApplication.Rent_Meta_Data_Model;
                startPosting();
            }
        } catch (ServerSystemException | JSONException e) {
            Log.i(TAG, e.getMessage(), e);
        } catch (NotAuthorizedException e) {
            Log.i(TAG, e.getMessage(), e);
        }
        catch (NoNetworkConnException e) {
            Log.i(TAG, e.getMessage(), e);
        }
    }

    private void startPosting() {
        if (ACRentalsDataSource.isData(context, "post_rent")) {
            // Deleting a rental from the database below does not change this list, so the indices
            // stay valid for the whole loop.
            ArrayList<PostRentalModel> listUnPostedResidential = ACRentalsDataSource.getUnPostedRentals(context);
            for (int i = 0; i < listUnPostedResidential.size(); i++) {
                // Rentals already flagged as posted skip uploading and are deleted from local
                // storage in the else branch.
                if (!listUnPostedResidential.get(i).getAlready_posted()) {
                    if (ACRentalsDataSource.isUnPostedImages(context, listUnPostedResidential.get(i).getUnique_id())) {
                        ArrayList<PostImageModel> listImages = ACRentalsDataSource.getUnPostedImages(context, listUnPostedResidential.get(i).getUnique_id());
                        // Images go up in list order, and each success marks that image posted by
                        // its encoded name, so a later run retries only the rest.
                        for (int j = 0; j < listImages.size(); j++) {
                            if (postImage(listImages.get(j).getImageLocation(), listImages.get(j).getEncodedImage())) {
                                ACRentalsDataSource.updateImageState(context, listImages.get(j).getEncodedImage());
                            } else {
                                break;      // Don't post Rental if all images are not posted
                            }
                        }
                    }
                    // Queried again after the uploads: one failed image leaves it true, so the
                    // rental waits for a later run while its uploaded images stay marked.
                    if (!ACRentalsDataSource.isUnPostedImages(context, listUnPostedResidential.get(i).getUnique_id())) {
                        Intent intent = postRental(listUnPostedResidential.get(i));
                        // A 201 reply from postRental means the server already holds this rental;
                        // it is dropped locally and receivers get only duplicate and unique_id.
                        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("duplicate")) {
                                ACRentalsDataSource.DeleteRentalDb(context, listUnPostedResidential.get(i).getUnique_id());
                                Intent nextIntent = new Intent();
                                nextIntent.putExtra("duplicate", true);
                                nextIntent.putExtra("unique_id", listUnPostedResidential.get(i).getUnique_id());
                                nextIntent.setAction(BROADCAST_ACTION);
                                context.sendBroadcast(nextIntent);
                            }
                         else if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("status", false)) {
                                ACRentalsDataSource.DeleteRentalDb(context, listUnPostedResidential.get(i).getUnique_id());
                                Intent nextIntent = new Intent();
                                nextIntent.putExtra("unique_id", listUnPostedResidential.get(i).getUnique_id());
                                nextIntent.putExtra("is_edit", listUnPostedResidential.get(i).isEdit());
                                // The success broadcast carries the server's subject,
                                // classified_id, file_name and doc_root, copied from the intent
                                // that postRental built.
                                nextIntent.putExtra("subject", intent.getExtras().getString("subject"));
                                nextIntent.putExtra("classified_id", intent.getExtras().getString("classified_id"));
                                nextIntent.putExtra("file_name", intent.getExtras().getString("file_name"));
                                nextIntent.putExtra("doc_root", intent.getExtras().getString("doc_root"));
                                nextIntent.setAction(BROADCAST_ACTION);
                                context.sendBroadcast(nextIntent);
                            }
                        }
                    }
                    else {
                        // Already posted rentals are only cleared from local storage; no broadcast
                        // is sent for them.
                        ACRentalsDataSource.DeleteRentalDb(context, listUnPostedResidential.get(i).getUnique_id());
                    }
                }
            }

    }

    /**
     * Sends one rental to m_post_classified, or to m_update_classified with its classified_id when
     * isEdit is true. Returns an intent whose extras carry the server reply: status and classified
     * details on 200, duplicate on 201. Any other status code or a caught exception gives null.
     */
    public Intent postRental(PostRentalModel postRentalModel) {
        Intent intent = null;
        try {
            ServerConnection connection;
            if (postRentalModel.isEdit()) {
                connection = new ServerConnection("m_update_classified");
            } else {
                connection = new ServerConnection("m_post_classified");
            }
            connection.addParams("community_id", postRentalModel.getComm_id());
            if (postRentalModel.isEdit()) {
                connection.addParams("classified_id", postRentalModel.getClassified_id());
            }
            connection.addParams("body", postRentalModel.getBody());
            connection.addParams("category_id", postRentalModel.getCategory_id());
            connection.addParams("ru_id", postRentalModel.getRu_id());
            // Amounts are sent with two decimals, e.g. "12000" becomes "12000.00". String.format
            // uses Locale.US so the decimal separator is always a dot.
            connection.addParams("deposit_amount", String.format(Locale.US, "%.2f", Float.parseFloat(postRentalModel.getDeposit_amount())));
            connection.addParams("classified_price", String.format(Locale.US, "%.2f", Float.parseFloat(postRentalModel.getPrice())));
            connection.addParams("available_from", postRentalModel.getAvailable_from());
            // The classified type is a fixed string resource, not a field of the model.
            connection.addParams("classified_type", context.getString(R.string.Default_Classified_Type));
            connection.addParams("maintenance_amount", String.format(Locale.US, "%.2f", Float.parseFloat(postRentalModel.getMaintenance_amount())));
            connection.addParams("maintenance_invoice_frequency", postRentalModel.getSel_maintenance_invoice_frequency());
            connection.addParams("preferred_tenants", postRentalModel.getSel_preferred_tenants());
            connection.addParams("furnished_state", postRentalModel.getSel_furnished_state());
            connection.addParams("unit_area", String.format(Locale.US, "%.2f", Float.parseFloat(postRentalModel.getUnit_area())));
            // "Yes" in any letter case sends 1; every other value sends 0.
            connection.addParams("is_brokerage_req", postRentalModel.getIs_brokerage_req().equalsIgnoreCase("Yes") ? 1 : 0);
            connection.addParams("ru_category_id", postRentalModel.getRu_category_id());
            connection.addParams("property_address", postRentalModel.getProperty_address());
            connection.addParams("num_balconies", postRentalModel.getNum_balconies());
            connection.addParams("num_bathrooms", postRentalModel.getNum_bathrooms());
            connection.addParams("amenities", postRentalModel.getSel_amenities());
            // Sent empty for both new posts and edits; the edit choice is carried by the endpoint
            // and classified_id.
            connection.addParams("is_edit_mode", "");
            connection.addParams("guid", postRentalModel.getUnique_id());
            connection.addParams("classified_prof_prop_firm", "No");
            connection.addParams("pincode", postRentalModel.getPincode());
            connection.addParams("num_beds", postRentalModel.getNum_beds());
            connection.addParams("num_geysers", postRentalModel.getNum_geysers());
            connection.addParams("num_ac", postRentalModel.getNum_air_conditioners());
            connection.addParams("num_refrigerators", postRentalModel.getNum_refrigerators());
            connection.addParams("num_televisions", postRentalModel.getNum_televisions());
            connection.addParams("num_wardrobes", postRentalModel.getNum_wardrobes());
            connection.addParams("num_water_purifiers", postRentalModel.getNum_purifiers());
            connection.addParams("num_parking_lots", postRentalModel.getNum_parking_slots());
            connection.addParams("posted_by_name", postRentalModel.getPosted_by_name());
            connection.addParams("contact_num", postRentalModel.getPosted_by_mobile_no());
            connection.addParams("email_id", postRentalModel.getPosted_by_email());
            // Without a posted image list, an empty JSON array is sent, so the parameter is always
            // present.
            if (postRentalModel.getPosted_image_list() != null) {
                connection.addParams("ref_image_list", postRentalModel.getPosted_image_list());
            } else {
                JSONArray images = new JSONArray();
                connection.addParams("ref_image_list", images);
            }
            // A null or empty attachment is replaced by {"details":[]}.
            if (postRentalModel.getAttachment_object() != null && !postRentalModel.getAttachment_object().equalsIgnoreCase(""))
                connection.addParams("uploadedObjData", postRentalModel.getAttachment_object());
            else {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonObject.put("details", jsonArray);
                connection.addParams("uploadedObjData", jsonObject);
            }

            AppResponseBean responseBean = connection.getResponse(context);

            if (responseBean.getStatusCode() == 200) {
                intent = new Intent();
                // getString throws JSONException when any of these five keys is missing; the catch
                // then makes the method return null even though the server answered 200.
                JSONObject jsonObject = new JSONObject(responseBean.getAppData());
                // status is true only for the string "true", compared ignoring case.
                intent.putExtra("status", jsonObject.getString("status").equalsIgnoreCase("true"));
                intent.putExtra("file_name", jsonObject.getString("file_name"));
                intent.putExtra("subject", jsonObject.getString("subject"));
                intent.putExtra("classified_id", jsonObject.getString("classified_id"));
                intent.putExtra("doc_root", jsonObject.getString("doc_root"));
                return intent;
            }
            else if (responseBean.getStatusCode() == 201) {
                intent = new Intent();
                intent.putExtra("duplicate", true);
                return intent;
            }
        } catch (ServerSystemException e) {
            Log.i(TAG, e.getMessage(), e);
        } catch (NotAuthorizedException e) {
            Log.i(TAG, e.getMessage(), e);
        } catch (NoNetworkConnException e) {
            Log.i(TAG, e.getMessage(), e);
        } catch (JSONException e) {
            // JSON errors are printed instead of logged under TAG, but the result is still null,
            // as in the other failures.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads one image file to S3 and then registers it with the metadata's image endpoint.
     * Returns true only when both steps succeed and that endpoint replies 200 with status "true";
     * every exception ends in false.
     */
    public Boolean postImage(String imagePath, String encodedImageName) {
        try {
            // Credentials are requested once per task and reused for the remaining images. The
            // token reply's status code is not checked, so a non-JSON body ends in a JSON
            // exception and false.
            if (s3Client == null) {
                ServerConnection connection = new ServerConnection("m_get_token_url");
                AppResponseBean responseBean = connection.getResponse(context);
                com.amazonaws.util.json.JSONObject jsonObject = new com.amazonaws.util.json.JSONObject(responseBean.getAppData());
                SessionToken = jsonObject.getString("SessionToken");
                Log.i(TAG, "Token Received");
                SecretAccessKey = jsonObject.getString("SecretAccessKey");
                Expiration = jsonObject.getString("Expiration");
                AccessKeyId = jsonObject.getString("AccessKeyId");
                Bucket = jsonObject.getString("Bucket");
                UserId = jsonObject.getString("UserId");
                BasicSessionCredentials sessionCredentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                s3Client = new AmazonS3Client(sessionCredentials);
            }
            // The object key is "user_content/temp/" plus the encoded image name, e.g. "abc.jpg"
            // goes to user_content/temp/abc.jpg, and the same key is sent to the server below.
            PutObjectRequest por = new PutObjectRequest(Bucket, "user_content/temp/" + encodedImageName, new File(imagePath));
            s3Client.putObject(por);

            // The endpoint URL and every parameter below come from metaDataModel.postImageData, so
            // this step needs getMetaData to have succeeded.
            ServerConnection connection = new ServerConnection(metaDataModel.postImageData.getUrl(), true);
            connection.addParams("key", "user_content/temp/" + encodedImageName);
            connection.addParams("action", metaDataModel.postImageData.getAction());
            connection.addParams("rootDir", metaDataModel.postImageData.getRootDir());
            connection.addParams("target_folder", metaDataModel.postImageData.getTarget_folder());
            connection.addParams("commDocRoot", metaDataModel.postImageData.getCommDocRoot());
            connection.addParams("file_upload_id", metaDataModel.postImageData.getFile_upload_id());
            connection.addParams("location", metaDataModel.postImageData.getLocation());

            AppResponseBean responseBean = connection.getResponse(context);
            if (responseBean.getStatusCode() == 200) {
                JSONObject jsonObject = new JSONObject(responseBean.getAppData());
                if (jsonObject.getString("status").equalsIgnoreCase("true"))
                    return true;
            }
        }catch (NoNetworkConnException e) {
            e.printStackTrace();
        } catch (com.amazonaws.util.json.JSONException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NotAuthorizedException e) {
            e.printStackTrace();
        } catch (ServerSystemException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

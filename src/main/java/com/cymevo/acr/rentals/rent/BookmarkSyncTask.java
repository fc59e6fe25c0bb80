/*
 * Builds one search request from the constructor's arguments, sends it in doInBackground and turns
 * the reply into models in onPostExecute. The constructor pairs each string filter with its
 * request key and keeps the seven item flags in an array matched by index to ITEM_KEYS. On
 * failure, doInBackground stores the error text in errorMessage and returns null. onPostExecute
 * calls the callback in every case, with empty lists and zero times and counts when no page
 * arrived. toModels converts each array entry into a ClassifiedsModel.
 */
package com.cymevo.acr.rentals.rent;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.acr.rentals.rent.models.ClassifiedsModel;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of rental listings (m_search_classifieds_url) with the given filters and hands it
 * to the PropertyLoadCallback on the main thread. "Yes" flags ask for the member's bookmarks, the
 * member's own listings or sponsored listings only; empty filters and zero rents are not sent; a
 * selected item flag asks for any count from 1 to 5 of that item; sort mode 0 orders by ascending
 * price, any other by descending price. On a failure the message is shown and an empty page is
 * handed on.
 */
public class BookmarkSyncTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * The comparison is made on the literal "Yes" ignoring case, so "yes" sends 1 and any other
     * value, including null, sends 0.
     */
    private final String bookmarkedOnly, myAdsOnly, sponsoredOnly;
    private final long minRent, maxRent;
    private final int offset;
    private final String[][] filters;
    private final boolean[] items;
    private final boolean imagesOnly;
    private final int sortMode;
    private final PropertyLoadCallback callback;
    private final Context context;
    /**
     * Set on the background thread and read in onPostExecute; it stays null on success.
     */
    private String errorMessage;

    public BookmarkSyncTask(String bookmarkedOnly, String myAdsOnly, String sponsoredOnly, long minRent, long maxRent, int offset,
                            String city, String localityId, String memberId, String propertyType, String ruCategory,
                            String communityName, String amenities, String preferredTenants, String furnishedState,
                            String balconies, String bathrooms, String parkingSlots, String classifiedType,
                            String communityId, String searchText, boolean beds, boolean geysers, boolean airConditioners,
                            boolean refrigerators, boolean televisions, boolean wardrobes, boolean waterPurifiers,
                            boolean imagesOnly, int sortMode, PropertyLoadCallback callback, Context context) {
        this.bookmarkedOnly = bookmarkedOnly;
        this.myAdsOnly = myAdsOnly;
        this.sponsoredOnly = sponsoredOnly;
        this.minRent = minRent;
        this.maxRent = maxRent;
        this.offset = offset;
        // classifiedType must not be null because its length is read; an empty value is replaced
        // by the app's Default_Classified_Type string.
        this.filters = new String[][]{{"city", city}, {"locality_id", localityId}, {"member_id", memberId},
                {"classified_category_id", propertyType}, {"ru_category", ruCategory}, {"community_name", communityName},
                {"amenities", amenities}, {"preferred_tenants", preferredTenants}, {"furnished_state", furnishedState},
                {"num_balconies", balconies}, {"num_bathrooms", bathrooms}, {"num_parking_lots", parkingSlots},
                {"classified_type", classifiedType.length() > 0 ? classifiedType : context.getString(R.string.Default_Classified_Type)},
                {"enc_community_id", communityId}, {"search_text", searchText}};
        // The order must match ITEM_KEYS index for index, so airConditioners at index 2 sends
        // num_ac.
        this.items = new boolean[]{beds, geysers, airConditioners, refrigerators, televisions, wardrobes, waterPurifiers};
        this.imagesOnly = imagesOnly;
        this.sortMode = sortMode;
        this.callback = callback;
        this.context = context;
    }

    /**
     * The same order as the items array built in the constructor.
     */
    private static final String[] ITEM_KEYS = {"num_beds", "num_geysers", "num_ac", "num_refrigerators", "num_televisions",
            "num_wardrobes", "num_water_purifiers"};

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            ApiRequest request = new ApiRequest("m_search_classifieds_url");
            request.addParam("is_bookmarked", "Yes".equalsIgnoreCase(bookmarkedOnly) ? 1 : 0);
            request.addParam("is_my_ads", "Yes".equalsIgnoreCase(myAdsOnly) ? 1 : 0);
            request.addParam("is_sponsored", "Yes".equalsIgnoreCase(sponsoredOnly) ? 1 : 0);
            request.addParam("offset", offset);
            // Bounds of zero or below are omitted, so minRent 0 and maxRent 15000 send only
            // ending_price 15000.
            if (minRent > 0) {
                request.addParam("starting_price", minRent);
            }
            if (maxRent > 0) {
                request.addParam("ending_price", maxRent);
            }
            for (String[] filter : filters) {
                // Null and empty filter values are left out of the request.
                if (filter[1] != null && filter[1].length() > 0) {
                    request.addParam(filter[0], filter[1]);
                }
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i]) {
                    // A selected item asks for any count of it, so geysers true adds num_geysers
                    // "1,2,3,4,5".
                    request.addParam(ITEM_KEYS[i], "1,2,3,4,5");
                }
            }
            request.addParam("include_images_only", imagesOnly ? 1 : 0);
            JSONArray orderList = new JSONArray();
            // order_list is a one-element array; sortMode 0 gives
            // [{"field":"price","flag":"asc"}].
            orderList.put(new JSONObject().put("field", "price").put("flag", sortMode == 0 ? "asc" : "desc"));
            request.addParam("order_list", orderList);

            ApiResponse response = request.execute(context.getApplicationContext());
            // Only a 200 reply is parsed; a body that is not a JSON object raises JSONException
            // and becomes the system error message.
            if (response.getStatusCode() == 200) {
                return new JSONObject(response.getBody());
            }
            // A non-200 reply keeps the server's message, which may be null, and then no toast is
            // shown.
            errorMessage = response.getMessage();
        } catch (ServerSystemException | JSONException e) {
            errorMessage = context.getString(R.string.systemErrorMessage);
        } catch (NotAuthorizedException e) {
            errorMessage = context.getString(R.string.notAuthorizedError);
        } catch (NoNetworkConnException e) {
            errorMessage = context.getString(R.string.noNetworkConnection);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject page) {
        // The toast appears only when no page arrived; the callback below runs regardless.
        if (page == null && errorMessage != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
        // A missing array becomes empty, and the unconverted classified_list array is also passed
        // to the callback.
        JSONArray results = page != null && page.optJSONArray("classified_list") != null ? page.optJSONArray("classified_list") : new JSONArray();
        JSONArray sponsored = page != null && page.optJSONArray("sponsored_classified_list") != null ? page.optJSONArray("sponsored_classified_list") : new JSONArray();
        callback.onPropertiesLoaded(toModels(results), toModels(sponsored),
                page != null ? page.optLong("last_posted_on") : 0L, page != null ? page.optLong("last_updated_on") : 0L,
                results, page != null ? page.optInt("total_bookmarks", 0) : 0);
    }

    /**
     * Text fields holding "null" are blanked, "1200.00" areas become "1200 sq.ft", a "null"
     * file_name takes the category's placeholder image; a listing that fails to parse is skipped.
     */
    private List<ClassifiedsModel> toModels(JSONArray list) {
        // A price of "15000.00" becomes 15000.0 after ".00" is stripped, while "12500.50" parses
        // as 12500.5. An empty price or "null" becomes 0, which the list adapter hides. A
        // non-numeric price throws NumberFormatException and skips that listing.
        List<ClassifiedsModel> models = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            try {
                JSONObject ad = list.getJSONObject(i);
                String price = ad.getString("price");
                // A "null" mobile_phone shows as "-", the response count is always "0", and
                // file_name is compared with "null" ignoring case.
                ClassifiedsModel model = new ClassifiedsModel(ad.getString("classified_id"), ad.getString("ru_category_name").replace("null", ""),
                        ad.getString("furnished_state").replace("null", ""), ad.getString("category_name").replace("null", ""),
                        ad.getString("unit_area").replace("null", "").length() > 0 ? ad.getString("unit_area").replace(".00", "") + " sq.ft" : "",
                        ad.getString("complex_name").replace("null", ""),
                        ad.getString("file_name").equalsIgnoreCase("null") ? PropertiesList.getDefaultImage(ad.getString("category_id")) : AppUtils.getFileUrl(ad.getString("file_name"), ad.getString("document_root")),
                        ad.getString("city").replace("null", ""), price.equals("") || price.equals("null") ? 0 : Double.valueOf(price.replace(".00", "")),
                        ad.getString("mobile_phone").replace("null", "-"), ad.getString("posted_on"), ad.getString("posted_by"), "0", ad.optString("enc_community_id"));
                model.setStatus(ad.optString("status"));
                // The server's is_bookmarked value is used as given; the value 2 marks a reply
                // without the key, and the bookmark adapter shows its icon only for 1.
                model.queueCount = ad.has("is_bookmarked") ? ad.getInt("is_bookmarked") : 2;
                // When both bedroom type and furnishing are blank, the constructor's title is
                // empty, and the listing's subject is used instead.
                if (model.getOwnerName().trim().length() == 0) {
                    model.setOwnerName(ad.optString("subject").replace("null", ""));
                }
                models.add(model);
            } catch (JSONException | NumberFormatException e) {
                // The failure is only printed; that entry is left out of the models but stays in
                // the raw results array.
                e.printStackTrace();
            }
        }
        return models;
    }
}

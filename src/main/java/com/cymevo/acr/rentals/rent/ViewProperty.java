/*
 * Shows one rental listing loaded from the server and lets the viewer act on it. onCreate binds
 * the views and takes the classified id from a deep-link URI or from intent extras, then starts
 * LoadClassifiedTask; on a 200 reply the task keeps the reply in the shared response field and
 * calls populateDetails on the UI thread, which fills the text fields, the image pager
 * (SlidesAdapter) and the furnishings row (FurnishingsAdapter). The server's poster id, status and
 * community id decide which action buttons show. A bookmark tap flips bookmarkState before
 * BookmarkTask runs, and onBookmarkUpdated later confirms or reverses it. Inactivating runs
 * InactivateTask after a confirm popup, and each way out returns is_bookmarked and classified_id
 * to the caller.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.features.login.LoginSignUpActivity;
import com.cymevo.acr.rentals.rent.models.FurnishingItem2;
import com.cymevo.auth.AuthRepository;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.AppUtils;
import com.google.android.material.tabs.TabLayout;
import flow.gate.action.ActionGate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bookmark results arrive through onBookmarkUpdated, which this activity overrides from one of its
 * supertypes and hands to BookmarkTask as a lambda.
 */
@SuppressWarnings("ALL")
public class ViewProperty extends SheetAwareActivity implements ActivityCallback, BookmarkRemovedListener {
    /**
     * Both LoadClassifiedTask and InactivateTask assign this from their background threads;
     * populateDetails parses its body, so it may run only after a 200 reply has been stored here.
     */
    ApiResponse response;
    /**
     * Shown by both tasks in onPreExecute and hidden in their onPostExecute; it is also handed to
     * BookmarkTask and stopped again in onBookmarkUpdated.
     */
    public LoadingPage loadingPage;

    TextView rentText;
    TextView categoryText;
    TextView areaText;
    TextView addressText;
    TextView postedOnText;
    TextView descriptionText;
    TextView typeText;
    TextView furnishedText;
    TextView complexNameText;
    TextView bathroomText;
    TextView balconyText;
    TextView depositText;
    TextView maintenanceText;
    TextView availForText;
    TextView availFromText;
    TextView parkingText;
    ViewPager slidePager;
    TabLayout tabDots;
    View noImageView;
    TextView furnishingLabel;
    /**
     * Full image URLs, built in populateDetails only when file_name is not the text "null";
     * SlidesAdapter.getCount and the zoom click both read it, so it stays null until then.
     */
    String[] imageUrls;

    TextView amenitiesText;
    View amenitiesView;

    RecyclerView furnishingsList;
    /**
     * Rebuilt on each populateDetails call and then copied into furnishingItems, which is the list
     * the adapter reads.
     */
    List<FurnishingItem2> tempFurnishings;
    /**
     * Empty means no listing is known, and onCreate then starts no load; the URI id is written
     * first, then the extras, and then the server's own classified_id overwrites it.
     */
    String classifiedId = "";
    /**
     * Set on a background thread just before publishProgress("3"), then shown by the retry popup
     * in onProgressUpdate, so each error path must set it before publishing.
     */
    String errorMessage = "";
    private String logTag = "ViewProperty";
    String mobilePhone = "";
    String email = "";
    /**
     * Prefix added in front of every encoded image file name; it can come from the notification
     * extra, but populateDetails replaces it with the server's image_end_point (or "" when that is
     * null) before building any URL.
     */
    String imageEndPoint = " ";
    View bathroomView;
    View balconyView;
    View parkingView;
    /**
     * Data source of FurnishingsAdapter; each entry uses view type 1, the only type the adapter
     * can inflate.
     */
    List<FurnishingItem2> furnishingItems = new ArrayList<>();
    /**
     * 1 means bookmarked, 0 means not. A tap flips it before the request is sent, and
     * onBookmarkUpdated flips it back when the request returns an empty value.
     */
    int bookmarkState = 0;
    ImageView bookmarkImage;
    /**
     * Text given to the share sheet; sharing happens only when it is non-empty and contains
     * "http".
     */
    String classifiedUrl = "";
    /**
     * Set to true on any bookmark tap, even if the state ends where it started, so the caller
     * learns that a tap happened rather than the final state.
     */
    boolean isBookmarked = false;
    private LinearLayout rootLayout;
    /**
     * Comes from the "my_property" extra; in the owner branch of populateDetails it hides the
     * bookmark icon whatever the listing status.
     */
    private boolean isMyProperty = false;
    private ImageView zoomImage;

    /**
     * Fills every view from the JSON body in response. A JSONException from any getString, getInt
     * or getJSONArray on a missing key ends the method at that point, so views after it keep their
     * layout defaults.
     */
    private void populateDetails() {
        try {
            JSONObject propertyJSON = new JSONObject(response.getBody());
            String cityId;
            if (!propertyJSON.isNull("city")) {
                cityId = propertyJSON.getString("city");

            }
            typeText.setText(propertyJSON.isNull("category_name") ? "" : propertyJSON.getString("category_name"));
            // getString throws when classified_id is absent, which stops everything below; when
            // present it replaces the id the intent supplied, and that value is the one returned
            // to the caller.
            classifiedId = propertyJSON.getString("classified_id");

            String intID = propertyJSON.getString("classifieds_interested_details_id");
            // Rent shows only for a positive price: "15000" becomes the currency symbol, a space
            // and AppUtils.formatAmount(15000.0); a null, zero or negative price hides the rent
            // view.
            if (!propertyJSON.isNull("price") && Double.parseDouble(propertyJSON.getString("price")) > 0) {
                rentText.setText(getResources().getString(R.string.currency_symbol) + " " + AppUtils.formatAmount(Double.parseDouble(propertyJSON.getString("price"))));
            } else {
                rentText.setVisibility(View.GONE);
            }
            categoryText.setText(propertyJSON.isNull("ru_category_name") ? "" : propertyJSON.getString("ru_category_name"));
            furnishedText.setText(propertyJSON.isNull("furnished_state") ? "" : propertyJSON.getString("furnished_state"));
            complexNameText.setText(propertyJSON.isNull("complex_name") ? "" : propertyJSON.getString("complex_name"));

            // Counts how many of area, bathrooms, balconies and parking are shown; when none are,
            // the no-overview label is shown instead.
            int propertySpecificationCount = 0;
            if (!propertyJSON.isNull("unit_area") && Double.parseDouble(propertyJSON.getString("unit_area")) > 0) {
                // Drops a ".00" suffix, so "1200.00" shows as "1200 sq.ft" while "1200.50" keeps
                // its decimals.
                areaText.setText(propertyJSON.getString("unit_area").replace(".00", "") + " sq.ft");
                propertySpecificationCount++;
            } else {
                findViewById(R.id.property_area_layout).setVisibility(View.GONE);
            }

            if (!propertyJSON.isNull("num_bathrooms") && propertyJSON.getInt("num_bathrooms") > 0) {

                propertySpecificationCount++;
                // The word is singular only when the value text equals "1": "1" gives "1 Bathroom"
                // and "3" gives "3 Bathrooms"; balconies and parking below follow the same rule.
                bathroomText.setText(propertyJSON.isNull("num_bathrooms") ? "" : propertyJSON.getString("num_bathrooms") + (propertyJSON.getString("num_bathrooms").equalsIgnoreCase("1") ? " Bathroom" : " Bathrooms"));
            } else {
                bathroomView.setVisibility(View.GONE);
            }


            if (!propertyJSON.isNull("num_balconies") && propertyJSON.getInt("num_balconies") > 0) {

                propertySpecificationCount++;
                balconyText.setText(propertyJSON.isNull("num_balconies") ? "" : propertyJSON.getString("num_balconies") + (propertyJSON.getString("num_balconies").equalsIgnoreCase("1") ? " Balcony" : " Balconies"));
            } else {
                balconyView.setVisibility(View.GONE);
            }
            if (!propertyJSON.isNull("num_parking_lots") && propertyJSON.getInt("num_parking_lots") > 0) {

                parkingText.setText(propertyJSON.isNull("num_parking_lots") ? "" : propertyJSON.getString("num_parking_lots") + (propertyJSON.getString("num_parking_lots").equalsIgnoreCase("1") ? " Parking Lot" : " Parking Lots"));
                propertySpecificationCount++;
            } else {
                parkingView.setVisibility(View.GONE);
            }
            // Runs after all four specification checks so the count is final when the label's
            // visibility is chosen.
            if (propertySpecificationCount > 0) {
                findViewById(R.id.no_overview_label).setVisibility(View.GONE);
            } else {
                findViewById(R.id.no_overview_label).setVisibility(View.VISIBLE);
            }
            // A null deposit shows "-"; otherwise the amount is parsed as a double and formatted
            // behind the currency_symbol resource.
            depositText.setText(propertyJSON.isNull("deposit_amount") ? "-" : getResources().getString(R.string.currency_symbol) + " " + AppUtils.formatAmount(Double.parseDouble(propertyJSON.getString("deposit_amount"))));
            if (propertyJSON.isNull("maintenance_amount")) {
                maintenanceText.setText("-");
            } else {
                // Uses the rupee_symbol resource. The invoice frequency is appended inside a span
                // styled grey unless getString returns the literal text "null"; Html.fromHtml then
                // turns the markup into styled text.
                String maintenanceText2 = getResources().getString(R.string.rupee_symbol) + " " + AppUtils.formatAmount(Double.parseDouble(propertyJSON.getString("maintenance_amount"))) + (propertyJSON.getString("maintenance_invoice_frequency").equalsIgnoreCase("null") ? "" : ("<span  style='color:#727272'> " + propertyJSON.getString("maintenance_invoice_frequency") + "</span>"));
                maintenanceText.setText(Html.fromHtml(maintenanceText2));
            }
            // Missing preferred tenants or available-from values show "--", unlike deposit and
            // maintenance, which show "-".
            availForText.setText(propertyJSON.isNull("preferred_tenants") ? "--" : propertyJSON.getString("preferred_tenants"));
            if (propertyJSON.isNull("available_from")) {
                availFromText.setText("--");
            } else {
                // The value is split on "/" as day, month, year and rebuilt as year/month/day for
                // the Date(String) constructor, then printed in "MMM dd, yyyy" form with US month
                // names.
                String date[] = propertyJSON.getString("available_from").split("/");

                String isoDate = date[2] + "/" + date[1] + "/" + date[0];
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MMM dd, yyyy", Locale.US);
                String result = sdf.format(new Date(isoDate)).toString();
                availFromText.setText(result);
            }
            // Must be set before the image loop below, because buildImageUrl prefixes every file
            // name with this field.
            imageEndPoint = propertyJSON.isNull("image_end_point") ? "" : propertyJSON.getString("image_end_point");

            // The address is followed by "-" and the pincode; when property_address is null the
            // whole text is empty and pincode is not read.
            addressText.setText(propertyJSON.isNull("property_address") ? "" : propertyJSON.getString("property_address")+ "-" +propertyJSON.getString("pincode"));
            // org.json's getString returns the text "null" for a JSON null, so this compare is
            // what tells a listing without images from one with a comma-separated file list.
            if (!(propertyJSON.getString("file_name").equalsIgnoreCase("null"))) {
                imageUrls = propertyJSON.getString("file_name").split(",");
                if (imageUrls.length > 0) {
                    zoomImage.setVisibility(View.VISIBLE);
                    // Each file name is trimmed, URL-encoded and prefixed in place, so imageUrls
                    // ends up holding full URLs for the pager and the zoom screen.
                    for (int i = 0; i < imageUrls.length; i++) {
                        imageUrls[i] = buildImageUrl(imageUrls[i].trim(), propertyJSON.getString("document_root"));
                    }
                    // A new adapter is set on each call; it reads imageUrls directly, so the array
                    // has to be filled before this point.
                    SlidesAdapter adapter = new SlidesAdapter();
                    slidePager.setAdapter(adapter);
                }
            } else {
                zoomImage.setVisibility(View.GONE);
                noImageView.setVisibility(View.VISIBLE);
                slidePager.setVisibility(View.GONE);
            }
            String postedByName = propertyJSON.getString("posted_by");

            // Items are joined with three non-breaking spaces after each name and a grey
            // dot_symbol before every name but the first: ["Gym","Pool"] gives Gym, three spaces,
            // grey dot, three spaces, Pool, three spaces. An empty array hides the whole amenities
            // section.
            JSONArray amenities = propertyJSON.getJSONArray("amenities_list");
            if (amenities != null && amenities.length() > 0) {
                String amenityList = "";
                for (int i = 0; i < amenities.length(); i++) {
                    if (i == 0) {
                        amenityList += amenities.get(i).toString() + "\u00A0" + "\u00A0" + "\u00A0";
                    } else {
                        amenityList += "<font color=#B1B1B1>" + getString(R.string.dot_symbol) + "</font>" + "\u00A0" + "\u00A0" + "\u00A0" + amenities.get(i).toString() + "\u00A0" + "\u00A0" + "\u00A0";
                    }


                }
                amenitiesText.setText(Html.fromHtml(amenityList));

            } else {
                amenitiesView.setVisibility(View.GONE);
            }

            String postedByID = propertyJSON.getString("enc_posted_by");
            // Falls back to the "LoginScreen" preferences when AppUtils gives null, an empty id or
            // any text containing "null"; the result is compared with the poster's enc_posted_by
            // below.
            String enc_user_id = new AppUtils().getEncUserId(this);
            if (enc_user_id == null || enc_user_id.contains("null") || enc_user_id.length() == 0) {
                enc_user_id = getApplicationContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("enc_user_id", "");
            }

            // Contact details are masked before Html.fromHtml runs, so emails and ten-digit
            // numbers in the description never reach the view.
            String status = propertyJSON.isNull("body") ? "" : propertyJSON.getString("body");
            status = maskContactInfo(status);
            descriptionText.setText(Html.fromHtml(status));
            // A viewer who is not the poster gets the contact, share and bookmark buttons and
            // never the edit/inactivate block; the else branch handles the poster's own listing.
            if (!enc_user_id.equalsIgnoreCase(postedByID)) {
                findViewById(R.id.btn_view_contact).setVisibility(View.VISIBLE);
                findViewById(R.id.edit_inactive_action_btn).setVisibility(View.GONE);
                findViewById(R.id.share_image).setVisibility(View.VISIBLE);
                findViewById(R.id.bookmark_image).setVisibility(View.VISIBLE);
            } else {
                // A missing status counts as inactive, which hides the edit/inactivate block,
                // share and bookmark for the owner.
                String status1 = propertyJSON.isNull("status") ? "inactive" : propertyJSON.getString("status");
                boolean isInactive = status1.equalsIgnoreCase("inactive");
                if (isInactive) {
                    findViewById(R.id.edit_inactive_action_btn).setVisibility(View.GONE);
                    findViewById(R.id.share_image).setVisibility(View.GONE);
                    findViewById(R.id.bookmark_image).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.edit_inactive_action_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.share_image).setVisibility(View.VISIBLE);
                    findViewById(R.id.bookmark_image).setVisibility(View.VISIBLE);
                    // A missing allow_edit counts as "0", which hides only the edit icon and
                    // leaves the edit/inactivate block visible.
                    String allowEditStr = propertyJSON.isNull("allow_edit") ? "0" : propertyJSON.getString("allow_edit");
                    if (allowEditStr.equalsIgnoreCase("0")) {
                        findViewById(R.id.edit_image).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.edit_image).setVisibility(View.VISIBLE);
                    }
                }
                // Runs after the status checks, so for the owner the my_property extra has the
                // last word on the bookmark icon.
                if (isMyProperty) {
                    findViewById(R.id.bookmark_image).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.bookmark_image).setVisibility(View.VISIBLE);
                }
            }
            // This check runs after the owner logic and can only hide the edit/inactivate block:
            // it stays visible only when the stored comm_id equals the listing's enc_community_id.
            String communityID = getSharedPreferences("LoginScreen", MODE_PRIVATE).getString("comm_id", null);

            if (propertyJSON.isNull("enc_community_id")) {
                findViewById(R.id.edit_inactive_action_btn).setVisibility(View.GONE);
            } else {
                if (communityID == null || !communityID.equalsIgnoreCase(propertyJSON.getString("enc_community_id"))) {
                    findViewById(R.id.edit_inactive_action_btn).setVisibility(View.GONE);
                }
            }


            // Both lists are made new here, so a second load from the retry popup does not add the
            // furnishings twice.
            tempFurnishings = new ArrayList<>();
            furnishingItems = new ArrayList<>();

            // Each count key is read with getInt, so a missing key throws and skips the bookmark,
            // share URL and furnishing list setup below. Counts above zero become items, with a
            // singular name when the count is 1 (AC, Fridge and TV keep one name).
            if (propertyJSON.getInt("num_beds") > 0) {
                tempFurnishings.add(new FurnishingItem2((propertyJSON.getInt("num_beds") == 1 ? "Bed" : "Beds"), propertyJSON.getInt("num_beds"), ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_bed_ic), 1));
            }
            if (propertyJSON.getInt("num_geysers") > 0) {
                tempFurnishings.add(new FurnishingItem2((propertyJSON.getInt("num_geysers") == 1 ? "Geyser" : "Geysers"), propertyJSON.getInt("num_geysers"), ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_geyser_ic), 1));
            }
            if (propertyJSON.getInt("num_ac") > 0) {
                tempFurnishings.add(new FurnishingItem2("AC", propertyJSON.getInt("num_ac"), ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_ac_ic), 1));
            }
            if (propertyJSON.getInt("num_wardrobes") > 0) {
                tempFurnishings.add(new FurnishingItem2((propertyJSON.getInt("num_wardrobes") == 1 ? "Wardrobe" : "Wardrobes"), propertyJSON.getInt("num_wardrobes"), ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_wardrobe_ic), 1));
            }
            if (propertyJSON.getInt("num_water_purifiers") > 0) {
                tempFurnishings.add(new FurnishingItem2((propertyJSON.getInt("num_water_purifiers") == 1 ? "Water Purifier" : "Water Purifiers"), propertyJSON.getInt("num_water_purifiers"), ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_waterpurifier_ic), 1));
            }
            if (propertyJSON.getInt("num_refrigerators") > 0) {
                tempFurnishings.add(new FurnishingItem2("Fridge", propertyJSON.getInt("num_refrigerators"), ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_fridge_ic), 1));
            }
            if (propertyJSON.getInt("num_televisions") > 0) {
                tempFurnishings.add(new FurnishingItem2("TV", propertyJSON.getInt("num_televisions"), ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_tv_ic), 1));
            }

            // is_bookmarked is optional; without it bookmarkState keeps its current value and the
            // icon keeps its layout drawable.
            if (propertyJSON.has("is_bookmarked")) {
                bookmarkState = propertyJSON.getInt("is_bookmarked");
                if (bookmarkState == 1) {
                    bookmarkImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_bookmark_selected_ic));
                } else {
                    bookmarkImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_bookmark_ic));
                }
            }
            if (propertyJSON.has("classified_url")) {
                classifiedUrl = propertyJSON.getString("classified_url");
            }
            // With no furnishings both the label and the list are hidden; otherwise the items are
            // copied across and a new adapter is set.
            if (tempFurnishings.size() == 0) {
                furnishingLabel.setVisibility(View.GONE);
                furnishingsList.setVisibility(View.GONE);

            } else {
                furnishingItems.addAll(tempFurnishings);

                RecyclerView.Adapter adapter = new FurnishingsAdapter();
                furnishingsList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the activity's furnishingItems directly, so populateDetails must fill that list before
     * setting this adapter; getItemViewType returns 1 for every position.
     */
    public class FurnishingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public FurnishingsAdapter() {
            super();
        }

        @Override
        public int getItemCount() {
            return furnishingItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FurnishingItem2 item = furnishingItems.get(position);
            if (item == null) {
                return;
            }
            switch (item.getViewType()) {
                case 1: {
                    // A name with a space is split at its last space into two lines: count 2 and
                    // "Water Purifiers" gives "2 Water" then " Purifiers", with the second line
                    // keeping the leading space because substring starts at that space. A one-word
                    // name such as "Beds" with count 3 gives "3 Beds".
                    if (furnishingItems.get(position).getName().split(" ").length > 1) {
                        ((FurnishingViewHolder) holder).titleText.setText(furnishingItems.get(position).getCount() + " " + furnishingItems.get(position).getName().substring(0, furnishingItems.get(position).getName().lastIndexOf(" ")) + "\n" + furnishingItems.get(position).getName().substring(furnishingItems.get(position).getName().lastIndexOf(" ")));
                    } else {
                        ((FurnishingViewHolder) holder).titleText.setText(furnishingItems.get(position).getCount() + " " + furnishingItems.get(position).getName());
                    }
                    ((FurnishingViewHolder) holder).iconImage.setImageDrawable(furnishingItems.get(position).getIcon());
                }
                break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 1 is inflated; getItemViewType returns 1 for every position, so the
            // null return below is not reached by this adapter.
            switch (viewType) {
                case 1: {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.furnishing_col_item, parent, false);
                    return new FurnishingViewHolder(inflate);
                }
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        /**
         * Holds the name text and icon views of one furnishing_col_item cell.
         */
        class FurnishingViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            ImageView iconImage;

            FurnishingViewHolder(View inflate) {
                super(inflate);
                titleText = (TextView) inflate.findViewById(R.id.txt_furnish_name);
                iconImage = (ImageView) inflate.findViewById(R.id.img_furnish);
            }
        }
    }


    /**
     * Encodes the file name as UTF-8 form data, so a space becomes "+" and "/" becomes "%2F", then
     * puts imageEndPoint in front: "my photo.jpg" gives the prefix plus "my+photo.jpg". If the
     * encoding throws, the name is used as it came.
     */
    private String buildImageUrl(String url, String docRoot) {
        try {
            url = URLEncoder.encode(url, "UTF8").toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return imageEndPoint + url;
    }

    /**
     * Masks emails first and then ten-digit runs. All matches of one pattern are gathered into a
     * comma list, split, and each is replaced everywhere with its placeholder; repeated matches
     * are harmless because the first replace already removed every copy.
     */
    private String maskContactInfo(String text) {
        String result = text;

        //mask email
        final Pattern EMAIL_ADDRESS =
                Pattern.compile(
                        "[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+"
                );


        // The scan runs on the original text, and the replacements change a separate copy, so the
        // matcher's positions are never disturbed.
        Matcher emailMatcher = EMAIL_ADDRESS.matcher(text);
        String emailIds = "";
        while (emailMatcher.find()) {
            emailIds += emailMatcher.group() + ",";
        }
        if (emailIds.length() > 0) {
            String[] eids = emailIds.split(",");
            for (int i = 0; i < eids.length; i++) {
                text = text.replace(eids[i], "(Email hidden)");
            }
        }
        result = text;

        //mask phone
        final Pattern PHONE_NUMBER =
                Pattern.compile(
                        "\\d{10}"
                );
        // The phone scan runs on the text with emails already masked, so digits inside an address
        // are not caught a second time; an eleven-digit run loses its first ten digits, leaving
        // "(Phone  hidden)" followed by the last digit.
        Matcher phoneMatcher = PHONE_NUMBER.matcher(text);
        String phones = "";
        while (phoneMatcher.find()) {
            phones += phoneMatcher.group() + ",";
        }
        if (phones.length() > 0) {
            String[] query = phones.split(",");
            for (int i = 0; i < query.length; i++) {
                text = text.replace(query[i], "(Phone  hidden)");
            }
        }
        result = text;
        return result;
    }

    /**
     * Returns the same result as the home button and the upper-layout tap, so the caller gets the
     * bookmark flag and id whichever way the user leaves.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("is_bookmarked", isBookmarked);
        returnIntent.putExtra("classified_id", classifiedId);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Binds views, reads contact details, takes the classified id and wires all click handlers;
     * the load starts only when an id was found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_property);

        AuthRepository auth = new AuthRepository(this);
        // When there is no active session, saved login or auth token, the activity finishes and
        // opens the login screen with FLAG_ACTIVITY_CLEAR_TOP.
        if (!auth.hasActiveSession() && !auth.hasSavedLogin() && !auth.hasAuthToken()) {
            finish();
            Intent intent = new Intent(ViewProperty.this, LoginSignUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        rootLayout = findViewById(R.id.rootLayout);
        zoomImage = findViewById(R.id.zoom_image);
        loadingPage = findViewById(R.id.progress_layout);
        getSharedPreferences("LoginScreen", MODE_PRIVATE);

        // The mobile phone is read before UserSession.refresh and the email after it, each from
        // the preferences object current at that moment; both are passed to SendMessageActivity.
        SharedPreferences APP_PREF = UserSession.getPreferences();
        mobilePhone = APP_PREF.getString("mobile_phone", "");

        UserSession.refresh();
        APP_PREF = UserSession.getPreferences();
        email = APP_PREF.getString("email", "");

        amenitiesText = (TextView) findViewById(R.id.amenities_list);
        amenitiesView = (View) findViewById(R.id.amenities_view);

        furnishingLabel = (TextView) findViewById(R.id.lbl_furnishing);
        // Tapping the upper layout closes the screen with the same result intent as back.
        findViewById(R.id.upper_layout).setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("is_bookmarked", isBookmarked);
            returnIntent.putExtra("classified_id", classifiedId);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
        // Logs the interest event first, then lets ActionGate decide whether to open
        // SendMessageActivity with the viewer's email, phone and the listing id.
        findViewById(R.id.btn_view_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Rentals_Click_IAMInterested");
                event.log();
                ActionGate.getInstance().run(ViewProperty.this, () -> {
                    Intent messageIntent = new Intent(ViewProperty.this,
                            SendMessageActivity.class);
                    messageIntent.putExtra("email_id", email);
                    messageIntent.putExtra("contact_no", mobilePhone);
                    messageIntent.putExtra("classified_id", classifiedId);
                    startActivity(messageIntent);
                });
            }
        });


        slidePager = (ViewPager) findViewById(R.id.slide_pager);
        tabDots = (TabLayout) findViewById(R.id.tabDots);
        // The dots follow the pager's pages; the selected tab position is what the zoom click
        // passes as the starting image.
        tabDots.setupWithViewPager(slidePager, true);


        furnishingsList = (RecyclerView) findViewById(R.id.furnishings_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        furnishingsList.setLayoutManager(layoutManager);

        rentText = (TextView) findViewById(R.id.txt_rent);
        noImageView = (View) findViewById(R.id.no_image_layout);
        categoryText = (TextView) findViewById(R.id.txt_category);
        areaText = (TextView) findViewById(R.id.property_area);
        addressText = (TextView) findViewById(R.id.property_address);
        typeText = (TextView) findViewById(R.id.txt_type);
        furnishedText = (TextView) findViewById(R.id.txt_furnished);
        postedOnText = (TextView) findViewById(R.id.posted_on_label);
        descriptionText = (TextView) findViewById(R.id.property_description);
        complexNameText = (TextView) findViewById(R.id.txt_complex_name);
        bathroomText = (TextView) findViewById(R.id.txt_bathroom);
        balconyText = (TextView) findViewById(R.id.txt_balcony);
        depositText = (TextView) findViewById(R.id.txt_deposit);
        maintenanceText = (TextView) findViewById(R.id.txt_maintenance);
        availForText = (TextView) findViewById(R.id.txt_avail_for);
        availFromText = (TextView) findViewById(R.id.txt_avail_from);
        bathroomView = (View) findViewById(R.id.bath_room_view);
        balconyView = (View) findViewById(R.id.balcony_view);
        parkingView = (View) findViewById(R.id.parking_lots_view);
        parkingText = (TextView) findViewById(R.id.txt_parking_lots);
        bookmarkImage = (ImageView) findViewById(R.id.bookmark_image);
        // Intent Filter
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            try {
                String params[] = data.toString().split("/");
                classifiedId = params[5];
            } catch (Exception e) {
                e.printStackTrace();
                AlertPopup popup = new AlertPopup(ViewProperty.this) {
                    @Override
                    public void onNegativeClick() {
                        dismiss();
                    }

                    @Override
                    public void onPositiveClick() {
                        dismiss();
                        ViewProperty.this.finish();
                    }
                };
                popup.prepare();
                popup.setHeading("Alert!");
                popup.setMessageRes(R.string.systemErrorMessage);
                popup.setPositiveLabel("Close");

                popup.setSingleButton(true);
                if (!isFinishing())
                    popup.show();
            }
        }
        // Extras are read after the URI, so a classified_id extra replaces a deep-link id.
        Bundle extraData = getIntent().getExtras();
        if (extraData != null && extraData.containsKey("classified_id")) {
            classifiedId = extraData.getString("classified_id");
        }
        // A notification launch also sets imageEndPoint from the extra; populateDetails replaces
        // it with the server's value before any URL is built.
        if (extraData != null && extraData.containsKey("launched_by_notif")) {
            classifiedId = extraData.getString("classified_id");
            String classifiedFolder = extraData.getString("classified_folder");
            imageEndPoint = extraData.getString("classified_image_end_point");
        }
        if (extraData != null && extraData.containsKey("my_property")) {
            isMyProperty = extraData.getBoolean("my_property");
        }
        // Runs on the thread-pool executor, so this load does not wait behind other AsyncTasks on
        // the default serial executor.
        if (classifiedId.length() > 0) {
            new LoadClassifiedTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        slidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });

        findViewById(R.id.share_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until populateDetails has stored a classified_url containing
                // "http".
                if (classifiedUrl != null && classifiedUrl.length() > 0 && classifiedUrl.contains("http")) {
                    AppUtils.logEvent("Share_Classified", ViewProperty.this);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, classifiedUrl);
                    startActivity(Intent.createChooser(shareIntent, "Share Via"));
                }

            }
        });
        // The state is flipped before the request so BookmarkTask sends the new value; the loading
        // page shows until onBookmarkUpdated stops it.
        bookmarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBookmarked = true;
                if (bookmarkState == 1) {
                    bookmarkState = 0;
                } else {
                    bookmarkState = 1;
                }
                loadingPage.setVisibility(View.VISIBLE);
                new BookmarkTask(ViewProperty.this, classifiedId, bookmarkState, value -> ViewProperty.this.onBookmarkUpdated(value), loadingPage).execute();
            }
        });
        // Edit opens EditGeneralInfoActivity through ActionGate with empty unit fields and the
        // current listing id.
        findViewById(R.id.edit_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionGate.getInstance().run(ViewProperty.this, () -> {
                    Intent intent = new Intent(ViewProperty.this, EditGeneralInfoActivity.class);
                    intent.putExtra("selected_unit_id", "");
                    intent.putExtra("selected_unit_name", "");
                    intent.putExtra("classified_id", classifiedId);
                    startActivity(intent);
                });
            }
        });

        // Inactivation asks first; only the Yes button starts InactivateTask with the current id.
        findViewById(R.id.btn_inactive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertPopup popup = new AlertPopup(ViewProperty.this) {

                    @Override
                    public void onNegativeClick() {
                        this.dismiss();
                    }

                    @Override
                    public void onPositiveClick() {
                        this.dismiss();
                        new InactivateTask().execute(classifiedId);
                    }
                };
                popup.prepare();
                popup.setHeading("Alert!");
                popup.setMessageText("Do you want to inactivate the Ad ?");
                popup.setPositiveLabel("Yes");
                popup.setNegativeLabel("No");
                if (!ViewProperty.this.isFinishing())
                    popup.show();


            }
        });

        // Opens the enlarged view at the selected dot position with the full URL array; imageUrls
        // is still null when the listing had no images.
        zoomImage.setOnClickListener(v -> {
            ActionGate.getInstance().run(ViewProperty.this, () -> {
                Intent enlargeIntent = new Intent(ViewProperty.this, EnlargeImage.class);
                enlargeIntent.putExtra("tab_position", tabDots.getSelectedTabPosition());
                enlargeIntent.putExtra("urls", imageUrls);
                startActivity(enlargeIntent);

            });
        });


    }


    /**
     * The home button builds the same result as back and reports the event handled; other items
     * return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("is_bookmarked", isBookmarked);
                returnIntent.putExtra("classified_id", classifiedId);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return true;
        }
        return false;
    }

    /**
     * Progress codes link doInBackground to the UI thread: 0 fills the views, 1 shows the server's
     * 500 message and closes, 2 sends the user to the not-authorized screen, 3 offers Retry. Other
     * status codes publish nothing, and the root layout still appears.
     */
    private class LoadClassifiedTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            loadingPage.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The request is sent with the activity as context and stores its reply in the
                // outer response field, which populateDetails reads on code 0.
                ApiRequest apiRequest = new ApiRequest("m_view_classified_url");
                apiRequest.addParam("classified_id", classifiedId);
                response = apiRequest.send(ViewProperty.this);

                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getMessage());
                    return null;
                }
            } catch (ServerSystemException s) {
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException n) {
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            // Every publishProgress call puts the code first; codes 1 and 3 also depend on
            // values[1] or errorMessage having been set.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    populateDetails();
                    break;
                case 1:
                    // The server message may hold HTML, so it is rendered with Html.fromHtml
                    // before the toast, and the screen then closes.
                    Toast.makeText(getApplicationContext(), Html.fromHtml(values[1]), Toast.LENGTH_LONG)
                            .show();
                    finish();
                    break;
                case 2:
                    ActionGate.getInstance().run(ViewProperty.this, () -> {
                        startActivity(new Intent(ViewProperty.this, NotAuthorizationActivity.class));
                        finish();
                    });
                    break;
                case 3:
                    AlertPopup popup = new AlertPopup(ViewProperty.this) {
                        @Override
                        public void onNegativeClick() {
                            this.dismiss();

                        }

                        @Override
                        public void onPositiveClick() {
                            this.dismiss();
                            // Retry starts a new task with execute(), which uses the default
                            // serial executor, unlike the thread-pool start in onCreate.
                            new LoadClassifiedTask().execute();
                        }
                    };
                    popup.prepare();
                    popup.setHeading("Alert!");
                    popup.setMessageText(String.valueOf(Html.fromHtml(errorMessage)));
                    popup.setPositiveLabel("Retry");
                    popup.setNegativeLabel("Close");

                    if (!ViewProperty.this.isFinishing())
                        popup.show();


                    break;

            }
        }

        /**
         * Runs after every outcome, errors included, so the loader hides and the root layout shows
         * even when no details were filled.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingPage.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The id travels in params and is echoed in each progress call, so the retry popup can restart
     * with the same listing.
     */
    private class InactivateTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            loadingPage.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_inactivate_classified");
                apiRequest.addParam("classified_id", params[0]);
                response = apiRequest.send(getApplicationContext());
                if (response.getStatusCode() == 200) {
                    publishProgress("0", params[0]);
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getMessage());
                    return null;
                }
            } catch (ServerSystemException s) {
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3", params[0]);
            } catch (NotAuthorizedException n) {
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3", params[0]);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                // On success the result carries is_deleted with the id and the screen closes, so
                // the caller can drop the listing.
                case 0:
                    AppUtils.logEvent("Rent_Inactivate_Property", ViewProperty.this);
                    Toast.makeText(ViewProperty.this, "Ad inactivated successfully", Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("is_deleted", true);
                    returnIntent.putExtra("classified_id", values[1]);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG)
                            .show();
                    break;
                case 2:
                    ActionGate.getInstance().run(ViewProperty.this, () -> {
                        startActivity(new Intent(ViewProperty.this, NotAuthorizationActivity.class));
                        finish();
                    });
                    break;
                case 3:
                    final String classifiedID = values[1];
                    AlertPopup popup = new AlertPopup(ViewProperty.this) {
                        @Override
                        public void onNegativeClick() {
                            this.dismiss();

                        }

                        @Override
                        public void onPositiveClick() {
                            this.dismiss();
                            new InactivateTask().execute(classifiedID);
                        }
                    };
                    popup.prepare();
                    popup.setHeading("Alert!");
                    popup.setMessageText(String.valueOf(Html.fromHtml(errorMessage)));
                    popup.setPositiveLabel("Retry");
                    popup.setNegativeLabel("Close");

                    if (!ViewProperty.this.isFinishing())
                        popup.show();
                    break;

            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadingPage.setVisibility(View.GONE);
        }
    }


    /**
     * A non-empty value means the request succeeded; bookmarkState already holds the new state, so
     * it alone picks the toast, analytics event and icon.
     */
    @Override
    public void onBookmarkUpdated(String value) {
        // An empty value leaves the icon as it was and turns bookmarkState back to its value
        // before the tap. The loading page stops in both cases.
        if (value.length() > 0) {

            if (bookmarkState == 1) {
                Toast.makeText(ViewProperty.this, "Bookmarked successfully", Toast.LENGTH_SHORT).show();
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Rentals_Bookmarked");
                event.log();
                bookmarkImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_bookmark_selected_ic));
            } else {
                Toast.makeText(getApplicationContext(), "Bookmark removed successfully", Toast.LENGTH_SHORT).show();
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Rentals_RemovedBookmark");
                event.log();
                bookmarkImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.acr_icon_bookmark_ic));
            }
        } else {
            bookmarkState = bookmarkState == 1 ? 0 : 1;
        }

        loadingPage.stopLoading();
    }

    /**
     * Pages the listing images from imageUrls through the shared Volley ImageLoader; getCount
     * reads imageUrls.length, so the adapter must only be set after that array is filled.
     */
    class SlidesAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        SlidesAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
            imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.classified_slides, container, false);

            NetworkImageView img = (NetworkImageView) view
                    .findViewById(R.id.image);
            // The image listener shows the no-image drawable while loading and on error, and
            // setImageUrl then binds the same URL to the NetworkImageView.
            imageLoader.get(imageUrls[position], ImageLoader.getImageListener(img, R.drawable.noimage_found_large, R.drawable.noimage_found_large));
            img.setImageUrl(imageUrls[position], imageLoader);

            Log.e("URL", imageUrls[position]);
            // Each page view is added at index 0 of the container and returned as its own key,
            // which isViewFromObject compares against.
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity with the key object is
            // enough.
            return view.equals(object);
        }
    }
}

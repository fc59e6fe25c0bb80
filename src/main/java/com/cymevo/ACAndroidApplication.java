/*
 * Sets up the app's process-wide services when the process starts and holds static state that many
 * screens share. onCreate builds the dependency component, stores the application context and
 * instance, sets the Picasso singleton, sets up the crash screen and notification channel, starts
 * Sendbird Calls with the stored app id, and initialises MoEngage push. Lazy getters create a
 * single Google Analytics tracker, socket.io chat socket, Volley queue with image loader, Firebase
 * Analytics and Mixpanel instance on first use. Static parsers turn server or asset JSON into
 * shared fields: the rental metadata model, the analytics event list and the pay-rent bank
 * accounts. AddCart keeps one ordered item in step with the local SQLite cart table. The static
 * accessors return null until onCreate has run, and screens reading the parsed fields depend on
 * the matching parser having run first.
 */
package com.cymevo;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.cymevo.db.ACLiciousDBHelper;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.licious.LiciousFormFields;
import com.cymevo.licious.OrderListModel;
import com.cymevo.acr.rentals.rent.models.PropertyDetails;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.payrent.BankDetailsModel;
import com.cymevo.rent.models.ClassifiedCategoriesModel;
import com.cymevo.rent.models.ClassifiedImagesModel;
import com.cymevo.rent.models.ClassifiedsModel;
import com.cymevo.rent.models.ImageProcessingModel;
import com.cymevo.rent.models.MetaDataModel;
import com.cymevo.rent.models.PostRentalModel;
import com.cymevo.rent.models.PriceListModel;
import com.cymevo.rent.models.RuTypesModel;
import com.cymevo.revamp.call.CallActivity;
import com.cymevo.revamp.call.CallService;
import com.cymevo.revamp.call.VideoCallActivity;
import com.cymevo.revamp.call.VoiceCallActivity;
import com.cymevo.revamp.call.utils.BroadcastUtils;
import com.cymevo.revamp.call.utils.PrefUtils;
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder;
import com.cymevo.revamp.crashhandler.CrashHandlerActivity;
import com.cymevo.revamp.utils.NotificationUtils;
import com.cymevo.util.ACPostLiciousDataSource;
import com.cymevo.util.LruBitmapCache;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.moengage.core.DataCenter;
import com.moengage.core.MoEngage;
import com.moengage.core.config.FcmConfig;
import com.moengage.core.config.LogConfig;
import com.moengage.core.config.NotificationConfig;
import com.moengage.firebase.MoEFireBaseHelper;
import com.payu.payuui.ApiServices.NetworkComponent;
import com.payu.payuui.ApiServices.NetworkComponentProvider;
import com.sendbird.android.SendBird;
import com.sendbird.calls.DirectCall;
import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.handler.DirectCallListener;
import com.sendbird.calls.handler.SendBirdCallListener;
import com.squareup.okhttp.internal.Util;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACAndroidApplication extends Application implements NetworkComponentProvider {

    /**
     * The "BetterLife" object of the analytics asset, set by loadJSONFromAsset; it stays null
     * until that method has parsed the asset.
     */
    public static JSONObject BetterLife_Events_Json;
    /**
     * Replaced as a whole by createMetadataModel only after the full reply has parsed, so a failed
     * parse leaves the previous model visible to the screens.
     */
    public static MetaDataModel Rent_Meta_Data_Model;
    /** The same metadata as the rental post/edit screens read it; published with Rent_Meta_Data_Model. */
    public static RentalData rentalData;
    /** The listing being edited, set by saveUnitDetails. */
    public static PropertyDetails propertyDetails;
    /**
     * Set in onCreate; getContext, getAppContext, getFirebaseIntance and getMixpanleApi all read
     * it, so they see null before the application has started.
     */
    protected static Context appContext;
    /**
     * Built first thing in onCreate; provideNetworkComponent creates its subcomponents from it, so
     * it must not be null when the payment UI asks for networking.
     */
    public static FeatureComponent featureComponent;
    /**
     * Created lazily by getFirebaseIntance and then reused for the life of the process.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static final String TAG = ACAndroidApplication.class.getSimpleName();
    /**
     * Created on first call to getRequestQueue and shared by every caller, including the image
     * loader below.
     */
    private RequestQueue mRequestQueue;
    /**
     * Built over the shared request queue the first time getImageLoader runs.
     */
    private ImageLoader mImageLoader;
    /**
     * Set in onCreate and returned by getInstance; null before the application object is created.
     */
    private static ACAndroidApplication mInstance;
    public static String Facility_Instructions = null;
    /** Usage instructions of the facility being booked (acr booking screen), null when it has none. */
    public static String facilityUsageInstruction = null;
    /** The communities/units that the user may pick, loaded once by the tab screen. */
    public static List<CommunityInfo> allowedIdentifiers;
    public static boolean allowedIdentifiersLoaded = false;
    /**
     * The greenrobot default bus, so posting here reaches subscribers registered through
     * EventBus.getDefault() anywhere in the app.
     */
    public static final org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
    public static GoogleApiClient mGoogleApiClient;
    /** The login screen in front; the login flows register themselves here. */
    public static android.app.Activity currentActivity;

    /**
     * Keeps a static reference to the given activity; it stays there until the next call replaces
     * it.
     */
    public static void setCurrentActivity(android.app.Activity activity) {
        currentActivity = activity;
    }

    /**
     * Same effect as setCurrentActivity; the login flows call this name.
     */
    public static void registerActivity(android.app.Activity activity) {
        setCurrentActivity(activity);
    }

    /**
     * Read only when getMixpanleApi first creates the Mixpanel instance, so changing it afterwards
     * has no effect on tracking.
     */
    public static String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    public static MixpanelAPI mixpanelAPI;

    /**
     * Read only when getDefaultTracker first creates the tracker; later changes are not picked up.
     */
    public static String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";
    /**
     * Lazily created by getDefaultTracker and reused under its lock.
     */
    private Tracker mTracker;
    /**
     * Lazily created by getSocket; once set it is never replaced.
     */
    private Socket mSocket;

    /**
     * Rebuilt from scratch by Get_All_Events; each entry's position string equals its index in
     * this list, which containsEvent relies on.
     */
    public static List<EventsData> eventdatalist = new ArrayList<EventsData>();

    /**
     * Replaced with a new list on each preparePayRentData call that gets past the JSON array
     * parse, holding the accounts of every unit in the reply.
     */
    public static List<BankDetailsModel> BankDetailsList = new ArrayList<>();
    /**
     * Overwritten for each unit in preparePayRentData, so it ends up as the ru_id of the last
     * unit; for units "A" then "B" it holds "B".
     */
    public static String Selected_Ru_id = "";
    public static String Selected_relation_type = "";
    public static String Pay_Rent_Intro_Gif_Image_Url = "";
    public static ArrayList<OrderListModel> orderList=new ArrayList<>();
    public static ArrayList<LiciousFormFields> formfieldsList=new ArrayList<>();
    public static Boolean SHOW_RATING_POPUP = false;
    public static String feedback_id="";
    public static String impressionsUrl = "";
    public static ArrayList<FeedBackPermissionModel>feedbackpermissionList =new ArrayList<>();

    public static ArrayList<Integer> impressionsList=new ArrayList<>();

    /**
     * The order of steps matters: the component and context are set before anything that could
     * call getContext or provideNetworkComponent, and MoEngage is set up last, after the
     * notification channel exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Wires AppModule with this application and NetModule with a fixed base address; all
        // network subcomponents come from this one graph.
        featureComponent = DaggerFeatureComponent.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule("https://api.github.com"))
                .build();
        appContext = getApplicationContext();
        mInstance = this;

        // Picasso allows its singleton to be set only once and throws IllegalStateException when
        // one already exists, so that case is logged and the existing instance is kept.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(appContext).build());
        }catch(IllegalStateException ise){
            Log.d(ACAndroidApplication.class.getSimpleName(),ise.getMessage(),ise);
        }

        // Routes uncaught crashes to CrashHandlerActivity with error details and a restart button;
        // in silent background mode a crash while the app is in the background shows no screen,
        // and a repeat crash within 2000 ms does not open the error screen again.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .logErrorOnRestart(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(R.drawable.r_icon_bg_custom_crash)
                .errorActivity(CrashHandlerActivity.class)
                .apply();

        // Created once at start-up so call and push notifications posted later already have a
        // channel to go to.
        NotificationUtils.createNotificationChannel(appContext);
        // Init Sendbird Call SDK
        initSendBirdCall(PrefUtils.getAppId(getApplicationContext()));

        setupMoEngage();
    }

    /**
     * Returns the instance stored by onCreate; any caller running before that gets null.
     */
    public static synchronized ACAndroidApplication getInstance() {
        return mInstance;
    }

    /**
     * Same value as getAppContext; both are null before onCreate.
     */
    public static Context getContext(){
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The Google Analytics tracker of the app, made on first use. */
    public synchronized Tracker getDefaultTracker() {
        // Built at most once under this object's lock, using the tracking id as it stands on that
        // first call.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
        }
        return mTracker;
    }

    /**
     * The one chat socket of the process (on the app's server), made on first use; the screens add
     * their listeners and connect it.
     */
    public synchronized Socket getSocket() {
        // A malformed base_url becomes an unchecked IllegalStateException; since mSocket stays
        // null, every later call retries and fails the same way.
        if (mSocket == null) {
            try {
                mSocket = IO.socket(getString(R.string.base_url));
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return mSocket;
    }

    /**
     * The payment UI library calls this through NetworkComponentProvider; each call creates a new
     * subcomponent from featureComponent, so it needs onCreate to have run.
     */
    @Override
    public NetworkComponent provideNetworkComponent() {
        return featureComponent.networkComponent().create();
    }

    /**
     * MultiDex must be installed here, before onCreate, so that classes in the secondary dex files
     * can be loaded on older platforms.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Calls getRequestQueue first so that mRequestQueue is never null when the loader is built;
     * bitmaps are then cached in memory by the LruBitmapCache.
     */
    public ImageLoader getImageLoader() {
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache());
        }

        return mImageLoader;
    }

    /** Sets up the shared network pieces (the Volley queue and its image loader) before a screen uses them. */
    public void initialize() {
        getImageLoader();
    }

    /**
     * Built on the application context, so the queue does not hold on to any activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }
    /**
     * Returns null when called before onCreate has set appContext; otherwise it creates the
     * instance once and attaches two listeners to the app-instance-id lookup, one logging a
     * failure and one logging the id on success.
     */
    public static synchronized FirebaseAnalytics getFirebaseIntance(){
        if(mFirebaseAnalytics==null && appContext!=null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(appContext);
            mFirebaseAnalytics.getAppInstanceId().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                }
            });
            mFirebaseAnalytics.getAppInstanceId().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("success",s);
                }
            });
        }
        return mFirebaseAnalytics;
    }
    /**
     * The user id from the "LoginScreen" preferences is read on every call but used only when the
     * instance is first created, so a later login is not re-identified here; with no stored id the
     * user is identified as the empty string.
     */
    public synchronized static MixpanelAPI getMixpanleApi() {
        SharedPreferences sp = appContext
                .getSharedPreferences("LoginScreen", MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        if (mixpanelAPI == null) {
            // Initialize the Mixpanel library for tracking.
            mixpanelAPI = MixpanelAPI.getInstance(appContext, MIXPANEL_TOKEN, true);


            // Identify the user for the People API and for events.
            mixpanelAPI.getPeople().identify(user_id);
            mixpanelAPI.identify(user_id);
        }
        return mixpanelAPI;
    }
    /**
     * Every field read with getString, getInt, getLong, getJSONObject or getJSONArray is required,
     * and a missing one throws JSONException, which is printed and rethrown; the static model is
     * assigned only at the very end, so callers keep the old model after a failure.
     */
    public static void createMetadataModel(Context mContext,String response) throws JSONException{
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Built locally and published only once parsing has succeeded
            MetaDataModel Rent_Meta_Data_Model= new MetaDataModel(jsonObject.getJSONObject("classified_meta_data")
                    .getString("classified_photo_limit"),jsonObject.getJSONObject("classified_meta_data").getString("classified_image_end_point"),
                    jsonObject.getJSONObject("classified_meta_data").getString("classified_preview_image_prefix"),jsonObject.getJSONObject("classified_meta_data")
                    .getString("classified_detail_image_prefix"),jsonObject.getJSONObject("classified_meta_data").getString("classified_list_image_prefix"),jsonObject
                    .getJSONObject("classified_meta_data").getString("classified_grid_image_prefix"),
                    jsonObject.getJSONObject("classified_meta_data").getString("min_classified_price_val"),jsonObject.getJSONObject("classified_meta_data").getString("max_classified_price_val"),
                    jsonObject.getJSONObject("classified_meta_data").getString("community_city"),jsonObject
                    .getJSONObject("classified_meta_data").getString("classified_folder"),jsonObject.getJSONObject("classified_meta_data").getString("user_profile_photo_end_point")
                    ,jsonObject.getJSONObject("classified_meta_data").getInt("classified_limit_val"));

            // doc_root is set separately because the constructor above does not take it.
            Rent_Meta_Data_Model.doc_root=jsonObject.getJSONObject("classified_meta_data").getString("doc_root");

            // Each category keeps its server id and display name as strings, in reply order.
            Rent_Meta_Data_Model.classifiedCategoriesList= new ArrayList<>();
            JSONArray categories = jsonObject.getJSONObject("classified_meta_data").getJSONArray("classified_category_list");
            for (int i = 0; i <categories.length(); i++) {
                ClassifiedCategoriesModel classifiedCategoriesModel =new ClassifiedCategoriesModel(categories.getJSONObject(i).getString("id"),
                        categories.getJSONObject(i).getString("name"));
                Rent_Meta_Data_Model.classifiedCategoriesList.add(classifiedCategoriesModel);
            }
            // Residential unit types, kept as id and name pairs in reply order.
            Rent_Meta_Data_Model.ruyTypesList= new ArrayList<>();
            JSONArray ruCategories = jsonObject.getJSONObject("classified_meta_data").getJSONArray("ru_category_list");
            for (int i = 0; i <ruCategories.length(); i++) {
                RuTypesModel ruTypesModel =new RuTypesModel(ruCategories.getJSONObject(i).getString("id"),
                        ruCategories.getJSONObject(i).getString("name"));
                Rent_Meta_Data_Model.ruyTypesList.add(ruTypesModel);
            }
            Rent_Meta_Data_Model.classifiedImageslList = new ArrayList<>();

            // A second list of unit-type id and name pairs, read from ru_category_id_list.
            Rent_Meta_Data_Model.ruCategoryIdList = new ArrayList<>();
            JSONArray ruCategoryId = jsonObject.getJSONObject("classified_meta_data").getJSONArray("ru_category_id_list");
            for (int i = 0; i <ruCategoryId.length(); i++) {
                RuTypesModel ruTypesModel =new RuTypesModel(ruCategoryId.getJSONObject(i).getString("id"),
                        ruCategoryId.getJSONObject(i).getString("name"));
                Rent_Meta_Data_Model.ruCategoryIdList.add(ruTypesModel);
            }

            // Placeholder photos keyed by id; they must be loaded before the community classifieds
            // below, because getDefaultUrl looks up a listing's category_id in this list.
            Rent_Meta_Data_Model.classifiedImageslList = new ArrayList<>();
            JSONArray placeholders = jsonObject.getJSONObject("classified_meta_data").getJSONArray("classified_placeholder_photo_list");
            for (int i = 0; i <placeholders.length(); i++) {
                ClassifiedImagesModel classifiedImagesModel =new ClassifiedImagesModel(placeholders.getJSONObject(i).getString("id"),
                        placeholders.getJSONObject(i).getString("image_url"));
                Rent_Meta_Data_Model.classifiedImageslList.add(classifiedImagesModel);
            }
            // The value is parsed as a long and the text is the label shown for it.
            Rent_Meta_Data_Model.priceList = new ArrayList<>();
            JSONArray priceArray = jsonObject.getJSONObject("classified_meta_data").getJSONArray("app_available_price_list");
            for (int i = 0; i <priceArray.length(); i++) {
                PriceListModel priceListModel =new PriceListModel(priceArray.getJSONObject(i).getLong("value"),
                        priceArray.getJSONObject(i).getString("text"));
                Rent_Meta_Data_Model.priceList.add(priceListModel);
            }
            Rent_Meta_Data_Model.City_Name = jsonObject.getJSONObject("classified_meta_data").getString("community_city");
            Rent_Meta_Data_Model.Classifieds_count= jsonObject
                    .getJSONObject("classified_meta_data").getString("total_properties_available_for_rent");

            Rent_Meta_Data_Model.maintenanceType = new ArrayList<>();
            JSONArray maintenanceInvoice = jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getJSONArray("maintenance_invoice_frequency_list");
            for (int i = 0; i <maintenanceInvoice.length(); i++) {
                RuTypesModel ruTypesModel =new RuTypesModel(maintenanceInvoice.getJSONObject(i).getString("id"),
                        maintenanceInvoice.getJSONObject(i).getString("name"));
                Rent_Meta_Data_Model.maintenanceType.add(ruTypesModel);
            }

            // Adding each item at index 0 reverses the reply order: tenants [a, b, c] end up
            // stored as [c, b, a].
            Rent_Meta_Data_Model.preferredTenants = new ArrayList<>();
            JSONArray preferredTenantsArray = jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getJSONArray("preferred_tenants_list");
            for (int i = 0; i <preferredTenantsArray.length(); i++) {
                RuTypesModel ruTypesModel =new RuTypesModel(preferredTenantsArray.getJSONObject(i).getString("id"),
                        preferredTenantsArray.getJSONObject(i).getString("name"));
                Rent_Meta_Data_Model.preferredTenants.add(0,ruTypesModel);
            }
            Rent_Meta_Data_Model.finishedState = new ArrayList<>();
            JSONArray finishedStateArray = jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getJSONArray("furnished_state_list");
            for (int i = 0; i <finishedStateArray.length(); i++) {
                RuTypesModel ruTypesModel =new RuTypesModel(finishedStateArray.getJSONObject(i).getString("id"),
                        finishedStateArray.getJSONObject(i).getString("name"));
                Rent_Meta_Data_Model.finishedState.add(ruTypesModel);
            }
            // Amenity choices offered when posting, as id and name pairs.
            Rent_Meta_Data_Model.amenitiesList = new ArrayList<>();
            JSONArray amenityArray = jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getJSONArray("amenity_list");
            for (int i = 0; i <amenityArray.length(); i++) {
                RuTypesModel ruTypesModel =new RuTypesModel(amenityArray.getJSONObject(i).getString("id"),
                        amenityArray.getJSONObject(i).getString("name"));
                Rent_Meta_Data_Model.amenitiesList.add(ruTypesModel);
            }
            Rent_Meta_Data_Model.amenitiesList = new ArrayList<>();
            JSONArray amenityArray2 = jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getJSONArray("amenity_list");
            for (int i = 0; i <amenityArray2.length(); i++) {
                RuTypesModel ruTypesModel =new RuTypesModel(amenityArray2.getJSONObject(i).getString("id"),
                        amenityArray2.getJSONObject(i).getString("name"));
                Rent_Meta_Data_Model.amenitiesList.add(ruTypesModel);
            }

            // One PostRentalModel per unit in "rus"; each unit must carry sel_amenity_list and
            // ref_attach arrays, or the whole parse fails with JSONException.
            Rent_Meta_Data_Model.postRentalList = new ArrayList<>();
            JSONArray postArray = jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getJSONArray("rus");
            for (int i = 0; i <postArray.length(); i++) {
                ArrayList<RuTypesModel> sel_amenity_list=new ArrayList<>();
                JSONArray amenity_list = postArray.getJSONObject(i).getJSONArray("sel_amenity_list");
                for (int j=0;j<amenity_list.length();j++){
                    // Only the selected amenity ids are kept here; the name is left empty.
                    RuTypesModel ruTypesModel=new RuTypesModel(amenity_list.getJSONObject(j).getString("id"),"");
                    sel_amenity_list.add(ruTypesModel);
                }
                ArrayList<AttachmentPreview> list=new ArrayList<>();
                JSONArray attachImage=postArray.getJSONObject(i).getJSONArray("ref_attach");
                for (int j=0;j<attachImage.length();j++){
                    // Marked as not local, so these previews stand for images already stored on
                    // the server rather than files picked on the device.
                    AttachmentPreview preview=new AttachmentPreview();
                    preview.setLocal(false);
                    preview.setName(attachImage.getJSONObject(j).getString("file_name"));
                    preview.setUnique_id(attachImage.getJSONObject(j).getString("classified_id"));
                    preview.setDoc_id(attachImage.getJSONObject(j).getString("image_id"));
                    preview.setOri_name(attachImage.getJSONObject(j).getString("image_name"));
                    list.add(preview);
                }

                // isNull is true both for a JSON null and for a missing key, so an absent field
                // gets the default too: numeric fields such as pincode or price fall back to "0",
                // and text fields fall back to "".
                PostRentalModel postRentalModel =new PostRentalModel(
                        postArray.getJSONObject(i).isNull("maintenance_amount")?"0":postArray.getJSONObject(i).getString("maintenance_amount") ,
                        postArray.getJSONObject(i).isNull("body")?"":postArray.getJSONObject(i).getString("body"),
                        postArray.getJSONObject(i).isNull("sel_furnished_state")?"":postArray.getJSONObject(i).getString("sel_furnished_state"),
                        postArray.getJSONObject(i).isNull("sel_preferred_tenants")?"":postArray.getJSONObject(i).getString("sel_preferred_tenants"),
                        postArray.getJSONObject(i).isNull("available_from")?"":postArray.getJSONObject(i).getString("available_from"),
                        postArray.getJSONObject(i).isNull("category_id")?"":postArray.getJSONObject(i).getString("category_id"),
                        postArray.getJSONObject(i).isNull("property_address")?"":postArray.getJSONObject(i).getString("property_address"),
                        postArray.getJSONObject(i).isNull("ru_category_id")?"":postArray.getJSONObject(i).getString("ru_category_id"),
                        postArray.getJSONObject(i).isNull("deposit_amount")?"":postArray.getJSONObject(i).getString("deposit_amount"),
                        postArray.getJSONObject(i).isNull("pincode")?"0":postArray.getJSONObject(i).getString("pincode"),
                        postArray.getJSONObject(i).isNull("num_balconies")?"0":postArray.getJSONObject(i).getString("num_balconies"),
                        postArray.getJSONObject(i).isNull("unit_area")?"0":postArray.getJSONObject(i).getString("unit_area"),
                        postArray.getJSONObject(i).isNull("num_bathrooms")?"0":postArray.getJSONObject(i).getString("num_bathrooms"),
                        postArray.getJSONObject(i).isNull("price")?"0":postArray.getJSONObject(i).getString("price"),
                        postArray.getJSONObject(i).isNull("is_brokerage_req")?"0":postArray.getJSONObject(i).getString("is_brokerage_req"),
                        postArray.getJSONObject(i).isNull("sel_maintenance_invoice_frequency")?"":postArray.getJSONObject(i).getString("sel_maintenance_invoice_frequency"),
                        postArray.getJSONObject(i).isNull("ru_id")?"":postArray.getJSONObject(i).getString("ru_id"),
                        postArray.getJSONObject(i).isNull("ru_active_classified_id")?"":postArray.getJSONObject(i).getString("ru_active_classified_id"),
                        postArray.getJSONObject(i).isNull("ru_active_classified_posted_by_user_id")?"":postArray.getJSONObject(i).getString("ru_active_classified_posted_by_user_id"));

                postRentalModel.setSel_amenity_list(sel_amenity_list);
                postRentalModel.setPostedImageList(list);
                // The community id comes from the login preferences, not from the reply, and is
                // null when none was stored.
                SharedPreferences sp = mContext.getSharedPreferences("LoginScreen",
                        MODE_PRIVATE);
                postRentalModel.setComm_id(sp.getString("comm_id",null));
                postRentalModel.setNum_beds(postArray.getJSONObject(i).isNull("num_beds")?"":postArray.getJSONObject(i).getString("num_beds"));
                postRentalModel.setNum_geysers(postArray.getJSONObject(i).isNull("num_geysers")?"":postArray.getJSONObject(i).getString("num_geysers"));
                postRentalModel.setNum_air_conditioners(postArray.getJSONObject(i).isNull("num_ac")?"":postArray.getJSONObject(i).getString("num_ac"));
                postRentalModel.setNum_refrigerators(postArray.getJSONObject(i).isNull("num_refrigerators")?"":postArray.getJSONObject(i).getString("num_refrigerators"));
                postRentalModel.setNum_televisions(postArray.getJSONObject(i).isNull("num_televisions")?"":postArray.getJSONObject(i).getString("num_televisions"));
                postRentalModel.setNum_wardrobes(postArray.getJSONObject(i).isNull("num_wardrobes")?"":postArray.getJSONObject(i).getString("num_wardrobes"));
                postRentalModel.setNum_purifiers(postArray.getJSONObject(i).isNull("num_water_purifiers")?"":postArray.getJSONObject(i).getString("num_water_purifiers"));
                postRentalModel.setNum_parking_slots(postArray.getJSONObject(i).isNull("num_parking_lots")?"":postArray.getJSONObject(i).getString("num_parking_lots"));

                postRentalModel.setPosted_by_name(postArray.getJSONObject(i).isNull("classified_posted_by_name")?"":postArray.getJSONObject(i).getString("classified_posted_by_name"));
                postRentalModel.setPosted_by_email(postArray.getJSONObject(i).isNull("classified_email_id")?"":postArray.getJSONObject(i).getString("classified_email_id"));
                postRentalModel.setPosted_by_mobile_no(postArray.getJSONObject(i).isNull("contact_num")?"":postArray.getJSONObject(i).getString("contact_num"));

                Rent_Meta_Data_Model.postRentalList.add(postRentalModel);
            }
            // Set to an empty list even when the reply has no community classifieds, so readers
            // never see null here.
            Rent_Meta_Data_Model.community_propertiedList = new ArrayList<>();

            // The inner catch means a bad entry stops filling this list but keeps the entries
            // already added, and the rest of the metadata still parses.
            if(jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").has("classifieds_in_community")) {
                JSONArray classifieds_in_community = jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getJSONArray("classifieds_in_community");
                if (classifieds_in_community != null && classifieds_in_community.length() > 0) {
                    try {

                        for (int i = 0; i < classifieds_in_community.length(); i++) {
                            ClassifiedsModel model=null;
                            JSONObject c = classifieds_in_community.getJSONObject(i);
                            // org.json returns the text "null" for JSON nulls, hence the replace
                            // calls; for example, unit_area "1200.00" becomes "1200 sft", price
                            // "15000.00" becomes 15000.0, a null price becomes 0.0, a null phone
                            // becomes "-", and a file_name of "null" falls back to the category
                            // placeholder URL.
                            model = new ClassifiedsModel(c.getString("classified_id"),
                                    c.getString("ru_category_name").replace("null", "") + " | " + c.getString("furnished_state").replace("null", ""),
                                    c.getString("category_name").replace("null", ""),
                                    c.getString("unit_area").replace("null", "").length() > 0 ? c.getString("unit_area").replace(".00", "") + " sft" : "",
                                    c.getString("complex_name").replace("null", ""),
                                    c.getString("file_name").equalsIgnoreCase("null") ? getDefaultUrl(c.getString("category_id"), Rent_Meta_Data_Model) : getImageUrl(c.getString("file_name"), c.getString("document_root"), jsonObject),
                                    c.getString("city").replace("null", ""),
                                    c.isNull("price") ? 0.0 : Double.valueOf(c.getString("price").replace(".00", "")),
                                    c.getString("mobile_phone").replace("null", "-"),
                                    c.getString("posted_on"),
                                    c.getString("posted_by"),"0","");
                            // Listings from the community list are never marked as the user's own
                            // and cannot be edited from here.
                            model.setIs_author(false);
                            model.setAllow_edit(false);
                            model.setStatus(c.getString("status"));
                            // When both unit type and furnished state are empty the name is just "
                            // | ", which trims to nothing, so the subject is shown instead.
                            if (model.getClassified_name().trim().length() == 0) {
                                model.setClassified_name(c.getString("subject").replace("null", ""));
                            }
                            Rent_Meta_Data_Model.community_propertiedList.add(model);
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            // The community averages are read only when the count key is present, and
            // avg_maintenance and avg_rent are then required as well.
            if(jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").has("total_property_rentals_in_community")){

                Rent_Meta_Data_Model.Community_Properties_Count=jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getString("total_property_rentals_in_community");
                Rent_Meta_Data_Model.Avg_Maintenance=jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getString("avg_maintenance");
                Rent_Meta_Data_Model.Avg_Rent=jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getString("avg_rent");
            }

            // Upload settings for listing photos: the target URL and the form parameters sent with
            // each image, all required.
            Rent_Meta_Data_Model.postImageData = new ImageProcessingModel();
            JSONObject imageJsonObject = jsonObject.getJSONObject("classified_meta_data").getJSONObject("image_processing_details");
            Rent_Meta_Data_Model.postImageData.setUrl(imageJsonObject.getString("url"));
            JSONObject paramJsonObj = imageJsonObject.getJSONObject("params");
            Rent_Meta_Data_Model.postImageData.setAction(paramJsonObj.getString("action"));
            Rent_Meta_Data_Model.postImageData.setCommDocRoot(paramJsonObj.getString("commDocRoot"));
            Rent_Meta_Data_Model.postImageData.setFile_upload_id(paramJsonObj.getString("file_upload_id"));
            Rent_Meta_Data_Model.postImageData.setKey(paramJsonObj.getString("key"));
            Rent_Meta_Data_Model.postImageData.setLocation(paramJsonObj.getString("location"));
            Rent_Meta_Data_Model.postImageData.setTarget_folder(paramJsonObj.getString("target_folder"));
            Rent_Meta_Data_Model.postImageData.setRootDir(paramJsonObj.getString("rootDir"));

           // Left unchanged from the new model's default when the reply has no relationship type.
           if(jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").has("user_relationship_type")){
               Rent_Meta_Data_Model.User_Relationship_Type =jsonObject.getJSONObject("classified_meta_data").getJSONObject("post_ref_data").getString("user_relationship_type");
           }

            // "null" is mapped to "0" before parsing; a decimal such as "100.00" throws
            // NumberFormatException, which is not a JSONException and so is not caught by the
            // catch below.
            Rent_Meta_Data_Model.MinRent=Long.parseLong(jsonObject.getJSONObject("classified_meta_data")
                    .getString("min_classified_price_val").replace("null","0"));
            Rent_Meta_Data_Model.MaxRent=Long.parseLong(jsonObject.getJSONObject("classified_meta_data")
                    .getString("max_classified_price_val").replace("null","0"));

            // Built from the same classified_meta_data object, and set just before the model so
            // that both describe the same reply.
            rentalData = new RentalData(jsonObject.getJSONObject("classified_meta_data"));
            ACAndroidApplication.Rent_Meta_Data_Model = Rent_Meta_Data_Model;
        } catch (JSONException e) {
            e.printStackTrace();
            throw  e;
        }
    }

    /**
     * Keeps the classified being edited (the m_view_classified_url reply) as propertyDetails.
     */
    public static void saveUnitDetails(JSONObject classified, Context context) {
        propertyDetails = new PropertyDetails(classified);
    }

    /**
     * Joins the image end point, the listing's document root, the folder, the grid prefix and the
     * URL-encoded first file name; for "a b.jpg,c.jpg" the last part is "a+b.jpg". Metadata keys
     * that are missing stay as empty strings.
     */
    private static String getImageUrl(String file_name, String value, JSONObject jsonObject) {

        String classified_image_end_point="",folder="",prefix = "";
        try {
            classified_image_end_point = jsonObject.getJSONObject("classified_meta_data").getString("classified_image_end_point");
            folder= jsonObject.getJSONObject("classified_meta_data").getString("classified_folder");
            prefix = jsonObject.getJSONObject("classified_meta_data").getString("classified_grid_image_prefix");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the first of the comma-separated file names is used
        String[] filename_arr = file_name.split(",");
        try {
            file_name = URLEncoder.encode(filename_arr[0], Util.UTF_8.name()).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  classified_image_end_point + value + folder + prefix + file_name;
    }

    /**
     * Compares ids without regard to case and returns the first matching placeholder URL, or ""
     * when the list is null or nothing matches.
     */
    private static String getDefaultUrl(String category_id, MetaDataModel model) {
        if(model.classifiedImageslList!=null){
            for(ClassifiedImagesModel imagesModel:model.classifiedImageslList){
                if(imagesModel.Id.equalsIgnoreCase(category_id)){
                    return imagesModel.ImageUrl;
                }
            }
        }
        return "";
    }

    /**
     * Expects "Trackers" to be an array of objects that map a tracker name to an array of
     * event-to-action objects, and merges them into one entry per event name. For Trackers
     * [{"T1":[{"login":"tap"}]},{"T2":[{"login":"tap"}]}] the result is a single "login" entry
     * with trackers ["T1","T2"] and position "0".
     */
    public static void Get_All_Events(JSONObject object) {
        // Cleared first, so a parse that fails part-way leaves only the events read before the
        // failure.
        eventdatalist.clear();


        // Counts the entries added so far, so each new entry's position equals its index in
        // eventdatalist.
        int pos = 0;

        try {
            JSONArray TrackerJsonArray = object.getJSONArray("Trackers");
            for (int i = 0; i < TrackerJsonArray.length(); i++) {

                JSONObject ob = new JSONObject(TrackerJsonArray.getString(i));
                Iterator<String> iter = ob.keys();

                while (iter.hasNext()) {
                    String key = iter.next();
                    JSONArray val = new JSONArray(ob.getString(key));
                    for (int j = 0; j < val.length(); j++) {
                        JSONObject childeObject = new JSONObject(val.get(j).toString());
                        Iterator<String> eventIter = childeObject.keys();
                        while (eventIter.hasNext()) {
                            String eventActionKey = eventIter.next();
                            // A non-string action value throws ClassCastException, which the
                            // generic catch below handles by stopping the parse.
                            String EventActionVal = (String) childeObject.get(eventActionKey);
                            // containsEvent returns 0 both for "not found" and for the first
                            // entry, so the extra check on the name at index 0 tells the two cases
                            // apart.
                            int position=containsEvent(eventActionKey);
                            if (position!=0 || (!eventdatalist.isEmpty() && eventdatalist.get(0).getEvent_name().equals(eventActionKey))) {
                                // The tracker array is copied, the new tracker appended and the
                                // copy stored back; a later action for the same event overwrites
                                // the earlier one.
                                JSONArray trk=new JSONArray(eventdatalist.get(position).getTrackers().toString());
                                trk.put(key);
                                eventdatalist.get(position).setPosition(String.valueOf(position));
                                eventdatalist.get(position).setTrackers(trk);

                                eventdatalist.get(position).setEvent_action(EventActionVal);
                                eventdatalist.get(position).setEvent_name(eventActionKey);
                            } else {

                                JSONArray track = new JSONArray();
                                track.put(key);

                                EventsData data = new EventsData(EventActionVal,eventActionKey,track,"",String.valueOf(pos));
                                eventdatalist.add(data);
                                pos = pos + 1;
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole AnalyticsTrackerEvents.json asset as UTF-8; if it has no "BetterLife"
     * object, the JSONException stops before Get_All_Events, so the event list is left as it was.
     */
    public static void loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("AnalyticsTrackerEvents.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            try {
                JSONObject jsonObject = new JSONObject(json);
                BetterLife_Events_Json=jsonObject.getJSONObject("BetterLife");
                Get_All_Events(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the stored position of the first entry with this exact name, or 0 when there is
     * none, which is the same value as a match at index 0.
     */
    public static int containsEvent(String event_key) {
        for (EventsData data : eventdatalist) {

            if (data.getEvent_name().equals(event_key))
                return Integer.parseInt(data.getPosition());

        }

        return 0;
    }

    /**
     * A null argument leaves all pay-rent fields unchanged. Otherwise each array item is one unit,
     * and the bank accounts of all units are gathered into a single BankDetailsList.
     */
    public static void preparePayRentData(String this_monthBankDetails) {

        if(this_monthBankDetails!=null){
            try {
                JSONArray PayRentJsonArray = new JSONArray(this_monthBankDetails);
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                BankDetailsList = new ArrayList<>();
                for(int i=0;i<PayRentJsonArray.length();i++){
                    ACAndroidApplication.Selected_Ru_id =PayRentJsonArray.getJSONObject(i).getString("ru_id");
                        // The relation type comes from the stored login user type, defaulting to
                        // "owner", and not from the reply.
                        ACAndroidApplication.Selected_relation_type = sharedPreferences.getString("logged_in_user_type" ,"owner");

                    // The intro GIF URL is the intro path and the Android file name joined by "/",
                    // taken from the last unit processed.
                    Pay_Rent_Intro_Gif_Image_Url = PayRentJsonArray.getJSONObject(i).getString("pay_rent_intro_path")+"/"+PayRentJsonArray.getJSONObject(i).getString("pay_rent_android_intro");

                    JSONArray BankDetailsJsonArray = PayRentJsonArray.getJSONObject(i).getJSONArray("bank_details");
                        if(BankDetailsJsonArray!=null){
                            for(int j=0 ;j<BankDetailsJsonArray.length();j++){
                                BankDetailsModel bankDetailsModel=new BankDetailsModel();
                                bankDetailsModel.setAccountNumber(BankDetailsJsonArray.getJSONObject(j).getString("bank_acct_num"));
                                bankDetailsModel.setAccountHolderName(BankDetailsJsonArray.getJSONObject(j).getString("acct_holder_name"));
                                bankDetailsModel.setAccountId(BankDetailsJsonArray.getJSONObject(j).getString("bank_acct_id"));
                                bankDetailsModel.setBankName("");
                                bankDetailsModel.setIfscCode(BankDetailsJsonArray.getJSONObject(j).getString("bank_ifsc"));
                                bankDetailsModel.setRentAmount(BankDetailsJsonArray.getJSONObject(j).getString("rent_amount"));
                                bankDetailsModel.setOwnerPanNumber("");
                                bankDetailsModel.setRentDetailsId(BankDetailsJsonArray.getJSONObject(j).getString("rental_details_id"));
                                bankDetailsModel.setRentAmount(BankDetailsJsonArray.getJSONObject(j).getString("rent_amount"));
                                bankDetailsModel.setRentAmount(BankDetailsJsonArray.getJSONObject(j).getString("rent_amount"));
                                bankDetailsModel.setRentAmount(BankDetailsJsonArray.getJSONObject(j).getString("rent_amount"));

                                // Any case of "Yes" counts as true; every other value, including
                                // "No", counts as false.
                                bankDetailsModel.setCanEdit(BankDetailsJsonArray.getJSONObject(j).getString("can_edit").equalsIgnoreCase("Yes") ? true : false);
                                bankDetailsModel.setCanDelete(BankDetailsJsonArray.getJSONObject(j).getString("can_delete").equalsIgnoreCase("Yes") ? true : false);
                                bankDetailsModel.setStatus(BankDetailsJsonArray.getJSONObject(j).getString("status"));
                                // With exactly one account it is always marked as the latest used;
                                // with several, each must carry a boolean is_latest_used, or
                                // JSONException ends the loop with a partly filled list.
                                if(BankDetailsJsonArray.length()==1){
                                    bankDetailsModel.setIs_latest_used(true);
                                }else{

                                    bankDetailsModel.setIs_latest_used(BankDetailsJsonArray.getJSONObject(j).getBoolean("is_latest_used"));

                                }
                                // Every account starts unselected; the pay-rent screens decide the
                                // selection later.
                                bankDetailsModel.setSelected(false);
                                BankDetailsList.add(bankDetailsModel);
                            }
                        }
                    }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Keeps one cart row in step with the given item: a quantity of 0 deletes the matching row,
     * and a non-zero quantity updates it or inserts a new row. The quantity must be an integer
     * string, or Integer.parseInt throws NumberFormatException.
     */
    public static void AddCart(OrderListModel orderListModel, Context context) {


            int count = 0;

            ACLiciousDBHelper menuitemsDBHelper = ACLiciousDBHelper.getInstance(context);

            // Reads the whole cart table; the match below uses column positions, so it relies on
            // the table's column order.
            Cursor cur = menuitemsDBHelper.getDB().rawQuery("SELECT * FROM " + "Licious", null);

            String column_pricing = "";
            String column_category = "";
            String column_service = "";

            // With an empty cart there is nothing to update or delete, so only a non-zero quantity
            // does anything, which is an insert.
            if(cur.getCount()==0){
                if(Integer.parseInt(orderListModel.getQuantity())!=0){
                    ContentValues val = new ContentValues();

                    val.put("partner_id",orderListModel.getPartner_id());
                    val.put("service_id",orderListModel.getService_id());
                    val.put("service_name",orderListModel.getService_name());
                    val.put("service_desc",orderListModel.getService_desc());
                    val.put("service_weight",orderListModel.getService_weight());
                    val.put("service_notes",orderListModel.getService_notes());
                    val.put("service_category_name",orderListModel.getService_category_name());
                    val.put("service_payment_mode",orderListModel.getService_payment_mode());
                    val.put("service_terms",orderListModel.getService_terms());
                    val.put("service_image",orderListModel.getService_image());
                    val.put("pricing_id",orderListModel.getPricing_id());
                    val.put("display_price",orderListModel.getDisplay_price());
                    val.put("total_price",orderListModel.getTotal_price());
                    val.put("discount_percent",orderListModel.getDiscount_percent());
                    val.put("discounted_price",orderListModel.getDiscounted_price());
                    val.put("discount_title",orderListModel.getDiscount_title());
                    val.put("community_id",orderListModel.getCommunity_id());
                    val.put("pricing_payment_mode",orderListModel.getPricing_payment_mode());
                    val.put("max_quantity",orderListModel.getMax_quantity());
                    val.put("min_quantity",orderListModel.getMin_quantity());
                    val.put("quantity",orderListModel.getQuantity());
                    val.put("ru_type",orderListModel.getRu_type());
                    val.put("order_type",orderListModel.getOrder_type());
                    val.put("product_status",orderListModel.getProduct_status());
                    val.put("category_id",orderListModel.getCategory_id());
                    val.put("selling_price",orderListModel.getSelling_price());
                    val.put("partner_slug",orderListModel.getPartner_slug());
                    val.put("tax_price",orderListModel.getTax_price());

                    ACPostLiciousDataSource.Insert_into_db(val,context,"Licious");
                }

            }else {

                // Look for a cart row with the same service, community, pricing, partner and category
                while (cur.moveToNext()) {

                    // Positions 2, 17, 11, 27, 1 and 25 are read as service, community, pricing,
                    // partner slug, partner id and category; when several rows match, the keys of
                    // the last one are kept.
                    if ((cur.getString(2).equals(orderListModel.getService_id())) && (cur.getString(17).equals(orderListModel.getCommunity_id())) && (cur.getString(11).equals(orderListModel.getPricing_id())) && (cur.getString(27).equals(orderListModel.getPartner_slug())) && (cur.getString(1).equals(orderListModel.getPartner_id()))) {
                        if ((cur.getString(25).equals(orderListModel.getCategory_id()))) {
                            count = count + 1;

                            column_service = cur.getString(2);
                            column_pricing = cur.getString(11);
                            column_category = cur.getString(25);
                        }

                    }

                }

                // The delete and the update are keyed by service, category and pricing only, the
                // three values captured above; for example, quantity "2" on a matching row updates
                // that row to 2, and quantity "0" removes it.
                if (count > 0) {

                    if (Integer.parseInt(orderListModel.getQuantity()) == 0) {
                        ACPostLiciousDataSource.Delete_From_db(context, column_service, column_category, column_pricing);

                    } else {
                        ContentValues val = new ContentValues();

                        val.put("quantity", orderListModel.getQuantity());
                        val.put("selling_price", orderListModel.getSelling_price());

                        ACPostLiciousDataSource.updatedb(context, column_service, val, column_category, column_pricing);

                    }

                } else {
                    // No row matched, so a non-zero quantity is stored as a new row with the same
                    // columns as the empty-cart insert.
                    if(Integer.parseInt(orderListModel.getQuantity())!=0){
                        ContentValues val = new ContentValues();


                        val.put("partner_id",orderListModel.getPartner_id());
                        val.put("service_id",orderListModel.getService_id());
                        val.put("service_name",orderListModel.getService_name());
                        val.put("service_desc",orderListModel.getService_desc());
                        val.put("service_weight",orderListModel.getService_weight());
                        val.put("service_notes",orderListModel.getService_notes());
                        val.put("service_category_name",orderListModel.getService_category_name());
                        val.put("service_payment_mode",orderListModel.getService_payment_mode());
                        val.put("service_terms",orderListModel.getService_terms());
                        val.put("service_image",orderListModel.getService_image());
                        val.put("pricing_id",orderListModel.getPricing_id());
                        val.put("display_price",orderListModel.getDisplay_price());
                        val.put("total_price",orderListModel.getTotal_price());
                        val.put("discount_percent",orderListModel.getDiscount_percent());
                        val.put("discounted_price",orderListModel.getDiscounted_price());
                        val.put("discount_title",orderListModel.getDiscount_title());
                        val.put("community_id",orderListModel.getCommunity_id());
                        val.put("pricing_payment_mode",orderListModel.getPricing_payment_mode());
                        val.put("max_quantity",orderListModel.getMax_quantity());
                        val.put("min_quantity",orderListModel.getMin_quantity());
                        val.put("quantity",orderListModel.getQuantity());
                        val.put("ru_type",orderListModel.getRu_type());
                        val.put("order_type",orderListModel.getOrder_type());
                        val.put("product_status",orderListModel.getProduct_status());
                        val.put("category_id",orderListModel.getCategory_id());
                        val.put("selling_price",orderListModel.getSelling_price());
                        val.put("partner_slug",orderListModel.getPartner_slug());
                        val.put("tax_price",orderListModel.getTax_price());

                        ACPostLiciousDataSource.Insert_into_db(val,context,"Licious");
                    }
                }
            }
            cur.close();


    }
    /**
     * Returns false for an empty app id or when SDK init fails. On success it removes earlier
     * listeners before adding one under a random id, so calling it again does not stack handlers,
     * then registers the call sounds.
     */
    public boolean initSendBirdCall(@Nullable String appId) {
        final Context context = getApplicationContext();
        if (TextUtils.isEmpty(appId)) {
            Log.i("SendbirdCalls","[AcAndroidApplication] initSendBirdCall(appId: NA)");
            return false;
        }
        Log.i("SendbirdCalls","[AcAndroidApplication] initSendBirdCall(appId: "+ appId + ")");
        if (SendBirdCall.init(context, appId)) {

            SendBirdCall.removeAllListeners();
            SendBirdCall.addListener(UUID.randomUUID().toString(), new SendBirdCallListener() {
                @Override
                public void onRinging(@NonNull DirectCall call) {
                    // The count includes the call that is ringing, so a value of 2 or more means
                    // another call is already in progress.
                    int ongoingCallCount = SendBirdCall.getOngoingCallCount();
                    Log.i("SendbirdCalls","[BaseApplication] onRinging() => callId: " + call.getCallId() +", getOngoingCallCount(): " + ongoingCallCount);
                    if (ongoingCallCount >= 2) {
                        // The user is already on a call: end the latest incoming one.
                        call.end();
                        return;
                    }
                    // The callee screen is started before the per-call listener is set and before
                    // the service is told about the ringing call.
                    startActivityAsCallee(call, context);

                    call.setListener(new DirectCallListener() {
                        @Override
                        public void onEnded(DirectCall call) {
                            int ongoingCallCount = SendBirdCall.getOngoingCallCount();
                            Log.i("SendbirdCalls","[BaseApplication] onEnded() => callId: " + call.getCallId() +", getOngoingCallCount(): " + ongoingCallCount);
                            // Every ended call's log is broadcast; the foreground call service is
                            // stopped only when no calls remain.
                            BroadcastUtils.sendCallLogBroadcast(context, call.getCallLog());
                            if (ongoingCallCount == 0) {
                                CallService.stopService(context);
                            }
                        }

                        @Override
                        public void onConnected(DirectCall call) {
                        }
                    });

                    CallService.onRinging(context, call);
                }
            });
            SendBirdCall.Options.addDirectCallSound(SendBirdCall.SoundType.DIALING, R.raw.dialing);
            SendBirdCall.Options.addDirectCallSound(SendBirdCall.SoundType.RINGING, R.raw.ringing);
            SendBirdCall.Options.addDirectCallSound(SendBirdCall.SoundType.RECONNECTING, R.raw.reconnecting);
            SendBirdCall.Options.addDirectCallSound(SendBirdCall.SoundType.RECONNECTED, R.raw.reconnected);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the video or voice screen from the call type and passes the incoming state, call id
     * and video flag as extras.
     */
    private void startActivityAsCallee(@NonNull DirectCall call, @NonNull Context context) {
        Log.d(TAG, "startCallActivityAsCallee()");
        Intent intent;
        if (call.isVideoCall()) {
            intent = new Intent(context, VideoCallActivity.class);
        } else {
            intent = new Intent(context, VoiceCallActivity.class);
        }
        intent.putExtra("call_state", CallActivity.STATE.STATE_INCOMING);
        intent.putExtra("call_id", call.getCallId());
        intent.putExtra("is_video_call", call.isVideoCall());

        // NEW_TASK is needed because the intent is started from the application context;
        // SINGLE_TOP with CLEAR_TOP reuses an existing call screen instead of stacking another,
        // and the task is kept out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }
    /**
     * An empty user id skips connecting; otherwise the outcome arrives later in the callback,
     * which records in ChatDataHolder whether chat auth succeeded.
     */
    public void openSendbirdConnection(String sbUserId, String accessToken){
        Log.e(TAG, "openSendbirdConnection: UID "+sbUserId );
        if(sbUserId.length()>0) {
            SendBird.connect(sbUserId, accessToken, (user, e) -> {
                if (e != null) {
                    // Error.
                    ChatDataHolder.INSTANCE.setSBAuthStatus(false);
                    Log.d(TAG, "openSendbirdConnection: Sendbird Not Connected "+e.getCode());
                    e.printStackTrace();
                }else{
                    ChatDataHolder.INSTANCE.setSBAuthStatus(true);
                }

            });
        }
    }

    /**
     * Sets the same drawable as both notification icons, a log level of 5, data centre 3 and FCM
     * handling, initialises the default MoEngage instance, and only then registers the push token
     * callback.
     */
    private void setupMoEngage() {
        NotificationConfig notificationConfig = new NotificationConfig(R.drawable.notification_logo_transparent,
                R.drawable.notification_logo_transparent);
        MoEngage.Builder builder = new MoEngage.Builder(this, "YOUR_MOENGAGE_APP_ID");
        builder.configureLogs(new LogConfig(5));
        builder.setDataCenter(DataCenter.DATA_CENTER_3);
        builder.configureNotificationMetaData(notificationConfig);
        builder.configureFcm(new FcmConfig(true));
        MoEngage.initialiseDefaultInstance(builder.build());
        setupPushCallbacks();
    }

    /**
     * Each new FCM push token is logged and passed on to MoEngage with the application context.
     */
    private void setupPushCallbacks() {
        MoEFireBaseHelper.getInstance().addTokenListener(pushToken -> {
            Log.d(TAG, "setupPushCallbacks: " +pushToken);
            MoEFireBaseHelper.getInstance().passPushToken(appContext, pushToken.getPushToken());
        });
    }
}

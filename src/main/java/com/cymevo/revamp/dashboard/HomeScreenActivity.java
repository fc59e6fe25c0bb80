/*
 * Runs the main dashboard: a ViewPager2 of five fragments that only the bottom navigation can
 * switch, under a header bar showing the community name, member count and a few action icons.
 * onCreate reads the "LoginScreen" preferences to decide which header icons may appear and to
 * build the community switcher. It then sets up the pager and picks the starting page from intent
 * extras, checking them in this order: show_tab, notification launch, deep link, broadcast text,
 * and finally the OPEN_* keys in handleIntent. Two background jobs then start. The static-data
 * sync leads to chat SDK login and an optional chat group join, and the store URL call ends by
 * adding the notification badge. Each resume refreshes the badge and may schedule GCM
 * registration, and the overlay and phone state permission prompts are chained through
 * onActivityResult.
 */
package com.cymevo.revamp.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.auth.ACLogin;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gcm.GCMRegistrationIntentService;
import com.cymevo.loginrevamp.LoginCheckActivity;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.call.models.SendbirdCreateUserRequest;
import com.cymevo.revamp.call.models.SendbirdUser;
import com.cymevo.revamp.call.utils.AuthenticationUtils;
import com.cymevo.revamp.call.utils.PrefUtils;
import com.cymevo.revamp.chat.ui.activity.ChatActivity;
import com.cymevo.revamp.dashboard.adapter.CommunityAdapter;
import com.cymevo.revamp.dashboard.adapter.CommunityModel;
import com.cymevo.revamp.dashboard.adapter.DashBoardPagerAdapter;
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity;
import com.cymevo.revamp.dashboard.communityDocuments.ui.activities.CommDocsCategoryActivity;
import com.cymevo.revamp.dashboard.fragments.BenefitsTabFragment;
import com.cymevo.revamp.dashboard.fragments.ChatTabFragment;
import com.cymevo.revamp.dashboard.fragments.CommunityTabFragment;
import com.cymevo.revamp.dashboard.fragments.HomeTabFragment;
import com.cymevo.revamp.directories.memberDirectory.MembersListActivity;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.gatepass.DisplayOverPermissionBottomDialog;
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment;
import com.cymevo.revamp.utils.AppUpdateClass;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.NotificationUtils;
import com.cymevo.server.CheckConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACNotificationDataSource;
import com.cymevo.util.BottomSheet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.moengage.inapp.MoEInAppHelper;
import com.sendbird.android.SendBird;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own bottom navigation listener, so onNavigationItemSelected is the single place that
 * maps menu items to pager indices.
 */
public class HomeScreenActivity extends AppCompatActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener {

    private String TAG = "HomeScreenActivity";
    /**
     * Hold the community picked in the switch bottom sheet. The row callback sets them and the
     * Done button reads them.
     */
    String communityName, communityId;
    @BindView(R.id.header_layout)
    RelativeLayout header_layout;


    /**
     * Registration id read in onResume; the empty string means none is stored.
     */
    private String regid;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;

    /**
     * The "LoginScreen" preference file; getGcmPreferences returns the same file, so login data
     * and registration data share it.
     */
    private SharedPreferences preferences;
    @BindView(R.id.community_name)
    TextView community_name;

    @BindView(R.id.chat_icon)
    ImageView chat_icon;
    @BindView(R.id.member_directory_icon)
    ImageView member_directory_icon;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;


    /**
     * Communities the user can switch to, excluding the one now shown. It is built only when the
     * stored set is non-empty, so it stays null otherwise.
     */
    private ArrayList<CommunityModel> communityList;
    @BindView(R.id.comm_docs)
    ImageView comm_docs;
    @BindView(R.id.admin_tab)
    ImageView admin_tab;
    @BindView(R.id.members_count)
    TextView members_count;
    /**
     * Entries of the form name=id from the my_comm preference; the TreeSet keeps them sorted and
     * without duplicates.
     */
    private TreeSet<String> my_comm_list;
    /**
     * Boolean intent extra keys read by handleIntent; each one selects a page or a sub-view inside
     * it.
     */
    public static String OPEN_NOTIFICATION_SETTINGS = "OPEN_NOTIFICATION_SETTINGS";
    public static String OPEN_OFFERS_SCREEN = "OPEN_OFFERS_SCREEN";
    public static String OPEN_SERVICES_SCREEN = "OPEN_SERVICES_SCREEN";
    public static String OPEN_COMMUNITIES_POLLS = "OPEN_COMMUNITIES_POLLS";
    public static String OPEN_COMMUNITIES_POSTS = "OPEN_COMMUNITIES_POSTS";
    public static String OPEN_COMMUNITIES_NOTICES = "OPEN_COMMUNITIES_NOTICES";
    public static String OPEN_MYORDERS_SCREEN = "OPEN_MYORDERS_SCREEN";
    private static final String[] MANDATORY_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /**
     * Whether the member directory icon may appear on the community tab. Set in onCreate and set
     * again after the static sync.
     */
    private boolean showMemberDirectory;
    /**
     * Whether the chat icon may appear outside the community tab. It needs both the chat
     * preference and authorization for the forums check URL.
     */
    private boolean showChat;
    /**
     * Both this and notificationBadge stay null until addNotificationBadge runs, so
     * updateNotificationBadge does nothing before the store URL call finishes.
     */
    private BottomNavigationItemView itemView;      //Notification item
    private View notificationBadge;                 //Notification badge
    private String comm_name;
    /**
     * Launch reasons taken from the intent in onCreate; the notification and deep link flags are
     * cleared once acted on.
     */
    Boolean launched_by_notif = false;
    Boolean launched_by_deeplink = false;
    Boolean isLaunchedByChatDeepLink = false;
    /**
     * Argument bundle for the community fragment in setupViewPager; onCreate adds "polls" or
     * "survey" keys when a show_tab intent carries them.
     */
    Bundle myBundle = new Bundle();
    /**
     * Store URL from the last fetchStoreUrl reply. It is empty when the call failed or returned
     * nothing, and the store menu item is hidden when it is empty.
     */
    private String app_bottom_action_store_url = "";
    /*IMPORTANT: Types of deep link choices*/
    // 1. Launch Stores
    // 2. Launch AC Rental page
    private String deep_link_uri = "";
    @BindView(R.id.viewpager_DashBoard)
    ViewPager2 viewPager2;

    /**
     * 0 means the next back press on the home page only warns; any other value means it exits. It
     * is reset in onResume and when back leaves another page.
     */
    int backBtnClickCount = 0;
    /**
     * 0 when the extra is absent, which matches neither deep link branch in onCreate.
     */
    int deep_link_choice = 0;
    /**
     * Set by handleIntent when it opened polls, posts or notices. The next tap on the community
     * tab clears it and asks that fragment for its default view.
     */
    public boolean loadDefaultCommunityData = false;
    /**
     * Created while the field is initialised, using the activity's fragment manager and lifecycle;
     * getFragment(n) returns the n-th fragment added in setupViewPager.
     */
    DashBoardPagerAdapter adapter = new DashBoardPagerAdapter(getSupportFragmentManager(), getLifecycle());

    /**
     * The pager must be set up before any setCurrentItem call. Later branches override earlier
     * ones because each only sets the current page, so handleIntent, called last, has the final
     * say.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        ButterKnife.bind(this);
        new AppUpdateClass(this).checkAppVersion();

        // Defaults to true, so the overlay permission flow runs unless a caller passes false.
        showOverlay = getIntent().getBooleanExtra("show_overlay", true);

        preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);


        // Cached count from an earlier session; when it is 0 the label keeps the visibility it has
        // in the layout until updateMembersCount sets it.
        int total_member_count = preferences.getInt("total_member_count", 0);
        if (total_member_count > 0) {
            members_count.setText(preferences.getInt("total_member_count",0) + " Members");
            members_count.setVisibility(View.VISIBLE);
        }
        // Both the stored flag and ACHelper's ribbon check must pass for the directory icon to be
        // allowed.
        if (preferences.getBoolean("show_member_directory_icon", false) && ACHelper.canShowMembersRibbon(this)) {
            showMemberDirectory = true;
        } else {
            showMemberDirectory = false;
        }

        boolean is_community_chat_enabled = preferences.getBoolean("is_community_chat_enabled", false);

        //Check if the user is authorised for chat services using the chat api url
        if (is_community_chat_enabled && ACAuthorization.getAuthorization().isAllowed(
                ResourceBundle.getBundle("com.cymevo.url").getString("m_forums_check_url"))) {
            showChat = true;
        } else {
            showChat = false;
        }

        // "community" is the fallback name. The same value is used below to leave the current
        // community out of the switch list.
        comm_name = preferences.getString("cname", "community");
        launched_by_notif = getIntent().getBooleanExtra("launched_by_notif", false);
        launched_by_deeplink = getIntent().getBooleanExtra("launched_by_deeplink", false);
        deep_link_choice = getIntent().getIntExtra("deep_link_choice", 0);
        isLaunchedByChatDeepLink = getIntent().getBooleanExtra("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK", false);
        community_name.setText(comm_name);

        // Copies the stored set into a new sorted set, so the set returned by SharedPreferences is
        // not changed.
        my_comm_list = new TreeSet<>();
        my_comm_list.addAll(preferences.getStringSet("my_comm", new TreeSet<String>()));

        if (my_comm_list.size() > 0) {
            communityList = new ArrayList<>();
            Iterator<String> itr = my_comm_list.iterator();
            while (itr.hasNext()) {
                // Splits at '='. For example, "Tower A=42" gives the name "Tower A" and the id
                // "42". Entries without '=' are skipped, and any third part is ignored.
                String[] strings = itr.next().split("=");
                if (strings.length > 1) {
                    String name = strings[0];
                    if (!name.equals(comm_name))
                        communityList.add(new CommunityModel(strings[0], strings[1]));
                }

            }
        }

        // Uses the full stored set, current community included. With 2 entries there is one other
        // community, so the arrow appears and the name becomes clickable.
        if (my_comm_list.size() > 1) {
            @SuppressLint("UseCompatLoadingForDrawables") Drawable img = community_name.getContext().getResources().getDrawable(R.drawable.r_icon_drop_down);
            community_name.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            community_name.setEnabled(true);

        } else {
            community_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            community_name.setEnabled(false);


        }

        // Shows a bottom sheet of the other communities. Done stays disabled until a row is
        // tapped, because communityName and communityId are empty until then.
        community_name.setOnClickListener(view -> {


            BottomSheet addPaymentBottomSheet;
            MaterialButton doneBtn;
            if (communityList.size() > 0) {
                addPaymentBottomSheet = new BottomSheet(HomeScreenActivity.this);
                BottomSheetDialog bottomSheetDialog = addPaymentBottomSheet.getBottomSheetDialog();
                ListView listView = bottomSheetDialog.findViewById(R.id.lv_community);
                doneBtn = bottomSheetDialog.findViewById(R.id.done_button);
                doneBtn.setEnabled(false);
                addPaymentBottomSheet.setHeadingText("Switch Community");
                CommunityAdapter arrayAdapter = new CommunityAdapter(communityList, this, (cell, position) -> {
                    communityName = communityList.get(position).getCommunityName();
                    communityId = communityList.get(position).getCommunityId();
                    addPaymentBottomSheet.setButtonColor(1);
                    doneBtn.setEnabled(true);
                });

                if (listView != null) {
                    listView.setAdapter(arrayAdapter);
                }
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a connection only a toast is shown. The sheet is dismissed in
                        // both cases, so the user must reopen it to try again.
                        CheckConnection cc = new CheckConnection();
                        if (cc.isConnected(HomeScreenActivity.this)) {
                            BetterLifeEvents.LogEvent(HomeScreenActivity.this, BetterLifeEvents.Events.LodhaComplexes,
                                    communityName, null);
                            Bundle data = new Bundle();
                            data.putBoolean("isComplexSwitch", true);
                            data.putString("req_comm_name", communityName);

                            ACHelper achelper = new ACHelper();
                            // The bundle tells ACHelper.switchCommunity that this is a switch and
                            // carries the chosen name along with the id.
                            achelper.switchCommunity(0, communityId, data, HomeScreenActivity.this);
                            ACHelper.setAnalayticUserActions("SwitchCommunity_Dropdown_Select", HomeScreenActivity.this);
                        } else {
                            Toast.makeText(HomeScreenActivity.this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                        }
                        bottomSheetDialog.dismiss();
                    }
                });
                ACHelper.setAnalayticUserActions("SwitchCommunity_Dropdown_Click", HomeScreenActivity.this);
                bottomSheetDialog.show();
            }
        });

        // Swiping is turned off, so the page changes only through the navigation listener and the
        // selected icon stays in step with the page.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        viewPager2.setUserInputEnabled(false);
        // Header state for the home page: admin icon shown to admins only, documents icon hidden.
        showAdminTab(true);
        showCommunityDocs(false);

        setupViewPager(viewPager2);

        /**
         * Handle navigation to polls from notification
         */
        Bundle b = getIntent().getExtras();
        // show_tab comes from a notification. Its value is passed to setCurrentItem, with 1 as the
        // default. A value of 0 selects home through the listener, and any other value marks the
        // community tab as selected.
        if (b != null) {
            if (b.containsKey("show_tab")) {

                // The polls and survey markers go into myBundle, which the community fragment
                // already holds as its arguments.
                if (b.containsKey("polls")) {
                    myBundle.putString("polls", "polls");
                }
                if (b.containsKey("survey")) {
                    myBundle.putString("survey", "survey");
                }
                int position = b.getInt("show_tab", 1);

                viewPager2.setCurrentItem(position, false);
                if (position == 0) {
                    bottomNavigationView.setSelectedItemId(R.id.home);
                } else {
                    bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setIcon(R.drawable.r_icon_community_tab_selected);
                    bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setChecked(true);
                }

                // Community header state. Clearing launched_by_notif lets show_tab take priority
                // over the notification branch below.
                showAdminTab(false);
                showCommunityDocs(true);
                launched_by_notif = false;

            }
        }
        // A notification launch without show_tab opens page 3 with the header hidden.
        if (launched_by_notif) {
            if (viewPager2 != null) {

                header_layout.setVisibility(View.GONE);
                viewPager2.setCurrentItem(3, false);
                bottomNavigationView.getMenu().findItem(R.id.navigation_notifications).setIcon(R.drawable.r_icon_notification_tab_selected);
                bottomNavigationView.getMenu().findItem(R.id.navigation_notifications).setChecked(true);
                showAdminTab(false);
                showCommunityDocs(false);
                launched_by_notif = false;

            }
        }

        // Choice 1 opens the store page only when an earlier fetchStoreUrl cached a URL. Choice 2
        // opens TermsOfService as a rental page using the string form of the deep_link_uri extra.
        if (launched_by_deeplink && viewPager2 != null && preferences != null && !preferences.getString("app_bottom_action_store_url", "").equals("") && deep_link_choice == 1) {
            header_layout.setVisibility(View.GONE);
            viewPager2.setCurrentItem(2, false);
            bottomNavigationView.getMenu().findItem(R.id.ac_store).setIcon(R.drawable.ic_r_icon_store_filled);
            bottomNavigationView.getMenu().findItem(R.id.ac_store).setChecked(true);
            showAdminTab(false);
            showCommunityDocs(false);
            launched_by_deeplink = false;
        } else if (launched_by_deeplink && deep_link_choice == 2) {
            Bundle termsData = new Bundle();
            termsData.putInt("Option", 7);
            termsData.putBoolean("is_rental", true);
            termsData.putString("title", "AC Rental");
            termsData.putString("payment_url", getIntent().getParcelableExtra("deep_link_uri").toString());
            startActivity(new Intent(HomeScreenActivity.this, TermsOfService.class).putExtras(termsData));
            launched_by_deeplink = false;
        }

        //* Check for Broadcase notification
        if (b != null && b.containsKey("BROADCAST_NOTIFICATION")) {
            // Opens the notifications page and shows the broadcast text in a bottom sheet; Done
            // only dismisses it.
            if (viewPager2 != null) {
                header_layout.setVisibility(View.GONE);
                viewPager2.setCurrentItem(3, false);
                bottomNavigationView.getMenu().findItem(R.id.navigation_notifications).setIcon(R.drawable.r_icon_notification_tab_selected);
                bottomNavigationView.getMenu().findItem(R.id.navigation_notifications).setChecked(true);
                final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
                dialog.setContentView(R.layout.bottom_sheet_broadcast_message);
                TextView message = dialog.findViewById(R.id.message);
                Button done = dialog.findViewById(R.id.btn_done);
                message.setText(b.getString("BROADCAST_NOTIFICATION"));
                done.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }


        }

        // Starts the permission chain: overlay first, then phone state on newer API levels.
        if (showOverlay)
            checkDisplayOverPermission();


        member_directory_icon.setOnClickListener(view1 -> {
            Intent intent = new Intent(HomeScreenActivity.this, MembersListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
        });

        chat_icon.setOnClickListener(view1 -> {
            Intent intent = new Intent(HomeScreenActivity.this, ChatActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
        });

        // Home state for the header icons: chat icon as allowed by showChat, directory icon
        // hidden.
        showMemberDirectory(false);

        admin_tab.setOnClickListener(view2 -> {
            ACHelper.setAnalayticUserActions("AdminTools_TopRightButton_Click", HomeScreenActivity.this);
            Intent intent = new Intent(HomeScreenActivity.this, AdminSummaryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
        });

        comm_docs.setOnClickListener(view3 -> {
            ACHelper.setAnalayticUserActions("Homepage_GalleryButton_Click", HomeScreenActivity.this);
            Intent intent = new Intent(HomeScreenActivity.this, CommDocsCategoryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
        });

        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor. Its onPostExecute starts the chat SDK login.
        getStaticData getStaticData = new getStaticData();
        getStaticData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Its reply, success or not, adds the notification badge, so the badge can only exist
        // after this call returns.
        fetchStoreUrl();

        // Runs after the launch branches above, so an OPEN_* extra decides the final page.
        handleIntent();

        /*Update notification badge count*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_NOTIFICATION_BADGE");
        // Any UPDATE_NOTIFICATION_BADGE broadcast refreshes the badge; onDestroy unregisters the
        // receiver.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNotificationBadge();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        updateDeviceDetails();

        // The stored user id, or the empty string when none is stored, becomes the analytics
        // unique id.
        String userId = preferences.getString("user_id","");
        String uname = preferences.getString("uname", "");
        String userEmail = preferences.getString("u_email","");

        Log.d(TAG, "onCreate: User id: " + userId);
        MoEAnalyticsHelper.INSTANCE.setUniqueId(HomeScreenActivity.this, userId);

        // Only a launch straight from login logs the Login event, with email type and success
        // status.
        if (getIntent().getBooleanExtra("from_login",false)) {
            Log.d(TAG, "onCreate: From login");
            Properties properties = new Properties();
            properties.addAttribute("Login Type", "Email");
            properties.addAttribute("Status", "Success");
            MoEAnalyticsHelper.INSTANCE.trackEvent(HomeScreenActivity.this, "Login", properties);
        }

    }

    /**
     * Set in onCreate. onDestroy nulls it after unregistering, so the receiver is unregistered
     * only once.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The icon is shown only when flag is true and the current user is an admin; every other case
     * hides it.
     */
    void showAdminTab(boolean flag) {
        if (ACAuthorization.getAuthorization().isAcUserAdmin()) {
            if (flag) {
                admin_tab.setVisibility(View.VISIBLE);
            } else {
                admin_tab.setVisibility(View.GONE);
            }
        } else {
            admin_tab.setVisibility(View.GONE);
        }
    }

    void showCommunityDocs(boolean flag) {
        int visible_flag = View.GONE;
        if (flag)
            visible_flag = View.VISIBLE;

        comm_docs.setVisibility(visible_flag);
    }

    /**
     * Read from the show_overlay extra; when it is false, neither onCreate nor onActivityResult
     * runs the overlay check.
     */
    private boolean showOverlay = true;


    /**
     * Check " Display Over Other Apps" permission
     */
    private void checkDisplayOverPermission() {
        // Without the permission, a bottom sheet asks the user, and a true answer opens the system
        // overlay screen for this package. The result comes back through onActivityResult, which
        // calls this method again. Once the permission is granted, the chain moves on to the phone
        // state request.
        if (!canDrawOverlay()) {
            DisplayOverPermissionManager displayOverPermissionManager = isGranted -> {
                if (isGranted) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // Starts the settings screen only when some activity can handle the action.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
                    }
                }
            };
            DisplayOverPermissionBottomDialog displayOverPermissionBottomDialog = DisplayOverPermissionBottomDialog.newInstance(displayOverPermissionManager);
            displayOverPermissionBottomDialog.show(getSupportFragmentManager(), displayOverPermissionBottomDialog.getTag());

        } else {
            hashOverlayPermission();
        }
    }

    /**
     * Check if draw over other apps is enabled or not
     *
     * @return
     */
    private boolean canDrawOverlay() {
        // API 23 and above ask Settings.canDrawOverlays; older versions use the reflection check,
        // which reports false on any error.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = Settings.canDrawOverlays(HomeScreenActivity.this);
        } else {
            result = checkOverlayBelowM(HomeScreenActivity.this);
        }
        return result;
    }


    //Above api level 30 the phone state permission is also requested.
    private void hashOverlayPermission() {
        // SDK_INT > 30 means API 31 or higher.
        if (Build.VERSION.SDK_INT > 30)
            chekPhoneStatePermission();
    }

    /**
     * Nothing is requested when the permission is already granted. Both branches send the same
     * request with code 200, and the first-time branch also records that the question was asked.
     */
    private void chekPhoneStatePermission() {
        if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_PHONE_STATE, this)) {
            if (ACHelper.isFirstTimeAskingPermission(ACAndroidApplication.getContext(), Manifest.permission.READ_PHONE_STATE)) {
                ACHelper.firstTimeAskingPermission(ACAndroidApplication.getContext(), Manifest.permission.READ_PHONE_STATE, false);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
            }
        }
    }


    /**
     * Shared with HomeScreen, so results from the settings screen match the same code.
     */
    private static final int OVERLAY_PERMISSION_REQUEST_CODE = HomeScreen.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE;

    /**
     * Exit takes two steps. From any other page, back selects home through the listener and resets
     * the counter. On home, the first press shows a toast and sets the counter to 1. The second
     * press finishes and starts LoginCheckActivity in a cleared task with exit=true.
     */
    @Override
    public void onBackPressed() {
        if (viewPager2.getCurrentItem() != 0) {
            bottomNavigationView.setSelectedItemId(R.id.home);
            header_layout.setVisibility(View.VISIBLE);
            backBtnClickCount = 0;
        } else if (backBtnClickCount != 0) {
            finish();
            Intent intent = new Intent(HomeScreenActivity.this, LoginCheckActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("exit", true);
            startActivity(intent);
        } else {
            backBtnClickCount++;
            HelperClass.showCustomToast(this, "Press back again to exit");
        }
    }

    /**
     * Resets all icons and header icons first, then sets the selected ones. Returning true lets
     * the navigation view show the item as selected; unknown ids return false and leave the
     * selection as it was.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        setDetaultsFirst();
        switch (item.getItemId()) {
            case R.id.home:
                item.setIcon(R.drawable.r_icon_home_tab_selected);
                showMemberDirectory(false);
                showAdminTab(true);
                // The header slides back in only when it was hidden; it is made visible on the UI
                // thread once the animation is posted.
                if (header_layout.getVisibility() == View.GONE) {
                    Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    header_layout.startAnimation(slideAnimation);
                    header_layout.postOnAnimation(() -> runOnUiThread(() -> header_layout.setVisibility(View.VISIBLE)));
                }
                viewPager2.setCurrentItem(0, false);
                return true;
            case R.id.navigation_payments:
                ACHelper.setAnalayticUserActions("Homepage_CommunityTab_Click", HomeScreenActivity.this);
                item.setIcon(R.drawable.r_icon_community_tab_selected);
                showMemberDirectory(true);
                showCommunityDocs(true);

                if (header_layout.getVisibility() == View.GONE) {
                    Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    header_layout.startAnimation(slideAnimation);
                    header_layout.postOnAnimation(() -> runOnUiThread(() -> header_layout.setVisibility(View.VISIBLE)));
                }

                viewPager2.setCurrentItem(1, false);
                // One-shot reset after handleIntent opened a sub-view. The observer calls
                // showDefault on the fragment's next onResume, or at once if the fragment is
                // already resumed, and then removes itself.
                if (loadDefaultCommunityData) {
                    loadDefaultCommunityData = false;
                    CommunityTabFragment communityTabFragment = (CommunityTabFragment) adapter.getFragment(1);
                    communityTabFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                        @Override
                        public void onResume(@NonNull LifecycleOwner owner) {
                            communityTabFragment.showDefault();
                            communityTabFragment.getLifecycle().removeObserver(this);
                        }
                    });
                }

                return true;
            case R.id.navigation_notifications:
                ACHelper.setAnalayticUserActions("NotificationIcon_Click", HomeScreenActivity.this);
                item.setIcon(R.drawable.r_icon_notification_tab_selected);

                // The notifications and profile pages hide the header entirely.
                header_layout.setVisibility(View.GONE);
                viewPager2.setCurrentItem(3, false);
                return true;
            case R.id.navigation_more:
                ACHelper.setAnalayticUserActions("AccountIcon_Click", HomeScreenActivity.this);
                item.setIcon(R.drawable.r_icon_more_tab_selected);
                header_layout.setVisibility(View.GONE);
                viewPager2.setCurrentItem(4, false);
                return true;

            case R.id.ac_store:
                // The store page also hides the header and logs a tap event to the analytics
                // library.
                item.setIcon(R.drawable.ic_r_icon_store_filled);
                header_layout.setVisibility(View.GONE);

                viewPager2.setCurrentItem(2, false);

                /*Track "HOME_STORE_CTA_EVENT" to MoEngage*/
                String currentdate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(new Date());
                Log.d(TAG, "onNavigationItemSelected: Timestamp => " + currentdate);
                Properties properties = new Properties();
                properties.addAttribute("Timestamp", currentdate);
                MoEAnalyticsHelper.INSTANCE.trackEvent(HomeScreenActivity.this, "HOME_STORE_CTA_EVENT", properties);

                return true;
        }
        return false;
    }

    /**
     * The header shows at most one of the two icons. A true flag (community tab) allows the
     * directory icon and hides chat; a false flag allows chat and hides the directory icon.
     */
    private void showMemberDirectory(boolean flag) {

        if (flag) {
            if (showMemberDirectory)
                member_directory_icon.setVisibility(View.VISIBLE);
            else
                member_directory_icon.setVisibility(View.GONE);
            chat_icon.setVisibility(View.GONE);
        } else {
            if (showChat)
                chat_icon.setVisibility(View.VISIBLE);
            else
                chat_icon.setVisibility(View.GONE);

            member_directory_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Puts all five tab icons back to their unselected drawables and hides the admin and documents
     * icons. Each navigation branch then turns on only what it needs.
     */
    private void setDetaultsFirst() {
        bottomNavigationView.getMenu().findItem(R.id.navigation_notifications).setIcon(R.drawable.r_icon_notification_tab);
        bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setIcon(R.drawable.r_icon_community_tab);
        bottomNavigationView.getMenu().findItem(R.id.ac_store).setIcon(R.drawable.ic_r_icon_store);
        bottomNavigationView.getMenu().findItem(R.id.home).setIcon(R.drawable.r_icon_home_tab);
        bottomNavigationView.getMenu().findItem(R.id.navigation_more).setIcon(R.drawable.r_icon_more_tab);
        showAdminTab(false);
        showCommunityDocs(false);

    }

    /**
     * Runs the overlay check again on return from settings. A still-missing permission prompts
     * again, and a granted one moves on to phone state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (OVERLAY_PERMISSION_REQUEST_CODE == requestCode && showOverlay) {
            checkDisplayOverPermission();
        }
    }

    //bydefault home tab is viewed;
    private void setupViewPager(ViewPager2 viewPager) {
        // The order of addFragment fixes the page indices used throughout this class: 0 home, 1
        // community, 2 store, 3 notifications, 4 profile.
        Fragment HOME = new HomeTabFragment();
        Fragment COMMUNITY = new CommunityTabFragment();
        if (myBundle != null)
            COMMUNITY.setArguments(myBundle);
        Fragment STORE = new BenefitsTabFragment();
        Fragment NOTIFICATION = new ChatTabFragment();
        Fragment MORE = new ProfileSettingsFragment();
        adapter.addFragment(HOME);
        adapter.addFragment(COMMUNITY);
        adapter.addFragment(STORE);
        adapter.addFragment(NOTIFICATION);
        adapter.addFragment(MORE);
        viewPager.setAdapter(adapter);
    }


    /**
     * Handle intent to navigate to different screen and different fragment
     **/

    private void handleIntent() {
        // Only the first OPEN_* key present, in the order below, is used, and its boolean must be
        // true. Fragment methods are called from one-shot lifecycle observers on the fragment's
        // next onResume, or at once if it is already resumed.
        Intent i = getIntent();
        if (i != null) {
            if (viewPager2 != null) {
                if (i.hasExtra(OPEN_NOTIFICATION_SETTINGS)) {
                    if (i.getBooleanExtra(OPEN_NOTIFICATION_SETTINGS, false)) {
                        header_layout.setVisibility(View.GONE);
                        bottomNavigationView.getMenu().findItem(R.id.navigation_more).setChecked(true);
                        bottomNavigationView.getMenu().findItem(R.id.navigation_more).setIcon(R.drawable.r_icon_more_tab_selected);
                        // With five pages, ViewPager2 limits index 5 to the last page, 4, which is
                        // the profile fragment fetched below.
                        viewPager2.setCurrentItem(5, false);
                        @NonNull ProfileSettingsFragment profileSettingsFragment = (ProfileSettingsFragment) adapter.getFragment(4);
                        final DefaultLifecycleObserver o = new DefaultLifecycleObserver() {
                            @Override
                            public void onResume(@NonNull LifecycleOwner owner) {
                                // Checks the extra again and removes it once handled, so a later
                                // resume does not reopen notification settings.
                                if (getIntent().hasExtra(OPEN_NOTIFICATION_SETTINGS)) {
                                    profileSettingsFragment.openNotificationSettings();
                                    profileSettingsFragment.getLifecycle().removeObserver(this);
                                    getIntent().removeExtra(OPEN_NOTIFICATION_SETTINGS);
                                }
                            }
                        };
                        profileSettingsFragment.getLifecycle().addObserver(o);
                    }
                } else if (i.hasExtra(OPEN_COMMUNITIES_POLLS)) {
                    if (i.getBooleanExtra(OPEN_COMMUNITIES_POLLS, false)) {
                        // Marks the community page as showing a sub-view, so the next tap on the
                        // tab resets it to the default.
                        loadDefaultCommunityData = true;
                        if (header_layout.getVisibility() == View.GONE) {
                            Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                            header_layout.startAnimation(slideAnimation);
                            header_layout.postOnAnimation(() -> runOnUiThread(() -> header_layout.setVisibility(View.VISIBLE)));
                        }
                        bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setChecked(true);
                        bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setIcon(R.drawable.r_icon_community_tab_selected);
                        viewPager2.setCurrentItem(1, false);
                        // getCurrentItem returns 1 here, so the cast targets the community
                        // fragment.
                        CommunityTabFragment communityTabFragment = ((CommunityTabFragment) adapter.getFragment(viewPager2.getCurrentItem()));
                        communityTabFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onResume(@NonNull LifecycleOwner owner) {
                                communityTabFragment.showPolls();
                                communityTabFragment.getLifecycle().removeObserver(this);
                            }
                        });
                    }
                } else if (i.hasExtra(OPEN_COMMUNITIES_POSTS)) {
                    if (i.getBooleanExtra(OPEN_COMMUNITIES_POSTS, false)) {
                        loadDefaultCommunityData = true;
                        if (header_layout.getVisibility() == View.GONE) {
                            Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                            header_layout.startAnimation(slideAnimation);
                            header_layout.postOnAnimation(() -> runOnUiThread(() -> header_layout.setVisibility(View.VISIBLE)));
                        }
                        bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setChecked(true);
                        bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setIcon(R.drawable.r_icon_community_tab_selected);
                        viewPager2.setCurrentItem(1, false);
                        CommunityTabFragment communityTabFragment = ((CommunityTabFragment) adapter.getFragment(viewPager2.getCurrentItem()));
                        communityTabFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onResume(@NonNull LifecycleOwner owner) {
                                communityTabFragment.showPosts();
                                communityTabFragment.getLifecycle().removeObserver(this);
                            }
                        });
                    }
                } else if (i.hasExtra(OPEN_COMMUNITIES_NOTICES)) {
                    if (i.getBooleanExtra(OPEN_COMMUNITIES_NOTICES, false)) {
                        loadDefaultCommunityData = true;
                        if (header_layout.getVisibility() == View.GONE) {
                            Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                            header_layout.startAnimation(slideAnimation);
                            header_layout.postOnAnimation(() -> runOnUiThread(() -> header_layout.setVisibility(View.VISIBLE)));
                        }
                        bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setChecked(true);
                        bottomNavigationView.getMenu().findItem(R.id.navigation_payments).setIcon(R.drawable.r_icon_community_tab_selected);
                        viewPager2.setCurrentItem(1, false);
                        CommunityTabFragment communityTabFragment = ((CommunityTabFragment) adapter.getFragment(viewPager2.getCurrentItem()));
                        communityTabFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onResume(@NonNull LifecycleOwner owner) {
                                communityTabFragment.showNotices();
                                communityTabFragment.getLifecycle().removeObserver(this);
                            }
                        });
                    }
                } else if (i.hasExtra(OPEN_OFFERS_SCREEN)) {
                    if (i.getBooleanExtra(OPEN_OFFERS_SCREEN, false)) {
                        // The three store extras are removed after use, so the same intent does
                        // not switch pages again; all three open page 2.
                        getIntent().removeExtra(OPEN_OFFERS_SCREEN);
                        header_layout.setVisibility(View.GONE);
                        bottomNavigationView.getMenu().findItem(R.id.ac_store).setChecked(true);
                        viewPager2.setCurrentItem(2, false);
                    }
                } else if (i.hasExtra(OPEN_SERVICES_SCREEN)) {
                    if (i.getBooleanExtra(OPEN_SERVICES_SCREEN, false)) {
                        getIntent().removeExtra(OPEN_SERVICES_SCREEN);
                        header_layout.setVisibility(View.GONE);
                        bottomNavigationView.getMenu().findItem(R.id.ac_store).setChecked(true);
                        viewPager2.setCurrentItem(2, false);
                    }
                } else if (i.hasExtra(OPEN_MYORDERS_SCREEN)) {
                    if (i.getBooleanExtra(OPEN_MYORDERS_SCREEN, false)) {
                        getIntent().removeExtra(OPEN_MYORDERS_SCREEN);
                        header_layout.setVisibility(View.GONE);
                        bottomNavigationView.getMenu().findItem(R.id.ac_store).setChecked(true);
                        viewPager2.setCurrentItem(2, false);
                    }
                }
            }
        }
    }


    /**
     * Method to check if Google Play can be supported on the devices or not
     *
     * @return
     */
    private boolean checkPlayServices() {
        // Returns true only on SUCCESS. For errors the user can fix, it also shows the Play
        // services dialog with request code 9000.
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        9000).show();
            }
            return false;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Asks the in-app messaging library to show any pending message each time the activity becomes
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MoEInAppHelper.getInstance().showInApp(this);
    }

    /**
     * Each resume resets the exit counter, refreshes the badge and makes sure the notification
     * channel exists before any registration work.
     */
    @Override
    protected void onResume() {
        super.onResume();

        backBtnClickCount = 0;
        updateNotificationBadge();

        //Create Notification channel if it is not created yet
        NotificationUtils.createNotificationChannel(ACAndroidApplication.getContext());

        if (new CheckConnection().isConnected(getApplicationContext())) {
            // Check device for Play Services APK. If check succeeds, proceed with
            //  GCM registration.
            if (checkPlayServices()) {
                Boolean registration_id_api_call_success = preferences.getBoolean("registration_id_api_call_success_flag", false);
                regid = getRegistrationId(getApplicationContext());
                // Schedules registration when no id is stored or when the server call has not been
                // marked as successful. For example, a stored id with the flag false still
                // registers again.
                if (regid.isEmpty() || registration_id_api_call_success == false) {
                    // Waits 5000 ms on a Handler tied to the main thread's looper before starting
                    // the service.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent serviceIntent = new Intent(HomeScreenActivity.this, GCMRegistrationIntentService.class);
                            startService(serviceIntent);
                        }
                    }, 5000);

                } else {
                    Log.i(TAG, "GCM Registration Id Found");
                }
            } else {
                Log.i(TAG, "No valid Google Play Services APK found.");
            }
        }
    }


    private String getRegistrationId(Context context) {
        // Reads "registration_id" from the same "LoginScreen" file and returns "" when the key is
        // absent.
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            // Reads this package's versionCode; a NameNotFoundException is rethrown as an
            // unchecked exception.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // The context argument is not used; the activity's own "LoginScreen" file is returned, the
        // same file as preferences.
        return getSharedPreferences("LoginScreen",
                Context.MODE_PRIVATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For example, 12 shows "12 Members". Zero or a negative count hides the label but keeps its
     * space, since the view is set INVISIBLE.
     */
    public void updateMembersCount(int count) {
        if (count > 0) {
            members_count.setText(count + " Members");
            members_count.setVisibility(View.VISIBLE);
        } else {
            members_count.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Retrofit delivers these callbacks on the Android main thread, so the menu can be changed
     * directly. Success needs an HTTP success and system status 200. The response data is a JSON
     * string whose store URL and token are both saved to preferences.
     */
    public void fetchStoreUrl() {
        Call<ApiResponse> response = APIClient.getInstance().getApiServices().getStoreUrl();
        response.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null) {
                    if (response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                            app_bottom_action_store_url = jsonObject.getString("app_bottom_action_store_url");
                            HelperClass.saveSharedPrefrences("app_bottom_action_store_url", app_bottom_action_store_url, "string", ACAndroidApplication.getContext());
                            HelperClass.saveSharedPrefrences("app_token", jsonObject.getString("token"), "string", ACAndroidApplication.getContext());
                            // The store tab is visible only when the URL is non-empty.
                            bottomNavigationView.getMenu().findItem(R.id.ac_store).setVisible(!app_bottom_action_store_url.equals(""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            app_bottom_action_store_url = "";
                        }
                    } else {
                        app_bottom_action_store_url = "";
                    }
                } else {
                    app_bottom_action_store_url = "";
                }
                // Runs after every reply, successful or not, so the badge is added once per
                // completed call.
                addNotificationBadge();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a connectivity error the call is made again by calling this method; the badge
                // is added only when a later attempt ends another way.
                if (t instanceof NoConnectivityException) {
                    fetchStoreUrl();
                } else {
                    app_bottom_action_store_url = "";
                    addNotificationBadge();
                }
            }
        });
    }

    /**
     * Get overlay permission status based on Android API.
     *
     * @param context
     * @return overlay permission status for android
     */
    public static boolean checkOverlayBelowM(Context context) {
        // Returns false when the reflection check throws.
        boolean result = false;

        try {
            result = canDrawOverlaysUsingReflection(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Checks the overlay permission through AppOpsManager using reflection.
     *
     * @param context
     * @return overlay permission status
     */
    public static boolean canDrawOverlaysUsingReflection(Context context) {
        // Calls AppOpsManager.checkOp(int, int, String) by reflection with the op code shown, the
        // calling uid and this package name. Only MODE_ALLOWED gives true, and any exception gives
        // false.
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = AppOpsManager.class;
            Method dispatchMethod = clazz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
            int mode = (Integer) dispatchMethod.invoke(manager, new Object[]{24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()});
            return AppOpsManager.MODE_ALLOWED == mode;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                boolean permissionGranted = true;
                for (int grantResult : grantResults) {
                    permissionGranted = permissionGranted
                            && grantResult == PackageManager.PERMISSION_GRANTED;
                }
            }
            break;
        }
    }

    /**
     * Callback handed to DisplayOverPermissionBottomDialog; a true flag opens the overlay settings
     * screen.
     */
    public interface DisplayOverPermissionManager extends Serializable {
        void onClicked(Boolean flag);
    }

    /**
     * Adds the badge view on the notification item of the bottom navigation.
     */
    private void addNotificationBadge() {
        // Relies on the inner layout of BottomNavigationView: child 0 is its menu view and child 3
        // is the fourth item, the notifications tab. Each call inflates and adds one badge view.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        itemView = (BottomNavigationItemView) menuView.getChildAt(3);
        notificationBadge = LayoutInflater.from(this).inflate(R.layout.view_notification_badge, menuView, false);
        itemView.addView(notificationBadge);
        updateNotificationBadge();
    }

    public void updateNotificationBadge() {
        // Does nothing until addNotificationBadge has run. The count is read 1000 ms later. A
        // count above MAX_NOTIFICATION shows MAX_NOTIFICATION itself, and a count of 0 hides the
        // badge.
        if (itemView != null && notificationBadge != null) {
            new Handler().postDelayed(() -> {
                TextView badge = notificationBadge.findViewById(R.id.tv_badge_num);
                int numberOfNotifications = ACNotificationDataSource.getNumberOfNotification(this);
                Log.d(TAG, "updateNotificationBadge: Notification count : " + numberOfNotifications);
                if (numberOfNotifications != 0) {
                    badge.setVisibility(View.VISIBLE);
                    if (numberOfNotifications > ACNotificationDataSource.MAX_NOTIFICATION)
                        badge.setText(String.valueOf(ACNotificationDataSource.MAX_NOTIFICATION));
                    else
                        badge.setText(String.valueOf(numberOfNotifications));
                } else {
                    badge.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }


    private void authenticateSendbirdUser() {
        // Needs a stored app id. It sets up the chat SDK and asks the application whether in-app
        // calling is allowed. It then logs in with a stored access token, or first creates a user
        // and saves the returned token to the server, logging in only after that save returns
        // status 200.
        if (TextUtils.isEmpty(PrefUtils.getAppId(HomeScreenActivity.this))) {
            Log.i("SendbirdCalls", "[HomeScreenActivity] authenticateSendbirdUser() => Sendbird App ID is not available");

        } else {
           Log.d(TAG, "openSendbirdConnection: PrefUtils.getAppId(getApplicationContext()) " + PrefUtils.getAppId(getApplicationContext()));
            SendBird.init(PrefUtils.getAppId(getApplicationContext()),
                    getApplicationContext());

            boolean isInAppCallingAllowed = ((ACAndroidApplication) getApplication()).initSendBirdCall(PrefUtils.getAppId(HomeScreenActivity.this));

            if (isInAppCallingAllowed) {
                //In app calling is allowed
                Log.i("SendbirdCalls", "[HomeScreenActivity] authenticateSendbirdUser() => In-app calling is allowed");

                // A one-element array lets the callbacks write the token, because lambdas and
                // anonymous classes can capture only effectively final locals.
                final String[] accessToken = new String[1];

                //Get sendbird access token for calling before connecting to the user.
                accessToken[0] = PrefUtils.getAccessToken(HomeScreenActivity.this);
                if (accessToken[0] == null || accessToken[0].trim().isEmpty()) {
                    Log.d(TAG, "authenticateSendbirdUser:uname " + preferences.getString("uname",""));
                    Log.d(TAG, "authenticateSendbirdUser:user_id " + preferences.getString("user_id",""));
                    String sendbirdAppId = PrefUtils.getAppId(HomeScreenActivity.this);
                    String apiToken = PrefUtils.getApiToken(HomeScreenActivity.this);

                    // Built from the stored uname and user_id. The same user_id is later passed to
                    // AuthenticationUtils.authenticate, so the created user and the login share
                    // one id.
                    SendbirdCreateUserRequest sendbirdCreateUserRequest =
                            new SendbirdCreateUserRequest(true, preferences.getString("uname",""),
                                    "", preferences.getString("user_id",""));

                    // The host of the users endpoint is formed from the app id; the stored API
                    // token is sent with the request.
                    Call<SendbirdUser> createSendbirdUserResp =
                            APIClient.getInstance().getApiServices().createSendbirdUser("https://api-" + sendbirdAppId + ".sendbird.com/v3/users/",
                                    apiToken, sendbirdCreateUserRequest);

                    createSendbirdUserResp.enqueue(new Callback<SendbirdUser>() {
                        @Override
                        public void onResponse(Call<SendbirdUser> call, Response<SendbirdUser> response) {
                            // A non-successful HTTP reply stops here silently; only transport
                            // failures below show a toast.
                            if (response.isSuccessful()) {
                                Log.i("SendbirdCalls", "[HomeScreenActivity] authenticateSendbirdUser() => New sendbird user is created successfully");
                                final SendbirdUser sendbirdUser = response.body();
                                //Got access token after creating new user. Store it to futher use in sendbird calling functionality.
                                accessToken[0] = sendbirdUser.getAccessToken();
                                //Save the new sendbird access token in our server for future use.
                                Call<ApiResponse> saveSendbirdAccessTokenResp = APIClient.getInstance().getApiServices().saveSendbirdAccessToken(accessToken[0]);
                                saveSendbirdAccessTokenResp.enqueue(new Callback<ApiResponse>() {
                                    @Override
                                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                        if (response.body() != null && response.body().getM_system_status_code() == 200) {
                                            Log.i("SendbirdCalls", "[HomeScreenActivity] authenticateSendbirdUser() => Sendbird access token is saved successfully");
                                            //Log-in to the sendbird user
                                            AuthenticationUtils.authenticate(HomeScreenActivity.this, preferences.getString("user_id", ""), accessToken[0], success -> {
                                                if (success) {
                                                    boolean isAllowPush = preferences.getBoolean("allow_in_app_calling", false);
                                                    Log.i("SendbirdCalls", "[HomeScreenActivity] authenticateSendbirdUser() => Authentication successful");
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                                        if (t instanceof NoConnectivityException)
                                            HelperClass.showCustomErrorToast(HomeScreenActivity.this, getResources().getString(R.string.noNetworkConnection));
                                        else
                                            HelperClass.showCustomErrorToast(HomeScreenActivity.this, getResources().getString(R.string.systemErrorMessage));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<SendbirdUser> call, Throwable t) {
                            if (t instanceof NoConnectivityException)
                                HelperClass.showCustomErrorToast(HomeScreenActivity.this, getResources().getString(R.string.noNetworkConnection));
                            else
                                HelperClass.showCustomErrorToast(HomeScreenActivity.this, getResources().getString(R.string.systemErrorMessage));
                        }
                    });
                } else {
                    //If sendbird access token is already available, just connect to that sendbird user and enable calling functionality.
                    Log.i("SendbirdCalls", "[HomeScreenActivity] authenticateSendbirdUser() => Access token found");
                    AuthenticationUtils.authenticate(HomeScreenActivity.this, preferences.getString("user_id", ""), accessToken[0], success -> {
                        if (success) {
                            boolean isAllowPush = preferences.getBoolean("allow_in_app_calling", false);
                            Log.i("SendbirdCalls", "[HomeScreenActivity] authenticateSendbirdUser() => Authentication successful");
                        }
                    });
                }

            }
        }

        //If user coming from chat group invitation link, then call JoinChatGroup api
        if (!TextUtils.isEmpty(PrefUtils.getAppId(HomeScreenActivity.this)) && isLaunchedByChatDeepLink) {
            // Runs whenever an app id exists and the activity came from a chat invite link,
            // whatever happened in the calling branch above. The invite id comes from the
            // EXTRA_CHAT_GROUP_INVITE_ID extra.
            Call<ApiResponse> joinChatGroupCall =
                    APIClient.getInstance().getApiServices().joinChatGroup
                            (getIntent().getStringExtra("EXTRA_CHAT_GROUP_INVITE_ID"));

            joinChatGroupCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // The outer 200 is the system status. An inner app status of 200 opens chat
                    // and shows a toast, 500 shows the server's own message, and other codes show
                    // nothing.
                    if (response.body() != null && response.body().getM_system_status_code() == 200) {
                        int resp_code = response.body().getM_app_response().getM_app_status_code();
                        if (resp_code == 200) {
                            navigateToChatScreen();
                            Toast.makeText(HomeScreenActivity.this, "JOINED SUCCESSFULLY", Toast.LENGTH_SHORT).show();
                        } else if (resp_code == 500) {
                            HelperClass.showCustomErrorToast(HomeScreenActivity.this, response.body().getM_app_response().getM_app_status_msg());
                        }
                    } else {
                        HelperClass.showCustomErrorToast(HomeScreenActivity.this, getResources().getString(R.string.systemErrorMessage));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    if (t instanceof NoConnectivityException)
                        HelperClass.showCustomErrorToast(HomeScreenActivity.this, getResources().getString(R.string.noNetworkConnection));
                    else
                        HelperClass.showCustomErrorToast(HomeScreenActivity.this, getResources().getString(R.string.systemErrorMessage));
                }
            });
        }
    }

    private void navigateToChatScreen() {
        Intent intent = new Intent(HomeScreenActivity.this, ChatActivity.class);
        startActivity(intent);
    }

    /**
     * Runs the login static-data sync off the UI thread. Each of the three caught exceptions sets
     * exceptionMessage and publishes progress "1"; other exceptions are not caught here. The
     * result is always null.
     */
    private class getStaticData extends AsyncTask<String, String, String> {
        String exceptionMessage = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                ACLogin aclogin = new ACLogin(getApplicationContext());
                aclogin.get_sync_static_data(false, false);

            } catch (ServerSystemException e) {
                exceptionMessage = HomeScreenActivity.this.getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptionMessage = HomeScreenActivity.this.getString(R.string.noNetworkConnection);
                publishProgress("1");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                exceptionMessage = HomeScreenActivity.this.getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after the sync. The caught exceptions only set a message, so
            // Sendbird setup still runs when the sync failed. The member directory permission is
            // read again here: onCreate read it before this sync wrote it (a fresh login has none).
            showMemberDirectory = preferences.getBoolean("show_member_directory_icon", false) && ACHelper.canShowMembersRibbon(HomeScreenActivity.this);
            authenticateSendbirdUser();
        }
    }

    private void updateDeviceDetails() {
        /*Check for app update*/
        final SharedPreferences prefs = getGcmPreferences(this);
        // The Integer.MIN_VALUE default together with the > 0 test means a missing or zero value
        // never triggers registration. For example, stored 41 with installed 42 starts the
        // service, while an absent value does nothing.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        Log.d(TAG, "updateDeviceDetails: appVersion => " + registeredVersion);
        if (registeredVersion > 0 && registeredVersion != getAppVersion(this)) {
            Log.d(TAG, "updateDeviceDetails() => App version changed");
            Intent serviceIntent = new Intent(this, GCMRegistrationIntentService.class);
            startService(serviceIntent);
        }
    }
}

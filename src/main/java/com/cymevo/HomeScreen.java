package com.cymevo;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.accounting.UnitWiseFinancials;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.bazaar.Bazaar;
import com.cymevo.community.CommunityTab;
import com.cymevo.community.ContactsActivity;
import com.cymevo.community.PhotoAlbums;
import com.cymevo.community.survey.SurveyList;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.complaints.FeedbackPendingModel;
import com.cymevo.complaints.MyComplaints;
import com.cymevo.acr.features.complaints.admin.AdminComplaintsHome;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.dashboard.Dashboard;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.facility.Facility;
import com.cymevo.forums.ForumFragment;
import com.cymevo.gcm.GCMRegistrationIntentService;
import com.cymevo.gcm.GcmIntentService;
import com.cymevo.invite.InviteContacts;
import com.cymevo.jobs.ConnectivityJob;
import com.cymevo.lease.AddLeaseDetail;
import com.cymevo.lease.LeaseDetailsContext;
import com.cymevo.management.ManagementHomeScreen;
import com.cymevo.management.SMSTemplates;
import com.cymevo.meetings.ActionItemList;
import com.cymevo.mymember.MyMember;
import com.cymevo.acr.features.myunit.MyUnitDetailActivity;
import com.cymevo.noticeboard.NoticeBoard;
import com.cymevo.notifications.Notification;
import com.cymevo.orders.OrderListScreen;
import com.cymevo.pollingbooth.PollingBooth;
import com.cymevo.profile.EditProfileNew;
import com.cymevo.qrCode.QRCodeScanActivity;
import com.cymevo.registration.ChangePassword;
import com.cymevo.rent.PostRentalService;
import com.cymevo.rent.RentTab;
import com.cymevo.schoolbus.SchoolBus;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.CheckConnection;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACBadgeView;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ACNotificationDataSource;
import com.cymevo.util.AcNotification;
import com.cymevo.utilities.MeteredUtilityHome;
import com.cymevo.vehicles.VehiclesList;
import com.cymevo.visitors.MyVisitors;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the rating bottom sheet's buttons, so onClick must tell those
 * views apart by id. Most state lives in fields because the anonymous listeners and AsyncTask
 * inner classes created in onCreate read and write it long after onCreate returns.
 */
public class HomeScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to the overlay settings screen in checkSystemWindowPermission.
     * onActivityResult matches this value to decide whether to prompt again or to refresh the
     * notification badge.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    TextView complexName, btn_username, email_txt, member_pin, editproftextview, profile_compl_textview;
    String unit_name, username, ru_id, regid, navigation_step, memPin;
    Context mContext;
    int is_member;
    ImageView notification, image, background_image, qr_code_image;
    /**
     * Created in onCreate, registered in onResume and unregistered in onStop, so it only receives
     * broadcasts while the screen is visible.
     */
    private BroadcastReceiver receiver;
    ACBadgeView badge;
    /**
     * Each entry has the form "name=id", as split in the community switch menu. Being a TreeSet,
     * the entries are sorted and duplicates collapse.
     */
    TreeSet<String> my_comm_list;
    String comm_name;
    NavigationView navigationView;
    /**
     * True while the drawer shows its normal groups, and false while it shows the community switch
     * list; the complex name click flips it.
     */
    Boolean is_main_menu = true;
    View target;
    int allow_mem_access_complaintbox = 0;
    ProgressDialog dialog;
    public Button yes, no, btn_submit;
    public TextView txt_dia;
    ImageView close_image;
    LinearLayout rating_layout, anim_feedback_layout, anim_layout;
    EditText share_feedback_edittext;
    BottomSheetDialog bottomSheetDialog;
    /**
     * description_text records which stage the rating sheet is in. "Enjoying CymeVo?" means the
     * first question; "Your Feedback" means the feedback form. The yes and no handlers act only
     * while it equals the first-question text.
     */
    String description_text = "",profile_completed_status="",button_yes_text="",button_no_text="";
    /**
     * Fragments are added here in the same order as their tabs are added to the TabLayout, so
     * index i of the tab strip and of this list name the same section. PagerAdapter and
     * getTabIndexByName both depend on that alignment.
     */
    ArrayList<Fragment> tabList;
    /**
     * relationship_type values that mark a unit row as owned. checkLeaseDetails compares against
     * them with exact, case-sensitive matching.
     */
    ArrayList<String> mOwenerRelationTypes;
    private Activity context;
    /**
     * Guards showLeaseDetailsConfirmPopup against opening twice. It is set when the dialog opens
     * and cleared by each of the dialog's three buttons.
     */
    boolean is_Lease_Popup_Opened = false;
    private boolean isOwner = false;
    /**
     * Set true in onCreate and onResume, and false in onPause and onStop. Lease popups and the
     * screens started from AsyncTask callbacks check it, so nothing is shown after the user has
     * left the screen.
     */
    private boolean isActivityRunning = false;
    RelativeLayout drawer_header;
    ProgressBar profile_bar;
    AppResponseBean response;
    JSONObject json_object;
    String exceptionMessage;
    /**
     * Together with ru_id and unit_name, these hold the lease row chosen by checkLeaseDetails.
     * AsyncCheckStatus, performCycle and the popups read them later on the UI thread.
     */
    String navigated_step, lease_id;
    /**
     * Epoch milliseconds when the lease prompt for the chosen unit was last shown. Zero means it
     * has never been shown.
     */
    long last_seen_date;

    List<FeedbackPendingModel> feedbackPendingList = new ArrayList<>();


    @Override
    protected void onPause() {
        // Clearing the flag before super.onPause stops lease callbacks that arrive while paused
        // from opening dialogs or activities.
        isActivityRunning = false;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen_layout);
        mContext = this;
        context = this;
        tabList = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The notification channel is created before anything can post a notification. The overlay
        // permission prompt may appear immediately, on top of the screen being built.
        createNotificationChannel();
        checkSystemWindowPermission();

        //getting values from shared preferences
        SharedPreferences sharedPref = getSharedPreferences("LoginScreen", 0);
        // Every value below comes from the "LoginScreen" preferences file that the login flow
        // writes; the defaults apply when a key is absent.
        comm_name = sharedPref.getString("cname", "community");
        username = sharedPref.getString("uname", "username");
        is_member = sharedPref.getInt("is_member", 0);
        memPin = sharedPref.getString("pin_number", "0");
        allow_mem_access_complaintbox = sharedPref.getInt("allow_mem_access_complaintbox", 0);
        sharedPref.getInt("is_gk_enabled", 0);

        //app updates
        checkAppUpdates();

        // Schedules ConnectivityJob to run whenever any network is available, under the tag
        // "NetworkChangeListener", with a lifetime that survives reboots. mustSchedule throws if
        // the dispatcher cannot schedule the job, so a failure here stops onCreate.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job.Builder builder = dispatcher.newJobBuilder();
        builder.setService(ConnectivityJob.class); // the JobService that will be called
        builder.setConstraints(Constraint.ON_ANY_NETWORK);
        builder.setTag("NetworkChangeListener");
        builder.setLifetime(Lifetime.FOREVER);
        dispatcher.mustSchedule(builder.build());

        my_comm_list = new TreeSet<>();
        // The stored set is copied into a fresh TreeSet, so later changes to my_comm_list never
        // touch the instance held by SharedPreferences.
        my_comm_list.addAll(sharedPref.getStringSet("my_comm", new TreeSet<String>()));

        target = findViewById(R.id.notifications);
        // The badge is anchored to the notifications icon. It stays hidden until a notification
        // count greater than zero is seen in onResume, the receiver or onActivityResult.
        badge = new ACBadgeView(this, target);
        notification = findViewById(R.id.notifications);
        navigationView = findViewById(R.id.nvView);

        //set survey title
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_survey);
        // The survey item's title comes from the stored "survey_title" and falls back to an empty
        // title. findItem returns null when the menu has no such item, hence the check.
        if(menuItem != null)
        {
            menuItem.setTitle(sharedPref.getString("survey_title", ""));
        }

        qr_code_image = findViewById(R.id.qr_code_image);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        //set values to sidemenu
        View header = navigationView.getHeaderView(0);
        drawer_header = (RelativeLayout) header.findViewById(R.id.drawer_header);
        btn_username = (TextView) header.findViewById(R.id.btn_username);
        member_pin = (TextView) header.findViewById(R.id.member_pin);
        complexName = (TextView) header.findViewById(R.id.complex_name_dashboard);
        image = (ImageView) header.findViewById(R.id.my_profile_pic);
        background_image = (ImageView) header.findViewById(R.id.bg_image);
        editproftextview = (TextView) header.findViewById(R.id.edit_text_view);
        email_txt = (TextView) header.findViewById(R.id.email_txt);
        profile_compl_textview = (TextView) header.findViewById(R.id.profile_compl_textview);
        profile_bar = (ProgressBar) header.findViewById(R.id.profile_bar);

        btn_username.setText(username);
        complexName.setText(comm_name);
        // Only an empty stored PIN hides the PIN row. A missing key gives the default "0", which
        // is shown as "PIN: 0".
        if (memPin.isEmpty() && memPin.equals("")) {
            member_pin.setVisibility(View.GONE);
        } else {
            member_pin.setText("PIN: " + memPin);
        }

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(comm_name);

        // The toggle ties the toolbar's home button to the drawer. The overridden callbacks only
        // delegate to the base class and are the place to react to the drawer opening or closing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Permission keys are read from the "com.cymevo.url" resource bundle. Each isAllowed check
        // below takes the string stored under a key, so a key missing from the bundle makes
        // getString throw MissingResourceException.
        final ResourceBundle url = ResourceBundle.getBundle("com.cymevo.url");
        final ACAuthorization authObj = ACAuthorization.getAuthorization();

        qr_code_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the QR icon opens the scanner only if camera permission is already
                // granted. Otherwise it asks for the permission with request code 1024, and
                // onRequestPermissionsResult opens the scanner when the permission is granted.
                int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    ACHelper.setAnalayticUserActions("QR_Code_Tapped", HomeScreen.this);
                    Intent i = new Intent(HomeScreen.this, QRCodeScanActivity.class);
                    startActivity(i);
                } else {
                    ActivityCompat.requestPermissions(HomeScreen.this, new String[]{Manifest.permission.CAMERA}, 1024 );
                }
            }
        });

        if (authObj.isAllowed(url.getString("m_show_qr_code_url"))) {
            qr_code_image.setVisibility(View.VISIBLE);
        } else {
            qr_code_image.setVisibility(View.GONE);
        }

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // With a community theme, the toolbar, status bar, drawer icons and selected tab use the
        // theme colour on a white tab strip. Otherwise fixed gray, dark and orange resources are
        // used.
        if (MultiThemeController.getInstance().hasThemeChanges()) {
            setNavMenuItemThemeColors(MultiThemeController.getInstance().getThemeColor());
            MultiThemeController.getInstance().setStatusBarColour(context);
            toolbar.setBackgroundColor(MultiThemeController.getInstance().getThemeColor());
            tabLayout.setSelectedTabIndicatorColor(MultiThemeController.getInstance().getThemeColor());
            tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            tabLayout.setTabTextColors(
                    MultiThemeController.getInstance().getSecondaryColor(),
                    MultiThemeController.getInstance().getThemeColor()
            );
        } else {
            tabLayout.setTabTextColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.black_dark));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.dark_orange));

        }
        tabLayout.setSelectedTabIndicatorHeight(8);

        // A user who may see the serviced-by complaint list but is not a complaint box admin gets
        // only the management tab. Every other user goes to the else branch, which adds each
        // allowed section in a fixed order.
        if (authObj.isAllowed(url.getString("m_get_serviced_by_complaint_list")) && !authObj.isAllowed(url.getString("m_admin_complaint_box_check_admin_url"))) {
            ACHelper.setFirebaseUserProperty("IS_ADMIN", "1");
            // ADD ADMIN FRAGMENT.
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(getString(R.string.management_header_label));
            tabLayout.addTab(tab);
            tabList.add(new ManagementHomeScreen());

        } else {
            if (authObj.isAllowed(url.getString("m_member_dashboard_url"))) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(getString(R.string.dashboard));
                tabLayout.addTab(tab);
                tabList.add(new Dashboard());
            }
            if (authObj.isAllowed(url.getString("m_forums_check_url"))) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(getString(R.string.forums_menu_item_label));
                tabLayout.addTab(tab);
                tabList.add(new ForumFragment());
            }
            if (authObj.isAllowed(url.getString("m_classified_meta_data"))) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(getString(R.string.rent_header_label));
                tabLayout.addTab(tab);
                tabList.add(new RentTab());
            }

            // The My Home tab appears for complaint or financial access, or for any user stored as
            // a member (is_member == 1).
            if (authObj.isAllowed(url.getString("m_member_complaints_check_url")) || authObj.isAllowed(url.getString("m_get_my_financials_url")) || is_member == 1) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(R.string.my_home_lbl);
                tabLayout.addTab(tab);
                tabList.add(new MyStuffTab());
            }

            // set VISIBLE/GONE My Gate Tab
            if (authObj.isAllowed(url.getString("m_my_vehicles_check_url")) || authObj.isAllowed(url.getString("m_get_member_service_staff_url")) || authObj.isAllowed(url.getString("m_my_bus_list_url")) || (authObj.isAllowed(url.getString("m_intimate_expected_visitor_url")) && authObj.isAllowed(url.getString("m_member_delete_visitor_intimation_url")) && is_member == 1)) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(getString(R.string.my_gate_label));
                tabLayout.addTab(tab);
                tabList.add(new MyGateTab());
            }

            if (authObj.isAllowed(url.getString("m_search_members_url")) || authObj.isAllowed(url.getString("m_notices_check_url")) || authObj.isAllowed(url.getString("m_get_photo_gallery_url"))) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(getString(R.string.community_header_label));
                tabLayout.addTab(tab);
                tabList.add(new CommunityTab());
            }
            if (authObj.isAllowed(url.getString("m_bazaar_my_orders_url"))) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(getString(R.string.bazzar_menu_item_label));
                tabLayout.addTab(tab);
                tabList.add(new Bazaar());
            }
            // Any one of these admin permissions adds the management tab last and sets the
            // IS_ADMIN analytics property to "1". Without them the property is reset to "0".
            if (authObj.isAllowed(url.getString("m_sms_send_url")) || authObj.isAllowed(url.getString("m_admin_complaint_box_check_admin_url"))
                    || authObj.isAllowed(url.getString("m_admin_complaint_box_check_category_admin_url")) || authObj.isAllowed(url.getString("m_get_member_income_url"))
                    || authObj.isAllowed(url.getString("m_send_app_broadcast_message")) || authObj.isAllowed(url.getString("m_get_serviced_by_complaint_list_url")) ||
                    authObj.isAllowed(url.getString("m_get_asset_groups_with_form_details_url")) || authObj.isAllowed(url.getString("m_pending_for_approval_bookings_url")) || authObj.isAllowed(url.getString("m_get_admin_poll_list"))) {
                ACHelper.setFirebaseUserProperty("IS_ADMIN", "1");
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(getString(R.string.management_header_label));
                tabLayout.addTab(tab);
                tabList.add(new ManagementHomeScreen());
            } else {
                ACHelper.setFirebaseUserProperty("IS_ADMIN", "0");
            }
        }

        final ViewPager viewPager = findViewById(R.id.viewpager);
        // The page count is taken from the tab strip, which equals tabList.size() because each
        // branch above adds a tab and a fragment together. A user with no permissions gets a pager
        // with zero pages.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps every page alive once created. With 5 tabs the limit is 4, so swiping never
        // recreates a tab fragment. A single tab or no tabs uses the minimum limit of 1.
        if (adapter.getCount() > 1) {
            viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        } else {
            viewPager.setOffscreenPageLimit(1);
        }
        // Two-way sync: swiping the pager moves the tab indicator, and tapping a tab moves the
        // pager to the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A launching intent can pick a section through the "tab_name" extra, for example the
        // Forums drawer item relaunching this screen. A name with no matching tab resolves to
        // index 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getInt("select_tab");
            String tab_name = extras.getString("tab_name");
            int tabIndex = getTabIndexByName(tab_name);
            tabLayout.setScrollPosition(tabIndex, 0f, true);
            viewPager.setCurrentItem(tabIndex);
            if (tab_name != null) {
                if (tab_name.equals("Bazaar")) {
                    String sub_tab = extras.getString("sub_tab");
                    extras.getString("city");
                    Intent intent = new Intent(this, Bazaar.class);
                    intent.putExtra("sub_tab", sub_tab);
                    new Bazaar();
                    getSupportFragmentManager().beginTransaction().commit();
                }
            }
        }

        // Edit profile closes the drawer before starting the edit screen, so the drawer is already
        // shut when the user comes back.
        editproftextview.setVisibility(View.VISIBLE);
        editproftextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                Intent intent = new Intent(HomeScreen.this, EditProfileNew.class);
                startActivity(intent);
            }
        });

        // Units whose relationship type is one of these three values count as owned when
        // checkLeaseDetails decides whether to follow up on a lease.
        mOwenerRelationTypes = new ArrayList<String>(Arrays.asList("Registered Owner", "Co-Owner", "Family of Owner"));

        complexName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hides all normal drawer groups and shows the community group with
                // its sub-menu rebuilt. The next tap restores the normal groups and re-applies the
                // forums and rate-us permission checks, because the groups were made visible again
                // as a whole.
                if (is_main_menu) {
                    is_main_menu = false;
                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_1, false);
                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_2, false);
                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_3, false);
                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_4, false);
                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_comm, true);
                    navigationView.getMenu().setGroupVisible(R.id.settings_group, false);
                    navigationView.getMenu().setGroupVisible(R.id.rate_us_group, false);
                    SubMenu subMenu = navigationView.getMenu().findItem(R.id.comm_expand).getSubMenu();
                    subMenu.clear();
                    // Each "name=id" entry except the current community becomes a sub-menu item.
                    // For example, "Lakeview=17" shows "Lakeview" and switches with id "17". The
                    // sub-menu is cleared first, so repeated taps do not stack duplicates.
                    if (my_comm_list.size() > 0) {
                        for (String e : my_comm_list) {
                            String id[] = e.split("=");
                            if (!id[0].equals(comm_name)) {
                                MenuItem menuItem = subMenu.add(id[0]);
                                menuItem.setOnMenuItemClickListener(new HomeScreen.CommNameListener(id[1], id[0]));
                            }
                        }
                    }
                    // Both calls swap the arrow to point up. The second sets the drawable with its
                    // intrinsic bounds, which the first call's drawable has no bounds for.
                    complexName.setCompoundDrawables(null, null, ContextCompat.getDrawable(HomeScreen.this, R.drawable.ic_arrow_drop_up_white_24dp), null);
                    complexName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_white_24dp, 0);

                } else {

                    // Returning to the main menu shows the community group's sibling groups again,
                    // but individual items keep the visibility set by the permission blocks below.
                    is_main_menu = true;
                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_1, true);

                    if (authObj.isAllowed(url.getString("m_forums_check_url"))) {
                        navigationView.getMenu().findItem(R.id.nav_forums).setVisible(true);
                    } else {
                        navigationView.getMenu().findItem(R.id.nav_forums).setVisible(false);
                    }

                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_2, true);
                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_3, true);
                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_4, true);
                    navigationView.getMenu().setGroupVisible(R.id.settings_group, true);

                    if (authObj.isAllowed(url.getString("m_rate_us"))) {
                        navigationView.getMenu().setGroupVisible(R.id.rate_us_group, true);
                    } else {
                        navigationView.getMenu().setGroupVisible(R.id.rate_us_group, false);
                    }

                    navigationView.getMenu().setGroupVisible(R.id.drawer_options_comm, false);
                    complexName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_white_24dp, 0);
                }
            }
        });

        //set menu visibility
        if (authObj.isAllowed(url.getString("m_rate_us"))) {
            // Each block below shows one drawer item or group only when its permission key passes
            // isAllowed. Drawer visibility is therefore decided by the same rules as the tabs, and
            // an item whose key is denied stays hidden.
            navigationView.getMenu().setGroupVisible(R.id.rate_us_group, true);
        } else {
            navigationView.getMenu().setGroupVisible(R.id.rate_us_group, false);
        }

        //block complaint
        if(authObj.isAllowed(url.getString("m_member_complaints_check_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_mycomplaints).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_mycomplaints).setVisible(false);
        }

        //block partner
        if(authObj.isAllowed(url.getString("m_ext_partner_services")))
        {
            navigationView.getMenu().findItem(R.id.nav_ext_partner_services).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_ext_partner_services).setVisible(false);
        }

        //block my financials
        if(authObj.isAllowed(url.getString("m_get_my_financials_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_my_financials).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_my_financials).setVisible(false);
        }

        //block my units;
        if(authObj.isAllowed(url.getString("m_get_member_ru_and_gst_details")))
        {
            navigationView.getMenu().findItem(R.id.nav_my_units).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_my_units).setVisible(false);
        }

        //block financial reports;
        if(authObj.isAllowed(url.getString("m_get_member_income_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_financial_reports).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_financial_reports).setVisible(false);
        }

        //block complaint box management;
        if(authObj.isAllowed(url.getString("m_admin_complaint_box_check_admin_url")) || authObj.isAllowed(url.getString("m_admin_complaint_box_check_category_admin_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_complaint_management).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_complaint_management).setVisible(false);
        }

        //block photos;
        if(authObj.isAllowed(url.getString("m_get_photo_gallery_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_photos).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_photos).setVisible(false);
        }

        //block send sms;
        if(authObj.isAllowed(url.getString("m_sms_send_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_send_sms).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_send_sms).setVisible(false);
        }

        //block noticeboard;
        if(authObj.isAllowed(url.getString("m_notices_check_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_noticeboard).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_noticeboard).setVisible(false);
        }

        //block my visitors;
        if(authObj.isAllowed(url.getString("m_intimate_expected_visitor_url")) && authObj.isAllowed(url.getString("m_member_delete_visitor_intimation_url")) && is_member == 1)
        {
            // My Visitors requires both visitor permissions and member status, the same condition
            // used for the My Gate tab.
            navigationView.getMenu().findItem(R.id.nav_my_visitors).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_my_visitors).setVisible(false);
        }

        //block action items;
        if(authObj.isAllowed(url.getString("m_member_action_item_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_action_item).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_action_item).setVisible(false);
        }

        //block surveys
        if(authObj.isAllowed(url.getString("m_survey_list_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_survey).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_survey).setVisible(false);
        }

        //block directory
        if(authObj.isAllowed(url.getString("m_search_members_url")) || authObj.isAllowed(url.getString("m_contact_directory")) || authObj.isAllowed(url.getString("m_staff_directory_url1")))
        {
            navigationView.getMenu().findItem(R.id.nav_directory).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_directory).setVisible(false);
        }

        //block meter
        if(authObj.isAllowed(url.getString("m_upload_meter_readings")))
        {
            navigationView.getMenu().findItem(R.id.nav_meter_readings).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_meter_readings).setVisible(false);
        }

        //block forums
        if(authObj.isAllowed(url.getString("m_forums_check_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_forums).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_forums).setVisible(false);
        }

        //block facilities
        if(authObj.isAllowed(url.getString("m_member_make_booking")))
        {
            navigationView.getMenu().findItem(R.id.nav_facilities).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_facilities).setVisible(false);
        }

        //block my vehicles
        if(authObj.isAllowed(url.getString("m_my_vehicles_check_url")))
        {
            // Besides toggling the drawer item, this records whether vehicle entry is enabled as a
            // Firebase user property for analytics segmentation.
            ACHelper.setFirebaseUserProperty("IS_VEHICLE_ENTRY_ENABLED","1");
            navigationView.getMenu().findItem(R.id.nav_vehicles).setVisible(true);
        }
        else
        {
            ACHelper.setFirebaseUserProperty("IS_VEHICLE_ENTRY_ENABLED","0");
            navigationView.getMenu().findItem(R.id.nav_vehicles).setVisible(false);
        }

        // My Members depends only on the stored is_member flag, not on any server permission.
        if(is_member == 1)
        {
            navigationView.getMenu().findItem(R.id.nav_my_member).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_my_member).setVisible(false);
        }

        if(authObj.isAllowed(url.getString("m_get_member_service_staff_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_my_staff).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_my_staff).setVisible(false);
        }

        if(authObj.isAllowed(url.getString("m_my_bus_list_url")))
        {
            navigationView.getMenu().findItem(R.id.nav_my_buses).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_my_buses).setVisible(false);
        }

        if(authObj.isAllowed(url.getString("m__get_member_poll_list")))
        {
            navigationView.getMenu().findItem(R.id.nav_polls).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_polls).setVisible(false);
        }

        if(authObj.isAllowed(url.getString("m_get_admin_poll_list")))
        {
            navigationView.getMenu().findItem(R.id.nav_my_polls).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.nav_my_polls).setVisible(false);
        }

        // The third group is always shown. The settings group depends on its own permission.
        navigationView.getMenu().setGroupVisible(R.id.drawer_options_3, true);
        if(authObj.isAllowed(url.getString("m_view_app_side_menu_setting")))
        {
            navigationView.getMenu().setGroupVisible(R.id.settings_group, true);
        }
        else
        {
            navigationView.getMenu().setGroupVisible(R.id.settings_group, false);
        }

        // Every handled item returns true, so the menu counts the selection as consumed. Any id
        // not listed falls into the default case and shows a short toast.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // The drawer is closed before the selected item is handled, so it is already shut
                // when the user returns from the started screen.
                mDrawerLayout.closeDrawers();
                switch (menuItem.getItemId()) {
                    // Opens the rating bottom sheet. This exact text starts the yes/no flow in
                    // onClick, so both strings must stay identical.
                    case R.id.nav_rate_us:
                        String msg = "Enjoying CymeVo?";
                        show_app_rating_dialog(msg);
                        return true;
                    case R.id.nav_mycomplaints:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "My Complaints", null);
                        Intent i = new Intent(HomeScreen.this, MyComplaints.class);
                        startActivity(i);
                        return true;
                    case R.id.nav_my_financials:
                        Intent my_fin_i = new Intent(HomeScreen.this, FinancialsActivity.class);
                        startActivity(my_fin_i);
                        return true;
                    case R.id.nav_my_units:
                        Intent unit_intent = new Intent(HomeScreen.this, MyUnitDetailActivity.class);
                        startActivity(unit_intent);
                        return true;
                    case R.id.nav_complaint_management:
                        Intent comp_intent = new Intent(HomeScreen.this, AdminComplaintsHome.class);
                        startActivity(comp_intent);
                        return true;
                    case R.id.nav_financial_reports:
                        Intent fin_report_intent = new Intent(HomeScreen.this, UnitWiseFinancials.class);
                        startActivity(fin_report_intent);
                        return true;
                    case R.id.nav_meter_readings:
                        i = new Intent(mContext, MeteredUtilityHome.class);
                        startActivity(i);
                        return true;
                    case R.id.nav_send_sms:
                        Intent sms_intent = new Intent(HomeScreen.this, SMSTemplates.class);
                        startActivity(sms_intent);
                        return true;
                    case R.id.nav_my_member:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "My Members", null);
                        i = new Intent(mContext, MyMember.class);
                        startActivity(i);
                        return true;
                    case R.id.nav_noticeboard:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "NoticeBoard", null);
                        Intent note_intent = new Intent(HomeScreen.this, NoticeBoard.class);
                        startActivity(note_intent);
                        return true;
                    case R.id.nav_facilities:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "Facilities", null);
                        Intent facility_intent = new Intent(mContext, Facility.class);
                        startActivity(facility_intent);
                        return true;
                    case R.id.nav_my_visitors:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "My Visitors", null);
                        Intent my_vis = new Intent(HomeScreen.this, MyVisitors.class);
                        startActivity(my_vis);
                        return true;
                    case R.id.nav_vehicles:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "My Vehicles", null);
                        i = new Intent(mContext, VehiclesList.class);
                        startActivity(i);
                        return true;
                    case R.id.nav_ext_partner_services:
                        Intent order_intent = new Intent(HomeScreen.this, OrderListScreen.class);
                        startActivity(order_intent);
                        return true;
                    case R.id.nav_my_staff:
                        i = new Intent(mContext, MyStaffActivity.class);
                        startActivity(i);
                        return true;
                    case R.id.nav_my_buses:
                        i = new Intent(mContext, SchoolBus.class);
                        startActivity(i);
                        return true;
                    case R.id.nav_directory:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "Directory", null);
                        i = new Intent(HomeScreen.this, ContactsActivity.class);
                        startActivity(i);
                        return true;
                    case R.id.nav_survey:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "Survey", null);
                        i = new Intent(HomeScreen.this, SurveyList.class);
                        startActivity(i);
                        return true;
                    case R.id.nav_photos:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "Photos", null);
                        i = new Intent(HomeScreen.this, PhotoAlbums.class);
                        startActivity(i);
                        return true;
                    // Logout runs as the LogoutRequest AsyncTask with this activity as its context
                    // rather than starting a screen directly.
                    case R.id.nav_logout:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "Facilities", null);
                        new LogoutRequest(HomeScreen.this).execute();
                        return true;
                    case R.id.nav_forums:
                        // Forums is a tab, not a separate screen. HomeScreen is relaunched with
                        // CLEAR_TOP, which finishes and recreates this instance under the standard
                        // launch mode, and onCreate then selects the tab named by "tab_name".
                        Intent forum_intent = new Intent(mContext, HomeScreen.class);
                        forum_intent.putExtra("select_tab",0);
                        forum_intent.putExtra("tab_name","Forums");
                        forum_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(forum_intent);
                        return true;
                    case R.id.nav_action_item:
                        Intent action_intent = new Intent(mContext, ActionItemList.class);
                        startActivity(action_intent);
                        return true;
                    // Both poll items open the same screen; the "coming_from" extra ("my_complex"
                    // or "my_admin") tells it which list to load.
                    case R.id.nav_polls:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "Polls", null);
                        Intent polls = new Intent(HomeScreen.this, PollingBooth.class);
                        polls.putExtra("coming_from", "my_complex");
                        startActivity(polls);
                        return true;
                    case R.id.nav_my_polls:
                        Intent polls1 = new Intent(HomeScreen.this, PollingBooth.class);
                        polls1.putExtra("coming_from", "my_admin");
                        startActivity(polls1);
                        return true;
                    case R.id.nav_settings:
                        startActivity(new Intent(HomeScreen.this, SettingsActivity.class));
                        return true;
                    case R.id.invite_friend:
                        Intent intent = new Intent(mContext, InviteContacts.class);
                        startActivity(intent);
                        return true;
                    case R.id.change_password:
                        BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.HamburgerMenu, "Change Password", null);
                        i = new Intent(mContext, ChangePassword.class);
                        i.putExtra("Is_Change_Pwd", true);
                        startActivity(i);
                        return true;
                    default:
                        Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                        return true;
                }
            }

        });

        // The My Home title is set in code from the same string resource used for the tab label,
        // so the two stay consistent.
        MenuItem my_home_item = navigationView.getMenu().findItem(R.id.my_home);
        if(my_home_item != null)
            my_home_item.setTitle(R.string.my_home_lbl);

        MultiThemeController.getInstance().setStatusBarColour(this);
        isActivityRunning = true;
        // Handles broadcasts from the GCM service and the rental post service registered in
        // onResume. An "is_edit" extra means a rental ad finished posting or updating, and every
        // broadcast refreshes the notification badge.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getExtras() != null) {
                    if (intent.getExtras().containsKey("is_edit")) {
                        boolean is_edit = intent.getExtras() != null && intent.getExtras().getBoolean("is_edit");
                        String msg = is_edit ? "Ad has been successfully updated" : "Ad has been successfully posted";
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }

                // The badge is only shown or updated here, never hidden. onActivityResult is where
                // it is hidden when the count reaches zero.
                if (ACNotificationDataSource.getNumberOfNotification(context) != 0) {
                    badge.setText(ACNotificationDataSource.getNumberOfNotification(context).toString());
                    badge.show();
                }

            }
        };

        // Progress dialog kept in a field so that onDestroy can dismiss it if it is still showing.
        dialog = new ProgressDialog(HomeScreen.this, R.style.MyAlertDialogStyle);
        Profilepic p = new Profilepic();
        // Loads the profile for the drawer header in the background; see Profilepic.
        p.execute();
        //call gcm register services
        boolean isNetwork = new CheckConnection().isConnected(getApplicationContext());
        // Registration runs only when the device is online and Play Services are usable. It starts
        // when no valid registration id is stored, or when the flag showing the server accepted
        // the id is false.
        if (isNetwork) {
            if (checkPlayServices()) {
                Boolean result = sharedPref.getBoolean("registration_id_api_call_success_flag", false);
                regid = getRegistrationId(getApplicationContext());

                // getRegistrationId returns an empty string both when no id is stored and when the
                // stored id belongs to another app version, so either case triggers a new
                // registration.
                if (regid.isEmpty() || !result) {
                    Intent intent = new Intent(this, GCMRegistrationIntentService.class);
                    startService(intent);
                } else {
                    Log.i("HomeScreen", "GCM Registration Id Found");
                }
            } else {
                Log.i("HomeScreen", "No valid Google Play Services APK found.");
            }
        }

        // Started for a result with request code 1. On return, onActivityResult falls into its
        // non-overlay branch and refreshes or hides the badge.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScreen.this, Notification.class);
                intent.putExtra("from_home_screen", true);
                startActivityForResult(intent, 1);

            }
        });

        // The lease follow-up runs only for users the login flow marked as owners.
        if (sharedPref.getInt("is_owner", 0) == 1) {
            checkLeaseDetails();
        }

        Intent dynamic_intent = getIntent();
        dynamic_intent.getAction();
        // A deep link opens the closed complaints view only when the URI matches the expected
        // link, ignoring case. The user must also have member complaint box access and the
        // complaints permission; any other URI is ignored.
        Uri data = dynamic_intent.getData();
        if(data != null)
        {
            if(data.toString().equalsIgnoreCase("https://app-links.example/6Dtx") && allow_mem_access_complaintbox == 1 && authObj.isAllowed(url.getString("m_member_complaints_check_url")))
            {
                Intent i = new Intent(this, MyComplaints.class);
                i.putExtra("show_closed_complaint","true");
                startActivity(i);
            }
        }
    }

    /**
     * The update check reads a status cached in preferences and shows any dialog on the UI thread
     * through CheckLatestVersionAsync.
     */
    private void checkAppUpdates() {
        CheckLatestVersionAsync checkLatestVersionAsync = new CheckLatestVersionAsync();
        checkLatestVersionAsync.execute();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if the receiver is not registered, for
     * example if registration failed in onResume. The empty catch keeps onStop from crashing in
     * that case.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isActivityRunning = false;
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Registers the receiver for the GCM and rental broadcasts each time the screen becomes
     * visible, matching the unregister in onStop. The badge is refreshed here too, since
     * notifications may have arrived while the screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GcmIntentService.BROADCAST_ACTION);
        intentFilter.addAction(PostRentalService.BROADCAST_ACTION);
        try {
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {

        }

        if (ACNotificationDataSource.getNumberOfNotification(context) != 0) {
            badge.setText(ACNotificationDataSource.getNumberOfNotification(context).toString());
            badge.show();
        }
    }

    /**
     * Returns true only when Play Services report SUCCESS. For a user-resolvable error it also
     * shows the standard resolution dialog with request code 9000, but it still returns false, so
     * registration is skipped on this launch.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the stored registration id only if it was saved under the current versionCode. An
     * empty or stale id returns "", which onCreate treats as a reason to register again.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i("HomeScreen", "Registration not found.");
            return "";
        }
        // A registration ID stored by another app version is treated as missing.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // The default of Integer.MIN_VALUE cannot equal a real versionCode, so a missing
        // "appVersion" entry always counts as a version change.
        if (registeredVersion != currentVersion) {
            Log.i("HomeScreen", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads the installed versionCode of this package. Looking up the app's own package name
     * cannot fail in practice, so the checked exception becomes a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * GCM values therefore share the "LoginScreen" file with the login data read throughout this
     * class.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // The registration ID is kept in the login preferences.
        return getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
    }

    /**
     * syncState runs after onCreate and any state restore, so the hamburger icon matches whether
     * the drawer is open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The toolbar home button opens the drawer. Returning false for other items lets them be
     * handled elsewhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    /**
     * Handles the four views of the rating bottom sheet built in show_app_rating_dialog. Each case
     * uses fields set there, so this method relies on the sheet having been created first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_image:
                bottomSheetDialog.dismiss();
                break;
            case R.id.yes:
                // In the first stage, "yes" clears the stage, closes the sheet, logs a Firebase
                // event and opens the store listing for this package. Outside the first stage a
                // tap does nothing.
                if ("Enjoying CymeVo?".equals(description_text)) {
                    description_text = "";
                    bottomSheetDialog.dismiss();
                    HashMap<String, String> eventParam = new HashMap<>();
                    eventParam.put("EVENT_NAME", "RATE_ON_APP_STORE");
                    ACHelper.logEventToFirebase(context, "EVENT_NAME", eventParam);
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // The flags are added together instead of OR-ed. This works because each is a
                    // distinct bit; they open the store in its own document task with no history
                    // entry.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY +
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT +
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // When no app handles the market scheme, ActivityNotFoundException is caught
                    // and the same listing is opened as a web page.
                    try {
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }

                }
                break;

            case R.id.no:
                // "No" moves the sheet to the feedback stage. It swaps the question layout for the
                // animated feedback form and forces the keyboard up once the text field gets
                // focus. Changing description_text means a second "no" tap does nothing.
                if ("Enjoying CymeVo?".equals(description_text)) {
                    description_text = "Your Feedback";
                    txt_dia.setText("Your Feedback");
                    anim_layout.setVisibility(View.GONE);
                    anim_feedback_layout.setVisibility(View.VISIBLE);
                    Animation anim_node = AnimationUtils.loadAnimation(mContext, R.anim.rateanimation);
                    anim_feedback_layout.startAnimation(anim_node);
                    rating_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.plain_bg));
                    share_feedback_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }
                    });

                }

                break;

            case R.id.btnsubmit:

                // Blank or whitespace-only feedback is refused with a toast. Otherwise the text is
                // sent through RatingFeedbackCommon with the same "0" argument used by the record
                // call, and the sheet is closed first.
                if (!share_feedback_edittext.getText().toString().trim().equals("")) {
                    HashMap<String, String> eventParam = new HashMap<>();
                    eventParam.put("EVENT_NAME", "FEEDBACK_SUBMIT");
                    ACHelper.logEventToFirebase(context, "EVENT_NAME", eventParam);
                    bottomSheetDialog.dismiss();
                    RatingFeedbackCommon ratingFeedbackCommon = new RatingFeedbackCommon(mContext, mDrawerLayout);
                    ratingFeedbackCommon.callupdateapi("0", share_feedback_edittext.getText().toString());
                } else {
                    Toast.makeText(mContext, "Please enter feedback.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Back never finishes the activity directly; it always asks for confirmation through the exit
     * alert.
     */
    @Override
    public void onBackPressed() {
        showAlert();
    }

    //Show the alert for exiting from App
    public void showAlert() {
        AcNotification acNotificationObj = new AcNotification();
        acNotificationObj.showBackAlert(this, "Alert", "Yes", "No", getString(R.string.home_back_button_alert_message), true);
    }

    /**
     * Maps a tab name to the fragment class that serves it, then returns the first index of that
     * class in tabList. A null or unknown name falls back to ForumFragment. If the class is not
     * among the user's tabs, the result is 0, the first tab; for example "Admin" for a non-admin
     * opens tab 0.
     */
    public int getTabIndexByName(String name) {
        int index = 0;
        Class<?> className = ForumFragment.class;
        if (name != null) {
            switch (name) {
                case "Forums":
                    className = ForumFragment.class;
                    break;
                case "My Units":
                    className = MyStuffTab.class;
                    break;
                case "Community":
                    className = CommunityTab.class;
                    break;
                case "My Gate":
                    className = MyGateTab.class;
                    break;
                case "Admin":
                    className = ManagementHomeScreen.class;
                    break;
                case "Bazaar":
                    className = Bazaar.class;
                    break;
                case "Rent":
                    className = RentTab.class;
                    break;
                case "Dashboard":
                    className = Dashboard.class;
                    break;
            }
        }

        // Class equality is exact, so a subclass of the wanted fragment does not match.
        for (Fragment f : tabList) {
            if (f.getClass().equals(className)) {
                index = tabList.indexOf(f);
                break;
            }
        }
        return index;
    }

    /**
     * Scans the owner's lease rows for the current community and stops at the first owned unit
     * whose step is not "done" and that is due for a prompt. Due means never prompted, or prompted
     * 24 or more hours ago. It then starts AsyncCheckStatus for that unit; the chosen row's values
     * stay in fields for the later callbacks.
     */
    private void checkLeaseDetails() {
        if (!isActivityRunning) return;
        String comm_id = getApplicationContext().getSharedPreferences("LoginScreen", 0).getString("comm_id", null);
        Cursor cur = LeaseDetailsContext.getInstanceDataSource(getApplicationContext()).getLeaseDetails(comm_id);
        ACComplaintsDataSource complainDataSource = ACComplaintsDataSource.getInstanceDataSource(getApplicationContext());
        if (cur != null && cur.getCount() > 0) {
            try {
                // Each branch either advances the cursor or breaks out, so the loop always ends.
                while (!cur.isAfterLast()) {
                    // isOwner is set for every row scanned. After a break it is true, because only
                    // owned rows can start the status check.
                    isOwner = mOwenerRelationTypes.contains(cur.getString(cur.getColumnIndex("relationship_type")));
                    if (!isOwner) {
                        cur.moveToNext();
                    } else {
                        navigation_step = cur.getString(cur.getColumnIndex("navigated_step"));
                        if (!cur.getString(cur.getColumnIndex("navigated_step")).equalsIgnoreCase("done")) {
                            ru_id = cur.getString(cur.getColumnIndex("ru_id"));
                            unit_name = complainDataSource.getUnitNameById(cur.getString(cur.getColumnIndex("ru_id")), true);
                            navigated_step = cur.getString(cur.getColumnIndex("navigated_step"));
                            last_seen_date = cur.getLong(cur.getColumnIndex("last_seen_long_date"));
                            lease_id = cur.getString(cur.getColumnIndex("lease_id"));
                            // A last-seen time of 0 means the owner was never prompted for this
                            // unit, so the server check starts at once.
                            if (last_seen_date == 0) {
                                AsyncCheckStatus asyncCheckStatus = new AsyncCheckStatus();
                                asyncCheckStatus.execute(ru_id);
                                break;
                            } else {
                                long diff = Math.abs(System.currentTimeMillis() - last_seen_date);
                                // Milliseconds are turned into whole hours by integer division.
                                // For example, a gap of 86,000,000 ms gives 23 hours and the row
                                // is skipped, while 86,400,000 ms gives 24 and triggers the check.
                                long hours = diff / (60 * 60 * 1000);
                                if (hours < 24) {
                                    cur.moveToNext();
                                } else {
                                    AsyncCheckStatus asyncCheckStatus = new AsyncCheckStatus();
                                    asyncCheckStatus.execute(ru_id);
                                    break;
                                }
                            }
                        } else {
                            cur.moveToNext();
                        }
                    }
                }
            } catch (SQLException exec) {
                exec.printStackTrace();
            } finally {
                cur.close();
            }
        }
    }

    /**
     * Runs after the server reports no lease data for the chosen unit and no lease id is stored
     * locally. A unit never prompted before either goes straight to the add-lease popup, when it
     * is already at "option selected", or asks about occupancy. A unit prompted before is handled
     * again only after 24 or more hours, and its last-seen time is refreshed first so the next
     * scan waits another day.
     */
    void performCycle() {
        if (last_seen_date == 0) {
            if (isOwner) {
                if (navigated_step.equalsIgnoreCase("option selected")) {
                    updateCurrentDate(ru_id);
                    showAddLeasePopup(ru_id);
                } else {
                    showLeaseDetailsConfirmPopup(unit_name, ru_id);
                }
            } else {
                updateCurrentDate(ru_id);
                showAddLeasePopup(ru_id);
            }
        } else {
            long diff = Math.abs(System.currentTimeMillis() - last_seen_date);
            long hours = diff / (60 * 60 * 1000);
            // The same hour calculation as checkLeaseDetails, so the 24-hour threshold agrees in
            // both places.
            if (hours >= 24) {
                updateCurrentDate(ru_id);
                if (navigated_step.equalsIgnoreCase("option selected")) {
                    showAddLeasePopup(ru_id);
                } else {
                    showAddMemberPopup(ru_id);
                }
            }
        }
    }

    /**
     * Asks the owner whether the unit is vacant, on rent or occupied by them, and reports the
     * answer through AsyncNavigation. It returns early when the screen is not running or this
     * popup is already open.
     */
    void showLeaseDetailsConfirmPopup(String unit_name, final String ruId) {
        if (!isActivityRunning) return;
        if (is_Lease_Popup_Opened) return;
        is_Lease_Popup_Opened = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        // The dialog cannot be cancelled, so one of the three buttons must be tapped. Each button
        // clears is_Lease_Popup_Opened, so the guard is always released.
        alertDialogBuilder.setCancelable(false);
        FrameLayout container = new FrameLayout(mContext);

        alertDialogBuilder.setView(container);
        AlertDialog alertDialog = alertDialogBuilder.create();
        LayoutInflater dialogInflater = alertDialog.getLayoutInflater();

        View dialogView = dialogInflater.inflate(R.layout.lease_popup_dailog_layout, container);
        TextView vacant = (TextView) dialogView.findViewById(R.id.vacant_button);
        TextView onRent = (TextView) dialogView.findViewById(R.id.on_rent_button);
        TextView residing = (TextView) dialogView.findViewById(R.id.residing_button);
        TextView my_unit_label_hidden = (TextView) dialogView.findViewById(R.id.my_unit_label);
        // Appends the unit name and a question mark to the label text from the layout, so the
        // question names the unit being asked about.
        my_unit_label_hidden.setText(my_unit_label_hidden.getText() + " " + unit_name + " ?");
        // Vacant sends ("empty", "done"). AsyncNavigation's callback then runs checkLeaseDetails
        // again, which moves on to the next owned unit still due.
        vacant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_Lease_Popup_Opened = false;
                updateCurrentDate(ruId);
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
                ACHelper.setAnalayticUserActions("Lease_Details_Vacant", HomeScreen.this);
                AsyncNavigation asyncNavigation = new AsyncNavigation();
                asyncNavigation.execute(ruId, "empty", "done");
            }
        });

        // On Rent sends ("on rent", "option selected"). The callback then opens the add-lease flow
        // for this unit.
        onRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_Lease_Popup_Opened = false;
                updateCurrentDate(ruId);
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
                ACHelper.setAnalayticUserActions("Lease_Details_OnRent", HomeScreen.this);
                AsyncNavigation asyncNavigation = new AsyncNavigation();
                asyncNavigation.execute(ruId, "on rent", "option selected");
            }
        });
        // Residing sends ("residing", "done"). The callback then opens the add-member screen for
        // an owner, or shows an add-tenant dialog otherwise.
        residing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_Lease_Popup_Opened = false;
                updateCurrentDate(ruId);
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
                ACHelper.setAnalayticUserActions("Lease_Details_Residing", HomeScreen.this);
                AsyncNavigation asyncNavigation = new AsyncNavigation();
                asyncNavigation.execute(ruId, "residing", "done");
            }
        });

        alertDialog.show();

    }

    /**
     * Stores the current time as the unit's last-seen value; only the fourth argument of
     * updateLease carries a value. This is what delays the next prompt for that unit by 24 hours.
     */
    private void updateCurrentDate(String ruId) {
        LeaseDetailsContext.getInstanceDataSource(getApplicationContext()).updateLease(ruId, null, null, String.valueOf(System.currentTimeMillis()), null);
    }

    /**
     * Posts a unit's chosen option and navigation step to "m_add_unit_navigation_steps".
     * Parameters must be (ru_id, option, step). Results go to the UI thread as codes: "1" server
     * error message, "4" success with the three parameters, and "0", "2" or "3" from the exception
     * handlers.
     */
    private class AsyncNavigation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection serverConnectionObj = new ServerConnection("m_add_unit_navigation_steps");
                serverConnectionObj.addParams("ru_id", params[0]);
                serverConnectionObj.addParams("user_selected_option", params[1]);
                serverConnectionObj.addParams("navigated_step", params[2]);
                AppResponseBean response = serverConnectionObj.getResponse(mContext);
                // Status 500 and 200 are each reported. Any other status publishes nothing, so no
                // UI reaction follows.
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
                if (response.getStatusCode() == 200) {
                    publishProgress("4", params[0], params[1], params[2]);
                }
            } catch (ServerSystemException e) {
                Log.i("HomeScreen", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("HomeScreen", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                publishProgress("0", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i("HomeScreen", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Only codes 1 and 4 have cases here; the codes from the exception handlers reach the
            // default branch.
            int code = Integer.parseInt(values[0]);
            switch (code) {
                case 1:
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 4:
                    // The server accepted the change, so the local lease row is updated with the
                    // same option and step. The local copy then matches before the follow-up below
                    // is chosen.
                    LeaseDetailsContext.getInstanceDataSource(getApplicationContext()).updateLease(values[1], values[2], values[3], null, null);
                    // "active lease" comes from the tenant dialog in AsyncCheckStatus. It opens
                    // AddMember in "on rent" mode for the unit held in ru_id and unit_name, not
                    // values[1].
                    if (values[2].equalsIgnoreCase("active lease") && isActivityRunning) {
                        Intent addMemIntent = new Intent(HomeScreen.this, AddMember.class);
                        addMemIntent.putExtra("ru_id", ru_id);
                        addMemIntent.putExtra("navigation", "on rent");
                        addMemIntent.putExtra("ru_name", unit_name);
                        startActivity(addMemIntent);
                    } else {
                        // "option selected" means the owner said the unit is rented, so the lease
                        // details prompt comes next.
                        if (values[3].equalsIgnoreCase("option selected")) {
                            //lease popup
                            showAddLeasePopup(values[1]);
                        } else {
                            if (values[3].equalsIgnoreCase("done")) {
                                // The vacant answer is finished, so the lease rows are scanned
                                // again. The just-updated unit is now "done" and is skipped, and
                                // the next due unit, if any, is checked.
                                if (values[2].equalsIgnoreCase("empty") && values[3].equalsIgnoreCase("done")) {
                                    checkLeaseDetails();
                                } else {
                                    // Owners go straight to adding members with "residing".
                                    // Otherwise a confirmation dialog appears first; its listener
                                    // logs the tap and opens AddMember only for button id 2 while
                                    // the screen is running.
                                    if (isOwner && isActivityRunning) {
                                        Intent addMemIntent = new Intent(HomeScreen.this, AddMember.class);
                                        addMemIntent.putExtra("ru_id", ru_id);
                                        addMemIntent.putExtra("navigation", "residing");
                                        addMemIntent.putExtra("ru_name", unit_name);
                                        startActivity(addMemIntent);
                                    } else {
                                        new AcNotification().showAlertDialog(mContext, R.string.make_sure_all_member_on_ac, null, "ADD TENANT", "CANCEL", true, true, new OnDialogClickListener() {
                                            @Override
                                            public void onDialogClick(int buttonId) {
                                                ACHelper.setAnalayticUserActions("Lease_Details_Add_Member", HomeScreen.this);
                                                if (buttonId == 2 && isActivityRunning) {
                                                    Intent addMemIntent = new Intent(HomeScreen.this, AddMember.class);
                                                    addMemIntent.putExtra("ru_id", ru_id);
                                                    addMemIntent.putExtra("navigation", "residing");
                                                    addMemIntent.putExtra("ru_name", unit_name);
                                                    startActivity(addMemIntent);
                                                }
                                            }
                                        }, "Add Tenants to your unit " + unit_name, false);

                                    }

                                }


                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Asks the server, through "m_unit_status_check", whether the unit already has its lease data
     * settled. It publishes "4" with the "navigation_status" value from the JSON app data, or "1"
     * with the server message on status 500. A JSON parse failure publishes nothing.
     */
    private class AsyncCheckStatus extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection serverConnectionObj = new ServerConnection("m_unit_status_check");
                serverConnectionObj.addParams("ru_id", params[0]);
                AppResponseBean response = serverConnectionObj.getResponse(mContext);
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    String navigation_status = jsonObject.getString("navigation_status");
                    publishProgress("4", navigation_status);
                }
            } catch (ServerSystemException e) {
                Log.i("HomeScreen", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("HomeScreen", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                publishProgress("0", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i("HomeScreen", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (JSONException e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            int code = Integer.parseInt(values[0]);

            switch (code) {
                case 1:
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 4:
                    // A status of "no" means the server has nothing settled for the unit. Any
                    // other value marks the local row "done", so checkLeaseDetails skips it from
                    // then on.
                    if (values[1].equalsIgnoreCase("no")) {
                        // lease_id is compared with the literal text "null", which is how a
                        // missing lease id comes back from the cursor column here. With a real
                        // lease id, the owner is asked to add tenants; otherwise performCycle
                        // decides what to show.
                        if (!lease_id.equalsIgnoreCase("null")) {
                            updateCurrentDate(ru_id);
                            new AcNotification().showAlertDialog(mContext, R.string.make_sure_tenant_on_ac, null, null, "ADD TENANT", false, true, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int buttonId) {
                                    // Only button id 1 posts ("active lease", "done") for the
                                    // unit. AsyncNavigation then opens AddMember in "on rent"
                                    // mode.
                                    if (buttonId == 1) {
                                        AsyncNavigation asyncNavigation = new AsyncNavigation();
                                        asyncNavigation.execute(ru_id, "active lease", "done");
                                    }
                                }
                            }, "Add Tenants to your unit " + unit_name, false);
                        } else {
                            performCycle();
                        }
                    } else {
                        LeaseDetailsContext.getInstanceDataSource(getApplicationContext()).updateLease(ru_id, null, "done", null, null);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Reads the "app_status_update" JSON cached in preferences and decides whether to show an
     * update dialog. No network call is made. A status of 222 or 223 offers an optional update at
     * most once per day; 224 always shows a dialog that cannot be cancelled.
     */
    private class CheckLatestVersionAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences sharedPref = getSharedPreferences("LoginScreen", 0);
            long date_seen = 0;
            try {
                // getLong throws ClassCastException if "date_seen" was stored with another type;
                // the empty catch keeps date_seen at 0, which counts as never seen.
                date_seen = sharedPref.getLong("date_seen", 0);
            } catch (Exception e) {

            }
            String app_status_update = sharedPref.getString("app_status_update", null);
            String status_message = "";
            int status_code = 0;
            if (app_status_update != null) {
                try {
                    JSONObject jsonObject = new JSONObject(app_status_update);
                    if (jsonObject.has("status_code")) {
                        String code = ACHelper.removeNullFromString(jsonObject.getString("status_code"));
                        // An empty status code string becomes "0", so a blank code shows no
                        // dialog.
                        status_code = Integer.valueOf(code.equalsIgnoreCase("") ? "0" : code);
                    }
                    if (jsonObject.has("status_message")) {
                        status_message = ACHelper.removeNullFromString(jsonObject.getString("status_message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 222 and 223 offer an optional update at most once a day, 224 asks for a mandatory one
            if (status_code == 222 || status_code == 223) {
                if (date_seen == 0) {
                    publishProgress("1", status_message, "true");
                } else {
                    long diff = Math.abs(System.currentTimeMillis() - date_seen);
                    long hours = diff / (60 * 60 * 1000);
                    // The comparison is strictly greater than 24 with whole hours, so a reminder
                    // seen 24 hours and 59 minutes ago (89,999,999 ms) still gives 24 and stays
                    // hidden until 25 hours.
                    if (hours > 24) {
                        publishProgress("1", status_message, "true");
                    }
                }
            } else if (status_code == 224) {
                // The third value "false" is passed on as the dialog's cancelable argument, so a
                // mandatory update cannot be dismissed by tapping outside.
                publishProgress("1", status_message, "false");
            }
            return null;
        }

        /**
         * Only code 1 is published by doInBackground. Codes 0, 2 and 4 map to a plain message, a
         * not-authorized alert and a system error with a retry that runs the check again.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int code = Integer.parseInt(values[0]);
            switch (code) {
                case 0:
                    new AcNotification().showAlertDialog(HomeScreen.this, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    new AcNotification().showAlertDialog(HomeScreen.this, 0, Html.fromHtml(values[1]), "CLOSE", "OK", values[2].equalsIgnoreCase("true"), true, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            // Any button press stamps "date_seen" with the current time, which
                            // starts the next 24-hour wait for optional updates.
                            SharedPreferences.Editor editor = getSharedPreferences("LoginScreen", 0).edit();
                            editor.putLong("date_seen", System.currentTimeMillis());
                            editor.apply();
                            if (buttonId == 1) {
                                // Button id 1 finishes this screen and restarts LoginScreen with
                                // an "exit" extra on a cleared task. It then opens the store page
                                // for this package.
                                finish();
                                Intent intent = new Intent(HomeScreen.this, LoginScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("exit", true);
                                startActivity(intent);
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                    }, "Update", false);
                    break;
                case 2:
                    new AcNotification().showAlertDialog(HomeScreen.this, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;
                case 4:
                    new AcNotification().showAlertDialog(HomeScreen.this, R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonId) {
                            if (buttonId == 2) {
                                CheckLatestVersionAsync checkLatestVersionAsync = new CheckLatestVersionAsync();
                                checkLatestVersionAsync.execute();
                            }
                        }
                    }, null, true);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Menu listener for one entry of the community switch list, holding that community's id and
     * display name.
     */
    private class CommNameListener implements MenuItem.OnMenuItemClickListener {
        String comm_id;
        String req_comm_name;

        public CommNameListener(String comm_id, String req_comm_name) {
            this.comm_id = comm_id;
            this.req_comm_name = req_comm_name;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Switching needs a connection. Offline, it shows a toast and does nothing else, but
            // still returns true so the tap counts as handled.
            if (new CheckConnection().isConnected(context)) {
                BetterLifeEvents.LogEvent(HomeScreen.this, BetterLifeEvents.Events.LodhaComplexes, req_comm_name, null);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isComplexSwitch", true);
                bundle.putString("req_comm_name", req_comm_name);
                // The cached theme instance is cleared before the switch, so the target
                // community's colours are loaded fresh rather than reused.
                MultiThemeController.clearInstance();
                new ACHelper().switchCommunity(0, comm_id, bundle, HomeScreen.this);
            } else {
                Toast.makeText(context, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }


    /**
     * Sends the unit's stored navigated_step as the option with step "done". A non-owner must
     * first confirm through button id 2 of the add-tenant dialog; an owner goes ahead without a
     * dialog. It does nothing when the screen is not running.
     */
    private void showAddMemberPopup(final String ruId) {
        if (!isActivityRunning) return;
        if (!isOwner) {
            new AcNotification().showAlertDialog(mContext, R.string.make_sure_all_member_on_ac, null, "ADD TENANT", "CANCEL", true, true, new OnDialogClickListener() {
                @Override
                public void onDialogClick(int buttonId) {
                    if (buttonId == 2) {
                        AsyncNavigation asyncNavigation = new AsyncNavigation();
                        asyncNavigation.execute(ruId, navigated_step, "done");
                    }
                }
            }, "Add Tenants to your unit " + unit_name, false);
        } else {
            AsyncNavigation asyncNavigation = new AsyncNavigation();
            asyncNavigation.execute(ruId, navigated_step, "done");
        }
    }


    /**
     * Refreshes the last-seen time before prompting. An owner is taken straight to AddLeaseDetail;
     * anyone else sees a dialog whose button opens it. Either way, the screen is started only
     * while the activity is running.
     */
    private void showAddLeasePopup(final String ruId) {
        if (!isActivityRunning) return;
        // The timestamp is written for the field ru_id, while the lease screen receives the ruId
        // argument. Callers pass values[1] or ru_id, which refer to the same chosen unit.
        updateCurrentDate(ru_id);
        if (!isOwner) {
            new AcNotification().showAlertDialog(mContext, R.string.lease_info_label, null, null, "ADD LEASE DETAILS", false, true, new OnDialogClickListener() {
                @Override
                public void onDialogClick(int buttonId) {
                    ACHelper.setAnalayticUserActions("Add_Lease_Details", HomeScreen.this);
                    if (isActivityRunning) {
                        Intent addMemIntent = new Intent(HomeScreen.this, AddLeaseDetail.class);
                        addMemIntent.putExtra("ru_id", ruId);
                        addMemIntent.putExtra("unit_name", unit_name);
                        startActivity(addMemIntent);
                    }
                }
            }, "Please add lease details to your unit " + unit_name, false);
        } else {
            if (isActivityRunning) {
                Intent addLeaseIntent = new Intent(HomeScreen.this, AddLeaseDetail.class);
                addLeaseIntent.putExtra("ru_id", ruId);
                addLeaseIntent.putExtra("unit_name", unit_name);
                startActivity(addLeaseIntent);
            }
        }
    }

    /**
     * Dismissing a still-showing progress dialog before the activity is destroyed avoids a leaked
     * window.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Downloads a bitmap from a URL and sets it on the given ImageView when done. Any failure is
     * logged and yields null, which clears the image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            InputStream in = null;
            try {
                in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The stream is closed in finally on both success and failure, and a failed close is
            // only logged.
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Fetches the profile through "m_get_my_profile_url" and fills the drawer header. The response
     * and the parsed JSON are kept in fields, because onProgressUpdate reads them on the UI thread
     * after publishProgress("0"). Any server or parse failure prints the error and publishes
     * nothing, so the header keeps its defaults.
     */
    public class Profilepic extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection profilepic = new ServerConnection("m_get_my_profile_url");
                response = profilepic.getResponse(context);
                String jsonResult = response.getAppData();
                json_object = new JSONObject(jsonResult);
                publishProgress("0");

            } catch (ServerSystemException | NoNetworkConnException | NotAuthorizedException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Any field missing from json_object makes getString throw JSONException. That skips every
         * step after the failing one, including saving to preferences.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                String p_image_url = json_object.getString("prof_img_url");
                ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
                // A placeholder is shown at once. Volley then replaces it with the downloaded
                // picture, or with an error icon if the load fails.
                image.setImageResource(R.drawable.empty_user_profile);
                imageLoader.get(p_image_url, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("data", "Image Load Error: " + error.getMessage());
                        image.setImageResource(R.drawable.ic_error_black_24dp);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        if (response.getBitmap() != null) {
                            image.setImageBitmap(response.getBitmap());
                        }
                    }
                });

                String e_mail;
                // A null or empty email shows as "-". The raw value is still what gets saved to
                // preferences below.
                e_mail = json_object.isNull("email") || json_object.getString("email").isEmpty() ? "-" : json_object.getString("email");
                profile_completed_status = json_object.isNull("profile_completed_status") || json_object.getString("profile_completed_status").isEmpty() ? "" : json_object.getString("profile_completed_status");
                if (!profile_completed_status.equals("")) {
                    // The stored percentage animates the bar from 0 over 1000 ms. For example,
                    // "60" fills it to 60 and the label reads "60% Completed". A non-numeric value
                    // would make parseInt throw NumberFormatException, which this catch does not
                    // handle.
                    ObjectAnimator animation = ObjectAnimator.ofInt(profile_bar, "progress", 0, Integer.parseInt(profile_completed_status));
                    animation.setDuration(1000);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                    if (MultiThemeController.getInstance().hasThemeChanges())
                        profile_bar.getProgressDrawable().setColorFilter(
                                MultiThemeController.getInstance().getThemeColor(), PorterDuff.Mode.MULTIPLY);
                    profile_compl_textview.setText(profile_completed_status + "% Completed");
                }

                email_txt.setText(e_mail);
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("LoginScreen", 0);
                String bg_image = sharedPreferences.getString("community_logo", null);

                drawer_header.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gradient_bg));

                // The header background uses the stored community logo when there is one.
                // Otherwise it falls back to the profile picture from the same URL.
                if (bg_image != null) {
                    DownloadImageTask downloadImageTask = new DownloadImageTask(background_image);
                    downloadImageTask.execute(bg_image);
                } else {
                    background_image.setImageResource(R.drawable.ic_error_black_24dp);
                    imageLoader.get(p_image_url, new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("data", "Image Load Error: " + error.getMessage());
                            background_image.setImageResource(R.drawable.ic_error_black_24dp);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                            if (response.getBitmap() != null) {
                                background_image.setImageBitmap(response.getBitmap());
                                drawer_header.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gradient_bg));
                            }
                        }
                    });
                }

                // Caches the profile fields for other screens. commit writes synchronously on the
                // UI thread before the method returns.
                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                editor2.putString("user_email", json_object.getString("email"));
                editor2.putString("user_mobile", json_object.getString("mob"));
                editor2.putString("user_name", json_object.getString("name"));
                editor2.putString("prof_img_url", p_image_url);
                editor2.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves the fragments in tabList by position. The page count is fixed when the adapter is
     * built, so tabList must not change size afterwards.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instead of creating a new one. The adapter may save
            // and restore its state, but the instances come from tabList.
            return tabList.get(position);
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    /**
     * Creates the default-importance notification channel on Android O and later; earlier versions
     * skip the block. Creating a channel that already exists with the same id leaves its user-set
     * importance in place, so calling this on every launch is harmless.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "CymeVo Notifications";
            String description = "Ac Notifications channel";
            NotificationChannel channel = null;
            String CHANNEL_ID = "Cymevo Notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = HomeScreen.this.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a tint list for the drawer icons. A checked item uses the given colour, and any other
     * enabled item uses the theme colour. In this class, onCreate passes the theme colour, so both
     * colours match.
     */
    public void setNavMenuItemThemeColors(int color) {
        //Icon tint for the side menu items
        int defaultNavigationMenuItemThemeColor = MultiThemeController.getInstance().getThemeColor();
        int unselected = MultiThemeController.getInstance().getThemeColor();
        // ColorStateList uses the first state set that matches the view, so state_checked must
        // come first. Enabled items match the second set before the pressed and focused sets are
        // reached.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_pressed}
        };

        int[] colorsText = new int[]{
                color,
                defaultNavigationMenuItemThemeColor,
                defaultNavigationMenuItemThemeColor,
                defaultNavigationMenuItemThemeColor,
                defaultNavigationMenuItemThemeColor
        };

        int[] colorsIcon = new int[]{
                color,
                unselected,
                unselected,
                unselected,
                unselected
        };

        new ColorStateList(states, colorsText);
        ColorStateList navMenuIconList = new ColorStateList(states, colorsIcon);
        navigationView.setItemIconTintList(navMenuIconList);
        Menu menu = navigationView.getMenu();
        for (int j = 0; j < menu.size(); j++) {
            MenuItem menuItem = menu.getItem(j);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int k = 0; k < subMenu.size(); k++) {
                    subMenu.getItem(k);
                }
            }
        }
    }

    /**
     * Only the first result is checked, and the request code is not, so any granted request opens
     * the QR scanner. The only request made here is the camera request from the QR icon.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(HomeScreen.this, QRCodeScanActivity.class);
            startActivity(i);
        }
    }

    /**
     * The overlay request code re-prompts while the permission is still missing on Android M and
     * later. checkSystemWindowPermission stays silent once the user has closed its alert. Every
     * other result, including the notifications screen's code 1, refreshes the badge and hides it
     * when the count reaches zero.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    checkSystemWindowPermission();
                }
            }
        } else {
            if (ACNotificationDataSource.getNumberOfNotification(context) != 0) {
                badge.setText(ACNotificationDataSource.getNumberOfNotification(context).toString());
                badge.show();
            } else {
                badge.hide();
            }
        }
    }

    /**
     * Logs the side menu event, records the prompt through RatingFeedbackCommon, then builds a
     * fresh bottom sheet and stores its views in fields for onClick. Since description_text is set
     * from msg, onClick's stage checks only work when msg is the exact first-question text.
     */
    public void show_app_rating_dialog(String msg) {
        HashMap<String, String> eventParam = new HashMap<>();
        eventParam.put("EVENT_NAME", "SIDE_MENU");
        ACHelper.logEventToFirebase(context, "EVENT_NAME", eventParam);
        RatingFeedbackCommon ratingFeedbackCommon = new RatingFeedbackCommon(this, mDrawerLayout);
        // The view lookups below return null if the rateusratingdialog layout lacks an id. Only
        // the feedback field is null-checked, so the other ids must exist in that layout.
        ratingFeedbackCommon.callrecordapi("0");
        View dialogView = getLayoutInflater().inflate(R.layout.rateusratingdialog, null);
        bottomSheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(dialogView);
        yes = (Button) bottomSheetDialog.findViewById(R.id.yes);
        no = (Button) bottomSheetDialog.findViewById(R.id.no);
        txt_dia = (TextView) bottomSheetDialog.findViewById(R.id.text_dia);
        close_image = bottomSheetDialog.findViewById(R.id.close_image);
        rating_layout = bottomSheetDialog.findViewById(R.id.rating_layout);
        anim_feedback_layout = (LinearLayout) bottomSheetDialog.findViewById(R.id.anim_feedback_layout);
        anim_layout = (LinearLayout) bottomSheetDialog.findViewById(R.id.anim_layout);
        btn_submit = bottomSheetDialog.findViewById(R.id.btnsubmit);
        share_feedback_edittext = (EditText) bottomSheetDialog.findViewById(R.id.share_feedback_edittext);
        if (share_feedback_edittext != null) {
            share_feedback_edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        txt_dia.setText(msg);
        description_text = txt_dia.getText().toString();
        yes.setOnClickListener(this);

        no.setOnClickListener(this);

        close_image.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        bottomSheetDialog.show();

    }

    /**
     * On Android M and later, offers to open the "display over other apps" setting when that
     * permission is missing, unless the user closed this alert earlier. Closing stores "YES" under
     * "system_window_alert_closed" and stops all future prompts. Enabling keeps "NO" and opens the
     * settings screen, and onActivityResult checks again on return.
     */
    public void checkSystemWindowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            final SharedPreferences preferences = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
            String system_alert_closed = preferences.getString("system_window_alert_closed", "NO");
            if (!Settings.canDrawOverlays(this) && system_alert_closed.equalsIgnoreCase("NO")) {
                new AcNotification().showAlertDialog(this, 0, Html.fromHtml("For a seamless entry of your visitor, we would like you to enable \"Display over other apps\" setting."), "CLOSE", "ENABLE", true, true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int buttonId) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // Button id 1 opens the overlay settings for this package with the request
                        // code that onActivityResult matches; any other button records that the
                        // alert was closed.
                        if (buttonId == 1) {
                            editor.putString("system_window_alert_closed", "NO");
                            editor.apply();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                        } else {
                            editor.putString("system_window_alert_closed", "YES");
                            editor.apply();
                        }
                        editor.commit();
                    }
                }, "Visitor Notification", false);
            }
        }
    }
}

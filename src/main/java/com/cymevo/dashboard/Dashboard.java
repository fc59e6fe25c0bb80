/*
 * Home dashboard fragment that turns cached login preferences and permission checks into
 * quick-action buttons, a dues total, a partner-services carousel or grid, up to three trending
 * forum topics, and the launch of one pending survey at a time. onAttach must fill preferences, rb
 * and authObj before onCreateView reads them. onCreateView first renders any cached
 * partner-services JSON, then GetDuesData refreshes it, and the fetched JSON re-enters
 * preparePartnerServicesData with is_api set so the two never call each other in a loop.
 * Background work runs in AsyncTask subclasses that return results to the UI thread through
 * publishProgress codes, or through NoticeHandler for trending-topic errors. The tasks share
 * response, exceptionMessage and the single error panel with its retry button, so the most recent
 * failure decides both the message shown and what retry reruns.
 */
package com.cymevo.dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.ACAndroidApplication;
import com.cymevo.FeedBackPermissionModel;
import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.community.survey.Survey;
import com.cymevo.community.survey.SurveyModel;
import com.cymevo.complaints.NewComplaint;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.carousel.CardItem;
import com.cymevo.customviews.carousel.CarouselPagerAdapter;
import com.cymevo.customviews.carousel.CirclePageIndicator;
import com.cymevo.customviews.carousel.PaymentModes;
import com.cymevo.customviews.carousel.ServicesAdapter;
import com.cymevo.customviews.carousel.ShadowTransformer;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.facility.Facility;
import com.cymevo.forums.ForumTopic;
import com.cymevo.forums.TopicDetail;
import com.cymevo.forums.TopicListActivity;
import com.cymevo.lease.MyLeasesList;
import com.cymevo.mymember.MyMember;
import com.cymevo.orders.OrderListScreen;
import com.cymevo.payrent.AddBankDetails;
import com.cymevo.payrent.PayrentIntroScreen;
import com.cymevo.payrent.PayrentTabPager;
import com.cymevo.profile.EditProfileNew;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.MyStaffActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.cymevo.visitors.MyVisitors;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and pull-to-refresh listener: every quick-action button registered
 * in onCreateView is routed to onClick by view id, and a swipe-down calls onRefresh.
 */
public class Dashboard extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Quick-action views whose visibility onCreateView switches from preferences and permissions;
     * the visibility of the members, leases, staff and profile buttons is later read to decide
     * whether update_details_view is shown.
     */
    View complaint_button, book_facility_button, pay_receive_rent_button, dues_button, invite_button,
            profile_button, members_button, myorder_button, staff_button, leases_button,trend_discussions_view, txt_new, layout_icons;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_dues, currency_symbol;
    Context mContext;
    TextView txt_pay_rent;
    Button retry;

    /**
     * AsyncTaskTopic checks this before reporting a failure; while it is false, every caught
     * failure sets a message, and most of them also show the error panel.
     */
    boolean isCancelled = false;
    /**
     * Written on background threads by each task's catch blocks and read on the UI thread when the
     * error panel is filled, so it holds whichever task failed last.
     */
    String exceptionMessage = null;
    /**
     * Configured in onCreate with Indian English locale rules and at least two fraction digits.
     */
    NumberFormat numFor;
    SharedPreferences preferences;
    /**
     * Built once in onCreateView and reused by every GetRentData run, which sets its message and
     * shows it in onPreExecute.
     */
    ProgressDialog prg_dialog;
    /**
     * Holds the most recent dialog built by showPopup; the OK button closes whatever dialog this
     * field refers to when it is clicked.
     */
    private AlertDialog alertDialog;
    ListView mListView;
    ACAuthorization authObj;
    /**
     * Maps permission keys such as m_get_my_financials_url to the values passed to
     * authObj.isAllowed; loaded in onAttach, so it is non-null by the time any button or task uses
     * it.
     */
    ResourceBundle rb;
    /**
     * Shared by the serially executed tasks in this fragment. Each task reads it right after its own request
     * returns.
     */
    AppResponseBean response;
    ImageView no_results_view;
    ProgressBar forums_loading_progress,dues_loading_progress;
    /**
     * Filled on the worker thread by AsyncTaskTopic.doInBackground and read on the UI thread in
     * onProgressUpdate, which runs only after the assignment because publishProgress is called
     * afterwards.
     */
    JSONArray comm_array;
    /**
     * Cleared and refilled on each successful topics load, so a refresh replaces the rows instead
     * of appending to them.
     */
    private List<ForumTopic> forumTopicList;
    private TrendingTopicsAdapter mForumTopicsAdapter;
    private View mErrorPanel;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Keeps the raw unpaid-amount text from the last parsed dues JSON, or "0" when finance data
     * was not requested.
     */
    String unpaid_amt_label="";
    /**
     * 1 or 0. It is sent to the server with the dues request and also decides whether
     * preparePartnerServicesData reads user_unpaid_amt or shows zero dues; it is recomputed from
     * the financials permission before each render and fetch.
     */
    int shall_send_finance_data=0;
    /**
     * Sent unchanged with every dues request; no code in this class assigns it anything other than
     * 1.
     */
    int shall_send_dashboard_ext_partner_services_data=1;


    /**
     * Set by AsyncTaskTopic from topics_data and attached to the TopicDetail intent, so a topic
     * clicked after a reload uses the group of the latest response.
     */
    String group_id = "";
    String forum_name = "";
    // "false" until the app feedback identifiers have been fetched
    String is_dashboard = "";

    //check whether user is owner or member
    int is_member = 0;

    CardView btn_partner_services;

    View carousel_view;
    private ViewPager mViewPager;
    private CarouselPagerAdapter mCardAdapter;
    /**
     * currentPage is the next page the carousel timer will show, and NUM_PAGES is the card count
     * captured when the carousel is bound; the two together make the auto-swipe wrap around.
     */
    int currentPage = 0;
    int NUM_PAGES = 0;
    /**
     * Only one timer is kept alive: loadPartnerServices cancels the previous one before it
     * schedules a new one, and onDestroyView cancels it when the view goes away.
     */
    private Timer swipeTimer;
    CirclePageIndicator mCircleIndicator;
    /**
     * The ext_service_meta_data array from the last parsed dues JSON; it feeds both the carousel
     * adapter and the grid adapter.
     */
    JSONArray partnerList;
    RecyclerView services_list_View;
    /**
     * Cards rebuilt from partnerList on each parse; it is cleared first, so a refresh does not
     * duplicate entries in the grid.
     */
    List<CardItem> servicesList;
    LinearLayout service_details_layout;
    TextView ext_service_title;
    View update_details_view;

    @Override
    public void onAttach(Context context) {
        // Runs before onCreate and onCreateView in the fragment lifecycle, which is why those
        // methods can rely on mContext, preferences, rb and authObj without null checks.
        super.onAttach(context);
        this.mContext = context;
        this.preferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        // The default 0 treats a user with no stored flag as an owner rather than a member.
        is_member = preferences.getInt("is_member", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because at least two fraction digits are kept, a whole amount such as 5 is printed as
        // "5.00".
        numFor = NumberFormat.getInstance(new Locale("en", "IN"));
        numFor.setMinimumFractionDigits(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        final ViewStub stub = v.findViewById(R.id.listStub);

        // The stub is inflated at once, so mErrorPanel exists before any task can fail and try to
        // show it; it starts hidden a few steps below.
        mErrorPanel = stub.inflate();
        // Looked up from the fragment root rather than from the inflated panel; every task writes
        // its error text into this one view.
        panelText1 = v.findViewById(R.id.p_textnotice);
        retry = v.findViewById(R.id.retry);
        forums_loading_progress = v.findViewById(R.id.forums_loading_progress);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        ImageView imageView = v.findViewById(R.id.mImage);
        TextView textView = v.findViewById(R.id.titleText);
        currency_symbol = v.findViewById(R.id.currency_symbol);
        dues_loading_progress=v.findViewById(R.id.dues_loading_progress);
        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);
        mListView = v.findViewById(R.id.forums_in_home);

        mErrorPanel.setVisibility(View.INVISIBLE);
        txt_dues = v.findViewById(R.id.txt_dues);
        update_details_view = v.findViewById(R.id.update_details_view);
        complaint_button = v.findViewById(R.id.complaint_button);
        book_facility_button = v.findViewById(R.id.book_facility_button);
        pay_receive_rent_button = v.findViewById(R.id.pay_receive_rent_button);
        dues_button = v.findViewById(R.id.dues_button);
        invite_button = v.findViewById(R.id.invite_button);
        profile_button = v.findViewById(R.id.profile_button);
        members_button = v.findViewById(R.id.members_button);
        myorder_button = v.findViewById(R.id.myorder_button);
        staff_button = v.findViewById(R.id.staff_button);
        leases_button = v.findViewById(R.id.leases_button);
        trend_discussions_view = v.findViewById(R.id.trend_discussions_view);
        no_results_view = v.findViewById(R.id.no_results_view);
        txt_new = v.findViewById(R.id.txt_new);
        layout_icons = v.findViewById(R.id.layout_icons);
        txt_pay_rent = v.findViewById(R.id.txt_pay_rent);
        btn_partner_services = v.findViewById(R.id.btn_partner_services);
        service_details_layout = v.findViewById(R.id.service_details_layout);
        ext_service_title = v.findViewById(R.id.ext_service_title);

        mViewPager = v.findViewById(R.id.vp);
        mCircleIndicator = v.findViewById(R.id.circle_indicator);
        carousel_view = v.findViewById(R.id.carousel_view);
        services_list_View=v.findViewById(R.id.services_list_View);
        complaint_button.setOnClickListener(this);
        book_facility_button.setOnClickListener(this);
        pay_receive_rent_button.setOnClickListener(this);
        dues_button.setOnClickListener(this);
        invite_button.setOnClickListener(this);
        members_button.setOnClickListener(this);
        staff_button.setOnClickListener(this);
        leases_button.setOnClickListener(this);
        profile_button.setOnClickListener(this);
        myorder_button.setOnClickListener(this);


        prg_dialog = new ProgressDialog(mContext,R.style.MyAlertDialogStyle);
        forumTopicList = new ArrayList<>();
        servicesList=new ArrayList<>();

        String dues;
        // The cached float is turned into text and parsed back into a Double, so a stored 1500.0
        // is shown as the formatted 1500 until fresh data replaces it. With no stored value, the
        // dues show 0.
        dues = String.valueOf(preferences.getFloat("total_due", 0));
        currency_symbol.setText(String.format("%s ", ACHelper.getSymbol(mContext)));
        txt_dues.setText(String.format("DUES: %s/-", ACHelper.formatAmount(Double.valueOf(dues), getActivity())));
        // This read defaults to true, while the later visibility check reads the same key with a
        // default of false; when the key is absent, that later check hides update_details_view.
        Boolean show_update_details_in_dashboard=preferences.getBoolean("show_update_details_in_dashboard", true);
        is_dashboard = preferences.getString("is_dashboard", "");

        if(show_update_details_in_dashboard == false)
        {
            update_details_view.setVisibility(View.GONE);
        }

        // The rent option swaps the profile button for the pay-rent button, shows the "new" marker
        // and moves the icon row up by 7 pixels. The cast assumes layout_icons sits inside a
        // LinearLayout.
        if(preferences.getBoolean("show_pay_receive_rent_option", false) == true)
        {
            profile_button.setVisibility(View.GONE);
            txt_new.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_icons.getLayoutParams();
            layoutParams.setMargins(0, -7,0, 0);
            layout_icons.setLayoutParams(layoutParams);

            //Changes text to receive rent
            String logged_in_user_type = preferences.getString("logged_in_user_type", "owner");
            // A missing user type defaults to "owner", so such users see RECEIVE RENT instead of
            // the layout's default label.
            if(logged_in_user_type.equalsIgnoreCase("owner") == true) {
                txt_pay_rent.setText("RECEIVE RENT");
            }
        }
        else
        {
            pay_receive_rent_button.setVisibility(View.GONE);
            profile_button.setVisibility(View.VISIBLE);
            txt_new.setVisibility(View.GONE);
        }

        // Exactly one of the staff and my-orders buttons is shown, depending on the
        // partner-services permission.
        if (authObj.isAllowed(rb.getString("m_ext_partner_services"))) {
            staff_button.setVisibility(View.GONE);
            myorder_button.setVisibility(View.VISIBLE);
        } else {
            staff_button.setVisibility(View.VISIBLE);
            myorder_button.setVisibility(View.GONE);
        }



        ViewGroup adaptedView = v.findViewById(R.id.adaptedview);
        // Tints the adapted view group with the current theme colour before the status bar is
        // coloured to match.
        MultiThemeController.getInstance().ChangeColor(adaptedView);

        // status bar coloring according to popuplated theme
        MultiThemeController.getInstance().setStatusBarColour(getActivity());

        mListView.setVisibility(View.GONE);


        // Must be set before preparePartnerServicesData runs below, because that method reads this
        // flag to decide whether to show the real unpaid amount or zero.
        if (authObj.isAllowed(rb.getString("m_get_my_financials_url"))) {
            shall_send_finance_data=1;
        } else {
           shall_send_finance_data=0;
        }
        // Partner-services JSON cached by an earlier run. When it is null,
        // preparePartnerServicesData only starts a fetch; otherwise it renders the cache straight
        // away and then refreshes it from the server.
        String partner_services_array = preferences.getString("partner_services_array", null);
        preparePartnerServicesData(partner_services_array,false);

        // get and shows forums if user can view
        if (authObj.isAllowed(rb.getString("m_get_trending_topics_url"))) {
            // The section stays invisible in both branches; AsyncTaskTopic.onPostExecute is what
            // makes it visible after the topics request ends.
            trend_discussions_view.setVisibility(View.INVISIBLE);

            new AsyncTaskTopic().execute();
        } else {
            trend_discussions_view.setVisibility(View.INVISIBLE);
        }

        // The update-details view is shown only if the flag is true and at least one of the four
        // profile-related buttons is visible. This check must come after the button visibility set
        // above, or it would read stale values.
        if(preferences.getBoolean("show_update_details_in_dashboard", false) == true){

            if(members_button.getVisibility() == View.VISIBLE  || leases_button.getVisibility() == View.VISIBLE || staff_button.getVisibility() == View.VISIBLE || profile_button.getVisibility() == View.VISIBLE){
                update_details_view.setVisibility(View.VISIBLE);
            } else {
                update_details_view.setVisibility(View.GONE);
            }
        } else {
            update_details_view.setVisibility(View.GONE);
        }



        btn_partner_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // May start the Survey activity straight away if a pending survey is cached, even while
        // the dashboard is still loading.
        LoadPendingSurveys();

        /**
         * get app feedpack data if not obtained
         * **/
        if (is_dashboard.equals("false")) {
            // Uses the thread pool so this fetch runs in parallel with the dues and topics tasks,
            // instead of waiting behind them in the default serial AsyncTask queue.
            new GetAppFeedBack().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return v;
    }

    /**
     * Index into surveyList of the survey to launch; LoadPendingSurveys launches and removes the
     * entry at this index.
     */
    private int last_answered_survey=0;
    private List<SurveyModel> surveyList = new ArrayList<SurveyModel>();
    /**
     * Rebuilds surveyList from the user_pending_surveys JSON array. It returns false when the key
     * is absent or the array is empty, and true otherwise, even when parsing fails part-way. When
     * the key is absent, surveyList is not cleared and keeps its earlier contents.
     */
    boolean checkPendingSurveys(){
        SharedPreferences spreferences = getActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        String Surveyobj = spreferences.getString("user_pending_surveys", null);

        if (Surveyobj == null) {

            return false;
        } else {
            surveyList.clear();
            try {

                JSONArray obj_array = new JSONArray(Surveyobj);
                if (obj_array.length() == 0) {
                    return false;
                }

                if (obj_array.length() > 0) {
                    for (int i = 0; i < obj_array.length(); i++) {
                        // Each entry needs all four string keys. A missing key throws, which ends
                        // the loop, and the surveys parsed before the failure stay in the list.
                        SurveyModel mm = new SurveyModel(obj_array.getJSONObject(i).getString("survey_id"), obj_array.getJSONObject(i).getString("survey_title"), obj_array.getJSONObject(i).getString("survey_description"), obj_array.getJSONObject(i).getString("survey_answer_status"));
                        surveyList.add(mm);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Consumes one pending survey per call: it launches the survey with request code 1, removes it
     * from the list and saves the rest. For example, pending [A, B, C] opens A and stores [B, C],
     * so the next refresh opens B.
     */
    private void LoadPendingSurveys() {

        checkPendingSurveys();
        if (surveyList.size() == 0)
            return;
        Intent intent = new Intent(mContext, Survey.class);
        Bundle b = new Bundle();
        b.putSerializable("surveyData", surveyList.get(last_answered_survey));
        b.putBoolean("from_home_screen", true);
        intent.putExtras(b);
        startActivityForResult(intent, 1);

        // The survey is removed as soon as it is launched, so it is dropped from the pending list
        // whether or not the user completes it.
        surveyList.remove(last_answered_survey);

        JSONArray array = new JSONArray();
        for (int i = 0; i < surveyList.size(); i++) {

            JSONObject obj = new JSONObject();
            try {
                // Written back under the same four keys checkPendingSurveys reads, with the intro
                // text stored as survey_description, so the saved array can be parsed again on the
                // next call.
                obj.put("survey_id", surveyList.get(i).getSurvey_id().toString());
                obj.put("survey_title", surveyList.get(i).getSurvey_title().toString());
                obj.put("survey_description", surveyList.get(i).getSurvey_intro().toString());
                obj.put("survey_answer_status", surveyList.get(i).getSurvey_answer_status().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_pending_surveys", String.valueOf(array));
        // commit writes synchronously, so the shortened list is already saved when an immediate
        // refresh calls checkPendingSurveys again.
        editor.commit();


    }


    @Override
    public void onResume() {
        super.onResume();
        sendEventsToGoogle("Dashboard");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Stops the auto-swipe thread so it no longer posts page changes to a ViewPager whose view
        // hierarchy is being torn down.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so a preference change takes effect without recreating the
        // fragment.
        int allow_mem_access_complaintbox=preferences.getInt("allow_mem_access_complaintbox",0);
        switch (v.getId()) {
            case R.id.complaint_button: {
                // Complaints are allowed in two ways: an owner with the admin-search permission,
                // or anyone when the member complaint-box flag is 1. Both ways still need the
                // complaints permission, and without it the upgrade popup opens. For example, a
                // member with the flag at 0 gets the "not enabled" alert.
                if (is_member==0 && authObj.isAllowed(rb.getString("m_admin_search"))) {

                    if (authObj.isAllowed(rb.getString("m_member_complaints_check_url"))) {
                        ACHelper.setAnalayticUserActions("Dashboard_Complaints", getActivity());
                        sendEventsToGoogle("Dashboard Complaints button clicked");
                        Intent i = new Intent(mContext, NewComplaint.class);
                        loadIntent(i);
                    } else {
                        showPopup();
                    }
                }
                else if (allow_mem_access_complaintbox == 1 ) {
                    if (authObj.isAllowed(rb.getString("m_member_complaints_check_url"))) {
                        ACHelper.setAnalayticUserActions("Dashboard_Complaints", getActivity());
                        sendEventsToGoogle("Dashboard Complaints button clicked");
                        Intent i = new Intent(mContext, NewComplaint.class);
                        loadIntent(i);
                    } else {
                        showPopup();
                    }
                }
                else {
                    // The alert needs a host activity, which is absent while the fragment is
                    // detached.
                    if(getActivity() != null){
                        new AcNotification().showAlert(false, getString(R.string.complaint_box_not_enabled), getActivity());
                    }
                }
                break;
            }

            case R.id.book_facility_button: {
                if (authObj.isAllowed(rb.getString("m_member_make_booking"))) {
                    ACHelper.setAnalayticUserActions("Dashboard_Book_Facility", getActivity());
                    sendEventsToGoogle("Dashboard Book Facility button clicked");
                    Intent i = new Intent(mContext, Facility.class);
                    loadIntent(i);
                } else {
                    showPopup();
                }
                break;
            }

            case R.id.pay_receive_rent_button: {

                // The first tap only records the flag and shows the intro dialog; navigation to
                // the rent screens starts from the second tap onward.
                if(!preferences.getBoolean("Is_PayRent_ShowcaseView_Shown_Dashboard",false))
                {
                    //1st time showcaseview will be seen
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("Is_PayRent_ShowcaseView_Shown_Dashboard", true);
                    editor.commit();

                    //Show new showcaseview here
                    showcasePayRentView();
                }
                else {
                    //Will go the payrent screen directly
                    ACHelper.setAnalayticUserActions("Dashboard_Pay_Rent", getActivity());

                    // A non-empty static bank list means rent data is already loaded, so the pager
                    // opens at once; otherwise GetRentData fetches the data and decides where to
                    // go in its onPostExecute.
                    if(ACAndroidApplication.BankDetailsList.size() > 0)
                    {
                        Intent i = new Intent(mContext, PayrentTabPager.class);
                        startActivity(i);
                    }
                    else
                    {
                        new GetRentData().execute();
                    }
                }
                break;
            }

            case R.id.dues_button: {
                if (authObj.isAllowed(rb.getString("m_get_my_financials_url"))) {
                    ACHelper.setAnalayticUserActions("Dashboard_Dues", getActivity());
                    sendEventsToGoogle("Dashboard Dues button clicked");
                    Intent i = new Intent(mContext, FinancialsActivity.class);
                    loadIntent(i);
                    // Keeps the finance flag in step with the permission, so the next dues fetch
                    // asks for finance data only when the user may see it.
                    shall_send_finance_data=1;

                } else {
                    showPopup();
                    shall_send_finance_data=0;
                }

                break;
            }

            case R.id.invite_button: {
                // Inviting visitors needs both visitor permissions and member status; if any of
                // the three is missing, the upgrade popup opens.
                if (authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url")) && authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url")) && is_member == 1) {
                    ACHelper.setAnalayticUserActions("Dashboard_Invite_Visitors", getActivity());
                    sendEventsToGoogle("Dashboard Invite Visitors button clicked");
                    Intent i = new Intent(mContext, MyVisitors.class);
                    loadIntent(i);
                } else {
                    showPopup();
                }

                break;
            }

            case R.id.members_button: {

                // Unlike the other buttons, the members screen is gated only by member status, not
                // by a permission key.
                if(is_member == 1) {
                    ACHelper.setAnalayticUserActions("Dashboard_Members", getActivity());
                    sendEventsToGoogle("Dashboard Members button clicked");
                    Intent i = new Intent(mContext, MyMember.class);
                    loadIntent(i);

                }
                else{
                    showPopup();
                }

                break;
            }

            case R.id.staff_button: {
                if (authObj.isAllowed(rb.getString("m_get_member_service_staff_url"))) {
                    ACHelper.setAnalayticUserActions("Dashboard_Staff", getActivity());
                    sendEventsToGoogle("Dashboard Staff button clicked");
                    Intent i = new Intent(mContext, MyStaffActivity.class);
                    loadIntent(i);
                } else {
                    showPopup();
                }

                break;
            }

            case R.id.leases_button: {
                if (authObj.isAllowed(rb.getString("m_member_lease_directory_url"))) {
                    ACHelper.setAnalayticUserActions("Dashboard_Leases", getActivity());
                    sendEventsToGoogle("Dashboard Leases button clicked");
                    Intent i = new Intent(mContext, MyLeasesList.class);
                    loadIntent(i);
                } else {
                    showPopup();
                }
                break;
            }

            // Profile and orders make no permission check here; onCreateView already hid these
            // buttons when they do not apply.
            case R.id.profile_button: {
                ACHelper.setAnalayticUserActions("Dashboard_Profile", getActivity());
                sendEventsToGoogle("Dashboard Edit profile button clicked");
                Intent i = new Intent(mContext, EditProfileNew.class);
                loadIntent(i);
                break;
            }

            case R.id.myorder_button: {
                ACHelper.setAnalayticUserActions("Dashboard_MyOrders", getActivity());
                sendEventsToGoogle("Dashboard my order button clicked");
                Intent i = new Intent(mContext, OrderListScreen.class);
                loadIntent(i);
                break;
            }

        }
    }


    /**
     * Every dashboard navigation passes through here, so the target screens receive the
     * from_dashboard extra.
     */
    void loadIntent(Intent i) {
        i.putExtra("from_dashboard", true);
        startActivity(i);
    }

    @Override
    public void onRefresh() {
        dues_loading_progress.setVisibility(View.GONE);

        services_list_View.setVisibility(View.GONE);
        ext_service_title.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        if (authObj.isAllowed(rb.getString("m_get_my_financials_url"))) {
            shall_send_finance_data=1;
        } else {
            shall_send_finance_data=0;
        }
        // Calls the fetch directly rather than through preparePartnerServicesData; the task's
        // success path hands the result to preparePartnerServicesData with is_api set, which
        // re-renders without fetching again.
        new GetDuesData().execute();

        // get and shows forums if user can view
        if (authObj.isAllowed(rb.getString("m_get_trending_topics_url"))) {
            trend_discussions_view.setVisibility(View.INVISIBLE);
            new AsyncTaskTopic().execute();
        } else {
            trend_discussions_view.setVisibility(View.INVISIBLE);
        }

        if(preferences.getBoolean("show_update_details_in_dashboard", false) == true){

            if(members_button.getVisibility() == View.VISIBLE  || leases_button.getVisibility() == View.VISIBLE || staff_button.getVisibility() == View.VISIBLE || profile_button.getVisibility() == View.VISIBLE){
                update_details_view.setVisibility(View.VISIBLE);
            } else {
                update_details_view.setVisibility(View.GONE);
            }
        } else {
            update_details_view.setVisibility(View.GONE);
        }

        LoadPendingSurveys();
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Fetches units, dues and partner-services data. doInBackground reports through progress
     * codes: "0" with exceptionMessage set for errors, "1" with the response JSON on status 200,
     * and "2" when not authorized. Each code is handled on the UI thread.
     */
    public class GetDuesData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            try {
                ServerConnection connection = new ServerConnection("m_get_my_units_data_url");
                connection.addParams("shall_send_finance_data", shall_send_finance_data);
                connection.addParams("shall_send_dashboard_ext_partner_services_data", shall_send_dashboard_ext_partner_services_data);

                response = connection.getResponse(mContext);
                // Set as soon as any response arrives, whatever its status, so a later parse
                // failure in preparePartnerServicesData does not start yet another fetch.
                partner_api_call_has_called=true;
                if (response.getStatusCode() == 200) {
                    publishProgress("1", response.getAppData());

                } else {
                    // A non-200 status puts the server's own status message on the error panel.
                    exceptionMessage = response.getStatusMessage();
                    publishProgress("0");

                }

            } catch (ServerSystemException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("0");
            } catch (NoNetworkConnException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("0");
            } catch (NotAuthorizedException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                // A not-authorized failure uses code 2, which shows a toast instead of the error
                // panel.
                publishProgress("2");
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... obj) {
            super.onProgressUpdate(obj);
            switch (Integer.parseInt(obj[0])) {
                case 0:
                    dues_loading_progress.setVisibility(View.GONE);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);

                    // The retry listener is replaced each time, so the panel's retry reruns
                    // whichever task failed last. A new task instance is created because an
                    // AsyncTask can execute only once.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new GetDuesData().execute();
                            }
                        }
                    });
                    break;
                case 1: {
                    /**
                     * save data to shared preference*/
                    String res= obj[1];
                    // The flag is true here, so rendering the fetched data does not schedule
                    // another GetDuesData.
                    preparePartnerServicesData(res,true);
                    break;
                }
                case 2: {
                    dues_loading_progress.setVisibility(View.GONE);
                    Toast.makeText(mContext, mContext.getString(R.string.notAuthorizedError), Toast.LENGTH_SHORT).show();
                    break;
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shimmer placeholder appears only when nothing was rendered from the cache;
            // make_silent_api_call was set by preparePartnerServicesData just before this task was
            // started.
            if(!make_silent_api_call){
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
            }

        }

        @Override
        protected void onPostExecute(String k) {
            super.onPostExecute(k);
            // Stops the shimmer only if this run started it, so a silent refresh leaves the layout
            // as the cached render set it.
            if(mShimmerViewContainer.isAnimationStarted()){
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static helper that shows the given view; NoticeHandler uses it to reveal the error panel.
     */
    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    // prepares dues and partner services from the given JSON (cached or fetched);
    // is_api skips the follow-up dues call when the data already came from the API
    boolean partner_api_call_has_called=false;
    /**
     * True once JSON has been rendered, meaning cached content is already on screen; GetDuesData
     * then skips the shimmer placeholder.
     */
    boolean make_silent_api_call=false;
    /**
     * With null input it only starts a fetch. Otherwise it caches the JSON, shows the dues, builds
     * one card per partner, and picks a carousel for one or two partners or a three-column grid
     * for three or more. A JSON parse failure skips the rest of the render and refetches only if
     * no response has arrived yet. Example: cached JSON with four partners shows a grid, fetches,
     * and the fetched JSON redraws the grid without a further fetch.
     */
    private void preparePartnerServicesData(String res,boolean is_api){
        try {

            if(res==null)
            {
                make_silent_api_call=false;
                // nothing cached yet, fetch dues and services from the server
                new GetDuesData().execute();
            }
            else {
                make_silent_api_call=true;
                Double dues_amount = 0.0;
                List<JSONObject> prodct_list = new ArrayList<JSONObject>();
                JSONObject obj_array = new JSONObject(res);


                // save the response into shared preference
                SharedPreferences sp = preferences;
                // Saved only after the text has parsed as a JSON object, but before any field is
                // read, so JSON with a missing field is still cached.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("partner_services_array", res);
                editor.apply();

                if (shall_send_finance_data == 1) {
                    // The raw amount text is kept in unpaid_amt_label and also parsed into a
                    // double; for example, "2500.75" gives 2500.75 before formatting.
                    dues_amount = Double.valueOf(unpaid_amt_label = obj_array.getString("user_unpaid_amt"));

                } else {
                    dues_amount = Double.valueOf(unpaid_amt_label = "0");
                }
                String formatted_dues = ACHelper.formatAmount(dues_amount, getActivity());
                txt_dues.setText(String.format("DUES: %s/-", formatted_dues));

                if(obj_array.has("ext_service_meta_data"))
                {
                    partnerList=obj_array.getJSONArray("ext_service_meta_data");
                    // A fresh adapter is built for each parse and filled in the loop below, so a
                    // refresh never shows cards from an earlier response.
                    mCardAdapter = new CarouselPagerAdapter(getActivity(), partnerList);
                    if(partnerList!=null && partnerList.length()>0) {
                        servicesList.clear();
                        for (int i = 0; i < partnerList.length(); i++) {
                            String view_more_Text = "";
                            // View-more text is optional per partner and defaults to an empty
                            // string.
                            if(partnerList.getJSONObject(i).has("screen_layout_show_view_more"))
                            {
                                view_more_Text = partnerList.getJSONObject(i).getString("screen_layout_show_view_more");
                            }
                            // All eight of these keys are required; a missing one throws
                            // JSONException, which skips the rest of this render and goes to the
                            // catch block.
                            CardItem cardItem = new CardItem(partnerList.getJSONObject(i).getString("partner_label"), partnerList.getJSONObject(i).getString("partner_icon"), partnerList.getJSONObject(i).getString("partner_terms"),
                                    partnerList.getJSONObject(i).getString("screen_header_title"), partnerList.getJSONObject(i).getString("mobile_screen_layout"), view_more_Text,
                                    partnerList.getJSONObject(i).getString("mobile_dashboard_title"),partnerList.getJSONObject(i).getString("mobile_dashboard_image"));

                            List<PaymentModes> paymentModesList = new ArrayList<>();
                            // A JSON null in the response arrives as JSONObject.NULL, whose text
                            // is "null", so the inner check skips it and the card's payment fields
                            // are left unset; the else branch runs only for a Java null.
                            if(partnerList.getJSONObject(i).get("default_payment_mode") != null)
                            {
                                if(partnerList.getJSONObject(i).get("default_payment_mode").toString().equalsIgnoreCase("null") != true)
                                {
                                    cardItem.setPayment_type_text(ACHelper.removeNullFromString(partnerList.getJSONObject(i).getJSONObject("default_payment_mode").getString("payment_type_text")));

                                    if(partnerList.getJSONObject(i).getJSONObject("default_payment_mode").getJSONArray("payment_modes") != null)
                                    {
                                        JSONArray payment_modes_array = partnerList.getJSONObject(i).getJSONObject("default_payment_mode").getJSONArray("payment_modes");
                                        // Each payment mode needs value, text and parameter keys,
                                        // and each is passed through removeNullFromString before
                                        // being stored on the card.
                                        for(int j = 0; j < payment_modes_array.length(); j++)
                                        {
                                            PaymentModes paymentModes = new PaymentModes();

                                            paymentModes.setPayment_mode_value(ACHelper.removeNullFromString(payment_modes_array.getJSONObject(j).getString("payment_mode_value")));
                                            paymentModes.setPayment_mode_text(ACHelper.removeNullFromString(payment_modes_array.getJSONObject(j).getString("payment_mode_text")));
                                            paymentModes.setPayment_mode_parameter(ACHelper.removeNullFromString(payment_modes_array.getJSONObject(j).getString("payment_mode_parameter")));

                                            paymentModesList.add(paymentModes);
                                        }
                                    }
                                    cardItem.setPaymentModesList(paymentModesList);
                                }
                            }
                            else
                            {
                                cardItem.setPayment_type_text("");
                                cardItem.setPaymentModesList(new ArrayList<>());
                            }

                            mCardAdapter.addCardItem(cardItem);
                            servicesList.add(cardItem);
                        }
                    }



                    // The partner count picks the layout: with 1 or 2 partners the auto-swiping
                    // carousel is shown; with 5 partners, for example, a three-column grid holds
                    // two rows of 3 and 2 cards.
                    if(partnerList!=null && partnerList.length()>0)
                    {
                        if(partnerList.length()<=2){
                            loadPartnerServices();
                            carousel_view.setVisibility(View.VISIBLE);
                            service_details_layout.setVisibility(View.GONE);
                        }
                        else {
                            carousel_view.setVisibility(View.GONE);
                            service_details_layout.setVisibility(View.VISIBLE);
                            ext_service_title.setVisibility(View.VISIBLE);
                            // The section title is read only in the grid branch, so it is required
                            // only when there are three or more partners.
                            ext_service_title.setText(obj_array.getString("ext_service_title"));

                            ServicesAdapter m = new ServicesAdapter(mContext, servicesList, partnerList);
                            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
                            services_list_View.setLayoutManager(layoutManager);
                            services_list_View.setVisibility(View.VISIBLE);
                            services_list_View.setAdapter(m);
                            m.notifyDataSetChanged();

                        }

                    }
                    else
                    {
                        // An empty partner array hides both the carousel and the grid; when the
                        // key is absent entirely, their visibility is left unchanged.
                        carousel_view.setVisibility(View.GONE);
                        service_details_layout.setVisibility(View.GONE);
                    }
                }

                // Not reached when parsing throws; in that case the catch block below decides
                // whether to fetch.
                if(!is_api)
                    new GetDuesData().execute();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure before any response has arrived triggers one fetch. After a response
            // has arrived, bad server data is not refetched, which keeps the two methods from
            // looping.
            if(!partner_api_call_has_called)
                new GetDuesData().execute();
        }
    }


    /**
     * Shown whenever a feature is not allowed for the user. It builds a dialog around an empty
     * FrameLayout, inflates the upgrade layout into that frame, wires the text to open an email
     * chooser and the OK button to close the dialog, and then shows it.
     */
    void showPopup() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        FrameLayout frameView = new FrameLayout(mContext);
        alertDialogBuilder.setView(frameView);

        alertDialog = alertDialogBuilder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        // With a non-null root the inflater attaches the layout to frameView and returns
        // frameView, so the lookups below search inside the frame.
        View dialoglayout = inflater.inflate(R.layout.layout_popup_subscribe_dashboard, frameView);
        TextView email_us = dialoglayout.findViewById(R.id.email_us_text);

        email_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Email = new Intent(Intent.ACTION_SEND);
                // ACTION_SEND wrapped in a chooser lets the user pick any installed app that can
                // handle the send intent.
                Email.setType("plain/text");
                Email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                startActivity(Intent.createChooser(Email, ""));
            }
        });

        Button dailog_ok_button = dialoglayout.findViewById(R.id.dailog_ok_button);
        dailog_ok_button.setBackgroundColor(MultiThemeController.getInstance().getThemeColor());

        dialoglayout.findViewById(R.id.dailog_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alertDialog != null && alertDialog.isShowing()) {
                    // Dismissal is skipped while the fragment is being removed.
                    if (!isRemoving()) {
                        alertDialog.dismiss();
                    }
                }

            }
        });
        // The HTML is only used for layout and styling; with no link movement method set, a tap
        // anywhere on the text is handled by the click listener above.
        email_us.setText(Html.fromHtml(" <p style='text-align:center'>" + "You are accessing a capability that requires you to upgrade to a paid edition. Please reach out to <a href='' style=\"color: #f6921e\">support@helpdesk.example</a> to upgrade.</p>"));
        alertDialogBuilder.setView(dialoglayout);
        alertDialog.show();
    }


    /**
     * Fetches the feedback identifiers once per login state. On status 200 it marks them as
     * fetched and stores them on the application object; on status 500 or an exception it
     * publishes "0", for which onProgressUpdate has no case. It keeps its own local response
     * because it runs on the thread pool alongside the other tasks.
     */
    class GetAppFeedBack extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {

            try {
                ServerConnection connection = new ServerConnection("m_get_allowed_identifiers");
                AppResponseBean response = connection.getResponse(mContext);
                if (response.getStatusCode() == 200) {
                    publishProgress("1", response.getAppData());
                }
                // The two status checks are separate, so any status other than 200 or 500
                // publishes nothing at all.
                if (response.getStatusCode() == 500) {
                    publishProgress("0");
                }
            } catch (ServerSystemException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("0");
            } catch (NoNetworkConnException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("0");
            } catch (NotAuthorizedException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("0");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... obj) {
            super.onProgressUpdate(obj);
            switch (Integer.parseInt(obj[0])) {

                case 1: {
                    // mark the feedback identifiers as fetched
                    SharedPreferences.Editor editor = preferences.edit();
                    // Written before the body is parsed, so the fetch is not repeated on later
                    // launches even when the identifier list turns out empty or cannot be parsed.
                    editor.putString("is_dashboard", "true");
                    editor.commit();

                    // save the response to static var
                    try {
                        JSONObject res = new JSONObject(obj[1]);
                        // The value's text is parsed again as an array; the "null" and length
                        // checks skip a JSON null or an empty value.
                        if (res.getString("allowed_identifiers") != null && !res.getString("allowed_identifiers").equals("null") && res.getString("allowed_identifiers").length() > 0) {
                            JSONArray feedbck_array = new JSONArray(res.getString("allowed_identifiers"));
                            Gson gson = new Gson();
                            if (feedbck_array.length() > 0) {
                                // The TypeToken subclass captures the generic list type, so Gson
                                // builds FeedBackPermissionModel elements rather than generic
                                // maps.
                                ACAndroidApplication.feedbackpermissionList = gson.fromJson(feedbck_array.toString(),
                                        new TypeToken<List<FeedBackPermissionModel>>() {
                                        }.getType());
                                // The rating popup is enabled only when at least one identifier
                                // was received.
                                ACAndroidApplication.SHOW_RATING_POPUP = true;

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String k) {
            super.onPostExecute(k);

        }
    }

    // analytics hook, currently does nothing
    void sendEventsToGoogle(String category) {
    }

    /**
     * The message line of the shared error panel; each task writes here before showing the panel.
     */
    TextView panelText1;

    // shows the error panel with a retry for the trending topics request
    private Handler NoticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message code 2 is the only one handled. It is sent from the topics task's worker
            // thread, and this Handler was created with the looper of the thread that built the
            // fragment, so it can update the views safely.
            if (msg.what == 2) {
                panelText1.setText(exceptionMessage);
                showLogic(mErrorPanel);
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry hides the panel and starts a new topics task, because a finished
                        // AsyncTask cannot be executed again.
                        TopicListActivity.hideLogic(mErrorPanel);
                        new AsyncTaskTopic().execute();
                    }
                });
            }
        }
    };

    /**
     * Loads trending topics. The JSON is parsed on the worker thread into comm_array, group_id and
     * forum_name, then code "4" builds up to three rows on the UI thread. Failures go through
     * NoticeHandler instead of publishProgress; an unexpected exception only sets the message and
     * does not show the panel.
     */
    private class AsyncTaskTopic extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            forums_loading_progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                ServerConnection connection = new ServerConnection("m_get_trending_topics_url");

                // The status code is not checked. The body is parsed as JSON regardless, and a
                // body that does not parse ends in the JSONException branch and shows the error
                // panel.
                response = connection.getResponse(mContext);
                String res = response.getAppData();
                JSONObject object = new JSONObject(res);
                comm_array = object.getJSONObject("topics_data").getJSONArray("topics");
                group_id = object.getJSONObject("topics_data").getString("enc_group_id");
                forum_name = object.getJSONObject("topics_data").getString("group_name");
                publishProgress("4");

            } catch (ServerSystemException e) {
                Log.i("Dashboard", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    NoticeHandler.sendEmptyMessage(2);

                }
            } catch (NoNetworkConnException e) {
                Log.i("Dashboard", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                    NoticeHandler.sendEmptyMessage(2);
                }

            } catch (NotAuthorizedException e) {
                Log.i("Dashboard", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                    NoticeHandler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                Log.i("Dashboard", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    NoticeHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                Log.i("Dashboard", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                }
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... obj) {
            switch (Integer.parseInt(obj[0])) {

                case 4: {
                    forumTopicList.clear();
                    for (int i = 0; i < comm_array.length(); i++) {
                        // Only the first three topics are shown; for example, ten topics in the
                        // response produce three rows.
                        if (i == 3) {
                            break;
                        }
                        try {
                            JSONObject details = comm_array
                                    .getJSONObject(i);

                            ForumTopic data = new ForumTopic();
                            data.setTopic_id(details.getString("enc_topic_id"));
                            data.setTopic_title(details.getString("subject"));
                            data.setTopic_posted_by_id(details.getString("enc_user_id"));
                            // A random id is generated for each row on every load, so the same
                            // topic gets a different unique id after each refresh.
                            data.setTopic_unique_id(UUID.randomUUID().toString());
                            data.setPosted_image(details.getString("user_profile_img_url_full"));
                            Log.i("Dashboard", "image cooming form server " + details.getString("user_profile_img_url_full"));

                            // The HTML body is reduced to plain text for the row preview.
                            data.setTopic_desc(android.text.Html.fromHtml(details.getString("body")).toString());
                            data.setTopic_posted_by(details.getString("posted_by_user_name"));
                            // Twelve-hour date format with an AM/PM marker, used to parse
                            // posted_on_ymd into relative time. A parse that throws skips only
                            // that row.
                            String format = "yyyy-MM-dd hh:mm:ss a";
                            data.setTopic_posted_on(new ACHelper()
                                    .parsegetRelativeTime(
                                            details.getString("posted_on_ymd"),
                                            mContext, format));
                            // A JSON null reply count is shown as "0".
                            data.setTopic_replies_count(details.isNull("reply_count") ? "0" : details.getString("reply_count"));
                            // Every row is marked as posted, so clicking any row built here opens
                            // TopicDetail rather than showing the pending toast.
                            data.setTopic_posted(true);
                            forumTopicList.add(data);
                        } catch (JSONException e) {

                            e.printStackTrace();
                        } catch (ServerSystemException e) {
                            e.printStackTrace();
                        }

                    }
                    mForumTopicsAdapter = new TrendingTopicsAdapter(mContext, forumTopicList, new TrendingTopicsAdapter.OnTopicClicked() {
                        @Override
                        public void onTopicClicked(ForumTopic item) {
                            if (item.getTopic_posted()) {
                                ACHelper.setAnalayticUserActions("Topic_Detail", getActivity());
                                Intent i = new Intent(mContext, TopicDetail.class);
                                i.putExtra("group_id", group_id);
                                i.putExtra("topic_id", item.getTopic_id());
                                i.putExtra("topic_subject", forum_name);
                                i.putExtra("topic_desc", item.getTopic_title());
                                startActivity(i);
                            } else {
                                Toast.makeText(mContext, R.string.topic_pending, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    mListView.setAdapter(mForumTopicsAdapter);
                    mForumTopicsAdapter.notifyDataSetChanged();

                    // With no rows, the no-results image replaces the list and the loading spinner
                    // is hidden early.
                    if (forumTopicList.size() == 0) {
                        no_results_view.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        forums_loading_progress.setVisibility(View.GONE);
                    } else {
                        no_results_view.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }

                }
                break;

            }
        }

        @Override
        protected void onPostExecute(String k) {
            super.onPostExecute(k);
            // Runs after both success and failure, so the section becomes visible even when it
            // holds only the error panel.
            forums_loading_progress.setVisibility(View.GONE);
            trend_discussions_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches bank and rental details behind a non-cancelable progress dialog and passes the body
     * to ACAndroidApplication.preparePayRentData. After the dialog closes, it opens the rent pager
     * if bank details exist, or otherwise the add-bank screen with the selected unit and relation.
     * Failures show the shared error panel, and its retry reruns this task.
     */
    class GetRentData extends AsyncTask<String, String, String> {
        /**
         * Set in onProgressUpdate and read in onPostExecute, both on the UI thread, so no
         * synchronization is needed.
         */
        boolean api_call_success = false;

        @Override
        protected String doInBackground(String... uri) {
            try {
                ServerConnection connection = new ServerConnection("m_get_user_bank_and_rental_details");
                response = connection.getResponse(mContext);
                // No status check is made here; any response body is handed on, and an empty body
                // leaves api_call_success false, so the dialog closes without navigating.
                publishProgress("1", response.getAppData());
            }
            catch (ServerSystemException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("0");
            } catch (NoNetworkConnException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("0");
            } catch (NotAuthorizedException e) {
                Log.i("Dashboard", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("0");
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... obj) {
            super.onProgressUpdate(obj);
            switch (Integer.parseInt(obj[0])) {
                case 0: {
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new GetRentData().execute();
                            }
                        }
                    });

                    break;
                }
                case 1: {

                    String Res = obj[1];
                    if (Res.length() > 0) {
                        ACAndroidApplication.preparePayRentData(Res);
                        api_call_success = true;
                    }
                    break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Getting rent details."));
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected void onPostExecute(String k) {
            super.onPostExecute(k);
            if (prg_dialog != null && prg_dialog.isShowing()) {
                prg_dialog.dismiss();
            }

            if(api_call_success) {
                // Reads the static list after preparePayRentData has processed this response, to
                // choose between the pager and the add-bank screen.
                if (ACAndroidApplication.BankDetailsList.size() > 0) {
                    Intent i = new Intent(mContext, PayrentTabPager.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AddBankDetails.class);

                    i.putExtra("ru_id", ACAndroidApplication.Selected_Ru_id);
                    i.putExtra("relationship_type", ACAndroidApplication.Selected_relation_type);
                    i.putExtra("is_addNew", true);
                    startActivityForResult(i, 1);
                }
            }
        }
    }

    /**
     * Binds the current mCardAdapter to the ViewPager with the shadow transformer and page
     * indicator, then auto-advances every 3 seconds after a 3-second delay. It must run after
     * preparePartnerServicesData has filled the adapter, because NUM_PAGES is read from it here.
     * Any exception is only logged.
     */
    void loadPartnerServices()
    {
        try {

            //Add viewpager for partner services
            ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

            mViewPager.setAdapter(mCardAdapter);
            mViewPager.setPageTransformer(false, mCardShadowTransformer);
            // Keeps up to three pages alive on each side, which covers every card on the
            // one-or-two-partner path that calls this method.
            mViewPager.setOffscreenPageLimit(3);
            mCircleIndicator.setViewPager(mViewPager);

            NUM_PAGES = mCardAdapter.getCount();
            // The Timer runs on its own thread, so each tick is posted to this Handler, created on
            // the UI thread, because the ViewPager must be changed there.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // Once currentPage reaches NUM_PAGES it is reset to 0, so the carousel wraps
                    // back to the first card instead of going past the last.
                    if (currentPage == NUM_PAGES)
                        currentPage = 0;
                    mViewPager.setCurrentItem(currentPage++, true);
                }
            };
            // A refresh rebinds the carousel, so the previous timer is cancelled to avoid two
            // timers advancing the same pager.
            if (swipeTimer != null)
                swipeTimer.cancel();
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 3000, 3000);

            // The indicator's page-change listener records the selected page in currentPage, which
            // the timer's next tick reads.
            mCircleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {}

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }
            });

            // With a single card the page dots carry no information, so the indicator is hidden.
            if (mCardAdapter.getCount() <= 1) {
                mCircleIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows the pay-rent intro dialog once, on the first tap of the rent button. The transparent
     * window background lets the dialog's own layout shape show, and the dialog cannot be
     * cancelled.
     */
    private void showcasePayRentView() {

        final Dialog dialog = new PayrentIntroScreen(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
    }
}

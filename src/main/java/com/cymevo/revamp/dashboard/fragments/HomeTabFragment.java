/*
 * Shows the home dashboard as a vertically scrolling list of server-defined sections, loaded one
 * page at a time. onCreateView wires the list, adapter, error panel and listeners, then calls
 * fetchApi. A successful reply goes to parseData, which builds one HomeTabMainDataModel per
 * section, stores the next offset and hands the models to HomePageAdapter; failures go to retryApi
 * and its error panel. Scrolling near the end, pull-to-refresh, onResume and a successful poll
 * vote all re-enter fetchApi. The shared state is offset (next page, -1 when done),
 * isApiCallFinished (gates pull-to-refresh) and the static refreshRequired, which makes the next
 * fetch clear the list first.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACCredentialDatasource;
import com.cymevo.auth.LoginCredentials;
import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.call.utils.PrefUtils;
import com.cymevo.revamp.call.utils.PushUtils;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.facilities.models.BookingModel;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.revamp.dashboard.globalNewAction.ui.activities.GlobalAddNewActionActivity;
import com.cymevo.revamp.dashboard.hometab.adapter.HomePageAdapter;
import com.cymevo.revamp.dashboard.hometab.model.CategoriesModel;
import com.cymevo.revamp.dashboard.hometab.model.CuratedOffersModel;
import com.cymevo.revamp.dashboard.hometab.model.ExpectedVisModel;
import com.cymevo.revamp.dashboard.hometab.model.HomeTabMainDataModel;
import com.cymevo.revamp.dashboard.hometab.model.MemberDirectoryModel;
import com.cymevo.revamp.dashboard.hometab.model.OpenComplaintsModel;
import com.cymevo.revamp.dashboard.hometab.model.PaymentModel;
import com.cymevo.revamp.dashboard.hometab.model.PopularOffersModel;
import com.cymevo.revamp.dashboard.hometab.model.RecentActivitiesModel;
import com.cymevo.revamp.dashboard.hometab.model.ServiceOffersModel;
import com.cymevo.revamp.dashboard.hometab.model.VisitorsViewModel;
import com.cymevo.revamp.directories.serviceStaff.model.StaffAttendanceDataItem;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.ImpressionsService;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AppURIPermissionProvider;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.reflect.TypeToken;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sendbird.calls.SendBirdCall;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeTabFragment extends Fragment {
    @BindView(R.id.home_tab_recyclerview)
    RecyclerView home_tab_recyclerview;

    /**
     * Shown when a further page is requested, either by the scroll listener or by parseData's
     * empty-page branch. It is hidden again at the end of every parseData call; retryApi does not
     * hide it.
     */
    @BindView(R.id.pagination_progress)
    ProgressBar pagination_progress;


    /**
     * Created in onCreateView after the first request is started. It asks for the next page
     * through onLoadMore and flushes impressions whenever the scroll state changes.
     */
    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;
    LinearLayoutManager layoutManager;
    private HomePageAdapter adapter;
    /**
     * Server-supplied position of the next page. It starts at 0 and is replaced by the "offset"
     * value of each parsed reply. It is reset to 0 before any full reload. A value of -1 means no
     * further page, which stops both onLoadMore and the empty-page chain in parseData.
     */
    private int offset = 0;
    private int limit;
    /**
     * Static, so one value is shared by every instance of this fragment in the process. When true,
     * the next fetchApi clears the adapter and restarts the shimmer before loading, then resets
     * it. doneAction, pull-to-refresh and a successful vote set it, and onResume reloads from the
     * first page while it is set.
     */
    private static boolean refreshRequired = false;
    /**
     * The view inflated from the ViewStub, holding panelText1 and retry. It is made visible by
     * retryApi and hidden when retry is tapped.
     */
    private View mErrorPanel;
    Button retry;
    TextView panelText1;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Handed to HomePageAdapter so that poll rows can send a vote back to this fragment. It routes
     * the vote by pollType to one of the two submit methods.
     */
    CasteVote casteVote;
    /**
     * The last total_member_count read from a reply. A page without that key leaves the earlier
     * value, which parseData still passes to HomeScreenActivity.updateMembersCount.
     */
    public int totalMemberCount = 0;
    /**
     * Gates pull-to-refresh. It is false while a request is in flight. It becomes true on error
     * (retryApi) or once a reply is handed to parseData. A swipe made while it
     * is false just drops the spinner without reloading.
     */
    private boolean isApiCallFinished = false;
    /**
     * Placeholder animation for the first load and for any refresh. retryApi hides it, and
     * parseData hides it once a page yields at least one section.
     */
    @BindView(R.id.shimmer_loader)
    ShimmerFrameLayout shimmer_loader;
    private List<HomeTabMainDataModel> viewList;
    /**
     * Created in onCreateView before the first request is sent. parseData reuses it to map the
     * popular-offer, category, curated-offer and service arrays, so a reply must not be parsed
     * before onCreateView has run.
     */
    Gson gson = null;
    @BindView(R.id.addNewFab)
    FloatingActionButton addNewFab;

    /**
     * Runs after onCreateView, so the bound addNewFab already exists here. The add-new button is
     * hidden unless AppURIPermissionProvider reports the global button as enabled for this
     * context. Nothing in this class shows the button again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        if(!AppURIPermissionProvider.INSTANCE.isGlobalButtonToEnable(view.getContext())){
            addNewFab.hide();
        }
    }

    /**
     * Builds the screen and starts the first load, and the order of steps matters. Binding must
     * happen before any bound view is used. The adapter must be set before fetchApi, because the
     * refresh path and parseData call adapter methods. gson must exist before a reply can be
     * parsed. Every new view starts paging from offset 0.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        ButterKnife.bind(this, view);

        // A ViewStub's layout joins the hierarchy only when inflate() is called, so panelText1 and
        // retry are looked up afterwards from the root view. Each onCreateView inflates a fresh
        // layout, so the stub is inflated once per view.
        ViewStub stub = (ViewStub) view.findViewById(R.id.stub);
        mErrorPanel = stub.inflate();
        panelText1 = (TextView) view.findViewById(R.id.panel_text_1);
        retry = (Button) view.findViewById(R.id.retry);

        // Kept hidden until retryApi reports a failure.
        mErrorPanel.setVisibility(View.GONE);

        // The shimmer runs as the placeholder until parseData receives at least one section or
        // retryApi hides it.
        shimmer_loader.startShimmerAnimation();

        viewList = new ArrayList<>();
        gson = new Gson();


        // The string "1" selects the multiple-choice endpoint, which also receives the minimum and
        // maximum selection counts. Any other pollType goes to the single-choice endpoint, which
        // receives no counts. For example, pollType "1" with min "1" and max "3" calls
        // submitMultiplePoll, while pollType "2" calls submitSinglePoll.
        casteVote = new CasteVote() {
            @Override
            public void castevote(String pollId, JsonArray array, String pollType, String pollSubType, String minSelection, String maxSelection) {
                if (pollType.equals("1")) {
                    submitMultiplePoll(pollId, array, pollType, pollSubType, minSelection, maxSelection);
                } else {
                    submitSinglePoll(pollId, array, pollType, pollSubType);
                }
            }
        };


        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        home_tab_recyclerview.setLayoutManager(layoutManager);
        home_tab_recyclerview.setHasFixedSize(false);

        // Gets the child fragment manager, whose fragments follow this fragment's lifecycle rather
        // than the activity's, together with the vote callback built above.
        adapter = new HomePageAdapter(getContext(), casteVote, getChildFragmentManager());
        home_tab_recyclerview.setAdapter(adapter);

        // The first request of a newly created view always asks for the first page, even if an
        // earlier view of this fragment had paged further.
        offset = 0;
        fetchApi();

        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // offset becomes -1 once the server reports the last page, so further scrolling
                // sends no request. For example, after a reply with offset 10, the next onLoadMore
                // asks for offset 10. After a reply with offset -1, scrolling only reaches this
                // check.
                if (offset != -1) {
                    pagination_progress.setVisibility(View.VISIBLE);
                    fetchApi();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // On every scroll state change, once ACAndroidApplication.impressionsList holds at
                // least five entries and impressionsUrl is non-empty, a new ImpressionsService is
                // created and initImpressions is called. With four entries nothing happens. With
                // five or more, this repeats on each state change while both conditions still
                // hold.
                if (ACAndroidApplication.impressionsList.size() >=5 && !ACAndroidApplication.impressionsUrl.equals("")) {
                    ImpressionsService impressionsService = new ImpressionsService();
                    impressionsService.initImpressions();
                }
            }
        };

        home_tab_recyclerview.addOnScrollListener(recyclerViewEndlessScrollListener);

        refreshLayout.setColorSchemeResources(R.color.primary);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads only when no home request is pending. The list is emptied at
                // once, and offset goes back to 0 so paging restarts from the first page. Setting
                // refreshRequired makes fetchApi clear again, show the shimmer and consume the
                // flag. A swipe during a pending request only stops the spinner and lets that
                // request finish.
                if (isApiCallFinished) {
                    refreshRequired = true;
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                    limit = 0;
                    offset = 0;
                    fetchApi();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        addNewFab.setOnClickListener(v -> {
            // Logs the global plus-button click as a user action, then opens
            // GlobalAddNewActionActivity.
            ACHelper.setAnalayticUserActions("Homepage_GlobalPlusButton_Click", requireActivity());
            Intent intent = new Intent(getContext(), GlobalAddNewActionActivity.class);
            startActivity(intent);
        });

        return view;
    }

    /**
     * Requests one page of home sections at the current offset and routes the result. A reply
     * whose HTTP, system and app status are all 200 goes to parseData and then to push-token
     * registration. Anything else, including a transport failure, goes to retryApi with either the
     * no-network message or the generic one. isApiCallFinished is cleared first, so
     * pull-to-refresh is ignored until one of those paths sets it again.
     */
    private void fetchApi() {
        isApiCallFinished = false;
        // Only a requested refresh clears the existing rows and brings the shimmer back. The flag
        // is reset here, so a single request consumes it and later page requests append as usual.
        if (refreshRequired) {
            adapter.clearData();
            refreshRequired = false;
            shimmer_loader.setVisibility(View.VISIBLE);
            shimmer_loader.startShimmerAnimation();
        }

        // Retrofit's Android defaults deliver these callbacks on the main thread, which the
        // callbacks rely on because they update views directly.
        Call<ApiResponse> apiResponseCall = APIClient.getInstance()
                .getApiServices()
                .getHomeViewData(offset, refreshRequired ? viewList.size() : 0);

        apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // isSuccessful covers only the HTTP layer. The body carries a system status code
                // and a nested app status code, and both must also be 200. For example, HTTP 200
                // with system 200 and app 400 ends in retryApi with the generic message.
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        parseData(response.body().getM_app_response().getM_response_data());
                        // This runs after every successful page, including later pages and
                        // reloads, not only after the first load.
                        registerSendbirdPushToken();
                    } else {
                        retryApi(ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage));
                    }
                } else {
                    retryApi(ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Only NoConnectivityException gets the no-network text. Every other throwable
                // shows the generic system error.
                if (t instanceof NoConnectivityException) {
                    retryApi(ACAndroidApplication.getContext().getResources().getString(R.string.noNetworkConnection));
                } else {
                    retryApi(ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Registers the stored push token for calls after home data has loaded. It proceeds only when
     * the fragment is attached, a call app id is stored, SendBirdCall.init with that id returns
     * true, and an access token is stored. A failed registration is only logged. Any exception
     * thrown here is recorded in Crashlytics, tagged with the logged-in user's id.
     */
    private void registerSendbirdPushToken() {
        try {
            FragmentActivity activity = getActivity();

            // Checked first so the requireActivity calls below find an attached activity instead
            // of throwing IllegalStateException.
            if (isAdded() && activity != null) {
                if (!TextUtils.isEmpty(PrefUtils.getAppId(requireActivity()))) {
                    // Because && short-circuits from the left, init runs before the access-token
                    // check. It is therefore called even when no token is stored, and the
                    // registration is skipped afterwards.
                    if (SendBirdCall.init(requireActivity(), PrefUtils.getAppId(requireActivity())) &&
                            !TextUtils.isEmpty(PrefUtils.getAppId(requireActivity())) &&
                            !TextUtils.isEmpty(PrefUtils.getAccessToken(requireActivity()))
                    ) {
                        String pushToken = PrefUtils.getPushToken(requireActivity());
                        PushUtils.registerPushToken(
                                requireActivity().getApplicationContext(),
                                pushToken,
                                e -> {
                                    // The callback gets a non-null error only on failure. Success
                                    // produces no log.
                                    if (e != null) {
                                        Log.i("SendbirdCalls", "[HomeTabFragment] registerPushTokenForCurrentUser() => e: " + e.getMessage());
                                    }
                                }
                        );
                    }
                } else {
                    Log.i("SendbirdCalls", "[HomeTabFragment] => Sendbird App ID is not available");
                }

            }
        } catch (Exception e) {
            // Reached only when something above throws. Stored credentials supply the user id, so
            // the recorded exception can be linked to the user in Crashlytics.
            ACCredentialDatasource datasource = new ACCredentialDatasource(ACAndroidApplication.getContext());
            LoginCredentials credentials = datasource.getCredentials();
            FirebaseCrashlytics.getInstance().setUserId(credentials.getUserID());
            FirebaseCrashlytics.getInstance().recordException(new Throwable(e));
        }
    }

    /**
     * Handles every failed home load, and every vote submission that the server rejects. It stops
     * the shimmer, shows the message on the error panel, and sets isApiCallFinished so
     * pull-to-refresh works again. Tapping retry reloads the home list at the current offset; it
     * never resends a vote.
     */
    private void retryApi(String errorMessage) {
        shimmer_loader.stopShimmerAnimation();
        shimmer_loader.setVisibility(View.GONE);

        panelText1.setText(errorMessage);
        isApiCallFinished = true;


        mErrorPanel.setVisibility(View.VISIBLE);

        // Setting the listener on each call replaces the previous one, so one tap starts only one
        // request.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply arrives asynchronously, so restarting the shimmer after calling
                // fetchApi still happens before parseData or retryApi can hide it.
                mErrorPanel.setVisibility(View.GONE);
                fetchApi();
                shimmer_loader.startShimmerAnimation();
                shimmer_loader.setVisibility(View.VISIBLE);
            }
        });

    }

    static final Integer PICK_CONTACT = 1;



    /**
     * Turns one page reply into section models and hands them to the adapter. It first reads the
     * next offset and the optional account values, then walks the data array. Each element becomes
     * a HomeTabMainDataModel with type, view_type and section_title copied; only the branch
     * matching its type fills anything else. A JSONException outside the two separately guarded
     * sub-parsers ends the walk, but the sections built before it are still shown.
     */
    private void parseData(String response) {
        // Set at the start, so pull-to-refresh is enabled again even if parsing fails. The
        // empty-page branch below can clear it again through fetchApi.
        isApiCallFinished = true;
        List<HomeTabMainDataModel> mainViewos = new ArrayList<>();
        try {
            HomeTabMainDataModel mainDataModel;
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when offset is missing or not numeric. That jumps to the catch with
            // nothing parsed and leaves the previous offset in place.
            offset = jsonObject.getInt("offset");
            jsonObject.getInt("limit");

            // has() followed by optInt means a present but non-numeric value yields 0. That 0 is
            // kept in totalMemberCount but not stored, since only positive counts are saved. For
            // example, 120 is saved as the text "120" with type "integer", while 0 leaves the
            // saved value unchanged.
            if (jsonObject.has("total_member_count")) {
                totalMemberCount = jsonObject.optInt("total_member_count");

                if (totalMemberCount > 0) {
                    HelperClass.saveSharedPrefrences("total_member_count", totalMemberCount+"", "integer", ACAndroidApplication.getContext());
                }
            }

            // Saved whenever the key is present, even if its value is empty.
            if (jsonObject.has("loggedin_user_profile_image")) {
                HelperClass.saveSharedPrefrences("user_profile_image", jsonObject.optString("loggedin_user_profile_image"), "string", ACAndroidApplication.getContext());
            }

            // A page without a data key adds nothing. Unless it is the last page (offset -1), the
            // next page is requested at once. A run of empty pages is therefore walked one request
            // after another, until one has data or the server returns -1. That fetchApi call
            // clears isApiCallFinished again.
            if(!jsonObject.has("data")){
                pagination_progress.setVisibility(View.GONE);
                isApiCallFinished = true;
                if (offset != -1) {
                    pagination_progress.setVisibility(View.VISIBLE);
                    fetchApi();
                }
            }

            // optJSONArray returns null for a missing key or a non-array value. Either case, like
            // an empty array, skips the loop, and the page adds no sections.
            if (jsonObject.optJSONArray("data") != null &&
                    jsonObject.optJSONArray("data").length() > 0) {

                for (int i = 0; i < jsonObject.optJSONArray("data").length(); i++) {

                    mainDataModel = new HomeTabMainDataModel();

                    // optString turns a missing type into an empty string. That matches none of
                    // the branches below, and the element is still added with only its common
                    // fields.
                    mainDataModel.setType(jsonObject.optJSONArray("data").getJSONObject(i).optString("type"));
                    mainDataModel.setViewType(jsonObject.optJSONArray("data").getJSONObject(i).optString("view_type"));
                    mainDataModel.setSectionTitle(jsonObject.optJSONArray("data").getJSONObject(i).optString("section_title"));
                    // Both URLs default to empty. The offer, category, curated and service
                    // branches overwrite them only when their own keys are present.
                    mainDataModel.setPageUrl("");
                    mainDataModel.setImpressionsUrl("");


                    // Both primary_actions and secondry_action fill setVisitorsViewModels with
                    // title, icon and action values. An empty inner array leaves the list unset on
                    // the model.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("primary_actions")) {

                        List<VisitorsViewModel> visitorsViewlList = new ArrayList<>();
                        JSONArray innervisViewList = jsonObject.optJSONArray("data").getJSONObject(i).optJSONArray("data");
                        int checka = innervisViewList.length();
                        if (checka > 0) {
                            for (int visInNerIterator = 0; visInNerIterator < innervisViewList.length(); visInNerIterator++) {
                                VisitorsViewModel visitorsViewModels = new VisitorsViewModel();

                                visitorsViewModels.setTitle(innervisViewList.getJSONObject(visInNerIterator).optString("title"));
                                visitorsViewModels.setIcon(innervisViewList.getJSONObject(visInNerIterator).optString("icon"));
                                visitorsViewModels.setAction(innervisViewList.getJSONObject(visInNerIterator).optString("action"));

                                visitorsViewlList.add(visitorsViewModels);
                            }

                            mainDataModel.setVisitorsViewModels(visitorsViewlList);
                        }
                    }

                    // This type is matched with equals, so unlike the other types here its case
                    // must match exactly.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equals("recent_activities")) {

                        List<RecentActivitiesModel> recentActivitiesModelList = new ArrayList<>();
                        JSONArray innerRecentVisViewList = jsonObject.optJSONArray("data").getJSONObject(i).optJSONArray("data");
                        // Every field below uses optString, so a missing key becomes an empty
                        // string instead of ending the parse.
                        if (innerRecentVisViewList.length() > 0) {
                            for (int visInNerIterator = 0; visInNerIterator < innerRecentVisViewList.length(); visInNerIterator++) {
                                RecentActivitiesModel recentActivitiesModels = new RecentActivitiesModel();

                                recentActivitiesModels.setTitle(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("title"));
                                recentActivitiesModels.setMobile(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("mobile"));
                                recentActivitiesModels.setDate(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("date"));
                                recentActivitiesModels.setToMeet(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("to_meet"));
                                recentActivitiesModels.setBlockName(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("block_name"));
                                recentActivitiesModels.setRuNum(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("ru_num"));
                                recentActivitiesModels.setType(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("type"));
                                recentActivitiesModels.setStartDatetime(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("start_datetime"));
                                recentActivitiesModels.setEndDatetime(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("end_datetime"));
                                recentActivitiesModels.setSubTitle(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("sub_title"));
                                recentActivitiesModels.setImgUrl(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("img_url"));
                                recentActivitiesModels.setEventType(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("event_type"));
                                recentActivitiesModels.setTime(innerRecentVisViewList.getJSONObject(visInNerIterator).optString("time"));

                                recentActivitiesModelList.add(recentActivitiesModels);
                            }
                            mainDataModel.setPageUrl("");
                            mainDataModel.setImpressionsUrl("");
                            mainDataModel.setRecentActivitiesModels(recentActivitiesModelList);
                        }
                    }


                    // Each expected visitor keeps both the visit date and the approved start and
                    // end datetimes as the raw strings sent by the server.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("expected_visitors")) {

                        List<ExpectedVisModel> expectedVisModelList = new ArrayList<>();
                        JSONArray innerExpectedVisViewList = jsonObject.optJSONArray("data").getJSONObject(i).optJSONArray("data");
                        if (innerExpectedVisViewList.length() > 0) {
                            for (int visInNerIterator = 0; visInNerIterator < innerExpectedVisViewList.length(); visInNerIterator++) {
                                ExpectedVisModel expectedVisModels = new ExpectedVisModel();

                                expectedVisModels.setVisitorName(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("visitor_name"));
                                expectedVisModels.setVisitorOrg(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("visitor_org"));
                                expectedVisModels.setVisitorType(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("visitor_type"));
                                expectedVisModels.setBlockName(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("block_name"));
                                expectedVisModels.setRuNum(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("ru_num"));
                                expectedVisModels.setToMeet(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("to_meet"));
                                expectedVisModels.setVisitDate(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("visit_date"));
                                expectedVisModels.setVisitorMobile(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("visitor_mobile"));
                                expectedVisModels.setApprovedStartDatetime(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("approved_start_datetime"));
                                expectedVisModels.setApprovedEndDatetime(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("approved_end_datetime"));
                                expectedVisModels.setVisitorOrgUrl(innerExpectedVisViewList.getJSONObject(visInNerIterator).optString("visitor_org_url"));

                                expectedVisModelList.add(expectedVisModels);
                            }
                            mainDataModel.setPageUrl("");
                            mainDataModel.setImpressionsUrl("");
                            mainDataModel.setExpectedVisViewlList(expectedVisModelList);
                        }
                    }

                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("secondry_action")) {

                        List<VisitorsViewModel> visitorsViewlList = new ArrayList<>();
                        JSONArray innervisViewList = jsonObject.optJSONArray("data").getJSONObject(i).optJSONArray("data");
                        if (innervisViewList.length() > 0) {
                            for (int visInNerIterator = 0; visInNerIterator < innervisViewList.length(); visInNerIterator++) {
                                VisitorsViewModel visitorsViewModels = new VisitorsViewModel();

                                visitorsViewModels.setTitle(innervisViewList.getJSONObject(visInNerIterator).optString("title"));
                                visitorsViewModels.setIcon(innervisViewList.getJSONObject(visInNerIterator).optString("icon"));
                                visitorsViewModels.setAction(innervisViewList.getJSONObject(visInNerIterator).optString("action"));

                                visitorsViewlList.add(visitorsViewModels);
                            }
                            mainDataModel.setPageUrl("");
                            mainDataModel.setImpressionsUrl("");
                            mainDataModel.setVisitorsViewModels(visitorsViewlList);
                        }
                    }

                    // data is read with getString and parsed again. This works whether the server
                    // sends a nested object or a JSON-encoded string, because getString returns an
                    // object's JSON text. getJSONArray throws when popularOffers is missing, which
                    // ends parsing of the whole page at this section.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("offers_popular")) {
                        List<PopularOffersModel> popularOffersModelList = new ArrayList<>();
                        String data = jsonObject.optJSONArray("data").getJSONObject(i).getString("data");
                        JSONObject popularJsonObject = new JSONObject(data);
                        if (popularJsonObject.has("offersPageUrl")) {
                            mainDataModel.setPageUrl(popularJsonObject.optString("offersPageUrl"));
                        }
                        if (popularJsonObject.has("impressionsUrl")) {
                            mainDataModel.setImpressionsUrl(ACHelper.removeNullFromString(popularJsonObject.optString("impressionsUrl")));
                        }
                        JSONArray popularArray = popularJsonObject.getJSONArray("popularOffers");
                        if (popularArray.length() > 0) {
                            // The anonymous TypeToken subclass keeps the full
                            // List<PopularOffersModel> type at runtime, so Gson builds model
                            // objects instead of generic maps.
                            Type listType = new TypeToken<List<PopularOffersModel>>() {}.getType();
                            popularOffersModelList = gson.fromJson(popularArray.toString(), listType);
                            // parse popularArray
                            mainDataModel.setPopularOffersModels(popularOffersModelList);

                        }
                    }

                    // Categories follow the same pattern as popular offers, with allCategoriesUrl
                    // as the page link. A missing categories array ends parsing of the page here.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("offers_categories")) {

                        List<CategoriesModel> categoriesModelList = new ArrayList<>();
                        String data = jsonObject.optJSONArray("data").getJSONObject(i).getString("data");
                        JSONObject categoriesJsonObject = new JSONObject(data);
                        if (categoriesJsonObject.has("allCategoriesUrl")) {
                            mainDataModel.setPageUrl(categoriesJsonObject.optString("allCategoriesUrl"));
                        }
                        if (categoriesJsonObject.has("impressionsUrl")) {
                            mainDataModel.setImpressionsUrl(ACHelper.removeNullFromString(categoriesJsonObject.optString("impressionsUrl")));
                        }
                        JSONArray categoriesArray = categoriesJsonObject.getJSONArray("categories");
                        if (categoriesArray.length() > 0) {
                            Type listType = new TypeToken<List<CategoriesModel>>() {}.getType();
                            categoriesModelList = gson.fromJson(categoriesArray.toString(), listType);
                            mainDataModel.setCategoriesModels(categoriesModelList);

                        }

                    }

                    // Curated offers use the same offersPageUrl key as popular offers; only the
                    // array name differs. The array is read before the URLs, so a missing
                    // curatedOffers key ends parsing before either URL is set.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("offers_curated")) {

                        List<CuratedOffersModel> curatedOffersModelList = new ArrayList<>();
                        String data = jsonObject.optJSONArray("data").getJSONObject(i).getString("data");
                        JSONObject curatedOffersObject = new JSONObject(data);
                        JSONArray curatedOfferArray = curatedOffersObject.getJSONArray("curatedOffers");
                        if (curatedOffersObject.has("offersPageUrl")) {
                            mainDataModel.setPageUrl(curatedOffersObject.optString("offersPageUrl"));
                        }
                        if (curatedOffersObject.has("impressionsUrl")) {
                            mainDataModel.setImpressionsUrl(ACHelper.removeNullFromString(curatedOffersObject.optString("impressionsUrl")));
                        }
                        if (curatedOfferArray.length() > 0) {
                            Type listType = new TypeToken<List<CuratedOffersModel>>() {}.getType();
                            curatedOffersModelList = gson.fromJson(curatedOfferArray.toString(), listType);
                            mainDataModel.setCuratedOffersModels(curatedOffersModelList);
                        }
                    }

                    // Services use allServicesUrl as the page link and the services array for
                    // their entries. A missing array ends parsing of the page here, as in the
                    // other offer branches.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("services")) {

                        List<ServiceOffersModel> servicesModelList = new ArrayList<>();
                        String data = jsonObject.optJSONArray("data").getJSONObject(i).getString("data");
                        JSONObject servicesOffersObject = new JSONObject(data);
                        if (servicesOffersObject.has("allServicesUrl")) {
                            mainDataModel.setPageUrl(servicesOffersObject.optString("allServicesUrl"));
                        }
                        if (servicesOffersObject.has("impressionsUrl")) {
                            mainDataModel.setImpressionsUrl(ACHelper.removeNullFromString(servicesOffersObject.optString("impressionsUrl")));
                        }
                        JSONArray servicesOffersArray = servicesOffersObject.getJSONArray("services");
                        if (servicesOffersArray.length() > 0) {
                            Type listType = new TypeToken<List<ServiceOffersModel>>() {}.getType();
                            servicesModelList = gson.fromJson(servicesOffersArray.toString(), listType);
                            mainDataModel.setServicesModels(servicesModelList);
                        }
                    }

                    // Each booking's date comes from start_date and is stored through
                    // setDate_of_booking. All other fields keep their server key names.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("facility_bookings")) {

                        List<BookingModel> facilityBookingList = new ArrayList<>();
                        JSONArray innerFacilityBookingList = jsonObject.optJSONArray("data").getJSONObject(i).optJSONArray("data");
                        if (innerFacilityBookingList.length() > 0) {
                            for (int innerEventIterator = 0; innerEventIterator < innerFacilityBookingList.length(); innerEventIterator++) {
                                BookingModel facilityBookingModel = new BookingModel();
                                facilityBookingModel.setFacility_name(innerFacilityBookingList.getJSONObject(innerEventIterator).optString("facility_name"));
                                facilityBookingModel.setFacility_category_name(innerFacilityBookingList.getJSONObject(innerEventIterator).optString("facility_category_name"));
                                facilityBookingModel.setDate_of_booking(innerFacilityBookingList.getJSONObject(innerEventIterator).optString("start_date"));
                                facilityBookingModel.setFacility_category_icon(innerFacilityBookingList.getJSONObject(innerEventIterator).optString("facility_category_icon"));
                                facilityBookingModel.setStatus(innerFacilityBookingList.getJSONObject(innerEventIterator).optString("status"));
                                facilityBookingModel.setFacility_id(innerFacilityBookingList.getJSONObject(innerEventIterator).optString("facility_id"));
                                facilityBookingModel.setBooking_id(innerFacilityBookingList.getJSONObject(innerEventIterator).optString("booking_id"));
                                facilityBookingList.add(facilityBookingModel);
                            }
                            mainDataModel.setPageUrl("");
                            mainDataModel.setImpressionsUrl("");
                            mainDataModel.setFacilityBookingList(facilityBookingList);
                        }
                    }

                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("payment")) {
                        // Here data is a single object, not an array. A non-object value gives
                        // null, and the section is then added without a payment model.
                        JSONObject innerEntry = jsonObject.optJSONArray("data").getJSONObject(i).optJSONObject("data");
                        if (innerEntry != null) {
                            PaymentModel paymentModel = new PaymentModel();
                            paymentModel.setText(innerEntry.optString("text"));
                            // optDouble gives NaN when due_amount is missing or not numeric, so
                            // the model can hold NaN instead of a number.
                            paymentModel.setDue_amount(innerEntry.optDouble("due_amount"));
                            mainDataModel.setPageUrl("");
                            mainDataModel.setImpressionsUrl("");
                            mainDataModel.setPaymentModel(paymentModel);
                        }
                    }

                    // Each open complaint keeps its category, ids, dates, status, poster name and
                    // profile image as raw strings.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("complaints")) {

                        List<OpenComplaintsModel> openComplaintsList = new ArrayList<>();
                        JSONArray innerComplaintsList = jsonObject.optJSONArray("data").getJSONObject(i).optJSONArray("data");
                        if (innerComplaintsList.length() > 0) {
                            for (int innercomIterator = 0; innercomIterator < innerComplaintsList.length(); innercomIterator++) {
                                OpenComplaintsModel openComplaintsModels = new OpenComplaintsModel();
                                openComplaintsModels.setCategory_name(innerComplaintsList.getJSONObject(innercomIterator).optString("category_name"));
                                openComplaintsModels.setComplaint_id(innerComplaintsList.getJSONObject(innercomIterator).optString("complaint_id"));
                                openComplaintsModels.setDescription(innerComplaintsList.getJSONObject(innercomIterator).optString("description"));
                                openComplaintsModels.setLast_updated_on(innerComplaintsList.getJSONObject(innercomIterator).optString("last_updated_on"));
                                openComplaintsModels.setFiled_on(innerComplaintsList.getJSONObject(innercomIterator).optString("filed_on"));
                                openComplaintsModels.setProf_img(innerComplaintsList.getJSONObject(innercomIterator).optString("prof_img"));
                                openComplaintsModels.setStatus(innerComplaintsList.getJSONObject(innercomIterator).optString("status"));
                                openComplaintsModels.setFull_name(innerComplaintsList.getJSONObject(innercomIterator).optString("full_name"));

                                openComplaintsList.add(openComplaintsModels);
                            }
                            mainDataModel.setPageUrl("");
                            mainDataModel.setImpressionsUrl("");
                            mainDataModel.setOpenComplaintsModels(openComplaintsList);
                        }
                    }

                    // Feeds come from feeds_data, not data, and are parsed inside their own
                    // try/catch. A failure in any feed, such as a key missing for getString, drops
                    // the whole feed list for this section. The section itself is still added, and
                    // parsing continues with the next section.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("community_feeds")) {
                        try {
                            JSONArray cumFeedsArray = jsonObject.optJSONArray("data").getJSONObject(i).optJSONArray("feeds_data");
                            if (cumFeedsArray.length() > 0) {
                                ArrayList<FeedsModel> feedList = new ArrayList<>();
                                for (int feedIterator = 0; feedIterator < cumFeedsArray.length(); feedIterator++) {
                                    ArrayList<NoticeAttachment> noticeAttachmentList = new ArrayList<>();
                                    // Each feed element is copied into a new JSONObject through
                                    // its JSON text, and its inner data is parsed from the string
                                    // returned by getString.
                                    JSONObject jsonEntry = new JSONObject(cumFeedsArray.get(feedIterator).toString());
                                    FeedsModel feedModel = new FeedsModel();
                                    JSONObject dataObject = new JSONObject(jsonEntry.getString("data"));
                                    // Every field here uses getString, which throws on an absent
                                    // key, so a forum topic needs all of these keys. topic_num is
                                    // set first from topic_number and then from topic_num; the
                                    // second value is the one kept.
                                    if (jsonEntry.getString("type").equals("forum_topics")) {
                                        feedModel.setType("forum_topics");
                                        feedModel.setTopic_id(dataObject.getString("topic_id"));
                                        feedModel.setTopic_num(dataObject.getString("topic_number"));
                                        feedModel.setCommunity_id(dataObject.getString("community_id"));
                                        feedModel.setPost_uuid(dataObject.getString("post_uuid"));
                                        feedModel.setSubject(dataObject.getString("subject"));
                                        feedModel.setBody(dataObject.getString("body"));
                                        feedModel.setPosted_by(dataObject.getString("posted_by"));
                                        feedModel.setPosted_on(dataObject.getString("posted_on"));
                                        feedModel.setAccess_level(dataObject.getString("access_level"));
                                        feedModel.setTopic_num(dataObject.getString("topic_num"));
                                        feedModel.setTopic_status(dataObject.getString("topic_status"));
                                        feedModel.setLast_updated_by(dataObject.getString("last_updated_by"));
                                        feedModel.setLast_updated_on(dataObject.getString("last_updated_on"));
                                        feedModel.setRejection_reason(ACHelper.removeNullFromString(dataObject.getString("rejection_reason")));
                                        feedModel.setNotification_id(ACHelper.removeNullFromString(dataObject.getString("notification_id")));
                                        feedModel.setPosted_on_date(ACHelper.removeNullFromString(dataObject.getString("posted_on_date")));
                                        feedModel.setPosted_on_ymd(ACHelper.removeNullFromString(dataObject.getString("posted_on_ymd")));
                                        feedModel.setLast_updated_on_date(ACHelper.removeNullFromString(dataObject.getString("last_updated_on_date")));

                                        // When document_details is non-empty after
                                        // removeNullFromString, it is parsed as JSON-array text.
                                        // Each entry's extension comes from document_name through
                                        // HelperClass.getExt.
                                        if (!ACHelper.removeNullFromString(dataObject.getString("document_details")).equals("")) {
                                            JSONArray attachmentArray = new JSONArray(dataObject.getString("document_details"));
                                            for (int attchIterator = 0; attchIterator < attachmentArray.length(); attchIterator++) {
                                                JSONObject jsonObject1 = new JSONObject(attachmentArray.get(attchIterator).toString());
                                                NoticeAttachment attachment = new NoticeAttachment();
                                                attachment.setDocumentThumbUrl(jsonObject1.getString("document_thumb_url"));
                                                attachment.setEncAttachmentId(jsonObject1.getString("enc_attachment_id"));
                                                attachment.setDocumentName(jsonObject1.getString("document_name"));
                                                attachment.setDocumentLink(jsonObject1.getString("document_link"));
                                                attachment.setDocsExtension(HelperClass.getExt(jsonObject1.getString("document_name")));
                                                noticeAttachmentList.add(attachment);
                                            }

                                        }
                                        feedModel.setDocument_details(noticeAttachmentList);
                                        feedModel.setPosted_by_user_name(dataObject.getString("posted_by_user_name"));
                                        feedModel.setProfile_image(dataObject.getString("profile_image"));
                                        feedModel.setReply_count(ACHelper.removeNullFromString(dataObject.getString("reply_count")));
                                        feedModel.setGroup_category_id(dataObject.getString("group_category_id"));
                                        feedModel.setGroup_name(ACHelper.removeNullFromString(dataObject.getString("group_name")));
                                        feedModel.setGroup_category_name(dataObject.getString("group_category_name"));
                                        feedModel.setEnc_user_id(dataObject.getString("enc_user_id"));
                                        feedModel.setEnc_topic_id(dataObject.getString("enc_topic_id"));
                                        feedModel.setUser_profile_img_url(dataObject.getString("user_profile_img_url"));
                                        feedModel.setUser_profile_img_url_full(dataObject.getString("user_profile_img_url_full"));
                                    } else if (jsonEntry.getString("type").equals("notices")) {
                                        feedModel.setType("notices");
                                        feedModel.setNotice_id(dataObject.getString("notice_id"));
                                        feedModel.setPosted_by(dataObject.getString("posted_by"));
                                        feedModel.setSubject(dataObject.getString("subject"));
                                        feedModel.setPosted_on(dataObject.getString("posted_on"));
                                        feedModel.setBody(dataObject.getString("body"));
                                        feedModel.setNotice_access_level(dataObject.getString("notice_access_level"));
                                        feedModel.setShall_sms_subject(dataObject.getString("shall_sms_subject"));
                                        feedModel.setIs_special_notice(dataObject.getString("is_special_notice"));
                                        feedModel.setStatus(dataObject.getString("status"));
                                        feedModel.setAttachment_id(dataObject.getString("attachment_id"));
                                        feedModel.setGroup_name(ACHelper.removeNullFromString(dataObject.getString("group_name")));
                                        feedModel.setApproved_by(dataObject.getString("approved_by"));
                                        feedModel.setProfile_image(dataObject.getString("profile_image"));
                                        feedModel.setApproved_on(dataObject.getString("approved_on"));
                                        feedModel.setPosted_on(dataObject.getString("posted_on"));
                                        feedModel.setExpiry_date(dataObject.getString("expiry_date"));
                                        feedModel.setPosted_by_user_name(dataObject.getString("posted_by_name"));
                                        feedModel.setApproved_by_name("");
                                        feedModel.setNotice_type("");
                                        feedModel.setEnc_notice_id(dataObject.getString("enc_notice_id"));
                                        feedModel.setEnc_posted_by(dataObject.getString("enc_posted_by"));
                                        feedModel.setOrig_name("");
                                        if (!ACHelper.removeNullFromString(dataObject.getString("notice_attachments")).equals("")) {
                                            JSONArray attachmentArray = new JSONArray(dataObject.getString("notice_attachments"));
                                            for (int attchIterator = 0; attchIterator < attachmentArray.length(); attchIterator++) {
                                                JSONObject jsonObject1 = new JSONObject(attachmentArray.get(attchIterator).toString());
                                                NoticeAttachment attachment = new NoticeAttachment();
                                                attachment.setDocumentThumbUrl(jsonObject1.getString("document_thumb_url"));
                                                attachment.setEncAttachmentId(jsonObject1.getString("enc_attachment_id"));
                                                attachment.setDocumentName(jsonObject1.getString("document_name"));
                                                attachment.setDocumentLink(jsonObject1.getString("document_link"));
                                                attachment.setDocsExtension(HelperClass.getExt(jsonObject1.getString("document_name")));
                                                noticeAttachmentList.add(attachment);
                                            }
                                        }
                                        feedModel.setDocument_details(noticeAttachmentList);

                                    } else if (jsonEntry.getString("type").equals("poll_detail")) {
                                        List<PollActions> pollList = new ArrayList<>();
                                        feedModel.setType("polls");
                                        feedModel.setPoll_id(dataObject.getString("poll_id"));
                                        feedModel.setPoll_title(dataObject.getString("poll_title"));
                                        feedModel.setPoll_description(dataObject.getString("poll_description"));
                                        feedModel.setStart_date(dataObject.getString("start_date"));
                                        feedModel.setEnd_date(dataObject.getString("end_date"));
                                        feedModel.setRu_id(dataObject.getString("ru_id"));
                                        // poll_display is the one optional poll field. Its absence
                                        // gives an empty string, while every other field here is
                                        // required by getString.
                                        if (dataObject.has("poll_display")) {
                                            feedModel.setPoll_display(dataObject.getString("poll_display"));
                                        } else {
                                            feedModel.setPoll_display("");
                                        }

                                        feedModel.setPosted_by_user_id(dataObject.getString("posted_by_user_id"));
                                        feedModel.setPoll_status(dataObject.getString("poll_status"));
                                        feedModel.setPoll_display_desc(dataObject.getString("poll_display_desc"));
                                        feedModel.setRu_id(dataObject.getString("ru_id"));
                                        feedModel.setSelected_unit(dataObject.getString("selected_unit"));
                                        feedModel.setVoting_rights(dataObject.getString("voting_rights"));
                                        feedModel.setCan_cast_vote(dataObject.getString("can_cast_vote"));
                                        feedModel.setIs_already_voted(dataObject.getString("is_already_voted"));
                                        feedModel.setIs_defaulters(dataObject.getString("is_defaulters"));
                                        feedModel.setGroup_name(ACHelper.removeNullFromString(dataObject.getString("group_name")));
                                        feedModel.setPoll_college(dataObject.getString("poll_college"));
                                        feedModel.setPoll_college_desc(dataObject.getString("poll_college_desc"));
                                        feedModel.setAllow_multiple_choice(dataObject.getString("allow_multiple_choice"));
                                        feedModel.setMinimum_mandatory_selection(ACHelper.removeNullFromString(dataObject.getString("minimum_mandatory_selection")));
                                        feedModel.setMaximum_mandatory_selection(ACHelper.removeNullFromString(dataObject.getString("maximum_mandatory_selection")));
                                        feedModel.setTotal_vote_count(dataObject.getString("total_vote_count"));
                                        feedModel.setCreated_by_profile_image(dataObject.getString("profile_image"));
                                        feedModel.setCreated_by_name(dataObject.getString("created_by_name"));
                                        feedModel.setCreated_on(dataObject.getString("created_on"));

                                        // A blank description array is stored as an empty
                                        // JSONArray, so the model never holds null here.
                                        if (!ACHelper.removeNullFromString(dataObject.getString("poll_option_desc_array")).equals("")) {
                                            JSONArray descArray = new JSONArray(dataObject.getString("poll_option_desc_array"));
                                            feedModel.setPoll_option_desc_array(descArray);
                                        } else {
                                            feedModel.setPoll_option_desc_array(new JSONArray());
                                        }

                                        if (!ACHelper.removeNullFromString(dataObject.getString("poll_options")).equals("")) {
                                            JSONArray pollOptionArray = new JSONArray(dataObject.getString("poll_options"));
                                            for (int pollIterator = 0; pollIterator < pollOptionArray.length(); pollIterator++) {
                                                JSONObject jsonObject1 = new JSONObject(pollOptionArray.get(pollIterator).toString());
                                                // getString returns the text "null" for a JSON null,
                                                // and that case becomes 0 votes; any other value
                                                // must parse with getInt. For example,
                                                // {"vote_count": 7} gives 7, and {"vote_count":
                                                // null} gives 0. Every option is built with false as
                                                // its third argument.
                                                if (jsonObject1.getString("vote_count").equals("null")) {
                                                    pollList.add(new PollActions(jsonObject1.getString("poll_option_id"), jsonObject1.getString("poll_option_desc"),
                                                            false, 0));
                                                } else {
                                                    pollList.add(new PollActions(jsonObject1.getString("poll_option_id"), jsonObject1.getString("poll_option_desc"),
                                                            false, jsonObject1.getInt("vote_count")));
                                                }

                                            }
                                        }
                                        feedModel.setPollActions(pollList);
                                    } else {
                                        // Unknown feed types still produce a FeedsModel with only
                                        // its type set, so the feed list keeps one entry per
                                        // server element.
                                        feedModel.setType("");
                                    }


                                    feedList.add(feedModel);
                                }
                                mainDataModel.setPageUrl("");
                                mainDataModel.setImpressionsUrl("");
                                mainDataModel.setFeedList(feedList);
                            }
                        } catch (Exception parserException) {
                            parserException.printStackTrace();
                        }
                    }

                    // member_directory and staff_directory both fill the same MemberDirectoryModel
                    // slot. Staff directories take their count from staff_count. profile_images is
                    // optional and supplies base_url plus three prof_img values.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("member_directory")) {
                        JSONObject senderNiwass = jsonObject.optJSONArray("data").getJSONObject(i).optJSONObject("data");
                        MemberDirectoryModel directoryModel = new MemberDirectoryModel();
                        directoryModel.setTitle(senderNiwass.optString("title"));
                        directoryModel.setText(senderNiwass.optString("text"));
                        directoryModel.setMember_count(senderNiwass.optString("member_count"));

                        if (senderNiwass.has("profile_images")) {
                            directoryModel.setBase_url(senderNiwass.getJSONObject("profile_images").optString("base_url"));
                            directoryModel.setProf_img1(senderNiwass.getJSONObject("profile_images").optString("prof_img1"));
                            directoryModel.setProf_img2(senderNiwass.getJSONObject("profile_images").optString("prof_img2"));
                            directoryModel.setProf_img3(senderNiwass.getJSONObject("profile_images").optString("prof_img3"));
                        }

                        mainDataModel.setPageUrl("");
                        mainDataModel.setImpressionsUrl("");
                        mainDataModel.setMemberDirectoryModel(directoryModel);
                    }
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("staff_directory")) {
                        JSONObject senderObject = jsonObject.optJSONArray("data").getJSONObject(i).optJSONObject("data");
                        MemberDirectoryModel directoryModel = new MemberDirectoryModel();
                        directoryModel.setTitle(senderObject.optString("title"));
                        directoryModel.setText(senderObject.optString("text"));
                        directoryModel.setMember_count(senderObject.optString("staff_count"));

                        if (senderObject.has("profile_images")) {
                            directoryModel.setBase_url(senderObject.getJSONObject("profile_images").optString("base_url"));
                            directoryModel.setProf_img1(senderObject.getJSONObject("profile_images").optString("prof_img1"));
                            directoryModel.setProf_img2(senderObject.getJSONObject("profile_images").optString("prof_img2"));
                            directoryModel.setProf_img3(senderObject.getJSONObject("profile_images").optString("prof_img3"));
                        }

                        mainDataModel.setPageUrl("");
                        mainDataModel.setImpressionsUrl("");
                        mainDataModel.setMemberDirectoryModel(directoryModel);
                    }

                    // Each element is mapped by Gson to StaffAttendanceDataItem and appended to
                    // the model. A failure part-way keeps the items already appended and is only
                    // logged, so the section is still added.
                    if (jsonObject.optJSONArray("data").getJSONObject(i).optString("type").equalsIgnoreCase("staff_attendance")) {
                        try {
                            JSONArray jsonArray = jsonObject.optJSONArray("data").getJSONObject(i).optJSONArray("data");

                            if (null != jsonArray && jsonArray.length() > 0) {

                                for (int staffItemIterator = 0; staffItemIterator < jsonArray.length(); staffItemIterator++) {
                                    StaffAttendanceDataItem staffAttendanceDataItemModel;
                                    Gson son = new Gson();
                                    staffAttendanceDataItemModel = son.fromJson(jsonArray.getJSONObject(staffItemIterator).toString(), StaffAttendanceDataItem.class);
                                    mainDataModel.AddStaffAttendanceDataItem(staffAttendanceDataItemModel);
                                }

                            }

                        } catch (Exception staffRatingImportException) {
                            Log.d("Home:staff_attendance", "parseData:staff_attendance Error in Data Parsing");

                        }
                    }

                    // Every element of data is added, whatever its type. Elements of unmatched
                    // types carry only the common fields and empty URLs.
                    mainViewos.add(mainDataModel);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These run whether parsing succeeded or not, so both the refresh spinner and the
        // pagination bar end up hidden.
        refreshLayout.setRefreshing(false);
        pagination_progress.setVisibility(View.GONE);
        // Paging has ended, so pull-to-refresh is allowed again.
        if (offset == -1) {
            isApiCallFinished = true;
        }
        // If no section was built, because data was empty, parsing failed early, or data was
        // missing, the adapter is left untouched and the shimmer keeps whatever state it had.
        if (mainViewos.size() > 0) {
            adapter.setData(mainViewos);
            mainViewos.clear();
            shimmer_loader.stopShimmerAnimation();
            shimmer_loader.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // The count passed here can come from an earlier page, if this page lacked
            // total_member_count.
            if ((HomeScreenActivity) getActivity() != null) {
                ((HomeScreenActivity) getActivity()).updateMembersCount(totalMemberCount);
            }
        }

    }

    /**
     * Only sets the shared static flag. The reload happens on the next onResume, or on whichever
     * fetchApi runs first, and that request then clears the current rows.
     */
    public void doneAction() {
        refreshRequired = true;
    }

    /**
     * Reloads from the first page when refreshRequired is set, then redraws the adapter on every
     * resume. On first display, onCreateView's fetchApi has already consumed the flag, so onResume
     * does not start a second request.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (refreshRequired) {
            offset = 0;
            fetchApi();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the chosen option ids as the JSON text of array. On full success it shows the server
     * message as a toast and reloads the home list from the first page. A rejection at app level
     * shows its message, with HTML stripped by Html.fromHtml, on the error panel. A system-level
     * failure shows the body's message or the generic text. Transport failures only show a toast.
     */
    private void submitSinglePoll(String pollId, JsonArray array, String pollType, String pollSubType) {
        Call<ApiResponse> apiResponseCall = APIClient.getInstance().getApiServices().submitSingleCheckPoll(pollId, array.toString(), pollType, pollSubType);
        apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.body() != null && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        Toast.makeText(getActivity(), response.body().getM_app_response().getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                        // refresh the list
                        offset = 0;
                        // Setting the flag before fetchApi makes it clear the old rows and show
                        // the shimmer. The zero offset restarts paging from the first page.
                        refreshRequired = true;
                        fetchApi();
                        
                    } else {
                        // The error panel's retry button then reloads the home list; it does not
                        // resubmit this vote.
                        retryApi(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString());
                    }
                } else {
                    // Without a body, the generic system message is used; otherwise the body's own
                    // message is shown with its HTML stripped.
                    retryApi(response != null && response.body() != null ? Html.fromHtml(response.body().getMessage()).toString() : ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A transport failure only shows a toast. The list, the error panel and
                // isApiCallFinished stay as they were.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(getActivity(), "No network connection.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Could not complete your request", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Converts the selection limits before sending. An empty string after removeNullFromString
     * becomes 0, and anything else goes through Integer.parseInt. For example, min "1" and max ""
     * send 1 and 0. A non-numeric value makes parseInt throw NumberFormatException here, before
     * any request is made. Replies are handled the same way as in submitSinglePoll.
     */
    private void submitMultiplePoll(String pollId, JsonArray array, String pollType, String pollSubType, String minSelection, String maxSelection) {
        Call<ApiResponse> apiResponseCall = APIClient.getInstance().getApiServices().submitMultipleCheckPoll(pollId, array.toString(), pollType, pollSubType,
                ACHelper.removeNullFromString(minSelection).equals("") ? 0 : Integer.parseInt(minSelection), ACHelper.removeNullFromString(maxSelection).equals("") ? 0 : Integer.parseInt(maxSelection));
        apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.body() != null && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        Toast.makeText(getActivity(), response.body().getM_app_response().getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                        // refresh the list
                        offset = 0;
                        // As in the single-choice path, setting the flag and a zero offset make
                        // the following fetch rebuild the list from the first page, with the
                        // shimmer shown.
                        refreshRequired = true;
                        fetchApi();

                    } else {
                        retryApi(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString());
                    }
                } else {
                    // Falls back to the generic system message when there is no response body to
                    // read a message from.
                    retryApi(response != null && response.body() != null ? Html.fromHtml(response.body().getMessage()).toString() : ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Only a toast appears; unlike a server rejection, a network failure leaves the
                // list and error panel unchanged.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(getActivity(), "No network connection.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Could not complete your request", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}

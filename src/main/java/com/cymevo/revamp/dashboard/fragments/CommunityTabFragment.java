/*
 * Shows a paged, filterable community feed of forum topics, notices, polls and surveys fetched
 * from the server, lets the user vote in polls, and opens the screens for creating notices, polls
 * and posts. onCreateView binds the views, sets permission-based button states, wires the filter
 * callback, endless scrolling and pull-to-refresh, then starts the first load. getData resets
 * paging and shows the shimmer before getFeeds, whose callback hands the response data to
 * parseApiResponse; that method appends models to the feedList shared with FeedsAdapter and stores
 * the next offset. The group list loaded by getGroups, together with the permission checks,
 * decides in DisableEnablePost whether posting and search are offered. The public show* methods
 * cancel any feed request in flight and reload with a preset filter, and isAPICancelAllowed keeps
 * that cancellation from showing error messages.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.approvependings.ApprovePendingsActivity;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.fragments.adapters.FeedsAdapter;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.fragments.interfaces.FilterSelection;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.revamp.dashboard.noticeboard.CreateMemberNotice;
import com.cymevo.revamp.dashboard.poll.CreatePollActivity;
import com.cymevo.revamp.dashboard.post.CreatePost;
import com.cymevo.revamp.dashboard.post.PostSearchActivity;
import com.cymevo.revamp.dashboard.post.models.GroupsModel;
import com.cymevo.revamp.dashboard.survey.models.SurveyModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.revamp.utils.SimpleDividerItemDecoration;
import com.cymevo.util.ACHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityTabFragment extends Fragment implements View.OnClickListener {

    Context context;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    ImageView user_image,filter_image,filter_image2,imageViewSearch,imageViewSearch2;

    /**
     * Paging cursor sent with every feed request. It is set to 0 for a fresh load and replaced by
     * the response's "offset" value, which becomes 0 when missing. The scroll listener stops
     * asking for more pages once it holds -1.
     */
    int feeds_offset =0;

    /**
     * Count of items awaiting approval, taken from a response only while feedsUpdate is true. It
     * sets the wording of pending_approval_count and whether approve_pending_layout is visible.
     */
    int pending_feed_count=0;

    TextView pending_approval_count,no_feed_found_txt;

    @BindView(R.id.feeds_recylerview)
    RecyclerView feeds_recylerview;

    /**
     * The same list instance is passed to FeedsAdapter, so every clear or append here must be
     * followed by a notify on the adapter before the RecyclerView reflects it.
     */
    ArrayList<FeedsModel> feedList;
    FeedsAdapter feedsAdapter;

    /**
     * filtertype, filter_status and accesslevel are sent with every feed request. Empty strings
     * are the unfiltered state that pull-to-refresh and showDefault restore.
     */
    String filter_status ="";

    String filtertype ="";

    String accesslevel ="";

    /**
     * Selected position in the filter sheet's access-level choice; -1 means nothing is selected.
     * It is handed to FeedsFilterFragment and written back through filterSelection.
     */
    int accessposition = -1;

    ACAuthorization authObj;
    ResourceBundle rb;

    CasteVote casteVote;

    @BindView(R.id.uper_main_layout)
    Toolbar uper_main_layout;

    LinearLayout create_notice_layout,create_poll_layout,create_post_layout;

    RelativeLayout  approve_pending_layout,post_layout;

    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;

    FilterSelection filterSelection;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.shimmerFrameLayout)
    ShimmerFrameLayout shimmerFrameLayout;

    @BindView(R.id.viewMain)
    View viewMain;

    @BindView(R.id.scroll)
    NestedScrollView scrollMain;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * True while the pending-approval header should be refreshed from the next parsed response.
     * getData, pull-to-refresh and onActivityResult set it; parseApiResponse clears it after it
     * reads pending_feed_count or parses a non-empty feeds array.
     */
    boolean feedsUpdate = true;

    /**
     * Holds the stored "is_user_banned_from_forum" flag. When it is true, onClick refuses post
     * creation and DisableEnablePost dims the post button.
     */
    boolean show_post = false;

    /**
     * Forum groups from getGroups or from the filter sheet. While it is empty, posting is refused
     * and the search icons are hidden.
     */
    private ArrayList<GroupsModel> groupslist;

    Gson gson;

    /**
     * Latest feed request, kept so the show* methods can cancel it before they start a new one.
     */
    private Call<ApiResponse> feedCall;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Set by the show* methods just before they cancel feedCall. onFailure stays silent when this
     * flag is set and the call was cancelled, and it clears the flag after any failure.
     */
    boolean isAPICancelAllowed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_tab, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        gson = new Gson();
        groupslist = new ArrayList<>();
        // The groups request is queued before authObj and rb are assigned further down. Its
        // callback uses both in DisableEnablePost, and this works because Retrofit delivers
        // callbacks on the main thread, which cannot run them until onCreateView has returned.
        getGroups();
        // Launch arguments can preselect a filter. If both keys are present, the "survey" check
        // runs second and wins.
        if(getArguments()!=null) {
            if (getArguments().containsKey("polls")) {
                filtertype = "polls";
                filter_status ="Active";
                filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_fillter_sel));
            }
            if (getArguments().containsKey("survey")) {
                filtertype = "survey";
                filter_status ="Open";
                filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_fillter_sel));
            }
        }


        // rb maps permission keys to the URLs that authObj checks with isAllowed.
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        SharedPreferences loginPreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        show_post = loginPreferences.getBoolean("is_user_banned_from_forum",false);

        // A notice creator without permission gets a dimmed, disabled button. The poll button
        // below is only dimmed and stays enabled, so its clicks still reach onClick, which checks
        // the permission again and shows a toast.
        if(authObj.isAllowed(rb.getString("m_notices_check_url"))){
            create_notice_layout.setAlpha(1f);
            create_notice_layout.setEnabled(true);

        }else
        {
            create_notice_layout.setAlpha(0.5f);
            create_notice_layout.setEnabled(false);
        }

        if(authObj.isAllowed(rb.getString("m_get_admin_poll_list"))){
            create_poll_layout.setAlpha(1f);

        }else
        {
            create_poll_layout.setAlpha(0.5f);
        }

        create_notice_layout.setOnClickListener(this);
        create_post_layout.setOnClickListener(this);
        create_poll_layout.setOnClickListener(this);
        post_layout.setOnClickListener(this);
        approve_pending_layout.setOnClickListener(this::onClick);
        ACHelper.SetProfileImage(user_image,context);

        // Receives a vote from a feed item. An allow_multiple_choice value of "1" routes to the
        // multi-choice call, which carries the min and max selection counts; any other value uses
        // the single-choice call.
        casteVote = new CasteVote() {
            @Override
            public void castevote(String poll_id, JsonArray final_json, String allow_multiple_choice, String poll_user_id,String minimum_mandatory_selection,String maximum_mandatory_selection) {
                if(allow_multiple_choice.equals("1")){
                    submitMultiplePoll(poll_id,final_json,allow_multiple_choice,poll_user_id,minimum_mandatory_selection,maximum_mandatory_selection);
                }else {
                    submitSinglePoll(poll_id,final_json,allow_multiple_choice,poll_user_id);
                }
            }
        };

        // Invoked by the filter sheet with the user's choices. It replaces all filter state,
        // empties the list at offset 0 and reloads. The filter icons show the selected drawable
        // whenever filtertype is non-empty.
        filterSelection = new FilterSelection() {
            @Override
            public void status(String filter_status, String filtertype, String accesslevel,int accessposition,ArrayList<GroupsModel> groupslist) {
                CommunityTabFragment.this.groupslist = groupslist;
                CommunityTabFragment.this.accessposition = accessposition;
                CommunityTabFragment.this.accesslevel = accesslevel;
                CommunityTabFragment.this.filter_status = filter_status;
                CommunityTabFragment.this.filtertype = filtertype;
                feeds_offset =0;
                feedList.clear();
                feedsAdapter.notifyDataSetChanged();
                getData();

                if(filtertype.equals(""))
                {
                    filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_filter));
                    filter_image2.setImageDrawable(getResources().getDrawable(R.drawable.r_filter));
                }
                else {
                    filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_fillter_sel));
                    filter_image2.setImageDrawable(getResources().getDrawable(R.drawable.r_fillter_sel));

                }
            }
        };

        // The callbacks above only read feedList when they run, so it is enough to create it here,
        // before the adapter and the first getData.
        feedList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        feeds_recylerview.setLayoutManager(linearLayoutManager);
        feedsAdapter = new FeedsAdapter(feedList,getContext(),casteVote);
        feeds_recylerview.setAdapter(feedsAdapter);
        feeds_recylerview.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // Fires when the user scrolls near the end of the list. It asks for the next page only
        // while feeds_offset is not -1, and the small progress bar is hidden again in the response
        // callbacks.
        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(feeds_offset!=-1)
                {
                    progressBar.setVisibility(View.VISIBLE);
                    getFeeds();
                }
            }
        };
        feeds_recylerview.addOnScrollListener(recyclerViewEndlessScrollListener);

        refreshLayout.setColorSchemeResources(R.color.primary);
        // Pull-to-refresh drops every filter and access level, marks the pending header for update
        // and empties the list. The spinner is stopped at once because getData shows the shimmer
        // in its place.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                accessposition = -1;
                accesslevel = "";
                feedsUpdate = true;
                filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_filter));
                filter_image2.setImageDrawable(getResources().getDrawable(R.drawable.r_filter));
                filtertype = "";
                filter_status = "";
                refreshLayout.setRefreshing(false);
                feedList.clear();
                no_feed_found_txt.setVisibility(View.INVISIBLE);
                getData();
            }
        });

        // First load of the feed, unfiltered unless the launch arguments preset a filter.
        getData();

        filter_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFilterSheet();
            }
        });
        filter_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFilterSheet();
            }
        });

        imageViewSearch.setOnClickListener(view1 -> {
            navigateToSearchScreen();
        });

        imageViewSearch2.setOnClickListener(view12 -> {
            navigateToSearchScreen();
        });

        return view;

    }

    /**
     * The create screens are started with request code 2, and a result code of 2 from any of them
     * triggers a full reload with the pending header refreshed.
     */
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 2) {
            feedsUpdate = true;
            feedList.clear();
            getData();
            HomeTabFragment homeTabFragment = new HomeTabFragment();
            homeTabFragment.doneAction();
        }
    }
    /**
     * The sheet receives the current filter state so it can show it, and filterSelection so it can
     * report the new choice back.
     */
    private void OpenFilterSheet() {
        FeedsFilterFragment feedsFilterFragment = new FeedsFilterFragment(filterSelection,filtertype,filter_status,accesslevel,accessposition,groupslist);
        feedsFilterFragment.show(getFragmentManager(), feedsFilterFragment.getTag());
    }


    /**
     * Resets paging and the header flag and hides the list behind the shimmer. It does not clear
     * feedList, so callers that reload must clear it themselves first.
     */
    private void getData() {

        feeds_offset =0;
        feedsUpdate = true;
        feeds_recylerview.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        getFeeds();

    }

    /**
     * Each action checks its permission again on click, because the dimmed buttons are not all
     * disabled. Creation screens use request code 2 so that onActivityResult can reload the feed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_notice_layout:
                if(authObj.isAllowed(rb.getString("m_notices_check_url"))){
                    ACHelper.setAnalayticUserActions("CommunityPage_CreateNotice_Click",getActivity());
                    startActivityForResult(new Intent(getActivity(), CreateMemberNotice.class),2);
                }else
                {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                break;
            case R.id.create_poll_layout:
                if(authObj.isAllowed(rb.getString("m_get_admin_poll_list"))){
                    ACHelper.setAnalayticUserActions("CommunityPage_CreatePoll_Click",getActivity());

                    startActivityForResult(new Intent(getActivity(), CreatePollActivity.class),2);

                }else
                {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                break;
            case R.id.post_layout:
            // Creating a post needs the forum permission, a user who is not banned and at least
            // one forum group, which is the same rule DisableEnablePost uses to dim the button.
            case R.id.create_post_layout:
                if(authObj.isAllowed(rb.getString("m_get_forums")) && !show_post && groupslist.size()>0)
                {
                    ACHelper.setAnalayticUserActions("CommunityPage_CreatePost_Click",getActivity());
                    startActivityForResult(new Intent(getActivity(), CreatePost.class),2);
                }else
                {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }

                break;
            case R.id.approve_pending_layout:
                // The approvals screen receives the label text currently shown, for example "3
                // Approvals Pending".
                startActivity(new Intent(getActivity(), ApprovePendingsActivity.class).putExtra("pending_count_string",pending_approval_count.getText().toString()));
                break;
        }
    }

    /**
     * Requests one page with the current offset and filters. A system code of 200 is then split by
     * the app code: 200 shows the list and appends items, 335 still parses the data but shows the
     * empty state, and any other app code toasts the server message. A system code of 334 shows
     * the server's message, and anything else counts as a transport error.
     */
    private void getFeeds() {
        feedCall = APIClient.getInstance().getApiServices().getFeeds(feeds_offset, filtertype, filter_status,accesslevel);
        feedCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if(response != null && response.body()!=null && response.body().getM_system_status_code() == 200 )//if request is successful
                {
                    if(response.body()!=null && (response.body().getM_app_response().getM_app_status_code()== 200))
                    {
                        viewMain.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        feeds_recylerview.setVisibility(View.VISIBLE);
                        no_feed_found_txt.setVisibility(View.INVISIBLE);
                        stopShimmer();

                        if (progressBar.isShown()) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                        }
                        parseApiResponse(response.body().getM_app_response().getM_response_data());

                    }
                    else if(response.body()!=null && (response.body().getM_app_response().getM_app_status_code()== 335))
                    {
                        // The no-feed text is shown only when nothing has been loaded yet.
                        if(feedList.size() == 0) {
                            no_feed_found_txt.setVisibility(View.VISIBLE);
                        }
                        stopShimmer();
                        viewMain.setVisibility(View.GONE);
                        scrollMain.setVisibility(View.VISIBLE);
                        parseApiResponse(response.body().getM_app_response().getM_response_data());

                    }
                    else{
                        stopShimmer();
                        Toast.makeText(getActivity(),Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()),Toast.LENGTH_SHORT).show();
                        viewMain.setVisibility(View.GONE);
                        scrollMain.setVisibility(View.VISIBLE);
                    }
                }else if(response != null && response.body()!=null && response.body().getM_system_status_code() == 334)
                {
                    HelperClass.showCustomErrorToast((Activity) context,response.body().getMessage());
                    viewMain.setVisibility(View.GONE);
                    scrollMain.setVisibility(View.VISIBLE);
                    stopShimmer();
                    if(feedList.size() == 0) {
                        no_feed_found_txt.setVisibility(View.VISIBLE);
                    }


                }
                else//if error occurs in network transaction
                {
                    stopShimmer();
                    retryFeeds(ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage));
                    Toast.makeText(ACAndroidApplication.getContext(), "Could not complete your request", Toast.LENGTH_SHORT).show();
                    viewMain.setVisibility(View.GONE);
                    scrollMain.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Failures caused by a show* method cancelling the previous request skip all error
                // UI; genuine failures hide the list and toast either a connectivity or a generic
                // message.
                if(!(isAPICancelAllowed && call.isCanceled())) {
                    no_feed_found_txt.setVisibility(View.INVISIBLE);
                    viewMain.setVisibility(View.GONE);
                    scrollMain.setVisibility(View.VISIBLE);
                    if (progressBar.isShown()) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }
                    stopShimmer();
                    if (t instanceof NoConnectivityException) {
                        Toast.makeText(ACAndroidApplication.getContext(), "No network connection.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ACAndroidApplication.getContext(), "Could not complete your request", Toast.LENGTH_SHORT).show();
                    }
                }
                isAPICancelAllowed = false;

            }
        });

    }

    /**
     * Example: {"offset":20,"pending_feed_count":3,"feeds":[...]} sets feeds_offset to 20, shows
     * "3 Approvals Pending" and makes the layout visible. A count of 1 gives "1 Approval Pending",
     * and 0 hides the layout. org.json getString throws when a key is missing, which ends the
     * whole parse at that entry. Entries added before that point stay in feedList, but the adapter
     * is not notified.
     */
    private void parseApiResponse(String responseString) {
        try {
            JSONObject responsedata = new JSONObject(responseString);
            feeds_offset = responsedata.optInt("offset",0);
            // The header is updated only on the first response after a reset, so later pages
            // cannot change the count the user is looking at.
            if (responsedata.has("pending_feed_count")&&feedsUpdate) {
                feedsUpdate =false;
                pending_feed_count = responsedata.optInt("pending_feed_count",0);
                if(pending_feed_count > 1) {
                    pending_approval_count.setText(String.format("%s Approvals Pending", String.valueOf(pending_feed_count)));
                }else
                {
                    pending_approval_count.setText(String.format("%s Approval Pending", String.valueOf(pending_feed_count)));

                }

                if(pending_feed_count == 0)
                {
                    approve_pending_layout.setVisibility(View.GONE);
                }else {
                    approve_pending_layout.setVisibility(View.VISIBLE);
                }
            }

            if (responsedata.has("feeds")) {
                // Each entry holds a "type" string and a "data" object. Each branch copies the
                // fields it needs into a FeedsModel, and the adapter later uses the model's type
                // to render it.
                JSONArray feeds_jsonArray = new JSONArray(responsedata.getString("feeds"));
                if (feeds_jsonArray.length() > 0) {
                    for (int i = 0; i < feeds_jsonArray.length(); i++) {
                        ArrayList<NoticeAttachment> attachmentModels = new ArrayList<>();
                        JSONObject feedsObject = new JSONObject(feeds_jsonArray.get(i).toString());
                        FeedsModel feedsModel = new FeedsModel();

                        JSONObject data = new JSONObject(feedsObject.getString("data"));

                        // setTopic_num is called twice. The value from "topic_num" further down
                        // replaces the one read from "topic_number".
                        if (feedsObject.getString("type").equals("forum_topics")) {

                            feedsModel.setType("forum_topics");
                            feedsModel.setTopic_id(data.getString("topic_id"));
                            feedsModel.setTopic_num(data.getString("topic_number"));
                            feedsModel.setCommunity_id(data.getString("community_id"));
                            feedsModel.setPost_uuid(data.getString("post_uuid"));
                            feedsModel.setSubject(data.getString("subject"));
                            feedsModel.setBody(ACHelper.removeNullFromString(data.getString("body")));
                            feedsModel.setPosted_by(data.getString("posted_by"));
                            feedsModel.setGroup_name(ACHelper.removeNullFromString(data.getString("group_name")));
                            feedsModel.setPost_textLoaded(false);
                            feedsModel.setPosted_on(data.getString("posted_on"));
                            feedsModel.setAccess_level(data.getString("access_level"));
                            feedsModel.setTopic_num(data.getString("topic_num"));
                            feedsModel.setTopic_status(data.getString("topic_status"));
                            feedsModel.setLast_updated_by(data.getString("last_updated_by"));
                            feedsModel.setLast_updated_on(data.getString("last_updated_on"));
                            feedsModel.setRejection_reason(ACHelper.removeNullFromString(data.getString("rejection_reason")));
                            feedsModel.setNotification_id(ACHelper.removeNullFromString(data.getString("notification_id")));
                            feedsModel.setPosted_on_date(ACHelper.removeNullFromString(data.getString("posted_on_date")));
                            feedsModel.setPosted_on_ymd(ACHelper.removeNullFromString(data.getString("posted_on_ymd")));
                            feedsModel.setLast_updated_on_date(ACHelper.removeNullFromString(data.getString("last_updated_on_date")));

                            attachmentModels = new ArrayList<>();
                            // Topic attachments come as a JSON array string in "document_details".
                            // The file extension is derived from each document name.
                            if (!ACHelper.removeNullFromString(data.getString("document_details")).equals("")) {
                                JSONArray attachment_array = new JSONArray(data.getString("document_details"));
                                for (int j = 0; j < attachment_array.length(); j++) {
                                    JSONObject attachment = new JSONObject(attachment_array.get(j).toString());
                                    NoticeAttachment noticeAttachment = new NoticeAttachment();
                                    noticeAttachment.setDocumentThumbUrl(attachment.getString("document_thumb_url"));
                                    noticeAttachment.setEncAttachmentId(attachment.getString("enc_attachment_id"));
                                    noticeAttachment.setDocumentName(attachment.getString("document_name"));
                                    noticeAttachment.setDocumentLink(attachment.getString("document_link"));
                                    noticeAttachment.setDocsExtension(HelperClass.getExt(attachment.getString("document_name")));
                                    attachmentModels.add(noticeAttachment);
                                }
                            }

                            feedsModel.setDocument_details(attachmentModels);

                            feedsModel.setPosted_by_user_name(data.getString("posted_by_user_name"));
                            feedsModel.setProfile_image(data.getString("profile_image"));
                            feedsModel.setReply_count(ACHelper.removeNullFromString(data.getString("reply_count")));
                            feedsModel.setGroup_category_id(data.getString("group_category_id"));
                            feedsModel.setGroup_category_name(data.getString("group_category_name"));
                            feedsModel.setEnc_user_id(data.getString("enc_user_id"));
                            feedsModel.setEnc_topic_id(data.getString("enc_topic_id"));
                            feedsModel.setUser_profile_img_url(data.getString("user_profile_img_url"));
                            feedsModel.setUser_profile_img_url_full(data.getString("user_profile_img_url_full"));

                        } else if (feedsObject.getString("type").equals("notices")) {
                            feedsModel.setType("notices");
                            feedsModel.setNotice_id(data.getString("notice_id"));
                            feedsModel.setPosted_by(data.getString("posted_by"));
                            feedsModel.setNotice_textLoaded(false);
                            feedsModel.setSubject(data.getString("subject"));
                            feedsModel.setPosted_on(data.getString("posted_on"));
                            feedsModel.setBody(ACHelper.removeNullFromString(data.getString("body")));
                            feedsModel.setNotice_access_level(data.getString("notice_access_level"));
                            feedsModel.setShall_sms_subject(data.getString("shall_sms_subject"));
                            feedsModel.setIs_special_notice(data.getString("is_special_notice"));
                            feedsModel.setStatus(data.getString("status"));
                            feedsModel.setAttachment_id(data.getString("attachment_id"));
                            feedsModel.setApproved_by(data.getString("approved_by"));
                            feedsModel.setProfile_image(data.getString("profile_image"));
                            feedsModel.setUser_profile_img_url_full(data.getString("profile_image"));
                            feedsModel.setApproved_on(data.getString("approved_on"));
                            feedsModel.setGroup_name(ACHelper.removeNullFromString(data.getString("group_name")));
                            feedsModel.setPosted_on(data.getString("posted_on"));
                            feedsModel.setExpiry_date(data.getString("expiry_date"));
                            feedsModel.setPosted_by_user_name(data.getString("posted_by_name"));
                            feedsModel.setApproved_by_name("");
                            feedsModel.setNotice_type("");
                            feedsModel.setEnc_notice_id(data.getString("enc_notice_id"));
                            feedsModel.setEnc_posted_by(data.getString("enc_posted_by"));
                            feedsModel.setOrig_name("");

                            // An empty or null value means no attachments. Any other value must
                            // therefore be a valid JSON array.
                            if (!ACHelper.removeNullFromString(data.getString("notice_attachments")).equals("")) {
                                // When notice_attachments is empty, attachmentModels stays as the
                                // empty list created at the top of the loop.
                                attachmentModels = new ArrayList<>();
                                JSONArray notice_attachments_array = new JSONArray(data.getString("notice_attachments"));
                                for (int j = 0; j < notice_attachments_array.length(); j++) {
                                    JSONObject attachment = new JSONObject(notice_attachments_array.get(j).toString());
                                    NoticeAttachment noticeAttachment = new NoticeAttachment();
                                    noticeAttachment.setDocumentThumbUrl(attachment.getString("document_thumb_url"));
                                    noticeAttachment.setEncAttachmentId(attachment.getString("enc_attachment_id"));
                                    noticeAttachment.setDocumentName(attachment.getString("document_name"));
                                    noticeAttachment.setDocumentLink(attachment.getString("document_link"));
                                    noticeAttachment.setDocsExtension(HelperClass.getExt(attachment.getString("document_name")));
                                    attachmentModels.add(noticeAttachment);
                                }
                            }

                            feedsModel.setDocument_details(attachmentModels);
                        } else if (feedsObject.getString("type").equals("poll_detail")) {

                            attachmentModels = new ArrayList<>();
                            List<PollActions> option = new ArrayList<>();
                            feedsModel.setType("polls");
                            feedsModel.setDocument_details(attachmentModels);
                            feedsModel.setPoll_id(data.getString("poll_id"));
                            feedsModel.setPosted_by_user_id(data.getString("posted_by_user_id"));
                            feedsModel.setPoll_title(data.getString("poll_title"));
                            feedsModel.setPoll_description(ACHelper.removeNullFromString(data.getString("poll_description")));
                            feedsModel.setStart_date(data.getString("start_date"));
                            feedsModel.setEnd_date(data.getString("end_date"));
                            feedsModel.setRu_id(data.getString("ru_id"));

                            if (data.has("poll_display")) {
                                feedsModel.setPoll_display(data.getString("poll_display"));
                            } else {
                                feedsModel.setPoll_display("");
                            }
                            feedsModel.setPoll_status(data.getString("poll_status"));
                            feedsModel.setPolls_textLoaded(false);
                            feedsModel.setPoll_display_desc(data.getString("poll_display_desc"));
                            feedsModel.setRu_id(data.getString("ru_id"));
                            feedsModel.setSelected_unit(data.getString("selected_unit"));
                            feedsModel.setVoting_rights(data.getString("voting_rights"));
                            feedsModel.setCan_cast_vote(data.getString("can_cast_vote"));
                            feedsModel.setIs_already_voted(data.getString("is_already_voted"));
                            feedsModel.setIs_defaulters(data.getString("is_defaulters"));
                            feedsModel.setPoll_college(data.getString("poll_college"));
                            feedsModel.setGroup_name(ACHelper.removeNullFromString(data.getString("group_name")));
                            feedsModel.setPoll_college_desc(data.getString("poll_college_desc"));
                            feedsModel.setAllow_multiple_choice(data.getString("allow_multiple_choice"));
                            feedsModel.setMinimum_mandatory_selection(ACHelper.removeNullFromString(data.getString("minimum_mandatory_selection")));
                            feedsModel.setMaximum_mandatory_selection(ACHelper.removeNullFromString(data.getString("maximum_mandatory_selection")));
                            feedsModel.setTotal_vote_count(data.getString("total_vote_count"));
                            feedsModel.setCreated_by_profile_image(data.getString("profile_image"));
                            feedsModel.setCreated_by_name(data.getString("created_by_name"));
                            feedsModel.setCreated_on(data.getString("created_on"));
                            // An empty option description field gives an empty JSONArray instead
                            // of null, so the model always receives an array.
                            if (!ACHelper.removeNullFromString(data.getString("poll_option_desc_array")).equals("")) {
                                feedsModel.setPoll_option_desc_array(new JSONArray(data.getString("poll_option_desc_array")));
                            } else {
                                feedsModel.setPoll_option_desc_array(new JSONArray());
                            }
                            if (!ACHelper.removeNullFromString(data.getString("poll_options")).equals("")) {
                                JSONArray poll_options_array = new JSONArray(data.getString("poll_options"));
                                for (int j = 0; j < poll_options_array.length(); j++) {
                                    JSONObject poll_options_obj = new JSONObject(poll_options_array.get(j).toString());
                                    // org.json returns the text "null" for a JSON null, so an
                                    // option that has no votes yet is counted as 0. Any other
                                    // value is read with getInt, which throws if it is not
                                    // numeric.
                                    if (poll_options_obj.getString("vote_count").equals("null")) {
                                        option.add(new PollActions(poll_options_obj.getString("poll_option_id"), poll_options_obj.getString("poll_option_desc"), false, 0));
                                    }else {
                                        option.add(new PollActions(poll_options_obj.getString("poll_option_id"), poll_options_obj.getString("poll_option_desc"), false, poll_options_obj.getInt("vote_count")));

                                    }
                                }
                            }

                        feedsModel.setPollActions(option);

                        } else if (feedsObject.getString("type").equalsIgnoreCase("survey_detail")) {

                            feedsModel.setType("survey");
                            Type type = new TypeToken<SurveyModel>() {
                            }.getType();
                            String surveyStr = feedsObject.getString("data");
                            SurveyModel surveyModel = new Gson().fromJson(surveyStr, type);

                            feedsModel.setSurveyModel(surveyModel);
                        } else {
                            // Unrecognised types are still added, with an empty type, and the
                            // adapter decides how to show them.
                            feedsModel.setType("");

                        }
                        feedList.add(feedsModel);
                    }
                    // The adapter is notified once per parsed page, after all entries have been
                    // appended.
                    feedsAdapter.notifyDataSetChanged();
                    feedsUpdate = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Exception in feeds", "onResponse: " + e);
        }
    }

    /**
     * The shimmer animation is stopped when the fragment is paused or destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopShimmer();
    }

    /**
     * The null check covers calls made before the views are bound.
     */
    public void stopShimmer() {
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();
        }


    }

    /**
     * Sends the chosen option as a JSON string. On a system and app code of 200 it toasts the
     * server message and reloads from page 0 so that vote counts and voted state refresh. Every
     * other response is passed to retryFeeds with a message.
     */
    private void submitSinglePoll(String poll_id,JsonArray final_json,String allow_multiple_choice,String poll_user_id) {

        Call<ApiResponse> feedback_call = APIClient.getInstance().getApiServices().submitSingleCheckPoll(poll_id,final_json.toString(),allow_multiple_choice,poll_user_id);
        feedback_call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response != null && response.body() != null && response.body().getM_system_status_code() == 200 )//if request is successful
                {
                    if(response.body().getM_app_response().getM_app_status_code()== 200)
                    {
                        Toast.makeText(context,response.body().getM_app_response().getM_app_status_msg(),Toast.LENGTH_SHORT).show();
                        feeds_offset =0;
                        feedList.clear();
                        feedsAdapter.notifyDataSetChanged();
                        getData();
                    }
                    else
                    {
                        retryFeeds(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString());

                    }
                }

                else//if error occurs in network transaction
                {
                    // Uses the body's message when a body exists, and otherwise the generic system
                    // error string.
                    retryFeeds(response.body() != null ? Html.fromHtml(response.body().getMessage()).toString() : ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(getActivity(), "No network connection.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Could not complete your request", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void retryFeeds(String message) {

    }

    /**
     * Empty min and max selection strings are sent as 0, and other values are parsed, so "2"
     * becomes 2. A non-numeric value makes Integer.parseInt throw before the request is queued.
     */
    private void submitMultiplePoll(String poll_id,JsonArray final_json,String allow_multiple_choice,String poll_user_id,String minimum_mandatory_selections,String maximum_mandatory_selections) {

        Call<ApiResponse> pollCAll=APIClient.getInstance().getApiServices().submitMultipleCheckPoll(poll_id,final_json.toString(),allow_multiple_choice,poll_user_id,ACHelper.removeNullFromString(minimum_mandatory_selections).equals("")? 0:Integer.parseInt(minimum_mandatory_selections),ACHelper.removeNullFromString(maximum_mandatory_selections).equals("")? 0:Integer.parseInt(maximum_mandatory_selections));
        pollCAll.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if(response != null && response.body() != null && response.body().getM_system_status_code() == 200 )//if request is successful
                {
                    if(response.body().getM_app_response().getM_app_status_code()== 200)
                    {
                        Toast.makeText(context,response.body().getM_app_response().getM_app_status_msg(),Toast.LENGTH_SHORT).show();
                        feeds_offset =0;
                        feedList.clear();
                        feedsAdapter.notifyDataSetChanged();
                        getData();

                    }
                    else
                    {
                        retryFeeds(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString());
                    }
                }

                else//if error occurs in network transaction
                {
                    retryFeeds(response.body() != null ? Html.fromHtml(response.body().getMessage()).toString() : ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                if (t instanceof NoConnectivityException) {
                    Toast.makeText(getActivity(), "No network connection.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Could not complete your request", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Loads the forum groups. groupslist is replaced only when the server returns a non-empty
     * "forum_groups" array, so an empty result keeps the previous list. Every outcome, including
     * failures, ends in DisableEnablePost so that the post and search controls match the current
     * list.
     */
    private void getGroups() {
        Call<ApiResponse> apiResponseCall = APIClient.getInstance().getApiServices().getGroupsList();
        apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response!=null) {
                    if (response.isSuccessful() && response.body().getM_system_status_code() ==200) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                            JSONArray groups_list = jsonObject.getJSONArray("forum_groups");
                            if(groups_list.length() > 0)
                            {
                                Type listType = new TypeToken< ArrayList<GroupsModel> >(){}.getType();
                                groupslist = gson.fromJson(groups_list.toString(), listType);
                            }
                            DisableEnablePost();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DisableEnablePost();
                        }

                    } else {
                        DisableEnablePost();
                    }
                }else {
                    DisableEnablePost();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("FetchGroups", "onResponse: "+t.getMessage());
                DisableEnablePost();

            }
        });
    }

    /**
     * Posting needs the forum permission, no forum ban and at least one group. Search needs only
     * the permission and a group. The post button is dimmed, not disabled, so onClick applies the
     * same test again.
     */
    public void DisableEnablePost()
    {
        if(authObj.isAllowed(rb.getString("m_get_forums")) && !show_post && groupslist.size()>0)
        {
            create_post_layout.setAlpha(1f);
        }
        else{
            create_post_layout.setAlpha(0.5f);
        }

        if(authObj.isAllowed(rb.getString("m_get_forums")) && groupslist.size()>0)
        {
            imageViewSearch.setVisibility(View.VISIBLE);
            imageViewSearch2.setVisibility(View.VISIBLE);
        }else {
            imageViewSearch.setVisibility(View.GONE);
            imageViewSearch2.setVisibility(View.GONE);
        }

    }

    /**
     * The search screen is scoped to the access level currently selected in the filter.
     */
    private void navigateToSearchScreen() {
        Intent intent = new Intent(requireActivity(), PostSearchActivity.class);
        intent.putExtra("ACCESS_LEVEL", accesslevel);
        startActivity(intent);
    }

    /**
     * Public entry point that switches the feed to active polls. Clearing groupslist also makes
     * onClick refuse post creation until the list is filled again. Unlike getData, it leaves
     * feedsUpdate unchanged.
     */
    public void showPolls() {
        isAPICancelAllowed = true;
        if(feedCall != null)
        {
            feedCall.cancel();
        }
        groupslist.clear();
        feedList.clear();
        filtertype = "polls";
        filter_status = "Active";
        feeds_offset = 0;
        filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_fillter_sel));
        feeds_recylerview.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        getFeeds();
    }
    /**
     * Same sequence as showPolls, but filters to open forum topics.
     */
    public void showPosts() {
        isAPICancelAllowed = true;
        if(feedCall != null)
        {
            feedCall.cancel();
        }
        groupslist.clear();
        feedList.clear();
        filtertype ="forum_topics" ;
        feeds_offset = 0;
        filter_status ="Open";
        filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_fillter_sel));
        feeds_recylerview.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        getFeeds();
    }
    /**
     * Same sequence as showPolls, but filters to approved notices.
     */
    public void showNotices() {
        isAPICancelAllowed = true;
        if(feedCall != null)
        {
            feedCall.cancel();
        }
        groupslist.clear();
        feedList.clear();
        filtertype = "notices";
        filter_status = "Approved";
        feeds_offset = 0;
        filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_fillter_sel));
        feeds_recylerview.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        getFeeds();
    }

    /**
     * Clears every filter and access level, including accessposition, and restores the unselected
     * filter icon before reloading the unfiltered feed.
     */
    public void showDefault() {
        isAPICancelAllowed = true;
        if(feedCall != null)
        {
            feedCall.cancel();
        }
        groupslist.clear();
        feedList.clear();
        filtertype = "";
        filter_status = "";
        accessposition = -1;
        accesslevel = "";
        feeds_offset = 0;
        filter_image.setImageDrawable(getResources().getDrawable(R.drawable.r_filter));
        feeds_recylerview.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        getFeeds();
    }


}

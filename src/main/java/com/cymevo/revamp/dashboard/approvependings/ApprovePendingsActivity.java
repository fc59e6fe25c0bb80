/*
 * Shows a paged list of pending feed items from the getPendingFeeds endpoint, with pull-to-refresh
 * and an error panel that offers a retry. onCreate wires the RecyclerView, the scroll listener and
 * the refresh gesture, then calls getNotice. getNotice requests the page at feeds_offset; on
 * success parseApiResponse turns the JSON into FeedsModel objects, appends them to notice_list and
 * notifies the adapter. notice_list and feeds_offset are shared by every load: each page appends
 * to the list and replaces the offset with the one the server returns, and a refresh resets both.
 * Failures and non-200 statuses go through retryGetNotice.
 */
package com.cymevo.revamp.dashboard.approvependings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.approvependings.adapter.PendingApprovalFeedsAdapter;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.revamp.utils.SimpleDividerItemDecoration;
import com.cymevo.util.ACHelper;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovePendingsActivity extends AppCompatActivity
{
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.notice_list_view)
    RecyclerView notice_list_view;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * The activity itself, set in onCreate and passed to the adapter, the layout manager and the
     * divider decoration.
     */
    Context context;
    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;
    /**
     * Backing list handed to feedsAdapter; each parsed page is appended here, and it is emptied
     * only by a swipe refresh.
     */
    List<FeedsModel> notice_list = new ArrayList<>();
    PendingApprovalFeedsAdapter feedsAdapter;
    /**
     * Heading text taken from the launching intent's "pending_count_string" extra; it stays empty
     * when the intent has no extras.
     */
    String pending_count_string="";
    /**
     * Offset sent with each request. It starts at 0, is replaced by the "offset" of each parsed
     * response, and a value of -1 stops further scroll loads.
     */
    int feeds_offset=0;

    /**
     * Inflated from the error_layout stub in onCreate, shown by retryGetNotice and hidden again
     * when retry is tapped.
     */
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;
    CasteVote casteVote;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_pendings);
        // Binding has to come before initViews and the list setup, because both use the annotated
        // view fields.
        ButterKnife.bind(this);
        context=this;
        initViews();
        // A ViewStub can be inflated only once, so the inflated view is kept and afterwards only
        // its visibility changes.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_layout)).inflate();
        panelText1 =findViewById(R.id.errorText);
        retry = findViewById(R.id.retry);

        // Hidden at start so the panel appears only after a failed or rejected load.
        mErrorPanel.setVisibility(View.GONE);

        // Status bar styling is applied only on API level 21 and above.
        if (Build.VERSION.SDK_INT >= 21)
        {
            HelperClass.setStatusbar(ApprovePendingsActivity.this);
        }
        casteVote=new CasteVote()
        {
            @Override
            public void castevote(String voteType, JsonArray optionId,String pollId,String ruId,String victim,String topicId)
            {

            }
        };

        // The adapter gets the same notice_list object that parseApiResponse appends to and that
        // refresh clears, so notifyDataSetChanged is what makes those changes visible.
        feedsAdapter=new PendingApprovalFeedsAdapter(notice_list,context,casteVote);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
        notice_list_view.setLayoutManager(layoutManager);

        notice_list_view.setAdapter(feedsAdapter);
        notice_list_view.addItemDecoration(new SimpleDividerItemDecoration(context));
        // Built on the same layout manager as the RecyclerView; each load it triggers fetches the
        // page at the current feeds_offset.
        recyclerViewEndlessScrollListener=new RecyclerViewEndlessScrollListener(layoutManager)
        {
            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                // an offset of -1 means there are no more pages
                if(feeds_offset!=-1)
                {
                    getNotice();

                }

            }
        };
        notice_list_view.addOnScrollListener(recyclerViewEndlessScrollListener);


        refreshLayout.setColorSchemeResources(R.color.primary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page. The offset goes back to 0 and the list
                // is emptied and the adapter notified before the request, so old rows disappear at
                // once. The swipe spinner is stopped right away, and the ProgressBar shown by
                // getNotice marks the load instead.
                feeds_offset=0;
                refreshLayout.setRefreshing(false);
                notice_list.clear();
                feedsAdapter.notifyDataSetChanged();
                getNotice();
            }
        });
        // First load, made with feeds_offset still 0.
        getNotice();

        back_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    /**
     * Sets the heading from the intent extras; it must run after ButterKnife.bind because it
     * writes to heading_title_text.
     */
    private void initViews()
    {
        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            pending_count_string=extras.getString("pending_count_string");
            heading_title_text.setText(pending_count_string);
        }
    }

    /**
     * Shows the progress bar and sends the request for the current feeds_offset asynchronously.
     * Retrofit on Android delivers onResponse or onFailure on the main thread, so the callbacks
     * can touch views directly.
     */
    private void getNotice()
    {
        progress.setVisibility(View.VISIBLE);
        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getPendingFeeds(feeds_offset);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                progress.setVisibility(View.GONE);
                // Two status layers are checked: the outer system status must be 200 before the
                // inner app status is read. For example, system 200 with app 200 parses the data.
                // System 200 with app 335 shows an error only while the list is empty, so a 335 on
                // a later page leaves the loaded rows as they are. Any other app code shows its
                // message, and a non-200 system status shows the body's top-level message.
                if (response.body() != null && response.body().getM_system_status_code() == 200)
                {
                    if (response.body().getM_app_response().getM_app_status_code() == 200)
                    {
                        String m_app_response = response.body().getM_app_response().getM_response_data();
                        parseApiResponse(m_app_response);

                    } else if (response.body() != null && response.body().getM_app_response().getM_app_status_code() == 335)
                    {
                        if (notice_list.size() == 0) {
                            String m_app_status_msg = Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString();
                            retryGetNotice(m_app_status_msg);
                        }
                    } else if (response.body() != null) {
                        String m_app_status_msg = Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString();
                        retryGetNotice(m_app_status_msg);
                    }
                }
                else if (response.body() != null)
                {
                    String m_app_status_msg = Html.fromHtml(response.body().getMessage()).toString();
                    retryGetNotice(m_app_status_msg);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t)
            {
                progress.setVisibility(View.GONE);
                // NoConnectivityException gets the no-network text; every other failure gets the
                // generic system error text.
                if (t instanceof NoConnectivityException)
                {
                    retryGetNotice(getResources().getString(R.string.noNetworkConnection));
                } else {
                    retryGetNotice(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Puts the message in the error panel and sets the retry listener, replacing the one from any
     * earlier call. A retry reloads the same feeds_offset, so a failed later page is requested
     * again rather than the first page.
     */
    private void retryGetNotice(String errorMessage)
    {
        panelText1.setText( errorMessage );
        mErrorPanel.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v == retry) {
                    mErrorPanel.setVisibility(View.GONE);
                    getNotice();
                }
            }
        });
    }

    /**
     * Parses one page and appends it to notice_list. The response must be a JSON object with a
     * "pending_feeds" array. Each entry is sorted on "type": "forum_topics", "notices", and any
     * other value, which is treated as a poll.
     */
    private void parseApiResponse(String response) {
        try {

            JSONObject m_app_response_object=new JSONObject(response);

            JSONArray m_response_data=m_app_response_object.getJSONArray("pending_feeds");
            // This replaces the offset rather than adding to it, and a response without "offset"
            // yields 0.
            feeds_offset=m_app_response_object.optInt("offset",0);
            // An empty page adds nothing, but the adapter is still notified at the end.
            if(m_response_data.length()>0)
            {
                for(int i=0;i<m_response_data.length();i++)
                {
                    List<PollActions> pollActions;
                    ArrayList<NoticeAttachment> noticeAttachments = new ArrayList<>();
                    // Each array element is turned back into text and parsed into a new
                    // JSONObject.
                    JSONObject feed=new JSONObject(m_response_data.get(i).toString());
                    FeedsModel feedsModel=new FeedsModel();

                    // getString on a nested object returns its JSON text, so re-parsing it accepts
                    // "data" whether it arrives as an object or as a JSON-encoded string.
                    JSONObject data=new JSONObject(feed.getString("data"));

                    // Any type other than the two matched strings falls through to the poll
                    // branch, unknown types included.
                    if(feed.getString("type").equals("forum_topics"))
                    {
                        feedsModel.setType("forum_topics");
                        // getString throws JSONException when a key is missing. That stops parsing
                        // at this entry: entries already appended stay, later entries in the page
                        // are dropped, and the adapter is still notified after the catch.
                        feedsModel.setTopic_id(data.getString("topic_id"));
                        feedsModel.setTopic_num(data.getString("topic_number"));
                        feedsModel.setCommunity_id(data.getString("community_id"));
                        feedsModel.setGroup_name(data.getString("group_name"));
                        feedsModel.setPost_uuid(data.getString("post_uuid"));
                        feedsModel.setSubject(data.getString("subject"));
                        feedsModel.setBody(data.getString("body"));
                        feedsModel.setPosted_by(data.getString("posted_by"));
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


                        // Attachments are parsed only when ACHelper.removeNullFromString of
                        // document_details is not empty; otherwise the empty noticeAttachments
                        // list is stored.
                        if (!ACHelper.removeNullFromString(data.getString("document_details")).equals(""))
                        {
                            JSONArray document_details = new JSONArray(data.getString("document_details"));
                                for (int d = 0; d < document_details.length(); d++)
                                {
                                    NoticeAttachment noticeAttachment;
                                    JSONObject currentAttachment = new JSONObject(document_details.get(d).toString());
                                    noticeAttachment = new NoticeAttachment();
                                    noticeAttachment.setDocumentThumbUrl(currentAttachment.getString("document_thumb_url"));
                                    noticeAttachment.setEncAttachmentId(currentAttachment.getString("enc_attachment_id"));
                                    noticeAttachment.setDocumentName(currentAttachment.getString("document_name"));
                                    noticeAttachment.setDocumentLink(currentAttachment.getString("document_link"));
                                    // The extension comes from HelperClass.getExt applied to the
                                    // document name, not from a separate field.
                                    noticeAttachment.setDocsExtension(HelperClass.getExt(currentAttachment.getString("document_name")));
                                    noticeAttachments.add(noticeAttachment);


                                }

                        }
                        // noticeAttachments is created anew for each entry, so no two feeds share
                        // an attachment list.
                        feedsModel.setDocument_details(noticeAttachments);
                        feedsModel.setPosted_by_user_name(data.getString("posted_by_user_name"));

                        feedsModel.setProfile_image(data.getString("profile_image"));
                        feedsModel.setReply_count(ACHelper.removeNullFromString(data.getString("reply_count")));
                        feedsModel.setGroup_category_id(data.getString("group_category_id"));
                        feedsModel.setGroup_category_name(data.getString("group_category_name"));
                        feedsModel.setEnc_user_id(data.getString("enc_user_id"));
                        feedsModel.setEnc_topic_id(data.getString("enc_topic_id"));
                        feedsModel.setUser_profile_img_url(data.getString("user_profile_img_url"));
                        feedsModel.setUser_profile_img_url_full(data.getString("user_profile_img_url_full"));



                    }
                    else if(feed.getString("type").equals("notices"))
                    {
                        // Notices read the author name from "posted_by_name", while topics read
                        // "posted_by_user_name".
                        feedsModel.setType("notices");
                        feedsModel.setNotice_id(data.getString("notice_id"));
                        feedsModel.setPosted_by(data.getString("posted_by"));
                        feedsModel.setSubject(data.getString("subject"));
                        feedsModel.setPosted_on(data.getString("posted_on"));
                        feedsModel.setGroup_name(data.getString("group_name"));
                        feedsModel.setBody(data.getString("body"));
                        feedsModel.setNotice_access_level(data.getString("notice_access_level"));
                        feedsModel.setShall_sms_subject(data.getString("shall_sms_subject"));
                        feedsModel.setIs_special_notice(data.getString("is_special_notice"));
                        feedsModel.setStatus(data.getString("status"));
                        feedsModel.setAttachment_id(data.getString("attachment_id"));
                        feedsModel.setApproved_by(data.getString("approved_by"));
                        feedsModel.setProfile_image(data.getString("profile_image"));
                        feedsModel.setApproved_on(data.getString("approved_on"));
                        feedsModel.setPosted_on(data.getString("posted_on"));
                        feedsModel.setExpiry_date(data.getString("expiry_date"));
                        feedsModel.setPosted_by_user_name(data.getString("posted_by_name"));
                        // These three fields are set to empty strings rather than read from the
                        // response.
                        feedsModel.setApproved_by_name("");
                        feedsModel.setNotice_type("");
                        feedsModel.setEnc_notice_id(data.getString("enc_notice_id"));
                        feedsModel.setEnc_posted_by(data.getString("enc_posted_by"));

                        feedsModel.setOrig_name("");
                        // An empty or null value means no attachments; any other value must be a
                        // valid JSON array.
                        if (!ACHelper.removeNullFromString(data.getString("notice_attachments")).equals(""))
                        {
                            JSONArray noticeImageAttachments = new JSONArray(data.getString("notice_attachments"));

                            for (int d = 0; d < noticeImageAttachments.length(); d++)
                            {
                                NoticeAttachment noticeAttachment;
                                JSONObject currentAttachment = new JSONObject(noticeImageAttachments.get(d).toString());
                                noticeAttachment = new NoticeAttachment();
                                noticeAttachment.setDocumentThumbUrl(currentAttachment.getString("document_thumb_url"));
                                noticeAttachment.setEncAttachmentId(currentAttachment.getString("enc_attachment_id"));
                                noticeAttachment.setDocumentName(currentAttachment.getString("document_name"));
                                noticeAttachment.setDocumentLink(currentAttachment.getString("document_link"));
                                noticeAttachment.setDocsExtension(HelperClass.getExt(currentAttachment.getString("document_name")));
                                noticeAttachments.add(noticeAttachment);


                            }
                        }
                        feedsModel.setDocument_details(noticeAttachments);

                    }
                    else
                    {
                        // Option list is built new for each poll entry.
                        pollActions = new ArrayList<>();

                        feedsModel.setType("polls");
                        feedsModel.setPoll_id(data.getString("poll_id"));
                        feedsModel.setPoll_title(data.getString("poll_title"));

                        // From API 24 the overload that takes flags is used, and older versions
                        // use the single-argument form; in both cases toString reduces the HTML to
                        // plain text.
                        if (Build.VERSION.SDK_INT>=24){
                            feedsModel.setPoll_description( Html.fromHtml( data.getString("poll_description"),Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT).toString());

                        }else {
                            feedsModel.setPoll_description( Html.fromHtml( data.getString("poll_description")).toString());

                        }
                        feedsModel.setStart_date(data.getString("start_date"));
                        feedsModel.setEnd_date(data.getString("end_date"));
                        feedsModel.setRu_id(data.getString("ru_id"));
                        feedsModel.setPosted_by_user_id(data.getString("posted_by_user_id"));

                        // poll_display is the only poll field read with a has check, so a missing
                        // key stores an empty string instead of throwing.
                        if (data.has("poll_display"))
                        {
                            feedsModel.setPoll_display(data.getString("poll_display"));

                        }
                        else
                        {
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
                        feedsModel.setGroup_name(data.getString("group_name"));
                        feedsModel.setPoll_college_desc(data.getString("poll_college_desc"));
                        feedsModel.setAllow_multiple_choice(data.getString("allow_multiple_choice"));
                        String min_selection="";
                        String max_selection="";

                        min_selection=data.getString("minimum_mandatory_selection");
                        max_selection=data.getString("maximum_mandatory_selection");

                        // Both selection limits pass through ACHelper.removeNullFromString before
                        // being stored.
                        min_selection=ACHelper.removeNullFromString(min_selection);
                        max_selection=ACHelper.removeNullFromString(max_selection);

                        feedsModel.setMinimum_mandatory_selection(min_selection);
                        feedsModel.setMaximum_mandatory_selection(max_selection);

                        feedsModel.setTotal_vote_count(data.getString("total_vote_count"));
                        feedsModel.setCreated_by_profile_image(data.getString("profile_image"));
                        feedsModel.setCreated_by_name(data.getString("created_by_name"));
                        feedsModel.setCreated_on(data.getString("created_on"));
                        // Either a parsed array or a new empty JSONArray is stored, so this field
                        // is never left unset for a poll.
                        if(!ACHelper.removeNullFromString(data.getString("poll_option_desc_array")).equals(""))
                        {
                            feedsModel.setPoll_option_desc_array(new JSONArray(data.getString("poll_option_desc_array")));

                        }
                        else
                        {
                            feedsModel.setPoll_option_desc_array( new JSONArray());

                        }
                        if(!ACHelper.removeNullFromString(data.getString("poll_options")).equals(""))
                        {
                            JSONArray poll_options=new JSONArray(data.getString("poll_options"));

                            for(int p = 0; p<poll_options.length(); p++ )
                            {
                                JSONObject op=new JSONObject(poll_options.get(p).toString());
                                // getString returns the text "null" for a JSON null, and getInt
                                // would throw on it, so such options get a count of 0. For
                                // example, {"vote_count": null} gives 0, while "5" or 5 gives 5
                                // because getInt also accepts numeric strings. Every option starts
                                // unselected (false).
                                if( op.getString("vote_count").equals("null"))
                                {
                                    pollActions.add(new PollActions(op.getString("poll_option_id"),op.getString("poll_option_desc"),false,0));

                                }
                                else
                                {
                                    pollActions.add(new PollActions(op.getString("poll_option_id"),op.getString("poll_option_desc"),false,op.getInt("vote_count")));

                                }
                            }
                        }
                        feedsModel.setPollActions(pollActions);
                    }



                    notice_list.add(feedsModel);
                }
            }


        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.d("TAG", "parseApiResponse: "+ notice_list.size());
        // Also runs when nothing was added, so the list shown matches notice_list after a refresh
        // cleared it.
        feedsAdapter.notifyDataSetChanged();
    }
}

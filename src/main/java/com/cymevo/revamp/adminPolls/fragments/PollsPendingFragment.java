/*
 * Lists polls waiting for approval, loading them page by page from getAllPolls with the
 * "PendingApproval" filter, and lets the admin approve or reject each one through the adapter's
 * RejectDecline callback. onCreateView binds the views, hides the activity's filter icon and
 * builds the callback, then initViews sets up the list and starts the first getList. offset is
 * shared paging state: parseAPIResponse replaces it with the server's value, load-more stops when
 * it is -1, and refresh, approve and reject reset it to 0 and clear pollList before fetching
 * again. Each page's pending count is pushed to the host, so the fragment must live in
 * AdminPollsActivity.
 */
package com.cymevo.revamp.adminPolls.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.adminPolls.AdminPollsActivity;
import com.cymevo.revamp.adminPolls.adapters.AdminPollAdapter;
import com.cymevo.revamp.adminPolls.models.PollActionModel;
import com.cymevo.revamp.adminPolls.models.PollsModel;
import com.cymevo.revamp.dashboard.adminFacility.interfaces.RejectDecline;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.revamp.utils.SimpleDividerItemDecoration;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollsPendingFragment extends Fragment {
    private final String TAG = "PollsPendingFragment";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.no_facility_found)
    LinearLayout no_facility_found;
    @BindView(R.id.emptyTextLabel)
    TextView emptyTextLabel;
    @BindView(R.id.emptyTextSubLabel)
    TextView emptyTextSubLabel;
    Context context;
    Progressdialog progressdialog;
    ArrayList<PollsModel> pollList;
    AdminPollAdapter adminPollAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Start position sent with each page request. It is 0 for the first page and is then replaced
     * by the offset in each response; when it is -1, onLoadMore stops asking for pages.
     */
    int offset = 0;
    int pending_poll_count = 0;
    /**
     * Set true when a scroll-triggered load starts. parseAPIResponse checks it so that an empty
     * later page does not hide rows already on screen.
     */
    private boolean isOnLoadMore = false;
    RejectDecline rejectDecline;
    ImageView filterImage;

    public static PollsPendingFragment newInstance() {
        return new PollsPendingFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r_approvalpending_layout, container, false);
        // Must run before initViews, which uses the bound list, progress and empty-state views.
        ButterKnife.bind(PollsPendingFragment.this, view);
        // The activity is stored as context and later cast to AdminPollsActivity and to Activity,
        // so the host must be that activity.
        context = getActivity();
        progressdialog = new Progressdialog((this.getActivity()));
        initControls();

        // Built before initViews because the adapter receives it when it is constructed.
        rejectDecline = new RejectDecline() {
            @Override
            public void getResponse(String name, String timeslot, String action) {
                // The first argument is used as the poll id. Any action other than exactly
                // "Approve" is sent as a reject.
                if (action.equals("Approve"))
                    aprovePoll(name);
                else
                    rejectPoll(name);

            }

            // This overload does nothing on this screen.
            @Override
            public void getResponse(String name, ArrayList<PollActionModel> list, int click_item) {

            }
        };

        initViews();

        return view;
    }

    private void initControls() {
        // Looks the icon up in the activity's layout, not the fragment's, so that layout must
        // contain filter_image; it is hidden while this list is shown.
        filterImage = getActivity().findViewById(R.id.filter_image);
        filterImage.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        emptyTextLabel.setText("No polls for Approval");
        emptyTextSubLabel.setText("All polls that require approval will show here");

        pollList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // pollList is handed to the adapter here and later filled or cleared in place, followed by
        // notifyDataSetChanged.
        adminPollAdapter = new AdminPollAdapter(context, pollList, rejectDecline, true);
        recyclerView.setAdapter(adminPollAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // Fires as scrolling nears the end of the list. It fetches the next page only while offset
        // is not -1.
        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (offset != -1) {
                    isOnLoadMore = true;
                    getList();
                }
            }
        };
        getList();
        recyclerView.addOnScrollListener(recyclerViewEndlessScrollListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the swipe spinner at once and shows the progress bar for the reload
                // instead. Setting offset to 0 and clearing the list makes the next response
                // rebuild the list from the first page.
                refreshLayout.setRefreshing(false);
                offset = 0;
                pollList.clear();
                recyclerView.setVisibility(View.GONE);
                getList();
            }
        });
    }

    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;

    private void getList() {
        progress.setVisibility(View.VISIBLE);
        // Requests the page that starts at the current offset. The result arrives later in the
        // callback, so offset only moves forward once parseAPIResponse runs.
        Call<ApiResponse> list_call = APIClient.getInstance().getApiServices().getAllPolls(offset, "PendingApproval");
        list_call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Two levels of status are checked: the body's system code must be 200 before the
                // app code is looked at. If the body is null or the system code differs, no branch
                // runs and the progress bar stays visible.
                if (response.body() != null && response.body().getM_system_status_code()
                        == 200) {
                    if (response.body() != null && response.isSuccessful() && response.body().
                            getM_app_response().getM_app_status_code() == 200) {
                        no_facility_found.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        parseAPIResponse(response.body().getM_app_response().getM_response_data());
                    } else if (response.body() != null && response.isSuccessful() && response.body().
                            getM_app_response().getM_app_status_code() == 325) {
                        // For app code 325, the empty-state layout is shown and the activity's
                        // approval count is set to 0; pollList is left as it is.
                        progress.setVisibility(View.GONE);
                        no_facility_found.setVisibility(View.VISIBLE);
                        ((AdminPollsActivity) context).setApprovalCount(0);
                    } else {
                        // Any other app code hides both the progress bar and the empty state and
                        // shows the system error toast; rows already loaded stay.
                        progress.setVisibility(View.GONE);
                        no_facility_found.setVisibility(View.GONE);
                        showRetry(context.getResources().getString(R.string.systemErrorMessage),
                                true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On failure the list and empty state are left unchanged. Only the toast text
                // depends on whether the error is a NoConnectivityException.
                progress.setVisibility(View.GONE);

                if (t instanceof NoConnectivityException)
                    showRetry(context.getResources().getString(R.string.noNetworkConnection),
                            true);
                else {
                    showRetry(context.getResources().getString(R.string.systemErrorMessage),
                            true);
                }
            }
        });
    }


    /**
     * Reads poll_list, offset and pending_poll_count from the JSON text, appends one PollsModel
     * per entry to pollList, then refreshes the adapter. A missing required key throws, and the
     * catch swallows it. Entries parsed before the bad one stay in pollList, but the notify and
     * the count update are skipped.
     */
    private void parseAPIResponse(String m_response_data) {
        try {
            JSONObject jsonObject = new JSONObject(m_response_data);
            JSONArray jsonArray = jsonObject.getJSONArray("poll_list");
            // Read before the entries, so even an empty or malformed page still moves offset
            // forward, and a -1 here ends load-more.
            offset = jsonObject.getInt("offset");
            pending_poll_count = jsonObject.getInt("pending_poll_count");

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    List<PollActions> pollActions = new ArrayList<>();
                    ArrayList<PollActionModel> pollActionModelList = new ArrayList<>();
                    JSONArray pollOptions = new JSONArray();
                    JSONObject object = new JSONObject(jsonArray.get(i).toString());
                    PollsModel pollsModel = new PollsModel();

                    pollsModel.setPoll_id(object.getString("poll_id"));
                    pollsModel.setPoll_title(object.getString("poll_title"));
                    // On API 24 and above the description's HTML is turned into plain text. On
                    // older versions the raw string, tags included, is stored.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pollsModel.setPoll_description(ACHelper.removeNullFromString(Html.fromHtml(object.getString("poll_description"), Html.FROM_HTML_MODE_COMPACT).toString()));
                    } else {
                        pollsModel.setPoll_description(ACHelper.removeNullFromString(object.getString("poll_description")));
                    }

                    pollsModel.setStart_date(object.getString("start_date"));
                    pollsModel.setEnd_date(object.getString("end_date"));
                    // poll_options and poll_actions arrive as JSON text inside a string. Each is
                    // parsed only when removeNullFromString gives a non-empty result; otherwise
                    // its list stays empty instead of causing a parse error.
                    if (!ACHelper.removeNullFromString(object.getString("poll_options")).equals("")) {
                        JSONArray jsonArray1 = new JSONArray(object.getString("poll_options"));
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject object1 = new JSONObject(jsonArray1.get(j).toString());
                            pollActions.add(new PollActions(object1.getString("poll_option_id"), object1.getString("poll_option_desc"), false, 0));
                        }
                    }
                    if (!ACHelper.removeNullFromString(object.getString("poll_actions")).equals("")) {
                        JSONArray jsonArray1 = new JSONArray(object.getString("poll_actions"));
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject object1 = new JSONObject(jsonArray1.get(j).toString());
                            PollActionModel pollActionModel = new PollActionModel();
                            pollActionModel.setAction_key(object1.getString("action_key"));
                            pollActionModel.setAction_lable(object1.getString("action_lable"));
                            pollActionModelList.add(pollActionModel);
                        }
                    }
                    pollsModel.setPoll_options(pollOptions);
                    pollsModel.setPollActionModelList(pollActionModelList);
                    pollsModel.setPollActions(pollActions);
                    pollsModel.setCan_cast_vote(object.getString("can_cast_vote"));
                    pollsModel.setIs_already_voted(object.getString("is_already_voted"));
                    pollsModel.setPoll_status(object.getString("poll_status"));
                    pollsModel.setPoll_college(object.getString("poll_college"));
                    pollsModel.setPoll_college_desc(object.getString("poll_college_desc"));
                    // poll_display is the only key checked with has(): when it is absent, an empty
                    // string is stored. Every other getString here throws on a missing key and
                    // stops parsing.
                    if (object.has("poll_display"))
                        pollsModel.setPoll_display(object.getString("poll_display"));
                    else
                        pollsModel.setPoll_display("");
                    pollsModel.setPoll_display_desc(object.getString("poll_display_desc"));
                    pollsModel.setVoting_rights(object.getString("voting_rights"));
                    pollsModel.setRestrict_defaulters(object.getString("restrict_defaulters"));
                    pollsModel.setGroup_id(object.getString("group_id"));
                    pollsModel.setGroup_name(object.getString("group_name"));
                    pollsModel.setAllow_multiple_choice(object.getString("allow_multiple_choice"));
                    pollsModel.setMinimum_mandatory_selection(ACHelper.removeNullFromString(object.getString("minimum_mandatory_selection")));
                    pollsModel.setMaximum_mandatory_selection(ACHelper.removeNullFromString(object.getString("maximum_mandatory_selection")));
                    pollsModel.setProfile_image(object.getString("profile_image"));
                    pollsModel.setCreated_by_name(object.getString("created_by_name"));
                    pollsModel.setPosted_by_user_id(object.getString("posted_by_user_id"));
                    pollsModel.setCreated_on(object.getString("created_on"));


                    pollList.add(pollsModel);
                }
                recyclerView.setVisibility(View.VISIBLE);
                // The activity count is updated only when this page had entries. An empty page
                // sets it to 0, even if earlier pages were loaded.
                adminPollAdapter.notifyDataSetChanged();
                ((AdminPollsActivity) context).setApprovalCount(pending_poll_count);
            } else {
                ((AdminPollsActivity) context).setApprovalCount(0);
                // On the first load or a refresh, an empty page hides the list. After a scroll
                // load the list stays visible so existing rows remain.
                if (!isOnLoadMore) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRetry(String message, boolean show) {
        // Only the toast is shown; the show flag does not change anything here.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a reject for the poll id while a progress dialog is up. On full success it shows the
     * server's status_message and reloads from offset 0. App code 500 shows the server's own
     * message, and any other code shows the generic error.
     */
    public void rejectPoll(String poll_id) {

        progressdialog.ShowprogressDialog();
        Call<ApiResponseDynamic> apiResponseCall = APIClient.getInstance().getApiServices().rejectPoll(poll_id);
        apiResponseCall.enqueue(new Callback<ApiResponseDynamic>() {
            @Override
            public void onResponse(Call<ApiResponseDynamic> call, Response<ApiResponseDynamic> response) {
                progressdialog.DismissProgress();
                if ((response.body() != null) && (response.body().getM_system_status_code()
                        == 200)) {
                    if (response.body() != null && response.isSuccessful() &&
                            response.body().getM_app_response().getM_app_status_code()
                                    == 200) {
                        try {
                            // The data is used only when it arrived as a String. Otherwise the
                            // dialog closes with no message and no reload.
                            if (response.body().getM_app_response().getM_response_data() instanceof String) {
                                String data = response.body().getM_app_response().getM_response_data().toString();
                                JSONObject object = new JSONObject(data);
                                String statusMessage = object.getString("status_message");
                                HelperClass.showCustomToast((Activity) context, statusMessage);

                                // Resetting offset and clearing the rows before getList makes the
                                // reload start from the first page instead of adding to the old
                                // rows.
                                offset = 0;
                                pollList.clear();
                                recyclerView.setVisibility(View.GONE);
                                getList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.body().getM_app_response().getM_app_status_code() ==
                            500)
                        Toast.makeText(context, response.body().getM_app_response().
                                getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                } else {
                    // A body that fails the system check shows its own message; a null body falls
                    // back to the generic error string.
                    Toast.makeText(context, response.body() != null ? response.body().getMessage()
                            : context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponseDynamic> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException)

                    Toast.makeText(context, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does the same steps as rejectPoll but calls ApprovePoll, so any change to the response
     * handling needs to be made in both methods.
     */
    public void aprovePoll(String poll_id) {

        progressdialog.ShowprogressDialog();
        Call<ApiResponseDynamic> apiResponseCall = APIClient.getInstance().getApiServices().ApprovePoll(poll_id);
        apiResponseCall.enqueue(new Callback<ApiResponseDynamic>() {
            @Override
            public void onResponse(Call<ApiResponseDynamic> call, Response<ApiResponseDynamic> response) {
                progressdialog.DismissProgress();
                if ((response.body() != null) && (response.body().getM_system_status_code()
                        == 200)) {
                    if (response.body() != null && response.isSuccessful() &&
                            response.body().getM_app_response().getM_app_status_code()
                                    == 200) {
                        try {
                            // Same String-only handling as in rejectPoll: any other data type
                            // closes the dialog with no message and no reload.
                            if (response.body().getM_app_response().getM_response_data() instanceof String) {
                                String data = response.body().getM_app_response().getM_response_data().toString();
                                JSONObject object = new JSONObject(data);
                                String statusMessage = object.getString("status_message");
                                HelperClass.showCustomToast((Activity) context, statusMessage);

                                offset = 0;
                                pollList.clear();
                                recyclerView.setVisibility(View.GONE);
                                getList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.body().getM_app_response().getM_app_status_code() ==
                            500)
                        Toast.makeText(context, response.body().getM_app_response().
                                getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, response.body() != null ? response.body().getMessage()
                            : context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponseDynamic> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException)

                    Toast.makeText(context, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
            }
        });
    }

}

/*
 * Shows an admin a paged, filterable list of polls. Each page is fetched from the server by offset
 * and status, parsed from JSON into PollsModel rows in pollList, and drawn by AdminPollAdapter.
 * When the user picks a row's actions, the adapter calls rejectDecline, which opens a bottom sheet
 * of that poll's actions. Click records the chosen index and enables Continue, which either opens
 * CreatePollActivity prefilled for edit or publish, or posts the action and reloads. Filtering,
 * swipe refresh and a successful action all reset offset, clear pollList and call getList again,
 * while endless scrolling calls getList with the offset the server returned.
 */
package com.cymevo.revamp.adminPolls.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.adminPolls.adapters.ActionsAdapter;
import com.cymevo.revamp.adminPolls.adapters.AdminPollAdapter;
import com.cymevo.revamp.adminPolls.filterSelection;
import com.cymevo.revamp.adminPolls.models.PollActionModel;
import com.cymevo.revamp.adminPolls.models.PollsModel;
import com.cymevo.revamp.dashboard.adminFacility.interfaces.RejectDecline;
import com.cymevo.revamp.dashboard.poll.CreatePollActivity;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.revamp.utils.SimpleDividerItemDecoration;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.Progressdialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllPollsFragment extends Fragment {

    /**
     * Shared by reference with AdminPollAdapter, so it is cleared and refilled in place and the
     * adapter only sees the change after notifyDataSetChanged; the action sheet also indexes into
     * it by the tapped row position.
     */
    ArrayList<PollsModel> pollList;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.progress)
    ProgressBar progress;

    LinearLayoutManager linearLayoutManager;
    AdminPollAdapter adminPollAdapter;

    @BindView(R.id.create_poll)
    ImageView create_poll;

    @BindView(R.id.no_polls_found)
    LinearLayout no_polls_found;

    Context context;

    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;


    private final String TAG = AllPollsFragment.class.getSimpleName();

    /**
     * Paging cursor sent with every list request. It is overwritten from each response's "offset"
     * field and reset to 0 before a fresh load; -1 makes onLoadMore stop requesting pages.
     */
    int offset = 0;

    /**
     * Set when endless scrolling asks for a page; while true, an empty page leaves the current
     * rows showing instead of hiding the list.
     */
    private boolean isOnLoadMore = false;

    ImageView filterImage;

    Progressdialog progressdialog;
    RejectDecline rejectDecline; // shows the action sheet for a poll
    ActionsAdapter actionsAdapter;

    /**
     * Index of the action row last tapped in the open sheet, set by Click; starts at -1.
     */
    int action_pos = -1;

    /**
     * Continue button of the most recently built action sheet, reassigned each time a sheet opens
     * so Click styles the current one.
     */
    MaterialButton continuebtn;

    RecyclerViewClickListner Click;

    /**
     * Key of the chosen action; it decides whether the editor opens or the action is posted to the
     * server.
     */
    String selected_action_id = "";

    String selected_action_label = "";

    /**
     * Status filter sent with every list request; "All" at start and after a swipe refresh,
     * otherwise whatever the filter sheet returned.
     */
    String filter_status = "All";

    /**
     * Callback handed to PollsFilterFragment; it receives the chosen status.
     */
    filterSelection filterSelection;

    public AllPollsFragment() {
        // Required empty public constructor
    }

    /**
     * No argument bundle is set, so the fragment's state lives only in its fields.
     */
    public static AllPollsFragment newInstance() {
        AllPollsFragment fragment = new AllPollsFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r_allpolls_layout, container, false);

        // Must run before any @BindView field is touched; initViews and the listeners below depend
        // on those fields.
        ButterKnife.bind(this, view);

        // Stored as the host activity; later casts to FragmentActivity and Activity rely on this.
        context = getActivity();

        progressdialog = new Progressdialog((FragmentActivity) context);

        initControls();

        // Tapping an action row remembers its index, then tints the sheet's Continue button with
        // the primary colour and enables it.
        Click = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                action_pos = position;
                continuebtn.getBackground().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
                continuebtn.setEnabled(true);
            }
        };

        // A new status restarts paging: offset goes back to 0, old rows are dropped and the list
        // is hidden until getList refills it.
        filterSelection = new filterSelection() {
            @Override
            public void status(String status) {
                filter_status = status;
                offset = 0;
                pollList.clear();
                recyclerView.setVisibility(View.GONE);
                getList();
            }
        };

        rejectDecline = new RejectDecline() { // shows a bottom sheet with the poll's actions

            // Builds and shows the action sheet for one poll. redirectactionkey goes to
            // CreatePollActivity as poll_encoded_id or to actionPoll, and position indexes
            // pollList for that poll's details.
            @Override
            public void getResponse(String redirectactionkey, ArrayList<PollActionModel> pollActionModelArrayList, int position) {
                BottomSheet bottomSheet = new BottomSheet(context);
                BottomSheetDialog dialog = bottomSheet.getBottomSheetDialog();
                ListView actionList = dialog.findViewById(R.id.list_view);
                continuebtn = dialog.findViewById(R.id.continuebtnBtm);
                bottomSheet.setHeadingText("Actions");
                bottomSheet.setButtonColor(Color.WHITE);

                actionsAdapter = new ActionsAdapter(pollActionModelArrayList, context, Click);
                if (actionList != null) {
                    actionList.setAdapter(actionsAdapter);
                }
                continuebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the row chosen through Click from the same list the sheet's
                        // adapter shows.
                        selected_action_id = pollActionModelArrayList.get(action_pos).getAction_key();
                        selected_action_label = pollActionModelArrayList.get(action_pos).getAction_lable();
                        // "edit" and "publish" both open the editor with the poll's fields; any
                        // other key is sent straight to the server through actionPoll.
                        switch (selected_action_id) {
                            case "edit":
                            case "publish":

                                Intent intent = new Intent(context, CreatePollActivity.class);
                                // Passes on the same key that was matched, "edit" or "publish".
                                intent.putExtra("action", selected_action_id.equals("edit") ? "edit" : "publish");
                                intent.putExtra("poll_title", pollList.get(position).getPoll_title());
                                intent.putExtra("poll_description", pollList.get(position).getPoll_description());
                                intent.putExtra("start_date", pollList.get(position).getStart_date());
                                intent.putExtra("end_date", pollList.get(position).getEnd_date());
                                // Options travel as JSON text, the string form of the JSONArray
                                // kept on the model.
                                intent.putExtra("poll_options", pollList.get(position).getPoll_options().toString());
                                intent.putExtra("is_vote_casted", "");
                                intent.putExtra("poll_college", pollList.get(position).getPoll_college());
                                intent.putExtra("voting_rights", pollList.get(position).getVoting_rights());
                                intent.putExtra("poll_display", pollList.get(position).getPoll_display());
                                intent.putExtra("restrict_defaulters", pollList.get(position).getRestrict_defaulters());
                                intent.putExtra("poll_encoded_id", redirectactionkey);
                                intent.putExtra("group_id", pollList.get(position).getGroup_id());
                                intent.putExtra("group_name", pollList.get(position).getGroup_name());
                                intent.putExtra("publish_error", "");
                                intent.putExtra("filter_selected", "");
                                intent.putExtra("allow_multiple_choice", pollList.get(position).getAllow_multiple_choice());
                                intent.putExtra("minimum_mandatory_selection", pollList.get(position).getMinimum_mandatory_selection());
                                intent.putExtra("maximum_mandatory_selection", pollList.get(position).getMaximum_mandatory_selection());
                                startActivity(intent);
                                break;
                            default:
                                actionPoll(redirectactionkey, selected_action_id);
                                break;
                        }
                        // The sheet closes after either branch.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void getResponse(String poll_id, String value, String user_id) {

            }
        };

        create_poll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event before opening the editor for a new poll.
                ACHelper.setAnalayticUserActions("AdminPoll_PlusButton_Click", requireActivity());
                Intent intent = new Intent(context, CreatePollActivity.class);
                // Only the presence of the all_polls extra is set here; its value is empty.
                intent.putExtra("all_polls", "");
                startActivity(intent);
            }
        });

        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filter image click
                OpenFilterSheet();

            }
        });

        initViews();
        return view;
    }

    private void initControls() {
        // The filter icon lives in the host activity's layout, not in this fragment's view, so it
        // is looked up through getActivity and hidden.
        filterImage = getActivity().findViewById(R.id.filter_image);
        filterImage.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment takes part in the options menu.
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

    /**
     * Wires pollList to the adapter, which receives rejectDecline for row actions, requests the
     * first page and then attaches endless scrolling and swipe refresh.
     */
    private void initViews() {
        pollList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adminPollAdapter = new AdminPollAdapter(context, pollList, rejectDecline, false);
        recyclerView.setAdapter(adminPollAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        recyclerViewEndlessScrollListener =
                new RecyclerViewEndlessScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        // The server marks the last page by returning offset -1, after which
                        // scrolling asks for nothing more.
                        if (offset != -1) {
                            isOnLoadMore = true;
                            getList();
                        }
                    }
                };

        // The first page is requested before the scroll listener is attached.
        getList();

        recyclerView.addOnScrollListener(recyclerViewEndlessScrollListener);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh also drops any chosen filter and reloads with "All" from offset 0.
                filter_status = "All";
                // The swipe spinner stops at once; the progress bar shows loading instead.
                refreshLayout.setRefreshing(false);
                offset = 0;
                pollList.clear();
                recyclerView.setVisibility(View.GONE);
                getList();
            }
        });

    }

    /**
     * Requests one page using the current offset and filter_status. App status 200 appends parsed
     * rows, 325 shows the empty-state view and anything else shows a toast. Network failures give
     * a no-connection toast, other failures the general error toast.
     */
    private void getList() {
        progress.setVisibility(View.VISIBLE);
        APIClient.getInstance()
                .getApiServices()
                .getAllPolls(offset, filter_status).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The null check on body comes first, so the later calls on body() never run on a
                // missing body.
                if (response.body() != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                    progress.setVisibility(View.GONE);
                    no_polls_found.setVisibility(View.GONE);
                    String polls = response.body().getM_app_response().getM_response_data();
                    parseAPIResponse(polls);
                } else if (response.body() != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 325) {
                    progress.setVisibility(View.GONE);
                    no_polls_found.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.GONE);
                    no_polls_found.setVisibility(View.GONE);
                    showRetry(context.getResources().getString(R.string.systemErrorMessage), true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                if (t instanceof NoConnectivityException) {
                    showRetry(context.getResources().getString(R.string.noNetworkConnection), true);
                } else {
                    showRetry(context.getResources().getString(R.string.systemErrorMessage), true);
                }
            }
        });
    }

    /**
     * Expects an object with "offset" and "poll_list" and appends one PollsModel per element. For
     * example, offset 20 with three polls adds three rows, and the next load sends 20. Any
     * required key that is missing throws and is caught below, which keeps rows added before the
     * failure but skips the adapter refresh.
     */
    private void parseAPIResponse(String response) {
        try {
            JSONObject respObject = new JSONObject(response);
            JSONArray jsonArray = respObject.getJSONArray("poll_list");
            // The cursor is updated before the rows are parsed, so it advances even if a later row
            // fails.
            offset = respObject.getInt("offset");
            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    List<PollActions> pollActions = new ArrayList<>();
                    ArrayList<PollActionModel> pollActionModelArrayList = new ArrayList<>();
                    // Each element is parsed again from its string form into its own JSONObject.
                    JSONObject listobj = new JSONObject(jsonArray.get(j).toString());
                    PollsModel pollsModel = new PollsModel();
                    pollsModel.setPoll_id(listobj.getString("poll_id"));
                    pollsModel.setPoll_title(listobj.getString("poll_title"));
                    String desc = listobj.getString("poll_description");
                    // On API 24 and later, HTML in the description is rendered to plain text in
                    // compact mode; older versions keep the raw string, markup included.
                    if (Build.VERSION.SDK_INT >= 24) {
                        pollsModel.setPoll_description(ACHelper.removeNullFromString(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT).toString()));
                    } else {
                        pollsModel.setPoll_description(ACHelper.removeNullFromString(desc));
                    }
                    pollsModel.setStart_date(listobj.getString("start_date"));
                    pollsModel.setEnd_date(listobj.getString("end_date"));
                    JSONArray optionsArray = new JSONArray();
                    // Options are parsed only when the cleaned value is non-empty; otherwise the
                    // model gets an empty JSONArray and no PollActions.
                    if (!ACHelper.removeNullFromString(listobj.getString("poll_options")).equals("")) {
                        optionsArray = new JSONArray(listobj.getString("poll_options"));
                        // The same text is parsed twice: the first array is stored on the model,
                        // the second is walked to build PollActions entries.
                        JSONArray list = new JSONArray(listobj.getString("poll_options"));
                        for (int k = 0; k < list.length(); k++) {
                            JSONObject jsonObject = new JSONObject(list.get(k).toString());
                            pollActions.add(new PollActions(jsonObject.getString("poll_option_id"), jsonObject.getString("poll_option_desc"), false, 0));
                        }
                    }
                    // Actions are parsed the same way into PollActionModel entries, which later
                    // fill the bottom sheet.
                    if (!ACHelper.removeNullFromString(listobj.getString("poll_actions")).equals("")) {
                        JSONArray actions_array = new JSONArray(listobj.getString("poll_actions"));
                        for (int i = 0; i < actions_array.length(); i++) {
                            JSONObject actionobj = new JSONObject(actions_array.get(i).toString());
                            PollActionModel pollActionModel = new PollActionModel();
                            pollActionModel.setAction_key(actionobj.getString("action_key"));
                            pollActionModel.setAction_lable(actionobj.getString("action_lable"));
                            pollActionModelArrayList.add(pollActionModel);
                        }
                    }
                    pollsModel.setPoll_options(optionsArray);
                    pollsModel.setPollActionModelList(pollActionModelArrayList);
                    pollsModel.setPollActions(pollActions);
                    pollsModel.setCan_cast_vote(listobj.getString("can_cast_vote"));
                    pollsModel.setIs_already_voted(listobj.getString("is_already_voted"));
                    pollsModel.setPoll_status(listobj.getString("poll_status"));
                    pollsModel.setPoll_college(listobj.getString("poll_college"));
                    pollsModel.setPoll_college_desc(listobj.getString("poll_college_desc"));
                    // poll_display is the only optional key here and defaults to an empty string;
                    // every other key is required.
                    if (listobj.has("poll_display")) {
                        pollsModel.setPoll_display(listobj.getString("poll_display"));
                    } else {
                        pollsModel.setPoll_display("");
                    }
                    pollsModel.setPoll_display_desc(listobj.getString("poll_display_desc"));
                    pollsModel.setVoting_rights(listobj.getString("voting_rights"));
                    pollsModel.setRestrict_defaulters(listobj.getString("restrict_defaulters"));
                    pollsModel.setGroup_id(listobj.getString("group_id"));
                    pollsModel.setGroup_name(listobj.getString("group_name"));
                    pollsModel.setAllow_multiple_choice(listobj.getString("allow_multiple_choice"));
                    pollsModel.setMinimum_mandatory_selection(ACHelper.removeNullFromString(listobj.getString("minimum_mandatory_selection")));
                    pollsModel.setMaximum_mandatory_selection(ACHelper.removeNullFromString(listobj.getString("maximum_mandatory_selection")));
                    pollsModel.setProfile_image(listobj.getString("profile_image"));
                    pollsModel.setCreated_by_name(listobj.getString("created_by_name"));
                    pollsModel.setPosted_by_user_id(listobj.getString("posted_by_user_id"));
                    pollsModel.setCreated_on(listobj.getString("created_on"));
                    pollList.add(pollsModel);
                }
                // The list is shown and the adapter is notified once per batch, not once per row.
                recyclerView.setVisibility(View.VISIBLE);
                adminPollAdapter.notifyDataSetChanged();
            } else if (!isOnLoadMore) {
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message as a short toast.
     */
    private void showRetry(String message, boolean show) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the chosen action for the poll identified by poll_encoded_id. Success needs both the
     * system status and the app status to be 200; it shows the server message and reloads from
     * offset 0 with the current filter. Another system status shows the body's message.
     */
    public void actionPoll(String poll_encoded_id, String actionkey) {
        progressdialog.ShowprogressDialog();
        APIClient.getInstance()
                .getApiServices()
                .pollActions(poll_encoded_id, actionkey).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                if (response.body() != null && response.body().getM_system_status_code() == 200) {
                    if (response.body() != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                        HelperClass.showCustomToast(((Activity) context), response.body().getM_app_response().getM_app_status_msg());
                        offset = 0;
                        pollList.clear();
                        recyclerView.setVisibility(View.GONE);
                        getList();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.body() != null) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(context, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void OpenFilterSheet() {
        // The sheet gets the callback and the current status, so a new choice comes back through
        // filterSelection.status.
        PollsFilterFragment isReassignSheetFragment = new PollsFilterFragment(filterSelection, filter_status);
        isReassignSheetFragment.show(getFragmentManager(), isReassignSheetFragment.getTag());
    }
}

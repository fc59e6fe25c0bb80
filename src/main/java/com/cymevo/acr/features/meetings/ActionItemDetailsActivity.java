/*
 * Shows one action item and its updates. onCreate reads the action_item_id extra, wires the notes
 * list and starts ActionItemDetailsTask, which fetches the item and its updates on a background
 * thread. On the main thread, onPostExecute moves the fetched lists into actionItems and
 * actionItemUpdates, gives the updates to ActionItemDetailsAdapter and calls showActionItemDetails
 * to fill the header from the first item. The re-assign and update buttons open other screens with
 * request code 230, and a RESULT_OK from either reruns the task so the screen reloads. A scroll
 * listener can also start the task again when the list end is reached.
 */
package com.cymevo.acr.features.meetings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.revamp.myAction.model.ActionItemModel;
import com.cymevo.revamp.myAction.model.ActionItemNoteModel;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActionItemDetailsActivity extends BaseActivity implements ActivityCallback {

    /**
     * Adapter for the updates list; its items are replaced with actionItemUpdates after each
     * successful fetch that returns at least one item row.
     */
    ActionItemDetailsAdapter adapter;
    @BindView(R.id.action_item_notes)
    RecyclerView recyclerView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.back_btn)
    View back_btn;
    @BindView(R.id.backBtnText)
    TextView back_btn_text;
    @BindView(R.id.action_description)
    TextView action_desc;
    @BindView(R.id.no_notes_text)
    TextView no_notes;
    @BindView(R.id.status_button)
    TextView action_status_btn;
    @BindView(R.id.re_assign_btn)
    TextView re_assign_btn;
    @BindView(R.id.update_btn)
    TextView update_btn;
    @BindView(R.id.due_by_field)
    TextView action_due_by;
    @BindView(R.id.action_author)
    TextView action_author;
    @BindView(R.id.action_date)
    TextView action_created_date;
    @BindView(R.id.section_actions_to_take)
    View wrapper_actions_to_take;
    @BindView(R.id.section_due_date)
    View wrapper_due_date ;
    @BindView(R.id.calendar_icon)
    View cal_icon;
    @BindView(R.id.section_author)
    View wrapper_author_section;
    @BindView(R.id.gray_dot_separator)
    View gray_dot_separator;

    /**
     * Read from the launching intent, sent with every fetch and passed on to the re-assign and
     * update screens.
     */
    String actionItemId = null;
    /**
     * Holds the text of the last error shown in a toast, set by onPostExecute on failure.
     */
    String errorMessage;
    /**
     * Set when the scroll listener starts a fetch; while true, later scroll events start no
     * further fetch.
     */
    boolean isLoadingMore;
    /**
     * Grows by pageSize each time the scroll listener starts a fetch.
     */
    int offset = 0;
    int pageSize = 0;

    /**
     * Fetched item rows; showActionItemDetails reads only the first entry. Starts empty so size
     * checks made before the first fetch see zero.
     */
    List<ActionItemModel> actionItems;
    /**
     * Fetched updates, which become the adapter's items.
     */
    List<ActionItemNoteModel> actionItemUpdates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up every annotated
        // view in it, and bind must come before any field is used.
        setContentView(R.layout.acr_action_item_details);
        ButterKnife.bind(this);
        adapter = new ActionItemDetailsAdapter(this);
        actionItems = new ArrayList<>();
        actionItemUpdates = new ArrayList<>();
        // The adapter starts with an empty list until a fetch replaces it.
        adapter.items = new ArrayList<>();
        back_btn_text.setText("Action Items");
        back_btn.setOnClickListener(v -> finish());

        Bundle b = getIntent().getExtras();
        // getExtras returns null for an intent without extras, so this screen must be started with
        // an action_item_id extra.
        actionItemId = b.getString("action_item_id");
        //link adapter and layout manager to the view
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // add listener to recyclerView to load more notes on scroll end
        new ActionItemDetailsTask().execute("");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!ActionItemDetailsActivity.this.isLoadingMore) {
                    ActionItemDetailsActivity.this.progress.setVisibility(View.GONE);
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == actionItems.size() - 1) {
                        offset += pageSize;
                        new ActionItemDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        // Stops this listener from starting further fetches.
                        isLoadingMore = true;
                    }
                }
            }
        });

        back_btn_text.setText("Action items");
        back_btn.setOnClickListener(v -> finish());

    }

    /**
     * Fills the header views from actionItems.get(0) and does nothing when the list is null or
     * empty, so the views keep their previous state. The status badge, due date and button
     * listeners are set only when both the status and the revised close date are non-empty. The
     * author line is set only when both logged-by and logged-on are non-empty.
     */
    private void showActionItemDetails() {
        if (actionItems != null && actionItems.size() > 0) {
            ActionItemModel act_item = actionItems.get(0);
            String act_description = act_item.getActItemDes();
            if (!TextUtils.isEmpty(act_description)) {
                action_desc.setVisibility(View.VISIBLE);
                action_desc.setText(act_description);
            } else {
                action_desc.setVisibility(View.GONE);
            }
            String act_status = act_item.getStatus();
            if (!TextUtils.isEmpty(act_status) && !TextUtils.isEmpty(act_item.getRevClosDate())) {
                wrapper_due_date.setVisibility(View.VISIBLE);
                cal_icon.setVisibility(View.VISIBLE);
                String status = act_item.getStatus();
                action_status_btn.setText(status);
                // A case-insensitive match picks the badge drawable for Open or ReOpened, then for
                // On hold or In progress, then for Cancelled. Any other text, such as Closed, gets
                // the closed style.
                if (status.equalsIgnoreCase("Open") || status.equalsIgnoreCase("ReOpened")) {
                    action_status_btn.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.acr_bg_complaint_open));
                } else if (status.equalsIgnoreCase("On hold") || status.equalsIgnoreCase("In progress")) {
                    action_status_btn.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.acr_rectangle_complaint_open_status));
                } else {
                    if (status.equalsIgnoreCase("Cancelled")) {
                        action_status_btn.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.acr_bg_complaint_cancel));
                    } else {
                        action_status_btn.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.acr_rectangle_complaint_closed_status));
                    }
                }
                action_status_btn.setVisibility(View.VISIBLE);
                action_due_by.setVisibility(View.VISIBLE);
                // The raw revised close date follows the literal prefix, with no space and no
                // reformatting.
                String due_by = "Due by:" + act_item.getRevClosDate();
                action_due_by.setText(due_by);
                // Listeners are set only in this branch, so a reload replaces them and the
                // captured status and date come from the latest fetch. The launch itself is
                // wrapped in a lambda handed to ActionGate.
                re_assign_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flow.gate.action.ActionGate.getInstance().run(ActionItemDetailsActivity.this, () -> {
                            Intent intent = new Intent(ActionItemDetailsActivity.this, ActionItemReAssignActivity.class);
                            intent.putExtra("action_item_id", actionItemId);
                            intent.putExtra("status", status);
                            // 230 is the request code that onActivityResult checks before
                            // reloading.
                            startActivityForResult(intent, 230);
                            overridePendingTransition(0, 0);
                        });
                    }
                });
                update_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flow.gate.action.ActionGate.getInstance().run(ActionItemDetailsActivity.this, () -> {
                            Intent intent = new Intent(ActionItemDetailsActivity.this, ActionItemUpdateActivity.class);
                            intent.putExtra("action_item_id", actionItemId);
                            intent.putExtra("status", status);
                            intent.putExtra("rev_due_date", act_item.getRevClosDate());
                            // Sends the pattern dd-MMM-yyyy along with the raw date string.
                            intent.putExtra("rev_due_date_frmt", "dd-MMM-yyyy");
                            startActivityForResult(intent, 230);
                            overridePendingTransition(0, 0);
                        });
                    }
                });
            } else {
                // Only the due-date wrapper is hidden; the badge and buttons are left as they
                // were.
                wrapper_due_date.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(act_item.getLogBy()) && !TextUtils.isEmpty(act_item.getLogOn())) {
                String author = "Created by " + act_item.getLogBy();
                wrapper_author_section.setVisibility(View.VISIBLE);
                action_author.setVisibility(View.VISIBLE);
                action_created_date.setVisibility(View.VISIBLE);
                gray_dot_separator.setVisibility(View.VISIBLE);
                action_author.setText(author);
                action_created_date.setText(act_item.getLogOn());
                // The actions-to-take section is made visible only here, so it depends on the
                // author fields being present.
                wrapper_actions_to_take.setVisibility(View.VISIBLE);
            } else {
                wrapper_author_section.setVisibility(View.GONE);
                gray_dot_separator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the screen unchanged.
        if ((requestCode == 230) && (resultCode == Activity.RESULT_OK)) {
            new ActionItemDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /**
     * Loads the item and its updates. The parameters are ignored, and results go into fields on the
     * main thread, while the return value is an error message or null.
     */
    class ActionItemDetailsTask extends AsyncTask<String, String, String> {
        /**
         * Written on the background thread and read in onPostExecute. AsyncTask orders these two
         * steps, so the main thread sees the values.
         */
        private List<ActionItemModel> fetchedItems;
        private List<ActionItemNoteModel> fetchedUpdates;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown before the request starts and hidden in onPostExecute whatever
            // the outcome.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The request key names the endpoint. The body must be a JSON object with arrays
                // action_item_details and updates; otherwise getJSONArray throws and the generic
                // catch returns the system error text.
                ApiRequest apiRequest = new ApiRequest("m_get_action_item_url");
                apiRequest.addParam("action_item_id", actionItemId);
                ApiResponse apiResponse = apiRequest.execute(getBaseContext());
                JSONObject obj = new JSONObject(apiResponse.getBody());
                String actionItemDataArray = obj.getJSONArray("action_item_details").toString();
                String actionItemUpdatesDataArray = obj.getJSONArray("updates").toString();
                Gson gson = new GsonBuilder().create();
                // The anonymous TypeToken subclasses keep the generic list types, which Gson
                // cannot read from a plain List class.
                Type listType1 = new TypeToken<List<ActionItemModel>>() {
                }.getType();
                Type listType2 = new TypeToken<List<ActionItemNoteModel>>() {
                }.getType();
                // An empty JSON array yields an empty list.
                fetchedItems = gson.fromJson(actionItemDataArray, listType1);
                fetchedUpdates = gson.fromJson(actionItemUpdatesDataArray, listType2);
            } catch (ServerSystemException e) {
                e.getMessage();
                return getBaseContext().getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                e.getMessage();
                return getBaseContext().getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                e.getMessage();
                return getBaseContext().getString(R.string.Authorizationrequired);
            } catch (Exception e) {
                e.getMessage();
                return getBaseContext().getString(R.string.systemErrorMessage);
            }
            // Null signals success to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.setVisibility(View.GONE);
            if (s != null) {
                // On failure the fields keep their previous lists, so the steps below redraw the
                // last data.
                errorMessage = s;
                Toast.makeText(ActionItemDetailsActivity.this, s, Toast.LENGTH_LONG).show();
            } else {
                actionItems = fetchedItems;
                actionItemUpdates = fetchedUpdates;
                // The visibility checks below set these same two views again based on
                // actionItemUpdates, so that decision is the one that stands.
                if (actionItems == null || actionItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    no_notes.setVisibility(View.VISIBLE);
                } else {
                    adapter.items = actionItemUpdates;
                }
            }
            // Tracked after every completion, whether it succeeded or failed.
            AppUtils.trackEvent("View_Action_Item_Activity", ActionItemDetailsActivity.this);
            adapter.notifyDataSetChanged();
            if (actionItemUpdates == null || actionItemUpdates.size() == 0) {
                no_notes.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                no_notes.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Redraws the header from actionItems, which after a failure is the previous data.
            showActionItemDetails();
        }
    }
}

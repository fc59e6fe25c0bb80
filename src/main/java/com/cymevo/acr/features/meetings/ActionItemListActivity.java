/*
 * Lists the user's action items and offers a filter menu. onCreate wires the list and starts
 * ActionItemListTask with an empty condition, and each popup menu choice reruns the task with its
 * condition. Each task takes a number from fetchGeneration in onPreExecute and, back on the main
 * thread, applies its result only if no newer task has started, so a slow response cannot
 * overwrite a newer filter's list. Results replace the adapter's whole list, while errors show a
 * toast and keep the old list. A RESULT_OK for request code 231 reloads with the current filter,
 * and reaching the last row starts another fetch.
 */
package com.cymevo.acr.features.meetings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.revamp.myAction.model.ActionItemModel;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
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

public class ActionItemListActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.open_action_list)
    RecyclerView recyclerView;

    @BindView(R.id.loader_view)
    LoadingPage viewLoader;
    @BindView(R.id.back_btn)
    View back_btn;
    @BindView(R.id.backBtnText)
    TextView back_btn_text;
    @BindView(R.id.view_filters)
    View filter_drop_down;
    @BindView(R.id.option_selected)
    TextView option_selected;
    @BindView(R.id.no_item)
    View no_item;

    String errorMessage;
    boolean isLoadingMore;
    int offset = 0;
    int pageSize = 0;
    /**
     * Counts started tasks; each task stores its own number and drops its result once this value
     * has moved past it.
     */
    int fetchGeneration;

    ActionItemListAdapter adapter;
    /**
     * The current filter, sent as dis_cond. All is both its starting value and the value the All
     * option sets.
     */
    String filterCondition = "All";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 231 with RESULT_OK reloads, using the current filter.
        if (requestCode == 231 && resultCode == Activity.RESULT_OK) {
            new ActionItemListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filterCondition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_action_item_list);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActionItemListAdapter(this);
        adapter.items = new ArrayList<ActionItemModel>();
        recyclerView.setAdapter(adapter);
        // The first fetch sends an empty string as dis_cond.
        new ActionItemListTask().execute("");
        // link the scroll listener to recyclerview
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!ActionItemListActivity.this.isLoadingMore) {
                    ActionItemListActivity.this.viewLoader.hide();
                    // Compares against the adapter's list size. For example, with ten items the
                    // row at index 9 must be fully visible.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.items.size() - 1) {
                        offset += pageSize;
                        new ActionItemListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filterCondition);
                        isLoadingMore = true;
                    }
                }
            }
        });

        // Filter Dropdown handler
        filter_drop_down.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(ActionItemListActivity.this, filter_drop_down);
            popupMenu.inflate(R.menu.acr_menu_filter_user_actions);
            popupMenu.setGravity(Gravity.END);
            // Each named option sets the label and condition, then starts a fresh task. Any other
            // item reruns the current filter on the thread pool.
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.filter_option_all) {
                    option_selected.setText("All");
                    filterCondition = "All";
                    new ActionItemListTask().execute(filterCondition);
                    return true;
                } else if (item.getItemId() == R.id.filter_option_due_today) {
                    filterCondition = "due_today";
                    option_selected.setText("Due Today");
                    new ActionItemListTask().execute(filterCondition);
                    return true;
                } else if (item.getItemId() == R.id.filter_option_past_due) {
                    filterCondition = "past_due";
                    new ActionItemListTask().execute(filterCondition);
                    option_selected.setText("Past Due");
                    return true;
                } else if (item.getItemId() == R.id.filter_option_due_this_week) {
                    filterCondition = "due_this_week";
                    new ActionItemListTask().execute(filterCondition);
                    option_selected.setText("Due This Week");
                } else {
                    new ActionItemListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filterCondition);
                }
                // Reached by the due_this_week branch and by the fallback, so every click is
                // reported as handled.
                return true;
            });
            popupMenu.show();
        });

        back_btn_text.setText("Back");
        back_btn.setOnClickListener(v -> finish());

    }

    class ActionItemListTask extends AsyncTask<String, String, String> {
        /**
         * Taken in onPreExecute on the main thread, the same thread as onPostExecute, so
         * fetchGeneration needs no locking.
         */
        int generation;
        List<ActionItemModel> result;
        /**
         * Local to the task and copied to the activity field only if this task is still the
         * newest.
         */
        String errorMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            generation = ++fetchGeneration;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_get_my_action_items_url");
                // Every caller passes exactly one string, so params[0] is always present.
                apiRequest.addParam("dis_cond", params[0]);
                ApiResponse apiResponse = apiRequest.execute(getBaseContext());
                JSONObject json = new JSONObject(apiResponse.getBody());
                String actionItemDataArray = json.getJSONArray("action_items").toString();
                Gson gson = new GsonBuilder().create();
                Type listType = new TypeToken<List<ActionItemModel>>() {
                }.getType();
                List<ActionItemModel> actionItemData = gson.fromJson(actionItemDataArray, listType);
                result = actionItemData;
            } catch (ServerSystemException e) {
                e.getMessage();
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                e.getMessage();
                errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                e.getMessage();
                errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
            } catch (Exception e) {
                e.getMessage();
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            }
            // Always null; the outcome travels through result and errorMessage instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cleared before the staleness check, so even a discarded task lets scrolling load
            // again.
            isLoadingMore = false;
            // For example, task 1 starts, then a filter choice starts task 2. When task 1
            // finishes, its 1 differs from fetchGeneration 2, so it returns without touching the
            // list.
            if (generation != fetchGeneration) {
                return;
            }
            // A failed fetch leaves result null, so the previous list stays.
            if (result != null) {
                adapter.items = result;
            }
            if (errorMessage != null) {
                ActionItemListActivity.this.errorMessage = errorMessage;
                Toast.makeText(ActionItemListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
            viewLoader.hide();
            // An empty or null list shows the no-items view in place of the list.
            if (adapter.items == null || adapter.items.size() == 0) {
                no_item.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                adapter.notifyDataSetChanged();
                no_item.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Tracked only for the newest task, since stale tasks return earlier.
            AppUtils.trackEvent("View_Action_Item_List_Activity", ActionItemListActivity.this);
        }
    }
}

/*
 * Builds the results screen in code: a total line, a spinner and a list of text rows. onCreate
 * reads the extras, builds the views and starts GetPollResults. That task posts poll_id and
 * poll_action to m_poll_actions off the main thread and turns each option into a display string.
 * Back on the main thread it either shows an error in the total line or fills the shared rows list
 * that backs the adapter.
 */
package com.cymevo.pollingbooth;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results of one poll, opened from the poll's "view results" action in PollingBooth with the
 * extras poll_id, poll_title and poll_action. The poll is fetched through m_poll_actions with that
 * action, and each option is listed with its vote count and share of all votes.
 */
public class PollResults extends AppCompatActivity {

    /**
     * The activity itself, passed to the server call from the background thread.
     */
    Activity context;
    String pollId, pollAction;
    TextView totalText;
    ProgressBar progress;
    /**
     * Backs the ArrayAdapter; it changes only on the main thread in onPostExecute, followed by
     * notifyDataSetChanged.
     */
    final List<String> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pollId = getIntent().getStringExtra("poll_id");
        pollAction = getIntent().getStringExtra("poll_action");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("poll_title"));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; for example, density 2.0 gives 32px of padding on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        totalText = new TextView(this);
        progress = new ProgressBar(this);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        root.addView(totalText);
        root.addView(progress);
        root.addView(listView);
        setContentView(root);
        // Started after the views exist, because onPostExecute writes into totalText, progress and
        // the adapter.
        new GetPollResults().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    class GetPollResults extends AsyncTask<Void, Void, String> {
        /**
         * Filled on the background thread and kept apart from rows; it is copied over only on the
         * main thread.
         */
        final List<String> loaded = new ArrayList<>();
        int total;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                ServerConnection conObj = new ServerConnection("m_poll_actions");
                conObj.addParams("poll_id", pollId);
                conObj.addParams("poll_action", pollAction);
                AppResponseBean response = conObj.getResponse(context);
                // A non-200 status returns the server's message, which onPostExecute shows in
                // place of the total.
                if (response.getStatusCode() != 200) return response.getStatusMessage();
                JSONObject poll = new JSONObject(response.getAppData());
                // The options come as a JSON array or as its text.
                Object options = poll.get("poll_options");
                JSONArray array = options instanceof JSONArray ? (JSONArray) options : new JSONArray(options.toString());
                // Two passes are needed because the total must be known before any share can be
                // computed.
                int[] votes = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // optInt gives 0 when vote_count is missing or not a number.
                    votes[i] = array.getJSONObject(i).optInt("vote_count");
                    total += votes[i];
                }
                for (int i = 0; i < array.length(); i++) {
                    // The division is guarded so that a poll with no votes shows 0%. Example:
                    // votes 1 and 2 (total 3) give 33% and 67%; three options with 1 vote each
                    // show 33% apiece, so shares need not add up to 100.
                    int percent = total == 0 ? 0 : Math.round(votes[i] * 100f / total);
                    // Each row reads like "Option\n2 votes (67%)"; the singular "vote" is used
                    // only for exactly 1.
                    loaded.add(array.getJSONObject(i).getString("poll_option_desc") + "\n" + votes[i]
                            + (votes[i] == 1 ? " vote" : " votes") + " (" + percent + "%)");
                }
                return null;
            } catch (ServerSystemException | JSONException e) {
                Log.i("PollResults", String.valueOf(e.getMessage()), e);
                return getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                return getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                return getString(R.string.notAuthorizedError);
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // The spinner is hidden whether the load succeeded or failed.
            progress.setVisibility(View.GONE);
            if (error != null) {
                totalText.setText(error);
                return;
            }
            totalText.setText("Total votes: " + total);
            // Cleared first so that a result replaces the list instead of being appended to it.
            rows.clear();
            rows.addAll(loaded);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a staff member's reviews and lets the user add one. Staff details and reviews in JSON
 * arrive as intent extras. FetchReviewsTask parses the JSON off the main thread into Feedback
 * items for the adapter. The add button opens FeedbackActivity with request code 200, and a
 * returned result is appended locally. Back reports RESULT_OK only when feedback was added here,
 * so the caller knows whether to refresh.
 */
package com.cymevo.staff;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.data.user.UserSession;
import com.cymevo.util.ImageLoader;

import flow.gate.action.ActionGate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class ReviewActivity extends SheetAwareActivity implements ActivityCallback {


    /**
     * Reviews as a JSON array string taken from the "feedback" extra; parsed by FetchReviewsTask.
     */
    String feedback = "";
    String staffNameValue = "";
    String staffAlias = "";
    String staffImage = "";
    String staffId = "";
    /**
     * Units passed on to FeedbackActivity; if it is empty, the add-feedback button is hidden.
     */
    String units = "";

    @BindView(R.id.addFeedback)
    TextView addFeedback;
    @BindView(R.id.no_review_txt)
    LinearLayout noReviewLayout;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.reviewListView)
    RecyclerView reviewListView;
    @BindView(R.id.staff_alias_name)
    TextView staffAliasName;
    @BindView(R.id.staff_profile_pic)
    ImageView staffImge;
    @BindView(R.id.staff_name)
    TextView staffName;

    ReviewAdapter reviewAdapter;
    /**
     * Shared backing list for reviewAdapter; both the fetch task and onActivityResult append to it
     * and then notify the adapter.
     */
    List<Feedback> reviews;

    /**
     * Set once a feedback result comes back, so onBackPressed returns RESULT_OK.
     */
    Boolean feedbackAdded = false;

    @Override
    public void onBackAction() {
        onBackPressed();
    }

    /**
     * Parses the reviews JSON into Feedback items in the background and adds them to reviews on
     * the main thread in onPostExecute, so the adapter's list is only changed on the UI thread.
     */
    private class FetchReviewsTask extends AsyncTask<String,String,String> {

        String jsonData;
        List<Feedback> parsed = new ArrayList<>();

        public FetchReviewsTask(String jsonData) {
            this.jsonData = jsonData;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            noReviewLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.setVisibility(View.GONE);
            reviews.addAll(parsed);
            reviewAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Code 1 means there is nothing to show: the list is hidden and the no-review layout
            // shown.
            if (Integer.parseInt(values[0]) == 1) {
                reviewListView.setVisibility(View.GONE);
                noReviewLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONArray feedbackJson = new JSONArray(jsonData);
                if (feedbackJson.length() > 0) {
                    for (int i=0;i<feedbackJson.length();i++) {
                        try {
                            // Each date is rewritten from dd/MM/yyyy to dd MMM yyyy, so "05/03/"
                            // plus a year becomes "05 Mar" plus the year; if parsing fails, the
                            // catch adds the same review with the raw date string.
                            parsed.add(new Feedback(feedbackJson.getJSONObject(i).getString("feedback"),
                                    feedbackJson.getJSONObject(i).getString("feedback_by_name"),new SimpleDateFormat("dd MMM yyyy",Locale.US)
                                    .format(new SimpleDateFormat("dd/MM/yyyy",Locale.US).parse(feedbackJson.getJSONObject(i).getString("feedback_on_date"))),
                                    feedbackJson.getJSONObject(i).getString("block_name"),
                                    feedbackJson.getJSONObject(i).getString("rating")));

                        } catch (ParseException e) {
                            e.printStackTrace();
                            parsed.add(new Feedback(feedbackJson.getJSONObject(i).getString("feedback"),
                                    feedbackJson.getJSONObject(i).getString("feedback_by_name"),feedbackJson.getJSONObject(i).getString("feedback_on_date"),
                                    feedbackJson.getJSONObject(i).getString("block_name"),
                                    feedbackJson.getJSONObject(i).getString("rating")));
                        }
                    }
                    publishProgress("0");
                } else {
                    // An empty array or malformed JSON both publish code 1; in either case no
                    // review is added.
                    publishProgress("1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress("1");
            }
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 200 with RESULT_OK and non-null data adds a row. The new review uses
        // the session user's name and today's date in the same dd MMM yyyy form, and is appended
        // at the end of the list.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                reviews.add(new Feedback(data.getStringExtra("feedback"),UserSession.getUserName(),
                        new SimpleDateFormat("dd MMM yyyy",Locale.US).format(new Date()),data.getStringExtra("blockName"),
                        data.getStringExtra("rating")));
                // The list may have been hidden by an empty fetch, so it is shown again here.
                reviewListView.setVisibility(View.VISIBLE);
                noReviewLayout.setVisibility(View.GONE);
                reviewAdapter.notifyDataSetChanged();

                feedbackAdded = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (feedbackAdded) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        shouldRefresh = true;


        ButterKnife.bind(this);
        reviews = new ArrayList<>();

        // Without extras, every field keeps its empty default; the empty units string then hides
        // the add button.
        if (getIntent().getExtras() != null) {
            feedback = getIntent().getStringExtra("feedback");
            staffNameValue = getIntent().getStringExtra("staff_name");
            staffAlias = getIntent().getStringExtra("staff_alias");
            staffImage = getIntent().getStringExtra("staff_image");
            staffId = getIntent().getStringExtra("staff_id");
            units = getIntent().getStringExtra("units");

        }
        staffName.setText(staffNameValue);
        if (!staffAlias.equals("") && !staffAlias.equals("-") && !staffAlias.equals("null")) {
            staffAliasName.setVisibility(View.VISIBLE);
            staffAliasName.setText("("+staffAlias+")");
        } else {
            staffAliasName.setVisibility(View.GONE);
        }
        ImageLoader.load(staffImge,staffImage);

        // The task starts before the adapter exists, but onPostExecute runs on the main thread
        // after onCreate returns, so reviewAdapter is set by the time it is used.
        FetchReviewsTask task = new FetchReviewsTask(feedback);
        task.execute();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        reviewListView.setLayoutManager(layoutManager);
        reviewAdapter = new ReviewAdapter(this, reviews);
        reviewListView.setAdapter(reviewAdapter);
        reviewAdapter.notifyDataSetChanged();



        if (units.length() > 0) {
            addFeedback.setVisibility(View.VISIBLE);
        } else {
            addFeedback.setVisibility(View.GONE);
        }

        // The extras given to FeedbackActivity reuse this screen's keys; the launch goes through
        // ActionGate, with request code 200 and no transition animation.
        addFeedback.setOnClickListener(view -> {
            Intent addFeedbackIntent = new Intent(ReviewActivity.this,FeedbackActivity.class);
            Bundle b = new Bundle();
            b.putString("staff_image",staffImage);
            b.putString("staff_alias",staffAlias);
            b.putString("staff_name",staffNameValue);
            b.putString("staff_id",staffId);
            b.putString("units",units);

            addFeedbackIntent.putExtras(b);

            ActionGate.getInstance().runIfAllowed(ReviewActivity.this,()-> {
                startActivityForResult(addFeedbackIntent,200);
                overridePendingTransition(0, 0);
            });
        });

    }
}

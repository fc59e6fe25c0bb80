/*
 * Shows the user's surveys in a list loaded from the server, and opens SurveyCardSliderActivity
 * for a tapped survey. LoadSurveysTask fetches and parses the list on a thread pool, then signals
 * the outcome with a numeric code through publishProgress. onProgressUpdate applies that code on
 * the UI thread: it fills the adapter, shows the empty layout, raises a retry alert, or leaves for
 * the not-authorized screen. Pull-to-refresh, the alert's Retry button and a RESULT_OK from the
 * survey screen each start a fresh task.
 */
package com.cymevo.acr.features.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.datamodel.Survey;
import com.cymevo.acr.features.survey.adapter.SurveyListAdapter;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.google.android.material.appbar.AppBarLayout;

import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends BaseActivity
        implements ActivityCallback {
    /**
     * Replaced with the task's parsed list only on a successful load, then handed to the adapter.
     */
    private List<Survey> surveys;

    @BindView(R.id.v_back_button)
    View llbackButton;

    @BindView(R.id.backBtnText)
    TextView tviewBackButton;

    @BindView(R.id.loader_view)
    LoadingPage viewLoader;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.title)
    TextView tviewtoolbarTitle;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.rl_header_container)
    RelativeLayout relativeLayoutheader;

    @BindView(R.id.card_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.no_surveys)
    ConstraintLayout noSurveysLayout;

    SurveyListAdapter surveyAdapter;
    /**
     * The field starts as "Back" and is overwritten on the worker thread with the server's
     * survey_module_title, which is empty if that key is absent. It is forwarded to each opened
     * survey as the survey_title extra.
     */
    private String surveyModuleTitle = "Back";
    private boolean forceReload;
    /**
     * Set in onCreate from the launched_by_notif extra. It decides whether going back reopens the
     * tab screen.
     */
    boolean launchedByNotification = false;
    /**
     * This field is not bound by ButterKnife, so setupViews looks it up by hand.
     */
    SwipeRefreshLayout refreshLayout;

    private void setupBackButton() {
        llbackButton.setOnClickListener(view -> onBackPressed());
    }
    private void setupViews() {
        tviewBackButton.setText("Back");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, offset) -> {
                    // The offset is zero when the bar is fully expanded and grows negative as it
                    // collapses. With a scroll range of 200 and an offset of -50, alpha is 1 - 0.5
                    // = 0.5, and it reaches 0 at -100, so the title is gone by half collapse.
                    float alpha = 1f - Math.abs((float) 2*offset / (float) appBarLayout1.getTotalScrollRange());
                    tviewtoolbarTitle.setAlpha(alpha);
                });
        relativeLayoutheader.setOnClickListener(view -> scrollToTop());
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        surveyAdapter = new SurveyListAdapter(this);
        recyclerView.setAdapter(surveyAdapter);

        surveyAdapter.setOnSurveyClickListener(surveyId -> {
            Intent intent = new Intent(this, SurveyCardSliderActivity.class);
            intent.putExtra("survey_id", surveyId);
            intent.putExtra("survey_title", surveyModuleTitle);
            // Request code 150 is the one onActivityResult checks before it reloads the list.
            startActivityForResult(intent, 150);
        });

        refreshLayout = findViewById(R.id.swipeUpRefresh);
        refreshLayout.setColorSchemeResources(R.color.orange_600);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set here but never read in this class.
                forceReload = true;
                loadSurveys();
            }
        });


    }

    /**
     * A tap on the header scrolls the list back to the top.
     */
    public void scrollToTop(){
        if(recyclerView != null
                && ((LinearLayoutManager)recyclerView.getLayoutManager())
                .findLastVisibleItemPosition() <= 5) {
            recyclerView.smoothScrollToPosition(0);
        } else if (recyclerView != null
                && ((LinearLayoutManager)recyclerView.getLayoutManager())
                .findLastVisibleItemPosition() > 5 ) {
            // For a long list, the view first jumps to position 5 so the smooth scroll back to 0
            // animates over only a few rows. For example, with item 40 last visible it jumps to 5,
            // then glides up.
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == 150){
            // Reloads only when the survey screen reports RESULT_OK, so that a submitted survey
            // shows its new status.
            loadSurveys();
        }
    }

    @Override
    public void onBackPressed() {
        if(launchedByNotification){
            Intent intent = new Intent(this, TabScreenActivity.class);
            // Coming from a notification there may be no screen under this one. This starts the
            // tab screen, reusing it if it is in the task, before this activity finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_survey_activity);
        ButterKnife.bind(this);

        if(getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("launched_by_notif", false)){
            launchedByNotification = true;
        }

        // onPreExecute runs at once inside executeOnExecutor and uses viewLoader, so
        // ButterKnife.bind must come first. Progress updates are posted to the main thread and run
        // after onCreate returns, by which time setupViews has created surveyAdapter.
        loadSurveys();
        setupViews();
        setupBackButton();
    }

    public void loadSurveys() {
        new LoadSurveysTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Codes sent to onProgressUpdate: "0" is a non-empty list loaded, "1" is an error with its
     * message in the second value, "2" is not authorized, and "3" is an empty list. A status other
     * than 200 or 500 publishes nothing, and only onPostExecute runs.
     */
    private class LoadSurveysTask extends AsyncTask<String, String, String> {

        /**
         * Both fields carry results from doInBackground to the UI-thread callbacks of the same
         * task.
         */
        ApiResponse response;
        List<Survey> loadedSurveys;

        @Override
        protected String doInBackground(String... args) {

            try {
                ApiRequest request = new ApiRequest("m_survey_list_url");
                response = request.execute(getApplicationContext());

                if (response.getStatusCode() == 200) {
                    JSONObject result = new JSONObject(response.getBody());

                    List<Survey> surveys = loadedSurveys = new ArrayList<>();
                    JSONArray contents = result.getJSONArray("survey_details");
                    surveyModuleTitle = result.optString("survey_module_title");


                    // Only the first submitted survey carries the "History" section label
                    String label = "";
                    Boolean first = true;
                    if (contents.length() > 0) {
                        for (int i = 0; i < contents.length(); i++) {

                            // Only the first survey with a non-empty survey_submitted_on gets the
                            // label. For submitted dates "", "d1", "d2" the labels are "",
                            // "History", "". A missing key makes getString throw JSONException,
                            // which ends as error code 1.
                            if(!contents.getJSONObject(i).getString("survey_submitted_on").equals("") && first){
                                label = "History";
                                first = false;
                            } else {
                                label = "";
                            }

                            surveys.add(new Survey(
                                    contents.getJSONObject(i).getString("survey_id"),
                                    contents.getJSONObject(i).getString("survey_title"),
                                    contents.getJSONObject(i).getString("survey_intro"),
                                    contents.getJSONObject(i).getString("survey_from_date"),
                                    contents.getJSONObject(i).getString("survey_to_date"),
                                    contents.getJSONObject(i).getString("survey_submitted_on"),
                                    contents.getJSONObject(i).getString("survey_answer_status"),
                                    contents.getJSONObject(i).getString("survey_completed_percentage"),
                                    label));
                        }
                        publishProgress("0");

                    } else {
                        publishProgress("3");

                    }


                } else if (response.getStatusCode() == 500) {
                    // The message string is read here on the worker thread and shown later in the
                    // alert.
                    publishProgress("1", getApplicationContext().getString(R.string.systemErrorMessage));

                }
            } catch (ServerSystemException e) {
                publishProgress("1", getApplicationContext().getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress("1", getApplicationContext().getString(R.string.noNetworkConnection));
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress("2", getApplicationContext().getString(R.string.notAuthorizedError));
                e.printStackTrace();
            } catch (JSONException e) {
                publishProgress("1", getApplicationContext().getString(R.string.systemErrorMessage));
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(refreshLayout!= null) {
                refreshLayout.setRefreshing(false);
            }
            // Runs after every outcome, including an empty list and unhandled status codes, so the
            // spinner and refresh indicator are always cleared at the end.
            viewLoader.stopLoading();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int x = Integer.parseInt(values[0]);
            switch (x) {
                case 0:
                    noSurveysLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if(refreshLayout!= null) {
                        refreshLayout.setRefreshing(false);
                    }
                    viewLoader.stopLoading();
                    // The list is swapped in only here, so a failed reload keeps the previous
                    // entries on screen.
                    surveys = loadedSurveys;
                    surveyAdapter.setSurveys(surveys);
                    break;

                case 1:
                    if(refreshLayout!= null) {
                        refreshLayout.setRefreshing(false);
                    }
                    viewLoader.stopLoading();
                    AlertPopup alert = new AlertPopup(SurveyActivity.this) {

                        @Override
                        public void onNegativeClick() {
                            dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            // Retry starts a fresh task, because an AsyncTask instance cannot be
                            // run twice.
                            new LoadSurveysTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    };
                    alert.init();
                    alert.setHeading("Alert!");
                    // Html.fromHtml turns any markup in the message into styled text, and
                    // String.valueOf keeps only its plain characters.
                    alert.setMessage(String.valueOf(Html.fromHtml(values[1])));
                    alert.setPositiveButtonText("Retry");
                    alert.setNegativeButtonText("No");
                    alert.setDismissible(false);
                    // An alert is not shown once the activity is finishing, for example when the
                    // user left before the load failed.
                    if (!isFinishing()){
                        alert.show();
                    }
                    break;

                case 2:
                    // The lambda opens NotAuthorizationActivity and closes this screen so back
                    // does not return here.
                    ActionGate.getInstance().perform(SurveyActivity.this, () -> {
                        startActivity(new Intent(SurveyActivity.this, NotAuthorizationActivity.class));
                        finish();
                    });
                    break;

                case 3:
                    // The loader is not stopped in this case; onPostExecute stops it when the task
                    // ends.
                    noSurveysLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    break;
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            viewLoader.setVisibility(View.VISIBLE);
        }
    }
}

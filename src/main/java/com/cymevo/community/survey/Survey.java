/*
 * Shows a survey's title and introduction, loads its questions from the server in the background
 * and then lets the user begin or resume it in SurveyStart, or skip it from the menu. The survey
 * comes either from separate notification extras or from a serialized SurveyModel extra, and is
 * stored as the only entry of surveyData. GetQuestionsForSurvey writes questionArray,
 * show_skip_button, voice_record_duration and the answer counts off the main thread, then reports
 * success or failure through onProgressUpdate, where the UI is changed. The Start button forwards
 * those values to SurveyStart, so it relies on that fetch having succeeded. SkipSurvey and every
 * exit path end in finishActivity, which picks where to return.
 */
package com.cymevo.community.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Survey extends AppCompatActivity {

    private ProgressBar progress;
    private Activity context;
    private Toolbar toolbar;
    private TextView survey_title;
    private TextView survey_intro;
    private Button start_survey;
    private View mErrorPanel;
    Button retry;
    TextView panelText1;
    /**
     * Holds at most the one survey shown on this screen, always at index 0.
     */
    List<SurveyModel> surveyData;
    /**
     * Set only by a successful question fetch; stays null until then.
     */
    JSONArray questionArray;
    /**
     * Kept from onCreateOptionsMenu so the skip item can be added once the question fetch says
     * skipping is allowed.
     */
    Menu skipMenu;

    String survey_title_text = "";
    int answered_questions;
    int total_questions;
    TextView txt_answered_count;
    boolean from_home_screen = false;
    /**
     * Defaults used when the server response omits the skip flag or the voice note duration.
     */
    String show_skip_button = "No";
    String voice_record_duration = "30";
    boolean launchByNotification; //true when the screen was opened from a notification

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey);
        context = this;

        surveyData = new ArrayList<>();
        // The flag is read only when extras exist; otherwise it keeps its default of false.
        if(getIntent().getExtras() != null) {
            launchByNotification = getIntent().getExtras().getBoolean("launched_by_notif");
        }

        if(launchByNotification) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                bundle.putString("staff_id",bundle.getString("staff_id"));

                SurveyModel model = new SurveyModel();
                // Each missing notification extra becomes an empty string, so later text and
                // status checks on the model get a value to work with.
                model.survey_id = bundle.getString("survey_id") != null ? bundle.getString("survey_id") : "";
                model.survey_title = bundle.getString("survey_title") != null ? bundle.getString("survey_title"):"";
                model.survey_intro = bundle.getString("survey_description") != null ? bundle.getString("survey_description"):"";
                model.survey_answer_status = bundle.getString("survey_answer_status") != null ? bundle.getString("survey_answer_status"):"";
                surveyData.add(model);

                survey_title_text = surveyData.get(0).survey_title;
            }
        } else {
            // Outside the notification path the screen needs an extras bundle holding a serialized
            // SurveyModel under "surveyData".
            surveyData.add((SurveyModel) getIntent().getExtras().getSerializable("surveyData"));
                if(surveyData.get(0) != null) {
                    survey_title_text = surveyData.get(0).survey_title;
                }
                }

        from_home_screen = getIntent().getExtras().getBoolean("from_home_screen");

        progress = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Survey");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        survey_title = findViewById(R.id.survey_title);
        survey_intro = findViewById(R.id.survey_intro);
        start_survey = findViewById(R.id.start_survey);
        txt_answered_count = findViewById(R.id.txt_answered_count);

        // The error panel stub is inflated once here and then only shown or hidden; the retry
        // button and message text live inside it.
        mErrorPanel = ((ViewStub)  findViewById(R.id.survey_panel_error)).inflate();
        panelText1 = (TextView) findViewById(R.id.app_show_msg1);
        retry = (Button)        findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        survey_title.setText(surveyData.get(0).getSurvey_title());
        survey_intro.setText(Html.fromHtml(surveyData.get(0).getSurvey_intro()));

        if(surveyData.size() > 0) {
            // A status of "Resumed" in any letter case changes only the button label; both labels
            // lead to the same SurveyStart launch.
            if(surveyData.get(0).getSurvey_answer_status().equalsIgnoreCase("Resumed")) {
                start_survey.setText("RESUME SURVEY");
            } else {
                start_survey.setText("BEGIN SURVEY");
            }
        }
        start_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(surveyData == null || surveyData.size() >0) {
                    Intent intent = new Intent(context, SurveyStart.class);
                    Bundle bundle = new Bundle();
                    // questionArray is filled by the question fetch, whose success branch is also
                    // where this button is made visible.
                    bundle.putString("surveyData", questionArray.toString());
                    bundle.putString("surveyTitle", surveyData.get(0).getSurvey_title());
                    bundle.putBoolean("from_home_screen", from_home_screen);
                    bundle.putString("show_skip_button", show_skip_button);
                    bundle.putString("voice_record_duration", voice_record_duration);
                    bundle.putBoolean("launchByNotification", launchByNotification);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This screen is closed once SurveyStart is launched.
                    finish();
                }
            }
        });
        if(surveyData != null) {
            if(surveyData.size() >0) {
                // The fetch starts right away for the single survey's id; its result drives the
                // button, the answered count and the skip menu.
                GetQuestionsForSurvey getQuestionsForSurvey = new GetQuestionsForSurvey(surveyData.get(0).getSurvey_id());
                getQuestionsForSurvey.execute();
               }
            }
        //Change Theme Color
        ViewGroup surveyViewGroup = findViewById(R.id.surveyMainLayout);
        MultiThemeController.getInstance().ChangeColor(surveyViewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }
    /**
     * Sends a skip request for one survey id and, on success, shows the server message and leaves
     * the screen. Progress code "0" means success, "1" means an error with a message to show.
     */
    private class SkipSurvey extends AsyncTask<String, String, String> {


        private AppResponseBean response;
        private String survey_id;

        public SkipSurvey(String survey_id) {
            this.survey_id = survey_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                ServerConnection conn = new ServerConnection("m_skip_survey_url");

                conn.addParams("survey_id", survey_id);

                response = conn.getResponse(context);
                // Only 200 and 500 publish anything; any other status just hides the progress bar
                // in onPostExecute.
                if (response.getStatusCode() == 200) {
                    publishProgress("0",response.getStatusMessage());
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage()!=null?response.getStatusMessage():context.getString(R.string.systemErrorMessage));
                }

            } catch (ServerSystemException e) {
                publishProgress("1", context.getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress("1", context.getString(R.string.noNetworkConnection));
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress("1", context.getString(R.string.notAuthorizedError));
                e.printStackTrace();
            }

            return null;
        }

        protected void onProgressUpdate(String... s){
            super.onProgressUpdate(s);
            switch (Integer.parseInt(s[0])){
                case 0:
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),s[1], Toast.LENGTH_SHORT).show();
                    finishActivity();
                    break;
                case 1:
                    progress.setVisibility(View.GONE);
                    panelText1.setText(Html.fromHtml(s[1]));
                    mErrorPanel.setVisibility(View.VISIBLE);

                    // Each failure sets a new retry listener, replacing the previous one, and a
                    // retry runs a fresh task for the same survey id because an AsyncTask can
                    // execute only once.
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(v == retry){
                                mErrorPanel.setVisibility(View.GONE);
                                SkipSurvey skipSurvey = new SkipSurvey(survey_id);
                                skipSurvey.execute();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            progress.setVisibility(View.GONE);
        }

    }


    /**
     * Loads the survey's questions, skip flag and voice note duration, and counts how many
     * questions already have an answer. It publishes "0" on success or "1" with a message on
     * failure, so all view changes happen on the main thread.
     */
    private class GetQuestionsForSurvey extends AsyncTask<String, String, String> {

        private AppResponseBean response;
        private String survey_id;

        public GetQuestionsForSurvey(String survey_id) {
            this.survey_id = survey_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                ServerConnection conn = new ServerConnection("m_survey_questions_url");

                conn.addParams("survey_id", survey_id);

                response = conn.getResponse(context);
                if (response.getStatusCode() == 200) {
                    JSONObject jsonRoot;
                    jsonRoot = new JSONObject(response.getAppData());

                    questionArray = jsonRoot.getJSONArray("survey_questions");
                    // Each optional key replaces the activity default only when the response
                    // contains it.
                    if(jsonRoot.has("show_skip_survey")) {
                        show_skip_button = ACHelper.removeNullFromString(jsonRoot.getString("show_skip_survey"));
                    }

                    if(jsonRoot.has("survey_answer_voice_note_duration_in_sec")) {
                        voice_record_duration = ACHelper.removeNullFromString(jsonRoot.getString("survey_answer_voice_note_duration_in_sec"));
                    }
                    if(questionArray.length() > 0) {
                        total_questions = questionArray.length();
                        // A question counts as answered when its answer is a non-empty, non-null
                        // value, or else when its document_id is non-empty. For example, three
                        // questions whose answers are "A", "" and "" with document_id "12" on the
                        // third give 2 answered out of 3. A question lacking the answer or
                        // document_id key raises JSONException and the whole load is shown as a
                        // system error.
                        for (int i = 0; i < questionArray.length(); i++) {
                            if (questionArray.getJSONObject(i).getString("answer") != null) {
                                // isNull is checked because a JSON null is not a Java null, so
                                // getString alone does not filter it out.
                                if (!questionArray.getJSONObject(i).isNull("answer") && questionArray.getJSONObject(i).getString("answer").length() > 0) {
                                    answered_questions += 1;
                                } else if(!questionArray.getJSONObject(i).getString("document_id").equalsIgnoreCase("")) {
                                    answered_questions += 1;
                                }
                            }
                        }
                    }

                    publishProgress("0");

                } else {
                    publishProgress("1", response.getStatusMessage()!=null?response.getStatusMessage():context.getString(R.string.systemErrorMessage));
                }

            } catch (ServerSystemException e) {
                publishProgress("1", context.getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress("1", context.getString(R.string.noNetworkConnection));
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress("1", context.getString(R.string.notAuthorizedError));
                e.printStackTrace();
            } catch (JSONException e) {
                publishProgress("1", context.getString(R.string.systemErrorMessage));
                e.printStackTrace();
            }

            return null;
        }

        protected void onProgressUpdate(String... s){
            super.onProgressUpdate(s);
            switch (Integer.parseInt(s[0])){
                case 0:
                    // The Start button is made visible only here, after the question data it
                    // forwards has been stored.
                    start_survey.setVisibility(View.VISIBLE);
                    if(answered_questions > 0) {
                        txt_answered_count.setVisibility(View.VISIBLE);
                        txt_answered_count.setText("Questions answered " + answered_questions + "/" + total_questions);
                    } else {
                        txt_answered_count.setVisibility(View.INVISIBLE);
                    }
                    // The skip item is added only if the options menu has already been created and
                    // stored in skipMenu; otherwise nothing is added.
                    if(show_skip_button.equalsIgnoreCase("YES")) {
                        if(skipMenu != null) {
                            getMenuInflater().inflate(R.menu.survey_menu, skipMenu);
                        }
                    }
                    break;
                case 1:
                    progress.setVisibility(View.GONE);
                    panelText1.setText(Html.fromHtml(s[1]));
                    mErrorPanel.setVisibility(View.VISIBLE);

                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(v == retry){
                                mErrorPanel.setVisibility(View.GONE);
                                GetQuestionsForSurvey getQuestionsForSurvey  = new GetQuestionsForSurvey(survey_id);
                                getQuestionsForSurvey.execute();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs after every outcome, so the progress bar is hidden even when doInBackground
         * published nothing.
         */
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            progress.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Back always goes through finishActivity, so the same return rules apply as for the up
        // button and a finished skip.
        finishActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if(item.getItemId() == android.R.id.home) {
            finishActivity();
        } else if(item.getItemId() == R.id.skip_survey) {
            // The Start button is hidden before the skip request so the survey cannot be started
            // while it is being skipped.
            if (surveyData != null && surveyData.size() > 0) {
                start_survey.setVisibility(View.GONE);
                SkipSurvey skip_survey = new SkipSurvey(surveyData.get(0).getSurvey_id());
                skip_survey.execute();
            }
        }
        // Returning true for every item marks all menu selections as handled here.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("show_skip_button",show_skip_button );
            // The menu starts empty; items are added later by the question fetch, not here.
            skipMenu = menu;
        return true;
    }

    void finishActivity()
    {
        // When the screen was not opened from the home screen, SurveyList is opened with the
        // notification flag before this screen closes; otherwise the screen just closes.
        if(!from_home_screen) {
            Intent i = new Intent(context, SurveyList.class);
            i.putExtra("launchByNotification",launchByNotification);
            startActivity(i);
            finish();
        } else {
            finish();
        }

    }
}

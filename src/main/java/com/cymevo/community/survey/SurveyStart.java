/*
 * Shows a survey as a row of question pages in a ViewPager, built from a JSON array passed in the
 * launching intent. onCreate parses that array, counts the questions that already have an answer
 * and starts GetQuestionsForSurvey. That task turns each JSON question into a SurveyQuestModel
 * with its options on a background thread, then on the UI thread installs a SliderAdapter and
 * resumes after the answered questions. The adapter's next and previous callbacks check mandatory
 * answers and running recordings, move the pager and send each answer through RespondedAnswer. The
 * skip menu item runs SkipSurvey, and both tasks share the progress bar and the error panel with
 * its retry button.
 */
package com.cymevo.community.survey;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every setting comes from the launching intent's extras, so the intent must carry a bundle or
 * onCreate fails at the first getExtras() call.
 */
public class SurveyStart extends AppCompatActivity {

    /**
     * Filled on the background thread by GetQuestionsForSurvey and read on the UI thread after
     * publishProgress("0"), by the page listener and the next-button callback; page index i always
     * maps to questList.get(i).
     */
    List<SurveyQuestModel> questList;
    private Toolbar toolbar;
    private View mErrorPanel;
    /**
     * Holds this activity; the background tasks use it for string resources and the server call.
     */
    private Activity context;
    private ProgressBar progress;
    boolean launchByNotification;
    boolean from_home_screen;
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * both ends must use this field.
     */
    private int RECORD_AUDIO_REQUEST_CODE = 123;
    ViewPager viewpager;
    TextView responded_quest, question_label,total_quest,panelText1;
    LinearLayout question_count_layout;
    /**
     * currentPageIndex follows the page shown through onPageSelected. last_answered_question is a
     * count of answered questions, later used as the page index to resume at.
     */
    int currentPageIndex,last_answered_question = 0;
    Button prev_btn,retry;
    JSONArray questionArray;
    SliderAdapter sliderAdapter;
    /**
     * Both defaults are overwritten in onCreate by the intent extras of the same names.
     */
    String show_skip_button = "No";
    String voice_record_duration = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_start);
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title is the "surveyTitle" extra.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("surveyTitle"));
        launchByNotification = getIntent().getExtras().getBoolean("launchByNotification");
        from_home_screen = getIntent().getExtras().getBoolean("from_home_screen");
        show_skip_button = getIntent().getExtras().getString("show_skip_button");
        voice_record_duration = getIntent().getExtras().getString("voice_record_duration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prev_btn = (Button) findViewById(R.id.prev_btn);
        Button next_btn = (Button) findViewById(R.id.next_btn);
        question_label = (TextView) findViewById(R.id.question_label);
        responded_quest = (TextView) findViewById(R.id.responded_quest);
        total_quest = (TextView) findViewById(R.id.total_quest);
        question_count_layout = (LinearLayout) findViewById(R.id.question_count_layout);
        ViewStub errorStub = (ViewStub) findViewById(R.id.errorstub);
        // The error stub is inflated once here and then hidden, so later code only toggles the
        // panel's visibility and sets its text.
        mErrorPanel = errorStub.inflate();
        panelText1 = (TextView) findViewById(R.id.panel_text1);
        retry = (Button) findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        TableRow bottom_view = (TableRow) findViewById(R.id.bottom_view);
        progress = (ProgressBar) findViewById(R.id.progressBar1);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Swiping is disabled; pages change only through the next/previous buttons.
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The list starts empty and is filled only by GetQuestionsForSurvey.
        questList = new ArrayList<>();
        try {
            questionArray = new JSONArray(getIntent().getExtras().getString("surveyData"));
            for (int i = 0; i < questionArray.length(); i++) {
                // A question counts as answered when its "answer" is present and non-empty, or
                // when it has a non-empty "document_id". With five questions and the first two
                // answered, the count is 2.
                if((!questionArray.getJSONObject(i).isNull("answer") && questionArray.getJSONObject(i).optString("answer").length() > 0) || !questionArray.getJSONObject(i).optString("document_id").equalsIgnoreCase("")){
                    last_answered_question++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If surveyData is not valid JSON, questionArray stays null. Nothing is loaded and the
        // error panel is shown.
        if (questionArray != null) {
            // Parsing and building the models run off the UI thread; the pager is filled only when
            // the task publishes "0".
            new GetQuestionsForSurvey().execute();
        } else {
            panelText1.setText(Html.fromHtml(getString(R.string.systemErrorMessage)));
            mErrorPanel.setVisibility(View.VISIBLE);
        }

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.main_layout);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);

        // Pages change only through setCurrentItem, because touch is swallowed, so this listener
        // is where the header and the back button follow each move.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                // The "Question N" label and the answered counter both show the JSON question_no
                // of the page, not position + 1.
                question_label.setText("Question " +  questList.get(position).getQuestion_no());
                responded_quest.setText(questList.get(position).getQuestion_no());
                // The first page hides the previous button, because there is nothing before it.
                if(position == 0){
                    prev_btn.setVisibility(View.GONE);
                } else {
                    prev_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the activity stays open and only the exit confirmation is
        // shown.
        showAlert();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method always returns false after handling the item.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            showAlert();
        } else if(item.getItemId() == R.id.skip_survey){
            // Skipping needs at least one loaded question, because the survey id is read from the
            // first model.
            if(questList != null && questList.size() > 0) {
                new AcNotification().showAlertDialog(this, 0, Html.fromHtml("Are you sure you want to Skip the survey? You can always access them later in the app"), "NO", "YES", true, true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int which) {
                        // When the dialog reports which == 1, the skip request goes out for the
                        // survey id, and stopMusic is called on a new QuestOptionAdapter.
                        if (which == 1) {
                            new SkipSurvey(questList.get(0).getSurvey_id()).execute();
                            new QuestOptionAdapter().stopMusic();
                        }
                    }
                }, "Alert", false);
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The skip item is inflated only when the "show_skip_button" extra equals "YES" in any
        // case; otherwise the menu has only the up button.
        if(show_skip_button.equalsIgnoreCase("YES")) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.survey_menu, menu);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls stopMusic on a new QuestOptionAdapter when the activity is torn down.
        new QuestOptionAdapter().stopMusic();
    }

    public void showAlert() {
        new AcNotification().showBackAlert(this, "Alert", "Yes", "No", "Are you sure you want to exit this Survey? You can always resume your survey from where you left", false);
    }

    /**
     * Ends the activity after a successful skip; both branches just call finish().
     */
    private void CloseActivity() {
        if (launchByNotification == false) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * Builds the page models from questionArray and reports through publishProgress: "0" means the
     * list is ready, and "1" plus a message shows the error panel.
     */
    private class GetQuestionsForSurvey extends AsyncTask<String, String, String> {
        AppResponseBean response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                // An empty array skips the build and goes to the status-code branch below.
                if (questionArray.length() > 0) {
                for (int i = 0; i < questionArray.length(); i++) {
                    List<QuestionOption> questionOptions = new ArrayList<>();
                    List<String> answersList = new ArrayList<>();
                    // Types "1" and "4" have no option list. They get a single placeholder option
                    // whose selected flag is true only when a stored answer text exists, and that
                    // text is carried in the option.
                    if(questionArray.getJSONObject(i).getString("que_type_id").equals("1") || questionArray.getJSONObject(i).getString("que_type_id").equals("4")) {
                        if(questionArray.getJSONObject(i).getString("que_type_id").equals("1") || questionArray.getJSONObject(i).getString("que_type_id").equals("4")){
                            String answer = questionArray.getJSONObject(i).isNull("answer") ? "" : questionArray.getJSONObject(i).optString("answer");
                            if(answer.equals("")){
                                questionOptions.add(new QuestionOption( "","", Boolean.FALSE, "",Boolean.FALSE,"",""));
                            } else {
                                questionOptions.add(new QuestionOption("", "", Boolean.TRUE, answer, Boolean.FALSE,"",""));
                            }
                        }
                    } else {
                        // Every other type reads its "option" array, and its stored answer is a
                        // comma-separated list of option ids, turned into a fixed-size list by
                        // Arrays.asList.
                        JSONArray optionArray = questionArray.getJSONObject(i).getJSONArray("option");
                        answersList = Arrays.asList(questionArray.getJSONObject(i).optString("answer").split(","));
                        for (int j = 0; j < optionArray.length(); j++) {
                            questionOptions.add(new QuestionOption(optionArray.getJSONObject(j).getString("option_id"),
                                    optionArray.getJSONObject(j).getString("option_value"), Boolean.FALSE, "",Boolean.FALSE,"",""));
                        }
                        // Mark the options whose ids appear in the stored answer as selected
                        for (int k = 0; k < answersList.size(); k++) {
                            // Each piece loses wrapping quotes and then any brackets or quotes.
                            // For the answer ["12","15"], the split gives ["12" and "15"], and the
                            // cleanup turns them into 12 and 15.
                            String value = answersList.get(k).replaceAll("^\"|\"$", "");
                            value = value.replaceAll("\\[|\\]|\"", "");
                            // Only the first option with a matching id is marked. It is rebuilt
                            // from optionArray at the same index, which holds because
                            // questionOptions was filled in optionArray's order.
                            for(int l = 0; l < questionOptions.size(); l++) {
                                if(value.equals(questionOptions.get(l).getOption_id())) {
                                    questionOptions.set(l,new QuestionOption(optionArray.getJSONObject(l).getString("option_id"),
                                            optionArray.getJSONObject(l).getString("option_value"), Boolean.TRUE, "",Boolean.FALSE,"",""));
                                    break;
                                }
                            }
                        }
                    }

                    // getString throws JSONException for any missing key, including "document_id"
                    // and "file_ext", and that lands in the catch below as the system error
                    // message.
                    SurveyQuestModel surveyQuestModel = new SurveyQuestModel(questionArray.getJSONObject(i).getString("survey_id"),
                            questionArray.getJSONObject(i).getString("survey_total_que"),
                            questionArray.getJSONObject(i).getString("que_type_id"),
                            questionArray.getJSONObject(i).getString("que_id"),
                            questionArray.getJSONObject(i).getString("question_no"),
                            questionArray.getJSONObject(i).getString("is_mandatory"),
                            questionArray.getJSONObject(i).getString("question"),
                            answersList,
                            questionOptions,
                            voice_record_duration,
                            questionArray.getJSONObject(i).getString("document_id"),
                            questionArray.getJSONObject(i).getString("file_ext"));
                    questList.add(surveyQuestModel);
                }
                    // Published only after every question is parsed, so the UI never sees a partly
                    // built list.
                    publishProgress("0");
                } else {
                    if (response.getStatusCode() == 500) {
                        String statusMessage = "";
                        if (response.getStatusMessage() != null) {
                            statusMessage = response.getStatusMessage();
                        } else {
                            statusMessage = context.getString(R.string.systemErrorMessage);
                        }
                        publishProgress("1", statusMessage);
                    }
                }
            } catch (JSONException e) {
                // A parse failure on any question drops to the error panel.
                publishProgress("1", context.getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (Exception exe) {
                publishProgress("1", context.getString(R.string.systemErrorMessage));
                exe.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // The first published value picks the case; for errors the second value is the
            // message, rendered as HTML.
            int publishIndex = Integer.parseInt(progress[0]);
            switch (publishIndex) {
                case 1:
                    SurveyStart.this.progress.setVisibility(View.GONE);
                    panelText1.setText(Html.fromHtml(progress[1]));
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // Retry hides the panel and runs a fresh task over the same questionArray.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new GetQuestionsForSurvey().execute();
                            }
                        }
                    });
                    break;
                case 0:
                    // The total comes from the first question's survey_total_que field, not from
                    // the list size.
                    total_quest.setText("/"+questList.get(0).getSurvey_total_que() );
                    question_label.setVisibility(View.VISIBLE);
                    question_count_layout.setVisibility(View.VISIBLE);
                    question_label.setText("Question " +  questList.get(0).getQuestion_no() );
                    responded_quest.setText(questList.get(0).getQuestion_no());
                    sliderAdapter = new SliderAdapter(context,questList,new SliderAdapter.OnNextClickListener() {
                        @Override
                        public void onNextButtonClick(int position,Button submit_btn) {
                            // The flags scan every option of the current page: isSelected if any
                            // option is selected, and isRecording if any option reports a
                            // recording still running.
                            boolean isSelected = false;
                            boolean isRecording = false;
                            List<QuestionOption> optionList = questList.get(position).getOption();
                            for(int i =0; i < optionList.size(); i++) {
                                if(optionList.get(i).getSelected() == true){
                                    isSelected = true;
                                }
                                if(optionList.get(i).getRecording() == true){
                                    isRecording = true;
                                }
                            }
                            // When is_mandatory is "Y", a selection is required before moving on.
                            // For every question, a running recording blocks the move with an
                            // alert.
                            if(questList.get(position).getIs_mandatory().equalsIgnoreCase("Y")){
                                if(isSelected){
                                    if(isRecording){
                                        new AcNotification().alertDialog(getString(R.string.alert_label), "", "Voice recording is still in progress.", context);
                                    } else {
                                        // The pager moves first and the answer is sent afterwards.
                                        // On the last page, ViewPager clamps currentPageIndex + 1
                                        // to the last index, so the view stays put while the final
                                        // answer is sent.
                                        viewpager.setCurrentItem(currentPageIndex + 1);
                                        if(position == questList.size() - 1){
                                            // The boolean argument after the question type is true
                                            // only when position is the last index. The options
                                            // are read from the adapter's own questList at that
                                            // position.
                                            new RespondedAnswer(context, questList.get(position).getSurvey_id(), questList.get(position).getQue_id(), sliderAdapter.questList.get(position).getOption(), "next", questList.get(position).getQue_type_id(), true, from_home_screen, questList.get(position).getDocument_id(),questList,position).execute();
                                        } else {
                                            new RespondedAnswer(context, questList.get(position).getSurvey_id(), questList.get(position).getQue_id(), sliderAdapter.questList.get(position).getOption(), "next", questList.get(position).getQue_type_id(), false, from_home_screen, questList.get(position).getDocument_id(),questList,position).execute();
                                        }
                                    }
                                } else {
                                    new AcNotification().alertDialog(getString(R.string.alert_label), "", "Please answer the question to proceed further.", context);
                                }
                            } else {
                                // Optional questions skip the selection check but still wait for
                                // any recording to finish.
                                if(isRecording){
                                    new AcNotification().alertDialog(getString(R.string.alert_label), "", "Voice recording is still in progress.", context);
                                } else {
                                    viewpager.setCurrentItem(currentPageIndex + 1);
                                    if (position == questList.size() - 1) {
                                        new RespondedAnswer(context, questList.get(position).getSurvey_id(), questList.get(position).getQue_id(), sliderAdapter.questList.get(position).getOption(), "next", questList.get(position).getQue_type_id(), true, from_home_screen, questList.get(position).getDocument_id(),questList,position).execute();
                                    } else {
                                        new RespondedAnswer(context, questList.get(position).getSurvey_id(), questList.get(position).getQue_id(), sliderAdapter.questList.get(position).getOption(), "next", questList.get(position).getQue_type_id(), false, from_home_screen, questList.get(position).getDocument_id(),questList,position).execute();
                                    }
                                }
                            }
                        }
                        @Override
                        public void onPrevButtonClick(int position,Button prev_btn) {
                            // Moves back one page from the tracked index. It needs no validation
                            // because nothing is submitted.
                            viewpager.setCurrentItem(currentPageIndex - 1);
                        }
                    });
                    // The adapter is installed only once the models exist, so the pager is empty
                    // until then.
                    viewpager.setAdapter(sliderAdapter);
                    // The answered count is used as a page index. With two of five answered, the
                    // pager opens on index 2, the third question; if all five are answered,
                    // ViewPager clamps the index to the last page.
                    if(last_answered_question > 0){
                        viewpager.setCurrentItem(last_answered_question);
                    }
                    sliderAdapter.notifyDataSetChanged();

                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is hidden once the task ends, whatever the outcome.
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the survey id to the "m_skip_survey_url" endpoint through ServerConnection. Success
     * shows the server's message and closes the activity; failure shows the error panel with a
     * retry for the same id.
     */
    private class SkipSurvey extends AsyncTask<String, String, String> {
        AppResponseBean response;
        String survey_id;
        public SkipSurvey(String survey_id) {
            this.survey_id = survey_id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // The pager is hidden while the request runs, and it is not shown again on the error
            // path.
            viewpager.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                ServerConnection connection = new ServerConnection("m_skip_survey_url");
                connection.addParams("survey_id", this.survey_id);
                // The request runs on the background thread, and each checked exception type maps
                // to its own message resource below.
                response = connection.getResponse(context);
                // Any status code other than 200 publishes an error with a retry button.
                if (response.getStatusCode() == 200) {
                    // The server's status message becomes the toast text shown before the activity
                    // closes.
                    publishProgress("0", response.getStatusMessage());
                } else {
                    String statusMessage = "";
                    if (response.getStatusMessage() != null) {
                        statusMessage = response.getStatusMessage();
                    } else {
                        // A null server message falls back to the generic system error text.
                        statusMessage = context.getString(R.string.systemErrorMessage);
                    }
                    publishProgress("1", statusMessage);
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

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            int publishIndex = Integer.parseInt(progress[0]);
            switch (publishIndex) {
                case 1:
                    SurveyStart.this.progress.setVisibility(View.GONE);
                    panelText1.setText(Html.fromHtml(progress[1]));
                    mErrorPanel.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                // Retry reuses the stored survey_id, so the same skip is sent
                                // again.
                                new SkipSurvey(survey_id).execute();
                            }
                        }
                    });
                    break;
                case 0:
                    SurveyStart.this.progress.setVisibility(View.GONE);
                    // The toast uses the application context so it can outlive this activity,
                    // which closes on the next line.
                    Toast.makeText(getApplicationContext(), progress[1], Toast.LENGTH_SHORT).show();
                    CloseActivity();
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * Asks for all three permissions together if any one of them is missing, and does nothing when
     * all are granted. The cast requires the given context to be an Activity.
     */
    public void getPermissionToRecordAudio(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ((Activity) context).requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RECORD_AUDIO_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The three results come back in the order requested: storage read, audio, then storage
        // write.
        if(requestCode == RECORD_AUDIO_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // The user has given permission to the app.
                Toast.makeText(context, "Record audio permission granted", Toast.LENGTH_SHORT).show();
            } else {
                // Any denial, or an empty result from a cancelled dialog, reaches this message.
                Toast.makeText(context, "You must give permissions to use voice record", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Loads one survey's questions from the server in the background, keeps them as two parallel lists
 * (a working copy that follows the user's input and a copy as loaded), and shows one fragment per
 * question in a swipeable pager above a horizontal row of page-state cards. Control runs onCreate,
 * then loadSurveyData, then LoadQuestionsTask, then setupViewPager on the UI thread. After that,
 * swipes and the next button both go through updateNextButton, which locks forward swiping on an
 * unanswered mandatory page, and through goToNextPage, which posts an answer when it differs from
 * the loaded copy. currentPage and previousPage are shared by the page listener and the button
 * path.
 */
package com.cymevo.acr.features.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.PageState;
import com.cymevo.acr.datamodel.QuestionOption;
import com.cymevo.acr.datamodel.SurveyQuestion;
import com.cymevo.acr.features.survey.adapter.SurveyCardAdapter;
import com.cymevo.acr.features.survey.cards.DigitTextView;
import com.cymevo.acr.features.survey.model.SwipeDirection;
import com.cymevo.acr.features.survey.fragments.SurveyFragment;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyCardSliderActivity extends BaseActivity implements ActivityCallback {
    @BindView(R.id.back_btn)
    LinearLayout backButton;

    @BindView(R.id.backBtnText)
    TextView backButtonText;

    @BindView(R.id.digit_page_number)
    DigitTextView digitpageNumber;

    @BindView(R.id.framelayout_next)
    FrameLayout frameLayoutNext;

    @BindView(R.id.viewPager)
    CustomSlidingViewPager viewPager;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progressbar)
    LoadingPage progressBar;

    /**
     * Index of the page that the next button, goToNextPage and postAnswer act on; it is set by
     * goToPage and at the end of onPageSelected.
     */
    int currentPage;
    /**
     * Last page index the page listener treats as current; a selection with a larger index counts
     * as a forward move and may post the page being left.
     */
    private int previousPage;

    JSONArray surveyQuestions;
    /**
     * Working copies whose answers are rebuilt from user selections; list index equals pager
     * position.
     */
    List<SurveyQuestion> questions;
    /**
     * One entry per page in pager order, handed to cardAdapter; after a page change only the new
     * page is flagged selected.
     */
    List<PageState> pageStates;
    /**
     * Questions as loaded, with their own option objects; isAnswerUnchanged compares the working
     * copy against this list.
     */
    List<SurveyQuestion> savedQuestions;
    /**
     * Counts loaded questions with a non-empty answer or a non-empty document_id; setupViewPager
     * uses it to choose the starting page.
     */
    int answeredCount = 0;

    /**
     * Ends up holding the fragment for the last question, since setupViewPager overwrites it on
     * each loop pass.
     */
    SurveyFragment lastFragment;
    SurveyCardAdapter cardAdapter;

    /**
     * Requires intent extras with survey_id and survey_title; the lists are replaced before the
     * task starts so the task appends to empty lists.
     */
    private void loadSurveyData(){
        Bundle bundle = getIntent().getExtras();
        String surveyId = bundle.getString("survey_id");
        backButtonText.setText(bundle.getString("survey_title"));

        questions = new ArrayList<>();
        savedQuestions = new ArrayList<>();
        new LoadQuestionsTask(surveyId).execute();
    }

    /**
     * Reports through publishProgress codes: "0" builds the pager on the UI thread, and "1" plus a
     * message hides the loader and shows a toast.
     */
    private class  LoadQuestionsTask extends AsyncTask<String, String, String> {

        ApiResponse response;
        String surveyId;

        public LoadQuestionsTask(String surveyId){
            this.surveyId = surveyId;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The varargs are ignored and the survey id comes from the constructor; a status other
            // than 200 or 500 publishes nothing, so only onPostExecute hiding the loader follows.
            try {
                ApiRequest apiRequest = new ApiRequest("m_survey_questions_url");
                apiRequest.addParam("survey_id", surveyId);
                response = apiRequest.send(SurveyCardSliderActivity.this);
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    surveyQuestions = jsonObject.getJSONArray("survey_questions");
                    if(surveyQuestions.length() > 0){
                        // getString throws JSONException when a key such as answer or document_id
                        // is missing, which aborts the whole load into the error toast.
                        for(int i = 0; i < surveyQuestions.length(); i++){
                            //for counting answered questions
                            if((surveyQuestions.getJSONObject(i).getString("answer") != null &&
                                      surveyQuestions.getJSONObject(i).getString("answer").length() > 0)
                                      || !surveyQuestions.getJSONObject(i).getString("document_id").equalsIgnoreCase("")){
                                answeredCount++;
                            }
                            // The working and saved option lists are built with the same content
                            // so that later edits to the working one leave the saved one as the
                            // reference.
                            List<QuestionOption> option = new ArrayList<QuestionOption>();
                            List<QuestionOption> savedOptions = new ArrayList<QuestionOption>();
                            List<String> answer = new ArrayList<String>();
                            // Types 1 and 4 get a single option that carries the stored answer
                            // text, flagged selected only when that text is non-empty.
                            if(surveyQuestions.getJSONObject(i).getString("que_type_id").equals("1") || surveyQuestions.getJSONObject(i).getString("que_type_id").equals("4")){
                                // optString yields an empty string rather than throwing when
                                // answer is absent.
                                String qanswer = surveyQuestions.getJSONObject(i).optString("answer");
                                if(qanswer.equals("")){
                                    option.add(new QuestionOption("", "", false, "", false, "", "",surveyQuestions.getJSONObject(i).getString("que_type_id"),surveyQuestions.getJSONObject(i).getString("que_id")));
                                    savedOptions.add(new QuestionOption("", "", false, "", false, "", "", surveyQuestions.getJSONObject(i).getString("que_type_id"),surveyQuestions.getJSONObject(i).getString("que_id")));
                                }else{
                                    option.add(new QuestionOption("", "", true, qanswer, false, "", "", surveyQuestions.getJSONObject(i).getString("que_type_id"),surveyQuestions.getJSONObject(i).getString("que_id")));
                                    savedOptions.add(new QuestionOption("", "", true, qanswer, false, "", "", surveyQuestions.getJSONObject(i).getString("que_type_id"),surveyQuestions.getJSONObject(i).getString("que_id")));
                                }
                            } else  {
                                // Other types get one unselected option per server option; the
                                // comma-split answer then marks matching options as selected.
                                JSONArray opsn = surveyQuestions.getJSONObject(i).getJSONArray("option");
                                answer = Arrays.asList(surveyQuestions.getJSONObject(i).optString("answer").split(","));
                                for(int j = 0; j < opsn.length(); j++){
                                    option.add(new QuestionOption(opsn.getJSONObject(j).getString("option_id"), opsn.getJSONObject(j).getString("option_value"), false, "", Boolean.FALSE, "", "", surveyQuestions.getJSONObject(i).getString("que_type_id"),surveyQuestions.getJSONObject(i).getString("que_id")));
                                    savedOptions.add(new QuestionOption(opsn.getJSONObject(j).getString("option_id"), opsn.getJSONObject(j).getString("option_value"), Boolean.FALSE, "", Boolean.FALSE, "", "", surveyQuestions.getJSONObject(i).getString("que_type_id"),surveyQuestions.getJSONObject(i).getString("que_id")));
                                }

                                for (int k = 0; k < answer.size(); k++){
                                    // Worked example: answer ["12","15"] splits into ["12" and
                                    // "15"]; this line turns both into 12 and 15, while the list
                                    // stored in the question keeps the raw pieces.
                                    String answ = answer.get(k).replaceAll("^\"|\"$", "").replaceAll("\\[|\\]|\"", "");
                                    for (int l = 0; l < option.size(); l++){
                                        // Index l in option matches index l in opsn because option
                                        // was filled in opsn order; break stops at the first
                                        // matching option id.
                                        if(answ.equals(option.get(l).getOption_id())){
                                            option.set(l, new QuestionOption(opsn.getJSONObject(l).getString("option_id"), opsn.getJSONObject(l).getString("option_value"), true, "", Boolean.FALSE,"", "", surveyQuestions.getJSONObject(i).getString("que_type_id"),surveyQuestions.getJSONObject(i).getString("que_id")));
                                            savedOptions.set(l, new QuestionOption(opsn.getJSONObject(l).getString("option_id"), opsn.getJSONObject(l).getString("option_value"), true, "", Boolean.FALSE,"", "",surveyQuestions.getJSONObject(i).getString("que_type_id"),surveyQuestions.getJSONObject(i).getString("que_id")));
                                            break;
                                        }
                                    }
                                }
                            }
                            questions.add(new SurveyQuestion(
                                    surveyQuestions.getJSONObject(i).getString("survey_id"),
                                    surveyQuestions.getJSONObject(i).getString("survey_total_que"),
                                    surveyQuestions.getJSONObject(i).getString("que_type_id"),
                                    surveyQuestions.getJSONObject(i).getString("que_id"),
                                    surveyQuestions.getJSONObject(i).getString("question_no"),
                                    surveyQuestions.getJSONObject(i).getString("is_mandatory"),
                                    surveyQuestions.getJSONObject(i).getString("question"),
                                    answer,
                                    option,
                                    "",
                                    surveyQuestions.getJSONObject(i).getString("document_id"),
                                    surveyQuestions.getJSONObject(i).getString("file_ext")
                                    ));
                            savedQuestions.add(new SurveyQuestion(
                                    surveyQuestions.getJSONObject(i).getString("survey_id"),
                                    surveyQuestions.getJSONObject(i).getString("survey_total_que"),
                                    surveyQuestions.getJSONObject(i).getString("que_type_id"),
                                    surveyQuestions.getJSONObject(i).getString("que_id"),
                                    surveyQuestions.getJSONObject(i).getString("question_no"),
                                    surveyQuestions.getJSONObject(i).getString("is_mandatory"),
                                    surveyQuestions.getJSONObject(i).getString("question"),
                                    answer,
                                    savedOptions,
                                    "",
                                    surveyQuestions.getJSONObject(i).getString("document_id"),
                                    surveyQuestions.getJSONObject(i).getString("file_ext")
                            ));

                        }
                    }
                    // Also reached with an empty array, so setupViewPager then runs with no
                    // questions.
                    publishProgress("0");
                } else if (response.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    publishProgress ("1", response.getErrorMessage() != null ? response.getErrorMessage() : getString(R.string.systemErrorMessage));
                }

            } catch (ServerSystemException e){
                // Questions parsed before an exception stay in the lists, but setupViewPager is
                // not called for them.
                publishProgress ("1", getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress ("1", getString(R.string.noNetworkConnection));
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress ("1", getString(R.string.notAuthorizedError));
                e.printStackTrace();
            } catch (JSONException e) {
                publishProgress ("1", getString(R.string.systemErrorMessage));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, so the loader is hidden even when nothing was published.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the result code; for code 1, values[1] holds the message to show.
            switch (Integer.parseInt(values[0])){
                case 0:
                    setupViewPager();
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SurveyCardSliderActivity.this, values[1], Toast.LENGTH_LONG).show();
                default: break;
            }
        }
    }

    /**
     * Must run after questions is filled; each fragment's listener rebuilds the answer for its
     * question and refreshes the lock for that question's page.
     */
    private void setupViewPager(){
        pageStates = new ArrayList<>();
        SurveyPagerAdapter adapter = new SurveyPagerAdapter(this, getSupportFragmentManager());

        if(questions.size() > 0){
            int i = 0;
            for(SurveyQuestion question: questions){
                lastFragment = SurveyFragment.newInstance(question);
                lastFragment.setListener(new SurveyFragment.SurveyFragmentListener() {
                    @Override
                    public void onOptionClick(int pos, String queId) {
                        // page falls back to 1 when no que_id matches; otherwise it is question_no
                        // minus one, so question_no "3" maps to page 2, and a non-numeric value
                        // throws NumberFormatException.
                        int page = 1;
                        for(SurveyQuestion question: questions){
                            if(question.getQue_id().equalsIgnoreCase(queId)){
                                page = Integer.parseInt(question.getQuestion_no()) - 1;
                                // Answer becomes the ids of the selected options: options 12
                                // (selected), 15 and 18 (selected) give [12, 18].
                                List<QuestionOption> options = question.getOption();
                                List<String> answers = new ArrayList<>();
                                for (QuestionOption option: options){
                                    if(option.getSelected()){
                                        answers.add(option.getOption_id());
                                    }
                                }
                                question.setAnswer(answers);
                            }
                        }
                        updateNextButton(page);
                    }

                    @Override
                    public void onOptionClickWithValue(int pos, String value, String queId) {
                        int page = 1;
                        for(SurveyQuestion question:questions){
                            if(question.getQue_id().equalsIgnoreCase(queId)){
                                page = Integer.parseInt(question.getQuestion_no()) - 1;
                            }
                        }
                        updateNextButton(page);
                    }

                    @Override
                    public void onTextAnswer(String queId) {
                        // For types 1 and 4 the single option has an empty id, so a selected one
                        // gives [""], whose toString is "[]", and updateNextButton then decides by
                        // the text field.
                        int page = 1;
                        for(SurveyQuestion question:questions){
                            if(question.getQue_id().equalsIgnoreCase(queId)){
                                page = Integer.parseInt(question.getQuestion_no()) - 1;
                                List<QuestionOption> options = question.getOption();
                                List<String> answers = new ArrayList<>();
                                for (QuestionOption option: options){
                                    if(option.getSelected()){
                                        answers.add(option.getOption_id());
                                    }
                                }
                                question.setAnswer(answers);
                            }
                        }
                        updateNextButton(page);
                    }

                });
                adapter.addFragment(lastFragment, "surveyFragment");
                // Page states are added in the same order as fragments, so index i matches pager
                // position i.
                pageStates.add(new PageState(i, false));
                i++;
            }
        }
        // Raw pixel padding and margin, with child clipping off, let the neighbouring cards show
        // at the sides.
        viewPager.setPadding(60, 20, 60, 20);
        viewPager.setPageMargin(30);
        viewPager.setClipToPadding(false);
        viewPager.setHorizontalFadingEdgeEnabled(false);
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        viewPager.setAlpha(0.7f);
        // Keeping as many offscreen pages as there are questions means no question fragment is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

       viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Uses cardAdapter, which is created below before any goToPage call can trigger
                // this listener.
                for (PageState pageState: pageStates){
                    pageState.setSelected(false);
                }
                pageStates.get(i).setSelected(true);
                cardAdapter.setItems(pageStates);
                setPageNumber(String.valueOf(i + 1));
                updateNextButton(i);
                // At this point currentPage still holds the page being left, because it is updated
                // only below. goToNextPage and the mandatory check therefore work on that page, and
                // the next button is then refreshed for the new one.
                if(previousPage < i){
                    // goToNextPage then posts or advances exactly as a next-button tap on the left
                    // page would, but only if that page passes the mandatory check.
                    if (updateNextButton(currentPage)){
                        goToNextPage();
                    }
                    updateNextButton(i);
                }
                // Both indices move to the new page, so a backward swipe (i below previousPage)
                // never posts.
                currentPage = i;
                previousPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        cardAdapter = new SurveyCardAdapter(this);
        cardAdapter.setItems(pageStates);
        recyclerView.setAdapter(cardAdapter);

        // Returning here keeps the code below from indexing pageStates on an empty survey.
        if(questions.isEmpty()){
            return;
        }
        //goto the next page to answer
        if(questions.size() == answeredCount){
            // previousPage is set to the target before goToPage so the resulting onPageSelected
            // sees no forward move and posts nothing.
            previousPage = answeredCount - 1;
            goToPage(answeredCount - 1);
            pageStates.get(answeredCount - 1).setSelected(true);
            updateNextButton(answeredCount - 1);
            setPageNumber(String.valueOf(answeredCount));
        }else if(answeredCount > 0){
            previousPage = answeredCount;
            goToPage(answeredCount);
            pageStates.get(answeredCount).setSelected(true);
            updateNextButton(answeredCount);
            setPageNumber(String.valueOf(answeredCount + 1));
        }else{
            // No setCurrentItem call here, so onPageSelected does not run for page 0 and its
            // selection, lock and number are set by hand.
            previousPage = 0;
            pageStates.get(0).setSelected(true);
            updateNextButton(0);
            setPageNumber("1");
        }
    }

    private void goToPage(int page){
        currentPage = page;
        viewPager.setCurrentItem(page);
    }

    /**
     * Callers pass 1-based numbers as strings; a non-numeric string throws NumberFormatException.
     */
    private void setPageNumber(String pageNumber){
        digitpageNumber.setValue(Integer.parseInt(pageNumber));
    }
    private void goToNextPage(){
        // An unchanged answer advances one page; on the last page it is posted instead, with
        // isLastQuestion true.
        if(isAnswerUnchanged(currentPage, questions, savedQuestions)){
            if(!savedQuestions.get(currentPage).getAnswer().equals("")){
                if((questions.size() - 1) == currentPage){
                    postAnswer(currentPage, questions);
                }else{
                    viewPager.setCurrentItem(currentPage + 1);
                }
            } else{
                Toast.makeText(this, "Nothing to post", Toast.LENGTH_SHORT).show();
            }
        }else {
            // A changed answer is posted and the pager advances; previousPage is set to the next
            // index first, so for currentPage 2 it becomes 3 and onPageSelected(3) does not post
            // again.
            postAnswer(currentPage, questions);
            previousPage = currentPage + 1;
            viewPager.setCurrentItem(currentPage + 1);
        }
    }

    /**
     * Returns false and restricts the pager to SwipeDirection.left with the disabled background
     * when the page is mandatory ("Y" in any case) and unanswered; otherwise allows every
     * direction and returns true; with no questions nothing changes and it returns true.
     */
    private Boolean updateNextButton(int page){
        if(questions.size() > 0){
            if((questions.get(page).getIs_mandatory().equalsIgnoreCase("Y")) && (TextUtils.isEmpty(questions.get(page).getAnswer().toString()))){
                viewPager.setAllowedSwipeDirection(SwipeDirection.left);
                frameLayoutNext.setBackground(getDrawable(R.drawable.acr_bg_disabled_hexagon));
               return false;
            }else if((questions.get(page).getIs_mandatory().equalsIgnoreCase("Y")) && (questions.get(page).getAnswer().toString().equalsIgnoreCase("[]")) && (TextUtils.isEmpty(questions.get(page).getOption().get(0).getTextfield_value().toString().trim()))){
                viewPager.setAllowedSwipeDirection(SwipeDirection.left);
                frameLayoutNext.setBackground(getDrawable(R.drawable.acr_bg_disabled_hexagon));
                return false;
            }else{
                viewPager.setAllowedSwipeDirection(SwipeDirection.all);
                frameLayoutNext.setBackground(getDrawable(R.drawable.acr_background_polygon));
            }
        }
        return true;
    }

    /**
     * Types 2 and 3 compare answers position by position after dropping non-alphanumeric
     * characters, ignoring case: raw "[\"12\"" equals saved "12", but [12, 15] differs from [15,
     * 12]; two empty lists count as unchanged.
     */
    private Boolean isAnswerUnchanged(int page, List<SurveyQuestion> questions, List<SurveyQuestion> savedQuestions){
        SurveyQuestion question1 = questions.get(page);
        SurveyQuestion question2 = savedQuestions.get(page);
        if(question1.getQue_type_id().equalsIgnoreCase("2") || question1.getQue_type_id().equalsIgnoreCase("3")){
            List<String> options1 = question1.getAnswer();
            List<String> options2 = question2.getAnswer();
            if(options1.size() > 0 || options2.size() > 0){
                if(options1.size() == options2.size()){
                    for(int i = 0; i < options1.size(); i++){
                        if(!options1.get(i).replaceAll("[^A-Za-z0-9]", "").equalsIgnoreCase(options2.get(i).replaceAll("[^A-Za-z0-9]", ""))){
                            return false;
                        }
                    }
                }else {
                    return false;
                }
            }
        }else if(question1.getQue_type_id().equalsIgnoreCase("1") || question1.getQue_type_id().equalsIgnoreCase("4")){
            List<QuestionOption> options1 = question1.getOption();
            List<QuestionOption> options2 = question2.getOption();
            if(options1.get(0).getTextfield_value() != null){
                if(!options1.get(0).getTextfield_value().equalsIgnoreCase(options2.get(0).getTextfield_value())){
                    return false;
                }
            }
        }
        return true;
    }
    private void postAnswer(int page, List<SurveyQuestion> questions){
            // Hands the page's survey id, question id, options, type and document id, plus the
            // whole list and index, to a PopupMenuAdapter task; the result is not awaited here.
            new PopupMenuAdapter(
                    SurveyCardSliderActivity.this,
                    questions.get(page).getSurvey_id(),
                    questions.get(page).getQue_id(),
                    questions.get(page).getOption(),
                    "next",
                    questions.get(page).getQue_type_id(),
                    isLastQuestion(page),
                    true,
                    questions.get(page).getDocument_id(),
                    questions,
                    page
            ).execute();
    }

    private Boolean isLastQuestion(int page){
        // Example: with 5 questions, page 4 is last.
        if(page + 1 == questions.size()){
            return true;
        }
        return false;
    }

    private void setClickListeners(){
        // The on-screen back button goes through the same quit confirmation as the system back
        // key.
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

        frameLayoutNext.setOnClickListener(view -> {
            // The mandatory check runs first; it also reapplies the swipe lock and button
            // background for currentPage.
            if (updateNextButton(currentPage)){
                goToNextPage();
            }
        });
    }

    @Override
    public void onBackPressed() {
        AlertPopup queData = new AlertPopup(SurveyCardSliderActivity.this){

            @Override
            public void onNegativeClick() {
                dismiss();
            }

            @Override
            public void onPositiveClick() {
                dismiss();
                Intent intent = new Intent();
                SurveyCardSliderActivity.this.setResult(Activity.RESULT_OK, intent);
                SurveyCardSliderActivity.this.finish();
            }
        };

        queData.build();
        queData.setPopupCancelable(false);
        queData.setPopupTitle(R.string.quit_survey_title_text);
        queData.setMessage(getString(R.string.quit_survey_text));
        queData.setPositiveText("Yes");
        queData.setNegativeText("No");

        // Skips showing the popup when the activity is already finishing.
        if(!isFinishing()){
            queData.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_card_slider);
        // Binding must precede loadSurveyData, which writes backButtonText and starts a task that
        // shows progressBar.
        ButterKnife.bind(this);
        loadSurveyData();
        setClickListeners();
    }

    /**
     * Serves fragments from a plain list; all fragments are added before setAdapter, and the count
     * is the list size.
     */
    class SurveyPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList();

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String fragmentTag){
            fragments.add(fragment);
        }

        private SurveyPagerAdapter(Context context, androidx.fragment.app.FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
    }

}

/*
 * Fetches a list of surveys from the API service and shows them as cards in a RecyclerView, one
 * card per entry of the response's survey_details array. onCreate binds the views, starts the
 * asynchronous fetch, then attaches a SurveyAdapter that shares the activity's surveyList
 * instance, so the fetch callback only has to append to that list and call notifyDataSetChanged.
 * Every failure path goes through retrySurvey, which shows an error panel whose retry button
 * clears the list and fetches again. Tapping a row's begin layout opens the Survey activity with
 * that row's model and closes this screen.
 */
package com.cymevo.community.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyList extends AppCompatActivity {
    /**
     * Shown only when a successful fetch yields zero surveys; retrySurvey hides it so it never
     * shows together with the error panel.
     */
    private LinearLayout empty_survey_layout;
    private RecyclerView surveyListView;
    private SurveyAdapter surveyAdapter;
    /**
     * One list shared by reference with surveyAdapter; whatever is added or cleared here is what
     * the RecyclerView shows after notifyDataSetChanged.
     */
    private List<SurveyModel> surveyList;
    private Activity context;
    private Toolbar toolbar;
    private ProgressBar progressBar;

    // Error Handling Panel
    private View mErrorPanel;
    Button retry;
    TextView panelText1;
    /**
     * Read from the launching Intent's extras in onCreate; stays false when the Intent carries no
     * extras.
     */
    Boolean launchByNotification = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);
        // Kept as an Activity so the adapter and the LayoutManager can be built from it.
        context = this;

        // initViews must run before getSurvey: it creates surveyList and looks up progressBar, and
        // getSurvey touches progressBar at once.
        initViews();

        // The request is only enqueued here, so the list is still empty when the adapter is
        // created below.
        getSurvey();

        if (getIntent().getExtras() != null) {
            launchByNotification = getIntent().getExtras().getBoolean("launchByNotification");
        }

        // The screen title comes from a value stored in the LoginScreen preferences file; mode 0
        // is private mode.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("LoginScreen", 0);
        getSupportActionBar().setTitle(pref.getString("survey_title", ""));

        // The adapter receives the same list object, not a copy, so later add and clear calls on
        // surveyList change what it shows.
        surveyAdapter = new SurveyAdapter(context,surveyList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        surveyListView.setLayoutManager(mLayoutManager);
        surveyListView.setAdapter(surveyAdapter);
        surveyAdapter.notifyDataSetChanged();

        // Theme colours are applied to the whole root layout once, after all views are set up.
        ViewGroup view = (ViewGroup) findViewById(R.id.rootLayout);
        MultiThemeController.getInstance().ChangeColor(view);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }


    /**
     * Shows the spinner and enqueues an asynchronous request for the survey list. Results are
     * appended to surveyList, so a caller that fetches again must clear the list first or rows
     * would repeat.
     */
    private void getSurvey() {
        progressBar.setVisibility(View.VISIBLE);

        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getSurveyList();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Success needs all of these: a non-null response, an HTTP success code, a body,
                // and the body's own system status code of 200. An HTTP 200 whose body reports,
                // say, 401 goes to the else branch and shows the body's message.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().getM_system_status_code() == 200) {
                    try {
                        // The payload is a JSON string inside the body and is parsed here; a
                        // malformed string throws JSONException into the catch below.
                        JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());

                        JSONArray jsonArray = jsonObject.getJSONArray("survey_details");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each key is read with getString, which throws if the key is
                                // missing, so one incomplete entry stops the loop; entries added
                                // before it stay in the list. Arguments follow the model
                                // constructor's order, with type before intro.
                                surveyList.add(new SurveyModel(jsonArray.getJSONObject(i).getString("survey_id"),
                                        jsonArray.getJSONObject(i).getString("survey_title"),
                                        jsonArray.getJSONObject(i).getString("survey_type"),
                                        jsonArray.getJSONObject(i).getString("survey_intro"),
                                        jsonArray.getJSONObject(i).getString("survey_from_date"),
                                        jsonArray.getJSONObject(i).getString("survey_to_date"),
                                        jsonArray.getJSONObject(i).getString("published_status"),
                                        jsonArray.getJSONObject(i).getString("survey_status"),
                                        jsonArray.getJSONObject(i).getString("survey_college"),
                                        jsonArray.getJSONObject(i).getString("survey_respond_status"),
                                        jsonArray.getJSONObject(i).getString("survey_submitted_on"),
                                        jsonArray.getJSONObject(i).getString("survey_answer_status")));
                            }
                        }
                        // The empty-state view appears only when nothing was added, e.g.
                        // survey_details = [] gives size 0 and VISIBLE.
                        if (surveyList.size() > 0) {
                            empty_survey_layout.setVisibility(View.GONE);
                        } else {
                            empty_survey_layout.setVisibility(View.VISIBLE);
                        }
                        surveyAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure shows the generic system error text but passes the
                        // body's status code, which had to be 200 to get here.
                        retrySurvey(getResources().getString(R.string.systemErrorMessage), response.body().getM_system_status_code());
                    }
                } else {
                    // A body that did not pass the check still carries a server message to show;
                    // with no body at all, a fixed text and -1 are used.
                    if (response != null && response.body() != null){
                        retrySurvey(response.body().getMessage(), response.body().getM_system_status_code());
                    }else {
                        retrySurvey("Something went wrong", -1);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                // onFailure covers transport errors where no response exists; a
                // NoConnectivityException gets its own message, anything else the generic one.
                Log.d("Survey", "onResponse: " + throwable.getMessage());
                progressBar.setVisibility(View.GONE);
                if(throwable instanceof NoConnectivityException){
                    //show some user-friendly message
                    retrySurvey(getResources().getString(R.string.noNetworkConnection),-1);
                }else{
                    retrySurvey(getResources().getString(R.string.systemErrorMessage),-1);
                }
            }
        });
    }

    /**
     * Swaps the spinner and the empty view for the error panel with the given message, and arms
     * the retry button. Each call replaces the button's previous listener, so repeated failures
     * leave just one listener on it.
     */
    private void retrySurvey(String message, int m_system_status_code){
        progressBar.setVisibility(View.GONE);
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        empty_survey_layout.setVisibility(View.GONE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == retry) {
                    mErrorPanel.setVisibility(View.GONE);
                    // Clearing before the refetch matters because getSurvey appends; without it,
                    // rows parsed before a failure would appear twice.
                    surveyList.clear();
                    surveyAdapter.notifyDataSetChanged();
                    getSurvey();
                }
            }
        });
    }

    /**
     * Binds the toolbar and views and creates the empty list; it must come before getSurvey and
     * before the adapter is created.
     */
    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar =  findViewById(R.id.progressBar);
        surveyListView = (RecyclerView) findViewById(R.id.surveyList);
        empty_survey_layout = (LinearLayout) findViewById(R.id.empty_survey_layout);

        surveyList = new ArrayList<>();

        // Error Handling Panel
        mErrorPanel =  ((ViewStub) findViewById(R.id.error_panel_stub)).inflate();

        // The panel's text and retry button are looked up after the stub is inflated, since a
        // ViewStub's layout joins the view tree only when inflated.
        panelText1 = (TextView) findViewById(R.id.panel_text1);
        retry = (Button) findViewById(R.id.btn_retry);

        // The panel starts hidden; retrySurvey is where it is shown.
        mErrorPanel.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is consumed, by closing the screen; any other item returns false
        // so other handlers may take it.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is emptied before refetching because getSurvey appends to it.
        if (surveyList != null) {
            surveyList.clear();
        }
        getSurvey();
    }

    /////////////////////////////////////////////////////////////////
    // SurveyAdapter
    /////////////////////////////////////////////////////////////////

    class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.MyViewHolder> {

        /**
         * The list here is the activity's own surveyList object, and context is used to inflate
         * each row.
         */
        Context context;
        List<SurveyModel> surveyList;

        public SurveyAdapter(Activity activity, List<SurveyModel> surveyList) {
            context = activity;
            this.surveyList = surveyList;
        }

        /**
         * Caches a row's views once per inflated row, so onBindViewHolder can rebind new data
         * without looking them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView survey_name_label, survey_start_date_value, survey_end_date_value, response_submit_date_value, btn_begin_survey;
            RelativeLayout survey_begin_layout,response_submit_label_layout;
            CardView card_row;

            public MyViewHolder(View view) {
                super(view);
                survey_name_label = (TextView) view.findViewById(R.id.survey_name_label);
                survey_start_date_value = (TextView) view.findViewById(R.id.survey_start_date_value);
                survey_end_date_value = (TextView) view.findViewById(R.id.survey_end_date_value);
                response_submit_date_value = view.findViewById(R.id.response_submit_date_value);
                btn_begin_survey = (TextView) view.findViewById(R.id.btn_begin_survey);
                survey_begin_layout = (RelativeLayout) view.findViewById(R.id.survey_begin_layout);
                response_submit_label_layout = (RelativeLayout) view.findViewById(R.id.response_submit_label_layout);
                card_row = view.findViewById(R.id.card_row);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //LayoutInflater is used to inflate the layout
            View itemView = LayoutInflater.from(context).inflate(R.layout.survey_single_list_row, parent, false);
            // Theme colours are applied to the card when a row is created, not on each bind, so
            // recycled rows keep the colours set then.
            ViewGroup viewGroup= (ViewGroup) itemView.findViewById(R.id.card_row);
            MultiThemeController.getInstance().ChangeColor(viewGroup);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.survey_name_label.setText(surveyList.get(position).getSurvey_title());
            holder.survey_start_date_value.setText(surveyList.get(position).getSurvey_from_date());
            holder.survey_end_date_value.setText(surveyList.get(position).getSurvey_to_date());
            holder.response_submit_date_value.setText(surveyList.get(position).getSurvey_submitted_on());
            // The answer status picks the row's action, ignoring case: open gives BEGIN SURVEY,
            // resumed gives RESUME SURVEY, and any other value, e.g. submitted, hides the button
            // layout and shows the submitted-date label instead.
            if (surveyList.get(position).getSurvey_answer_status().equalsIgnoreCase("open")) {
                holder.btn_begin_survey.setText("BEGIN SURVEY");
                holder.survey_begin_layout.setVisibility(View.VISIBLE);
                holder.response_submit_label_layout.setVisibility(View.GONE);
            } else if (surveyList.get(position).getSurvey_answer_status().equalsIgnoreCase("resumed")) {
                holder.btn_begin_survey.setText("RESUME SURVEY");
                holder.survey_begin_layout.setVisibility(View.VISIBLE);
                holder.response_submit_label_layout.setVisibility(View.GONE);
            }else {
                holder.survey_begin_layout.setVisibility(View.GONE);
                holder.response_submit_label_layout.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind, replacing the one from the row's earlier
            // data, and it captures this bind's position.
            holder.survey_begin_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openSurveyPage(position);
                }
            });
        }

        /**
         * Passes the chosen model to the Survey activity as a Serializable extra under surveyData
         * with request code 1, then finishes this activity.
         */
        private void openSurveyPage(int position) {

            Intent intent = new Intent(context, Survey.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("surveyData", surveyList.get(position));
            intent.putExtras(mBundle);
            startActivityForResult(intent, 1);
            finish();
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so a clear in the activity drops the count to zero before the
            // next notify.
            return surveyList.size();
        }
    }  //SurveyAdapter Class End

}

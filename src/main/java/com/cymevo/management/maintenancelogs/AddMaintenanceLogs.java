/*
 * Loads the saved maintenance-log answers for one form and asset from the API and turns each
 * question into a field description under a single "step1" form, which a JsonFormFragment then
 * displays. The activity implements JsonApi, and those methods read and update the shared
 * mJSONObject as fields change. On save or preview, prepareDataForSubmission checks required
 * fields, builds answersObj (question key to answer) plus a readable questionsArrayList, and then
 * either submits through SubmitAnswers or opens PreviewMaintenanceLogs. GetAnswers must have built
 * mJSONObject before any of this works, because prepareDataForSubmission does nothing while it is
 * null and the JsonApi methods lock on it. The caller gets RESULT_OK after a successful submit or
 * an approved preview.
 */
package com.cymevo.management.maintenancelogs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.godigit.DynamicUIHelper;
import com.cymevo.management.maintenancelogs.Models.Questions;
import com.cymevo.qrCode.MaintenanceLogsModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.solrivan.jsonwizard.fragments.JsonFormFragment;
import com.solrivan.jsonwizard.interfaces.JsonApi;
import com.solrivan.jsonwizard.presenters.DynamicUiHelper;
import com.solrivan.jsonwizard.utils.ValidationStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Screen that edits the answers of one maintenance form for one asset; it acts as its own JsonApi,
 * so the form state lives in mJSONObject on this activity.
 */
public class AddMaintenanceLogs extends AppCompatActivity implements JsonApi{
    /**
     * Activity reference used by the background tasks for the connectivity check.
     */
    Activity mContext;
    private Toolbar toolbar;
    Button save_button, preview_button;
    private TextView txt_asset_description;
    private String form_id = "";
    private String question_id = "", answer = "", title = "", description = "", asset_id = "";
    /**
     * Rebuilt on each prepareDataForSubmission call and passed to the preview as a Serializable
     * extra, so its Questions elements must be serializable too.
     */
    ArrayList<Questions> questionsArrayList;
    private List<Questions> questionsList = new ArrayList<>();
    /**
     * Questions parsed from "form_answer_data". If Gson parsing fails it keeps its earlier value,
     * which is null on the first load; the size call in onProgressUpdate then throws into that
     * block's catch, and no form is shown.
     */
    List<MaintenanceLogsModel> _maintenanceLogsList;
    /**
     * Set only when SubmitAnswers gets a success status; back and up navigation read it to choose
     * RESULT_OK.
     */
    boolean has_answered = false;
    private View mErrorPanel;
    private Button retry;
    private TextView panelText1;
    private ProgressBar progress;
    private String form_question_header = "", form_answer_header = "";
    private RecyclerView readings_list;

    /**
     * mJSONObject holds {"count","step1":{..., "fields":[...]}} and is null until the first
     * successful load; it is also the lock for the JsonApi methods. answersObj maps each field key
     * to a string or, for checkboxes, an array of keys, and SubmitAnswers reads it on a background
     * thread.
     */
    JSONObject mJSONObject, answersObj;
    /**
     * Points at this activity, so currentJsonState calls go to the method below.
     */
    JsonApi mJsonApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_maintenance_logs);
        mContext = this;
        mJsonApi = this;
        // form_id and asset_id must be read before initViews, because initViews starts GetAnswers
        // and its request uses both values.
        form_id = getIntent().getStringExtra("form_id");
        asset_id = getIntent().getStringExtra("asset_id");
        initViews();

        // Kept only to forward to the preview screen; initViews reads the same extras directly for
        // the toolbar and description.
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        // Created after initViews, but GetAnswers is asynchronous and the click handlers run only
        // after onCreate returns, so the list exists before any click can use it.
        questionsArrayList = new ArrayList<>();

        // Applies the theme colours to the root layout and the status bar.
        ViewGroup l1 = findViewById(R.id.l1);
        MultiThemeController.getInstance().ChangeColor(l1);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        save_button = findViewById(R.id.save_button);
        preview_button = findViewById(R.id.preview_button);
        txt_asset_description = findViewById(R.id.txt_asset_description);
        txt_asset_description.setText(getIntent().getStringExtra("description"));

        // The stub is inflated once here; the retry button and message text are looked up after
        // inflation so they resolve inside the error panel.
        ViewStub mStub = (ViewStub) findViewById(R.id.error_panel_stub);
        mErrorPanel = mStub.inflate();
        retry = (Button) findViewById(R.id.retry);
        panelText1 = findViewById(R.id.error_panel_text_1);
        progress = findViewById(R.id.read_progress);

        // Hidden until a load or submit fails.
        mErrorPanel.setVisibility(View.GONE);
        //this enables preview button for admin but disables it for user
        if (ACAuthorization.getAuthorization().isAcUserAdmin()){
            preview_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prepareDataForSubmission(R.id.preview_button);
                }
            });
        } else {
            // Non-admin users get no click listener and a button dimmed to half opacity.
            preview_button.setClickable(false);
            preview_button.setAlpha(0.5f);
        }

        // Save validates and submits through the same path as preview; only the view id decides
        // the final action.
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareDataForSubmission(R.id.save_button);
                ACHelper.hideKeyboard(AddMaintenanceLogs.this);
            }
        });
        // First load of the form; later loads come only from the retry button.
        new GetAnswers().execute();
    }

    /**
     * Works in three steps: the form library validation, a manual required-field pass over a
     * parsed copy of the state, and a pass that builds answersObj and questionsArrayList.
     * clikedView then chooses between submitting and previewing.
     */
    public void prepareDataForSubmission(int clikedView) {
        LinearLayout mJsonFormFragmentView = findViewById(R.id.json_form_fl_id);
        // Returns silently when the form container is absent or no form has been loaded yet.
        if (mJsonFormFragmentView != null && mJSONObject != null) {
            ValidationStatus validationStatus = DynamicUiHelper.writeValuesAndValidate(mJsonFormFragmentView);
            // If the library validation fails, its message is shown and none of the checks below
            // run.
            if (validationStatus.isValid()) {
                // currentJsonState returns a string, so the JSONObject parsed from it is a
                // separate copy, and nothing below changes mJSONObject.
                String data = mJsonApi.currentJsonState();
                answersObj = new JSONObject();

                JSONObject jsonObject = null;
                // Cleared so that repeated taps do not add duplicate entries to the preview list.
                questionsArrayList.clear();
                try {
                    jsonObject = new JSONObject(data);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("step1");
                    JSONArray jsonArray = jsonObject1.getJSONArray("fields");
                    String alert_message = "";
                    JSONObject v_required_object = null;
                    // First pass collects every required-field error before showing any. For
                    // example, two empty required fields with err texts "Please enter Temp" and
                    // "Please select Status" give "Please enter Temp<br/>Please select
                    // Status<br/>", which shows as two lines.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).has("v_required")) {
                            v_required_object = jsonArray.getJSONObject(i).getJSONObject("v_required");
                            // A required checkbox passes if at least one option has a true
                            // "value". Options without a "value" key are skipped by the has check
                            // and count as unchecked.
                            if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("check_box") && v_required_object.getBoolean("value")) {
                                JSONArray optionsArr = jsonArray.getJSONObject(i).getJSONArray("options");
                                List<String> values = new ArrayList<>();
                                if (optionsArr != null && optionsArr.length() > 0) {
                                    for (int j = 0; j < optionsArr.length(); j++) {
                                        if (optionsArr.getJSONObject(j).has("value") && optionsArr.getJSONObject(j).getBoolean("value")) {
                                            values.add(optionsArr.getJSONObject(j).getString("key"));
                                        }
                                    }
                                    if (values.size() == 0) {
                                        alert_message += v_required_object.getString("err") + "<br/>";
                                    }
                                }
                            } else if (v_required_object.getBoolean("value")){
                                if (jsonArray.getJSONObject(i).getString("value").length() == 0) {
                                    alert_message += v_required_object.getString("err") + "<br/>";
                                }
                            }
                        }
                    }
                    // Any collected error blocks both save and preview and is shown in an "Alert"
                    // dialog.
                    if (alert_message.length() > 0) {
                        new AcNotification().showAlertDialog(this, 0, Html.fromHtml(alert_message), null, "OK", false, true, null, "Alert", false);
                    } else {
                        JSONArray array = null;

                        // Second pass: each field adds one entry to answersObj under its "key" and
                        // one Questions entry whose text is the field's "hint".
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Checkbox answers are the array of checked option keys, and the
                                // display value joins the checked texts with newlines. For
                                // example, options ("11","Oil") and ("12","Filter") both checked
                                // give ["11","12"] and "Oil\nFilter".
                                if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("check_box")) {
                                    JSONArray optionsArr = jsonArray.getJSONObject(i).getJSONArray("options");
                                    List<String> values = new ArrayList<>();
                                    String option_value = "";
                                    if (optionsArr != null && optionsArr.length() > 0) {
                                        for (int j = 0; j < optionsArr.length(); j++) {
                                            if (optionsArr.getJSONObject(j).has("value") && optionsArr.getJSONObject(j).getBoolean("value")) {
                                                values.add(optionsArr.getJSONObject(j).getString("key"));
                                                if (option_value.isEmpty())
                                                    option_value =  optionsArr.getJSONObject(j).getString("text");
                                                else
                                                    option_value += "\n" + optionsArr.getJSONObject(j).getString("text");
                                            }
                                        }
                                    }

                                    array = new JSONArray();
                                    for (int j = 0; j < values.size(); j++) {
                                        array.put(values.get(j));
                                    }
                                    answersObj.put(jsonArray.getJSONObject(i).getString("key"), array);

                                    Questions questions = new Questions();
                                    questions.setFormQuesText(jsonArray.getJSONObject(i).getString("hint"));
                                    questions.setFormQuesAnswerValue(option_value);
                                    questions.setFormQuesType("");
                                    questionsArrayList.add(questions);
                                } else if(jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("radio")) {
                                    answersObj.put(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i).getString("value"));
                                    JSONArray optionsArr = jsonArray.getJSONObject(i).getJSONArray("options");
                                    String option_value = "";
                                    if (optionsArr != null && optionsArr.length() > 0) {
                                        for (int j = 0; j < optionsArr.length(); j++) {
                                            if (optionsArr.getJSONObject(j).getString("key").equalsIgnoreCase(jsonArray.getJSONObject(i).getString("value"))) {
                                                option_value =  optionsArr.getJSONObject(j).getString("text");
                                                break;
                                            }
                                        }
                                    }

                                    Questions questions = new Questions();
                                    questions.setFormQuesText(jsonArray.getJSONObject(i).getString("hint"));
                                    questions.setFormQuesAnswerValue(option_value);
                                    questions.setFormQuesType("");
                                    questionsArrayList.add(questions);
                                }
                                else if(jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("spinner")) {
                                    answersObj.put(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i).getString("value"));
                                    Questions questions = new Questions();
                                    questions.setFormQuesText(jsonArray.getJSONObject(i).getString("hint"));
                                    questions.setFormQuesAnswerValue(jsonArray.getJSONObject(i).getString("selected_value"));
                                    questions.setFormQuesType("");
                                    questionsArrayList.add(questions);
                                }
                                else {
                                    answersObj.put(jsonArray.getJSONObject(i).getString("key"), jsonArray.getJSONObject(i).getString("value"));

                                    Questions questions = new Questions();
                                    questions.setFormQuesText(jsonArray.getJSONObject(i).getString("hint"));
                                    questions.setFormQuesAnswerValue(jsonArray.getJSONObject(i).getString("value"));
                                    questions.setFormQuesType("");
                                    questionsArrayList.add(questions);
                                }
                            }
                        }

                        Log.e("form_fields", answersObj.toString());

                        // Save submits on the thread pool. Preview opens PreviewMaintenanceLogs
                        // with request code 15, which onActivityResult handles.
                        if (clikedView == R.id.save_button)
                            new SubmitAnswers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else if (clikedView == R.id.preview_button) {
                            Intent intent = new Intent(AddMaintenanceLogs.this, PreviewMaintenanceLogs.class);
                            intent.putExtra("form_id", form_id);
                            intent.putExtra("asset_id", asset_id);
                            intent.putExtra("title", title);
                            intent.putExtra("description", description);
                            intent.putExtra("preview_data", questionsArrayList);
                            // Passed as its string form because JSONObject cannot be put into an
                            // Intent extra directly.
                            intent.putExtra("answers_data", answersObj.toString());
                            startActivityForResult(intent, 15);
                        }
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong try again.", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong try again.", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), validationStatus.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned only after a successful submit; otherwise the result is left
        // unset.
        if (has_answered)
            setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 15 is the preview request code. When the preview reports success, this screen reports
        // RESULT_OK to its own caller and closes.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow follows the same result rule as the back button.
        if (id == android.R.id.home) {
            if (has_answered)
                setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    @Override
    public synchronized JSONObject getStep(String stepName) {
        synchronized (mJSONObject) {
            try {
                return mJSONObject.getJSONObject(stepName);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public void writeValue(String stepName, String key, String value) throws JSONException {
        // Sets "value" on the first field whose key matches. An unknown key is ignored, and a
        // missing step throws JSONException.
        synchronized (mJSONObject) {
            JSONArray fieldsArray = mJSONObject.getJSONObject(stepName).getJSONArray("fields");
            for (int i = 0; i < fieldsArray.length(); i++) {
                JSONObject item = fieldsArray.getJSONObject(i);
                if (key.equals(item.getString("key"))) {
                    item.put("value", value);
                    break;
                }
            }
        }
    }

    @Override
    public void writeValue(String stepName, String fieldName, String affectedKey, String affectedItemName, String value) throws JSONException {
        synchronized (mJSONObject) {
            JSONArray fieldsArray = mJSONObject.getJSONObject(stepName).getJSONArray("fields");
            for (int i = 0; i < fieldsArray.length(); i++) {
                JSONObject item = fieldsArray.getJSONObject(i);
                if (fieldName.equals(item.getString("key"))) {
                    JSONArray items = item.getJSONArray(affectedKey);
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject affectedItem = items.getJSONObject(j);
                        if (affectedItemName.equals(affectedItem.getString("key"))) {
                            affectedItem.put("value", value);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeValue(String stepName, String key, String selectedValue, long position) throws JSONException {
        JSONArray fieldsArray = mJSONObject.getJSONObject(stepName).getJSONArray("fields");
        for (int i = 0; i < fieldsArray.length(); i++) {
            JSONObject item = fieldsArray.getJSONObject(i);
            if (key.equals(item.getString("key"))) {
                String[] items = item.getString("keys").split(",");
                if (items != null && items.length >= position) {
                    item.put("value", String.valueOf(items[(int) position]).replace("[", "").replace("]", "").replace("\"", ""));
                    item.put("selected_value", selectedValue);
                }
                break;
            }
        }
    }

    @Override
    public String currentJsonState() {
        synchronized (mJSONObject) {
            return mJSONObject.toString();
        }
    }

    /**
     * Loads the saved answers in the background and reports back through publishProgress: "0"
     * means the list is ready and the form can be built on the UI thread, and "1" means
     * exceptionMsg holds the error to show.
     */
    private class GetAnswers extends AsyncTask<String, String, String> {
        String exceptionMsg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and hides any earlier error before a new attempt.
            progress.setVisibility(View.VISIBLE);
            questionsList.clear();
            mErrorPanel.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // When offline, the code throws NoNetworkConnException, and the catch below turns
                // it into the no-network message.
                if (ACHelper.isConnected(mContext)) {
                    // Runs the request synchronously, which is allowed here because doInBackground
                    // runs off the UI thread.
                    Response<ApiResponse> response = APIClient.getInstance().getApiServices().getFormAnswers(form_id, asset_id).execute();

                    if (response != null) {
                        ApiResponse apiResponse = response.body();
                        if (apiResponse != null) {
                            // Two status levels decide the outcome. System 200 with app 200 parses
                            // the data, app 401 shows the generic error, and app 500 shows the
                            // server's own message. System 401 means not authorized, and any other
                            // system code shows the generic error.
                            int appStatusCode = apiResponse.getM_app_response().getM_app_status_code();
                            String form_fields_array = "";

                            if (apiResponse.getM_system_status_code() == 200) {
                                if (appStatusCode == 401) {
                                    exceptionMsg = getString(R.string.systemErrorMessage);
                                    publishProgress("1");
                                    return null;
                                }
                                else if (appStatusCode == 200) {
                                    //Set Data
                                    String maindata = apiResponse.getM_app_response().getM_response_data();
                                    JSONObject object = new JSONObject(maindata);
                                    form_fields_array = object.getJSONArray("form_answer_data").toString();

                                    try {
                                        Gson gson = new Gson();
                                        // The TypeToken supplies the generic list type so Gson
                                        // creates MaintenanceLogsModel elements.
                                        _maintenanceLogsList = gson.fromJson(form_fields_array, new TypeToken<List<MaintenanceLogsModel>>(){}.getType());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Signals the UI thread to build the form from
                                    // _maintenanceLogsList.
                                    publishProgress("0");
                                }
                                else if (appStatusCode == 500) {
                                    exceptionMsg = apiResponse.getM_app_response().getM_app_status_msg();
                                    publishProgress("1");
                                    return null;
                                }
                            } else if (apiResponse.getM_system_status_code() == 401) {
                                throw new NotAuthorizedException(getString(R.string.notAuthorizedError));
                            } else {
                                exceptionMsg = getString(R.string.systemErrorMessage);
                                publishProgress("1");
                                return null;
                            }
                        }
                    } else {
                        exceptionMsg = getString(R.string.systemErrorMessage);
                        publishProgress("1");
                        return  null;
                    }
                } else {
                    throw new NoNetworkConnException();
                }
            } catch (JSONException | IOException e2) {
                exceptionMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
                e2.printStackTrace();
                return null;
            } catch (NoNetworkConnException e3) {
                exceptionMsg = getString(R.string.noNetworkConnection);
                publishProgress("1");
                e3.printStackTrace();
                return null;
            } catch (NotAuthorizedException e4) {
                exceptionMsg = getString(R.string.notAuthorizedError);
                publishProgress("1");
                e4.printStackTrace();
                return null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The task publishes only "0" or "1", so no other case is needed.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    try {
                        // An empty result hides readings_list when that view is present.
                        if (_maintenanceLogsList.size() == 0 && readings_list != null) {
                            readings_list.setVisibility(View.GONE);
                        }

                        JSONArray fieldsArray = new JSONArray();
                        JSONObject fieldObj = null;
                        JSONObject requiredObj = null;
                        JSONArray optionsArray = null;
                        // Each question becomes one field object. key is the question id, type
                        // comes from DynamicUIHelper.getFieldType, hint is the question text and
                        // value is the stored answer, and later branches refine these per type.
                        for (MaintenanceLogsModel forms : _maintenanceLogsList) {
                            try {
                                fieldObj = new JSONObject();

                                fieldObj.put("key", forms.getFormQuesId());
                                fieldObj.put("type", DynamicUIHelper.getFieldType(forms.getFormQuesType()));
                                fieldObj.put("hint", forms.getFormQuesText());
                                fieldObj.put("value", forms.getFormQuesAnswerValue());

                                // A question longer than 25 characters after trimming, such as a
                                // 30-character one, is marked as a multi-line hint.
                                if (forms.getFormQuesText().trim().length() > 25)
                                    fieldObj.put("is_multi_line_hint", true);
                                else
                                    fieldObj.put("is_multi_line_hint", false);

                                // A length limit is attached only when the server gives a positive
                                // maximum.
                                if (forms.getFormQuesMaxLength() > 0) {
                                    JSONObject v_max_length = new JSONObject();
                                    v_max_length.put("value", forms.getFormQuesMaxLength());
                                    v_max_length.put("err", "");
                                    fieldObj.put("v_max_length", v_max_length);
                                }

                                // Every field gets a v_required object, which the required-field
                                // pass in prepareDataForSubmission reads. A "Yes" value (any case)
                                // makes the field required, with "Please select" wording for
                                // choice types and "Please enter" for others.
                                requiredObj = new JSONObject();
                                if (forms.getFormQuesIsMandatory() != null && forms.getFormQuesIsMandatory().equalsIgnoreCase("Yes")) {
                                    requiredObj.put("value", true);

                                    if (forms.getFormQuesType().equalsIgnoreCase("Single-Choice") || forms.getFormQuesType().equalsIgnoreCase("Checkbox"))
                                        requiredObj.put("err", "Please select " + forms.getFormQuesText());
                                    else
                                        requiredObj.put("err", "Please enter " + forms.getFormQuesText());
                                } else {
                                    requiredObj.put("value", false);
                                    requiredObj.put("err", "");
                                }

                                fieldObj.put("v_required", requiredObj);

                                // Text-Area is multi-line, while Text-Based and Numeric are
                                // single-line, and Numeric also asks for a number keyboard.
                                if (forms.getFormQuesType().equalsIgnoreCase("Text-Area") || forms.getFormQuesType().equalsIgnoreCase("Text-Based") || forms.getFormQuesType().equalsIgnoreCase("Numeric")) {
                                    if (forms.getFormQuesType().equalsIgnoreCase("Text-Area"))
                                        fieldObj.put("multi_line", true);
                                    else
                                        fieldObj.put("multi_line", false);

                                    if (forms.getFormQuesType().equalsIgnoreCase("Numeric"))
                                        fieldObj.put("edit_type", "number");
                                } else if (forms.getFormQuesType().equalsIgnoreCase("Dropdown")) {
                                    List<MaintenanceLogsModel.FormQuesChoice> maintenanceLogsList = forms.getFormQuesChoices();
                                    String full_text = forms.getFormQuesAnswerValue();
                                    int pos = -1;
                                    if (maintenanceLogsList != null && maintenanceLogsList.size() > 0) {
                                        JSONArray versions_array = new JSONArray();
                                        for (int i = 0; i < maintenanceLogsList.size() ; i++) {
                                            versions_array.put(maintenanceLogsList.get(i).getFormQuesChoiceValue());
                                        }

                                        fieldObj.remove("value");
                                        fieldObj.put("value", versions_array);

                                        JSONArray versions_array_keys = new JSONArray();
                                        for (int i = 0; i < maintenanceLogsList.size() ; i++) {
                                            versions_array_keys.put(maintenanceLogsList.get(i).getFormQuesChoiceId());
                                            if (full_text.equalsIgnoreCase(maintenanceLogsList.get(i).getFormQuesChoiceId())) {
                                                full_text = maintenanceLogsList.get(i).getFormQuesChoiceValue();
                                                pos = i;
                                            }
                                        }

                                        fieldObj.put("selected_idx", pos);
                                        fieldObj.put("selected_value", full_text);
                                        fieldObj.put("keys", versions_array_keys);
                                    }

                                    fieldObj.put("hint", forms.getFormQuesText());
                                } else if (forms.getFormQuesType().equalsIgnoreCase("Single-Choice") || forms.getFormQuesType().equalsIgnoreCase("Checkbox")) {
                                    List<MaintenanceLogsModel.FormQuesChoice> formQuesChoices = forms.getFormQuesChoices();
                                    optionsArray = new JSONArray();
                                    if (formQuesChoices != null && formQuesChoices.size() > 0) {
                                        for (MaintenanceLogsModel.FormQuesChoice choice: formQuesChoices) {
                                            JSONObject objchild = new JSONObject();
                                            objchild.put("key", choice.getFormQuesChoiceId());
                                            objchild.put("text", choice.getFormQuesChoiceValue());

                                            List<MaintenanceLogsModel.FormQuesCheckboxAnswer> formQuesCheckboxAnswer = forms.getFormQuesCheckboxAnswers();
                                            if (formQuesCheckboxAnswer != null && formQuesCheckboxAnswer.size() > 0) {
                                                fieldObj.remove("value");
                                                for (MaintenanceLogsModel.FormQuesCheckboxAnswer checkbox: formQuesCheckboxAnswer) {
                                                    if (checkbox.getFormQuesAnswerValue().equalsIgnoreCase(choice.getFormQuesChoiceId())) {
                                                        objchild.put("value", true);
                                                        break;
                                                    } else
                                                        objchild.put("value", false);
                                                }
                                            }
                                            optionsArray.put(objchild);
                                        }
                                        // options is added only when there are choices; a field
                                        // without them has no "options" array.
                                        fieldObj.put("options", optionsArray);
                                    }

                                    fieldObj.put("label", forms.getFormQuesText());
                                } else
                                    fieldObj.put("value", forms.getFormQuesAnswerValue());

                                fieldsArray.put(fieldObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Log.d("form_fields_array", fieldsArray.toString());

                        // Wraps the fields as a one-step form. mJSONObject is assigned before the
                        // fragment is added, so the JsonApi methods find the step once the
                        // fragment asks for it.
                        mJSONObject = new JSONObject();
                        JSONObject step1 = new JSONObject();
                        step1.put("title", "Step 1");
                        step1.put("next", "Next 2");
                        step1.put("fields", fieldsArray);
                        mJSONObject.put("count", "1");
                        mJSONObject.put("step1", step1);

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // Adds the fragment for "step1" into the json_form_fl_id container, the
                        // same view prepareDataForSubmission validates.
                        fragmentTransaction.add(R.id.json_form_fl_id, JsonFormFragment.getFormFragment("step1"));
                        fragmentTransaction.commit();

                        // The save button is shown only after a successful build.
                        save_button.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // On error, the panel shows the message. Retry starts a new GetAnswers because an
                // AsyncTask instance can run only once.
                case 1:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMsg);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new GetAnswers().execute();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after both success and failure, so the spinner is always hidden once the task
            // ends.
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Sends answersObj with form_id and asset_id, using the same status handling as GetAnswers. On
     * "0" it confirms, returns RESULT_OK and closes; on "1" it shows the error panel.
     */
    private class SubmitAnswers extends AsyncTask<String, String, String> {
        String exceptionMsg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The error panel is not hidden here; only the retry handler hides it before
            // resubmitting.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (ACHelper.isConnected(mContext)) {
                    Response<ApiResponse> response = APIClient.getInstance().getApiServices().submitFormAnswers(form_id, answersObj, asset_id).execute();

                    if (response != null) {
                        ApiResponse apiResponse = response.body();
                        if (apiResponse != null) {
                            int appStatusCode = apiResponse.getM_app_response().getM_app_status_code();

                            if (apiResponse.getM_system_status_code() == 200) {
                                if (appStatusCode == 401) {
                                    exceptionMsg = getString(R.string.systemErrorMessage);
                                    publishProgress("1");
                                    return null;
                                }
                                else if (appStatusCode == 200) {
                                    // Set on the background thread before publishProgress, so the
                                    // flag is already true when the UI thread handles the "0"
                                    // signal.
                                    has_answered = true;
                                    publishProgress("0");
                                }
                                else if (appStatusCode == 500) {
                                    exceptionMsg = apiResponse.getM_app_response().getM_app_status_msg();
                                    publishProgress("1");
                                    return null;
                                }
                            } else if (apiResponse.getM_system_status_code() == 401) {
                                throw new NotAuthorizedException(getString(R.string.notAuthorizedError));
                            } else {
                                exceptionMsg = getString(R.string.systemErrorMessage);
                                publishProgress("1");
                                return null;
                            }
                        }
                    } else {
                        exceptionMsg = getString(R.string.systemErrorMessage);
                        publishProgress("1");
                        return  null;
                    }
                } else {
                    throw new NoNetworkConnException();
                }
            } catch (IOException e2) {
                exceptionMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
                e2.printStackTrace();
            } catch (NoNetworkConnException e3) {
                exceptionMsg = getString(R.string.noNetworkConnection);
                publishProgress("1");
                e3.printStackTrace();
            } catch (NotAuthorizedException e4) {
                exceptionMsg = getString(R.string.notAuthorizedError);
                publishProgress("1");
                e4.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Success closes the screen immediately with RESULT_OK, so the has_answered
                    // check in back navigation does not come into play after this path.
                    Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMsg);

                    // Retry resends the answersObj built by the last prepareDataForSubmission
                    // without validating again. It uses a new task instance, since an AsyncTask
                    // cannot be executed twice.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new SubmitAnswers().execute();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hides the spinner whether the submit succeeded or failed.
            progress.setVisibility(View.GONE);
        }
    }
}

/*
 * Sends the answer to one survey question on a background thread and reports the outcome on the
 * main thread. doInBackground gathers values from the selected options, wraps them in a
 * "survey_answers" object and posts it. It then publishes "0" for success, or "1" followed by a
 * message. onProgressUpdate shows the message as a toast on failure. On success for the last
 * question it asks for confirmation, and CONFIRM starts a second instance with isConfirm set; when
 * that one succeeds, the activity finishes with RESULT_OK.
 */
package com.cymevo.acr.features.survey;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.acr.datamodel.QuestionOption;
import com.cymevo.acr.datamodel.SurveyQuestion;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends the answer to one survey question in the background: the selected options' ids, or the
 * text typed for an option without an id. After the last question the user confirms, and the
 * answer is sent again as "confirm", which completes the survey and closes the screen.
 */
public class PopupMenuAdapter extends AsyncTask<Void, String, Void> {

    private final Activity activity;
    private final String surveyId;
    private final String questionId;
    private final List<QuestionOption> options;
    private final String clickType;
    private final String questionTypeId;
    private final boolean isLast;
    private final boolean isConfirm;
    private final String documentId;
    private final List<SurveyQuestion> questions;
    private final int page;

    /**
     * Entry point for a normal answer: the given clickType is sent as the answer type and
     * isConfirm is false.
     */
    public PopupMenuAdapter(Activity activity, String surveyId, String questionId, List<QuestionOption> options,
                            String clickType, String questionTypeId, Boolean isLast, boolean fromHomeScreen,
                            String documentId, List<SurveyQuestion> questions, int page) {
        this(activity, surveyId, questionId, options, clickType, questionTypeId, isLast, documentId, questions, page, false);
    }

    /**
     * Used only by the confirmation dialog, which passes isConfirm true so the same answer is
     * resent as "confirm".
     */
    private PopupMenuAdapter(Activity activity, String surveyId, String questionId, List<QuestionOption> options,
                             String clickType, String questionTypeId, Boolean isLast, String documentId,
                             List<SurveyQuestion> questions, int page, boolean isConfirm) {
        this.activity = activity;
        this.surveyId = surveyId;
        this.questionId = questionId;
        this.options = options;
        this.clickType = clickType;
        this.questionTypeId = questionTypeId;
        // A null isLast counts as false, so no confirmation step follows.
        this.isLast = Boolean.TRUE.equals(isLast);
        this.documentId = documentId;
        this.questions = questions;
        this.page = page;
        this.isConfirm = isConfirm;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JSONArray answers = new JSONArray();
            // Only a "next" click, in any letter case, carries values; any other click type sends
            // an empty answer array.
            if ("next".equalsIgnoreCase(clickType) && options != null) {
                for (QuestionOption option : options) {
                    // An option whose selected flag is null counts as not selected.
                    if (!Boolean.TRUE.equals(option.getSelected())) {
                        continue;
                    }
                    // The option id is preferred. Without an id, the typed text is sent, but only
                    // for question types "1" and "4"; otherwise the option adds nothing. For
                    // example, with type "1", A (id "7") and B (no id, text "hi") both selected
                    // give ["7","hi"]; with type "2" they give ["7"].
                    if (option.getOption_id() != null && option.getOption_id().length() > 0) {
                        answers.put(option.getOption_id());
                    } else if ("1".equals(questionTypeId) || "4".equals(questionTypeId)) {
                        answers.put(option.getTextfield_value());
                    }
                }
            }
            JSONObject answer = new JSONObject();
            // The confirm pass resends the same question, options and document id; only the answer
            // type changes.
            answer.put("answer_type", isConfirm ? "confirm" : clickType);
            answer.put("question_id", questionId);
            answer.put("survey_id", surveyId);
            answer.put("que_type_id", questionTypeId);
            answer.put("old_document_id", documentId);
            answer.put("answer", answers);
            answer.put("uploadedObjData", "");
            JSONObject form = new JSONObject();
            form.put("survey_answers", answer);
            ServerConnection connection = new ServerConnection("m_respond_survey_url");
            connection.addParams("survey_answers", form);
            AppResponseBean response = connection.getResponse(activity);
            // Only status 200 counts as success. For any other status the server's app data is
            // shown, or the generic system error when that data is null.
            if (response.getStatusCode() == 200) {
                publishProgress("0");
            } else {
                publishProgress("1", response.getAppData() == null ? activity.getString(R.string.systemErrorMessage) : response.getAppData());
            }
        } catch (Exception e) {
            // Any exception, whether from building the JSON or from the request, ends in the
            // generic system error toast.
            publishProgress("1", activity.getString(R.string.systemErrorMessage));
        }
        // The result is not used; all UI work happens in onProgressUpdate.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Nothing is shown once the activity is finishing, so no toast or dialog is attached to a
        // closing screen.
        if (activity.isFinishing()) {
            return;
        }
        if ("1".equals(values[0])) {
            // The message is rendered as HTML, so markup in a server message is formatted rather
            // than shown raw.
            Toast.makeText(activity, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
            return;
        }
        // A successful answer to a question that is not the last shows nothing here.
        if (!isLast) {
            return;
        }
        if (!isConfirm) {
            // The first success on the last question asks for confirmation. CONFIRM starts a new
            // task with isLast and isConfirm both true; CANCEL only closes the dialog, and the
            // answer already sent stays sent.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.confirm_submit_survey)
                    .setPositiveButton("CONFIRM", (dialog, which) -> new PopupMenuAdapter(activity, surveyId, questionId,
                            options, clickType, questionTypeId, true, documentId, questions, page, true).execute())
                    .setNegativeButton("CANCEL", null)
                    .show();
        } else {
            // Reached only on a successful confirm pass: the caller gets RESULT_OK and the screen
            // closes.
            Toast.makeText(activity, "Survey completed successfully", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

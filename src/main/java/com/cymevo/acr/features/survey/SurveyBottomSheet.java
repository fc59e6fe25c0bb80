/*
 * Shows a survey's title and introduction in a bottom-sheet screen, reading both from a JSON
 * string passed in the launching intent. The introduction is rendered as HTML. If the JSON cannot
 * be parsed, both views are filled with whatever values remain.
 */
package com.cymevo.acr.features.survey;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyBottomSheet extends SheetAwareActivity {

    String sheetJson;
    String surveyTitle;
    String surveyIntro;

    private TextView subjectView;
    private TextView descriptionView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey_card_bottom_sheet);
        isBottomSheet = true;

        // A missing extra becomes an empty string, which the JSON parser rejects, so the catch
        // below handles it like malformed input.
        sheetJson =  getIntent().getExtras().getString("JSON", "");

        // If parsing fails, surveyTitle and surveyIntro stay null; a null intro is shown as
        // empty text below.
        try {
            JSONObject object = new JSONObject(sheetJson);
            surveyTitle = object.getString("survey_title");
            surveyIntro = object.getString("survey_intro");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subjectView = (TextView) findViewById(R.id.subject);
        descriptionView = (TextView) findViewById(R.id.description);

        subjectView.setText(surveyTitle);
        // Html.fromHtml would fail on a null argument, so a missing intro is replaced with empty
        // text first.
        descriptionView.setText(surveyIntro != null ? Html.fromHtml(surveyIntro) : "");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}

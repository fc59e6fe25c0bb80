/*
 * Renders one survey in a list as a card: title, start and expiry dates, a button and progress bar
 * that depend on status, and an intro text cut to three lines with a trailing "more" marker and
 * clickable hashtags. bind fills the views from a Survey and reattaches click handlers. These
 * handlers either report the survey id to the submit listener or open a bottom sheet that carries
 * the survey as JSON. Cutting the intro waits for a pre-draw callback, because line counts exist
 * only after layout; descriptionTruncated is shared by that callback and truncateText.
 */
package com.cymevo.acr.features.survey.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Survey;
import com.cymevo.acr.features.survey.SurveyBottomSheet;
import com.cymevo.customviews.widgets.HashtagSpan;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ViewUtils;
import com.google.gson.Gson;

import flow.gate.action.ActionGate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SurveyCardView extends LinearLayout {

    @BindView(R.id.survey_button_container)
    RelativeLayout relativeLayoutButtonContainer;

    @BindView(R.id.tview_subject)
    TextView tviewSubject;

    @BindView(R.id.tview_expires_on)
    TextView tviewExpiresOn;

    @BindView(R.id.tview_description)
    TextView tviewDescription;

    @BindView(R.id.survey_status)
    TextView tviewSurveyStatus;

    @BindView(R.id.survey_button)
    TextView btnTakeSurvey;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.survey_progress)
    TextView tviewSurveyProgress;

    @BindView(R.id.history_active_label)
    TextView historyActiveLabel;

    @BindView(R.id.tview_started_on)
    TextView tviewStartedOn;
    SurveySubmitListener submitListener;


    /**
     * Set by truncateText when it cuts the description, and reset at each setDescription call.
     */
    Boolean descriptionTruncated = Boolean.FALSE;


    public SurveyCardView(Context context) {
        super(context);
        initView();
    }

    /**
     * Reformats a day/month/year string as day, abbreviated month name and year in the default
     * locale. A string that does not parse yields an empty result, so the label shows only its
     * prefix.
     */
    private String formatDate(String dateString) {
        String formattedDate = "";
        try {
            SimpleDateFormat sdfInput = new SimpleDateFormat("dd/MM/yyyy");
            Date date = sdfInput.parse(dateString);
            formattedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Width in pixels of the text drawn on a single line with a default Paint at the given size;
     * used to compare the cut text with and without the "more" suffix.
     */
    private int measureTextWidth(String text, float textSize) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return (int) Math.ceil(bounds.width());
    }


    /**
     * The survey goes to the bottom sheet as Gson JSON under the key "JSON". The context is cast
     * to Activity, so this card must live in an activity context.
     */
    private void openSurveySheet(Survey survey) {
        final Intent i = new Intent(getContext(), SurveyBottomSheet.class);
        String json = new Gson().toJson(survey);
        Bundle bundle = new Bundle();
        bundle.putString("JSON", json);
        i.putExtras(bundle);
        final Context context = getContext();
        ActionGate.getInstance().perform(
                (Activity) context,
                () -> context.startActivity(i)
        );

    }

    /**
     * Returns the text unchanged when the view has no layout yet or the text fits in maxLines.
     * Otherwise it returns the first maxLines lines, cleaned and shortened word by word, followed
     * by a grey HTML ellipsis, with "more" added unless the tag is "title".
     */
    private String truncateText(TextView tview, String strText, int maxLines, String tag) {

        if (tag.equals("description")) {
            descriptionTruncated = Boolean.FALSE;
        } else if (tag.equals("title")) {
        }

        if (tview.getLayout() == null) {
            return strText;
        } else {

            if (tview.getLayout().getLineCount() > maxLines) {
                if (tag.equals("description")) {
                    descriptionTruncated = Boolean.TRUE;
                } else if (tag.equals("title")) {
                }

                String strTemp = "";


                int startPos = tview.getLayout().getLineStart(0);
                int endPos = tview.getLayout().getLineEnd(maxLines - 1);
                strTemp = HtmlUtils.cleanText(tview.getText().toString().substring(startPos, endPos).trim());
                int strPixelLen = measureTextWidth(strTemp, tview.getTextSize());
                // The loop keeps text plus suffix no wider than the uncut text measured on one
                // line. If the cut text measures 300 px and the suffix adds 60 px, words come off
                // the end until the remainder is at most about 240 px, or until no space remains.
                int strMorePixelLen = measureTextWidth(strTemp + " ... more  ", tview.getTextSize());

                // drop trailing words while the text with the suffix is wider than without it
                while (strMorePixelLen > strPixelLen && strTemp.lastIndexOf(" ") >= 0) {
                    strTemp = strTemp.substring(0, strTemp.lastIndexOf(" ")).trim();
                    strMorePixelLen = measureTextWidth(strTemp + " ... more  ", tview.getTextSize());
                }
                return strTemp + (tag.equals("title") ? "<font color=\"#ababab\" size=\"14\">...</font>" : "<font color=\"#ababab\" size=\"14\">... more</font>");
            } else {
                return strText;
            }
        }
    }

    public void bind(Survey survey) {

        // Only the exact status "History" shows the label, with that word as its text.
        if (survey.getStatus().equals("History")) {
            historyActiveLabel.setText(survey.getStatus());
            historyActiveLabel.setVisibility(VISIBLE);
        } else {
            historyActiveLabel.setVisibility(GONE);
        }
        // An empty title leaves the earlier one in place, and the dates change only when both are
        // present.
        if (!TextUtils.isEmpty(survey.getSurvey_title())) {
            tviewSubject.setText(survey.getSurvey_title());
        }

        if (!TextUtils.isEmpty(survey.getSurvey_from_date()) && !TextUtils.isEmpty(survey.getSurvey_to_date())) {
            tviewStartedOn.setText("Started on: " + formatDate(survey.getSurvey_from_date()));
            tviewExpiresOn.setText("Expires on: " + formatDate(survey.getSurvey_to_date()));
        }

        // Status is matched ignoring case; an unknown or empty status leaves the button, progress
        // bar and labels as they were.
        if (!(TextUtils.isEmpty(survey.getSurvey_answer_status()))) {
            if (survey.getSurvey_answer_status().equalsIgnoreCase("Open")) {
                tviewSurveyStatus.setText("");
                relativeLayoutButtonContainer.setVisibility(VISIBLE);
                btnTakeSurvey.setText("Take Survey");
                progressBar.setVisibility(GONE);
                tviewSurveyProgress.setVisibility(GONE);
                tviewStartedOn.setVisibility(GONE);
            } else if (survey.getSurvey_answer_status().equalsIgnoreCase("Resumed")) {
                tviewSurveyStatus.setText("Started");
                relativeLayoutButtonContainer.setVisibility(VISIBLE);
                tviewSurveyProgress.setVisibility(VISIBLE);
                tviewSurveyProgress.setText(survey.getSurvey_completed_percentage() + "%");
                btnTakeSurvey.setText("Resume");
                progressBar.setVisibility(VISIBLE);
                // The completed percentage must be an integer string, because Integer.parseInt
                // throws otherwise.
                progressBar.setProgress(Integer.parseInt(survey.getSurvey_completed_percentage()));
                progressBar.setProgressTintList(getResources().getColorStateList(R.color.orange_600));
                tviewSurveyProgress.setTextColor(getResources().getColor(R.color.orange_600));
                tviewStartedOn.setVisibility(GONE);
            } else if (survey.getSurvey_answer_status().equalsIgnoreCase("Closed")) {
                tviewSurveyStatus.setText("Completed");
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(100);
                progressBar.setProgressTintList(getResources().getColorStateList(R.color.green));
                tviewSurveyProgress.setTextColor(getResources().getColor(R.color.green));
                tviewSurveyProgress.setVisibility(GONE);
                relativeLayoutButtonContainer.setVisibility(GONE);
                tviewStartedOn.setVisibility(VISIBLE);
            }
        }

        // Handlers are replaced on each bind so they capture the current survey; the submit
        // listener must be set before the button is clicked.
        btnTakeSurvey.setOnClickListener(v -> {
            submitListener.onSubmit(survey.getSurvey_id());
        });

        tviewSubject.setOnClickListener(view -> {
            openSurveySheet(survey);
        });

        tviewDescription.setOnClickListener(view -> {
            openSurveySheet(survey);
        });

        setDescription(survey);
    }


    public void initView() {
        View view = inflate(getContext(), R.layout.survey_card, this);
        ButterKnife.bind(view);
    }

    /**
     * Puts the raw intro in the view first so it can be laid out, then rewrites it once before the
     * next draw. A null or empty intro leaves the previous description.
     */
    public void setDescription(Survey survey) {
        if (survey.getSurvey_intro() != null) {
            if (!TextUtils.isEmpty(survey.getSurvey_intro())) {

                tviewDescription.setText(survey.getSurvey_intro());
                descriptionTruncated = Boolean.FALSE;
                tviewDescription
                        .getViewTreeObserver()
                        .addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    public boolean onPreDraw() {
                                        // Removed at once so the rewrite happens a single time per
                                        // call.
                                        tviewDescription.getViewTreeObserver().removeOnPreDrawListener(this);
                                        int descFeedTextTruncateLen
                                                = getContext().getResources().getInteger(R.integer.feed_post_text_truncate_length);

                                        // Truncation is tried only when the text is longer than
                                        // the length in the feed_post_text_truncate_length
                                        // resource.
                                        Boolean lengthExceeded = tviewDescription.getText().length() > descFeedTextTruncateLen;
                                        String text = "";
                                        // The flag is cleared at each bind; a true flag left by a
                                        // cut in an earlier pass of this bind makes this pass show
                                        // the full text and clears the flag.
                                        if (descriptionTruncated || !lengthExceeded) {
                                            descriptionTruncated = Boolean.FALSE;
                                            text = tviewDescription.getText().toString();
                                        } else {
                                            text = truncateText(tviewDescription, tviewDescription.getText().toString(), 3, "description");
                                        }

                                        // Hashtag ranges are found on the text with its markup
                                        // already removed, so their offsets match the spannable
                                        // built from the same HTML.
                                        ArrayList<int[]> hashtagSpanList = HashtagSpan.findRanges(HtmlUtils.fromHtml(text).toString(), '#');
                                        SpannableString linkSpan = new SpannableString(HtmlUtils.fromHtml(text));

                                        for (int i = 0; i < hashtagSpanList.size(); i++) {
                                            int[] array = hashtagSpanList.get(i);
                                            linkSpan.setSpan(new HashtagSpan(getContext()), array[0], array[1], 0);
                                        }

                                        ViewUtils.setSpannableText(getContext(), tviewDescription, linkSpan);
                                        // Under the pre-draw contract, true lets this drawing pass
                                        // proceed and false cancels it, so the pass is cancelled
                                        // for a short intro and goes ahead for a long one.
                                        return lengthExceeded;
                                    }
                                }
                        );
            }
        }

    }

    public void setOnSubmitBtnClickListner(SurveySubmitListener btnClick) {
        submitListener = btnClick;
    }

    /**
     * Receives the survey id when the card's button is tapped.
     */
    public interface SurveySubmitListener {
        void onSubmit(String surveyId);
    }
}

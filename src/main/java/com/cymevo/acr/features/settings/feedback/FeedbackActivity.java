/*
 * Collects free-text feedback and sends it to the server in a background task, either creating a
 * new record or updating an existing one. The text watcher and refreshSubmitState keep the submit
 * button's background in step with whether the trimmed text is blank. The submit click sets
 * isSubmitting, hides the label and starts SubmitFeedbackTask. That task shows the Lottie loader,
 * moves the shared ACAndroidApplication.feedback_id into its own field and sends the request. On
 * failure it shows a toast, puts the id back and clears isSubmitting; on success it finishes the
 * screen. The close button leaves at once when the text is blank and asks through an AlertPopup
 * otherwise.
 */
package com.cymevo.acr.features.settings.feedback;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.analytics.tracking.screen.ScreenTracker;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.popup.AlertPopup;

public class FeedbackActivity extends SheetAwareActivity implements ActivityCallback {

    String logTag = "FeedbackActivity";
    @BindView(R.id.fl_submit_btn)
    View btnSubmit;

    @BindView(R.id.feedback_desc)
    EditText editTextFeedback;

    @BindView(R.id.tview_submit)
    TextView tviewSubmit;

    @BindView(R.id.loader_anim_submit)
    LottieAnimationView lottieSubmit;

    @BindView(R.id.ll_close)
    View viewClose;
    /**
     * Set by doInBackground when the request fails and read in onPostExecute, where null means
     * success; onPreExecute clears it so an earlier failure does not leak into a new attempt.
     */
    String errorMessage;
    /**
     * Blocks a second task while one is running; only a failed attempt clears it, and after
     * success the activity finishes with it still true.
     */
    boolean isSubmitting = false;

    /**
     * One submission: onPreExecute and onPostExecute run on the main thread around doInBackground.
     * The returned string is always null, so the outcome travels through errorMessage instead.
     */
    class SubmitFeedbackTask extends AsyncTask<String, String, String> {
        String identifierId = null;
        String comments = null;
        /**
         * Filled in onPreExecute from the shared id; a non-empty value makes this attempt an
         * update rather than a new record.
         */
        String feedbackId = "";

        public SubmitFeedbackTask(String id, String comment) {
            identifierId = id;
            comments = comment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lottieSubmit.setVisibility(View.VISIBLE);
            lottieSubmit.animate();
            errorMessage = null;

            // The shared id is moved into the task and blanked. onPostExecute writes it back only
            // on failure, so after a success the next feedback starts a new record.
            feedbackId = ACAndroidApplication.feedback_id;
            ACAndroidApplication.feedback_id = "";

        }

        @Override
        protected String doInBackground(String... args) {
            try {

                ApiRequest request;
                // A non-empty id selects the update call with feedback_id; null or empty selects
                // the new-record call keyed by identifierId, which the submit click passes as
                // app_rate_us.
                if (feedbackId != null && !feedbackId.equals("")) {
                    //this feedback was already submitted, we are here for update
                    request = new ApiRequest("m_update_feedback");
                    request.addParam("feedback_id", feedbackId);
                    request.addParam("comments", comments);

                } else {
                    request = new ApiRequest("m_record_new_feedback");
                    request.addParam("identifier_id", identifierId);
                    request.addParam("comments", comments);
                }

                // Every exception from send is caught below and mapped to a string resource that
                // onPostExecute shows as a toast, so a failed request never escapes the task.
                request.send(getBaseContext());


            } catch (ServerSystemException e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
            } catch (Exception ex) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Swap the loader back for the label hidden in onClick.
            lottieSubmit.setVisibility(View.GONE);
            tviewSubmit.setVisibility(View.VISIBLE);

            if (errorMessage != null) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                // Kept for the retry, so that it updates the same feedback.
                ACAndroidApplication.feedback_id = feedbackId;
                isSubmitting = false;
                return;
            }

            // On success feedback_id stays blank from onPreExecute, and isSubmitting is not reset
            // because the screen is closing.
            Toast.makeText(getApplicationContext(), "Feedback submitted successfully!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTracked = true;
        setContentView(R.layout.acr_feedback_page_layout);
        // Must follow setContentView so the annotated fields resolve against the inflated layout,
        // and must precede bindListeners, which dereferences them.
        ButterKnife.bind(this);
        ScreenTracker.track(this);


        bindListeners();
    }

    /**
     * Switches the submit button to its enabled look when feedback text is present.
     *
     * @return true if the feedback text is not blank
     */

    private boolean refreshSubmitState() {
        // Trims before testing, so text made only of spaces or newlines counts as blank; that case
        // returns false and leaves the background unchanged.
        if (!TextUtils.isEmpty(editTextFeedback.getText().toString().trim())) {
            btnSubmit.setBackground(getBaseContext().getDrawable(R.drawable.acr_save_hexagon_bg));

            return true;
        }
        return false;
    }

    private void bindListeners() {
        editTextFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // The blank case sets the disabled background here, and the non-blank case relies
                // on refreshSubmitState to apply the enabled one.
                if (s.toString().trim().length() > 0) {
                    refreshSubmitState();
                } else {
                    btnSubmit.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_disabled));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Re-applies the enabled look after each edit; blank text needs nothing here
                // because onTextChanged has already set the disabled look.
                if (s.toString().trim().length() > 0) {

                    refreshSubmitState();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a task is running, so a double tap cannot send two requests.
                if (isSubmitting) {
                    return;
                }
                // refreshSubmitState serves as the blank check and also refreshes the button look;
                // the comment sent is the trimmed text.
                if (refreshSubmitState() == true) {
                    isSubmitting = true;
                    new SubmitFeedbackTask("app_rate_us", editTextFeedback.getText().toString().trim()).execute();
                    tviewSubmit.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter feedback.", Toast.LENGTH_SHORT).show();
                }


            }
        });
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text after trimming closes without a prompt; any other text asks before
                // discarding it.
                if (TextUtils.isEmpty(editTextFeedback.getText().toString().trim())) {
                    closeScreen();
                } else {
                    showDiscardPopup();
                }

            }
        });
    }


    protected void showDiscardPopup() {
        // Only the positive choice closes the screen; the negative handler does nothing, so the
        // typed text stays.
        AlertPopup popup = new AlertPopup(this) {
            @Override
            public void onPositiveClick() {
                FeedbackActivity.this.closeScreen();
            }

            @Override
            public void onNegativeClick() {
            }
        };
        popup.setIconRes(R.drawable.acr_icon_discard);
        popup.setTitleRes(R.string.c_event_unsaved_popup_title);
        popup.setMessageRes(R.string.c_myunit_unsaved_popup_message);
        popup.setPositiveText("Yes");
        popup.setNegativeText("No");
        popup.show();
    }

}

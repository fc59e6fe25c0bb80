/*
 * Lets a user send a reminder about one community, named by the communityId intent extra, to its
 * admin. Text watchers enable the send button only while both subject and message are non-empty,
 * and show how many of 500 characters remain. A switch sets whether the user's email is disclosed.
 * Tapping send runs SendReminderTask, which snapshots the form on the main thread, posts it and
 * reports back through progress codes. Success shows a toast and closes the screen; failures show
 * a retry dialog or a toast with the server's message.
 */
package com.cymevo.acr.features.searchcomplex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.toast.ToastUtils;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.ViewUtils;

public class SendReminderActivity extends SheetAwareActivity implements ActivityCallback {

    /**
     * Stays null when the activity is started without extras.
     */
    private String communityId;
    @BindView(R.id.send_button)
    RelativeLayout sendButton;
    @BindView(R.id.subject_text)
    EditText subjectText;

    @BindView(R.id.message_text)
    EditText message;
    @BindView(R.id.close_icon)
    ImageView closeIcon;

    @BindView(R.id.disclose_email_switch)
    Switch discloseEmail;

    @BindView(R.id.add_info_count_limit)
    TextView messageMaxCount;
    @BindView(R.id.yes_no)
    TextView discloseText;
    @BindView(R.id.progress)
    HexLoader progress;

    @BindView(R.id.text_submit)
    TextView textSubmit;

    /**
     * Each edit recomputes the send button state; message edits also refresh the
     * remaining-character counter, and the switch updates its YES/NO label.
     */
    private void setupTextWatchers() {
        subjectText.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateSubmitButton();
            }
        });

        message.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateMaxCount(s);
                updateSubmitButton();
            }
        });
        discloseEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateDiscloseText(b);
            }
        });
    }

    /**
     * The button is enabled only when both fields are non-empty; the background changes with it so
     * the disabled state is visible.
     */
    private void updateSubmitButton() {
        if (TextUtils.isEmpty(subjectText.getText()) || TextUtils.isEmpty(message.getText())) {
            sendButton.setBackgroundResource(R.drawable.acr_bg_disabled_submit_button);
            sendButton.setEnabled(false);
        } else {
            sendButton.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button);
            sendButton.setEnabled(true);
        }
    }

    private void setupClickHandlers() {
        sendButton.setOnClickListener(view -> new SendReminderTask().execute());

        closeIcon.setOnClickListener(view -> onBackPressed());

    }

    /**
     * Keeps the label and the switch track drawable in step with the checked state.
     */
    private void updateDiscloseText(Boolean b) {
        discloseText.setText(b ? "YES" : "NO");
        if(b)
            discloseEmail.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));
        else
            discloseEmail.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));

    }

    private void updateMaxCount(Editable s) {
        // Counts down from 500, e.g. a 120-character message shows 380.
        int maxCount = 500 - s.length();
        messageMaxCount.setText(Integer.toString(maxCount));
        messageMaxCount.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useCustomLayout = true;
        setContentView(R.layout.acr_activity_send_reminder);
        ButterKnife.bind(this);
        // The id is read only when extras exist.
        if(getIntent().getExtras() != null)
        communityId = getIntent().getStringExtra("communityId");
        setupClickHandlers();
        setupTextWatchers();
    }

    /**
     * One send attempt; form values are read in onPreExecute so the background thread never
     * touches the views.
     */
    private class SendReminderTask extends AsyncTask<Void, String, String> {

        ApiResponse response;
        int discloseFlag;
        String subject;
        String body;

        @Override
        protected void onPreExecute() {
            subject = subjectText.getText().toString();
            body = message.getText().toString();
            // The disclose choice is sent as an integer, 1 when the switch is on and 0 when it is
            // off.
            discloseFlag = discloseEmail.isChecked() ? 1 : 0;
            progress.setVisibility(View.VISIBLE);
            // Remains disabled until onPostExecute recomputes it from the fields through
            // updateSubmitButton.
            sendButton.setEnabled(false);
            // The send label is hidden while the loader shows. onPostExecute restores both
            // whatever the outcome.
            textSubmit.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(Void... v) {
            try {
                ApiRequest imageRequest = new ApiRequest("m_remind_admin_url");
                imageRequest.addParam("comm_id", communityId);
                imageRequest.addParam("subject", subject);
                imageRequest.addParam("body", body);
                imageRequest.addIntParam("shall_disclose_email_id", discloseFlag);

                response =
                        imageRequest.send(SendReminderActivity.this);

                // Status 500 publishes code 3 with the server message, and 260 publishes code 0
                // for success; any other status publishes nothing, so only the post-execute reset
                // happens.
                if(response.getStatusCode() == 500) {
                    publishProgress("3", response.getMessage());
                    return null;
                }
                if (response.getStatusCode() == 260)
                    publishProgress("0", response.getMessage());
            } catch (ServerSystemException e) {
                e.getMessage();
                String errorMessage =
                        SendReminderActivity.this.getString(R.string.systemErrorMessage);
                // Server and authorization failures both publish code 2, which opens the retry
                // dialog; a lost connection publishes code 3 with the exception message.
                publishProgress("2", e.getMessage());
            } catch (NotAuthorizedException e) {
                e.getMessage();
                String errorMessage =
                        SendReminderActivity.this.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NoNetworkConnException e) {
                e.getMessage();
                String errorMessage =
                        SendReminderActivity.this.getString(R.string.noNetworkConnection);
                publishProgress("3", e.getMessage());

            }
            return null;
        }

        @Override
        protected void onPostExecute(String newsListJson) {
            super.onPostExecute(newsListJson);
            progress.setVisibility(View.GONE);
            textSubmit.setVisibility(View.VISIBLE);
            // Restores the button from the current fields rather than simply re-enabling it, so an
            // emptied field still keeps it disabled.
            updateSubmitButton();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Codes: 0 success, 1 or 2 retry dialog, 3 toast with the server or exception text.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    AppUtils.trackEvent("Remind_Admin", SendReminderActivity.this);
                    ToastUtils.showToast(SendReminderActivity.this, getString(R.string.reminder_toast));
                    // Closes the screen after the success toast.
                    onBackPressed();
                    break;
                case 1:
                case 2:
                    DialogHelper dialogHelper = new DialogHelper();
                    // Retry starts a new task instead of re-running this one, because an AsyncTask
                    // instance executes only once.
                    dialogHelper.showDialog(
                            SendReminderActivity.this,
                            Integer.parseInt(values[0]) == 3 ? R.string.noNetworkConnection :
                                    R.string.systemErrorMessage, null, "Try Again", "CLOSE", true, false
                            ,
                            new DialogButtonListener() {
                                @Override
                                public void onButtonClick(int buttonId) {
                                    if (buttonId == 2)
                                        new SendReminderTask().execute();
                                }
                            }, null, true);
                    break;
                case 3:
                    // Html.fromHtml turns the server message into plain text before it is toasted.
                    ToastUtils.showToast(SendReminderActivity.this, Html.fromHtml(values[1]).toString());
                    break;
            }
        }
    }


}

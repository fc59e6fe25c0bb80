/*
 * Shows a bottom-sheet form for sending a reminder about a community and posts it to the server,
 * reporting the outcome as snackbars on the caller's root layout. The caller constructs it with a
 * context, community id and root layout, then calls showDialog. showDialog builds a fresh sheet,
 * looks up its views, and only after showing it attaches the text and switch listeners. The send
 * button starts RemindToAdminAsync, which copies the form on the UI thread, calls sendReminder
 * synchronously in the background and maps the reply to a progress code. Every method other than
 * the constructor uses view fields that stay null until showDialog has run.
 */
package com.cymevo.loginrevamp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.util.ACHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SendRemindAdminActivity {
    /**
     * Replaced by a new styled instance on each showDialog call, so every later dismiss call
     * reaches the sheet built last.
     */
    BottomSheetDialog bottomSheetDialog;
    /**
     * Sent as the first argument of sendReminder; the constructor overwrites the empty default.
     */
    String communityId = "";
    TextView yes_no;
    Switch disclose_email_switch;
    Context context;
    EditText subject_text;
    TextInputEditText additionalinfo_edittext;
    TextView add_info_count_limit;
    /**
     * actionButton is the tappable label, while confirm_btn is its container, whose background
     * canSubmit swaps to show the enabled state.
     */
    TextView actionButton;
    /**
     * root_layout is the parent of every snackbar from the send task, including the success
     * snackbar shown as the sheet is dismissed.
     */
    RelativeLayout confirm_btn, root_layout;
    ProgressBar button_progress;
    TextInputLayout subject_layout;
    TextInputLayout additional_laout;
    /**
     * Only stores its arguments; no view is looked up until showDialog.
     */
    public SendRemindAdminActivity(Activity activity, Context context, String communityId, RelativeLayout root) {
        this.context = context;
        this.communityId = communityId;
        bottomSheetDialog = new BottomSheetDialog(context);
        this.root_layout = root;
    }

    public void showDialog() {

        // The views below are looked up in this dialog after setContentView, so they belong to the
        // newest sheet.
        bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.send_reminder_activity);
        int h;
        View layout = View.inflate(context, R.layout.send_reminder_activity, null);
        // design_bottom_sheet is the Material library's id for the sheet container inside the
        // dialog; the state callback resizes this view.
        final View bottomSheetInternal = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // The behavior is read from the sheet's own CoordinatorLayout params: its parent is the
        // dialog's CoordinatorLayout.
        final BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) bottomSheetInternal.getLayoutParams()).getBehavior();
        layout.measure(0, 0);
        // The peek height is the full display height, so even the collapsed sheet reaches the top
        // of the screen.
        final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (behavior != null) {
            h = screenHeight;
            behavior.setPeekHeight(h);
        }
        // Resizes the sheet on state changes. Expanded takes the display height minus the status
        // bar, e.g. 2340 px with a 63 px bar gives 2277 px. Collapsed returns to the peek height,
        // and hidden dismisses the dialog so a swipe away closes it.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        bottomSheetInternal.getLayoutParams().height = screenHeight - ACHelper.getStatusBarHeight(context);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        bottomSheetInternal.getLayoutParams().height = behavior.getPeekHeight();
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        bottomSheetDialog.dismiss();
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        additional_laout = bottomSheetDialog.findViewById(R.id.additionalinfo_text_layout);
        actionButton = bottomSheetDialog.findViewById(R.id.action_button);
        confirm_btn = bottomSheetDialog.findViewById(R.id.confirm_btn);
        button_progress = bottomSheetDialog.findViewById(R.id.button_progress);
        // overlayDim is null-checked, so the layout may omit it; when present, a tap on it
        // dismisses the sheet.
        LinearLayout overlayDim = bottomSheetDialog.findViewById(R.id.view);
        TextView title = bottomSheetDialog.findViewById(R.id.title_text);
        subject_layout = bottomSheetDialog.findViewById(R.id.subject_text_layout);
        subject_text = bottomSheetDialog.findViewById(R.id.subject_text);
        additionalinfo_edittext = bottomSheetDialog.findViewById(R.id.additionalinfo_edittext);
        add_info_count_limit = bottomSheetDialog.findViewById(R.id.add_info_count_limit);
        yes_no = bottomSheetDialog.findViewById(R.id.yes_no);
        disclose_email_switch = bottomSheetDialog.findViewById(R.id.disclose_email_switch);
        final View bottomSheetLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (title != null) {
            title.setText("Send reminder");
        }
        if (overlayDim != null) {
            overlayDim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
        }


        // execute() runs onPreExecute at once on the UI thread, which disables this button before
        // a second tap can start another send.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new RemindToAdminAsync().execute();
            }
        });
        bottomSheetDialog.show();

        // Listeners are attached after show, so canSubmit first runs on the first edit; until then
        // the button keeps the state the layout gives it.
        addtextChangeListenerToEditText();
    }

    /**
     * Results travel as a first progress string: "0" for sent, "1" for a system error and "3" for
     * a server message, with the text to show as the second string.
     */
    private class RemindToAdminAsync extends AsyncTask<Void, String, String> {
        String subject;
        String body;
        int discloseEmailChecked;

        @Override
        protected void onPreExecute() {

            // The form is copied here on the UI thread, so doInBackground works only on these
            // copies and never reads the widgets.
            subject = subject_text.getText().toString();
            body = additionalinfo_edittext.getText().toString();
            // The API takes the switch as an int flag: 1 when checked, 0 otherwise.
            discloseEmailChecked = disclose_email_switch.isChecked() ? 1 : 0;

            additional_laout.clearFocus();
            additional_laout.setEnabled(false);
            subject_layout.clearFocus();
            subject_layout.setEnabled(false);
            actionButton.setVisibility(View.GONE);
            button_progress.setVisibility(View.VISIBLE);
            actionButton.setEnabled(false);

        }

        /**
         * Runs the Retrofit call synchronously with execute(), which is allowed because this runs
         * on the background thread. It always returns null, so the outcome reaches the UI only
         * through publishProgress.
         */
        @Override
        protected String doInBackground(Void... voids) {

            try {
                APIClient apiClient = APIClient.getInstance();
                Call<ApiResponse> call = apiClient.getApiServices().sendReminder(communityId,subject, body, discloseEmailChecked);
                Response<ApiResponse> response = call.execute();

                if (response.body() == null) {
                    publishProgress("1", context.getString(R.string.systemErrorMessage));
                    return null;
                }

                // The system-level 401 is checked before the app-level status, and its message
                // comes from the top-level response, not m_app_response.
                if (response.body().getM_system_status_code()==401) {

                    publishProgress("3",response.body().getMessage());
                    return null;
                }

                ApiResponse apiResponse = response.body();
                int status = apiResponse.getM_app_response().getM_app_status_code();

                // Only 260 (sent) and 500 are mapped. Any other app status publishes nothing, so
                // the sheet stays open with no message, and onPostExecute just restores the
                // controls.
                switch (status) {

                    case 260:
                        publishProgress("0", response.body().getM_app_response().getM_app_status_msg());
                        break;

                    case 500:
                        publishProgress("3", response.body().getM_app_response().getM_app_status_msg());
                        break;

                }

            } catch(IOException e){
                publishProgress("1", context.getString(R.string.systemErrorMessage));
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread. Html.fromHtml turns markup in a server message into plain text,
         * e.g. "<b>Failed</b>" becomes "Failed". Codes 1 and 3 pass identical snackbar arguments.
         */
        protected void onProgressUpdate(String... strings) {

            super.onProgressUpdate(strings);
            switch (Integer.parseInt(strings[0])) {

                case 0:
                    //Reminder was sent successfully
                    ACHelper.showSnackBar(context, root_layout, context.getResources().getString(R.string.reminder_toast),"",0,0);
                    // onPostExecute still runs after this and re-enables the views of the
                    // dismissed sheet.
                    bottomSheetDialog.dismiss();
                    break;
                case 1:
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(strings[1]).toString(), "",1,0);
                    break;
                case 3:
                    ACHelper.showSnackBar(context, root_layout, Html.fromHtml(strings[1]).toString(), "",1,0);
                    break;

            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every outcome, including replies that published nothing, so the spinner
            // is always swapped back for the button.
            actionButton.setVisibility(View.VISIBLE);
            button_progress.setVisibility(View.GONE);
            actionButton.setEnabled(true);

            additional_laout.setEnabled(true);
            subject_layout.setEnabled(true);
        }
    }

    private void addtextChangeListenerToEditText() {

        // Each subject edit re-checks whether sending is allowed.
        subject_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                canSubmit();
            }
        });

        additionalinfo_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the additional-info field has a counter. Both watchers re-run canSubmit, so
                // emptying either field disables sending.
                updateTitleCharCount(editable);
                canSubmit();
            }
        });

        disclose_email_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSwitchState(isChecked);
            }
        });

    }

    /**
     * Only the switch listener calls this, so the label and track keep their layout state until
     * the first toggle.
     */
    private void updateSwitchState(Boolean isChecked) {

        yes_no.setText(isChecked ? "Yes" : "No");
        if (isChecked) {

            yes_no.setTextColor(context.getResources().getColor(R.color.succes_color));
            disclose_email_switch.setTrackDrawable(context.getResources().getDrawable(R.drawable.bg_switch_track_off_state));
        } else {

            yes_no.setTextColor(context.getResources().getColor(R.color.contact_name_color));
            disclose_email_switch.setTrackDrawable(context.getResources().getDrawable(R.drawable.bg_switch_off_track));
        }
    }

    /**
     * Shows "length/500" while 1 to 500 characters are typed, e.g. 42 gives "42/500". The counter
     * hides when the field is empty or longer than 500, e.g. at 501; nothing here truncates the
     * text.
     */
    private void updateTitleCharCount(Editable editable) {
        int length = editable.length();
        int max = 500;

        if (length == 0 || length > max) {

            add_info_count_limit.setText("");
            add_info_count_limit.setVisibility(View.GONE);

        } else {

            add_info_count_limit.setText(String.format("%s/%d", Integer.toString(length), max));
            add_info_count_limit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TextUtils.isEmpty checks only length, so whitespace-only input in both fields still enables
     * sending.
     */
    public void canSubmit() {

        if(!TextUtils.isEmpty(subject_text.getText()) && !TextUtils.isEmpty(additionalinfo_edittext.getText())) {

            actionButton.setEnabled(true);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selected_button));
        } else {

            actionButton.setEnabled(false);
            confirm_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_unselected_button));
        }
    }

}

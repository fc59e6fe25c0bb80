/*
 * Builds an SMS compose screen from a template string in which each "{}" marks a blank: upDateUI
 * splits the template into word labels and single-line EditText fields inside a FlowLayout, and
 * records the template pieces and field markers in parallel lists. getMessageBody walks those
 * lists to join the text back together with the typed values. "Send now" runs a background task
 * that posts the body, group and group flag to the server and reacts to the result on the main
 * thread. "Send later" hands the same body to another screen instead.
 */
package com.cymevo.management;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.FlowLayout;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;

public class SMSCompose extends AppCompatActivity {
    Button btn_send_later, btn_send_now, dismiss;
    private View mErrorPanel;
    private View mImportPanel;
    TextView panelText1;
    Button retry;
    FlowLayout template;
    /**
     * Filled from the launching intent's extras in onCreate; upDateUI trims selectedTemplate and
     * uses it with no null check.
     */
    String selectedTemplate, toSmsGroup;
    String selected_sms_title;
    private Activity context;
    String exceptionMessage = null;
    ArrayList<EditText> layoutViews = new ArrayList<EditText>();
    ArrayList<String> textViews = new ArrayList<String>();
    ArrayList<Object> setLayout = new ArrayList<Object>();
    private final String TAG = "SMS Template";
    private boolean isCancelled = false;
    /**
     * Sent to the server as a string, so it stays "no" unless the intent's boolean extra
     * "is_group" is present and true.
     */
    String is_group = "no";
    /**
     * Rebuilt by getMessageBody before each send; the background task reads this field, not the
     * fields on screen.
     */
    String messageBody = "";
    ProgressDialog prg_dialog;
    AppResponseBean response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_compose_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_send_now = findViewById(R.id.btn_send_now);
        btn_send_later = (Button) findViewById(R.id.btn_send_later);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMS Compose");
        template = findViewById(R.id.template);
        // The error panel's stub is inflated once here and hidden, so later code can toggle it
        // just by visibility.
        mErrorPanel = ((ViewStub) findViewById((R.id.error_panel))).inflate();
        panelText1 = findViewById(R.id.ac_import_panel_text1);
        retry = findViewById(R.id.btn_retry);
        mErrorPanel.setVisibility(View.GONE);
        dismiss = findViewById(R.id.btn_edit);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("selected_template") != null) {
            selectedTemplate = bundle.getString("selected_template");
        }
        if (bundle != null && bundle.getString("to_sms_group") != null) {
            toSmsGroup = bundle.getString("to_sms_group");

        }
        if (bundle != null && bundle.getString("selected_sms_title") != null) {
            selected_sms_title = bundle.getString("selected_sms_title");

        }
        if (bundle != null && bundle.containsKey("is_group") && bundle.getBoolean("is_group")) {
            is_group = "yes";
        }
        // Must be set before upDateUI, which creates every label and field with this context.
        context = this;
        upDateUI();
        ACAndroidApplication application = (ACAndroidApplication) getApplication();
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_sms_compose);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created on the first start only, so a restart keeps the dialog a running send shows.
        // onDestroy dismisses it if it is showing so it does not outlive the window.
        if (prg_dialog == null) {
            prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        }
        // Listeners are attached again on every start; each send builds the body first, because
        // the task reads messageBody.
        btn_send_now.findViewById(R.id.btn_send_now).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_send_now.setText("sending...");
                getMessageBody();
                sendSMSNow();


            }
        });
        btn_send_later.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMessageBody();
                // Send-later does no network work here; it only passes the finished body, group
                // and title to SMSSendLater.
                Intent openSendLaterPage = new Intent(SMSCompose.this, SMSSendLater.class);
                openSendLaterPage.putExtra("selected_temp", messageBody);
                openSendLaterPage.putExtra("to_sms_group", toSmsGroup);
                openSendLaterPage.putExtra("selected_sms_title", selected_sms_title);
                startActivity(openSendLaterPage);

            }
        });
        // Closes the error panel that a status-500 reply opens, giving back the compose screen for
        // editing.
        dismiss.findViewById(R.id.btn_edit).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorPanel.setVisibility(View.GONE);
                btn_send_now.setText("send now");

            }
        });

    }

    /**
     * Rebuilds messageBody from scratch by joining the pieces in textViews; count advances only on
     * markers, so fields are consumed in order.
     */
    private void getMessageBody() {
        messageBody = "";
        int count = 0;
        for (int line = 0; line < textViews.size(); line++) {
            String value = textViews.get(line);
            // "@1" marks the place of an input field; take its typed text
            if (value.equals("@1")) {
                value = layoutViews.get(count).getText().toString();
                count = count + 1;
            }
            messageBody = messageBody + value;
        }
    }

    /**
     * Each call starts a new task instance, which the retry button also relies on.
     */
    public void sendSMSNow() {
        new sendNowSMSAsynk().execute();

    }

    /**
     * Splits the template on "{}", shows each piece word by word as labels and puts a field where
     * placeholders sit, filling textViews and layoutViews in display order.
     */
    private void upDateUI() {
        template.removeAllViewsInLayout();


        selectedTemplate = selectedTemplate.trim();
        float scale = getResources().getDisplayMetrics().density;
        // The limit -1 keeps trailing empty pieces, so a template ending in "{}" still gets a
        // field: "Hi {} you owe {}" gives ["Hi ", " you owe ", ""], which becomes textViews ["Hi
        // ", "@1", " you owe ", "@1"].
        String[] strBugreport = selectedTemplate.split("\\{\\}", -1);
        int size = strBugreport.length;
        // field counts placeholders that come straight after each other, so they merge into one
        // input; idCount gives each created view a sequential id starting at 1.
        int i, k, field = 1;
        int idCount = 1;
        for (i = 0; i < size; i++) {
            if (strBugreport[i].length() != 0) {
                textViews.add(strBugreport[i]);
                // The split drops trailing empty words but keeps a leading one, so " you owe "
                // shows an empty label before "you"; the message body is still taken from the
                // unsplit piece.
                String[] word = strBugreport[i].split(" ");
                int countTextWords = word.length;


                for (k = 0; k < countTextWords; k++) {
                    TextView tv = new TextView(context);

                    tv.setId(idCount);
                    tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);

                    ViewGroup.LayoutParams relativeParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(relativeParams);
                    tv.setText(word[k]);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(context.getResources().getColor(android.R.color.black));
                    setLayout.add(tv);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(3, 0);
                    LinearLayout mainLayout = new LinearLayout(context);
                    mainLayout.addView(tv);
                    template.addView(mainLayout, params);
                    idCount = idCount + 1;
                }
            }

            // add Edit Text
            if (i != size - 1) {
                int newVal = i + 1;
                // A field is added when the next piece has text, or when it is the last piece and
                // empty; an empty piece in the middle means two "{}" are adjacent, so only field
                // is raised and the else branch runs.
                if ((newVal == (size - 1) && strBugreport[newVal].length() == 0) || strBugreport[newVal].length() != 0) {
                    // Each merged placeholder allows 20 characters: "A {}{} B" splits to ["A ",
                    // "", " B"], field goes 1 to 2 and then to 40, giving one field limited to 40.
                    field = field * 20;

                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(field);
                    // Reset so the next group of placeholders starts counting from one.
                    field = 1;
                    EditText et = new EditText(context);
                    ViewGroup.LayoutParams etParam = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    et.setLayoutParams(etParam);
                    et.setEms(11);
                    et.setSingleLine();
                    et.setFilters(fArray);
                    et.setId(idCount);
                    et.setGravity(Gravity.FILL);
                    et.setTextColor(context.getResources().getColor(android.R.color.black));
                    et.getBackground().mutate()
                            .setColorFilter(getResources().getColor(R.color.text_color_one), PorterDuff.Mode.SRC_ATOP);
                    et.setPadding(15, 5, 10, 18);
                    // The marker is added to textViews together with the EditText added to
                    // layoutViews, which keeps the two lists aligned for getMessageBody.
                    textViews.add("@1");
                    layoutViews.add(et);
                    setLayout.add(et);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(3, 0);
                    LinearLayout mainLayout = new LinearLayout(context);


                    mainLayout.addView(et);


                    template.addView(mainLayout, params);
                    idCount = idCount + 1;
                } else {
                    field = field + 1;
                }
            }
        }
    }


    /**
     * Shared show and hide helpers for the error panel, used by the task and the retry button.
     */
    public static void showLogic(View errorPanel) {
        errorPanel.setVisibility(View.VISIBLE);

    }

    public static void hideLogic(View errorPanel) {
        errorPanel.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the destroyed window.
        if ((prg_dialog != null && prg_dialog.isShowing())) {
            prg_dialog.dismiss();
        }
    }


    /**
     * Posts the current messageBody and shows the outcome: the server's status code reaches the UI
     * through onProgressUpdate, and thrown errors reach it through sendNowSmsHandler.
     */
    private class sendNowSMSAsynk extends AsyncTask<Void, String, Void> {
        /**
         * Created when the task is constructed on the main thread by a click, so this handler runs
         * there and can change views for errors caught in doInBackground.
         */
        private Handler sendNowSmsHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // show auth error popup
                        new AcNotification().showAlert(true, context.getString(R.string.notAuthorizedError), context);
                        break;
                    // Network or server failure: hides the compose views and shows the error panel
                    // with exceptionMessage and a retry button.
                    case 2:
                        btn_send_later.setVisibility(View.GONE);
                        btn_send_now.setVisibility(View.GONE);
                        template.setVisibility(View.GONE);
                        dismiss.setVisibility(View.GONE);
                        if ((prg_dialog != null && prg_dialog.isShowing()) && !isFinishing()) {
                            prg_dialog.dismiss();
                        }
                        retry.setVisibility(View.VISIBLE);
                        ACHelper.setAnalayticUserActions("Broadcast_SMS", SMSCompose.this);
                        if (mImportPanel != null) {
                            mImportPanel = null;
                        }
                        panelText1.setText(exceptionMessage);
                        if (!isCancelled)
                            showLogic(mErrorPanel);
                        // Retry starts a fresh send of the same messageBody and hides the panel
                        // again.
                        retry.setOnClickListener(new Button.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendSMSNow();
                                hideLogic(mErrorPanel);
                                btn_send_now.setText("send now");

                            }
                        });

                }

            }
        };

        @Override
        protected void onPreExecute() {
            // The dialog was made in onStart and can't be cancelled, so it closes only in the
            // places that dismiss it.
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("sending message"));
            prg_dialog.setCancelable(false);
            prg_dialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Only status 200 and 500 publish progress; any other code shows nothing besides
                // what onPostExecute restores.
                ServerConnection conn = new ServerConnection("m_sms_send_url");
                conn.addParams("messge_body", messageBody);
                conn.addParams("to_group", toSmsGroup);
                conn.addParams("is_group", is_group);
                response = conn.getResponse(context);
                if (response.getStatusCode() == 200) {
                    publishProgress("2", response.getStatusMessage());
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }

            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                if (!isCancelled) {
                    // exceptionMessage is assigned before the message is sent, because the handler
                    // reads it on the main thread.
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    sendNowSmsHandler.sendEmptyMessage(2);
                }

            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = context.getString(R.string.noNetworkConnection);
                    sendNowSmsHandler.sendEmptyMessage(2);
                }
            } catch (NotAuthorizedException e) {
                if (!isCancelled) {
                    // The auth path shows a popup rather than the error panel, so onPostExecute
                    // brings the compose views back.
                    exceptionMessage = "Authorization required";
                    sendNowSmsHandler.sendEmptyMessage(1);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A send-failure message is queued before doInBackground returns, so the handler has
            // already shown the retry panel by the time this runs.
            if ((prg_dialog != null && prg_dialog.isShowing()) && !isFinishing()) {
                prg_dialog.dismiss();
            }
            btn_send_now.setText("send now");
            // Compose views come back unless the panel is open with retry visible, which is the
            // failure state from handler message 2; a status-500 panel hides retry, so the form
            // stays usable.
            if (!(mErrorPanel.getVisibility() == View.VISIBLE && retry.getVisibility() == View.VISIBLE)) {
                btn_send_later.setVisibility(View.VISIBLE);
                btn_send_now.setVisibility(View.VISIBLE);
                template.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The first value is the code "2" or "0" chosen in doInBackground, and the second is
            // the server's status message.
            int parseResponseCode = Integer.parseInt(values[0]);
            switch (parseResponseCode) {
                case 0:
                    // Status 500: shows the server's text with the dismiss button instead of
                    // retry, so the user can fix the message and send again.
                    panelText1.setText(values[1]);
                    retry.setVisibility(View.GONE);
                    if ((prg_dialog != null && prg_dialog.isShowing()) && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    dismiss.setVisibility(View.VISIBLE);
                    btn_send_now.setText("send now");
                    SMSCompose.showLogic(mErrorPanel);
                    break;
                case 2:
                    Toast.makeText(context, getString(R.string.sms_sent_response), Toast.LENGTH_LONG).show();
                    // On success it returns to SMSTemplates; if that screen is already in the back
                    // stack, CLEAR_TOP closes the activities above it, including this one.
                    Intent smsListScreen = new Intent(context, SMSTemplates.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(smsListScreen);

            }
        }
    }

}

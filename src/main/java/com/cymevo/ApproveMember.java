/*
 * Shows one pending member's details taken from the launching intent and lets the user change the
 * relationship and residency spinners before sending an approval, or a rejection with a typed
 * reason, to the server on a background task. The shared member object links the two steps:
 * onStart fills the views from it, and the spinner listeners write choices back into it,
 * converting between spinner labels and server relationship values. Both tasks use the same
 * progress dialog and show a server status 500 as a toast. On an exception they put a message in
 * exceptionMessage and show an inline error panel whose retry button calls refresh. On success the
 * app returns to ApprovalList with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cymevo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.Arrays;

public class ApproveMember extends AppCompatActivity {
    TextView user_email, user_ru_name, user_name, user_phone;
    Spinner user_rel, user_is_res;
    Button btn_approve_user, btn_reject_user;
    ProgressDialog progress;
    /**
     * Holds this activity; the inner tasks, dialogs and listeners use it for toasts, strings and
     * finish.
     */
    private Activity context;
    /**
     * Inflated once from its ViewStub in onCreate and kept hidden until a task fails; text1 and
     * retry are then looked up inside it.
     */
    private View mErrorPanel;
    TextView panelText1;
    Button retry, btn_confirm_reject;
    PendingMember member;
    /**
     * Written on a task's worker thread just before it posts message 2, then read by that task's
     * handler on the main thread to fill the panel text.
     */
    String exceptionMessage;
    /**
     * Set by the approve or reject button before the action starts, so refresh can repeat the same
     * action; it is null until a button is pressed.
     */
    Boolean is_approve_req;
    AlertDialog.Builder builder;
    /**
     * Built on the first reject and reused afterwards; reject_reason_txt belongs to its inflated
     * view.
     */
    AlertDialog rejectDialog;
    EditText reject_reason_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_member_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.member_approval_label));
        user_email = (TextView) findViewById(R.id.user_email);
        user_ru_name = (TextView) findViewById(R.id.user_ru_name);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_rel = (Spinner) findViewById(R.id.user_rel_spinner);
        user_is_res = (Spinner) findViewById(R.id.user_re_spinner);
        btn_approve_user = (Button) findViewById(R.id.btn_approve_user);
        btn_reject_user = (Button) findViewById(R.id.btn_reject_user);
        progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        progress.setCancelable(false);
        // A ViewStub can be inflated only once and is replaced by the inflated view, so this
        // returned reference is the only handle used to toggle the panel later.
        mErrorPanel = ((ViewStub) findViewById(R.id.errorPanelInflater)).inflate();
        mErrorPanel.setVisibility(View.GONE);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // With no bundle or no member_data the activity finishes here and member stays null;
        // Android then skips onStart, which would otherwise dereference member.
        if (bundle == null || bundle.getSerializable("member_data") == null) {
            Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            member = (PendingMember) bundle.getSerializable("member_data");
        }
        ViewGroup listViewRewardTypeContainer = (ViewGroup) findViewById(R.id.ly_root_member_approval);
        MultiThemeController.getInstance().ChangeColor(listViewRewardTypeContainer);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow finishes this activity instead of navigating to a declared parent; every
        // item still falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home: {
                context.finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loads the same string array the spinner shows, so indexOf can turn a label into a
        // spinner position.
        final ArrayList<String> rel = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.relationship_array)));
        // Server relationship values differ from the spinner labels
        String rel_str = member.getRelationship();
        if (rel_str.equalsIgnoreCase("Family of Owner")) {
            rel_str = "Owner's Family";
        } else if (rel_str.equalsIgnoreCase("Family of Tenant")) {
            rel_str = "Tenant's Family";
        }
        int relPosition = rel.indexOf(rel_str);
        user_email.setText(member.getEmail());
        user_ru_name.setText(member.getFlatName());
        user_name.setText(member.getName());
        // A null phone number is shown as "-".
        user_phone.setText(member.getPhoneNum() == null ? "-" : member.getPhoneNum());
        user_rel.setSelection(relPosition);
        // Stored "0" selects item 1 and any other number selects item 0; Integer.parseInt throws
        // on a null or non-numeric value.
        if (Integer.parseInt(member.getIs_res()) == 0)
            user_is_res.setSelection(1);
        else
            user_is_res.setSelection(0);
        // onStart runs each time the activity becomes visible, so selections are reapplied from
        // member, which the listeners below keep up to date.
        btn_approve_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is recorded before the task starts so that a retry from the error
                // panel repeats an approval.
                is_approve_req = true;
                new ApproveAsynctask().execute();
            }
        });
        btn_reject_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejection starts only after a reason is confirmed in the dialog.
                is_approve_req = false;
                GetRejectionReason();
            }
        });
        // Converts the chosen label back to the server form, e.g. "Owner's Family" becomes "Family
        // of Owner"; any other label is stored as shown.
        user_rel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String relSelected = user_rel.getSelectedItem().toString();
                if (relSelected.equalsIgnoreCase("Owner's Family")) {
                    relSelected = "Family of Owner";
                } else if (relSelected.equalsIgnoreCase("Tenant's Family")) {
                    relSelected = "Family of Tenant";
                }
                member.setRelationship(relSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The label "Yes" is stored as "1" and every other label as "0", the same string form that
        // onStart parses.
        user_is_res.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String isPositionSelected = user_is_res.getSelectedItem().toString();
                if (isPositionSelected.equals("Yes"))
                    member.setIs_res("1");
                else
                    member.setIs_res("0");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Static helpers that toggle only the panel view they are given; the task handlers and the
     * retry button use them.
     */
    public static void showLogic(View mErrorPanel) {
        mErrorPanel.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View mErrorPanel) {
        mErrorPanel.setVisibility(View.GONE);
    }

    /**
     * The first call inflates the dialog layout, wires the confirm button and builds the dialog;
     * later calls clear the old reason and show the same dialog again.
     */
    private void GetRejectionReason() {
        if (rejectDialog == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.reject_reason_dialog_layout,
                    (ViewGroup) context.findViewById(R.id.popup_reject_reason));
            reject_reason_txt = (EditText) popupView.findViewById(R.id.et_reject_reason);
            btn_confirm_reject = (Button) popupView
                    .findViewById(R.id.btn_confirm_reject);
            btn_confirm_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank or whitespace-only reason shows a validation toast and leaves the
                    // dialog open. Otherwise the dialog is closed and the task starts; its
                    // onPreExecute reads the reason straight from this field, which cancel does
                    // not clear.
                    if (reject_reason_txt.getText().toString().trim().length() == 0) {
                        Toast.makeText(context,context.getString(R.string.rej_reason_validation_msg),Toast.LENGTH_LONG).show();
                    } else {
                        rejectDialog.cancel();
                        new RejectAsynctask().execute();
                    }
                }
            });
            builder = new AlertDialog.Builder(context);
            builder.setView(popupView);
            rejectDialog = builder.create();
        } else
            reject_reason_txt.setText("");
        rejectDialog.show();

    }

    /**
     * Takes no parameters, publishes string pairs of an alert code and a message, and always
     * returns null.
     */
    public class ApproveAsynctask extends AsyncTask<Void, String, String> {
        String isUserRes, relSelected;
        /**
         * Starts true and is set false on a status 500 or on any exception; onPostExecute leaves
         * the screen only while it is still true.
         */
        Boolean approve_member_status = true;
        /**
         * The no-argument Handler binds to the looper of the thread that creates the task, which
         * is the main thread from the button or retry click, so doInBackground can reach the views
         * through it.
         */
        private Handler ExceptionHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        new AcNotification().showAlert(true, msg.toString(), context);
                        break;
                    // Fills and shows the error panel, points retry at hiding the panel and
                    // calling refresh, and dismisses the progress dialog.
                    case 2:
                        panelText1 = (TextView) findViewById(R.id.text1);
                        retry = (Button) findViewById(R.id.retry);
                        panelText1.setText(exceptionMessage);
                        ApproveMember.showLogic(mErrorPanel);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApproveMember.hideLogic(mErrorPanel);
                                refresh();
                            }
                        });
                        if (progress != null && progress.isShowing() && !isFinishing())
                            progress.dismiss();
                        break;
                }
            }
        };

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The check avoids calling show on the dialog again if it is already visible; this
            // dialog is shared with RejectAsynctask.
            if (!progress.isShowing()) {
                progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
                progress.show();
            }
            // Spinner labels are read here on the main thread, before the worker thread starts, so
            // doInBackground never touches the views.
            isUserRes = user_is_res.getSelectedItem().toString();
            relSelected = user_rel.getSelectedItem().toString();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Sends ru_id, user_id, is_res and rtype to the endpoint named by this key.
                ServerConnection connection = new ServerConnection(
                        "m_approve_user_url");
                connection.addParams("ru_id", member.getRuId());
                connection.addParams("user_id",member.getUserId());
                // is_res goes as the integer 1 for "Yes" and 0 for anything else.
                if (isUserRes.equals("Yes"))
                    connection.addParams("is_res", 1);
                else
                    connection.addParams("is_res", 0);
                // Same label-to-server mapping as the spinner listener, but with case-sensitive
                // equals, e.g. "Tenant's Family" becomes "Family of Tenant".
                if (relSelected.equals("Owner's Family"))
                    relSelected = "Family of Owner";
                else if (relSelected.equals("Tenant's Family"))
                    relSelected = "Family of Tenant";
                connection.addParams("rtype",relSelected);
                AppResponseBean responseBean = connection.getResponse(context);
                // Only status 500 marks the approval as failed here; any other status keeps
                // approve_member_status true and leads to the success path.
                if (responseBean.getStatusCode() == 500) {
                    // Code "2" makes onProgressUpdate show the server's message as a long toast on
                    // the main thread.
                    publishProgress("2",responseBean.getStatusMessage());
                    approve_member_status = false;
                }
            } catch (ServerSystemException e) {
                Log.i("ApprovalList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                approve_member_status = false;
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                Log.i("ApprovalList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                approve_member_status = false;
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                Log.i("ApprovalList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.Authorizationrequired);
                approve_member_status = false;
                ExceptionHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                Log.i("ApprovalList", e.getMessage(), e);
                approve_member_status = false;
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }

            return null;
        }

        protected void onProgressUpdate(String...progress) {
            super.onProgressUpdate(progress);
            // The first value selects the alert type: 1 shows an AcNotification alert, 2 shows a
            // long toast, and any other code shows nothing. The parameter name hides the progress
            // dialog field inside this method.
            int alert_code = Integer.parseInt(progress[0]);
            switch (alert_code){
                case 1:
                    new AcNotification().showAlert(true, progress[1], context);
                    break;
                case 2:
                    Toast.makeText(context,progress[1] ,Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Dismissal is skipped while the activity is finishing, and onDestroy dismisses the
            // dialog then.
            if (progress != null && progress.isShowing() && !isFinishing())
                progress.dismiss();
            // On success it shows a toast, logs the analytics action and starts ApprovalList with
            // clear-top; on failure the user stays here with the toast or the error panel.
            if (approve_member_status) {
                Toast.makeText(context, context.getString(R.string.mem_approved_msg), Toast.LENGTH_LONG).show();
                ACHelper.setAnalayticUserActions("Approve_Member", ApproveMember.this);
                Intent startIntent = new Intent(ApproveMember.this,
                        ApprovalList.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
            }
        }
    }

    /**
     * Works like ApproveAsynctask but sends ru_id, user_id and rejection_reason to the reject
     * endpoint.
     */
    public class RejectAsynctask extends AsyncTask<Void, String, String> {
        String reasonForreject;
        /**
         * Starts true and becomes false on a status 500 or any exception, which keeps
         * onPostExecute from leaving the screen.
         */
        Boolean reject_status = true;
        private Handler ExceptionHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        new AcNotification().showAlert(true, msg.toString(), context);
                        break;
                    case 2:
                        panelText1 = (TextView) findViewById(R.id.text1);
                        retry = (Button) findViewById(R.id.retry);
                        panelText1.setText(exceptionMessage);
                        ApproveMember.showLogic(mErrorPanel);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApproveMember.hideLogic(mErrorPanel);
                                refresh();
                            }
                        });
                        if (progress != null && progress.isShowing() && !isFinishing())
                            progress.dismiss();
                        break;
                }
            }
        };

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!progress.isShowing()) {
                progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
                progress.show();
            }
            // On a retry through refresh the dialog is not shown again, so the same text still in
            // the field is sent again.
            reasonForreject = reject_reason_txt.getText().toString().trim();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                ServerConnection connection = new ServerConnection("m_reject_user_url");
                connection.addParams("ru_id",member.getRuId());
                connection.addParams("user_id",member.getUserId());
                connection.addParams("rejection_reason", reasonForreject);
                AppResponseBean responseBean = connection.getResponse(context);
                // As in the approval task, only status 500 counts as a failure.
                if (responseBean.getStatusCode() == 500) {
                    publishProgress("2",responseBean.getStatusMessage());
                    reject_status = false;
                }
            } catch (ServerSystemException e) {
                Log.i("ApprovalList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                reject_status = false;
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                Log.i("ApprovalList", e.getMessage(), e);
                reject_status = false;
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                Log.i("ApprovalList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.Authorizationrequired);
                reject_status = false;
                ExceptionHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                Log.i("ApprovalList", e.getMessage(), e);
                reject_status = false;
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            return null;
        }

        protected void onProgressUpdate(String...progress) {
            super.onProgressUpdate(progress);
            int alert_code = Integer.parseInt(progress[0]);
            switch (alert_code){
                case 1:
                    new AcNotification().showAlert(true, progress[1], context);
                    break;
                case 2:
                    Toast.makeText(context,progress[1] ,Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (progress != null && progress.isShowing() && !isFinishing())
                progress.dismiss();
            // On success it shows a toast, starts ApprovalList with clear-top and then logs the
            // analytics action.
            if (reject_status) {
                Toast.makeText(context, context.getString(R.string.mem_rejected_msg), Toast.LENGTH_LONG).show();
                Intent startIntent = new Intent(ApproveMember.this,ApprovalList.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
                ACHelper.setAnalayticUserActions("Reject_Member",ApproveMember.this);
            }
        }

    }

    /**
     * Repeats whichever action was last chosen. Because it is reached only from the retry button
     * after a task has run, is_approve_req is already set when it is unboxed.
     */
    public void refresh() {
        if (is_approve_req)
            new ApproveAsynctask().execute();
        else
            new RejectAsynctask().execute();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if it is still showing, so its window is not left attached to an
        // activity that is being destroyed.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }
}

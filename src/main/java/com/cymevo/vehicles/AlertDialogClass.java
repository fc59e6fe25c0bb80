/*
 * Shows a reply dialog over a bare activity and posts the typed reply to a forum topic. onCreate
 * collapses the status-bar panel through reflection and copies the intent extras into fields. It
 * then builds a dialog that the user cannot cancel, fills in the sender name and the text being
 * replied to, and forces the soft keyboard open on the reply box. Both dialog buttons go through
 * one shared click listener. Each path that closes the dialog hides the keyboard, dismisses the
 * dialog and finishes the activity.
 */
package com.cymevo.vehicles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.forums.ForumPostTopicReply;

import java.lang.reflect.Method;

public class AlertDialogClass extends Activity {

    TextView mCancelBtn;
    TextView mOKBtn;
    View mDialogView = null;
    AlertDialog.Builder mAlertDlgBuilder;
    AlertDialog mAlertDialog;
    private int currentApiVersion = Build.VERSION.SDK_INT;
    Activity activity;
    EditText reply_text;
    Context context;
    TextView name_textview;
    TextView reply_to_text;
    String group_id = "";
    String topic_id = "";
    String comm_id = "";
    String unique_id = "";
    String notification_id = "";
    String notification_time = "";
    String name = "";
    String topic_reply = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;
        /**
         * Closing the notification bar
         */
        Object service = getSystemService("statusbar");
        // Reflection is used to reach StatusBarManager through the "statusbar" system service. Any
        // failure is caught and printed: a missing class or method, or a denied call. The dialog
        // is still built either way.
        Class<?> statusbarManager = null;
        try {
            statusbarManager = Class.forName("android.app.StatusBarManager");
            // API level 16 and below expose collapse(). Later levels expose collapsePanels()
            // instead, so the method name is chosen from the device's SDK level.
            if (currentApiVersion <= 16) {
                Method collapse = statusbarManager.getMethod("collapse");
                collapse.invoke(service);
            } else {
                Method collapse2 = null;
                collapse2 = statusbarManager.getMethod("collapsePanels");
                collapse2.invoke(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater li = getLayoutInflater();
        Bundle extras = getIntent().getExtras();
        // Bundle.getString returns null for an absent key. So with extras present but a key
        // missing, that field becomes null instead of keeping its "" default.
        if (extras != null) {
            group_id = extras.getString("group_id");
            topic_id = extras.getString("topic_id");
            comm_id = extras.getString("comm_id");
            unique_id = extras.getString("unique_id");
            notification_id = extras.getString("notification_id");
            notification_time = extras.getString("notification_time");
            name = extras.getString("name");
            topic_reply = extras.getString("topic_reply");
        }


        mAlertDlgBuilder = new AlertDialog.Builder(this);
        AlertDialog dialog = mAlertDlgBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


        mDialogView = li.inflate(R.layout.reply_dialog_layout, null);

        mOKBtn = (TextView) mDialogView.findViewById(R.id.OK_button);
        mCancelBtn = (TextView) mDialogView.findViewById(R.id.cancel_button);

        reply_text = (EditText) mDialogView.findViewById(R.id.reply_text);
        Toolbar toolbar = (Toolbar) mDialogView.findViewById(R.id.toolbar);


        reply_to_text = (TextView) mDialogView.findViewById(R.id.reply_to_text);
        name_textview = (TextView) toolbar.findViewById(R.id.enquiry_name);

        mOKBtn.setOnClickListener(mDialogbuttonClickListener);
        name_textview.setText(name);
        reply_to_text.setText(topic_reply);
        mCancelBtn.setOnClickListener(mDialogbuttonClickListener);
        // With cancelling disabled, Back and outside taps do nothing. The OK and Cancel buttons
        // are the only ways out, and both finish the activity.
        mAlertDlgBuilder.setCancelable(false);
        mAlertDlgBuilder.setInverseBackgroundForced(true);
        mAlertDlgBuilder.setView(mDialogView);
        // The dialog that is shown is this second create() call. It is made after the view and
        // flags are set on the builder, so it picks them up.
        mAlertDialog = mAlertDlgBuilder.create();
        // ColorDrawable(0) is a fully transparent colour. It removes the default dialog frame so
        // only the inflated layout is visible.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.show();
        // Focus is moved to the reply box before the forced toggle, so the keyboard that opens
        // types into it.
        reply_text.requestFocus();
        // show keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    // The keyboard forced open in onCreate is hidden before the dialog and activity close.
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(reply_text.getWindowToken(), 0);
    }

    /**
     * ***************************************** mDialogbuttonClickListener ***********
     * method is used to listen the click on Dialog buttons : OK and Cancel
     * ******************************************************************
     */
    View.OnClickListener mDialogbuttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.OK_button) {

                // Only a completely empty box is rejected. A reply of just spaces passes this
                // check and is posted.
                if (reply_text.getText().toString().equals("")) {
                    Toast.makeText(AlertDialogClass.this, "Text cannot be empty ", Toast.LENGTH_SHORT).show();
                } else {


                    // cancelling the notification
                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (null != notificationManager) {
                        // Only the notification with id 4 is removed, and only when the manager
                        // service is available.
                        notificationManager.cancel(4);
                    }


                    // The reply text and every copied extra are passed to the posting task. The
                    // task is started before the activity finishes on the following lines.
                    new ForumPostTopicReply(activity, group_id, reply_text.getText().toString(), topic_id, unique_id, comm_id, "true", notification_id, notification_time, name).execute();
                    // The keyboard is hidden before dismiss(). At that point reply_text is still
                    // attached to the dialog window, so its window token is still valid.
                    hideKeyboard();
                    mAlertDialog.dismiss();
                    finish();
                }
            } else if (view.getId() == R.id.cancel_button) {
                hideKeyboard();
                mAlertDialog.dismiss();
                finish();
            }
        }
    };
}

/*
 * Shows a reply box for a forum topic on top of an otherwise empty activity, opened from a
 * notification whose intent extras carry the group, topic, community and notification ids, the
 * poster's name and the text being answered. onCreate first collapses the status-bar panel, then
 * reads the extras, builds a non-cancelable dialog from the reply layout, shows it and forces the
 * soft keyboard open. The shared click listener either starts a ForumPostTopicReply with the typed
 * text and the stored ids, or simply closes the dialog. Either way the dialog is dismissed and the
 * activity finishes.
 */
package com.cymevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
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

import com.cymevo.forums.ForumPostTopicReply;

import java.lang.reflect.Method;

public class AlertDialogClass extends Activity{
	EditText replyText;
	TextView replyButton;
	TextView cancelButton;
	TextView nameText;
	TextView replyToText;
	Context context;
	Activity activity;
	View dialogView = null;

	String groupId = "";
	String topicId = "";
	String commId = "";
	String uniqueId = "";
	String notificationId = "";
	String notificationTime = "";
	String userName = "";
	String topicReply = "";
	AlertDialog.Builder replyDialogBuilder;
	AlertDialog replyDialog;


	/**
	 * Read once when the instance is created; onCreate compares it with 16 to choose which
	 * StatusBarManager method to call.
	 */
	private int sdkVersion = Build.VERSION.SDK_INT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		/* Collapse notification bar */
		final Object sbservice = getSystemService("statusbar");
		// The status-bar method is looked up by reflection: API 16 and below expose collapse,
		// later versions collapsePanels. Any failure, such as a missing method, only prints the
		// stack trace, and the dialog is still shown.
		try {
			final Class<?> statusbarManager = Class
					.forName("android.app.StatusBarManager");

			if (sdkVersion <= 16) {
				final Method collapse = statusbarManager.getMethod("collapse");
				collapse.invoke(sbservice);
			} else {
				final Method collapse = statusbarManager
						.getMethod("collapsePanels");
				collapse.invoke(sbservice);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		LayoutInflater inflater = getLayoutInflater();
		Bundle extras = getIntent().getExtras();
		// When the intent has no extras, every id keeps its empty-string default. When a single
		// key is absent, Bundle.getString returns null and replaces that default.
		if(extras!=null) {
			groupId = extras.getString("group_id");
			topicId = extras.getString("topic_id");
			commId = extras.getString("comm_id");
			uniqueId = extras.getString("unique_id");
			notificationId = extras.getString("notification_id");
			notificationTime = extras.getString("notification_time");
			userName = extras.getString("name");
			topicReply = extras.getString("topic_reply");

		}
		replyDialogBuilder = new AlertDialog.Builder(this);
		AlertDialog dialog = replyDialogBuilder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialogView = inflater.inflate(R.layout.reply_dialog_layout, null);
		replyButton = (TextView) dialogView.findViewById(R.id.btn_reply);
		cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
		replyText = (EditText) dialogView.findViewById(R.id.reply_text);
		Toolbar chat_toolbar = (Toolbar)dialogView.findViewById(R.id.toolbar);
		replyToText = (TextView) dialogView.findViewById(R.id.reply_to_text);
		nameText = ((TextView) chat_toolbar.findViewById(R.id.name));

		replyButton.setOnClickListener(clickListener);
		nameText.setText(userName);
		replyToText.setText(topicReply);

		cancelButton.setOnClickListener(clickListener);
		// Not cancelable, so back and outside taps do nothing and the only ways out are the two
		// buttons, both of which also finish the activity.
		replyDialogBuilder.setCancelable(false);
		replyDialogBuilder.setInverseBackgroundForced(true);
		replyDialogBuilder.setView(dialogView);
		replyDialog = replyDialogBuilder.create();
		// The transparent window background lets the inflated layout draw its own shape instead of
		// the default dialog frame.
		replyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		replyDialog.show();
		replyText.requestFocus();
		// SHOW_FORCED keeps the keyboard up even though the focused EditText sits in a dialog
		// window rather than the activity's own window.
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btn_reply){
					// Only an exactly empty string is rejected; text made only of spaces passes
					// and is posted.
					if(replyText.getText().toString().equals("")){
						Toast.makeText(AlertDialogClass.this,"Text cannot be empty ", Toast.LENGTH_SHORT).show();
						return;
					}
				NotificationManager manager = (NotificationManager)activity.getSystemService(NOTIFICATION_SERVICE);

				if(manager != null){
					// Removes the notification posted under id 4 before the reply is sent.
					manager.cancel(4);
				}
							new ForumPostTopicReply(activity, groupId, replyText.getText().toString(), topicId, uniqueId,
									commId, "true", notificationId, notificationTime,
									userName).execute();
					// The dialog is dismissed before finish so its window is not still attached
					// when the activity is destroyed.
					replyDialog.dismiss();
					finish();

			}
			else if(v.getId()==R.id.btn_cancel){
				replyDialog.dismiss();
				finish();

			}
		}
	};

}

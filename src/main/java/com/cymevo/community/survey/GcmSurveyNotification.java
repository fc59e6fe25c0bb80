/*
 * Turns a survey push message's Bundle into a system notification. setGcmNotificationData must run
 * first, storing the Bundle and Context that every other method reads. displayNotification then
 * enriches the Bundle through modifyBundle, packs it into an Intent for
 * GCMNotificationClickReceiver wrapped in a PendingIntent, and posts the notification.
 * getNotificationIntent builds a separate Intent that opens HomeScreenActivity on tab 1 with the
 * same data.
 */
package com.cymevo.community.survey;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.util.ACHelper;

public class GcmSurveyNotification extends GcmNotificationHandler {

	/**
	 * Set by setGcmNotificationData and null until then, so the other methods must not run before
	 * it.
	 */
	Context mContext;
	
	@Override
	public void setGcmNotificationData(Bundle notification_data,
			Context mContext) 
	{
		Log.v("NotificationData", "NotificationData " + notification_data);
		this.notification_data = notification_data ;
		this.mContext = mContext ;
	}

	@Override
	public void displayNotification(String notification_unique_id) 
	{
		NotificationCompat.Builder notification_builder ;
		notification_builder = ACHelper.getNotificationBuilder(mContext);
		String notification_message_description = new String();
		NotificationManager notification_manager;
		
		notification_manager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent;

		intent = new Intent(mContext, GCMNotificationClickReceiver.class);
		intent.putExtra("launched_by_notif", true) ;
		// notify_choice must be a numeric string; Integer.parseInt throws NumberFormatException
		// when it is missing or not a number, and nothing is posted.
		intent.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice"))) ;
		intent.putExtra("unique_id", notification_unique_id);
		// modifyBundle runs before putExtras so its derived keys, notify_target and
		// display_message, travel in the Intent.
		modifyBundle();
		intent.putExtras(notification_data);
		intent.putExtra("req_comm_name", notification_data.getString("comm_name"));
		TaskStackBuilder stack_builder = TaskStackBuilder.create(mContext.getApplicationContext());


		stack_builder.addNextIntentWithParentStack(intent);
		// Request code 0 with FLAG_UPDATE_CURRENT means a later notification reuses the same
		// PendingIntent and replaces its extras; FLAG_IMMUTABLE stops the receiving side from
		// altering the Intent.
		PendingIntent pending_intent = stack_builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification_builder.setContentIntent(pending_intent);

		// With a name the text reads name then community: name "Q1 poll" and comm_name "North
		// Tower" give "Q1 poll, North Tower"; without a name only comm_name is shown.
		if(notification_data.getString("name") != null  ){
			notification_message_description = notification_data.getString("name");
			notification_message_description = notification_message_description +", " +notification_data.getString("comm_name");
			notification_builder.setContentText(notification_message_description);
		} else {
			notification_builder.setContentText(notification_data.getString("comm_name"));
		}

		notification_builder.setContentTitle(notification_data.getString("notification_title"));
		notification_builder.setAutoCancel(true);
		notification_builder.setOnlyAlertOnce(true);
		notification_builder.setDefaults(Notification.DEFAULT_ALL);
		// The fixed tag and id 4 make each new survey notification replace the one already shown
		// instead of adding another, and setOnlyAlertOnce keeps a replacement from alerting again
		// while it is still showing.
		notification_manager.notify("ApnaGcmIntentService", 4, notification_builder.build());

	}
	@Override
	public Intent getNotificationIntent(TaskStackBuilder stack_builder) {
		Intent intent;
		intent = new Intent(mContext, HomeScreenActivity.class);
		intent.putExtra("show_tab",1);

		intent.putExtra("survey", "survey");
		// The data Bundle is added after show_tab and survey, so same-named keys in it override
		// them, while notif_present and coming_from are put last and always win.
		intent.putExtras(notification_data);
		intent.putExtra("notif_present", "true");
		intent.putExtra("coming_from", "my_complex");
		stack_builder.addParentStack(HomeScreenActivity.class);
		return intent;
	}

	@Override
	public void modifyBundle() {
		// Mutates the shared Bundle in place, adding an int copy of notify_choice and copying
		// notification_detail to display_message; a missing or non-numeric notify_choice throws
		// NumberFormatException.
		notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
		notification_data.putString("display_message", notification_data.getString("notification_detail"));

	}

	@Override
	public String getTitleString() {
		// Returns null when the Bundle lacks notification_title.
		return notification_data.getString("notification_title");
	
	}

	@Override
	public void analyticsTracker() {
	}

}

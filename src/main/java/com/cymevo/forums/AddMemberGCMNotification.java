/*
 * Shows a system notification for a pushed data bundle. setGcmNotificationData must run first,
 * because displayNotification reads the stored bundle and context. displayNotification adds
 * derived keys to the bundle, sends it to GCMNotificationClickReceiver through a pending intent,
 * and posts the notification under a fixed tag and id. The body text is "notification_detail", or
 * "comm_name" when no detail is present.
 */
package com.cymevo.forums;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.cymevo.gcm.ReadOnlyGcmNotification;
import com.cymevo.util.ACHelper;

public class AddMemberGCMNotification extends ReadOnlyGcmNotification {
	Context context;
	@Override
	public void setGcmNotificationData(Bundle m_map, Context context) {
		 this.notification_data=m_map;
		 this.context=context;
	}
	@Override
	public void modifyBundle() {
		// Copies the detail text into "display_message" and parses "notify_choice" into the int
		// "notify_target"; Integer.parseInt throws NumberFormatException if "notify_choice" is
		// missing or not numeric.
		notification_data.putString("display_message", notification_data.getString("notification_detail") );
		notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")) );
		
		 
	}
	@Override
	public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
		// Returns null; displayNotification builds its own intent instead.
		return null;
	}
	@Override
	public void displayNotification(String unique_id) {
		 String name = new String();
		NotificationCompat.Builder nBuilder =ACHelper.getNotificationBuilder(context);
		 NotificationManager manager=(NotificationManager)context.getSystemService(
		            Context.NOTIFICATION_SERVICE);
		 
		 Intent intent1=new Intent(context, GCMNotificationClickReceiver.class);
			intent1.putExtra("launched_by_notif", true);
			intent1.putExtra("notify_choice", Integer.parseInt(notification_data.getString("notify_choice")) );
			intent1.putExtra("unique_id", unique_id);
			// Must run before putExtras so that "display_message" and "notify_target" go out with
			// the intent.
			modifyBundle();
			intent1.putExtras(notification_data);
			intent1.putExtra("req_comm_name", notification_data.getString("comm_name") );
			
			String packageName=context.getPackageName();
			// On Android 6.0 and later the intent also gets this action and a "package:" URI for
			// this app, while its explicit receiver class stays set.
			if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
				intent1.setAction(
	                   android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				
				intent1.setData(Uri.parse("package:" + packageName));
	           }
			
		 
		 TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());

		 stackBuilder.addNextIntentWithParentStack(intent1);
		 
		 // Request code 0 with FLAG_UPDATE_CURRENT makes a newer notification's extras replace
		 // those of an earlier pending intent with the same code; FLAG_IMMUTABLE is required from
		 // Android 12.
		 PendingIntent contentIntent = stackBuilder.getPendingIntent(0,
                 PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
			
		 nBuilder.setContentIntent(contentIntent);
		 
		 // Falls back to the community name when the push carries no detail text, so the body and
		 // expanded text are never both missing.
		 if(notification_data.getString("notification_detail")!=null){
		 nBuilder.setContentText(notification_data.getString("notification_detail"));
		 NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		 bigStyle.bigText(notification_data.getString("notification_detail") );
		 nBuilder.setStyle(bigStyle);
		 }
		 else{
			 nBuilder.setContentText(notification_data.getString("comm_name"));
			 NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
			 bigStyle.bigText(notification_data.getString("comm_name") );
			 nBuilder.setStyle(bigStyle);
		 }
		 
		 nBuilder.setContentTitle(notification_data.getString("notification_title"));
		 nBuilder.setAutoCancel(true);
		 nBuilder.setOnlyAlertOnce(true);
		 
		 nBuilder.setDefaults(Notification.DEFAULT_ALL);
		 // The fixed tag and id 4 make each new notification replace the previous one posted with
		 // the same pair instead of stacking.
		 manager.notify("ApnaGcmIntentService", 4, nBuilder.build());  
	}
	/**
	 * Nothing is tracked for this notification type.
	 */
	@Override
	public void analyticsTracker() {
		
	}

}

/*
 * Opens the dialer on the number stored under "ivr_number" in the "LoginScreen" preferences when
 * the notification is used, and passes the notification data and a popup flag along as extras.
 */
package com.cymevo.ivr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.app.TaskStackBuilder;

import com.cymevo.gcm.ReadOnlyGcmNotification;

public class IvrNotification extends ReadOnlyGcmNotification {

	@Override
	public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
		Intent notificationIntent = new Intent(Intent.ACTION_DIAL);
		notificationIntent.putExtra("show_ivr_popup", true);

		// for ivr number
		SharedPreferences settings = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
		String ivrNumber = settings.getString("ivr_number", "");

		// Copied after the popup flag, so a show_ivr_popup key in notification_data replaces it.
		notificationIntent.putExtras(notification_data);
		notificationIntent.setData(Uri.parse("tel:" + ivrNumber));
		return notificationIntent;
	}

	@Override
	public void modifyBundle() {
		super.modifyBundle();
	}
}

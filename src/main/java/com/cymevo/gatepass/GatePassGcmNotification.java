/*
 * Adapts a read-only push notification for gate passes: modifyBundle adds a display message and an
 * admin flag to notification_data, and getNotificationIntent opens the visitors list with that
 * data and its parent stack.
 */
package com.cymevo.gatepass;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import com.cymevo.auth.ACAuthorization;
import com.cymevo.gcm.ReadOnlyGcmNotification;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;

import java.util.ResourceBundle;

public class GatePassGcmNotification extends ReadOnlyGcmNotification {

	@Override
	public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
		Intent intent = new Intent(context, VisitorsListActivity.class);
		
		intent.putExtra("launched_by_notif", true);
		intent.putExtra("from", "fromGatepass");
		
			// Added after the two fixed extras, so a key with the same name in the notification
			// data overrides them.
			intent.putExtras(notification_data);
		stackBuilder.addParentStack(VisitorsListActivity.class);
		return intent;
	}
	
	@Override
	public void modifyBundle(){
		super.modifyBundle();
		notification_data.putString("display_message", notification_data
				.getString("notification_detail"));
		notification_data.putString("enc_material_pass_id", notification_data
				.getString("enc_material_pass_id"));
		
		ResourceBundle uRL = ResourceBundle
				.getBundle("com.cymevo.url");
		ACAuthorization accessRights = ACAuthorization.getAuthorization();
		// The admin permission is checked first; if neither permission is allowed, is_admin is not
		// set.
		if(accessRights.isAllowed(uRL.getString("m_admin_issue_material_pass_url"))){
			notification_data.putBoolean("is_admin", true);
				
		}else if(accessRights.isAllowed(uRL.getString("m_member_issue_material_pass_url"))){
			notification_data.putBoolean("is_admin", false);
				
		}
	}

}

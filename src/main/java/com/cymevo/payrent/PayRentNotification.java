/*
 * Builds the tap intent for a rent notification: it opens RentReceiptsActivity with the
 * notification's ru_id and an empty notif_data extra, and adds that activity's parent chain to the
 * given stack builder.
 */
package com.cymevo.payrent;

import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.cymevo.gcm.ReadOnlyGcmNotification;
import com.cymevo.revamp.dashboard.payments.rentenhancement.RentReceiptsActivity;

public class PayRentNotification extends ReadOnlyGcmNotification {
	
	@Override
	public void modifyBundle(){
		super.modifyBundle();
	}
	@Override
	public Intent getNotificationIntent(TaskStackBuilder stackBuilder) {
		Intent intent = new Intent(context, RentReceiptsActivity.class);
		intent.putExtra("notif_data",  "");
		intent.putExtra("ru_id", notification_data.getString("ru_id"));

		stackBuilder.addParentStack(RentReceiptsActivity.class);
 		return intent;
	}
}

/*
 * Declares a broadcast receiver with an empty onReceive handler and a public static action-name
 * string.
 */
package com.cymevo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ACNetworkChangeReceiver extends BroadcastReceiver {
	public static String BROADCAST_ACTION = "com.unitedcoders.android.broadcasttest.SHOWTOAST";

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}

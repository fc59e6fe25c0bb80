package com.cymevo.util;

import android.content.Context;

import com.cymevo.db.ACNotificationDBHelper;

/**
 * The notifications stored on the device (ACNotificationDataSource's table), as the acr
 * notification screens use them.
 */
public class NotificationUtils {

    /** Unread notifications (chat ones left out). */
    public static Integer getPendingCount(Context context) {
        return ACNotificationDataSource.getNumberOfNotification(context);
    }

    public static void markAsRead(Context context, String uniqueId) {
        ACNotificationDataSource.updatedb(context, uniqueId);
    }

    /** Marks the notification's action as done (e.g. a visitor approved), so it asks no more. */
    public static void clearNotification(Context context, String uniqueId) {
        ACNotificationDataSource.updateActiondb(context, uniqueId);
    }

    public static void deleteNotification(String uniqueId, Context context) {
        ACNotificationDBHelper.getInstance(context).getDB().delete("notification", "unique_id = ?", new String[]{uniqueId});
    }
}

/*
 * Base for per-type notification handlers. setGcmNotificationData fills notification_data, and
 * modifyBundle, getTitleString and getNotificationIntent read it, so calling any of them first
 * throws NullPointerException. modifyBundle turns the string notify_choice into the int key
 * notify_target that screens read.
 */
package com.cymevo.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import com.cymevo.revamp.dashboard.fragments.ChatTabFragment;

import org.json.JSONException;

public abstract class GcmNotificationHandler {

    public Bundle notification_data;

    public abstract void displayNotification(String uniqueId);

    public abstract Intent getNotificationIntent(TaskStackBuilder stackBuilder);

    public abstract void setGcmNotificationData(Bundle extras, Context context);

    public void modifyBundle() {
        notification_data.putInt("notify_target", Integer.parseInt(notification_data.getString("notify_choice")));
    }
    /**
     * The argument order follows the constructor: the detail's subject becomes display_string and
     * its display string becomes display_title.
     */
    public PopUpNotificationBean getPopUpNotificationBean(ChatTabFragment.NotificationDetail detail) throws JSONException {
        PopUpNotificationBean notificationBean = new PopUpNotificationBean(
                detail.getComm_name(),
                detail.getComm_id(), detail.getSubject(),
                detail.getDisplay_string()
        );
        return notificationBean;
    }

    public String getTitleString() {
        if (notification_data.containsKey("notification_title"))
            return notification_data.getString("notification_title");
        else return null;
    }

    public abstract void analyticsTracker();

}

/*
 * Models the preferences response: a user_pref list of groups, each with a name, title,
 * description and the NotificationModel rows shown under it, all filled by Gson.
 */
package com.cymevo.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationPrefModel {

    @Expose
    @SerializedName("user_pref")
    private List<UserPref> userPref = null;

    public List<UserPref> getUserPref() {
        return userPref;
    }

    public class UserPref {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("desc")
        private String desc;
        @Expose
        @SerializedName("elements")
        private List<NotificationModel> elements;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public List<NotificationModel> getElements() {
            return elements;
        }

        /**
         * The preferences screen replaces a group's rows here after the adapter reparses them.
         */
        public void setElements(List<NotificationModel> elements) {
            this.elements = elements;
        }
    }
}

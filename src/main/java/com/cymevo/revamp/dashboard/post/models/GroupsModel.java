/*
 * Plain data holder for two strings, group_name and enc_group_id, read through getters; nothing in
 * this class assigns either field.
 */
package com.cymevo.revamp.dashboard.post.models;

public class GroupsModel {

    public String getGroup_name() {
        return group_name;
    }

    public String getEnc_group_id() {
        return enc_group_id;
    }

    public void setSelected(boolean isSelected){

    }
    String group_name;
    String enc_group_id;
}

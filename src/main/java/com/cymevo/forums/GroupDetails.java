/*
 * Holds one group's settings, creator details and the viewer's relation to the group as a plain
 * data record, filled in by one of two constructors and then read through getters. Most settings
 * and flags are kept as strings exactly as passed in, with no parsing or checking, so callers
 * compare them as text. The two constructors fill different subsets of fields, and every field a
 * constructor does not take stays null. Only the pending-request flag and the join text can change
 * after construction.
 */
package com.cymevo.forums;

import java.util.ArrayList;

public class GroupDetails {
    private String group_id;
    private String community_id;
    private String group_name;
    private String group_description;
    private String group_access_level;
    /**
     * The mailing-list and e-mail options in this block are strings, not booleans, so their
     * meaning depends entirely on the text the caller supplied.
     */
    private String mailing_list_enabled;
    private String shall_allow_external_senders;
    private String group_mailing_list_name;
    private String group_logo_doc_id;
    private String send_emails;
    private String members_can_add_new_members;
    private String reply_to_preference;
    private String allow_non_members_to_send_emails;
    private String created_by;
    private String created_on;
    /**
     * The member count is a string returned as given; it is never computed from the member list.
     */
    private String member_count;
    /**
     * Boxed Boolean, so it holds null when a caller passes null, and unboxing the getter's result
     * into a boolean would then throw a NullPointerException.
     */
    private Boolean is_moderator;
    /**
     * Member records for the group, set only by the first constructor; the list reference is
     * stored as passed, so later changes the caller makes to that list show through this object.
     */
    private ArrayList<GroupMemberDetails> arrayList;
    /**
     * The creator display name and the mailing-list value are set only by the first constructor,
     * so an object built with the second one returns null from their getters.
     */
    private String created_by_name;
    private String mailing_list;
    /**
     * The audit, profile-image and viewer-related fields from here down are set only by the second
     * constructor.
     */
    private String last_updated_by;
    private String last_updated_on;
    private String deleted_by;
    private String created_by_user_name;
    private String profile_image;
    private String user_profile_img_url;
    /**
     * Boxed like is_moderator, and left null when the first constructor is used.
     */
    private Boolean join_request;
    /**
     * Membership, topic count and pending-request state are strings rather than booleans or
     * numbers.
     */
    private String is_member;
    private String topic_counts;
    private String is_request_pending;
    private String join_grp_text;

    /**
     * Builds a record that carries the member list, creator name and mailing list; the audit
     * fields, profile images, join_request, is_member, topic_counts, is_request_pending and
     * join_grp_text all stay null.
     */
    public GroupDetails(String group_id, String community_id, String group_name, String group_description,
                        String group_access_level, String mailing_list_enabled, String shall_allow_external_senders,
                        String group_mailing_list_name, String group_logo_doc_id, String send_emails, String members_can_add_new_members,
                        String reply_to_preference, String allow_non_members_to_send_emails,
                        String created_by, String created_on, String member_count, Boolean is_moderator, ArrayList<GroupMemberDetails> arrayList, String created_by_name,
                        String mailing_list) {

        this.group_id = group_id;
        this.community_id = community_id;
        this.group_name = group_name;
        this.group_description = group_description;
        this.group_access_level = group_access_level;
        this.mailing_list_enabled = mailing_list_enabled;
        this.shall_allow_external_senders = shall_allow_external_senders;
        this.group_mailing_list_name = group_mailing_list_name;
        this.group_logo_doc_id = group_logo_doc_id;
        this.send_emails = send_emails;
        this.members_can_add_new_members = members_can_add_new_members;
        this.reply_to_preference = reply_to_preference;
        this.allow_non_members_to_send_emails = allow_non_members_to_send_emails;
        this.created_by = created_by;
        this.created_on = created_on;
        this.member_count = member_count;
        this.is_moderator = is_moderator;
        this.arrayList = arrayList;
        this.created_by_name = created_by_name;
        this.mailing_list = mailing_list;
    }

    /**
     * Builds a record that carries audit, profile-image and viewer-specific values; arrayList,
     * created_by_name and mailing_list stay null. The parameter order differs from the first
     * constructor: member_count comes after profile_image and is_moderator comes last, so
     * positional arguments must follow this list.
     */
    public GroupDetails(String group_id, String community_id, String group_name, String group_description,
                        String group_access_level, String mailing_list_enabled, String shall_allow_external_senders,
                        String group_mailing_list_name, String group_logo_doc_id, String send_emails, String members_can_add_new_members,
                        String reply_to_preference, String allow_non_members_to_send_emails,
                        String created_by, String created_on,String last_updated_by, String last_updated_on, String deleted_by, String created_by_user_name,
                        String profile_image, String member_count, String user_profile_img_url,Boolean join_request, String is_member, String topic_counts,String is_request_pending,String join_grp_text,Boolean is_moderator) {
        this.group_id = group_id;
        this.community_id = community_id;
        this.group_name = group_name;
        this.group_description = group_description;
        this.group_access_level = group_access_level;
        this.mailing_list_enabled = mailing_list_enabled;
        this.shall_allow_external_senders = shall_allow_external_senders;
        this.group_mailing_list_name = group_mailing_list_name;
        this.group_logo_doc_id = group_logo_doc_id;
        this.send_emails = send_emails;
        this.members_can_add_new_members = members_can_add_new_members;
        this.reply_to_preference = reply_to_preference;
        this.allow_non_members_to_send_emails = allow_non_members_to_send_emails;
        this.created_by = created_by;
        this.created_on = created_on;
        this.last_updated_by = last_updated_by;
        this.last_updated_on = last_updated_on;
        this.deleted_by = deleted_by;
        this.created_by_user_name = created_by_user_name;
        this.profile_image = profile_image;
        this.member_count = member_count;
        this.user_profile_img_url = user_profile_img_url;
        this.join_request = join_request;
        this.is_member = is_member;
        this.topic_counts = topic_counts;
        this.is_request_pending = is_request_pending;
        this. join_grp_text= join_grp_text;
        this.is_moderator = is_moderator;


    }


    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_description() {
        return group_description;
    }

    public String getGroup_access_level() {
        return group_access_level;
    }

    public String getShall_allow_external_senders() {
        return shall_allow_external_senders;
    }

    public String getSend_emails() {
        return send_emails;
    }

    public String getMembers_can_add_new_members() {
        return members_can_add_new_members;
    }

    public String getAllow_non_members_to_send_emails() {
        return allow_non_members_to_send_emails;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getMember_count() {
        return member_count;
    }

    /**
     * May return null; see the field.
     */
    public Boolean getIs_moderator() {
        return is_moderator;
    }

    public String getIs_member() {
        return is_member;
    }

    public String getTopic_counts() {
        return topic_counts;
    }

    public String getIs_request_pending() {
        return is_request_pending;
    }

    /**
     * One of only two setters, so the pending-request state can be updated on an existing record
     * without rebuilding it.
     */
    public void setIs_request_pending(String is_request_pending) {
        this.is_request_pending = is_request_pending;
    }
    /**
     * Replaces the join text after construction.
     */
    public void setJoin_grp_text(String join_grp_text) {
        this.join_grp_text = join_grp_text;
    }

    /**
     * Returns null for objects built with the second constructor.
     */
    public String getCreated_by_name() {
        return created_by_name;
    }

    /**
     * Returns null for objects built with the second constructor.
     */
    public String getMailing_list() {
        return mailing_list;
    }
}

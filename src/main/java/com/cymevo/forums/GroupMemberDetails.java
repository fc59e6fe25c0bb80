/*
 * Holds one member's record within a group: identity, display data, membership status and
 * per-member permission values. The constructor sets every field once and nothing changes them
 * afterwards, so an instance only reports what it was given.
 */
package com.cymevo.forums;

public class GroupMemberDetails {

    private String group_id;
    private String user_id;
    private String community_id;
    private String inserted_by;
    private String inserted_on;
    private String member_since;
    private String full_name;
    private String profile_image;
    private String group_name;
    private String member_status;
    /**
     * Permission values are strings, stored as given without parsing.
     */
    private String can_remove_user_from_group;
    private String can_add_moderator;
    private String can_remove_moderator;
    private String user_profile_img_url;
    /**
     * This is a primitive boolean while the constructor takes a Boolean, so passing null makes the
     * unboxing at the assignment throw a NullPointerException.
     */
    private boolean is_moderator;
    private String user_ru_name;
    private String staff_role_name;
    /**
     * Takes every field in declaration order; the class has no setters, so an instance does not
     * change after construction.
     */
    public GroupMemberDetails(String group_id, String user_id, String community_id, String inserted_by, String inserted_on,
                              String member_since, String full_name, String profile_image, String group_name,
                              String member_status, String can_remove_user_from_group, String can_add_moderator,
                              String can_remove_moderator, String user_profile_img_url, Boolean is_moderator,
                              String user_ru_name, String staff_role_name)
    {

        this.group_id = group_id;
        this.user_id = user_id;
        this.community_id = community_id;
        this.inserted_by = inserted_by;
        this.inserted_on = inserted_on;
        this.member_since = member_since;
        this.full_name =full_name;
        this.profile_image = profile_image;
        this.group_name = group_name;
        this.member_status = member_status;
        this.can_remove_user_from_group = can_remove_user_from_group;
        this.can_add_moderator = can_add_moderator;
        this.can_remove_moderator = can_remove_moderator;
        this.user_profile_img_url = user_profile_img_url;
        this.is_moderator = is_moderator;
        this.user_ru_name = user_ru_name;
        this.staff_role_name = staff_role_name;
    }

    public boolean isIs_moderator() {
        return is_moderator;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getUser_profile_img_url() {
        return user_profile_img_url;
    }

    public String getUser_ru_name() {
        return user_ru_name;
    }

    public String getStaff_role_name() { return staff_role_name;
    }
}

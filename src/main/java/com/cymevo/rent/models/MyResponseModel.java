/*
 * Holds one response to a classified: who replied, their contact details and photo, the text, the
 * time and a reply count. Two constructors differ only in whether the comment flag and the
 * responder's user id are supplied; there are no setters, so values stay as constructed.
 */
package com.cymevo.rent.models;

public class MyResponseModel
{
    String user_id;
    String classified_id;
    String email;
    /**
     * Defaults to false, which the nine-argument constructor leaves in place.
     */
    Boolean isComment = false;

    /**
     * Returns the isComment flag, not any comment text.
     */
    public Boolean getComment() {
        return isComment;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getClassifieds_interested_details_id() {
        return classifieds_interested_details_id;
    }

    String classifieds_interested_details_id;
    String name;
    String phone;
    String image_url;
    String description;
    String time;
    String reply_count;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns reply_count under the name getResponse_count.
     */
    public String getResponse_count() {
        return reply_count;
    }

    public String getClassified_id() {
        return classified_id;
    }

    /**
     * Nine-argument form: isComment stays false and user_id stays null, so getUser_id returns null
     * for objects built this way.
     */
    public MyResponseModel(String classified_id, String description, String image_url, String name, String phone, String email, String time, String reply_count, String classifieds_interested_details_id)
    {
        this.classified_id = classified_id;
        this.description = description;
        this.image_url =  image_url;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.time = time;
        this.reply_count = reply_count;
        this.classifieds_interested_details_id = classifieds_interested_details_id;
    }

    /**
     * Same assignments plus isComment and user_id; passing null for isComment makes getComment
     * return null despite the false default.
     */
    public MyResponseModel(String classified_id, String description, String image_url, String name, String phone, String email, String time, String reply_count, String classifieds_interested_details_id, Boolean isComment, String user_id) {
        this.classified_id = classified_id;
        this.description = description;
        this.image_url =  image_url;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.time = time;
        this.reply_count = reply_count;
        this.classifieds_interested_details_id = classifieds_interested_details_id;
        this.isComment = isComment;
        this.user_id = user_id;
    }
}

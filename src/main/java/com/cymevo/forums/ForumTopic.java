/*
 * Plain holder for one forum topic's data, with getters and setters that do nothing but read and
 * write fields. The fields are package-private, so code in com.cymevo.forums can also reach them
 * directly. Counts, dates and ids are all kept as strings, exactly as given, so any numeric use
 * needs parsing first.
 */
package com.cymevo.forums;

public class ForumTopic {
    String topic_id;
    String topic_title;
    String topic_desc;
    String topic_posted_on;
    String topic_posted_by;
    /**
     * Held as a String, so a caller has to parse it before doing arithmetic; parsing an empty or
     * null value throws.
     */
    String topic_replies_count;
    String topic_unique_id;
    String topic_posted_by_id;
    /**
     * Boxed Boolean, null until setTopic_posted is called; unboxing it to a primitive boolean
     * before then throws NullPointerException.
     */
    Boolean topic_posted;
    String posted_image;
    /**
     * comm_name has a setter but no getter in this class; relationship and unit have both.
     */
    String comm_name, relationship, unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setComm_name(String comm_name) {
        this.comm_name = comm_name;
    }

    public String getTopic_unique_id() {
        return topic_unique_id;
    }

    public void setTopic_unique_id(String topic_unique_id) {
        this.topic_unique_id = topic_unique_id;
    }

    public Boolean getTopic_posted() {
        return topic_posted;
    }

    public void setTopic_posted(Boolean topic_posted) {
        this.topic_posted = topic_posted;
    }

    public String getPosted_image() {
        return posted_image;
    }

    public void setPosted_image(String posted_image) {
        this.posted_image = posted_image;
    }

    public String getTopic_posted_by_id() {
        return topic_posted_by_id;
    }

    public void setTopic_posted_by_id(String topic_posted_by_id) {
        this.topic_posted_by_id = topic_posted_by_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    public String getTopic_posted_on() {
        return topic_posted_on;
    }

    public void setTopic_posted_on(String topic_posted_on) {
        this.topic_posted_on = topic_posted_on;
    }

    public String getTopic_posted_by() {
        return topic_posted_by;
    }

    public void setTopic_posted_by(String topic_posted_by) {
        this.topic_posted_by = topic_posted_by;
    }

    public String getTopic_replies_count() {
        return topic_replies_count;
    }

    public void setTopic_replies_count(String topic_replies_count) {
        this.topic_replies_count = topic_replies_count;
    }
}

/*
 * Holds the details of one forum post or comment as plain mutable fields, with getters and setters
 * that only read or assign them, with no checks or conversion. Several fields are public or
 * package-private, so callers can bypass the accessors, and both routes act on the same storage.
 * Timestamps and ids are kept as strings exactly as set, and the attachment list stays null until
 * a list is assigned.
 */
package com.cymevo.forums;

import java.util.ArrayList;

public class TopicDetails {
	private String comment_posted_user_id;
	private String comment_posted_user_url;
	private String comment_posted_by;
	private String comment_posted_on;
	private String comment_text;
	private String post_unique_id;
	private String post_id;
	/**
	 * Public and also wrapped by isPosted and setPosted, so a direct write and the setter change
	 * the same primitive, which defaults to false.
	 */
	public boolean posted;
	private String parent_post_id;
	/**
	 * These package-private fields can be read and written directly by other classes in
	 * com.cymevo.forums, without going through the accessors.
	 */
	String ref_reply;
	String topic_type;
	String ref_full_name;
	String replied_by_user_name;
	/**
	 * Boxed Boolean that starts at false; setDesc stores whatever it is given, so it holds null
	 * after a call with null.
	 */
	public Boolean desc=false;
	public String relationship;
	public  String subject;
	public  String unit;
	/**
	 * Starts as null, not an empty list, so callers of getAttachment_list must handle null; the
	 * setter keeps the caller's list object itself, so later changes to that list show through
	 * here.
	 */
	ArrayList<AttachmentPreview> attachment_list=null;
	private String comment_posted_group_id;
	
	public String getTopic_type() {
		return topic_type;
	}
	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setIsbutton(boolean b)
	{
		
	}
	public void setDesc(Boolean desc) {
		this.desc = desc;
	}
	/**
	 * Declared after the methods above, but like the other fields it belongs to each instance and
	 * starts as null.
	 */
	private String comment_posted_topic_id;
	public String getPost_id() {
		return post_id;
	}
	public void setPost_id(String string) {
		this.post_id = string;
	}
	public String getParent_post_id() {
		return parent_post_id;
	}
	public void setParent_post_id(String parent_post_id) {
		this.parent_post_id = parent_post_id;
	}
	public String getRef_reply() {
		return ref_reply;
	}
	public void setRef_reply(String ref_reply) {
		this.ref_reply = ref_reply;
	}
	public String getRef_full_name() {
		return ref_full_name;
	}
	public void setRef_full_name(String ref_full_name) {
		this.ref_full_name = ref_full_name;
	}
	public void setReplied_by_user_name(String replied_by_user_name) {
		this.replied_by_user_name = replied_by_user_name;
	}
	public ArrayList<AttachmentPreview> getAttachment_list() {
		return attachment_list;
	}
	public void setAttachment_list(ArrayList<AttachmentPreview> attachment_list) {
		this.attachment_list = attachment_list;
	}
	public void setComment_posted_group_id(String comment_posted_group_id) {
		this.comment_posted_group_id = comment_posted_group_id;
	}
	public void setComment_posted_topic_id(String comment_posted_topic_id) {
		this.comment_posted_topic_id = comment_posted_topic_id;
	}
	public String getPost_unique_id() {
		return post_unique_id;
	}
	public void setPost_unique_id(String post_unique_id) {
		this.post_unique_id = post_unique_id;
	}
	public boolean isPosted() {
		return posted;
	}
	public void setPosted(boolean posted) {
		this.posted = posted;
	}
	public String getComment_posted_on() {
		return comment_posted_on;
	}
	/**
	 * Stored as the raw string passed in, with no date parsing or format check here.
	 */
	public void setComment_posted_on(String comment_posted_on) {
		this.comment_posted_on = comment_posted_on;
	}
	public String getComment_posted_user_id() {
		return comment_posted_user_id;
	}
	public void setComment_posted_user_id(String comment_posted_user_id) {
		this.comment_posted_user_id = comment_posted_user_id;
	}
	public String getComment_posted_user_url() {
		return comment_posted_user_url;
	}
	public void setComment_posted_user_url(String comment_posted_user_url) {
		this.comment_posted_user_url = comment_posted_user_url;
	}
	public String getComment_text() {
		return comment_text;
	}
	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}
	public void setComment_posted_by(String string) {
		this.comment_posted_by=string;
	}
	
	public String getComment_posted_by() {
		return comment_posted_by;
	}
		
	
}

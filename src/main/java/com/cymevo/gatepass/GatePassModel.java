/*
 * Holds one material or gate pass as received for display: mostly string fields set through plain
 * accessors, two Date fields and a list of attachment previews. getAttachments derives a fresh
 * list of Attachment objects from those previews each time it is called. The class is
 * Serializable, so serializing an instance also writes the attachment list, whose elements must
 * then be serializable as well.
 */
package com.cymevo.gatepass;

import com.cymevo.forums.AttachmentPreview;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GatePassModel implements Serializable{
	String material_pass_id;
	String material_pass_type;
	String description;
	String issued_on;
	/**
	 * The Date fields are kept apart from the strings issued_on and issued_for_date; setting one
	 * form never updates the other, so callers must set both when both are read.
	 */
	Date date_issued_on;
	Date date_issued_for;
	String issued_for_date;
	String pass_type;
	String unit_name;
	String issued_by_name;
	String issued_to_name;
	String mobile_phone;
	String issued_to_staff_id;
	String issued_to_staff_user_id;
	String gate_pass_first_img_url;
	String status;
	String issued_to_profile_img_url;
	/**
	 * Null until setAttachmentsList is called; the setter keeps the caller's list object, so later
	 * changes to it show through here and in getAttachments.
	 */
	List<AttachmentPreview> attachmentsList;
	
	public List<AttachmentPreview> getAttachmentsList() {
		return attachmentsList;
	}
	public void setAttachmentsList(List<AttachmentPreview> attachmentsList) {
		this.attachmentsList = attachmentsList;
	}
	/** The stored files of the pass as already-uploaded attachments (null while attachmentsList is). */
	public java.util.ArrayList<com.cymevo.acr.features.noticeboard.Attachment> getAttachments() {
		if (attachmentsList == null) {
			return null;
		}
		// Builds a new list on every call, so changes to the returned list do not reach
		// attachmentsList.
		java.util.ArrayList<com.cymevo.acr.features.noticeboard.Attachment> list = new java.util.ArrayList<>();
		for (AttachmentPreview p : attachmentsList) {
			// A missing signed URL yields a null Uri instead of calling Uri.parse with null; for
			// example, two previews where only the first has a signed URL give two entries, the
			// second with null in both Uri positions.
			android.net.Uri uri = p.getSigned_url() == null ? null : android.net.Uri.parse(p.getSigned_url());
			// The same Uri goes in both of the first two positions, and the label and final flag
			// are the same for every entry; the name and extension come from the preview.
			list.add(new com.cymevo.acr.features.noticeboard.Attachment(uri, uri, "Gatepass", p.getDocument_name(), p.getExt(), true));
		}
		return list;
	}
	
	public String getGate_pass_first_img_url() {
		return gate_pass_first_img_url;
	}
	public void setGate_pass_first_img_url(String gate_pass_first_img_url) {
		this.gate_pass_first_img_url = gate_pass_first_img_url;
	}
	public void setDate_issued_on(Date date_issued_on) {
		this.date_issued_on = date_issued_on;
	}
	
	public String getIssued_to_profile_img_url() {
		return issued_to_profile_img_url;
	}
	public Date getDate_issued_for() {
		return date_issued_for;
	}
	public void setDate_issued_for(Date date_issued_for) {
		this.date_issued_for = date_issued_for;
	}
	public void setIssued_to_profile_img_url(String issued_to_profile_img_url) {
		this.issued_to_profile_img_url = issued_to_profile_img_url;
	}
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIssued_to_name() {
		return issued_to_name;
	}
	
	public void setIssued_to_name(String issued_to_name) {
		this.issued_to_name = issued_to_name;
	}
	public String getMaterial_pass_id() {
		return material_pass_id;
	}
	public void setMaterial_pass_id(String material_pass_id) {
		this.material_pass_id = material_pass_id;
	}
	public String getMaterial_pass_type() {
		return material_pass_type;
	}
	public void setMaterial_pass_type(String material_pass_type) {
		this.material_pass_type = material_pass_type;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIssued_for_date() {
		return issued_for_date;		
	}
	public void setIssued_for_date(String issued_for_date) {
		this.issued_for_date = issued_for_date;
	}
	public String getIssued_on() {
		return issued_on;
	}
	public void setIssued_on(String issued_on) {
		this.issued_on = issued_on;
	}
	public String getPass_type() {
		return pass_type;
	}
	public void setPass_type(String pass_type) {
		this.pass_type = pass_type;
	}
	public String getUnit_name() {
		return unit_name;
	}
	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}
	public String getIssued_by_name() {
		return issued_by_name;
	}
	public void setIssued_by_name(String issued_by_name) {
		this.issued_by_name = issued_by_name;
	}
	public String getMobile_phone() {
		return mobile_phone;
	}
	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}
	public String getIssued_to_staff_id() {
		return issued_to_staff_id;
	}
	public void setIssued_to_staff_id(String issued_to_staff_id) {
		this.issued_to_staff_id = issued_to_staff_id;
	}
	public String getIssued_to_staff_user_id() {
		return issued_to_staff_user_id;
	}
	public void setIssued_to_staff_user_id(String issued_to_staff_user_id) {
		this.issued_to_staff_user_id = issued_to_staff_user_id;
	}
	public void setMaterial_pass_documents(GatePassAttachment gatePassAttachment) {
		
	}
}

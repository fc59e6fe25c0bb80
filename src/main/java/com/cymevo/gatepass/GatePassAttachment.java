/*
 * Holds one gate-pass document's id, name, thumbnail URL and signed URL; the fields are
 * package-private, so gatepass code can read them directly, and only the thumbnail URL has a
 * getter.
 */
package com.cymevo.gatepass;

public class GatePassAttachment {

	String enc_document_id;
	String document_thumb_url;
	String signed_url;
	public void setSigned_url(String signed_url) {
		this.signed_url = signed_url;
	}
	String document_name;
	
	public String getDocument_thumb_url() {
		return document_thumb_url;
	}
	public void setDocument_thumb_url(String document_thumb_url) {
		this.document_thumb_url = document_thumb_url;
	}
	public void setEnc_document_id(String enc_document_id) {
		this.enc_document_id = enc_document_id;
	}
	public void setDocument_name(String document_name) {
		this.document_name = document_name;
	}
	
}

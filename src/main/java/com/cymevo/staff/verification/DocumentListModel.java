/*
 * Holds one entry's fields as plain mutable state, with a getter and a setter for each value
 * except the attachment list, which has only a setter. No method computes anything or checks its
 * input, so callers own all validation and the meaning of each value.
 */
package com.cymevo.staff.verification;

import com.cymevo.forums.AttachmentPreview;

import java.util.ArrayList;

public class DocumentListModel  {
    /**
     * Every string stays null until its setter is called, since the no-argument constructor
     * assigns nothing.
     */
    private String service_id, service_name, service_desc, partner_id, required_documents, doc_name,price_id,payment_mode;
    /**
     * Whole numbers only, defaulting to 0 when never set; nothing here combines price and tax
     * percent.
     */
    private int  display_price,tax_percent;
    /**
     * Public and starting as an empty list, so callers can add to it directly without calling the
     * setter.
     */
    public ArrayList<AttachmentPreview> attachmentPreviewList = new ArrayList<>();
    /**
     * Starts false until set_Is_checked is called.
     */
    private boolean is_checked;


    public DocumentListModel() {
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_desc() {
        return service_desc;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    public int getDisplay_price() {
        return display_price;
    }

    public void setDisplay_price(int display_price) {
        this.display_price = display_price;
    }

    public int getTax_percent() {
        return tax_percent;
    }

    public void setTax_percent(int tax_percent) {
        this.tax_percent = tax_percent;
    }

    /**
     * Stores the given reference itself, so later changes to the caller's list show here, and
     * passing null leaves the field null.
     */
    public void setAttachmentPreviewList(ArrayList<AttachmentPreview> attachmentPreviewList) {
        this.attachmentPreviewList = attachmentPreviewList;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getRequired_documents() {
        return required_documents;
    }

    public void setRequired_documents(String required_documents) {
        this.required_documents = required_documents;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public boolean get_Is_checked() {
        return is_checked;
    }

    public void set_Is_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }
}

/*
 * Holds one open complaint as eight String fields that the caller fills through setters and reads
 * back through getters for display. It has no constructor and no defaults, so any field never set
 * stays null. Being Serializable, an instance can be put into a Bundle or Intent extra as it is.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import java.io.Serializable;

/**
 * One open complaint of the home tab's complaint slider, filled field by field from the
 * homepage data.
 */
public class OpenComplaintsModel implements Serializable {
    private String complaint_id;
    private String category_name;
    private String description;
    /**
     * Both dates are kept exactly as the caller passes them; nothing here parses or checks their
     * format, so a blank or null value stays as it is.
     */
    private String last_updated_on;
    private String filed_on;
    private String prof_img;
    private String status;
    private String full_name;

    public void setComplaint_id(String complaint_id) {
        this.complaint_id = complaint_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLast_updated_on(String last_updated_on) {
        this.last_updated_on = last_updated_on;
    }

    public String getFiled_on() {
        return filed_on;
    }

    public void setFiled_on(String filed_on) {
        this.filed_on = filed_on;
    }

    public String getProf_img() {
        return prof_img;
    }

    public void setProf_img(String prof_img) {
        this.prof_img = prof_img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }
}

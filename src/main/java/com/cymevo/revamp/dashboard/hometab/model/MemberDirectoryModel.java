/*
 * Holds the member directory summary: title, text, a member count kept as a string, three profile
 * image slots and a base URL, each passed through plain accessors with no checks.
 */
package com.cymevo.revamp.dashboard.hometab.model;

public class MemberDirectoryModel {
    String title;
    String text;
    String member_count;
    /**
     * Exactly three image slots exist; a fourth picture needs a new field and accessors, and any
     * slot that was never set reads as null.
     */
    String prof_img1;
    String prof_img2;
    String prof_img3;
    String base_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getProf_img1() {
        return prof_img1;
    }

    public void setProf_img1(String prof_img1) {
        this.prof_img1 = prof_img1;
    }

    public String getProf_img2() {
        return prof_img2;
    }

    public void setProf_img2(String prof_img2) {
        this.prof_img2 = prof_img2;
    }

    public String getProf_img3() {
        return prof_img3;
    }

    public void setProf_img3(String prof_img3) {
        this.prof_img3 = prof_img3;
    }
}

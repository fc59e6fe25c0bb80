/*
 * Holds a labelled sub-section and its rows of label, extra info and value. The constructor
 * replaces the initial empty list with whatever list is passed, null included.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.ArrayList;

class SectionDetails implements Serializable {
    String sub_section_label;
    ArrayList<SubSectionDetails> subSectionDetails = new ArrayList<>();

    public SectionDetails(String sub_section_label, ArrayList<SubSectionDetails> subSectionDetails) {
        this.sub_section_label = sub_section_label;
        this.subSectionDetails = subSectionDetails;
    }

    public String getSub_section_label() {
        return sub_section_label;
    }

    public ArrayList<SubSectionDetails> getSubSectionDetails() {
        return subSectionDetails;
    }
}

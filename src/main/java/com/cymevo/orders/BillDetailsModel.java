/*
 * Pairs a section label with its list of SectionDetails rows; OrderDetails shows the label as a
 * header and hands the list to its bill adapter.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.ArrayList;

public class BillDetailsModel implements Serializable {
    String section_label;
    ArrayList<SectionDetails> sectionDetails=new ArrayList<>();

    public BillDetailsModel(String section_label, ArrayList<SectionDetails> sectionDetails) {
        this.section_label = section_label;
        this.sectionDetails = sectionDetails;
    }

    public String getSection_label() {
        return section_label;
    }

    public ArrayList<SectionDetails> getSectionDetails() {
        return sectionDetails;
    }
}

/*
 * Serializable value object for one contact row: a name, a display number, a mutable selection
 * flag and a flag marking the first row of a letter group.
 */
package com.cymevo.visitors;

import java.io.Serializable;

public class ContactModel implements Serializable {
    private String name;
    private String number;
    /**
     * Set only by the five-argument constructor; null when built with four arguments.
     */
    private String headerText;
    /**
     * Boxed flags: ContactActivity unboxes these in if conditions, so passing null here would fail
     * there with NullPointerException.
     */
    private Boolean isSelected;
    private Boolean showFirstChar;

    public ContactModel(String name, String number, Boolean isSelected, Boolean showFirstChar) {
        this.name = name;
        this.number = number;
        this.isSelected = isSelected;
        this.showFirstChar = showFirstChar;
    }
    public ContactModel(String name, String number, Boolean isSelected, Boolean showFirstChar, String headerText) {
        this.name = name;
        this.number = number;
        this.isSelected = isSelected;
        this.showFirstChar = showFirstChar;
        this.headerText = headerText;
    }
    public String getHeaderText() {
        return headerText;
    }
    public Boolean getShowFirstChar() {
        return showFirstChar;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

}

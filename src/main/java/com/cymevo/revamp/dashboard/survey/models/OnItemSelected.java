/*
 * Callback contract for reporting item selections, deselections and typed answers.
 */
package com.cymevo.revamp.dashboard.survey.models;

public interface OnItemSelected {
    void onItemSelected(String id);
    void onItemDeselected(String id);
    default void onTextBasedAnswer(String answer, int pos){}
}

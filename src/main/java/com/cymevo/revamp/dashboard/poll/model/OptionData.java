/*
 * Holds one poll option's count, text and id, and its string form is just the option text.
 */
package com.cymevo.revamp.dashboard.poll.model;

public class OptionData {

    String list_count;
    String option_text;
    String option_id;


    public String getOption_text() {
        return option_text;
    }

    public void setOption_text(String option_text) {
        this.option_text = option_text;
    }


    public OptionData(String list_count, String option_text, String option_id) {
        this.list_count = list_count;
        this.option_text = option_text;
        this.option_id = option_id;
    }

    /**
     * Anything that renders this object through toString shows only the option text, not the count
     * or id.
     */
    @Override
    public String toString(){
        return option_text;
    }
}

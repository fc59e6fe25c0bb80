/*
 * Serializable value object holding a complaint's id, display number, category and
 * feedback-pending message, all set by its constructor, so it can travel in intents or bundles.
 */
package com.cymevo.complaints;

import java.io.Serializable;

public class FeedbackPendingModel implements Serializable {
    public String complaint_id,complaint_display_num, complaint_category, getComplaint_desc;

    public FeedbackPendingModel(String val_comp_id, String val_comp_disp_num,String val_comp_category, String val_feedback_pending_msg) {
        complaint_id = val_comp_id;
        complaint_display_num = val_comp_disp_num;
        complaint_category = val_comp_category;
        getComplaint_desc = val_feedback_pending_msg;
    }

}

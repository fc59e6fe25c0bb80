package com.cymevo.acr.features.VisitorManagment;

import com.cymevo.acr.features.VisitorManagment.VisitorData.VisitorRecord;

import java.util.ArrayList;

/**
 * Callbacks from the visitor tasks to the screen.
 */
public class VisitorsCallbacks {

    public interface VisitorsView {
        /** A page arrived; cursorVal holds the next cursor id and date ({-1, -1} when no more). */
        void onVisitorsLoaded(ArrayList<VisitorRecord> visitors, int[] cursorVal, String newFilterResult);

        /** Loading failed and the user chose to leave (true) or stay (false). */
        void onFinishRequested(Boolean allowFinish);

        /** Loading failed and the user asked to try again. */
        void onRetryRequested();
    }
}

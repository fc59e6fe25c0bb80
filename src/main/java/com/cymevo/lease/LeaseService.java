package com.cymevo.lease;

import android.content.Context;

/** The lease flow's progress per unit, kept in lease_details (LeaseDetailsContext). */
public class LeaseService {

    private static LeaseService instance;
    private final LeaseDetailsContext dataSource;

    private LeaseService(Context context) {
        dataSource = LeaseDetailsContext.getInstanceDataSource(context);
    }

    public static synchronized LeaseService getInstance(Context context) {
        if (instance == null) {
            instance = new LeaseService(context.getApplicationContext());
        }
        return instance;
    }

    /** Records the option chosen and the step reached for a unit; null values are left as they are. */
    public int updateStatus(String ruId, String selectedOption, String navStep, String seenDate, String communityId) {
        return dataSource.updateLease(ruId, selectedOption, navStep, seenDate, communityId);
    }
}

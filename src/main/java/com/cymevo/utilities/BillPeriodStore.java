package com.cymevo.utilities;

import android.content.Context;

/** The billing periods of the metered utilities (ACBillingPeriodDataSource). */
public class BillPeriodStore {

    private static BillPeriodStore instance;
    private final ACBillingPeriodDataSource dataSource;

    private BillPeriodStore(Context context) {
        dataSource = ACBillingPeriodDataSource.getInstanceDataSource(context);
    }

    public static synchronized BillPeriodStore getInstance(Context context) {
        if (instance == null) {
            instance = new BillPeriodStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Deletes a billing period the server has dropped. */
    public boolean remove(String periodId) {
        return dataSource.deletePeriod(periodId);
    }
}

package com.cymevo.acr.features.complaints.admin;

import android.content.Context;
import android.database.Cursor;

import com.cymevo.complaints.admin.ACAdminComplaintsDataSource;

/**
 * The complaint categories table under the name these screens use; it reads through the one
 * ACAdminComplaintsDataSource.
 */
public class ComplaintCategoryStore {

    private final ACAdminComplaintsDataSource dataSource;

    private ComplaintCategoryStore(ACAdminComplaintsDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static ComplaintCategoryStore getInstance(Context context) {
        return new ComplaintCategoryStore(ACAdminComplaintsDataSource.getInstanceDataSource(context));
    }

    /** Category rows sorted by name, already on the first row; the caller closes the cursor. */
    public Cursor getCategories() {
        return dataSource.category_getTable();
    }
}

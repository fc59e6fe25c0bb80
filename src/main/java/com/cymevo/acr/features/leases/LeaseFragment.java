/*
 * Shows one lease as a scrolling column of label and value pairs built in code, with a button that
 * opens TenantDetailsActivity for the lease's unit. onCreateView reads the "mem" argument and the
 * member flag, adds a line through addLine for each non-empty lease field, and hands the tenants,
 * unit id, unit name and flag to the next screen as intent extras. Without a LeaseModel under
 * "mem" the screen stays an empty padded scroll view.
 */
package com.cymevo.acr.features.leases;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymevo.lease.model.LeaseModel;
import com.cymevo.lease.model.TenantModel;

import java.util.ArrayList;

/**
 * One leased unit of My Leases: the lease's unit, tenant, period, rent and status, and a button
 * to the unit's tenants. Arguments: the lease ("mem") and whether tenants may add members
 * ("can_ten_add_mem").
 */
public class LeaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The untyped get lets the instanceof check below turn away a missing or other kind of
        // value instead of failing on a cast.
        Object mem = args == null ? null : args.get("mem");
        // getInt gives 0 when the key is absent, and that 0 is passed on to the tenants screen as
        // is.
        int canAddMembers = args == null ? 0 : args.getInt("can_ten_add_mem");
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        content.setPadding(pad, pad, pad, pad);
        scroll.addView(content);
        if (!(mem instanceof LeaseModel)) return scroll;
        LeaseModel lease = (LeaseModel) mem;
        addLine(content, "Unit", lease.getUnit_name());
        addLine(content, "Tenant", lease.getTenant_name());
        addLine(content, "Phone", lease.getPhone_number());
        addLine(content, "Lease period", lease.get_lease_period());
        addLine(content, "Rent per month", lease.getRent_per_month());
        addLine(content, "Status", lease.getStatus());
        Button tenants = new Button(inflater.getContext());
        tenants.setText("View tenants");
        tenants.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), TenantDetailsActivity.class);
            ArrayList<TenantModel> tenantList = new ArrayList<>();
            // The tenants go into a fresh ArrayList because putParcelableArrayListExtra takes an
            // ArrayList; a null tenant list still sends an empty list.
            if (lease.getTenantsList() != null) tenantList.addAll(lease.getTenantsList());
            intent.putParcelableArrayListExtra("tenant_info", tenantList);
            intent.putExtra("ru_id", lease.getRu_id());
            intent.putExtra("ru_name", lease.getUnit_name());
            intent.putExtra("can_ten_add_mem", canAddMembers);
            startActivity(intent);
        });
        content.addView(tenants);
        return scroll;
    }

    private static void addLine(LinearLayout content, String label, String value) {
        // A null or empty value adds neither the label nor the value, so a lease without a phone
        // number shows no "Phone" heading.
        if (TextUtils.isEmpty(value)) return;
        TextView labelView = new TextView(content.getContext());
        labelView.setText(label);
        labelView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView valueView = new TextView(content.getContext());
        valueView.setText(value);
        // The 12 dp bottom padding on each value sets one pair apart from the next label.
        valueView.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, content.getResources().getDisplayMetrics()));
        content.addView(labelView);
        content.addView(valueView);
    }
}

/*
 * Vertical card built in code, with a bold title and two count lines. updateStats rewrites both
 * lines, and the constructor starts them at zero.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header card of the people list that counts the community's quarantined units and residents.
 */
public class QuarantineStatsCardView extends LinearLayout {

    private final TextView unitsText;
    private final TextView usersText;

    public QuarantineStatsCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // This is 16 dp converted to pixels and rounded; at density 2.0 it gives 32 px at the
        // sides and 16 px at the top and bottom.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView title = new TextView(context);
        title.setText("Quarantine");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);
        unitsText = new TextView(context);
        usersText = new TextView(context);
        addView(unitsText);
        addView(usersText);
        updateStats("0", "0");
    }

    public void updateStats(String quarantinedUnits, String quarantinedUsers) {
        unitsText.setText(count(quarantinedUnits) + " units in quarantine");
        usersText.setText(count(quarantinedUsers) + " residents in quarantine");
    }

    private static String count(String value) {
        // Null or blank counts show as 0, and other values are trimmed, so " 12 " shows as "12
        // units in quarantine".
        return value == null || value.trim().isEmpty() ? "0" : value.trim();
    }
}

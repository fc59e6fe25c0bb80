package com.cymevo.acr.features.noticeboard;

import android.content.Context;

import java.util.List;

/**
 * The "expires in" chips of the notice form; the selected position is the expiry sent.
 */
public class DateListAdapter extends HorizontalDateListAdapter {

    public DateListAdapter(List<ExpiryOption> options, Context context) {
        super(options, context);
    }
}

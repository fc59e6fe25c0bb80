package com.cymevo.acr.features.VisitorManagment;

import android.content.Context;

import com.cymevo.acr.features.VisitorManagment.model.SelectableItem;

import java.util.List;

/**
 * The option row of VisitorManagment.adapter under this package's name, told through this
 * package's ActivityResultListener.
 */
public class OptionListAdapter extends com.cymevo.acr.features.VisitorManagment.adapter.OptionListAdapter {

    public OptionListAdapter(Context context, List<? extends SelectableItem> items, String tag, ActivityResultListener listener) {
        super(context, items, tag, listener);
    }
}

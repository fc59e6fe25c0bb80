/*
 * Binds the switch row layout by finding its child views once and exposing them as final fields,
 * with getRoot returning the outer RelativeLayout. bind checks each required view in turn and
 * throws with the first missing id's resource name instead of returning a partial binding.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class RSwitchComponantBinding {

    private final android.widget.RelativeLayout rootView;

    @NonNull
    
    public final android.widget.Switch Switch;

    @NonNull
    
    public final android.widget.RelativeLayout flashNoticeLayout;

    @NonNull
    
    public final android.widget.TextView textTitle;

    private RSwitchComponantBinding(
            @NonNull android.widget.RelativeLayout rootView
            , @NonNull android.widget.Switch Switch
            , @NonNull android.view.View flashNoticeContent
            , @NonNull android.widget.RelativeLayout flashNoticeLayout
            , @NonNull android.widget.TextView textTitle
    ) {
        this.rootView = rootView;
        this.Switch = Switch;
        this.flashNoticeLayout = flashNoticeLayout;
        this.textTitle = textTitle;
    }

    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RSwitchComponantBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // Lookups run in the written order, so with Switch and flash_notice_content present
            // but textTitle absent, the message names textTitle.
            id = R.id.Switch;
            Switch Switch = rootView.findViewById(id);
            if (Switch == null) {
                break missingId;
            }

            id = R.id.flash_notice_content;
            // flash_notice_content must be found for bind to return, although the constructor
            // keeps no field for it.
            View flashNoticeContent = rootView.findViewById(id);
            if (flashNoticeContent == null) {
                break missingId;
            }

            // flashNoticeLayout is the root itself, cast rather than searched for, so a root of
            // another type fails with ClassCastException instead of the missing-view error.
            android.widget.RelativeLayout flashNoticeLayout = (android.widget.RelativeLayout) rootView;

            id = R.id.textTitle;
            TextView textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }

            return new RSwitchComponantBinding((android.widget.RelativeLayout) rootView, Switch
                , flashNoticeContent
                , flashNoticeLayout, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

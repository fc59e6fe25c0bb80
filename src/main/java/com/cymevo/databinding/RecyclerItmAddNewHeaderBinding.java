/*
 * Binds a header block made of a title text view and a RecyclerView under a LinearLayout root,
 * exposing both children as final fields. bind looks up recycler_itms and then txt_header,
 * throwing with the resource name of the first one it cannot find.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class RecyclerItmAddNewHeaderBinding {

    @NonNull
    
    public final androidx.recyclerview.widget.RecyclerView recyclerItms;

    @NonNull
    
    public final android.widget.TextView txtHeader;

    private RecyclerItmAddNewHeaderBinding(
            @NonNull android.widget.LinearLayout rootView
            , @NonNull androidx.recyclerview.widget.RecyclerView recyclerItms
            , @NonNull android.widget.TextView txtHeader
    ) {
        this.recyclerItms = recyclerItms;
        this.txtHeader = txtHeader;
    }

    @NonNull
    public static RecyclerItmAddNewHeaderBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.recycler_itms;
            // findViewById is typed by the assignment, so a view with this id that is not a
            // RecyclerView throws ClassCastException.
            androidx.recyclerview.widget.RecyclerView recyclerItms = rootView.findViewById(id);
            if (recyclerItms == null) {
                break missingId;
            }

            id = R.id.txt_header;
            TextView txtHeader = rootView.findViewById(id);
            if (txtHeader == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed; the constructor stores
            // only the two children.
            return new RecyclerItmAddNewHeaderBinding((android.widget.LinearLayout) rootView, recyclerItms
                , txtHeader);
        }
        // Example: a root holding recycler_itms but no txt_header arrives here with id still set
        // to txt_header, which the message then names.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Looks up the four views of a services row by id, checks that each has the expected type, and
 * stores them in the holder's fields; unbind later clears those fields. A lookup fails at once,
 * naming the field, if the row lacks that id or the view has another type. Binding has to finish
 * before the holder reads its views, and unbind can be called more than once.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ServicesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ServicesAdapter.MyViewHolder target;

    public ServicesAdapter$MyViewHolder_ViewBinding(ServicesAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.categoryTitle = Utils.findRequiredViewAsType(source, com.cymevo.R.id.category_title, "field 'categoryTitle'", TextView.class);
        target.categorySubtitle = Utils.findRequiredViewAsType(source, com.cymevo.R.id.category_subtitle, "field 'categorySubtitle'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, com.cymevo.R.id.cardview, "field 'cardView'", CardView.class);
    }

    @Override
    public void unbind() {
        ServicesAdapter.MyViewHolder target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target before the fields means a second unbind call returns at the null check
        // above.
        this.target = null;
        target.image = null;
        target.categoryTitle = null;
        target.categorySubtitle = null;
        target.cardView = null;
    }
}

/*
 * One selectable date chip. It inflates its own layout, binds a text view and its container, and
 * shows the given date with selected or unselected styling.
 */
package com.cymevo.acr.features.noticeboard;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

public class HorizontalDateListView extends LinearLayout {

    @BindView(R.id.dates)
    TextView textView;
    @BindView(R.id.rootLayout)
    LinearLayout linearLayout;

    public HorizontalDateListView(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * Selected chips are styled through this view's own fields. Unselected styling goes through
     * dateViewHolder.dateView instead. bool is unboxed, so a null value throws.
     */
    public void bindDate(HorizontalDateListAdapter.DateViewHolder dateViewHolder, int position, String date, Boolean bool, int adapterPosition) {
        this.textView.setText(date);
        if(bool){
            this.linearLayout.setBackground(getResources().getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
            this.textView.setTextColor(getResources().getColor(R.color.white));
        }else{
            dateViewHolder.dateView.linearLayout.setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
            dateViewHolder.dateView.textView.setTextColor(getResources().getColor(R.color.color_444));
        }
    }



    public void inflateLayout() {
        // The inflate call attaches the layout to this view and returns it, so the bind call fills
        // this view's annotated fields.
        ButterKnife.bind(LinearLayout.inflate(getContext(), R.layout.horizontal_date_list_view, this));
    }
}

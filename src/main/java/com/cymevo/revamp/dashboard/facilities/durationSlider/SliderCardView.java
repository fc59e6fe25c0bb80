/*
 * Wraps a horizontal duration slider and a label that shows the currently selected slot. A
 * SliderLayoutManger reports the centered item's position. The card records that position, and
 * when updateListinContext is true it updates the label and indicator and passes the position, or
 * -1 for a booked slot, to ConfirmBookActivity.SetPosition. The same check runs once for item 0
 * during init, whatever the flag's value. The data list must be non-empty, and the
 * updateListinContext flag must be non-null.
 */
package com.cymevo.revamp.dashboard.facilities.durationSlider;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.durationslider.SliderLayoutManger;
import com.cymevo.revamp.dashboard.facilities.ConfirmBookActivity;
import com.cymevo.revamp.utils.HelperClass;

import java.util.ArrayList;

public class SliderCardView extends FrameLayout {
        @BindView(R.id.selctedValue)
        TextView selctedValue;
        @BindView(R.id.slider)
        RecyclerView slider;
        @BindView(R.id.indicatorBg)
        ImageView indicatorBg;
        private ArrayList<DurationModel> dataArray;
        int position = 0;
        Boolean updateListinContext;
        public SliderCardView(@NonNull Context context, ArrayList<DurationModel> dataArray, Boolean updateListinContext) {
            super(context);
            this.dataArray = dataArray;
            this.updateListinContext = updateListinContext;
            init();
        }

        private void init() {
            inflate(getContext(), R.layout.r_slider_layout, this);
            ButterKnife.bind(this);
            ArrayList<String> data = new ArrayList<>();
            // Both sides get half the screen width minus 40dp. On a 1080-pixel screen where 40dp
            // converts to 105 pixels, each side gets 540 - 105 = 435 pixels.
            int padding = HelperClass.getScreenWidth() / 2 - HelperClass.dpToPX(getResources(), 40);
            slider.setPadding(padding, 0, padding, 0);
            SliderLayoutManger layoutManger = new SliderLayoutManger(getContext());
            layoutManger.itemSelectedListener = new SliderLayoutManger.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int layoutPosition) {
                    // The position is stored even when updates are off, so getDuration still
                    // follows the selection.
                    position = layoutPosition;
                    if(updateListinContext) {
                        selctedValue.setText(dataArray.get(layoutPosition).getTime());
                        if (dataArray.get(layoutPosition).getStatus() != null) {
                            // A booked slot dims the indicator to half opacity and reports -1, so
                            // no bookable position is passed on. Any other status reports the
                            // slot's own position.
                            if (dataArray.get(layoutPosition).getStatus().equalsIgnoreCase("Booked")) {
                                indicatorBg.setAlpha((float) 0.5);
                               ConfirmBookActivity.SetPosition(-1);
                            } else {
                                indicatorBg.setAlpha(1);
                                ConfirmBookActivity.SetPosition(layoutPosition);
                            }
                        } else {
                            indicatorBg.setAlpha(1);
                            ConfirmBookActivity.SetPosition(layoutPosition);
                        }
                    }
                }
            };
            slider.setLayoutManager(layoutManger);
            SliderAdapter adapter = new SliderAdapter();
            adapter.callback = new SliderAdapter.Callback() {
                @Override
                public void onItemClicked(View v) {
                    // A tapped view is converted to its adapter position, and the slider scrolls
                    // there smoothly. The layout manager's selection callback then reports the new
                    // item.
                    slider.smoothScrollToPosition(slider.getChildLayoutPosition(v));
                }
            };
            // The initial state comes from item 0 before any scroll happens, so an empty list
            // would throw here.
            selctedValue.setText(dataArray.get(0).getTime());
            if(dataArray.get(0).getStatus() != null) {
                if (dataArray.get(0).getStatus().equalsIgnoreCase("Booked")) {
                    indicatorBg.setAlpha((float) 0.5);
                     ConfirmBookActivity.SetPosition(-1);
                } else {
                    indicatorBg.setAlpha(1);
                    ConfirmBookActivity.SetPosition(0);
                }
            }else{
                indicatorBg.setAlpha((float) 1);
                 ConfirmBookActivity.SetPosition(0);
            }
            // The adapter copies the list, but it shares the same DurationModel objects with
            // dataArray.
            adapter.setData(dataArray);
            slider.setAdapter(adapter);
        }

    /**
     * Returns the duration of the last reported position, which is item 0 until the layout manager
     * reports a selection.
     */
    public String getDuration() {
        return dataArray.get(position).getDuration();
    }
}

/*
 * Shows a horizontal time-slot picker built from the slots passed to the constructor, with the
 * picked time in a text field above an indicator. SliderLayoutManger reports the row the list
 * settles on, and that updates selectedPosition. When the card is selectable, it also updates the
 * shown time, the indicator's opacity and the start time sent to ConfirmBookingActivity, which is
 * -1 for a booked slot. Setup marks the first slot as picked in the same way, so the list must not
 * be empty. addScrollListener and removeScrollListener lock and unlock scrolling, and getDuration
 * reads the picked slot.
 */
package com.cymevo.acr.features.durationslider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.facility.ConfirmBookingActivity;
import com.cymevo.util.ViewUtils;

import java.util.ArrayList;

public class SliderCardView extends FrameLayout {
    @BindView(R.id.rv_horizontal_picker)
    RecyclerView slider;
    @BindView(R.id.tv_selected_item)
    TextView selctedValue;
    @BindView(R.id.indicator_bg)
    ImageView indicatorBg;

    int selectedPosition = 0;
    private ArrayList<SliderTimeSlot> items;
    /**
     * Checked only in the selection callback; the initial state applied during setup ignores it.
     */
    Boolean isSelectable;
    /**
     * Built once in the constructor, so the same instance can be added and later removed.
     */
    RecyclerView.OnItemTouchListener scrollListener;

    public SliderCardView(@NonNull Context context, ArrayList<SliderTimeSlot> items, Boolean isSelectable) {
        super(context);
        this.items = items;
        this.isSelectable = isSelectable;

        // Consumes all touches so the slider cannot be scrolled while attached
        scrollListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true sends every touch to this listener, which ignores it, so the list
                // neither scrolls nor passes taps to its rows.
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // Do nothing
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                // Do nothing
            }
        };
        setupSlider();
    }

    private void setupSlider() {
        View root = inflate(getContext(), R.layout.acr_slider_layout, this);
        ButterKnife.bind(root);
        ArrayList<String> dataset = new ArrayList<>();

        // Each side is padded by half the screen width less 40 dp. For example, on a 1080 px wide
        // screen where 40 dp converts to 105 px, each side gets 540 - 105 = 435 px.
        int itemPadding = ViewUtils.getScreenWidth() / 2 - ViewUtils.dpToPx(getResources(), 40);
        slider.setPadding(itemPadding, 0, itemPadding, 0);

        SliderLayoutManger layoutManger = new SliderLayoutManger(getContext());
        layoutManger.itemSelectedListener = new SliderLayoutManger.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int layoutPosition) {
                // Stored before the isSelectable check, so getDuration follows the scroll even on
                // a card that is not selectable.
                selectedPosition = layoutPosition;

                if (isSelectable) {
                    selctedValue.setText(items.get(layoutPosition).getTime());
                    if (items.get(layoutPosition).getStatus() != null) {
                        if (items.get(layoutPosition).getStatus().equalsIgnoreCase("Booked")) {
                            indicatorBg.setAlpha(0.5f);
                            ConfirmBookingActivity.onStartTimeSelected(-1);
                        } else {
                            indicatorBg.setAlpha(1f);
                            ConfirmBookingActivity.onStartTimeSelected(layoutPosition);
                        }
                    } else {
                        indicatorBg.setAlpha(1f);
                        ConfirmBookingActivity.onStartTimeSelected(layoutPosition);
                    }

                }
            }
        };
        slider.setLayoutManager(layoutManger);
        SliderAdapter adapter = new SliderAdapter();
        // Tapping a row scrolls the list to that row's adapter position.
        adapter.clickListener = (view) -> slider.smoothScrollToPosition(slider.getChildAdapterPosition(view));
        // items.get(0) throws IndexOutOfBoundsException when the list is empty.
        selctedValue.setText(items.get(0).getTime());

        if (items.get(0).getStatus() != null) {
            if (items.get(0).getStatus().equalsIgnoreCase("Booked")) {
                indicatorBg.setAlpha(0.5f);
                ConfirmBookingActivity.onStartTimeSelected(-1);
            } else {
                indicatorBg.setAlpha(1f);

                ConfirmBookingActivity.onStartTimeSelected(0);
            }
        } else {
            indicatorBg.setAlpha(1f);

            ConfirmBookingActivity.onStartTimeSelected(0);
        }

        // The adapter copies items, so the card's list and the adapter's list hold the same slots
        // only as of this call.
        adapter.setItems(items);
        slider.setAdapter(adapter);
    }

    public void addScrollListener() {
        slider.addOnItemTouchListener(scrollListener);
    }

    public void removeScrollListener() {
        slider.removeOnItemTouchListener(scrollListener);
    }

    /**
     * Returns the duration of slot 0 until the layout manager reports a selection.
     */
    public String getDuration() {
        return items.get(selectedPosition).getDuration();
    }


}

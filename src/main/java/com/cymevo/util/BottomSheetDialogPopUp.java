/*
 * Builds a bottom-sheet dialog from a fixed layout and returns it for the caller to fill and show.
 * getBottomSheetDialog creates a fresh dialog on every call, sets the sheet's peek height to the
 * screen height and wires every way of closing it. It also chooses, at show time, whether Done or
 * Confirm stays visible. The fields hold views of the latest dialog, so setHeadingText works only
 * after getBottomSheetDialog has run.
 */
package com.cymevo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cymevo.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetDialogPopUp {


    /**
     * Views of the most recent dialog, reassigned on each getBottomSheetDialog call.
     */
    BottomSheetDialog bottomSheetDialog;
    ListView listView;
    LinearLayout close_icon;
    Context context;
    TextView head_text,doneBtn;

    public BottomSheetDialogPopUp(Context context) {
        this.context = context;

    }
    public BottomSheetDialog getBottomSheetDialog() {
        // A new dialog per call, so the fields below always point at the latest one.
        bottomSheetDialog = new BottomSheetDialog(context,R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.r_unit_bottom_sheet_layout);
        // Touches outside the sheet don't cancel it; closing goes through the close icon, Done or
        // hiding the sheet.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
       @SuppressLint("InflateParams") View view =  View.inflate(context, R.layout.bottom_sheet_view,null);
        View parent =  bottomSheetDialog.findViewById(com.cymevo.R.id.design_bottom_sheet);
        // bottomSheetBehavior control the display and hide of the bottom sheet
        // The lookup finds the dialog's own sheet (an ancestor of the layout's view of that id), whose
        // parent is the coordinator itself, so the behavior is read from the sheet's own params.
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) parent
                .getLayoutParams()).getBehavior();

        view.measure(0, 0);

        // Fetch the height of the screen.
        int documentHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (bottomSheetBehavior != null) {
            // Peek height equals the screen height in pixels, e.g. 2340 on a 2340-pixel-tall
            // display, so a collapsed sheet can show its whole content.
            bottomSheetBehavior.setPeekHeight(documentHeight);
        }

        // Lookups must follow setContentView; close_icon and doneBtn are used without null checks
        // below, so the layout must contain both ids.
        head_text = bottomSheetDialog.findViewById(R.id.taxpopuptitle);
        doneBtn = bottomSheetDialog.findViewById(R.id.doneBtn);
        listView = bottomSheetDialog.findViewById(R.id.setuplistview);
        close_icon = bottomSheetDialog.findViewById(R.id.close_icon);


        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The scroll listener is installed whenever a drag begins, replacing the previous
                // one, so the tracked first item restarts at 0.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {

                    if(listView!=null) {
                        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            private int mLastFirstVisibleItem;

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem
                                    , int visibleItemCount, int totalItemCount) {
                                // Scrolling down, e.g. first visible item going from 0 to 2,
                                // expands the sheet; scrolling back up leaves the state alone.
                                if (mLastFirstVisibleItem < firstVisibleItem) {
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                                mLastFirstVisibleItem = firstVisibleItem;
                            }
                        });
                    }
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // set the peek height
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    // A collapsed sheet takes the peek height, which is the screen height here.
                    layoutParams.height = bottomSheetBehavior.getPeekHeight();

                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A sheet swiped away ends the whole dialog.
                    bottomSheetDialog.dismiss();
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        close_icon.setOnClickListener(v -> bottomSheetDialog.dismiss());
        doneBtn.setOnClickListener(v -> bottomSheetDialog.dismiss());
        // A screen's own Confirm (given a listener) takes Done's place; elsewhere Confirm hides.
        bottomSheetDialog.setOnShowListener(dialog -> {
            // The lookup runs when the dialog shows, so a click listener a caller puts on Confirm
            // after getBottomSheetDialog returns is still seen.
            View confirm = bottomSheetDialog.findViewById(R.id.confirm_02c7);
            (confirm.hasOnClickListeners() ? doneBtn : confirm).setVisibility(View.GONE);
        });
        return bottomSheetDialog;
    }

    /**
     * Needs getBottomSheetDialog first; before that head_text is null.
     */
    public void setHeadingText(String head_text) {
        this.head_text.setText(head_text);
    }
}

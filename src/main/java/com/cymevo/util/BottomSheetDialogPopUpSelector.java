/*
 * Builds the selector variant of the bottom-sheet dialog, using its own layout but the same sheet
 * setup. getBottomSheetDialog creates a new dialog each call, sizes the peek height to the screen
 * height and expands the sheet when its list scrolls down during a drag. The fields keep the
 * latest dialog's views, so setHeadingText needs getBottomSheetDialog to have run.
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

public class BottomSheetDialogPopUpSelector {


    /**
     * Replaced on every getBottomSheetDialog call.
     */
    BottomSheetDialog bottomSheetDialog;
    ListView listView;
    LinearLayout close_icon;
    Context context;
    TextView head_text;

    public BottomSheetDialogPopUpSelector(Context context) {
        this.context = context;

    }
    public BottomSheetDialog getBottomSheetDialog() {
        bottomSheetDialog = new BottomSheetDialog(context,R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.r_unit_bottom_sheet_layout_selector);
        // Outside touches don't close the sheet.
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        @SuppressLint("InflateParams") View view =  View.inflate(context, R.layout.bottom_sheet_view,null);


        // The sheet container exists only after setContentView. Its own CoordinatorLayout
        // params carry the behavior.
        View parent =  bottomSheetDialog.findViewById(com.cymevo.R.id.design_bottom_sheet);
        // bottomSheetBehavior control the display and hide of the bottom sheet
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) parent
                .getLayoutParams()).getBehavior();

        view.measure(0, 0);

        // Fetch the height of the screen.
        int documentHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (bottomSheetBehavior != null) {
            // With the peek height at the full screen height in pixels, the collapsed sheet can
            // show everything up to the screen's height.
            bottomSheetBehavior.setPeekHeight(documentHeight);
        }

        // These lookups need the layout to carry the ids; close_icon is used below without a null
        // check.
        head_text = bottomSheetDialog.findViewById(R.id.taxpopuptitle);
        TextView doneBtn = bottomSheetDialog.findViewById(R.id.doneBtn);
        listView = bottomSheetDialog.findViewById(R.id.setuplistview);
        close_icon = bottomSheetDialog.findViewById(R.id.close_icon);


        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Each drag start puts in a new scroll listener, so its last-seen first item
                // starts again at 0.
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
                                // Only downward scrolling, such as the first visible row moving
                                // from 3 to 4, forces the expanded state.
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
                    // On collapse the sheet's height is set to the peek height.
                    layoutParams.height = bottomSheetBehavior.getPeekHeight();

                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Hiding the sheet by swipe dismisses the dialog.
                    bottomSheetDialog.dismiss();
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Here only the close icon gets a dismissing click listener.
        close_icon.setOnClickListener(v -> bottomSheetDialog.dismiss());

        return bottomSheetDialog;
    }

    /**
     * Fails with a null head_text until getBottomSheetDialog has been called.
     */
    public void setHeadingText(String head_text) {
        this.head_text.setText(head_text);
    }
}

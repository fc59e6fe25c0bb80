/*
 * Wraps a Material BottomSheetDialog built from bottom_sheet_view and keeps references to its
 * heading, list, close icon and continue button for the setters below. getBottomSheetDialog must
 * run first: it creates the dialog, fills those fields, sets the peek height to the screen height,
 * and wires drag, close and show handling. Each call builds a new dialog and replaces the stored
 * views. The setters read those fields, so calling them earlier hits null references.
 */
package com.cymevo.util;

import android.content.Context;
import android.graphics.Color;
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
import com.google.android.material.button.MaterialButton;

public class BottomSheet {

    /**
     * These view fields stay null until getBottomSheetDialog assigns them.
     */
    BottomSheetDialog bottomSheetDialog;
    TextView head_text;
    MaterialButton continue_btn;
    LinearLayout close_icon;
    ListView listView;

    Context context;

    public BottomSheet(Context context){
        this.context = context;
    }

    /**
     * Builds a fresh dialog on every call and returns it unshown. Touches outside do not dismiss
     * it; it closes through the close icon, by being dragged to hidden, or by the caller.
     */
    public BottomSheetDialog getBottomSheetDialog() {
        bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_view);
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        View view = View.inflate(context, R.layout.bottom_sheet_view, null);
        final View bottomSheetContainer = bottomSheetDialog.findViewById(R.id.bottom_sheet_container);

        // BottomSheetDialog attaches the BottomSheetBehavior to the container's parent through
        // CoordinatorLayout params, so it is read from there.
        View parent = (View) bottomSheetContainer.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) params.getBehavior();

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Peek at the full screen height
        int viewHeight = context.getResources().getDisplayMetrics().heightPixels;

        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setPeekHeight(viewHeight);
        }

        head_text = bottomSheetDialog.findViewById(R.id.head_text);
        listView = bottomSheetDialog.findViewById(R.id.listView);
        close_icon = bottomSheetDialog.findViewById(R.id.close_icon);
        continue_btn = bottomSheetDialog.findViewById(R.id.continue_btn);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // The scroll listener is installed once dragging starts. Each new drag replaces
                // it, which resets mLastFirstVisibleItem to 0.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (listView != null) {
                        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            private int mLastFirstVisibleItem;

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // Scrolling down the list expands the sheet. For example, a first
                                // visible item moving from 0 to 2 triggers STATE_EXPANDED, while
                                // scrolling back up does not.
                                if (mLastFirstVisibleItem < firstVisibleItem) {
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }

                                mLastFirstVisibleItem = firstVisibleItem;
                            }
                        });
                    }
                }

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // When collapsed, the container's height is set to the peek height, which is
                    // the full screen height.
                    bottomSheetContainer.getLayoutParams().height = bottomSheetBehavior.getPeekHeight();
                }

                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Dragging the sheet fully down dismisses the dialog instead of leaving a
                    // hidden sheet open.
                    bottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // Each caller sets a listener on its own buttons of the layout's rows; the others hide as
        // the sheet shows.
        bottomSheetDialog.setOnShowListener(dialog -> {
            ViewGroup sheet = (ViewGroup) bottomSheetContainer;
            // Only two levels are scanned: the container's direct children, and the children of
            // those that are ViewGroups. Buttons nested deeper are left as they are.
            for (int i = 0; i < sheet.getChildCount(); i++) {
                View row = sheet.getChildAt(i);
                for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
                    View button = ((ViewGroup) row).getChildAt(j);
                    if (button instanceof MaterialButton && !button.hasOnClickListeners()) {
                        button.setVisibility(View.GONE);
                    }
                }
            }
        });

        return bottomSheetDialog;
    }

    /**
     * Valid only after getBottomSheetDialog has set head_text.
     */
    public void setHeadingText(String headingText){
        head_text.setText(headingText);
    }

    public void showHeading(boolean show){
        if(show){
            head_text.setVisibility(View.VISIBLE);
        }else{
            head_text.setVisibility(View.GONE);
        }
    }

    /**
     * Any colour other than white enables the continue button with the primary background.
     * Color.WHITE disables it and applies disabled_button_color, so the argument only selects a
     * state and is not used as the colour.
     */
    public void setButtonColor(int color){
        if (color != Color.WHITE) {
            continue_btn.setBackgroundColor(context.getResources().getColor(R.color.primary));
            continue_btn.setEnabled(true);
        } else {
            continue_btn.setBackgroundColor(context.getResources().getColor(R.color.disabled_button_color));
            continue_btn.setEnabled(false);
        }
    }

}

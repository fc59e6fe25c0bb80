/*
 * Shows a bottom sheet asking the user to update the app, sized to the full display height and
 * held in the expanded state. The caller passes a status code through the arguments bundle.
 * onCreateDialog inflates and binds the views, reads that code, and for 224 hides the skip button
 * and blocks cancelling. onCreateDialog also captures the sheet's BottomSheetBehavior for onStart
 * to use, so the dialog must be created before the fragment starts.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AppUpdateFragment extends BottomSheetDialogFragment {
    @BindView(R.id.notes_text)
    TextView notes_text;
    @BindView(R.id.skip_btn)
    TextView skip_btn;
    @BindView(R.id.update_btn)
    Button update_btn;

    /**
     * Set at the end of onCreateDialog and read in onStart; it stays null until the dialog has
     * been created.
     */
    private BottomSheetBehavior mBehavior;
    private int status_code;

    public AppUpdateFragment() {
    }

    /**
     * Stores the code in the arguments bundle, where onCreateDialog reads it back under the same
     * "status_code" key.
     */
    public AppUpdateFragment(int statusCode) {
        Bundle args = new Bundle();
        args.putInt("status_code", statusCode);
        setArguments(args);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keep the sheet fully expanded; dragging snaps it back
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // Expands the sheet on every start, because the callback above only reacts to later drags.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
        View contentView = View.inflate(getContext(), R.layout.r_app_update_bottom_sheet, null);
        RelativeLayout rl = (RelativeLayout) contentView.findViewById(R.id.ll1);
        // The cast expects the parent of ll1 to be a LinearLayout, and its height becomes the full
        // display height in pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        params.height = getScreenHeight();
        rl.setLayoutParams(params);

        ButterKnife.bind(this, contentView);
        // requireArguments throws if no bundle was set, which is the case after the empty
        // constructor.
        status_code = requireArguments().getInt("status_code");


        // 224: mandatory update, the sheet cannot be skipped or cancelled
        if (status_code == 224) {
            skip_btn.setVisibility(View.GONE);
            setCancelable(false);
            // Any other code keeps the layout's own notes text; here the two strings are joined
            // with two HTML line breaks.
            notes_text.setText(Html.fromHtml(getContext().getResources().getString(R.string.app_update_msg) + "<br><br>" + getContext().getResources().getString(R.string.update_app_notes)));
        }

        skip_btn
                .setOnClickListener(view -> dialog.dismiss());
        // Opens the Play Store web listing for this app's package with ACTION_VIEW, while the skip
        // button only dismisses the sheet.
        update_btn
                .setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName()))));

        dialog.setContentView(contentView);
        // The sheet container is the content view's parent only after setContentView, so this line
        // must follow it.
        mBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
        return dialog;
    }

    /**
     * Reads the system display metrics, so the result is the whole display height in pixels rather
     * than the window's height.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

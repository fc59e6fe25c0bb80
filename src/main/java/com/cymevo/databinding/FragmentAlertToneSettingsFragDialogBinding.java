/*
 * Binds an already inflated alert tone settings view, exposing the duration container and
 * separator, back image, tone list, volume seek bar, duration spinner and a text view. bind is the
 * only entry point: it takes a root created elsewhere, looks up eight views in order, and throws
 * on the first absent one. The root and previousAlarmMain must be present for bind to succeed but
 * are not stored, so the caller keeps its own reference to the root.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentAlertToneSettingsFragDialogBinding {
    /**
     * Each field is final and set once by the private constructor, so it refers to a view inside
     * the root that was passed to bind.
     */
    @NonNull
    public final FrameLayout alertDurationMain;

    /**
     * Typed as plain View, so any view class placed under alertDurationSep satisfies bind.
     */
    @NonNull
    public final View alertDurationSep;

    @NonNull
    public final ImageView imgBack;

    /**
     * The binding sets no adapter or layout manager on this list; the caller must set both before
     * any tone appears.
     */
    @NonNull
    public final RecyclerView recyclerTones;

    /**
     * The binding sets no range, progress or listener; those come from the layout or the caller.
     */
    @NonNull
    public final AppCompatSeekBar seekAlertVol;

    /**
     * The spinner shows choices only after the caller sets an adapter, which the binding does not
     * do.
     */
    @NonNull
    public final Spinner spinnAlertDuration;

    @NonNull
    public final TextView txtAleart;

    /**
     * Receives the root as a FrameLayout and previousAlarmMain along with the exposed views, in
     * the order bind looks them up.
     */
    private FragmentAlertToneSettingsFragDialogBinding(@NonNull FrameLayout rootView,
                                                       @NonNull FrameLayout alertDurationMain, @NonNull View alertDurationSep,
                                                       @NonNull ImageView imgBack, @NonNull FrameLayout previousAlarmMain,
                                                       @NonNull RecyclerView recyclerTones, @NonNull AppCompatSeekBar seekAlertVol,
                                                       @NonNull Spinner spinnAlertDuration, @NonNull TextView txtAleart) {
        this.alertDurationMain = alertDurationMain;
        this.alertDurationSep = alertDurationSep;
        this.imgBack = imgBack;
        this.recyclerTones = recyclerTones;
        this.seekAlertVol = seekAlertVol;
        this.spinnAlertDuration = spinnAlertDuration;
        this.txtAleart = txtAleart;
    }

    @NonNull
    public static FragmentAlertToneSettingsFragDialogBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // Lookups run from the duration container through the back image, previousAlarmMain,
            // tone list, seek bar and spinner to the text view; the first null among them decides
            // the reported id.
            FrameLayout alertDurationMain = rootView.findViewById(R.id.alertDurationMain);
            if (alertDurationMain == null) {
                id = R.id.alertDurationMain;
                break missingId;
            }
            View alertDurationSep = rootView.findViewById(R.id.alertDurationSep);
            if (alertDurationSep == null) {
                id = R.id.alertDurationSep;
                break missingId;
            }
            ImageView imgBack = rootView.findViewById(R.id.imgBack);
            if (imgBack == null) {
                id = R.id.imgBack;
                break missingId;
            }
            FrameLayout previousAlarmMain = rootView.findViewById(R.id.previousAlarmMain);
            if (previousAlarmMain == null) {
                id = R.id.previousAlarmMain;
                break missingId;
            }
            RecyclerView recyclerTones = rootView.findViewById(R.id.recyclerTones);
            if (recyclerTones == null) {
                id = R.id.recyclerTones;
                break missingId;
            }
            AppCompatSeekBar seekAlertVol = rootView.findViewById(R.id.seekAlertVol);
            if (seekAlertVol == null) {
                id = R.id.seekAlertVol;
                break missingId;
            }
            Spinner spinnAlertDuration = rootView.findViewById(R.id.spinnAlertDuration);
            if (spinnAlertDuration == null) {
                id = R.id.spinnAlertDuration;
                break missingId;
            }
            TextView txtAleart = rootView.findViewById(R.id.txtAleart);
            if (txtAleart == null) {
                id = R.id.txtAleart;
                break missingId;
            }
            // The cast requires the passed root to be a FrameLayout; another root type throws
            // ClassCastException only after all eight lookups succeed.
            return new FragmentAlertToneSettingsFragDialogBinding((FrameLayout) rootView, alertDurationMain,
                    alertDurationSep, imgBack, previousAlarmMain, recyclerTones, seekAlertVol, spinnAlertDuration,
                    txtAleart);
        }
        // For example, the message contains "com.cymevo:id/recyclerTones" if that list is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carries the resource name, so callers that want to tell a
        // malformed layout apart from other failures must catch that exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

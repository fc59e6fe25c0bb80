/*
 * Confirmation dialog for the quarantine form. The setters store the title, message and icon, and
 * onCreate applies them to a custom layout when the dialog is first built. Yes closes the dialog
 * and then runs onConfirm, which subclasses replace.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener;

/**
 * Asks the user to confirm marking the selected unit quarantined; OK sends it.
 */
public class ConfirmDialog extends Dialog {

    protected final AddQuarantineUnitActivity activity;
    protected final ActivityResultListener listener;
    private CharSequence title = "";
    private CharSequence message = "";
    private int iconResId;

    public ConfirmDialog(AddQuarantineUnitActivity activity, ActivityResultListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView. The title then lives in
        // the layout's own view, which is hidden when the title is empty.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog_layout);
        TextView titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.message)).setText(message);
        ImageView icon = findViewById(R.id.icon);
        // An icon id of 0 means no icon, so the image view is hidden.
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView ok = findViewById(R.id.btnOk);
        ok.setText("Yes");
        // Dismissing first means the dialog is already gone when onConfirm starts its work or
        // closes the activity.
        ok.setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
        TextView cancel = findViewById(R.id.btnCancel);
        cancel.setText("No");
        cancel.setOnClickListener(v -> dismiss());
    }

    /** Sends the new quarantine entry for the unit chosen in the form. */
    protected void onConfirm() {
        // Starts the activity's inner UpdateQuarantineTask with false.
        activity.new UpdateQuarantineTask(false).execute();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the text for onCreate, so it must be set before the dialog is first shown.
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}

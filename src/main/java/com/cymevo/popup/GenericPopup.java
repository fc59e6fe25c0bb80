/*
 * Shows a two-button confirmation dialog whose image, title and button labels come from the
 * fragment's argument Bundle. The caller must set arguments under KEY_IMAGE_DRAWABLE,
 * KEY_POPUP_TITLE, KEY_BTN_YES and KEY_BTN_NO before the view is created. Either button reports to
 * the GenericPopupListener and then closes the dialog.
 */
package com.cymevo.popup;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

/**
 * Extends the framework android.app.DialogFragment rather than the AndroidX one, so it is shown
 * through the framework FragmentManager.
 */
public class GenericPopup extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_popup_delete_acc_yes)
    TextView btnYes;
    @BindView(R.id.btn_popup_delete_acc_no)
    TextView btnNo;
    @BindView(R.id.textview_popup_delete_acc_title)
    TextView title;
    @BindView(R.id.title_image)
    ImageView imgTitle;

    private GenericPopupListener listener;

    @Override
    public void onClick(View v) {
        // Neither call is made while the listener is unset.
        switch (v.getId()) {
            case R.id.btn_popup_delete_acc_yes:
                if (listener != null) listener.onYesClicked();
                break;
            case R.id.btn_popup_delete_acc_no:
                if (listener != null) listener.onNoClicked();
                break;
        }

        // Runs after any click, even with no listener set, so both buttons always close the
        // dialog.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title must be removed before the dialog's content view is set, which DialogFragment
        // does only after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_generic, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A back press or a touch outside also closes the dialog, and then neither listener method
        // is called.
        setCancelable(true);
        Bundle bundle = getArguments();
        // getArguments must not be null here; a missing image key yields 0 and missing text keys
        // yield null.
        int img = bundle.getInt("KEY_IMAGE_DRAWABLE");
        String titleText = bundle.getString("KEY_POPUP_TITLE");
        String btnYesText = bundle.getString("KEY_BTN_YES");
        String btnNoText = bundle.getString("KEY_BTN_NO");
        title.setText(titleText);
        btnYes.setText(btnYesText);
        btnNo.setText(btnNoText);
        imgTitle.setImageResource(img);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
    }
}

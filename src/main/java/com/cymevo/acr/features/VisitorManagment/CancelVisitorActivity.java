/*
 * Screen that asks for a reason before cancelling one visitor, identified by the "guid" intent
 * extra. Typing shows how many of 156 characters remain. Confirm runs CancelVisitorTask with the
 * guid, the reason, the list position and a CancelVisitorCallback. The close icon and back both
 * return RESULT_CANCELED with position -1.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.VisitorManagment.tasks.CancelVisitorTask;

public class CancelVisitorActivity extends SheetAwareActivity implements ActivityCallback {
    @BindView(R.id.cancelBtn)
    ImageView cancelBtn;

    @BindView(R.id.visitorName)
    TextView visitorName;

    @BindView(R.id.confirmBtnTxt)
    TextView confirmBtnTxt;

    @BindView(R.id.error_text)
    TextView errorText;

    @BindView(R.id.textCount)
    TextView textCount;

    @BindView(R.id.reasonDescription)
    EditText reasonDescription;

    @BindView(R.id.line_1)
    View descriptionErrorLine;

    @BindView(R.id.confirmLayout)
    LinearLayout confirmLayout;

    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * getStringExtra returns null when an extra is absent, so these defaults are replaced by null
     * in that case.
     */
    String visitorDisplayName = "";
    String guid = "";
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_visitor);
        ButterKnife.bind(this);

        guid = getIntent().getStringExtra("guid");
        visitorDisplayName = getIntent().getStringExtra("visName");
        // Defaults to 0 when the caller sends no position.
        position = getIntent().getIntExtra("position", 0);

        reasonDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (reasonDescription.getText().toString().length() > 0) {
                    errorText.setVisibility(View.GONE);
                    textCount.setVisibility(View.VISIBLE);
                    // Remaining count is 156 minus the current length: 20 characters show 136.
                    // Nothing here stops it going negative past 156.
                    textCount.setText(String.valueOf(156 - reasonDescription.getText().toString().length()));
                } else textCount.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        visitorName.setText(visitorDisplayName);
        cancelBtn.setOnClickListener(view -> {
            finishWithResult(-1);
        });

        confirmLayout.setOnClickListener(view -> {
            // A whitespace-only reason counts as empty and shows the error.
            if (reasonDescription.getText().toString().trim().length() < 1) {
                 errorText.setVisibility(View.VISIBLE);
            } else {
                // The progress bar replaces the button label while the task runs; nothing here
                // restores them.
                progress.setVisibility(View.VISIBLE);
                confirmBtnTxt.setVisibility(View.GONE);
                new CancelVisitorTask(guid, reasonDescription.getText().toString(), this, new CancelVisitorCallback(this), position).execute();
            }
        });
    }

    /**
     * Returns RESULT_CANCELED with "id" set to "1" and the given position. It calls
     * super.onBackPressed directly, because the overridden onBackPressed calls back into this
     * method.
     */
    final void finishWithResult(int position) {
        Intent intent = new Intent();
        intent.putExtra("id", "1");
        intent.putExtra("position", position);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(-1);
    }
}

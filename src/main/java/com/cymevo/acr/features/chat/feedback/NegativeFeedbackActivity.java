/*
 * Lets the user type a complaint on an overlay screen and posts it as feedback. onCreate inflates
 * the layout, binds the views with ButterKnife, then wires the listeners, because every listener
 * uses the bound fields. The text watcher enables the send button while there is text. A tap
 * disables the button and enqueues the request. On success the screen finishes and shows a toast;
 * on failure the button is enabled again. The close icon calls the inherited closeActivity.
 */
package com.cymevo.acr.features.chat.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiCallback;
import com.cymevo.util.DeviceInfo;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Response;

public class NegativeFeedbackActivity extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.edittext_feedback)
    EditText editTextFeedback;

    @BindView(R.id.send_feedback_button_container)
    RelativeLayout btnSendFeedback;

    @BindView(R.id.iv_close)
    ImageView closeScreen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOverlayScreen = true;
        setContentView(R.layout.activity_negative_feedback);
        // Must follow setContentView, because the three fields are looked up by id in the inflated
        // layout, and setUpListeners uses them right after.
        ButterKnife.bind(this);
        setUpListeners();
    }

    private void setUpListeners(){
        // Done action without the fullscreen extract UI; pressing Done hides the keyboard
        editTextFeedback.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Changes the keyboard's input type without changing how the view shows text, so the
        // keyboard offers the Done action set above rather than a newline key.
        editTextFeedback.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Returning true consumes Done after hiding the keyboard; any other action returns false
        // and gets default handling.
        editTextFeedback.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager mgr = (InputMethodManager) textView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                return true;
            }
            return false;
        });

        editTextFeedback.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            // Runs on every edit. Any non-empty text, even a single space, enables the button and
            // sets the orange background; an empty field only disables it.
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if (!TextUtils.isEmpty(s)) {
                    btnSendFeedback.setEnabled(true);
                    btnSendFeedback.setBackground(getResources().getDrawable(R.drawable.acr_bg_send_feedback_orange));

                } else {
                    btnSendFeedback.setEnabled(false);
                }
            }
        });

        btnSendFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks the text again at tap time, so an empty field never sends. Disabling the
                // button before enqueuing stops a second tap from sending a duplicate while the
                // first request is in flight.
                if (!TextUtils.isEmpty(editTextFeedback.getText().toString())) {
                    btnSendFeedback.setEnabled(false);
                    submitFeedback(editTextFeedback.getText().toString());
                }
            }
        });

        closeScreen.setOnClickListener(view -> closeActivity());
    }

    /**
     * The request is asynchronous, so the screen stays open until a response arrives; a failed
     * call enables the button again for a retry.
     */
    private void submitFeedback(String feedback){
        // The request carries the typed text, the device data from DeviceInfo.get() and the same
        // fixed type tag that PositiveFeedbackActivity sends.
        ApiClient.getInstance().submitFeedback(feedback, DeviceInfo.get(), "FEEDABCK").enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data, Response<JsonElement> response) {
                // The toast uses the finishing activity as its context; a toast is not tied to the
                // activity window, so it still appears.
                NegativeFeedbackActivity.this.finish();
                Toast.makeText(NegativeFeedbackActivity.this, " Feedback submitted successfully!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Runs ApiCallback's own failure handling first, then makes the button tappable
                // again.
                super.onFailure(call, t);
                btnSendFeedback.setEnabled(true);
            }
        });
    }
}

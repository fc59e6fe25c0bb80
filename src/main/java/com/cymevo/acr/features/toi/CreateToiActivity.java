/*
 * Drives a form that collects a name, a contact value and a story, checks them as the user types,
 * and submits them through the API service. onCreate inflates the layout, wires the listeners,
 * prefills name and contact from the user session, then runs a silent validation so the send
 * background starts in the right state. Each text change refreshes that field's error styling and
 * recomputes validity, while tapping send first styles all three fields, then swaps the button for
 * a loader and enqueues the request. A valid reply goes through the action gate to a feedback
 * screen and closes this one, and any failure shows a toast and restores the button. Every view
 * lookup goes through a lazily built id-to-view cache.
 */
package com.cymevo.acr.features.toi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.ViewIds;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.chat.feedback.PositiveFeedbackActivity;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public final class CreateToiActivity extends SheetAwareActivity implements ActivityCallback {

    /**
     * Single shared holder for launch; start delegates to it, so both entry points behave the
     * same.
     */
    public static final Companion Companion = new Companion();
    /**
     * Maps view ids to the views found by findCachedViewById; it is created on the first lookup
     * and never cleared, so it lives as long as the activity.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.acr_activity_submit_story);
        setupListeners();
        prefillFields();
        // false keeps the error styling untouched on open, so empty or prefilled fields only
        // affect the send background and no red lines appear before the user types.
        validateForm(false);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Precondition: context must be an Activity, because it is cast to one after startActivity
         * has already been called.
         */
        public final void launch(Context context) {
            Intent i = new Intent(context, CreateToiActivity.class);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private final void setupListeners() {
        ((ImageView) findCachedViewById(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dismissal event is sent before back navigation, so it is recorded even
                // though onBackPressed may finish the activity.
                Analytics.Builder analytics = Analytics.builder();
                analytics.setEvent("TOI_DismissedForm");
                analytics.send();
                onBackPressed();
            }
        });

        ((TextView) findCachedViewById(ViewIds.btnSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // true forces all three fields to show their error state, so a tap on an
                // incomplete form shows what is missing and sends nothing.
                if (validateForm(true)) {
                    // The loader is shown before the request is enqueued, which also hides the
                    // send button, so a second tap cannot send a duplicate while this request is
                    // pending.
                    showLoading(true);
                    sendToi();
                    Analytics.Builder analytics = Analytics.builder();
                    analytics.setEvent("TOI_ClickedSend");
                    analytics.send();
                }
            }
        });

        ((EditText) findCachedViewById(ViewIds.edtxtStory)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only this field's styling is refreshed per keystroke; the other fields keep their
            // current state, while validateForm(false) recomputes the overall result from all
            // three.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateStoryError();
                validateForm(false);
            }
        });

        ((EditText) findCachedViewById(ViewIds.edtxtPhone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePhoneError();
                validateForm(false);
            }
        });

        ((EditText) findCachedViewById(ViewIds.edtxtName)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNameError();
                validateForm(false);
            }
        });
    }

    /**
     * Name comes straight from the session; for contact, email wins and mobile phone is used only
     * when email is empty, and if both are empty the field stays blank. Example: email "" and
     * mobile "123" fill the field with "123".
     */
    private final void prefillFields() {
        ((EditText) findCachedViewById(ViewIds.edtxtName)).setText(UserSession.getName());
        CharSequence contact = UserSession.getString("email");
        if (contact.length() > 0) {
            ((EditText) findCachedViewById(ViewIds.edtxtPhone)).setText(UserSession.getString("email"));
        } else {
            contact = UserSession.getString("mobile_phone");
            if (contact.length() > 0) {
                ((EditText) findCachedViewById(ViewIds.edtxtPhone)).setText(UserSession.getString("mobile_phone"));
            }
        }

    }

    private final void sendToi() {
        ApiClient.ApiService service = ApiClient.getService();
        // Values are read at send time exactly as shown, with no trimming, so a name made only of
        // spaces passes validation and is sent as is.
        String name = ((EditText) findCachedViewById(ViewIds.edtxtName)).getText().toString();
        String contact = ((EditText) findCachedViewById(ViewIds.edtxtPhone)).getText().toString();
        String story = ((EditText) findCachedViewById(ViewIds.edtxtStory)).getText().toString();
        service.submitToi(name, contact, story).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response<JsonElement> response) {
                // A delivered reply can still be rejected by isValidResponse; that case is handled
                // like a failure, with a generic toast and the send button restored so the user
                // can retry.
                if (!ApiClient.isValidResponse(body, response)) {
                    Toast.makeText(CreateToiActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                    showLoading(false);
                    return;
                }
                // On a valid response the button is restored just before leaving the screen.
                showLoading(false);
                CreateToiActivity.this.showPositiveFeedback();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // The base callback handling runs before the crash log, the toast and the button
                // restore; string concatenation turns a missing throwable message into the text
                // "null".
                super.onFailure(call, t);
                FirebaseCrashlytics.getInstance().log("CreateToiActivity -> Failed : " + t.getMessage());
                Toast toast = Toast.makeText(CreateToiActivity.this, "Failed : " + t.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
                CreateToiActivity.this.showLoading(false);
            }
        });
    }

    private final void showPositiveFeedback() {
        // Navigation to the feedback screen waits for the gate's onProceed callback; until it is
        // invoked, this activity stays open with the send button already restored.
        flow.gate.action.ActionGate.getInstance().run(this, new flow.gate.action.ActionGate.GateCallback() {
            @Override
            public final void onProceed() {
                PositiveFeedbackActivity.startToiSubmit(CreateToiActivity.this);
                // Finishing after starting the feedback screen removes the form from the back
                // stack, so going back from feedback does not return to a submitted form.
                CreateToiActivity.this.finish();
            }
        });
    }

    private final void showLoading(boolean loading) {
        HexLoader loader = (HexLoader) this.findCachedViewById(ViewIds.progress);
        // A byte is wide enough because View.VISIBLE is 0 and View.GONE is 8, and the value widens
        // back to int in setVisibility.
        byte visibility;
        if (loading) {
            // The loader and the send button are always shown one at a time.
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        loader.setVisibility(visibility);
        TextView sendButton = (TextView) this.findCachedViewById(ViewIds.btnSend);
        byte buttonVisibility;
        if (loading) {
            buttonVisibility = View.GONE;
        } else {
            buttonVisibility = View.VISIBLE;
        }

        sendButton.setVisibility(buttonVisibility);
    }

    /**
     * An empty name turns the underline red and shows the label; any non-empty name, even a single
     * space, restores the grey line and hides the label.
     */
    private final void updateNameError() {
        CharSequence name = ((EditText) findCachedViewById(ViewIds.edtxtName)).getText();
        if (name.length() == 0) {
            (findCachedViewById(ViewIds.nameErrorLine)).setBackgroundColor(this.getResources().getColor(R.color.red));
            TextView errorLabel = (TextView) this.findCachedViewById(ViewIds.nameErrorLabel);
            errorLabel.setVisibility(View.VISIBLE);
        } else {
            (findCachedViewById(ViewIds.nameErrorLine))
                    .setBackgroundColor(this.getResources().getColor(R.color.color_F5F5F5));
            TextView errorLabel = (TextView) this.findCachedViewById(ViewIds.nameErrorLabel);
            errorLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike the name label, this label always stays visible and switches between a red error
     * message and a hint in the normal color.
     */
    private final void updatePhoneError() {
        CharSequence contact = ((EditText) findCachedViewById(ViewIds.edtxtPhone)).getText();
        if (contact.length() == 0) {
            (findCachedViewById(ViewIds.phoneErrorLine)).setBackgroundColor(this.getResources().getColor(R.color.red));
            TextView errorLabel = (TextView) this.findCachedViewById(ViewIds.phoneErrorLabel);
            errorLabel.setText(this.getResources().getString(R.string.enter_email_or_phone));
            ((TextView) this.findCachedViewById(ViewIds.phoneErrorLabel)).setTextColor(this.getResources().getColor(R.color.red));
        } else {
            (findCachedViewById(ViewIds.phoneErrorLine))
                    .setBackgroundColor(this.getResources().getColor(R.color.color_F5F5F5));
            TextView errorLabel = (TextView) this.findCachedViewById(ViewIds.phoneErrorLabel);
            errorLabel.setText(this.getResources()
                    .getString(R.string.toi_team_might_use_this_to_get_in_touch_with_you));
            ((TextView) this.findCachedViewById(ViewIds.phoneErrorLabel))
                    .setTextColor(this.getResources().getColor(R.color.progress_dialog_color));
        }

    }

    /**
     * The range check is inclusive, so 20 and 20000 characters both pass and hide the error.
     * Anything else falls through: over 20000 shows the maximum message, while empty or 1 to 19
     * characters shows the minimum one. Example: 19 characters gives the minimum message and 20001
     * gives the maximum.
     */
    private final void updateStoryError() {
        CharSequence story = ((EditText) findCachedViewById(ViewIds.edtxtStory)).getText();
        if (story.length() != 0) {
            if (((EditText) this.findCachedViewById(ViewIds.edtxtStory)).getText().length() >= 20
                    && ((EditText) this.findCachedViewById(ViewIds.edtxtStory)).length() <= 20000) {
                (findCachedViewById(ViewIds.descriptionErrorLine))
                        .setBackgroundColor(this.getResources().getColor(R.color.color_F5F5F5));
                TextView errorView = (TextView) this.findCachedViewById(ViewIds.tviewDescError);
                errorView.setVisibility(View.GONE);
                return;
            }
        }

        // Reached only when the story is empty or out of range, so the else branch covers both the
        // empty and the too-short case.
        if (((EditText) this.findCachedViewById(ViewIds.edtxtStory)).length() > 20000) {
            (findCachedViewById(ViewIds.descriptionErrorLine))
                    .setBackgroundColor(this.getResources().getColor(R.color.red));
            TextView errorView = (TextView) this.findCachedViewById(ViewIds.tviewDescError);
            errorView.setVisibility(View.VISIBLE);
            TextView errorText = (TextView) this.findCachedViewById(ViewIds.tviewDescError);
            errorText.setText(this.getResources().getString(R.string.desc_char_limit_max));
        } else {
            (findCachedViewById(ViewIds.descriptionErrorLine))
                    .setBackgroundColor(this.getResources().getColor(R.color.red));
            TextView errorView = (TextView) this.findCachedViewById(ViewIds.tviewDescError);
            errorView.setVisibility(View.VISIBLE);
            TextView errorText = (TextView) this.findCachedViewById(ViewIds.tviewDescError);
            errorText.setText(this.getResources().getString(R.string.desc_char_limit_min));
        }

    }

    // Valid when name and contact are filled and the story has 20 to 20000 characters;
    // the send button background reflects the result.
    private final boolean validateForm(boolean setError) {
        // The styling refresh runs first when setError is true, but the validity result below does
        // not depend on it.
        if (setError) {
            updateNameError();
            updatePhoneError();
            updateStoryError();
        }

        // The nested checks stop at the first empty field and each else clears valid; the story
        // bounds mirror updateStoryError, so the send background and the story error agree.
        boolean valid = true;
        CharSequence text = ((EditText) findCachedViewById(ViewIds.edtxtName)).getText();
        if (text.length() > 0) {
            text = ((EditText) findCachedViewById(ViewIds.edtxtPhone)).getText();
            if (text.length() > 0) {
                text = ((EditText) findCachedViewById(ViewIds.edtxtStory)).getText();
                if (text.length() > 0) {
                    if (((EditText) this.findCachedViewById(ViewIds.edtxtStory)).getText().length() < 20
                            || ((EditText) this.findCachedViewById(ViewIds.edtxtStory)).length() > 20000) {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }

        // Only the container's background changes; the send button stays clickable, and its click
        // handler re-runs validation to block invalid sends.
        if (!valid) {
            ((RelativeLayout) findCachedViewById(ViewIds.llSend))
                    .setBackground(this.getResources().getDrawable(R.drawable.acr_bg_edit_payment_disabled));
        } else {
            ((RelativeLayout) findCachedViewById(ViewIds.llSend))
                    .setBackground(this.getResources().getDrawable(R.drawable.acr_bg_send_feedback_orange));
        }

        return valid;
    }

    /**
     * Static entry point that forwards to the companion's launch, so the same Activity-context
     * precondition applies.
     */
    public static final void start(Context context) {
        CreateToiActivity.Companion.launch(context);
    }

    /**
     * Each id is looked up once with findViewById and the result is stored under a boxed Integer
     * key. A stored null counts as a miss, so an id absent from the layout is looked up again on
     * every call, and lookups before setContentView return null.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}

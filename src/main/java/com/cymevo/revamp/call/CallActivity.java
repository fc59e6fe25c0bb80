/*
 * Runs the screen of one Sendbird direct call. onCreate builds the views in code and registers a
 * receiver for the call-log broadcast. It then either looks up an incoming call by its id or dials
 * the member named in the intent. setState maps each state onto the status text and the accept
 * button. The screen closes through the broadcast that BroadcastUtils sends when a call ends, so
 * the receiver lives from onCreate to onDestroy.
 */
package com.cymevo.revamp.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.revamp.call.utils.BroadcastUtils;
import com.cymevo.revamp.call.utils.PrefUtils;
import com.sendbird.calls.AcceptParams;
import com.sendbird.calls.DialParams;
import com.sendbird.calls.DirectCall;
import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.handler.DirectCallListener;

/**
 * The screen of one call, incoming or outgoing: who is on the other side, the state of the call,
 * and the buttons to take or end it. VoiceCallActivity and VideoCallActivity say which kind of
 * call it is. The screen closes when the call ends (the call log broadcast).
 */
public abstract class CallActivity extends AppCompatActivity {

    public enum STATE {
        STATE_INCOMING,
        STATE_OUTGOING,
        STATE_CONNECTED,
        STATE_ENDED
    }

    /**
     * Last state passed to setState; only setState writes it.
     */
    private STATE state;
    /**
     * The call shown here: found by id for an incoming call, returned by dial for an outgoing one,
     * and null before either.
     */
    private DirectCall directCall;
    private TextView statusText;
    private Button acceptButton;

    /**
     * With no call known yet, any call-log broadcast closes the screen; once there is a call, only
     * a broadcast carrying its id does.
     */
    private final BroadcastReceiver callEndedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String callId = intent.getStringExtra(BroadcastUtils.INTENT_EXTRA_CALL_ID);
            if (directCall == null || TextUtils.equals(callId, directCall.getCallId())) {
                setState(STATE.STATE_ENDED);
                finish();
            }
        }
    };

    /**
     * Chooses whether dial asks for video and which incoming label setState shows.
     */
    protected abstract boolean isVideoCall();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView nameText = new TextView(this);
        nameText.setTextSize(24);
        nameText.setGravity(Gravity.CENTER);
        statusText = new TextView(this);
        statusText.setGravity(Gravity.CENTER);
        acceptButton = new Button(this);
        acceptButton.setText("Accept");
        Button endButton = new Button(this);
        endButton.setText("End");
        root.addView(nameText);
        root.addView(statusText);
        root.addView(acceptButton);
        root.addView(endButton);
        setContentView(root);

        // Registered before any early finish below, so onDestroy always has a receiver to
        // unregister. Android 13 and later take an export flag, and NOT_EXPORTED accepts only this
        // app's broadcasts.
        IntentFilter filter = new IntentFilter(BroadcastUtils.INTENT_ACTION_ADD_CALL_LOG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callEndedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callEndedReceiver, filter);
        }

        // The keys match the extras CallService puts. A missing state falls to the else branch and
        // is handled as an outgoing call.
        STATE startState = (STATE) getIntent().getSerializableExtra("call_state");
        if (startState == STATE.STATE_INCOMING) {
            // An id with no matching call in the SDK closes the screen at once.
            directCall = SendBirdCall.getCall(getIntent().getStringExtra("call_id"));
            if (directCall == null) {
                finish();
                return;
            }
            // A call with no caller shows an empty name.
            nameText.setText(directCall.getCaller() != null ? directCall.getCaller().getUserId() : "");
            // Accepting moves straight to connected without waiting for the SDK to report the
            // connection.
            acceptButton.setOnClickListener(v -> {
                directCall.accept(new AcceptParams());
                setState(STATE.STATE_CONNECTED);
            });
            setState(STATE.STATE_INCOMING);
        } else {
            // The name saved in PrefUtils is shown when set; otherwise the raw callee id is shown.
            String calleeId = getIntent().getStringExtra("callee_id");
            String calleeName = PrefUtils.getCalleeName(this);
            nameText.setText(TextUtils.isEmpty(calleeName) ? calleeId : calleeName);
            setState(STATE.STATE_OUTGOING);
            dial(calleeId);
        }
        endButton.setOnClickListener(v -> endCall());
    }

    /**
     * An empty callee id closes the screen without dialling. The dial callback handles only
     * failures: it shows the error message, stops the foreground service and closes the screen.
     */
    private void dial(String calleeId) {
        if (TextUtils.isEmpty(calleeId)) {
            finish();
            return;
        }
        directCall = SendBirdCall.dial(new DialParams(calleeId).setVideoCall(isVideoCall()), (call, e) -> {
            if (e != null) {
                statusText.setText(e.getMessage());
                CallService.stopService(this);
                finish();
            }
        });
        if (directCall != null) {
            // The callee's side is followed here; incoming calls are followed by the application.
            directCall.setListener(new DirectCallListener() {
                @Override
                public void onConnected(DirectCall call) {
                    setState(STATE.STATE_CONNECTED);
                }

                @Override
                public void onEnded(DirectCall call) {
                    // The log broadcast also reaches this screen's callEndedReceiver, which closes
                    // it. The foreground service stops only when no other call is still ongoing.
                    BroadcastUtils.sendCallLogBroadcast(CallActivity.this, call.getCallLog());
                    if (SendBirdCall.getOngoingCallCount() == 0) {
                        CallService.stopService(CallActivity.this);
                    }
                }
            });
        }
    }

    /**
     * A live call is only ended here, and the screen then closes through onEnded and the
     * broadcast. With no call, or one already ended, the service is stopped and the screen
     * finished directly.
     */
    private void endCall() {
        if (directCall != null && !directCall.isEnded()) {
            directCall.end();
        } else {
            CallService.stopService(this);
            finish();
        }
    }

    private void setState(STATE newState) {
        state = newState;
        // The accept button is shown only while the call is incoming.
        acceptButton.setVisibility(state == STATE.STATE_INCOMING ? Button.VISIBLE : Button.GONE);
        switch (state) {
            case STATE_INCOMING:
                statusText.setText(isVideoCall() ? "Incoming video call" : "Incoming voice call");
                break;
            case STATE_OUTGOING:
                statusText.setText(R.string.app_calling_txt);
                break;
            case STATE_CONNECTED:
                statusText.setText("Connected");
                break;
            case STATE_ENDED:
                statusText.setText("Call ended");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, which runs even when onCreate finishes early.
        unregisterReceiver(callEndedReceiver);
        super.onDestroy();
    }
}

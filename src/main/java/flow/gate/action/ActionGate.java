package flow.gate.action;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Lets one screen action through at a time. An action passes when its activity is still alive and
 * no other action passed within the last {@link #WINDOW_MS} ms, so a double tap, or several
 * requests failing together, start the next screen only once. A passed action is posted to the
 * main thread, so it runs after the call returns; an action that does not pass never runs.
 */
public class ActionGate {

    /** The action run by the gate. */
    public interface GateCallback {
        void onProceed();
    }

    static final long WINDOW_MS = 1000;

    private static ActionGate instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastPassed = -WINDOW_MS;

    public static synchronized ActionGate getInstance() {
        if (instance == null) {
            instance = new ActionGate();
        }
        return instance;
    }

    public static ActionGate instance() {
        return getInstance();
    }

    /** Returns whether the action passed; if so it runs on the main thread right after. */
    public synchronized boolean run(Activity activity, GateCallback callback) {
        long now = SystemClock.uptimeMillis();
        if (activity == null || callback == null || activity.isDestroyed() || now - lastPassed < WINDOW_MS) {
            return false;
        }
        lastPassed = now;
        handler.post(callback::onProceed);
        return true;
    }

    public boolean execute(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean perform(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean performAction(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean proceed(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean check(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean checkAndRun(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean runChecked(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean runAction(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean runGated(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean runIfAllowed(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean runIfLoggedIn(Activity activity, GateCallback callback) { return run(activity, callback); }

    public boolean runWhenAllowed(Activity activity, GateCallback callback) { return run(activity, callback); }
}

package com.cymevo.revamp.profileSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cymevo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Saving the mail and SMS choices: a request that fails on the way shows the try-again alert, and its answer reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveMailSmsTest {
    @Test
    public void aFailedRequestShowsTheTryAgainAlert() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, String> choices = new HashMap<>();
        choices.put("sms", "0");
        List<Object> answers = new ArrayList<>();
        // no server runs here: the request fails with a refused connection
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> SaveMailSmsKt.saveMailSms(new SettingsVM(), activity, choices,
                (success, message, dismissed, retry) -> { answers.add(success); answers.add(message); return Unit.INSTANCE; }, done));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue("the failure is shown", alert != null && alert.isShowing());
        View dismiss = alert.findViewById(R.id.btnCancel);
        dismiss.performClick();
        assertEquals(List.of(false, activity.getString(R.string.systemErrorMessage)), answers);
    }
}

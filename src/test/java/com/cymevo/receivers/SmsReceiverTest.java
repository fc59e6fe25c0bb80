/*
 * Builds a raw SMS PDU carrying a code message, hands it to SmsReceiver as an SMS_RECEIVED intent
 * and records what the receiver sends on the local "otp" action. A local receiver registered
 * before the call adds each broadcast's "message" extra to a list. The expected list holds exactly
 * one entry, the six digits, so the trailing validity figure must be neither broadcast nor
 * appended to the code.
 */
package com.cymevo.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    /** A code message that also gives its validity in minutes broadcasts the code alone. */
    @Test
    public void codeIsTakenAloneFromItsMessage() throws Exception {
        // UTF-16BE gives two octets per character, so the length byte written below is the octet
        // count, 74 here.
        byte[] text = "Your code is 482913. Valid for 10 min".getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // an SMS-DELIVER from 1234 with UCS-2 text: no service centre, sender, protocol 0, coding 8, time stamp, length
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x62, 0x21, 0x21, 0, 0, 0, 0, (byte) text.length});
        pdu.write(text);
        Context context = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                codes.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("otp"));
        Bundle extras = new Bundle();
        // The "pdus" extra is an array of byte arrays; a single entry makes this a one-part
        // message.
        extras.putSerializable("pdus", new Object[]{pdu.toByteArray()});
        new SmsReceiver().onReceive(context, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
        // LocalBroadcastManager delivers through a main-thread handler, so without idling the
        // looper the list would still be empty at the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("482913"), codes);
    }
}

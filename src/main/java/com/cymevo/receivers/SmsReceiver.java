package com.cymevo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        // The body below runs only when the intent carries extras; otherwise nothing is broadcast.
        if (bundle != null) {

            final Object[] pdusObj = (Object[]) bundle.get("pdus");

            SmsMessage[] message = new SmsMessage[pdusObj.length];

            // Carries the text of the previous parts over into the next part
            String phoneNumber = "";

            // One "otp" broadcast goes out, after the last PDU, when the text of all parts holds a
            // code.
            for (int i = 0; i < pdusObj.length; i++) {
                message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                phoneNumber += "\r\nMessage: ";

                if (message[i].getMessageBody() != null)
                    phoneNumber += message[i].getMessageBody().toString();

                phoneNumber += "\r\n";
                String phoneNumberFrom = message[i].getOriginatingAddress();

                Intent intentOtp = new Intent("otp");

                // The code is the first run of exactly six digits (the verify screens take six), so
                // other numbers such as "valid for 10 min" are not joined into it.
                Matcher code = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(phoneNumber);
                if (i < pdusObj.length - 1 || !code.find()) continue;
                String otp = code.group();

                // You can send otp to any Activity using the intent
                intentOtp.putExtra("message", otp);

                LocalBroadcastManager.getInstance(context).sendBroadcast(intentOtp);



            }



        }
    }
}

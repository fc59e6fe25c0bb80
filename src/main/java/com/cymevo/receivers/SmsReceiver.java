package com.cymevo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        // The body below runs only when the intent carries extras; otherwise nothing is broadcast.
        if (bundle != null) {

            final Object[] pdusObj = (Object[]) bundle.get("pdus");

            SmsMessage[] message = new SmsMessage[pdusObj.length];

            // Carries the digits of the previous parts over into the next part
            String phoneNumber = "";

            // One "otp" broadcast goes out per PDU, so a multipart SMS sends several, and the last
            // one carries the digits of every part.
            for (int i = 0; i < pdusObj.length; i++) {
                message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                phoneNumber += "\r\nMessage: ";

                if (message[i].getMessageBody() != null)
                    phoneNumber += message[i].getMessageBody().toString();

                phoneNumber += "\r\n";
                String phoneNumberFrom = message[i].getOriginatingAddress();

                Intent intentOtp = new Intent("otp");

                // Only digits are kept, so a body "Code 12 34" becomes "1234"; the added labels
                // contribute none.
                String otp = phoneNumber.replaceAll("[^0-9]","");
                phoneNumber = otp;

                // You can send otp to any Activity using the intent
                intentOtp.putExtra("message", otp);

                LocalBroadcastManager.getInstance(context).sendBroadcast(intentOtp);



            }



        }
    }
}

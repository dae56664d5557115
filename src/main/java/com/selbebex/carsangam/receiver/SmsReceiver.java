package com.selbebex.carsangam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.selbebex.carsangam.activity.VerifyOtpActivity;

/**
 * Hands each received SMS (its parts joined) to the open verification screen, which reads the
 * code from it.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        if (VerifyOtpActivity.instance() != null) {
            VerifyOtpActivity.instance().fillOtpFromSms(body.toString());
        }
    }
}

/*
 * Receives the SMS retriever's result broadcast. On success, it passes the first run of 4 to 8
 * digits in the message to the listener. On a retriever timeout, it calls onTimeout. Any other
 * status code is ignored.
 */
package com.privador.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS that the SMS retriever caught, or its timeout, and hands the code in it (the
 * first run of 4 to 8 digits) to the listener.
 */
class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * The match is greedy and takes the first run only. "Code 123456 expires" gives "123456", and
     * a 10-digit run "1234567890" gives its first eight digits, "12345678".
     */
    private static final Pattern CODE = Pattern.compile("\\d{4,8}");

    private final CodeListener listener;

    SmsBroadcastReceiver(CodeListener listener) {
        this.listener = listener;
    }

    interface CodeListener {

        void onTimeout();

        void onCodeReceived(String code);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            Matcher code = CODE.matcher(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
            // A message without a run of at least four digits calls nothing, so the listener does
            // not hear about that SMS.
            if (code.find()) {
                listener.onCodeReceived(code.group());
            }
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            listener.onTimeout();
        }
    }
}

/*
 * Runs when the SMS retriever task starts. It builds an SmsBroadcastReceiver that reports to an
 * SmsCodeListener, stores it in the owning fragment's smsReceiver field, and registers it for the
 * SMS_RETRIEVED action.
 */
package com.privador.android.sdk;

import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Registers the SMS receiver once the retriever has started.
 */
class SmsRetrieverSuccessListener implements OnSuccessListener<Void> {
    final TextFragment owner;

    SmsRetrieverSuccessListener(final TextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
        owner.logger.debug("Successfully started retriever");
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        owner.smsReceiver = new SmsBroadcastReceiver(new SmsCodeListener(this));

        // getContext is null while the fragment is not attached to a host. In that case the
        // receiver is still stored but never registered, so no code arrives.
        final Context context = owner.getContext();
        if (context != null) {
            // RECEIVER_EXPORTED lets the receiver get broadcasts sent from outside the app, which
            // is where SMS_RETRIEVED comes from.
            androidx.core.content.ContextCompat.registerReceiver(context, owner.smsReceiver, filter,
                    androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
        }
    }
}

/*
 * Reaches the TextFragment through its SmsRetrieverSuccessListener owner. A timeout is only
 * logged, while a received code is written into the fragment's input field without being
 * submitted.
 */
package com.privador.android.sdk;

/**
 * Puts the received SMS code into the input field.
 */
class SmsCodeListener implements SmsBroadcastReceiver.CodeListener {
    final SmsRetrieverSuccessListener owner;

    SmsCodeListener(final SmsRetrieverSuccessListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeout() {
        owner.owner.logger.debug("Code has not been received: Time out");
    }

    @Override
    public void onCodeReceived(String code) {
        owner.owner.logger.debug("Code has been received");
        owner.owner.inputField.setText(code);
    }
}

package com.privador.android.sdk;

/**
 * A message is not a JSON object of a known messageType.
 */
class MessageFormatException extends Exception {
    MessageFormatException(Throwable cause) {
        super(cause);
    }
}

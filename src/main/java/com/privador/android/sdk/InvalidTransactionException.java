package com.privador.android.sdk;

/**
 * A challenge response's acsCounterAtoS is not the expected sequence number. The message names the
 * element, since it becomes the error detail.
 */
class InvalidTransactionException extends Exception {
    InvalidTransactionException() {
        super("acsCounterAtoS");
    }
}

package com.privador.android.sdk;

/**
 * A protected message could not be decrypted.
 */
class DecryptionException extends Exception {
    DecryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}

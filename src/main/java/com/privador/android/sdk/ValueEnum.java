package com.privador.android.sdk;

/**
 * An enum constant with the value it has on the wire; a null value marks a constant of local use only.
 */
interface ValueEnum {
    String getValue();
}

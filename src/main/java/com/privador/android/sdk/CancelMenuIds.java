package com.privador.android.sdk;

/**
 * A class containing the cancel menu resource id.
 */
public final class CancelMenuIds {
    /**
     * This is set in the static block, so it is not a compile-time constant. It must match the
     * menu resource id.
     */
    public static final int three_ds_cancel_menu;

    static {
        three_ds_cancel_menu = 2131558402;
    }
}

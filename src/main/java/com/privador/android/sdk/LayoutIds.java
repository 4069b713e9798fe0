/*
 * Collects the challenge screen's layout resource ids in one place; MultiSelectFragment, for one,
 * inflates fragment_three_ds_multi_select from here.
 */
package com.privador.android.sdk;

/**
 * The layouts of the challenge screen.
 */
final class LayoutIds {
    static final int activity_three_ds_challenge = R.layout.activity_three_ds_challenge;
    static final int fragment_three_ds_oob = R.layout.fragment_three_ds_oob;
    static final int fragment_three_ds_text = R.layout.fragment_three_ds_text;
    static final int fragment_three_ds_single_select = R.layout.fragment_three_ds_single_select;
    static final int fragment_three_ds_multi_select = R.layout.fragment_three_ds_multi_select;

    /**
     * Private so the class cannot be instantiated.
     */
    private LayoutIds() {
    }
}

/*
 * Continue button handler. It passes null to the fragment's callback because an OOB submission
 * carries no entered value.
 */
package com.privador.android.sdk;

import android.view.View;

class OobContinueListener implements View.OnClickListener {
    final OobFragment fragment;

    OobContinueListener(OobFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.callback.onCodeReceived(null);
    }
}

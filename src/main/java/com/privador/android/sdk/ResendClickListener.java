package com.privador.android.sdk;

import android.view.View;

/**
 * The resend button asks the ACS for a new code.
 */
class ResendClickListener implements View.OnClickListener {
    final BaseChallengeFragment fragment;

    ResendClickListener(BaseChallengeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.callback.onCodeTimeout();
    }
}

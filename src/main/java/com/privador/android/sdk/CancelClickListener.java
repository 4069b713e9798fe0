package com.privador.android.sdk;

import android.view.View;

/**
 * The toolbar's cancel button cancels as the back key does.
 */
class CancelClickListener implements View.OnClickListener {
    final ChallengeFlowActivity activity;

    CancelClickListener(ChallengeFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}

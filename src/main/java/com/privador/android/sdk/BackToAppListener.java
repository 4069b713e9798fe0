/*
 * Dialog button handler that finishes the given challenge activity; it ignores which dialog and
 * which button fired, so any button leaves the screen.
 */
package com.privador.android.sdk;

import android.content.DialogInterface;

/**
 * Leaves the challenge screen from the app-lost-state dialog.
 */
class BackToAppListener implements DialogInterface.OnClickListener {
    final ChallengeFlowActivity activity;

    BackToAppListener(ChallengeFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}

package com.privador.android.sdk;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import resources.strings.StringResources;

/**
 * Ends the flow after a cardholder cancel. Any answer of the ACS confirms the cancel; when the
 * cancel could not be sent, a dialog says so and its OK confirms it.
 */
class ChallengeRequestCallback implements ImageLoader.ServerCallback {
    final ChallengeFlowActivity activity;

    ChallengeRequestCallback(ChallengeFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String msg, String cType) {
        this.activity.dismissProgress();
        this.onCancelConfirmed();
    }

    @Override
    public void onFailure(Exception e) {
        this.activity.dismissProgress();
        this.activity.alertDialog = new AlertDialog.Builder(this.activity)
                .setMessage(StringResources.threeds_failed_process_cancellation_msg)
                .setPositiveButton(StringResources.threeds_ok_label, new CancelDialogListener(this))
                .create();
        this.activity.alertDialog.show();
    }

    @Override
    public void onNetworkError(Exception e) {
        this.onFailure(e);
    }

    void onCancelConfirmed() {
        Intent intent = new Intent("challengesFinished");
        intent.putExtra("result", ResultCode.CANCELLED.toString());
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        this.activity.finish();
    }
}

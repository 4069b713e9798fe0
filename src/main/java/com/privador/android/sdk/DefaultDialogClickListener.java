package com.privador.android.sdk;

import android.content.DialogInterface;

/**
 * OK of a challenge step's message dialog: closes it.
 */
class DefaultDialogClickListener implements DialogInterface.OnClickListener {
    DefaultDialogClickListener(BaseChallengeFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

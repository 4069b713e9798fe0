/*
 * Dialog button listener that ignores which dialog and button were clicked and reports a confirmed
 * cancel to the callback.
 */
package com.privador.android.sdk;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
   final ChallengeRequestCallback callback;

   CancelDialogListener(ChallengeRequestCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.callback.onCancelConfirmed();
   }
}

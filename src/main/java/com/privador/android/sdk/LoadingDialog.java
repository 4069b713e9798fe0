package com.privador.android.sdk;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while the SDK waits for a server.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(resources.strings.StringResources.threeds_progress_dialog_msg));
    }
}

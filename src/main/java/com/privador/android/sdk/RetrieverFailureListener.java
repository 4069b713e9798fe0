/*
 * Handles a failed start of the SMS retriever task by logging the exception through the owning
 * TextFragment's logger. No SMS receiver is created on this path.
 */
package com.privador.android.sdk;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed start of the SMS retriever.
 */
class RetrieverFailureListener implements OnFailureListener {
    final TextFragment owner;

    RetrieverFailureListener(final TextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        owner.logger.error("Failed to start retriever", e);
    }
}

package sdk.transaction;

import android.app.Activity;
import android.app.AlertDialog;

import sdk.api.RequestEvent;
import threeds.protocol.ChallengeListener;

/**
 * One authentication with one directory server, from the authentication request to the end of
 * its challenge.
 */
public interface ChallengeTransaction {
    AlertDialog createProgressDialog(Activity activity);

    RequestEvent createAcsRequest();

    /**
     * Shows the challenge screen; the outcome reaches the listener on the main thread.
     *
     * @throws SdkKeyException if the ACS's signed content fails to verify
     */
    void doChallenge(Activity activity, ChallengeData data, ChallengeListener listener, int timeoutMinutes)
            throws SdkKeyException;

    void close();
}

package sdk.api;

import threeds.protocol.TransactionStatus;

/**
 * The answer to an authentication request, as the session's listeners see it.
 */
public interface ResponseEvent {
    TransactionStatus getTransStatus();
}

package threeds.protocol;

/**
 * Receives the end of a challenge, on the main thread.
 */
public interface ChallengeListener {
    void onCompleted(ChallengeEvent event);

    void onTimeout();

    void onCancelled();

    void onProtocolError(ChallengeFailure event);

    void onRuntimeError(NetworkError event);
}

package sdk.threeds;

/**
 * The outcome of the SDK's initialization.
 */
public interface ResultCallback {
    void onSuccess();

    void onError(Exception e);
}

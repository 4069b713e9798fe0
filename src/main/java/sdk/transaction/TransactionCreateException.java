package sdk.transaction;

/**
 * The SDK could not create the transaction.
 */
public class TransactionCreateException extends Exception {
    public TransactionCreateException(String message, Throwable cause) {
        super(message, cause);
    }
}

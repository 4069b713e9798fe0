package threeds.protocol;

/**
 * A challenge the ACS ended, with its transStatus.
 */
public class ChallengeEvent {
    private final String transactionStatus;

    public ChallengeEvent(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }
}

package threeds.protocol;

import java.util.Map;

/**
 * The outcome of an authentication.
 */
public class ChallengeResult {
    private TransactionStatus transStatus;

    /**
     * A transStatus of no known code is read as absent.
     */
    public static ChallengeResult fromMap(Map<String, Object> map) {
        ChallengeResult result = new ChallengeResult();
        result.transStatus = TransactionStatus.fromCode(map.get("transStatus"));
        return result;
    }

    public TransactionStatus getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(TransactionStatus transStatus) {
        this.transStatus = transStatus;
    }
}

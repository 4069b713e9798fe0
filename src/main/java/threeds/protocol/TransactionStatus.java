package threeds.protocol;

/**
 * The transStatus of an ARes or of a challenge result; toString() gives the wire code.
 */
public enum TransactionStatus {
    AUTHENTICATED("Y"),
    NOT_AUTHENTICATED("N"),
    UNAVAILABLE("U"),
    ATTEMPTED("A"),
    CHALLENGE_REQUIRED("C"),
    REJECTED("R");

    private final String code;

    TransactionStatus(String code) {
        this.code = code;
    }

    /** Null for a code that is no transStatus. */
    static TransactionStatus fromCode(Object code) {
        for (TransactionStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }
}

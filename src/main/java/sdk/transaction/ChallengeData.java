/*
 * Holds the parameters of one challenge in mutable fields, each null until its setter runs;
 * doChallenge receives them as one object.
 */
package sdk.transaction;

/**
 * The parameters of a challenge, taken from the ARes.
 */
public class ChallengeData {
    private String acsTransactionId;
    private String acsRefNumber;
    private String threeDSServerTransactionId;
    /**
     * The ACS signed content, which doChallenge verifies against the directory server's root
     * certificate, throwing SdkKeyException when it fails.
     */
    private String acsSignedContent;

    public String getAcsTransactionId() {
        return acsTransactionId;
    }

    public void setAcsTransactionId(String acsTransactionId) {
        this.acsTransactionId = acsTransactionId;
    }

    public void setAcsRefNumber(String acsRefNumber) {
        this.acsRefNumber = acsRefNumber;
    }

    public String getThreeDSServerTransactionId() {
        return threeDSServerTransactionId;
    }

    public void setThreeDSServerTransactionId(String threeDSServerTransactionId) {
        this.threeDSServerTransactionId = threeDSServerTransactionId;
    }

    public String getAcsSignedContent() {
        return acsSignedContent;
    }

    public void setAcsSignedContent(String acsSignedContent) {
        this.acsSignedContent = acsSignedContent;
    }
}

package threeds.protocol;

import java.util.Map;

import sdk.api.ResponseEvent;

/**
 * The ARes: the 3-D Secure server's answer to the authentication request.
 */
public class AcsResponse implements ResponseEvent {
    private String messageType;
    private TransactionStatus transStatus;
    private StringValue threeDSServerTransID;
    private StringValue acsTransID;
    private StringValue dsTransID;
    private StringValue sdkTransID;
    private String acsRefNumber;
    private String acsSignedContent;

    /**
     * A value that is no string, or a transStatus of no known code, is read as absent.
     */
    public static AcsResponse fromMap(Map<String, Object> map) {
        AcsResponse response = new AcsResponse();
        response.messageType = text(map, "messageType");
        response.transStatus = TransactionStatus.fromCode(map.get("transStatus"));
        response.threeDSServerTransID = new StringValue(text(map, "threeDSServerTransID"));
        response.acsTransID = new StringValue(text(map, "acsTransID"));
        response.dsTransID = new StringValue(text(map, "dsTransID"));
        response.sdkTransID = new StringValue(text(map, "sdkTransID"));
        response.acsRefNumber = text(map, "acsRefNumber");
        response.acsSignedContent = text(map, "acsSignedContent");
        return response;
    }

    static String text(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * An ARes with a transStatus and the four transaction ids; a challenge also needs the ACS's
     * reference number and signed content.
     */
    public boolean isValid() {
        return "ARes".equals(messageType) && transStatus != null
                && threeDSServerTransID.getValue() != null && acsTransID.getValue() != null
                && dsTransID.getValue() != null && sdkTransID.getValue() != null
                && (transStatus != TransactionStatus.CHALLENGE_REQUIRED
                        || (acsRefNumber != null && acsSignedContent != null));
    }

    /**
     * An attempt or an authentication that could not be performed ends the transaction with a
     * warning; any other status but Y and C with an error.
     */
    public boolean hasWarning() {
        return transStatus == TransactionStatus.ATTEMPTED || transStatus == TransactionStatus.UNAVAILABLE;
    }

    public String getMessageType() {
        return messageType;
    }

    @Override
    public TransactionStatus getTransStatus() {
        return transStatus;
    }

    public StringValue getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public StringValue getAcsTransID() {
        return acsTransID;
    }

    public StringValue getDsTransID() {
        return dsTransID;
    }

    public StringValue getSdkTransID() {
        return sdkTransID;
    }

    public String getAcsRefNumber() {
        return acsRefNumber;
    }

    public String getAcsSignedContent() {
        return acsSignedContent;
    }
}

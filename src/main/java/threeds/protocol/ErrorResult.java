/*
 * Collects one authentication error in a mutable object. fromMap reads only status and statusText
 * from a server's parsed error body, so every other field stays null until a setter fills it. The
 * flow's own errors and an ARes that ends the transaction are built through the setters alone. If
 * status or statusText is present but not a string, fromMap throws instead of returning a partial
 * result.
 */
package threeds.protocol;

import java.util.Map;

import threeds.protocol.parsing.ParseException;

/**
 * An error of the authentication: the flow's own, a server's error body, or an ARes that ends
 * the transaction.
 */
public class ErrorResult {
    private ErrorCategory category;
    private ErrorSeverity severity;
    private MessageAttribute attribute;
    private String status;
    private String statusText;
    private StringValue acsTransId;
    private StringValue dsTransId;
    private StringValue sdkTransId;
    private StringValue errorDetail;
    private String messageType;

    /**
     * Reads a server's error body: its "status" and "statusText", each absent or a string.
     */
    public static ErrorResult fromMap(Map<String, Object> map) throws ParseException {
        ErrorResult result = new ErrorResult();
        result.status = string(map, "status");
        result.statusText = string(map, "statusText");
        return result;
    }

    /**
     * A missing key or a null value gives null. Any other non-string throws ParseException naming
     * the key: a map holding the Integer 500 under status gives "status is not a string". The cast
     * below therefore only ever sees a String or null.
     */
    private static String string(Map<String, Object> map, String key) throws ParseException {
        Object value = map.get(key);
        if (value != null && !(value instanceof String)) {
            throw new ParseException(key + " is not a string");
        }
        return (String) value;
    }

    public void setCategory(ErrorCategory category) {
        this.category = category;
    }

    public void setSeverity(ErrorSeverity severity) {
        this.severity = severity;
    }

    public void setAttribute(MessageAttribute attribute) {
        this.attribute = attribute;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setAcsTransId(StringValue acsTransId) {
        this.acsTransId = acsTransId;
    }

    public void setDsTransId(StringValue dsTransId) {
        this.dsTransId = dsTransId;
    }

    public void setSdkTransId(StringValue sdkTransId) {
        this.sdkTransId = sdkTransId;
    }

    public void setErrorDetail(StringValue errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}

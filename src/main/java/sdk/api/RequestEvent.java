package sdk.api;

import com.google.gson.Gson;

import java.util.Map;

/**
 * The app-side fields of an authentication request (AReq).
 */
public class RequestEvent {
    private final String sdkTransID;
    private final String sdkAppID;
    private final String sdkEncData;
    private final Map<String, Object> sdkEphemPubKey;
    private final String messageVersion;
    private String sdkMaxTimeout;
    private String transId;

    public RequestEvent(String sdkTransID, String sdkAppID, String sdkEncData,
                        Map<String, Object> sdkEphemPubKey, String messageVersion) {
        this.sdkTransID = sdkTransID;
        this.sdkAppID = sdkAppID;
        this.sdkEncData = sdkEncData;
        this.sdkEphemPubKey = sdkEphemPubKey;
        this.messageVersion = messageVersion;
    }

    /** In minutes, two digits at least. */
    public void setMaxTimeout(String maxTimeout) {
        this.sdkMaxTimeout = maxTimeout;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * The fields as one JSON object; a null field is left out.
     */
    public String getAReqData() {
        return new Gson().toJson(this);
    }
}

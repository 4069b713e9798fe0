package threeds.protocol;

import java.util.Map;

/**
 * What the authentication request needs from the server's init answer: the directory server's
 * id and the server's transaction id.
 */
public class AuthRequest {
    private String dsIdentifier;
    private StringValue transId;

    public static AuthRequest fromMap(Map<String, Object> map) {
        AuthRequest request = new AuthRequest();
        request.dsIdentifier = AcsResponse.text(map, "dsIdentifier");
        request.transId = new StringValue(AcsResponse.text(map, "transId"));
        return request;
    }

    public boolean hasDsIdentifier() {
        return dsIdentifier != null && !dsIdentifier.isEmpty();
    }

    public String getDsIdentifier() {
        return dsIdentifier;
    }

    public void setDsIdentifier(String dsIdentifier) {
        this.dsIdentifier = dsIdentifier;
    }

    public StringValue getTransId() {
        return transId;
    }
}

package sdk.threeds;

/**
 * A directory server the SDK can authenticate with.
 */
public class DirectoryServer {
    private final String id;
    private final String publicKey;
    private final String rootCertificate;

    /**
     * @param id              the id the 3-D Secure server names it by
     * @param publicKey       its RSA public key as a JWK (JSON), which the device data is encrypted to
     * @param rootCertificate its root certificate, Base64 of its DER; the ACS signed content must verify under it
     */
    public DirectoryServer(String id, String publicKey, String rootCertificate) {
        this.id = id;
        this.publicKey = publicKey;
        this.rootCertificate = rootCertificate;
    }

    /**
     * Only a server with an id and a key can be used.
     */
    public boolean isEnabled() {
        return id != null && !id.isEmpty() && publicKey != null && !publicKey.isEmpty();
    }

    public String getId() {
        return id;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getRootCertificate() {
        return rootCertificate;
    }
}

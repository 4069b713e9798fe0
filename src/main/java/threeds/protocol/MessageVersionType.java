/*
 * The protocol message version; toString() gives its wire form, 2.1.0.
 */
package threeds.protocol;

public enum MessageVersionType {
    V2_1_0("2.1.0");

    private final String version;

    MessageVersionType(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return version;
    }
}

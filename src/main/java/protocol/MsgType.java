/*
 * Names protocol message types; toString gives each one's protocol name, so C_RES prints as CRes.
 */
package protocol;

public enum MsgType {
    C_RES("CRes");

    private final String type;

    MsgType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}

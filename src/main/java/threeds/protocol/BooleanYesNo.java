/*
 * A protocol yes flag whose toString() gives its wire code, Y.
 */
package threeds.protocol;

public enum BooleanYesNo {
    YES("Y");

    private final String code;

    BooleanYesNo(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}

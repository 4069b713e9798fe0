package threeds.protocol;

/**
 * A string of the protocol that may be absent.
 */
public final class StringValue {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

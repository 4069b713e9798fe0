package threeds.protocol;

/**
 * The kind of a protocol error, by the hundreds digit of its error code.
 */
public enum ErrorCategory {
    DEFAULT(""),
    MESSAGE("1"),
    DATA_ELEMENT("2"),
    TRANSACTION_DATA("3"),
    SYSTEM("4"),
    SDK("9");

    private final String prefix;

    ErrorCategory(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Example: "203" gives DATA_ELEMENT; null, "" or a code of no known kind gives DEFAULT.
     */
    public static ErrorCategory fromCode(String code) {
        if (code != null && code.length() == 3) {
            for (ErrorCategory category : values()) {
                if (category != DEFAULT && code.startsWith(category.prefix)) {
                    return category;
                }
            }
        }
        return DEFAULT;
    }
}

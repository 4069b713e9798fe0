package threeds.protocol.parsing;

/**
 * A protocol message whose values have the wrong types.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}

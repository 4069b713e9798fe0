/*
 * The attribute an ErrorResult carries, set through setAttribute.
 */
package threeds.protocol;

public enum MessageAttribute {
    GENERAL,
    TRANSACTION
}

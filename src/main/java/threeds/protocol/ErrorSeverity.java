/*
 * The severity an ErrorResult carries, set through setSeverity.
 */
package threeds.protocol;

public enum ErrorSeverity {
    GENERAL,
    TRANSACTION
}

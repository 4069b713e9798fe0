package threeds.spec.sdk.core.customization;

/**
 * The buttons of the challenge screen that a UI customization can style.
 */
public enum ButtonType {
    SUBMIT,
    CONTINUE,
    RESEND,
    CANCEL
}

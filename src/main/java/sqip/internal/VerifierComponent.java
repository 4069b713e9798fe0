package sqip.internal;

/** What a host gets from {@code VerificationComponent.builder().build()}. */
public interface VerifierComponent {
  /** The verifier of buyers, one per component. */
  sqip.internal.verification.Verifier getVerifier();
}

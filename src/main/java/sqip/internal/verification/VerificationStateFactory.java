/*
 * Gives Dagger a new, empty VerificationState.Holder on each get; the factory itself holds no
 * state.
 */
package sqip.internal.verification;

import dagger.internal.Factory;

public final class VerificationStateFactory implements Factory<VerificationState.Holder> {

  public static VerificationStateFactory create() {
    return new VerificationStateFactory();
  }

  @Override
  public VerificationState.Holder get() {
    return new VerificationState.Holder();
  }
}

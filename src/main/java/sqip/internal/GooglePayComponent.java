package sqip.internal;

/** What a host gets from {@code FeatureComponent.builder().build()}. */
public interface GooglePayComponent {
  /** A new presenter that exchanges a wallet payment token for a card nonce. */
  sqip.internal.googlepay.GooglePay.GooglePayPresenter getComponent();
}

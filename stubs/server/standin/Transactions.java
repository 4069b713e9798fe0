package standin;

import com.nimbusds.jose.jwk.ECKey;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN STATE shared by the stand-in 3-D Secure server and ACS: the challenged transactions,
 * by acsTransID. The 3-D Secure server adds one for each ARes that asks for a challenge; the ACS
 * sets its {@code result} when the challenge ends; the final step answers from it.
 */
final class Transactions {
  private static final Map<String, Transaction> BY_ACS_TRANS_ID = new ConcurrentHashMap<>();

  private Transactions() {}

  static void add(Transaction transaction) {
    BY_ACS_TRANS_ID.put(transaction.acsTransID, transaction);
  }

  /** Null for an acsTransID the stand-in never gave out. */
  static Transaction get(String acsTransID) {
    return acsTransID == null ? null : BY_ACS_TRANS_ID.get(acsTransID);
  }

  static final class Transaction {
    final String threeDSServerTransID;
    final String acsTransID;
    final String sdkTransID;
    /** The scenario of the endpoint's path, e.g. "oob". */
    final String mode;
    /** The ACS's ephemeral EC P-256 key, with its private part. */
    final ECKey acsEphemeralKey;
    final ECKey sdkEphemPubKey;
    /** The ACS's final transStatus; null until the challenge ends. */
    volatile String result;

    Transaction(String threeDSServerTransID, String acsTransID, String sdkTransID, String mode,
        ECKey acsEphemeralKey, ECKey sdkEphemPubKey) {
      this.threeDSServerTransID = threeDSServerTransID;
      this.acsTransID = acsTransID;
      this.sdkTransID = sdkTransID;
      this.mode = mode;
      this.acsEphemeralKey = acsEphemeralKey;
      this.sdkEphemPubKey = sdkEphemPubKey;
    }
  }
}

package standin;

import com.nimbusds.jose.jwk.ECKey;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN state: the challenged transactions that the stand-in 3-D Secure server hands to the
 * stand-in ACS, keyed by acsTransID. The ACS records each one's final result here.
 */
public final class Transactions {
  private static final Map<String, Transaction> BY_ACS_TRANS_ID = new ConcurrentHashMap<>();

  private Transactions() {}

  public static void add(Transaction transaction) {
    BY_ACS_TRANS_ID.put(transaction.acsTransID, transaction);
  }

  /** The transaction, or null for an unknown id. */
  public static Transaction get(String acsTransID) {
    return acsTransID == null ? null : BY_ACS_TRANS_ID.get(acsTransID);
  }

  public static final class Transaction {
    public final String threeDSServerTransID;
    public final String acsTransID;
    public final String sdkTransID;
    /** The scenario of the request: oob, html, text, single, multi. */
    public final String mode;
    /** The ACS's ephemeral EC P-256 key, with its private part. */
    public final ECKey acsEphemeralKey;
    public final ECKey sdkEphemeralPublicKey;
    /** The ACS's final transStatus; null until the challenge ends. */
    public volatile String result;

    public Transaction(String threeDSServerTransID, String acsTransID, String sdkTransID, String mode,
        ECKey acsEphemeralKey, ECKey sdkEphemeralPublicKey) {
      this.threeDSServerTransID = threeDSServerTransID;
      this.acsTransID = acsTransID;
      this.sdkTransID = sdkTransID;
      this.mode = mode;
      this.acsEphemeralKey = acsEphemeralKey;
      this.sdkEphemeralPublicKey = sdkEphemeralPublicKey;
    }
  }
}

/*
 * Wraps a CardNonceResult as a WritableMap holding the nonce string and, under "card", the nested
 * map built by the injected CardMapper.
 */
package sqip.react.card;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import app.payment.CardNonceResult;

public final class NonceMapper {
  private final CardMapper cardMapper;

  public NonceMapper(final CardMapper cardMapper) {
    this.cardMapper = cardMapper;
  }

  public WritableMap toWritableMap(final CardNonceResult cardResult) {
    WritableMap cardResultMap = new WritableNativeMap();
    cardResultMap.putString("nonce", cardResult.getNonce());
    cardResultMap.putMap("card", cardMapper.toWritableMap(cardResult.getCard()));
    return cardResultMap;
  }
}

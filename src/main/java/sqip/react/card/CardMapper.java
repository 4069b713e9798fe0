/*
 * Converts a Card into a React Native WritableMap with brand, last four digits, expiry month and
 * year, postal code, card type and prepaid type. The static block builds three enum-to-string
 * tables once at class load by walking every constant of each enum. toWritableMap then only looks
 * values up. Each string is spelled out and equals its constant's name.
 */
package sqip.react.card;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.LinkedHashMap;
import java.util.Map;

import app.payment.Card;

public final class CardMapper {
  private static final Map<Card.Brand, String> brandNames = new LinkedHashMap<>();
  private static final Map<Card.Type, String> cardTypeNames;
  private static final Map<Card.PrepaidType, String> prepaidTypeNames;

  static {
    // A Brand constant with no case here reaches the default and throws during static
    // initialization, so the class fails to load with ExceptionInInitializerError rather than map
    // that brand to null.
    for (final Card.Brand brand : Card.Brand.values()) {
      switch (brand) {
        case OTHER_BRAND:
          brandNames.put(brand, "OTHER_BRAND");
          break;
        case VISA:
          brandNames.put(brand, "VISA");
          break;
        case MASTERCARD:
          brandNames.put(brand, "MASTERCARD");
          break;
        case AMERICAN_EXPRESS:
          brandNames.put(brand, "AMERICAN_EXPRESS");
          break;
        case DISCOVER:
          brandNames.put(brand, "DISCOVER");
          break;
        case DISCOVER_DINERS:
          brandNames.put(brand, "DISCOVER_DINERS");
          break;
        case JCB:
          brandNames.put(brand, "JCB");
          break;
        case CHINA_UNION_PAY:
          brandNames.put(brand, "CHINA_UNION_PAY");
          break;
        case SQUARE_GIFT_CARD:
          brandNames.put(brand, "SQUARE_GIFT_CARD");
          break;
        default:
          throw new RuntimeException("Unexpected brand value: " + brand.name());
      }
    }

    // The card type and prepaid type tables follow the same rule: any constant without a case
    // stops class loading.
    cardTypeNames = new LinkedHashMap<>();
    for (final Card.Type cardType : Card.Type.values()) {
      switch (cardType) {
        case DEBIT:
          cardTypeNames.put(cardType, "DEBIT");
          break;
        case CREDIT:
          cardTypeNames.put(cardType, "CREDIT");
          break;
        case UNKNOWN:
          cardTypeNames.put(cardType, "UNKNOWN");
          break;
        default:
          throw new RuntimeException("Unexpected card type value: " + cardType.name());
      }
    }

    prepaidTypeNames = new LinkedHashMap<>();
    for (final Card.PrepaidType prepaidType : Card.PrepaidType.values()) {
      switch (prepaidType) {
        case PREPAID:
          prepaidTypeNames.put(prepaidType, "PREPAID");
          break;
        case NOT_PREPAID:
          prepaidTypeNames.put(prepaidType, "NOT_PREPAID");
          break;
        case UNKNOWN:
          prepaidTypeNames.put(prepaidType, "UNKNOWN");
          break;
        default:
          throw new RuntimeException("Unexpected card prepaidType value: " + prepaidType.name());
      }
    }
  }

  /**
   * Lookups give null only if the card returns a null brand, type or prepaid type. A null string
   * is then stored under that key.
   */
  public WritableMap toWritableMap(final Card card) {
    WritableMap cardMap = new WritableNativeMap();
    cardMap.putString("brand", brandNames.get(card.brand()));
    cardMap.putString("lastFourDigits", card.lastFourDigits());
    // Month and year are stored as ints, so the JavaScript side receives numbers rather than
    // strings.
    cardMap.putInt("expirationMonth", card.expirationMonth());
    cardMap.putInt("expirationYear", card.expirationYear());
    cardMap.putString("postalCode", card.postalCode());
    cardMap.putString("type", cardTypeNames.get(card.type()));
    cardMap.putString("prepaidType", prepaidTypeNames.get(card.prepaidType()));
    return cardMap;
  }
}

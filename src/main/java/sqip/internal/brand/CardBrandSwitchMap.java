/*
 * Holds a table from each payment.card.CardBrand ordinal to a fixed case index from 1 to 8. The
 * static block fills it once at class load, so a switch over a brand can test plain integers.
 */
package sqip.internal.brand;

// Case indexes used when switching over card brand values.
public final class CardBrandSwitchMap {
  /**
   * The array is sized by the enum's value count and indexed by ordinal. Any brand not assigned
   * below keeps index 0, which matches no case.
   */
  public static final int[] $SwitchMap$payment$card$CardBrand = new int[payment.card.CardBrand.values().length];

  static {
    $SwitchMap$payment$card$CardBrand[payment.card.CardBrand.AMERICAN_EXPRESS.ordinal()] = 1;
    $SwitchMap$payment$card$CardBrand[payment.card.CardBrand.DISCOVER_DINERS.ordinal()] = 2;
    $SwitchMap$payment$card$CardBrand[payment.card.CardBrand.DISCOVER.ordinal()] = 3;
    $SwitchMap$payment$card$CardBrand[payment.card.CardBrand.JCB.ordinal()] = 4;
    $SwitchMap$payment$card$CardBrand[payment.card.CardBrand.MASTER_CARD.ordinal()] = 5;
    $SwitchMap$payment$card$CardBrand[payment.card.CardBrand.SQUARE_GIFT_CARD_V2.ordinal()] = 6;
    $SwitchMap$payment$card$CardBrand[payment.card.CardBrand.UNKNOWN.ordinal()] = 7;
    $SwitchMap$payment$card$CardBrand[payment.card.CardBrand.VISA.ordinal()] = 8;
  }
}

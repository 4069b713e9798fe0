package sqip.internal.brand;

// Case indexes used when switching over card brand values.
public final class CardBrandSwitchMap {
  /**
   * The array is indexed by ordinal and sized from values(), so constants not listed keep 0; for
   * example, VISA maps to 8.
   */
  public static final int[] $SwitchMap$d$j$b_2 = new int[payment.card.CardBrand.values().length];

  static {
    $SwitchMap$d$j$b_2[payment.card.CardBrand.AMERICAN_EXPRESS.ordinal()] = 1;
    $SwitchMap$d$j$b_2[payment.card.CardBrand.DISCOVER_DINERS.ordinal()] = 2;
    $SwitchMap$d$j$b_2[payment.card.CardBrand.DISCOVER.ordinal()] = 3;
    $SwitchMap$d$j$b_2[payment.card.CardBrand.JCB.ordinal()] = 4;
    $SwitchMap$d$j$b_2[payment.card.CardBrand.MASTER_CARD.ordinal()] = 5;
    $SwitchMap$d$j$b_2[payment.card.CardBrand.SQUARE_GIFT_CARD_V2.ordinal()] = 6;
    $SwitchMap$d$j$b_2[payment.card.CardBrand.UNKNOWN.ordinal()] = 7;
    $SwitchMap$d$j$b_2[payment.card.CardBrand.VISA.ordinal()] = 8;
  }
}

package sqip.internal.brand;

// Case indexes used when switching over card brand values.
public final class CardBrandSwitchMap {
  /**
   * The array is indexed by ordinal and sized from values(), so constants not listed keep 0; for
   * example, VISA maps to 8.
   */
  public static final int[] $SwitchMap$d$j$b_2 = new int[d.j.b_2.values().length];

  static {
    $SwitchMap$d$j$b_2[d.j.b_2.AMERICAN_EXPRESS.ordinal()] = 1;
    $SwitchMap$d$j$b_2[d.j.b_2.DISCOVER_DINERS.ordinal()] = 2;
    $SwitchMap$d$j$b_2[d.j.b_2.DISCOVER.ordinal()] = 3;
    $SwitchMap$d$j$b_2[d.j.b_2.JCB.ordinal()] = 4;
    $SwitchMap$d$j$b_2[d.j.b_2.MASTER_CARD.ordinal()] = 5;
    $SwitchMap$d$j$b_2[d.j.b_2.SQUARE_GIFT_CARD_V2.ordinal()] = 6;
    $SwitchMap$d$j$b_2[d.j.b_2.UNKNOWN.ordinal()] = 7;
    $SwitchMap$d$j$b_2[d.j.b_2.VISA.ordinal()] = 8;
  }
}

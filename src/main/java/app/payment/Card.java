/*
 * Immutable description of the card behind a nonce: brand, last four digits, expiry, postal code,
 * and its funding and prepaid kinds. The constructor stores each argument as given, and every
 * accessor returns the stored value unchanged.
 */
package app.payment;

/** The card a nonce stands for, as the payments API describes it. */
public final class Card {
  public enum Brand {
    OTHER_BRAND, VISA, MASTERCARD, AMERICAN_EXPRESS, DISCOVER, DISCOVER_DINERS, JCB,
    CHINA_UNION_PAY, SQUARE_GIFT_CARD
  }

  /**
   * UNKNOWN here and in PrepaidType is a value of its own, separate from a null field.
   */
  public enum Type { DEBIT, CREDIT, UNKNOWN }

  public enum PrepaidType { PREPAID, NOT_PREPAID, UNKNOWN }

  private final Brand brand;
  private final String lastFourDigits;
  private final int expirationMonth;
  private final int expirationYear;
  private final String postalCode;
  private final Type type;
  private final PrepaidType prepaidType;

  /**
   * No argument is checked, so nulls and out-of-range month or year values are kept as they are.
   */
  public Card(Brand brand, String lastFourDigits, int expirationMonth, int expirationYear,
      String postalCode, Type type, PrepaidType prepaidType) {
    this.brand = brand;
    this.lastFourDigits = lastFourDigits;
    this.expirationMonth = expirationMonth;
    this.expirationYear = expirationYear;
    this.postalCode = postalCode;
    this.type = type;
    this.prepaidType = prepaidType;
  }

  public Brand brand() { return brand; }

  public String lastFourDigits() { return lastFourDigits; }

  public int expirationMonth() { return expirationMonth; }

  public int expirationYear() { return expirationYear; }

  public String postalCode() { return postalCode; }

  public Type type() { return type; }

  public PrepaidType prepaidType() { return prepaidType; }
}

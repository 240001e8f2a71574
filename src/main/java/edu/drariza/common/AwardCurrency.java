/*
 * Maps the two award currency numbers used on the wire, 0 and 1, to constants and back, with a
 * Wire enum adapter built on that mapping.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AwardCurrency implements WireEnum {
  AwardCurrencyUnknown(0),

  AwardCurrencyGold(1);

  public static final ProtoAdapter<AwardCurrency> ADAPTER = new ProtoAdapter_AwardCurrency();

  private final int value;

  AwardCurrency(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static AwardCurrency fromValue(int value) {
    // Any number other than 0 or 1, for example 2, returns null, which causes ADAPTER's decode to
    // throw EnumConstantNotFoundException.
    switch (value) {
      case 0: return AwardCurrencyUnknown;
      case 1: return AwardCurrencyGold;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_AwardCurrency extends EnumAdapter<AwardCurrency> {
    ProtoAdapter_AwardCurrency() {
      super(AwardCurrency.class);
    }

    @Override
    protected AwardCurrency fromValue(int value) {
      return AwardCurrency.fromValue(value);
    }
  }
}

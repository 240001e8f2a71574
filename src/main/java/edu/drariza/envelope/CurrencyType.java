/*
 * Maps the wire number 0 to CurrencyTypeUnknown and back, and supplies the ADAPTER that message
 * adapters use to read and write this enum as a varint; fromValue returns null for any other
 * number.
 */
package edu.drariza.envelope;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CurrencyType implements WireEnum {
  CurrencyTypeUnknown(0);

  public static final ProtoAdapter<CurrencyType> ADAPTER = new ProtoAdapter_CurrencyType();

  private final int value;

  CurrencyType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CurrencyType fromValue(int value) {
    switch (value) {
      case 0: return CurrencyTypeUnknown;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CurrencyType extends EnumAdapter<CurrencyType> {
    ProtoAdapter_CurrencyType() {
      super(CurrencyType.class);
    }

    @Override
    protected CurrencyType fromValue(int value) {
      return CurrencyType.fromValue(value);
    }
  }
}

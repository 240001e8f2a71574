/*
 * Maps each of the four buzzer states to a fixed wire number and back, and exposes a Wire adapter
 * that reads and writes a state by that number. The adapter's lookup goes through fromValue, so
 * numbers outside 0 to 3 resolve to null.
 */
package edu.drariza.buzzer;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BuzzerStatusType implements WireEnum {
  BuzzerUnknown(0),

  BuzzerOff(1),

  BuzzerEnd(2),

  BuzzerOn(3);

  public static final ProtoAdapter<BuzzerStatusType> ADAPTER = new ProtoAdapter_BuzzerStatusType();

  private final int value;

  BuzzerStatusType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static BuzzerStatusType fromValue(int value) {
    // The lookup matches on the stored number, not the ordinal, so reordering the constants would
    // not change how a state is encoded.
    switch (value) {
      case 0: return BuzzerUnknown;
      case 1: return BuzzerOff;
      case 2: return BuzzerEnd;
      case 3: return BuzzerOn;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_BuzzerStatusType extends EnumAdapter<BuzzerStatusType> {
    ProtoAdapter_BuzzerStatusType() {
      super(BuzzerStatusType.class);
    }

    @Override
    protected BuzzerStatusType fromValue(int value) {
      return BuzzerStatusType.fromValue(value);
    }
  }
}

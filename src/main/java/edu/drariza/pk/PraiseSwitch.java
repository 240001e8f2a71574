/*
 * Maps the three switch states to their wire numbers 0, 1 and 2. ADAPTER reads and writes them as
 * protobuf enum values through fromValue.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PraiseSwitch implements WireEnum {
  PraiseSwitchUnknown(0),
  PraiseSwitchOn(1),
  PraiseSwitchOff(2);

  public static final ProtoAdapter<PraiseSwitch> ADAPTER = new ProtoAdapter_PraiseSwitch();

  private final int value;

  PraiseSwitch(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static PraiseSwitch fromValue(int value) {
    switch (value) {
      case 0: return PraiseSwitchUnknown;
      case 1: return PraiseSwitchOn;
      case 2: return PraiseSwitchOff;
      // Any other number gives null, which the adapter reports as an unmapped constant. The
      // messages' decode then keeps that number as an unknown field.
      default: return null;
    }
  }

  private static final class ProtoAdapter_PraiseSwitch extends EnumAdapter<PraiseSwitch> {
    ProtoAdapter_PraiseSwitch() {
      super(PraiseSwitch.class);
    }

    @Override
    protected PraiseSwitch fromValue(int value) {
      return PraiseSwitch.fromValue(value);
    }
  }
}

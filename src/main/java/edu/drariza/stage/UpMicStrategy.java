/*
 * Maps up-mic strategy wire numbers 0 and 1 to enum constants and back, with a Wire adapter that
 * UpMicInfo uses for its field 2.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UpMicStrategy implements WireEnum {
  UpMicStrategyUnknown(0),

  UpMicStrategyRandom(1);

  public static final ProtoAdapter<UpMicStrategy> ADAPTER = new ProtoAdapter_UpMicStrategy();

  private final int value;

  UpMicStrategy(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UpMicStrategy fromValue(int value) {
    // Any other number returns null; UpMicInfo's decoder then keeps that number as an unknown
    // varint instead of a constant.
    switch (value) {
      case 0: return UpMicStrategyUnknown;
      case 1: return UpMicStrategyRandom;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UpMicStrategy extends EnumAdapter<UpMicStrategy> {
    ProtoAdapter_UpMicStrategy() {
      super(UpMicStrategy.class);
    }

    @Override
    protected UpMicStrategy fromValue(int value) {
      return UpMicStrategy.fromValue(value);
    }
  }
}

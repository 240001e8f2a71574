/*
 * Maps the two wire numbers 0 and 1 to mode constants and back: getValue gives a constant's number
 * for encoding, and the static fromValue turns a decoded number into a constant. The nested
 * adapter delegates to fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveMode implements WireEnum {
  InteractiveModeUnknown(0),

  InteractiveModeGroup(1);

  public static final ProtoAdapter<InteractiveMode> ADAPTER = new ProtoAdapter_InteractiveMode();

  private final int value;

  InteractiveMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static InteractiveMode fromValue(int value) {
    switch (value) {
      case 0: return InteractiveModeUnknown;
      case 1: return InteractiveModeGroup;
      // Any number besides 0 and 1, such as 5, yields null, so callers must check for null.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_InteractiveMode extends EnumAdapter<InteractiveMode> {
    ProtoAdapter_InteractiveMode() {
      super(InteractiveMode.class);
    }

    @Override
    protected InteractiveMode fromValue(int value) {
      return InteractiveMode.fromValue(value);
    }
  }
}

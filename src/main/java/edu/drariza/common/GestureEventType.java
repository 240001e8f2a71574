/*
 * Enumerates the gesture event kinds with their protobuf numbers 0 to 2 and provides ADAPTER,
 * which maps numbers to constants through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GestureEventType implements WireEnum {
  GestureEventTypeUnknown(0),

  GestureEventTypeBeginGesture(1),

  GestureEventTypeEndGesture(2);

  public static final ProtoAdapter<GestureEventType> ADAPTER = new ProtoAdapter_GestureEventType();

  private final int value;

  GestureEventType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static GestureEventType fromValue(int value) {
    // Numbers other than 0, 1 and 2 return null, which the adapter reports as
    // EnumConstantNotFoundException so a decoder can keep the raw value as an unknown field.
    switch (value) {
      case 0: return GestureEventTypeUnknown;
      case 1: return GestureEventTypeBeginGesture;
      case 2: return GestureEventTypeEndGesture;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_GestureEventType extends EnumAdapter<GestureEventType> {
    ProtoAdapter_GestureEventType() {
      super(GestureEventType.class);
    }

    @Override
    protected GestureEventType fromValue(int value) {
      return GestureEventType.fromValue(value);
    }
  }
}

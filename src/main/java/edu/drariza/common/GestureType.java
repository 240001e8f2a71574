/*
 * Maps gesture kinds to protobuf numbers 0 to 4 and back, exposing ADAPTER for encoding; the
 * numbers, not declaration order, define the wire form.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GestureType implements WireEnum {
  GestureTypeUnknown(0),

  /**
   * Declared before HighFive although its number is 2, so ordinal() and compareTo put Heart first
   * while HighFive has the lower wire value.
   */
  GestureTypeHeart(2),

  GestureTypeHighFive(1),

  GestureTypeLike(3),

  GestureType666(4);

  public static final ProtoAdapter<GestureType> ADAPTER = new ProtoAdapter_GestureType();

  private final int value;

  GestureType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static GestureType fromValue(int value) {
    switch (value) {
      case 0: return GestureTypeUnknown;
      case 1: return GestureTypeHighFive;
      case 2: return GestureTypeHeart;
      case 3: return GestureTypeLike;
      case 4: return GestureType666;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_GestureType extends EnumAdapter<GestureType> {
    ProtoAdapter_GestureType() {
      super(GestureType.class);
    }

    @Override
    protected GestureType fromValue(int value) {
      return GestureType.fromValue(value);
    }
  }
}

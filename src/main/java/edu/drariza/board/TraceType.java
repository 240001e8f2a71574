/*
 * Defines the trace kinds as protobuf enum constants with wire numbers 0 and 1. ADAPTER maps
 * numbers read from messages back to constants through fromValue.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TraceType implements WireEnum {
  Unknown(0),

  TraceType_Eraser(1);

  public static final ProtoAdapter<TraceType> ADAPTER = new ProtoAdapter_TraceType();

  private final int value;

  TraceType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static TraceType fromValue(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return TraceType_Eraser;
      // Any other number gives null, and EnumAdapter then reports it as an
      // EnumConstantNotFoundException instead of returning a constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_TraceType extends EnumAdapter<TraceType> {
    ProtoAdapter_TraceType() {
      super(TraceType.class);
    }

    @Override
    protected TraceType fromValue(int value) {
      return TraceType.fromValue(value);
    }
  }
}
